/*
 * Shows a spinner of menus taken from Helper.ArrMenulist and, for the chosen menu, a two-column
 * grid of its submenus read from the local database behind dbshiv. A spinner choice starts
 * LoadHomeData, or LoadHomeDataAll for a "View All"/"View-All" title, which reads the submenus off
 * the main thread and then binds them with a new tap handler. A tap opens FragmentProducts when a
 * count from dbshiv still matches the stored submenu list length and the tapped submenu has items;
 * otherwise it empties four tables and calls getHomeData, which refills both local databases and
 * many preference keys from the server. The cart controls open FragmentCartRestaurant, and
 * onResume refreshes the cart total, item count and login label. While the menu list is empty,
 * LoadHomeDataSpinner keeps calling displaydata2 until the list fills or the fragment is detached.
 */
package com.valvotra.mrdewsis.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivitySearch;
import com.valvotra.mrdewsis.activity.CustomProgressDialog;
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.activity.FragmentCartRestaurant;
import com.valvotra.mrdewsis.activity.ImageLoaderisoft;
import com.valvotra.mrdewsis.activity.RecyclerItemClickListener;
import com.valvotra.mrdewsis.activity.Recyclerviewfoodsubmenu;
import com.valvotra.mrdewsis.adapter.AdapterSpinnerrestaurantspinnermaimenu;
import com.valvotra.mrdewsis.app.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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

/**
 * Reads and writes Helper's static fields (menu list, selected ids and titles, submenu and product
 * lists), so the selection made here outlives this fragment and any class can see it.
 */
public class FragmentVeg extends Fragment {

    

    Spinner spmenu;
    LinearLayout lnbooknow;
    ImageView lnimages;
    /**
     * selectedmenuid starts from Helper.selectedmenuid and is replaced on each spinner choice;
     * LoadHomeData reads it on its background thread, so it must be set before that task runs.
     */
    String selectedmenuid, selectedimage, selectedimageslide;
    /**
     * Being static, these hold the views of the most recently created instance of this fragment
     * and can be reached without a reference to it.
     */
    public static TextView txttitle,txttotalamount;
    CustomToast ct;
    /**
     * dbshiv supplies the cart totals, the submenus, the items and the count used by the tap
     * check, and receives the main arrays in getHomeData; dbshivgc only receives the grocery
     * arrays there.
     */
    DatabaseHandlershiv dbshiv;
    DatabaseHandlershivgrocery dbshivgc;
    TextView txtmenu_signup;
    RelativeLayout rlcheckout,rlprogressbar;

    Button btncartcount,txtbuynow;
    ImageLoaderisoft imgloader;
    ImageView imgcheckout;


    /**
     * A new dialog is created on each getHomeData call; the field keeps the latest one so the
     * response and error callbacks can dismiss it.
     */
    CustomProgressDialog pd;

    ProfileSessionManager profsession;
    /**
     * Built in onCreateView and passed to every displayImage call for the slide image.
     */
    DisplayImageOptions options;
    String[] arrproductname =
            {
                    "Nestle Probiotic Dahi - Acti Plus",

                    "Nandini GoodLife Toned Milk",

                    "Amul Buttery Spread - Garlic & Herbs",

                    "Amul Taaza Toned Milk",

                    "Nestle  Milkmaid 400 gm Tin"
            };

    String[] arrquantity =
            {

                    "0","0","0","0","0",


            };
    String[] arrunit =
            {
                    "400 gm cup",

                    "500 ml",

                    "100 gm",

                    "1 ltr",

                    "400 gm"


            };
    String[] arrprice =
            {
                    "65",

                    "22",

                    "34",

                    "58",

                    "110"
            };

    /**
     * Passed unchanged to every insert call in getHomeData; every assignment in this class sets it
     * to "false".
     */
    String update = "false";

