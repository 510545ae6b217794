/*
 * Runs the grocery checkout screen, where the user picks a delivery address, a delivery date and
 * time slot, a delivery type, remarks and an optional promo code before moving to the grocery
 * payment screen. On creation it resets the promo and address preferences, works out a default
 * slot from the device clock and the local slot table, then fetches the user's addresses. That
 * address response always triggers a second fetch for the grocery promo list. Choices reach later
 * screens through ProfileSessionManager preferences and static Helper fields, not Intent extras. A
 * promo is accepted only after its category and minimum-order rules pass against the local grocery
 * cart database.
 */
package com.valvotra.mrdewsis.activity;

import android.Manifest;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.AdapterDateslotSpinner;
import com.valvotra.mrdewsis.adapter.AdapterTimeslotSpinner;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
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
 * Keeps per-screen checkout state in instance fields and shares a few views and flags through
 * static fields. The usual order is onCreate, then the address fetch, then the promo list fetch.
 * Dialogs for the slot and the delivery type update the same fields that the checkout button later
 * validates.
 */
public class Activitybillingdetailsgrocery extends Activity {
    /**
     * Address text views filled from either the chosen address map or the saved preferences.
     * txtarea is bound to the txtaddrstreet view but is given the area value, not the street.
     */
    TextView txtaddrlabel, txtaddrname, txtaddrflate_house, txtaddrrea_city, txtarea;
    Button btnPaynow;
    ArrayList<String> arrallreadyadded;
    TextView txtdeliverytype;
    ImageView ic_editdeliverytype;
    /**
     * Layout manager for the promo list; getPromocode replaces it with a new single-column
     * GridLayoutManager each time it rebuilds the list.
     */
    private GridLayoutManager lLayout;
    RecyclerView lstpromo;
    ListView lstpromo2;
    /**
     * These views are public static so code outside this class can reach them without an instance.
     * Each onCreate reassigns them, so they point at the views of the most recently created
     * screen.
     */
    public static EditText etremarks;
    public static EditText etpromocode;
    public static Button btnapplypromo, btnaddadress;
    public static Button btnapplynew;
    public static Button btnremove;
    public static ImageView clearpromocode;
    public static Button btncheckout;
    LinearLayout lnAddAddress;
    /**
     * Parts of the chosen address, copied from one map of Helper.ArrAddresslist and mirrored into
     * preferences. The *final pair of strings is what checkout validates and shows. The *temp pair
     * holds choices from the slot dialog until its submit button copies them over.
     */
    String selectedaddrid = "", selectedaddrlabel = "", selectedaddrname = "", selectedaddrflathouse = "", selectedaddrstreet = "", selectedaddrarea = "", selectedaddrcity = "", selecteddeliverycharge = "", selectedlat = "", selectedlong = "",
            selectedtimefinal, selecteddatefinal, selectedtimetemp, selecteddatetemp;
    ImageView imgback, ic_editaddress, ic_edittimeslot;
    CustomToast ct;
    /**
     * Preference store shared with other screens. The keys written here, such as
     * selectectedaddress, selectectedtimeslot, remark and the selectedpromo* keys, carry checkout
     * choices forward.
     */
    ProfileSessionManager profsession;
    /**
     * Progress dialog field reused by the address request and the first promo-check request. Each
     * of those calls replaces it before sending.
     */
    CustomProgressDialog pd;
    /**
     * Grocery cart database, asked for the cart total and for the category check during promo
     * validation.
     */
    DatabaseHandlershivgrocery dbshiv;
    /**
     * Database that supplies the delivery time slot rows, both the full list and the list starting
     * from a given hour.
     */
    DatabaseHandlershiv dbshivrest;
    public static TextView txttimeslot, promomessage;
    String IMEINUMBER = "";
    int isvalidation = 1;
    /**
     * Current hour (0 to 23) and minute, refreshed in onCreate and again each time the slot dialog
     * opens. The date spinner's listener reads chour when a date is picked.
     */
    int chour, cminute;
    String selectedpromocode = "";
    /**
     * Becomes "true" once a promo is accepted. It is stored as a string, not a boolean, and is
     * static, so it can be read from other classes.
     */
    public static String promoApply = "false";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Despite the field name, the array holds only READ_PHONE_STATE.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_PHONE_STATE};

    /**
     * Sets up views and listeners, resets promo and address preferences, picks a default slot and
     * starts the address fetch. The later steps depend on the slot table holding at least one row,
     * because both branches read row 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billingdetailsrestaurant2);
        // The grocery handler serves cart queries. The other handler below is used only for time
        // slot lookups.
        dbshiv = new DatabaseHandlershivgrocery(this);
        dbshivrest = new DatabaseHandlershiv(this);
        ct = new CustomToast(this);

        profsession = new ProfileSessionManager(this);
        // Clearing selectectedaddress here means checkout stays blocked until the address response
        // writes a fresh address string. Promo amounts go back to "0" and promo ids and
        // percentages to "", so a promo kept from an earlier visit does not carry into this order.
        profsession.SetSharedPreferences("selectectedaddress", "");
        profsession.SetSharedPreferences("selectedpromooffinorderrs", "0");
        profsession.SetSharedPreferences("selectedpromooffinorderin", "");
        profsession.SetSharedPreferences("selectedpromoaddtowalleters", "0");
        profsession.SetSharedPreferences("selectedpromoaddtowalletein", "0");
        profsession.SetSharedPreferences("selectedpromocodeid", "");
        profsession.SetSharedPreferences("selectectedaddress", "");
        clearpromocode = (ImageView) findViewById(R.id.clearpromocode);

        ((TextView) findViewById(R.id.txttitle)).setText("Billing Details Grocery");

        lLayout = new GridLayoutManager(Activitybillingdetailsgrocery.this, 1);
        lstpromo = (RecyclerView) findViewById(R.id.lstpromo);
        txtdeliverytype = (TextView) findViewById(R.id.txtdeliverytype);
        ic_editdeliverytype = (ImageView) findViewById(R.id.ic_editdeliverytype);

        txtaddrlabel = (TextView) findViewById(R.id.txtaddrlabel);
        txtaddrname = (TextView) findViewById(R.id.txtaddrname);
        txtaddrflate_house = (TextView) findViewById(R.id.txtaddrflate_house);
        txtaddrrea_city = (TextView) findViewById(R.id.txtaddrrea_city);
        txtarea = (TextView) findViewById(R.id.txtaddrstreet);

        txttimeslot = (TextView) findViewById(R.id.txttimeslot);
        promomessage = (TextView) findViewById(R.id.promomessage);
        // Hidden until a promo is accepted, when it shows the server's prmo_message text.
        promomessage.setVisibility(View.GONE);
        etremarks = (EditText) findViewById(R.id.etremarks);

        etpromocode = (EditText) findViewById(R.id.etpromocode);

        btnapplypromo = (Button) findViewById(R.id.btnapplypromo);
        btnremove = (Button) findViewById(R.id.btnremove);

        btnapplynew = (Button) findViewById(R.id.btnapplypromo);

        // Starting state with no promo: the apply button is visible and remove is hidden. A
        // successful promo check swaps the two.
        btnapplynew.setVisibility(View.VISIBLE);
        btnremove.setVisibility(View.GONE);

        btncheckout = (Button) findViewById(R.id.btncheckout);
        btnaddadress = (Button) findViewById(R.id.btnaddadress);
        // Bound here although the field is declared near verifyStoragePermissions further down.
        txtimei = (TextView) findViewById(R.id.txtimei);

        lnAddAddress = (LinearLayout) findViewById(R.id.lnaddress);
        ic_editaddress = (ImageView) findViewById(R.id.ic_editaddress);
        ic_edittimeslot = (ImageView) findViewById(R.id.ic_edittimeslot);

        // Trims the typed code and checks it locally before any request. An empty code gives an
        // error toast, and no connection gives a network toast. Otherwise makeJsonObjgetpromocode
        // validates the code with the server and the cart.
        btnapplypromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored in a field because makeJsonObjgetpromocode reads selectedpromocode when
                // it builds the request URL.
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

        // Resets the same promo preferences that onCreate clears, then hides this icon. It does
        // not change the apply and remove buttons or the promoApply flag.
        clearpromocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profsession = new ProfileSessionManager(Activitybillingdetailsgrocery.this);
                profsession.SetSharedPreferences("selectectedaddress", "");
                profsession.SetSharedPreferences("selectedpromooffinorderrs", "0");
                profsession.SetSharedPreferences("selectedpromooffinorderin", "");
                profsession.SetSharedPreferences("selectedpromoaddtowalleters", "0");
                profsession.SetSharedPreferences("selectedpromoaddtowalletein", "0");
                profsession.SetSharedPreferences("selectedpromocodeid", "");
                clearpromocode.setVisibility(View.GONE);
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

        // Removes a promo by starting a fresh copy of this screen and finishing the current one.
        // The new onCreate resets every promo preference and restores the apply and remove buttons
        // to their starting state.
        btnremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Activitybillingdetailsgrocery.this, Activitybillingdetailsgrocery.class);
                startActivity(i);
                finish();
            }
        });

        // Opens the date and time dialog. Its submit button can replace selecteddatefinal and
        // selectedtimefinal.
        ic_edittimeslot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeslot();
            }
        });

        // Opens the address screen when the user has no saved address. The add button is shown
        // only when the address fetch finds none.
        btnaddadress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shared pager index read by the address screen; 0 is the value ic_editaddress
                // also uses for the Home label.
                Helper.selectedpager = 0;

                Intent i = new Intent(Activitybillingdetailsgrocery.this, SwipeMainActivityAddress.class);
                startActivity(i);
            }
        });

        // Every visit starts on home delivery, whatever was chosen before. alertdeliverytype can
        // switch it to "Take Away".
        Helper.selecteddeliverytype = "Delivery";
        txtdeliverytype.setText("Home Delivery");
        // #808080 is the colour the delivery dialog gives the active option, so the slot text
        // matches the home-delivery state.
        txttimeslot.setTextColor(Color.parseColor("#808080"));

        ic_editdeliverytype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdeliverytype();
            }
        });

        // Back arrow finishes this screen with no result and without clearing the preferences
        // written so far.
        imgback = (ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Default slot. Up to hour 15 it uses today and the slot list from the next hour; from
        // hour 16 it moves to tomorrow's first slot. At 14:30 chour is 14, so gettimeslot(15) is
        // used for today. At 16:05 chour is 16, so tomorrow and row 0 of the full list are used.
        // At 15:59 chour is still 15, so it stays on today.
        Calendar cal = Calendar.getInstance();
        chour = cal.get(Calendar.HOUR_OF_DAY);
        cminute = cal.get(Calendar.MINUTE);

        if (chour > 15) {
            // Calendar.add rolls month and year as needed, so the last day of a month moves to day
            // 1 of the next month.
            cal.add(Calendar.DATE, 1);
            int cday = cal.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH counts from 0, so 1 is added for a human month number.
            int cmonth = cal.get(Calendar.MONTH) + 1;
            int cyear = cal.get(Calendar.YEAR);

            // Takes the first row of the full slot list. An empty slot table would make get(0)
            // throw and stop onCreate here.
            String timeslot = dbshivrest.gettimeslotall().get(0).get("timeslot");
            // Builds day-month-year with no zero padding: day 5 of month 3 gives "5-3-" followed
            // by the four-digit year. The same format is used in the slot dialog, so both sources
            // display alike.
            String date = String.valueOf(cday) + "-" + String.valueOf(cmonth) + "-" + String.valueOf(cyear);

            selectedtimefinal = timeslot;
            selecteddatefinal = date;

            txttimeslot.setText(selecteddatefinal + "  " + selectedtimefinal);
        } else {
            int cday = cal.get(Calendar.DAY_OF_MONTH);
            int cmonth = cal.get(Calendar.MONTH) + 1;
            int cyear = cal.get(Calendar.YEAR);

            // Asks for slots starting at the next hour. At hour 10 this calls gettimeslot(11) and
            // takes the first row returned.
            String timeslot = dbshivrest.gettimeslot(chour + 1).get(0).get("timeslot");
            String date = String.valueOf(cday) + "-" + String.valueOf(cmonth) + "-" + String.valueOf(cyear);

            selectedtimefinal = timeslot;
            selecteddatefinal = date;
            txttimeslot.setText(selecteddatefinal + "  " + selectedtimefinal);
        }

        // The address fetch runs only with a network. Without one, the add-address and address
        // views keep their layout state and checkout will refuse because selectectedaddress was
        // just cleared.
        if (profsession.isNetworkAvailable()) {
            makeJsonObjgetAddress();
        } else {
            ct.showToastError("Please check your intenet connection and try again");
        }

        // Opens the address screen on the pager page matching the saved label: Home 0, Office 1,
        // Other 2. Any other label leaves Helper.selectedpager at its previous value.
        ic_editaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (profsession.GetSharedPreferences("selectectedlabel").equals("Home")) {
                    Helper.selectedpager = 0;
                } else if (profsession.GetSharedPreferences("selectectedlabel").equals("Office")) {
                    Helper.selectedpager = 1;
                } else if (profsession.GetSharedPreferences("selectectedlabel").equals("Other")) {
                    Helper.selectedpager = 2;
                }

                Intent i = new Intent(Activitybillingdetailsgrocery.this, SwipeMainActivityAddress.class);
                startActivity(i);
            }
        });

        // Validates the slot and the address, saves the slot text, then opens
        // ActivityPaymentdetailsGrocery. The payment screen reads its data from preferences, not
        // from the Intent.
        btncheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remark is saved before validation, so a rejected attempt still stores
                // whatever was typed.
                profsession.SetSharedPreferences("remark", etremarks.getText().toString().trim());
                // Rejects an empty slot and the markers "0", "null" and "To Day N/A". "0" is what
                // the slot dialog stores for a row whose timeslotid is "0".
                if (selectedtimefinal.equals("") || selectedtimefinal.equals("0") || selectedtimefinal.equals("null") || selectedtimefinal.equals("To Day N/A")) {
                    Helper.customalerterror("Please select valid time slot for booking", Activitybillingdetailsgrocery.this);
                } else if (profsession.GetSharedPreferences("selectectedaddress").equals("")) {
                    Helper.customalerterror("Please add address for booking", Activitybillingdetailsgrocery.this);
                } else {
                    // Saved as date, a comma and a space, then the slot text; the on-screen label
                    // uses spaces only.
                    profsession.SetSharedPreferences("selectectedtimeslot", selecteddatefinal + ", " + selectedtimefinal);

                    Intent i = new Intent(Activitybillingdetailsgrocery.this, ActivityPaymentdetailsGrocery.class);
                    startActivity(i);
                }

            }
        });

    }

    private int getHoursValue(int hours) {
        return hours - 12;
    }

    Spinner sp_date, sp_time;
    Dialog dialog;

    /**
     * Builds a dialog with a date spinner offering today and tomorrow and a time spinner that
     * depends on the date. Picks are kept in the temp fields until submit copies them to the final
     * fields and the label. Both dialogs in this class store into the shared dialog field.
     */
    public void timeslot() {
        dialog = new Dialog(Activitybillingdetailsgrocery.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalerttimeslot);

        sp_date = (Spinner) dialog.findViewById(R.id.sp_date);
        sp_time = (Spinner) dialog.findViewById(R.id.sptime);

        // Rebuilt on each opening, so the two dates follow the clock at the time the dialog opens.
        Helper.ArrDateSlot = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> mapdate = new HashMap<String, String>();

        // The clock is read again rather than reusing onCreate's values, so a dialog opened later
        // uses the current hour.
        Calendar cal = Calendar.getInstance();
        chour = cal.get(Calendar.HOUR_OF_DAY);
        cminute = cal.get(Calendar.MINUTE);
        int cday = cal.get(Calendar.DAY_OF_MONTH);
        int cmonth = cal.get(Calendar.MONTH) + 1;
        int cyear = cal.get(Calendar.YEAR);

        //1st date
        mapdate.put(Helper.Key_dateslot, String.valueOf(cday) + "-" + String.valueOf(cmonth) + "-" + String.valueOf(cyear));
        Helper.ArrDateSlot.add(mapdate);

        Calendar cal2 = Calendar.getInstance();
        //2nd date
        HashMap<String, String> mapdate2 = new HashMap<String, String>();

        // Tomorrow's date, built with the same rollover and formatting as the first entry.
        cal2.add(Calendar.DATE, 1);
        int cday2 = cal2.get(Calendar.DAY_OF_MONTH);
        int cmonth2 = cal2.get(Calendar.MONTH) + 1;
        int cyear2 = cal2.get(Calendar.YEAR);

        mapdate2.put(Helper.Key_dateslot, String.valueOf(cday2) + "-" + String.valueOf(cmonth2) + "-" + String.valueOf(cyear2));
        Helper.ArrDateSlot.add(mapdate2);

        //Date in spinner
        AdapterDateslotSpinner addateslot = new AdapterDateslotSpinner(Activitybillingdetailsgrocery.this, Helper.ArrDateSlot, R.layout.spinnerrestaurantsubmenu);
        sp_date.setAdapter(addateslot);

        // After hour 13 the dialog opens on tomorrow. At 14:10 chour is 14, so index 1 is
        // preselected; at 13:59 chour is 13 and today stays selected.
        if (chour > 13) {
            sp_date.setSelection(1);
        } else {
            sp_date.setSelection(0);
        }

        // The Spinner also reports its initial selection once laid out, so this listener fills the
        // time spinner when the dialog opens, not only when the user changes the date.
        sp_date.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the chosen date string so submit can pair it with the chosen time.
                selecteddatetemp = Helper.ArrDateSlot.get(position).get(Helper.Key_dateslot);
                Helper.ArrTimeSlot = new ArrayList<HashMap<String, String>>();

                // Today lists slots from three hours ahead: at hour 9 this queries
                // gettimeslot(12). Tomorrow lists the full table. The onCreate default uses a
                // one-hour lead instead of three.
                if (position == 0) {
                    Helper.ArrTimeSlot = dbshivrest.gettimeslot(chour + 3);
                } else {
                    Helper.ArrTimeSlot = dbshivrest.gettimeslotall();
                }

                // A new adapter and listener are set on each date change, so the time list always
                // reflects the date selected last.
                AdapterTimeslotSpinner atsp = new AdapterTimeslotSpinner(Activitybillingdetailsgrocery.this, Helper.ArrTimeSlot, R.layout.spinnerrestaurantsubmenu);
                sp_time.setAdapter(atsp);
                sp_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // A row with timeslotid "0" is stored as "0" rather than its text, so
                        // checkout rejects it as an invalid slot.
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

        Button dialogButton = (Button) dialog.findViewById(R.id.btnsubmit);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty time string is refused here. A "0" passes this check and is caught
                // later by the checkout validation.
                if (selectedtimetemp.equals("")) {
                    ct.showToastError("Please select another date time slot");
                } else {
                    // Date and time are copied together, so the final pair always comes from the
                    // same dialog session.
                    selecteddatefinal = selecteddatetemp;
                    selectedtimefinal = selectedtimetemp;

                    txttimeslot.setText(selecteddatefinal + "   " + selectedtimefinal);
                }
                // Runs on both paths, so an invalid pick closes the dialog after the toast and
                // keeps the earlier slot.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    /////// Service Calling
    ////////////////////////////////////////////////////////////////////////////////////////

    private void makeJsonObjgetAddress() {
        // Loads the user's saved addresses, fills Helper's address list and per-label fields,
        // chooses the address to show and saves it to preferences. It then chains into
        // getPromocode. Called from onCreate and from later resumes, so returning from the address
        // screen refreshes the choice.
        pd = new CustomProgressDialog(Activitybillingdetailsgrocery.this);
        pd.show();
        // Outside touches are ignored, while the dialog stays cancelable by other means such as
        // back.
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);

        // The user id comes from the saved "id" preference. The timestamp makes the URL change
        // every second.
        String urlweb = ServiceList.RootIp + ServiceList.e_getaddress_timeslot + "user_id=" + profsession.GetSharedPreferences("id") + "&timestampcurrent=" + getTimestamp();

        // Drops any cached Volley response stored under this URL string before sending, so a
        // stored copy is not delivered in place of a new fetch.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // Creating volley request obj
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Volley delivers this callback on the main thread, so the view updates
                        // below run on the UI thread.
                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);
                        // Dismissed as soon as the response arrives; the later dismiss calls on
                        // the same dialog repeat this.
                        pd.dismiss();
                        if (response != null) {
                            try {
                                JSONObject jobresult = response,
                                        jobresponse = jobresult.getJSONObject("response");

                                // The payload is wrapped in a "response" object with status,
                                // message and data; a status of "1" means success.
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");

                                if (status.equals("1")) {
                                    JSONObject jobaddata;
                                    JSONArray jarrdata = jobresponse.getJSONArray("data");
                                    // Each data element carries an addresslist array. The list is
                                    // recreated for each element, so after the loop
                                    // Helper.ArrAddresslist holds only the last element's
                                    // addresses.
                                    for (int i = 0; i < jarrdata.length(); i++) {
                                        JSONArray addresslist = jarrdata.getJSONObject(i).getJSONArray("addresslist");

                                        Helper.ArrAddresslist = new ArrayList<HashMap<String, String>>();
                                        for (int ia = 0; ia < addresslist.length(); ia++) {
                                            jobaddata = addresslist.getJSONObject(ia);
                                            HashMap<String, String> map = new HashMap<String, String>();
                                            // Each address becomes a string map keyed by Helper
                                            // constants, the shape the address screens and the
                                            // selection below read.
                                            map.put(Helper.Key_address_id, jobaddata.getString("address_id"));
                                            map.put(Helper.Key_addresslabel, jobaddata.getString("addresslabel"));
                                            map.put(Helper.Key_name, jobaddata.getString("name"));
                                            map.put(Helper.Key_flat_house, jobaddata.getString("flat_house"));
                                            map.put(Helper.Key_street, jobaddata.getString("street"));
                                            map.put(Helper.Key_area, jobaddata.getString("area"));
                                            map.put(Helper.Key_city, jobaddata.getString("city"));
                                            map.put(Helper.Key_gps_lat, jobaddata.getString("gps_lat"));
                                            map.put(Helper.Key_gps_long, jobaddata.getString("gps_long"));
                                            // The server field areadeliverycharge is stored under
                                            // Helper.Key_deliverycharge and later saved as the
                                            // selecteddeliverycharege preference.
                                            map.put(Helper.Key_deliverycharge, jobaddata.getString("areadeliverycharge"));
                                            map.put(Helper.Key_user_id, jobaddata.getString("user_id"));

                                            // Copies the address into Helper's Home, Office or
                                            // Other fields by label. Any label other than Home or
                                            // Office lands in the Other set, and a later address
                                            // with the same label overwrites an earlier one.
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

                                            // Every address is added to the list whatever its
                                            // label, so list positions follow server order.
                                            Helper.ArrAddresslist.add(map);
                                        }

                                        // With at least one address, the address panel is shown
                                        // and the add button hidden; with none, the reverse.
                                        if (Helper.ArrAddresslist.size() > 0) {
                                            lnAddAddress.setVisibility(View.VISIBLE);
                                            btnaddadress.setVisibility(View.GONE);

                                            // An empty, "null" or "0" saved id counts as no prior
                                            // choice. In that case the address at
                                            // Helper.selectedaddress is used and its fields are
                                            // written to preferences, so later screens and the
                                            // edit icon can read them.
                                            if (profsession.GetSharedPreferences("selectectedaddrid").equals("") || profsession.GetSharedPreferences("selectectedaddrid").equals("null") || profsession.GetSharedPreferences("selectectedaddrid").equals("0")) {
                                                // The index comes from the shared
                                                // Helper.selectedaddress and must be within the
                                                // fresh list's size.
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

                                                // The delivery charge of the chosen address is saved
                                                // under the key selecteddeliverycharege for use
                                                // after this screen.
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

                                                // Builds the one-line address that checkout
                                                // requires. Flat "12B", name "Gate", area "North"
                                                // and city "Central" give "12B Landmark- Gate,
                                                // Area-North, City- Central". The name value appears
                                                // under the Landmark tag.
                                                profsession.SetSharedPreferences("selectectedaddress", selectedaddrflathouse + " Landmark- " + selectedaddrname + ", Area-" + selectedaddrarea + ", City- " + selectedaddrcity);
                                            } else {
                                                // A saved address id exists, so the display comes
                                                // from preferences rather than from the list. This
                                                // keeps a choice made on the address screen even if
                                                // it is not at Helper.selectedaddress.
                                                lnAddAddress.setVisibility(View.VISIBLE);
                                                btnaddadress.setVisibility(View.GONE);

                                                txtaddrlabel.setText(profsession.GetSharedPreferences("selectectedlabel"));
                                                txtaddrname.setText(profsession.GetSharedPreferences("selectectedname"));
                                                txtaddrflate_house.setText(profsession.GetSharedPreferences("selectectedflat"));
                                                txtarea.setText(profsession.GetSharedPreferences("selectectedarea"));
                                                txtaddrrea_city.setText(profsession.GetSharedPreferences("selectectedcity"));

                                                // Rebuilt from preferences in the same format as
                                                // above, because onCreate cleared selectectedaddress
                                                // and checkout needs it set.
                                                profsession.SetSharedPreferences("selectectedaddress", profsession.GetSharedPreferences("selectectedflat") + " Landmark- " + profsession.GetSharedPreferences("selectectedname") + ", Area-" + profsession.GetSharedPreferences("selectectedarea") + ", City- " + profsession.GetSharedPreferences("selectectedcity"));
                                            }
                                        } else {
                                            lnAddAddress.setVisibility(View.GONE);
                                            btnaddadress.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    // A non-success status shows the server message and offers the
                                    // add button. The promo list is still requested below.
                                    ct.showToastError(message);
                                    lnAddAddress.setVisibility(View.GONE);
                                    btnaddadress.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                // A missing key or malformed entry stops parsing here. Views
                                // already updated keep their new state, and the promo fetch below
                                // still runs.
                                pd.dismiss();
                            }
                        }

                        // Runs after every non-null response, successful or not, so the promo list
                        // loads only after the address step finishes. A network error goes to the
                        // error listener and skips this step.
                        getPromocode();
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog is closed and no retry or message is shown. The promo list
                // is not fetched on this path.
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                pd.dismiss();
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The only header sent marks the request as JSON, although this GET has no body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        // Clears the cache entry again just before queuing, under the same URL string as before.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);
    }

    /**
     * Sends the typed promo code to the server and applies each returned promo that passes its
     * rules. "all" promos need only the minimum order; other promos first need a positive category
     * match in the cart. Applying writes the promo preferences, locks the code field, marks the
     * button as applied and shows the promo message.
     */
    private void makeJsonObjgetpromocode() {
        pd = new CustomProgressDialog(Activitybillingdetailsgrocery.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);

        // promotype=2 is sent with every code checked from this screen, along with the user id,
        // the imie value and the timestamp.
        String urlweb = ServiceList.RootIp + ServiceList.e_getcheckpromocode + "user_id=" + profsession.GetSharedPreferences("id") + "&promo_code=" + selectedpromocode + "&promotype=2&imie=" + IMEINUMBER + "&timestampcurrent=" + getTimestamp();

        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // Creating volley request obj
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);
                        if (response != null) {
                            try {
                                JSONObject jobresult = response,
                                        jobresponse = jobresult.getJSONObject("response");

                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");

                                // Only status "1" leads to checks; any other status shows the
                                // server message as an error toast.
                                if (status.equals("1")) {
                                    JSONObject jobaddata;
                                    JSONArray jarrdata = jobresponse.getJSONArray("data");
                                    // Every returned promo is checked in turn. If more than one
                                    // passes, the preferences end with the last one's values.
                                    for (int i = 0; i < jarrdata.length(); i++) {
                                        jobaddata = jarrdata.getJSONObject(i);
                                        // forcategories "all" skips the category check and goes
                                        // straight to the minimum-order rule.
                                        if (jobaddata.getString("forcategories").equals("all")) {
                                            // An empty, "null", "0" or "0.0" minimum order means
                                            // no minimum, so the promo applies without reading the
                                            // cart total. Another zero form such as "0.00" goes
                                            // through the numeric comparison instead, where zero
                                            // is at most any non-negative total.
                                            if (jobaddata.getString("minimumorder").equals("") ||
                                                    jobaddata.getString("minimumorder").equals("null") ||
                                                    jobaddata.getString("minimumorder").equals("0") ||
                                                    jobaddata.getString("minimumorder").equals("0.0")) {
                                                // Stores the promo id, code, wallet amount and order
                                                // discount, each in both Rs and percentage form.
                                                // These are the same keys onCreate and the clear
                                                // icon reset.
                                                profsession.SetSharedPreferences("selectedpromocodeid", jobaddata.getString("promo_id"));

                                                profsession.SetSharedPreferences("selectedpromocode", jobaddata.getString("promo_code"));
                                                profsession.SetSharedPreferences("selectedpromoaddtowalleters", jobaddata.getString("add_to_wallete_rs"));
                                                profsession.SetSharedPreferences("selectedpromooffinorderrs", jobaddata.getString("off_in_order_rs"));
                                                profsession.SetSharedPreferences("selectedpromoaddtowalletein", jobaddata.getString("add_to_wallate_in"));
                                                profsession.SetSharedPreferences("selectedpromooffinorderin", jobaddata.getString("off_in_order_in"));

                                                // Locks the code field and the apply button so the
                                                // applied code cannot be edited or re-sent until
                                                // remove restarts the screen.
                                                etpromocode.setFocusable(false);
                                                etpromocode.setFocusableInTouchMode(false);
                                                btnapplypromo.setFocusable(false);
                                                btnapplypromo.setFocusableInTouchMode(false);
                                                btnapplypromo.setClickable(false);
                                                btnapplypromo.setText("Applied");
                                                btnapplynew.setVisibility(View.GONE);
                                                btnremove.setVisibility(View.VISIBLE);
                                                // Sets both the static flag here and
                                                // Helper.isapplypromo, so either can be read
                                                // elsewhere.
                                                promoApply = "true";
                                                Helper.isapplypromo = "true";

                                                promomessage.setText(jobaddata.getString("prmo_message"));
                                                promomessage.setVisibility(View.VISIBLE);

                                                ct.showToastSuccess(message);
                                            } else {
                                                // Both values are parsed as doubles. A minimum of
                                                // "200" against a cart total of "150.5" fails and
                                                // shows the minimum-order alert; against "250" it
                                                // applies. A non-numeric value throws, and the catch
                                                // below only closes the progress dialog.
                                                if (Double.parseDouble(jobaddata.getString("minimumorder")) <= Double.parseDouble(dbshiv.getTotalAmountgrocery())) {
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
                                                    btnremove.setVisibility(View.VISIBLE);
                                                    promoApply = "true";
                                                    Helper.isapplypromo = "true";

                                                    promomessage.setText(jobaddata.getString("prmo_message"));
                                                    promomessage.setVisibility(View.VISIBLE);

                                                    ct.showToastSuccess(message);
                                                } else {
                                                    // The alert quotes the server's minimum order text
                                                    // as sent, for example "Rs. 200".
                                                    Helper.customalerterror("This promocode valid for minimum order of Rs. " + jobaddata.getString("minimumorder"), Activitybillingdetailsgrocery.this);
                                                }
                                            }
                                        } else {
                                            // Only the exact string "false" from the cart check
                                            // rejects the promo for the products in the cart. Any
                                            // other result lets it reach the minimum-order rule.
                                            if (dbshiv.getCheckpromo(jobaddata.getString("forcategories")).equals("false")) {
                                                Helper.customalerterror("This promocode not valid for selected products", Activitybillingdetailsgrocery.this);
                                            } else {
                                                // Same minimum-order rule as the "all" branch,
                                                // reached only after the category check succeeds.
                                                if (jobaddata.getString("minimumorder").equals("") ||
                                                        jobaddata.getString("minimumorder").equals("null") ||
                                                        jobaddata.getString("minimumorder").equals("0") ||
                                                        jobaddata.getString("minimumorder").equals("0.0")) {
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
                                                    btnremove.setVisibility(View.VISIBLE);
                                                    promoApply = "true";
                                                    Helper.isapplypromo = "true";

                                                    promomessage.setText(jobaddata.getString("prmo_message"));
                                                    promomessage.setVisibility(View.VISIBLE);

                                                    ct.showToastSuccess(message);
                                                } else {
                                                    // Same comparison against the grocery cart total as
                                                    // for "all" promos.
                                                    if (Double.parseDouble(jobaddata.getString("minimumorder")) <= Double.parseDouble(dbshiv.getTotalAmountgrocery())) {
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
                                                        btnremove.setVisibility(View.VISIBLE);
                                                        promoApply = "true";
                                                        Helper.isapplypromo = "true";

                                                        promomessage.setText(jobaddata.getString("prmo_message"));
                                                        promomessage.setVisibility(View.VISIBLE);

                                                        ct.showToastSuccess(message);
                                                    } else {
                                                        Helper.customalerterror("This promocode valid for minimum order of Rs. " + jobaddata.getString("minimumorder"), Activitybillingdetailsgrocery.this);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Covers server-side rejections such as an unknown code, using
                                    // the server's own message.
                                    ct.showToastError(message);
                                }
                            } catch (Exception e) {
                                // Parse failures close the progress dialog without a message.
                                // Preferences written before the failure stay written.
                                pd.dismiss();
                            }
                        }
                        // Closes the dialog after every non-null response, including ones where a
                        // promo was applied.
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Request failures close the dialog and leave the promo views as they were.
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                pd.dismiss();
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Same JSON content-type header as the other requests in this class.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    /////// On Resume
    ////////////////////////////////////////////////////////////////////////////////////////
    Boolean isFisrt = true;

    /**
     * Skips the reload on the first resume, since onCreate has just started the address fetch.
     * Each later resume, such as returning from the address screen, fetches addresses again so a
     * new choice shows.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // isFisrt becomes false on the first pass through either branch, so only the first resume
        // skips the fetch.
        if (!isFisrt) {
            makeJsonObjgetAddress();
            isFisrt = false;
        } else {
            isFisrt = false;
        }
    }

    /**
     * Shows a two-option dialog for home delivery or take away and writes the choice to
     * Helper.selecteddeliverytype at once. The button only closes the dialog.
     */
    public void alertdeliverytype() {
        dialog = new Dialog(Activitybillingdetailsgrocery.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertdeliverytype);

        CheckBox chkdelivery = (CheckBox) dialog.findViewById(R.id.chkdelivery);
        CheckBox chkpickup = (CheckBox) dialog.findViewById(R.id.chkpickup);
        TextView txtdelivery = (TextView) dialog.findViewById(R.id.txtdelivery);
        TextView txtpickup = (TextView) dialog.findViewById(R.id.txtpickup);

        // Opens reflecting the stored type. Any value other than "Delivery" is shown, and
        // re-saved, as "Take Away".
        if (Helper.selecteddeliverytype.equals("Delivery")) {
            chkdelivery.setChecked(true);
            chkpickup.setChecked(false);

            // The active option's label gets #808080 and the other #d3d3d3. The slot label is
            // dimmed under take away.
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

        // Each handler sets both boxes, so exactly one stays checked even though these are
        // independent CheckBoxes. It also updates the shared type and the screen labels.
        chkdelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chkdelivery.setChecked(true);
                chkpickup.setChecked(false);

                Helper.selecteddeliverytype = "Delivery";
                txtdeliverytype.setText("Home Delivery");
                txttimeslot.setTextColor(Color.parseColor("#808080"));

                txtdelivery.setTextColor(Color.parseColor("#808080"));
                txtpickup.setTextColor(Color.parseColor("#d3d3d3"));
            }
        });

        // Tapping the label text works like tapping its checkbox.
        txtdelivery.setOnClickListener(new View.OnClickListener() {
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

        // Returning false lets the touch continue into the normal click handling.
        chkdelivery.setOnTouchListener(new View.OnTouchListener() {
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

        // Selecting take away sets the shared type to "Take Away" and dims the slot label on the
        // main screen.
        chkpickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chkdelivery.setChecked(false);
                chkpickup.setChecked(true);

                Helper.selecteddeliverytype = "Take Away";
                txtdeliverytype.setText("Take Away");
                txttimeslot.setTextColor(Color.parseColor("#d3d3d3"));

                txtdelivery.setTextColor(Color.parseColor("#d3d3d3"));
                txtpickup.setTextColor(Color.parseColor("#808080"));
            }
        });

        // Label text for the take-away option, handled the same as its checkbox.
        txtpickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chkdelivery.setChecked(false);
                chkpickup.setChecked(true);

                Helper.selecteddeliverytype = "Take Away";
                txtdeliverytype.setText("Take Away");
                txttimeslot.setTextColor(Color.parseColor("#d3d3d3"));

                txtdelivery.setTextColor(Color.parseColor("#d3d3d3"));
                txtpickup.setTextColor(Color.parseColor("#808080"));
            }
        });

        chkdelivery.setOnTouchListener(new View.OnTouchListener() {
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

        // Closes the dialog only. The choice was already applied by the option handlers.
        Button dialogButton = (Button) dialog.findViewById(R.id.btnselectd);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses whatever the shared dialog field holds, which is the dialog built on
                // the latest call.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    TextView txtimei;

    /**
     * Reports whether READ_PHONE_STATE is granted, returning true only on PERMISSION_GRANTED. It
     * checks without requesting the permission.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        // Check whether the phone state permission is granted
        int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);

        boolean status = false;

        if (permission1 != PackageManager.PERMISSION_GRANTED) {
            status = false;
        } else {
            status = true;
        }

        return status;
    }

    /**
     * Checks a promo code with the same rules as makeJsonObjgetpromocode. On success it also shows
     * the clear icon and then finishes this screen, so the applied promo reaches later screens
     * only through the saved preferences.
     */
    private void makeJsonObjgetpromocode2() {
        // Uses its own local progress dialog, so the shared pd field is left untouched.
        CustomProgressDialog pd = new CustomProgressDialog(Activitybillingdetailsgrocery.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);

        String urlweb = ServiceList.RootIp + ServiceList.e_getcheckpromocode + "user_id=" + profsession.GetSharedPreferences("id") + "&promo_code=" + selectedpromocode + "&promotype=2&imie=" + IMEINUMBER + "&timestampcurrent=" + getTimestamp();

        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // Creating volley request obj
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);
                        if (response != null) {
                            try {
                                JSONObject jobresult = response,
                                        jobresponse = jobresult.getJSONObject("response");

                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");

                                if (status.equals("1")) {

                                    JSONObject jobaddata;
                                    JSONArray jarrdata = jobresponse.getJSONArray("data");
                                    for (int i = 0; i < jarrdata.length(); i++) {
                                        jobaddata = jarrdata.getJSONObject(i);
                                        if (jobaddata.getString("forcategories").equals("all")) {
                                            if (jobaddata.getString("minimumorder").equals("") ||
                                                    jobaddata.getString("minimumorder").equals("null") ||
                                                    jobaddata.getString("minimumorder").equals("0") ||
                                                    jobaddata.getString("minimumorder").equals("0.0")) {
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
                                                btnremove.setVisibility(View.VISIBLE);
                                                promoApply = "true";
                                                Helper.isapplypromo = "true";

                                                promomessage.setText(jobaddata.getString("prmo_message"));
                                                promomessage.setVisibility(View.VISIBLE);
                                                // The clear icon appears with an applied promo; its
                                                // handler resets the promo preferences.
                                                clearpromocode.setVisibility(View.VISIBLE);

                                                ct.showToastSuccess(message);
                                                // Finishing right after the toast returns the user
                                                // to the screen below, with the promo preferences
                                                // already saved.
                                                finish();
                                            } else {
                                                if (Double.parseDouble(jobaddata.getString("minimumorder")) <= Double.parseDouble(dbshiv.getTotalAmountgrocery())) {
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
                                                    btnremove.setVisibility(View.VISIBLE);
                                                    promoApply = "true";
                                                    Helper.isapplypromo = "true";

                                                    promomessage.setText(jobaddata.getString("prmo_message"));
                                                    promomessage.setVisibility(View.VISIBLE);
                                                    clearpromocode.setVisibility(View.VISIBLE);

                                                    ct.showToastSuccess(message);
                                                    finish();
                                                } else {
                                                    Helper.customalerterror("This promocode valid for minimum order of Rs. " + jobaddata.getString("minimumorder"), Activitybillingdetailsgrocery.this);
                                                }
                                            }
                                        } else {
                                            // The same cart category check as in
                                            // makeJsonObjgetpromocode. Only the exact string
                                            // "false" rejects the promo.
                                            if (dbshiv.getCheckpromo(jobaddata.getString("forcategories")).equals("false")) {
                                                Helper.customalerterror("This promocode not valid for selected products", Activitybillingdetailsgrocery.this);
                                            } else {
                                                if (jobaddata.getString("minimumorder").equals("") ||
                                                        jobaddata.getString("minimumorder").equals("null") ||
                                                        jobaddata.getString("minimumorder").equals("0") ||
                                                        jobaddata.getString("minimumorder").equals("0.0")) {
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
                                                    btnremove.setVisibility(View.VISIBLE);
                                                    promoApply = "true";
                                                    Helper.isapplypromo = "true";

                                                    promomessage.setText(jobaddata.getString("prmo_message"));
                                                    promomessage.setVisibility(View.VISIBLE);
                                                    clearpromocode.setVisibility(View.VISIBLE);

                                                    ct.showToastSuccess(message);
                                                    finish();
                                                } else {
                                                    // A minimum order passes when it is at most the
                                                    // grocery cart total, both parsed as doubles.
                                                    if (Double.parseDouble(jobaddata.getString("minimumorder")) <= Double.parseDouble(dbshiv.getTotalAmountgrocery())) {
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
                                                        btnremove.setVisibility(View.VISIBLE);
                                                        promoApply = "true";
                                                        Helper.isapplypromo = "true";

                                                        promomessage.setText(jobaddata.getString("prmo_message"));
                                                        promomessage.setVisibility(View.VISIBLE);
                                                        clearpromocode.setVisibility(View.VISIBLE);

                                                        ct.showToastSuccess(message);
                                                        finish();
                                                    } else {
                                                        Helper.customalerterror("This promocode valid for minimum order of Rs. " + jobaddata.getString("minimumorder"), Activitybillingdetailsgrocery.this);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Failed checks keep this screen open and show the server
                                    // message.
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
                pd.dismiss();
            }
        }) {

            /**
             * Passing some request headers
             */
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
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);
    }

    /**
     * Local time as a four-digit year, two-digit month and day, a literal T, then 24-hour hours,
     * minutes and seconds, with no time zone. Because the value changes every second, repeated
     * requests use different URLs.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Loads the user's grocery promo list and shows it in the promo RecyclerView through
     * RecyclerviewAdapterPromocodeGrocery. Called from the address response, so it runs after that
     * request completes. Entries without a usable code are not listed.
     */
    private void getPromocode() {
        // A local progress dialog, separate from the pd field used by the address request.
        CustomProgressDialog pd = new CustomProgressDialog(Activitybillingdetailsgrocery.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);

        // The user id, imie value and timestamp are sent as query parameters.
        String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.e_getpromocode + "user_id=" + profsession.GetSharedPreferences("id") + "&imie=" + IMEINUMBER + "&timestampcurrent=" + getTimestamp());

        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // Creating volley request obj
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);
                        if (response != null) {
                            try {
                                JSONObject jobresult = response,
                                        jobresponse = jobresult.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");
                                if (status.equals("1")) {
                                    JSONObject jobaddata;

                                    JSONArray jarrdata = jobresponse.getJSONArray("data");
                                    for (int i = 0; i < jarrdata.length(); i++) {
                                        // The list is read from the promolist_grocery array of
                                        // each data element and recreated per element, so the last
                                        // element's promos are the ones shown.
                                        JSONArray promolist_grocery = jarrdata.getJSONObject(i).getJSONArray("promolist_grocery");

                                        Helper.Arrpromogrocery = new ArrayList<HashMap<String, String>>();
                                        for (int ia = 0; ia < promolist_grocery.length(); ia++) {
                                            jobaddata = promolist_grocery.getJSONObject(ia);
                                            // Each promo becomes a map with code, message, wallet
                                            // and order-discount amounts, image, id, status, type
                                            // and minimum order.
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
                                            map.put(Helper.Key_promo_type, jobaddata.getString("promo_type"));
                                            map.put(Helper.Key_promo_minimumorder, jobaddata.getString("minimumorder"));

                                            //Taking Promo Code
                                            if (jobaddata.getString("promo_code").length() > 1 && !jobaddata.getString("promo_code").equals("") && !jobaddata.getString("promo_code").equals("null")) {
                                                // Only codes longer than one character that are not
                                                // the text "null" are kept. "AB" is listed, while
                                                // "A", "" and "null" are dropped, though their maps
                                                // were built.
                                                Helper.Arrpromogrocery.add(map);
                                            }
                                        }

                                        // A one-column grid, so promos display as a vertical list.
                                        lLayout = new GridLayoutManager(Activitybillingdetailsgrocery.this, 1);
                                        lstpromo = (RecyclerView) findViewById(R.id.lstpromo);

                                        RecyclerviewAdapterPromocodeGrocery adog = new RecyclerviewAdapterPromocodeGrocery(Activitybillingdetailsgrocery.this, Helper.Arrpromogrocery);
                                        lstpromo.setLayoutManager(lLayout);
                                        lstpromo.setAdapter(adog);

                                        // With no kept promos, an adapter over a new empty list is
                                        // set. The RecyclerView then shows no rows, as with the
                                        // adapter set just above.
                                        if (Helper.Arrpromogrocery.size() < 1) {
                                            Helper.Arrpromogrocery = new ArrayList<HashMap<String, String>>();

                                            lLayout = new GridLayoutManager(Activitybillingdetailsgrocery.this, 1);
                                            lstpromo = (RecyclerView) findViewById(R.id.lstpromo);

                                            RecyclerviewAdapterPromocodeGrocery adog1 = new RecyclerviewAdapterPromocodeGrocery(Activitybillingdetailsgrocery.this, Helper.Arrpromogrocery);
                                            lstpromo.setLayoutManager(lLayout);
                                            lstpromo.setAdapter(adog1);
                                        }
                                    }
                                } else {
                                    // On a failed status the list is cleared to empty only if it
                                    // already holds no promos. A non-empty list from an earlier
                                    // load stays in Helper.Arrpromogrocery.
                                    if (Helper.Arrpromogrocery.size() < 1) {
                                        Helper.Arrpromogrocery = new ArrayList<HashMap<String, String>>();

                                        lLayout = new GridLayoutManager(Activitybillingdetailsgrocery.this, 1);
                                        lstpromo = (RecyclerView) findViewById(R.id.lstpromo);

                                        RecyclerviewAdapterPromocodeGrocery adog = new RecyclerviewAdapterPromocodeGrocery(Activitybillingdetailsgrocery.this, Helper.Arrpromogrocery);
                                        lstpromo.setLayoutManager(lLayout);
                                        lstpromo.setAdapter(adog);
                                    }

                                    // Shows the server's message, for example when the user has no
                                    // grocery promos.
                                    ct.showToastError(message);
                                }
                            } catch (Exception e) {
                                // A missing field in any promo stops the parsing here, and the
                                // list views set so far stay as they are.
                                pd.dismiss();
                            }
                        }
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                // Network failures only close the dialog; the promo list keeps its previous
                // adapter, if any.
                pd.dismiss();
            }
        }) {

            /**
             * Passing some request headers
             */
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
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);
    }
}
