/*
 * Shows notification strings through an ArrayAdapter, with the notificationadapter layout for each
 * row.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valvotra.mrdewsis.R;

public class NotificationAdapter extends ArrayAdapter<String> {

	String[] items;
	private LayoutInflater inflater;
	Activity activity;

	NotificationAdapter(Activity activity, String[] items) {
		super(activity, R.layout.notificationadapter, items);
		this.items = items;
		this.activity = activity;
		
	}

	/**
	 * Each call inflates a new row with the host window's inflater, taking parent's layout params
	 * without adding the row to it; no item text is written into the row here.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		inflater = activity.getWindow().getLayoutInflater();
		View view = inflater.inflate(R.layout.notificationadapter, parent,
				false);

		return view;
	}
}
