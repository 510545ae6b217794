package com.valvotra.mrdewsis.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.MainActivityShivpcheck;
import com.valvotra.mrdewsis.adapter.Adaptergroceriesproductlist;
import com.valvotra.mrdewsis.tools.ScrollableFragmentListener;
import com.valvotra.mrdewsis.tools.ScrollableListener;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.Helper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One tab of MainActivityShivpcheck: the active products of the grocery category at this pager
 * position (Helper.ArrCatList), with +/-, pack size and cart writes done by
 * Adaptergroceriesproductlist. It reports itself to the activity on attach/detach so that the
 * collapsing header asks it whether its list takes a drag.
 */
public class ListViewFragment extends Fragment implements ScrollableListener {

    private static final String ARG_POSITION = "position";

    ListView lstproduct;
    Adaptergroceriesproductlist rcAdapter;
    DatabaseHandlershivgrocery dbshiv;
    ScrollableFragmentListener mListener;
    int position;

    public static Fragment newInstance(int position) {
        ListViewFragment fragment = new ListViewFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (ScrollableFragmentListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments() != null ? getArguments().getInt(ARG_POSITION) : 0;
        if (mListener != null) {
            mListener.onFragmentAttached(this, position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager_list, container, false);
        lstproduct = (ListView) view.findViewById(android.R.id.list);
        dbshiv = new DatabaseHandlershivgrocery(getActivity());
        HashMap<String, String> category = Helper.ArrCatList.get(position);
        ArrayList<HashMap<String, String>> items = dbshiv.getItemgrocery(category.get("section_id"), category.get("category_id"));
        rcAdapter = new Adaptergroceriesproductlist(getActivity(), items, R.layout.rowsproductsgrocery);
        lstproduct.setAdapter(rcAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart may have changed on the cart screen: rebind the rows' quantities and refresh
        // the host's count and total.
        rcAdapter.notifyDataSetChanged();
        MainActivityShivpcheck.btncartcount.setText(dbshiv.getTotalItemCount());
        MainActivityShivpcheck.txttotalamount.setText("Cart Total  ₹ " + dbshiv.getTotalAmountgrocery());
        if (dbshiv.getTotalItemCount().equals("0")) {
            MainActivityShivpcheck.txtfreemsg.setVisibility(View.VISIBLE);
        } else {
            MainActivityShivpcheck.txtfreemsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        if (mListener != null) {
            mListener.onFragmentDetached(this, position);
        }
        mListener = null;
        super.onDetach();
    }

    /** True while the list is scrolled away from its top, so a downward drag scrolls the list, not the header. */
    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        if (lstproduct == null || lstproduct.getCount() == 0) {
            return false;
        }
        if (lstproduct.getFirstVisiblePosition() > 0) {
            return true;
        }
        View first = lstproduct.getChildAt(0);
        return first != null && first.getTop() < lstproduct.getPaddingTop();
    }
}
