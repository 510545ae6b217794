/*
 * A fragment form for saving a home address. onCreateView fills the form from static Helper
 * values, loads cities from the local database into a spinner, and wires three targets (GPS row,
 * latitude field, longitude field) that copy the stored user coordinates in or send the user to
 * another screen. The submit button checks the mandatory fields and the network, then
 * makeJsonObjReqok sends the address as GET query parameters. On status "1" the address is copied
 * into shared preferences and the host activity closes. The spinner listener fills selectedcity
 * and selectedcityid, which both the submit check and the request read.
 */
package com.valvotra.mrdewsis.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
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

public class ActivityAddAddresshome extends Fragment {

	LinearLayout lnlabel,lngps;
	EditText etlat, etlong, etlabel,etname,etflathouse,sparea;
	Spinner et_city;
	Button btnaddaddress,btnFusedLocation;
	/**
	 * City fields start empty and are filled only by the spinner listener, so submit is refused
	 * until the spinner reports a city.
	 */
	String selectedcity="",selectedcityid="",selectedarea="";
	String strflatehouse, strlabel, strname, selecteddeliverycharge = "";
	/**
	 * Trimmed text of the coordinate fields at submit time; they are not validated, so they can
	 * reach the URL empty.
	 */
	String lat = "", lng = "";
	public static Double latitude, longitude;
	DatabaseHandlershiv dbshiv;
	ProfileSessionManager profsession;
	CustomProgressDialog pd;
	String selectedareaid;

