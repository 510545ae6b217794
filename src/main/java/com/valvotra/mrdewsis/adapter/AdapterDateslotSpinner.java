package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.Helper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Spinner adapter for the delivery dates of the billing screens. Each map holds the date under
 * Helper.Key_dateslot ("d-M-yyyy"), shown in the row's txtname.
 */
public class AdapterDateslotSpinner extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private static LayoutInflater inflater = null;
	private int m_nlayoutID = 0;

	public AdapterDateslotSpinner(Activity a, ArrayList<HashMap<String, String>> d, int listRow) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			vi = inflater.inflate(m_nlayoutID, parent, false);
		}
		TextView txtname = (TextView) vi.findViewById(R.id.txtname);
		HashMap<String, String> fragValue = data.get(position);
		txtname.setText(fragValue.get(Helper.Key_dateslot));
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
