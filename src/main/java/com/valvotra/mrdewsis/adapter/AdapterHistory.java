/*
 * Binds order-history rows. Each row shows the booking id, the paid and skipped amounts, the sum
 * of cart, wallet and promotion payments, a status label taken from a numeric code, and a nested
 * list of the order's items. getCustomView drives the work and calls setitems, which parses the
 * row's JSON item list into maps, stores them in the shared Helper.ArrproduclistR, hands them to
 * an AdapterHistoryDetails and sizes the nested ListView. The reorder button's rebook listener
 * reads the same JSON again, adds every item to the cart through DatabaseHandlershiv and opens
 * FragmentCartRestaurant.
 */
package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityHistory;
import com.valvotra.mrdewsis.activity.FragmentCartRestaurant;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterHistory extends BaseAdapter {

	private Activity activity;
	private static LayoutInflater inflater = null;
	private ArrayList<HashMap<String, String>> data;
	ProfileSessionManager profsession;
	private int m_nlayoutID = 0;
	/**
	 * Cart store that rebook uses to add reordered items.
	 */
	DatabaseHandlershiv dbshiv;

	public AdapterHistory(Activity a, ArrayList<HashMap<String, String>> d, int layoutID) {
		activity = a;
		this.data = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		profsession = new ProfileSessionManager(activity);

		m_nlayoutID = layoutID;
		dbshiv = new DatabaseHandlershiv(activity);

	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		return getCustomView(position, convertView, parent);

	}

	public View getCustomView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(m_nlayoutID, null);
		}

		// === Controls ===
		TextView txtbookingid = (TextView) vi.findViewById(R.id.txtbookingid);
		Button txtbookingstatus = (Button) vi.findViewById(R.id.txtbookingstatus);
		TextView txttotalpaidamout = (TextView) vi.findViewById(R.id.txttotalpaidamout);
		TextView txtpaidbypromotion = (TextView) vi.findViewById(R.id.txtpaidbypromotion);
		TextView txttotalskipforpay = (TextView) vi.findViewById(R.id.txttotalskipforpay);

		ListView lstproduct = (ListView) vi.findViewById(R.id.lstproduct);
		Button btnreorder = (Button) vi.findViewById(R.id.btnreorder);

		// === Data ===
		new HashMap<String, String>();
		HashMap<String, String> fragValue = new HashMap<String, String>();
		fragValue = data.get(position);
		txtbookingid.setText(fragValue.get(ActivityHistory.Key_bookingid));
		// Amounts are shown as the raw strings from the map behind a rupee sign, with no number
		// formatting.
		txttotalpaidamout.setText("₹ " + fragValue.get(ActivityHistory.Key_pay_cash_online));
		txttotalskipforpay.setText("₹ " + fragValue.get(ActivityHistory.Key_total_skipforpay));

		double paybycart, paybywallet, paybypromo;
		// An empty value, the text "null" and "0" all count as zero. Any other value goes to
		// parseDouble, which throws NumberFormatException for non-numeric text.
		if (fragValue.get(ActivityHistory.Key_paybycart).equals("") || fragValue.get(ActivityHistory.Key_paybycart).equals("null")
				|| fragValue.get(ActivityHistory.Key_paybycart).equals("0")) {
			paybycart = 0;
		} else {
			paybycart = Double.parseDouble(fragValue.get(ActivityHistory.Key_paybycart));
		}
		if (fragValue.get(ActivityHistory.Key_paybywallet).equals("") || fragValue.get(ActivityHistory.Key_paybywallet).equals("null")
				|| fragValue.get(ActivityHistory.Key_paybywallet).equals("0")) {
			paybywallet = 0;
		} else {
			paybywallet = Double.parseDouble(fragValue.get(ActivityHistory.Key_paybywallet));
		}
		if (fragValue.get(ActivityHistory.Key_promodiscountamt).equals("") || fragValue.get(ActivityHistory.Key_promodiscountamt).equals("null")
				|| fragValue.get(ActivityHistory.Key_promodiscountamt).equals("0")) {
			paybypromo = 0;
		} else {
			paybypromo = Double.parseDouble(fragValue.get(ActivityHistory.Key_promodiscountamt));
		}
		// The sum keeps its fraction: wallet 10.5 + cart 20.75 + promo 5 = 36.25, shown as "₹
		// 36.25"; a whole sum such as 36 is shown as "₹ 36".
		double totalpaidbypromotional = paybywallet + paybycart + paybypromo;

		txtpaidbypromotion.setText("₹ " + (totalpaidbypromotional == Math.rint(totalpaidbypromotional)
				? String.valueOf((long) totalpaidbypromotional) : String.format(Locale.US, "%.2f", totalpaidbypromotional)));

		// Codes 1 to 3 get their own labels; code 0 and any other code show Pending.
		if (fragValue.get(ActivityHistory.Key_paymentstatus).equals("0")) {
			txtbookingstatus.setText("Pending");
		} else if (fragValue.get(ActivityHistory.Key_paymentstatus).equals("1")) {
			txtbookingstatus.setText("Order Confirmed");
		} else if (fragValue.get(ActivityHistory.Key_paymentstatus).equals("2")) {
			txtbookingstatus.setText("Cancelled");
		} else if (fragValue.get(ActivityHistory.Key_paymentstatus).equals("3")) {
			txtbookingstatus.setText("Completed");
		} else {
			txtbookingstatus.setText("Pending");
		}
		// The nested item list is rebuilt on every bind, so a recycled row never keeps the
		// previous order's items.
		setitems(position, lstproduct, fragValue.get(ActivityHistory.Key_itemlist));
		// A new listener on each bind ties the reorder button to the position this view now shows.
		btnreorder.setOnClickListener(new rebook(position, vi));
		return vi;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the row map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setitems(int position, ListView lstproduclistR, String str) {

		// Any failure is logged and the row's item list is cleared.
		try {
			// Each call makes a fresh list, so adapters built for earlier rows keep their own
			// lists. The static field ends up holding the items of the row bound last.
			Helper.ArrproduclistR = new ArrayList<HashMap<String, String>>();

			JSONArray jarritem = new JSONArray(str);
			for (int ia = 0; ia < jarritem.length(); ia++) {
				JSONObject jobaddata = jarritem.getJSONObject(ia);
				HashMap<String, String> map = new HashMap<String, String>();

				// getString throws when a key is absent, so one item that lacks any of these eight
				// fields sends control to the catch and leaves the whole row list empty.
				map.put(ActivityHistory.Key_booking_id, jobaddata.getString("booking_id"));
				map.put(ActivityHistory.Key_sub_category, jobaddata.getString("sub_category"));
				map.put(ActivityHistory.Key_product_id, jobaddata.getString("product_id"));
				map.put(ActivityHistory.Key_product_name, jobaddata.getString("product_name"));
				map.put(ActivityHistory.Key_product_sellingprice, jobaddata.getString("product_sellingprice"));
				map.put(ActivityHistory.Key_product_qty, jobaddata.getString("product_qty"));
				map.put(ActivityHistory.Key_totalproductprice, jobaddata.getString("totalproductprice"));

				map.put(ActivityHistory.Key_productimage, jobaddata.getString("productimage"));

				Helper.ArrproduclistR.add(map);
			}
			AdapterHistoryDetails rcAdapter = new AdapterHistoryDetails(activity, Helper.ArrproduclistR, R.layout.rowsproductsconfirmationrnew);

			lstproduclistR.setAdapter(rcAdapter);
			// === List Hight Calculation=======
			ViewGroup.LayoutParams lp = lstproduclistR.getLayoutParams();
			// Height is 50 dp per item, converted to pixels for the current screen: 3 items give
			// 150 dp, which is 300 px at a density of 2.0.
			int hight = rcAdapter.getCount() * 50;

			int Height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, hight, activity.getResources().getDisplayMetrics());

			System.out.println("Result Hight " + Height);

			lp.height = Height;
			System.out.println("Result Hight2 " + hight);
			lstproduclistR.setLayoutParams(lp);
			
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing the adapter and zeroing the height hides the nested list instead of leaving
			// a stale one from a recycled view.
			lstproduclistR.setAdapter(null);
			ViewGroup.LayoutParams lp = lstproduclistR.getLayoutParams();
			lp.height = 0;
			lstproduclistR.setLayoutParams(lp);
		}

	}

	/**
	 * Copies every item of one past order into the cart and then opens the cart screen.
	 */
	public class rebook implements OnClickListener {

		int pos;
		View cview;

		public rebook(int pposition, View vi) {
			this.pos = pposition;
			this.cview = vi;
		}

		@Override
		public void onClick(View v) {
			try {
				// The item list is parsed again from the row's stored JSON text, not taken from
				// the maps that setitems built.
				JSONArray itemarr = new JSONArray(data.get(pos).get(ActivityHistory.Key_itemlist));
				if (itemarr.length() > 0) {
					// The first pass only reads both fields of every item, so a missing field
					// throws before any cart write and no partial reorder is stored.
					for (int i = 0; i < itemarr.length(); i++) {
						itemarr.getJSONObject(i).getString("product_id");
						itemarr.getJSONObject(i).getString("product_qty");
					}
					for (int i = 0; i < itemarr.length(); i++) {
						JSONObject jobaddata = itemarr.getJSONObject(i);

						// Each product id is added with its old quantity; how an existing cart
						// entry is merged depends on AddtocartRebookR.
						dbshiv.AddtocartRebookR(jobaddata.getString("product_id"), jobaddata.getString("product_qty"));
					}
					Intent i = new Intent(activity, FragmentCartRestaurant.class);
					activity.startActivity(i);

				} else {
					// An empty item array shows an alert and opens nothing.
					Helper.customalerterror("No Item Available", activity);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// JSON errors, including a missing field, end here with an alert instead of
				// navigation.
				Helper.customalerterror("Unable to reorder", activity);
			}
		}

	}

}
