/*
 * Shows the signed-in user's wallet balance by logging in again with the stored login values and
 * reading the balance from the reply. onCreate builds the screen. If the network is up, it calls
 * GetUserLogin with either the rail or the default saved email and password. The reply overwrites
 * the session preferences and writes the balance into the two text views. LoginAccess1 is another
 * refresh path: it uses a GET on the stored id and fills the same preference keys from a different
 * reply shape. Both paths show a progress dialog and close it in their success, failure and error
 * branches.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.webserrvice.Url;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityWallet extends Activity {
	EditText etusername, etpassword;
	Button btnlogin;
	String strusername, strpassword;
	/**
	 * Toast helper used for connection, parse and server errors.
	 */
	CustomToast ct;
	/**
	 * Preference-backed session store: both response handlers write user fields into it and then
	 * read "walletbalace" back out of it to fill the view.
	 */
	ProfileSessionManager profsession;
	/**
	 * Balance and caption views, cleared in onCreate and filled only by a response handler.
	 */
	TextView txtwalletebalacevalue, txtmesage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_wallete);
		ct = new CustomToast(ActivityWallet.this);
		profsession = new ProfileSessionManager(ActivityWallet.this);
		txtwalletebalacevalue = (TextView) findViewById(R.id.txtwalletebalacevalue);
		txtmesage = (TextView) findViewById(R.id.txtmesage);
		// Start empty so a failed or skipped request leaves no stale amount on screen.
		txtwalletebalacevalue.setText("");
		txtmesage.setText("");
		ImageView imgback = (ImageView) findViewById(R.id.imgback);
		imgback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityWallet.this.finish();
			}
		});
		TextView txttitle = (TextView) ActivityWallet.this
				.findViewById(R.id.txttitle);
		txttitle.setText("Wallet");
		// Without a connection only a toast is shown and no request is made, so both text views
		// stay blank.
		if (profsession.isNetworkAvailable()) {
			// Calling equals on the constant is null-safe, so a missing "from" extra selects the
			// default keys rather than throwing.
			boolean rail = "rail".equals(getIntent().getStringExtra("from"));
			GetUserLogin(profsession.GetSharedPreferences(rail ? "emailidrail" : "user_email"),
					profsession.GetSharedPreferences(rail ? "userpasswordrail" : "userpassword"));
		} else {
			ct.showToastError("Please check your internet connection");
		}
	}

	public String getTimestamp() {
		// Local device time to the second, with a literal T separator and no zone suffix; it is
		// appended to the query string of LoginAccess1.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		return sdf.format(new Date());

	}

	/**
	 * Sends a GET with the stored "id" and a timestamp, expects
	 * {"response":{"status","message","data":[...]}}, copies every user field of each data element
	 * into preferences, and then shows the balance.
	 */
	private void LoginAccess1() {
		final CustomProgressDialog pd = new CustomProgressDialog(
				ActivityWallet.this);
		pd.show();
		// An outside touch cannot close the dialog, but the back key can; the callbacks still call
		// dismiss on it.
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(true);
		String urlweb = ServiceList.RootIp
				+ ServiceList.e_getwallateamt_cartamt + "user_id="
				+ profsession.GetSharedPreferences("id") + "&timestampcurrent="
				+ getTimestamp();

		// Drops any cached reply stored under this URL string so Volley does not answer from
		// cache.
		MyApplication.getInstance().getRequestQueue().getCache()
				.remove(urlweb);

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, Url
				.GetUrl(urlweb), null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// The response carries credentials, so only its arrival is logged
				Log.d("Userchoice", "Wallet response received");
				Log.d("url", urlweb);
				if (response != null) {
					try {
						JSONObject jobresult = response;
						JSONObject jobresponse = jobresult
								.getJSONObject("response");
						String status = jobresponse.getString("status");
						String message = jobresponse.getString("message");
						// Only the string "1" counts as success; any other status shows the server
						// message and a zero balance.
						if (status.equals("1")) {

							JSONArray jarrdata = jobresponse
									.getJSONArray("data");
							// Every element writes the same preference keys, so with several
							// elements the last one's values and balance are what remain.
							for (int i = 0; i < jarrdata.length(); i++) {
								JSONObject jobdata = jarrdata.getJSONObject(i);

								String struserid = jobdata
										.getString("user_id");

								String password = jobdata
										.getString("user_passsword");

								profsession.SetSharedPreferences("id",
										struserid);
								profsession.SetSharedPreferences(
										"userpassword", password);
								profsession.SetSharedPreferences("username",
										jobdata.getString("name"));
								profsession.SetSharedPreferences("user_email",
										jobdata.getString("user_email"));
								profsession.SetSharedPreferences("user_mobile",
										jobdata.getString("user_mobile"));
								profsession
										.SetSharedPreferences("user_image",
												jobdata.getString("user_image"));
								profsession.SetSharedPreferences(
										"ownrefrellcode",
										jobdata.getString("ownrefrellcode"));
								profsession
										.SetSharedPreferences("other_refstatus",
												jobdata.getString("other_refstatus"));
								profsession.SetSharedPreferences(
										"otherreferalcode",
										jobdata.getString("otherreferalcode"));
								profsession.SetSharedPreferences(
										"walletbalace",
										jobdata.getString("walletbalace"));
								// Preference names differ from the JSON names here ("cart_balance"
								// from "card_balance", "cart_number" from "cartnumber",
								// "cartexpstatus" from "card_expstatus"), so renaming either side
								// must keep this mapping.
								profsession.SetSharedPreferences(
										"cart_balance", 
										jobdata.getString("card_balance"));
								profsession.SetSharedPreferences(
										"cart_number",
										jobdata.getString("cartnumber"));
								profsession.SetSharedPreferences(
										"cartexpstatus",
										jobdata.getString("card_expstatus"));
								profsession.SetSharedPreferences("card_expdate", 
										jobdata.getString("card_expdate"));
								profsession.SetSharedPreferences(
										"imi_number",
										jobdata.getString("imi_number"));
								profsession.SetSharedPreferences(
										"device_token",
										jobdata.getString("device_token"));
								profsession.SetSharedPreferences(
										"verificationcode",
										jobdata.getString("verificationcode"));
								profsession.SetSharedPreferences(
										"verifiedstatus",
										jobdata.getString("verifiedstatus"));
								profsession
										.GetSharedPreferences("loginstatus")
										.equals("true");
								// An empty or literal "null" balance shows 0. Otherwise the text
								// is parsed and cut toward zero, e.g. "125.75" → 125 → "+  ₹ 125",
								// and "-3.9" → -3.
								if (!profsession.GetSharedPreferences(
										"walletbalace").equals("")
										&& !profsession.GetSharedPreferences(
												"walletbalace").equals("null")) {
									double walletdbl = Double
											.parseDouble(profsession
													.GetSharedPreferences("walletbalace"));
									int walletint = (int) walletdbl;
									txtwalletebalacevalue.setText("+  \u20B9 "
											+ String.valueOf(walletint));
									txtmesage.setText("Earned");
								} else {
									txtwalletebalacevalue.setText("+  \u20B9 "
											+ "0");
									txtmesage.setText("Earned");
								}

							}
						} else {
							ct.showToastError(message);
							txtwalletebalacevalue.setText("+  \u20B9 " + "0");
							txtmesage.setText("Earned");
						}
					} catch (Exception e) {
						pd.dismiss();
					}
				}

				// Reached for both null and non-null replies, so the dialog closes whatever the
				// body held.
				pd.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network or HTTP failures only close the dialog; the views keep whatever they
				// showed.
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

		// Adding request to request queue
		String tag_json_obj = "jobj_req";
		// The cache entry is cleared a second time immediately before the request is queued.
		MyApplication.getInstance().getRequestQueue().getCache()
				.remove(urlweb);
		MyApplication.getInstance()
				.addToRequestQueue(jsonObjReq, tag_json_obj);
	}

	
	 /**
	  * Posts {"Email","Password"} as a UTF-8 JSON body and reads the "UserLoginResult" object. If
	  * that object has an "Email" key the login counts as good: user fields go into preferences
	  * and the balance is shown. Otherwise its "Msg" is shown in an alert.
	  */
	 public void GetUserLogin(final String username, final String password) {
			try {
				
				final CustomProgressDialog pd = new CustomProgressDialog(ActivityWallet.this);
				pd.show();

				RequestQueue requestQueue = MyApplication.getInstance()
						.getRequestQueue();
				// The login endpoint always comes from the RootIprail base, whichever key set
				// supplied the values.
				String URL = ServiceList.RootIprail + ServiceList.UserLogin;
				JSONObject jsonBody = new JSONObject();
				// org.json drops a key whose value is null, so a missing stored value leaves that
				// field out of the body.
				jsonBody.put("Email", username);
				jsonBody.put("Password", password);
				final String requestBody = jsonBody.toString();

				StringRequest stringRequest = new StringRequest(
						Request.Method.POST, URL,

						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								// The response carries credentials, so only its arrival is logged
								Log.i("VOLLEY", "Login response received");
								try {
									JSONObject jobresult = new JSONObject(
											response);
									JSONObject jobUserLoginResult = jobresult
											.getJSONObject("UserLoginResult");
									// The presence of "Email" is the only success test; the reply
									// carries no status code for it.
									if (jobUserLoginResult.has("Email")) {
										profsession.SetSharedPreferences(
												"user_email",
												jobUserLoginResult
														.getString("Email"));
										profsession
												.SetSharedPreferences(
														"id",
														jobUserLoginResult
																.getString("Id"));
										profsession
												.SetSharedPreferences(
														"user_mobile",
														jobUserLoginResult
																.getString("MobileNo"));
										profsession
												.SetSharedPreferences(
														"username",
														jobUserLoginResult
																.getString("Name"));
										profsession
												.SetSharedPreferences(
														"userpassword",
														jobUserLoginResult
																.getString("Password"));
										profsession
												.SetSharedPreferences(
														"verifiedstatus",
														jobUserLoginResult
																.getString("VerifiedStatus"));
										profsession
												.SetSharedPreferences(
														"ownrefrellcode",
														jobUserLoginResult
																.getString("myreferralcode"));
										// These optional fields are written only when present, so
										// otherwise their earlier preference values survive.
										if (jobUserLoginResult.has("User_otp")) {
											profsession
													.SetSharedPreferences(
															"verificationcode",
															jobUserLoginResult
																	.getString("User_otp"));
										}
										if (jobUserLoginResult
												.has("tempuserid")) {
											profsession
													.SetSharedPreferences(
															"tempuserid",
															jobUserLoginResult
																	.getString("tempuserid"));
										}

										// getString throws if "wallet_amount" is absent. The
										// fields above are already saved by then, and the catch
										// below shows an error toast without setting the views.
										profsession
										.SetSharedPreferences(
												"walletbalace",
												jobUserLoginResult
														.getString("wallet_amount"));
										// Same display rule as in LoginAccess1: blank or "null"
										// shows 0, and other values are parsed and truncated to
										// whole units.
										if (!profsession.GetSharedPreferences("walletbalace").equals("")
												&&!profsession.GetSharedPreferences("walletbalace").equals("null")
												) {
											
									      	double walletdbl = Double.parseDouble(profsession
											.GetSharedPreferences("walletbalace"));
									      	int walletint = (int) walletdbl;
											txtwalletebalacevalue.setText("+  \u20B9 "
													+ String.valueOf(walletint));
											txtmesage.setText("Earned");
										} else {
											txtwalletebalacevalue.setText("+  \u20B9 "
													+ "0");
											txtmesage.setText("Earned");
										}

									} else {

										Helper.customalert(
												jobUserLoginResult
														.getString("Msg"),
												ActivityWallet.this);
									}
								} catch (Exception e) {
									// Catches malformed JSON, missing required keys and a
									// non-numeric balance.
									Log.e("VOLLEY", "Unable to read login response", e);
									ct.showToastError("Unable to load wallet balance");
								}
								// Runs after both the success path and a caught failure, so the
								// dialog closes once the response arrives.
								pd.dismiss();
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Log.e("VOLLEY", error.toString());
								pd.dismiss();
							}
						}) {
					@Override
					public String getBodyContentType() {
						// Tells the server the body is JSON; getBody supplies the matching UTF-8
						// bytes.
						return "application/json; charset=utf-8";
					}

					@Override
					public byte[] getBody() throws AuthFailureError {
						try {
							return requestBody == null ? null : requestBody
									.getBytes("utf-8");
						} catch (UnsupportedEncodingException uee) {
							VolleyLog
									.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
											requestBody, "utf-8");
							return null;
						}
					}

					
				};

				requestQueue.add(stringRequest);
			}

			catch (JSONException e) {
				e.printStackTrace();
			}
		}
}
