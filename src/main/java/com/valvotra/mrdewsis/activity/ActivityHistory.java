/*
 * Shows the user's past orders inside a host activity and hands a picked order on to a detail
 * screen. onCreateView sets the host's title and header colour and resets a stored delivery charge
 * to "0". When the network is up, it starts getHomeData, which GETs the history for the stored
 * user id. That method fills the static arrhistorylist, which backs the list adapter, and toggles
 * an empty-state panel. A row click copies the order's amounts, payment fields, status and item
 * list into Helper statics before starting ActivityHistoryDetails.
 */
package com.valvotra.mrdewsis.activity;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.AdapterHistory;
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

public class ActivityHistory extends Fragment {
    View view;
    CustomToast ct;
    CustomProgressDialog pd;
    DatabaseHandlershiv dbshiv;
    ProfileSessionManager profsession;
    Button btnordernow;

    /**
     * Because lstitem is static, it points at the list of the most recently created view of any
     * instance; the response callback fills whichever list it holds when the reply arrives.
     */
    public static ListView lstitem;
    /**
     * These keys are shared by the parse and the row click. Each parsed field sits under a key
     * spelled like the JSON field it came from, and the row click reads values back through the
     * same constants. The keys are static and not final, so reassigning one elsewhere would break
     * that match.
     */
    public static String
            Key_bookingid = "bookingid",
            Key_user_id = "user_id",
            Key_user_mobile = "user_mobile",
            Key_user_email = "user_email",
            Key_order_createdate = "order_createdate",
            Key_order_deliverydate = "order_deliverydate",
            Key_total_itemprice = "total_itemprice",
            Key_servicechargeamt = "servicechargeamt",
            Key_servicetaxamt = "servicetaxamt",
            Key_vatamt = "vatamt",
            Key_deliverychargeamt = "deliverychargeamt",
            Key_promodiscountamt = "promodiscountamt",
            Key_promoccode = "promoccode",
            Key_paybywallet = "paybywallet",
            Key_paybycart = "paybycart",
            Key_cartnumber = "cartnumber",
            Key_pay_cash_online = "pay_cash_online",
            Key_totalpayableamount = "totalpayableamount",
            Key_total_paidamount = "total_paidamount",
            Key_total_skipforpay = "total_skipforpay",
            Key_paymentstatus = "paymentstatus",
            Key_bookingstatus = "bookingstatus",
            Key_delivery_address = "delivery_address",
            Key_autoid = "autoid",
            Key_booking_id = "booking_id",
            Key_sub_category = "sub_category",
            Key_product_id = "product_id",
            Key_product_name = "product_name",
            Key_product_sellingprice = "product_sellingprice",
            Key_product_qty = "product_qty",
            Key_productimage = "productimage",
            Key_totalproductprice = "totalproductprice",
            Key_remarks = "remarks",
            Key_itemlist = "itemlist";



    /**
     * Static and replaced, not cleared, by each load; it is the list the current adapter shows, so
     * a clicked position indexes it directly.
     */
    public static ArrayList<HashMap<String, String>> arrhistorylist = new ArrayList<>();

