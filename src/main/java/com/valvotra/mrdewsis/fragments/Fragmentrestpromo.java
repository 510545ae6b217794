/*
 * Loads the logged-in user's restaurant promotions from the web service and lists them.
 * onCreateView sets the host's title and header colour, then calls getPromocode, which shows a
 * progress dialog and sends a GET request with Volley. The request carries the session user id,
 * the static IMEINUMBER and a local timestamp. On status "1" the response's promolist_rest entries
 * become maps in the shared Helper.Arrpromorest list, which is bound to the ListView through
 * AdapterOffersrest. Failures show a toast or are only logged, and the dialog is dismissed on
 * every path.
 */
package com.valvotra.mrdewsis.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.CustomProgressDialog;
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.adapter.AdapterOffersrest;
import com.valvotra.mrdewsis.app.MyApplication;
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

public class Fragmentrestpromo extends Fragment {
	ListView lstpromo;
	DatabaseHandlershiv dbshiv;
	CustomToast ct;
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = { Manifest.permission.READ_PHONE_STATE };
    /**
     * Static, so one value is shared by all instances; it is sent in the request exactly as
     * stored.
     */
    public static String IMEINUMBER="";
	ProfileSessionManager profsession;
	public Fragmentrestpromo() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_grocerypromo,
				container, false);
		ct=new CustomToast(getActivity());
		profsession = new ProfileSessionManager(getActivity());
		
		dbshiv = new DatabaseHandlershiv(getActivity());
		lstpromo = (ListView) view.findViewById(R.id.lstpromo);
		dbshiv = new DatabaseHandlershiv(getActivity());
		// Title and header views come from the host activity's layout, not from this fragment's
		// view.
		TextView txttitle = (TextView) getActivity().findViewById(
				R.id.txttitle);
		txttitle.setText("Offer & Promotions");
		RelativeLayout rlheadercolor = (RelativeLayout) getActivity()
				.findViewById(R.id.rlheadercolor);
		rlheadercolor.setBackgroundColor(Color.parseColor("#6EAE12"));
		// The request is sent each time the view is created, so the list is reloaded on every
		// visit.
		getPromocode();
		return view;
	}
	/**
	 * Returns true only when READ_PHONE_STATE is already granted; it only checks and never asks
	 * for it.
	 */
	public static boolean verifyStoragePermissions(Activity activity) {
		int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
return true;
	}
	public   String getTimestamp(){

        // Local time in the default zone, to the second, with no zone offset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        return sdf.format(new Date());

    }
	private void getPromocode() {
		// The dialog can be dismissed with back but not by touching outside it, and both response
		// listeners close it.
		final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
		pd.show();
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(true);


		final String urlweb = Url.GetUrl(ServiceList.RootIp
				+ ServiceList.e_getpromocode + "user_id=" + profsession.GetSharedPreferences("id") + "&imie=" + IMEINUMBER + "&timestampcurrent=" + getTimestamp());
		// Removes any cached response for this URL so the list reflects the server's current
		// state.
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
		// Method 0 is Volley's GET, and null means no request body.
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(0,
				Url.GetUrl(urlweb), null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.d("Userchoice", response.toString());
				Log.d("url", urlweb);
				if (response != null) {
					JSONObject jobresult = response;
					try {
						// The expected shape is response.status, response.message and
						// response.data, an array whose elements each hold a promolist_rest array.
						JSONObject jobresponse = jobresult.getJSONObject("response");
						String status = jobresponse.getString("status");
						String message = jobresponse.getString("message");
						if (status.equals("1")) {
							JSONArray jarrdata = jobresponse.getJSONArray("data");
							for (int i = 0; i < jarrdata.length(); i++) {
								JSONObject jobdata = jarrdata.getJSONObject(i);


								JSONArray promolist_rest = jobdata.getJSONArray("promolist_rest");
								// The shared list is recreated for each data element and the
								// adapter rebound, so after the loop the screen shows the last
								// element's promotions.
								Helper.Arrpromorest=new ArrayList<>();
								for (int j = 0; j < promolist_rest.length(); j++) {
									JSONObject jobaddata =promolist_rest.getJSONObject(j);
									HashMap<String, String>map=new HashMap<String,String>();
									map.put(Helper.Key_promo_code, jobaddata.getString("promo_code"));
									map.put(Helper.Key_prmo_message,jobaddata.getString("prmo_message"));
									map.put(Helper.Key_add_to_wallete_rs,jobaddata.getString("add_to_wallete_rs"));
									map.put(Helper.Key_off_in_order_rs,jobaddata.getString("off_in_order_rs"));
									map.put(Helper.Key_add_to_wallate_in,jobaddata.getString("add_to_wallate_in"));
									map.put(Helper.Key_off_in_order_in,jobaddata.getString("off_in_order_in"));
									map.put(Helper.Key_promo_image,jobaddata.getString("promo_image"));
									map.put(Helper.Key_promo_id,jobaddata.getString("promo_id"));
									map.put(Helper.Key_promo_status,jobaddata.getString("promo_status"));
									map.put(Helper.Key_promo_type,jobaddata.getString("promo_type"));

									Helper.Arrpromorest.add(map);
								}
								AdapterOffersrest adog = new AdapterOffersrest(getActivity(),	Helper.Arrpromorest, R.layout.rowspromocode);
								lstpromo.setAdapter(adog);
								// An empty result binds a fresh empty list, leaving the ListView
								// blank.
								if (Helper.Arrpromorest.size() < 1) {
									Helper.Arrpromorest = new ArrayList<HashMap<String, String>>();
									AdapterOffersrest adog1 = new AdapterOffersrest(getActivity(), Helper.Arrpromorest,
											R.layout.rowspromocode);
									lstpromo.setAdapter(adog1);
								}
							}
						} else {
							// When the status is not "1", an empty adapter is bound only if the
							// shared list is empty; the server's message is then shown as an
							// error.
							if(Helper.Arrpromorest.size()<1)
							{
								Helper.Arrpromorest=new ArrayList<HashMap<String,String>>();
								AdapterOffersrest adog1 = new AdapterOffersrest(getActivity(), Helper.Arrpromorest, R.layout.rowspromocode);
								lstpromo.setAdapter(adog1);
							}
							ct.showToastError(message);
						}
					} catch (Exception e) {
						// Any missing key or parse failure lands here, and the user gets a generic
						// message instead of a partial list.
						Log.e("Userchoice", "Unable to read promotions", e);
						ct.showToastError("Unable to load offers. Please try again.");
						pd.dismiss();
					}

				}
				pd.dismiss();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network or HTTP error is only logged; the user sees the dialog close with no
				// message.
				VolleyLog.d("Userchoice", "Error: " + error.getMessage());
				pd.dismiss();
			}
		}) {

			/**
			 * Passing some request headers
			 * */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json");
				return headers;
			}

		};
		String tag_json_obj = "jobj_req";
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
		// The tag lets queued requests be found or cancelled by the application's queue helper.
		MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}

}
