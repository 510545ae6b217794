/*
 * Binds sub-menu maps to list rows. getView sets the name from "title" and hands the "imgurl" to
 * Picasso, which loads the picture into the row's image in the background. A recycled row is
 * reused when the list passes one in. getItem returns the map at the position.
 */
package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvotra.mrdewsis.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List rows of sub-menus (maps with "title" and "imgurl", as in Helper.Arrsubmenulist): the name
 * and its picture.
 */
public class Adaptersubmenulist extends BaseAdapter {
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;
	private int m_nlayoutID = 0;

	public Adaptersubmenulist(Activity a, ArrayList<HashMap<String, String>> d, int layoutID) {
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
		TextView txtmenuname = (TextView) vi.findViewById(R.id.txtmenuname);
		ImageView imgmainimage = (ImageView) vi.findViewById(R.id.imgmainimage);
		HashMap<String, String> fragValue = data.get(position);
		txtmenuname.setText(fragValue.get("title"));
		// The transparent drawable shows while loading and noimage on failure. Loading into the
		// same ImageView again cancels its earlier request, so a recycled row never keeps a
		// previous row's picture.
		Picasso.with(activity).load(fragValue.get("imgurl"))
				.error(R.drawable.noimage).placeholder(R.drawable.transparent).into(imgmainimage);
		return vi;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when items are inserted or removed.
		return position;
	}
}
