/*
 * Shows one daily-offer page of a slider and turns a tap on its image or button into navigation.
 * newInstance packs a position and scale into the arguments. onCreateView reads the offer map at
 * that position from Helper.Arrdailyoffer, loads its image, and routes by the offer's page key to
 * MainActivityRestaurants with a "frag" extra. Before opening the Food or Groc sections, it checks
 * the local version against the stored newversionname and compares a database section count with a
 * count kept in preferences. A count mismatch wipes the cached tables in both database handlers
 * and calls getHomeData, which refetches everything and refills the tables and preferences.
 */
package com.valvotra.mrdewsis.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.app.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.webserrvice.Url;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFragment extends Fragment {

    /**
     * Static, so each onCreateView replaces the handler that every instance and any other class
     * reading MyFragment.dbshiv uses.
     */
    public static DatabaseHandlershiv dbshiv;
    /**
     * Static like dbshiv and replaced on each view creation; it holds the grocery tables that the
     * Groc count check reads.
     */
    public static DatabaseHandlershivgrocery dbshivgc;
    /**
     * Passed as the second argument to every Insert call in getHomeData; the shown code only ever
     * sets it to "false".
     */
    String update = "false";
    /**
     * Created anew on each getHomeData call, so it refers to the dialog of the latest request; the
     * listeners dismiss it when that request ends.
     */
    CustomProgressDialog pd;
    com.nostra13.universalimageloader.core.ImageLoader imageloader;
    ProfileSessionManager profsession;
    /**
     * Set to a fixed string in onCreateView and compared against the server-supplied
     * "newversionname" preference to decide whether to open the upgrade screen.
     */
    String versionName = "";
    /**
     * Static and written by every newInstance call, so it holds the position of the most recently
     * created page, not of the page on screen; onCreateView reads its own "pos" argument instead.
     */
    public static int position;
    /**
     * The offer entry for this page; both click listeners read its Helper.Key_for_page value at
     * tap time.
     */
    HashMap<String,String> mapc;
    DisplayImageOptions options;
    Button btnrepple;

    /**
     * The position and scale go into the argument bundle, which Fragment.instantiate attaches to
     * the new fragment, so they survive recreation. onCreateView reads them back. For example,
     * newInstance(ctx, 2, 0.8f) yields arguments pos=2 and scale=0.8f.
     */
    public static Fragment newInstance(SliderActivity context, int pos, float scale)
    {
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        b.putFloat("scale", scale);
        // This only updates the shared static; the page itself relies on the bundle value.
        position = pos;
        return Fragment.instantiate(context, MyFragment.class.getName(), b);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no parent container there is nothing to attach to, so no view is built. None of the
        // listeners or helpers below are set up in that case.
        if (container == null) {
            return null;
        }
        // attachToRoot is false because the fragment manager adds the returned view itself. The
        // cast requires the root of R.layout.mf to be a LinearLayout.
        LinearLayout l = (LinearLayout) inflater
                .inflate(R.layout.mf, container, false);
        // The loader must be initialised before displayImage below is called on the shared
        // instance.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
        // One placeholder drawable covers the loading, empty-URI and failure cases. RGB_565 stores
        // 2 bytes per pixel instead of 4, which halves bitmap memory but drops alpha. A corner
        // radius of 0 gives square corners.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_loadingdailyoffer)
                .showImageForEmptyUri(R.drawable.ic_loadingdailyoffer)
                .showImageOnFail(R.drawable.ic_loadingdailyoffer)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
        // Each helper is built from the host activity, so getActivity() must be non-null here,
        // which holds during onCreateView.
        profsession = new ProfileSessionManager(getActivity());
        dbshiv = new DatabaseHandlershiv(getActivity());
        dbshivgc = new DatabaseHandlershivgrocery(getActivity());
        // Fixed local version string; no package lookup is done.
        versionName = "28";
        // The returned value is discarded; the check below reads the preference again.
        profsession.GetSharedPreferences("newversionname");
        // The comparison runs only when both strings are non-empty and not the literal "null".
        // Before any successful getHomeData has stored "newversionname", the check is skipped.
        // With a stored "29", the mismatch opens the upgrade screen. View creation still continues
        // afterwards because nothing returns here.
        if (versionName != null && !profsession.GetSharedPreferences("newversionname").equals("") && !profsession.GetSharedPreferences("newversionname").equals("null") && !versionName.equals("") && !versionName.equals("null")) {
            if (!versionName.equals(profsession.GetSharedPreferences("newversionname"))) {
                Intent i = new Intent(getActivity(), ActivityUpgradeApp.class);
                startActivity(i);
            }
        }
        // Uses this page's own argument rather than the static position, which a later newInstance
        // call may have overwritten.
        int pos = this.getArguments().getInt("pos");
        TextView title = (TextView) l.findViewById(R.id.text);
        title.setText("Position = " + pos);
        final ImageView content = (ImageView) l.findViewById(R.id.content);
        btnrepple =(Button)l. findViewById(R.id.btnrepple);
        // pos must be a valid index, so Helper.Arrdailyoffer has to be filled before the slider
        // creates this page.
        mapc = Helper.Arrdailyoffer.get(pos);
        // The result is unused; the next line looks the image URL up again.
        mapc.get(Helper.Key_offer_image);
        // The load is asynchronous, so the placeholder from options shows until the image arrives
        // or fails.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(mapc.get(Helper.Key_offer_image), content, options);
        // Routes on the offer's page key: "Home", "Groc", "Food" or "Medical". Any other value
        // leaves the click with no effect.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home needs no cached section data, so it opens directly with no version or count
                // check and finishes the host.
                if(mapc.get(Helper.Key_for_page).equals("Home")){
                    Intent in=new Intent(getActivity(),MainActivityRestaurants.class);
                    in.putExtra("frag","userchoice");
                    startActivity(in);
                    getActivity().finish();
                }
                else if(mapc.get(Helper.Key_for_page).equals("Groc")){
                    // checking version code on apps

                        if (versionName != null && !profsession.GetSharedPreferences("newversionname").equals("") && !profsession.GetSharedPreferences("newversionname").equals("null") && !versionName.equals("") && !versionName.equals("null")) {
                            // When the versions differ, the upgrade screen opens and the host
                            // activity finishes, so the grocery section is not opened on this tap.
                            if (!versionName.equals(profsession.GetSharedPreferences("newversionname"))) {
                                Intent i = new Intent(getActivity(), ActivityUpgradeApp.class);
                                startActivity(i);
                                getActivity().finish();

                            } else {
                                // open the section if the stored section count matches, otherwise reload home data
                                dbshivgc.Grocerysectioncount();
                                // The returned value is unused; both sides are read again in the
                                // comparison below.
                                profsession.GetSharedPreferences("mainsection_grocerylength");

                                // The section opens only when the count from the grocery database
                                // equals the stored "mainsection_grocerylength" string. For
                                // example, 5 rows and a stored "5" open g_inner, while a stored
                                // "6" falls to the reload.
                                if (dbshivgc.Grocerysectioncount().equals(profsession.GetSharedPreferences("mainsection_grocerylength"))) {
                                    Intent in=new Intent(getActivity(),MainActivityRestaurants.class);
                                    in.putExtra("frag","g_inner");
                                    startActivity(in);
                                    getActivity().finish();
                                } else {

                                    // All ten food and grocery tables are cleared, not only the
                                    // grocery ones, because getHomeData reinserts every table from
                                    // one response. Clearing first keeps the inserts from stacking
                                    // on old rows.
                                    dbshiv.DeleteAllServiceTabelWise("mainsection");
                                    dbshiv.DeleteAllServiceTabelWise("submenulist");
                                    dbshiv.DeleteAllServiceTabelWise("itemlist");
                                    dbshiv.DeleteAllServiceTabelWise("citytable");
                                    dbshiv.DeleteAllServiceTabelWise("areatable");
                                    dbshiv.DeleteAllServiceTabelWise("tabletimeslot");
                                    dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                                    dbshivgc.DeleteAllServiceTabelWisegrocery("mainsectiongrocery");
                                    dbshivgc.DeleteAllServiceTabelWisegrocery("submenulistgrocery");
                                    dbshivgc.DeleteAllServiceTabelWisegrocery("itemlistgrocery");
                                    // getHomeData only refreshes data and never navigates, so the
                                    // section opens on a later tap once the counts match.
                                    getHomeData();
                                }
                            }
                        } else {
                            // open the section if the stored section count matches, otherwise reload home data
                            dbshivgc.Grocerysectioncount();
                            profsession.GetSharedPreferences("mainsection_grocerylength");

                            // This branch runs when the version check could not be made, for
                            // example before "newversionname" has ever been stored. The count
                            // check still guards the section.
                            if (dbshivgc.Grocerysectioncount().equals(profsession.GetSharedPreferences("mainsection_grocerylength"))) {
                                Intent in=new Intent(getActivity(),MainActivityRestaurants.class);
                                in.putExtra("frag","g_inner");
                                startActivity(in);
                                getActivity().finish();
                            } else {

                                dbshiv.DeleteAllServiceTabelWise("mainsection");
                                dbshiv.DeleteAllServiceTabelWise("submenulist");
                                dbshiv.DeleteAllServiceTabelWise("itemlist");
                                dbshiv.DeleteAllServiceTabelWise("citytable");
                                dbshiv.DeleteAllServiceTabelWise("areatable");
                                dbshiv.DeleteAllServiceTabelWise("tabletimeslot");
                                dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                                dbshivgc.DeleteAllServiceTabelWisegrocery("mainsectiongrocery");
                                dbshivgc.DeleteAllServiceTabelWisegrocery("submenulistgrocery");
                                dbshivgc.DeleteAllServiceTabelWisegrocery("itemlistgrocery");
                                getHomeData();
                            }
                        }

                }
                else if(mapc.get(Helper.Key_for_page).equals("Food")){
                    // checking version code on apps

                    if (versionName != null && !profsession.GetSharedPreferences("newversionname").equals("") && !profsession.GetSharedPreferences("newversionname").equals("null") && !versionName.equals("") && !versionName.equals("null")) {
                        // Same as the grocery path: a version mismatch opens the upgrade screen
                        // and finishes the host instead of opening the food section.
                        if (!versionName.equals(profsession.GetSharedPreferences("newversionname"))) {
                            Intent i = new Intent(getActivity(), ActivityUpgradeApp.class);
                            startActivity(i);
                            getActivity().finish();

                        } else {
                            // open the section if the stored section count matches, otherwise reload home data
                            if (dbshiv.FoodsectionCount().equals(profsession.GetSharedPreferences("mainsectionlength"))) {
                                // Only the Food path sets this shared flag, and it does so before
                                // the restaurant section is opened.
                                Helper.isload = 1;
                                Intent in=new Intent(getActivity(),MainActivityRestaurants.class);
                                in.putExtra("frag","r_inner");
                                startActivity(in);
                                getActivity().finish();
                            } else {

                                // Same full wipe as the grocery path, so a Food mismatch also
                                // clears the grocery tables before refetching.
                                dbshiv.DeleteAllServiceTabelWise("mainsection");
                                dbshiv.DeleteAllServiceTabelWise("submenulist");
                                dbshiv.DeleteAllServiceTabelWise("itemlist");
                                dbshiv.DeleteAllServiceTabelWise("citytable");
                                dbshiv.DeleteAllServiceTabelWise("areatable");
                                dbshiv.DeleteAllServiceTabelWise("tabletimeslot");
                                dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                                dbshivgc.DeleteAllServiceTabelWisegrocery("mainsectiongrocery");
                                dbshivgc.DeleteAllServiceTabelWisegrocery("submenulistgrocery");
                                dbshivgc.DeleteAllServiceTabelWisegrocery("itemlistgrocery");
                                getHomeData();
                            }
                        }
                    } else {
                        // open the section if the stored section count matches, otherwise reload home data
                        if (dbshiv.FoodsectionCount().equals(profsession.GetSharedPreferences("mainsectionlength"))) {
                            Helper.isload = 1;
                            Intent in=new Intent(getActivity(),MainActivityRestaurants.class);
                            in.putExtra("frag","r_inner");
                            startActivity(in);
                            getActivity().finish();
                        } else {

                            dbshiv.DeleteAllServiceTabelWise("mainsection");
                            dbshiv.DeleteAllServiceTabelWise("submenulist");
                            dbshiv.DeleteAllServiceTabelWise("itemlist");
                            dbshiv.DeleteAllServiceTabelWise("citytable");
                            dbshiv.DeleteAllServiceTabelWise("areatable");
                            dbshiv.DeleteAllServiceTabelWise("tabletimeslot");
                            dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                            dbshivgc.DeleteAllServiceTabelWisegrocery("mainsectiongrocery");
                            dbshivgc.DeleteAllServiceTabelWisegrocery("submenulistgrocery");
                            dbshivgc.DeleteAllServiceTabelWisegrocery("itemlistgrocery");
                            getHomeData();
                        }
                    }
                }
                else if(mapc.get(Helper.Key_for_page).equals("Medical")){
                    Intent in=new Intent(getActivity(),MainActivityRestaurants.class);
                    in.putExtra("frag","m_inner");
                    startActivity(in);
                    getActivity().finish();
                }
            }
        });
        // button navigation, like the offer image but without finishing on upgrade
        btnrepple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mapc.get(Helper.Key_for_page).equals("Home")){
                    Intent in=new Intent(getActivity(),MainActivityRestaurants.class);
                    in.putExtra("frag","userchoice");
                    startActivity(in);
                    getActivity().finish();
                }
                else if(mapc.get(Helper.Key_for_page).equals("Groc")){
                    // checking version code on apps

                    if (versionName != null && !profsession.GetSharedPreferences("newversionname").equals("") && !profsession.GetSharedPreferences("newversionname").equals("null") && !versionName.equals("") && !versionName.equals("null")) {
                        if (!versionName.equals(profsession.GetSharedPreferences("newversionname"))) {
                            Intent i = new Intent(getActivity(), ActivityUpgradeApp.class);
                            startActivity(i);

                        } else {
                            // open the section if the stored section count matches, otherwise reload home data
                            dbshivgc.Grocerysectioncount();
                            profsession.GetSharedPreferences("mainsection_grocerylength");

                            // Same grocery count rule as the image listener: the database count
                            // must equal the stored string, or everything is wiped and refetched.
                            if (dbshivgc.Grocerysectioncount().equals(profsession.GetSharedPreferences("mainsection_grocerylength"))) {
                                Intent in=new Intent(getActivity(),MainActivityRestaurants.class);
                                in.putExtra("frag","g_inner");
                                startActivity(in);
                                getActivity().finish();
                            } else {

                                dbshiv.DeleteAllServiceTabelWise("mainsection");
                                dbshiv.DeleteAllServiceTabelWise("submenulist");
                                dbshiv.DeleteAllServiceTabelWise("itemlist");
                                dbshiv.DeleteAllServiceTabelWise("citytable");
                                dbshiv.DeleteAllServiceTabelWise("areatable");
                                dbshiv.DeleteAllServiceTabelWise("tabletimeslot");
                                dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                                dbshivgc.DeleteAllServiceTabelWisegrocery("mainsectiongrocery");
                                dbshivgc.DeleteAllServiceTabelWisegrocery("submenulistgrocery");
                                dbshivgc.DeleteAllServiceTabelWisegrocery("itemlistgrocery");
                                getHomeData();
                            }
                        }
                    } else {
                        // open the section if the stored section count matches, otherwise reload home data
                        dbshivgc.Grocerysectioncount();
                        profsession.GetSharedPreferences("mainsection_grocerylength");

                        if (dbshivgc.Grocerysectioncount().equals(profsession.GetSharedPreferences("mainsection_grocerylength"))) {
                            Intent in=new Intent(getActivity(),MainActivityRestaurants.class);
                            in.putExtra("frag","g_inner");
                            startActivity(in);
                            getActivity().finish();
                        } else {

                            dbshiv.DeleteAllServiceTabelWise("mainsection");
                            dbshiv.DeleteAllServiceTabelWise("submenulist");
                            dbshiv.DeleteAllServiceTabelWise("itemlist");
                            dbshiv.DeleteAllServiceTabelWise("citytable");
                            dbshiv.DeleteAllServiceTabelWise("areatable");
                            dbshiv.DeleteAllServiceTabelWise("tabletimeslot");
                            dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                            dbshivgc.DeleteAllServiceTabelWisegrocery("mainsectiongrocery");
                            dbshivgc.DeleteAllServiceTabelWisegrocery("submenulistgrocery");
                            dbshivgc.DeleteAllServiceTabelWisegrocery("itemlistgrocery");
                            getHomeData();
                        }
                    }

                }
                else if(mapc.get(Helper.Key_for_page).equals("Food")){
                    // checking version code on apps

                    if (versionName != null && !profsession.GetSharedPreferences("newversionname").equals("") && !profsession.GetSharedPreferences("newversionname").equals("null") && !versionName.equals("") && !versionName.equals("null")) {
                        if (!versionName.equals(profsession.GetSharedPreferences("newversionname"))) {
                            Intent i = new Intent(getActivity(), ActivityUpgradeApp.class);
                            startActivity(i);

                        } else {
                            // open the section if the stored section count matches, otherwise reload home data
                            if (dbshiv.FoodsectionCount().equals(profsession.GetSharedPreferences("mainsectionlength"))) {
                                // Set before opening r_inner, as in the image listener.
                                Helper.isload = 1;
                                Intent in=new Intent(getActivity(),MainActivityRestaurants.class);
                                in.putExtra("frag","r_inner");
                                startActivity(in);
                                getActivity().finish();
                            } else {

                                dbshiv.DeleteAllServiceTabelWise("mainsection");
                                dbshiv.DeleteAllServiceTabelWise("submenulist");
                                dbshiv.DeleteAllServiceTabelWise("itemlist");
                                dbshiv.DeleteAllServiceTabelWise("citytable");
                                dbshiv.DeleteAllServiceTabelWise("areatable");
                                dbshiv.DeleteAllServiceTabelWise("tabletimeslot");
                                dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                                dbshivgc.DeleteAllServiceTabelWisegrocery("mainsectiongrocery");
                                dbshivgc.DeleteAllServiceTabelWisegrocery("submenulistgrocery");
                                dbshivgc.DeleteAllServiceTabelWisegrocery("itemlistgrocery");
                                getHomeData();
                            }
                        }
                    } else {
                        // open the section if the stored section count matches, otherwise reload home data
                        if (dbshiv.FoodsectionCount().equals(profsession.GetSharedPreferences("mainsectionlength"))) {
                            Helper.isload = 1;
                            Intent in=new Intent(getActivity(),MainActivityRestaurants.class);
                            in.putExtra("frag","r_inner");
                            startActivity(in);
                            getActivity().finish();
                        } else {

                            dbshiv.DeleteAllServiceTabelWise("mainsection");
                            dbshiv.DeleteAllServiceTabelWise("submenulist");
                            dbshiv.DeleteAllServiceTabelWise("itemlist");
                            dbshiv.DeleteAllServiceTabelWise("citytable");
                            dbshiv.DeleteAllServiceTabelWise("areatable");
                            dbshiv.DeleteAllServiceTabelWise("tabletimeslot");
                            dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                            dbshivgc.DeleteAllServiceTabelWisegrocery("mainsectiongrocery");
                            dbshivgc.DeleteAllServiceTabelWisegrocery("submenulistgrocery");
                            dbshivgc.DeleteAllServiceTabelWisegrocery("itemlistgrocery");
                            getHomeData();
                        }
                    }
                }
                else if(mapc.get(Helper.Key_for_page).equals("Medical")){
                    Intent in=new Intent(getActivity(),MainActivityRestaurants.class);
                    in.putExtra("frag","m_inner");
                    startActivity(in);
                    getActivity().finish();
                }

            }
        });
        // Applies the scale passed to newInstance to the page root, so each page's size follows
        // the value the slider supplied when it created the page.
        MyLinearLayout root = (MyLinearLayout) l.findViewById(R.id.root);
        float scale=this.getArguments().getFloat("scale");
        root.setScaleBoth(scale);

        return l;
    }
    /**
     * Formats the current local time as year-month-day, a literal T, then hours, minutes and
     * seconds, with no milliseconds or zone. A new formatter is built per call because
     * SimpleDateFormat keeps mutable state.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }
    // get home data section
    private void getHomeData() {
        // Reset so every insert in this fetch receives "false".
        update = "false";
        pd = new CustomProgressDialog(getActivity());
        pd.show();
        // Back can cancel the dialog but touches outside cannot. Cancelling only hides the dialog;
        // the request still runs and its listener still dismisses and writes data.
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        String tag_json_obj = "jobj_req";
        // The timestamp makes each request URL differ from earlier ones, so a response cached
        // under an older URL cannot be reused.
        String urlweb = ServiceList.RootIp+ServiceList.e_gethomedata+"timestampcurrent="+getTimestamp();
        // Drops any cached entry stored under urlweb before the request is built.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);

        // method 0 is GET
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(0,Url.GetUrl(urlweb),null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // the response holds payment credentials, so only its arrival is logged
                        Log.d("Userchoice", "home data response received");
                        // urlweb is captured by this inner class, which Java allows only because
                        // it is never reassigned.
                        Log.d("url",urlweb);

                        if (response != null) {
                            try {
                                JSONObject jobresult = response;

                                // Expects an object shaped like
                                // {"response":{"status":..,"message":..,"data":[...]}}. Any
                                // missing key throws JSONException, which the catch below handles.
                                JSONObject jobresponse = jobresult.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");
                                // Only status "1" counts as success; any other status shows the
                                // server's message, provided the fragment is still attached.
                                if (status.equals("1")) {
                                    // get data from server all is data in array
                                    JSONArray jarrdata = jobresponse.getJSONArray("data");

                                    // Each element of "data" is processed in turn, and the
                                    // preference writes are overwritten per element. With several
                                    // elements, the stored lengths and charges come from the last
                                    // one, while every element's rows are inserted.
                                    for (int i = 0; i < jarrdata.length(); i++) {
                                        JSONObject jobdata = jarrdata.getJSONObject(i);
                                        // get data from main section and insert to datbase
                                        JSONArray mainsection = jobdata.getJSONArray("mainsection");
                                        // This stored length is the value the Food click path
                                        // later compares with FoodsectionCount, so it must stay in
                                        // step with the rows inserted below.
                                        profsession.SetSharedPreferences("mainsectionlength",String.valueOf(mainsection.length()));

                                        JSONArray submenulist = jobdata.getJSONArray("submenulist");
                                        profsession.SetSharedPreferences("submenulistlength",String.valueOf(submenulist.length()));
                                        JSONArray itemlist = jobdata.getJSONArray("itemlist");
                                        profsession.SetSharedPreferences("itemlistlength",String.valueOf(itemlist.length()));
                                        JSONArray citylist = jobdata.getJSONArray("citylist");
                                        JSONArray arealist = jobdata.getJSONArray("arealist");
                                        JSONArray mainsection_grocery = jobdata.getJSONArray("mainsection_grocery");
                                        // The Groc click path compares this against
                                        // Grocerysectioncount; for example, 5 grocery sections
                                        // store "5".
                                        profsession.SetSharedPreferences("mainsection_grocerylength",String.valueOf(mainsection_grocery.length()));
                                        JSONArray submenulist_grocery = jobdata.getJSONArray("submenulist_grocery");
                                        profsession.SetSharedPreferences("submenulist_grocerylength",String.valueOf(submenulist_grocery.length()));
                                        JSONArray itemlist_grocery = jobdata.getJSONArray("itemlist_grocery");
                                        profsession.SetSharedPreferences("itemlistgrocerylength",String.valueOf(itemlist_grocery.length()));


                                        JSONArray timeslotlist = jobdata.getJSONArray("timeslotlist");
                                        JSONArray timeslotlistrest = jobdata.getJSONArray("timeslotlistrest");
                                        // last update info: support number, latest version and date
                                        JSONArray lastupdate = jobdata.getJSONArray("lastupdate");

                                        // Each "lastupdate" entry overwrites the support number,
                                        // version and datetime preferences. getString throws if
                                        // "versionName" or "datetime" is absent.
                                        for (int ld = 0; ld < lastupdate.length(); ld++) {
                                            JSONObject jobdatald = lastupdate.getJSONObject(ld);

                                            // A missing "calltosupport" stores a fixed fallback
                                            // number instead of leaving the previous value.
                                            if(jobdatald.has("calltosupport")){
                                                profsession.SetSharedPreferences("user_calltosupport",jobdatald.getString("calltosupport"));}else{
                                                profsession.SetSharedPreferences("user_calltosupport","9000000000");
                                            }

                                            // This becomes the value every version check in this
                                            // file compares against versionName.
                                            profsession.SetSharedPreferences("newversionname",jobdatald.getString("versionName"));
                                            profsession.SetSharedPreferences("newdatetime",jobdatald.getString("datetime"));
                                            update = "false";
                                        }

                                        update = "false";
                                        // The inserts run only after all arrays have been read, so
                                        // a missing key stops parsing before any rows of this
                                        // element are written. A failure inside an insert can
                                        // still leave earlier tables filled.
                                        dbshiv.InsertMainSection(mainsection,update);
                                        dbshiv.InsertSubCategory(submenulist,update);
                                        dbshiv.InsertItemlist(itemlist, update);
                                        dbshiv.InsertCity(citylist, update);
                                        dbshiv.InsertArea(arealist, update);

                                        dbshiv.Inserttimeslot(timeslotlist,update);
                                        dbshiv.Inserttimeslotrest(timeslotlistrest,update);

                                        dbshivgc.InsertMainSectiongrocery(mainsection_grocery, update);
                                        dbshivgc.InsertSubCategorygrocery(submenulist_grocery, update);
                                        dbshivgc.InsertItemlistgrocery(itemlist_grocery, update);

                                        // Both charge arrays are read with getString, so each
                                        // listed key must be present or parsing stops in the catch
                                        // below.
                                        JSONArray othercharges = jobdata.getJSONArray("othercharges");
                                        JSONArray otherchargesgrocery = jobdata.getJSONArray("otherchargesgrocery");

                                        // Restaurant charges are stored under plain keys, and the
                                        // grocery loop below uses keys with a "g" suffix plus
                                        // delivery settings, so the two sets never overwrite each
                                        // other.
                                        for(int io = 0; io < othercharges.length(); io++){
                                            JSONObject jobio = othercharges.getJSONObject(io);
                                            profsession.SetSharedPreferences("servicechargepercent",jobio.getString("servicechargepercent"));
                                            profsession.SetSharedPreferences("servicetaxpercent",jobio.getString("servicetaxpercent"));
                                            profsession.SetSharedPreferences("vatpercent",jobio.getString("vatpercent"));
                                            profsession.SetSharedPreferences("cardoffpercent",jobio.getString("cardoffpercent"));
                                        }
                                        for(int io = 0; io < otherchargesgrocery.length(); io++){
                                            JSONObject jobio = otherchargesgrocery.getJSONObject(io);
                                            profsession.SetSharedPreferences("servicechargepercentg",jobio.getString("servicechargepercent"));
                                            profsession.SetSharedPreferences("servicetaxpercentg",jobio.getString("servicetaxpercent"));
                                            profsession.SetSharedPreferences("vatpercentg",jobio.getString("vatpercent"));
                                            profsession.SetSharedPreferences("minfreeamount",jobio.getString("minfreeamount"));
                                            profsession.SetSharedPreferences("deliverycharge",jobio.getString("deliverycharge"));
                                            profsession.SetSharedPreferences("messagedelivery",jobio.getString("messagedelivery"));
                                        }

                                        // Payment fields go into preferences, and the last array
                                        // entry wins if there are several.
                                        JSONArray paymentlist = jobdata.getJSONArray("paymentlist");
                                        for(int io = 0; io < paymentlist.length(); io++){
                                            JSONObject jobio = paymentlist.getJSONObject(io);
                                            profsession.SetSharedPreferences("merchant_key",jobio.getString("merchant_key"));
                                            profsession.SetSharedPreferences("salt",jobio.getString("salt"));
                                            profsession.SetSharedPreferences("base_url",jobio.getString("base_url"));
                                            profsession.SetSharedPreferences("SUCCESS_URL",jobio.getString("SUCCESS_URL"));
                                            profsession.SetSharedPreferences("FAILED_URL",jobio.getString("FAILED_URL"));
                                        }
                                    }

                                } else if (getActivity() != null) {
                                    Helper.customalerterror(message, getActivity());
                                }
                            } catch (Exception e) {
                                // Any exception, including JSONException, lands here. Execution
                                // then continues to the checks below, and rows inserted before the
                                // failure stay in the tables.
                                Log.e("Userchoice", "home data parse failed", e);
                                if (getActivity() != null) {
                                    Helper.customalerterror("Unable to load data, please try again.", getActivity());
                                }
                                pd.dismiss();
                            }
                        }
                        // A detached fragment has no context for intents or alerts, so only the
                        // dialog is closed.
                        if (getActivity() == null) {
                            pd.dismiss();
                            return;
                        }
                        // checking version code on apps
                        if (versionName != null && !profsession.GetSharedPreferences("newversionname").equals("") && !profsession.GetSharedPreferences("newversionname").equals("null") && !versionName.equals("") && !versionName.equals("null")) {
                            if (!versionName.equals(profsession.GetSharedPreferences("newversionname"))) {
                                Intent i = new Intent(getActivity(), ActivityUpgradeApp.class);
                                startActivity(i);

                            }}
                        // show the referral share screen when another referral code is available and not yet used
                        if (profsession.GetSharedPreferences("loginstatus").equals("true") && !profsession.GetSharedPreferences("sharesmssatus").equals("false")) {
                            if(!profsession.GetSharedPreferences("otherreferalcode").equals("") && !profsession.GetSharedPreferences("other_refstatus").equals("Done")){
                                profsession.SetSharedPreferences("sharesmssatus", "false");
                                Helper.customalertshare("Share & Earn", getActivity());
                            }}

                        // Closes the dialog on every success path, including status failures and
                        // parse errors, where it may already have been dismissed.
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No message is shown to the user. Any tables the click handler wiped stay empty,
                // so a later tap normally sees mismatched counts and fetches again, unless the
                // stored count matches the empty table's count.
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());

                pd.dismiss();

            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only Content-Type is sent; the GET carries no body, and no auth header is added
                // here.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

// Adding request to request queue
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // The tag lets the queue's cancelAll drop every request tagged "jobj_req" together.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
}
