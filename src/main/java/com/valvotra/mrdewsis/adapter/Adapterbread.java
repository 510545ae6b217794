/*
 * Binds each menu-item map in data to a row with name, unit price, offer price, quantity and
 * total, and lets the user step the quantity with minus and plus buttons. On bind, quantity and
 * total come from DatabaseHandlershiv lookups by the item's id; the click handlers then read the
 * quantity from the row's txtqty label and insert, update or delete the stored item. The effective
 * price is offer_price unless that is "", "0" or "null", when price_rate applies.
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
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class Adapterbread extends BaseAdapter {

	private Activity activity;
	/**
	 * Static and shared by all instances; each constructor overwrites it with an inflater from its
	 * own activity.
	 */
	private static LayoutInflater inflater=null;
	private int m_nlayoutID=0;
	/**
	 * Every map needs a non-null "offer_price", since binding and the click handlers call equals
	 * on it, and a "price_rate" that parses as a double.
	 */
	private ArrayList<HashMap<String,String>> data;
	ProfileSessionManager profsession;
	DatabaseHandlershiv dbshiv;


	public  Adapterbread(Activity context, ArrayList<HashMap<String, String>> items,
			int listRow) {
		activity = context;
		data = items;
		inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		profsession= new ProfileSessionManager(activity);
		m_nlayoutID=listRow;
		dbshiv= new DatabaseHandlershiv(activity);
	}

	/**
	 * Dropdown and normal rows use the same binding, so the adapter works in a Spinner or a list.
	 */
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
		// Inflation happens only when no recycled view is passed in.
		if (convertView == null)
			vi = inflater.inflate(m_nlayoutID, null);

		TextView txtproductname =(TextView)vi.findViewById(R.id.txtname);
		TextView txttotalprice =(TextView)vi.findViewById(R.id.txttotalprice);
		TextView txtrupeevalue = (TextView) vi.findViewById(R.id.txtrupeevalue);
		TextView txtpriceactual = (TextView) vi.findViewById(R.id.txtpriceactual);
		TextView txtqty = (TextView) vi.findViewById(R.id.txtqty);
		ImageView btnminus = (ImageView) vi.findViewById(R.id.btnminus);
		ImageView btnplus = (ImageView) vi.findViewById(R.id.btnplus);
		RelativeLayout rloffer = (RelativeLayout) vi.findViewById(R.id.rloffer);

		HashMap<String, String> fragValue = new HashMap<String, String>();
		fragValue = data.get(position);

		txtproductname.setText(fragValue.get("menu_item_name"));
		txtrupeevalue.setText(fragValue.get("price_rate"));

		// A check result of 0 shows quantity 0; otherwise the stored quantity times the effective
		// price is shown, e.g. quantity "2" with offer_price "35" gives 70.0.
		if (dbshiv.CheckExistitemCart(fragValue.get("id"))==0){
			txttotalprice.setText("Total : \u20B9 "+ 0);
			txtqty.setText("0");
		}else{
			double qty = Double.parseDouble(dbshiv.getItemQtybyId(fragValue.get("id")));
			double Totalamount ;
			if(fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0")|| fragValue.get("offer_price").equals("null")){
				Totalamount = qty * Double.parseDouble(fragValue.get("price_rate")) ;
			}else {
				Totalamount = qty * Double.parseDouble(fragValue.get("offer_price")) ;
			}

			txttotalprice.setText(" Total : \u20B9"+ String.valueOf(Totalamount));
			txtqty.setText(dbshiv.getItemQtybyId(fragValue.get("id")));
		}

		// The offer layout is visible only when an offer exists; then txtpriceactual shows the
		// regular price_rate and txtrupeevalue the offer_price.
		if(fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0")|| fragValue.get("offer_price").equals("null")){
			rloffer.setVisibility(View.GONE);
			txtpriceactual.setText("\u20B9  "+fragValue.get("offer_price"));
			txtrupeevalue.setText("Price : \u20B9  "+fragValue.get("price_rate"));
		}else {
			rloffer.setVisibility(View.VISIBLE);
			txtpriceactual.setText("\u20B9  "+fragValue.get("price_rate"));
			txtrupeevalue.setText("Price : \u20B9  "+fragValue.get("offer_price"));
		}


		// Listeners are replaced on each bind so recycled rows act on their current position.
		btnminus.setOnClickListener(new btnMinus(vi,position));
		btnplus.setOnClickListener(new btnPlus(vi,position));

		return vi;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Minus-button listener bound to one row view and list position.
	 */
	private class btnMinus implements View.OnClickListener{

		View cview;
		int pos;

		public btnMinus(final View view, final int position) {
			cview = view;
			pos=position;
		}

		@Override
		public void onClick(View v) {

			HashMap<String, String> fragValue = new HashMap<String, String>();
			fragValue = data.get(pos);
			TextView txtqty = (TextView) cview.findViewById(R.id.txtqty);
			TextView txttoalamount = (TextView) cview.findViewById(R.id.txttotalprice);

			// The quantity is parsed from the label text, so that text must be a plain integer.
			String strqty = txtqty.getText().toString();
			int qtyint = Integer.parseInt(strqty);
			String payableprice ="";
			// A click at zero is ignored, keeping the quantity non-negative.
			if(qtyint>0){
				qtyint=qtyint-1;
				txtqty.setText(String.valueOf(qtyint));
				if(fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0")|| fragValue.get("offer_price").equals("null")){
					payableprice =  fragValue.get("price_rate");
					txttoalamount.setText("Total: Rs."+String.valueOf(qtyint*Double.parseDouble(fragValue.get("price_rate"))));
				}else {
					payableprice =  fragValue.get("offer_price");
					txttoalamount.setText("Total: Rs."+String.valueOf(qtyint*Double.parseDouble(fragValue.get("offer_price"))));
				}

				// Dropping to zero deletes the stored item if present and resets label and total
				// to zero.
				if(qtyint<=0){
					if (dbshiv.CheckExistitemCart(fragValue.get("id"))==0){
						txttoalamount.setText("Total: Rs.0");
						txtqty.setText("0");
					}else{
						dbshiv.DeleteOneCart(fragValue.get("id"));
						txttoalamount.setText("Total: Rs.0");
						txtqty.setText("0");
					}
				}else {
					// Above zero, an unstored item is inserted with the new quantity; a stored one
					// is updated with the new quantity and effective price.
					if (dbshiv.CheckExistitemCart(fragValue.get("id"))==0){
						dbshiv.InsertItemCart(fragValue.get("id"),
								fragValue.get("menu_item_name"),
								fragValue.get("section_id"),
								fragValue.get("category_id"),
								fragValue.get("imgurl"),
								fragValue.get("imgname"),
								fragValue.get("price_rate"),
								fragValue.get("description"),
								fragValue.get("offer_price"),
								String.valueOf(qtyint),payableprice);
					}else{
						dbshiv.updatCart(fragValue.get("id"), fragValue.get("price_rate"),fragValue.get("offer_price"), String.valueOf(qtyint),payableprice);
						txttoalamount.setText("Total: Rs."+String.valueOf(qtyint*Double.parseDouble(payableprice)));
						txtqty.setText(String.valueOf(qtyint));
					}
				}
			}

		}
	}




	/**
	 * Plus-button listener bound to one row view and list position.
	 */
	private class btnPlus implements View.OnClickListener{


		View cview;
		int pos;
		public btnPlus(final View view, final int position) {
			cview = view;
			pos=position;
		}

		@Override
		public void onClick(View v) {

			HashMap<String, String> fragValue = new HashMap<String, String>();
			fragValue = data.get(pos);
			TextView txtqty = (TextView) cview.findViewById(R.id.txtqty);
			TextView txttoalamount = (TextView) cview.findViewById(R.id.txttotalprice);
			String strqty = txtqty.getText().toString();
			String payableprice ="";
			int qtyint = Integer.parseInt(strqty);
			// Adds one with no upper limit, e.g. "0" becomes 1 and price_rate "50" shows "Total:
			// Rs.50.0".
			qtyint=qtyint+1;
			txtqty.setText(String.valueOf(qtyint));

			if(fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")){
				payableprice =  fragValue.get("price_rate");
				txttoalamount.setText("Total: Rs."+String.valueOf(qtyint*Double.parseDouble(fragValue.get("price_rate"))));
			}else{
				payableprice =  fragValue.get("offer_price");
				txttoalamount.setText("Total: Rs."+String.valueOf(qtyint*Double.parseDouble(fragValue.get("offer_price"))));
			}
			// The item is inserted on its first increment and updated with quantity and payable
			// price afterwards.
			if (dbshiv.CheckExistitemCart(fragValue.get("id"))==0){
				dbshiv.InsertItemCart(fragValue.get("id"),
						fragValue.get("menu_item_name"),
						fragValue.get("section_id"),
						fragValue.get("category_id"),
						fragValue.get("imgurl"),
						fragValue.get("imgname"),
						fragValue.get("price_rate"),
						fragValue.get("description"),
						fragValue.get("offer_price"),
						String.valueOf(qtyint),payableprice);
			}else{
				dbshiv.updatCart(fragValue.get("id"), fragValue.get("price_rate"),fragValue.get("offer_price"), String.valueOf(qtyint),payableprice);
			}

		}

	}



}
