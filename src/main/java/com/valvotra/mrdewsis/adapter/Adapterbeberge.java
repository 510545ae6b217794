/*
 * Binds each menu-item map in data to a row showing name, unit price, offer price, quantity and
 * line total, and lets the user change the quantity with minus and plus buttons. The quantity and
 * total shown on bind come from DatabaseHandlershiv queries keyed by the item's id, not from the
 * map. Click handlers read the current quantity back from the row's txtqty label, compute the new
 * total, and insert, update or delete the item's database row. The effective price is offer_price
 * unless it is "", "0" or "null", in which case price_rate is used.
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

public class Adapterbeberge extends BaseAdapter {

	private Activity activity;
	/**
	 * Static, so it is shared by every instance; each constructor replaces it with one from its
	 * own activity.
	 */
	private static LayoutInflater inflater=null;
	private int m_nlayoutID=0;
	/**
	 * Each map must hold a non-null "offer_price", because binding and both click handlers call
	 * equals on it; "price_rate" must parse as a double.
	 */
	private ArrayList<HashMap<String,String>> data;
	ProfileSessionManager profsession;
	DatabaseHandlershiv dbshiv;


	/**
	 * listRow is the layout resource inflated for each new row; items is kept by reference.
	 */
	public  Adapterbeberge(Activity context, ArrayList<HashMap<String, String>> items,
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
	 * Both view requests go through getCustomView, so the adapter can back a Spinner as well as a
	 * list.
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
		// A recycled convertView is reused as is, and a layout is inflated only when there is
		// none.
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

		// When the check returns 0 the row shows zero; otherwise the stored quantity times the
		// effective price gives the total, e.g. quantity "3", price_rate "40", offer_price ""
		// gives 3 × 40 = 120.0, shown as " Total : ₹120.0".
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

		// With no offer the rloffer layout is hidden; with an offer txtpriceactual shows
		// price_rate and txtrupeevalue shows offer_price as the price.
		if(fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0")|| fragValue.get("offer_price").equals("null")){
			rloffer.setVisibility(View.GONE);
			txtpriceactual.setText("\u20B9  "+fragValue.get("offer_price"));
			txtrupeevalue.setText("Price : \u20B9  "+fragValue.get("price_rate"));
		}else {
			rloffer.setVisibility(View.VISIBLE);
			txtpriceactual.setText("\u20B9  "+fragValue.get("price_rate"));
			txtrupeevalue.setText("Price : \u20B9  "+fragValue.get("offer_price"));
		}


		// New listeners are attached on every bind so a recycled row's buttons act on its current
		// position, not an earlier one.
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
		// Returns the index, not the map; callers must look the item up in data themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Handles the minus button for one row, holding that row's view and list position.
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

			// The label is the source of the current count, so it must hold integer text when
			// clicked.
			String strqty = txtqty.getText().toString();
			int qtyint = Integer.parseInt(strqty);
			String payableprice ="";
			// At zero the click does nothing, so the quantity never goes negative.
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

				// Reaching zero removes the item's database row when one exists and resets the
				// label and total to zero.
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
					// Above zero, the item is inserted with the new quantity if the check returns
					// 0, or otherwise updated with the new quantity and effective price.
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
	 * Handles the plus button for one row, holding that row's view and list position.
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
			// There is no upper limit; each click adds one, e.g. "2" becomes 3 and with price_rate
			// "40" shows "Total: Rs.120.0".
			qtyint=qtyint+1;
			txtqty.setText(String.valueOf(qtyint));

			if(fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")){
				payableprice =  fragValue.get("price_rate");
				txttoalamount.setText("Total: Rs."+String.valueOf(qtyint*Double.parseDouble(fragValue.get("price_rate"))));
			}else{
				payableprice =  fragValue.get("offer_price");
				txttoalamount.setText("Total: Rs."+String.valueOf(qtyint*Double.parseDouble(fragValue.get("offer_price"))));
			}
			// The first click on an item not yet stored inserts it with all its map fields; later
			// clicks update quantity and payable price.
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
