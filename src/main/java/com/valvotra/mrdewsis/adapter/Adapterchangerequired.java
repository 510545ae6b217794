/*
 * Supplies a fixed four-row list whose first row is a "Select" prompt and whose other rows each
 * show one of three banknote images. Rows are built by getCustomView for both dropdown and normal
 * display, so the adapter fits a Spinner. Item identity is just the position.
 */
package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class Adapterchangerequired extends BaseAdapter {

	private Activity activity;
	private static LayoutInflater inflater=null;
	private int m_nlayoutID=0;
	private ArrayList<HashMap<String,String>> data;
	ProfileSessionManager profsession;
	DatabaseHandlershiv dbshiv;



	/**
	 * No list is passed in; rows depend only on position.
	 */
	public Adapterchangerequired(Activity context, int listRow) {
		activity = context;

		inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		profsession= new ProfileSessionManager(activity);
		m_nlayoutID=listRow;
		dbshiv= new DatabaseHandlershiv(activity);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return getCustomView(position, convertView, parent);
	}


	public View getCustomView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(m_nlayoutID, null);

		ImageView imgnotes =(ImageView)vi.findViewById(R.id.imgnotes);
		TextView txtselect =(TextView)vi.findViewById(R.id.txtselect);
		CardView cview = (CardView) vi.findViewById(R.id.cview);


		// Every branch sets both the prompt and the image visibility because a recycled view keeps
		// whatever state its previous position left.
		if(position == 0){
			txtselect.setVisibility(View.VISIBLE);
			txtselect.setText("Select");
			imgnotes.setVisibility(View.GONE);
			cview.setVisibility(View.GONE);
		}else if(position == 1) {
			txtselect.setVisibility(View.GONE);
			txtselect.setText("");
			imgnotes.setVisibility(View.VISIBLE);
			// Row 1 shows R.drawable.rs100, row 2 rs500 and row 3 rs2000, each inside the visible
			// card.
			imgnotes.setImageResource(R.drawable.rs100);
			cview.setVisibility(View.VISIBLE);

		}else if(position == 2) {
			txtselect.setVisibility(View.GONE);
			txtselect.setText("");
			imgnotes.setVisibility(View.VISIBLE);
			imgnotes.setImageResource(R.drawable.rs500);
			cview.setVisibility(View.VISIBLE);
		}else if(position == 3) {
			txtselect.setVisibility(View.GONE);
			txtselect.setText("");
			imgnotes.setVisibility(View.VISIBLE);
			cview.setVisibility(View.VISIBLE);
			imgnotes.setImageResource(R.drawable.rs2000);
		}

		return vi;
	}

	@Override
	public int getCount() {
		// The count is fixed at 4 and must match the position branches 0 to 3 in getCustomView.
		return 4;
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
