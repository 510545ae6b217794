/*
 * Binds each menu-item map in the list to a row that shows the name, the price, an optional offer,
 * the quantity and a running total. Plus and minus buttons on each row write the new quantity
 * straight to the cart store held by a DatabaseHandlershiv. getView and getDropDownView both go
 * through getCustomView, which reads the stored quantity to fill the row and then attaches new
 * btnMinus and btnPlus listeners bound to that row view and position. The listeners read the
 * current quantity from the row's txtqty text, not from the store, and then insert, update or
 * delete the cart row for the item's "id".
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

public class Adaptersouthindia extends BaseAdapter {
	private Activity activity;
	/**
	 * One map per row, kept by reference. Keys read here are id, menu_item_name, price_rate,
	 * offer_price, section_id, category_id, imgurl, imgname and description, and offer_price must
	 * be present because equals is called on it directly.
	 */
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so every instance shares it and each constructor overwrites it.
	 */
	private static LayoutInflater inflater=null;
	ProfileSessionManager profsession;
	/**
	 * Layout resource inflated for each new row; it must contain every view id looked up in
	 * getCustomView.
	 */
	private int m_nlayoutID = 0;
	/**
	 * Cart store, queried on every row bind and read or written on every button click.
	 */
	DatabaseHandlershiv dbshiv;
	public Adaptersouthindia(Activity a, ArrayList<HashMap<String, String>> d,int listRow) {
		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		profsession=new ProfileSessionManager(activity);
		m_nlayoutID = listRow;
	dbshiv=new DatabaseHandlershiv(activity);
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		return  getCustomView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	} 
	public View getCustomView(int position, View convertView,
			ViewGroup parent) {
		View vi=convertView;
		// Rows are recycled, so a non-null convertView is reused and every view below is
		// overwritten; any state not reset here would carry over from the previous item.
		if(convertView==null)
			vi = inflater.inflate(m_nlayoutID, null);

		TextView txtproductname=(TextView)vi.findViewById(R.id.txtname);
		TextView txttotalprice=(TextView)vi.findViewById(R.id.txttotalprice);
		TextView txtrupeevalue=(TextView)vi.findViewById(R.id.txtrupeevalue);
		TextView txtpriceactual=(TextView)vi.findViewById(R.id.txtpriceactual);		
		TextView txtqty=(TextView)vi.findViewById(R.id.txtqty);

		ImageView btnminus=(ImageView)vi.findViewById(R.id.btnminus);
		ImageView btnplus=(ImageView)vi.findViewById(R.id.btnplus);
		RelativeLayout rloffer=(RelativeLayout)vi.findViewById(R.id.rloffer);

		HashMap<String, String> fragValue = new HashMap<String, String>();
		fragValue = data.get(position);
		txtproductname.setText(fragValue.get("menu_item_name"));
		txtrupeevalue.setText(fragValue.get("price_rate"));

		// A result of 0 means the item has no cart row, so the row shows quantity 0 without
		// reading a stored quantity.
		if(dbshiv.CheckExistitemCart(fragValue.get("id"))==0)
		{
			txttotalprice.setText("Total : ₹ 0");
			txtqty.setText("0");
		}
		else
		{
			// Total is the unit price times the stored quantity. For example, price_rate "120",
			// offer_price "100" and quantity "3" give 300.0, shown as " Total : ₹300.0".
			double qty=Double.parseDouble(dbshiv.getItemQtybyId(fragValue.get("id")));
			double Totalamount;
			// an offer price applies only when it is set and non-zero
			if (fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")) {
				 Totalamount=(Double.parseDouble(fragValue.get("price_rate")))*(qty);
			} else {
				 Totalamount=(Double.parseDouble(fragValue.get("offer_price")))*(qty);
			}

			txttotalprice.setText(" Total : "+"₹"+String.valueOf(Totalamount));
			// The stored quantity string is shown as is; the button listeners later parse it with
			// Integer.parseInt, so it must be a whole number.
			txtqty.setText(dbshiv.getItemQtybyId(fragValue.get("id")));

		}




		// With an offer, the offer layout is shown, txtpriceactual holds the regular price_rate
		// and the price line shows offer_price. Without one, the layout is hidden and the price
		// line shows price_rate.
		if (fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")) {
			rloffer.setVisibility(View.GONE);
			txtpriceactual.setText("₹  "+fragValue.get("offer_price"));
			txtrupeevalue.setText("Price : ₹  "+fragValue.get("price_rate"));
		} else {
			rloffer.setVisibility(View.VISIBLE);
			txtpriceactual.setText("₹  "+fragValue.get("price_rate"));
			txtrupeevalue.setText("Price : ₹  "+fragValue.get("offer_price"));
		}



		// setOnClickListener replaces any listener left on a recycled row, so a click always acts
		// on the item now bound at this position.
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
		// Returns the position index, not the row map; callers that need the data must index the
		// list themselves.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Lowers the quantity of the row at pos by one and keeps the cart store in step. It does
	 * nothing when the shown quantity is already 0, so the quantity never goes negative.
	 */
	private class btnMinus implements View.OnClickListener
	{
		View cview=null;
		int pos;
		public btnMinus(View cview, int position) {
			this.cview=cview;
			this.pos=position;
		}

		@Override
		public void onClick(View v) {
			HashMap<String, String> fragValue = new HashMap<String, String>();
			fragValue = data.get(pos);
			TextView txtqty=(TextView)cview.findViewById(R.id.txtqty);
			TextView txttoalamount=(TextView)cview.findViewById(R.id.txttotalprice);
			// The quantity comes from the row's text, which getCustomView set, so text that is not
			// a whole number throws NumberFormatException.
			String strqty= ""+txtqty.getText().toString();
			int qtyint=Integer.parseInt(strqty);
			String payableprice;

			if(qtyint>0)
			{
				qtyint=qtyint-1;
				txtqty.setText(String.valueOf(qtyint));

				// payableprice is the unit price saved with the cart row. For example, going from
				// 3 to 2 with offer "100" shows "Total: Rs.200.0".
				if (fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")) {
					payableprice=fragValue.get("price_rate");
					txttoalamount.setText("Total: Rs."+String.valueOf((qtyint)*(Double.parseDouble(fragValue.get("price_rate")))));
				} else {
					payableprice=fragValue.get("offer_price");
					txttoalamount.setText("Total: Rs."+String.valueOf((qtyint)*(Double.parseDouble(fragValue.get("offer_price")))));
				}

				// Reaching 0 deletes the cart row if one exists, so the next bind shows the item
				// as not in the cart.
				if(qtyint<=0)
				{
					if(dbshiv.CheckExistitemCart(fragValue.get("id"))==0)
					{
						txttoalamount.setText("Total: Rs.0");
						txtqty.setText("0");
					}
					else
					{
						dbshiv.DeleteOneCart(fragValue.get("id"));
						txttoalamount.setText("Total: Rs.0");
						txtqty.setText("0");
					}
				}
				else
				{
					// Above 0, the store takes the new quantity: a full row is inserted if none
					// exists, otherwise only the prices, quantity and payable price are updated.
					if(dbshiv.CheckExistitemCart(fragValue.get("id"))==0)
					{
						dbshiv.InsertItemCart(fragValue.get("id"), fragValue.get("menu_item_name"), fragValue.get("section_id"), fragValue.get("category_id"), fragValue.get("imgurl"), fragValue.get("imgname"), fragValue.get("price_rate"), fragValue.get("description"),fragValue.get("offer_price"), String.valueOf(qtyint),payableprice);
					}
					else
					{
						dbshiv.updatCart(fragValue.get("id"), fragValue.get("price_rate"),fragValue.get("offer_price"), String.valueOf(qtyint),payableprice);
						txttoalamount.setText("Total: Rs."+String.valueOf((qtyint)*(Double.parseDouble(payableprice))));
						txtqty.setText( String.valueOf(qtyint));
					}
				}


			}


		}
	}

	/**
	 * Raises the row's quantity by one with no upper limit. For example, from 0 at price_rate "50"
	 * with no offer, the row shows 1 and "Total: Rs.50.0", and a cart row is inserted with
	 * quantity "1" and payable price "50".
	 */
	private class  btnPlus implements View.OnClickListener
	{
		View cview=null;
		int pos;
		public  btnPlus(View cview, int position) {
			this.cview=cview;
			this.pos=position;
		}

		@Override
		public void onClick(View v) {
			HashMap<String, String> fragValue = new HashMap<String, String>();
			fragValue = data.get(pos);
			TextView txtqty=(TextView)cview.findViewById(R.id.txtqty);
			TextView txttoalamount=(TextView)cview.findViewById(R.id.txttotalprice);
			String strqty= ""+txtqty.getText().toString();
			String payableprice;
			int qtyint=Integer.parseInt(strqty);
			qtyint=qtyint+1;
			txtqty.setText(String.valueOf(qtyint));
			if (fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")) {
				payableprice=fragValue.get("price_rate");
				txttoalamount.setText("Total: Rs."+String.valueOf((qtyint)*(Double.parseDouble(fragValue.get("price_rate")))));
			} else {
				payableprice=fragValue.get("offer_price");
				txttoalamount.setText("Total: Rs."+String.valueOf((qtyint)*(Double.parseDouble(fragValue.get("offer_price")))));
			}
			// Checking first lets the first add insert the item with all its fields; later adds
			// only update quantity and prices for the same id.
			if(dbshiv.CheckExistitemCart(fragValue.get("id"))==0)
			{
				dbshiv.InsertItemCart(fragValue.get("id"), fragValue.get("menu_item_name"), fragValue.get("section_id"), fragValue.get("category_id"), fragValue.get("imgurl"), fragValue.get("imgname"), fragValue.get("price_rate"), fragValue.get("description"),fragValue.get("offer_price"), String.valueOf(qtyint),payableprice);
			}
			else
			{
				dbshiv.updatCart(fragValue.get("id"), fragValue.get("price_rate"),fragValue.get("offer_price"), String.valueOf(qtyint),payableprice);
			}


		}

	}

}
