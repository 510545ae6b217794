/*
 * Lists the signed-in user's grocery order history and opens a details screen for a tapped order.
 * onCreateView builds the views and listeners, then calls getHomeData if a network is available.
 * getHomeData sends a GET through the app's Volley queue, parses each returned order into a map of
 * strings keyed by the Key_ constants, and binds the list to lstitem through
 * AdapterHistoryGrocery. Tapping a row copies that row's fields into static Helper fields before
 * starting ActivityHistoryDetailsGrocery. The list, the list view and the database handler are
 * static, so they are shared by every instance of this fragment.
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
import com.valvotra.mrdewsis.adapter.AdapterHistoryGrocery;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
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

public class ActivityHistoryGrocery extends Fragment {
    View view;
    /**
     * These keys are used in the row maps built by getHomeData and read back in the item click
     * handler. Each key used there equals the JSON field name its value comes from.
     */
    public static String
            Key_bookingid="bookingid",
            Key_user_id="user_id",
            Key_user_mobile="user_mobile",
            Key_user_email="user_email",
            Key_order_createdate="order_createdate",
            Key_order_deliverydate="order_deliverydate",
            Key_total_itemprice="total_itemprice",
            Key_servicechargeamt="servicechargeamt",
            Key_servicetaxamt="servicetaxamt",
            Key_vatamt="vatamt",
            Key_deliverychargeamt="deliverychargeamt",
            Key_promodiscountamt="promodiscountamt",
            Key_promoccode="promoccode",
            Key_paybywallet="paybywallet",
            Key_paybycart="paybycart",
            Key_cartnumber="cartnumber",
            Key_pay_cash_online="pay_cash_online",
            Key_totalpayableamount="totalpayableamount",
            Key_total_paidamount="total_paidamount",
            Key_total_skipforpay="total_skipforpay",
            Key_paymentstatus="paymentstatus",
            Key_bookingstatus="bookingstatus",
            Key_delivery_address="delivery_address",

    Key_autoid="autoid",
            Key_booking_id="booking_id",
            Key_sub_category="sub_category",
            Key_product_id="product_id",
            Key_product_name="product_name",
            Key_product_sellingprice="product_sellingprice",
            Key_product_qty="product_qty",
            Key_productimage="productimage",
            Key_totalproductprice="totalproductprice",
            Key_remarks="remarks",
            Key_itemlist="itemlist";

    /**
     * Each fetch replaces this list rather than clearing it. The adapter is built on the same list
     * object, so row position i in the click handler indexes the list that is on screen.
     */
    public static ArrayList<HashMap<String,String>> arrhistorylist = new ArrayList<HashMap<String, String>>();
    CustomToast ct;
    Button btnordernow;
    LinearLayout lnempty;
    ProfileSessionManager profsession;
    public static DatabaseHandlershivgrocery dbshivgc;
    public static ListView lstitem;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_history, container, false);
        dbshivgc=new DatabaseHandlershivgrocery(getActivity());
        ct=new CustomToast(getActivity());
        lstitem=(ListView)view.findViewById(R.id.lstitem);
        lnempty=(LinearLayout)view.findViewById(R.id.lnempty);
        // The empty-state panel stays hidden until a server response decides whether any orders
        // exist.
        lnempty.setVisibility(View.GONE);
        btnordernow=(Button)view.findViewById(R.id.btnordernow);
        btnordernow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sides of this check are strings. If the local grocery section count equals
                // the stored "mainsection_grocerylength", the restaurant activity opens with
                // "g_inner"; otherwise it opens with "userchoice". Either way the host activity
                // finishes. profsession is assigned below this listener, but it is set before any
                // click can happen.
                if(dbshivgc.Grocerysectioncount().equals(profsession.GetSharedPreferences("mainsection_grocerylength")))
                {
                    Intent in = new Intent(getActivity(), MainActivityRestaurants.class);
                    in.putExtra("frag", "g_inner");
                    startActivity(in);
                    getActivity().finish();
                }
                else
                {
                    Intent in = new Intent(getActivity(), MainActivityRestaurants.class);
                    in.putExtra("frag", "userchoice");
                    startActivity(in);
                    getActivity().finish();
                }
            }
        });
        // The session manager must exist before the network check and before getHomeData reads the
        // user id from it.
        profsession=new ProfileSessionManager(getActivity());
        profsession.SetSharedPreferences("selecteddeliverycharege","0");
        // Without a network no request is sent, so the list stays unbound and the empty panel
        // stays hidden.
        if (profsession.isNetworkAvailable()) {
            getHomeData();
        } else {
            ct.showToastError("Please check your internet connection");
        }

        lstitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every value is copied as the raw string from the server, which may be "null" or
                // empty. These fields must be set before startActivity, because the details screen
                // reads them when it is created.
                Helper.selecteditemlist=arrhistorylist.get(i).get(Key_itemlist);
                Helper.selecteditemlist=arrhistorylist.get(i).get(Key_itemlist);
                Helper.selectedpaybycart=arrhistorylist.get(i).get(Key_paybycart);
                Helper.selectedpaybyonline=arrhistorylist.get(i).get(Key_pay_cash_online);
                Helper.selectedpaybywallate=arrhistorylist.get(i).get(Key_paybywallet);
                Helper.selectedtotalpayableprice=arrhistorylist.get(i).get(Key_totalpayableamount);
                Helper.selectedtotalitemprice=arrhistorylist.get(i).get(Key_total_itemprice);
                Helper.selectedtotalservicecharge=arrhistorylist.get(i).get(Key_servicechargeamt);
                Helper.selectedtotalpaidamout=arrhistorylist.get(i).get(Key_total_paidamount);
                Helper.selectedtotalskipforpay=arrhistorylist.get(i).get(Key_total_skipforpay);
                Helper.selectedpaybypromocode=arrhistorylist.get(i).get(Key_promodiscountamt);
                Helper.selectedtotalservicetax=arrhistorylist.get(i).get(Key_servicetaxamt);
                Helper.selectedtotalvat=arrhistorylist.get(i).get(Key_vatamt);
                Helper.selectedtotaldeliverycharge=arrhistorylist.get(i).get(Key_deliverychargeamt);
                // The same Helper field selects the status oval colors in
                // ActivityHistoryDetailsMedicine.
                Helper.strOrderStatus=arrhistorylist.get(i).get(Key_bookingstatus);
                Intent i2 = new Intent(getActivity(), ActivityHistoryDetailsGrocery.class);
                startActivity(i2);

            }
        });
        return view;
    }
    /**
     * Formats the local time as yyyy-MM-dd'T'HH:mm:ss, with no time zone or milliseconds. Appended
     * to the request URL, it makes each request URL different from the previous one.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    private void getHomeData() {

        // The dialog can be dismissed with back but not by touching outside it. The success path,
        // the parse-error path and the network-error path all dismiss it.
        final CustomProgressDialog pd= new CustomProgressDialog(getActivity());
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        final String tag_json_obj = "jobj_req";
        // The query string joins the stored "id" preference and the timestamp without URL
        // encoding.
        String urlweb=ServiceList.RootIp+ServiceList.e_gethistory+"user_id="+profsession.GetSharedPreferences("id")+"&timestampcurrent="+getTimestamp();
        // Removing any cached entry for this URL makes Volley fetch from the server instead of
        // replaying an earlier history. The removal is repeated just before the request is queued.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        Log.d("url",urlweb);
                        if (response!=null) {
                            try {
                                JSONObject jobresult = response;
                                // The expected shape is an object with "response", which holds
                                // "status", "message" and a "data" array. Each entry of "data"
                                // holds a "g_historylist" array of orders.
                                JSONObject jobresponse= jobresult.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");

                                // Only status "1" is treated as success; any other status shows
                                // the server message and an empty list.
                                if (status.equals("1")) {

                                    JSONArray jarrdata = jobresponse.getJSONArray("data");
                                    // The list and the adapter are rebuilt for every element of
                                    // "data", so only the last element's orders remain on screen.
                                    // For example, elements holding 3 and 0 orders end with an
                                    // empty list and the empty panel visible.
                                    for (int i = 0; i < jarrdata.length(); i++) {
                                        JSONObject job = jarrdata.getJSONObject(i);
                                                JSONArray rest_historylist = job.getJSONArray("g_historylist");
                                                arrhistorylist = new ArrayList<HashMap<String, String>>();
                                                // getString throws if any field is missing. The
                                                // catch then sets an empty list on a new adapter.
                                                for (int ia = 0; ia < rest_historylist.length(); ia++) {
                                                    JSONObject jobaddata = rest_historylist.getJSONObject(ia);
                                                    HashMap<String, String> map = new HashMap<String, String>();
                                                    map.put(Key_bookingid, jobaddata.getString("bookingid"));
                                                    map.put(Key_user_id, jobaddata.getString("user_id"));
                                                    map.put(Key_user_mobile, jobaddata.getString("user_mobile"));
                                                    map.put(Key_user_email, jobaddata.getString("user_email"));
                                                    map.put(Key_order_createdate, jobaddata.getString("order_createdate"));
                                                    map.put(Key_order_deliverydate, jobaddata.getString("order_deliverydate"));
                                                    map.put(Key_total_itemprice, jobaddata.getString("total_itemprice"));
                                                    map.put(Key_servicechargeamt, jobaddata.getString("servicechargeamt"));
                                                    map.put(Key_servicetaxamt, jobaddata.getString("servicetaxamt"));
                                                    map.put(Key_vatamt, jobaddata.getString("vatamt"));
                                                    map.put(Key_deliverychargeamt, jobaddata.getString("deliverychargeamt"));
                                                    map.put(Key_promodiscountamt, jobaddata.getString("promodiscountamt"));
                                                    map.put(Key_promoccode, jobaddata.getString("promoccode"));
                                                    map.put(Key_paybywallet, jobaddata.getString("paybywallet"));
                                                    map.put(Key_paybycart, jobaddata.getString("paybycart"));
                                                    map.put(Key_cartnumber, jobaddata.getString("cartnumber"));
                                                    map.put(Key_pay_cash_online, jobaddata.getString("pay_cash_online"));
                                                    map.put(Key_totalpayableamount, jobaddata.getString("totalpayableamount"));
                                                    map.put(Key_total_paidamount, jobaddata.getString("total_paidamount"));
                                                    map.put(Key_total_skipforpay, jobaddata.getString("total_skipforpay"));
                                                    map.put(Key_paymentstatus, jobaddata.getString("paymentstatus"));
                                                    map.put(Key_bookingstatus, jobaddata.getString("bookingstatus"));
                                                    map.put(Key_delivery_address, jobaddata.getString("delivery_address"));



                                                    map.put(Key_remarks,jobaddata.getString("remarks"));
                                                    map.put(Key_itemlist, jobaddata.getString("itemlist"));
                                                    arrhistorylist.add(map);
                                                }

                                        // The adapter gets a new list on every load, so later
                                        // clicks read rows from the data just fetched.
                                        AdapterHistoryGrocery adh=new AdapterHistoryGrocery(getActivity(), arrhistorylist, R.layout.rowsorderhistory);
                                        lstitem.setAdapter(adh);
                                        if(arrhistorylist.size()>0)
                                        {
                                            lnempty.setVisibility(View.GONE);
                                        }
                                        else
                                        {
                                            lnempty.setVisibility(View.VISIBLE);
                                        }

                                        }
                                    }
                                    else
                                    {
                                        // On a non-success status, the emptied list always makes
                                        // the empty panel visible, since its size is 0.
                                        ct.showToastError(message);
                                        arrhistorylist = new ArrayList<HashMap<String, String>>();
                                        AdapterHistoryGrocery adh=new AdapterHistoryGrocery(getActivity(), arrhistorylist, R.layout.rowsorderhistory);
                                        lstitem.setAdapter(adh);
                                        if(arrhistorylist.size()>0)
                                        {
                                            lnempty.setVisibility(View.GONE);
                                        }
                                        else
                                        {
                                            lnempty.setVisibility(View.VISIBLE);
                                        }

                                    }

                                } catch (Exception e) {
                            // After a parse failure the list is emptied and rebound, but the empty
                            // panel keeps its earlier visibility.
                            Log.e("Userchoice", "History parse error", e);
                            arrhistorylist = new ArrayList<HashMap<String, String>>();
                            lstitem.setAdapter(new AdapterHistoryGrocery(getActivity(), arrhistorylist, R.layout.rowsorderhistory));
                            pd.dismiss();
                        }
                                       }
                        pd.dismiss();
                        }

        }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A network error only logs and closes the dialog; the list and the empty panel keep
            // whatever state they had.
            VolleyLog.d("Userchoice", "Error: " + error.getMessage());
            // hide the progress dialog
            pd.dismiss();
        }
    }) {

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // The request is a GET with a null body, so this JSON content type describes no
            // payload.
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            return headers;
        }

    };
    MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
    // Volley delivers both callbacks on the main thread, which lets them update the list view and
    // panels directly. The tag groups the request in the application's queue.
    MyApplication.getInstance().addToRequestQueue(jsonObjReq,tag_json_obj);
    }
}
