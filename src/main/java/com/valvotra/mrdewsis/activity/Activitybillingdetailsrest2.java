/*
 * Runs the restaurant checkout screen. Here the user confirms a delivery address, a date and time
 * slot, a delivery type, remarks and an optional promo code before going on to payment. On
 * creation it wipes any earlier promo choice and the "compcart" table and picks a default slot
 * from the local database. It then fetches the user's addresses and complimentary items, and that
 * response starts the fetch of the promo list. Choices reach later screens through
 * ProfileSessionManager preference keys and static fields on Helper and on this class, not through
 * Intent extras. Checkout reads the committed slot, the saved address string and the promo flag to
 * choose between the complimentary screen and payment.
 */
package com.valvotra.mrdewsis.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.AdapterDateslotSpinner;
import com.valvotra.mrdewsis.adapter.AdapterOffersapply;
import com.valvotra.mrdewsis.adapter.AdapterTimeslotSpinner;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.webserrvice.Url;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The public static fields can be read and changed through the class without an instance. onCreate
 * rebinds each view field, so they point at the views of the most recently created screen.
 */
@SuppressLint("SimpleDateFormat")
public class Activitybillingdetailsrest2 extends Activity {
    /**
     * Request code and permission list for READ_PHONE_STATE. verifyStoragePermissions checks that
     * permission directly rather than through this array.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * String flag, "true" or "false". makeJsonObjgetpromocode sets it to "true" when a code is
     * accepted, and onCreate and the clear icon set it back to "false". Checkout compares it with
     * equals("true") to decide whether to skip the complimentary screen.
     */
    public static String promoApply = "false";
    /**
     * The apply and remove buttons swap visibility. An accepted code hides apply and shows remove,
     * while onCreate and the clear icon restore the opposite state.
     */
    public static Button btnapplynew, btnremove, btnapplypromo;
    public static ImageView clearpromocode;
    public static TextView txttimeslot, promomessage;
    public static EditText etremarks, etpromocode;
    public static Button btncheckout, btnaddadress;
    Button btnPaynow;
    ImageView imgback, ic_editaddress, ic_editdeliverytype, ic_edittimeslot;
    DatabaseHandlershiv dbshivrest;
    CustomProgressDialog pd;
    ProfileSessionManager profsession;
    CustomToast ct;
    RecyclerView lstpromo;
    LinearLayout lnAddAddress;
    ListView lstpromo2;
    TextView txtdeliverytype, txtaddrlabel, txtaddrname, txtaddrflate_house, txtimei,
            txtaddrrea_city, txtarea;
    int isvalidation = 1;
    /**
     * The address fields are copied from the chosen address map in makeJsonObjgetAddress before
     * being written to preferences. selectedpromocode holds the trimmed text taken when an apply
     * button is tapped and is placed into the promo check URL.
     */
    String selectedaddrid = "", selectedaddrlabel = "", selectedaddrname = "",
            selectedaddrflathouse = "", selectedaddrstreet = "",
            selectedaddrarea = "", selectedaddrcity = "", selecteddeliverycharge = "",
            selectedlat = "", selectedlong = "", selectedpromocode = "", IMEINUMBER = "";
    private GridLayoutManager lLayout;
    Spinner sp_date, sp_time;
    Dialog dialog;
    /**
     * Current hour (0 to 23) and minute. They are refreshed in onCreate and again each time the
     * slot dialog opens, and chour decides whether today's slots are still offered.
     */
    int chour, cminute;
    ArrayList<String> arrallreadyadded;
    /**
     * Lets onResume skip the address fetch on the first resume, because onCreate has just issued
     * it.
     */
    Boolean isFisrt = true;
    /**
     * The final pair is the committed slot, shown in txttimeslot and saved at checkout. The temp
     * pair holds what the spinners in the slot dialog currently show until its submit button
     * copies them over.
     */
    String selecteddatefinal, selectedtimefinal, selecteddatetemp, selectedtimetemp;


