/*
 * Hands the amount and the customer details to the PayU checkout as soon as the screen is created,
 * then waits for its callback. A success records the PayU transaction id and the local time, then
 * calls createOrder, which routes by Helper.bookingtype to CreateBooking. CreateBooking sends one
 * GET and, on status "1", stores the order prefs before opening the confirmation. OrderCount is
 * the state they share: once the server confirms an order, createOrder does nothing further.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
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
import com.valvotra.mrdewsis.webserrvice.Url;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The app's PayU screen for restaurant and grocery orders (extras PHONE_NUMBER, EMAIL_ADDRESS,
 * RECHARGE_AMT, FIRST_NAME). It starts the PayU checkout at once. After a paid transaction it
 * creates the order as the Paytm screens do: the order URL saved in pref selectedbookingurl plus the
 * transaction parameters, then the restaurant (Helper.bookingtype 1) or grocery (2) confirmation.
 * A failed or cancelled payment is reported and the screen closes.
 */
public class PaymentGatwayPayuTestValvotra extends Activity {
    String getEmailAddress, getNumber, getRechargeAmt, getFirstName;
    /**
     * Appended to the order URL by CreateBooking; TXNID and TXNDATE are filled by the success
     * callback before it calls createOrder.
     */
    String BANKTXNID = "", TXNDATE = "", TXNID = "";
    /**
     * Stays 0 until the server confirms an order, then becomes 1 and blocks any further order
     * request from createOrder.
     */
    int OrderCount = 0;
    ProfileSessionManager profsession;
    CustomToast ct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymentgatwaypayu);
        profsession = new ProfileSessionManager(this);
        ct = new CustomToast(this);
        Intent oIntent = getIntent();
        // The intent must carry extras: getExtras() returns null on an intent without any, and
        // these calls would then throw.
        getFirstName = oIntent.getExtras().getString("FIRST_NAME");
        getNumber = oIntent.getExtras().getString("PHONE_NUMBER");
        getEmailAddress = oIntent.getExtras().getString("EMAIL_ADDRESS");
        getRechargeAmt = oIntent.getExtras().getString("RECHARGE_AMT");
        TextView txtpayment = (TextView) findViewById(R.id.txtpayment);
        txtpayment.setText("\u20B9 " + getRechargeAmt);

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("amount", getRechargeAmt);
        // Unique per user and millisecond: user id 42 gives "TXN42" followed by the current
        // milliseconds.
        paramMap.put("txnid", "TXN" + profsession.GetSharedPreferences("id") + System.currentTimeMillis());
        paramMap.put("firstname", getFirstName);
        paramMap.put("email", getEmailAddress);
        paramMap.put("phone", getNumber);
        paramMap.put("productinfo", Helper.bookingtype == 1 ? "Restaurant order" : "Grocery order");
        PayUCheckout.startPayment(this, paramMap, new PayUCheckout.Callback() {
            @Override
            public void onPaymentSuccess(String txnId, String amount) {
                TXNID = txnId;
                // Local time in yyyy-MM-dd HH:mm:ss form, sent as TXNDATE.
                TXNDATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                createOrder();
            }

            @Override
            public void onPaymentFailure(String message) {
                ct.showToastError("Transaction Failure :" + message);
                finish();
            }
        });
    }

    public void createOrder() {
        // A bookingtype other than 1 or 2 sends nothing.
        if (OrderCount == 0) {
            if (Helper.bookingtype == 1) {
                CreateBooking(true);
            } else if (Helper.bookingtype == 2) {
                CreateBooking(false);
            }
        }
    }

    /**
     * Sends the saved order URL with the PayU transaction. A restaurant order also stores the new
     * card and wallet balances, as MerchantActivity.CreateBookinglocal does.
     */
    private void CreateBooking(final boolean restaurant) {
        final CustomProgressDialog pd = new CustomProgressDialog(PaymentGatwayPayuTestValvotra.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        // Back cancels the dialog, but no cancel listener is set, so the request still runs and
        // its reply is still handled.
        pd.setCancelable(true);
        // The saved URL must already hold a query string, since the transaction fields are
        // appended with "&".
        final String urlweb = profsession.GetSharedPreferences("selectedbookingurl") + "&TXNID=" + TXNID + "&BANKTXNID=" + BANKTXNID + "&TXNDATE=" + TXNDATE + "&PaymentGatway=PayU";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, Url.GetUrl(urlweb),
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Userchoice", response.toString());
                if (response != null) {
                    try {
                        JSONObject jobresponse = response.getJSONObject("response");
                        String status = jobresponse.getString("status");
                        String message = jobresponse.getString("message");
                        if (status.equals("1")) {
                            // Set before leaving, so a later success callback cannot post the same
                            // order again.
                            OrderCount = 1;
                            profsession.SetSharedPreferences("bookingidselected", jobresponse.getString("booking_id"));
                            profsession.SetSharedPreferences("skippayableamt", jobresponse.getString("total_skipforpay"));
                            profsession.SetSharedPreferences("earnfromorder", jobresponse.getString("totalearn"));
                            profsession.SetSharedPreferences("other_refstatus", "Done");
                            profsession.SetSharedPreferences("shivpaymentmode", "Online");
                            Intent i;
                            if (restaurant) {
                                // Only restaurant replies are read for the card and wallet
                                // balances; a grocery order only sets the order type.
                                profsession.SetSharedPreferences("cart_balance", jobresponse.getString("skipcartamt"));
                                profsession.SetSharedPreferences("walletbalace", jobresponse.getString("skipwallateamt"));
                                profsession.SetSharedPreferences("shivselectedordertype", "R");
                                i = new Intent(PaymentGatwayPayuTestValvotra.this, ActivityThankyoufinal.class);
                            } else {
                                profsession.SetSharedPreferences("shivselectedordertype", "G");
                                i = new Intent(PaymentGatwayPayuTestValvotra.this, ActivityThankyoufinalG.class);
                            }
                            startActivity(i);
                            finish();
                        } else {
                            ct.showToastError(message);
                            finish();
                        }
                    } catch (Exception e) {
                        pd.dismiss();
                        ct.showToastError("Payment received but the order could not be confirmed. Please contact support with transaction id " + TXNID);
                        finish();
                    }
                }
                // Dismisses the dialog on every path of a non-null reply, including after finish
                // has been called.
                pd.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                pd.dismiss();
                ct.showToastError("Payment received but the order could not be placed. Please contact support with transaction id " + TXNID);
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

        String tag_json_obj = "jobj_req";
        // Drops any cached reply stored under the plain order URL before the request is queued.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
}
