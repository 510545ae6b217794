/*
 * Lets the user change their password. Old, new and confirmation fields are checked, then the new
 * password for the stored user id is sent to a web service by a Volley GET request. On status "1"
 * a success toast is shown and the activity closes; otherwise the server message or an error toast
 * appears.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.webserrvice.Url;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityChangePassword extends Activity {
	EditText et_oldpassword, etusername, etpassword, etnewpassword, et_repassword;
	Button btnupdatepassword, btnlogin;
	String strnewpass, strrepass, stroldpass, strusername, strpassword;
	CustomProgressDialog pd;
	CustomToast ct;
	ProfileSessionManager profsession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentchangepassword);
		ct = new CustomToast(this);
		profsession = new ProfileSessionManager(this);
		et_oldpassword = (EditText) findViewById(R.id.et_oldpassword);
		etnewpassword = (EditText) findViewById(R.id.etnewpassword);
		et_repassword = (EditText) findViewById(R.id.et_repassword);
		btnupdatepassword = (Button) findViewById(R.id.btnupdatepassword);
		ImageView imgback = (ImageView) findViewById(R.id.imgback);
		imgback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView txttitle = (TextView) findViewById(R.id.txttitle);
		txttitle.setText("Change Password");
		btnupdatepassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fields are trimmed before checking, so surrounding spaces are never part of the
				// password.
				stroldpass = et_oldpassword.getText().toString().trim();
				strnewpass = etnewpassword.getText().toString().trim();
				strrepass = et_repassword.getText().toString().trim();
				// Checks run in order and only the first failure is reported; the old password
				// must be non-empty, though only the new password and user id go into the request.
				if (stroldpass.equals("")) {
					ct.showToastError("Please enter your old password");
				} else if (strnewpass.equals("")) {
					ct.showToastError("Please enter you new password");
				} else if (strrepass.equals("")) {
					ct.showToastError("Please enter you re-password");
				} else if (!strrepass.equals(strnewpass)) {
					ct.showToastError("Password and Re-Password does not match");
				} else {
					if (profsession.isNetworkAvailable()) {
						makeJsonObjgetAddress();
					} else
						ct.showToastError("Please check your internet connection");
				}
			}
		});

	}
	public String getTimestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");
		return sdf.format(new Date());
	}

	private void makeJsonObjgetAddress() {
		pd = new CustomProgressDialog(this);
		pd.show();
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(true);
		// Only the new password is Uri.encoded; the id comes from the "id" shared preference and
		// is appended as stored.
		String urlweb = (ServiceList.RootIp + ServiceList.e_changepassword + "id=" + profsession.GetSharedPreferences("id") + "&password="
				+ Uri.encode(strnewpass) + "&timestampcurrent="+getTimestamp());
		// Removes any cached response stored under this raw URL; the same removal runs again just
		// before queuing.
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, Url.GetUrl(urlweb), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("Userchoice", response.toString());
						if (response != null) {
							JSONObject jsonObj = response;
							try {
								// The nested "response" value is read as text and parsed again as
								// JSON before "message" and "status" are read.
								String response1 = jsonObj.getString("response");
								JSONObject jsonObj1 = new JSONObject(response1);
								String message = jsonObj1.getString("message");
								String status = jsonObj1.getString("status");
								// Only the string "1" counts as success; any other status shows
								// the server message and leaves the form open.
								if (status.equals("1")) {
									ct.showToastSuccess(message);
									finish();

								} else {
									ct.showToastError(message);
								}
							} catch (Exception e) {
								// On a parse failure the dialog is dismissed here and again after
								// the try block, and a generic retry toast is shown.
								pd.dismiss();
								ct.showToastError("Unable to confirm password change, please try again");
							}

						}
						pd.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or server errors are only logged and the dialog dismissed, with
						// no toast.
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

}
