/*
 * An activity that lists the grocery promo offers from the server, lets the user type or pick a
 * code, and asks the server to check that code before applying it to the grocery billing screen.
 * On create, getPromocode fills the shared list Helper.Arrpromogrocery and the list view. The
 * apply button hands the trimmed code to makeJsonObjgetpromocode. When the code is accepted and
 * passes the category and minimum-order checks, its details go into shared preferences under the
 * "selectedpromo…" keys, the static views and flags on Activitybillingdetailsgrocery and Helper
 * are updated, and the activity finishes.
 */
package com.valvotra.mrdewsis.fragments;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.valvotra.mrdewsis.adapter.AdapterOffersapplygrocery;
import com.valvotra.mrdewsis.app.MyApplication;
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

public class Fragmentapplypromogrocery extends Activity {

	/**
	 * Appended unescaped as the "imie" parameter of both request URLs; because it is static,
	 * whatever value it holds when a URL is built is what gets sent.
	 */
	public static String IMEINUMBER = "";
	/**
	 * Static, so it can be reached from other classes; cleared when this activity is destroyed.
	 */
	public static EditText etpromocode;

	CustomToast ct;
	DatabaseHandlershiv dbshivrest;
	/**
	 * Grocery cart store: supplies the cart total for the minimum-order comparison and the
	 * per-category check for codes not marked "all".
	 */
	DatabaseHandlershivgrocery dbshiv;
	ListView lstpromo;
	ProfileSessionManager profsession;
	Button btnapplypromo1;
	/**
	 * Set from the input field on each apply click and read when the check URL is built, so it
	 * must be assigned before makeJsonObjgetpromocode runs.
	 */
	String selectedpromocode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_applypromo);
		ct = new CustomToast(Fragmentapplypromogrocery.this);
		dbshivrest = new DatabaseHandlershiv(Fragmentapplypromogrocery.this);
		// The session manager must exist before getPromocode runs below, because building the
		// offers URL reads the "id" preference from it.
		profsession = new ProfileSessionManager(Fragmentapplypromogrocery.this);
		dbshiv = new DatabaseHandlershivgrocery(Fragmentapplypromogrocery.this);
		lstpromo = (ListView) findViewById(R.id.lstpromo);
		dbshiv = new DatabaseHandlershivgrocery(Fragmentapplypromogrocery.this);
		btnapplypromo1 = (Button) findViewById(R.id.btnapply);
		etpromocode = (EditText) findViewById(R.id.etpromocode);
		TextView txttitle = (TextView) findViewById(R.id.txttitle);
		ImageView imgclose = (ImageView) findViewById(R.id.imgclose);
		imgclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// finish() only schedules the close, so this assignment still runs and the flag is
				// set for code that runs after this screen.
				Helper.from = "applypromo";
			}
		});
		

		// The offers request starts as soon as the screen opens, with no network check, unlike the
		// apply path below.
		getPromocode();
		btnapplypromo1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // The input is trimmed, so a code made only of spaces counts as empty and
				 // triggers the error toast instead of a request.
				 selectedpromocode = etpromocode.getText().toString().trim();

				if (selectedpromocode.equals("")) {
					ct.showToastError("Please enter promocode first");
				} else {

					// The server check is sent only when the session manager reports a network;
					// otherwise only a toast is shown and nothing is sent.
					if (profsession.isNetworkAvailable()) {
						makeJsonObjgetpromocode();

					} else {
						ct.showToastError("Please check internet connection");
					}

				}

				
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static field is cleared only if it still holds this activity's view, so a newer
		// instance that has already replaced it keeps its own view, while a destroyed activity's
		// view is not held on to.
		if (etpromocode != null && etpromocode.getContext() == this) {
			etpromocode = null;
		}
	}

	/**
	 * Returns true only when READ_PHONE_STATE is already granted; it never requests the
	 * permission, it only reports the current state.
	 */
	public static boolean verifyStoragePermissions(Activity activity) {
		int permission = ActivityCompat.checkSelfPermission(activity,
				android.Manifest.permission.READ_PHONE_STATE);
		boolean status = false;
		if (permission != PackageManager.PERMISSION_GRANTED) {

			status = false;
		} else {
			status = true;
		}
		return status;

	}

	/**
	 * Asks the server whether selectedpromocode is valid, then for each returned promo applies the
	 * category rule and the minimum-order rule before storing it and marking the billing screen; a
	 * progress dialog covers the request and is dismissed on success, parse failure and network
	 * error.
	 */
	private void makeJsonObjgetpromocode() {
		final CustomProgressDialog pd = new CustomProgressDialog(
				Fragmentapplypromogrocery.this);
		pd.show();
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(true);

		// Only the promo code is URI-encoded, so a typed "SAVE 10" is sent as "SAVE%2010"; the
		// user id comes from the "id" preference and the timestamp makes each URL differ.
		String urlweb = ServiceList.RootIp + ServiceList.e_getcheckpromocode
				+ "user_id=" + profsession.GetSharedPreferences("id")
				+ "&promo_code=" + Uri.encode(selectedpromocode) + "&promotype="+2+"&imie="
				+ IMEINUMBER + "&timestampcurrent=" + getTimestamp();
		// Drops any cached response stored under this URL so the check always reaches the server;
		// the same removal is repeated just before queuing.
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
				Url.GetUrl(urlweb), null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("Userchoice",
								response.toString());
						Log.d("url", urlweb);
						
						// The response must hold a "response" object with "status" and "message";
						// any missing key throws and lands in the catch below.
						if (response != null) {
							try {
								JSONObject jobresult = response;
								JSONObject jobresponse = jobresult
										.getJSONObject("response");
								String status = jobresponse.getString("status");
								String message = jobresponse.getString("message");
								// A status of "1" means the server accepted the code and sent a
								// "data" array; any other status shows the server's message as an
								// error.
								if (status.equals("1")) {
									JSONArray jarrdata = jobresponse
											.getJSONArray("data");
									// Each entry in "data" goes through the checks on its own, so
									// with several entries more than one toast, alert or finish()
									// call can run.
									for (int i = 0; i < jarrdata.length(); i++) {
										JSONObject jobaddata = jarrdata
												.getJSONObject(i);
											
											
										
										// A "forcategories" value of "all" skips the per-category
										// cart check; any other value is passed to
										// dbshiv.getCheckpromo in the else branch.
										if (jobaddata.getString("forcategories").equals("all"))
										{
											// A minimum of "", "null" (how org.json returns a JSON
											// null as a string), "0" or "0.0" means no minimum, so
											// the code is applied at once; "0.00" is not in the
											// list but still passes the numeric test, since 0.0 <=
											// any non-negative total.
											if (jobaddata
													.getString(
															"minimumorder")
													.equals("")
													|| jobaddata
															.getString(
																	"minimumorder")
															.equals("null")
													|| jobaddata
															.getString(
																	"minimumorder")
															.equals("0")
													|| jobaddata
															.getString(
																	"minimumorder")
															.equals("0.0")) {
												

												// The promo id, code and the four amount fields are
												// kept in shared preferences so they outlive this
												// activity once it finishes.
												profsession
														.SetSharedPreferences(
																"selectedpromocodeid",
																jobaddata
																		.getString("promo_id"));
												profsession
														.SetSharedPreferences(
																"selectedpromocode",
																jobaddata
																		.getString("promo_code"));
												profsession
														.SetSharedPreferences(
																"selectedpromoaddtowalleters",
																jobaddata
																		.getString("add_to_wallete_rs"));
												profsession
														.SetSharedPreferences(
																"selectedpromooffinorderrs",
																jobaddata
																		.getString("off_in_order_rs"));
												profsession
														.SetSharedPreferences(
																"selectedpromoaddtowalletein",
																jobaddata
																		.getString("add_to_wallate_in"));
												profsession
														.SetSharedPreferences(
																"selectedpromooffinorderin",
																jobaddata
																		.getString("off_in_order_in"));
												// These static views must already be set on the
												// billing screen. If any is null, the
												// NullPointerException is caught below, an error is
												// shown and the dialog closes.
												Activitybillingdetailsgrocery.etpromocode
														.setFocusable(false);
												Activitybillingdetailsgrocery.etpromocode
														.setFocusableInTouchMode(false);
												Activitybillingdetailsgrocery.btnapplypromo
														.setFocusable(false);
												Activitybillingdetailsgrocery.btnapplypromo
														.setFocusableInTouchMode(false);
												Activitybillingdetailsgrocery.btnapplypromo
														.setClickable(false);
												Activitybillingdetailsgrocery.btnapplypromo
														.setText("Applied");
												// Both flags are set to the string "true", not a
												// boolean, so readers of these fields must compare
												// strings.
												Activitybillingdetailsgrocery.promoApply = "true";
												Helper.isapplypromo = "true";
												Activitybillingdetailsgrocery.promomessage
														.setText(jobaddata
																.getString("prmo_message"));
												Activitybillingdetailsgrocery.promomessage
														.setVisibility(View.VISIBLE);
												Activitybillingdetailsgrocery.clearpromocode
														.setVisibility(View.VISIBLE);

												// The success toast shows the server message, then
												// the activity closes and returns to the billing
												// screen.
												ct.showToastSuccess(message);
												finish();
												
											} else if (Double
													.parseDouble(jobaddata
															.getString("minimumorder")) <= Double.parseDouble(dbshiv
															.getTotalAmountgrocery())) {

												

												// Reached when a minimum is set and the cart total
												// meets it: minimumorder "500" with a total of "600"
												// passes, since 500 <= 600; a non-numeric value on
												// either side makes parseDouble throw, which the
												// catch below handles.
												profsession
														.SetSharedPreferences(
																"selectedpromocodeid",
																jobaddata
																		.getString("promo_id"));
												profsession
														.SetSharedPreferences(
																"selectedpromocode",
																jobaddata
																		.getString("promo_code"));
												profsession
														.SetSharedPreferences(
																"selectedpromoaddtowalleters",
																jobaddata
																		.getString("add_to_wallete_rs"));
												profsession
														.SetSharedPreferences(
																"selectedpromooffinorderrs",
																jobaddata
																		.getString("off_in_order_rs"));
												profsession
														.SetSharedPreferences(
																"selectedpromoaddtowalletein",
																jobaddata
																		.getString("add_to_wallate_in"));
												profsession
														.SetSharedPreferences(
																"selectedpromooffinorderin",
																jobaddata
																		.getString("off_in_order_in"));
												Activitybillingdetailsgrocery.etpromocode
														.setFocusable(false);
												Activitybillingdetailsgrocery.etpromocode
														.setFocusableInTouchMode(false);
												Activitybillingdetailsgrocery.btnapplypromo
														.setFocusable(false);
												Activitybillingdetailsgrocery.btnapplypromo
														.setFocusableInTouchMode(false);
												Activitybillingdetailsgrocery.btnapplypromo
														.setClickable(false);
												Activitybillingdetailsgrocery.btnapplypromo
														.setText("Applied");
												Activitybillingdetailsgrocery.promoApply = "true";
												Helper.isapplypromo = "true";
												Activitybillingdetailsgrocery.promomessage
														.setText(jobaddata
																.getString("prmo_message"));
												Activitybillingdetailsgrocery.promomessage
														.setVisibility(View.VISIBLE);
												Activitybillingdetailsgrocery.clearpromocode
														.setVisibility(View.VISIBLE);

												ct.showToastSuccess(message);
												finish();
												
											} else {
												
												

												// Reached when the total is below the minimum, e.g.
												// "500" against "450.5"; the alert names the minimum
												// and the activity stays open so another code can be
												// tried.
												Helper.customalerterror(
														"This promocode valid for minimum order of Rs. "
																+ jobaddata
																		.getString("minimumorder"),
														Fragmentapplypromogrocery.this);
												
											}
										}else
										{
											// The cart store decides, from the "forcategories"
											// value, whether the selected products qualify; the
											// string "false" rejects the code before any
											// minimum-order test.
											if (dbshiv.getCheckpromo(jobaddata.getString("forcategories")).equals("false")) {
												Helper.customalerterror(
														"This promocode not valid for selected products",
														Fragmentapplypromogrocery.this);
											}else
											{
												// Same no-minimum values as the "all" branch: "",
												// "null", "0" and "0.0" apply the code with no total
												// comparison.
												if (jobaddata
														.getString(
																"minimumorder")
														.equals("")
														|| jobaddata
																.getString(
																		"minimumorder")
																.equals("null")
														|| jobaddata
																.getString(
																		"minimumorder")
																.equals("0")
														|| jobaddata
																.getString(
																		"minimumorder")
																.equals("0.0")) {
													

													// Category check passed and no minimum applies: the
													// same six preference keys are written as in the
													// "all" branch.
													profsession
															.SetSharedPreferences(
																	"selectedpromocodeid",
																	jobaddata
																			.getString("promo_id"));
													profsession
															.SetSharedPreferences(
																	"selectedpromocode",
																	jobaddata
																			.getString("promo_code"));
													profsession
															.SetSharedPreferences(
																	"selectedpromoaddtowalleters",
																	jobaddata
																			.getString("add_to_wallete_rs"));
													profsession
															.SetSharedPreferences(
																	"selectedpromooffinorderrs",
																	jobaddata
																			.getString("off_in_order_rs"));
													profsession
															.SetSharedPreferences(
																	"selectedpromoaddtowalletein",
																	jobaddata
																			.getString("add_to_wallate_in"));
													profsession
															.SetSharedPreferences(
																	"selectedpromooffinorderin",
																	jobaddata
																			.getString("off_in_order_in"));
													Activitybillingdetailsgrocery.etpromocode
															.setFocusable(false);
													Activitybillingdetailsgrocery.etpromocode
															.setFocusableInTouchMode(false);
													Activitybillingdetailsgrocery.btnapplypromo
															.setFocusable(false);
													Activitybillingdetailsgrocery.btnapplypromo
															.setFocusableInTouchMode(false);
													Activitybillingdetailsgrocery.btnapplypromo
															.setClickable(false);
													Activitybillingdetailsgrocery.btnapplypromo
															.setText("Applied");
													Activitybillingdetailsgrocery.promoApply = "true";
													Helper.isapplypromo = "true";
													Activitybillingdetailsgrocery.promomessage
															.setText(jobaddata
																	.getString("prmo_message"));
													Activitybillingdetailsgrocery.promomessage
															.setVisibility(View.VISIBLE);
													Activitybillingdetailsgrocery.clearpromocode
															.setVisibility(View.VISIBLE);

													ct.showToastSuccess(message);
													finish();
												} else if (Double
														.parseDouble(jobaddata
																.getString("minimumorder")) <= Double.parseDouble(dbshiv
																.getTotalAmountgrocery())) {

													

													// Category check passed and 'minimum <= cart total'
													// holds: same saving and billing-screen updates as
													// the other accepted paths.
													profsession
															.SetSharedPreferences(
																	"selectedpromocodeid",
																	jobaddata
																			.getString("promo_id"));
													profsession
															.SetSharedPreferences(
																	"selectedpromocode",
																	jobaddata
																			.getString("promo_code"));
													profsession
															.SetSharedPreferences(
																	"selectedpromoaddtowalleters",
																	jobaddata
																			.getString("add_to_wallete_rs"));
													profsession
															.SetSharedPreferences(
																	"selectedpromooffinorderrs",
																	jobaddata
																			.getString("off_in_order_rs"));
													profsession
															.SetSharedPreferences(
																	"selectedpromoaddtowalletein",
																	jobaddata
																			.getString("add_to_wallate_in"));
													profsession
															.SetSharedPreferences(
																	"selectedpromooffinorderin",
																	jobaddata
																			.getString("off_in_order_in"));
													Activitybillingdetailsgrocery.etpromocode
															.setFocusable(false);
													Activitybillingdetailsgrocery.etpromocode
															.setFocusableInTouchMode(false);
													Activitybillingdetailsgrocery.btnapplypromo
															.setFocusable(false);
													Activitybillingdetailsgrocery.btnapplypromo
															.setFocusableInTouchMode(false);
													Activitybillingdetailsgrocery.btnapplypromo
															.setClickable(false);
													Activitybillingdetailsgrocery.btnapplypromo
															.setText("Applied");
													Activitybillingdetailsgrocery.promoApply = "true";
													Helper.isapplypromo = "true";
													Activitybillingdetailsgrocery.promomessage
														.setText(jobaddata
																.getString("prmo_message"));
													Activitybillingdetailsgrocery.promomessage
														.setVisibility(View.VISIBLE);
													Activitybillingdetailsgrocery.clearpromocode
															.setVisibility(View.VISIBLE);

													ct.showToastSuccess(message);
													finish();
													
												} else {
													
													// Category check passed but the total is below the
													// minimum; only the alert is shown and nothing is
													// saved.
													Helper.customalerterror(
															"This promocode valid for minimum order of Rs. "
																	+ jobaddata
																			.getString("minimumorder"),
															Fragmentapplypromogrocery.this);
													
												}
											}
										}
										
									}
								} else {
									

									// A status other than "1" shows the server's own message; no
									// preferences or billing-screen views are touched.
									ct.showToastError(message);
								
								}
								

							} catch (Exception e) {
								
								// Covers a missing JSON key, a failed number parse and a null
								// static view on the billing screen; the exception is logged with
								// its stack trace before the user sees a generic error.
								Log.e("Userchoice", "Promocode check failed", e);
								ct.showToastError("Unable to apply promocode, please try again");
								pd.dismiss();
								
							}
						}
						
						// Closes the progress dialog after normal handling.
						pd.dismiss();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network or server error is only logged and the dialog closed; no
						// message is shown to the user.
						VolleyLog.d("Userchoice",
								"Error: " + error.getMessage());
						pd.dismiss();

					}
				}) {
			// Sends a JSON content-type header even though this GET request carries no body.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();

				headers.put("Content-Type", "application/json");
				return headers;

			}
		};

		// Both requests in this activity share the "jobj_req" tag in the application's request
		// queue.
		String tag_json_obj = "jobj_req";
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
		MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}

	/**
	 * Builds a local-time stamp in the device's default time zone with second precision and no
	 * zone offset, in the pattern shown, sent as "timestampcurrent".
	 */
	public String getTimestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		String datetime = sdf.format(new Date());
		return datetime;
	}

	
	/**
	 * Loads the grocery offers: each entry in the "data" array carries a "promolist_grocery"
	 * array, whose items become maps in Helper.Arrpromogrocery shown through
	 * AdapterOffersapplygrocery.
	 */
	private void getPromocode() {
		final CustomProgressDialog pd = new CustomProgressDialog(this);
		pd.show();
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(true);

		// Unlike the check request, this URL is passed through Url.GetUrl before the cache entry
		// is removed, so the cache key is that result.
		String urlweb = Url
				.GetUrl(ServiceList.RootIp
						+ ServiceList.e_getpromocode + "user_id="
						+ profsession.GetSharedPreferences("id") + "&imie="
						+ IMEINUMBER + "&timestampcurrent=" + getTimestamp());
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
				Url.GetUrl(urlweb), null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("Userchoice",
								response.toString());
						Log.d("url", urlweb);
						if (response != null) {
							JSONObject jobresult = response;
							try {
								JSONObject jobresponse = jobresult
										.getJSONObject("response");
								String status = jobresponse.getString("status");
								String message = jobresponse.getString("message");
								if (status.equals("1")) {

									JSONArray jarrdata = jobresponse.getJSONArray("data");
									for (int i = 0; i < jarrdata.length(); i++) {
										JSONObject jobdata = jarrdata.getJSONObject(i);
										JSONArray promolist_grocery=jobdata.getJSONArray("promolist_grocery");
										// The shared list is recreated for every "data" entry and
										// the adapter is reset after each one, so only the last
										// entry's offers remain shown.
										Helper.Arrpromogrocery = new ArrayList<HashMap<String, String>>();
										for (int ia = 0; ia < promolist_grocery.length(); ia++) {
										JSONObject jobaddata = promolist_grocery
													.getJSONObject(ia);

											// Each offer map is keyed by the Helper constants,
											// which the adapter uses to read the fields for each
											// row.
											HashMap<String, String> map = new HashMap<String, String>();

											map.put(Helper.Key_promo_code,
													jobaddata.getString("promo_code"));

											map.put(Helper.Key_prmo_message,
													jobaddata.getString("prmo_message"));
											map.put(Helper.Key_add_to_wallete_rs,
													jobaddata.getString("add_to_wallete_rs"));

											map.put(Helper.Key_off_in_order_rs,
													jobaddata.getString("off_in_order_rs"));
											map.put(Helper.Key_add_to_wallate_in,
													jobaddata.getString("add_to_wallate_in"));

											map.put(Helper.Key_off_in_order_in,
													jobaddata.getString("off_in_order_in"));

											map.put(Helper.Key_promo_image,
													jobaddata.getString("promo_image"));

											map.put(Helper.Key_promo_id,
													jobaddata.getString("promo_id"));
											map.put(Helper.Key_promo_status,
													jobaddata.getString("promo_status"));
											map.put(Helper.Key_promo_type,
													jobaddata.getString("promo_type"));
											map.put(Helper.Key_promo_minimumorder,
													jobaddata.getString("minimumorder"));

									
											
												// An offer is kept only if its code is longer than
												// one character and is not the string "null"; for
												// example "A" is dropped and "AB" is kept.
												if (jobaddata.getString("promo_code").length() > 1 && !jobaddata.getString("promo_code").equals("") 
														&& !jobaddata.getString("promo_code").equals("null")) {
													
													Helper.Arrpromogrocery.add(map);
												
												}
											
											

										}
										AdapterOffersapplygrocery adog = new AdapterOffersapplygrocery(
												Fragmentapplypromogrocery.this, Helper.Arrpromogrocery,
												R.layout.rowspromocodeapply);
										lstpromo.setAdapter(adog);
											// When no offer survives the filter, a fresh empty
											// list and adapter are set, so the view shows no rows.
											if (Helper.Arrpromogrocery.size() < 1) {
												Helper.Arrpromogrocery = new ArrayList<HashMap<String, String>>();
												 adog = new AdapterOffersapplygrocery(
														Fragmentapplypromogrocery.this, Helper.Arrpromogrocery,
														R.layout.rowspromocodeapply);
												lstpromo.setAdapter(adog);
											}
									}
								} else {
									// A non-"1" status clears the view only when the shared list
									// is already empty; otherwise offers loaded earlier stay shown
									// and only the server message appears.
									if (Helper.Arrpromogrocery.size() < 1) {
										Helper.Arrpromogrocery = new ArrayList<HashMap<String, String>>();
										AdapterOffersapplygrocery adog = new AdapterOffersapplygrocery(
												Fragmentapplypromogrocery.this, Helper.Arrpromogrocery,
												R.layout.rowspromocodeapply);
										lstpromo.setAdapter(adog);
									}
									ct.showToastError(message);
								}

							} catch (Exception e) {
								
								// Parse failures are dropped without a message; only the dialog is
								// closed.
								pd.dismiss();
								
							}
						}
						
						// Closes the progress dialog after normal handling.
						pd.dismiss();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network or server error while loading offers is only logged; the list
						// keeps whatever it held before.
						VolleyLog.d("Userchoice",
								"Error: " + error.getMessage());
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

		// Uses the same tag as the check request, and the cache entry is removed again just before
		// the request is queued.
		String tag_json_obj = "jobj_req";
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
		MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

	}

	
}
