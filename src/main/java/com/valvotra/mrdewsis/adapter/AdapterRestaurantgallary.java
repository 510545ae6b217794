/*
 * Backs a grid with an array of drawable ids. getCount is the array length, and getView puts
 * data[position] into the cell's imgproduct, reusing a recycled cell when one is given. getItem
 * and getItemId both return the position, so a click handler gets an index into the same array.
 */
package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvotra.mrdewsis.R;

/**
 * Gallery grid: one cell per drawable id, in the order given. The row layout holds the ImageView
 * imgproduct.
 */
public class AdapterRestaurantgallary extends BaseAdapter {

	private Activity activity;
	private int[] data;
	private static LayoutInflater inflater = null;
	private int m_nlayoutID = 0;

	public AdapterRestaurantgallary(Activity a, int[] d, int listRow) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_nlayoutID = listRow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Only a missing cell is inflated. Passing parent with false applies its layout params
		// without adding the view to it.
		if (convertView == null) {
			vi = inflater.inflate(m_nlayoutID, parent, false);
		}
		ImageView imgproduct = (ImageView) vi.findViewById(R.id.imgproduct);
		imgproduct.setImageResource(data[position]);
		return vi;
	}

	@Override
	public int getCount() {
		return data.length;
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
