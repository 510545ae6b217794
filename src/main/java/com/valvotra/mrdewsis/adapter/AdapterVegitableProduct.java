/*
 * Binds product maps to list rows showing name, price, unit, quantity and an original-price block.
 * The plus and minus listeners change a quantity only in memory: they write the new value into the
 * row's map under Helper.Key_itemqty and into the row's text, with no database call. Because the
 * maps are the same objects the caller's list holds, the caller can read the chosen quantities
 * from that list afterwards.
 */
package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterVegitableProduct extends BaseAdapter {
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so all instances share one inflater, and each constructor reassigns it.
	 */
	private static LayoutInflater inflater = null;
	private int  m_nlayoutID = 0;
	ProfileSessionManager profsession;

	public AdapterVegitableProduct(Activity act, ArrayList<HashMap<String, String>> items, int listRow) {
		activity = act;
		data = items;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		profsession=new ProfileSessionManager (activity);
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
		View itemView = convertView;
		if (convertView == null) { 
			itemView = inflater.inflate(m_nlayoutID, null);
		}
		TextView txtproductname = (TextView) itemView.findViewById(R.id.txtname);
		TextView txtunit = (TextView) itemView.findViewById(R.id.txtunit);
		TextView txtrupeevalue = (TextView) itemView.findViewById(R.id.txtrupeevalue);

		TextView txtpriceactual = (TextView) itemView.findViewById(R.id.txtpriceactual);
		TextView txtqty = (TextView) itemView.findViewById(R.id.txtqty);
		ImageView imgproduct = (ImageView) itemView.findViewById(R.id.imgproduct);
		ImageView  btnminus = (ImageView) itemView.findViewById(R.id.btnminus);
		ImageView  btnplus = (ImageView) itemView.findViewById(R.id.btnplus);
		RelativeLayout rloffer=(RelativeLayout) itemView.findViewById(R.id.rloffer);
		HashMap<String,String> fragValue =new HashMap<String,String>();
		fragValue= data.get(position);
		txtproductname.setText(fragValue.get(Helper.Key_productname));
		txtrupeevalue.setText(fragValue.get(Helper.Key_itemprice));
		txtunit.setText(fragValue.get(Helper.Key_itemunit));
		// Quantity is read from the map, so values set by the listeners reappear when a row is
		// recycled and rebound.
		txtqty.setText(fragValue.get(Helper.Key_itemqty));
		// The offer block is hidden only when the actual price is exactly "0"; its text is set
		// either way.
		if(fragValue.get(Helper.Key_itempriceactual).equals("0"))
		{
			rloffer.setVisibility(View.GONE);
		}
		else
		{
			rloffer.setVisibility(View.VISIBLE);
		}
		txtpriceactual.setText("\u20B9  "+fragValue.get(Helper.Key_itempriceactual));
		// attache the listners here
		btnminus.setOnClickListener(new btnMinus(itemView, position));
		btnplus.setOnClickListener(new btnPlus(itemView, position));
		return itemView;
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
	/**
	 * Lowers the quantity by one with a floor of zero, e.g. "1" becomes "0" and a further click
	 * changes nothing.
	 */
	private class btnMinus implements View.OnClickListener
	{
		int pos;
		View cview;

		public btnMinus(View itemView,int Position) {
			cview=itemView;
			pos=Position;
		}
		@Override
		public void onClick(View v) {
			HashMap<String,String> fragValue=new HashMap<String,String>();
			fragValue=data.get(pos);
			TextView txtqty=(TextView) cview.findViewById(R.id.txtqty);
			int qtyint;
			String strqty=txtqty.getText().toString();
			qtyint=Integer.parseInt(strqty);
			if(qtyint>0)
			{
				--qtyint;
				// Writing into the map keeps the quantity in the data list, not only in the view
				// that may be recycled.
				fragValue.put(Helper.Key_itemqty, String.valueOf(qtyint));
				txtqty.setText(String.valueOf(qtyint));
			}
		}

	}
	/**
	 * Raises the quantity by one; this adapter sets no upper bound on it.
	 */
	private class btnPlus implements View.OnClickListener
	{
		int pos;
		View cview;
		public btnPlus(View itemView,int Position) {
			cview=itemView;
			pos=Position;
		}
		@Override
		public void onClick(View v) {
			HashMap<String,String> fragValue=new HashMap<String,String>();
			fragValue=data.get(pos);
			TextView txtqty=(TextView) cview.findViewById(R.id.txtqty);
			int qtyint;
			String strqty=txtqty.getText().toString();
			qtyint=Integer.parseInt(strqty);
			qtyint++;
			// The map from data.get is the caller's object, so the new quantity is visible through
			// the caller's list.
			fragValue.put(Helper.Key_itemqty, String.valueOf(qtyint));
			txtqty.setText(String.valueOf(qtyint));
		}
	}
}
