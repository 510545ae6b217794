/*
 * Binds a list of cart items, each a map of string fields such as item_id, item_name and
 * item_price, to rows with minus and plus quantity controls whose counts are stored through
 * DatabaseHandlerRail. getCustomView fills a row from its map and reads the stored quantity to
 * show the count and line total. The btnMinus and btnPlus listeners each hold one row view and
 * position. On a tap they change the stored quantity, update that row, and then recompute the
 * totals shown in RailCart's static text views as item sum plus 18 percent tax, cut to whole
 * rupees. Those RailCart views must already exist when a button is tapped.
 */
package com.valvotra.mrdewsis.railwork.rail_adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.customview.MyButton;
import com.valvotra.mrdewsis.customview.MyTextView;
import com.valvotra.mrdewsis.railwork.RailCart;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerRail;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterCartListRail extends BaseAdapter {  
		private Activity activity;
	    private ArrayList<HashMap<String, String>> data;
	    /**
	     * Static and replaced by each constructor call, so all instances share the last inflater
	     * made.
	     */
	    private static LayoutInflater inflater = null;
	    ProfileSessionManager profsession;
	    DatabaseHandlerRail dbshiv;
	    /**
	     * Layout resource inflated for every row, in both list and dropdown use.
	     */
	    private int m_nlayoutID= 0;
	    
	    public AdapterCartListRail(Activity act, ArrayList<HashMap<String, String>> items, int viewID) {
	        activity = act;
	        // The caller's list is held, not copied, so later changes to it show up in getCount
	        // and the row bindings.
	        data = items;
	        profsession = new ProfileSessionManager(activity);
	        dbshiv = new DatabaseHandlerRail(activity);
	        inflater = (LayoutInflater)activity.
	                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        m_nlayoutID = viewID;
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
		 * Reuses convertView when one is given, but looks the child views up again on every call.
		 * Each row map needs item_description, item_veg_nonveg, item_name, item_price and item_id;
		 * if item_description or item_veg_nonveg is missing, the equals call throws.
		 */
		public View getCustomView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
	        if(convertView == null)
	        	vi = inflater.inflate(m_nlayoutID, null);
	       	MyTextView txtproductname = (MyTextView) vi.findViewById(R.id.txtproductname);
	       	MyTextView txtdescription = (MyTextView) vi.findViewById(R.id.txtdescription);
	       	MyTextView txtprice = (MyTextView) vi.findViewById(R.id.txtprice);
	       	MyTextView txttotalprice = (MyTextView) vi.findViewById(R.id.txttotalprice);
	       	MyTextView txtqty = (MyTextView) vi.findViewById(R.id.txtqty);
	       	ImageView btnminus = (ImageView) vi.findViewById(R.id.btnminus);
	       	ImageView btnplus = (ImageView) vi.findViewById(R.id.btnplus);
	       	ImageView imgrest = (ImageView) vi.findViewById(R.id.imgrest);
	       	RelativeLayout rldesc = (RelativeLayout) vi.findViewById(R.id.rldesc);
	       	ImageView ic_typev = (ImageView) vi.findViewById(R.id.ic_typev);
	       	
	       	
	       	HashMap<String, String> fragValue = new HashMap<String, String>();
	        
	       	fragValue = data.get(position);


	    RelativeLayout rlbutton = (RelativeLayout) vi.findViewById(R.id.rlbutton);
	    	rlbutton.setVisibility(View.VISIBLE);
		
	
	    // Tapping the item image adds one unit, the same as the plus button.
	    imgrest.setOnClickListener(new btnPlus(vi, position));
	    // Both branches set visibility, because a recycled row may still carry the state of the
	    // item it showed before.
	    if(fragValue.get("item_description").equals("")){
	    	txtdescription.setVisibility(View.GONE);
	    	rldesc.setVisibility(View.GONE);
	    }else{
	    	txtdescription.setVisibility(View.VISIBLE);
	    	rldesc.setVisibility(View.VISIBLE);
	    	txtdescription.setText(fragValue.get("item_description"));
	    }
	    // Any value other than exactly "veg" shows the non-veg icon.
	    if(fragValue.get("item_veg_nonveg").equals("veg")){
	    	ic_typev.setImageResource(R.drawable.ic_veg);
	    }else{
	    	ic_typev.setImageResource(R.drawable.ic_nonveg);
	    }
	    
	   txtproductname.setText(fragValue.get("item_name"));
	   txtprice.setText(fragValue.get("item_price"));
	    // An item not in the cart shows 0. Otherwise the line total is price times stored
	    // quantity, truncated, for example 45.5 × 3 = 136.5, which is shown as 136.
	    if(dbshiv.CheckExistitemCart(fragValue.get("item_id"))==0){
	   		txtqty.setText("0");
	    	txttotalprice.setText(" ₹ 0");
		  }else{
		    txtqty.setText(dbshiv.getItemQtybyId(fragValue.get("item_id")));
		    double intrestprice = Double.parseDouble(fragValue.get("item_price"));
		    double itemqty = Double.parseDouble(dbshiv.getItemQtybyId(fragValue.get("item_id")));
		    int totalprice = (int) (itemqty * intrestprice);
		    txttotalprice.setText("₹ " + totalprice);
		  }
	    // Reads the count just written to the text view; a count of 0 gives the minus button its
	    // disabled look.
	    int qtys = Integer.parseInt(txtqty.getText().toString().trim());
	    if (qtys == 0) {
			btnminus.setImageResource(R.drawable.btn_minusdisable);
		}else{
			btnminus.setImageResource(R.drawable.btn_minus);
		}
	    btnplus.setImageResource(R.drawable.btn_plus);
	    
	    // New listeners are made on each bind, so a recycled row acts on its current position
	    // rather than an earlier one.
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
		// Returns the position itself, not the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	/**
	 * Shows a title-less dialog with a transparent background and the given message; the No button
	 * dismisses it.
	 */
	public void customalertconfirmation(String message,final Activity act,final HashMap<String, String> fragValue,final View vi) {
		final Dialog dialog = new Dialog(act);
		Log.i("Dialog", "Created");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.custom_alertconfirmation);
		dialog.closeOptionsMenu();

		MyTextView txtmessage = (MyTextView) dialog.findViewById(R.id.txtmessage);
		txtmessage.setText(message);
		
		MyButton btnno = (MyButton) dialog.findViewById(R.id.btnno);
		MyButton btnyes = (MyButton) dialog.findViewById(R.id.btnyes);
		
		btnyes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
			}
		});
		
		
		btnno.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		
		
		dialog.show();
		dialog.setCancelable(true);
		
	}
	
	//......................................Button Minus......................................//
	 private class btnMinus implements View.OnClickListener{
		 int pos;
		 
		 View cview;	 
		 public btnMinus(View vi,int position) {
			 cview = vi;
			 pos = position;
		 }
		 
		@Override
		public void onClick(View v) {
			
	       	HashMap<String, String> cmap = new HashMap<String, String>();
	       	cmap = data.get(pos);

			MyTextView txttotalprice = (MyTextView) cview.findViewById(R.id.txttotalprice);
			MyTextView txtqty = (MyTextView) cview.findViewById(R.id.txtqty);
			ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
			ImageView btnplus = (ImageView) cview.findViewById(R.id.btnplus);
			// The current count is taken from the row's text, not the database. A result of 0
			// deletes the cart entry and shows a toast; a negative result, from tapping at 0,
			// deletes it without a toast; a positive result updates the stored count.
			int intqty = (int) (Double.parseDouble(txtqty.getText().toString().trim())-1);
			if (intqty == 0) {
				dbshiv.DeleteOneCartgrocery(cmap.get("item_id"));
				txtqty.setText("0");
		    	txttotalprice.setText("₹ 0");
		    	btnminus.setImageResource(R.drawable.btn_minusdisable);
		    	Toast.makeText(activity, "One Quantity Removed from your cart", Toast.LENGTH_SHORT).show();
			}else if (intqty < 0) {
				dbshiv.DeleteOneCartgrocery(cmap.get("item_id"));
				txtqty.setText("0");
		    	txttotalprice.setText("₹ 0");
		    	btnminus.setImageResource(R.drawable.btn_minusdisable);
			}else{
				double intrestprice = Double.parseDouble(cmap.get("item_price"));
				// For example, price 120 and a count going from 3 to 2 gives a line total of 240.
				intrestprice = intrestprice * intqty ;
				int inttotalamt= (int) intrestprice;
				
				dbshiv.updatCart(cmap.get("item_id"), cmap.get("item_price"), intqty+"");
				txtqty.setText(intqty+"");
				txttotalprice.setText("₹ "+inttotalamt);
				Toast.makeText(activity, "One Quantity Removed from your cart", Toast.LENGTH_SHORT).show();
				int qtys = Integer.parseInt(txtqty.getText().toString().trim());
				if (qtys == 0) {
					btnminus.setImageResource(R.drawable.btn_minusdisable);
				}else{
					btnminus.setImageResource(R.drawable.btn_minus);
				}
			}
			// The cart totals are recomputed from the database. Tax is 18 percent of the sum and
			// each shown figure is truncated separately; for example, a sum of 255 gives tax 45.9,
			// shown as 45, and a grand total of 300.9, shown as 300.
			RailCart.txtitemprice.setText("₹ "+dbshiv.getTotalItemAmount());
			double totalprice = Double.parseDouble(dbshiv.getTotalItemAmount());
			double taxattc  = (totalprice * 18 )/100;
			RailCart.txttaxes.setText("₹ "+(int)taxattc);
			
			double grandtotal = taxattc + totalprice;
			RailCart.txtgrandtotal.setText("₹ "+ (int)grandtotal);
			
		}
	}
	 
	//......................................Button Plus......................................//
	 private class btnPlus implements View.OnClickListener{
		 int pos;
		 
		 View cview;	 
		 public btnPlus(View vi,int position) {
			 cview = vi;
			 pos = position;
		 }
		 
		@Override
		public void onClick(View v) {
			
	       	HashMap<String, String> cmap = new HashMap<String, String>();
	       	cmap = data.get(pos);

			MyTextView txttotalprice = (MyTextView) cview.findViewById(R.id.txttotalprice);
			MyTextView txtqty = (MyTextView) cview.findViewById(R.id.txtqty);
			ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
			ImageView btnplus = (ImageView) cview.findViewById(R.id.btnplus);
			
			// Adds one to the displayed count. If the item has no cart entry, a count of 0 or
			// less, a new entry is inserted with that count; otherwise the stored count is
			// updated.
			int intqty = (int) (Double.parseDouble(txtqty.getText().toString().trim())+1);
			
			if (dbshiv.CheckExistitemCart(cmap.get("item_id")) <=0) {
				dbshiv.InsertItemCartgrocery(
						cmap.get("item_id"),
						cmap.get("item_name"),
						cmap.get("category_id"),
						cmap.get("item_description"),
						cmap.get("item_image"),
						cmap.get("item_price"),
						cmap.get("outlet_id"),
						intqty + "",
						cmap.get("item_veg_nonveg"));

				double intrestprice = Double.parseDouble(cmap.get("item_price"));
				intrestprice = intrestprice * intqty ;
				int inttotalamt= (int) intrestprice;
				
				txtqty.setText(intqty+"");
				txttotalprice.setText("₹ "+inttotalamt);
				Toast.makeText(activity, "One Quantity Added "+" to your cart", Toast.LENGTH_SHORT).show();
				// The count is now at least 1, so the minus button gets its enabled look.
				btnminus.setImageResource(R.drawable.btn_minus);
			}else{
				double intrestprice = Double.parseDouble(cmap.get("item_price"));
				intrestprice = intrestprice * intqty ;
				int inttotalamt= (int) intrestprice;
				
				dbshiv.updatCart(cmap.get("item_id"), cmap.get("item_price"), intqty+"");
				txtqty.setText(intqty+"");
				txttotalprice.setText("₹ "+inttotalamt);
				Toast.makeText(activity, "One Quantity Added "+" to your cart", Toast.LENGTH_SHORT).show();
				btnminus.setImageResource(R.drawable.btn_minus);
			}
			// Same total, tax and grand-total recomputation as the minus handler.
			RailCart.txtitemprice.setText("₹ "+dbshiv.getTotalItemAmount());
			double totalprice = Double.parseDouble(dbshiv.getTotalItemAmount());
			double taxattc  = (totalprice * 18 )/100;
			RailCart.txttaxes.setText("₹ "+(int)taxattc);
			
			double grandtotal = taxattc + totalprice;
			RailCart.txtgrandtotal.setText("₹ "+ (int)grandtotal);
			
		}
	}
}