    String[] arrpriceactual =
            {
                    "0",

                    "0",

                    "40",

                    "0",

                    "0"

            };
    RecyclerView recyclerviewmenu;
    /**
     * Holds the tap listener added by the last load, so the next load can remove it before adding
     * its own.
     */
    Recyclerviewfoodsubmenu rcAdapter;
    RecyclerItemClickListener itemclick;
    /**
     * One grid manager with two columns, built once in onCreateView and handed to the RecyclerView
     * by each load.
     */
    private GridLayoutManager lLayout;
    int selectedpos =0;
    int isloadingfirst =0;
    /**
     * Set to "28" in onCreateView; the tap handlers test it together with the stored
     * "newversionname" preference.
     */
    String versionName ="";
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {
        // Flags disk reads, disk writes and network use on the calling thread; with penaltyLog
        // only, a violation is logged and the call still goes ahead.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);

        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // container is passed only so the root gets layout params.
        View rootView = inflater.inflate(R.layout.fragment_veg, container,

                false);
        ct = new CustomToast(getActivity());
        // Create global configuration and initialize ImageLoader with this
        // configuration
        ImageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(getActivity()));
        // Every case (loading, empty URI, failure) shows empty_photo; images are cached in memory
        // and on disk, EXIF orientation is applied, RGB_565 uses two bytes per pixel against four
        // for ARGB_8888, and a corner radius of 0 leaves the corners square.
        options = new DisplayImageOptions.Builder()