    /**
     * Setup runs in a fixed order. Promo and cart state is cleared before views are bound, and the
     * default slot is chosen from the local database before the network fetch, so the listeners
     * only read state these steps have already set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billingdetailsrestaurant2);
        dbshivrest = new DatabaseHandlershiv(this);
        ct = new CustomToast(this);
        profsession = new ProfileSessionManager(this);

        // Clearing the saved address string keeps checkout blocked until makeJsonObjgetAddress
        // writes a fresh one. The promo keys return to their no-promo values ("0" or empty) so a
        // code applied on an earlier visit does not carry over.
        profsession.SetSharedPreferences("selectectedaddress", "");
        profsession.SetSharedPreferences("selectedpromooffinorderrs", "0");
        profsession.SetSharedPreferences("selectedpromooffinorderin", "");
        profsession.SetSharedPreferences("selectedpromoaddtowalleters", "0");
        profsession.SetSharedPreferences("selectedpromoaddtowalletein", "0");
        profsession.SetSharedPreferences("selectedpromocodeid", "");
        Helper.isapplypromo = "false";
        promoApply = "false";


        // Empties the "compcart" table through the database handler on every entry to this screen.
        // makeJsonObjgetpromocode empties it again when the server accepts a code.
        dbshivrest.DeleteAllServiceTabelWise("compcart");

        profsession.SetSharedPreferences("selectectedaddress", "");
        clearpromocode = findViewById(R.id.clearpromocode);
        clearpromocode.setVisibility(View.GONE);
        lLayout = new GridLayoutManager(this, 1);
        lstpromo = findViewById(R.id.lstpromo);
        lstpromo2 = findViewById(R.id.lstpromo2);
        TextView txttitle = findViewById(R.id.txttitle);
        txttitle.setText("Billing Details Restaurants");
        txtdeliverytype = findViewById(R.id.txtdeliverytype);
        ic_editdeliverytype = findViewById(R.id.ic_editdeliverytype);

        txtaddrlabel = findViewById(R.id.txtaddrlabel);
        txtaddrname = findViewById(R.id.txtaddrname);
        txtaddrflate_house = findViewById(R.id.txtaddrflate_house);
        txtaddrrea_city = findViewById(R.id.txtaddrrea_city);
        txtarea = findViewById(R.id.txtaddrstreet);
        txttimeslot = findViewById(R.id.txttimeslot);
        promomessage = findViewById(R.id.promomessage);
        // The promo message stays hidden until a code is accepted.
        promomessage.setVisibility(View.GONE);
        etremarks = findViewById(R.id.etremarks);
        etpromocode = findViewById(R.id.etpromocode);
        btnapplypromo = findViewById(R.id.btnapplypromo);
        btnremove = findViewById(R.id.btnremove);
        // Uses the same id as btnapplypromo, so btnapplynew and btnapplypromo refer to one Button.
        // The listener attached to btnapplynew further down replaces the one attached to
        // btnapplypromo, and both run the same check.
        btnapplynew = findViewById(R.id.btnapplypromo);
        btnapplypromo.setVisibility(View.VISIBLE);
        btnapplynew.setVisibility(View.VISIBLE);
        btnremove.setVisibility(View.GONE);
        btncheckout = findViewById(R.id.btncheckout);
        btnaddadress = findViewById(R.id.btnaddadress);
        lnAddAddress = findViewById(R.id.lnaddress);
        ic_editaddress = findViewById(R.id.ic_editaddress);
        ic_edittimeslot = findViewById(R.id.ic_edittimeslot);
        txtimei = findViewById(R.id.txtimei);

        txtimei.setText("Your IMEI No. captured with order.");
        // Rejects an empty code (after trimming) and an offline device locally. Only when both
        // checks pass does makeJsonObjgetpromocode send the code to the server.
        btnapplypromo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedpromocode = etpromocode.getText().toString().trim();
                if (selectedpromocode.equals("")) {
                    ct.showToastError("Please enter promocode first");
                } else {

                    boolean isconnectiontrue = profsession.isNetworkAvailable();
                    if (isconnectiontrue == true) {

                        makeJsonObjgetpromocode();

                    } else {
                        ct.showToastError("Please check internet connection");
                    }
                }


            }
        });

        // Removing a promo restarts this screen. The new instance runs onCreate, which resets
        // every promo preference and flag, the delivery type and the default slot. finish() drops
        // the current instance from the back stack. The saved address survives because it lives in
        // preferences.
        btnremove.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(Activitybillingdetailsrest2.this, Activitybillingdetailsrest2.class);
                startActivity(i);

                finish();

            }
        });

        // This is the listener that stays on the shared Button, because it is attached after the
        // one above.
        btnapplynew.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedpromocode = etpromocode.getText().toString().trim();
                if (selectedpromocode.equals("")) {
                    ct.showToastError("Please enter promocode first");
                } else {

                    boolean isconnectiontrue = profsession.isNetworkAvailable();
                    if (isconnectiontrue == true) {

                        makeJsonObjgetpromocode();

                    } else {
                        ct.showToastError("Please check internet connection");
                    }
                }


            }
        });
        // Undoes an applied promo in place, without the restart btnremove performs. The promo
        // preference keys go back to their defaults, the code field becomes editable again and the
        // apply button returns.
        clearpromocode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                profsession.SetSharedPreferences("selectedpromooffinorderrs", "0");
                profsession.SetSharedPreferences("selectedpromooffinorderin", "");
                profsession.SetSharedPreferences("selectedpromoaddtowalleters", "0");
                profsession.SetSharedPreferences("selectedpromoaddtowalletein", "0");
                profsession.SetSharedPreferences("selectedpromocodeid", "");
                Helper.isapplypromo = "false";
                promoApply = "false";

                // Both focus flags must be set to undo the setFocusable(false) and
                // setFocusableInTouchMode(false) calls made when the code was accepted.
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

        // Opens the date and time dialog. The committed slot changes only if the user presses
        // submit with a non-empty time.
        ic_edittimeslot.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                timeslot();
            }
        });
        // Delivery is the default type on every creation. alertdeliverytype is the only place in
        // this class that switches it to "Take Away".
        Helper.selecteddeliverytype = "Delivery";
        txtdeliverytype.setText("Home Delivery");
        // #808080 colors the active choice and #d3d3d3 the inactive one. The slot text follows
        // delivery, so it uses the active color here.
        txttimeslot.setTextColor(Color.parseColor("#808080"));
        ic_editdeliverytype.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertdeliverytype();
            }
        });

        // With no saved address, the add button opens the address screen on its first page.
        btnaddadress.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Helper.selectedpager = 0;
                Intent i = new Intent(Activitybillingdetailsrest2.this, SwipeMainActivityAddress.class);
                startActivity(i);
            }
        });

        imgback = findViewById(R.id.imgback);
        imgback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Calendar cal = Calendar.getInstance();
        chour = cal.get(Calendar.HOUR_OF_DAY);
        cminute = cal.get(Calendar.MINUTE);

        // After 22:59 (chour 23), today's slots are skipped. The date moves to tomorrow and the
        // first row of the full slot list becomes the default. Calendar.add rolls month and year,
        // so on the last day of a month the date becomes day 1 of the next month.
        if (chour > 22) {
            cal.add(Calendar.DATE, 1);
            int cday = cal.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, hence the +1. The date string is day-month-year with
            // no zero padding, so the fifth day of the third month gives "5-3-" followed by the
            // year.
            int cmonth = cal.get(Calendar.MONTH) + 1;
            int cyear = cal.get(Calendar.YEAR);
            ArrayList<HashMap<String, String>> arrtimeslot = new ArrayList<>();
            arrtimeslot = dbshivrest.gettimeslotallrest();

            // The "timeslot" text of the first row becomes the default slot.
            String timeslot = arrtimeslot.get(0).get("timeslot");

            String date = String.valueOf(cday) + "-" + String.valueOf(cmonth) + "-" + String.valueOf(cyear);
            selectedtimefinal = timeslot;
            selecteddatefinal = date;
            txttimeslot.setText(selecteddatefinal + "  " + selectedtimefinal);

        } else {
            int cday = cal.get(Calendar.DAY_OF_MONTH);
            int cmonth = cal.get(Calendar.MONTH) + 1;
            int cyear = cal.get(Calendar.YEAR);
            ArrayList<HashMap<String, String>> arrtimeslot = new ArrayList<>();
            // Asks the handler for restaurant slots for hour chour + 1; at 14:40, for example, it
            // passes 15. The first row returned becomes the default slot.
            arrtimeslot = dbshivrest.gettimeslotrest(chour + 1);
            String timeslot = arrtimeslot.get(0).get("timeslot");
            String date = String.valueOf(cday) + "-" + String.valueOf(cmonth) + "-" + String.valueOf(cyear);

            selectedtimefinal = timeslot;
            selecteddatefinal = date;
            txttimeslot.setText(selecteddatefinal + "  " + selectedtimefinal);
        }

        // Without a network, neither the address request nor the promo request that follows it is
        // sent from here. A later onResume still calls makeJsonObjgetAddress.
        boolean isconnectiontrue = profsession.isNetworkAvailable();
        if (isconnectiontrue == true) {
            makeJsonObjgetAddress();

        } else {
            ct.showToastError("Please check your intenet connection and try again");
        }
        // Opens the address screen on the page that matches the saved label: Home is 0, Office 1,
        // Other 2. Any other label leaves Helper.selectedpager at whatever value it already held.
        ic_editaddress.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (profsession.GetSharedPreferences("selectectedlabel").equals("Home")) {

                    Helper.selectedpager = 0;
                } else if (profsession.GetSharedPreferences("selectectedlabel").equals("Office")) {
                    Helper.selectedpager = 1;
                } else if (profsession.GetSharedPreferences("selectectedlabel").equals("Other")) {
                    Helper.selectedpager = 2;
                }
                Intent i = new Intent(Activitybillingdetailsrest2.this, SwipeMainActivityAddress.class);
                startActivity(i);
            }
        });
        // Checkout checks a usable slot first, then a saved address string. Only when both pass is
        // the slot stored and the next screen started.
        btncheckout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Rejects the slot values that mean no choice: empty, "0" (set by the dialog when
                // a row's timeslotid is "0"), the text "null" and "To Day N/A". selectedtimefinal
                // is read with equals, so it must be non-null here. onCreate assigns it before the
                // button can be pressed.
                if (selectedtimefinal.equals("") || selectedtimefinal.equals("0") || selectedtimefinal.equals("null") || selectedtimefinal.equals("To Day N/A")) {
                    Helper.customalerterror("Please select valid time slot for booking", Activitybillingdetailsrest2.this);

                } else {
                    // Only makeJsonObjgetAddress writes this address string, so a fetch that
                    // failed or has not returned blocks checkout.
                    if (profsession.GetSharedPreferences("selectectedaddress").equals("")) {
                        Helper.customalerterror("Please add address for booking", Activitybillingdetailsrest2.this);
                    } else {
                        // Saved under "selectectedtimeslot" as the date string, then a comma and a
                        // space, then the slot text.
                        profsession.SetSharedPreferences("selectectedtimeslot", selecteddatefinal + ", " + selectedtimefinal);

                        // If the server listed complimentary items and no promo is applied, the
                        // user goes to FragmentComplimentory first. An applied promo or an empty
                        // list goes straight to ActivityPaymentdetailsRest. The remark is saved in
                        // each branch before the next screen starts.
                        if (Helper.ArrComplimentorylsit.size() > 0) {
                            if (promoApply.equals("true")) {

                                profsession.SetSharedPreferences("remark", etremarks.getText().toString().trim());
                                Intent i = new Intent(Activitybillingdetailsrest2.this, ActivityPaymentdetailsRest.class);
                                startActivity(i);
                            } else {
                                profsession.SetSharedPreferences("remark", etremarks.getText().toString().trim());
                                Intent i = new Intent(Activitybillingdetailsrest2.this, FragmentComplimentory.class);
                                startActivity(i);
                            }

                        } else {
                            profsession.SetSharedPreferences("remark", etremarks.getText().toString().trim());
                            Intent i = new Intent(Activitybillingdetailsrest2.this, ActivityPaymentdetailsRest.class);
                            startActivity(i);
                        }


                    }
                }

            }
        });


        lLayout = new GridLayoutManager(Activitybillingdetailsrest2.this, 1);

        lstpromo = findViewById(R.id.lstpromo);
        // This binds whatever Helper.Arrpromorest holds before the fetch. getPromocode rebinds the
        // list once its response arrives.
        RecyclerViewAdapterpromocode2 adog = new RecyclerViewAdapterpromocode2(Activitybillingdetailsrest2.this, Helper.Arrpromorest);
        lstpromo.setLayoutManager(lLayout);
        lstpromo.setAdapter(adog);
    }


    /**
     * Converts a 24-hour value by subtracting 12, so 15 gives 3. Inputs below 12 give negative
     * values; 9 gives -3.
     */
    private int getHoursValue(int hours) {
        int hour = hours - 12;

        return hour;
    }


