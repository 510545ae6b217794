/*
 * Lets the user enter or pick a promo code, checks it with the server and, if it qualifies,
 * records it for the billing screen. On creation it fetches the user's promo list into the shared
 * Helper.Arrpromorest and shows it in a ListView; a RecyclerView is also bound to that field. The
 * apply button sends the typed code to a check endpoint. On a successful reply the code is tested
 * for category and minimum order against the local cart, stored in shared preferences, and the
 * billing screen's static views are locked to show it as applied before this activity finishes.
 * The only state shared with other screens is held in static fields of Helper,
 * Activitybillingdetailsrest2 and this class.
 */
package com.valvotra.mrdewsis.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.Activitybillingdetailsrest2;
import com.valvotra.mrdewsis.activity.CustomProgressDialog;
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.adapter.AdapterOffersapply;
import com.valvotra.mrdewsis.activity.RecyclerViewAdapterpromocode2;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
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
 * Despite its name this is an Activity, so finish() is what closes the promo screen and returns to
 * the billing screen.
 */
public class Fragmentapplypromo extends Activity {

    /**
     * Holds READ_PHONE_STATE, the same permission that verifyStoragePermissions checks.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_PHONE_STATE

    };
    /**
     * Static, so each onCreate points it at the newest instance's input field, and other classes
     * can reach it without a reference to this activity.
     */
    public static EditText etpromocode;
    ListView lstpromo;
    RecyclerView lstpromo2;
    ProfileSessionManager profsession;
    /**
     * Filled from the input field just before the check request; makeJsonObjgetpromocode reads it
     * when building the URL.
     */
    String selectedpromocode = "";
    DatabaseHandlershiv dbshiv;
    Button btnapplypromo1;
    private GridLayoutManager lLayout;
    /**
     * Static and sent unchanged as the imie query parameter of both requests; nothing in this
     * class assigns it.
     */
    public static String IMEINUMBER = "";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Returns true only when READ_PHONE_STATE is already granted; it only reads the current grant
     * and never asks the user for it.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        // Check if the phone state permission is granted
        boolean status = false;
        int readPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);

        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            status = false;
        } else {
            status = true;
        }
        return status;
    }
    CustomToast ct;
    DatabaseHandlershiv dbshivrest;
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_applypromo);
       // Two database handlers are kept: dbshivrest holds the cart queries used during promo
       // validation.
       ct = new CustomToast(this);
       dbshivrest = new DatabaseHandlershiv(this);
        profsession = new ProfileSessionManager(Fragmentapplypromo.this);
        dbshiv = new DatabaseHandlershiv(Fragmentapplypromo.this);
        lstpromo = (ListView) this.findViewById(R.id.lstpromo);

        dbshiv = new DatabaseHandlershiv(Fragmentapplypromo.this);

        btnapplypromo1 = (Button) this.findViewById(R.id.btnapply);
        etpromocode = (EditText) this.findViewById(R.id.etpromocode);
        TextView txttitle = (TextView) this.findViewById(R.id.txttitle);

        ImageView imgclose = (ImageView) this.findViewById(R.id.imgclose);
       // The close icon finishes the activity without applying anything.
       imgclose.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view1) {
            finish();

                   // finish() does not end this method, so the marker is still set; other screens
                   // can read Helper.from to see that the user came back from here.
                   Helper.from = "applypromo";


               }

       });

        // Only enqueues the list request; the reply arrives later on the main thread and sets the
        // ListView adapter then.
        getPromocode();
       lLayout = new GridLayoutManager(this, 1);
       lstpromo2 = (RecyclerView) findViewById(R.id.lstpromo2);

       // The adapter gets whatever list Helper.Arrpromorest refers to right now. getPromocode
       // later assigns a new list to that field, so this adapter keeps the earlier list object.
       RecyclerViewAdapterpromocode2 adog2 = new RecyclerViewAdapterpromocode2(this, Helper.Arrpromorest);
       lstpromo2.setLayoutManager(lLayout);
       lstpromo2.setAdapter(adog2);
        btnapplypromo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed so a code typed with stray spaces still matches; whitespace-only input
                // counts as empty and stops here.
                selectedpromocode = etpromocode.getText().toString().trim();
                if (selectedpromocode.equals("")) {
                    ct.showToastError("Please enter promocode first");
                } else {
                    // The request is only sent when the session reports a network; otherwise the
                    // user just sees an error toast.
                    if (profsession.isNetworkAvailable()) {
                        makeJsonObjgetpromocode();
                    } else {
                        ct.showToastError("Please check internet connection");
                    }
                }
            }
        });

    }

    /**
     * Sends the typed code to the check endpoint and, on success, decides whether it applies to
     * the current cart. Each entry in the reply's data array is tested in turn: an error alert
     * leaves the screen open for another try, and success stores the promo and finishes.
     */
    private void makeJsonObjgetpromocode() {


        // Back can dismiss the dialog but a touch outside cannot; dismissing it does not cancel
        // the request, so the reply is still handled.
        final CustomProgressDialog pd = new CustomProgressDialog(Fragmentapplypromo.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        // Only the promo code is URI-encoded, so characters such as & or spaces in user input
        // cannot break the query; promotype is fixed at 1. The timestamp makes each URL different
        // between calls.
        final String urlweb = Url.GetUrl(ServiceList.RootIp
                + ServiceList.e_getcheckpromocode + "user_id="
                + profsession.GetSharedPreferences("id")
                + "&promo_code="
                + android.net.Uri.encode(selectedpromocode)
                + "&promotype=1&imie="
                + IMEINUMBER
                + "&timestampcurrent=" + getTimestamp());
        // Volley keys cached GET responses by URL, so removing the entry stops a stored reply from
        // being reused for this check.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().DeletelCacheFromSomeURL(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Userchoice", response.toString());
                Log.d("url", urlweb);
                MyApplication.getInstance().getRequestQueue().getCache().remove(response.toString());

                if (response != null) {
                    try {
                        JSONObject jobresult = response;
                        // Every reply is expected to wrap status, message and data in a "response"
                        // object; if a key is missing, getString throws and the catch below only
                        // closes the dialog.
                        JSONObject jobresponse = jobresult.getJSONObject("response");
                        String status = jobresponse.getString("status");
                        String message = jobresponse.getString("message");
                        if (status.equals("1")) {

                            // The compcart table is emptied as soon as the server reports success,
                            // before any category or minimum-order test, so it is cleared even
                            // when the code is later refused.
                            dbshivrest.DeleteAllServiceTabelWise("compcart");

                            JSONArray jarrdata = jobresponse.getJSONArray("data");
                            for (int i = 0; i < jarrdata.length(); i++) {
                                JSONObject jobaddata = jarrdata.getJSONObject(i);
                                // Codes for "all" categories skip the cart category check and go
                                // straight to the minimum-order test.
                                if (jobaddata.getString("forcategories").equals("all")) {


                                    // An empty string, the text "null", "0" or "0.0" all mean
                                    // there is no minimum, so the code is applied without reading
                                    // the cart total.
                                    if (jobaddata.getString("minimumorder").equals("")
                                            || jobaddata.getString("minimumorder").equals("null")
                                            || jobaddata.getString("minimumorder").equals("0")
                                            || jobaddata.getString("minimumorder").equals("0.0") ) {
                                        // These six preference keys carry the chosen promo to
                                        // later steps: its id, code, wallet and order amounts, and
                                        // the two matching "in" fields, copied as the server sent
                                        // them.
                                        profsession.SetSharedPreferences(
                                                "selectedpromocodeid",
                                                jobaddata.getString("promo_id"));
                                        profsession.SetSharedPreferences(
                                                "selectedpromocode",
                                                jobaddata.getString("promo_code"));
                                        profsession.SetSharedPreferences(
                                                "selectedpromoaddtowalleters",
                                                jobaddata.getString("add_to_wallete_rs"));
                                        profsession.SetSharedPreferences(
                                                "selectedpromooffinorderrs",
                                                jobaddata.getString("off_in_order_rs"));
                                        profsession.SetSharedPreferences(
                                                "selectedpromoaddtowalletein",
                                                jobaddata.getString("add_to_wallate_in"));
                                        profsession.SetSharedPreferences(
                                                "selectedpromooffinorderin",
                                                jobaddata.getString("off_in_order_in"));


                                        // These statics must already refer to the billing screen's
                                        // views. The edit field and button are locked so a second
                                        // code cannot be applied until the promo is cleared there.
                                        // A null view here throws into the catch below after the
                                        // preferences above were already written.
                                        Activitybillingdetailsrest2.etpromocode.setFocusable(false);
                                        Activitybillingdetailsrest2.etpromocode.setFocusableInTouchMode(false);
                                        Activitybillingdetailsrest2.btnapplynew.setFocusable(false);
                                        Activitybillingdetailsrest2.btnapplynew.setFocusableInTouchMode(false);
                                        Activitybillingdetailsrest2.btnapplynew.setClickable(false);
                                        Activitybillingdetailsrest2.btnapplynew.setText("Applied Promocode");
                                        // Two flags, one on the billing screen and one in Helper,
                                        // both record that a promo is active; both are set as
                                        // strings, not booleans.
                                        Activitybillingdetailsrest2.promoApply = "true";
                                        Helper.isapplypromo = "true";
                                        Activitybillingdetailsrest2.promomessage.setText(jobaddata.getString("prmo_message"));
                                        Activitybillingdetailsrest2.promomessage.setVisibility(View.VISIBLE);
                                        Activitybillingdetailsrest2.clearpromocode.setVisibility(View.VISIBLE);
                                        ct.showToastSuccess(message);



                                        // Finishing returns to the billing screen, which already
                                        // shows the applied state set above.
                                        finish();


                                    }else {


                                        // Both values are parsed as doubles and compared
                                        // inclusively. With minimumorder "200" and a cart total of
                                        // "250.0", 200 <= 250 so the code is applied; with a total
                                        // of "150" the alert below is shown. Text that is not a
                                        // number throws NumberFormatException, which the catch
                                        // turns into a silent close of the dialog.
                                        if (Double.parseDouble(jobaddata.getString("minimumorder")) <= Double.parseDouble(dbshivrest.getTotalAmount())) {

                                            profsession.SetSharedPreferences(
                                                    "selectedpromocodeid",
                                                    jobaddata.getString("promo_id"));
                                            profsession.SetSharedPreferences(
                                                    "selectedpromocode",
                                                    jobaddata.getString("promo_code"));
                                            profsession.SetSharedPreferences(
                                                    "selectedpromoaddtowalleters",
                                                    jobaddata.getString("add_to_wallete_rs"));
                                            profsession.SetSharedPreferences(
                                                    "selectedpromooffinorderrs",
                                                    jobaddata.getString("off_in_order_rs"));
                                            profsession.SetSharedPreferences(
                                                    "selectedpromoaddtowalletein",
                                                    jobaddata.getString("add_to_wallate_in"));
                                            profsession.SetSharedPreferences(
                                                    "selectedpromooffinorderin",
                                                    jobaddata.getString("off_in_order_in"));


                                            Activitybillingdetailsrest2.etpromocode.setFocusable(false);
                                            Activitybillingdetailsrest2.etpromocode.setFocusableInTouchMode(false);
                                            Activitybillingdetailsrest2.btnapplynew.setFocusable(false);
                                            Activitybillingdetailsrest2.btnapplynew.setFocusableInTouchMode(false);
                                            Activitybillingdetailsrest2.btnapplynew.setClickable(false);
                                            // Same updates as the no-minimum branch; only the
                                            // button text differs between the all-categories and
                                            // category-specific paths.
                                            Activitybillingdetailsrest2.btnapplynew.setText("Applied Promocode");
                                            Activitybillingdetailsrest2.promoApply = "true";
                                            Helper.isapplypromo = "true";
                                            Activitybillingdetailsrest2.promomessage.setText(jobaddata.getString("prmo_message"));
                                            Activitybillingdetailsrest2.promomessage.setVisibility(View.VISIBLE);
                                            Activitybillingdetailsrest2.clearpromocode.setVisibility(View.VISIBLE);



                                            ct.showToastSuccess(message);

                                    finish();

                                        } else {
                                            // The alert quotes the server's minimum as sent, and
                                            // the activity stays open so the user can try another
                                            // code.
                                            Helper.customalerterror("This promocode valid for minimum order of Rs. "+jobaddata.getString("minimumorder"),Fragmentapplypromo.this);
                                        }


                                    }



                                } else {


                                    // getCheckpromo answers with a string; only the exact text
                                    // "false" rejects the code, so any other value lets it through
                                    // to the minimum-order test.
                                    if (dbshivrest.getCheckpromo(jobaddata.getString("forcategories")).equals("false")) {

                                        Helper.customalerterror("This promocode not valid for selected products",Fragmentapplypromo.this);

                                    } else {

                                        // Category-specific codes repeat the same minimum-order
                                        // rule as the all-categories branch above.
                                        if (jobaddata.getString("minimumorder").equals("")
                                                || jobaddata.getString("minimumorder").equals("null")
                                                || jobaddata.getString("minimumorder").equals("0")
                                                || jobaddata.getString("minimumorder").equals("0.0") ) {
                                            profsession.SetSharedPreferences(
                                                    "selectedpromocodeid",
                                                    jobaddata.getString("promo_id"));
                                            profsession.SetSharedPreferences(
                                                    "selectedpromocode",
                                                    jobaddata.getString("promo_code"));
                                            profsession.SetSharedPreferences(
                                                    "selectedpromoaddtowalleters",
                                                    jobaddata.getString("add_to_wallete_rs"));
                                            profsession.SetSharedPreferences(
                                                    "selectedpromooffinorderrs",
                                                    jobaddata.getString("off_in_order_rs"));
                                            profsession.SetSharedPreferences(
                                                    "selectedpromoaddtowalletein",
                                                    jobaddata.getString("add_to_wallate_in"));
                                            profsession.SetSharedPreferences(
                                                    "selectedpromooffinorderin",
                                                    jobaddata.getString("off_in_order_in"));


                                            Activitybillingdetailsrest2.etpromocode.setFocusable(false);
                                            Activitybillingdetailsrest2.etpromocode.setFocusableInTouchMode(false);
                                            Activitybillingdetailsrest2.btnapplynew.setFocusable(false);
                                            Activitybillingdetailsrest2.btnapplynew.setFocusableInTouchMode(false);
                                            Activitybillingdetailsrest2.btnapplynew.setClickable(false);
                                            // Category-specific codes label the billing button
                                            // "Applied" instead of "Applied Promocode".
                                            Activitybillingdetailsrest2.btnapplynew.setText("Applied");
                                            Activitybillingdetailsrest2.promoApply = "true";
                                            Helper.isapplypromo = "true";
                                            Activitybillingdetailsrest2.promomessage.setText(jobaddata.getString("prmo_message"));
                                            Activitybillingdetailsrest2.promomessage.setVisibility(View.VISIBLE);
                                            Activitybillingdetailsrest2.clearpromocode.setVisibility(View.VISIBLE);

                                            ct.showToastSuccess(message);


                                            finish();

                                        } else {
                                            // Same inclusive comparison against the local cart
                                            // total, e.g. minimum 500 with total 499.5 is refused.
                                            if (Double.parseDouble(jobaddata.getString("minimumorder")) <= Double.parseDouble(dbshivrest.getTotalAmount())) {

                                                profsession.SetSharedPreferences(
                                                        "selectedpromocodeid",
                                                        jobaddata.getString("promo_id"));
                                                profsession.SetSharedPreferences(
                                                        "selectedpromocode",
                                                        jobaddata.getString("promo_code"));
                                                profsession.SetSharedPreferences(
                                                        "selectedpromoaddtowalleters",
                                                        jobaddata.getString("add_to_wallete_rs"));
                                                profsession.SetSharedPreferences(
                                                        "selectedpromooffinorderrs",
                                                        jobaddata.getString("off_in_order_rs"));
                                                profsession.SetSharedPreferences(
                                                        "selectedpromoaddtowalletein",
                                                        jobaddata.getString("add_to_wallate_in"));
                                                profsession.SetSharedPreferences(
                                                        "selectedpromooffinorderin",
                                                        jobaddata.getString("off_in_order_in"));


                                                Activitybillingdetailsrest2.etpromocode.setFocusable(false);
                                                Activitybillingdetailsrest2.etpromocode.setFocusableInTouchMode(false);
                                                Activitybillingdetailsrest2.btnapplynew.setFocusable(false);
                                                Activitybillingdetailsrest2.btnapplynew.setFocusableInTouchMode(false);
                                                Activitybillingdetailsrest2.btnapplynew.setClickable(false);
                                                Activitybillingdetailsrest2.btnapplynew.setText("Applied");
                                                Activitybillingdetailsrest2.promoApply = "true";
                                                Helper.isapplypromo = "true";
                                                Activitybillingdetailsrest2.promomessage.setText(jobaddata.getString("prmo_message"));
                                                Activitybillingdetailsrest2.promomessage.setVisibility(View.VISIBLE);
                                                Activitybillingdetailsrest2.clearpromocode.setVisibility(View.VISIBLE);


                                                ct.showToastSuccess(message);

                                                finish();

                                            } else {
                                                // Refused on order value: nothing is stored for this
                                                // code and the activity stays open.
                                                Helper.customalerterror("This promocode valid for minimum order of Rs. "+jobaddata.getString("minimumorder"),Fragmentapplypromo.this);
                                            }

                                        }

                                    }

                                }
                            }




                        } else {
                            // Any status other than "1" shows the server's own message text; the
                            // cart table is left untouched in this case.
                            ct.showToastError(message);

                        }
                    } catch (Exception e) {
                        pd.dismiss();
                    }

                }
                // Runs after both success and caught errors; on a successful apply the activity
                // has already been asked to finish.
                pd.dismiss();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors are only logged, and the user gets no toast.
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                pd.dismiss();
            }
        }) {

            // The same header is sent for both requests even though they are GETs with no body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");

                return headers;
            }

        };
        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        // Removes the cache entry again just before enqueueing, so a reply stored since the first
        // removal is not used.
        com.valvotra.mrdewsis.app.MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // Shares the tag "jobj_req" with the list request, so anything that cancels requests by
        // tag affects both.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);

    }

    /**
     * Formats the current local time without milliseconds or a zone. Each call gives a new value,
     * which both request URLs append so no two calls share a URL.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date now = new Date();
        String strDate = sdf.format(now);
        return strDate;
    }

    /**
     * Fetches the promo codes offered to this user and shows them in the ListView. The reply
     * replaces Helper.Arrpromorest, the list other screens also read.
     */
    private void getPromocode() {


        final CustomProgressDialog pd = new CustomProgressDialog(Fragmentapplypromo.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        // Built without Url.GetUrl; that wrapper is applied only when the request is created
        // below, and the cache removals use this raw string.
        final String urlweb = ServiceList.RootIp
                + ServiceList.e_getpromocode + "user_id="
                + profsession.GetSharedPreferences("id")
                + "&imie="
                + IMEINUMBER
                + "&timestampcurrent=" + getTimestamp();
        com.valvotra.mrdewsis.app.MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Userchoice", response.toString());
                Log.d("url", urlweb);

                if (response != null) {
                    JSONObject jobresult = response;
                    try {
                        JSONObject jobresponse = jobresult.getJSONObject("response");
                        String status = jobresponse.getString("status");
                        String message = jobresponse.getString("message");
                        if (status.equals("1")) {
                            JSONArray jarrdata = jobresponse.getJSONArray("data");
                            for (int i = 0; i < jarrdata.length(); i++) {
                                JSONObject jobdata = jarrdata.getJSONObject(i);

                                // Each data element carries its own promolist_rest array, so the
                                // codes are nested one level below data.
                                JSONArray promolist_rest = jobdata.getJSONArray("promolist_rest");
                                // The list is recreated for every element of data and the adapter
                                // is set inside the loop, so the ListView ends up showing only the
                                // last element's codes.
                                Helper.Arrpromorest = new ArrayList<HashMap<String, String>>();
                                for (int ia = 0; ia < promolist_rest.length(); ia++) {
                                    JSONObject jobaddata = promolist_rest.getJSONObject(ia);


                                    // Stores every field under the Helper key names, which the row
                                    // adapters read when drawing each row.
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
                                    map.put(Helper.Key_promo_minimumorder, jobaddata.getString("minimumorder"));
                                    map.put(Helper.Key_promo_type, jobaddata.getString("promo_type"));

                                    // Drops codes of one character or less and the literal text
                                    // "null". For example, "A" is skipped and "SAVE10" is kept.
                                    // The length test already covers the empty string.
                                    if ( jobaddata.getString("promo_code").length() >1
                                            && !jobaddata.getString("promo_code").equals("")
                                            && !jobaddata.getString("promo_code").equals("null")
                                            )
                                    {
                                        Helper.Arrpromorest.add(map);

                                    }





                                }
                                // A new adapter is built on the freshly filled list, so rows show
                                // the latest reply rather than the old contents.
                                AdapterOffersapply adog = new AdapterOffersapply(Fragmentapplypromo.this, Helper.Arrpromorest, R.layout.rowspromocodeapply);
                                lstpromo.setAdapter(adog);




                                    // When nothing passed the filter, the list is replaced by a
                                    // new empty one and the ListView shows no rows.
                                    if(Helper.Arrpromorest.size()<1){
                                        Helper.Arrpromorest = new ArrayList<HashMap<String, String>>();
                                        AdapterOffersapply adog1 = new AdapterOffersapply(Fragmentapplypromo.this, Helper.Arrpromorest, R.layout.rowspromocodeapply);
                                        lstpromo.setAdapter(adog1);
                                    }


                            }
                        } else {

                            // On a failure status, any list kept from an earlier call stays on
                            // screen; only an empty list is reset before the error toast.
                            if(Helper.Arrpromorest.size()<1){
                                Helper.Arrpromorest = new ArrayList<HashMap<String, String>>();
                                AdapterOffersapply adog2 = new AdapterOffersapply(Fragmentapplypromo.this, Helper.Arrpromorest, R.layout.rowspromocodeapply);
                                lstpromo.setAdapter(adog2);
                            }


                            // Shows the server's message, for example when the user has no promo
                            // codes on offer.
                            ct.showToastError(message);


                        }
                    } catch (Exception e) {
                        // Any parse error leaves the adapter as it was when the error hit and only
                        // closes the dialog; no message is shown.
                        pd.dismiss();
                    }

                }
                pd.dismiss();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport or server errors are logged only, and the ListView keeps whatever it
                // showed before.
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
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
        // Clears the cache entry for the raw URL string once more before the request is queued.
        com.valvotra.mrdewsis.app.MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);

    }

}
