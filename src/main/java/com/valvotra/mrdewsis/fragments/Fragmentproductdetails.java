/*
 * Shows one grocery product from the local database, picked by Helper.Selectedproductid, and lets
 * the user change its cart quantity. onCreateView fills the name, unit, prices, saving badge, cart
 * quantity and running total, then attaches the minus and plus listeners. Each click re-reads the
 * product row, takes the current quantity from the on-screen txtqty text, writes the cart row
 * (insert, update or delete) and refreshes the cart count, total and free-delivery message held in
 * static views of the host activities. The outer dbshiv field is shared by the fragment and both
 * listeners.
 */
package com.valvotra.mrdewsis.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;
import com.valvotra.mrdewsis.activity.MainActivityShivpcheck;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.HashMap;

public class Fragmentproductdetails extends Fragment{
	/**
	 * Database handler read by onCreateView and by both click listeners; each listener constructor
	 * replaces it with a new instance.
	 */
	DatabaseHandlershivgrocery dbshiv;
	int selectedpos=0;
	ProfileSessionManager profsession; 
	ImageLoader imageloader;
	RelativeLayout rlerror;
	DisplayImageOptions options;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View vi=inflater.inflate(R.layout.fragmentproductdetails, container, false);
		dbshiv=new DatabaseHandlershivgrocery(getActivity());
		// The global loader has to be initialised before the displayImage call at the end of this
		// method.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
		// The header bar and title belong to the host activity's layout, so the host must contain
		// rlheadercolor and txttitle or these lookups return null and the next call throws.
		RelativeLayout rlheadercolor=(RelativeLayout)getActivity().findViewById(R.id.rlheadercolor);
		rlheadercolor.setBackgroundColor(Color.parseColor("#6EAE12"));
		// Shows the loading drawable while fetching or when the URL is empty and the error icon on
		// failure, and caches in memory and on disk; RGB_565 stores 2 bytes per pixel instead of
		// 4, and a radius of 0 leaves corners square.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading100)
		.showImageForEmptyUri(R.drawable.loading100)
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
		 TextView txttitle=(TextView)getActivity().findViewById(R.id.txttitle);
			txttitle.setText("Product Details");
		 TextView txtproductname=(TextView)vi.findViewById(R.id.txtname);
		TextView txttotalprice=(TextView)vi.findViewById(R.id.txttotalprice);
		TextView txtrupeevalue=(TextView)vi.findViewById(R.id.txtrupeevalue);
		TextView txtpriceactual=(TextView)vi.findViewById(R.id.txtpriceactual);
		 ImageView imgproduct=(ImageView)vi.findViewById(R.id.imgproduct);
		TextView txtunit=(TextView)vi.findViewById(R.id.txtunit);
		rlerror=(RelativeLayout)vi.findViewById(R.id.rlerror);
		RelativeLayout rlbttoncart=(RelativeLayout)vi.findViewById(R.id.rlbttoncart);
	 RelativeLayout rlplusminus=(RelativeLayout)vi.findViewById(R.id.rlplusminus);
	 TextView txtqty=(TextView)vi.findViewById(R.id.txtqty);
	 TextView txtsave=(TextView)vi.findViewById(R.id.txtsave);
		 ImageView btnminus=(ImageView)vi.findViewById(R.id.btnminus);
		 ImageView btnplus=(ImageView)vi.findViewById(R.id.btnplus);
		 RelativeLayout rloffer=(RelativeLayout)vi.findViewById(R.id.rloffer);
			
