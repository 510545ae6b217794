/*
 * Runs the home screen of the food section: it wires the host activity's header (cart and unread
 * counts, search, profile and notification buttons), shows stored promo, wallet or referral
 * alerts, and then decides whether the menu cached in the local database can be shown or must be
 * fetched again. The decision compares versionName with the server's "newversionname" preference
 * and the database's main-section count with the stored "mainsectionlength". On a mismatch it
 * clears four tables and calls getHomeDatafood. That method fetches home data with Volley, keeps
 * the raw JSON in resultstr and starts getHomeDatanewfood, which inserts rows and preferences in
 * the background and then calls loadlist to fill the two-column grid. When the versions differ,
 * Updatelastdatafn runs first: it refreshes settings, then opens an upgrade screen or starts a
 * fresh fetch.
 */
package com.valvotra.mrdewsis.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.ViewPagerAdapterLogin;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.fragments.FragmentVeg;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.webserrvice.Updatesplashdata;
import com.valvotra.mrdewsis.webserrvice.Url;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A support Fragment that looks up many views in the host activity rather than in its own layout
 * (btncartcount, rlnotification, txttitle, imgprofile and others) and uses them directly, so it
 * must be attached to an activity whose layout contains all of those ids.
 */
public class ActivitygetStartedRestaurant extends Fragment {

    /**
     * Inflated root view, kept as a field so loadlist can find the recycler again after
     * onCreateView has returned.
     */
    View view;
    RecyclerView rView;
    /**
     * The touch listener loadlist added last time, kept so the next loadlist can remove it before
     * adding a new one; without that, each reload would stack another listener and one tap would
     * open FragmentVeg several times.
     */
    RecyclerItemClickListener itemclick;
    /**
     * Two-column grid manager created once per onCreateView and handed to the RecyclerView by each
     * loadlist call.
     */
    private GridLayoutManager lLayout;
    ProfileSessionManager profsession;
    DatabaseHandlershiv dbshiv;
    ViewPagerAdapterLogin adapter;
    /**
     * The unread-notification button is held in a static field, so it points at the button of
     * whichever host activity last created this fragment's view.
     */
    public static Button btnnotcount; Button btncartcount;
    /**
     * Raw JSON text of the latest home-data response. getHomeDatafood writes it on the main thread
     * and getHomeDatanewfood parses it in the background, so a task parses whatever the newest
     * response left here.
     */
    String resultstr;
    TextView txtmenu_signup;
    ViewFlipper flipper;
    Activity act;
    DatabaseHandlershivgrocery dbshivgc;
    /**
     * Progress overlay: shown when a request starts, hidden by the response, by the error listener
     * or by onPostExecute.
     */
    RelativeLayout rlprocess;
    CustomToast ct;
    // Storage Permissions variables
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Read and write are requested together in one call, but verifyStoragePermissions checks only
     * the write permission to decide whether to ask.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Passed as the second argument to every Insert call in getHomeDatanewfood; each fetch sets it
     * to "false".
     */
    String update = "false";
    /**
     * Written while Updatelastdatafn parses its response; doInBackground declares locals with the
     * same names, so the background task does not touch these fields.
     */
    String status,message;
    int isfirst = 0;
    /**
     * Allows the empty-result refetch in onPostExecute once per fragment instance; nothing resets
     * it, so a second empty result in the same instance ends the loading.
     */
    int isrefetch = 0;
    /**
     * App version compared with the server's "newversionname". The comparison is on text, so "28"
     * against "28.0" counts as different and sends the flow to Updatelastdatafn.
     */
    String versionName = "";

