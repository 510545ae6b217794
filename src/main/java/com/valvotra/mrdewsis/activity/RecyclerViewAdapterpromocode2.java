/*
 * Binds a list of promo-code maps to rows that show each code, and checks a tapped code against
 * the server. RowClick writes the code into whichever billing screen's static promo field is set
 * and stores it in selectedpromocode. It then calls makeJsonObjgetpromocode, which reads that
 * field to build a GET URL. When the response has status "1", the handler walks the returned
 * entries and tests category and minimum order against the cart in DatabaseHandlershiv. An entry
 * that passes writes its promo values to ProfileSessionManager preferences, locks the promo views
 * on Activitybillingdetailsrest2, sets both promo flags to "true" and finishes the hosting
 * activity.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valvotra.mrdewsis.app.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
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
 * Rows are built with RecyclerViewHoldersPromocode from the rowspromocodeapply layout. Each map in
 * data must hold Helper.Key_promo_code.
 */
public class RecyclerViewAdapterpromocode2 extends RecyclerView.Adapter<RecyclerViewHoldersPromocode>{
	private Context context;
	ArrayList<HashMap<String, String>> data;
	ImageLoaderisoft imgloader;
	com.nostra13.universalimageloader.core.ImageLoader imageloader;
	DisplayImageOptions options;
	
	CustomToast ct;
	Activity activity;
	
	DatabaseHandlershiv dbshivrest;
	ProfileSessionManager profsession;
	
