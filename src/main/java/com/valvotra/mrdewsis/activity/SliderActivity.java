/*
 * Shows a splash-style screen that starts with a placeholder pager and then fetches remote
 * settings with one GET JSON request through the app-wide request queue. The response is parsed
 * into shared preferences, can clear several local database tables when the server's last-update
 * value changes, and can replace the shared daily-offer list in Helper. After parsing, a storage
 * write-permission check gates the outcome: an upgrade screen when the server version differs from
 * versionName, the real offer pager when dailyofferstatus is "true", or a toast and finish
 * otherwise. Dialogs handle missing network (retry) and missing permission (request, then
 * re-decide). The close buttons and Back leave for MainActivityRestaurants with the extra
 * frag=userchoice.
 */
package com.valvotra.mrdewsis.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Cache;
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

/**
 * One activity instance owns all state below; onCreate wires the views, and the Volley callback
 * and both dialogs later read and write the same fields, so views must be bound before getMenudata
 * runs.
 */
public class SliderActivity extends FragmentActivity {


    FragmentManager fm;
    public ViewPager pager;

    public ViewPager pager2;

    /**
     * PAGES equals the four dot indicators that each pager listener handles; within this file only
     * FIRST_PAGE is read, as the start position of both pagers.
     */
    public final static int PAGES = 4;
    public final static int LOOPS = 1000;
    public final static int FIRST_PAGE = 0;
    public MyPagerAdapter adapter;


