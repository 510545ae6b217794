/*
 * Shows the signed-in user's saved addresses and lets the user pick one for later screens.
 * onCreate wires the back and add buttons, starts a GET load when the network is up, and sets a
 * row click handler. onResume repeats the load when no progress dialog is showing.
 * makeJsonObje_getwallateamt_cartamt builds the request URL from the stored user id and a
 * timestamp, then parses the reply's addresslist into maps. It stores them in the shared
 * Helper.ArrAddresslist, which also backs the list adapter. A row click copies the chosen address
 * into shared preferences and closes the screen, so later screens read the choice from there and
 * not from this activity.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.AdapterDisplayAddress;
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

public class ActivityDisplayAddress extends Activity {

    ImageView imgback;
    CustomToast ct;
    Button btnaddmore;
    int isvalidation=1;
    /**
     * Progress dialog of the latest load; each call to the loader replaces it, and onResume reads
     * whether it is showing to decide whether a load is already running.
     */
    CustomProgressDialog pd;
    /**
     * Supplies the network check, the stored user id that goes into the request URL, and the
     * preference store that the row click writes to.
     */
    ProfileSessionManager profsession;
    DatabaseHandlershiv dbshiv;
    /**
     * Its rows come from Helper.ArrAddresslist, so a clicked position is an index into that shared
     * list.
     */
    ListView lstaddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_displayaddress);
        dbshiv = new DatabaseHandlershiv(this);
        ct = new CustomToast(this);
        profsession = new ProfileSessionManager(ActivityDisplayAddress.this);
        TextView txttitle = (TextView) findViewById(R.id.txttitle);
        txttitle.setText("Address Details");
        imgback = (ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lstaddress = (ListView) findViewById(R.id.lstaddress);
        btnaddmore=(Button) findViewById(R.id.btnaddmore);
        btnaddmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets Helper.selectedpager to 0 before opening SwipeMainActivityAddress; this
                // screen is not finished here, so it stays below the new one.
                Helper.selectedpager=0;
                Intent i=new Intent(ActivityDisplayAddress.this,SwipeMainActivityAddress.class);
                startActivity(i);
            }
        });

        // When offline, an alert is shown and no request is sent from here; the list keeps
        // whatever adapter it had, which at first is none.
        if (profsession.isNetworkAvailable()) {
            makeJsonObje_getwallateamt_cartamt();
        } else {
            Helper.customalert("Please check your internet connection", this);
        }
        lstaddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored in Helper.selectedaddress before the size check, so it
                // changes even when the list is empty.
                Helper.selectedaddress=position;

                // The size check covers a click while Helper.ArrAddresslist is empty; the position
                // itself is used as a valid index because the adapter is built on that same list.
                if (Helper.ArrAddresslist.size()>0) {
                    HashMap<String, String> smap = Helper.ArrAddresslist.get(Helper.selectedaddress);
                    String selectedaddrid = smap.get(Helper.Key_address_id);
                    String selectedaddrlabel = smap.get(Helper.Key_addresslabel);
                    String selectedaddrname = smap.get(Helper.Key_name);
                    String selectedaddrflathouse = smap.get(Helper.Key_flat_house);
                    String selectedaddrstreet = smap.get(Helper.Key_street);
                    String selectedaddrarea = smap.get(Helper.Key_area);
                    String selectedaddrcity = smap.get(Helper.Key_city);

                    // Each field goes under its own key spelled "selectected...", and any screen
                    // reading the choice must use those exact spellings.
                    profsession.SetSharedPreferences("selectectedaddrid", selectedaddrid);
                    profsession.SetSharedPreferences("selectectedlabel", selectedaddrlabel);
                    profsession.SetSharedPreferences("selectectedname", selectedaddrname);
                    profsession.SetSharedPreferences("selectectedflat", selectedaddrflathouse);
                    profsession.SetSharedPreferences("selectectedaddrstreet", selectedaddrstreet);
                    profsession.SetSharedPreferences("selectectedarea", selectedaddrarea);
                    profsession.SetSharedPreferences("selectectedcity", selectedaddrcity);

                    // Joins name, flat, area and city into one summary line, leaving out street
                    // and label. For name "N", flat "4B", area "East" and city "C" the stored text
                    // is "To N Flate_House-4B Area-East City- C".
                    profsession.SetSharedPreferences("selectectedaddress", "To " + selectedaddrname + " Flate_House-" + selectedaddrflathouse + " Area-" + selectedaddrarea + " City- " + selectedaddrcity);
                }
                // Closes the screen on every click, whether or not a selection was stored.
                finish();
            }
        });
    }

    /**
     * Formats the current moment in the device's default time zone as year-month-day, a literal T,
     * then hours, minutes and seconds, with no zone suffix; a new SimpleDateFormat is made on each
     * call.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = new Date();
        return sdf.format(date);
    }

    private void makeJsonObje_getwallateamt_cartamt() {
        // Every call makes a new dialog and replaces pd; the user can cancel it with back but not
        // by touching outside it.
        pd = new CustomProgressDialog(this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        // The query string is appended directly, so ServiceList.e_getaddress_timeslot must end
        // where a parameter can begin. The per-second timestamp makes each call's URL differ from
        // the one before.
        final String urlweb = ServiceList.RootIp + ServiceList.e_getaddress_timeslot + "user_id=" + profsession.GetSharedPreferences("id") + "&timestampcurrent=" + getTimestamp();
        // Drops any cached reply stored under urlweb so an older address list is not served; the
        // same removal is repeated just before the request is queued.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // 0 = GET
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(0,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response1) {
                        Log.d("Userchoice", response1.toString());
                        Log.d("url", urlweb);
                        if (response1 != null) {
                            try {
                                final JSONObject jobresult = response1;
                                JSONObject jobresponse = jobresult.getJSONObject("response");
                                final String status = jobresponse.getString("status");
                                final String message = jobresponse.getString("message");
                                // Status is compared as the string "1"; any other value shows the
                                // server message and leaves the shared list and the shown rows
                                // unchanged.
                                if (status.equals("1")) {
                                    JSONArray jarrdata = jobresponse.getJSONArray("data");
                                    // Each element of data rebuilds the list and resets the
                                    // adapter, so when data holds several elements, the last one's
                                    // addresslist is what stays.
                                    for (int i = 0; i < jarrdata.length(); i++) {
                                        JSONObject jobdata = jarrdata.getJSONObject(i);

                                        JSONArray addresslist = jobdata.getJSONArray("addresslist");
                                        ArrayList<HashMap<String, String>> addresses = new ArrayList<HashMap<String, String>>();
                                        for (int ia = 0; ia < addresslist.length(); ia++) {
                                            JSONObject jobaddata = addresslist.getJSONObject(ia);
                                            HashMap<String, String> map = new HashMap<String, String>();
                                            // getString throws when a field is missing. One
                                            // incomplete address then aborts the parse, and the
                                            // catch below is reached with the shared list and the
                                            // shown rows as they were.
                                            map.put(Helper.Key_address_id, jobaddata.getString("address_id"));
                                            map.put(Helper.Key_addresslabel, jobaddata.getString("addresslabel"));
                                            map.put(Helper.Key_name, jobaddata.getString("name"));
                                            map.put(Helper.Key_flat_house, jobaddata.getString("flat_house"));
                                            map.put(Helper.Key_street, jobaddata.getString("street"));
                                            map.put(Helper.Key_area, jobaddata.getString("area"));
                                            map.put(Helper.Key_city, jobaddata.getString("city"));
                                            map.put(Helper.Key_user_id, jobaddata.getString("user_id"));
                                            addresses.add(map);

                                        }
                                        // Both branches end with an adapter over
                                        // Helper.ArrAddresslist; the empty branch only swaps in
                                        // another new empty list, so an empty reply shows no rows.
                                        Helper.ArrAddresslist = addresses;
                                        if (Helper.ArrAddresslist.size() > 0) {
                                            AdapterDisplayAddress ada = new AdapterDisplayAddress(ActivityDisplayAddress.this, Helper.ArrAddresslist, R.layout.rowsaddress);
                                            lstaddress.setAdapter(ada);
                                        } else {
                                            Helper.ArrAddresslist = new ArrayList<HashMap<String, String>>();
                                            AdapterDisplayAddress ada = new AdapterDisplayAddress(ActivityDisplayAddress.this, Helper.ArrAddresslist, R.layout.rowsaddress);
                                            lstaddress.setAdapter(ada);
                                        }

                                    }

                                } else {

                                    ct.showToastError(message);
                                }
                            } catch (Exception e) {
                                // A parse failure only closes the dialog: no message is shown and
                                // the list keeps its earlier state.
                                pd.dismiss();
                            }
                        }
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are only logged; the dialog closes and the rows stay
                // as they were.
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                pd.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // A JSON content type is sent even though this GET carries no body.
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // Queued under the tag "jobj_req", the same tag that ActivityHistory uses for its request.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so an address added through
        // btnaddmore appears on return; not while the load onCreate started is still running.
        if (pd == null || !pd.isShowing()) makeJsonObje_getwallateamt_cartamt();
    }
}