	CustomToast ct;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activityadd_address, container,
				false);

		dbshiv = new DatabaseHandlershiv(getActivity());
		ct = new CustomToast(getActivity());
		profsession = new ProfileSessionManager(getActivity());
		
		lnlabel = (LinearLayout) view.findViewById(R.id.lnlabel);
		etlat = (EditText) view.findViewById(R.id.etlat);
		etlong = (EditText) view.findViewById(R.id.etlong);
		lngps = (LinearLayout) view.findViewById(R.id.lngps);
		etlabel = (EditText) view.findViewById(R.id.etlabel);
		etlabel = (EditText) view.findViewById(R.id.etlabel);
		etlabel = (EditText) view.findViewById(R.id.etlabel);
		etname = (EditText) view.findViewById(R.id.etname);
		etflathouse = (EditText) view.findViewById(R.id.etflathouse);
		lnlabel.setVisibility(View.GONE);
		btnaddaddress = (Button) view.findViewById(R.id.btnaddaddress);
		et_city=(Spinner)view.findViewById(R.id.et_city);
		sparea = (EditText) view.findViewById(R.id.sparea);

		// The form is prefilled from static Helper values, so whichever screen opens this fragment
		// decides what shows here.
		etlabel.setText(Helper.homeaddrlabel);
		etname.setText(Helper.homename);
		etflathouse.setText(Helper.homeflathouse);
		etlat.setText(Helper.home_lat);
		etlong.setText(Helper.home_long);
		sparea.setText(Helper.homearea);

		// Must run after et_city is looked up, since it sets the adapter and listener on that
		// spinner.
		changespinner();
		
		lngps.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A disabled GPS provider shows the settings dialog; otherwise the stored userlat
				// decides between copying the saved coordinates and redirecting.
				LocationManager service = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
		        if (enabled)
		        {
		        	// "", "null", "0" and "0.0" all count as no stored fix, e.g. userlat "0.0"
		        	// opens SwipeMainActivityAddress and closes the host activity rather than
		        	// filling the fields.
		        	if(profsession.GetSharedPreferences("userlat").equals("") || profsession.GetSharedPreferences("userlat").equals("null") || profsession.GetSharedPreferences("userlat").equals("0") || profsession.GetSharedPreferences("userlat").equals("0.0") )
		        	{
		  				Intent i = new Intent(getActivity(),SwipeMainActivityAddress.class);
		  				startActivity(i);
		  				getActivity().finish();
		        	}
		        	else
		        	{
		        		etlat.setText(profsession.GetSharedPreferences("userlat"));
		  				etlong.setText(profsession.GetSharedPreferences("userlong"));
		        	}
		        }
		        else
		        {
		        	showGPSDisabledAlertToUser();
		        }
				
			}
		});
		
		// Same GPS check and copy as the GPS row, so tapping the latitude field behaves like
		// tapping that row.
		etlat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				LocationManager service = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
		        if (enabled)
		        {
		        	if(profsession.GetSharedPreferences("userlat").equals("") || profsession.GetSharedPreferences("userlat").equals("null") || profsession.GetSharedPreferences("userlat").equals("0") || profsession.GetSharedPreferences("userlat").equals("0.0") )
		        	{
		  				Intent i = new Intent(getActivity(),SwipeMainActivityAddress.class);
		  				startActivity(i);
		  				getActivity().finish();
		        	}
		        	else
		        	{
		        		etlat.setText(profsession.GetSharedPreferences("userlat"));
		  				etlong.setText(profsession.GetSharedPreferences("userlong"));
		        	}
		        }
		        else
		        {
		        	showGPSDisabledAlertToUser();
		        }
				
			}
		});
		
		// Same GPS check and copy again, for taps on the longitude field.
		etlong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				LocationManager service = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
		        if (enabled)
		        {
		        	if(profsession.GetSharedPreferences("userlat").equals("") || profsession.GetSharedPreferences("userlat").equals("null") || profsession.GetSharedPreferences("userlat").equals("0") || profsession.GetSharedPreferences("userlat").equals("0.0") )
		        	{
		  				Intent i = new Intent(getActivity(),SwipeMainActivityAddress.class);
		  				startActivity(i);
		  				getActivity().finish();
		        	}
		        	else
		        	{
		        		etlat.setText(profsession.GetSharedPreferences("userlat"));
		  				etlong.setText(profsession.GetSharedPreferences("userlong"));
		        	}
		        }
		        else
		        {
		        	showGPSDisabledAlertToUser();
		        }
				
			}
		});

		btnaddaddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				strname = etname.getText().toString().trim();
				strflatehouse = etflathouse.getText().toString().trim();
				lat = etlat.getText().toString().trim();
				lng = etlong.getText().toString().trim();
				selectedarea = sparea.getText().toString().trim();
				// Delivery charge is fixed at "0" for this form and saved as such on success.
				selecteddeliverycharge="0";

				// Name, flat/house, area and city are tested in that order; the first empty one
				// shows the same toast and stops the submit. Coordinates are not checked.
				if (strname.equals("")) {

					ct.showToastError("Fill all mandatory fields to Submit");

				} else if (strflatehouse.equals("")) {
					ct.showToastError("Fill all mandatory fields to Submit");
				} else if (selectedarea.equals("")) {

					ct.showToastError("Fill all mandatory fields to Submit");

				} else if (strname.equals("")) {

					ct.showToastError("Fill all mandatory fields to Submit");

				} 
				else if (selectedcity.equals("")) {

					ct.showToastError("Fill all mandatory fields to Submit");

				}  
				else {

					// The request is only built when the session reports a network; otherwise
					// nothing is sent and no dialog opens.
					if (profsession.isNetworkAvailable()) {
						makeJsonObjReqok();
					} else {
						ct.showToastError("Please check your internet connection");
					}

				}

			}
		});

		return view;
	}
	/**
	 * Formats the current device-local time as yyyy-MM-dd'T'HH:mm:ss, with no zone offset or
	 * milliseconds; it is sent as the timestampcurrent parameter.
	 */
	public String getTimestamp() {
		// current timestamp
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		String dateinner = sdf.format(new Date());

		return dateinner;
	}
	/**
	 * Shows a progress dialog, builds the GET URL, clears its cache entry and queues a JSON
	 * request whose callbacks save the address or show an error.
	 */
	private void makeJsonObjReqok() {

		pd = new CustomProgressDialog(getActivity());
		pd.show();
		// The dialog ignores taps outside it but can still be cancelled with back, which does not
		// cancel the request.
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(true);

		String tag_json_obj = "jobj_req";
		// Only name, flat_house and area go through Uri.encode (e.g. "MG Road" becomes
		// "MG%20Road"); label, city, coordinates, user id and timestamp are appended as they are,
		// so a city with a space or ampersand changes the query.
		final String urlweb = ServiceList.RootIp + ServiceList.e_add_address
				+ "addresslabel=" + Helper.selectedaddrlabel + "&name="
				+ Uri.encode(strname) + "&flat_house=" + Uri.encode(strflatehouse) + "&area="
				+ Uri.encode(selectedarea) + "&city=" + selectedcity
				+ "&gps_lat=" + lat + "&gps_long=" + lng + "&user_id="
				+ profsession.GetSharedPreferences("id") + "&timestampcurrent="+getTimestamp();
		// Removes any cached response stored under this URL key so a repeated submit is not
		// answered from the cache; done again just before queueing.
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);																							
		

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
				Url.GetUrl(urlweb), null,

				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("Userchoice", response.toString());
						Log.d("url", urlweb);

						if (response != null) {

							JSONObject jobresult = response;

							try {
								// Expects {"response":{"status","message","addrid"}}; a missing
								// key throws, and the catch only dismisses the dialog, with no
								// toast.
								JSONObject jobresponse = jobresult
										.getJSONObject("response");

								String status = jobresponse.getString("status");
								String message = jobresponse
										.getString("message");

								// Only status "1" counts as success; any other value shows the
								// server message and leaves the form open.
								if (status.equals("1")) {

									ct.showToastSuccess(message);
									
									String addrid=jobresponse.getString("addrid");

									// The selectected* keys are read back by exact spelling, so
									// renaming any of them breaks every reader of the saved
									// address.
									profsession.SetSharedPreferences(
											"selectectedareaid", selectedareaid);
									profsession.SetSharedPreferences(
											"selectectedarea", selectedarea);
									profsession.SetSharedPreferences(
											"selecteddeliverycharege",
											selecteddeliverycharge);
									profsession.SetSharedPreferences(
											"selectectedcity", selectedcity);
									profsession.SetSharedPreferences(
											"selectectedcityid", selectedcityid);
									profsession.SetSharedPreferences(
											"selectectedflat", strflatehouse);
									profsession.SetSharedPreferences(
											"selectectedname", strname);
									profsession.SetSharedPreferences(
											"selectectedlabel", Helper.selectedaddrlabel);
									profsession
											.SetSharedPreferences(
													"selectectedaddrid",
													addrid);
									profsession.SetSharedPreferences(
											"selectectedlat", lat);
									profsession.SetSharedPreferences(
											"selectectedlong", lng);

									// Closes the host activity after saving; the dialog is still
									// dismissed below because this callback continues after
									// finish().
									getActivity().finish();

								} else {
									ct.showToastError(message);
								}

							} catch (Exception e) {
								pd.dismiss();
							}

						}

						// Reached on every non-throwing path, so the dialog closes for both
						// success and server-side failure.
						pd.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Volley errors (timeouts, HTTP error codes, unreachable host) end here:
						// the dialog closes and a generic toast is shown.
						VolleyLog.d("Userchoice",
								"Error: " + error.getMessage());
						pd.dismiss();
						ct.showToastError("Unable to add address. Please try again");
					}
				}) {

			// Headers returned here replace Volley's defaults for this request; the body is null,
			// so only the header is sent.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json");
				return headers;
			}

		};

		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}
	/**
	 * Reloads Helper.Arrcity from the database each call. Each entry is a map with city_name and
	 * city_id, read by position when the spinner reports a selection.
	 */
	public void changespinner() {
		Helper.Arrcity = dbshiv.getcity();
		AdapterSpinnerCity adspcit = new AdapterSpinnerCity(getActivity(),
				Helper.Arrcity, R.layout.spinnerrestaurantsubmenu);
		et_city.setAdapter(adspcit);

		et_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// With an empty city list the stored selectectedcity is cleared instead, and
				// selectedcity stays empty, so submit stays blocked.
				if (Helper.Arrcity.size() > 0) {
					selectedcity = Helper.Arrcity.get(position)
							.get("city_name");
					selectedcityid = Helper.Arrcity.get(position).get(
							"city_id");
				} else {
					profsession.SetSharedPreferences("selectectedcity", "");
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

	}
	/**
	 * Dialog cannot be dismissed with back. Opening settings does not re-run the GPS check; the
	 * user must tap a location target again after returning.
	 */
	private void showGPSDisabledAlertToUser() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder
				.setMessage("GPS is disable in your device Please enable it before tracking")
				.setCancelable(false)
				.setPositiveButton("Goto Settings Page To Enable GPS",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent callGPSSettingIntent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(callGPSSettingIntent);
							}
						});
		alertDialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

}
