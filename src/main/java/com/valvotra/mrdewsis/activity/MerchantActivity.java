/*
 * Runs a Paytm payment for a recharge amount passed in the launching intent, then records the paid
 * booking on the server. onCreate builds an order from session settings and, on a fresh start,
 * begins the transaction at once; the Paytm button repeats the same build and start with a new
 * order id. A success callback stores the three transaction ids in fields and calls createOrder,
 * which picks the local or grocery booking request from the shared Helper.bookingtype. That
 * request sends the ids to the server, and a status "1" reply stores the booking in the session
 * and opens a thank-you screen.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.Url;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Activity that starts Paytm payments and, after a successful one, places the matching booking; it
 * also offers a hand-off to the PayU payment screen.
 */
public class MerchantActivity extends Activity {
    /**
     * Random 0..9999 part of the Paytm order id, drawn again before each order is built.
     */
    private int randomInt = 0;
    /**
     * Paytm service for the current order; the Paytm button replaces it on each tap.
     */
    private PaytmPGService Service = null;
    String getEmailAddress, getNumber, getRechargeAmt, getFirstName;
    CustomToast ct;
    /**
     * Filled by onTransactionSuccess and then read by both booking methods when they build the
     * booking URL, so they stay empty until a payment succeeds.
     */
    String BANKTXNID = "";
    String TXNDATE = "";
    String TXNID = "";
    /**
     * Set to 1 only when the server confirms a booking, which makes createOrder do nothing
     * afterwards; a refused or failed booking leaves it at 0.
     */
    int OrderCount = 0;
    ImageView start_transaction, btnpaytm, btnpayonlinepayu;
    ImageView ic_main_menu;
    ProfileSessionManager profsession;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchantapp);
        profsession = new ProfileSessionManager(MerchantActivity.this);
        ct = new CustomToast(MerchantActivity.this);
        // start_transaction and btnpaytm are the same view, so the listener set on
        // start_transaction below is the one the Paytm button fires.
        start_transaction = (ImageView) findViewById(R.id.btnpaytm);
        btnpaytm = (ImageView) findViewById(R.id.btnpaytm);
        btnpayonlinepayu = (ImageView) findViewById(R.id.btnpayonline);
        initOrderId();
        Intent oIntent = getIntent();
        // The launching intent must carry extras, since getExtras() returns null without them and
        // these calls would throw; RECHARGE_AMT becomes the Paytm TXN_AMOUNT and is also passed on
        // to PayU.
        getFirstName = oIntent.getExtras().getString("FIRST_NAME");
        getNumber = oIntent.getExtras().getString("PHONE_NUMBER");
        getEmailAddress = oIntent.getExtras().getString("EMAIL_ADDRESS");
        getRechargeAmt = oIntent.getExtras().getString("RECHARGE_AMT");
        // Keeps the soft keyboard hidden when the screen opens; onStart sets this again.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        btnpayonlinepayu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the booking as the local kind (1) in shared state that createOrder reads
                // later.
                Helper.bookingtype=1;
                Intent i = new Intent(MerchantActivity.this, PaymentGatwayPayuTestValvotra.class);
                // Phone, email and name come from the stored session instead of this screen's
                // extras; only the amount is passed through unchanged.
                i.putExtra("PHONE_NUMBER", profsession.GetSharedPreferences("user_mobile"));
                i.putExtra("EMAIL_ADDRESS", profsession.GetSharedPreferences("user_email"));
                i.putExtra("RECHARGE_AMT", getRechargeAmt);
                i.putExtra("FIRST_NAME", profsession.GetSharedPreferences("username"));
                startActivity(i);
                // Clears the stored skip-payable amount once the PayU screen has been launched.
                profsession.SetSharedPreferences("skippayableamt", "0");
            }
        });
        Random random = new Random();
        randomInt = random.nextInt(10000);
        // Uses Paytm's production environment, so these are real payments.
        Service = PaytmPGService.getProductionService();
        String checksumurl = "https://payments.example/phpchecksum/generateChecksum1.php";
        String checksumvarifyurl = "https://payments.example/phpchecksum/verifyChecksum.php";

        PaytmMerchant Merchant = new PaytmMerchant(checksumurl, checksumvarifyurl);
        Map<String, String> paramMap = new HashMap<String, String>();
        // The order id is the current time in milliseconds times 10000, plus the random part, with
        // the customer id appended as text; for example, millis 123, random 45 and id "7" give
        // 1230045 then "12300457".
        String orderid = String.valueOf(System.currentTimeMillis() * 10000L + randomInt) + profsession.GetSharedPreferences("id");
        System.out.println("order id " + orderid);
        paramMap.put("REQUEST_TYPE", "DEFAULT");
        paramMap.put("ORDER_ID", orderid);
        // Merchant id, channel, industry type and website are all read from the session, so they
        // must be stored there before this screen opens.
        paramMap.put("MID", profsession.GetSharedPreferences("paytmmid"));
        paramMap.put("CUST_ID", profsession.GetSharedPreferences("id"));
        paramMap.put("CHANNEL_ID", profsession.GetSharedPreferences("paytmchanelid"));
        paramMap.put("INDUSTRY_TYPE_ID", profsession.GetSharedPreferences("paytmindustrytype"));
        paramMap.put("WEBSITE", profsession.GetSharedPreferences("paytmwebsite"));
        paramMap.put("TXN_AMOUNT", getRechargeAmt);
        paramMap.put("THEME", "merchant");
        PaytmOrder Order = new PaytmOrder(paramMap);
        // The order and the checksum endpoints must be bound to the service before
        // startPaymentTransaction is called.
        Service.initialize(Order, Merchant, null);

        // A screen remade (turned) after its start keeps the payment it started, and starts none.
        if (savedInstanceState == null)
        Service.startPaymentTransaction(this, false, false, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionSuccess(Bundle bundle) {
                Log.d("bundle", "onTransactionSuccess: " + bundle);
                // Keeps the bank transaction id, date and Paytm transaction id so the booking
                // request can send them to the server.
                BANKTXNID = bundle.getString("BANKTXNID");
                TXNDATE = bundle.getString("TXNDATE");
                TXNID = bundle.getString("TXNID");
                System.out.println("bundle " + bundle);
                Helper.customalert("Transaction Success :" + bundle, MerchantActivity.this);
                // The booking is placed only after Paytm reports success, never on any of the
                // failure callbacks below.
                createOrder();
            }

            @Override
            public void onTransactionFailure(String s, Bundle bundle) {
                // Failures only show a message; no booking is made and the fields keep their
                // previous values.
                ct.showToastSuccess("Transaction Failure :" + s + "\n" + bundle);
            }

            @Override
            public void networkNotAvailable() {
                ct.showToastSuccess("Please check your internet connection");
            }

            @Override
            public void clientAuthenticationFailed(String s) {
                ct.showToastSuccess("Payment Authentication failled");
            }

            @Override
            public void someUIErrorOccurred(String s) {
                ct.showToastSuccess("someUIErrorOccurred :" + s);
            }

            @Override
            public void onErrorLoadingWebPage(int i, String s, String s2) {
                ct.showToastSuccess("errorLoadingWebPage :" + i + "\n" + s + "\n" + s2);
            }

            @Override
            public void onBackPressedCancelTransaction() {
                // Backing out of the Paytm page lands here and cancels the payment with no
                // booking.
                ct.showToastSuccess("Transaction cancelled by backpress");
            }
        });

        // Each tap builds a fresh order and starts a new payment, independent of the one onCreate
        // may have started.
        start_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Random randomGenerator = new Random();
                // A new random part and current time give this attempt its own ORDER_ID, distinct
                // from earlier attempts.
                randomInt = randomGenerator.nextInt(10000);
                Service = PaytmPGService.getProductionService();
                String checksumurl = "https://payments.example/phpchecksum/generateChecksum1.php";
                String checksumvarifyurl = "https://payments.example/phpchecksum/verifyChecksum.php";

                PaytmMerchant Merchant = new PaytmMerchant(checksumurl, checksumvarifyurl);
                Map<String, String> paramMap = new HashMap<String, String>();
                String orderid = String.valueOf(System.currentTimeMillis() * 10000L + randomInt) + profsession.GetSharedPreferences("id");
                System.out.println("order id " + orderid);
                paramMap.put("REQUEST_TYPE", "DEFAULT");
                paramMap.put("ORDER_ID", orderid);
                paramMap.put("MID", profsession.GetSharedPreferences("paytmmid"));
                paramMap.put("CUST_ID", profsession.GetSharedPreferences("id"));
                paramMap.put("CHANNEL_ID", profsession.GetSharedPreferences("paytmchanelid"));
                paramMap.put("INDUSTRY_TYPE_ID", profsession.GetSharedPreferences("paytmindustrytype"));
                paramMap.put("WEBSITE", profsession.GetSharedPreferences("paytmwebsite"));
                paramMap.put("TXN_AMOUNT", getRechargeAmt);
                paramMap.put("THEME", "merchant");
                PaytmOrder Order = new PaytmOrder(paramMap);
                Service.initialize(Order, Merchant, null);
                // Inside the click listener, the activity has to be passed as
                // MerchantActivity.this, because plain this would be the listener.
                Service.startPaymentTransaction(MerchantActivity.this, false, false, new PaytmPaymentTransactionCallback() {
                    @Override
                    public void onTransactionSuccess(Bundle bundle) {
                        Log.d("bundle", "onTransactionSuccess: " + bundle);
                        BANKTXNID = bundle.getString("BANKTXNID");
                        TXNDATE = bundle.getString("TXNDATE");
                        TXNID = bundle.getString("TXNID");
                        System.out.println("bundle " + bundle);
                        Helper.customalert("Transaction Success :" + bundle, MerchantActivity.this);
                        // The same createOrder guard applies, so a success after a booking has
                        // already been confirmed books nothing.
                        createOrder();
                    }

                    @Override
                    public void onTransactionFailure(String s, Bundle bundle) {
                        ct.showToastSuccess("Transaction Failure :" + s + "\n" + bundle);
                    }

                    @Override
                    public void networkNotAvailable() {
                        ct.showToastSuccess("Please check your internet connection");
                    }

                    @Override
                    public void clientAuthenticationFailed(String s) {
                        ct.showToastSuccess("Payment Authentication failled");
                    }

                    @Override
                    public void someUIErrorOccurred(String s) {
                        ct.showToastSuccess("someUIErrorOccurred :" + s);
                    }

                    @Override
                    public void onErrorLoadingWebPage(int i, String s, String s2) {
                        ct.showToastSuccess("errorLoadingWebPage :" + i + "\n" + s + "\n" + s2);
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                        ct.showToastSuccess("Transaction cancelled by backpress");
                    }
                });
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, including after returning from the Paytm
        // page.
        initOrderId();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void initOrderId() {
        Random r = new Random(System.currentTimeMillis());
        String orderid = "ORDER" + profsession.GetSharedPreferences("id") + (1 + r.nextInt(2)) * 10000 + r.nextInt(10000);
    }

    public void onStartTransaction(View view) {


    }

    /**
     * Sends the paid local booking to the server as a GET request and, if it is accepted, stores
     * the results in the session and opens the local thank-you screen.
     */
    private void CreateBookinglocal() {
        final CustomProgressDialog pd = new CustomProgressDialog(MerchantActivity.this);
        pd.show();
        // The dialog ignores outside taps but can still be closed with back; closing it does not
        // cancel the request.
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        // The stored booking URL must already hold a query string, because the Paytm ids are
        // appended with "&" and sent without URL encoding.
        String urlweb = profsession.GetSharedPreferences("selectedbookingurl")+"&TXNID="+TXNID+"&BANKTXNID="+BANKTXNID+"&TXNDATE="+TXNDATE+"&PaymentGatway=PayTm";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, Url.GetUrl(urlweb),
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Userchoice", response.toString());
                Log.d("url", urlweb);
                // The server reply must look like {"response":{"status":...,"message":...}}; any
                // missing key throws inside the try and lands in the catch below.
                if (response != null) {
                    JSONObject jobresult = null;
                    jobresult = response;


                    try {


                        JSONObject jobresponse = jobresult.getJSONObject("response");
                        String status = jobresponse.getString("status");
                        String message = jobresponse.getString("message");
                        //booking placed
                        if (status.equals("1")) {
                            // Set first, so that once the server has accepted the booking it is
                            // never sent again.
                            OrderCount = 1;
                            String booking_id = jobresponse.getString("booking_id");
                            profsession.SetSharedPreferences("bookingidselected", booking_id);
                            String skipcartamt = jobresponse.getString("skipcartamt");
                            String skipwallateamt = jobresponse.getString("skipwallateamt");
                            // Saves the skip amounts and totals from the reply so later screens
                            // can show the updated cart and wallet balances.
                            profsession.SetSharedPreferences("skippayableamt", jobresponse.getString("total_skipforpay"));
                            profsession.SetSharedPreferences("earnfromorder", jobresponse.getString("totalearn"));

                            profsession.SetSharedPreferences("cart_balance", skipcartamt);
                            profsession.SetSharedPreferences("walletbalace", skipwallateamt);
                            profsession.SetSharedPreferences("other_refstatus","Done");

                            DatabaseHandlershiv obj = new DatabaseHandlershiv(
                                    MerchantActivity.this);

                            // "R" marks the order as the local kind for the screens that follow;
                            // the grocery path stores "G".
                            profsession.SetSharedPreferences("shivselectedordertype", "R");
                            profsession.SetSharedPreferences("shivpaymentmode", "Online");
                            //open thank you

                            Intent i = new Intent(MerchantActivity.this,
                                    ActivityThankyoufinal.class);
                            // This screen stays underneath, so a back press from the thank-you
                            // screen returns here.
                            startActivity(i);

                        } else {

                            // The server refused the booking, so its message is shown and
                            // OrderCount stays 0.
                            ct.showToastError(message);
                        }
                    } catch (Exception e) {
                        // The payment has gone through but the reply could not be read, so the
                        // user is told to contact support.
                        pd.dismiss();
                        ct.showToastError("Payment received but booking could not be confirmed. Please contact support.");
                    }


                }
                // Runs on every reply, including after the catch has already dismissed the dialog.
                pd.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                // hide the progress dialog
                pd.dismiss();
                // Network or HTTP failure after a successful payment, so the user is told to
                // contact support.
                ct.showToastError("Payment received but booking could not be placed. Please contact support.");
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
        // Removes any cache entry stored under the raw booking URL before the request is queued.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);


        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);


    }

    /**
     * Sends the booking that matches the shared booking type, only while no booking has been
     * confirmed; a type other than 1 or 2 sends nothing.
     */
    public void createOrder() {
        if (OrderCount == 0) {

            // Type 1 is set by the PayU button; type 2 is the grocery kind.
            if (Helper.bookingtype==1) {
                CreateBookinglocal();
            }
            else if (Helper.bookingtype==2) {
                CreateBookinggrocery();
            }
        }

    }

    /**
     * Grocery version of the booking request; it uses the same URL scheme and error handling but
     * stores fewer session values and opens the grocery thank-you screen.
     */
    private void CreateBookinggrocery() {
        final CustomProgressDialog pd = new CustomProgressDialog(MerchantActivity.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        String urlweb = profsession.GetSharedPreferences("selectedbookingurl")+"&TXNID="+TXNID+"&BANKTXNID="+BANKTXNID+"&TXNDATE="+TXNDATE+"&PaymentGatway=PayTm";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, Url.GetUrl(urlweb),
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Userchoice", response.toString());
                Log.d("url", urlweb);
                if (response != null) {
                    JSONObject jobresult = null;
                    jobresult = response;


                    try {


                        JSONObject jobresponse = jobresult.getJSONObject("response");
                        String status = jobresponse.getString("status");
                        String message = jobresponse.getString("message");
                        //booking placed
                        if (status.equals("1")) {
                            // Set first, so that once the server has accepted the grocery booking
                            // it is never sent again.
                            OrderCount = 1;
                            String booking_id = jobresponse.getString("booking_id");
                            profsession.SetSharedPreferences("bookingidselected", booking_id);
                            // Unlike the local path, the grocery reply is not read for cart or
                            // wallet balances.
                            profsession.SetSharedPreferences("other_refstatus","Done");
                            profsession.SetSharedPreferences("skippayableamt", jobresponse.getString("total_skipforpay"));
                            profsession.SetSharedPreferences("earnfromorder", jobresponse.getString("totalearn"));

                            DatabaseHandlershivgrocery obj = new DatabaseHandlershivgrocery(
                                    MerchantActivity.this);

                            // "G" marks the order as the grocery kind for the screens that follow.
                            profsession.SetSharedPreferences("shivselectedordertype", "G");
                            profsession.SetSharedPreferences("shivpaymentmode", "Online");
                            //open thank you

                            Intent i = new Intent(MerchantActivity.this,
                                    ActivityThankyoufinalG.class);
                            // Opens the grocery thank-you screen, leaving this screen underneath.
                            startActivity(i);

                        } else {

                            ct.showToastError(message);
                        }
                    } catch (Exception e) {
                        // The payment went through but the reply could not be read, so the user is
                        // told to contact support.
                        pd.dismiss();
                        ct.showToastError("Payment received but booking could not be confirmed. Please contact support.");
                    }


                }
                // Dismisses the dialog after every reply, the same as on the local path.
                pd.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                // hide the progress dialog
                pd.dismiss();
                // Network or HTTP failure after a successful payment, so the user is told to
                // contact support.
                ct.showToastError("Payment received but booking could not be placed. Please contact support.");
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
        // Removes any cache entry stored under the raw booking URL, the same as on the local path.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);


        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);


    }
}
