/*
 * Renders grocery promo-code offers as list rows and applies the one the user picks. Each row is
 * marked applicable or not by comparing its minimum order with the grocery cart total read from
 * the grocery database handler. Tapping an applicable row's button copies the code into the promo
 * fragment's static field, stores it in selectedpromocode, and sends a GET check through the app's
 * Volley queue. A successful check saves the promo's fields to the profile session, locks the
 * billing screen's promo controls through its static fields, and finishes the host activity. Row
 * maps must hold string values under the Helper promo keys, because the code calls equals and
 * length on them directly.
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
import com.valvotra.mrdewsis.activity.Activitybillingdetailsgrocery;
import com.valvotra.mrdewsis.activity.CustomProgressDialog;
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.activity.ImageLoaderisoft;
import com.valvotra.mrdewsis.app.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valvotra.mrdewsis.fragments.Fragmentapplypromogrocery;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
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
 * Adapter for both a plain list and a spinner-style dropdown; both paths share one row renderer.
 */
public class AdapterOffersapplygrocery extends BaseAdapter {
	private Activity activity;
	/**
	 * One map per offer row, keyed by Helper promo constants; getCount and every click handler
	 * index into it by position.
	 */
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	/**
	 * Layout resource inflated for each new row; it must contain every view id looked up in
	 * getCustomView.
	 */
	private int m_nlayoutID = 0;
	String strselectedcarname;
	DisplayImageOptions options;
	/**
	 * Grocery cart store, asked for the cart total as a numeric string and for per-category promo
	 * checks.
	 */
	DatabaseHandlershivgrocery dbshiv;
	DatabaseHandlershiv dbshivrest;
	ImageLoaderisoft imagloader;
	ImageLoader imageloader;
	ProfileSessionManager profsession;
	/**
	 * Written by RowClick immediately before makeJsonObjgetpromocode, which reads it into the
	 * request URL.
	 */
	String selectedpromocode="";
	CustomToast ct;
	public AdapterOffersapplygrocery(Activity a,ArrayList<HashMap<String, String>> ivfcase, int layoutID) {
		activity = a;
		data = ivfcase;
		ct=new CustomToast(a);
		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		profsession=new ProfileSessionManager(a);
		this.m_nlayoutID = layoutID;
		dbshivrest = new DatabaseHandlershiv(a);
		dbshiv = new DatabaseHandlershivgrocery(a);
		imagloader = new ImageLoaderisoft(a);
		// Initialises the shared ImageLoader singleton with default settings; the displayImage
		// call in getCustomView depends on this having run.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(a));
		// Shows the loading drawable while fetching or when the URI is empty, and the error
		// drawable on failure. Images are cached in memory and on disk and decoded as RGB_565. The
		// rounded displayer has radius 0, so corners stay square.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_loadingp)
		.showImageForEmptyUri(R.drawable.ic_loadingp)
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
	}

