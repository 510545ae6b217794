/*
 * Shows quantity options in a list or drop-down. Each option is a string map holding a quantity
 * unit, a selling price and a selection status. The constructor stores the activity, the list and
 * the layout id, and sets the shared inflater. getCustomView fills each row with the unit and a
 * rupee price. The row whose status is the text "true" gets a dark background and white text, and
 * all others stay transparent with dark text.
 */
package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterQtyGrocery extends BaseAdapter{

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so all instances share it, and each construction replaces it with the inflater of
	 * the latest activity.
	 */
	private static LayoutInflater inflater = null;
	private int m_nlayoutID = 0;

	/**** Declare Constructor ****/
	
		public AdapterQtyGrocery(Activity a, ArrayList<HashMap<String, String>> d,
				int listRow) {
			activity = a;
			data = d;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			m_nlayoutID = listRow;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {

			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(int position, View convertView, ViewGroup parent) {

			View vi = convertView;
			if (convertView == null) {
				// Inflating against parent without attaching keeps the row root's XML layout
				// parameters. The list still attaches the row itself.
				vi = inflater.inflate(m_nlayoutID, parent, false);
			}
			TextView txtqty = (TextView) vi.findViewById(R.id.txtqty);
			TextView txtrs = (TextView) vi.findViewById(R.id.txtrs);
			TextView txtmark = (TextView) vi.findViewById(R.id.txtmark);
			LinearLayout lntext=(LinearLayout) vi.findViewById(R.id.lntext);
			HashMap<String, String> fragValue = new HashMap<String, String>();
			fragValue = data.get(position);

			// Only the exact string "true" selects a row. Values such as "false" or "TRUE" fall to
			// the plain style. A missing key throws, because equals is called on the value. Both
			// branches set the background and all three colors so a recycled row drops its
			// previous styling.
			if (fragValue.get("selectedstatus").equals("true")) {
				lntext.setBackgroundResource(R.drawable.btn_lightblack);
				txtqty.setTextColor(Color.parseColor("#ffffff"));
				txtrs.setTextColor(Color.parseColor("#ffffff"));
				txtmark.setTextColor(Color.parseColor("#ffffff"));

				txtqty.setText(fragValue.get("qtyunit"));
				// Shows the rupee sign, a space, then the price as stored. For example,
				// sellingprice "45" reads "₹ 45".
				txtrs.setText(  "\u20B9" +" "+ fragValue.get("sellingprice"));
			} else {
				// A fully transparent colour removes any highlight left on a recycled row.
				lntext.setBackgroundColor(Color.parseColor("#00000000"));
				txtqty.setTextColor(Color.parseColor("#808080"));
				txtrs.setTextColor(Color.parseColor("#000000"));
				txtmark.setTextColor(Color.parseColor("#000000"));
				txtqty.setText(fragValue.get("qtyunit"));
				txtrs.setText(  "\u20B9" +" "+fragValue.get("sellingprice"));
			}
			return vi;

		}

		




	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	/**
	 * The id is simply the position.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

}
