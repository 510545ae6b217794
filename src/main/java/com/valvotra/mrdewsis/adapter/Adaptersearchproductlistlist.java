package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Search screen's item results (food and grocery items); each row shows "menu_item_name" in
 * txtname and the price in txtprice: offer_price unless it is "", "0" or "null", else price_rate.
 */
public class Adaptersearchproductlistlist extends AdapterSpinnerCity {

	public Adaptersearchproductlistlist(Activity a, ArrayList<HashMap<String, String>> d, int listRow) {
		super(a, d, listRow, "menu_item_name");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = super.getView(position, convertView, parent);
		TextView txtprice = (TextView) vi.findViewById(R.id.txtprice);
		HashMap<String, String> fragValue = data.get(position);
		if (fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")) {
			txtprice.setText("\u20B9 " + fragValue.get("price_rate"));
		} else {
			txtprice.setText("\u20B9 " + fragValue.get("offer_price"));
		}
		return vi;
	}
}
