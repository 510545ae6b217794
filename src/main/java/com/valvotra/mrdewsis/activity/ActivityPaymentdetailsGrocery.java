/*
 * Shows the billing screen for a grocery cart. On creation it totals the cart from the local
 * database, adds a flat carry-bag charge, a percentage tax and a delivery charge, takes off any
 * stored promo, displays the breakdown and saves each figure as a stored preference. It also
 * fetches the user's profile and wallet data from the server to refresh session values and show
 * the wallet earnings line. Tapping any online-payment view builds the order URL in a background
 * task, saves it under "selectedbookingurl" and opens MerchantActivity2 with the amount still due.
 * The cash-on-delivery button asks which change to bring and then sends the order at once; both
 * order URLs read the amounts that onCreate saved.
 */
package com.valvotra.mrdewsis.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.Adapterchangerequired;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.webserrvice.Url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityPaymentdetailsGrocery extends Activity {
    CustomToast ct;
    Dialog dialog;

    EditText etfullname,etremarks;
    ImageView imgback;
    TextView btncod;
    ProfileSessionManager profsession;
    /**
     * Change the rider should bring for cash on delivery. It is set by the spinner in the
     * confirmation dialog and read when either order URL is built, so it must be chosen before the
     * URL is put together. It starts as "N/A" and keeps its last value between dialog openings.
     */
    String requiredchange = "N/A";
    DatabaseHandlershivgrocery dbshiv;
    TextView txtservicechargelable, txtservicetaxlabel, txttotalamountvalue, txtservicechargevalue,
            txtservocetaxvalue, txtdeliverychargeamount, txttotalPayablevalue, txtpaybypromo,
            txtnetpayable, txtdescont;
    /**
     * Percentages and amounts are held as strings because they come from and go back to stored
     * preferences. They are parsed with Double.parseDouble only at the moment they are added up.
     */
    String selectedservicechargepercent = "0", selectedservicetaxpercent = "0", strservicechargeamt, strservicetaxamt, deliverycharge = "0";
    /**
     * Whole-rupee totals. totalpayableamt is items plus all charges. totalpaidamt is the promo
     * discount. skippayableamt is what remains to pay after the promo, i.e. totalpayableamt minus
     * totalpaidamt.
     */
    int totalpayableamt = 0, skippayableamt = 0, totalpaidamt = 0;
    String dmobileno = "", dcartno = "";
    JSONArray jarrdatacart;
    int isfirst = 0;
    boolean ispaybywallet = false, ispaybycart = false;

    ImageView imgpayonline, btnpaytm, btnnetbanking, btncreditcard, btndebitcard;
    TextView txtpaytm, txtnetbanking, txtcreditcard, txtdebitcard;
    RelativeLayout rlpaytm, rlnetbanking, rlcreditcard, rldebitcard;

    RelativeLayout rlpayumoney;
    TextView txtpayumoney;

    LinearLayout lnservicecharge, lnservicetax;
    TextView txtearnrs, txtimei;
    View viewservicecharge, viewservicetax, viewvat;
    String strvatamt;
    String discountcode = "";

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Only reports whether READ_PHONE_STATE is already granted. It never asks the user for the
     * permission, so a caller must request it separately if this returns false.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        else
            return true;
    }

    public static String IMEINUMBER = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitypaymentdetailsgrocery);

        profsession = new ProfileSessionManager(ActivityPaymentdetailsGrocery.this);
        dbshiv = new DatabaseHandlershivgrocery(ActivityPaymentdetailsGrocery.this);

        ct = new CustomToast(this);

        // Reads the carry-bag amount and the tax percent saved under the grocery-specific keys.
        // The VAT amount is reset to "0" so that both order URLs always send a zero vatamt from
        // this screen.
        selectedservicechargepercent = profsession.GetSharedPreferences("servicechargepercentg");
        selectedservicetaxpercent = profsession.GetSharedPreferences("servicetaxpercentg");
        profsession.SetSharedPreferences("vatamt", "0");

        // Delivery becomes free once the cart total reaches the free-delivery threshold. For
        // example, with a cart of 450 and minfreeamount "500", 450 < 500, so the stored delivery
        // charge applies. minfreeamount must be an integer string: Integer.parseInt throws on
        // "500.0" or an empty value, and the exception escapes onCreate. The chosen charge is also
        // saved as "selecteddeliverycharege", which both order URLs send.
        if (Double.parseDouble(dbshiv.getTotalAmountgrocery()) >= Integer.parseInt(profsession.GetSharedPreferences("minfreeamount"))) {
            deliverycharge = "0";
            profsession.SetSharedPreferences("selecteddeliverycharege", "0");
        } else {
            deliverycharge = profsession.GetSharedPreferences("deliverycharge");
            profsession.SetSharedPreferences("selecteddeliverycharege", profsession.GetSharedPreferences("deliverycharge"));
        }

        // An empty or "null" carry-bag setting falls back to a flat 7, so the carry-bag row is
        // shown and added unless the setting is explicitly "0".
        if (selectedservicechargepercent.equals("") || selectedservicechargepercent.equals("null"))
            selectedservicechargepercent = "7";

        if (selectedservicetaxpercent.equals("") || selectedservicetaxpercent.equals("null"))
            selectedservicetaxpercent = "0";

        // This only cleans up the field used for display and totals. "selecteddeliverycharege" was
        // already saved above with the raw value.
        if (deliverycharge.equals("") || deliverycharge.equals("null"))
            deliverycharge = "0";

        txtimei = (TextView) findViewById(R.id.txtimei);

        etremarks = (EditText) findViewById(R.id.etremarks);

        rlnetbanking = (RelativeLayout) findViewById(R.id.rlnetbanking);
        rlcreditcard = (RelativeLayout) findViewById(R.id.rlcreditcard);
        rldebitcard = (RelativeLayout) findViewById(R.id.rldebitcard);
        rlpaytm = (RelativeLayout) findViewById(R.id.rlpaytm);
        rlpayumoney = (RelativeLayout) findViewById(R.id.rlpayumoney);


        txtnetbanking = (TextView) findViewById(R.id.txtnetbanking);
        txtcreditcard = (TextView) findViewById(R.id.txtcreditcard);
        txtdebitcard = (TextView) findViewById(R.id.txtdebitcard);
        txtpaytm = (TextView) findViewById(R.id.txtpaytm);
        txtpayumoney = (TextView) findViewById(R.id.txtpayumoney);

        btnnetbanking = (ImageView) findViewById(R.id.btnnetbanking);
        btncreditcard = (ImageView) findViewById(R.id.btncreditcard);
        btndebitcard = (ImageView) findViewById(R.id.btndebitcard);
        btnpaytm = (ImageView) findViewById(R.id.btnpaytm);
        imgpayonline = (ImageView) findViewById(R.id.imgpayonline);

        lnservicecharge = (LinearLayout) findViewById(R.id.lnservicecharge);
        lnservicetax = (LinearLayout) findViewById(R.id.lnservicetax);
        viewservicecharge = findViewById(R.id.viewservicecharge);
        viewservicetax = findViewById(R.id.viewservicetax);
        txtearnrs = (TextView) findViewById(R.id.txtearnrs);
        viewvat = findViewById(R.id.viewvat);

        // The row is hidden only for zero-like values. A value such as "FREE" keeps the row
        // visible, and the block below then shows "N/A" in it.
        if (selectedservicechargepercent != null && !selectedservicechargepercent.equals("") && !selectedservicechargepercent.equals("0") && !selectedservicechargepercent.equals("0.0") && !selectedservicechargepercent.equals("null")) {
            lnservicecharge.setVisibility(View.VISIBLE);
            viewservicecharge.setVisibility(View.VISIBLE);
        } else {
            lnservicecharge.setVisibility(View.GONE);
            viewservicecharge.setVisibility(View.GONE);
        }

        if (selectedservicetaxpercent != null && !selectedservicetaxpercent.equals("") && !selectedservicetaxpercent.equals("0") && !selectedservicetaxpercent.equals("0.0") && !selectedservicetaxpercent.equals("null")) {
            lnservicetax.setVisibility(View.VISIBLE);
            viewservicetax.setVisibility(View.VISIBLE);
        } else {
            lnservicetax.setVisibility(View.GONE);
            viewservicetax.setVisibility(View.GONE);
        }

        btncod = (TextView) findViewById(R.id.btncod);
        txtdescont = (TextView) findViewById(R.id.txtdescont);

        txtservicechargelable = (TextView) findViewById(R.id.txtservicechargelable);
        txtservicetaxlabel = (TextView) findViewById(R.id.txtservicetaxlabel);

        txttotalamountvalue = (TextView) findViewById(R.id.txttotalamountvalue);

        txtservicechargevalue = (TextView) findViewById(R.id.txtservicechargevalue);
        txtservocetaxvalue = (TextView) findViewById(R.id.txtservocetaxvalue);
        txtdeliverychargeamount = (TextView) findViewById(R.id.txtdeliverychargeamount);
        txttotalPayablevalue = (TextView) findViewById(R.id.txttotalPayablevalue);
        txtpaybypromo = (TextView) findViewById(R.id.txtpaybypromo);
        txtnetpayable = (TextView) findViewById(R.id.txtnetpayable);

        etfullname = (EditText) findViewById(R.id.etfullname);

        TextView txttitle1 = (TextView) findViewById(R.id.txttitle);
        txttitle1.setText("Billing Details");


        imgback = (ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        txtservicechargelable.setText("Carry Bag :");
        txtservicetaxlabel.setText("Taxes (" + selectedservicetaxpercent + " %) :");
        // The cart total is cut to a whole number before any charges are added. For example,
        // 450.75 becomes 450. Every later addition is cast to int as well, so fractions are
        // dropped at each step.
        totalpayableamt = (int) (totalpayableamt + Double.parseDouble(dbshiv.getTotalAmountgrocery()));

        // Words like "N/A" or "FREE" mean no carry-bag charge, so "0" is saved and nothing is
        // added. Any other value is parsed as a number and added as it is. A non-numeric value not
        // in this list would make parseDouble throw.
        if (selectedservicechargepercent != null && !selectedservicechargepercent.equals("") && !selectedservicechargepercent.equals("null") && !selectedservicechargepercent.equals("N/A") && !selectedservicechargepercent.equals("FREE") && !selectedservicechargepercent.equals("Free")) {

            // The carry bag charge is a flat amount, not a percentage
            strservicechargeamt = selectedservicechargepercent;
            totalpayableamt = (int) (totalpayableamt + Double.parseDouble(strservicechargeamt));
            profsession.SetSharedPreferences("servicechargeamt", strservicechargeamt);
            txtservicechargevalue.setText("₹ " + strservicechargeamt);
        } else {
            txtservicechargevalue.setText("N/A");
            profsession.SetSharedPreferences("servicechargeamt", "0");
        }
        if (selectedservicetaxpercent != null && !selectedservicetaxpercent.equals("") && !selectedservicetaxpercent.equals("null") && !selectedservicetaxpercent.equals("N/A") && !selectedservicetaxpercent.equals("FREE") && !selectedservicetaxpercent.equals("Free")) {
            // Tax is taken on the item total only, not on the carry bag or delivery, and is cut to
            // whole rupees. For example, 450 at 5% gives 22.5, which is saved and shown as 22.
            strservicetaxamt = String.valueOf((int) (Double.parseDouble(dbshiv.getTotalAmountgrocery()) * Double.parseDouble(selectedservicetaxpercent) / 100));
            profsession.SetSharedPreferences("servicetaxamt", strservicetaxamt);
            txtservocetaxvalue.setText("₹ " + strservicetaxamt);
            totalpayableamt = (int) (totalpayableamt + Double.parseDouble(strservicetaxamt));

        } else {
            profsession.SetSharedPreferences("servicetaxamt", "0");
            txtservocetaxvalue.setText("N/A ");
        }


        // Works the same way as the carry bag: a word such as "FREE" shows FREE and adds nothing.
        // For example, 450 + 7 + 22 + 30 gives a totalpayableamt of 509.
        if (deliverycharge != null && !deliverycharge.equals("") && !deliverycharge.equals("null") && !deliverycharge.equals("N/A") && !deliverycharge.equals("FREE") && !deliverycharge.equals("Free")) {
            txtdeliverychargeamount.setText("₹ " + deliverycharge);
            totalpayableamt = (int) (totalpayableamt + Double.parseDouble(deliverycharge));

        } else {
            txtdeliverychargeamount.setText("FREE");

        }
        // Before any promo, the amount still due equals the full payable total and nothing counts
        // as paid.
        skippayableamt = totalpayableamt;
        totalpaidamt = 0;

        // A stored promo value reduces the amount still due and is recorded as already paid.
        // "selectedpromooffinorderin" decides how the value is read: "percent" means a percentage,
        // and anything else means a flat rupee amount.
        if (profsession.GetSharedPreferences("selectedpromooffinorderrs") != null
                && !profsession.GetSharedPreferences("selectedpromooffinorderrs").equals("")
                && !profsession.GetSharedPreferences("selectedpromooffinorderrs").equals("null")
                && !profsession.GetSharedPreferences("selectedpromooffinorderrs").equals("N/A")) {
            // A percentage promo applies to the item total only. For example, 10% of 450 is 45, so
            // skippayableamt becomes 509 - 45 = 464 and totalpaidamt becomes 45.
            if (profsession.GetSharedPreferences("selectedpromooffinorderin").equals("percent")) {
                int promodiscount = (int) (Double.parseDouble(dbshiv.getTotalAmountgrocery()) * Double.parseDouble(profsession.GetSharedPreferences("selectedpromooffinorderrs")) / 100);
                skippayableamt = skippayableamt - promodiscount;
                totalpaidamt = totalpaidamt + promodiscount;
                txtpaybypromo.setText("₹ " + String.valueOf(promodiscount));
                txtdescont.setText("Pay by Promo " + profsession.GetSharedPreferences("selectedpromooffinorderrs") + "%");
            } else {
                // A flat promo is cut to whole rupees and subtracted directly. Nothing here stops
                // the remaining amount from going below zero when the promo is larger than the
                // total.
                int promodiscount = (int) Double.parseDouble(profsession.GetSharedPreferences("selectedpromooffinorderrs"));
                skippayableamt = skippayableamt - promodiscount;
                totalpaidamt = totalpaidamt + promodiscount;
                txtpaybypromo.setText("₹ " + String.valueOf(promodiscount));
                txtdescont.setText("Pay by Promo ");
            }
        }
        // These keys are what both order URLs and MerchantActivity2's extras read later, so they
        // must be written before any payment view is tapped. Wallet and cart payments start at "0"
        // and are sent as paybywallet and paybycart.
        profsession.SetSharedPreferences("skippayableamt", String.valueOf(skippayableamt));
        profsession.SetSharedPreferences("totalitemprice", dbshiv.getTotalAmountgrocery());
        profsession.SetSharedPreferences("totalpayableamt", String.valueOf(totalpayableamt));
        profsession.SetSharedPreferences("totalpaidamt", String.valueOf(totalpaidamt));
        profsession.SetSharedPreferences("paycartamt", "0");
        profsession.SetSharedPreferences("paybywallateamt", "0");

        txttotalPayablevalue.setText("₹ " + String.valueOf(totalpayableamt));
        txttotalamountvalue.setText("₹ " + dbshiv.getTotalAmountgrocery());
        txtnetpayable.setText("₹ " + String.valueOf(skippayableamt));

        // Every online-payment view follows the same steps. It records the chosen option in the
        // static Helper.fromoline ("payu" here, "paytm" for the Paytm views), saves the trimmed
        // remark so the URL builder can read it, and starts a new CreateBookingurl task.
        txtpayumoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Helper.fromoline = "payu";
                profsession.SetSharedPreferences("remark",etremarks.getText().toString().trim());
                new CreateBookingurl().execute();
            }
        });

        imgpayonline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Helper.fromoline = "payu";
                profsession.SetSharedPreferences("remark",etremarks.getText().toString().trim());
                new CreateBookingurl().execute();
            }
        });

        // The three Paytm views (row, icon and label) set "paytm". Every other online view on this
        // screen sets "payu".
        rlpaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Helper.fromoline = "paytm";
                profsession.SetSharedPreferences("remark",etremarks.getText().toString().trim());
                new CreateBookingurl().execute();
            }
        });
        btnpaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Helper.fromoline = "paytm";
                profsession.SetSharedPreferences("remark",etremarks.getText().toString().trim());
                new CreateBookingurl().execute();
            }
        });
        txtpaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Helper.fromoline = "paytm";
                profsession.SetSharedPreferences("remark",etremarks.getText().toString().trim());
                new CreateBookingurl().execute();
            }
        });

        // The net-banking, credit-card and debit-card rows, icons and labels all behave
        // identically. Each one sets "payu" and starts the same URL-building task.
        rlnetbanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Helper.fromoline = "payu";
                profsession.SetSharedPreferences("remark",etremarks.getText().toString().trim());
                new CreateBookingurl().execute();
            }
        });
        rlcreditcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Helper.fromoline = "payu";
                profsession.SetSharedPreferences("remark",etremarks.getText().toString().trim());
                new CreateBookingurl().execute();
            }
        });
        rldebitcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Helper.fromoline = "payu";
                profsession.SetSharedPreferences("remark",etremarks.getText().toString().trim());
                new CreateBookingurl().execute();
            }
        });
        btnnetbanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Helper.fromoline = "payu";
                profsession.SetSharedPreferences("remark",etremarks.getText().toString().trim());
                new CreateBookingurl().execute();
            }
        });
        btncreditcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Helper.fromoline = "payu";
                profsession.SetSharedPreferences("remark",etremarks.getText().toString().trim());
                new CreateBookingurl().execute();
            }
        });


        btndebitcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Helper.fromoline = "payu";
                profsession.SetSharedPreferences("remark",etremarks.getText().toString().trim());
                new CreateBookingurl().execute();
            }
        });

        txtnetbanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Helper.fromoline = "payu";
                profsession.SetSharedPreferences("remark",etremarks.getText().toString().trim());
                new CreateBookingurl().execute();
            }
        });
        txtdebitcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Helper.fromoline = "payu";
                profsession.SetSharedPreferences("remark",etremarks.getText().toString().trim());
                new CreateBookingurl().execute();
            }
        });
        txtcreditcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Helper.fromoline = "payu";
                profsession.SetSharedPreferences("remark",etremarks.getText().toString().trim());
                new CreateBookingurl().execute();
            }
        });

        btncod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the computed amount still due again before the dialog opens.
                // CreateBookingurl sets "skippayableamt" to "0" after it starts an online payment,
                // and this write restores the real figure for the cash-on-delivery URL.
                profsession.SetSharedPreferences("skippayableamt", String.valueOf(skippayableamt));
                profsession.SetSharedPreferences("remark",etremarks.getText().toString().trim());
                proceedbycashondelivery("Proceed by Paying Cash on Delivery?", ActivityPaymentdetailsGrocery.this);


            }
        });

        // The profile and wallet fetch needs the network. Without it, the screen shows an error
        // and closes right after setting itself up.
        if (profsession.isNetworkAvailable()) {
            LoginAccess();

        } else {
            ct.showToastError("Please check your internet connection");
            finish();
        }
    }

    /**
     * Timestamp in the device's default time zone, to the second and without a zone offset. It is
     * added to each request URL, so every request URL differs from the previous one.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Sends a cash-on-delivery order straight to the server with a GET request. It is called only
     * from the confirmation dialog's Yes button. The progress dialog cannot be cancelled and is
     * dismissed on success, on error and on a parse failure.
     */
    private void CreateBookinglocal() {

        final CustomProgressDialog pd = new CustomProgressDialog(ActivityPaymentdetailsGrocery.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);


        // For cash on delivery nothing is paid online (pay_cash_online=0). total_paidamount is the
        // promo amount and total_skipforpay is what the customer pays in cash. For example, the
        // paid amount is 45 and the amount to collect is 464. Only the remark and the address pass
        // through Uri.encode.
        String OrderUrl = ServiceList.RootIp + ServiceList.e_createordergrocery + "user_id=" + profsession.GetSharedPreferences("id") + "&user_name="
                + profsession.GetSharedPreferences("username")
                + "&user_mobile=" + profsession.GetSharedPreferences("user_mobile")
                + "&user_email=" + profsession.GetSharedPreferences("user_email")
                + "&order_deliverydate=" + profsession.GetSharedPreferences("selectectedtimeslot")

                + "&total_itemprice=" + dbshiv.getTotalAmountgrocery()
                + "&servicechargeamt=" + profsession.GetSharedPreferences("servicechargeamt")
                + "&promoid=" + profsession.GetSharedPreferences("selectedpromocodeid")
                + "&promoid=" + profsession.GetSharedPreferences("selectedpromocodeid")
                + "&remarks=" + Uri.encode(profsession.GetSharedPreferences("remark"))
                + "&deliverytype=" + Helper.selecteddeliverytype
                + "&requiredchange=" + requiredchange

                + "&servicetaxamt=" + profsession.GetSharedPreferences("servicetaxamt")
                + "&vatamt=" + profsession.GetSharedPreferences("vatamt")
                + "&deliverychargeamt=" + profsession.GetSharedPreferences("selecteddeliverycharege")
                + "&cartnumber=" + profsession.GetSharedPreferences("cart_number")
                + "&pay_cash_online=0"


                + "&totalpayableamount=" + profsession.GetSharedPreferences("totalpayableamt")
                + "&total_paidamount=" + profsession.GetSharedPreferences("totalpaidamt")
                + "&total_skipforpay=" + profsession.GetSharedPreferences("skippayableamt")

                + "&delivery_address=" + Uri.encode(profsession.GetSharedPreferences("selectectedaddress"))
                + "&postalcode=226016&from=Android&timestampcurrent=" + getTimestamp()
                + "&itemlist=";

        // The item list from the local database is sent as JSON text in the last query parameter.
        JSONArray orderlist = dbshiv.getOrderListgrocery();
        System.out.println("Urlorder1 " + OrderUrl + orderlist);
        String orderliststr = null;
        try {
            // URLEncoder encodes spaces as "+" (form encoding), so the replacement turns them into
            // "%20" for the query string. A literal "+" in the data is already "%2B" and is not
            // affected. If encoding failed, the string "null" would be appended instead.
            orderliststr = URLEncoder.encode(orderlist.toString(), "utf-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        OrderUrl = OrderUrl + orderliststr;

        final String urlweb = OrderUrl;
        // Clearing any cached response for this exact URL makes Volley contact the server instead
        // of replaying a stored reply. It is done again just before the request is queued.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response1) {
                        Log.d("Userchoice", response1.toString());
                        Log.d("url", urlweb);
                        if (response1 != null) {
                            JSONObject jobresult = response1;
                            try {
                                JSONObject jobresponse = jobresult.getJSONObject("response");
                                String status = jobresponse.getString("status");

                                String message = jobresponse.getString("message");
                                // Status "1" means the order was accepted. Any other status shows
                                // the server's message and leaves the user on this screen to
                                // retry.
                                if ((status.equals("1"))) {
                                    String booking_id = jobresponse.getString("booking_id");
                                    // The server's remaining-due figure and earnings replace the
                                    // local values. The booking id, order type "G" and payment
                                    // mode are then saved for the thank-you screen that starts
                                    // next.
                                    profsession.SetSharedPreferences("skippayableamt", jobresponse.getString("total_skipforpay"));
                                    profsession.SetSharedPreferences("earnfromorder", jobresponse.getString("totalearn"));
                                    profsession.SetSharedPreferences("bookingidselected", booking_id);
                                    profsession.SetSharedPreferences("other_refstatus", "Done");
                                    profsession.SetSharedPreferences("shivselectedordertype", "G");
                                    profsession.SetSharedPreferences("shivpaymentmode","Cash On Delivery");
                                    Intent i = new Intent(ActivityPaymentdetailsGrocery.this, ActivityThankyoufinalG.class);
                                    startActivity(i);


                                } else {
                                    ct.showToastError(message);
                                }
                            } catch (Exception e) {
                                pd.dismiss();
                            }
                        }
                        // A missing key in the reply makes getString throw. The catch dismisses
                        // the progress dialog, and no toast or navigation follows.
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                // hide the progress dialog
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
        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Fetches the user's profile, wallet and cart balances and copies each value into stored
     * preferences. It also fills in the wallet-earnings line. It runs once from onCreate when the
     * network is available.
     */
    private void LoginAccess() {
        final CustomProgressDialog pd = new CustomProgressDialog(ActivityPaymentdetailsGrocery.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        // The URL carries the user id, app version and a fresh timestamp. Any cached reply is
        // removed before the request is made.
        final String urlweb = ServiceList.RootIp + ServiceList.e_getwallateamt_cartamt + "user_id=" + profsession.GetSharedPreferences("id")+ "&version=" + Helper.version + "&timestampcurrent=" + getTimestamp();
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response1) {
                        // The response carries the user's password, so it is not logged
                        Log.d("Userchoice", "response received");
                        Log.d("url", urlweb);
                        if (response1 != null) {
                            JSONObject jobresult = response1;
                            try {
                                JSONObject jobresponse = jobresult.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");
                                if ((status.equals("1"))) {
                                    JSONArray jarrdata = jobresponse.getJSONArray("data");
                                    // Every element of "data" writes the same keys, so if there
                                    // are several, the last one's values remain. An empty array
                                    // leaves the session and the earnings line unchanged.
                                    for (int i = 0; i < jarrdata.length(); i++) {
                                        JSONObject jobdata = jarrdata.getJSONObject(i);
                                        String struserid = jobdata.getString("user_id");
                                        String password = jobdata.getString("user_passsword");

                                        profsession.SetSharedPreferences("id", struserid);
                                        profsession.SetSharedPreferences("userpassword", password);
                                        profsession.SetSharedPreferences("username", jobdata.getString("name"));
                                        profsession.SetSharedPreferences("user_email", jobdata.getString("user_email"));
                                        profsession.SetSharedPreferences("user_mobile", jobdata.getString("user_mobile"));
                                        profsession.SetSharedPreferences("user_image", jobdata.getString("user_image"));
                                        profsession.SetSharedPreferences("ownrefrellcode", jobdata.getString("ownrefrellcode"));
                                        profsession.SetSharedPreferences("other_refstatus", jobdata.getString("other_refstatus"));
                                        profsession.SetSharedPreferences("otherreferalcode", jobdata.getString("otherreferalcode"));

                                        profsession.SetSharedPreferences("walletbalace", jobdata.getString("walletbalace"));
                                        profsession.SetSharedPreferences("cart_balance", jobdata.getString("card_balance"));
                                        profsession.SetSharedPreferences("cart_number", jobdata.getString("cartnumber"));
                                        profsession.SetSharedPreferences("imi_number", jobdata.getString("imi_number"));
                                        profsession.SetSharedPreferences("device_token", jobdata.getString("device_token"));
                                        profsession.SetSharedPreferences("verificationcode", jobdata.getString("verificationcode"));
                                        profsession.SetSharedPreferences("verifiedstatus", jobdata.getString("verifiedstatus"));
                                        profsession.SetSharedPreferences("earninwallet", jobdata.getString("earninwallet"));
                                        // Earnings are the item total times the "earninwallet"
                                        // percent, cut to whole rupees. For example, 450 at 2%
                                        // gives 9. If "earninwallet" is not numeric, parseDouble
                                        // throws, the loop stops and the catch dismisses the
                                        // dialog.
                                        double youearn = Double.parseDouble(dbshiv.getTotalAmountgrocery()) * Double.parseDouble(profsession.GetSharedPreferences("earninwallet")) / 100;
                                        int youearnint = (int) youearn;
                                        txtearnrs.setText("Wallet Money Earned ₹ " + String.valueOf(youearnint) + ", Subject to Order Confirmation");


                                    }
                                } else {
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
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                // hide the progress dialog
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
        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Builds a confirmation dialog with a spinner for the change to bring. Only the Yes button
     * goes on to CreateBookinglocal, which reads requiredchange as the spinner left it.
     */
    public void proceedbycashondelivery(String Msg, Activity act) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertpayconfirmcashondelivery);


        TextView txtmessage = (TextView) dialog.findViewById(R.id.txtmessage);
        txtmessage.setText(Msg);

        final TextView txtchangeof = (TextView) dialog.findViewById(R.id.txtchangeof);
        Spinner spchange = (Spinner) dialog.findViewById(R.id.spgender);
        final Adapterchangerequired adchange = new Adapterchangerequired(ActivityPaymentdetailsGrocery.this,
                R.layout.rowsrequiredchange);
        spchange.setAdapter(adchange);

        // Spinner positions 0 to 3 map to "N/A", "Rs 100", "Rs 500" and "Rs 2000". Any other
        // position keeps the previous value. Because the spinner normally reports its first
        // selection when shown, opening the dialog resets the value to "N/A".
        spchange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    requiredchange = "N/A";
                    txtchangeof.setText("Bring change of ?");
                } else if (position == 1) {
                    requiredchange = "Rs 100";
                    txtchangeof.setText("Bring change of");
                } else if (position == 2) {
                    requiredchange = "Rs 500";
                    txtchangeof.setText("Bring change of");
                } else if (position == 3) {
                    requiredchange = "Rs 2000";
                    txtchangeof.setText("Bring change of");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button btnreenter = (Button) dialog.findViewById(R.id.btnreenter);
        Button btnyes = (Button) dialog.findViewById(R.id.btnyes);

        // The dialog is dismissed before the order request starts, so only the order's own
        // progress dialog shows while it runs.
        btnyes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                CreateBookinglocal();
            }
        });

        btnreenter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    protected void onResume() {
        // The first onResume follows onCreate and only sets the flag. Any later onResume, for
        // example on returning from the payment screen, goes to the restart below.
        super.onResume();
        // On returning to this screen, restart it so the amounts are rebuilt
        if (isfirst == 0) {
            isfirst = 1;
        } else {
            Intent i = new Intent(ActivityPaymentdetailsGrocery.this, ActivityPaymentdetailsGrocery.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * Builds the online-payment order URL off the main thread and saves it, without sending it. It
     * then opens MerchantActivity2 with the user's details and the amount still due.
     */
    class CreateBookingurl extends AsyncTask<String, String, String> {

        CustomProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgressDialog(ActivityPaymentdetailsGrocery.this);
            // pDialog is newly created just above, so it is not yet showing and is always shown
            // here. It cannot be cancelled and is dismissed in onPostExecute.
            if (!pDialog.isShowing()) {
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            String responseStatus = null;

            try {

                // For online payment the whole remainder is paid by the gateway: pay_cash_online
                // is the amount still due and total_skipforpay is 0.0. total_paidamount is the
                // promo plus that remainder, e.g. 45 + 464 = 509, which equals totalpayableamount.
                String OrderUrl = ServiceList.RootIp + ServiceList.e_createordergrocery + "user_id=" + profsession.GetSharedPreferences("id") + "&user_name="
                        + profsession.GetSharedPreferences("username")
                        + "&user_mobile=" + profsession.GetSharedPreferences("user_mobile")
                        + "&user_email=" + profsession.GetSharedPreferences("user_email")
                        + "&order_deliverydate=" + profsession.GetSharedPreferences("selectectedtimeslot")
                        + "&total_itemprice=" + dbshiv.getTotalAmountgrocery()
                        + "&servicechargeamt=" + profsession.GetSharedPreferences("servicechargeamt")
                        + "&promoid=" + profsession.GetSharedPreferences("selectedpromocodeid")
                        + "&remarks=" + Uri.encode(profsession.GetSharedPreferences("remark"))
                        + "&deliverytype=" + Helper.selecteddeliverytype
                        + "&requiredchange=" + requiredchange

                        + "&servicetaxamt=" + profsession.GetSharedPreferences("servicetaxamt")
                        + "&vatamt=" + profsession.GetSharedPreferences("vatamt")
                        + "&deliverychargeamt=" + profsession.GetSharedPreferences("selecteddeliverycharege")
                        + "&paybywallet=" + profsession.GetSharedPreferences("paybywallateamt")
                        + "&paybycart=" + profsession.GetSharedPreferences("paycartamt")
                        + "&cartnumber=" + profsession.GetSharedPreferences("cart_number")
                        + "&pay_cash_online=" + profsession.GetSharedPreferences("skippayableamt")
                        + "&totalpayableamount=" + profsession.GetSharedPreferences("totalpayableamt")
                        + "&total_paidamount=" + String.valueOf((int) (Double.parseDouble(profsession.GetSharedPreferences("totalpaidamt")) + Double.parseDouble(profsession.GetSharedPreferences("skippayableamt"))))
                        + "&total_skipforpay=0.0"
                        + "&delivery_address=" + Uri.encode(profsession.GetSharedPreferences("selectectedaddress"))
                        + "&postalcode=226016&from=Android&timestampcurrent=" + getTimestamp()
                        + "&itemlist=";

                // The item list is encoded the same way as in CreateBookinglocal. If any parse or
                // read in this block throws, the catch only prints the trace and
                // "selectedbookingurl" keeps its earlier value.
                JSONArray orderlist = dbshiv.getOrderListgrocery();
                System.out.println("Urlorder1 " + OrderUrl + orderlist);
                String orderliststr = null;
                try {
                    orderliststr = URLEncoder.encode(orderlist.toString(), "utf-8").replace("+", "%20");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String urlservice1 = OrderUrl + orderliststr;
                MyApplication.getInstance().getRequestQueue().getCache().remove(urlservice1);
                // The order is created after online payment from the saved URL
                profsession.SetSharedPreferences("selectedbookingurl", urlservice1);
            } catch (Exception ev) {

                ev.printStackTrace();
            }
            // Always null. onPostExecute ignores the value and relies only on the saved
            // preferences.
            return responseStatus;
        }

        @Override
        protected void onPostExecute(String file_url) {

            // onPostExecute already runs on the main thread, so this Runnable runs straight away
            // and does not change the order of events.
            runOnUiThread(new Runnable() {
                public void run() {
                    pDialog.dismiss();

                    // The network is checked again before leaving for the payment screen. When it
                    // is down, the user stays here with an error, and the saved URL stays unused.
                    if (profsession.isNetworkAvailable()) {
                        Helper.bookingtype = 2;
                        Intent i = new Intent(ActivityPaymentdetailsGrocery.this, MerchantActivity2.class);
                        i.putExtra("PHONE_NUMBER", profsession.GetSharedPreferences("user_mobile"));
                        i.putExtra("EMAIL_ADDRESS", profsession.GetSharedPreferences("user_email"));
                        i.putExtra("RECHARGE_AMT", profsession.GetSharedPreferences("skippayableamt"));
                        i.putExtra("FIRST_NAME", profsession.GetSharedPreferences("username"));
                        startActivity(i);
                        // This resets the amount still due only after MerchantActivity2 has
                        // received it as RECHARGE_AMT. The cash-on-delivery button writes the real
                        // value back before any cash order.
                        profsession.SetSharedPreferences("skippayableamt", "0");
                    } else {
                        ct.showToastError("Please check your internet connection");

                    }
                }
            });
        }

    }
}
