/*
 * Runs the payment step for a rail booking and, after a successful payment, records the order on
 * the server. onCreate reads the payer details from the launching intent and wires a PayU button
 * that hands the same amount to PaymentGatwayPayuTestValvotraRail. On a fresh start it builds a
 * Paytm order from profile preferences and starts the transaction at once; the Paytm button
 * repeats that setup with a new order id. A success callback stores the gateway's transaction ids
 * in fields and calls createOrder, which reaches the static getCreateOrderpayment. That method
 * posts the stored order JSON plus the transaction source and id, and on a reply carrying Status
 * saves the order id and status and replaces the screen with ActivityThankyoufinalRail.
 */
package com.valvotra.mrdewsis.railwork;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.CustomProgressDialog;
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantActivityrail extends Activity
{
    /**
     * Filled from the launching intent in onCreate; getRechargeAmt is the amount sent to both
     * gateways.
     */
    String getFirstName, getNumber, getEmailAddress, getRechargeAmt;
    ImageView ic_main_menu,start_transaction,btnpaytm,btnpayonlinepayu;
    ProfileSessionManager profsession;
    CustomToast ct;
    /**
     * Holds a value from 0 to 9999 that feeds only the printed orderid, not the ORDER_ID sent to
     * Paytm.
     */
    private int randomInt = 0;
    /**
     * Replaced with a new production service object each time a transaction is set up.
     */
    private PaytmPGService Service = null;

    /**
     * Filled from the Paytm success bundle; TXNID is then sent as txn_id when the order is
     * created.
     */
    String BANKTXNID="",TXNDATE="",TXNID="";

    /**
     * createOrder places an order only while this is 0.
     */
    int OrderCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchantapp);

        profsession = new ProfileSessionManager(MerchantActivityrail.this);
        ct = new CustomToast(MerchantActivityrail.this);
        // start_transaction and btnpaytm are looked up by the same id, so both name the Paytm
        // button and the click listener set on start_transaction belongs to it.
        start_transaction = (ImageView) findViewById(R.id.btnpaytm);
        btnpaytm = (ImageView) findViewById(R.id.btnpaytm);
        btnpayonlinepayu = (ImageView) findViewById(R.id.btnpayonline);
        initOrderId();

        Intent oIntent = getIntent();
        // getExtras() returns null when the intent carries no extras, which would throw here, so
        // whoever starts this screen must pass these four strings.
        getFirstName = oIntent.getExtras().getString("FIRST_NAME");
        getNumber = oIntent.getExtras().getString("PHONE_NUMBER");
        getEmailAddress = oIntent.getExtras().getString("EMAIL_ADDRESS");
        getRechargeAmt = oIntent.getExtras().getString("RECHARGE_AMT");

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        btnpayonlinepayu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                // Sets the static Helper.bookingtype to 2 so it is in place before the PayU screen
                // starts.
                Helper.bookingtype = 2;
                Intent i = new Intent(MerchantActivityrail.this, PaymentGatwayPayuTestValvotraRail.class);
                // Name, phone and e-mail come from profile preferences rather than the intent
                // extras read in onCreate; only the amount is forwarded from the intent.
                i.putExtra("PHONE_NUMBER", profsession.GetSharedPreferences("usermobilerail"));
                i.putExtra("EMAIL_ADDRESS", profsession.GetSharedPreferences("emailidrail"));
                i.putExtra("RECHARGE_AMT", getRechargeAmt);
                i.putExtra("FIRST_NAME", profsession.GetSharedPreferences("usernamerail"));
                startActivity(i);
                // startActivity only queues the launch, so this reset is stored before the PayU
                // screen is created.
                profsession.SetSharedPreferences("skippayableamt","0");
            }
        });


        randomInt = new Random().nextInt(10000);
        // The production gateway is used, so transactions started here are real payments.
        Service = PaytmPGService.getProductionService();
        String checksumurl = "http://checksum.example/phpchecksum/generateChecksum1.php";
        String checksumvarifyurl = "http://checksum.example/phpchecksum/verifyChecksum.php";
        // Pairs the checksum generation URL with the checksum verification URL the gateway service
        // calls during the transaction.
        PaytmMerchant Merchant = new PaytmMerchant(
                checksumurl,
                checksumvarifyurl);
        Map<String, String> paramMap = new HashMap<>();

        // For example, randomInt 512 and user id 42 give 51242; this value is printed only.
        String orderid = String.valueOf(randomInt) + profsession.GetSharedPreferences("useridrail");
        System.out.println("order id "+orderid);

        paramMap.put("REQUEST_TYPE", "DEFAULT");
        // ORDER_ID is the current time in milliseconds followed by the user id, e.g. 1234 and 42
        // give 123442, so each setup gets a new id even for the same user.
        paramMap.put("ORDER_ID",String.valueOf(System.currentTimeMillis()) + profsession.GetSharedPreferences("useridrail"));
        // Merchant id, channel, industry type and website come from preferences, so they must be
        // stored before this screen opens.
        paramMap.put("MID", profsession.GetSharedPreferences("paytmmid"));
        paramMap.put("CUST_ID", profsession.GetSharedPreferences("useridrail"));
        paramMap.put("CHANNEL_ID", profsession.GetSharedPreferences("paytmchanelid"));
        paramMap.put("INDUSTRY_TYPE_ID", profsession.GetSharedPreferences("paytmindustrytype"));
        paramMap.put("WEBSITE", profsession.GetSharedPreferences("paytmwebsite"));
        // The amount string from the intent is passed unchanged.
        paramMap.put("TXN_AMOUNT", getRechargeAmt);
        paramMap.put("THEME", "merchant");


        PaytmOrder Order = new PaytmOrder(paramMap);
        // initialize must run before startPaymentTransaction, since the service sends the order
        // and merchant given here.
        Service.initialize(Order, Merchant, null);
        // A screen remade (turned) after its start keeps the payment it started, and starts none.
        if (savedInstanceState == null)
        Service.startPaymentTransaction(this, false, false, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionSuccess(Bundle bundle) {

                Log.d("bundle", "onTransactionSuccess: " + bundle);

                // Bundle.getString returns null for absent keys, so TXNID can be null when the
                // order is created.
                BANKTXNID = bundle.getString("BANKTXNID");
                TXNDATE = bundle.getString("TXNDATE");
                TXNID = bundle.getString("TXNID");
                System.out.println("bundle " + bundle);
                Helper.customalert("Transaction Success :" + bundle,MerchantActivityrail.this);

                // The order is created only on success; the other callbacks below show a toast and
                // create nothing.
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
            public void onErrorLoadingWebPage(int i, String s, String s1) {
                ct.showToastSuccess("errorLoadingWebPage :" + i + "\n" + s + "\n" + s1);
            }

            @Override
            public void onBackPressedCancelTransaction() {
                ct.showToastSuccess("Transaction cancelled by backpress");
            }
        });

        // Repeats the whole setup, so each tap builds a new service, order map and ORDER_ID and
        // starts a fresh transaction.
        start_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Random randomGenerator = new Random();
                // Overwrites the field shared with onCreate.
                randomInt = randomGenerator.nextInt(10000);

                Service = PaytmPGService.getProductionService();
                String checksumurl = "http://checksum.example/phpchecksum/generateChecksum1.php";
                String checksumvarifyurl = "http://checksum.example/phpchecksum/verifyChecksum.php";
                PaytmMerchant Merchant = new PaytmMerchant(checksumurl, checksumvarifyurl);
                Map<String, String> paramMap = new HashMap<>();

                String orderid = String.valueOf(randomInt) + profsession.GetSharedPreferences("useridrail");
                System.out.println("order id " + orderid);

                paramMap.put("REQUEST_TYPE", "DEFAULT");
                paramMap.put("ORDER_ID", String.valueOf(System.currentTimeMillis()) + profsession.GetSharedPreferences("useridrail"));
                paramMap.put("MID", profsession.GetSharedPreferences("paytmmid"));
                paramMap.put("CUST_ID", profsession.GetSharedPreferences("useridrail"));
                paramMap.put("CHANNEL_ID", profsession.GetSharedPreferences("paytmchanelid"));
                paramMap.put("INDUSTRY_TYPE_ID", profsession.GetSharedPreferences("paytmindustrytype"));
                paramMap.put("WEBSITE", profsession.GetSharedPreferences("paytmwebsite"));
                paramMap.put("TXN_AMOUNT", getRechargeAmt);
                paramMap.put("THEME", "merchant");


                PaytmOrder Order = new PaytmOrder(paramMap);
                Service.initialize(Order, Merchant, null);
                // Passes the activity explicitly because this inside the listener refers to the
                // listener.
                Service.startPaymentTransaction(MerchantActivityrail.this, false, false, new PaytmPaymentTransactionCallback() {
                    @Override
                    public void onTransactionSuccess(Bundle bundle) {

                        Log.d("bundle", "onTransactionSuccess: " + bundle);

                        BANKTXNID = bundle.getString("BANKTXNID");
                        TXNDATE = bundle.getString("TXNDATE");
                        TXNID = bundle.getString("TXNID");
                        System.out.println("bundle " + bundle);
                        Helper.customalert("Transaction Success :" + bundle, MerchantActivityrail.this);

                        // Takes the same path as the first transaction, so repeated successes each
                        // reach createOrder.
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
                    public void onErrorLoadingWebPage(int i, String s, String s1) {
                        ct.showToastSuccess("errorLoadingWebPage :" + i + "\n" + s + "\n" + s1);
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
        // Recomputed each time the activity becomes visible, not only at creation.
        initOrderId();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Builds an order id from the user id and two draws of a time-seeded Random; multiplication
     * runs before the left-to-right string joins, so user id 42, nextInt(2)=1 and
     * nextInt(10000)=37 give ORDER422000037.
     */
    private void initOrderId()
    {
        Random r = new Random(System.currentTimeMillis());
        String orderId = "ORDER" + profsession.GetSharedPreferences("useridrail")+(1 + r.nextInt(2)) * 10000 + r.nextInt(10000);
    }

    public void onStartTransaction(View view)
    {

    }

    /**
     * Guards order creation on OrderCount being 0.
     */
    public void createOrder()
    {
        if (OrderCount == 0) {
            getCreateOrderpayment();
        }
    }

    /**
     * Sends Paytm as the source and the TXNID captured by the success callback, so it must run
     * after that callback has set it.
     */
    public void getCreateOrderpayment()
    {
        getCreateOrderpayment(MerchantActivityrail.this, "Paytm", TXNID);
    }

    /**
     * Posts the stored rail order (pref jsonobjectrail) with the gateway's transaction, then opens the
     * confirmation. The rail PayU screen places its orders through it too.
     */
    static void getCreateOrderpayment(final Activity act, String txnSource, String TXNID)
    {
        try
        {
            // Builds its own session and dialog from act, so it needs no instance of this class.
            final ProfileSessionManager profsession = new ProfileSessionManager(act);
            final CustomProgressDialog pd = new CustomProgressDialog(act);
            pd.show();
            // Creates a new Volley queue for each call rather than using the application-wide one.
            RequestQueue requestQueue = Volley.newRequestQueue(act);
            String URL = ServiceList.RootIprail+ ServiceList.CreateOrder;
            final String requestBody;
            // Starts from the order JSON saved under jsonobjectrail; if that text is not valid
            // JSON the constructor throws and the request is never sent.
            JSONObject jsonBody = new JSONObject(profsession.GetSharedPreferences("jsonobjectrail"));
            // Adds the source and transaction id to the stored order, e.g. "txn_source":"Paytm"
            // and "txn_id" holding the gateway's TXNID.
            jsonBody.put("txn_source", txnSource);
            jsonBody.put("txn_id", TXNID);
            requestBody = jsonBody.toString();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("VOLLEY", response);

                    try {
                        JSONObject jobj = new JSONObject(response);
                        JSONObject jobUserLoginResult = jobj.getJSONObject("CreateOrderResult");

                        // Only the presence of Status is checked, not its value; a reply carrying
                        // it must also carry OrderId and OrderStatus, or getString throws into the
                        // catch below.
                        if (jobUserLoginResult.has("Status")) {

                            // The order id and status are written to preferences before the next
                            // screen starts, so they are in place when it opens.
                            profsession.SetSharedPreferences("bookingidselected", jobUserLoginResult.getString("OrderId"));
                            profsession.SetSharedPreferences("bookingidselectedstatus", jobUserLoginResult.getString("OrderStatus"));
                            Intent intent = new Intent(act, ActivityThankyoufinalRail.class);
                            act.startActivity(intent);
                            // Finishing removes the payment screen so back does not return to it.
                            act.finish();

                        } else {
                            // Without Status the server's Msg text is shown and the user stays on
                            // this screen.
                            Helper.customalert(jobUserLoginResult.getString("Msg"),act);
                        }

                    } catch (Exception e) {
                        Log.e("VOLLEY", "CreateOrder response", e);
                        // A reply that cannot be read still follows a payment, so the alert names
                        // the transaction id.
                        Helper.customalert("Payment received but the order could not be confirmed. Please contact support with transaction id " + TXNID, act);
                    }
                    // Closes the dialog after both branches and after a caught error.
                    pd.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("VOLLEY", error.toString());
                    pd.dismiss();
                    // A network or HTTP failure also follows a payment, so the alert again names
                    // the transaction id.
                    Helper.customalert("Payment received but the order could not be created. Please contact support with transaction id " + TXNID, act);
                }
            }) {

                @Override
                public String getBodyContentType() {
                    // Tells the server the body is JSON, matching the bytes getBody returns.
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // Sends the JSON text as UTF-8 bytes; a null body would send no content.
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }
            };
            requestQueue.add(stringRequest);
        }catch (JSONException e)
        {
            // Only logged; the user gets no alert on this path.
            e.printStackTrace();
        }
    }
}
