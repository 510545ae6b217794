/*
 * Binds each menu item map to a list row showing its name, price, offer block, recipe icon and the
 * quantity already held in the local cart database. The plus and minus listeners change the row's
 * quantity and insert, update or delete the item's cart record through DatabaseHandlershiv. After
 * each change they reread the cart count and cart total from the database into the static views on
 * MainActivityRestaurants and FragmentProducts. The recipe listener opens a dialog with the item
 * name, its effective price and the recipe text. Throughout, the effective price is offer_price
 * when that value is not "", "0" or "null", and price_rate otherwise; it drives the totals and is
 * stored as the payable price.
 */
package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;
import com.valvotra.mrdewsis.fragments.FragmentProducts;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterRestaurantproductlist extends BaseAdapter {
	DatabaseHandlershiv dbshiv;
	private Activity activity;
	/**
	 * Every row map must hold the keys read here ("id", "price_rate", "offer_price", "recipetype",
	 * "recipedeatails" and the insert fields), since their values are dereferenced with equals or
	 * parsed.
	 */
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so all instances share one inflater, and each constructor reassigns it.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * Row layout supplied by the caller; it must contain every view id looked up in getCustomView.
	 */
	private int  m_nlayoutID = 0;
	ProfileSessionManager profsession;

	public AdapterRestaurantproductlist(Activity act,
			ArrayList<HashMap<String, String>> items, int listRow) {
		activity = act;
		data = items;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		profsession=new ProfileSessionManager(activity);
	    m_nlayoutID = listRow;
	    dbshiv=new DatabaseHandlershiv(activity);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}
	
	/**
	 * Reuses convertView when given, so every text, visibility, icon and listener is set again on
	 * each call and a recycled row keeps nothing from the item it showed before.
	 */
	public View getCustomView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		if (convertView == null) {
			itemView = inflater.inflate(m_nlayoutID, null);
		} 
		TextView txtproductname = (TextView) itemView.findViewById(R.id.txtname);
		TextView txttotalprice = (TextView) itemView.findViewById(R.id.txttotalprice);
		TextView txtrupeevalue = (TextView) itemView.findViewById(R.id.txtrupeevalue);
		TextView txtpriceactual = (TextView) itemView.findViewById(R.id.txtpriceactual);
		TextView txtqty = (TextView) itemView.findViewById(R.id.txtqty);
		ImageView  btnminus = (ImageView) itemView.findViewById(R.id.btnminus);
		ImageView  btnplus = (ImageView) itemView.findViewById(R.id.btnplus);
		RelativeLayout rloffer=(RelativeLayout) itemView.findViewById(R.id.rloffer);
		ImageView btnreciepe=(ImageView) itemView.findViewById(R.id.btnreciepe);
		HashMap<String,String> fragValue =new HashMap<String,String>();
		fragValue= data.get(position);
		txtproductname.setText(fragValue.get("menu_item_name"));
		txtrupeevalue.setText(fragValue.get("price_rate"));
		// A recipetype of "1" selects the info icon and any other value the recipe icon; the next
		// check can still replace either one.
		if(fragValue.get("recipetype").equals("1"))
		{
			btnreciepe.setImageResource(R.drawable.ic_info2);
		}
		else
		{
			btnreciepe.setImageResource(R.drawable.ic_reciepe1);
		}

		if(fragValue.get("recipedeatails").equals("") || fragValue.get("recipedeatails").equals("null"))
		{
			// it means reciepe is not available for this item so make the icon transparent
			btnreciepe.setImageResource(R.drawable.ic_transparent);
		}
		// The quantity comes from the cart database, not from the map; an item with no cart record
		// shows 0.
		if(dbshiv.CheckExistitemCart(fragValue.get("id"))==0)
		{
			txttotalprice.setText("Total : \u20B9 0");
			txtqty.setText("0");
		}
		else
		{
			// Total is the effective price times the stored quantity, e.g. offer_price "40" and
			// quantity 3 give "Total : ₹120"; both values are parsed as int, so a decimal string
			// throws NumberFormatException.
			int qty= Integer.parseInt(dbshiv.getItemQtybyId(fragValue.get("id")));
			int Totalamount;
			if(fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null"))
			{
				Totalamount=Integer.parseInt(fragValue.get("price_rate"))*qty;
			}
			else
			{
				Totalamount=Integer.parseInt(fragValue.get("offer_price"))*qty;
			}
			txttotalprice.setText(" Total : \u20B9"+String.valueOf(Totalamount));
			txtqty.setText(dbshiv.getItemQtybyId(fragValue.get("id")));
		}
		// With a real offer, the price text switches to the offer price and txtpriceactual shows
		// price_rate inside the visible offer block.
		if(!fragValue.get("offer_price").equals("") && !fragValue.get("offer_price").equals("0") && !fragValue.get("offer_price").equals("null"))
		{
			rloffer.setVisibility(View.VISIBLE);
			txtpriceactual.setText("\u20B9  "+fragValue.get("price_rate"));
			txtrupeevalue.setText(fragValue.get("offer_price"));
		}
		else
		{
			rloffer.setVisibility(View.GONE);
			txtpriceactual.setText("\u20B9  "+fragValue.get("offer_price"));
			txtrupeevalue.setText(fragValue.get("price_rate"));
		}
		// attache the listners here
		btnminus.setOnClickListener(new btnMinus(itemView, position));
		btnplus.setOnClickListener(new btnPlus(itemView, position));
		btnreciepe.setOnClickListener(new btnrecipe(itemView,position));
		return itemView;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Lowers the row's quantity by one and keeps the cart record in step, removing it once the
	 * quantity reaches zero.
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
			TextView txttoalamount=(TextView) cview.findViewById(R.id.txttotalprice);
			int qtyint;
			String payableprice;
			// The starting quantity is read from the row's text, not the database; at 0 the click
			// does nothing.
			String strqty=txtqty.getText().toString();
			qtyint=Integer.parseInt(strqty);
			if(qtyint>0)
			{
				--qtyint;				
				txtqty.setText(String.valueOf(qtyint));
				// Example: price_rate "50" and offer_price "0", quantity 2 to 1, give payable
				// price "50" and "Total: ₹ 50".
				if(!fragValue.get("offer_price").equals("") && !fragValue.get("offer_price").equals("0") && !fragValue.get("offer_price").equals("null"))
				{
					payableprice=fragValue.get("offer_price");
					txttoalamount.setText("Total: \u20B9 "+String.valueOf(qtyint*Integer.parseInt(fragValue.get("offer_price"))));
				}
				else
				{
					payableprice=fragValue.get("price_rate");
					txttoalamount.setText("Total: \u20B9 "+String.valueOf(qtyint*Integer.parseInt(fragValue.get("price_rate"))));
				}
				
				// At zero the cart record is deleted if it exists; either way the row shows 0 and
				// a zero total.
				if(qtyint<=0)
				{
					if(dbshiv.CheckExistitemCart(fragValue.get("id"))==0)
					{
						txttoalamount.setText("Total: \u20B9 0");
						txtqty.setText("0");
					}
					else
					{
						dbshiv.DeleteOneCart(fragValue.get("id"));
						txttoalamount.setText("Total: \u20B9 0");
						txtqty.setText("0");
					}
				}
				else
				{
					// the quantity is greater than 0 so insert the item to local db cart if the item is already not exist
					if(dbshiv.CheckExistitemCart(fragValue.get("id"))==0)
					{
						
						// Stores the item with the new quantity and the effective price as its
						// payable price.
						dbshiv.InsertItemCart(fragValue.get("id"),
								fragValue.get("menu_item_name"),
								fragValue.get("section_id"),
								fragValue.get("category_id"),
								fragValue.get("imgurl"),
								fragValue.get("imgname"),
								fragValue.get("price_rate"),
								fragValue.get("description"),
								fragValue.get("offer_price"),
								String.valueOf(qtyint),

								payableprice);


					}
					else
					{
						dbshiv.updatCart(fragValue.get("id"),fragValue.get("price_rate"),fragValue.get("offer_price"),String.valueOf(qtyint),payableprice);
						txttoalamount.setText("Total: \u20B9 "+String.valueOf(qtyint*Integer.parseInt(payableprice)));
						txtqty.setText(String.valueOf(qtyint));
					}
				}
				// Badge and cart total are reread from the database after every change; both
				// static views must already be set when the click happens.
				MainActivityRestaurants.btncartcount.setText(dbshiv.getTotalItemCount());
				FragmentProducts.txttotalamount.setText("Cart Total: \u20B9 "+dbshiv.getTotalAmount());
				Toast.makeText(activity, "Quantity has been removed from cart", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	/**
	 * Raises the row's quantity by one, up to 10, inserting the cart record on first add and
	 * updating it afterwards.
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
			TextView txttoalamount=(TextView) cview.findViewById(R.id.txttotalprice);
			int qtyint;
			String payableprice;
			String strqty=txtqty.getText().toString();
			qtyint=Integer.parseInt(strqty);
			qtyint++;
			// maximum quatity can be added is 10. so if the quantity is more than 10 show the error message to the customer

			if(qtyint>10)
			{
				// Example: a displayed quantity of 10 becomes 11 here, so the alert shows and the
				// row, database and totals stay as they were.
				Helper.customalerterror("You can add 10 maximum quantities for each item",activity);
			}
			else
			{
				txtqty.setText(String.valueOf(qtyint));
				// Same effective price rule as the minus listener; its value is saved as the
				// payable price below.
				if(!fragValue.get("offer_price").equals("") && !fragValue.get("offer_price").equals("0") && !fragValue.get("offer_price").equals("null"))
				{
					payableprice=fragValue.get("offer_price");
					txttoalamount.setText("Total: \u20B9"+String.valueOf(qtyint*Integer.parseInt(fragValue.get("offer_price"))));
				}
				else
				{
					payableprice=fragValue.get("price_rate");

					txttoalamount.setText("Total: \u20B9 "+String.valueOf(qtyint*Integer.parseInt(fragValue.get("price_rate"))));
				}
				// check if the particular items is already present in the cart if it is not present
				// insert else update the cart table
				if(dbshiv.CheckExistitemCart(fragValue.get("id"))==0)
				{
					dbshiv.InsertItemCart(fragValue.get("id"),
							fragValue.get("menu_item_name"),
							fragValue.get("section_id"),
							fragValue.get("category_id"),
							fragValue.get("imgurl"),
							fragValue.get("imgname"),
							fragValue.get("price_rate"),
							fragValue.get("description"),
							fragValue.get("offer_price"),
							String.valueOf(qtyint),

							payableprice);
				}
				else
				{
					// Existing record gets the new quantity and the current prices rewritten.
					dbshiv.updatCart(fragValue.get("id"),fragValue.get("price_rate"),fragValue.get("offer_price"),String.valueOf(qtyint),payableprice);
				}
				// get the total number of item and total amount from the cart table
				MainActivityRestaurants.btncartcount.setText(dbshiv.getTotalItemCount());
				FragmentProducts.txttotalamount.setText("Cart Total: \u20B9 "+dbshiv.getTotalAmount());
				Toast.makeText(activity, "Quantity has been added to cart", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Opens the recipe dialog for the row's item, passing the effective price rather than always
	 * price_rate.
	 */
	private class btnrecipe implements View.OnClickListener
	{
		int pos;
		View cview;
		public btnrecipe(View itemView,int Position) {
			cview=itemView;
			pos=Position;
		}
		@Override
		public void onClick(View v) {
			HashMap<String,String> fragValue=new HashMap<String,String>();
			fragValue=data.get(pos);
			if(!fragValue.get("offer_price").equals("") && !fragValue.get("offer_price").equals("0") && !fragValue.get("offer_price").equals("null"))
			{
				customalertreciepe(fragValue.get("menu_item_name"), fragValue.get("offer_price"), activity, fragValue.get("recipedeatails"));
			}
			else
			{
				customalertreciepe(fragValue.get("menu_item_name"), fragValue.get("price_rate"), activity, fragValue.get("recipedeatails"));
			}
		}
	}
	/**
	 * Builds a titleless dialog from the custom_alertreciepe layout, fills the name, the price
	 * with a " :: ₹ " prefix and the recipe text, then shows it; it needs an Activity context and
	 * keeps no reference to the dialog.
	 */
	public static void customalertreciepe(String itemname,String price,Activity act,String recipedetails)
	{
		final Dialog dialog = new Dialog(act);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alertreciepe);
		TextView txtitemname;
		TextView txtrs,txtreciepedetails;

		txtitemname=(TextView)dialog.findViewById(R.id.txtitemname);
		txtrs=(TextView)dialog.findViewById(R.id.txtrs);

		txtreciepedetails=(TextView)dialog.findViewById(R.id.txtreciepedetails);
		txtitemname.setText(itemname);
		txtrs.setText(" :: \u20B9 "+price);
		txtreciepedetails.setText(recipedetails);

		dialog.show();
	}
}
