/*
 * Collects an "Other" delivery address in a fragment form and submits it to a web service with a
 * Volley GET request. The fields start from static Helper values. The city spinner is filled from
 * the local database into the shared Helper.Arrcity list, and its listener keeps selectedcity and
 * selectedcityid current. Tapping the GPS row or either coordinate field copies stored user
 * coordinates, opens SwipeMainActivityAddress when none are stored, or asks the user to enable
 * GPS. When the service returns status "1", the submitted values and the returned addrid are
 * written to shared preferences and the host activity finishes.
 */
package com.valvotra.mrdewsis.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.AdapterSpinnerCity;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.webserrvice.Url;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityAddAddressothers extends Fragment {
	/**
	 * Filled from the form when submit is tapped, then read again by the response listener, so the
	 * values saved are the ones that were sent.
	 */
	String strlabel, strflatehouse, strname, selecteddeliverycharge = "";
	EditText sparea, etlong, etlat;
	Button btnaddaddress;
	ProfileSessionManager profsession;
	DatabaseHandlershiv dbshiv;
	Spinner et_city;
	String lat = "", lng = "", selectedareaid;
	LinearLayout lnlabel, lngps;
	/**
	 * selectedcity and selectedcityid are set only by the spinner listener, and submit refuses
	 * while selectedcity is empty.
	 */
	String selectedcityid = "", selectedcity = "", selectedarea = "";
	EditText etlabel, etname, etflathouse;

	CustomToast ct;
	CustomProgressDialog pd;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activityadd_address, container, false);
		dbshiv = new DatabaseHandlershiv(getActivity());
		ct = new CustomToast(getActivity());
		profsession = new ProfileSessionManager(getActivity());
		etlat = (EditText) view.findViewById(R.id.etlat);
		etlong = (EditText) view.findViewById(R.id.etlong);
		lngps = (LinearLayout) view.findViewById(R.id.lngps);
		lnlabel = (LinearLayout) view.findViewById(R.id.lnlabel);
		etlabel = (EditText) view.findViewById(R.id.etlabel);
		etname = (EditText) view.findViewById(R.id.etname);
		etflathouse = (EditText) view.findViewById(R.id.etflathouse);
		btnaddaddress = (Button) view.findViewById(R.id.btnaddaddress);
		et_city = (Spinner) view.findViewById(R.id.et_city);
		sparea = (EditText) view.findViewById(R.id.sparea);
		// Prefills from Helper statics, so the form reopens with whatever those fields currently
		// hold.
		etlabel.setText(Helper.otheraddrlabel);
		etname.setText(Helper.othername);
		etflathouse.setText(Helper.otherflathouse);
		etlabel.setText(Helper.otheraddrlabel);
		sparea.setText(Helper.otherarea);
		etlat.setText(Helper.other_lat);
		etlong.setText(Helper.other_long);
		// The label row stays hidden because submit always uses the fixed label "Other".
		lnlabel.setVisibility(View.GONE);
		// A non-empty Helper.othersno is parsed with Integer.parseInt, so any non-numeric text
		// there throws NumberFormatException.
		if (Helper.othersno.equals("")) {
			changespinner(0);
		} else {
			changespinner(Integer.parseInt(Helper.othersno));
		}

		btnaddaddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				strname = etname.getText().toString().trim();
				strflatehouse = etflathouse.getText().toString().trim();
				// The label is fixed here and the label field's text is not read.
				strlabel = "Other";
				selectedarea = sparea.getText().toString().trim();
				lat = etlat.getText().toString().trim();
				lng = etlong.getText().toString().trim();
				// The delivery charge is always "0" for this form and is stored with the address
				// on success.
				selecteddeliverycharge = "0";

				// Fields are checked after trimming, and the first empty one shows the shared
				// error toast; for example, a name of "  " trims to "" and stops the submit.
				if (strname.equals("")) {
					ct.showToastError("Fill all mandatory fields to Submit");
				} else if (strlabel.equals("")) {
					ct.showToastError("Fill all mandatory fields to Submit");
				} else if (selectedarea.equals("")) {
					ct.showToastError("Fill all mandatory fields to Submit");
				} else if (strname.equals("")) {
					ct.showToastError("Fill all mandatory fields to Submit");
				} else if (strflatehouse.equals("")) {
					ct.showToastError("Fill all mandatory fields to Submit");
				} else if (selectedcity.equals("")) {
					ct.showToastError("Fill all mandatory fields to Submit");
				} else {
					// The request is built and queued only when the session manager reports a
					// network connection.
					if (profsession.isNetworkAvailable()) {
						makeJsonObjReqok();
					} else
						ct.showToastError("Please check your internet connection");
				}
			}
		});
		lngps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
				if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					// A stored "userlat" of "", "null", "0" or "0.0" counts as missing, which
					// opens SwipeMainActivityAddress and finishes the host, discarding this form.
					// Only userlat is tested; userlong is copied as stored.
					if (profsession.GetSharedPreferences("userlat").equals("") || profsession.GetSharedPreferences("userlat").equals("null")
							|| profsession.GetSharedPreferences("userlat").equals("0")
							|| profsession.GetSharedPreferences("userlat").equals("0.0")) {

						Intent i = new Intent(getActivity(), SwipeMainActivityAddress.class);
						startActivity(i);
						getActivity().finish();
					} else {
						etlat.setText(profsession.GetSharedPreferences("userlat"));
						etlong.setText(profsession.GetSharedPreferences("userlong"));

					}
				} else {
					showGPSDisabledAlertToUser();
				}

			}
		});
		// Tapping the latitude field behaves exactly like tapping the GPS row.
		etlat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
				if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					if (profsession.GetSharedPreferences("userlat").equals("") || profsession.GetSharedPreferences("userlat").equals("null")
							|| profsession.GetSharedPreferences("userlat").equals("0")
							|| profsession.GetSharedPreferences("userlat").equals("0.0")) {

						Intent i = new Intent(getActivity(), SwipeMainActivityAddress.class);
						startActivity(i);
						getActivity().finish();
					} else {
						etlat.setText(profsession.GetSharedPreferences("userlat"));
						etlong.setText(profsession.GetSharedPreferences("userlong"));

					}
				} else {
					showGPSDisabledAlertToUser();
				}

			}
		});
		// Tapping the longitude field behaves exactly like tapping the GPS row.
		etlong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
				if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					if (profsession.GetSharedPreferences("userlat").equals("") || profsession.GetSharedPreferences("userlat").equals("null")
							|| profsession.GetSharedPreferences("userlat").equals("0")
							|| profsession.GetSharedPreferences("userlat").equals("0.0")) {

						Intent i = new Intent(getActivity(), SwipeMainActivityAddress.class);
						startActivity(i);
						getActivity().finish();
					} else {
						etlat.setText(profsession.GetSharedPreferences("userlat"));
						etlong.setText(profsession.GetSharedPreferences("userlong"));

					}
				} else {
					showGPSDisabledAlertToUser();
				}

			}
		});
		return view;
	}

	/**
	 * Formats the current local time without a zone offset; it is appended to the request URL as
	 * timestampcurrent.
	 */
	public String getTimestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");
		return sdf.format(new Date());
	}

	// api add address
	private void makeJsonObjReqok() {
		pd = new CustomProgressDialog(getActivity());
		pd.show();
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(true);
		// The query is built by concatenation: name, flat/house and area go through Uri.encode,
		// while label, city, coordinates, user id and timestamp are appended as they are.
		String urlweb = (ServiceList.RootIp + ServiceList.e_add_address + "addresslabel=" + strlabel + "&name="
				+ Uri.encode(strname) + "&flat_house=" + Uri.encode(strflatehouse) + "&area=" + Uri.encode(selectedarea) + "&city=" + selectedcity + "&gps_lat=" + lat + "&gps_long=" + lng
				+ "&user_id=" + profsession.GetSharedPreferences("id")+"&timestampcurrent="+getTimestamp());
		// Removes any cached response stored under this raw URL; the same removal runs again just
		// before queuing.
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, Url.GetUrl(urlweb), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("Userchoice", response.toString());
						Log.d("url", urlweb);
						if (response != null) {
							JSONObject jobresult = response;
							try {
								// The reply is expected to hold a "response" object with "status"
								// and "message", plus "addrid" on success; a missing key throws
								// and lands in the catch.
								JSONObject jobresponse = jobresult.getJSONObject("response");
								String status = jobresponse.getString("status");
								String message = jobresponse.getString("message");
								if (status.equals("1")) {
									ct.showToastSuccess(message);
									String addrid = jobresponse.getString("addrid");
									// Saves the address under these preference keys using the
									// values captured at tap time, so edits made while the request
									// was running are not saved.
									profsession.SetSharedPreferences("selectectedareaid", selectedareaid);
									profsession.SetSharedPreferences("selectectedarea", selectedarea);
									profsession.SetSharedPreferences("selecteddeliverycharege", selecteddeliverycharge);
									profsession.SetSharedPreferences("selectectedcity", selectedcity);
									profsession.SetSharedPreferences("selectectedcityid", selectedcityid);
									profsession.SetSharedPreferences("selectectedflat", strflatehouse);
									profsession.SetSharedPreferences("selectectedname", strname);
									profsession.SetSharedPreferences("selectectedlabel", strlabel);
									profsession.SetSharedPreferences("selectectedaddrid", addrid);
									profsession.SetSharedPreferences("selectectedlat",lat);
									profsession.SetSharedPreferences("selectectedlong", lng);
									
									// Closes the host activity, so the user returns to the
									// previous screen.
									getActivity().finish();
								} else {
									ct.showToastError(message);
								}
							} catch (Exception e) {
								// On a parse failure the dialog is dismissed here and again after
								// the try block, and no message is shown.
								pd.dismiss();
							}
						}
						pd.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or server errors are only logged and the dialog dismissed; the
						// user sees no toast.
						VolleyLog.d("Userchoice", "Error: " + error.getMessage());
						pd.dismiss();
					}
				}) {

			/**
			 * Passing some request headers
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json");
				return headers;
			}

		};
		// Adding request to request queue
		String tag_json_obj = "jobj_req";
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
		MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}

	// city spinner
	public void changespinner(final int pos) {
		// Reloads cities from the local database on each call and replaces the shared
		// Helper.Arrcity list; each row is a map holding "city_name" and "city_id".
		Helper.Arrcity = dbshiv.getcity();
		AdapterSpinnerCity adspcit = new AdapterSpinnerCity(getActivity(), Helper.Arrcity, R.layout.spinnerrestaurantsubmenu);
		et_city.setAdapter(adspcit);
		// Selects the last row whose city_name equals Helper.othercity; if none matches, the
		// spinner keeps its default position.
		for (int i = 0; i < Helper.Arrcity.size(); i++) {
			if (Helper.Arrcity.get(i).get("city_name").equals(Helper.othercity)) {
				et_city.setSelection(i);
			}
		}
		// Spinner reports its current selection once laid out, so the prefilled city also sets
		// selectedcity without a user tap.
		et_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
				if (Helper.Arrcity.size() > 0) {
					selectedcity = Helper.Arrcity.get(position).get("city_name");
					selectedcityid = Helper.Arrcity.get(position).get("city_id");
				} else {
					// With no cities loaded, only the stored city preference is cleared, and
					// selectedcity stays as it was.
					profsession.SetSharedPreferences("selectectedcity", "");
				}
			}

			@Override
			public void onNothingSelected(android.widget.AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Shows a dialog that can't be dismissed by tapping outside it; its positive button opens the
	 * system location settings. The user must come back and tap again to fetch coordinates.
	 */
	private void showGPSDisabledAlertToUser() {
		android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getActivity());
		alertDialogBuilder.setMessage("GPS is disable in your device Please enable it before tracking")
				.setCancelable(false).setPositiveButton("Goto Settings Page To Enable GPS",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent callGPSSettingIntent = new Intent(
										android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(callGPSSettingIntent);
							}
						});
		alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

}
