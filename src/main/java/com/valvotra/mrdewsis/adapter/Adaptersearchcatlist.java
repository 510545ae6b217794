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
 * Search screen's section list (food and grocery sections, maps from getMainSectionrestaurantSearch
 * and getSearchGrocery); each row shows the "section_title" in txtname.
 */
public class Adaptersearchcatlist extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private static LayoutInflater inflater = null;
	private int m_nlayoutID = 0;

	public Adaptersearchcatlist(Activity a, ArrayList<HashMap<String, String>> d, int listRow) {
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
		HashMap<String, String> fragValue = new HashMap<String, String>();
		fragValue = data.get(position);
		txtname.setText(fragValue.get("section_title"));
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
