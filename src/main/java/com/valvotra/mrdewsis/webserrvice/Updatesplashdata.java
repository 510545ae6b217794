/*
 * Fetches the splash settings from the server as soon as the object is constructed. It copies them
 * into the profile preferences and into the static Helper offer list. After a reply, it compares
 * the stored grocery and food last-update stamps with the newly stored ones. When either differs,
 * it saves the new stamp, clears the matching cached tables through the two database handlers, and
 * replaces the current activity with MainActivityRestaurants. The stamp comparison runs for every
 * successful HTTP reply, even when parsing fails or the status is not "1"; it then uses whatever
 * stamps the preferences already hold.
 */
package com.valvotra.mrdewsis.webserrvice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;
import com.valvotra.mrdewsis.app.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Updatesplashdata {
    int postion;
    String str_address_id;
    Context context;
    Activity act;
    CustomToast ct;
    ProfileSessionManager profsession;
    DatabaseHandlershiv dbshiv;
    DatabaseHandlershivgrocery dbshivgroc;

    String iscloseact="false";
    String status="",message="";
    String Devicetoken="";
    private static final String TAG_SUCCESS = "response";
    private static final String TAG_MESSAGE = "message";

    public  Updatesplashdata(Context context,String isclose){
        this.context=context;
        // The Context must be an Activity; the cast fails for any other context, and the later
        // startActivity, finish and alert calls all go through this activity.
        act = (Activity) this.context;
        ct = new CustomToast(act);
        dbshiv=new DatabaseHandlershiv(act);
        dbshivgroc=new DatabaseHandlershivgrocery(act);
        iscloseact=isclose;
        profsession = new ProfileSessionManager(act);
        // The request is sent from the constructor, so all the work, including the possible
        // restart, happens in the callbacks after the constructor returns.
        Updatelastdatafn();
    }

    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }



    /**
     * Loads the splash settings and clears cached tables when the server reports newer data.
     * */
    private void Updatelastdatafn() {

        // The timestamp is appended after "&", so getRootIp already ends inside a query string;
        // the timestamp also makes each URL distinct.
        final String urlweb = ServiceList.getRootIp +"&timestampcurrent="+getTimestamp();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);

                        if(response!=null){

                        try {
                            // The body must hold a "response" object with "status" and "message".
                            // A missing key throws JSONException, which the catch below swallows,
                            // and skips the rest of the parsing and the close-app check.
                            JSONObject jobresponse = response.getJSONObject(TAG_SUCCESS);

                            status =  jobresponse.getString("status");
                            message =  jobresponse.getString("message");

                            // Only status "1" stores anything; any other status leaves every
                            // preference and the offer list as they were.
                            if (status.equals("1")) {
                                JSONArray jarrdata = jobresponse.getJSONArray("data");
                                // Each entry of data writes the same preference keys, so with
                                // several entries the last one's values remain.
                                for (int i = 0; i < jarrdata.length(); i++) {
                                    JSONObject jobdata = jarrdata.getJSONObject(i);
                                    JSONArray addlist = jobdata.getJSONArray("addlist");
                                    // These keys are read with getString, so any one missing
                                    // aborts parsing at that point; keys already written in this
                                    // pass stay written.
                                    profsession.SetSharedPreferences("addstatus",jobdata.getString("addstatus"));
                                    profsession.SetSharedPreferences("poweredbynamehome",jobdata.getString("poweredbyhome"));
                                    profsession.SetSharedPreferences("poweredbyurlhome",jobdata.getString("poweredbyurlhome"));
                                    profsession.SetSharedPreferences("poweredbynameinner",jobdata.getString("poweredbyinner"));
                                    profsession.SetSharedPreferences("poweredbyurlinner",jobdata.getString("poweredbyurlinner"));
                                    profsession.SetSharedPreferences("paytmmid",jobdata.getString("MID"));
                                    profsession.SetSharedPreferences("paytmchanelid",jobdata.getString("CHANNEL_ID"));
                                    profsession.SetSharedPreferences("paytmindustrytype",jobdata.getString("INDUSTRY_TYPE_ID"));
                                    profsession.SetSharedPreferences("paytmwebsite",jobdata.getString("WEBSITE"));
                                    profsession.SetSharedPreferences("paytmgenerateChecksum",jobdata.getString("generateChecksum"));
                                    profsession.SetSharedPreferences("paytmverifyChecksum",jobdata.getString("verifyChecksum"));
                                    // Each addlist item may carry any subset of these keys, and
                                    // only the keys present overwrite the stored value. When two
                                    // items carry the same key, the later item wins.
                                    for (int i1 = 0; i1 < addlist.length(); i1++) {
                                        JSONObject jobadlist = addlist.getJSONObject(i1);
                                        if(jobadlist.has("closeapp")) {
                                            profsession.SetSharedPreferences("closeappstatus",jobadlist.getString("closeapp"));
                                        }
                                        if(jobadlist.has("closeappmsg")) {
                                            profsession.SetSharedPreferences("closeappmessage",jobadlist.getString("closeappmsg"));
                                        }
                                        if(jobadlist.has("versionName")) {
                                            profsession.SetSharedPreferences("newversionname",jobadlist.getString("versionName"));
                                        }
                                        if(jobadlist.has("versionmessage")) {
                                            profsession.SetSharedPreferences("upgrademessage",jobadlist.getString("versionmessage"));
                                        }
                                        if(jobadlist.has("dailyofferstatus")) {
                                            profsession.SetSharedPreferences("dailyofferstatus",jobadlist.getString("dailyofferstatus"));
                                        }
                                        if(jobadlist.has("lastupdate")) {
                                            // The stamps stored here under newdatetime and
                                            // newdatetimefood drive the table clearing after
                                            // parsing.
                                            profsession.SetSharedPreferences("newdatetime",jobadlist.getString("lastupdate"));
                                        }
                                        if(jobadlist.has("lastupdatefood")) {
                                            profsession.SetSharedPreferences("newdatetimefood",jobadlist.getString("lastupdatefood"));
                                        }
                                        if(jobadlist.has("calltosupport")) {
                                            profsession.SetSharedPreferences("user_calltosupport",jobadlist.getString("calltosupport"));
                                        }

                                    }
                                   if(jobdata.has("dailyoffer")) {
                                       JSONArray dailyoffer = jobdata.getJSONArray("dailyoffer");
                                       // The list is replaced only when dailyoffer is present;
                                       // otherwise the previous list stays. An offer missing one
                                       // of its four fields stops the loop and the previous list
                                       // stays.
                                       ArrayList<HashMap<String, String>> offers = new ArrayList<HashMap<String, String>>();
                                       for (int j = 0; j < dailyoffer.length(); j++) {
                                           JSONObject jobdoffer = dailyoffer.getJSONObject(j);
                                           HashMap<String, String> mapj = new HashMap<String, String>();
                                           mapj.put(Helper.Key_offer_image, jobdoffer.getString("offer_image"));
                                           mapj.put(Helper.Key_offer_id, jobdoffer.getString("offer_id"));
                                           mapj.put(Helper.Key_for_page, jobdoffer.getString("for_page"));
                                           mapj.put(Helper.Key_dateoffer, jobdoffer.getString("dateoffer"));
                                           offers.add(mapj);
                                       }
                                       Helper.Arrdailyoffer = offers;
                                   }


                                    if(jobdata.has("homepromo")) {
                                        JSONArray homepromo = jobdata.getJSONArray("homepromo");

                                        // Every promo writes the same four keys, so only the last
                                        // promo in the array stays stored.
                                        for (int j = 0; j < homepromo.length(); j++) {
                                            JSONObject jobhomepromo = homepromo.getJSONObject(j);

                                            profsession.SetSharedPreferences("homepromocode", jobhomepromo.getString("promo_code"));
                                            profsession.SetSharedPreferences("homemessage", jobhomepromo.getString("prmo_message"));
                                            profsession.SetSharedPreferences("homepromoimage",jobhomepromo.getString("promo_image"));
                                            profsession.SetSharedPreferences("homepromostatus", jobhomepromo.getString("homedisplaystatus"));

                                        }
                                    }
                                }


                                // Show the close-app alert when the server asks for it
                                profsession.GetSharedPreferences("closeappstatus");
                                // The value is read back from preferences, so a "1" stored on an
                                // earlier run still shows the alert when this reply's addlist has
                                // no closeapp key. The check runs only when the status is "1" and
                                // parsing reached the end.
                                if(profsession.GetSharedPreferences("closeappstatus").equals("1")) {
                                    Helper.customalertclose(profsession.GetSharedPreferences("closeappmessage"), (Activity) context);
                                }
                            }
                        } catch (Exception e) {



                        }
                        }

                       // Records whether the grocery block below has already restarted the
                       // activity. The food block then clears its tables without starting
                       // MainActivityRestaurants a second time.
                       boolean restarted = false;
                       // Grocery data changed on the server: clear its cached tables and restart
                       if(!profsession.GetSharedPreferences("lastupdatedatetime").equals(profsession.GetSharedPreferences("newdatetime"))){
                           // The new stamp is saved before the tables are cleared. A run that sees
                           // the same server stamp again finds the two equal and does not clear
                           // the tables a second time.
                           profsession.SetSharedPreferences("lastupdatedatetime",profsession.GetSharedPreferences("newdatetime"));
                           // tabletimeslot belongs to dbshiv rather than the grocery handler, but
                           // it is still cleared when the grocery stamp changes.
                           dbshiv.DeleteAllServiceTabelWise("tabletimeslot");
                           dbshivgroc.DeleteAllServiceTabelWisegrocery("mainsectiongrocery");
                           dbshivgroc.DeleteAllServiceTabelWisegrocery("submenulistgrocery");
                           dbshivgroc.DeleteAllServiceTabelWisegrocery("itemlistgrocery");
                           // If the grocery and food dates both changed, only this block starts
                           // MainActivityRestaurants; the one below sees it restarted.
                           Intent i = new Intent(act, MainActivityRestaurants.class);
                           // Starting the new activity and then finishing this one replaces the
                           // screen, so the user does not come back to the old one with stale
                           // data.
                           act.startActivity(i);
                           act.finish();
                           restarted = true;
                       }
                        // Food data changed on the server: clear its cached tables and restart
                        if(!profsession.GetSharedPreferences("lastupdatedatetimefood").equals(profsession.GetSharedPreferences("newdatetimefood"))){
                            // The food stamp is handled independently of the grocery one. When
                            // both change in one reply, both sets of tables are cleared.
                            profsession.SetSharedPreferences("lastupdatedatetimefood",profsession.GetSharedPreferences("newdatetimefood"));
                            dbshiv.DeleteAllServiceTabelWise("mainsection");
                            dbshiv.DeleteAllServiceTabelWise("submenulist");
                            dbshiv.DeleteAllServiceTabelWise("itemlist");
                            dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");

                            // Example: both stamps changed, so the grocery block set restarted to
                            // true. This block only clears the food tables and leaves the restart
                            // already started in place.
                            if (!restarted) {
                                Intent i = new Intent(act, MainActivityRestaurants.class);
                                act.startActivity(i);
                                act.finish();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error nothing is parsed and no stamp is compared, so the
                // cached tables and preferences stay unchanged.
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
            }
        }){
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
        // Removes any cached response stored under this URL before queueing, so the settings come
        // from the server rather than from the cache.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);



    }


}