	/**
	 * Dropdown entries reuse the same row rendering as the closed view.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		  return getCustomView(position, convertView, parent);
		}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}
	/**
	 * Reuses convertView when Android supplies one, otherwise inflates a new row. Because recycled
	 * rows keep old listeners, visibility and backgrounds, every visual state below is set again
	 * from the row's map on each call.
	 */
	public View getCustomView(final int position, View convertView,ViewGroup parent) {
		View vi=convertView;
		if(convertView==null)
			vi = inflater.inflate(m_nlayoutID, null);
		TextView txtpromocode = (TextView)vi.findViewById(R.id.txtpromocode);
		TextView 	txtpromomessage = (TextView)vi.findViewById(R.id.txtpromomessage);
		Button btncopy = (Button)vi.findViewById(R.id.btncopy);

		ImageView 	imgproduct = (ImageView)vi.findViewById(R.id.imgproduct);
		TextView 	lblpromocode = (TextView)vi.findViewById(R.id.lblpromocode);
		LinearLayout 	layoutf1 = (LinearLayout)vi.findViewById(R.id.layoutf1);
		RelativeLayout 	layoutf2 = (RelativeLayout)vi.findViewById(R.id.layoutf2);
		TextView 	txtpromoapply = (TextView)vi.findViewById(R.id.txtpromoapply);

		ImageView 	imgopenclose = (ImageView)vi.findViewById(R.id.imgopenclose);
		TextView	txtdetails = vi.findViewById(R.id.txtdetails);
		TextView	status = vi.findViewById(R.id.status);
		LinearLayout lnright = vi.findViewById(R.id.lnright);
		LinearLayout lnpromo = vi.findViewById(R.id.lnpromo);
		HashMap<String, String> fragValue = new HashMap<String, String>();
		fragValue = data.get(position);
		txtpromoapply.setText(fragValue.get(Helper.Key_promo_code));
		// Each bind starts collapsed, so a recycled row that was expanded for another offer does
		// not show open details.
		layoutf2.setVisibility(View.GONE);
		imgopenclose.setImageResource(R.drawable.ic_dropdownoffer);

		// Any status other than the string "false" falls through to the minimum-order check.
		if (fragValue.get(Helper.Key_promo_status).equals("false")){
				status.setText("Not Applicable");
				// Removes the listener so that a recycled row that was applicable cannot apply a
				// code it no longer shows.
				btncopy.setOnClickListener(null);
				btncopy.setBackgroundResource(R.drawable.btn_gray);
				lnright.setBackgroundResource(R.drawable.ic_leftbafck2);
			}else {
			// These four strings mean "no minimum". For example, "0.0" makes the row applicable
			// whatever the cart holds.
			if (fragValue.get(Helper.Key_promo_minimumorder).equals("") || fragValue.get(Helper.Key_promo_minimumorder).equals("null")
					|| fragValue.get(Helper.Key_promo_minimumorder).equals("0")
					|| fragValue.get(Helper.Key_promo_minimumorder).equals("0.0")) {
				status.setText("Applicable");
				btncopy.setOnClickListener(new RowClick(vi, position));
				btncopy.setBackgroundResource(R.drawable.btn_blue);
				lnright.setBackgroundResource(R.drawable.imgright);
			}else {
				// Numeric comparison against the current cart total. A minimum of "199" with a
				// cart of "250.5" is applicable, and with a cart of "150" it is not. A non-numeric
				// value makes parseDouble throw NumberFormatException.
				if (Double.parseDouble(fragValue.get(Helper.Key_promo_minimumorder)) <= Double.parseDouble(dbshiv.getTotalAmountgrocery())) {
					status.setText("Applicable");
					btncopy.setOnClickListener(new RowClick(vi, position));
					btncopy.setBackgroundResource(R.drawable.btn_blue);
					lnright.setBackgroundResource(R.drawable.imgright);
				}else {
					status.setText("Not Applicable");
					btncopy.setOnClickListener(null);
					btncopy.setBackgroundResource(R.drawable.btn_gray);
					lnright.setBackgroundResource(R.drawable.ic_leftbafck2);
				}
			}


			}



		// The length check already rules out the empty string, so the strip is shown only for
		// codes of two or more characters that are not the literal "null".
		if(fragValue.get(Helper.Key_promo_code).length() > 1 && !fragValue.get(Helper.Key_promo_code).equals("")
				&& !fragValue.get(Helper.Key_promo_code).equals("null")){
			lnpromo.setVisibility(View.VISIBLE);
		}else
			lnpromo.setVisibility(View.GONE);

			txtpromocode.setText(fragValue.get(Helper.Key_promo_code));

			// Same rule as the code: the message appears only when it is longer than one character
			// and not "null".
			if(fragValue.get(Helper.Key_prmo_message).length() > 1 && !fragValue.get(Helper.Key_prmo_message).equals("")
					&& !fragValue.get(Helper.Key_prmo_message).equals("null")){
				txtpromomessage.setText(fragValue.get(Helper.Key_prmo_message));
				txtpromomessage.setVisibility(View.VISIBLE);
			}
			else
				txtpromomessage.setVisibility(View.GONE);




		// Loads the offer image asynchronously from the URL in the row map, using the options
		// built in the constructor.
		ImageLoader.getInstance().displayImage(fragValue.get(Helper.Key_promo_image), imgproduct, options);

		// These four views each get their own listener, and all of them toggle the same details
		// panel of this row.
		layoutf1.setOnClickListener(new onClickf1(vi,position));
		lblpromocode.setOnClickListener(new onClickf1(vi,position));
		txtdetails.setOnClickListener(new onClickf1(vi,position));
		status.setOnClickListener(new onClickf1(vi,position));
		return vi;
	}
	@Override
	public int getCount() {
		return data.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the row map; callers needing the data must index
		// data themselves.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Expands or collapses a row's details panel. It looks up the child views from the captured
	 * row view at click time, so it always acts on that row's current children.
	 */
	private class onClickf1 implements View.OnClickListener
	{
		int pos;
		View cview;
		public onClickf1(View cview,int position)
		{
			this.cview = cview;
			this.pos = position;
		}
		@Override
		public void onClick(View v) {
			TextView view = (TextView)cview.findViewById(R.id.lblpromocode);
			LinearLayout layout  = (LinearLayout)cview.findViewById(R.id.layoutf1);
			RelativeLayout layoutf2  = (RelativeLayout)cview.findViewById(R.id.layoutf2);

			ImageView 	imgopenclose = (ImageView)cview.findViewById(R.id.imgopenclose);
			// The panel's visibility is the only toggle state: visible means open, and the arrow
			// icon is swapped to match.
			if(layoutf2.getVisibility()==View.VISIBLE){
				layoutf2.setVisibility(View.GONE);

				imgopenclose.setImageResource(R.drawable.ic_dropdownoffer);
				}else{
				layoutf2.setVisibility(View.VISIBLE);
				imgopenclose.setImageResource(R.drawable.ic_dropdownofferclose);
				}
		}
	}
	/**
	 * Apply action for an applicable row. It reads the row from data by the stored position when
	 * clicked, not when bound.
	 */
	private class RowClick implements View.OnClickListener{
		int pos;
		View cview;
		public RowClick(View cview,int position)
		{
			this.cview=cview;
			this.pos=position;
		}


		@Override
		public void onClick(View arg0) 
		{
			HashMap<String, String> fragValue = new HashMap<String, String>();
			fragValue = data.get(pos);
			// Writes into a static field of the promo fragment, so that fragment must have
			// initialised the field before any click.
			Fragmentapplypromogrocery.etpromocode.setText(fragValue.get(Helper.Key_promo_code));
			selectedpromocode = fragValue.get(Helper.Key_promo_code);
			makeJsonObjgetpromocode();
		}
	}
	/**
	 * Second-precision local time in the default time zone, with no zone suffix.
	 */
	public String getTimestamp() { //Date and time
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		return sdf.format(new Date());
	}

	/**
	 * Asks the server whether selectedpromocode can be applied and, on success, records it and
	 * locks the billing screen.
	 */
	private void makeJsonObjgetpromocode() {
		{
			// Back press can cancel the dialog but touching outside cannot. The success and error
			// callbacks both dismiss it.
			final CustomProgressDialog pd = new CustomProgressDialog(activity);
			pd.show();
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
			// Built by plain concatenation of user id, promo code, a fixed promotype value, the
			// fragment's IMEI field and a fresh timestamp.
			final String urlweb = ServiceList.RootIp + ServiceList.e_getcheckpromocode + "user_id=" + profsession.GetSharedPreferences("id") + "&promo_code=" + selectedpromocode + "&promotype=2" + "&imie=" + Fragmentapplypromogrocery.IMEINUMBER +"&timestampcurrent="+getTimestamp();
			// Evicts any cached entry for this URL, here and again just before queuing, so the
			// answer comes from the server rather than Volley's cache.
			MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
			JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
					Url.GetUrl(urlweb), null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.d("Userchoice", response.toString());
							Log.d("url", urlweb);
							// Callbacks run on the main thread, so the static views of the billing
							// screen can be changed directly here.
							if (response != null) {
								try {
									JSONObject jobresult = response;
									// Expects a "response" object holding "status", "message" and
									// a "data" array. A missing key throws and lands in the catch
									// below.
									JSONObject jobresponse = jobresult.getJSONObject("response");
									String status = jobresponse.getString("status");
									String message = jobresponse.getString("message");

									// Only status "1" is handled as success; any other value just
									// shows the server's message as an error toast.
									if (status.equals("1")) {


										JSONArray jarrdata = jobresponse.getJSONArray("data");
										// Each returned promo element is checked in turn. An
										// applying branch finishes the activity but does not stop
										// the loop.
										for(int i = 0;i<jarrdata.length();i++){
											JSONObject jobaddata = jarrdata.getJSONObject(i);

											// Promos for "all" categories skip the cart category
											// check and go straight to the minimum-order test.
											if (jobaddata.getString("forcategories").equals("all")){
												// Same "no minimum" strings as in getCustomView, so
												// zero or missing minimums apply immediately.
												if (jobaddata.getString("minimumorder").equals("") || jobaddata.getString("minimumorder").equals("null")
														|| jobaddata.getString("minimumorder").equals("0")
														|| jobaddata.getString("minimumorder").equals("0.0")) {
													// Saves the promo id, code and the four wallet and
													// order discount fields under fixed session keys for
													// later screens to read.
													profsession.SetSharedPreferences("selectedpromocodeid",jobaddata.getString("promo_id"));
													profsession.SetSharedPreferences("selectedpromocode",jobaddata.getString("promo_code"));
													profsession.SetSharedPreferences("selectedpromoaddtowalleters",jobaddata.getString("add_to_wallete_rs"));
													profsession.SetSharedPreferences("selectedpromooffinorderrs",jobaddata.getString("off_in_order_rs"));
													profsession.SetSharedPreferences("selectedpromoaddtowalletein",jobaddata.getString("add_to_wallate_in"));
													profsession.SetSharedPreferences("selectedpromooffinorderin",jobaddata.getString("off_in_order_in"));
													// Locks the billing screen's promo input and apply
													// button through its static fields, which must
													// already refer to live views.
													Activitybillingdetailsgrocery.etpromocode.setFocusable(false);
													Activitybillingdetailsgrocery.etpromocode.setFocusableInTouchMode(false);
													Activitybillingdetailsgrocery.btnapplynew.setFocusable(false);
													Activitybillingdetailsgrocery.btnapplynew.setFocusableInTouchMode(false);
													Activitybillingdetailsgrocery.btnapplynew.setClickable(false);
													Activitybillingdetailsgrocery.btnapplynew.setText("Applied");
													// Both flags are strings set to "true", one on the
													// billing activity and one on Helper.
													Activitybillingdetailsgrocery.promoApply = "true";
													Helper.isapplypromo = "true";
													Activitybillingdetailsgrocery.promomessage.setText(jobaddata.getString("prmo_message"));
													Activitybillingdetailsgrocery.promomessage.setVisibility(View.VISIBLE);
													Activitybillingdetailsgrocery.clearpromocode.setVisibility(View.VISIBLE);
													ct.showToastSuccess(message);
													// Closes the offers screen and returns to the
													// billing screen, which now shows the applied code.
													activity.finish();
												} else {
													// Re-checks the server's minimum against the cart
													// total at response time. For example, minimum "500"
													// with cart "480" shows the minimum-order alert
													// instead of applying.
													if (Double.parseDouble(jobaddata.getString("minimumorder")) <= Double.parseDouble(dbshiv.getTotalAmountgrocery())) {
														profsession.SetSharedPreferences("selectedpromocodeid",jobaddata.getString("promo_id"));
														profsession.SetSharedPreferences("selectedpromocode",jobaddata.getString("promo_code"));
														profsession.SetSharedPreferences("selectedpromoaddtowalleters",jobaddata.getString("add_to_wallete_rs"));
														profsession.SetSharedPreferences("selectedpromooffinorderrs",jobaddata.getString("off_in_order_rs"));
														profsession.SetSharedPreferences("selectedpromoaddtowalletein",jobaddata.getString("add_to_wallate_in"));
														profsession.SetSharedPreferences("selectedpromooffinorderin",jobaddata.getString("off_in_order_in"));
														Activitybillingdetailsgrocery.etpromocode.setFocusable(false);
														Activitybillingdetailsgrocery.etpromocode.setFocusableInTouchMode(false);
														Activitybillingdetailsgrocery.btnapplynew.setFocusable(false);
														Activitybillingdetailsgrocery.btnapplynew.setFocusableInTouchMode(false);
														Activitybillingdetailsgrocery.btnapplynew.setClickable(false);
														Activitybillingdetailsgrocery.btnapplynew.setText("Applied");
														Activitybillingdetailsgrocery.promoApply = "true";
														Helper.isapplypromo = "true";
														Activitybillingdetailsgrocery.promomessage.setText(jobaddata.getString("prmo_message"));
														Activitybillingdetailsgrocery.promomessage.setVisibility(View.VISIBLE);
														Activitybillingdetailsgrocery.clearpromocode.setVisibility(View.VISIBLE);
														ct.showToastSuccess(message);
														activity.finish();
													} else
														Helper.customalerterror("This promocode valid for minimum order of Rs. " + jobaddata.getString("minimumorder"), activity);
												}
											}else {
												// Category-specific promos are applied only when the
												// cart store reports the category as matching; the
												// string "false" blocks them with an alert.
												String category = jobaddata.getString("forcategories");
												if (dbshiv.getCheckpromo(category).equals("false")){
													Helper.customalerterror("This promocode not valid for selected products", activity);
												}else {
													// Past the category check, the same "no minimum"
													// rule decides whether the promo applies at once.
													if (jobaddata.getString("minimumorder").equals("") || jobaddata.getString("minimumorder").equals("null")
															|| jobaddata.getString("minimumorder").equals("0")
															|| jobaddata.getString("minimumorder").equals("0.0")) {
														profsession.SetSharedPreferences("selectedpromocodeid", jobaddata.getString("promo_id"));
														profsession.SetSharedPreferences("selectedpromocode", jobaddata.getString("promo_code"));
														profsession.SetSharedPreferences("selectedpromoaddtowalleters", jobaddata.getString("add_to_wallete_rs"));
														profsession.SetSharedPreferences("selectedpromooffinorderrs", jobaddata.getString("off_in_order_rs"));
														profsession.SetSharedPreferences("selectedpromoaddtowalletein", jobaddata.getString("add_to_wallate_in"));
														profsession.SetSharedPreferences("selectedpromooffinorderin", jobaddata.getString("off_in_order_in"));
														Activitybillingdetailsgrocery.etpromocode.setFocusable(false);
														Activitybillingdetailsgrocery.etpromocode.setFocusableInTouchMode(false);
														Activitybillingdetailsgrocery.btnapplynew.setFocusable(false);
														Activitybillingdetailsgrocery.btnapplynew.setFocusableInTouchMode(false);
														Activitybillingdetailsgrocery.btnapplynew.setClickable(false);
														Activitybillingdetailsgrocery.btnapplynew.setText("Applied");
														Activitybillingdetailsgrocery.promoApply = "true";
														Helper.isapplypromo = "true";
														Activitybillingdetailsgrocery.promomessage.setText(jobaddata.getString("prmo_message"));
														Activitybillingdetailsgrocery.promomessage.setVisibility(View.VISIBLE);
														Activitybillingdetailsgrocery.clearpromocode.setVisibility(View.VISIBLE);
														ct.showToastSuccess(message);
														activity.finish();
													} else {
														// Same numeric minimum-order test as for
														// all-category promos, using the cart total at the
														// moment the response arrives.
														if (Double.parseDouble(jobaddata.getString("minimumorder")) <= Double.parseDouble(dbshiv.getTotalAmountgrocery())) {
															profsession.SetSharedPreferences("selectedpromocodeid", jobaddata.getString("promo_id"));
															profsession.SetSharedPreferences("selectedpromocode", jobaddata.getString("promo_code"));
															profsession.SetSharedPreferences("selectedpromoaddtowalleters", jobaddata.getString("add_to_wallete_rs"));
															profsession.SetSharedPreferences("selectedpromooffinorderrs", jobaddata.getString("off_in_order_rs"));
															profsession.SetSharedPreferences("selectedpromoaddtowalletein", jobaddata.getString("add_to_wallate_in"));
															profsession.SetSharedPreferences("selectedpromooffinorderin", jobaddata.getString("off_in_order_in"));
															Activitybillingdetailsgrocery.etpromocode.setFocusable(false);
															Activitybillingdetailsgrocery.etpromocode.setFocusableInTouchMode(false);
															Activitybillingdetailsgrocery.btnapplynew.setFocusable(false);
															Activitybillingdetailsgrocery.btnapplynew.setFocusableInTouchMode(false);
															Activitybillingdetailsgrocery.btnapplynew.setClickable(false);
															Activitybillingdetailsgrocery.btnapplynew.setText("Applied");
															Activitybillingdetailsgrocery.promoApply = "true";
															Helper.isapplypromo = "true";
															Activitybillingdetailsgrocery.promomessage.setText(jobaddata.getString("prmo_message"));
															Activitybillingdetailsgrocery.promomessage.setVisibility(View.VISIBLE);
															Activitybillingdetailsgrocery.clearpromocode.setVisibility(View.VISIBLE);
															ct.showToastSuccess(message);
															activity.finish();
														} else
															Helper.customalerterror("This promocode valid for minimum order of Rs. " + jobaddata.getString("minimumorder"), activity);
													}
												}
											}
										}
									}else{
										ct.showToastError(message);
									}
								} catch (Exception e) {
									// Any parse or number-format failure ends processing of the
									// remaining elements and closes the dialog.
									pd.dismiss();
								}
							}
							// Runs after normal processing, including the non-success branch, so
							// the dialog closes in every path that returns here.
							pd.dismiss();
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Network failures are only logged; the user sees the dialog close with no
					// message.
					VolleyLog.d("Userchoice", "Error: " + error.getMessage());
					pd.dismiss();
				}
			}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Content-Type", "application/json");
					return headers;
				}
			};
			String tag_json_obj = "jobj_req";
			MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
			// Queues the request on the application's shared Volley queue under a fixed tag; the
			// response arrives later through the listeners above.
			MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
		}
	}
}
