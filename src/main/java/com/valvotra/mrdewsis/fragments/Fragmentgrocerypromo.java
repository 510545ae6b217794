/*
 * Fetches the user's promo codes from e_getpromocode with a Volley GET and shows one list of them.
 * onCreateView sets the host activity's title and header colour, then calls getPromocode. The
 * response's data array is read through three hooks: promoListName picks the JSON array, adapter
 * stores the parsed list in Helper and wraps it, and shownPromos reports what Helper already
 * holds. Fragmentmedicinepromo overrides all three hooks, so the same request fills the medicine
 * list instead.
 */
package com.valvotra.mrdewsis.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.CustomProgressDialog;
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.adapter.AdapterOffersgrocery;
import com.valvotra.mrdewsis.app.MyApplication;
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
 * The grocery tab of the offers screen: the grocery promo codes of e_getpromocode
 * (promolist_grocery), each with a copy button. Twin of Fragmentrestpromo; the medicine tab
 * extends it with its own list.
 */
public class Fragmentgrocerypromo extends Fragment {
	ListView lstpromo;
	CustomToast ct;
	/**
	 * Static, so it is shared by every instance and subclass, and it is sent as the imie parameter
	 * of each request.
	 */
	public static String IMEINUMBER = "";
	ProfileSessionManager profsession;

	public Fragmentgrocerypromo() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_grocerypromo,
				container, false);
		ct = new CustomToast(getActivity());
		profsession = new ProfileSessionManager(getActivity());
		lstpromo = (ListView) view.findViewById(R.id.lstpromo);
		TextView txttitle = (TextView) getActivity().findViewById(
				R.id.txttitle);
		txttitle.setText("Offer & Promotions");
		RelativeLayout rlheadercolor = (RelativeLayout) getActivity()
				.findViewById(R.id.rlheadercolor);
		// The header belongs to the host activity, so this colour stays after the tab is left.
		rlheadercolor.setBackgroundColor(Color.parseColor("#6EAE12"));
		getPromocode();
		return view;
	}

	/**
	 * Hook for subclasses: the key of the array, inside each data element, that holds this tab's
	 * promos.
	 */
	String promoListName() {
		return "promolist_grocery";
	}

	/**
	 * Hook used only on a failed status, to tell whether a list is already held for this tab.
	 */
	ArrayList<HashMap<String, String>> shownPromos() {
		return Helper.Arrpromogrocery;
	}

	/** Keeps the promos in Helper and gives the list's adapter for them. */
	ListAdapter adapter(ArrayList<HashMap<String, String>> promos) {
		Helper.Arrpromogrocery = promos;
		return new AdapterOffersgrocery(getActivity(), promos, R.layout.rowspromocode);
	}

	public String getTimestamp() {
		// Local time to the second, with a literal T between date and time, sent as
		// timestampcurrent.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		return sdf.format(new Date());
	}

	private void getPromocode() {
		final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
		pd.show();
		// The dialog can be dismissed with Back but not by touching outside it.
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(true);

		// The query string is appended directly to RootIp plus e_getpromocode, so that endpoint
		// constant must already end where parameters begin.
		final String urlweb = Url.GetUrl(ServiceList.RootIp
				+ ServiceList.e_getpromocode + "user_id=" + profsession.GetSharedPreferences("id") + "&imie=" + IMEINUMBER + "&timestampcurrent=" + getTimestamp());
		// Method 0 is Volley's GET; no body is sent.
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(0,
				urlweb, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.d("url", urlweb);
				if (response != null) {
					try {
						JSONObject jobresponse = response.getJSONObject("response");
						String status = jobresponse.getString("status");
						String message = jobresponse.getString("message");
						// Only the text "1" counts as success; any other status goes to the error
						// branch with the server's message.
						if (status.equals("1")) {
							JSONArray jarrdata = jobresponse.getJSONArray("data");
							// A new list and a new adapter are made for each data element, so with
							// several elements the list shows only the last one's promos.
							for (int i = 0; i < jarrdata.length(); i++) {
								JSONObject jobdata = jarrdata.getJSONObject(i);
								JSONArray promolist = jobdata.getJSONArray(promoListName());
								ArrayList<HashMap<String, String>> promos = new ArrayList<HashMap<String, String>>();
								for (int j = 0; j < promolist.length(); j++) {
									JSONObject jobaddata = promolist.getJSONObject(j);
									HashMap<String, String> map = new HashMap<String, String>();
									map.put(Helper.Key_promo_code, jobaddata.getString("promo_code"));
									map.put(Helper.Key_prmo_message, jobaddata.getString("prmo_message"));
									map.put(Helper.Key_add_to_wallete_rs, jobaddata.getString("add_to_wallete_rs"));
									map.put(Helper.Key_off_in_order_rs, jobaddata.getString("off_in_order_rs"));
									map.put(Helper.Key_add_to_wallate_in, jobaddata.getString("add_to_wallate_in"));
									map.put(Helper.Key_off_in_order_in, jobaddata.getString("off_in_order_in"));
									map.put(Helper.Key_promo_image, jobaddata.getString("promo_image"));
									map.put(Helper.Key_promo_id, jobaddata.getString("promo_id"));
									map.put(Helper.Key_promo_status, jobaddata.getString("promo_status"));
									map.put(Helper.Key_promo_type, jobaddata.getString("promo_type"));
									promos.add(map);
								}
								lstpromo.setAdapter(adapter(promos));
							}
						} else {
							// On failure an empty adapter is set only when nothing is held yet, so
							// an earlier list stays on screen.
							if (shownPromos().size() < 1) {
								lstpromo.setAdapter(adapter(new ArrayList<HashMap<String, String>>()));
							}
							ct.showToastError(message);
						}
					} catch (Exception e) {
						pd.dismiss();
					}
				}
				pd.dismiss();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("Offers", "Error: " + error.getMessage());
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
		// Drops any cached response for this URL, so the list is always taken from the server.
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
		MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}

}
