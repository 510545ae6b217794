/*
 * Binds a list of grocery items, each a string map, to rows that show the item's name, unit,
 * price, any saving and a cart quantity read from DatabaseHandlershivgrocery. The plus and minus
 * listeners read the quantity from the row's own text, change it, and insert, update or delete the
 * item's cart row. They then refresh the cart-count, cart-total and free-message views, which are
 * held as static fields on MainActivityRestaurants and MainActivityShivpcheck. Tapping the unit or
 * the spinner icon opens a dialog built from the item's qtylist JSON, and picking an option copies
 * its unit and prices into the row and the cart. The row maps in data are changed in place, so a
 * picked option or a cart's stored prices stay in effect for later redraws and clicks.
 */
package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Adaptergroceriesproductlist extends BaseAdapter{

	
    ProfileSessionManager profsession;
    
    /**
     * Layout resource inflated for every row; it must contain every id looked up in getCustomView
     * and customalertqty, such as txtqty, rlbttoncart, rlplusminus and imgspin.
     */
    private int m_nlayoutID=0;
    /**
     * Row maps keyed by item_id, item_name, qtyunit, sellingprice, mrp, imageurl, qtylist and
     * others; entries are overwritten in place when the cart or a picked option supplies a
     * different unit and prices.
     */
    private ArrayList<HashMap<String, String>> data;
	ImageLoader imageloader;
	/**
	 * Cart store used by every row and by the dialog; each btnMinus and btnPlus constructor
	 * replaces it, so all cart calls go through the handler built last.
	 */
	DatabaseHandlershivgrocery dbshiv;
	TextView txtsave;
    DisplayImageOptions options;
	private Activity activity;
	/**
	 * Static, so every adapter instance shares one inflater and each new adapter replaces it with
	 * one from its own activity.
	 */
	private static LayoutInflater inflater = null;
	

	
	public Adaptergroceriesproductlist(Activity a, ArrayList<HashMap<String, String>> d, int nlayoutID) {
		
		activity=a;
		data=d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     	profsession=new ProfileSessionManager(activity);
		m_nlayoutID=nlayoutID;
		
		dbshiv=new DatabaseHandlershivgrocery(activity);
		// Sets up the image loader singleton with default settings from this activity before any
		// row asks it to display an image.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
		// Every product image shows the empty_photo drawable while loading, for an empty URL and
		// on failure, is cached in memory and on disk, and is decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.empty_photo)
			.showImageForEmptyUri(R.drawable.empty_photo)
			.showImageOnFail(R.drawable.empty_photo)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(0))
			.build();
	     
	}



	/**
	 * Drop-down rows use the same layout and binding as normal rows.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
	    return getCustomView(position, convertView, parent);
	}


	public View getView(int position, View convertView, ViewGroup parent) {

		  return getCustomView(position, convertView, parent); 
	}

	// This funtion called for each row ( Called data.size() times )
	public View getCustomView(final int position, View convertView, ViewGroup parent) {

	    View vi = convertView;
		
		
		// A recycled row keeps its old texts, visibility and listeners until the code below
		// overwrites them; inflating with a null parent means the root's layout params from the
		// XML are not applied.
		if(convertView==null)
			vi = inflater.inflate(m_nlayoutID, null);
		TextView txtproductname = (TextView)vi.findViewById(R.id.txtname); 
		final TextView txttotalprice = (TextView)vi.findViewById(R.id.txttotalprice);
		TextView txtrupeevalue = (TextView)vi.findViewById(R.id.txtrupeevalue); 
		TextView txtpriceactual = (TextView)vi.findViewById(R.id.txtpriceactual);
		ImageView imgproduct = (ImageView)vi.findViewById(R.id.imgproduct);
		TextView txtunit = (TextView)vi.findViewById(R.id.txtunit);
		RelativeLayout rlbttoncart = (RelativeLayout)vi.findViewById(R.id.rlbttoncart);
		RelativeLayout rlplusminus = (RelativeLayout)vi.findViewById(R.id.rlplusminus);
		final TextView txtqty = (TextView)vi.findViewById(R.id.txtqty);
		TextView txtsave = (TextView)vi.findViewById(R.id.txtsave);
		ImageView btnminus = (ImageView)vi.findViewById(R.id.btnminus);
		ImageView btnplus = (ImageView)vi.findViewById(R.id.btnplus);
		final RelativeLayout rloffer=(RelativeLayout)vi.findViewById(R.id.rloffer);
	    final RelativeLayout rlspin = (RelativeLayout) vi.findViewById(R.id.rlspin);
        ImageView imgspin = (ImageView) vi.findViewById(R.id.imgspin);
		HashMap<String, String> fragValue = new HashMap<String, String>();
		
		// fragValue is the same map object held in data, so the puts below change the list entry
		// itself, not a copy.
		fragValue = data.get(position);
		txtproductname.setText(fragValue.get("item_name"));
		
		// The spinner drawables appear only when the item offers more than one quantity option; a
		// single option or a qtylist that fails to parse gets transparent drawables instead.
		if (fragValue.containsKey("qtylist"))
        {
            try {
                JSONArray jarrqtylist = new JSONArray(fragValue.get("qtylist"));
                if (jarrqtylist.length() > 1) {
                    rlspin.setBackgroundResource(R.drawable.spinshiv);
                    imgspin.setBackgroundResource(R.drawable.ic_spin3);
                } else {
                    rlspin.setBackgroundResource(R.drawable.ic_spinnertransparent);
                    imgspin.setBackgroundResource(R.drawable.ic_spinnertransparent);
                }
            }
            catch (Exception ex)
            {
                rlspin.setBackgroundResource(R.drawable.ic_spinnertransparent);
                imgspin.setBackgroundResource(R.drawable.ic_spinnertransparent);
            }
        }

		// A result of 0 is treated as not in the cart: the row shows the list price, a zero total
		// and the add-to-cart button instead of the plus/minus controls.
		if (dbshiv.CheckExistitemCart (fragValue.get("item_id")) == 0) {
			txtunit.setText (fragValue.get("qtyunit"));
			txtrupeevalue.setText (fragValue.get("sellingprice"));
			txttotalprice.setText ("Total : ₹ 0");
			txtqty.setText ("0");

			rlbttoncart.setVisibility (View.VISIBLE);
			rlplusminus.setVisibility (View.GONE);
		} else {
			// The cart row's unit and prices replace the list's, so an item added under another
			// quantity option is shown as that option here and in later clicks.
			ArrayList<HashMap<String, String>> cartmap = dbshiv.getItemCartgrocerybyid (fragValue.get("item_id"));
			if (cartmap.size () > 0) {
				fragValue.put ("qtyunit", cartmap.get (0).get ("qtyunit"));
				fragValue.put ("sellingprice", cartmap.get (0).get ("sellingprice"));
				fragValue.put ("mrp", cartmap.get (0).get ("mrp"));
				fragValue.put ("qty", cartmap.get (0).get ("qty"));
			}

			txtunit.setText (fragValue.get("qtyunit"));
			txtrupeevalue.setText (fragValue.get("sellingprice"));

			// The quantity comes from the cart store rather than from the qty value just copied
			// into the map.
			int qty = Integer.parseInt (dbshiv.getItemQtybyIdgrocery (fragValue.get("item_id")));
			BigDecimal Totalamount = BigDecimal.ZERO;
			// This uses the same no-offer rule as below, so the total falls back to mrp. Prices may
			// carry paise; e.g. sellingprice "45" with 3 in the cart gives "Total : ₹ 135".
			if (!fragValue.get("sellingprice").equals ("") && !fragValue.get("sellingprice").equals ("0") && !fragValue.get("sellingprice").equals ("null")) {
				Totalamount = new BigDecimal(fragValue.get("sellingprice")).multiply(new BigDecimal(qty));
			} else {
				Totalamount = new BigDecimal(fragValue.get("mrp")).multiply(new BigDecimal(qty));
			}

			// stripTrailingZeros with toPlainString prints 45.50 × 2 as 91, and 100 × 2, which
			// strips to 2E+2, as 200.
			txttotalprice.setText (" Total : ₹ " + Totalamount.stripTrailingZeros().toPlainString());

			// This text is what btnMinus, btnPlus and the dialog later parse as the current
			// quantity.
			txtqty.setText (dbshiv.getItemQtybyIdgrocery (fragValue.get("item_id")));

			rlbttoncart.setVisibility (View.GONE);
			rlplusminus.setVisibility (View.VISIBLE);
		}

		// A sellingprice of "", "0" or "null" means there is no offer: mrp fills both price views
		// and the offer badge and saving text are hidden.
		if(fragValue.get("sellingprice").equals("") || fragValue.get("sellingprice").equals("0") || fragValue.get("sellingprice").equals("null"))
		{
			
			rloffer.setVisibility(View.INVISIBLE);
			txtsave.setVisibility(View.INVISIBLE );
		    txtpriceactual.setText("₹ "+fragValue.get("mrp"));
			txtrupeevalue.setText("₹ "+fragValue.get("mrp"));
		}
		else
		{if (fragValue.get("sellingprice").equals(fragValue.get("mrp"))) {
			// Identical price strings count as no discount, so the offer badge and saving text are
			// hidden.
			txtsave.setVisibility(View.INVISIBLE);
			rloffer.setVisibility(View.INVISIBLE);
			
		} else {
			 rloffer.setVisibility(View.VISIBLE);
			 // The int cast truncates toward zero: mrp "99.5" and sellingprice "90" give 9.5,
			 // shown as "You save ₹ 9".
			 int save = (int) (Double.parseDouble(fragValue.get("mrp")) -Double.parseDouble( fragValue.get("sellingprice")));
				
			 txtsave.setText("You save ₹ " + String.valueOf(save));
			 txtsave.setVisibility(View.VISIBLE);
		}
        String actual;
        String seling;
        actual=fragValue.get("mrp");
        seling=fragValue.get("sellingprice");
        // These texts replace the unprefixed sellingprice set in the cart branch above.
        txtpriceactual.setText("₹ "+actual);
        txtrupeevalue.setText("₹ "+ seling);
		}
		// The listeners are rebuilt on every bind with this row's view and position, so a recycled
		// row acts on the item it now shows.
		btnminus.setOnClickListener(new btnMinus(vi, position));
		btnplus.setOnClickListener(new btnPlus(vi, position));
		
		
		
		 // getInstance is static, so this reaches the loader set up in the constructor whatever
		 // the field holds.
		 imageloader.getInstance().displayImage(fragValue.get("imageurl"), imgproduct, options); 
		 // Tapping the button or anywhere on the row only swaps in the plus/minus controls;
		 // nothing is written to the cart until plus is pressed.
		 rlbttoncart.setOnClickListener(new  btnaddtocartclick(vi, position));
		 vi.setOnClickListener(new  btnaddtocartclick(vi, position));
		 // The unit text and the spinner icon both open the quantity dialog for this row.
		 txtunit.setOnClickListener(new btnSpinner(vi, position));
		 imgspin.setOnClickListener(new  btnSpinner(vi, position));
		
		return vi;
	}



	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Both getItem and getItemId return the position, so callers get an index rather than the row
	 * map.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	 /**
	  * Lowers the row's quantity by one and mirrors it in the cart: at zero the cart row is
	  * deleted, above zero it is inserted or updated at the payable price.
	  */
	 private class btnMinus implements OnClickListener {

			View cview;
			int pos;

			public btnMinus(View view, int position) {
				this.cview = view;
				pos = position;
				// Replaces the adapter-wide dbshiv, which every later cart call in this adapter
				// then uses.
				dbshiv=new DatabaseHandlershivgrocery(activity);
			}

			@Override
			public void onClick(View v) {
				HashMap<String, String> fragValue = new HashMap<String, String>();
				 fragValue = data.get(pos);
				 TextView txtqty = (TextView) cview.findViewById(R.id.txtqty);
				 RelativeLayout rlbttoncart = (RelativeLayout) cview.findViewById(R.id.rlbttoncart);
			     RelativeLayout rlplusminus = (RelativeLayout) cview.findViewById(R.id.rlplusminus);
			     TextView txttotalprice = (TextView) cview.findViewById(R.id.txttotalprice);
				 // The current quantity is read from the row's text, not from the cart store.
				 String strqty=txtqty.getText().toString();
				 int qtyint=Integer.parseInt(strqty);
				 // Example: text "3" with sellingprice "45" becomes 2, the total reads "Total : ₹
				 // 90", and the cart row is updated to quantity 2 at payable price 45.
				 if(qtyint>0)
				 {
					 qtyint=qtyint-1;
					 txtqty.setText(String.valueOf(qtyint));
					 if(qtyint>0)
					 	{
						    rlbttoncart.setVisibility(View.GONE);
						    rlplusminus.setVisibility(View.VISIBLE);
					 	}
					 else
					 {
						 rlbttoncart.setVisibility(View.VISIBLE);
						 rlplusminus.setVisibility(View.GONE);
					 }
					 
					 String payableprice="";
					 // The payable price is sellingprice unless that is "", "0" or "null", in
					 // which case mrp is used; the same value is stored in the cart.
					 if(!fragValue.get("sellingprice").equals("") && !fragValue.get("sellingprice").equals("0") && !fragValue.get("sellingprice").equals("null"))
						{
							payableprice=  fragValue.get("sellingprice");
						}
						else
						{
							payableprice=fragValue.get("mrp");
						}
					 txttotalprice.setText(" Total : ₹ " + new BigDecimal(payableprice).multiply(new BigDecimal(qtyint)).stripTrailingZeros().toPlainString());
					 // At zero the cart row is deleted if present, and the text reads "0" either
					 // way.
					 if(qtyint<=0)
					 {
						 
							if (dbshiv.CheckExistitemCart (fragValue.get("item_id")) == 0) {
								txtqty.setText("0");
							} 
							else
							{
								dbshiv.DeleteOneCartgrocery (fragValue.get("item_id"));
								txtqty.setText("0");
							}
						
					 }
					else
					{
					
					
					// An item not yet in the cart is inserted with the lowered count; otherwise
					// its row gets the new count and current unit and prices.
					if (dbshiv.CheckExistitemCart (fragValue.get("item_id")) == 0) {
						
						
						dbshiv.InsertItemCartgrocery (fragValue.get("item_id"), fragValue.get("item_name"),fragValue.get("section_id"), fragValue.get("category_id"), fragValue.get("imageurl"), fragValue.get("mrp"), fragValue.get("sellingprice"), String.valueOf (qtyint), payableprice ,fragValue.get("qtyunit"));
						
					} 
					else
					{
						dbshiv.updatCart (fragValue.get("item_id"),  fragValue.get("mrp"), fragValue.get("sellingprice"), String.valueOf (qtyint), payableprice,fragValue.get("qtyunit"));
						txtqty.setText(String.valueOf(qtyint));
					}
					}
					
					 if(dbshiv.getTotalItemCount().equals("0"))
					 {
						 MainActivityShivpcheck.txtfreemsg.setVisibility(View.GONE);
			      		}
			      		else
			      		{
			      			MainActivityShivpcheck.txtfreemsg.setVisibility(View.VISIBLE);
			      		}
					  Toast.makeText (activity, "Quantity has been removed from cart", Toast.LENGTH_SHORT).show ();
				 }
				 else
				 {
					 // The shown quantity was already zero or below: only the controls and the
					 // free message are refreshed; qtyint is at most zero here, so the add-to-cart
					 // button is the one shown.
					 if(qtyint>0)
						 {
							rlbttoncart.setVisibility(View.GONE);
							rlplusminus.setVisibility(View.VISIBLE);
						}
					else
					{
						 rlbttoncart.setVisibility(View.VISIBLE);
						 rlplusminus.setVisibility(View.GONE);
					 }
					 if(dbshiv.getTotalItemCount().equals("0"))
					 {
						 MainActivityShivpcheck.txtfreemsg.setVisibility(View.GONE);
			      		}
			      		else
			      		{
			      			MainActivityShivpcheck.txtfreemsg.setVisibility(View.VISIBLE);
			      		}
				 }
				
				
				// Both activities' cart badges and the cart total are read again from the store
				// after every press, including one that changed nothing.
				MainActivityRestaurants.btncartcount.setText(dbshiv.getTotalItemCount());
				MainActivityShivpcheck.btncartcount.setText(dbshiv.getTotalItemCount());
				MainActivityShivpcheck.txttotalamount.setText("Cart Total  ₹ " + dbshiv.getTotalAmountgrocery());
				 // This check runs after the earlier ones in the same click, so its rule is the
				 // one that stays: the free message is visible only while the cart is empty.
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
    * Raises the row's quantity by one, up to ten, and inserts or updates the cart row at the
    * payable price.
    */
   private class btnPlus implements OnClickListener {

	   View cview;
	   int pos;

		public btnPlus(View view, int position) {
			this.cview = view;
			pos = position;
			// Replaces the adapter-wide dbshiv, as btnMinus does.
			dbshiv=new DatabaseHandlershivgrocery(activity);
		}

		@Override
		public void onClick(View v) {
			HashMap<String, String> fragValue = new HashMap<String, String>();
			 fragValue = data.get(pos);
			 TextView txtqty = (TextView) cview.findViewById(R.id.txtqty);
			 RelativeLayout rlbttoncart = (RelativeLayout) cview.findViewById(R.id.rlbttoncart);
		     RelativeLayout rlplusminus = (RelativeLayout) cview.findViewById(R.id.rlplusminus);
		     TextView txttotalprice = (TextView) cview.findViewById(R.id.txttotalprice);
			 String strqty=txtqty.getText().toString();
			 
			 
			 
			 int qtyint=Integer.parseInt(strqty);
			 qtyint=qtyint+1;
			 // Ten per item is the ceiling: at "10" a press computes 11, shows the error and
			 // leaves the row text and the cart unchanged.
			 if (qtyint > 10)
			 {
				 Helper.customalerterror("You can add 10 maximum quantities for each item",activity);
			 }
			 else {
				 txtqty.setText(String.valueOf(qtyint));
				 if (qtyint > 0)
				 {
					 rlbttoncart.setVisibility(View.GONE);
					 rlplusminus.setVisibility(View.VISIBLE);
				 } else {
					 rlbttoncart.setVisibility(View.VISIBLE);
					 rlplusminus.setVisibility(View.GONE);
				 }

				 String payableprice = "";
				 if(!fragValue.get("sellingprice").equals("") && !fragValue.get("sellingprice").equals("0") && !fragValue.get("sellingprice").equals("null"))
				 {
					 payableprice=  fragValue.get("sellingprice");
				 }
				 else
				 {
					 payableprice=fragValue.get("mrp");
				 }
				 // Example: text "1" with sellingprice "" and mrp "60" becomes 2, and the total
				 // reads "Total : ₹ 120" at the mrp fallback.
				 txttotalprice.setText(" Total : ₹ " + new BigDecimal(payableprice).multiply(new BigDecimal(qtyint)).stripTrailingZeros().toPlainString());


				 // The first press on an item not yet in the cart inserts it; later presses update
				 // the stored count, unit and prices.
				 if (dbshiv.CheckExistitemCart (fragValue.get("item_id")) == 0) {
					 dbshiv.InsertItemCartgrocery (fragValue.get("item_id"), fragValue.get("item_name"), fragValue.get("section_id"), fragValue.get("category_id"), fragValue.get("imageurl"), fragValue.get("mrp"), fragValue.get("sellingprice"), String.valueOf (qtyint), payableprice,fragValue.get("qtyunit"));
				 } else {
					 dbshiv.updatCart (fragValue.get("item_id"), fragValue.get("mrp"), fragValue.get("sellingprice"), String.valueOf (qtyint), payableprice,fragValue.get("qtyunit"));
				 }


				 // Only the MainActivityRestaurants badge is refreshed inside this branch; the
				 // MainActivityShivpcheck badge and total below are refreshed even when the limit
				 // was hit.
				 MainActivityRestaurants.btncartcount.setText(dbshiv.getTotalItemCount());
				 if (dbshiv.getTotalItemCount().equals ("0")) {
					 MainActivityShivpcheck.txtfreemsg.setVisibility (View.GONE);
				 } else {
					 MainActivityShivpcheck.txtfreemsg.setVisibility (View.VISIBLE);
				 }

				 Toast.makeText (activity, "Quantity has been added to cart", Toast.LENGTH_SHORT).show ();
			 }


			MainActivityShivpcheck.btncartcount.setText(dbshiv.getTotalItemCount());
			MainActivityShivpcheck.txttotalamount.setText("Cart Total ₹ "+dbshiv.getTotalAmountgrocery());

		      // As in btnMinus, this last check decides the free message: visible only when the
		      // cart count is "0".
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
	 * Only swaps the add-to-cart button for the plus/minus controls, leaving the quantity and the
	 * cart untouched.
	 */
	private class btnaddtocartclick implements OnClickListener {

		View cview;
		int pos;

		public btnaddtocartclick(View view, int position) {
			this.cview = view;
			pos = position;
		}

		@Override
		public void onClick(View v) {

			HashMap<String, String> map = new HashMap<String, String>();
			map = (HashMap<String, String>) data.get(pos);

			RelativeLayout rlbttoncart = (RelativeLayout) cview
					.findViewById(R.id.rlbttoncart);
			RelativeLayout rlplusminus = (RelativeLayout) cview
					.findViewById(R.id.rlplusminus);
			rlbttoncart.setVisibility(View.GONE);
			rlplusminus.setVisibility(View.VISIBLE);
		}

	}
    /**
     * Opens the quantity dialog for its row, passing the item's current qtyunit so the matching
     * option can be marked as selected.
     */
    private class btnSpinner implements OnClickListener {

		View cview;
		int pos;

		public btnSpinner(View view, int position) {
			this.cview = view;
			pos = position;
		}

		@Override
		public void onClick(View v) {

			HashMap<String, String> map = new HashMap<String, String>();
			map = (HashMap<String, String>) data.get(pos);

			customalertqty(cview, activity,data,pos,map.get("qtyunit"));
		}

	}

    // Shows the quantity options of an item; picking one updates the row and the cart
    public void customalertqty(View vieww,final Activity act, final ArrayList<HashMap<String, String>> data, final int position,String select) {

		// A title-less Dialog holding the item name and a list of the item's quantity options.
		final Dialog dialog = new Dialog(act);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.customalertquantity);

		TextView txtitemname=(TextView)dialog.findViewById(R.id.txtitemname);
		txtitemname.setText(data.get(position).get("item_name"));

		final ListView lstqty = (ListView)dialog.findViewById(R.id.lstqty);

		 // vi is the row the dialog was opened from; its views are the ones updated when an option
		 // is picked.
		 final View vi=vieww;


		TextView txtname = (TextView)vi.findViewById(R.id.txtname);
		final TextView txttotalprice = (TextView)vi.findViewById(R.id.txttotalprice);
		TextView txtrupeevalue = (TextView)vi.findViewById(R.id.txtrupeevalue);
		TextView txtpriceactual = (TextView)vi.findViewById(R.id.txtpriceactual);
		ImageView imgproduct = (ImageView)vi.findViewById(R.id.imgproduct);
		TextView txtunit = (TextView)vi.findViewById(R.id.txtunit);
		RelativeLayout rlbttoncart = (RelativeLayout)vi.findViewById(R.id.rlbttoncart);
		RelativeLayout rlplusminus = (RelativeLayout)vi.findViewById(R.id.rlplusminus);
		final TextView txtqty = (TextView)vi.findViewById(R.id.txtqty);
		TextView txtsave = (TextView)vi.findViewById(R.id.txtsave);
		ImageView btnminus = (ImageView)vi.findViewById(R.id.btnminus);
		ImageView imgspin =(ImageView)vi.findViewById(R.id.imgspin);
		ImageView btnplus = (ImageView)vi.findViewById(R.id.btnplus);
		RelativeLayout rloffer=(RelativeLayout)vi.findViewById(R.id.rloffer);

		// Fresh listeners for the row; building them also replaces dbshiv.
		btnminus.setOnClickListener(new btnMinus(vi, position));
		btnplus.setOnClickListener(new btnPlus(vi, position));



		final HashMap<String, String> fragValue;

		fragValue = data.get(position);


		imageloader.getInstance().displayImage(fragValue.get("imageurl"), imgproduct, options);
		rlbttoncart.setOnClickListener(new  btnaddtocartclick(vi, position));
		vi.setOnClickListener(new  btnaddtocartclick(vi, position));

		String strqty = txtqty.getText().toString();
		// The row's quantity is read once, when the dialog opens, and that count is written to the
		// cart for whichever option is picked.
		final  int qtyint = Integer.parseInt(strqty);

		final ArrayList<HashMap<String, String>> arrqtylist = new ArrayList<>();

		// Each option's "quantity" becomes qtyunit and its "qty_id" becomes Key_qty_id. A parse
		// error ends the loop and shows an alert, leaving only the options read so far, possibly none.
		try {
			JSONArray jarrqtylist = new JSONArray(fragValue.get("qtylist"));
			for (int i = 0; i < jarrqtylist.length(); i++) {

				JSONObject jobqty = jarrqtylist.getJSONObject(i);
				HashMap<String, String> mapq = new HashMap<String, String>();
				mapq.put("sellingprice",jobqty.getString("sellingprice"));
				mapq.put("mrp",jobqty.getString("mrp"));
				mapq.put("qtyunit",jobqty.getString("quantity"));
				mapq.put("item_id",jobqty.getString("item_id"));
				mapq.put("Key_qty_id",jobqty.getString("qty_id"));
				// An option is marked selected only when its quantity string equals the row's
				// current qtyunit exactly.
				if(jobqty.getString("quantity").equals(select))
				{
					mapq.put("selectedstatus","true");
				}
				else
				{
					mapq.put("selectedstatus","false");
				}

				arrqtylist.add(mapq);

			}

        } catch (Exception e) {
			Helper.customalerterror("Unable to load all quantity options for this item", act);
			 }


		// AdapterQtyGrocery renders the parsed options with the rowsquantity layout.
		AdapterQtyGrocery adqty = new AdapterQtyGrocery(act, arrqtylist, R.layout.rowsquantity);

		lstqty.setAdapter(adqty);
		lstqty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						      @Override
			      public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
							          // position here is the tapped option's index, which hides
							          // the enclosing method's row position; the dialog is closed
							          // before the row is updated.
							          dialog.dismiss();
							          HashMap<String, String> mapqty = arrqtylist.get(position);
							          // The option's unit and prices go into the shared row map,
							          // but its item_id does not, so the cart check and update
							          // below use the listed item's id.
							          fragValue.put("qtyunit", mapqty.get("qtyunit"));
							          fragValue.put("sellingprice",mapqty.get("sellingprice"));
							          fragValue.put("mrp", mapqty.get("mrp"));
									  fragValue.put("qtyunit",mapqty.get("qtyunit"));

									  String payableprice = "";
									  if(!fragValue.get("sellingprice").equals("") && !fragValue.get("sellingprice").equals("0") && !fragValue.get("sellingprice").equals("null"))
									  {
										  payableprice=  fragValue.get("sellingprice");
									  }
									  else
									  {
										  payableprice=fragValue.get("mrp");
									  }

									  // If the item is not in the cart, the row shows a zero total
									  // and the add-to-cart button; otherwise the total is the
									  // stored quantity times the new payable price.
									  if (dbshiv.CheckExistitemCart(fragValue.get("item_id")) == 0) {
								          txttotalprice.setText("Total : ₹ 0");
								          txtqty.setText("0");

								          rlbttoncart.setVisibility(View.VISIBLE);
								          rlplusminus.setVisibility(View.GONE);
								      } else {

								          int qty = Integer.parseInt(dbshiv.getItemQtybyIdgrocery(fragValue.get("item_id")));
								          BigDecimal Totalamount = BigDecimal.ZERO;
								          if (!fragValue.get("sellingprice").equals("") && !fragValue.get("sellingprice").equals("0") && !fragValue.get("sellingprice").equals("null")) {
								              Totalamount = new BigDecimal(fragValue.get("sellingprice")).multiply(new BigDecimal(qty));
								          } else {
								              Totalamount = new BigDecimal(fragValue.get("mrp")).multiply(new BigDecimal(qty));
								          }

								          txttotalprice.setText(" Total : ₹ " + Totalamount.stripTrailingZeros().toPlainString());

								          txtqty.setText(dbshiv.getItemQtybyIdgrocery(fragValue.get("item_id")));

								          rlbttoncart.setVisibility(View.GONE);
								          rlplusminus.setVisibility(View.VISIBLE);
								      }


								      // Same offer, saving and price-text rules as in
								      // getCustomView, applied to the picked option's prices.
								      if(!fragValue.get("sellingprice").equals("") && !fragValue.get("sellingprice").equals("0") && !fragValue.get("sellingprice").equals("null"))
								      {
									      if (fragValue.get("sellingprice").equals(fragValue.get("mrp"))) {
										      txtsave.setVisibility(View.INVISIBLE);
										      rloffer.setVisibility(View.INVISIBLE);

									      } else {
										      rloffer.setVisibility(View.VISIBLE);
										      int save = (int) (Double.parseDouble(fragValue.get("mrp")) -Double.parseDouble( fragValue.get("sellingprice")));

										      txtsave.setText("You save ₹ " + String.valueOf(save));
										      txtsave.setVisibility(View.VISIBLE);
									      }
									      String actual;
									      String seling;
									      actual=fragValue.get("mrp");
									      seling=fragValue.get("sellingprice");
									      txtpriceactual.setText("₹ "+actual);
									      txtrupeevalue.setText("₹ "+ seling);
								      }
								      else
								      {
										  rloffer.setVisibility(View.INVISIBLE);
										  txtsave.setVisibility(View.INVISIBLE );
										  txtpriceactual.setText("₹ "+fragValue.get("mrp"));
										  txtrupeevalue.setText("₹ "+fragValue.get("mrp"));
									  }
									      // The cart row for item_id gets the picked unit and
									      // prices, with the quantity captured when the dialog
									      // opened.
									      dbshiv.updatCart (fragValue.get("item_id"),  fragValue.get("mrp"), fragValue.get("sellingprice"), String.valueOf (qtyint), payableprice,fragValue.get("qtyunit"));
									      txtunit.setText(fragValue.get("qtyunit"));

									      // Badges, cart total and free message are refreshed as
									      // after a plus or minus press, with the message visible
									      // only when the cart is empty.
									      MainActivityRestaurants.btncartcount.setText (dbshiv.getTotalItemCount ());
									      MainActivityShivpcheck.btncartcount.setText (dbshiv.getTotalItemCount ());
									      MainActivityShivpcheck.txttotalamount.setText ("Cart Total  ₹ " + dbshiv.getTotalAmountgrocery ());

									      if(dbshiv.getTotalItemCount().equals("0"))
									      {
										      MainActivityShivpcheck.txtfreemsg.setVisibility(View.VISIBLE);
									      }
									      else
									      {
										      MainActivityShivpcheck.txtfreemsg.setVisibility(View.GONE);
									      }
						      }
					      });

		// The dialog is shown only after the list and its click handler are in place.
		dialog.show();
	}
}