    /**
     * Panel shown when a load ends with no orders. It starts hidden, so a request that never
     * returns shows neither rows nor the panel.
     */
    LinearLayout lnempty;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_history, container, false);
        ct = new CustomToast(getActivity());
        lstitem = (ListView) view.findViewById(R.id.lstitem);
        profsession = new ProfileSessionManager(getActivity());
        // Resets the stored "selecteddeliverycharege" value to "0" each time the view is built.
        profsession.SetSharedPreferences("selecteddeliverycharege","0");
        // The title and header are looked up in the host activity's layout, not in this
        // fragment's. The host must contain txttitle and rlheadercolor, or these calls fail on a
        // null view.
        TextView txttitle = (TextView) getActivity().findViewById(R.id.txttitle);
        txttitle.setText("My Orders");
        RelativeLayout rlheadercolor = (RelativeLayout) getActivity().findViewById(R.id.rlheadercolor);
        rlheadercolor.setBackgroundColor(Color.parseColor("#6EAE12"));
        dbshiv = new DatabaseHandlershiv(getActivity());
        // When offline, only a toast is shown: no request runs, lnempty is hidden below, and the
        // list stays without an adapter.
        if (profsession.isNetworkAvailable()) {
            getHomeData();
        } else {
            ct.showToastError("Please check your internet connection");
        }
        // Assigned after the request is queued. This works because Volley delivers the reply on
        // the main thread, and the callback cannot run there until onCreateView returns.
        lnempty = (LinearLayout) view.findViewById(R.id.lnempty);
        lnempty.setVisibility(View.GONE);
        btnordernow = (Button) view.findViewById(R.id.btnordernow);
        btnordernow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the count from DatabaseHandlershiv with the stored "mainsectionlength"
                // as text, so "5" and "05" differ. On a match, Helper.isload is set to 1 and
                // MainActivityRestaurants opens with frag "r_inner"; otherwise it opens with frag
                // "userchoice". Either way the host activity finishes.
                if (dbshiv.FoodsectionCount().equals(profsession.GetSharedPreferences("mainsectionlength"))){
                    Helper.isload=1;
                    Intent in = new Intent(getActivity(), MainActivityRestaurants.class);
                    in.putExtra("frag","r_inner");
                    startActivity(in);
                    getActivity().finish();
                }else {
                    Intent in = new Intent(getActivity(), MainActivityRestaurants.class);
                    in.putExtra("frag","userchoice");
                    startActivity(in);
                    getActivity().finish();
                }
            }
        });

        lstitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes arrhistorylist, the same list the current adapter was built
                // on.
                Helper.selecteditemlist = arrhistorylist.get(position).get(Key_itemlist);

                Helper.selecteditemlist = arrhistorylist.get(position).get(Key_itemlist);
                Helper.selectedpaybycart = arrhistorylist.get(position).get(Key_paybycart);
                Helper.selectedpaybyonline=arrhistorylist.get(position).get(Key_pay_cash_online);
                Helper.selectedpaybywallate=arrhistorylist.get(position).get(Key_paybywallet);
                Helper.selectedtotalpayableprice=arrhistorylist.get(position).get(Key_totalpayableamount);
                Helper.selectedtotalitemprice=arrhistorylist.get(position).get(Key_total_itemprice);
                Helper.selectedtotalservicecharge=arrhistorylist.get(position).get(Key_servicechargeamt);
                Helper.selectedtotalpaidamout=arrhistorylist.get(position).get(Key_total_paidamount);
                Helper.selectedtotalskipforpay=arrhistorylist.get(position).get(Key_total_skipforpay);
                Helper.selectedpaybypromocode=arrhistorylist.get(position).get(Key_promodiscountamt);
                Helper.selectedtotalservicetax=arrhistorylist.get(position).get(Key_servicetaxamt);
                Helper.selectedtotalvat=arrhistorylist.get(position).get(Key_vatamt);
                Helper.selectedtotaldeliverycharge=arrhistorylist.get(position).get(Key_deliverychargeamt);
                // All these Helper statics keep the values of the last clicked order until another
                // click overwrites them.
                Helper.strOrderStatus=arrhistorylist.get(position).get(Key_bookingstatus);

                // The detail screen opens over the host, which stays open underneath.
                Intent i = new Intent(getActivity(), ActivityHistoryDetails.class);
                startActivity(i);
            }
        });

        return view;
    }

    /**
     * Local time at seconds precision with a literal T and no zone suffix; a new formatter is made
     * on each call.
     */
    public String getTimestamp(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = new Date();
        return sdf.format(date);
    }

    private void getHomeData() {
        // Each load gets a new dialog that can be cancelled with back but not by an outside touch;
        // cancelling only hides it, and the request keeps running.
        pd = new CustomProgressDialog(getActivity());
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        // The history endpoint is followed directly by user_id and timestampcurrent; the timestamp
        // changes each second, so repeated loads produce different URLs.
        final String urlweb= ServiceList.RootIp+ServiceList.e_gethistory+"user_id="+profsession.GetSharedPreferences("id")+"&timestampcurrent="+ getTimestamp();
        // Removes any cache entry under urlweb, both here and again after the request is built, so
        // an older history is not served.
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
                                // Only the string "1" counts as success; anything else goes to the
                                // else branch, which shows the message and empties the list.
                                if (status.equals("1")) {
                                    JSONArray jarrdata = jobresponse.getJSONArray("data");
                                    // Each data element replaces arrhistorylist and the adapter,
                                    // so when there are several elements, the last one's
                                    // rest_historylist is what shows.
                                    for (int i = 0; i < jarrdata.length(); i++) {
                                        JSONObject jobdata = jarrdata.getJSONObject(i);

                                        JSONArray rest_historylist = jobdata.getJSONArray("rest_historylist");
                                        ArrayList<HashMap<String, String>> parsedlist = new ArrayList<HashMap<String, String>>();
                                        for (int ia = 0; ia < rest_historylist.length(); ia++) {
                                            JSONObject jobaddata = rest_historylist.getJSONObject(ia);
                                            HashMap<String, String> map = new HashMap<String, String>();
                                            // getString throws when a field is absent, so one
                                            // order missing any of these fields aborts the parse.
                                            // The catch then runs, and arrhistorylist and the
                                            // adapter keep their previous contents.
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
                                            map.put(Key_remarks, jobaddata.getString("remarks"));
                                            // org.json getString turns a non-string value such as
                                            // a nested array into its JSON text, so itemlist is
                                            // kept as text and passed on that way by the row
                                            // click.
                                            map.put(Key_itemlist, jobaddata.getString("itemlist"));
                                            parsedlist.add(map);
                                        }
                                        // The new list is swapped in only after every order has
                                        // parsed, and a new adapter is then set so the rows follow
                                        // it.
                                        arrhistorylist = parsedlist;
                                        AdapterHistory adh=new AdapterHistory(getActivity(),arrhistorylist,R.layout.rowsorderhistory);
                                        lstitem.setAdapter(adh);
                                        // The panel shows only when this reply had no orders; for
                                        // example, an empty rest_historylist gives zero rows and a
                                        // visible lnempty.
                                        if (arrhistorylist.size() > 0) {
                                            lnempty.setVisibility(View.GONE);
                                        } else {
                                            lnempty.setVisibility(View.VISIBLE);
                                        }
                                    }

                                } else {
                                    // Shows the server's message, then clears the shown orders.
                                    ct.showToastError(message);
                                    arrhistorylist = new ArrayList<HashMap<String, String>>();
                                    AdapterHistory adh=new AdapterHistory(getActivity(),arrhistorylist,R.layout.rowsorderhistory);
                                    lstitem.setAdapter(adh);
                                    // Also registers the layout's android.R.id.empty view, if the
                                    // layout has one, as the list's empty view, so it appears
                                    // while the list has no rows.
                                    lstitem.setEmptyView(view.findViewById(android.R.id.empty));
                                    // The list was just replaced by an empty one, so this check
                                    // always ends in the else branch and lnempty becomes visible.
                                    if (arrhistorylist.size() > 0) {
                                        lnempty.setVisibility(View.GONE);
                                    } else {
                                        lnempty.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                                // A parse failure is logged with its stack trace, and a generic
                                // toast is shown in place of any server message.
                                Log.e("Userchoice", "Could not read order history", e);
                                ct.showToastError("Could not load your orders");
                                pd.dismiss();
                            }
                        }
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged: nothing is toasted, and the list and
                // lnempty keep their state.
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                pd.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // A JSON content type is sent on a GET that has no body.
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // Queued under the tag "jobj_req", the same tag that ActivityDisplayAddress uses.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }


}
