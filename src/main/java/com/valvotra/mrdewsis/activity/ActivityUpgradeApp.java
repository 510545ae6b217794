/*
 * Shows an app-upgrade prompt and, in the same step, pulls remote settings that decide whether the
 * prompt stays on screen. onCreate binds the views and starts one GET request. Its callback stores
 * ad, powered-by, Paytm, version, message and daily-offer values into shared preferences or
 * Helper. It then compares the built-in version with the stored server version and may go on to
 * MainActivityRestaurants. When the server's last-update time has changed, it also empties the
 * cached local tables. The two buttons let the user open the store listing or skip to the main
 * screen.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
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

public class ActivityUpgradeApp extends Activity {
    /**
     * status and message keep the last parsed response values; versionName is the built-in
     * version, compared as a plain string with the server's value.
     */
    String status = "", message = "", versionName = "";
    TextView txtmessage;
    /**
     * Same instance as this, used inside the response callback to check isFinishing and to start
     * the main screen.
     */
    Activity act;
    View view;
    CustomToast ct;
    Button btnsubmit, btnskip;
    ProfileSessionManager profsession;
    DatabaseHandlershiv dbshiv;
    DatabaseHandlershivgrocery dbshivgroc;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        // Views and helpers are set up before Updatelastdatafn runs, because its callback uses
        // profsession, dbshiv and dbshivgroc.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmentupdate);
        act = this;

        profsession = new ProfileSessionManager(this);
        ct = new CustomToast(this);
        dbshiv = new DatabaseHandlershiv(this);
        dbshivgroc = new DatabaseHandlershivgrocery(this);
        profsession = new ProfileSessionManager(this);


        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        btnskip = (Button) findViewById(R.id.btnskip);
        txtmessage = (TextView) findViewById(R.id.txtmessage);

        // The message comes from preferences written by an earlier response, since the callback
        // below never updates txtmessage. A newly received versionmessage therefore appears only
        // on a later launch, and until one is stored the fixed text is shown.
        if (!profsession.GetSharedPreferences("upgrademessage").equals(""))
            txtmessage.setText(profsession.GetSharedPreferences("upgrademessage"));
        else
            txtmessage.setText("Upgrade and experience all new FreshBite with added content like Faster Speed, Daily offers and promotions only for you.");


        // current app version, compared against the server's latest version
        versionName = "28";

        // Started after the listeners' views are bound. Whether this screen stays open is decided
        // in the response callback, not here.
        Updatelastdatafn();

        //--------------btnupdate--------------
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the store page when a network is reported; otherwise it shows an
                // error alert and stays on this screen.
                if (profsession.isNetworkAvailable()) {
                    Uri uri = Uri.parse(Url.GetUrl("https://play.google.com/store/apps/details?id=com.valvotra.mrdewsis&hl=en"));

                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else
                    Helper.customalerterror("Please check your interenet connection", ActivityUpgradeApp.this);
            }
        });
        //-------------btnupdate end-------------


        //--------------btnskip--------------
        btnskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping passes Helper.isupdate as the "frag" extra, and finish() removes the
                // prompt from the back stack.
                Intent in = new Intent(ActivityUpgradeApp.this, MainActivityRestaurants.class);
                in.putExtra("frag", Helper.isupdate);
                startActivity(in);
                finish();
            }
        });
        //-------------btnskip end-------------

    }

    /**
     * Formats the current time in the device's default zone, without milliseconds or an offset, so
     * the request address changes once per second.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        return sdf.format(new Date());
    }

    /**
     * Shows a progress dialog and queues one GET for remote settings. It dismisses the dialog on
     * both success and error. Only the success path stores data, navigates or clears tables; on
     * error the user stays on the prompt with both buttons.
     */
    private void Updatelastdatafn() {
        final CustomProgressDialog pd;

        pd = new CustomProgressDialog(ActivityUpgradeApp.this);

        pd.show();
        // Back can cancel the dialog, but a touch outside it cannot.
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);


        // The timestamp is added as a query parameter, together with the cache removal before
        // queueing, so a stored earlier response is not reused.
        final String urlweb = ServiceList.getRootIp + "&timestampcurrent=" + getTimestamp();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);

                        pd.dismiss();
                        if (response != null) {
                            try {
                                JSONObject jobresult = response;
                                JSONObject jobresponse = jobresult.getJSONObject("response");
                                status = jobresponse.getString("status");
                                message = jobresponse.getString("message");
                                // Any status other than "1" stores nothing, but the version and
                                // date checks below still run on values kept from earlier
                                // responses.
                                if (status.equals("1")) {
                                    JSONArray jarrdata = jobresponse.getJSONArray("data");
                                    for (int i = 0; i < jarrdata.length(); i++) {
                                        JSONObject jobdata = jarrdata.getJSONObject(i);

                                        // getJSONArray and getString throw if a key is missing.
                                        // That jumps to the catch block, which skips the rest of
                                        // this element and any later ones, while preferences
                                        // already written stay written.
                                        JSONArray addlist = jobdata.getJSONArray("addlist");
                                        profsession.SetSharedPreferences("addstatus", jobdata.getString("addstatus"));

                                        profsession.SetSharedPreferences("poweredbynamehome", jobdata.getString("poweredbyhome"));
                                        profsession.SetSharedPreferences("poweredbyurlhome", jobdata.getString("poweredbyurlhome"));
                                        profsession.SetSharedPreferences("poweredbynameinner", jobdata.getString("poweredbyinner"));
                                        profsession.SetSharedPreferences("poweredbyurlinner", jobdata.getString("poweredbyurlinner"));

                                        //--------------paytm details--------------
                                        profsession.SetSharedPreferences("paytmmid", jobdata.getString("MID"));
                                        profsession.SetSharedPreferences("paytmchanelid", jobdata.getString("CHANNEL_ID"));
                                        profsession.SetSharedPreferences("paytmindustrytype", jobdata.getString("INDUSTRY_TYPE_ID"));
                                        profsession.SetSharedPreferences("paytmwebsite", jobdata.getString("WEBSITE"));
                                        profsession.SetSharedPreferences("paytmgenerateChecksum", jobdata.getString("generateChecksum"));
                                        profsession.SetSharedPreferences("paytmverifyChecksum", jobdata.getString("verifyChecksum"));
                                        //--------------end paytm details--------------

                                        for (int i1 = 0; i1 < addlist.length(); i1++) {
                                            JSONObject jobadlist = addlist.getJSONObject(i1);
                                            if (jobadlist.has("versionName"))
                                                profsession.SetSharedPreferences("newversionname", jobadlist.getString("versionName"));

                                            if (jobadlist.has("versionmessage"))
                                                profsession.SetSharedPreferences("upgrademessage", jobadlist.getString("versionmessage"));


                                            if (jobadlist.has("dailyofferstatus"))
                                                profsession.SetSharedPreferences("dailyofferstatus", jobadlist.getString("dailyofferstatus"));

                                            if (jobadlist.has("lastupdate"))
                                                profsession.SetSharedPreferences("newdatetime", jobadlist.getString("lastupdate"));
                                        }
                                        // Each element that has dailyoffer replaces
                                        // Helper.Arrdailyoffer with a fresh list, so with several
                                        // elements the last one wins. Without the key, the
                                        // previous list stays in place.
                                        if (jobdata.has("dailyoffer")) {
                                            JSONArray dailyoffer = jobdata.getJSONArray("dailyoffer");

                                            Helper.Arrdailyoffer = new ArrayList<>();
                                            for (int j = 0; j < dailyoffer.length(); j++) {
                                                JSONObject jobdoffer = dailyoffer.getJSONObject(j);
                                                HashMap<String, String> mapj = new HashMap<>();
                                                mapj.put(Helper.Key_offer_image, jobdoffer.getString("offer_image"));
                                                mapj.put(Helper.Key_offer_id, jobdoffer.getString("offer_id"));
                                                mapj.put(Helper.Key_for_page, jobdoffer.getString("for_page"));
                                                mapj.put(Helper.Key_dateoffer, jobdoffer.getString("dateoffer"));
                                                Helper.Arrdailyoffer.add(mapj);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {

                                // The catch does not return, so a parse failure still falls
                                // through to the version and date checks using whatever was
                                // stored.
                                pd.dismiss();
                            }
                        }


                        // With both versions known, only a match leaves the prompt. For example,
                        // built-in "28" against server "28" opens the main screen as Guest, while
                        // "29" keeps the prompt visible. An empty or literal "null" server version
                        // also opens the main screen.
                        if (versionName != null && !profsession.GetSharedPreferences("newversionname").equals("")
                                && !profsession.GetSharedPreferences("newversionname").equals("null") &&
                                !versionName.equals("") && !versionName.equals("null")) {
                            if (versionName.equals(profsession.GetSharedPreferences("newversionname"))) {
                                Intent intent = new Intent(ActivityUpgradeApp.this, MainActivityRestaurants.class);
                                intent.putExtra("loginby", "Guest");

                                startActivity(intent);
                                finish();
                            }
                        } else {

                            Intent intent = new Intent(ActivityUpgradeApp.this, MainActivityRestaurants.class);
                            intent.putExtra("loginby", "Guest");

                            startActivity(intent);
                            finish();
                        }

                        //########################sharedValue(lastupdatedatetime)#################
                        if (!profsession.GetSharedPreferences("lastupdatedatetime")
                                .equals(profsession.GetSharedPreferences("newdatetime"))) {
                            //store lastupdatedatetime with newdatetime
                            profsession.SetSharedPreferences("lastupdatedatetime", profsession.GetSharedPreferences("newdatetime"));

                            // Empties seven tables in the main database and three in the grocery
                            // database.
                            dbshiv.DeleteAllServiceTabelWise("mainsection");
                            dbshiv.DeleteAllServiceTabelWise("submenulist");
                            dbshiv.DeleteAllServiceTabelWise("itemlist");
                            dbshiv.DeleteAllServiceTabelWise("citytable");
                            dbshiv.DeleteAllServiceTabelWise("areatable");
                            dbshiv.DeleteAllServiceTabelWise("tabletimeslot");
                            dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");

                            dbshivgroc.DeleteAllServiceTabelWisegrocery("mainsectiongrocery");
                            dbshivgroc.DeleteAllServiceTabelWisegrocery("submenulistgrocery");
                            dbshivgroc.DeleteAllServiceTabelWisegrocery("itemlistgrocery");

                            // Skipped when the version branch above has already started the main
                            // screen; otherwise it runs even when the upgrade prompt was kept.
                            if (act.isFinishing()) return;
                            Intent i = new Intent(act, MainActivityRestaurants.class);
                            act.startActivity(i);
                            act.finish();
                        }

                        //#########################sharedValue(lastupdatedatetime) end#########################
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logs and dismisses the dialog; no navigation happens, so the prompt remains
                // until a button is used.
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());

                pd.dismiss();
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The request has no body, and only this Content-Type header is sent.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // Volley delivers the listener callbacks on the main thread, so the UI and navigation
        // calls inside them run there. The tag "jobj_req" identifies the request in the queue.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);
    }
}
