/*
 * Shows promo offers in a list, marking each row Applicable or Not Applicable by comparing its
 * minimum order with the cart total held in the local database, with a details section that each
 * row can expand or collapse. Tapping the copy button on an Applicable row puts the code into the
 * promo field of the hosting screen, stores it in selectedpromocode and sends a GET request to
 * check the code. On a success status, each returned entry is checked again by category and
 * minimum order. An accepted entry has its fields saved to shared preferences and updates static
 * views on Activitybillingdetailsrest2. selectedpromocode must be set before
 * makeJsonObjgetpromocode runs, because that method reads it when it builds the URL.
 */
package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.Activitybillingdetailsrest2;
import com.valvotra.mrdewsis.activity.CustomProgressDialog;
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.activity.ImageLoaderisoft;
import com.valvotra.mrdewsis.app.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valvotra.mrdewsis.fragments.Fragmentapplypromo;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.webserrvice.Url;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Binds one row per map in data by position; the layout passed as listRow must contain every view
 * id looked up in getCustomView, otherwise the casts and setters there fail on null.
 */
public class AdapterOffersapply  extends BaseAdapter{

	   private Activity activity;
	    /**
	     * Layout resource inflated for each row that has no recycled view to reuse.
	     */
	    private int m_nlayoutID=0;
	    /**
	     * Each map is one offer keyed by Helper constants; getCount and every click handler index
	     * into this list by row position.
	     */
	    private ArrayList<HashMap<String,String>> data;
	    private static LayoutInflater inflater=null;
	    ProfileSessionManager profsession;
	    /**
	     * dbshivrest supplies the cart total for minimum-order checks and the per-category check
	     * used when a promo is applied.
	     */
	    DatabaseHandlershiv dbshivrest,dbshiv;
	    CustomToast ct;
	    ImageLoaderisoft imagloader;
	    String strselectedcarname;
	    /**
	     * Empty until a copy button is tapped; RowClick sets it just before the request that sends
	     * it as promo_code.
	     */
	    String selectedpromocode="";
	    ImageLoader imageloader;
		DisplayImageOptions options;
		
