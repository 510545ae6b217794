/*
 * Fills a slide-menu list: each row shows the text under "KEY_MENUTXT" in its map and the icon at
 * the same position in a fixed drawable array. Rows are reused through convertView, and getItem
 * and getItemId both return the position.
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

import com.valvotra.mrdewsis.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SlidemenuAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so every instance shares it and each constructor overwrites it.
	 */
	private static LayoutInflater inflater=null;

	/**
	 * Indexed by row position, so the menu maps must come in the same order as these icons. With
	 * nine entries, a list longer than nine rows throws ArrayIndexOutOfBoundsException in getView.
	 */
	private int[] menuIcon={R.drawable.icm_profile,R.drawable.icm_managebookings,R.drawable.icm_managewallet,
			R.drawable.icm_changepassword,R.drawable.icm_sharewithfriends,R.drawable.icm_aboutus,R.drawable.changesection,R.drawable.icm_logout,R.drawable.icm_logout};
	private int m_nlayoutID = 0;

	public SlidemenuAdapter(Activity a, ArrayList<HashMap<String, String>> d,int listRow) {
		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		m_nlayoutID = listRow;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		if(convertView==null)
			vi = inflater.inflate(m_nlayoutID, null);


		TextView slideMenuTxt=(TextView)vi.findViewById(R.id.row_slidemenuTxt);
		ImageView slideMenuIcon=(ImageView)vi.findViewById(R.id.row_slidemenuIcon);
		// Visibility is set on every bind because rows are recycled.
		slideMenuIcon.setVisibility(View.VISIBLE);
		HashMap<String, String> fragValue = new HashMap<String, String>();
		fragValue = data.get(position);
		slideMenuTxt.setText(fragValue.get("KEY_MENUTXT"));
		// The icon is applied as the background resource of the image view, chosen only by
		// position.
		slideMenuIcon.setBackgroundResource(menuIcon[position]);

		return vi;

	}

}
