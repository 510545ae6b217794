/*
 * Starts the PayU checkout for the recharge amount straight from onCreate. Only the success
 * callback goes on to makeJsonObjupdatecardstatus, which reports the paid recharge to the server
 * in a single request. On status "1" the stored balance is raised locally by the paid amount, and
 * the card is marked valid until Helper.afterrechargedate; no balance is read back from the
 * server. Every outcome dismisses the dialog, shows a toast and finishes the activity.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.payu.checkout.PayUCheckout;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.webserrvice.Url;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * PayU payment of a Dewsis card recharge (started by ActivityDewsisCash with the extras FIRST_NAME,
 * PHONE_NUMBER, EMAIL_ADDRESS, RECHARGE_AMT and Helper.afterrechargedate as the new expiry date).
 * A paid recharge is sent to e_updatedewsiscard_status_eze and the stored card prefs get the new
 * balance and expiry; either way the result is shown and the screen closes.
 */
public class PaymentGatwayPayuTestValvotraRecharge extends Activity {
	String getEmailAddress, getNumber, getRechargeAmt, getFirstName;
	String TXNID = "";
	CustomToast ct;
	CustomProgressDialog pd;
	ProfileSessionManager profsession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paymentgatwaypayu);
		profsession = new ProfileSessionManager(PaymentGatwayPayuTestValvotraRecharge.this);
		ct = new CustomToast(PaymentGatwayPayuTestValvotraRecharge.this);
		Intent oIntent = getIntent();
		getFirstName = oIntent.getExtras().getString("FIRST_NAME");
		getNumber = oIntent.getExtras().getString("PHONE_NUMBER");
		getEmailAddress = oIntent.getExtras().getString("EMAIL_ADDRESS");
		getRechargeAmt = oIntent.getExtras().getString("RECHARGE_AMT");
		TextView txtpayment = (TextView) findViewById(R.id.txtpayment);
		txtpayment.setText("\u20B9 " + getRechargeAmt);

		Map<String, String> params = new HashMap<String, String>();
		params.put("amount", getRechargeAmt);
		// The DC prefix keeps recharge transaction ids apart from the order ids built with TXN on
		// the order payment screen.
		params.put("txnid", "DC" + profsession.GetSharedPreferences("id") + System.currentTimeMillis());
		params.put("firstname", getFirstName);
		params.put("email", getEmailAddress);
		params.put("phone", getNumber);
		params.put("productinfo", "Dewsis Card Recharge");
		PayUCheckout.startPayment(this, params, new PayUCheckout.Callback() {
			@Override
			public void onPaymentSuccess(String txnId, String amount) {
				TXNID = txnId;
				makeJsonObjupdatecardstatus();
			}

			@Override
			public void onPaymentFailure(String message) {
				ct.showToastError("Transaction Failure : " + message);
				finish();
			}
		});
	}

	/**
	 * Local time with a literal T between date and time, sent as timestampcurrent.
	 */
	public String getTimestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		return sdf.format(new Date());
	}

	private void makeJsonObjupdatecardstatus() {
		pd = new CustomProgressDialog(PaymentGatwayPayuTestValvotraRecharge.this);
		pd.show();
		pd.setCanceledOnTouchOutside(false);
		// Not cancelable, so the dialog stays until the single card update answers or fails.
		pd.setCancelable(false);
		// user_id= is appended with no separator, so the service path must already end where the
		// query begins.
		String urlweb = ServiceList.RootIp + ServiceList.e_updatedewsiscard_status_eze + "user_id=" + profsession.GetSharedPreferences("id")
				+ "&card_number=" + profsession.GetSharedPreferences("cart_number") + "&amount=" + getRechargeAmt
				+ "&txnid=" + TXNID + "&card_expdate=" + Helper.afterrechargedate + "&timestampcurrent=" + getTimestamp();
		// Clears a cached reply stored under this exact URL before the GET is queued.
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, Url.GetUrl(urlweb), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("Recharge", response.toString());
						pd.dismiss();
						try {
							JSONObject jobresponse = response.getJSONObject("response");
							String status = jobresponse.getString("status");
							String message = jobresponse.getString("message");
							if (status.equals("1")) {
								// As ActivityDewsisCash shows them: balance in cart_balance, a valid
								// card has cartexpstatus "true" and its expiry in card_expdate.
								double balance = 0;
								// A missing or non-numeric stored balance counts as 0.
								try {
									balance = Double.parseDouble(profsession.GetSharedPreferences("cart_balance"));
								} catch (NumberFormatException e) {
									balance = 0;
								}
								// A stored "150" and a recharge of "500" give 650.0, saved as the
								// string "650.0". A non-numeric amount throws here and falls to
								// the outer catch, which reports the failure.
								balance = balance + Double.parseDouble(getRechargeAmt);
								profsession.SetSharedPreferences("cart_balance", String.valueOf(balance));
								profsession.SetSharedPreferences("cartexpstatus", "true");
								profsession.SetSharedPreferences("card_expdate", Helper.afterrechargedate);
								ct.showToastSuccess(message);
							} else {
								ct.showToastError(message);
							}
						} catch (Exception e) {
							e.printStackTrace();
							ct.showToastError("Your recharge could not be updated. Transaction Id: " + TXNID);
						}
						// Reached after a success, a server refusal or a parse error alike.
						finish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("Recharge", "Error: " + error.getMessage());
						pd.dismiss();
						ct.showToastError("Your recharge could not be updated. Transaction Id: " + TXNID);
						finish();
					}
				}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json");
				return headers;
			}

		};
		// The server adds the amount on every call, so a timed-out request is not sent again.
		jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		String tag_json_obj = "jobj_req";
		MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}
}
