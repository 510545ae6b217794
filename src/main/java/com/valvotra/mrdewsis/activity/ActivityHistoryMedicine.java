/*
 * Loads the medicine order history for the user id stored in the profile preferences and lists it,
 * letting the user open one order's details. onCreateView wires the views and calls getHomeData
 * only when a network is available. The Volley response handler turns each order into a HashMap
 * keyed by the Key_ constants and stores the rows in the static arrhistorylist, which backs the
 * list adapter. Tapping a row copies that row's values into static Helper fields and then starts
 * the details screen. After each load the empty-state panel is shown or hidden from the row count.
 */
package com.valvotra.mrdewsis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.AdapterHistoryMedical;
import com.valvotra.mrdewsis.app.MyApplication;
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

public class ActivityHistoryMedicine extends Fragment {

    View view;
    CustomToast ct;
    /**
     * Static, so the list view is reachable through the class; it is reassigned on every
     * onCreateView, and the response handler sets its adapter.
     */
    public static ListView lstitem;
    ProfileSessionManager profsession;
    LinearLayout lnempty;
    Button btnordernow;

    /**
     * Keys for each row map. Several differ from the JSON field they are filled from: Key_user_id
     * holds passenger_id and Key_promodiscountamt holds promocode_descount. Match rows by these
     * constants, not by the server names.
     */
    public static String
            Key_bookingid = "bookingid",
            Key_user_id = "user_id",
            Key_passengername = "passengername",
            Key_user_mobile = "user_mobile",
            Key_user_email = "user_email",
            Key_order_createdate = "order_createdate",
            Key_order_deliverydate = "order_deliverydate",
            Key_promodiscountamt = "promodiscountamt",
            Key_promoccode = "promoccode",
            Key_totalpayableamount = "totalpayableamount",
            Key_bookingimg2url = "bookingimg2url",
            Key_medicinebytype = "medicinebytype",
            Key_bookingimg1url = "bookingimg1url",
            Key_bookingimg1 = "bookingimg1",
            Key_bookingimg2 = "bookingimg2",
            Key_bookingstatus = "bookingstatus",
            Key_delivery_address = "delivery_address";


