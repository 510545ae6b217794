/*
 * Sends the user's free-text suggestion to the server as one GET request. The Send click trims the
 * text and refuses it if it is empty or there is no network. makeJsonObjsendsuggestion then builds
 * the query from the text and four profile values held by ProfileSessionManager, shows a wait
 * dialog and queues the request on the app-wide Volley queue. The response listener dismisses the
 * dialog and reads response.status and response.message: "1" shows the message as a success and
 * closes the screen, and any other status shows it as an error.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.webserrvice.Url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Suggestion form: the text is sent with the stored user's id, name, mobile and email to
 * e_sendsuggestion; on success the server's message is shown and the screen closes.
 */
public class ActivitySuggestion extends Activity {
	EditText etsuggestion;
	Button btnsend;
	/**
	 * Holds the trimmed text of the last Send click; the request builder reads it from here, so it
	 * must be set before makeJsonObjsendsuggestion runs.
	 */
	String strsuggestion;
	/**
	 * Created anew for each request and dismissed by whichever listener answers.
	 */
	CustomProgressDialog pd;
	CustomToast ct;
	ProfileSessionManager profsession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitysuggestion);
		ct = new CustomToast(this);
		profsession = new ProfileSessionManager(this);
		etsuggestion = (EditText) findViewById(R.id.etsuggestion);
		btnsend = (Button) findViewById(R.id.btnsend);
		ImageView imgback = (ImageView) findViewById(R.id.imgback);
		imgback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView txttitle = (TextView) findViewById(R.id.txttitle);
		txttitle.setText("Suggestion");
		btnsend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming means a box of only spaces counts as empty and is refused below.
				strsuggestion = etsuggestion.getText().toString().trim();
				if (strsuggestion.equals("")) {
					ct.showToastError("Please write your suggestion");
				} else {
					if (profsession.isNetworkAvailable()) {
						makeJsonObjsendsuggestion();
					} else
						ct.showToastError("Please check your internet connection");
				}
			}
		});

	}
	/**
	 * Current local time to the second, with no zone, sent as timestampcurrent; because it changes
	 * every second, it also makes the URL of each send differ.
	 */
	public String getTimestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");
		return sdf.format(new Date());
	}

	private void makeJsonObjsendsuggestion() {
		pd = new CustomProgressDialog(this);
		pd.show();
		pd.setCanceledOnTouchOutside(false);
		// Back may close the wait dialog, but the request still runs and its listener still calls
		// dismiss.
		pd.setCancelable(true);
		// The raw text is kept if UTF-8 encoding throws. URLEncoder writes a space as '+', so the
		// '+' is swapped for %20: "a b&c" becomes "a%20b%26c".
		String message = strsuggestion;
		try {
			// Free text: '&', '#' or '+' in it would otherwise cut or change the query string.
			message = URLEncoder.encode(strsuggestion, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// user_id goes in as stored, while the other profile values pass through Uri.encode; the
		// query keys follow ServiceList.e_sendsuggestion directly, with no separator added here.
		String urlweb = (ServiceList.RootIp + ServiceList.e_sendsuggestion + "user_id=" + profsession.GetSharedPreferences("id")
				+ "&name=" + Uri.encode(profsession.GetSharedPreferences("username")) + "&mobile=" + Uri.encode(profsession.GetSharedPreferences("user_mobile"))
				+ "&email=" + Uri.encode(profsession.GetSharedPreferences("user_email")) + "&message=" + message
				+ "&timestampcurrent=" + getTimestamp());
		// Drops any cached response stored under this URL, so Volley asks the server instead of
		// replaying an earlier answer.
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, Url.GetUrl(urlweb), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("Suggestion", response.toString());
						pd.dismiss();
						try {
							JSONObject jobresponse = response.getJSONObject("response");
							String message = jobresponse.getString("message");
							String status = jobresponse.getString("status");
							// Status is compared as the string "1". A missing key or a non-object
							// "response" throws into the catch, which only logs, so the screen
							// stays open with no message.
							if (status.equals("1")) {
								ct.showToastSuccess(message);
								finish();
							} else {
								ct.showToastError(message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or HTTP error the wait dialog closes and nothing is shown
						// to the user; only the log records it.
						VolleyLog.d("Suggestion", "Error: " + error.getMessage());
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
		// Tag under which MyApplication queues the request.
		String tag_json_obj = "jobj_req";
		MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}

}
