package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Search screen's item results (food and grocery items); each row shows "menu_item_name" in
 * txtname and the price in txtprice: offer_price unless it is "", "0" or "null", else price_rate.
 */
public class Adaptersearchproductlistlist extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private static LayoutInflater inflater = null;
	private int m_nlayoutID = 0;

	public Adaptersearchproductlistlist(Activity a, ArrayList<HashMap<String, String>> d, int listRow) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_nlayoutID = listRow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(m_nlayoutID, parent, false);
		}
		TextView txtname = (TextView) vi.findViewById(R.id.txtname);
		TextView txtprice = (TextView) vi.findViewById(R.id.txtprice);
		HashMap<String, String> fragValue = new HashMap<String, String>();
		fragValue = data.get(position);
		txtname.setText(fragValue.get("menu_item_name"));
		if (fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")) {
			txtprice.setText("\u20B9 " + fragValue.get("price_rate"));
		} else {
			txtprice.setText("\u20B9 " + fragValue.get("offer_price"));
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

	@Override
	public long getItemId(int position) {
		return position;
	}

}