			 // The error panel shows when no row matches the selected id; otherwise only the first
			 // row is used.
			 if(dbshiv.getItembyid(Helper.Selectedproductid).size()>0)
			 {
				 rlerror.setVisibility(View.GONE);
				 HashMap<String, String> fragValue=dbshiv.getItembyid(Helper.Selectedproductid).get(0);
				 txtproductname.setText(fragValue.get("item_name"));
					txtunit.setText(fragValue.get("qtyunit"));
					
					
					// This raw value is replaced below by a rupee-prefixed price in both price
					// branches.
					txtrupeevalue.setText(fragValue.get("sellingprice"));
					// A result of 0 means the item is not in the cart, so the screen starts at
					// quantity 0 with the add-to-cart button shown instead of the plus/minus
					// controls.
					if(dbshiv.CheckExistitemCart(fragValue.get("item_id"))==0)
					{
						txttotalprice.setText("Total : ₹ 0");
						txtqty.setText("0");
						rlbttoncart.setVisibility(View.VISIBLE);
						rlplusminus.setVisibility(View.GONE);
						
					}
					else
					{
						// The cart stores the quantity as text, so it is parsed here and read
						// again below for the quantity label.
						int qty=Integer.parseInt(dbshiv.getItemQtybyIdgrocery(fragValue.get("item_id")));
						double Totalamount=0;
						// A selling price of "", "0" or "null" counts as absent, and the MRP
						// becomes the payable price; the click handlers apply the same rule.
						if(fragValue.get("sellingprice").equals("") || fragValue.get("sellingprice").equals("0") || fragValue.get("sellingprice").equals("null"))
						{
							 // Prices may carry decimals; the quantity must be a whole-number string,
							 // since parseInt throws on "3.5". For example, selling "45" with cart qty 3 gives
							 // "Total : ₹ 135".
							 Totalamount=Double.parseDouble(fragValue.get("mrp"))*qty;
						}
						else
						{
							 Totalamount=Double.parseDouble(fragValue.get("sellingprice"))*qty;
						}
						txttotalprice.setText(" Total : ₹ "+formatTotal(Totalamount)+"");
						txtqty.setText(dbshiv.getItemQtybyIdgrocery(fragValue.get("item_id")));
					
						rlplusminus.setVisibility(View.VISIBLE);
					}
					// With a usable selling price, the MRP shows as the actual price and the
					// selling price as the current one; otherwise both labels show the MRP and the
					// offer badge is hidden.
					if(!fragValue.get("sellingprice").equals("") && !fragValue.get("sellingprice").equals("0") && !fragValue.get("sellingprice").equals("null"))
					{
						 // This is a string comparison, so "50" and "50.00" count as different and
						 // would show a saving of 0.
						 if(fragValue.get("sellingprice").equals(fragValue.get("mrp")))
						 {
							 txtsave.setVisibility(View.INVISIBLE);
							 rloffer.setVisibility(View.INVISIBLE);
						 }
						 
						 else
						 {
							 rloffer.setVisibility(View.VISIBLE);
							 // The saving is truncated to whole rupees: MRP "49.99" and selling
							 // "45.5" give 4.49, shown as "You save ₹ 4".
							 int save=(int) (Double.parseDouble(fragValue.get("mrp"))-Double.parseDouble(fragValue.get("sellingprice")));
							 txtsave.setText("You save ₹ "+String.valueOf(save)+"");
							 txtsave.setVisibility(View.VISIBLE);
						 }
						 
						 String actual=fragValue.get("mrp");
						 String seling=fragValue.get("sellingprice");
						 
							
						 
						 
							txtpriceactual.setText("₹ "+actual);
							txtrupeevalue.setText("₹ "+seling);
					 }
					 else
					 {
						 rloffer.setVisibility(View.INVISIBLE);
						 txtsave.setVisibility(View.INVISIBLE);
						 txtpriceactual.setText("₹ "+fragValue.get("mrp"));
						 txtrupeevalue.setText("₹ "+fragValue.get("mrp"));
						
					 }
					// Both listeners keep the inflated root so they can find the quantity, total
					// and control views at click time.
					btnminus.setOnClickListener(new btnMinus(vi,0));
					btnplus.setOnClickListener(new btnPlus(vi, 0));
					 ImageLoader.getInstance().displayImage(fragValue.get("imageurl"), imgproduct, options);
			 }
			 else
			 {
				 rlerror.setVisibility(View.VISIBLE);
			 }
		return vi;
	}
	/**
	 * Rounds half up to two decimals and drops a trailing ".0": 45×3 gives "135", 45.5×3 gives
	 * "136.5", and 0.1×3 (0.30000000000000004) becomes 30/100.0 and prints "0.3".
	 */
	private String formatTotal(double amount) {
		double rounded=Math.round(amount*100)/100.0;
		return rounded==(long)rounded ? String.valueOf((long)rounded) : String.valueOf(rounded);
	}
	/**
	 * Lowers the quantity by one and syncs the cart row: it deletes the row at zero and otherwise
	 * inserts or updates it.
	 */
	private class btnMinus implements View.OnClickListener {
		View cview;
		int pos;
		public btnMinus(View cview,int position) {
			this.cview=cview;
			pos=position;
			dbshiv=new DatabaseHandlershivgrocery(getActivity());
		}

		@Override
		public void onClick(View v) {
			HashMap<String, String> fragValue = new HashMap<String, String>();
			// The product is re-read on every click; get(0) throws if the row is no longer in the
			// database.
			fragValue=dbshiv.getItembyid(Helper.Selectedproductid).get(0);
		TextView txtqty=(TextView)cview.findViewById(R.id.txtqty);
		RelativeLayout layout=(RelativeLayout)cview.findViewById(R.id.rlbttoncart);
		RelativeLayout rlplusminus=(RelativeLayout)cview.findViewById(R.id.rlplusminus);
	String strqty=txtqty.getText().toString();
			// The displayed text is the quantity source, so it must hold a whole number.
			int qtyint=Integer.parseInt(strqty);
			// At 0 nothing is decremented or written; only the controls' visibility and the free
			// message are refreshed.
			if(qtyint>0)
			{
				
				qtyint--;
				txtqty.setText(String.valueOf(qtyint));
				if(qtyint>0)
				{
					rlplusminus.setVisibility(View.VISIBLE);
				}
				else
				{
					rlplusminus.setVisibility(View.GONE);
				}
				
				String payableprice;
				// Same fallback as onCreateView: an absent selling price means the MRP is charged,
				// and the total is recomputed from it.
				if(fragValue.get("sellingprice").equals("") || fragValue.get("sellingprice").equals("0")||fragValue.get("sellingprice").equals("null"))
				{
					payableprice=fragValue.get("mrp");
					
				}
				else
				{
					payableprice=fragValue.get("sellingprice");
				}
				
				
				((TextView)cview.findViewById(R.id.txttotalprice)).setText(" Total : ₹ "+formatTotal(Double.parseDouble(payableprice)*qtyint)+"");
				// Reaching zero removes the cart row when one exists; the label is reset to "0"
				// either way.
				if(qtyint<=0)
				{
					if(dbshiv.CheckExistitemCart(fragValue.get("item_id"))==0)
					{
						txtqty.setText("0");
					}
					else
					{
						dbshiv.DeleteOneCartgrocery(fragValue.get("item_id"));
						txtqty.setText("0");
					}
				}
				else
				{
					// A positive quantity with no cart row inserts a full row; an existing row
					// only gets its quantity, prices and unit updated.
					if(dbshiv.CheckExistitemCart(fragValue.get("item_id"))==0)
					{
						
						
					dbshiv.InsertItemCartgrocery(fragValue.get("item_id"), fragValue.get("item_name"), fragValue.get("section_id"), fragValue.get("category_id"), fragValue.get("imageurl"), fragValue.get("mrp") ,  fragValue.get("sellingprice"), String.valueOf(qtyint), payableprice,fragValue.get("qtyunit"));	
					}
					else
					{
						dbshiv.updatCart(fragValue.get("item_id"), fragValue.get("mrp") ,  fragValue.get("sellingprice"), String.valueOf(qtyint), payableprice,fragValue.get("qtyunit"));
						txtqty.setText(String.valueOf(qtyint));
					}
				}
				// The unbraced null check guards only the if/else that follows it.
				if(MainActivityShivpcheck.txtfreemsg!=null)
				if(dbshiv.getTotalItemCount().equals("0"))
				{
					MainActivityShivpcheck.txtfreemsg.setVisibility(View.GONE);
				}
				else
				{
					MainActivityShivpcheck.txtfreemsg.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if(qtyint>0)
				{
					rlplusminus.setVisibility(View.VISIBLE);
				}
				else
				{
					rlplusminus.setVisibility(View.GONE);
				}
				if(MainActivityShivpcheck.txtfreemsg!=null)
				if(dbshiv.getTotalItemCount().equals("0"))
				{
					MainActivityShivpcheck.txtfreemsg.setVisibility(View.GONE);
				}
				else
				{
					MainActivityShivpcheck.txtfreemsg.setVisibility(View.VISIBLE);
				}
			}
			// Every path refreshes the host's count; the section screen's static views are null when no
			// section screen was opened (a product picked by search from the grocery home).
			MainActivityRestaurants.btncartcount.setText(dbshiv.getTotalItemCount());
			// The section screen's count, total and free message are refreshed only when its
			// static views exist.
			if(MainActivityShivpcheck.txtfreemsg==null) return;
			MainActivityShivpcheck.btncartcount.setText(dbshiv.getTotalItemCount());
			MainActivityShivpcheck.txttotalamount.setText(" ₹ "+dbshiv.getTotalAmountgrocery());
			if(dbshiv.getTotalItemCount().equals("0"))
			{
				MainActivityShivpcheck.txtfreemsg.setVisibility(View.VISIBLE);
			}
			else
			{
				MainActivityShivpcheck.txtfreemsg.setVisibility(View.GONE);
			}
			
		}
		
	}
	/**
	 * Raises the quantity by one, up to 10, and inserts or updates the cart row.
	 */
	private class btnPlus implements View.OnClickListener {
		View cview;
		int pos;
		public btnPlus(View cview,int position) {
			this.cview=cview;
			pos=position;
			dbshiv=new DatabaseHandlershivgrocery(getActivity());
		}

		@Override
		public void onClick(View v) {
			HashMap<String, String> fragValue = new HashMap<String, String>();
			fragValue=dbshiv.getItembyid(Helper.Selectedproductid).get(0);
		TextView txtqty=(TextView)cview.findViewById(R.id.txtqty);
		RelativeLayout layout=(RelativeLayout)cview.findViewById(R.id.rlbttoncart);
		RelativeLayout rlplusminus=(RelativeLayout)cview.findViewById(R.id.rlplusminus);
		TextView view=(TextView)cview.findViewById(R.id.txttotalprice);
	String strqty=txtqty.getText().toString();
			int qtyint=Integer.parseInt(strqty);
			
				qtyint++;
				
				// Cap of 10 per item: at "10" a click gives 11, so only the alert shows, and the
				// label, cart row and total stay unchanged.
				if(qtyint>10)
				{
					Helper.customalerterror("You can add 10 maximum quantities for each item", getActivity());
				}
				else
				{
					txtqty.setText(String.valueOf(qtyint));
					if(qtyint>0)
					{
						rlplusminus.setVisibility(View.VISIBLE);
					}
					else
					{
						rlplusminus.setVisibility(View.GONE);
					}
					
					String payableprice;
					if(fragValue.get("sellingprice").equals("") || fragValue.get("sellingprice").equals("0")||fragValue.get("sellingprice").equals("null"))
					{
						payableprice=fragValue.get("mrp");
						
					}
					else
					{
						payableprice=fragValue.get("sellingprice");
					}
					// The row is inserted on the first add and updated after that, so each item
					// has a single cart row.
					if(dbshiv.CheckExistitemCart(fragValue.get("item_id"))==0)
					{
						
						
					dbshiv.InsertItemCartgrocery(fragValue.get("item_id"), fragValue.get("item_name"), fragValue.get("section_id"), fragValue.get("category_id"), fragValue.get("imageurl"), fragValue.get("mrp") ,  fragValue.get("sellingprice"), String.valueOf(qtyint), payableprice,fragValue.get("qtyunit"));	
					}
					else
					{
						dbshiv.updatCart(fragValue.get("item_id"), fragValue.get("mrp") ,  fragValue.get("sellingprice"), String.valueOf(qtyint), payableprice,fragValue.get("qtyunit"));
					}
					
					view.setText(" Total : ₹ "+formatTotal(Double.parseDouble(payableprice)*qtyint)+"");
					// The restaurant screen's count is refreshed only when the quantity changed.
					MainActivityRestaurants.btncartcount.setText(dbshiv.getTotalItemCount());
					if(MainActivityShivpcheck.txtfreemsg!=null)
					if(dbshiv.getTotalItemCount().equals("0"))
					{
						MainActivityShivpcheck.txtfreemsg.setVisibility(View.GONE);
					}
					else
					{
						MainActivityShivpcheck.txtfreemsg.setVisibility(View.VISIBLE);
					}
				}
			// Runs after the alert path as well, so the section screen totals are refreshed even
			// when nothing was added.
			if(MainActivityShivpcheck.txtfreemsg==null) return;
			MainActivityShivpcheck.btncartcount.setText(dbshiv.getTotalItemCount());
			MainActivityShivpcheck.txttotalamount.setText(" ₹ "+dbshiv.getTotalAmountgrocery());
			if(dbshiv.getTotalItemCount().equals("0"))
			{
				MainActivityShivpcheck.txtfreemsg.setVisibility(View.VISIBLE);
			}
			else
			{
				MainActivityShivpcheck.txtfreemsg.setVisibility(View.GONE);
			}
			
		}
		
	}
	
}