    /**
     * Builds the view and runs the startup flow in this order: header wiring, the home promo
     * alert, the splash data refresh or offline dialog, the storage permission request, the wallet
     * and referral alerts, and last the cache decision that loads the grid or starts a fetch. Each
     * step reads preferences that earlier network calls wrote, so what appears here depends on
     * data from previous runs.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root; the FragmentManager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.activitygetstarted2restaurant, null);

        act = getActivity();
        // Toast helper, both database handlers and the preference session are created again each
        // time the view is built, each bound to the current host activity.
        ct = new CustomToast(getActivity());
        dbshiv = new DatabaseHandlershiv(getActivity());
        dbshivgc = new DatabaseHandlershivgrocery(getActivity());
        profsession = new ProfileSessionManager(getActivity());

        // fromhomepromo is set to "1" here and reset to "0" just below once the check passes, so
        // the promo check succeeds exactly once per onCreateView.
        Helper.currentpage = "0";
        Helper.fromhomepromo = "1";

        rlprocess = (RelativeLayout) view.findViewById(R.id.rlprocess);
        // Hidden until a request starts; Updatelastdatafn and getHomeDatafood make it visible.
        rlprocess.setVisibility(View.GONE);


        lLayout = new GridLayoutManager(getActivity(), 2);
        ((RelativeLayout) getActivity().findViewById(R.id.rlheadercolor)).setBackgroundColor(0x00000000);
        // versionName is assigned here and again further down before it is compared with the
        // server value.
        versionName = "28";
        // Cart button and sign-up label come from the host activity, so onResume can refresh them
        // later through these fields.
        btncartcount = (Button) getActivity().findViewById(R.id.btncartcount);
        txtmenu_signup = (TextView) getActivity().findViewById(R.id.txtmenu_signups);

        RelativeLayout rlnotification = (RelativeLayout) getActivity().findViewById(R.id.rlnotification);
        ImageView imgnotification = (ImageView) getActivity().findViewById(R.id.imgnotification);
        // The notification area is reused as the search entry: it and its icon both open
        // ActivitySearch.
        rlnotification.setVisibility(View.VISIBLE);

        flipper = (ViewFlipper) view.findViewById(R.id.flipper1);
        // Flipping starts here and is started again in every onResume.
        flipper.startFlipping();


        // Helper.filtertype is set to "R" before startActivity so the static value is already in
        // place when the search activity starts.
        rlnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.filtertype = "R";
                Intent i = new Intent(getActivity(), ActivitySearch.class);
                startActivity(i);
            }
        });

        // Same action as the surrounding layout, so a tap on either the icon or its area opens the
        // search.
        imgnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.filtertype = "R";
                Intent i = new Intent(getActivity(), ActivitySearch.class);
                startActivity(i);
            }
        });

        TextView txttitle = (TextView) getActivity().findViewById(R.id.txttitle);
        txttitle.setText("Mr.Tasty");

        ImageView img_cart = (ImageView) getActivity().findViewById(R.id.img_cart);
        img_cart.setVisibility(View.VISIBLE);


        // The cart badge is filled from the local cart database here and refreshed again in
        // onResume.
        btncartcount.setText(dbshiv.getTotalItemCount());

        rView = (RecyclerView) view.findViewById(R.id.recycler_view);

        //Home Promo Offer

        if (Helper.fromhomepromo.equals("1")) {
            // Reset at once, so a second pass through this block in the same view creation cannot
            // show the promo twice.
            Helper.fromhomepromo = "0";

            // The promo shows only when the stored homepromostatus is "1". Those values come from
            // the homepromo array parsed in Updatelastdatafn, so the alert uses data saved by an
            // earlier request.
            if (profsession.GetSharedPreferences("homepromostatus").equals("1")) {
                customalerthomepromo(profsession.GetSharedPreferences("homemessage"), profsession.GetSharedPreferences("homepromocode"), getActivity());
            }
        }

        // Online: the splash data refresh starts with "false". Offline: a dialog opens whose Try
        // Again button repeats this call once the network is back.
        if (profsession.isNetworkAvailable()) {
            new Updatesplashdata(getActivity(), "false");

        } else {
            custominterneterror("Please check your internet connections and try again", getActivity());
        }

        // Permission is requested when write access is missing; no result callback is handled in
        // this class, and the notification buttons check again on each tap.
        if (!verifyStoragePermissions(getActivity())) {
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }

        versionName = "28";
        // When a wallet reward is pending, one of two messages appears depending on
        // refferedstatus, and isearned is set to "false" in both branches so the alert shows only
        // once.
        if (profsession.GetSharedPreferences("isearned").equals("true")) {
            if (profsession.GetSharedPreferences("refferedstatus").equals("true")) {
                Helper.customalertshare("Congratulations! You have earned Rs 100 in your Tasty wallet. Enjoy using it in Food Section. Refer more and Earn more.", getActivity());
                profsession.SetSharedPreferences("isearned", "false");
            } else {
                Helper.customalertshare("Same Mobile/I.P Address can be used only once for earning Tasty Wallet", getActivity());
                profsession.SetSharedPreferences("isearned", "false");
            }
        }

        btnnotcount = (Button) getActivity().findViewById(R.id.btnnotcount);
        // Unread count from the local database, shown on the static button.
        btnnotcount.setText(dbshiv.getTotalnotunread());

        RelativeLayout header_right_lay = (RelativeLayout) getActivity().findViewById(R.id.header_right_lay);
        RelativeLayout rlnot = (RelativeLayout) getActivity().findViewById(R.id.rlnot);
        // The right header block is hidden on this screen.
        header_right_lay.setVisibility(View.GONE);

        final ImageView imgnot = (ImageView) getActivity().findViewById(R.id.imgnot);

        // The notification layout, the count button and the icon share one rule: open
        // Notifications when write permission is granted, otherwise request it, and the user has
        // to tap again after granting.
        rlnot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (verifyStoragePermissions(getActivity())) {
                    changeFragment(new Notifications());

                } else {

                    ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }

            }
        });

        btnnotcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (verifyStoragePermissions(getActivity())) {
                    changeFragment(new Notifications());

                } else {

                    ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }

            }
        });

        imgnot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (verifyStoragePermissions(getActivity())) {
                    changeFragment(new Notifications());

                } else {

                    ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }

            }
        });

        //profile
        ImageView imgprofile = (ImageView) getActivity().findViewById(R.id.imgprofile);
        // The profile icon opens the profile activity when loginstatus is "true" and the login or
        // sign-up screen otherwise; exceptions from startActivity are caught, so a failed launch
        // leaves the tap with no effect.
        imgprofile.setImageResource(R.drawable.ic_profileicon);
        imgprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (profsession.GetSharedPreferences("loginstatus").equals("true")) {
                    try {
                        Intent i = new Intent(getActivity(), FragmentProfile.class);
                        startActivity(i);

                    } catch (Exception e) {

                    }

                } else {
                    try {
                        Intent i = new Intent(getActivity(), SwipeMainActivityLoginSignupNormal.class);
                        startActivity(i);


                    } catch (Exception e) {

                    }

                }

            }
        });

        //Referral Code
        if (dbshiv.FoodItemCount() > 0 && profsession.GetSharedPreferences("loginstatus").equals("true") && !profsession.GetSharedPreferences("sharesmssatus").equals("false")) {

            // The referral alert needs cached items, a logged-in user, sharesmssatus not "false",
            // a non-empty other referral code and other_refstatus not "Done". sharesmssatus is set
            // to "false" before the alert opens, so this check and the one in onPostExecute can
            // fire at most once between them.
            if (!profsession.GetSharedPreferences("otherreferalcode").equals("") && !profsession.GetSharedPreferences("other_refstatus").equals("Done")) {
                profsession.SetSharedPreferences("sharesmssatus", "false");
                Helper.customalertshare("Refer & Earn", getActivity());
            }
        }

        // The version pair is used only when both values are non-empty and not the text "null".
        // Example: versionName "28" and stored "29" leads to Updatelastdatafn; stored "28" leads
        // to the count check below; an empty stored value skips to the else branch, which runs the
        // same count check.
        if (versionName != null && !profsession.GetSharedPreferences("newversionname").equals("") && !profsession.GetSharedPreferences("newversionname").equals("null") && !versionName.equals("") && !versionName.equals("null")) {
            if (!versionName.equals(profsession.GetSharedPreferences("newversionname"))) {

                Updatelastdatafn();

            } else {

                // The database's main-section count is compared as text with the length
                // doInBackground stored via String.valueOf. Example: the server sent 6 sections,
                // "6" was stored and the table holds 6 rows, so the cache is used.
                if (dbshiv.FoodsectionCount().equals(profsession.GetSharedPreferences("mainsectionlength"))) {

                    // When the close-app flag is "1", only the close alert appears and neither the
                    // grid nor a fetch is started.
                    if (profsession.GetSharedPreferences("closeappstatus").equals("1")) {
                        Helper.customalertclose(profsession.GetSharedPreferences("closeappmessage"), getActivity());

                    } else {

                        // Cached items are shown straight from the database; with none,
                        // Helper.isload is set to 1 and a fetch starts.
                        if (dbshiv.FoodItemCount() > 0) {
                            loadlist();

                        } else {
                            Helper.isload = 1;
                            getHomeDatafood();

                        }
                    }

                } else {
                    // A count mismatch clears all four related tables before the fetch, so the
                    // insert starts from empty tables and the stored lengths match the row counts
                    // again.
                    dbshiv.DeleteAllServiceTabelWise("mainsection");
                    dbshiv.DeleteAllServiceTabelWise("submenulist");
                    dbshiv.DeleteAllServiceTabelWise("itemlist");
                    dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                    getHomeDatafood();
                }

            }

        } else {

            // Same cache decision as above, used when the version pair is empty or "null".
            if (dbshiv.FoodsectionCount().equals(profsession.GetSharedPreferences("mainsectionlength"))) {

                if (profsession.GetSharedPreferences("closeappstatus").equals("1")) {
                    Helper.customalertclose(profsession.GetSharedPreferences("closeappmessage"), getActivity());

                } else {

                    if (dbshiv.FoodItemCount() > 0 ) {

                        loadlist();

                    } else {
                        Helper.isload = 1;
                        getHomeDatafood();

                    }
                }
            } else {
                dbshiv.DeleteAllServiceTabelWise("mainsection");
                dbshiv.DeleteAllServiceTabelWise("submenulist");
                dbshiv.DeleteAllServiceTabelWise("itemlist");
                dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                getHomeDatafood();
            }
        }

        // Returned before any fetch has finished; the grid is filled later by loadlist on the main
        // thread.
        return view;

    }
    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is granted; the read permission is not
     * checked. Static, so it needs only an Activity and no fragment instance.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows a dialog with a single Try Again button. A tap while still offline does nothing and
     * the dialog stays open; once online, it closes and the splash data refresh runs again. The
     * menu cache decision in onCreateView has already run and is not repeated from here.
     */
    public void custominterneterror(String Msg, final Activity act) {
        final Dialog dialog = new Dialog(act);

        // The title feature has to be requested before setContentView; the framework refuses
        // window features once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertnewmsg);
        final TextView text = (TextView) dialog.findViewById(R.id.txtmessage);
        text.setText(Msg);


        Button dialogButton = (Button) dialog.findViewById(R.id.btnno);
        dialogButton.setText("Try Again");
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(profsession.isNetworkAvailable()) {

                    dialog.dismiss();
                    new Updatesplashdata(act, "false");

                }
            }
        });

        dialog.show();
    }

    //Changefragment for notification
    private void changeFragment(Fragment targetFragment) {

        // Replaces whatever container_body holds and adds the change to the back stack, so Back
        // returns to this screen, which then builds its view again through onCreateView.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_body, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();

    }

    /**
     * Reads the main sections from the database into the static Helper.ArrMenulist and binds them
     * to a two-column grid. Every tap first compares the database category count with the stored
     * "submenulistlength": on a match the position goes to Helper.Selectedpos and FragmentVeg
     * opens; on a mismatch the four tables are cleared and getHomeDatafood runs, so that tap does
     * not navigate.
     */
    public void loadlist() {

        rView = (RecyclerView) view.findViewById(R.id.recycler_view);
        Helper.ArrMenulist = dbshiv.getMainSection();

        RecyclerViewAdapter rcAdapter = new RecyclerViewAdapter(getActivity(), Helper.ArrMenulist);

        rView.setLayoutManager(lLayout);
        rView.setAdapter(rcAdapter);

        // Removing the old listener before adding the new one keeps a single click listener on the
        // recycler across repeated loadlist calls.
        rView.removeOnItemTouchListener(itemclick);
        rView.addOnItemTouchListener(itemclick = new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (versionName != null && !profsession.GetSharedPreferences("newversionname").equals("") && !profsession.GetSharedPreferences("newversionname").equals("null") && !versionName.equals("") && !versionName.equals("null")) {

                    // Categories are counted at tap time, not at load time, so tables changed
                    // since the grid was built trigger a refetch instead of opening stale data.
                    if (dbshiv.FoodcategoryCount().equals(profsession.GetSharedPreferences("submenulistlength"))) {

                        HashMap<String, String> map = Helper.ArrMenulist.get(position);
                        // The position is stored in a static field before the fragment is created,
                        // so it is set when FragmentVeg is shown.
                        Helper.Selectedpos = position;

                        changeFragment(new FragmentVeg());
                    } else {
                        // Tables are cleared first so the refetch in getHomeDatafood inserts into
                        // empty tables.
                        dbshiv.DeleteAllServiceTabelWise("mainsection");
                        dbshiv.DeleteAllServiceTabelWise("submenulist");
                        dbshiv.DeleteAllServiceTabelWise("itemlist");
                        dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                        getHomeDatafood();
                    }

                } else {
                    if (dbshiv.FoodcategoryCount().equals(profsession.GetSharedPreferences("submenulistlength"))) {
                        HashMap<String, String> map = Helper.ArrMenulist.get(position);
                        Helper.Selectedpos = position;

                        changeFragment(new FragmentVeg());


                    } else {
                        dbshiv.DeleteAllServiceTabelWise("mainsection");
                        dbshiv.DeleteAllServiceTabelWise("submenulist");
                        dbshiv.DeleteAllServiceTabelWise("itemlist");
                        dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                        getHomeDatafood();
                    }
                }

            }
        }));


    }

    /**
     * Refreshes the flipper, cart badge and side-menu label every time the screen comes back. The
     * username appears only when it is non-empty, not the text "null", and loginstatus is "true";
     * otherwise "Login-Signup" is shown. Example: a stored username of "null" shows
     * "Login-Signup".
     */
    public void onResume() {
        if (flipper != null) {
            flipper.startFlipping();
        }

        btncartcount.setText(dbshiv.getTotalItemCount());

        if (profsession.GetSharedPreferences("username") != null && !profsession.GetSharedPreferences("username").equals("") && !profsession.GetSharedPreferences("username").equals("null")) {

            if (profsession.GetSharedPreferences("loginstatus").equals("true")) {

                txtmenu_signup.setText(profsession.GetSharedPreferences("username"));

            } else {
                txtmenu_signup.setText("Login-Signup");
            }

        } else {
            txtmenu_signup.setText("Login-Signup");

        }

        // Set to 1 on the first resume and left at 1 afterwards.
        if (isfirst == 0) {
            isfirst = 1;
        }


        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Formats the current device-local time as yyyy-MM-dd'T'HH:mm:ss with no zone suffix; the
     * quoted T is a literal. Both request URLs append it, so each request URL differs from the
     * previous one.
     */
    public String getTimestamp() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date currenttime = new Date();
        String timestamp = sdf.format(currenttime);

        return timestamp;
    }

    /**
     * Fetches app-level settings (close-app flag, versions, promo, daily offers, payment settings)
     * into preferences and statics, then either opens the upgrade screen and finishes the host
     * activity, or starts getHomeDatafood. When the food timestamp changed, it also clears the
     * menu tables before fetching.
     */
    private void Updatelastdatafn() {

        rlprocess.setVisibility(View.VISIBLE);


        // The timestamp is joined with "&", so it extends a query that the getRootIp value already
        // begins.
        final String urlweb = ServiceList.getRootIp + "&timestampcurrent=" + getTimestamp();

        // Creating volley request obj
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);
                        // The overlay is hidden before parsing, so it disappears even when parsing
                        // fails.
                        rlprocess.setVisibility(View.GONE);


                        if (response != null) {
                            JSONObject jobresult = response;

                            try {

                                // Nothing is written unless response.status is "1"; the version
                                // check below runs either way.
                                JSONObject jobresponse = jobresult.getJSONObject("response");

                                status = jobresponse.getString("status");
                                message = jobresponse.getString("message");

                                if (status.equals("1")) {

                                    JSONArray jarrdata = jobresponse.getJSONArray("data");

                                    // Each object in data writes the same preference keys, so with
                                    // several objects the last one wins.
                                    for (int i = 0; i < jarrdata.length(); i++) {


                                        JSONObject jobdata = jarrdata.getJSONObject(i);
                                        JSONArray addlist = jobdata.getJSONArray("addlist");

                                        // getString throws when a key is missing; the catch below
                                        // then skips the rest of this object and every later one,
                                        // but the version and timestamp checks after the try still
                                        // run.
                                        profsession.SetSharedPreferences("addstatus", jobdata.getString("addstatus"));
                                        profsession.SetSharedPreferences("poweredbynamehome", jobdata.getString("poweredbyhome"));
                                        profsession.SetSharedPreferences("poweredbyurlhome", jobdata.getString("poweredbyurlhome"));
                                        profsession.SetSharedPreferences("poweredbynameinner", jobdata.getString("poweredbyinner"));
                                        profsession.SetSharedPreferences("poweredbyurlinner", jobdata.getString("poweredbyurlinner"));

                                        // Payment configuration values are copied verbatim into
                                        // preferences under fixed keys.
                                        profsession.SetSharedPreferences("paytmmid", jobdata.getString("MID"));
                                        profsession.SetSharedPreferences("paytmchanelid", jobdata.getString("CHANNEL_ID"));
                                        profsession.SetSharedPreferences("paytmindustrytype", jobdata.getString("INDUSTRY_TYPE_ID"));
                                        profsession.SetSharedPreferences("paytmwebsite", jobdata.getString("WEBSITE"));
                                        profsession.SetSharedPreferences("paytmgenerateChecksum", jobdata.getString("generateChecksum"));
                                        profsession.SetSharedPreferences("paytmverifyChecksum", jobdata.getString("verifyChecksum"));

                                        // Every addlist key is optional and guarded by has(), so a
                                        // missing key keeps its previous stored value and, for a
                                        // key present in several entries, the last entry wins.
                                        for (int i1 = 0; i1 < addlist.length(); i1++) {

                                            JSONObject jobadlist = addlist.getJSONObject(i1);

                                            if (jobadlist.has("closeapp")) {
                                                profsession.SetSharedPreferences("closeappstatus", jobadlist.getString("closeapp"));
                                            }

                                            if (jobadlist.has("closeappmsg")) {
                                                profsession.SetSharedPreferences("closeappmessage", jobadlist.getString("closeappmsg"));
                                            }

                                            // The value stored here is what the version comparison
                                            // after this parse reads.
                                            if (jobadlist.has("versionName")) {
                                                profsession.SetSharedPreferences("newversionname", jobadlist.getString("versionName"));
                                            }

                                            if (jobadlist.has("versionmessage")) {
                                                profsession.SetSharedPreferences("upgrademessage", jobadlist.getString("versionmessage"));
                                            }

                                            if (jobadlist.has("dailyofferstatus")) {
                                                profsession.SetSharedPreferences("dailyofferstatus", jobadlist.getString("dailyofferstatus"));
                                            }

                                            // The food timestamp stored here is compared with
                                            // "lastupdatedatetimefood" after parsing to decide
                                            // whether the menu tables are reset.
                                            if (jobadlist.has("lastupdate")) {
                                                profsession.SetSharedPreferences("newdatetime", jobadlist.getString("lastupdate"));
                                            }

                                            if (jobadlist.has("lastupdatefood")) {
                                                profsession.SetSharedPreferences("newdatetimefood", jobadlist.getString("lastupdatefood"));
                                            }

                                        }

                                        // A fresh daily-offer list replaces the old one only when
                                        // the key is present; without it the previous list stays
                                        // in Helper.Arrdailyoffer.
                                        if (jobdata.has("dailyoffer")) {

                                            JSONArray dailyoffer = jobdata.getJSONArray("dailyoffer");
                                            Helper.Arrdailyoffer = new ArrayList<HashMap<String, String>>();

                                            for (int j = 0; j < dailyoffer.length(); j++) {

                                                JSONObject jobdoffer = dailyoffer.getJSONObject(j);

                                                HashMap<String, String> mapj = new HashMap<String, String>();
                                                mapj.put(Helper.Key_offer_image, jobdoffer.getString("offer_image"));
                                                mapj.put(Helper.Key_offer_id, jobdoffer.getString("offer_id"));
                                                mapj.put(Helper.Key_for_page, jobdoffer.getString("for_page"));
                                                mapj.put(Helper.Key_dateoffer, jobdoffer.getString("dateoffer"));
                                                Helper.Arrdailyoffer.add(mapj);

                                            }


                                        }


                                        // Each promo entry overwrites the same keys, so the last
                                        // one is kept; the next onCreateView reads homepromostatus
                                        // to decide whether to show it.
                                        if (jobdata.has("homepromo")) {
                                            JSONArray homepromo = jobdata.getJSONArray("homepromo");

                                            for (int j = 0; j < homepromo.length(); j++) {
                                                JSONObject jobhomepromo = homepromo.getJSONObject(j);

                                                profsession.SetSharedPreferences("homepromocode", jobhomepromo.getString("promo_code"));
                                                profsession.SetSharedPreferences("homemessage", jobhomepromo.getString("prmo_message"));
                                                profsession.SetSharedPreferences("homepromoimage", jobhomepromo.getString("promo_image"));

                                                profsession.SetSharedPreferences("homepromostatus", jobhomepromo.getString("homedisplaystatus"));

                                            }
                                        }

                                    }

                                    // The close alert appears right after parsing, using the flag
                                    // just stored.
                                    if (profsession.GetSharedPreferences("closeappstatus").equals("1")) {
                                        Helper.customalertclose(profsession.GetSharedPreferences("closeappmessage"), getActivity());
                                    }


                                }

                            } catch (Exception e) {
                                // The overlay is hidden again in case the exception came before
                                // the earlier hide.
                                rlprocess.setVisibility(View.GONE);
                            }
                        }

                        // Runs after any parse outcome. Differing versions open ActivityUpgradeApp
                        // with loginby "Guest" and finish the host activity; equal or unusable
                        // versions start getHomeDatafood.
                        if (versionName != null && !profsession.GetSharedPreferences("newversionname").equals("") && !profsession.GetSharedPreferences("newversionname").equals("null") && !versionName.equals("") && !versionName.equals("null")) {
                            if (!versionName.equals(profsession.GetSharedPreferences("newversionname"))) {

                                Intent intent = new Intent(getActivity(), ActivityUpgradeApp.class);
                                intent.putExtra("loginby", "Guest");
                                startActivity(intent);
                                getActivity().finish();

                            } else {

                                getHomeDatafood();

                            }


                        } else {
                            getHomeDatafood();

                        }

                        // Example: stored food time A, new value B; B is recorded as the last one,
                        // the four tables are cleared and a new fetch starts. Equal values leave
                        // the tables as they are.
                        if (!profsession.GetSharedPreferences("lastupdatedatetimefood").equals(profsession.GetSharedPreferences("newdatetimefood"))) {

                            profsession.SetSharedPreferences("lastupdatedatetimefood", profsession.GetSharedPreferences("newdatetimefood"));
                            dbshiv.DeleteAllServiceTabelWise("mainsection");
                            dbshiv.DeleteAllServiceTabelWise("submenulist");
                            dbshiv.DeleteAllServiceTabelWise("itemlist");
                            dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                            getHomeDatafood();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged and the overlay hidden; no retry or message follows.
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                rlprocess.setVisibility(View.GONE);
            }

        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Adds a JSON Content-Type header to the GET request.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        String tag_json_obj = "jobj_req";
        // Adding request to request queue
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);

        // Queued on the application-wide Volley queue under the tag "jobj_req", the same tag
        // getHomeDatafood uses.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Shows the promo message with two buttons. Yes closes the dialog, copies the code to the
     * clipboard with the API suited to the running SDK and shows a success toast; No only closes
     * it. Tapping outside also closes it, since it is cancelable.
     */
    public void customalerthomepromo(String message, final String code, final Activity act) {


        final android.app.Dialog dialog = new android.app.Dialog(act);
        Log.i("Dialog", "Created");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the rounded or custom shape of the layout show
        // without the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.setContentView(R.layout.customalertfoodpromo);
        dialog.closeOptionsMenu();

        TextView txtmessage = (TextView) dialog.findViewById(R.id.txtmessage);
        txtmessage.setText(message);

        Button btnYes = (Button) dialog.findViewById(R.id.btnyes);
        Button btnNo = (Button) dialog.findViewById(R.id.btnno);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Below API 11 only the older text ClipboardManager exists; newer versions go
                // through ClipData with the label "Copied Text".
                if (Build.VERSION.SDK_INT < 11) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) act.getSystemService(act.CLIPBOARD_SERVICE);
                    clipboard.setText(code);
                    ct.showToastSuccess(code + " Text copied to Clipboar");


                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) act.getSystemService(act.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", code);
                    clipboard.setPrimaryClip(clip);
                    ct.showToastSuccess(code + " Text copied to Clipboar");

                }

            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Setting this after show still applies to the open dialog.
        dialog.setCancelable(true);
    }

    /**
     * Starts the home-data fetch: it shows the overlay, resets update, and builds the URL from
     * RootIp, e_gethomedata and the timestamp. The response is stored as text and parsed by
     * getHomeDatanewfood off the main thread; an error only hides the overlay, so the grid stays
     * as it was.
     */
    private void getHomeDatafood() {

        try {
            rlprocess.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
        update = "false";

        String urlweb = ServiceList.RootIp + ServiceList.e_gethomedata + "timestampcurrent=" + getTimestamp();
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);

        // Creating volley request obj
        JsonObjectRequest ordermadecmd = new JsonObjectRequest(Request.Method.GET, Url.GetUrl(urlweb), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response1) {


                // The response is turned back into text so the background task can parse it again
                // there, keeping the database inserts off the main thread.
                resultstr = response1.toString();

                // A new task is created for each response because an AsyncTask instance can
                // execute only once.
                new getHomeDatanewfood().execute();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                rlprocess.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // Adding request to request queue

        MyApplication.getInstance().addToRequestQueue(ordermadecmd, tag_json_obj);

    }

    /**
     * Inner, non-static task, so it reads and writes the fragment's fields (resultstr,
     * profsession, dbshiv, update). doInBackground returns "success" or the server message, and
     * onPostExecute acts on that on the main thread.
     */
    class getHomeDatanewfood extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String doInBackground(String... args) {

            try {

                // With no stored response the task inserts nothing and reports "success".
                if (resultstr != null) {
                    JSONObject jobresult = new JSONObject(resultstr);
                    JSONObject jobresponse = jobresult.getJSONObject("response");
                    String status = jobresponse.getString("status");
                    String message = jobresponse.getString("message");

                    if (status.equals("1")) {

                        JSONArray jarrdata = jobresponse.getJSONArray("data");

                        for (int i = 0; i < jarrdata.length(); i++) {

                            JSONObject jobdata = jarrdata.getJSONObject(i);
                            JSONArray mainsection = jobdata.getJSONArray("mainsection");

                            // Array lengths are stored as decimal text; onCreateView and loadlist
                            // compare them with database counts. Example: 12 submenu entries store
                            // "12", and a grid tap navigates only when FoodcategoryCount also
                            // gives "12".
                            profsession.SetSharedPreferences("mainsectionlength",String.valueOf(mainsection.length()));

                            JSONArray submenulist = jobdata.getJSONArray("submenulist");
                            profsession.SetSharedPreferences("submenulistlength",String.valueOf(submenulist.length()));

                            JSONArray itemlist = jobdata.getJSONArray("itemlist");
                            profsession.SetSharedPreferences("itemlistlength",String.valueOf(itemlist.length()));

                            JSONArray citylist = jobdata.getJSONArray("citylist");
                            JSONArray arealist = jobdata.getJSONArray("arealist");
                            JSONArray timeslotlistrest = jobdata.getJSONArray("timeslotlistrest");
                            JSONArray lastupdate = jobdata.getJSONArray("lastupdate");
                            // Each lastupdate entry sets the support number (a fixed default when
                            // absent), the new version and the food timestamp; the last entry
                            // wins, and a missing versionName throws into the catch below.
                            for (int ld = 0; ld < lastupdate.length(); ld++) {
                                JSONObject jobdatald = lastupdate.getJSONObject(ld);
                                if (jobdatald.has("calltosupport")) {
                                    profsession.SetSharedPreferences("user_calltosupport", jobdatald.getString("calltosupport"));

                                } else {
                                    profsession.SetSharedPreferences("user_calltosupport", "5550100000");

                                }


                                profsession.SetSharedPreferences("newversionname", jobdatald.getString("versionName"));
                                profsession.SetSharedPreferences("newdatetimefood", jobdatald.getString("datetimefood"));
                                update = "false";

                            }

                            // Inserts run in a fixed order: main sections, categories, items,
                            // cities, areas, time slots, all with update "false". A throw partway
                            // leaves the earlier tables filled and the later ones not.
                            update = "false";
                            dbshiv.InsertMainSection(mainsection, update);
                            dbshiv.InsertSubCategory(submenulist, update);
                            dbshiv.InsertItemlist(itemlist, update);
                            dbshiv.InsertCity(citylist, update);
                            dbshiv.InsertArea(arealist, update);
                            dbshiv.Inserttimeslotrest(timeslotlistrest, update);

                            // Charge percentages are stored as text, with the last entry winning
                            // for each key.
                            JSONArray othercharges = jobdata.getJSONArray("othercharges");

                            for (int io = 0; io < othercharges.length(); io++) {
                                JSONObject jobio = othercharges.getJSONObject(io);
                                profsession.SetSharedPreferences("servicechargepercent", jobio.getString("servicechargepercent"));
                                profsession.SetSharedPreferences("servicetaxpercent", jobio.getString("servicetaxpercent"));
                                profsession.SetSharedPreferences("vatpercent", jobio.getString("vatpercent"));
                                profsession.SetSharedPreferences("cardoffpercent", jobio.getString("cardoffpercent"));
                            }

                            // Payment gateway settings are copied into preferences; with several
                            // entries the last one wins.
                            JSONArray paymentlist = jobdata.getJSONArray("paymentlist");

                            for (int io = 0; io < paymentlist.length(); io++) {
                                JSONObject jobio = paymentlist.getJSONObject(io);
                                profsession.SetSharedPreferences("merchant_key", jobio.getString("merchant_key"));
                                profsession.SetSharedPreferences("salt", jobio.getString("salt"));
                                profsession.SetSharedPreferences("base_url", jobio.getString("base_url"));
                                profsession.SetSharedPreferences("SUCCESS_URL", jobio.getString("SUCCESS_URL"));
                                profsession.SetSharedPreferences("FAILED_URL", jobio.getString("FAILED_URL"));
                            }

                        }
                    } else {
                        // A status other than "1" hands the server message to onPostExecute;
                        // nothing is inserted and stored counts stay unchanged.
                        return message;
                    }

                }

            } catch (Exception e) {
                // A parse failure still falls through to the version and referral checks in
                // onPostExecute, using whatever preferences hold.
            }
            return "success";
        }

        /**
         * Runs on the main thread once parsing is done and hides the overlay first in every case.
         */
        protected void onPostExecute(String file_url) {
            rlprocess.setVisibility(View.GONE);
            // A screen left before the parse ended has no activity; its next onCreateView loads again.
            if (!isAdded()) return;
            // Any result other than "success" is the server message and is shown as an error
            // toast.
            if (!file_url.equals("success")) {
                ct.showToastError(file_url);
            }

            // Differing versions open ActivityUpgradeApp with a new instance of this fragment in
            // Helper.fromupdate and isupdate set to "userchoice"; unlike Updatelastdatafn, the
            // host activity is not finished here.
            if (versionName != null && !profsession.GetSharedPreferences("newversionname").equals("") && !profsession.GetSharedPreferences("newversionname").equals("null") && !versionName.equals("") && !versionName.equals("null")) {
                if (!versionName.equals(profsession.GetSharedPreferences("newversionname"))) {

                    Intent i = new Intent(getActivity(), ActivityUpgradeApp.class);
                    Helper.fromupdate = new ActivitygetStartedRestaurant();
                    Helper.isupdate = "userchoice";
                    startActivity(i);
                }
            }

            // Same referral guard as in onCreateView, but without the cached-item condition and
            // with a different title; setting sharesmssatus to "false" keeps it to a single
            // showing.
            if (profsession.GetSharedPreferences("loginstatus").equals("true") && !profsession.GetSharedPreferences("sharesmssatus").equals("false")) {

                if (!profsession.GetSharedPreferences("otherreferalcode").equals("") && !profsession.GetSharedPreferences("other_refstatus").equals("Done")) {
                    profsession.SetSharedPreferences("sharesmssatus", "false");
                    Helper.customalertshare("Share & Earn", getActivity());
                }
            }

            // If the insert left items in the database, the grid is built. Otherwise isload is set
            // and one more fetch starts; if its result leaves no items either, the fetching ends.
            if (dbshiv.FoodItemCount() > 0) {
                // Exceptions thrown while building the grid are caught, so a failed bind leaves
                // the screen without a list.
                try {
                    loadlist();
                } catch (Exception e) {

                }
            } else if (isrefetch == 0) {
                isrefetch = 1;
                Helper.isload = 1;
                getHomeDatafood();
            }
        }

    }

}