    /**
     * Builds and shows a dialog with two date entries, today and tomorrow, and a time spinner
     * whose rows depend on the chosen date. The spinner listeners update only the temp pair, and
     * the submit button commits it to the final pair and the label. Helper.ArrDateSlot and
     * Helper.ArrTimeSlot are replaced on each call, so any holder of the old lists keeps the old
     * rows.
     */
    @SuppressLint("SimpleDateFormat")
    public void timeslot() {
        dialog = new Dialog(Activitybillingdetailsrest2.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalerttimeslot);

        sp_date = dialog.findViewById(R.id.sp_date);
        sp_time = dialog.findViewById(R.id.sptime);


        Helper.ArrDateSlot = new ArrayList<>();
        Calendar calc2 = Calendar.getInstance();
        chour = calc2.get(Calendar.HOUR_OF_DAY);
        cminute = calc2.get(Calendar.MINUTE);
        HashMap<String, String> mapdate = new HashMap<String, String>();

        Calendar cal = Calendar.getInstance();
        // The chour captured here is what the date listener later uses. The offered rows therefore
        // reflect the hour the dialog opened, not the hour a date is picked.
        chour = cal.get(Calendar.HOUR_OF_DAY);
        cminute = cal.get(Calendar.MINUTE);
        int cday = cal.get(Calendar.DAY_OF_MONTH);
        int cmonth = cal.get(Calendar.MONTH) + 1;
        int cyear = cal.get(Calendar.YEAR);
        // Entry 0 is today, in the same day-month-year form onCreate uses.
        mapdate.put(Helper.Key_dateslot, String.valueOf(cday) + "-" + String.valueOf(cmonth) + "-" + String.valueOf(cyear));
        Helper.ArrDateSlot.add(mapdate);


        Calendar cal2 = Calendar.getInstance();
        HashMap<String, String> mapdate2 = new HashMap<String, String>();
        // Entry 1 is tomorrow; Calendar.add carries over month and year ends.
        cal2.add(Calendar.DATE, 1);
        int cday2 = cal2.get(Calendar.DAY_OF_MONTH);
        int cmonth2 = cal2.get(Calendar.MONTH) + 1;
        int cyear2 = cal2.get(Calendar.YEAR);

        mapdate2.put(Helper.Key_dateslot, String.valueOf(cday2) + "-" + String.valueOf(cmonth2) + "-" + String.valueOf(cyear2));
        Helper.ArrDateSlot.add(mapdate2);


        AdapterDateslotSpinner addateslot = new AdapterDateslotSpinner(Activitybillingdetailsrest2.this, Helper.ArrDateSlot, R.layout.spinnerrestaurantsubmenu);
        sp_date.setAdapter(addateslot);

        // Follows onCreate's rule: after 22:59 the dialog preselects tomorrow. A Spinner reports
        // its initial selection to its listener once laid out, so selecteddatetemp and the time
        // list are filled even if the user never touches the date spinner.
        if (chour > 22) {
            sp_date.setSelection(1);
        } else {
            sp_date.setSelection(0);
        }
        /*************************************** date spinner*********************************************************************************/
        sp_date.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is today, which loads only the slots for hour chour + 1. Any other
                // position loads the full list. The time spinner's adapter and listener are
                // rebuilt on every date pick.
                selecteddatetemp = Helper.ArrDateSlot.get(position).get(Helper.Key_dateslot);
                Helper.ArrTimeSlot = new ArrayList<>();
                if (position == 0) {

                    Helper.ArrTimeSlot = dbshivrest.gettimeslotrest(chour + 1);
                } else {
                    Helper.ArrTimeSlot = dbshivrest.gettimeslotallrest();
                }
                AdapterTimeslotSpinner atsp = new AdapterTimeslotSpinner(Activitybillingdetailsrest2.this, Helper.ArrTimeSlot, R.layout.spinnerrestaurantsubmenu);
                sp_time.setAdapter(atsp);
                sp_time.setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // A row whose timeslotid is "0" records "0" instead of its text. Submit
                        // can commit such a value, but checkout treats "0" as no valid slot.
                        if (Helper.ArrTimeSlot.get(position).get("timeslotid").equals("0")) {
                            selectedtimetemp = "0";
                        } else {
                            selectedtimetemp = Helper.ArrTimeSlot.get(position).get("timeslot");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        Button dialogButton = dialog.findViewById(R.id.btnsubmit);
        dialogButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an empty temp time is refused. The dialog closes in either branch, and a
                // refused pick leaves the earlier committed slot in place.
                if (selectedtimetemp.equals("")) {
                    ct.showToastError("Please select another date time slot");
                } else {

                    selecteddatefinal = selecteddatetemp;
                    selectedtimefinal = selectedtimetemp;

                    // The label here uses three spaces between date and time, while onCreate uses
                    // two. Checkout reads the final fields, not the label.
                    txttimeslot.setText(selecteddatefinal + "   " + selectedtimefinal);
                }


                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Fetches the user's saved addresses, complimentary items and complimentary level texts in one
     * GET. It fills Helper's address list and per-label fields, picks the address to show, then
     * starts getPromocode. The progress dialog is kept in the pd field, which
     * makeJsonObjgetpromocode also assigns, so overlapping requests share that field.
     */
    private void makeJsonObjgetAddress() {
        pd = new CustomProgressDialog(Activitybillingdetailsrest2.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);


        // The current timestamp makes the URL differ from one second to the next, and the cache
        // entry for the URL is removed before sending, so Volley does not answer from a stored
        // copy.
        String urlweb = ServiceList.RootIp + ServiceList.e_getaddress_timeslot + "user_id=" + profsession.GetSharedPreferences("id") + "&timestampcurrent=" + getTimestamp();


        MyApplication.getInstance().getRequestQueue().getCache().remove(Url.GetUrl(urlweb));

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.GET,
                Url.GetUrl(urlweb),
                null,
                response -> {
                    Log.d("Userchoice", response.toString());
                    Log.d("url", urlweb);
                    pd.dismiss();
                    // A missing or mistyped JSON key throws inside this try. The catch only closes
                    // the dialog, leaving lists and views as far as they were filled, and
                    // execution still reaches getPromocode below.
                    if (response != null) {
                        try {
                            JSONObject jobresult = response;
                            JSONObject jobresponse = jobresult.getJSONObject("response");
                            String status = jobresponse.getString("status");
                            String message = jobresponse.getString("message");

                            // Only status "1" counts as success. Any other status shows the server
                            // message and swaps the address card for the add-address button.
                            if (status.equals("1")) {
                                JSONArray jarrdata = jobresponse.getJSONArray("data");

                                for (int i = 0; i < jarrdata.length(); i++) {
                                    JSONObject jobdata = jarrdata.getJSONObject(i);
                                    JSONArray addresslist = jobdata.getJSONArray("addresslist");
                                    JSONArray complimentorylist = jobdata.getJSONArray("complimentorylist");
                                    JSONArray complimentorylavel = jobdata.getJSONArray("complimentorylavel");
                                    // The lists are recreated for each element of "data", so when
                                    // there are several elements the last one's entries remain.
                                    Helper.ArrAddresslist = new ArrayList<>();
                                    Helper.ArrComplimentorylsit = new ArrayList<>();
                                    for (int ib = 0; ib < complimentorylist.length(); ib++) {
                                        JSONObject jobaddata = complimentorylist.getJSONObject(ib);
                                        HashMap<String, String> mapcomp = new HashMap<>();
                                        mapcomp.put("id", jobaddata.getString("item_id"));
                                        mapcomp.put("menu_item_name", jobaddata.getString("item_name"));
                                        mapcomp.put("item_status", jobaddata.getString("item_status"));
                                        Helper.ArrComplimentorylsit.add(mapcomp);
                                    }

                                    // Each level entry overwrites the same four preference keys,
                                    // so only the last entry's values remain.
                                    for (int id = 0; id < complimentorylavel.length(); id++) {
                                        JSONObject jobaddata = complimentorylavel.getJSONObject(id);
                                        profsession.SetSharedPreferences("complimentorylavel1", jobaddata.getString("lavel1"));
                                        profsession.SetSharedPreferences("complimentorylavel2", jobaddata.getString("lavel2"));
                                        profsession.SetSharedPreferences("complimentorylavel3", jobaddata.getString("lavel3"));
                                        profsession.SetSharedPreferences("complimentorylavel4", jobaddata.getString("lavel4"));
                                    }
                                    for (int ia = 0; ia < addresslist.length(); ia++) {
                                        JSONObject jobaddata = addresslist.getJSONObject(ia);
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put(Helper.Key_address_id, jobaddata.getString("address_id"));
                                        map.put(Helper.Key_addresslabel, jobaddata.getString("addresslabel"));
                                        map.put(Helper.Key_name, jobaddata.getString("name"));
                                        map.put(Helper.Key_flat_house, jobaddata.getString("flat_house"));
                                        map.put(Helper.Key_street, jobaddata.getString("street"));
                                        map.put(Helper.Key_area, jobaddata.getString("area"));
                                        map.put(Helper.Key_city, jobaddata.getString("city"));
                                        map.put(Helper.Key_gps_lat, jobaddata.getString("gps_lat"));
                                        map.put(Helper.Key_gps_long, jobaddata.getString("gps_long"));
                                        map.put(Helper.Key_deliverycharge, jobaddata.getString("areadeliverycharge"));
                                        map.put(Helper.Key_user_id, jobaddata.getString("user_id"));
                                        // Besides going into the list, each address fills the
                                        // Helper fields for its label. Any label other than "Home"
                                        // or "Office" goes to the "other" fields, and a later
                                        // address with the same label overwrites an earlier one.
                                        if (jobaddata.getString("addresslabel").equals("Home")) {
                                            Helper.homesno = jobaddata.getString("sno");
                                            Helper.homeaddrlabel = jobaddata.getString("addresslabel");
                                            Helper.homearea = jobaddata.getString("area");
                                            Helper.homecity = jobaddata.getString("city");
                                            Helper.homedeliverycharge = jobaddata.getString("areadeliverycharge");
                                            Helper.homeflathouse = jobaddata.getString("flat_house");
                                            Helper.homename = jobaddata.getString("name");
                                            Helper.home_lat = jobaddata.getString("gps_lat");
                                            Helper.home_long = jobaddata.getString("gps_long");

                                        } else if (jobaddata.getString("addresslabel").equals("Office")) {
                                            Helper.officesno = jobaddata.getString("sno");
                                            Helper.officeaddrlabel = jobaddata.getString("addresslabel");
                                            Helper.officearea = jobaddata.getString("area");
                                            Helper.officecity = jobaddata.getString("city");
                                            Helper.officedeliverycharge = jobaddata.getString("areadeliverycharge");
                                            Helper.officeflathouse = jobaddata.getString("flat_house");
                                            Helper.officename = jobaddata.getString("name");
                                            Helper.office_lat = jobaddata.getString("gps_lat");
                                            Helper.office_long = jobaddata.getString("gps_long");
                                        } else {
                                            Helper.othersno = jobaddata.getString("sno");
                                            Helper.otheraddrlabel = jobaddata.getString("addresslabel");
                                            Helper.otherarea = jobaddata.getString("area");
                                            Helper.othercity = jobaddata.getString("city");
                                            Helper.otherdeliverycharge = jobaddata.getString("areadeliverycharge");
                                            Helper.otherflathouse = jobaddata.getString("flat_house");
                                            Helper.othername = jobaddata.getString("name");
                                            Helper.other_lat = jobaddata.getString("gps_lat");
                                            Helper.other_long = jobaddata.getString("gps_long");

                                        }
                                        Helper.ArrAddresslist.add(map);

                                    }


                                    // With at least one address, the address card is shown. A
                                    // saved id other than "", "null" or "0" means an address was
                                    // chosen before, so its stored preferences are shown as they
                                    // are. Otherwise the entry at index Helper.selectedaddress is
                                    // chosen and written to preferences.
                                    if (Helper.ArrAddresslist.size() > 0) {
                                        lnAddAddress.setVisibility(View.VISIBLE);
                                        btnaddadress.setVisibility(View.GONE);

                                        if (!profsession.GetSharedPreferences("selectectedaddrid").equals("") && !profsession.GetSharedPreferences("selectectedaddrid").equals("null") && !profsession.GetSharedPreferences("selectectedaddrid").equals("0")) {

                                            lnAddAddress.setVisibility(View.VISIBLE);
                                            btnaddadress.setVisibility(View.GONE);
                                            txtaddrlabel.setText(profsession.GetSharedPreferences("selectectedlabel"));
                                            txtaddrname.setText(profsession.GetSharedPreferences("selectectedname"));
                                            txtaddrflate_house.setText(profsession.GetSharedPreferences("selectectedflat"));


                                            txtarea.setText(profsession.GetSharedPreferences("selectectedarea"));

                                            txtaddrrea_city.setText(profsession.GetSharedPreferences("selectectedcity"));

                                            // Builds the string checkout checks for: flat first,
                                            // then the name after "Landmark-", then area and city.
                                            // Flat "12B", name "Park", area "North" and city
                                            // "Metro" give "12B Landmark- Park, Area-North, City-
                                            // Metro".
                                            profsession.SetSharedPreferences("selectectedaddress", profsession.GetSharedPreferences("selectectedflat") + " Landmark- " + profsession.GetSharedPreferences("selectectedname") + ", Area-" + profsession.GetSharedPreferences("selectectedarea") + ", City- " + profsession.GetSharedPreferences("selectectedcity"));

                                        } else {


                                            // Helper.selectedaddress must be a valid index into
                                            // the freshly built list. An out-of-range value
                                            // throws, the catch swallows it, and the address
                                            // string stays as it was.
                                            HashMap<String, String> smap = Helper.ArrAddresslist.get(Helper.selectedaddress);
                                            selectedaddrid = smap.get(Helper.Key_address_id);
                                            selectedaddrlabel = smap.get(Helper.Key_addresslabel);
                                            selectedaddrname = smap.get(Helper.Key_name);
                                            selectedaddrflathouse = smap.get(Helper.Key_flat_house);
                                            selectedaddrstreet = smap.get(Helper.Key_street);
                                            selectedaddrarea = smap.get(Helper.Key_area);
                                            selectedaddrcity = smap.get(Helper.Key_city);
                                            selecteddeliverycharge = smap.get(Helper.Key_deliverycharge);
                                            selectedlat = smap.get(Helper.Key_gps_lat);
                                            selectedlong = smap.get(Helper.Key_gps_long);

                                            // This class reads "selectectedaddrid" and
                                            // "selectectedlabel" back by these exact spellings, so
                                            // renaming a key here also changes what the
                                            // saved-address branch and the edit-address icon see.
                                            profsession.SetSharedPreferences("selecteddeliverycharege", selecteddeliverycharge);
                                            profsession.SetSharedPreferences("selectectedaddrid", selectedaddrid);
                                            profsession.SetSharedPreferences("selectectedlabel", selectedaddrlabel);
                                            profsession.SetSharedPreferences("selectectedname", selectedaddrname);
                                            profsession.SetSharedPreferences("selectectedflat", selectedaddrflathouse);
                                            profsession.SetSharedPreferences("selectectedaddrstreet", selectedaddrstreet);
                                            profsession.SetSharedPreferences("selectectedarea", selectedaddrarea);
                                            profsession.SetSharedPreferences("selectectedcity", selectedaddrcity);
                                            profsession.SetSharedPreferences("selectectedlat", selectedlat);
                                            profsession.SetSharedPreferences("selectectedlong", selectedlong);
                                            txtaddrlabel.setText(selectedaddrlabel);
                                            txtaddrname.setText(selectedaddrname);
                                            txtaddrflate_house.setText(selectedaddrflathouse);


                                            txtarea.setText(selectedaddrarea);

                                            txtaddrrea_city.setText(selectedaddrcity);
                                            profsession.SetSharedPreferences("selectectedaddress", selectedaddrflathouse + " Landmark- " + selectedaddrname + ", Area-" + selectedaddrarea + ", City- " + selectedaddrcity);
                                        }

                                    } else {
                                        // With no addresses, the card is hidden and the add button
                                        // is offered. The saved address string is not touched in
                                        // this branch.
                                        lnAddAddress.setVisibility(View.GONE);
                                        btnaddadress.setVisibility(View.VISIBLE);
                                    }


                                }


                            } else {
                                ct.showToastError(message);
                                lnAddAddress.setVisibility(View.GONE);
                                btnaddadress.setVisibility(View.VISIBLE);

                            }
                        } catch (Exception e) {
                            pd.dismiss();
                        }
                    }
                    // Runs after every successful HTTP response, whatever its status or parse
                    // result, so the promo list is requested only once addresses are handled. A
                    // network error goes to the error handler and skips it.
                    getPromocode();
                    pd.dismiss();
                }, error -> {
            // On a network error, the message is logged and the dialog closes. Lists and views
            // keep their previous contents.
            VolleyLog.d("Userchoice", "Error: " + error.getMessage());
            pd.dismiss();
        }) {

            // Adds a JSON content-type header to the GET, which carries no body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        String tag_json_obj = "jobj_req";
        // Also removes the cache entry under the raw URL, while the request itself goes to
        // Url.GetUrl(urlweb).
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Formats local device time at second precision with the pattern yyyy-MM-dd'T'HH:mm:ss. A new
     * SimpleDateFormat is built on each call, so no instance is shared.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Asks the server to check selectedpromocode with promotype=1. Each returned offer is applied
     * only if it covers the cart and the cart total reaches its minimum. Acceptance is recorded in
     * six promo preference keys, promoApply and Helper.isapplypromo, and the apply controls are
     * locked.
     */
    private void makeJsonObjgetpromocode() {
        pd = new CustomProgressDialog(Activitybillingdetailsrest2.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);


        String urlwebforimage = ServiceList.RootIp + ServiceList.e_getcheckpromocode + "user_id=" + profsession.GetSharedPreferences("id") + "&promo_code=" + selectedpromocode + "&promotype=1&imie=" + IMEINUMBER + "&timestampcurrent=" + getTimestamp();

        String urlweb = Url.GetUrl(urlwebforimage);


        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().DeletelCacheFromSomeURL(urlweb);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.GET,
                urlweb,
                null,
                response -> {
                    Log.d("Userchoice", response.toString());
                    Log.d("url", urlweb);
                    MyApplication.getInstance().getRequestQueue().getCache().remove(response.toString());

                    if (response != null) {
                        try {
                            JSONObject jobresult = response;
                            JSONObject jobresponse = jobresult.getJSONObject("response");
                            String status = jobresponse.getString("status");
                            String message = jobresponse.getString("message");

                            if (status.equals("1")) {
                                // A successful check empties "compcart" again before the offer
                                // rules run.
                                dbshivrest.DeleteAllServiceTabelWise("compcart");
                                JSONArray jarrdata = jobresponse.getJSONArray("data");

                                for (int i = 0; i < jarrdata.length(); i++) {
                                    JSONObject jobaddata = jarrdata.getJSONObject(i);

                                    // Offers marked "all" skip the category test. Any other value
                                    // is passed to getCheckpromo, and only a "false" result
                                    // rejects the code.
                                    if (jobaddata.getString("forcategories").equals("all")) {
                                        // An empty, "null", "0" or "0.0" minimum means there is no
                                        // minimum, so the code is applied at once.
                                        if (jobaddata.getString("minimumorder").equals("") || jobaddata.getString("minimumorder").equals("null") || jobaddata.getString("minimumorder").equals("0") || jobaddata.getString("minimumorder").equals("0.0")) {

                                            profsession.SetSharedPreferences("selectedpromocodeid", jobaddata.getString("promo_id"));
                                            profsession.SetSharedPreferences("selectedpromocode", jobaddata.getString("promo_code"));
                                            profsession.SetSharedPreferences("selectedpromoaddtowalleters", jobaddata.getString("add_to_wallete_rs"));
                                            profsession.SetSharedPreferences("selectedpromooffinorderrs", jobaddata.getString("off_in_order_rs"));
                                            profsession.SetSharedPreferences("selectedpromoaddtowalletein", jobaddata.getString("add_to_wallate_in"));
                                            profsession.SetSharedPreferences("selectedpromooffinorderin", jobaddata.getString("off_in_order_in"));

                                            // Locking focus stops edits to an accepted code; the
                                            // clear icon and btnremove undo this.
                                            etpromocode.setFocusable(false);
                                            etpromocode.setFocusableInTouchMode(false);

                                            btnapplypromo.setFocusable(false);
                                            btnapplypromo.setFocusableInTouchMode(false);

                                            btnapplypromo.setClickable(false);
                                            btnapplypromo.setText("Applied");

                                            // btnapplypromo and btnapplynew are the same view, so
                                            // both calls hide that one button while remove is
                                            // shown.
                                            btnapplypromo.setVisibility(View.GONE);
                                            btnapplynew.setVisibility(View.GONE);
                                            btnremove.setVisibility(View.VISIBLE);
                                            Activitybillingdetailsrest2.promoApply = "true";
                                            Helper.isapplypromo = "true";
                                            promomessage.setText(jobaddata.getString("prmo_message"));
                                            promomessage.setVisibility(View.VISIBLE);

                                            ct.showToastSuccess(message);
                                        } else {


                                            // Both sides are parsed as doubles. A minimum of "200"
                                            // against a total of "250.5" applies the code; against
                                            // "150" it shows the minimum-order alert ending in
                                            // "Rs. 200". A non-numeric value throws and is caught
                                            // below, closing the dialog with no message.
                                            if (Double.parseDouble(jobaddata.getString("minimumorder")) <= Double.parseDouble(dbshivrest.getTotalAmount())) {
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

                                                btnapplynew.setVisibility(View.GONE);
                                                btnapplypromo.setVisibility(View.GONE);
                                                btnremove.setVisibility(View.VISIBLE);
                                                Activitybillingdetailsrest2.promoApply = "true";
                                                Helper.isapplypromo = "true";
                                                promomessage.setText(jobaddata.getString("prmo_message"));
                                                promomessage.setVisibility(View.VISIBLE);

                                                ct.showToastSuccess(message);
                                            } else {
                                                Helper.customalerterror("This promocode valid for minimum order of Rs. " + jobaddata.getString("minimumorder"), Activitybillingdetailsrest2.this);
                                            }

                                        }
                                    } else {
                                        // getCheckpromo receives the offer's category value and
                                        // checks it against the local cart. A "false" result
                                        // rejects the code for this cart.
                                        String forcategories = dbshivrest.getCheckpromo(jobaddata.getString("forcategories"));
                                        if (forcategories.equals("false")) {
                                            Helper.customalerterror("This promocode not valid for selected products", Activitybillingdetailsrest2.this);
                                        } else {

                                            // Same minimum rule as the "all" branch, applied once
                                            // the category test has passed.
                                            if (jobaddata.getString("minimumorder").equals("") || jobaddata.getString("minimumorder").equals("null") || jobaddata.getString("minimumorder").equals("0") || jobaddata.getString("minimumorder").equals("0.0")) {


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

                                                btnapplypromo.setVisibility(View.GONE);
                                                btnapplynew.setVisibility(View.GONE);
                                                btnremove.setVisibility(View.VISIBLE);
                                                Activitybillingdetailsrest2.promoApply = "true";
                                                Helper.isapplypromo = "true";
                                                promomessage.setText(jobaddata.getString("prmo_message"));
                                                promomessage.setVisibility(View.VISIBLE);
                                                ct.showToastSuccess(message);
                                            } else {


                                                // The same double comparison against the cart total
                                                // as above decides between applying the code and the
                                                // minimum-order alert.
                                                if (Double.parseDouble(jobaddata.getString("minimumorder")) <= Double.parseDouble(dbshivrest.getTotalAmount())) {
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

                                                    btnapplypromo.setVisibility(View.GONE);
                                                    btnapplynew.setVisibility(View.GONE);
                                                    btnremove.setVisibility(View.VISIBLE);
                                                    Activitybillingdetailsrest2.promoApply = "true";
                                                    Helper.isapplypromo = "true";
                                                    promomessage.setText(jobaddata.getString("prmo_message"));
                                                    promomessage.setVisibility(View.VISIBLE);

                                                    ct.showToastSuccess(message);
                                                } else {
                                                    Helper.customalerterror("This promocode valid for minimum order of Rs. " + jobaddata.getString("minimumorder"), Activitybillingdetailsrest2.this);
                                                }
                                            }
                                        }
                                    }


                                }

                            } else {

                                // On a status other than "1", the server's message is shown and no
                                // promo state changes.
                                ct.showToastError(message);

                            }
                        } catch (Exception e) {
                            pd.dismiss();
                        }
                    }
                    pd.dismiss();
                }, error -> {
            VolleyLog.d("Userchoice", "Error: " + error.getMessage());
            pd.dismiss();
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Refreshes addresses each time the screen comes back to the front, for example after
     * SwipeMainActivityAddress, but not on the first resume right after onCreate. The assignment
     * inside the first branch leaves isFisrt false, as it already was.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!isFisrt) {
            makeJsonObjgetAddress();
            isFisrt = false;

        } else {
            isFisrt = false;
        }

        txtimei.setText("Your IMEI No. captured with order.");
    }

    /**
     * Shows a dialog for switching between home delivery and take away. The choice takes effect as
     * soon as a box or its label is touched: Helper.selecteddeliverytype, the summary text and the
     * colors change at once, and the select button only closes the dialog.
     */
    public void alertdeliverytype() {
        dialog = new Dialog(Activitybillingdetailsrest2.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertdeliverytype);


        final CheckBox chkdelivery = dialog.findViewById(R.id.chkdelivery);
        final CheckBox chkpickup = dialog.findViewById(R.id.chkpickup);
        final TextView txtdelivery = dialog.findViewById(R.id.txtdelivery);
        final TextView txtpickup = dialog.findViewById(R.id.txtpickup);

        // Brings the dialog's boxes and colors in line with the current type. Any value other than
        // "Delivery" is treated as "Take Away" and written back as that.
        if (Helper.selecteddeliverytype.equals("Delivery")) {
            chkdelivery.setChecked(true);
            chkpickup.setChecked(false);
            Helper.selecteddeliverytype = "Delivery";
            txtdeliverytype.setText("Home Delivery");

            txttimeslot.setTextColor(Color.parseColor("#808080"));
            txtdelivery.setTextColor(Color.parseColor("#808080"));
            txtpickup.setTextColor(Color.parseColor("#d3d3d3"));
        } else {
            chkdelivery.setChecked(false);
            chkpickup.setChecked(true);
            Helper.selecteddeliverytype = "Take Away";
            txtdeliverytype.setText("Take Away");

            txttimeslot.setTextColor(Color.parseColor("#d3d3d3"));
            txtdelivery.setTextColor(Color.parseColor("#d3d3d3"));
            txtpickup.setTextColor(Color.parseColor("#808080"));
        }
        chkdelivery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                chkdelivery.setChecked(true);
                chkpickup.setChecked(false);
                Helper.selecteddeliverytype = "Delivery";
                txtdeliverytype.setText("Home Delivery");

                txttimeslot.setTextColor(Color.parseColor("#808080"));
                txtdelivery.setTextColor(Color.parseColor("#808080"));
                txtpickup.setTextColor(Color.parseColor("#d3d3d3"));

            }
        });

        txtdelivery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                chkdelivery.setChecked(true);
                chkpickup.setChecked(false);
                Helper.selecteddeliverytype = "Delivery";
                txtdeliverytype.setText("Home Delivery");

                txttimeslot.setTextColor(Color.parseColor("#808080"));
                txtdelivery.setTextColor(Color.parseColor("#808080"));
                txtpickup.setTextColor(Color.parseColor("#d3d3d3"));
            }
        });
        // Touch listeners fire on each touch event, before the click, and return false so the box
        // still handles the event and its click listener runs too. Each run sets the same state,
        // so repeats leave the same result.
        chkdelivery.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chkdelivery.setChecked(true);
                chkpickup.setChecked(false);
                Helper.selecteddeliverytype = "Delivery";

                txtdeliverytype.setText("Home Delivery");

                txttimeslot.setTextColor(Color.parseColor("#808080"));
                txtdelivery.setTextColor(Color.parseColor("#808080"));
                txtpickup.setTextColor(Color.parseColor("#d3d3d3"));
                return false;
            }
        });
        chkpickup.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                chkdelivery.setChecked(false);
                chkpickup.setChecked(true);
                Helper.selecteddeliverytype = "Take Away";
                txtdeliverytype.setText("Take Away");

                txttimeslot.setTextColor(Color.parseColor("#d3d3d3"));
                txtdelivery.setTextColor(Color.parseColor("#d3d3d3"));
                txtpickup.setTextColor(Color.parseColor("#808080"));

            }
        });


        txtpickup.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                chkdelivery.setChecked(false);
                chkpickup.setChecked(true);
                Helper.selecteddeliverytype = "Take Away";
                txtdeliverytype.setText("Take Away");

                txttimeslot.setTextColor(Color.parseColor("#d3d3d3"));
                txtdelivery.setTextColor(Color.parseColor("#d3d3d3"));
                txtpickup.setTextColor(Color.parseColor("#808080"));
            }
        });
        chkpickup.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chkdelivery.setChecked(false);
                chkpickup.setChecked(true);
                Helper.selecteddeliverytype = "Take Away";

                txtdeliverytype.setText("Take Away");

                txttimeslot.setTextColor(Color.parseColor("#d3d3d3"));
                txtdelivery.setTextColor(Color.parseColor("#d3d3d3"));
                txtpickup.setTextColor(Color.parseColor("#808080"));
                return false;
            }
        });


        // Closing keeps the choice set by the listeners above; the dialog offers no way to revert
        // it.
        Button dialogButton = dialog.findViewById(R.id.btnselectd);
        dialogButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Returns true only when READ_PHONE_STATE is granted. It checks the permission but does not
     * request it.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        // Check if the phone state permission is granted
        int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);


        if (permission1 != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Fetches the restaurant promo offers and shows them in both the RecyclerView and the
     * ListView. Its local progress dialog hides the pd field, so dismissing it leaves the address
     * request's dialog alone.
     */
    private void getPromocode() {

        CustomProgressDialog pd = new CustomProgressDialog(Activitybillingdetailsrest2.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);


        String urlweb = ServiceList.RootIp + ServiceList.e_getpromocode + "user_id=" + profsession.GetSharedPreferences("id") + "&imie=" + IMEINUMBER + "&timestampcurrent=" + getTimestamp();


        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.GET,
                Url.GetUrl(urlweb),
                null,
                response -> {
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

                                    JSONArray promolist_rest = jobdata.getJSONArray("promolist_rest");
                                    // Recreated for each data element, so when there are several
                                    // elements the last one's promos remain.
                                    Helper.Arrpromorest = new ArrayList<>();

                                    for (int ia = 0; ia < promolist_rest.length(); ia++) {
                                        JSONObject jobaddata = promolist_rest.getJSONObject(ia);
                                        HashMap<String, String> map = new HashMap<>();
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

                                        // Keeps codes longer than one character that are not the
                                        // text "null", so "A" and "null" are dropped and "SAVE10"
                                        // is kept. The length test already rules out the empty
                                        // string.
                                        if (jobaddata.getString("promo_code").length() > 1 && !jobaddata.getString("promo_code").equals("") && !jobaddata.getString("promo_code").equals("null")) {

                                            Helper.Arrpromorest.add(map);
                                        }

                                    }


                                    lLayout = new GridLayoutManager(Activitybillingdetailsrest2.this, 1);
                                    lstpromo = findViewById(R.id.lstpromo);
                                    // A non-empty list is shown with RecyclerviewAdapterPromocode.
                                    // The empty case below swaps in RecyclerViewAdapterpromocode2,
                                    // the adapter onCreate uses, on a new empty list.
                                    RecyclerviewAdapterPromocode adog = new RecyclerviewAdapterPromocode(Activitybillingdetailsrest2.this, Helper.Arrpromorest);
                                    lstpromo.setLayoutManager(lLayout);
                                    lstpromo.setAdapter(adog);


                                    AdapterOffersapply adap = new AdapterOffersapply(Activitybillingdetailsrest2.this, Helper.Arrpromorest, R.layout.rowspromocodeapply);
                                    lstpromo2.setAdapter(adap);
                                    // When no code passed the filter, both views are rebound to a
                                    // new empty list so they show nothing.
                                    if (Helper.Arrpromorest.size() < 1) {
                                        lLayout = new GridLayoutManager(Activitybillingdetailsrest2.this, 1);
                                        lstpromo = findViewById(R.id.lstpromo);

                                        Helper.Arrpromorest = new ArrayList<>();

                                        RecyclerViewAdapterpromocode2 adog2 = new RecyclerViewAdapterpromocode2(Activitybillingdetailsrest2.this, Helper.Arrpromorest);
                                        lstpromo.setLayoutManager(lLayout);
                                        lstpromo.setAdapter(adog2);
                                        AdapterOffersapply adap2 = new AdapterOffersapply(Activitybillingdetailsrest2.this, Helper.Arrpromorest, R.layout.rowspromocodeapply);
                                        lstpromo2.setAdapter(adap2);
                                    }
                                }


                            } else {
                                // On a failure status, the views keep the previous promo list
                                // unless it is empty, in which case both get fresh empty adapters.
                                // The server message is shown either way.
                                if (Helper.Arrpromorest.size() < 1) {
                                    lLayout = new GridLayoutManager(Activitybillingdetailsrest2.this, 1);
                                    lstpromo = findViewById(R.id.lstpromo);

                                    Helper.Arrpromorest = new ArrayList<>();

                                    RecyclerViewAdapterpromocode2 adog = new RecyclerViewAdapterpromocode2(Activitybillingdetailsrest2.this, Helper.Arrpromorest);
                                    lstpromo.setLayoutManager(lLayout);
                                    lstpromo.setAdapter(adog);
                                    AdapterOffersapply adap = new AdapterOffersapply(Activitybillingdetailsrest2.this, Helper.Arrpromorest, R.layout.rowspromocodeapply);
                                    lstpromo2.setAdapter(adap);
                                }
                                ct.showToastError(message);

                            }
                        } catch (Exception e) {
                            pd.dismiss();
                        }
                    }
                    pd.dismiss();
                }, error -> {
            VolleyLog.d("Userchoice", "Error: " + error.getMessage());
            pd.dismiss();
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
}