	    /**
	     * listRow is a layout resource id; the activity is kept to inflate rows, show toasts and
	     * alerts, and decide which screen's promo field to fill.
	     */
	    public AdapterOffersapply(Activity a,ArrayList<HashMap<String,String>> items, int listRow) {
	        activity = a;
	        data=items;
	        ct=new CustomToast(activity);
	        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	       
	        profsession=new ProfileSessionManager(activity);
	        m_nlayoutID = listRow;
	        dbshivrest=new DatabaseHandlershiv(activity);
	        dbshiv=new DatabaseHandlershiv(activity);
	        imagloader=new ImageLoaderisoft(activity);
	        // The shared image loader must be initialised before getCustomView calls displayImage
	        // on the same singleton.
	        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));


			// The loading drawable is shown while an image loads and when the URL is empty, and
			// the error drawable on failure. RGB_565 uses two bytes per pixel instead of four. A
			// corner radius of 0 leaves the images square.
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loadingp)
					.showImageForEmptyUri(R.drawable.ic_loadingp)
					.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new RoundedBitmapDisplayer(0)).build();
	    }
	 
	    
	    /**
	     * Drop-down rows and list rows are built by the same method, so a spinner shows the same
	     * row layout.
	     */
	    @Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent)
	    {
	            return getCustomView(position, convertView, parent);
	    }
	     
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent)
	    {
	            return getCustomView(position, convertView, parent);
	    }
	     
	    /**
	     * Reuses convertView when one is given, so every visible state (details collapsed, status
	     * text, button handler and background) is set again on each call. Otherwise the state left
	     * over from a previously bound offer would still show.
	     */
	    public View getCustomView(int position, View convertView, ViewGroup parent)
	    {
	    	View vi=convertView;
	        if(convertView==null)
	            vi = inflater.inflate(m_nlayoutID, null); 
	        TextView lblpromocode=(TextView)vi.findViewById(R.id.lblpromocode);
	        LinearLayout layoutf1=(LinearLayout)vi.findViewById(R.id.layoutf1);
	        RelativeLayout layoutf2=(RelativeLayout)vi.findViewById(R.id.layoutf2);
	        TextView txtpromoapply=(TextView)vi.findViewById(R.id.txtpromoapply);
	        ImageView imgopenclose=(ImageView)vi.findViewById(R.id.imgopenclose);
	        TextView txtdetails=(TextView)vi.findViewById(R.id.txtdetails);
	        TextView status=(TextView)vi.findViewById(R.id.status);
	        LinearLayout lnright=(LinearLayout)vi.findViewById(R.id.lnright);
	        
	        LinearLayout lnpromo=(LinearLayout)vi.findViewById(R.id.lnpromo);
	        TextView txtpromocode=(TextView)vi.findViewById(R.id.txtpromocode);
	        TextView txtpromomessage=(TextView)vi.findViewById(R.id.txtpromomessage);
	        
	        Button btncopy=(Button)vi.findViewById(R.id.btncopy);
	        ImageView imgproduct=(ImageView)vi.findViewById(R.id.imgproduct);
	        
	        HashMap<String, String> fragValue = new HashMap<String, String>();
	        // position must be below data.size(); each map needs non-null values for the status,
	        // minimum order, code and message keys, because the checks below call methods on them.
	        fragValue = data.get(position);
	        txtpromoapply.setText(fragValue.get(Helper.Key_promo_code));
	        
	        // Every bind starts with the details collapsed and the open arrow shown, matching the
	        // state that onClickf1 toggles.
	        layoutf2.setVisibility(View.GONE);
	        imgopenclose.setImageResource(R.drawable.ic_dropdownoffer);
	        
	        // A status of exactly "false" marks the offer Not Applicable without looking at the
	        // cart. Only the Applicable branches below attach the copy button's click handler; the
	        // others clear it, since the row may be recycled.
	        if (fragValue.get(Helper.Key_promo_status).equals("false")) {
	        	status.setText("Not Applicable");
	        	btncopy.setOnClickListener(null);
	        	btncopy.setBackgroundResource(R.drawable.btn_gray);
	        	lnright.setBackgroundResource(R.drawable.ic_leftbafck2);
	        	
	        }else {
	        	
	        // The values "", "null", "0" and "0.0" all mean no minimum, so the offer is
	        // Applicable. Any other value must parse as a number and is compared with the cart
	        // total. For a minimum of "500", a total of "450.0" gives Not Applicable and a total
	        // of "500" gives Applicable, because equal counts.
	        if (!fragValue.get(Helper.Key_promo_minimumorder).equals("") && !fragValue.get(Helper.Key_promo_minimumorder).equals("null") && 
		    			!fragValue.get(Helper.Key_promo_minimumorder).equals("0") && !fragValue.get(Helper.Key_promo_minimumorder).equals("0.0")) {
		    		
		    		if (Double.parseDouble(fragValue.get(Helper.Key_promo_minimumorder)) <= Double.parseDouble(dbshivrest.getTotalAmount())) {
		    			status.setText("Applicable");
		    			btncopy.setOnClickListener(new RowClick(vi,position));
			        	btncopy.setBackgroundResource(R.drawable.btn_blue);
			        	lnright.setBackgroundResource(R.drawable.imgright);
		    		}else {
		    			status.setText("Not Applicable");
		    			btncopy.setOnClickListener(null);
		    			btncopy.setBackgroundResource(R.drawable.btn_gray);
			        	lnright.setBackgroundResource(R.drawable.ic_leftbafck2);
			        	
		    		}
		    		
		    	}else {
		    		
		    		status.setText("Applicable");
		    		btncopy.setOnClickListener(new RowClick(vi,position));
		        	btncopy.setBackgroundResource(R.drawable.btn_blue);
		        	lnright.setBackgroundResource(R.drawable.imgright);
		    	}
	        }
	        
	        // The code block is shown only for codes longer than one character; "null" is four
	        // characters long, so it needs its own check.
	        if (fragValue.get(Helper.Key_promo_code).length()>1 && !fragValue.get(Helper.Key_promo_code).equals("") && 
	        		!fragValue.get(Helper.Key_promo_code).equals("null")) {
	        	lnpromo.setVisibility(View.VISIBLE);
	        }else {
	        	lnpromo.setVisibility(View.GONE);
	        }
	        txtpromocode.setText(fragValue.get(Helper.Key_promo_code));
	        
	        // Same visibility rule as the code block: a message is shown only when it is longer
	        // than one character and not the text "null".
	        if (fragValue.get(Helper.Key_prmo_message).length()>1 && !fragValue.get(Helper.Key_prmo_message).equals("") && 
	        		!fragValue.get(Helper.Key_prmo_message).equals("null")) {
	        	txtpromomessage.setText(fragValue.get(Helper.Key_prmo_message));
	        	txtpromomessage.setVisibility(View.VISIBLE);
	        }else {
	        	txtpromomessage.setVisibility(View.GONE);
	        }
	        
	        	// The image URL comes from the offer map; placeholder, error and caching behaviour
	        	// all come from options built in the constructor.
	        	ImageLoader.getInstance().displayImage(fragValue.get(Helper.Key_promo_image),imgproduct, options);

	        	
	        
	        // Four targets share one toggle; each listener holds this row's view, so a tap
	        // anywhere on the header expands or collapses that row's details.
	        layoutf1.setOnClickListener(new onClickf1(vi, position));
	        lblpromocode.setOnClickListener(new onClickf1(vi, position));
	        txtdetails.setOnClickListener(new onClickf1(vi, position));
	        status.setOnClickListener(new onClickf1(vi, position));
	        
	        return vi;
	    }
	    

	    /**
	     * One row per offer map; an empty list shows no rows.
	     */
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
		  * Toggles the details section of the row it was built for. It finds the views through the
		  * stored row view, not through the clicked view v, so the same toggle works whichever of
		  * the four targets was tapped.
		  */
		 private class onClickf1 implements View.OnClickListener {
			 View cview;
		   	 int pos;
		   	public onClickf1(View cview, int position) {
		   		this.cview = cview;
		        this.pos = position;
			}
			@Override
		    public void onClick(final View v) {
				 TextView view = (TextView) cview.findViewById(R.id.lblpromocode);
				 LinearLayout layout = (LinearLayout) cview.findViewById(R.id.layoutf1);
				 RelativeLayout layoutf2 = (RelativeLayout) cview.findViewById(R.id.layoutf2);
				 ImageView imgopenclose = (ImageView) cview.findViewById(R.id.imgopenclose);
	   			// Visible means expanded, so collapse and show the open arrow; otherwise expand
	   			// and show the close arrow.
	   			if (layoutf2.getVisibility()== View.VISIBLE) {
	   				layoutf2.setVisibility(View.GONE);
	   				imgopenclose.setImageResource(R.drawable.ic_dropdownoffer);
	   			}else {
	   				layoutf2.setVisibility(View.VISIBLE);
	   				imgopenclose.setImageResource(R.drawable.ic_dropdownofferclose);
				}
		   	}
		}
		 
		 
		 /**
		  * Attached only to the copy button of rows marked Applicable; it fills the promo field
		  * and starts the server check for that row's code.
		  */
		 private class RowClick implements View.OnClickListener {
			 View cview;
			 int pos;
			
			public RowClick(View cview, int position) {
				this.cview = cview;
		        this.pos = position;
	
			}
			@Override
		    public void onClick(final View v) {
				
				HashMap<String, String> fragValue = new HashMap<String, String>();
		        // pos was captured when the row was last bound, and each bind attaches a new
		        // RowClick, so it names the offer the row currently shows.
		        fragValue = data.get(pos);
		        		
				// The code is also written into the promo field of the screen showing this list
				// so the user sees which code was sent.
				(activity instanceof Fragmentapplypromo ? Fragmentapplypromo.etpromocode : Activitybillingdetailsrest2.etpromocode).setText(fragValue.get(Helper.Key_promo_code));
				// Must be assigned before the request is built, since makeJsonObjgetpromocode
				// reads this field rather than taking the code as a parameter.
				selectedpromocode= fragValue.get(Helper.Key_promo_code);
				
				makeJsonObjgetpromocode();
		   	}
		}
		 
		 /**
		  * Formats the current time in the device's default time zone as year-month-day, a literal
		  * T, then 24-hour hours, minutes and seconds, with no zone suffix. A new formatter is
		  * made on each call, so no formatter instance is shared between calls.
		  */
		 public String getTimestamp(){
			 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			 return sdf.format(new Date());
		 }
		 
		 
		 /**
		  * Shows a progress dialog, builds the check URL from stored and selected values, drops
		  * any cached reply for that URL and queues a GET. The listeners below close the dialog
		  * and apply the result.
		  */
		 private void makeJsonObjgetpromocode() {
		      	 final CustomProgressDialog pd = new CustomProgressDialog(activity);
		          
		          pd.show();
		          // Back can close the dialog, but a tap outside cannot; closing it does not
		          // cancel the queued request.
		          pd.setCanceledOnTouchOutside(false);
		          pd.setCancelable(true);
		          
		          
		          // Sends the stored user id, the selected code, promotype fixed at 1, the device
		          // id held statically by Fragmentapplypromo and the current timestamp. The
		          // timestamp makes the URL differ on each call.
		          String urlweb= ServiceList.RootIp+ServiceList.e_getcheckpromocode+"user_id="+profsession.GetSharedPreferences("id")+"&promo_code="+selectedpromocode+
		      			"&promotype=1" + "&imie=" + Fragmentapplypromo.IMEINUMBER +
		        		"&timestampcurrent=" + getTimestamp();
		          // The cache removals and the request all use the string returned here, so they
		          // refer to the same URL.
		          urlweb = Url.GetUrl(urlweb);
		          
		          // Clears any stored reply for this URL from both caches, so the check result
		          // comes from the server.
		          MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
		  	      MyApplication.getInstance().DeletelCacheFromSomeURL(urlweb);
		  	      
		  	      // A final copy is needed because urlweb is reassigned above and cannot be
		  	      // captured by the anonymous listener.
		  	      final String urlweb1=urlweb;
		  	      
		          JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
		        		  urlweb, null,
		                  new Response.Listener<JSONObject>() {
		 
		                      @Override
		                      public void onResponse(JSONObject response) {
		                          Log.d("Userchoice", response.toString());
		                          Log.d("url",urlweb1);
		                          MyApplication.getInstance().getRequestQueue().getCache().remove(response.toString());
		                          if (response != null) {
		                              try {
		                            	  JSONObject jobresult = response;
		                            		// Expects an object under "response" holding "status"
		                            		// and "message"; a missing key throws a JSONException,
		                            		// which is caught below.
		                            		JSONObject jobresponse = jobresult.getJSONObject("response");
		                            		String status = jobresponse.getString("status");
		                            		String message = jobresponse.getString("message");
		                            		
		                            		
		                            		// Only the status string "1" counts as success; any
		                            		// other value shows the server message as an error
		                            		// toast and changes nothing else.
		                            		if (status.equals("1")) {
		                            			
		                            			// The local compcart table is emptied on every
		                            			// success reply, before any entry is checked and
		                            			// even if every entry is rejected.
		                            			dbshivrest.DeleteAllServiceTabelWise("compcart");
		                            			
		                            			JSONArray jarrdata = jobresponse.getJSONArray("data");
		                            			
		                            			
		                            			// Entries are handled in order. If more than one is
		                            			// accepted, each overwrites the same preference
		                            			// keys, so the last accepted entry's values remain.
		                            			for (int i = 0; i < jarrdata.length(); i++) {
		                            				
		                            				JSONObject jobaddata = jarrdata.getJSONObject(i);
		                            				
		                            				// The category "all" skips the local category check;
		                            				// any other value goes through getCheckpromo in the
		                            				// else branch.
		                            				if (jobaddata.getString("forcategories").equals("all")) {
		                            					// Uses the same no-minimum values and the same
		                            					// less-than-or-equal comparison with the cart total
		                            					// as the row status in getCustomView.
		                            					if (!jobaddata.getString("minimumorder").equals("") && !jobaddata.getString("minimumorder").equals("null") && 
		                        		            			!jobaddata.getString("minimumorder").equals("0") && !jobaddata.getString("minimumorder").equals("0.0")) {
		                            						
		                        		            		if (Double.parseDouble(jobaddata.getString("minimumorder")) <= Double.parseDouble(dbshivrest.getTotalAmount())) {
		                        		            			
		                        		            			// Saves the accepted promo's id, code and four
		                        		            			// amount fields under fixed preference keys; the
		                        		            			// keys are the same in all four accepting branches.
		                        		            			profsession.SetSharedPreferences("selectedpromocodeid", jobaddata.getString("promo_id"));
				                        		            	profsession.SetSharedPreferences("selectedpromocode", jobaddata.getString("promo_code"));
				                        		            	profsession.SetSharedPreferences("selectedpromoaddtowalleters", jobaddata.getString("add_to_wallete_rs"));
				                        		            	profsession.SetSharedPreferences("selectedpromooffinorderrs", jobaddata.getString("off_in_order_rs"));
				                        		            	profsession.SetSharedPreferences("selectedpromoaddtowalletein", jobaddata.getString("add_to_wallate_in"));
				                        		            	profsession.SetSharedPreferences("selectedpromooffinorderin", jobaddata.getString("off_in_order_in"));
		                        		            			
				                        		            	// These static views on the billing screen must
				                        		            	// already exist when the reply arrives. The promo
				                        		            	// field and apply button are locked, the button is
				                        		            	// relabelled, and the remove and clear controls are
				                        		            	// shown.
				                        		            	Activitybillingdetailsrest2.etpromocode.setFocusable(false);
				                        						Activitybillingdetailsrest2.etpromocode.setFocusableInTouchMode(false);
				                        						Activitybillingdetailsrest2.btnapplynew.setFocusable(false);
				                        						Activitybillingdetailsrest2.btnapplynew.setFocusableInTouchMode(false);
				                        						Activitybillingdetailsrest2.btnapplynew.setClickable(false);
				                        						Activitybillingdetailsrest2.btnapplynew.setText("Applied Promocode");
				                        						Activitybillingdetailsrest2.btnapplypromo.setVisibility(View.GONE);
				                        						Activitybillingdetailsrest2.btnapplypromo.setVisibility(View.GONE);
				                        				
				                        						Activitybillingdetailsrest2.btnremove.setVisibility(View.VISIBLE);
				                        						Activitybillingdetailsrest2.btnremove.setVisibility(View.VISIBLE);
				                        				
				                        						// Both flags are set to the string "true", not to a
				                        						// boolean.
				                        						Activitybillingdetailsrest2.promoApply ="true";
				                        						Helper.isapplypromo="true";
				                        						Activitybillingdetailsrest2.promomessage.setText(jobaddata.getString("prmo_message"));
				                        						Activitybillingdetailsrest2.promomessage.setVisibility(View.VISIBLE);
				                        						Activitybillingdetailsrest2.clearpromocode.setVisibility(View.VISIBLE);
				                        				
				                            						ct.showToastSuccess(message);
				                            						// Finishing the promo screen returns to the billing
				                            						// screen that was just updated; in billing's own list it stays.
				                            						if (activity instanceof Fragmentapplypromo) activity.finish();
		                            						
		                            					}else {
				                            					// A rejected entry only shows an alert: no
				                            					// preferences are written and the billing screen is
				                            					// left unchanged.
				                            					Helper.customalerterror("This promocode valid for minimum order of Rs. "+jobaddata.getString("minimumorder"), activity);
		                        		            		}
		                            				
		                            					}else {
		                        		            			
		                            						// This branch is for "all" promos with no minimum
		                            						// order. It saves the same fields and locks the same
		                            						// controls, but it does not hide btnapplypromo or
		                            						// show btnremove.
		                            						profsession.SetSharedPreferences("selectedpromocodeid", jobaddata.getString("promo_id"));
		                            						profsession.SetSharedPreferences("selectedpromocode", jobaddata.getString("promo_code"));
		                            						profsession.SetSharedPreferences("selectedpromoaddtowalleters", jobaddata.getString("add_to_wallete_rs"));
		                            						profsession.SetSharedPreferences("selectedpromooffinorderrs", jobaddata.getString("off_in_order_rs"));
		                            						profsession.SetSharedPreferences("selectedpromoaddtowalletein", jobaddata.getString("add_to_wallate_in"));
		                            						profsession.SetSharedPreferences("selectedpromooffinorderin", jobaddata.getString("off_in_order_in"));
		                        		            			
		                            						Activitybillingdetailsrest2.etpromocode.setFocusable(false);
		                            						Activitybillingdetailsrest2.etpromocode.setFocusableInTouchMode(false);
		                            						Activitybillingdetailsrest2.btnapplynew.setFocusable(false);
		                            						Activitybillingdetailsrest2.btnapplynew.setFocusableInTouchMode(false);
		                            						Activitybillingdetailsrest2.btnapplynew.setClickable(false);
		                            						Activitybillingdetailsrest2.btnapplynew.setText("Applied Promocode");

		                        							Activitybillingdetailsrest2.promoApply ="true";
		                        							Helper.isapplypromo="true";
		                        							Activitybillingdetailsrest2.promomessage.setText(jobaddata.getString("prmo_message"));
		                        							Activitybillingdetailsrest2.promomessage.setVisibility(View.VISIBLE);
		                        							Activitybillingdetailsrest2.clearpromocode.setVisibility(View.VISIBLE);
		                        				
		                        							ct.showToastSuccess(message);
		                        							if (activity instanceof Fragmentapplypromo) activity.finish();
		                            					}
		                            					
		                            				}else{
		                            					
		                            					// getCheckpromo receives the entry's category
		                            					// string; the result "false" rejects the code for
		                            					// the products in the cart.
		                            					if (dbshivrest.getCheckpromo(jobaddata.getString("forcategories")).equals("false")) {
		                            						Helper.customalerterror("This promocode not valid for selected products", activity);
		                            					}else {
		                            					
			                            					if (!jobaddata.getString("minimumorder").equals("") && !jobaddata.getString("minimumorder").equals("null") && 
			                		            					!jobaddata.getString("minimumorder").equals("0") && !jobaddata.getString("minimumorder").equals("0.0")) {	
			                            						
					                		            		if (Double.parseDouble(jobaddata.getString("minimumorder")) <= Double.parseDouble(dbshivrest.getTotalAmount())) {
					                		            			
				                        		            			profsession.SetSharedPreferences("selectedpromocodeid", jobaddata.getString("promo_id"));
						                        		            	profsession.SetSharedPreferences("selectedpromocode", jobaddata.getString("promo_code"));
						                        		            	profsession.SetSharedPreferences("selectedpromoaddtowalleters", jobaddata.getString("add_to_wallete_rs"));
						                        		            	profsession.SetSharedPreferences("selectedpromooffinorderrs", jobaddata.getString("off_in_order_rs"));
						                        		            	profsession.SetSharedPreferences("selectedpromoaddtowalletein", jobaddata.getString("add_to_wallate_in"));
						                        		            	profsession.SetSharedPreferences("selectedpromooffinorderin", jobaddata.getString("off_in_order_in"));
				                        		            			
						                        		            	Activitybillingdetailsrest2.etpromocode.setFocusable(false);
						                        						Activitybillingdetailsrest2.etpromocode.setFocusableInTouchMode(false);
						                        						Activitybillingdetailsrest2.btnapplynew.setFocusable(false);
						                        						Activitybillingdetailsrest2.btnapplynew.setFocusableInTouchMode(false);
						                        						Activitybillingdetailsrest2.btnapplynew.setClickable(false);
						                        						// Category-specific promos label the button
						                        						// "Applied", while the "all" branches use "Applied
						                        						// Promocode".
						                        						Activitybillingdetailsrest2.btnapplynew.setText("Applied");
						                        						Activitybillingdetailsrest2.btnapplypromo.setVisibility(View.GONE);
						                        						Activitybillingdetailsrest2.btnremove.setVisibility(View.VISIBLE);
						                        				
						                        						Activitybillingdetailsrest2.promoApply ="true";
						                        						Helper.isapplypromo="true";
						                        						Activitybillingdetailsrest2.promomessage.setText(jobaddata.getString("prmo_message"));
						                        						Activitybillingdetailsrest2.promomessage.setVisibility(View.VISIBLE);
						                        						Activitybillingdetailsrest2.clearpromocode.setVisibility(View.VISIBLE);
						                        				
						                            						ct.showToastSuccess(message);
						                            						if (activity instanceof Fragmentapplypromo) activity.finish();
					                		            			
					                		            		}else {
					                            					Helper.customalerterror("This promocode valid for minimum order of Rs. "+jobaddata.getString("minimumorder"), activity);
					                		            		}
					                            				
					                            					}else {
							                            			
							                            				// This branch is for category-specific promos with
							                            				// no minimum order. It applies the entry without
							                            				// comparing against the cart total and makes the
							                            				// same screen changes as the branch above.
							                            				profsession.SetSharedPreferences("selectedpromocodeid", jobaddata.getString("promo_id"));
							                            				profsession.SetSharedPreferences("selectedpromocode", jobaddata.getString("promo_code"));
							                            				profsession.SetSharedPreferences("selectedpromoaddtowalleters", jobaddata.getString("add_to_wallete_rs"));
							                            				profsession.SetSharedPreferences("selectedpromooffinorderrs", jobaddata.getString("off_in_order_rs"));
							                            				profsession.SetSharedPreferences("selectedpromoaddtowalletein", jobaddata.getString("add_to_wallate_in"));
							                            				profsession.SetSharedPreferences("selectedpromooffinorderin", jobaddata.getString("off_in_order_in"));
						                		            			
							                            				Activitybillingdetailsrest2.etpromocode.setFocusable(false);
							                            				Activitybillingdetailsrest2.etpromocode.setFocusableInTouchMode(false);
							                            				Activitybillingdetailsrest2.btnapplynew.setFocusable(false);
							                            				Activitybillingdetailsrest2.btnapplynew.setFocusableInTouchMode(false);
							                            				Activitybillingdetailsrest2.btnapplynew.setClickable(false);
							                            				Activitybillingdetailsrest2.btnapplynew.setText("Applied");
							                            				Activitybillingdetailsrest2.btnapplypromo.setVisibility(View.GONE);
							                            				Activitybillingdetailsrest2.btnremove.setVisibility(View.VISIBLE);
								                        				
							                            				Activitybillingdetailsrest2.promoApply ="true";
							                            				Helper.isapplypromo="true";
							                            				Activitybillingdetailsrest2.promomessage.setText(jobaddata.getString("prmo_message"));
							                            				Activitybillingdetailsrest2.promomessage.setVisibility(View.VISIBLE);
							                            				Activitybillingdetailsrest2.clearpromocode.setVisibility(View.VISIBLE);
							                        				
							                            				ct.showToastSuccess(message);
							                            				if (activity instanceof Fragmentapplypromo) activity.finish();
					        		            					}
			                            					
		                            					}
		                            			
		                            				} 
                       		  
		                            			}
		                            			
		                            		}else{
		                            			// The server's own message is shown as the error
		                            			// text.
		                            			ct.showToastError(message);
												
		                            		}
		 
		                              } catch (Exception e) {
		                            	  // Any exception stops processing of the remaining
		                            	  // entries. Preferences and screen changes already made
		                            	  // for earlier entries stay in place.
		                            	  pd.dismiss();
		                              }
		                          }
		                          // The dialog is closed after the reply is handled, whether or
		                          // not a promo was accepted.
		                          pd.dismiss();
		                      }
		                  }, new Response.ErrorListener() {
		 
		                      @Override
		                      public void onErrorResponse(VolleyError error) {
		                          // Network and server errors are only logged; the user sees the
		                          // dialog close with no message.
		                          VolleyLog.d("Userchoice", "Error: " + error.getMessage());
		                          pd.dismiss();
		                      }
		                  }) {
		 
		 
		                	  /**
		             	     * Passing some request headers
		             	     * */
		             	    @Override
		             	    public Map<String, String> getHeaders() throws AuthFailureError {
		             	        // Only a JSON content type is sent; the GET has no body, and all
		             	        // parameters travel in the URL.
		             	        HashMap<String, String> headers = new HashMap<String, String>();
		             	        headers.put("Content-Type", "application/json");
		             	        return headers;
		             	    }
		  
		              };
		 
		          // Tag used to cancel the request
		          String tag_json_obj = "jobj_req";
		          MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
		          // Volley delivers the reply on the main thread, which lets the listener change
		          // views directly; the tag groups this request for cancellation.
		          MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
		      }
	    
}
