/*
 * Binds grocery product rows from a list of string maps to a layout chosen by the caller, showing
 * name, price, unit, quantity and an offer strip, for both list and drop-down use. getView and
 * getDropDownView both route to getCustomView, which reuses a recycled row view when it is given
 * one. Each bind attaches fresh plus and minus listeners that hold that row's view and position.
 * They read the shown quantity, change it by one and write it back both to the label and to the
 * row's map, so the list the caller passed in carries the chosen quantities.
 */
package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterGroceryproducts extends BaseAdapter {

	private Activity activity;
	private static LayoutInflater inflater = null;
	private ArrayList<HashMap<String, String>> data;
	ProfileSessionManager profsession;
	/**
	 * Layout resource inflated for every new row; it is set once in the constructor.
	 */
	private int m_nlayoutID = 0;

	public AdapterGroceryproducts(Activity a, ArrayList<HashMap<String, String>> d, int layoutID) {
		activity = a;
		this.data = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		profsession = new ProfileSessionManager(activity);

		m_nlayoutID = layoutID;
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
			// Only a missing convertView causes inflation; a recycled row is rebound in place by
			// the steps below.
			vi = inflater.inflate(m_nlayoutID, null);
		}

		// === Controls ===
		TextView txtproductname = (TextView) vi.findViewById(R.id.txtname);
		TextView txtunit = (TextView) vi.findViewById(R.id.txtunit);
		TextView txtrupeevalue = (TextView) vi.findViewById(R.id.txtrupeevalue);
		TextView txtpriceactual = (TextView) vi.findViewById(R.id.txtpriceactual);
		TextView txtqty = (TextView) vi.findViewById(R.id.txtqty);
		ImageView img = (ImageView) vi.findViewById(R.id.imgproduct);
		ImageView btnminus = (ImageView) vi.findViewById(R.id.btnminus);
		ImageView btnplus = (ImageView) vi.findViewById(R.id.btnplus);
		RelativeLayout rloffer = (RelativeLayout) vi.findViewById(R.id.rloffer);

		// === Data ===
		new HashMap<String, String>();
		HashMap<String, String> fragValue = new HashMap<String, String>();
		fragValue = data.get(position);
		txtproductname.setText(fragValue.get(Helper.Key_productname));
		txtrupeevalue.setText(fragValue.get(Helper.Key_itemprice));
		txtunit.setText(fragValue.get(Helper.Key_itemunit));
		txtqty.setText(fragValue.get(Helper.Key_itemqty));

		// The offer strip shows only when the actual price is something other than the string "0".
		// For example, price 45 with actual 60 shows the strip and "₹  60", while an actual price
		// of "0" hides the strip but still sets the text.
		if (fragValue.get(Helper.Key_itempriceactual).equals("0")) {
			rloffer.setVisibility(View.GONE);
		} else {
			rloffer.setVisibility(View.VISIBLE);
		}
		txtpriceactual.setText("₹  " + fragValue.get(Helper.Key_itempriceactual));

		// The listeners are replaced on every bind, so a recycled view always acts on the position
		// it currently shows.
		btnminus.setOnClickListener(new btnMinus(vi, position));
		btnplus.setOnClickListener(new btnPlus(vi, position));

		return vi;
	}

	/**
	 * Decrements the row's quantity and stops at zero: a shown 1 becomes 0, and a further click
	 * leaves 0 untouched.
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
			// == Qty Calculation ==
			String strqty = txtqty.getText().toString();
			// The label text must be a whole number; binding set it from the map's quantity value.
			int qtyint = Integer.parseInt(strqty);
			if (qtyint > 0) {
				qtyint = qtyint - 1;
				// data.get returns the caller's own map, so this put changes the shared list, and
				// a later rebind of the row shows the new quantity.
				fragValue.put(Helper.Key_itemqty, String.valueOf(qtyint));
				txtqty.setText(String.valueOf(qtyint));

			}

		}

	}

	/**
	 * Increments the quantity with no upper bound, updating the map first and then the label.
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
			// == Qty Calculation ==
			String strqty = txtqty.getText().toString();
			int qtyint = Integer.parseInt(strqty);
			qtyint = qtyint + 1;
			fragValue.put(Helper.Key_itemqty, String.valueOf(qtyint));
			txtqty.setText(String.valueOf(qtyint));

		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the row map, so callers that want the data must index the list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