                .showImageOnLoading(R.drawable.empty_photo)
                .showImageForEmptyUri(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
        lLayout = new GridLayoutManager(getActivity(), 2);
        recyclerviewmenu = (RecyclerView) rootView
                .findViewById(R.id.recyclerviewmenu);

        // These views live in the host activity's layout, not in rootView; if an id is missing
        // there, findViewById returns null and the following call throws.
        RelativeLayout rl =(RelativeLayout)getActivity().findViewById(R.id.header_right_lay);
        rl.setVisibility(View.VISIBLE);
        txtmenu_signup = (TextView) getActivity().findViewById(R.id.txtmenu_signups);
        txtbuynow = (Button)rootView.findViewById(R.id.txtbuynow);
        imgcheckout = (ImageView)rootView.findViewById(R.id.imgcheckout);
        rlcheckout = (RelativeLayout)rootView.findViewById(R.id.rlcheckout);
        RelativeLayout rlheadercolor = (RelativeLayout)getActivity().findViewById(R.id.rlheadercolor);
        // A color int of 0 is fully transparent, so the header shows whatever is behind it.
        rlheadercolor.setBackgroundColor(0);


        profsession = new ProfileSessionManager(getActivity());

        // This value is used only until the spinner reports a selection.
        selectedmenuid = Helper.selectedmenuid;
        dbshiv = new DatabaseHandlershiv(getActivity());
        dbshivgc = new DatabaseHandlershivgrocery(getActivity());

        versionName = "28";

        profsession.GetSharedPreferences("newversionname");
        spmenu = (Spinner) rootView.findViewById(R.id.spmenu);
        lnbooknow = (LinearLayout) rootView.findViewById(R.id.lnbooknow);
        lnimages = (ImageView) rootView.findViewById(R.id.lnimages);
        txttotalamount = (TextView) rootView.findViewById(R.id.txttotalamount);
        // The cart count button also belongs to the activity header, so it is shared with any
        // other screen that writes to it.
        btncartcount = (Button)getActivity().findViewById(R.id.btncartcount);
        rlprogressbar = (RelativeLayout) rootView.findViewById(R.id.rlprogressbar);
        rlprogressbar.setVisibility(View.VISIBLE);

        rlprogressbar.setVisibility(View.GONE);
        // "Veg" stays only until the spinner reports its first selection, which replaces it with
        // the menu title.
        txttitle = (TextView) getActivity().findViewById(R.id.txttitle);
        txttitle.setText("Veg");
        ImageView imgprofile = (ImageView) getActivity().findViewById(R.id.imgprofile);
        // The profile icon becomes a back arrow here, and its click listener below pops back
        // instead of opening a profile.
        imgprofile.setImageResource(R.drawable.ic_backnormalwhite);

        //rlnotification
        RelativeLayout rlnotification = (RelativeLayout)getActivity().findViewById(R.id.rlnotification);
        ImageView imgnotification = (ImageView)getActivity().findViewById(R.id.imgnotification);
        rlnotification.setVisibility(View.VISIBLE);
        // The header container and its icon get the same action: set Helper.filtertype to "R",
        // then start ActivitySearch.
        rlnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.filtertype = "R";
                Intent i = new Intent(getActivity(),

                        ActivitySearch.class);
                startActivity(i);

            }
        });
        imgnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.filtertype = "R";
                Intent i = new Intent(getActivity(),

                        ActivitySearch.class);
                startActivity(i);

            }
        });

        imgprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().onBackPressed();
            }

        });

        // The item count comes back as a String and is compared as text: "0" shows the toast,
        // while any other value such as "3" opens the cart screen.
        rlcheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dbshiv.getTotalItemCount().equals("0")) {
                    Intent i = new Intent(getActivity(),

                            FragmentCartRestaurant.class);
                    startActivity(i);
                } else {
                    ct.showToastError("Please select some item in your cart first");
                }
            }

        });

        txtbuynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dbshiv.getTotalItemCount().equals("0")) {

                    Intent i = new Intent(getActivity(),

                            FragmentCartRestaurant.class);
                    startActivity(i);
                } else {
                    ct.showToastError("Please select some item in your cart first");
                }


            }

        });

        imgcheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!dbshiv.getTotalItemCount().equals("0")) {

                    Intent i = new Intent(getActivity(),

                            FragmentCartRestaurant.class);
                    startActivity(i);
                } else {
                    ct.showToastError("Please select some item in your cart first");
                }


            }

        });

        txttotalamount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!dbshiv.getTotalItemCount().equals("0")) {

                    Intent i = new Intent(getActivity(),

                            FragmentCartRestaurant.class);
                    startActivity(i);
                } else {
                    ct.showToastError("Please select some item in your cart first");
                }


            }

        });

        txtbuynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(),

                        FragmentCartRestaurant.class);
                startActivity(i);

            }

        });

        // Shown once at creation and again in onResume, so the figures are refreshed when the user
        // returns from the cart screen.
        txttotalamount.setText("Cart Total ₹ " + dbshiv.getTotalAmount());
        btncartcount.setText(dbshiv.getTotalItemCount());


        // Called last because it uses spmenu, lnimages, rlprogressbar and recyclerviewmenu, all of
        // which must be bound by now.
        displaydata2();

        return rootView;
    }

    /**
     * Fills the spinner from Helper.ArrMenulist when it has entries; with an empty list it defers
     * to LoadHomeDataSpinner, which calls back here after one pass.
     */
    public void displaydata2() {


        if (Helper.ArrMenulist.size() > 0) {
            AdapterSpinnerrestaurantspinnermaimenu adsubmenu = new AdapterSpinnerrestaurantspinnermaimenu(getActivity(), Helper.ArrMenulist, R.layout.spinnerrestaurantsubmenu2);
            spmenu.setAdapter(adsubmenu);
            // The listener is attached after setSelection, yet the Spinner still reports its
            // current selection once it is laid out, and that report starts the first grid load.
            spmenu.setSelection(Helper.Selectedpos);
            spmenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Each entry of Helper.ArrMenulist is a map read by the keys "title", "id",
                    // "imgurl" and "imgurlslide".
                    selectedpos = position;

                    txttitle.setText(Helper.ArrMenulist.get(position).get("title"));

                    selectedmenuid = Helper.ArrMenulist.get(position).get("id");
                    selectedimage = Helper.ArrMenulist.get(position).get("imgurl");
                    selectedimageslide = Helper.ArrMenulist.get(position).get("imgurlslide");

                    // Both spellings take the all-submenus path; an entry without a "title" key
                    // would throw here, because equals is called on the value.
                    if (Helper.ArrMenulist.get(position).get("title").equals("View All") || Helper.ArrMenulist.get(position).get("title").equals("View-All")) {

                        // The slide image is shown the same way on both paths; only the task that
                        // loads the grid differs.
                        ImageLoader.getInstance().displayImage(selectedimageslide, lnimages, options);
                        new LoadHomeDataAll().execute();
                    } else {
                        ImageLoader.getInstance().displayImage(selectedimageslide, lnimages, options);
                        new LoadHomeData().execute();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            // Nothing is bound to the spinner in this case, so no selection event fires until a
            // later call finds the list filled.
            new LoadHomeDataSpinner().execute();

        }
    }

    /**
     * Replaces the content of container_body with a fade and adds the change to the back stack, so
     * Back returns to this fragment; commit is applied later, and committing after the activity
     * has saved its state throws IllegalStateException.
     */
    private void changeFragment(Fragment targetFragment) {

        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_body, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null).commit();

    }

    /**
     * Runs again each time the fragment comes back to the front, so cart totals and the login
     * label follow changes made on other screens.
     */
    @Override
    public void onResume() {

        txttotalamount.setText("Cart Total ₹ " + dbshiv.getTotalAmount());
        btncartcount.setText(dbshiv.getTotalItemCount());

        // A username that is null, empty or the text "null" always gives "Login-Signup"; otherwise
        // the name is shown only when "loginstatus" is exactly "true".
        if (profsession.GetSharedPreferences("username") == null || profsession.GetSharedPreferences("username").equals("") || profsession.GetSharedPreferences("username").equals("null")) {
            txtmenu_signup.setText("Login-Signup");
        } else {
            if (profsession.GetSharedPreferences("loginstatus").equals("true")) {
            txtmenu_signup.setText("" + profsession.GetSharedPreferences("username"));
            } else {
                txtmenu_signup.setText("Login-Signup");
            }
        }

        super.onResume();
    }


    /**
     * Formats the current local time with no zone and no milliseconds, a literal 'T' between date
     * and time, in the default locale.
     */
    public String getTimestamp()

    {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        return sdf.format(new Date());

    }


    /**
     * Fetches all home data from the server, writes the arrays into dbshiv and dbshivgc and the
     * settings into preferences, and shows a modal progress dialog until the reply or the error
     * arrives.
     */
    private void getHomeData() {


        update = "false";
        pd = new CustomProgressDialog(getActivity());
        pd.show();
        // Touches outside the dialog do not close it, but Back still does; the response still runs
        // and dismisses it.
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);

        String timestamp = getTimestamp();
        // The current timestamp is appended as a query value, so each call asks for a URL that
        // differs from the one before.
        String urlweb = ServiceList.RootIp + ServiceList.e_gethomedata + "timestampcurrent=" + timestamp;
        // Volley caches GET replies under their URL, so removing this key makes sure the reply is
        // not read from the cache.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The whole reply is logged, including the payment keys parsed further
                        // down.
                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);


                        if (response != null) {
                            try {

                                JSONObject jobresult = response;
                                // The reply must have the form {"response": {"status", "message",
                                // "data": [...]}}; a missing key throws and jumps to the catch
                                // below.
                                JSONObject jobresponse = jobresult.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");

                                // Only the text "1" counts as success; any other status shows the
                                // server's message as an error toast.
                                if (status.equals("1")) {
                                    JSONArray jarrdata = jobresponse.getJSONArray("data");
                                    // Each element of "data" must hold every key read below; if
                                    // one is missing, the JSONException stops the loop, but the
                                    // inserts and preferences written before it stay.
                                    for (int i = 0; i < jarrdata.length(); i++) {


                                        JSONObject jobdata = jarrdata.getJSONObject(i);

                                        JSONArray mainsection = jobdata.getJSONArray("mainsection");
                                        // These lengths are kept as text; the tap handlers compare
                                        // "submenulistlength" against a count from dbshiv to
                                        // decide whether the local menu data is current.
                                        profsession.SetSharedPreferences("mainsectionlength",String.valueOf(mainsection.length()));
                                        JSONArray submenulist = jobdata.getJSONArray("submenulist");
                                        profsession.SetSharedPreferences("submenulistlength",String.valueOf(submenulist.length()));
                                        JSONArray itemlist = jobdata.getJSONArray("itemlist");
                                        profsession.SetSharedPreferences("itemlistlength",String.valueOf(itemlist.length()));
                                        JSONArray citylist = jobdata.getJSONArray("citylist");
                                        JSONArray arealist = jobdata.getJSONArray("arealist");

                                        JSONArray mainsection_grocery = jobdata.getJSONArray("mainsection_grocery");
                                        profsession.SetSharedPreferences("mainsection_grocerylength",String.valueOf(mainsection_grocery.length()));
                                        JSONArray submenulist_grocery = jobdata.getJSONArray("submenulist_grocery");
                                        profsession.SetSharedPreferences("submenulist_grocerylength",String.valueOf(submenulist_grocery.length()));
                                        JSONArray itemlist_grocery = jobdata.getJSONArray("itemlist_grocery");
                                        profsession.SetSharedPreferences("itemlistgrocerylength",String.valueOf(itemlist_grocery.length()));
                                        JSONArray timeslotlist = jobdata.getJSONArray("timeslotlist");
                                        JSONArray timeslotlistrest = jobdata.getJSONArray("timeslotlistrest");


                                        JSONArray lastupdate = jobdata.getJSONArray("lastupdate");
                                        // Each pass overwrites the same keys, so the last object
                                        // in "lastupdate" wins; without a "calltosupport" key the
                                        // fixed number is stored instead.
                                        for (int ld = 0; ld < lastupdate.length(); ld++)

                                        {
                                            JSONObject jobdatald = lastupdate.getJSONObject(ld);
                                            if (jobdatald.has("calltosupport")) {
                                                profsession.SetSharedPreferences("user_calltosupport", jobdatald.getString("calltosupport"));
                                            } else {
                                                profsession.SetSharedPreferences("user_calltosupport", "5550100100");
                                            }
                                            // This is the "newversionname" value that the tap
                                            // handlers test.
                                            profsession.SetSharedPreferences("newversionname", jobdatald.getString("versionName"));
                                            profsession.SetSharedPreferences("newdatetimefood", jobdatald.getString("datetimefood"));
                                            update = "false";

                                        }


                                        update = "false";

                                        //Catefory insert and update
                                        dbshiv.InsertMainSection(mainsection, update);
                                        // The main arrays go to dbshiv and the grocery arrays to
                                        // dbshivgc, each call getting the same update flag.
                                        dbshiv.InsertSubCategory(submenulist, update);
                                        dbshiv.InsertItemlist(itemlist, update);
                                        dbshiv.InsertCity(citylist, update);
                                        dbshiv.InsertArea(arealist, update);
                                        dbshiv.Inserttimeslot(timeslotlist, update);
                                        dbshiv.Inserttimeslotrest(timeslotlistrest, update);

                                        //Grocery data
                                        dbshivgc.InsertMainSectiongrocery(mainsection_grocery, update);
                                        dbshivgc.InsertSubCategorygrocery(submenulist_grocery, update);
                                        dbshivgc.InsertItemlistgrocery(itemlist_grocery, update);


                                        JSONArray othercharges = jobdata.getJSONArray("othercharges");
                                        JSONArray otherchargesgrocery = jobdata.getJSONArray("otherchargesgrocery");
                                        // As with "lastupdate", each object overwrites the same
                                        // keys, so with two objects the second one's percentages
                                        // remain; the grocery loop stores its values under keys
                                        // ending in "g", plus three keys of its own.
                                        for (int io = 0; io < othercharges.length(); io++) {
                                            JSONObject jobio = othercharges.getJSONObject(io);
                                            profsession.SetSharedPreferences("servicechargepercent", jobio.getString("servicechargepercent"));
                                            profsession.SetSharedPreferences("servicetaxpercent", jobio.getString("servicetaxpercent"));
                                            profsession.SetSharedPreferences("vatpercent", jobio.getString("vatpercent"));
                                            profsession.SetSharedPreferences("cardoffpercent", jobio.getString("cardoffpercent"));
                                        }
                                        for (int io = 0; io < otherchargesgrocery.length(); io++) {
                                            JSONObject jobio = otherchargesgrocery.getJSONObject(io);
                                            profsession.SetSharedPreferences("servicechargepercentg", jobio.getString("servicechargepercent"));
                                            profsession.SetSharedPreferences("servicetaxpercentg", jobio.getString("servicetaxpercent"));
                                            profsession.SetSharedPreferences("vatpercentg", jobio.getString("vatpercent"));
                                            profsession.SetSharedPreferences("minfreeamount", jobio.getString("minfreeamount"));
                                            profsession.SetSharedPreferences("deliverycharge", jobio.getString("deliverycharge"));
                                            profsession.SetSharedPreferences("messagedelivery", jobio.getString("messagedelivery"));
                                        }

                                        JSONArray paymentlist = jobdata.getJSONArray("paymentlist");
                                        // The payment settings are stored in preferences under
                                        // their JSON key names, the last object in the array
                                        // winning.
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
                                    ct.showToastError(message);
                                }
                            } catch (Exception e) {
                                // After the dismiss here, the code below still runs, so the
                                // referral check happens and dismiss is called again; a second
                                // dismiss on a closed dialog does nothing.
                                pd.dismiss();
                            }
                        }


                        // The share prompt appears only for a logged-in user whose "sharesmssatus"
                        // is not "false", whose "otherreferalcode" is not empty and whose
                        // "other_refstatus" is not "Done".
                        if (profsession.GetSharedPreferences("loginstatus").equals("true")) {

                            if (profsession.GetSharedPreferences("sharesmssatus").equals("false") || profsession.GetSharedPreferences("otherreferalcode").equals("")) {

                            } else {
                                if (profsession.GetSharedPreferences("other_refstatus").equals("Done")) {

                                } else {
                                    // The flag is set to "false" before the prompt is shown, so
                                    // the next successful reply skips the prompt.
                                    profsession.SetSharedPreferences("sharesmssatus", "false");
                                    Helper.customalertshare("Share & Earn", getActivity());
                                }
                            }
                        }


                        pd.dismiss();
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the log and the dismiss happen; tables emptied by a tap handler
                // before this call stay empty until a later fetch succeeds.
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());

                pd.dismiss();
            }

        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // These headers are added to the GET request, which has no body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        // The same cache key is removed again right before the request is queued.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);


        // The request runs on the app-wide queue from MyApplication, and both listeners are called
        // back on the main thread.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }
    /**
     * Gives a ListView a fixed height equal to the sum of its measured rows plus the dividers
     * between them; each method falls back to the other when measuring throws.
     */
    private class ListViewHeight2 {

        public void setListViewHeightBasedOnChildren(ListView listView) {

            ListAdapter listadp = listView.getAdapter();

            if (listadp != null) {

                int totalHeight = 0;
                try {
                    // Rows are measured with an AT_MOST limit of the list's current width and no
                    // height limit, so each row reports its natural height.
                    int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                            View.MeasureSpec.AT_MOST);

                    for (int i = 0; i < listadp.getCount(); i++) {

                        // Passing null as the recycled view makes the adapter build a fresh row
                        // for every position.
                        View listItem = listadp.getView(i, null, listView);

                        listItem.measure(desiredWidth,

                                View.MeasureSpec.UNSPECIFIED);

                        totalHeight = totalHeight + listItem.getMeasuredHeight();

                    }

                    ViewGroup.LayoutParams params = listView.getLayoutParams();

                    // With three rows of 100 px each and a 2 px divider, the height is 300 + 2 ×
                    // (3 − 1) = 304 px.
                    params.height = totalHeight + (listView.getDividerHeight() * (listadp.getCount() - 1));

                    listView.setLayoutParams(params);

                    listView.requestLayout();
                } catch (Exception e) {
                    setListViewHeightBasedOnChildren2(listView);
                }
            }

        }

        /**
         * Second way of measuring: the width spec is UNSPECIFIED, and a single row view is reused
         * for every position.
         */
        public void setListViewHeightBasedOnChildren2(ListView listView) {

            ListAdapter listadp = listView.getAdapter();

            if (listadp != null) {

                int totalHeight = 0;
                try {

                    int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),

                            View.MeasureSpec.UNSPECIFIED);

                    View view = null;

                    for (int i = 0; i < listadp.getCount(); i++) {

                        // The previous row view is passed back to the adapter as the recycled
                        // view, so one view is measured for each position in turn.
                        view = listadp.getView(i, view, listView);

                        // Only the first row gets explicit layout params, because the same view
                        // object is reused for every later position.
                        if (i == 0) view.setLayoutParams(new ViewGroup.LayoutParams(

                                desiredWidth,

                                ViewGroup.LayoutParams.WRAP_CONTENT));

                        view.measure(desiredWidth,

                                View.MeasureSpec.UNSPECIFIED);

                        totalHeight += view.getMeasuredHeight();

                    }

                    ViewGroup.LayoutParams params = listView.getLayoutParams();

                    int totalhs = totalHeight
                            + (listView.getDividerHeight() * (listadp.getCount() - 1));

                    params.height = totalhs;

                    // setLayoutParams already requests a new layout, so no separate requestLayout
                    // call is needed here.
                    listView.setLayoutParams(params);
                } catch (Exception e) {
                    setListViewHeightBasedOnChildren(listView);
                }
            }

        }

    }
    /**
     * Loads the submenus of selectedmenuid into Helper.Arrsubmenulist on a background thread, then
     * binds them to the grid with a tap handler that checks the local data before opening the
     * products screen.
     */
    class LoadHomeData extends AsyncTask<String, String, String> {
        String LocationName="";
        String status2 = "";
        String message2 = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The inline progress bar covers the grid while the database read runs.
            rlprogressbar.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... args) {

            try {
                // If the read throws, Helper.Arrsubmenulist keeps its previous contents, and
                // onPostExecute binds those.
                Helper.Arrsubmenulist = dbshiv.getSubMenu(selectedmenuid);
            }
            catch (Exception ev)
            {
                ev.printStackTrace();
            }
            String file_url = null;

            return file_url;
        }
        @Override
        protected void onPostExecute(String file_url) {
            rlprogressbar.setVisibility(View.GONE);
            // A new adapter is built on each load; the list it is given is the same static list
            // that the tap handler indexes by position.
            rcAdapter = new Recyclerviewfoodsubmenu(getActivity(), Helper.Arrsubmenulist);
            recyclerviewmenu.setLayoutManager(lLayout);
            recyclerviewmenu.setAdapter(rcAdapter);
            // The touch listener of the previous load is replaced, so one tap opens one screen.
            recyclerviewmenu.removeOnItemTouchListener(itemclick);
            recyclerviewmenu.addOnItemTouchListener(itemclick =
                    new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            // versionName is "28" once onCreateView has run, so this test turns on
                            // the stored "newversionname"; either way the same steps below run.
                            if (versionName != null  && !profsession.GetSharedPreferences("newversionname").equals("") && !profsession.GetSharedPreferences("newversionname").equals("null") && !versionName.equals("") && !versionName.equals("null")) {
                                // Both sides are compared as text: "12" against "12" goes on to
                                // the products, while "11" against "12" empties the tables and
                                // fetches again.
                                if (dbshiv.FoodcategoryCount().equals(profsession.GetSharedPreferences("submenulistlength"))) {
                                    // The section id comes from the tapped row rather than the
                                    // spinner, and all three Helper fields are set before getItem
                                    // reads the ids.
                                    Helper.selectedmenuid = Helper.Arrsubmenulist.get(position).get("section_id");

                                    Helper.selectedsubmenuid = Helper.Arrsubmenulist.get(position).get("id");
                                    Helper.selectedsubmenutitle = Helper.Arrsubmenulist.get(position).get("title");
                                    Helper.ArrProductrestaurantlist = dbshiv.getItem(Helper.selectedmenuid, Helper.selectedsubmenuid);

                                    // An empty item list is treated like stale data: the four
                                    // tables are emptied and fetched again.
                                    if (Helper.ArrProductrestaurantlist.size() > 0) {
                                        changeFragment(new FragmentProducts());
                                    } else {
                                        dbshiv.DeleteAllServiceTabelWise("mainsection");
                                        dbshiv.DeleteAllServiceTabelWise("submenulist");
                                        dbshiv.DeleteAllServiceTabelWise("itemlist");
                                        dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                                        // getHomeData does not rebuild the grid; after it
                                        // finishes, the next tap runs the same check against the
                                        // refreshed data.
                                        getHomeData();
                                    }
                                } else {
                                    dbshiv.DeleteAllServiceTabelWise("mainsection");
                                    dbshiv.DeleteAllServiceTabelWise("submenulist");
                                    dbshiv.DeleteAllServiceTabelWise("itemlist");
                                    dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                                    getHomeData();
                                }
                            } else {

                                if (dbshiv.FoodcategoryCount().equals(profsession.GetSharedPreferences("submenulistlength"))) {
                                    Helper.selectedmenuid = Helper.Arrsubmenulist.get(position).get("section_id");

                                    Helper.selectedsubmenuid = Helper.Arrsubmenulist.get(position).get("id");
                                    Helper.selectedsubmenutitle = Helper.Arrsubmenulist.get(position).get("title");
                                    Helper.ArrProductrestaurantlist = dbshiv.getItem(Helper.selectedmenuid, Helper.selectedsubmenuid);

                                    if (Helper.ArrProductrestaurantlist.size() > 0) {
                                        changeFragment(new FragmentProducts());
                                    } else {
                                        dbshiv.DeleteAllServiceTabelWise("mainsection");
                                        dbshiv.DeleteAllServiceTabelWise("submenulist");
                                        dbshiv.DeleteAllServiceTabelWise("itemlist");
                                        dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                                        getHomeData();
                                    }
                                } else {
                                    dbshiv.DeleteAllServiceTabelWise("mainsection");
                                    dbshiv.DeleteAllServiceTabelWise("submenulist");
                                    dbshiv.DeleteAllServiceTabelWise("itemlist");
                                    dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                                    getHomeData();
                                }
                            }
                        }
                    })
            );
        }

    }
    /**
     * Same as LoadHomeData except that it reads every submenu instead of the submenus of one menu,
     * and is used for the "View All" spinner entry.
     */
    class LoadHomeDataAll extends AsyncTask<String, String, String> {
        String LocationName="";
        String status2 = "";
        String message2 = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rlprogressbar.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... args) {

            try {
                // The id "0" is passed for the View All entry; since rows may then come from
                // different sections, the tap handler takes each row's own section_id.
                Helper.Arrsubmenulist = dbshiv.getSubMenu("0");
            }
            catch (Exception ev)
            {
                ev.printStackTrace();
            }
            String file_url = null;

            return file_url;
        }
        @Override
        protected void onPostExecute(String file_url) {
            rlprogressbar.setVisibility(View.GONE);
            rcAdapter = new Recyclerviewfoodsubmenu(getActivity(), Helper.Arrsubmenulist);
            recyclerviewmenu.setLayoutManager(lLayout);
            recyclerviewmenu.setAdapter(rcAdapter);
            recyclerviewmenu.removeOnItemTouchListener(itemclick);
            recyclerviewmenu.addOnItemTouchListener(itemclick =
                    new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (versionName != null  && !profsession.GetSharedPreferences("newversionname").equals("") && !profsession.GetSharedPreferences("newversionname").equals("null") && !versionName.equals("") && !versionName.equals("null")) {
                                if (dbshiv.FoodcategoryCount().equals(profsession.GetSharedPreferences("submenulistlength"))) {
                                    Helper.selectedmenuid = Helper.Arrsubmenulist.get(position).get("section_id");

                                    Helper.selectedsubmenuid = Helper.Arrsubmenulist.get(position).get("id");
                                    Helper.selectedsubmenutitle = Helper.Arrsubmenulist.get(position).get("title");
                                    Helper.ArrProductrestaurantlist = dbshiv.getItem(Helper.selectedmenuid, Helper.selectedsubmenuid);

                                    if (Helper.ArrProductrestaurantlist.size() > 0) {
                                        changeFragment(new FragmentProducts());
                                    } else {
                                        dbshiv.DeleteAllServiceTabelWise("mainsection");
                                        dbshiv.DeleteAllServiceTabelWise("submenulist");
                                        dbshiv.DeleteAllServiceTabelWise("itemlist");
                                        dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                                        getHomeData();
                                    }
                                } else {
                                    dbshiv.DeleteAllServiceTabelWise("mainsection");
                                    dbshiv.DeleteAllServiceTabelWise("submenulist");
                                    dbshiv.DeleteAllServiceTabelWise("itemlist");
                                    dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                                    getHomeData();
                                }
                            } else {

                                if (dbshiv.FoodcategoryCount().equals(profsession.GetSharedPreferences("submenulistlength"))) {
                                    Helper.selectedmenuid = Helper.Arrsubmenulist.get(position).get("section_id");

                                    Helper.selectedsubmenuid = Helper.Arrsubmenulist.get(position).get("id");
                                    Helper.selectedsubmenutitle = Helper.Arrsubmenulist.get(position).get("title");
                                    Helper.ArrProductrestaurantlist = dbshiv.getItem(Helper.selectedmenuid, Helper.selectedsubmenuid);

                                    if (Helper.ArrProductrestaurantlist.size() > 0) {
                                        changeFragment(new FragmentProducts());
                                    } else {
                                        dbshiv.DeleteAllServiceTabelWise("mainsection");
                                        dbshiv.DeleteAllServiceTabelWise("submenulist");
                                        dbshiv.DeleteAllServiceTabelWise("itemlist");
                                        dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                                        getHomeData();
                                    }
                                } else {
                                    dbshiv.DeleteAllServiceTabelWise("mainsection");
                                    dbshiv.DeleteAllServiceTabelWise("submenulist");
                                    dbshiv.DeleteAllServiceTabelWise("itemlist");
                                    dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                                    getHomeData();
                                }
                            }
                        }
                    })
            );
        }

    }

    /**
     * Waits one AsyncTask pass and then calls displaydata2 again, which either fills the spinner
     * or starts this task once more.
     */
    class LoadHomeDataSpinner extends AsyncTask<String, String, String> {
        String LocationName="";
        String status2 = "";
        String message2 = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rlprogressbar.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... args) {
            // Nothing runs here; each retry passes through the task executor and comes back as a
            // new main-thread message, so repeated retries do not deepen the call stack.
            return null;
        }
        @Override
        protected void onPostExecute(String file_url) {
            // Off screen the cycle ends; onCreateView starts it again when the screen comes back.
            if (!isAdded()) return;

            // onPostExecute already runs on the main thread, so runOnUiThread runs the Runnable
            // straight away rather than posting it.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rlprogressbar.setVisibility(View.GONE);
                    // If Helper.ArrMenulist is still empty, displaydata2 starts another
                    // LoadHomeDataSpinner. The cycle repeats until the list is filled elsewhere
                    // or the screen is left.
                    displaydata2();
                }
            });


        }

    }



}
