/*
 * Binds the items of one past order into rows that show the name, " X" with the quantity, and the
 * line total behind a rupee sign, reading the keys that AdapterHistory.setitems fills. The file
 * also holds three cart listeners that work on a row's map through the keys "id", "price_rate" and
 * "offer_price". They change the cart held by DatabaseHandlershiv, then refresh the static total
 * and item-count views of FragmentCartRestaurant, adding the delivery charge stored in the profile
 * session. Each listener keeps the row view and position it was built with.
 */
package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityHistory;
import com.valvotra.mrdewsis.activity.FragmentCartRestaurant;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterHistoryDetails extends BaseAdapter {

	private Activity activity;
	/**
	 * Per-instance inflater, taken from this adapter's own activity.
	 */
	private LayoutInflater inflater = null;
	private ArrayList<HashMap<String, String>> data;
	ProfileSessionManager profsession;
	private int m_nlayoutID = 0;
	DatabaseHandlershiv dbshiv;

	public AdapterHistoryDetails(Activity a, ArrayList<HashMap<String, String>> d, int layoutID) {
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
		TextView txtitemname = (TextView) vi.findViewById(R.id.txtitemname);
		TextView txtqty = (TextView) vi.findViewById(R.id.txtqty);
		TextView txtpayablepricelabel = (TextView) vi.findViewById(R.id.txtpayablepricelabel);

		// === Data ===
		new HashMap<String, String>();
		HashMap<String, String> fragValue = new HashMap<String, String>();
		fragValue = data.get(position);
		txtitemname.setText(fragValue.get(ActivityHistory.Key_product_name));
		// The quantity gets the prefix " X ", so a quantity of 2 reads " X 2".
		txtqty.setText(" X " + fragValue.get(ActivityHistory.Key_product_qty));
		txtpayablepricelabel.setText("₹ " +fragValue.get(ActivityHistory.Key_totalproductprice));

		return vi;
	}

	/**
	 * Removes one cart entry by the row's "id", reloads the whole cart from the database into
	 * Helper.ArrcartRestaurant, and rebuilds the cart screen's adapter with the cart row layout.
	 */
	private class btndelete implements OnClickListener {
		int pos;
		View cview;

		public btndelete(View cvie, int rowposition) {
			this.cview = cvie;
			this.pos = rowposition;
		}

		@Override
		public void onClick(View view) {
			HashMap<String, String> fragValue = new HashMap<String, String>();
			fragValue = new HashMap<String, String>();
			fragValue = (HashMap<String, String>) data.get(pos);
			dbshiv.DeleteOneCart(fragValue.get("id"));
			Helper.ArrcartRestaurant = dbshiv.getItemCart();
			AdapterHistoryDetails rcAdapter = new AdapterHistoryDetails(activity, Helper.ArrcartRestaurant, R.layout.rowscartrestaurant);
			FragmentCartRestaurant.rView.setAdapter(rcAdapter);
			// Shows the cart total plus the delivery charge, both parsed as whole numbers: a cart
			// total of "250" and a charge of "40" show "₹ 290".
			FragmentCartRestaurant.txttotalamountvalue.setText("₹ " + String.valueOf(Integer.parseInt(dbshiv.getTotalAmount()) + Integer.parseInt(profsession.GetSharedPreferences("selecteddeliverycharege"))));
			FragmentCartRestaurant.btncartcount.setText(dbshiv.getTotalItemCount());

		}
	}

	/**
	 * Lowers the quantity by one, stops at zero, and syncs the cart: zero removes the entry, and
	 * any other value inserts or updates it.
	 */
	private class btnMinus implements OnClickListener {
		int pos;
		View cview;

		public btnMinus(View cvie, int rowposition) {
			this.cview = cvie;
			this.pos = rowposition;
		}

		@Override
		public void onClick(View view) {
			HashMap<String, String> fragValue = new HashMap<String, String>();
			fragValue = new HashMap<String, String>();
			fragValue = (HashMap<String, String>) data.get(pos);
			TextView txtqty = (TextView) cview.findViewById(R.id.txtqty);
			TextView txttoalamount = (TextView) cview.findViewById(R.id.txttotalprice);

			// == Qty Calculation ==
			String strqty = txtqty.getText().toString();
			int qtyint = Integer.parseInt(strqty);
			if (qtyint > 0) {
				qtyint = qtyint - 1;
				txtqty.setText(String.valueOf(qtyint));
				String payableprice;
				// The offer price is used when it is set; "", "0" and "null" mean no offer and
				// fall back to the list price. With price_rate 120, offer_price 99 and a new
				// quantity of 2, the total shows "Total: ₹ 198".
				if (fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")) {
					payableprice = fragValue.get("price_rate");
					txttoalamount.setText("Total: ₹ " + String.valueOf(Integer.parseInt(fragValue.get("price_rate")) * qtyint));
				} else {
					payableprice = fragValue.get("offer_price");
					txttoalamount.setText("Total: ₹ " + String.valueOf(Integer.parseInt(fragValue.get("offer_price")) * qtyint));
				}
				// ==== Insert into Cart=====
				if (qtyint <= 0) {
					if (dbshiv.CheckExistitemCart(fragValue.get("id")) == 0) {
						txttoalamount.setText("Total: ₹ 0");
						txtqty.setText("0");
					} else {
						dbshiv.DeleteOneCart(fragValue.get("id"));
						txttoalamount.setText("Total: ₹ 0");
						txtqty.setText("0");
					}
				} else {
					if (dbshiv.CheckExistitemCart(fragValue.get("id")) == 0) {
						// A first-time entry stores all of the row's fields along with the new
						// quantity and the chosen payable price.
						dbshiv.InsertItemCart(fragValue.get("id"), fragValue.get("menu_item_name"), fragValue.get("section_id"), fragValue.get("category_id"), fragValue.get("imgurl"), fragValue.get("imgname"), fragValue.get("price_rate"), fragValue.get("description"), fragValue.get("offer_price"), String.valueOf(qtyint), payableprice);
					} else {
						dbshiv.updatCart(fragValue.get("id"), fragValue.get("price_rate"), fragValue.get("offer_price"), String.valueOf(qtyint), payableprice);
						txttoalamount.setText("Total: ₹ " + String.valueOf(Integer.parseInt(fragValue.get("price_rate")) * qtyint));
						txtqty.setText(String.valueOf(qtyint));
					}
				}

				// Runs after every step that changed the quantity. A click at quantity zero skips
				// the whole block, so nothing is refreshed.
				FragmentCartRestaurant.txttotalamountvalue.setText("₹ " + String.valueOf(Integer.parseInt(dbshiv.getTotalAmount()) + Integer.parseInt(profsession.GetSharedPreferences("selecteddeliverycharege"))));
				FragmentCartRestaurant.btncartcount.setText(dbshiv.getTotalItemCount());
			}

		}

	}

	/**
	 * Raises the quantity by one with no upper bound and writes it to the cart, inserting on the
	 * first add and updating after that.
	 */
	private class btnPlus implements OnClickListener {
		int pos;
		View cview;

		public btnPlus(View cvie, int rowposition) {
			this.cview = cvie;
			this.pos = rowposition;
		}

		@Override
		public void onClick(View view) {
			HashMap<String, String> fragValue = new HashMap<String, String>();
			fragValue = new HashMap<String, String>();
			fragValue = (HashMap<String, String>) data.get(pos);
			TextView txtqty = (TextView) cview.findViewById(R.id.txtqty);
			TextView txttoalamount = (TextView) cview.findViewById(R.id.txttotalprice);
			// == Qty Calculation ==
			String strqty = txtqty.getText().toString();
			// The label must hold a whole number, because parseInt throws otherwise.
			int qtyint = Integer.parseInt(strqty);
			qtyint = qtyint + 1;
			txtqty.setText(String.valueOf(qtyint));
			String payableprice;
			// Uses the same price choice as the minus listener: price_rate 80 with no offer and a
			// quantity of 3 shows "Total: ₹ 240".
			if (fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")) {
				payableprice = fragValue.get("price_rate");
				txttoalamount.setText("Total: ₹ " + String.valueOf(Integer.parseInt(fragValue.get("price_rate")) * qtyint));
			} else {
				payableprice = fragValue.get("offer_price");
				txttoalamount.setText("Total: ₹ " + String.valueOf(Integer.parseInt(fragValue.get("offer_price")) * qtyint));
			}
			// ==== Insert into Cart=====
			if (dbshiv.CheckExistitemCart(fragValue.get("id")) == 0) {
				dbshiv.InsertItemCart(fragValue.get("id"), fragValue.get("menu_item_name"), fragValue.get("section_id"), fragValue.get("category_id"), fragValue.get("imgurl"), fragValue.get("imgname"), fragValue.get("price_rate"), fragValue.get("description"), fragValue.get("offer_price"), String.valueOf(qtyint), payableprice);
			} else {
				dbshiv.updatCart(fragValue.get("id"), fragValue.get("price_rate"), fragValue.get("offer_price"), String.valueOf(qtyint), payableprice);
			}

			FragmentCartRestaurant.txttotalamountvalue.setText("₹ " + String.valueOf(Integer.parseInt(dbshiv.getTotalAmount()) + Integer.parseInt(profsession.GetSharedPreferences("selecteddeliverycharege"))));
			FragmentCartRestaurant.btncartcount.setText(dbshiv.getTotalItemCount());
		}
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

}