    /**
     * Rows for the list, one map per order. Because it is static it outlives the fragment and
     * keeps the previous rows until a response replaces it. The click handler reads it by list
     * position; this lines up because the adapter is built on this same list.
     */
    public static ArrayList<HashMap<String, String>> arrhistorylist = new ArrayList<HashMap<String, String>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_history, container, false);

        ct = new CustomToast(getActivity());
        lstitem = (ListView) view.findViewById(R.id.lstitem);
        profsession = new ProfileSessionManager(getActivity());
        // Resets the stored delivery charge preference to "0" each time this view is created.
        profsession.SetSharedPreferences("selecteddeliverycharege", "0");
        lnempty = (LinearLayout) view.findViewById(R.id.lnempty);
        // Hidden until a response has been read; the response and error handlers decide whether it
        // shows.
        lnempty.setVisibility(View.GONE);

        btnordernow = (Button) view.findViewById(R.id.btnordernow);
        btnordernow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getActivity(), MainActivityRestaurants.class);
                // Opens the restaurant main screen with frag=m_inner and then finishes the host
                // activity, so Back does not return here.
                in.putExtra("frag", "m_inner");
                startActivity(in);
                getActivity().finish();
            }
        });

        // With no network no request is made, so no adapter is set and the empty panel stays
        // hidden.
        if (profsession.isNetworkAvailable()) {
            getHomeData();

        } else {
            ct.showToastError("Please check your internet connection");
        }

        lstitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Copies the tapped row's values into static Helper fields before the details
                // screen starts. Position indexes arrhistorylist, the same list the current
                // adapter was built on.
                Helper.selectedtotalpayableprice = arrhistorylist.get(position).get(Key_totalpayableamount);
                Helper.selectedpaybypromocode = arrhistorylist.get(position).get(Key_promodiscountamt);
                Helper.selectedpaybypromocode = arrhistorylist.get(position).get(Key_promodiscountamt);
                Helper.selectedprescriptiondetailstype = arrhistorylist.get(position).get(Key_medicinebytype);
                Helper.selectedorderimage1 = arrhistorylist.get(position).get(Key_bookingimg1);
                Helper.selectedorderimage2 = arrhistorylist.get(position).get(Key_bookingimg2);
                Helper.selectedorderimage1url = arrhistorylist.get(position).get(Key_bookingimg1url);
                Helper.selectedorderimage2url = arrhistorylist.get(position).get(Key_bookingimg2url);
                Helper.strOrderStatus = arrhistorylist.get(position).get(Key_bookingstatus);
                Intent i = new Intent(getActivity(), ActivityHistoryDetailsMedicine.class);
                startActivity(i);
            }
        });

        return view;
    }

    /**
     * Local device time with no zone or milliseconds, in the form yyyy-MM-dd'T'HH:mm:ss. As a
     * query value it changes every second, so successive requests use different URLs.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Fetches the history for the stored user id and fills the list. The progress dialog is
     * dismissed on the success, failure-status, parse-error and network-error paths.
     */
    private void getHomeData() {

        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        // Back can cancel the dialog but outside taps cannot; nothing here cancels the request
        // when the dialog is cancelled.
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);


        // Appends user_id and timestampcurrent straight onto the endpoint without encoding them;
        // Url.GetUrl then receives the whole string.
        final String urlweb = ServiceList.RootIp + ServiceList.e_gethistory + "user_id=" +
                profsession.GetSharedPreferences("id") + "&timestampcurrent="+getTimestamp();

        // Drops any cached response for this URL before the request is built; the same removal is
        // repeated just before queuing.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);

                        if (response != null) {

                            try {
                                JSONObject jobresult = response;
                                // Expected shape is {response:{status, message,
                                // data:[{m_historylist:[...]}]}}. A missing field throws and lands
                                // in the catch block.
                                JSONObject jobresponse = jobresult.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");

                                // Only the string "1" counts as success; any other status goes to
                                // the message branch.
                                if (status.equals("1")) {

                                    JSONArray jarrdata = jobresponse.getJSONArray("data");


                                    // Each data element rebuilds arrhistorylist and resets the
                                    // adapter, so after the loop the list shows the last element's
                                    // m_historylist. With an empty data array nothing changes: the
                                    // old adapter and empty-panel state stay as they were.
                                    for (int i = 0; i < jarrdata.length(); i++) {

                                        JSONObject jobdata = jarrdata.getJSONObject(i);

                                        JSONArray rest_historylist = jobdata.getJSONArray("m_historylist");
                                        arrhistorylist = new ArrayList<HashMap<String, String>>();
                                        for (int ia = 0; ia < rest_historylist.length(); ia++) {
                                            JSONObject jobaddata = rest_historylist.getJSONObject(ia);
                                            HashMap<String, String> map = new HashMap<>();
                                            // Every field is read with getString, so one missing
                                            // key throws and ends the parse. Rows already added
                                            // for this element stay in arrhistorylist, but no
                                            // adapter is set for them.
                                            map.put(Key_bookingid, jobaddata.getString("booking_id").toString());
                                            map.put(Key_user_id, jobaddata.getString("passenger_id").toString());
                                            map.put(Key_passengername, jobaddata.getString("passengername").toString());
                                            map.put(Key_user_mobile, jobaddata.getString("passengermobile").toString());
                                            map.put(Key_user_email, jobaddata.getString("passengeremailid").toString());
                                            map.put(Key_delivery_address, jobaddata.getString("delivery_address").toString());
                                            map.put(Key_order_createdate, jobaddata.getString("bookingcdate").toString());
                                            map.put(Key_order_deliverydate, jobaddata.getString("deliverytime").toString());
                                            map.put(Key_promodiscountamt, jobaddata.getString("promocode_descount").toString());
                                            map.put(Key_promoccode, jobaddata.getString("usedpromocode").toString());
                                            map.put(Key_totalpayableamount, jobaddata.getString("totalpayableamount").toString());
                                            map.put(Key_bookingstatus, jobaddata.getString("bookingstatus").toString());
                                            map.put(Key_medicinebytype, jobaddata.getString("medicinebytype").toString());
                                            map.put(Key_bookingimg1url, jobaddata.getString("bookingimg1url").toString());
                                            map.put(Key_bookingimg2url, jobaddata.getString("bookingimg2url").toString());
                                            map.put(Key_bookingimg1, jobaddata.getString("bookingimg1").toString());
                                            map.put(Key_bookingimg2, jobaddata.getString("bookingimg2").toString());
                                            arrhistorylist.add(map);
                                        }

                                        // New adapter over the freshly built list, with
                                        // rowsorderhistory2 as the row layout.
                                        AdapterHistoryMedical adh = new AdapterHistoryMedical(getActivity(), arrhistorylist, R.layout.rowsorderhistory2);
                                        lstitem.setAdapter(adh);
                                        // The empty panel shows only when this element had zero
                                        // orders.
                                        if (arrhistorylist.size() > 0) {
                                            lnempty.setVisibility(View.GONE);
                                        } else {
                                            lnempty.setVisibility(View.VISIBLE);
                                        }

                                    }

                                } else {
                                    // On a non-success status the server message is shown and the
                                    // list is cleared. The new list is always empty here, so the
                                    // check below always shows the empty panel.
                                    ct.showToastError(message);
                                    arrhistorylist = new ArrayList<HashMap<String, String>>();
                                    AdapterHistoryMedical adh = new AdapterHistoryMedical(getActivity(), arrhistorylist, R.layout.rowsorderhistory2);
                                    lstitem.setAdapter(adh);
                                    if (arrhistorylist.size() > 0) {
                                        lnempty.setVisibility(View.GONE);
                                    } else {
                                        lnempty.setVisibility(View.VISIBLE);
                                    }
                                }

                            } catch (Exception e) {
                                // A parse failure logs and shows a toast. It shows the empty panel
                                // only when no rows are currently displayed, so rows from an
                                // earlier successful load stay visible.
                                Log.e("Userchoice", "Failed to read order history", e);
                                ct.showToastError("Unable to load order history");
                                if (lstitem.getAdapter() == null || lstitem.getAdapter().getCount() == 0) {
                                    lnempty.setVisibility(View.VISIBLE);
                                }
                                pd.dismiss();
                            }
                        }
                        // Runs after both the success and catch paths, and also when response is
                        // null.
                        pd.dismiss();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors only log and dismiss the dialog; the list and empty
                // panel are left unchanged.
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                pd.dismiss();
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sent with every request, including this GET, which has no body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        // Second cache removal just before queuing, keyed by the same raw URL.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
}