    /**
     * dot1 to dot4 track pager, the offer pager shown after the response, while dot12 to dot42
     * track pager2, the placeholder pager shown from the start.
     */
    ImageView dot1, dot2, dot3, dot4, dot12, dot22, dot32, dot42;
Button btnclose,btnclose2;
    /**
     * Starts as "" so that when parsing fails before "status" is read, status.equals("1") is false
     * and the callback goes no further than parsing.
     */
    String status = "";
    String message = "";
    ProfileSessionManager profsession;
    DatabaseHandlershiv dbshiv;
    DatabaseHandlershivgrocery dbshivgroc;
    /**
     * Set in onCreate and compared as a plain string with the server's "newversionname" preference
     * to choose the upgrade screen.
     */
    String versionName = "";
    /**
     * rldummy holds the placeholder pager and rlorg the offer pager; only one is visible at a
     * time, switched in the response callback.
     */
    RelativeLayout rldummy,rlorg;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the findViewById calls below, or they would return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);

        // The session helper is created first because the network check at the end of onCreate and
        // every preference read in the callback depend on it.
        profsession = new ProfileSessionManager(SliderActivity.this);

        // One fragment manager is shared by the placeholder adapter here and the offer adapter
        // built later in the callback.
        fm = getSupportFragmentManager();
        dbshiv = new DatabaseHandlershiv(SliderActivity.this);
        dbshivgroc = new DatabaseHandlershivgrocery(SliderActivity.this);

        // -----------------SET VERSION CODE & NAME
        versionName = "28";

        // pager is looked up again in the callback before its adapter is set, so this lookup only
        // binds the field early.
        pager = (ViewPager) findViewById(R.id.myviewpager);

        pager2 = (ViewPager) findViewById(R.id.myviewpager2);
        dot1 = (ImageView) findViewById(R.id.dot1);
        dot2 = (ImageView) findViewById(R.id.dot2);
        dot3 = (ImageView) findViewById(R.id.dot3);
        dot4 = (ImageView) findViewById(R.id.dot4);

        dot12 = (ImageView) findViewById(R.id.dot12);
        dot22 = (ImageView) findViewById(R.id.dot22);
        dot32 = (ImageView) findViewById(R.id.dot32);
        dot42 = (ImageView) findViewById(R.id.dot42);

        btnclose = (Button)findViewById(R.id.btnclose);
        btnclose2 = (Button)findViewById(R.id.btnclose2);

        // Leaves for the restaurants screen with frag=userchoice and finishes, so this screen is
        // not kept on the back stack; btnclose2 and Back do the same.
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(SliderActivity.this,MainActivityRestaurants.class);
                in.putExtra("frag","userchoice");
                startActivity(in);
                finish();
            }
        });

        btnclose2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(SliderActivity.this,MainActivityRestaurants.class);
                in.putExtra("frag","userchoice");
                startActivity(in);
                finish();
            }
        });

        rldummy = (RelativeLayout)findViewById(R.id.rldummy);
        rlorg = (RelativeLayout)findViewById(R.id.rlorg);

        // Until the response arrives only the placeholder layout shows; the offer layout stays
        // GONE unless the callback reaches the daily-offer branch.
        rldummy.setVisibility(View.VISIBLE);
        rlorg.setVisibility(View.GONE);

        //-----------------Viewpager 2
       MyPagerAdapter2 adapter = new MyPagerAdapter2(this, fm);
        // The same adapter object is also passed as the page transformer, so MyPagerAdapter2 must
        // implement ViewPager.PageTransformer as well.
        pager2.setAdapter(adapter);
        pager2.setPageTransformer(false, adapter);
        pager2.setCurrentItem(FIRST_PAGE);
        // With four pages and start position 0, a limit of 3 keeps every page attached; the
        // negative margin of 130 pixels makes neighbouring pages overlap into view.
        pager2.setOffscreenPageLimit(3);
        pager2.setPageMargin(-130);

        // Only onPageSelected acts; the other two callbacks are empty overrides required by the
        // interface.
        pager2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Exactly one dot is green per position, e.g. swiping to position 2 greens dot32
                // and greys the other three; positions above 3 leave the dots unchanged.
                if (position == 0) {
                    dot12.setImageResource(R.drawable.circleselectgreen);
                    dot22.setImageResource(R.drawable.circleunselectgray);
                    dot32.setImageResource(R.drawable.circleunselectgray);
                    dot42.setImageResource(R.drawable.circleunselectgray);
                } else if (position == 1) {
                    dot12.setImageResource(R.drawable.circleunselectgray);
                    dot22.setImageResource(R.drawable.circleselectgreen);
                    dot32.setImageResource(R.drawable.circleunselectgray);
                    dot42.setImageResource(R.drawable.circleunselectgray);
                } else if (position == 2) {
                    dot12.setImageResource(R.drawable.circleunselectgray);
                    dot22.setImageResource(R.drawable.circleunselectgray);
                    dot32.setImageResource(R.drawable.circleselectgreen);
                    dot42.setImageResource(R.drawable.circleunselectgray);
                } else if (position == 3) {
                    dot12.setImageResource(R.drawable.circleunselectgray);
                    dot22.setImageResource(R.drawable.circleunselectgray);
                    dot32.setImageResource(R.drawable.circleunselectgray);
                    dot42.setImageResource(R.drawable.circleselectgreen);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


       // The request is sent only when the session helper reports a network; otherwise the retry
       // dialog calls getMenudata later, once a network is found.
       if(profsession.isNetworkAvailable()) {
         getMenudata();
        }
        else
        {
            custominterneterror("Please check your internet connection and try again",SliderActivity.this);
        }

    }

    /**
     * Formats the device's current local time as year-month-day, a literal T, then 24-hour
     * hours:minutes:seconds; a new formatter is built per call.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * Fires one GET request and does all follow-up work in its callbacks: parsing into
     * preferences, optional table clearing, then choosing the next screen.
     */
    private void getMenudata() {

        // The current timestamp is appended as a query parameter, so calls made in different
        // seconds produce different URLs; urlweb is also the key removed from the cache below.
        final String urlweb = ServiceList.getRootIp + "&timestampcurrent=" + getTimestamp();

        // Url.GetUrl turns urlweb into the address actually requested; the null argument means the
        // GET carries no JSON body.
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);
                        if (response != null) {

                            try {
                                JSONObject jobresult = response;

                                // The reply must hold a "response" object with "status" and
                                // "message"; a missing key throws, is caught below, and leaves
                                // status at its earlier value.
                                JSONObject jobresponse = jobresult.getJSONObject("response");
                                status = jobresponse.getString("status");
                                message = jobresponse.getString("message");


                                // Only status "1" reads "data"; any other value skips parsing and,
                                // through the check after the try block, all navigation too.
                                if (status.equals("1")) {
                                    JSONArray jarrdata = jobresponse.getJSONArray("data");

                                    // Every element of "data" writes the same preference keys, so
                                    // with several elements the values from the last one remain.
                                    for (int i = 0; i < jarrdata.length(); i++) {

                                        JSONObject jobdata = jarrdata.getJSONObject(i);
                                        JSONArray addlist = jobdata.getJSONArray("addlist");


                                        // Each getString here throws if its key is absent, which
                                        // aborts the rest of parsing, including the addlist scan
                                        // and the daily-offer list, while keys already written
                                        // stay stored.
                                        profsession.SetSharedPreferences("addstatus", jobdata.getString("addstatus"));
                                        profsession.SetSharedPreferences("poweredbynamehome", jobdata.getString("poweredbyhome"));
                                        profsession.SetSharedPreferences("poweredbyurlhome", jobdata.getString("poweredbyurlhome"));
                                        profsession.SetSharedPreferences("poweredbynameinner", jobdata.getString("poweredbyinner"));
                                        profsession.SetSharedPreferences("poweredbyurlinner", jobdata.getString("poweredbyurlinner"));

                                        profsession.SetSharedPreferences("paytmmid", jobdata.getString("MID"));
                                        profsession.SetSharedPreferences("paytmchanelid", jobdata.getString("CHANNEL_ID"));
                                        profsession.SetSharedPreferences("paytmindustrytype", jobdata.getString("INDUSTRY_TYPE_ID"));
                                        profsession.SetSharedPreferences("paytmwebsite", jobdata.getString("WEBSITE"));
                                        profsession.SetSharedPreferences("paytmgenerateChecksum", jobdata.getString("generateChecksum"));
                                        profsession.SetSharedPreferences("paytmverifyChecksum", jobdata.getString("verifyChecksum"));

                                        // addlist entries carry optional keys checked with has();
                                        // when several entries hold the same key, the later
                                        // entry's value overwrites the earlier one.
                                        for (int i1 = 0; i1 < addlist.length(); i1++) {
                                            JSONObject jobadlist = addlist.getJSONObject(i1);

                                            if (jobadlist.has("versionName")) {
                                                profsession.SetSharedPreferences("newversionname", jobadlist.getString("versionName"));
                                            }

                                            if (jobadlist.has("versionmessage")) {
                                                profsession.SetSharedPreferences("upgrademessage", jobadlist.getString("versionmessage"));
                                            }

                                            if (jobadlist.has("dailyofferstatus")) {
                                                profsession.SetSharedPreferences("dailyofferstatus", jobadlist.getString("dailyofferstatus"));
                                            }


                                            // The server value is stored first as newdatetime and
                                            // then compared with lastupdatedatetime.
                                            if (jobadlist.has("lastupdate")) {
                                                profsession.SetSharedPreferences("newdatetime", jobadlist.getString("lastupdate"));

                                                // On a change, for example stored "A" and server
                                                // "B", the new value is recorded and the listed
                                                // tables in both database helpers are emptied; a
                                                // later launch that gets "B" again finds them equal
                                                // and keeps the tables.
                                                if (!profsession.GetSharedPreferences("lastupdatedatetime").equals(profsession.GetSharedPreferences("newdatetime"))) {

                                                    profsession.SetSharedPreferences("lastupdatedatetime", profsession.GetSharedPreferences("newdatetime"));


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


                                                }
                                            }
                                        }


                                        // Helper.Arrdailyoffer is a static list shared outside
                                        // this activity; it is replaced by a new list only when
                                        // "dailyoffer" is present, otherwise the previous list
                                        // stays.
                                        if (jobdata.has("dailyoffer")) {
                                            JSONArray dailyoffer = jobdata.getJSONArray("dailyoffer");
                                            Helper.Arrdailyoffer = new ArrayList<HashMap<String, String>>();
                                            for (int j = 0; j < dailyoffer.length(); j++) {

                                                JSONObject jobdoffer = dailyoffer.getJSONObject(j);

                                                // Each offer becomes one map keyed by Helper's key
                                                // constants, and a missing field throws and ends
                                                // parsing with the list holding only the offers
                                                // added so far.
                                                HashMap<String, String> mapj = new HashMap<String, String>();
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

                            }
                        }

                        // A screen closed before the reply keeps the stored settings and shows,
                        // starts and asks nothing more.
                        if (isFinishing()) return;
                        // status reflects the last value parsed, so navigation runs only when this
                        // or an earlier reply set it to "1".
                        if (status.equals("1")) {

                            // Only the write-storage grant is checked; without it the permission
                            // dialog takes over and repeats this same decision itself.
                            if(verifyStoragePermissions(SliderActivity.this))
                            {
                                // The version check runs only when both versions are present and
                                // neither is the literal text "null"; otherwise the code falls
                                // through to the offer check without an upgrade prompt.
                                if (versionName != null && !profsession.GetSharedPreferences("newversionname").equals("") && !profsession.GetSharedPreferences("newversionname").equals("null") && !versionName.equals("") && !versionName.equals("null")) {

                                    // Any difference counts, not only a higher number: a server
                                    // value of "27" against the local "28" also opens the upgrade
                                    // screen.
                                    if (!versionName.equals(profsession.GetSharedPreferences("newversionname"))) {
                                        Intent i = new Intent(SliderActivity.this, ActivityUpgradeApp.class);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        // dailyofferstatus must equal "true" exactly; any other
                                        // stored text, such as "TRUE", leads to the
                                        // toast-and-finish branch.
                                        if (profsession.GetSharedPreferences("dailyofferstatus").equals("true")) {

                                            rldummy.setVisibility(View.GONE);
                                            rlorg.setVisibility(View.VISIBLE);

                                            //-----------------Viewpager 1
                                            pager = (ViewPager) findViewById(R.id.myviewpager);
                                            // A local adapter is built here, and like the
                                            // placeholder adapter it doubles as the page
                                            // transformer.
                                            MyPagerAdapter adapter = new MyPagerAdapter(SliderActivity.this, fm);
                                            pager.setAdapter(adapter);
                                            pager.setPageTransformer(false, adapter);
                                            pager.setCurrentItem(FIRST_PAGE);
                                            pager.setOffscreenPageLimit(3);
                                            pager.setPageMargin(-130);
                                            // This listener drives dot1 to dot4 for the offer
                                            // pager, using the same one-green-dot rule as the
                                            // placeholder pager.
                                            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                @Override
                                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                                }

                                                @Override
                                                public void onPageSelected(int position) {

                                                    if (position == 0) {
                                                        dot1.setImageResource(R.drawable.circleselectgreen);
                                                        dot2.setImageResource(R.drawable.circleunselectgray);
                                                        dot3.setImageResource(R.drawable.circleunselectgray);
                                                        dot4.setImageResource(R.drawable.circleunselectgray);
                                                    } else if (position == 1) {
                                                        dot1.setImageResource(R.drawable.circleunselectgray);
                                                        dot2.setImageResource(R.drawable.circleselectgreen);
                                                        dot3.setImageResource(R.drawable.circleunselectgray);
                                                        dot4.setImageResource(R.drawable.circleunselectgray);
                                                    } else if (position == 2) {
                                                        dot1.setImageResource(R.drawable.circleunselectgray);
                                                        dot2.setImageResource(R.drawable.circleunselectgray);
                                                        dot3.setImageResource(R.drawable.circleselectgreen);
                                                        dot4.setImageResource(R.drawable.circleunselectgray);
                                                    } else if (position == 3) {
                                                        dot1.setImageResource(R.drawable.circleunselectgray);
                                                        dot2.setImageResource(R.drawable.circleunselectgray);
                                                        dot3.setImageResource(R.drawable.circleunselectgray);
                                                        dot4.setImageResource(R.drawable.circleselectgreen);
                                                    }

                                                }

                                                @Override
                                                public void onPageScrollStateChanged(int state) {

                                                }
                                            });
                                        } else {
                                            // With offers switched off the screen shows an error
                                            // toast and closes without starting another activity.
                                            CustomToast ct = new CustomToast(SliderActivity.this);
                                            ct.showToastError("Daily Offers not available");
                                            finish();
                                        }
                                    }
                                }
                                else
                                {
                                    // Reached when version information is missing or "null": the
                                    // offer decision is the same as for matching versions, with no
                                    // upgrade check.
                                    if (profsession.GetSharedPreferences("dailyofferstatus").equals("true")) {

                                        pager = (ViewPager) findViewById(R.id.myviewpager);
                                        rldummy.setVisibility(View.GONE);
                                        rlorg.setVisibility(View.VISIBLE);


                                        //-----------------Viewpager 1
                                        MyPagerAdapter adapter = new MyPagerAdapter(SliderActivity.this, fm);
                                        pager.setAdapter(adapter);
                                        pager.setPageTransformer(false, adapter);
                                        pager.setCurrentItem(FIRST_PAGE);
                                        pager.setOffscreenPageLimit(3);
                                        pager.setPageMargin(-130);

                                        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                            @Override
                                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                            }

                                            @Override
                                            public void onPageSelected(int position) {

                                                if (position == 0) {
                                                    dot1.setImageResource(R.drawable.circleselectgreen);
                                                    dot2.setImageResource(R.drawable.circleunselectgray);
                                                    dot3.setImageResource(R.drawable.circleunselectgray);
                                                    dot4.setImageResource(R.drawable.circleunselectgray);
                                                } else if (position == 1) {
                                                    dot1.setImageResource(R.drawable.circleunselectgray);
                                                    dot2.setImageResource(R.drawable.circleselectgreen);
                                                    dot3.setImageResource(R.drawable.circleunselectgray);
                                                    dot4.setImageResource(R.drawable.circleunselectgray);
                                                } else if (position == 2) {
                                                    dot1.setImageResource(R.drawable.circleunselectgray);
                                                    dot2.setImageResource(R.drawable.circleunselectgray);
                                                    dot3.setImageResource(R.drawable.circleselectgreen);
                                                    dot4.setImageResource(R.drawable.circleunselectgray);
                                                } else if (position == 3) {
                                                    dot1.setImageResource(R.drawable.circleunselectgray);
                                                    dot2.setImageResource(R.drawable.circleunselectgray);
                                                    dot3.setImageResource(R.drawable.circleunselectgray);
                                                    dot4.setImageResource(R.drawable.circleselectgreen);
                                                }

                                            }

                                            @Override
                                            public void onPageScrollStateChanged(int state) {

                                            }
                                        });
                                    } else {
                                        CustomToast ct = new CustomToast(SliderActivity.this);
                                        ct.showToastError("Daily Offers not available");
                                        finish();
                                    }
                                }
                            }
                            else
                            {
                                // Permission is missing, so the dialog requests it and repeats the
                                // version and offer decision once it is granted.
                                customalerterror("Please provide required permission to Mr. Dewsis for all Offers, Discounts & Communications", SliderActivity.this);
                            }
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged; the placeholder stays visible and no retry is
                // offered from here.
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built fresh for each request; only Content-Type is set.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");

                return headers;
            }

        };
        String tag_json_obj = "jobj_req";
        // Removes any cache entry stored under urlweb before queueing, so that key does not supply
        // an earlier reply to this request.
        Cache cache = MyApplication.getInstance().getRequestQueue().getCache();
        cache.remove(urlweb);
        // The tag groups this request in the application's queue.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }

    // Storage Permissions variables
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together, though verifyStoragePermissions tests only
     * the write permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Static and takes any Activity; returns true only when WRITE_EXTERNAL_STORAGE is granted, and
     * the read permission is not checked.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        boolean status=false;
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            status=false;
        }
        else {
            status=true;

        }

        return   status;
    }




    /**
     * Builds the permission dialog, asks for the storage permissions at once, then shows the
     * dialog so the Next button can re-check the grant after the system prompt.
     */
    public void customalerterror(String Msg, Activity act) {

        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertnewmsg);

        TextView text = (TextView) dialog.findViewById(R.id.txtmessage);
        TextView txtoops = (TextView) dialog.findViewById(R.id.txtoops);
        String oopsmsg = "Mr.Dewsis";
        txtoops.setText(oopsmsg);

        text.setText(Msg);

        Button dialogButton = (Button) dialog.findViewById(R.id.btnno);
        // btnno is the layout's single action button, here relabelled Next; custominterneterror
        // labels it Try Again.
        dialogButton.setText("Next");

        // The system request is made with this activity even when another Activity is passed as
        // act, which is only used to create the dialog.
        ActivityCompat.requestPermissions(SliderActivity.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When granted, the dialog closes and the version and offer checks run again from
                // the stored preferences, without a new network request.
                if(verifyStoragePermissions(SliderActivity.this))
                {
                    dialog.dismiss();
                    if (versionName != null && !profsession.GetSharedPreferences("newversionname").equals("") && !profsession.GetSharedPreferences("newversionname").equals("null") && !versionName.equals("") && !versionName.equals("null")) {

                        if (!versionName.equals(profsession.GetSharedPreferences("newversionname"))) {
                            Intent i = new Intent(SliderActivity.this, ActivityUpgradeApp.class);
                            startActivity(i);
                            finish();
                        } else {
                            if (profsession.GetSharedPreferences("dailyofferstatus").equals("true")) {
                                // Instead of building the pager here, a fresh instance of this
                                // activity is started with loginby=Guest and this one finishes;
                                // the new instance repeats the fetch from onCreate.
                                Intent intent = new Intent(SliderActivity.this, SliderActivity.class);
                                intent.putExtra("loginby", "Guest");
                                startActivity(intent);
                                finish();
                            } else {
                                CustomToast ct = new CustomToast(SliderActivity.this);
                                ct.showToastError("Daily Offers not available");
                                finish();
                            }
                        }
                    }
                    else
                    {
                        if (profsession.GetSharedPreferences("dailyofferstatus").equals("true")) {
                            Intent intent = new Intent(SliderActivity.this, SliderActivity.class);
                            intent.putExtra("loginby", "Guest");
                            startActivity(intent);
                            finish();
                        } else {
                            CustomToast ct = new CustomToast(SliderActivity.this);
                            ct.showToastError("Daily Offers not available");
                            finish();
                        }
                    }
                }
                else
                {
                    // Still not granted, so the request is repeated and the dialog stays open for
                    // another tap.
                    ActivityCompat.requestPermissions(SliderActivity.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }
            }
        });

        dialog.show();
    }


    /**
     * Shows a retry dialog; act is used only to build it.
     */
    public void custominterneterror(String Msg, final Activity act) {

        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertnewmsg);

        TextView text = (TextView) dialog.findViewById(R.id.txtmessage);
        text.setText(Msg);

        Button dialogButton = (Button) dialog.findViewById(R.id.btnno);
        dialogButton.setText("Try Again");

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While still offline a tap does nothing and the dialog stays open; once online it
                // closes and the request is sent.
                if (profsession.isNetworkAvailable()) {
                    dialog.dismiss();
                    getMenudata();
                }
            }
        });

        dialog.show();
    }



    /**
     * Back leaves the same way as the close buttons, with the same extra, and finishes this activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than Back get the default handling unchanged.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        Intent in = new Intent(SliderActivity.this,MainActivityRestaurants.class);
        in.putExtra("frag","userchoice");
        startActivity(in);
        finish();
        // For Back the screen has already been started and this activity finished before the
        // default handling runs.
        return super.onKeyDown(keyCode, event);
    }
}
