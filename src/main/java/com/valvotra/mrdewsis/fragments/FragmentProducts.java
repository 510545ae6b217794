package com.valvotra.mrdewsis.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.activity.FragmentCartRestaurant;
import com.valvotra.mrdewsis.adapter.AdapterRestaurantproductlist;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

/**
 * Restaurant items of the sub-menu in Helper.selectedmenuid / Helper.selectedsubmenuid, with the
 * +/- cart rows of AdapterRestaurantproductlist and a checkout bar that opens the restaurant cart.
 * The restaurant twin of FragmentProductsgrocery; it runs inside MainActivityRestaurants or
 * MainActivityRail and uses their header views.
 */
public class FragmentProducts extends Fragment {
	ListView rView;
	CustomToast ct;
	/**
	 * Static, so AdapterRestaurantproductlist can refresh the cart total of the shown list. They
	 * point at the views of the most recently created instance.
	 */
	public static TextView txtbuynow, txttotalamount, txttitle;
	LinearLayout lnbooknow;
	TextView txtmenu_signup;
	RelativeLayout rlprogressbar;
	DatabaseHandlershiv dbshiv;
	Button btncartcount;
	ProfileSessionManager profsession;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_productgroceries, container, false);
		rView = (ListView) view.findViewById(R.id.rcsummary);
		profsession = new ProfileSessionManager(getActivity());
		ct = new CustomToast(getActivity());
		dbshiv = new DatabaseHandlershiv(getActivity());
		lnbooknow = (LinearLayout) view.findViewById(R.id.lnbooknow);

		// The host's profile icon becomes a back button while this list is shown.
		ImageView imgprofile = (ImageView) getActivity().findViewById(R.id.imgprofile);
		imgprofile.setImageResource(R.drawable.ic_backnormalwhite);
		imgprofile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		txtmenu_signup = (TextView) getActivity().findViewById(R.id.txtmenu_signups);
		txtbuynow = (TextView) view.findViewById(R.id.txtbuynow);
		txttotalamount = (TextView) view.findViewById(R.id.txttotalamount);
		txttitle = (TextView) getActivity().findViewById(R.id.txttitle);
		rlprogressbar = (RelativeLayout) view.findViewById(R.id.rlprogressbar);
		rlprogressbar.setVisibility(View.GONE);
		btncartcount = (Button) getActivity().findViewById(R.id.btncartcount);
		txttitle.setText(Helper.selectedsubmenutitle);

		txttotalamount.setText("Cart Total: \u20B9 " + dbshiv.getTotalAmount());
		btncartcount.setText(dbshiv.getTotalItemCount());

		View.OnClickListener opencart = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count comes back as a String, so an empty cart is the exact text "0".
				if (!dbshiv.getTotalItemCount().equals("0")) {
					Intent i = new Intent(getActivity(), FragmentCartRestaurant.class);
					startActivity(i);
				} else
					ct.showToastError("Please select some item in your cart first");
			}
		};
		lnbooknow.setOnClickListener(opencart);
		txttotalamount.setOnClickListener(opencart);
		txtbuynow.setOnClickListener(opencart);

		displaydata2();
		return view;
	}

	/**
	 * With the menu list loaded the items are read here; otherwise (search, rail host) LoadHomeData
	 * reads them in the background. Both read the sub-menu from the database, so the search path,
	 * which does not fill Helper.ArrProductrestaurantlist, shows its items too.
	 */
	public void displaydata2() {
		if (Helper.ArrMenulist.size() > 0) {
			Helper.ArrProductrestaurantlist = dbshiv.getItem(Helper.selectedmenuid, Helper.selectedsubmenuid);
			AdapterRestaurantproductlist rcAdapter = new AdapterRestaurantproductlist(getActivity(), Helper.ArrProductrestaurantlist, R.layout.rowsproductsrestaurant);
			rView.setAdapter(rcAdapter);
		} else {
			new LoadHomeData().execute();
		}
	}

	@Override
	public void onResume() {
		// The cart may have changed while FragmentCartRestaurant was in front.
		txttotalamount.setText("Cart Total: \u20B9 " + dbshiv.getTotalAmount());
		btncartcount.setText(dbshiv.getTotalItemCount());
		txtmenu_signup.setText(profsession.GetSharedPreferences("username"));
		if (rView.getAdapter() != null) {
			((AdapterRestaurantproductlist) rView.getAdapter()).notifyDataSetChanged();
		}
		super.onResume();
	}

	class LoadHomeData extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rlprogressbar.setVisibility(View.VISIBLE);
		}

		protected String doInBackground(String... args) {
			try {
				Helper.ArrProductrestaurantlist = dbshiv.getItem(Helper.selectedmenuid, Helper.selectedsubmenuid);
			} catch (Exception ev) {
				ev.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			rlprogressbar.setVisibility(View.GONE);
			AdapterRestaurantproductlist rcAdapter = new AdapterRestaurantproductlist(getActivity(), Helper.ArrProductrestaurantlist, R.layout.rowsproductsrestaurant);
			rView.setAdapter(rcAdapter);
		}
	}
}
