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
 * Spinner adapter for city rows (maps from DatabaseHandlershiv); each row shows Helper.Key_city_name
 * in the TextView txtname of the given row layout. The app's other lists that show one text of
 * each row in txtname extend it with the key they show.
 */
public class AdapterSpinnerCity extends BaseAdapter{

	private Activity activity;
	ArrayList<HashMap<String, String>> data;
	private static LayoutInflater inflater = null;
	private int m_nlayoutID = 0;
	private final String key;

	public AdapterSpinnerCity(Activity a, ArrayList<HashMap<String, String>> d,
			int listRow) {
		this(a, d, listRow, Helper.Key_city_name);
	}

	protected AdapterSpinnerCity(Activity a, ArrayList<HashMap<String, String>> d, int listRow, String key) {
		this.key = key;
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
			vi = inflater.inflate(m_nlayoutID, parent, false);
		}
		TextView txtname = (TextView) vi.findViewById(R.id.txtname);
		txtname.setText(data.get(position).get(key));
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