	ImageView selectedimageview;
	String selectedurl;
	String selectedpromocode="";
	DatabaseHandlershiv dbshiv;
	
	
	public RecyclerViewAdapterpromocode2(Context context, ArrayList<HashMap<String, String>> data) {
		super();
		this.context = context;
		this.data = data;
		// Image loader fields and display options are set up here, but the bind method shown only
		// writes text.
		imgloader=new ImageLoaderisoft(context);
		
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_loadingp)
			.showImageForEmptyUri(R.drawable.ic_transparent)
			.showImageOnFail(R.drawable.ic_transparent)
			.cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(0))
			.build();
		
		// The cast throws ClassCastException unless the adapter is built with an Activity. The
		// toasts, progress dialog, alerts and finish() all depend on that Activity.
		activity=(Activity)this.context;
		ct=new CustomToast(activity);
		
		dbshivrest=new DatabaseHandlershiv(this.context);
		profsession=new ProfileSessionManager(this.context);
		
		dbshiv=new DatabaseHandlershiv(this.context);
	}

	@Override
	public RecyclerViewHoldersPromocode onCreateViewHolder(ViewGroup parent, int viewType) {
		// The parent is passed without attaching, so the row root's layout_ attributes are applied.
		View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowspromocodeapply, parent, false);
		RecyclerViewHoldersPromocode rcv = new RecyclerViewHoldersPromocode(layoutView);
		return rcv;
	}
	
	@Override
	public void onBindViewHolder(RecyclerViewHoldersPromocode holder, int position) {
		HashMap<String, String> fragValue = new HashMap<String, String>();
	    // getting data for the row
		fragValue = data.get(position);
		
		
		// A missing key gives null from the map, which leaves the row label empty.
		holder.txtpromoapply.setText(fragValue.get(Helper.Key_promo_code));
		// The listener keeps the position from bind time. After the list changes, rows must be
		// rebound with a notify call, or a tap reads the wrong map or runs past the end of data.
		holder.itemView.setOnClickListener(new RowClick(holder.itemView, position));

	}
	
	@Override
	public int getItemCount() {
		return this.data.size();
	}
	
	/**
	 * The format has a literal T, no milliseconds and no zone. It uses the device's default time
	 * zone, so the value is local wall-clock time.
	 */
	public String getTimestamp()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date now = new Date();
		String strDate = sdf.format(now);
	    return strDate;
	}
	
	/**
	 * selectedpromocode must already be set, as RowClick does, because it goes straight into the
	 * query string. The other values are the session "id", promotype=1,
	 * Fragmentapplypromo.IMEINUMBER and the current timestamp.
	 */
	private void makeJsonObjgetpromocode() {
		final CustomProgressDialog pd=new CustomProgressDialog((Activity)context);
		// setCancelable(true) lets Back close the dialog. The request is not cancelled, so the
		// listeners below still run later.
		pd.show();
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(true);
		final String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.e_getcheckpromocode+"user_id="+profsession.GetSharedPreferences("id")+"&promo_code="+selectedpromocode+"&promotype=1&imie="+Fragmentapplypromo.IMEINUMBER+"&timestampcurrent="+getTimestamp());
        
		// Dropping any cached entry for this exact URL makes Volley fetch a fresh answer instead
		// of replaying a stored one.
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
		MyApplication.getInstance().DeletelCacheFromSomeURL(urlweb);
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,urlweb, null, new Response.Listener<JSONObject>() {
	        @Override
	        public void onResponse(JSONObject response) {
	            Log.d("Userchoice", response.toString());
	            Log.d("url", urlweb);
	            MyApplication.getInstance().getRequestQueue().getCache().remove(response.toString());
	            if (response!=null) {
		    	    try {
		    	    	JSONObject jobresult= response;
		    	    	JSONObject jobresponse= jobresult.getJSONObject("response");
		    	    	String status= jobresponse.getString("status");
		    	    	String message= jobresponse.getString("message");
		    	    	// Any status other than "1" skips all processing and shows the server's
		    	    	// message as an error toast.
		    	    	if (status.equals("1")) {
		    	    		// This runs for every accepted response, before any entry is tested.
		    	    		// The "compcart" call is made even when no entry later passes.
		    	    		dbshivrest.DeleteAllServiceTabelWise("compcart");
		    	    		JSONArray jarrdata=jobresponse.getJSONArray("data");
		    	    		// finish() does not end this loop. If several entries pass, the
		    	    		// preferences and labels hold the values of the last one.
		    	    		for (int i = 0; i < jarrdata.length(); i++) {
		    	    			JSONObject jobaddata=jarrdata.getJSONObject(i);
		    					// The exact string "all" skips the category check. Any other value
		    					// goes to dbshivrest.getCheckpromo at the else branch.
		    					if (jobaddata.getString("forcategories").equals("all")) {
		    						// Only "", "null", "0" and "0.0" count as no minimum. For
		    						// example, "0.00" is not in the list, so it is parsed in the
		    						// branch below, and 0.0 <= total passes for any total of zero
		    						// or more.
		    						if (jobaddata.getString("minimumorder").equals("") || jobaddata.getString("minimumorder").equals("null") || jobaddata.getString("minimumorder").equals("0") || jobaddata.getString("minimumorder").equals("0.0")) {
		    							// These six preference keys carry the accepted promo into
		    							// later steps. The same set is written in each of the four
		    							// success branches, so a new key must be added to all
		    							// four.
		    							profsession.SetSharedPreferences("selectedpromocodeid", jobaddata.getString("promo_id"));
		    	    					profsession.SetSharedPreferences("selectedpromocode", jobaddata.getString("promo_code"));
		    	    					profsession.SetSharedPreferences("selectedpromoaddtowalleters", jobaddata.getString("add_to_wallete_rs"));
		    	    					profsession.SetSharedPreferences("selectedpromooffinorderrs", jobaddata.getString("off_in_order_rs"));
		    	    					profsession.SetSharedPreferences("selectedpromoaddtowalletein", jobaddata.getString("add_to_wallate_in"));
		    	    					profsession.SetSharedPreferences("selectedpromooffinorderin", jobaddata.getString("off_in_order_in"));
		    	    					
		    	    					// These static views are used without a null check here.
		    	    					// The Activitybillingdetailsrest2 screen must have
		    	    					// assigned them before this response arrives, or a
		    	    					// NullPointerException ends in the catch below.
		    	    					Activitybillingdetailsrest2.etpromocode.setFocusable(false);
		    							Activitybillingdetailsrest2.etpromocode.setFocusableInTouchMode(false);
		    							Activitybillingdetailsrest2.btnapplynew.setFocusable(false);
		    							Activitybillingdetailsrest2.btnapplynew.setFocusableInTouchMode(false);
		    							Activitybillingdetailsrest2.btnapplynew.setClickable(false);
		    							Activitybillingdetailsrest2.btnapplynew.setText("Applied");
		    							
		    							Activitybillingdetailsrest2.promoApply="true";
		    							Helper.isapplypromo="true";
		    							  
		    							Activitybillingdetailsrest2.promomessage.setText(jobaddata.getString("prmo_message"));
		    							Activitybillingdetailsrest2.promomessage.setVisibility(View.VISIBLE);
		    							Activitybillingdetailsrest2.clearpromocode.setVisibility(View.VISIBLE);
		    							
		    	    					ct.showToastSuccess(message);
		    	    					// Closes the Activity passed to the constructor. The code
		    	    					// still returns through pd.dismiss() below.
		    	    					activity.finish();
		    						}
		    						else  {
		    							// Example: minimum "500" and cart total "450.5" gives 500
		    							// <= 450.5, false, so the alert shows. A value that is not
		    							// a number throws and ends in the catch below.
		    							if (Double.parseDouble(jobaddata.getString("minimumorder"))<=Double.parseDouble(dbshivrest.getTotalAmount())) {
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
			    							
			    							Activitybillingdetailsrest2.promoApply="true";
			    							Helper.isapplypromo="true";
			    							
			    							Activitybillingdetailsrest2.promomessage.setText(jobaddata.getString("prmo_message"));
			    							Activitybillingdetailsrest2.promomessage.setVisibility(View.VISIBLE);
			    							Activitybillingdetailsrest2.clearpromocode.setVisibility(View.VISIBLE);
			    							
			    	    					ct.showToastSuccess(message);
			    	    					activity.finish();
								   }
		    	    			 else {
		    	    				// The threshold is shown exactly as the server sent it, for
		    	    				// example "Rs. 500".
		    	    				Helper.customalerterror("This promocode valid for minimum order of Rs. "+jobaddata.getString("minimumorder"),activity);
								   }
							}
						}else {
								// Only the string "false" rejects the entry. Any other result from
								// getCheckpromo goes on to the minimum-order test.
								if (dbshivrest.getCheckpromo(jobaddata.getString("forcategories")).equals("false")) {
				    				Helper.customalerterror("This promocode not valid for selected products",activity);
								}else {
									if (jobaddata.getString("minimumorder").equals("") || jobaddata.getString("minimumorder").equals("null") || jobaddata.getString("minimumorder").equals("0") || jobaddata.getString("minimumorder").equals("0.0")) {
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
										
										Activitybillingdetailsrest2.promoApply="true";
										Helper.isapplypromo="true";
										 
									
										Activitybillingdetailsrest2.promomessage.setText(jobaddata.getString("prmo_message"));
										Activitybillingdetailsrest2.promomessage.setVisibility(View.VISIBLE);
										Activitybillingdetailsrest2.clearpromocode.setVisibility(View.VISIBLE);
										
				    					ct.showToastSuccess(message);
				    					activity.finish();
				    					
				    				}else {
				    					// Same rule as the "all" branch: the minimum is parsed as
				    					// a double and compared with the parsed cart total. Text
				    					// that is not a number throws into the catch.
				    					if (Double.parseDouble(jobaddata.getString("minimumorder"))<=Double.parseDouble(dbshivrest.getTotalAmount())) {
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
											
											Activitybillingdetailsrest2.promoApply="true";
											Helper.isapplypromo="true";
											 
										
											Activitybillingdetailsrest2.promomessage.setText(jobaddata.getString("prmo_message"));
											Activitybillingdetailsrest2.promomessage.setVisibility(View.VISIBLE);
											Activitybillingdetailsrest2.clearpromocode.setVisibility(View.VISIBLE);
											
					    					ct.showToastSuccess(message);
					    					activity.finish();
								   }
				    				 else {
				    					Helper.customalerterror("This promocode valid for minimum order of Rs. "+jobaddata.getString("minimumorder"),activity);
									   }
								}
							}
						}
					}
		    		}
		    		else {
						// The message comes from the same response object as status, so a failure
						// can show the server's own wording.
						ct.showToastError(message);
					}
				}
				   catch (Exception e) {
					// This catches missing JSON keys, numbers that fail to parse and exceptions
					// from the static views. The user only sees a generic toast.
					Log.e("Userchoice", "Promo response handling failed", e);
					ct.showToastError("Unable to apply promocode. Please try again.");
					
					pd.dismiss();
				}
	    		}
	    	pd.dismiss();
	        }
	             
	    }, new Response.ErrorListener() {
	        @Override
	        public void onErrorResponse(VolleyError error) {
	            // This handles network failures, timeouts and HTTP error statuses. The dialog is
	            // closed so the screen does not stay blocked.
	            VolleyLog.d("Userchoice", "Error: " + error.getMessage());
	            // Network errors are logged and the user sees an error message.
	            ct.showToastError("Unable to check promocode. Please try again.");
	            pd.dismiss();
	        }
	        
	    }){
	        @Override
	        public Map<String, String> getHeaders() throws AuthFailureError {
	            // Volley sends these headers with the GET. The body is null, so only the header
	            // itself goes out.
	            HashMap<String, String> headers = new HashMap<String, String>();
	             headers.put("Content-Type", "application/json");
	            return headers;
	        }
	
	    };
	    // Adding request to request queue
	    String tag_json_obj = "jobj_req";
	    // The cache entry for the URL is cleared again just before queueing. The request is tagged
	    // "jobj_req", so the queue can cancel it by that tag.
	    MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
	    MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}

	/**
	 * Binds a row click to the map at the captured position and starts the server check for that
	 * code.
	 */
	private class RowClick implements View.OnClickListener {
		int pos;
		View cview;
		public RowClick(View cview, int position) {
			this.cview=cview;
			pos=position;
		}

		@Override
		public void onClick(View v) {
			
			HashMap<String, String> fragValue = new HashMap<String, String>();
			fragValue = data.get(pos);
			
			// Each billing screen's static promo field is filled only when it is non-null.
			// Whichever screen set its field gets the code, and if both did, both get it.
			if (Activitybillingdetailsrest2.etpromocode!=null) {
				Activitybillingdetailsrest2.etpromocode.setText(fragValue.get(Helper.Key_promo_code));
			}
			if (Activitybillingdetailsgrocery.etpromocode!=null) {
				Activitybillingdetailsgrocery.etpromocode.setText(fragValue.get(Helper.Key_promo_code));
			}
			// This must come before makeJsonObjgetpromocode, which reads the field when it builds
			// the URL.
			selectedpromocode=fragValue.get(Helper.Key_promo_code);
			makeJsonObjgetpromocode();
		}
	}
	
	/**
	 * Expands or collapses one row. It looks up the views from the row view on each click instead
	 * of using the holder's references.
	 */
	private class onClickf1 implements View.OnClickListener {
		int pos;
		View cview;
		
		public onClickf1(View cview, int position) {
			this.cview=cview;
			pos=position;
		}
		
		@Override
		public void onClick(View v) {
			TextView view=(TextView)cview.findViewById(R.id.lblpromocode);
			LinearLayout layout=(LinearLayout)cview.findViewById(R.id.layoutf1);
			RelativeLayout layoutf2=(RelativeLayout)cview.findViewById(R.id.layoutf2);
			ImageView imgopenclose=(ImageView)cview.findViewById(R.id.imgopenclose);
			// layoutf2 visibility decides the direction: a visible panel is hidden with the closed
			// arrow, and a hidden or invisible one is shown with the close icon.
			if (layoutf2.getVisibility()==View.VISIBLE) {
				layoutf2.setVisibility(View.GONE);
				imgopenclose.setImageResource(R.drawable.ic_dropdownoffer);
			}else {
				layoutf2.setVisibility(View.VISIBLE);
				imgopenclose.setImageResource(R.drawable.ic_dropdownofferclose);
			}
		}
	}
}
