/*
 * Runs the rail order confirmation screen: it shows the cart total with 18% tax taken from the
 * local rail cart database, a list of promo codes fetched from the server, a promo code field and
 * a remarks field. onCreate resets the promo preference keys and static flags, wires the buttons,
 * starts getPromocode and fills in the totals. Applying a code calls makeJsonObjgetpromocode,
 * which checks the code against the pre-tax cart total and, on success, writes the promo's fields
 * to ProfileSessionManager preferences and sets Helper.isapplypromo to "true". Removing a code
 * relaunches the screen, and checkout saves the remark and opens ActivityThankyoufinalRail. Both
 * requests are Volley GETs on MyApplication's queue, and each shows a progress dialog that is
 * dismissed on success, error and parse failure.
 */
package com.valvotra.mrdewsis.railwork;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.CustomProgressDialog;
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.activity.RecyclerViewAdapterpromocode2;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.railwork.rail_adapter.RecyclerViewAdapterpromocoderail;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerRail;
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

public class Activitybillingdetailsrail extends Activity {

    TextView txtdiscount;
    TextView txttotalamt;
    TextView txtgrandtotal;
    ImageView imgback;
    private GridLayoutManager lLayout;
    RecyclerView lstpromo;
    /**
     * Shared by makeJsonObjgetpromocode and its callbacks; each call replaces it, so a callback
     * dismisses whichever dialog was created last. getPromocode uses its own local dialog instead.
     */
    CustomProgressDialog pd;
    ProfileSessionManager profsession;
    Dialog dialog;
    Button btnPaynow;
    CustomToast ct;
    DatabaseHandlerRail dbshiv;
    /**
     * These views are static, so they outlive this instance and always point at the views of the
     * most recently created copy of this screen.
     */
    public static ImageView clearpromocode;
    /**
     * Holds the text "true" or "false", not a boolean. It is set to "true" only when
     * makeJsonObjgetpromocode accepts a code.
     */
    public static String promoApply = "false";
    public static TextView promomessage;
    public static Button btnapplypromo;
    public static Button btnremove, btnapplynew,btncheckout;
    public static EditText etpromocode,etremarks;
    int isvalidation = 1;
    String selectedpromocode = "";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Sent unchanged as the imie query parameter in both promo requests.
     */
    String IMEINUMBER = "";
    int promodiscount = 0;
    ArrayList<String> arrallreadyadded;
    /**
     * onResume sets this to false on every call, so it is true only before the first resume.
     */
    Boolean isFisrt = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.railbillingdetails);

        dbshiv = new DatabaseHandlerRail(this);
        ct = new CustomToast(this);
        profsession = new ProfileSessionManager(this);
        // Clears any promo saved by an earlier visit, so a new screen starts with no discount in
        // preferences; the clear button and the remove button (by relaunching) return to the same
        // state.
        profsession.SetSharedPreferences("selectectedaddress", "");
        profsession.SetSharedPreferences("selectedpromooffinorderrs", "0");
        profsession.SetSharedPreferences("selectedpromooffinorderin", "");
        profsession.SetSharedPreferences("selectedpromoaddtowalleters", "0");
        profsession.SetSharedPreferences("selectedpromoaddtowalletein", "0");
        profsession.SetSharedPreferences("selectedpromocodeid", "");

        txttotalamt = (TextView) findViewById(R.id.txttotalamt);
        txtdiscount = (TextView) findViewById(R.id.txtdiscount);
        txtgrandtotal = (TextView) findViewById(R.id.txtgrandtotal);

        Helper.isapplypromo = "false";
        promoApply = "false";
        profsession.SetSharedPreferences("selectectedaddress", "");

        clearpromocode = (ImageView) findViewById(R.id.clearpromocode);
        clearpromocode.setVisibility(View.GONE);

        lLayout = new GridLayoutManager(Activitybillingdetailsrail.this, 1);
        lstpromo = (RecyclerView) findViewById(R.id.lstpromo);

        TextView txttitle = (TextView) findViewById(R.id.txttitle);
        txttitle.setText("Confirm your details");

        promomessage = (TextView) findViewById(R.id.promomessage);
        promomessage.setVisibility(View.GONE);

        etremarks = (EditText) findViewById(R.id.etremarks);
        etpromocode = (EditText) findViewById(R.id.etpromocode);
        btnapplypromo = (Button) findViewById(R.id.btnapplypromo);

        btnremove = (Button) findViewById(R.id.btnremove);
        // Looked up with the same id as btnapplypromo, so both fields refer to one Button, and
        // visibility or text changes to either one affect the same view.
        btnapplynew = (Button) findViewById(R.id.btnapplypromo);
        btnapplypromo.setVisibility(View.VISIBLE);
        btnapplynew.setVisibility(View.VISIBLE);
        btnremove.setVisibility(View.GONE);

        btncheckout=(Button)findViewById(R.id.btncheckout);
        // Because btnapplynew is that same Button, the listener set on it further down replaces
        // this one; both run the same empty check and network check before validating the code.
        btnapplypromo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selectedpromocode = etpromocode.getText().toString().trim();
                if (selectedpromocode.equals("")) {
                    ct.showToastError("Please enter promocode first");
                } else {
                    if (profsession.isNetworkAvailable()) {
                        makeJsonObjgetpromocode();
                    } else {
                        ct.showToastError("Please check internet connection");
                    }
                }
            }
        });

        // Removing the promocode restarts this screen with a clean state
        btnremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Activitybillingdetailsrail.this, Activitybillingdetailsrail.class);
                startActivity(i);
                // Calling finish after startActivity removes this copy from the back stack; the
                // new copy's onCreate resets the preferences and static flags.
                finish();
            }
        });
        btnapplynew.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selectedpromocode = etpromocode.getText().toString().trim();
                if (selectedpromocode.equals("")) {
                    ct.showToastError("Please enter promocode first");
                } else {
                    if (profsession.isNetworkAvailable()) {
                        makeJsonObjgetpromocode();
                    } else {
                        ct.showToastError("Please check internet connection");
                    }
                }
            }
        });
        clearpromocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the same preference values that onCreate sets at startup, then unlocks
                // the field and restores the apply button so another code can be entered.
                profsession.SetSharedPreferences("selectedpromooffinorderrs", "0");
                profsession.SetSharedPreferences("selectedpromooffinorderin", "");
                profsession.SetSharedPreferences("selectedpromoaddtowalleters", "0");
                profsession.SetSharedPreferences("selectedpromoaddtowalletein", "0");
                profsession.SetSharedPreferences("selectedpromocodeid", "");

                Helper.isapplypromo = "false";
                promoApply = "false";
                etpromocode.setFocusable(true);
                etpromocode.setFocusableInTouchMode(true);
                btnapplynew.setFocusable(true);
                btnapplynew.setFocusableInTouchMode(true);
                btnapplynew.setClickable(true);
                btnapplynew.setText("+ Apply Promocode");
                promomessage.setText("");
                promomessage.setVisibility(View.GONE);
                clearpromocode.setVisibility(View.GONE);
                btnapplynew.setVisibility(View.VISIBLE);
                btnremove.setVisibility(View.GONE);
            }
        });

        Helper.selecteddeliverytype = "Delivery";

        imgback = (ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The promo list is requested only when a network is available; otherwise a toast is shown
        // and the list keeps whatever adapter is set below.
        if (profsession.isNetworkAvailable()) {
            getPromocode();
        } else {
            ct.showToastError("Please check your intenet connection and try again");
        }

        btncheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed remark is stored under "remark" before the next screen starts. This
                // screen is not finished, so Back returns to it.
                profsession.SetSharedPreferences("remark",etremarks.getText().toString().trim());
                Intent i=new Intent(Activitybillingdetailsrail.this,ActivityThankyoufinalRail.class);
                startActivity(i);
            }
        });

        lLayout = new GridLayoutManager(Activitybillingdetailsrail.this, 1);
        lstpromo = (RecyclerView) findViewById(R.id.lstpromo);
        // getPromocode is asynchronous, so at this point Helper.Arrpromorest still holds whatever
        // an earlier screen left in it. The response later replaces this adapter with a rail
        // adapter and a layout manager.
        RecyclerViewAdapterpromocode2 adog = new RecyclerViewAdapterpromocode2(this, Helper.Arrpromorest);
        lstpromo.setAdapter(adog);
        // Item total plus 18% tax
        double taxes=(Double.parseDouble(dbshiv.getTotalItemAmount()) * 18) / 100;
        double grandtotal=taxes+Double.parseDouble(dbshiv.getTotalItemAmount());
        // The cast drops the fraction. Continuing the example, 500 plus 90 shows "₹ 590".
        txttotalamt.setText("₹ " + (int)grandtotal);
        txtdiscount.setText("₹ " +promodiscount);

        // This subtracts promodiscount, which starts at 0, and shows a double, so the example
        // displays "₹ 590.0", unlike the integer total above.
        txtgrandtotal.setText("₹ " + (grandtotal - promodiscount));
    }

    /**
     * Subtracts 12 from the hour, so 15 gives 3 and 9 gives -3.
     */
    private int getHoursValue(int hours) {
        return hours - 12;
    }

    /**
     * Formats the current time in local time with no zone, for example yyyy-MM-ddTHH:mm:ss. Adding
     * it to each request URL makes the URL change every second.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf= null;
        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }
    /**
     * Sends the typed code, the user id saved under "useridrail" and a timestamp to the
     * check-promocode service. Success is decided per entry in the response by comparing its
     * minimum order with the pre-tax cart total.
     */
    private void makeJsonObjgetpromocode() {
        pd = new CustomProgressDialog(Activitybillingdetailsrail.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.e_getcheckpromocode + "user_id=" + profsession.GetSharedPreferences("useridrail") + "&promo_code=" + selectedpromocode + "&promotype=1&imie=" + IMEINUMBER+"&timestampcurrent="+getTimestamp());
        // Removes any cached response for this URL from the Volley cache before the request is
        // queued, so the result comes from the server.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().DeletelCacheFromSomeURL(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);
                        MyApplication.getInstance().getRequestQueue().getCache().remove(response.toString());
                        if (response != null) {

                            try {
                                JSONObject jobresult = response;
                                JSONObject jobresponse = jobresult.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");
                                // Only status "1" is treated as success; any other value shows the
                                // server's message as an error toast.
                                if (status.equals("1")) {

                                    JSONArray jarrdata = jobresponse.getJSONArray("data");

                                    for (int i = 0; i < jarrdata.length(); i++) {

                                        JSONObject jobaddata = jarrdata.getJSONObject(i);
                                        // Compares with the item total before tax. With
                                        // minimumorder "200" and a cart of "150" the alert below
                                        // is shown; with a cart of "250" the promo is applied.
                                        if (Double.parseDouble(jobaddata.getString("minimumorder")) <= Double.parseDouble(dbshiv.getTotalItemAmount())) {

                                            // Each key written here is one that onCreate and the
                                            // clear button reset, so the stored promo lasts only
                                            // until the next reset.
                                            profsession.SetSharedPreferences("selectedpromocodeid", jobaddata.getString("promo_id"));
                                            profsession.SetSharedPreferences("selectedpromocode", jobaddata.getString("promo_code"));
                                            profsession.SetSharedPreferences("selectedpromoaddtowalleters", jobaddata.getString("add_to_wallete_rs"));
                                            profsession.SetSharedPreferences("selectedpromooffinorderrs", jobaddata.getString("off_in_order_rs"));
                                            profsession.SetSharedPreferences("selectedpromoaddtowalletein", jobaddata.getString("add_to_wallate_in"));
                                            profsession.SetSharedPreferences("selectedpromooffinorderin", jobaddata.getString("off_in_order_in"));
                                            etpromocode.setFocusable(false);
                                            etpromocode.setFocusableInTouchMode(false);
                                            btnapplypromo.setFocusable(false);
                                            btnapplypromo.setFocusableInTouchMode(false);
                                            btnapplypromo.setClickable(false);
                                            btnapplypromo.setText("Applied");
                                            // Hides the apply button, which btnapplypromo and
                                            // btnapplynew share, and shows the remove button,
                                            // leaving remove as the only way to change the code.
                                            btnapplynew.setVisibility(View.GONE);
                                            btnapplypromo.setVisibility(View.GONE);
                                            btnremove.setVisibility(View.VISIBLE);
                                            promoApply = "true";
                                            Helper.isapplypromo = "true";
                                            promomessage.setText(jobaddata.getString("prmo_message"));
                                            promomessage.setVisibility(View.VISIBLE);
                                            ct.showToastSuccess(message);
                                        } else {

                                            // The alert shows the server's minimumorder text
                                            // exactly as received.
                                            Helper.customalerterror("This promocode valid for minimum order of Rs. " + jobaddata.getString("minimumorder"), Activitybillingdetailsrail.this);
                                        }

                                    }


                                } else {
                                    ct.showToastError(message);
                                }


                            } catch (Exception e) {
                                // Any missing JSON key or parse failure ends up here. The dialog
                                // is then dismissed a second time by the call below the try block.
                                pd.dismiss();
                            }

                        }
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                pd.dismiss();
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only a Content-Type header is sent; the GET request has no body.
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

    @Override
    protected void onResume() {
        super.onResume();

        // Both branches set the same value.
        if (!isFisrt) {
            isFisrt = false;
        } else {
            isFisrt = false;
        }
    }

    /**
     * Checks only READ_PHONE_STATE, whatever the method name suggests, and never requests it. It
     * returns true only when that permission has already been granted.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        // Check if we have the phone state permission
        int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        if (permission1 != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Loads the promo codes on offer for the user saved under "useridrail" and binds them to
     * lstpromo through RecyclerViewAdapterpromocoderail. The list is stored in the static
     * Helper.Arrpromorest, which the adapter set in onCreate also reads.
     */
    private void getPromocode() {
        final CustomProgressDialog pd = new CustomProgressDialog(Activitybillingdetailsrail.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        // The raw URL is kept here; Url.GetUrl is applied only when the request is built, while
        // the cache removals below use this raw string.
        String urlweb = ServiceList.RootIp + ServiceList.e_getpromocode + "user_id=" + profsession.GetSharedPreferences("useridrail") + "&imie=" + IMEINUMBER+"&timestampcurrent="+getTimestamp();
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);
                        if (response != null) {
                            JSONObject jobresult1 = response;
                            try {
                                JSONObject jobresult = jobresult1;

                                JSONObject jobresponse = jobresult.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");
                                if (status.equals("1")) {


                                    JSONArray jarrdata = jobresponse.getJSONArray("data");
                                    // Helper.Arrpromorest is recreated for each data entry, so
                                    // when data has several entries, only the codes from the last
                                    // one remain in the list.
                                    for (int i = 0; i < jarrdata.length(); i++) {

                                        JSONObject jobbig = jarrdata.getJSONObject(i);
                                          JSONArray promolist_rest=jobbig.getJSONArray("promolist_rest");
                                        Helper.Arrpromorest = new ArrayList<HashMap<String, String>>();
                                        for (int ia = 0; ia < promolist_rest.length(); ia++) {

                                            JSONObject jobaddata = promolist_rest.getJSONObject(ia);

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
                                            // Skips codes of one character or fewer and the
                                            // literal text "null". For example "A" and "null" are
                                            // dropped and "SAVE10" is kept.
                                            if(jobaddata.getString("promo_code").length()>1) {
                                                if (jobaddata.getString("promo_code").equals("")||jobaddata.getString("promo_code").equals("null")){

                                                }else{
                                                    Helper.Arrpromorest.add(map);
                                                }

                                            }

                                        }
                                        lLayout = new GridLayoutManager(Activitybillingdetailsrail.this, 1);
                                            lstpromo = (RecyclerView) findViewById(R.id.lstpromo);
                                            RecyclerViewAdapterpromocoderail adog = new RecyclerViewAdapterpromocoderail(Activitybillingdetailsrail.this, Helper.Arrpromorest);
                                            lstpromo.setLayoutManager(lLayout);
                                            lstpromo.setAdapter(adog);
                                        // When no code passes the filter, the list is rebound to a
                                        // new empty list, so the view shows no items.
                                        if (Helper.Arrpromorest.size()<1){
                                            lLayout = new GridLayoutManager(Activitybillingdetailsrail.this, 1);
                                            lstpromo = (RecyclerView) findViewById(R.id.lstpromo);
                                            Helper.Arrpromorest = new ArrayList<HashMap<String, String>>();
                                            RecyclerViewAdapterpromocoderail adog2 = new RecyclerViewAdapterpromocoderail(Activitybillingdetailsrail.this, Helper.Arrpromorest);
                                            lstpromo.setLayoutManager(lLayout);
                                            lstpromo.setAdapter(adog2);
                                        }

                                    }


                                } else {

                                    // On a non-success status, the list is cleared only if it is
                                    // already empty; a list left by an earlier load stays in
                                    // Helper.Arrpromorest. The adapter set in onCreate still shows
                                    // that earlier list.
                                    if (Helper.Arrpromorest.size()<1){
                                        lLayout = new GridLayoutManager(Activitybillingdetailsrail.this, 1);
                                        lstpromo = (RecyclerView) findViewById(R.id.lstpromo);
                                        Helper.Arrpromorest = new ArrayList<HashMap<String, String>>();
                                        RecyclerViewAdapterpromocoderail adog = new RecyclerViewAdapterpromocoderail(Activitybillingdetailsrail.this, Helper.Arrpromorest);
                                        lstpromo.setLayoutManager(lLayout);
                                        lstpromo.setAdapter(adog);
                                    }
                                    ct.showToastError(message);
                                }


                            } catch (Exception e) {
                                // A parse failure dismisses the dialog and leaves the list as it
                                // was; the dismiss call after the try block then runs too.
                                pd.dismiss();
                            }


                        }
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors only log and close the dialog; no message is shown and
                // the list is left unchanged.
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
        // Clears the cache entry for the raw URL string before the request is queued under the
        // "jobj_req" tag.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
}
