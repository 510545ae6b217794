package com.valvotra.mrdewsis.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.AdapterAll;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;

/**
 * "View All" tab of ScrollableTabsActivityRestaurants:
 * every active item of every food section, with +/- cart buttons.
 */
public class FragmentAll extends Fragment {
    ListView lstitems;
    DatabaseHandlershiv dbshiv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurantitems, container, false);
        lstitems = (ListView) view.findViewById(R.id.lstitems);
        dbshiv = new DatabaseHandlershiv(getActivity());

        Helper.ARrAllitemlist = dbshiv.getItemAll();
        AdapterAll adapter = new AdapterAll(getActivity(), Helper.ARrAllitemlist, R.layout.rowsrestaurantitems);
        lstitems.setAdapter(adapter);
        return view;
    }
}
