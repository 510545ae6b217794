/*
 * Shows the signed-in user's rail booking history in a fragment. When the view is created, it
 * resets a stored delivery-charge preference and, if the network is up, posts the user id to the
 * booking-history service. The response listener turns each booking into a string map keyed by
 * Helper constants and stores the list in the static arrhistorylist. It then binds that list to
 * the static RecyclerView as a single column and shows an empty-state panel when there are no
 * bookings. The panel's order button opens ActivitySelectionApp, and the static RecyclerView
 * reference is cleared when this fragment's view is destroyed.
 */
package com.valvotra.mrdewsis.railwork;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.CustomProgressDialog;
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.railwork.rail_adapter.RecyclerViewHistoryRail;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHistoryrail extends Fragment {


    /**
     * Shared by every instance because it is static; each successful parse replaces it with a new
     * list rather than appending to the old one.
     */
    public static ArrayList<HashMap<String, String>> arrhistorylist = new ArrayList<HashMap<String, String>>();
    View view;
    CustomToast ct;
    ProfileSessionManager profsession;
    CustomProgressDialog pd;
    DatabaseHandlershiv dbshiv;
    Button btnordernow;
    LinearLayout lnempty;
    /**
     * Static, so the response listener reaches it through the class; assigned in onCreateView and
     * nulled in onDestroyView.
     */
    public static RecyclerView lstitem;
    public ActivityHistoryrail() {
        // Required empty public constructor
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         view = inflater.inflate(R.layout.fragment_historyrail, container, false);
         ct=new CustomToast(getActivity());
         lstitem=(RecyclerView)view.findViewById(R.id.lstitem);
         profsession=new ProfileSessionManager(getActivity());
        // Runs each time the view is created, so the stored "selecteddeliverycharege" value goes
        // back to "0" whenever this screen is shown.
        profsession.SetSharedPreferences("selecteddeliverycharege", "0");
         dbshiv=new DatabaseHandlershiv(getActivity());

        // Without a connection no request is made: only an error toast is shown and the list is
        // never bound.
        if (profsession.isNetworkAvailable()) {
            GetOrderHistory();
        } else {
            ct.showToastError("Please check your internet connection");
        }

        // Looked up after the request is queued. Volley delivers responses on the main thread, so
        // the listener runs only after this method returns and finds lnempty assigned. It stays
        // hidden until the response decides.
        lnempty=(LinearLayout)view.findViewById(R.id.lnempty);
        lnempty.setVisibility(View.GONE);

        btnordernow=(Button)view.findViewById(R.id.btnordernow);
        btnordernow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes "frag" = "r_inner" as an extra to the selection screen.
                Intent in=new Intent(getActivity(),ActivitySelectionApp.class);
                in.putExtra("frag","r_inner");
                startActivity(in);
            }
        });




        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Compares by identity, so the static field is cleared only while it still holds this
        // fragment's own RecyclerView and not one a newer instance has set.
        if (view != null && lstitem == view.findViewById(R.id.lstitem)) {
            lstitem = null;
        }
    }

    /**
     * Formats the current time in the device's default time zone, to whole seconds, with a literal
     * T between date and time and no zone suffix.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = new Date();
        return sdf.format(date);
    }


    /**
     * POSTs {"UserId": <useridrail preference>} as JSON to RootIprail + ShowBookingHistory and
     * sends it on the application queue.
     */
    public void GetOrderHistory(){
        try {
            // This local dialog is shown before the request is sent and dismissed by either the
            // success or the error listener.
            final CustomProgressDialog pd=new CustomProgressDialog(getActivity());
            pd.show();
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String URL = ServiceList.RootIprail+ServiceList.ShowBookingHistory;
            JSONObject jsonBody = new JSONObject();
            // The user id is read from the "useridrail" preference and sent as the only field.
            jsonBody.put("UserId",profsession.GetSharedPreferences("useridrail"));
            final String requestBody = jsonBody.toString();


            // A plain StringRequest; getBodyContentType and getBody below are overridden so the
            // POST carries the JSON body.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("VOLLEY", response);
                    try {
                        JSONObject objdata=new JSONObject(response);
                        // Throws if "BookingHistory" is absent or not an array; the catch below
                        // then skips binding, but the dialog is still dismissed.
                        JSONArray jarrbooking = objdata.getJSONArray("BookingHistory");
                        // Replaced only once the array is found, so a malformed response leaves
                        // the previous list in place.
                        arrhistorylist=new ArrayList<HashMap<String,String>>();
                        for (int i=0;i<jarrbooking.length();i++){
                            JSONObject jobbooking = jarrbooking.getJSONObject(i);
                            HashMap<String,String> map=new HashMap<String,String>();

                            // Each getString throws when its field is missing. That ends the loop
                            // and skips the adapter binding, leaving only the bookings parsed so
                            // far in arrhistorylist.
                            map.put(Helper.Key_rail_h_StatusType,jobbooking.getString("StatusType"));
                            map.put(Helper.Key_rail_h_order_id,jobbooking.getString("order_id"));
                            map.put(Helper.Key_rail_h_customer_id,jobbooking.getString("customer_id"));
                            map.put(Helper.Key_rail_h_pnr,jobbooking.getString("pnr"));
                            map.put(Helper.Key_rail_h_order_date,jobbooking.getString("order_date"));
                            map.put(Helper.Key_rail_h_order_time,jobbooking.getString("order_time"));
                            map.put(Helper.Key_rail_h_delevery_time,jobbooking.getString("delevery_time"));
                            map.put(Helper.Key_rail_h_delevery_date, jobbooking.getString("delevery_date"));
                            map.put(Helper.Key_rail_h_train_no, jobbooking.getString("train_no"));
                            map.put(Helper.Key_rail_h_station, jobbooking.getString("station"));
                            map.put(Helper.Key_rail_h_coach, jobbooking.getString("coach"));
                            map.put(Helper.Key_rail_h_seat,jobbooking.getString("seat"));
                            map.put(Helper.Key_rail_h_outlet,jobbooking.getString("outlet"));
                            map.put(Helper.Key_rail_h_Dis,jobbooking.getString("Dis"));
                            map.put(Helper.Key_rail_h_OrderSource,jobbooking.getString("OrderSource"));
                            map.put(Helper.Key_rail_h_userCode,jobbooking.getString("userCode"));
                            map.put(Helper.Key_rail_h_ModeOfPayment,jobbooking.getString("ModeOfPayment"));
                            map.put(Helper.Key_rail_h_PName,jobbooking.getString("PName"));
                            map.put(Helper.Key_rail_h_PMobile,jobbooking.getString("PMobile"));
                            map.put(Helper.Key_rail_h_Alternate_Phone,jobbooking.getString("Alternate_Phone"));
                            map.put(Helper.Key_rail_h_Email_Id,jobbooking.getString("Email_Id"));
                            map.put(Helper.Key_rail_h_AddToCart,jobbooking.getString("AddToCart"));
                            map.put(Helper.Key_rail_h_Payment,jobbooking.getString("Payment"));
                            map.put(Helper.Key_rail_h_FinalOrd_status,jobbooking.getString("FinalOrd_status"));
                            map.put(Helper.Key_rail_h_order_total,jobbooking.getString("order_total"));
                            map.put(Helper.Key_rail_h_finalAmount,jobbooking.getString("finalAmount"));
                            map.put(Helper.Key_rail_h_Total_GST,jobbooking.getString("Total_GST"));
                            map.put(Helper.Key_rail_h_DueAmount,jobbooking.getString("DueAmount"));
                            map.put(Helper.Key_rail_h_PayAmount,jobbooking.getString("PayAmount"));
                            map.put(Helper.Key_rail_h_Class,jobbooking.getString("Class"));
                            map.put(Helper.Key_rail_h_Del_Charge,jobbooking.getString("Del_Charge"));
                            map.put(Helper.Key_rail_h_txn_source,jobbooking.getString("txn_source"));
                            map.put(Helper.Key_rail_h_txn_id,jobbooking.getString("txn_id"));
                            map.put(Helper.Key_rail_h_MUserId,jobbooking.getString("MUserId"));
                            map.put(Helper.Key_rail_h_OrderDetails,jobbooking.getString("OrderDetails"));
                            arrhistorylist.add(map);

                        }


                        // A span count of 1 makes the grid a single vertical column.
                        GridLayoutManager lLayout = new GridLayoutManager(getActivity(), 1);
                        RecyclerViewHistoryRail Adapter = new RecyclerViewHistoryRail(getActivity(), arrhistorylist);

                        lstitem.setLayoutManager(lLayout);
                        lstitem.setAdapter(Adapter);

                        // An empty BookingHistory array still binds an empty adapter and then
                        // reveals the empty-state panel with the order button.
                        if (arrhistorylist.size() > 0) {
                            lnempty.setVisibility(View.GONE);
                        } else {
                            lnempty.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {

                    }

                    // Placed after the try/catch so the dialog closes whether parsing succeeded or
                    // not.
                    pd.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("VOLLEY", error.toString());
                    // Network and server errors are only logged: the list, the adapter and the
                    // empty-state panel are left as they were.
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
                        // Sends the JSON string as UTF-8 bytes. The null branch applies only if
                        // requestBody were null, which the toString above does not produce.
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }
            };

            // Uses the application-wide queue, so the request keeps running even if this
            // fragment's view is destroyed before it finishes.
            requestQueue.add(stringRequest);
        }
        catch (JSONException e) {
            // Only jsonBody.put can throw here; in that case no dialog dismissal happens, because
            // the request was never queued.
            e.printStackTrace();
        }
    }


}
