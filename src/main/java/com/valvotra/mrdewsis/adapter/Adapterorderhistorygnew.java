/*
 * Backs a list of order items. Each getView call writes the name, quantity and line total of the
 * map at that position into the row, and inflates a row only when none is recycled. getItem
 * returns the map itself; getItemId returns the position.
 */
package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityHistory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The read-only item list inside one grocery order of the history (AdapterHistoryGrocery): per
 * item its name, " X " quantity and line total, from the ActivityHistory keys.
 */
public class Adapterorderhistorygnew extends BaseAdapter {
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;
	private int m_nlayoutID = 0;

	public Adapterorderhistorygnew(Activity a, ArrayList<HashMap<String, String>> d, int layoutID) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_nlayoutID = layoutID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(m_nlayoutID, parent, false);
		}
		// The views are looked up on every bind, since no holder is kept on the row.
		TextView txtname = (TextView) vi.findViewById(R.id.txtname);
		TextView txtqty = (TextView) vi.findViewById(R.id.txtqty);
		TextView txttotalprice = (TextView) vi.findViewById(R.id.txttotalprice);
		HashMap<String, String> fragValue = data.get(position);
		txtname.setText(fragValue.get(ActivityHistory.Key_product_name));
		// Values are shown as stored, with a prefix: qty "2" shows " X 2" and total "150" shows "₹
		// 150". A missing key shows "null", because concatenation turns null into "null".
		txtqty.setText(" X " + fragValue.get(ActivityHistory.Key_product_qty));
		txttotalprice.setText("₹ " + fragValue.get(ActivityHistory.Key_totalproductprice));
		return vi;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the item's map, whereas AdapterSpinnerCity and its subclasses return the
		// position.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
