package com.valvotra.mrdewsis.railwork;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.payu.checkout.PayUCheckout;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.CustomProgressDialog;
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PayU payment of a rail order. The PayU checkout starts at once for RECHARGE_AMT; a paid
 * transaction places the order stored in "jsonobjectrail" with the PayU transaction id, as
 * MerchantActivityrail does for Paytm, then shows the confirmation. An unpaid one is reported and
 * the screen closes.
 */
public class PaymentGatwayPayuTestValvotraRail extends Activity {
    String getFirstName, getNumber, getEmailAddress, getRechargeAmt;
    ProfileSessionManager profsession;
    CustomToast ct;
    String TXNID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymentgatwaypayurail);
        profsession = new ProfileSessionManager(this);
        ct = new CustomToast(this);

        Intent oIntent = getIntent();
        getFirstName = oIntent.getExtras().getString("FIRST_NAME");
        getNumber = oIntent.getExtras().getString("PHONE_NUMBER");
        getEmailAddress = oIntent.getExtras().getString("EMAIL_ADDRESS");
        getRechargeAmt = oIntent.getExtras().getString("RECHARGE_AMT");
        ((TextView) findViewById(R.id.txtpayment)).setText("Paying ₹ " + getRechargeAmt);

        Map<String, String> params = new HashMap<String, String>();
        params.put("amount", getRechargeAmt);
        params.put("txnid", new Random().nextInt(10000) + profsession.GetSharedPreferences("useridrail"));
        params.put("firstname", getFirstName);
        params.put("email", getEmailAddress);
        params.put("phone", getNumber);
        params.put("productinfo", "Rail food order");
        PayUCheckout.startPayment(this, params, new PayUCheckout.Callback() {
            @Override
            public void onPaymentSuccess(String txnId, String amount) {
                TXNID = txnId;
                getCreateOrderpayment();
            }

            @Override
            public void onPaymentFailure(String message) {
                ct.showToastError("Transaction Failure : " + message);
                finish();
            }
        });
    }

    public void getCreateOrderpayment() {
        try {
            final CustomProgressDialog pd = new CustomProgressDialog(this);
            pd.show();
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            String URL = ServiceList.RootIprail + ServiceList.CreateOrder;
            JSONObject jsonBody = new JSONObject(profsession.GetSharedPreferences("jsonobjectrail"));
            jsonBody.put("txn_source", "PayU");
            jsonBody.put("txn_id", TXNID);
            final String requestBody = jsonBody.toString();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("VOLLEY", response);
                    try {
                        JSONObject jobj = new JSONObject(response);
                        JSONObject jobUserLoginResult = jobj.getJSONObject("CreateOrderResult");
                        if (jobUserLoginResult.has("Status")) {
                            profsession.SetSharedPreferences("bookingidselected", jobUserLoginResult.getString("OrderId"));
                            profsession.SetSharedPreferences("bookingidselectedstatus", jobUserLoginResult.getString("OrderStatus"));
                            Intent intent = new Intent(PaymentGatwayPayuTestValvotraRail.this, ActivityThankyoufinalRail.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Helper.customalert(jobUserLoginResult.getString("Msg"), PaymentGatwayPayuTestValvotraRail.this);
                        }
                    } catch (Exception e) {
                    }
                    pd.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("VOLLEY", error.toString());
                    pd.dismiss();
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }
            };
            requestQueue.add(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
