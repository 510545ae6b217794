/*
 * Home screen fragment that routes the user into the restaurant flow, the search screen,
 * notifications or the profile, and keeps the cached catalogue and server settings in step.
 * onCreateView wires click handlers on this fragment's layout and on header views owned by the
 * host activity. The restaurant handlers compare the installed version and the local food-section
 * count with values saved in ProfileSessionManager preferences, then open the restaurant fragment,
 * call Updatelastdatafn, or clear the food tables and refetch. Home fetches are Volley GETs that
 * store the JSON body in resultstr and start an AsyncTask, getHomeDatanew or getHomeDatanewfood,
 * which parses it into preferences and the two database stores. Updatelastdatafn parses its config
 * response inline and then chains into those fetches, while the CustomProgressDialog field is
 * shared across all of these paths.
 */
package com.valvotra.mrdewsis.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.webserrvice.Updatesplashdata;
import com.valvotra.mrdewsis.webserrvice.Url;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityUserChoice extends Fragment {
    /**
     * Slideshow view from this fragment's layout; flipping starts in onCreateView and is started
     * again in onResume.
     */
    ViewFlipper flipper;
    /**
     * Static so the anonymous listeners and the tasks reach the same stores; onCreateView replaces
     * all three with new instances built on the current host activity.
     */
    public static ProfileSessionManager profsession;
    public static DatabaseHandlershiv dbshiv;
    public static DatabaseHandlershivgrocery dbshivgc;
    /**
     * Shared progress dialog. Click handlers, each task's onPreExecute and the hand-off in
     * Updatelastdatafn all reassign it, so a dismiss through this field closes only the most
     * recently assigned dialog.
     */
    CustomProgressDialog pd;
    CustomToast ct;
    Dialog dialogp;
    RelativeLayout rlgal1,rlprogresssc;
    /**
     * resultstr carries the raw response body from a Volley listener to the parsing task started
     * right after it. status and message are written only by Updatelastdatafn. update is passed to
     * every database insert and is set to "false" before each use.
     */
    String resultstr, status, message, update;
    ImageView imgrestaurants;
    RelativeLayout rlrest;
    String strusername, strpassword;
    int[] imgaddgrocery = {
            R.drawable.appslider1,
            R.drawable.slider2,
            R.drawable.slider3,
            R.drawable.slider6,
            R.drawable.slider8,
            R.drawable.slider12
    };
    int isfirst = 0;
    int totaladdcount = 0;
    /**
     * Request code for storage permission requests; because they go through ActivityCompat on the
     * host activity, the grant or denial is delivered to that activity's
     * onRequestPermissionsResult, not to this fragment.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together, while verifyStoragePermissions checks only
     * write access.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Empty until onCreateView assigns it; each version check treats an empty or "null" value as
     * unknown and then skips the comparison with the server's version.
     */
    String versionName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_userchoicecheck, container, false);
        ct = new CustomToast(getActivity());

        // Static Helper values are set on every view creation: isload to 1, currentpage to "0"
        // (onResume sets it again) and fromhomepromo to "1".
        Helper.isload = 1;
        Helper.currentpage = "0";
        Helper.fromhomepromo = "1";
        // Builds dialogp with its running animation now; this call does not show it.
        customalertprogress();

        // Rebuilt from the current host activity on every onCreateView, replacing any stores held
        // in the static fields from an earlier view.
        profsession = new ProfileSessionManager(getActivity());
        dbshiv = new DatabaseHandlershiv(getActivity());
        dbshivgc = new DatabaseHandlershivgrocery(getActivity());

        flipper = (ViewFlipper) view.findViewById(R.id.flipper1);
        flipper.startFlipping();

        // The header views here and below are looked up in the host activity's layout, not in this
        // fragment's view, so the host must contain these ids; a missing id yields null and the
        // following call throws.
        RelativeLayout rlheader = (RelativeLayout) getActivity().findViewById(R.id.rlheadercolor);
        rlheader.setBackgroundColor(Color.TRANSPARENT);

        TextView title = (TextView) getActivity().findViewById(R.id.txttitle);
        title.setText("Home");


        // With a connection, the refresh is handed to Updatesplashdata at once; without one, a
        // dialog offers Try Again, which repeats the same hand-off only after the network is back.
        if (profsession.isNetworkAvailable()) {
            new Updatesplashdata(getActivity(), "false");
        } else {
            custominterneterror("Please check your internet connections and try again", getActivity());
        }


        // Write access is asked for at startup if missing; the three notification entry points
        // below ask again on tap when it is still not granted.
        if (!verifyStoragePermissions(getActivity())) {

            ActivityCompat.requestPermissions(
                    getActivity(),
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
        // Installed version, compared with the server's "newversionname"
        versionName = "28";
        profsession.GetSharedPreferences("newversionname");
        // isearned is a one-shot flag: after either message it is set to "false", so later view
        // creations stay silent. refferedstatus "true" picks the reward text; any other value
        // picks the refusal text.
        if (profsession.GetSharedPreferences("isearned").equals("true")) {
            if (profsession.GetSharedPreferences("refferedstatus").equals("true")) {
                Helper.customalertshare("Congratulations! You have earned Rs 100 in your Foodnest wallet. Enjoy using it in Food Section. Refer more and Earn more.", getActivity());
                profsession.SetSharedPreferences("isearned", "false");
            } else {
                Helper.customalertshare("Same Mobile/I.P Address can be used only once for earning Foodnest Wallet", getActivity());
                profsession.SetSharedPreferences("isearned", "false");
            }
        }

        rlgal1 = (RelativeLayout) view.findViewById(R.id.rlgal1);
        rlprogresssc = (RelativeLayout) view.findViewById(R.id.rlprogresssc);
        rlprogresssc.setVisibility(View.GONE);

        RelativeLayout rlnotification = (RelativeLayout)getActivity().findViewById(R.id.rlnotification);
        rlnotification.setVisibility(View.VISIBLE);
        rlnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stamps match only after getHomeDatanew or Updatelastdatafn copied
                // newdatetime into lastupdatedatetime. With matching stamps and both the food and
                // grocery item tables non-empty, search opens with filter "A"; otherwise home data
                // is fetched first and the user must tap again, since the task does not open
                // search. Example: both tables hold rows but a later config response stored a new
                // newdatetime, so the stamps differ and a fetch runs.
                if (profsession.GetSharedPreferences("lastupdatedatetime").equals(profsession.GetSharedPreferences("newdatetime"))) {
                    if (dbshiv.FoodItemCount() > 0&&dbshivgc.GroceryItemcount()>0) {
                        Helper.filtertype="A";
                        Intent i = new Intent(getActivity(), ActivitySearch.class);
                        startActivity(i);


                    } else {
                        pd = new CustomProgressDialog(getActivity());
                        pd.show();
                        getHomeData();
                    }
                }else{
                    pd = new CustomProgressDialog(getActivity());
                    pd.show();
                    getHomeData();
                }
            }
        });

        ImageView imgnotification = (ImageView)getActivity().findViewById(R.id.imgnotification);
        imgnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the rlnotification handler but without the timestamp check: only the two
                // local item counts decide between opening search and refetching.
                if (dbshiv.FoodItemCount() > 0&&dbshivgc.GroceryItemcount()>0) {
                    Helper.filtertype="A";
                    Intent i = new Intent(getActivity(), ActivitySearch.class);
                    startActivity(i);


                } else {
                    pd = new CustomProgressDialog(getActivity());
                    pd.show();
                    getHomeData();
                }
            }
        });

        Button btnnotcount =(Button)getActivity().findViewById(R.id.btnnotcount);
        // The unread count from dbshiv is written once per view creation; nothing here refreshes
        // it while the fragment stays on screen.
        btnnotcount.setText(dbshiv.getTotalnotunread());

        RelativeLayout header_right_lay = (RelativeLayout) getActivity().findViewById(R.id.header_right_lay);
        RelativeLayout rlnot = (RelativeLayout) getActivity().findViewById(R.id.rlnot);
        header_right_lay.setVisibility(View.GONE);
        ImageView imgnot = (ImageView) getActivity().findViewById(R.id.imgnot);
        // Notifications opens only with write access; otherwise permission is requested and
        // nothing here reacts to the grant, so the user has to tap again. btnnotcount and imgnot
        // below carry the identical handler, so all three must change together.
        rlnot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyStoragePermissions(getActivity())) {
                    changeFragment(new Notifications());
                } else {
                    ActivityCompat.requestPermissions(
                            getActivity(),
                            PERMISSIONS_STORAGE,
                            REQUEST_EXTERNAL_STORAGE
                    );
                }

            }
        });

        btnnotcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyStoragePermissions(getActivity())) {
                    changeFragment(new Notifications());
                } else {
                    ActivityCompat.requestPermissions(
                            getActivity(),
                            PERMISSIONS_STORAGE,
                            REQUEST_EXTERNAL_STORAGE
                    );
                }

            }
        });

        imgnot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyStoragePermissions(getActivity())) {
                    changeFragment(new Notifications());
                } else {
                    ActivityCompat.requestPermissions(
                            getActivity(),
                            PERMISSIONS_STORAGE,
                            REQUEST_EXTERNAL_STORAGE
                    );
                }

            }
        });


        rlrest = (RelativeLayout) view.findViewById(R.id.rlrest);
        ImageView imgprofile = (ImageView) getActivity().findViewById(R.id.imgprofile);

        imgprofile.setImageResource(R.drawable.ic_profileicon);
        imgprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loginstatus "true" opens FragmentProfile as an activity, any other value the
                // login and signup screen; exceptions from startActivity are caught and ignored,
                // so a failed launch just leaves the user on this screen.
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


        imgrestaurants = (ImageView) view.findViewById(R.id.imgrestaurants);
        // imgrestaurants and rlrest below run the same decision, so any change must be made in
        // both. The order is: version gate, then section-count check, then the close-app flag, and
        // only then the restaurant fragment.
        imgrestaurants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Version gate: applies only when both the installed version and the stored server
                // version are known, meaning neither is empty nor "null". A mismatch, for example
                // installed "28" against a stored "29", calls Updatelastdatafn, which refreshes
                // the stored settings and opens the upgrade screen if the server still reports a
                // different version.
                if (versionName != null && !profsession.GetSharedPreferences("newversionname").equals("") && !profsession.GetSharedPreferences("newversionname").equals("null") && !versionName.equals("") && !versionName.equals("null")) {
                    if (!versionName.equals(profsession.GetSharedPreferences("newversionname"))) {
                        Updatelastdatafn();
                    } else {
                        // mainsectionlength holds the size of the last parsed mainsection array,
                        // written by either parsing task. When the local section count reported by
                        // dbshiv matches it, the cached menu is taken as complete; otherwise it is
                        // rebuilt below.
                        if (dbshiv.FoodsectionCount().equals(profsession.GetSharedPreferences("mainsectionlength"))) {
                            // closeappstatus "1", set from the config response, blocks entry and
                            // shows the stored closing message instead of opening the restaurant
                            // flow.
                            if (profsession.GetSharedPreferences("closeappstatus").equals("1")) {
                                Helper.customalertclose(profsession.GetSharedPreferences("closeappmessage"), getActivity());
                            } else {
                                Helper.isload = 1;
                                changeFragment(new ActivitygetStartedRestaurant());
                            }
                        } else {
                            // The four food tables are cleared first so getHomeDatafood's task
                            // refills them from empty. The user is not moved on once the refill
                            // ends; a further tap on a restaurant entry is needed.
                            dbshiv.DeleteAllServiceTabelWise("mainsection");
                            dbshiv.DeleteAllServiceTabelWise("submenulist");
                            dbshiv.DeleteAllServiceTabelWise("itemlist");
                            dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                            pd = new CustomProgressDialog(getActivity());
                            pd.show();
                            getHomeDatafood();

                        }

                    }
                } else {
                    // Without a known version pair the version gate is skipped, and only the
                    // section count and the close-app flag decide.
                    if (dbshiv.FoodsectionCount().equals(profsession.GetSharedPreferences("mainsectionlength"))) {
                        if (profsession.GetSharedPreferences("closeappstatus").equals("1")) {
                            Helper.customalertclose(profsession.GetSharedPreferences("closeappmessage"), getActivity());
                        } else {
                            Helper.isload = 1;
                            changeFragment(new ActivitygetStartedRestaurant());
                        }
                    } else {
                        dbshiv.DeleteAllServiceTabelWise("mainsection");
                        dbshiv.DeleteAllServiceTabelWise("submenulist");
                        dbshiv.DeleteAllServiceTabelWise("itemlist");
                        dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                        pd = new CustomProgressDialog(getActivity());
                        pd.show();
                        getHomeDatafood();

                    }

                }

            }
        });
        // Identical to the imgrestaurants handler above; keep both in step.
        rlrest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (versionName != null && !profsession.GetSharedPreferences("newversionname").equals("") && !profsession.GetSharedPreferences("newversionname").equals("null") && !versionName.equals("") && !versionName.equals("null")) {
                    if (!versionName.equals(profsession.GetSharedPreferences("newversionname"))) {
                        Updatelastdatafn();
                    } else {
                        if (dbshiv.FoodsectionCount().equals(profsession.GetSharedPreferences("mainsectionlength"))) {
                            if (profsession.GetSharedPreferences("closeappstatus").equals("1")) {
                                Helper.customalertclose(profsession.GetSharedPreferences("closeappmessage"), getActivity());
                            } else {
                                Helper.isload = 1;
                                changeFragment(new ActivitygetStartedRestaurant());
                            }
                        } else {
                            dbshiv.DeleteAllServiceTabelWise("mainsection");
                            dbshiv.DeleteAllServiceTabelWise("submenulist");
                            dbshiv.DeleteAllServiceTabelWise("itemlist");
                            dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                            pd = new CustomProgressDialog(getActivity());
                            pd.show();
                            getHomeDatafood();

                        }
                    }
                } else {
                    if (dbshiv.FoodsectionCount().equals(profsession.GetSharedPreferences("mainsectionlength"))) {
                        if (profsession.GetSharedPreferences("closeappstatus").equals("1")) {
                            Helper.customalertclose(profsession.GetSharedPreferences("closeappmessage"), getActivity());
                        } else {
                            Helper.isload = 1;
                            changeFragment(new ActivitygetStartedRestaurant());
                        }
                    } else {
                        dbshiv.DeleteAllServiceTabelWise("mainsection");
                        dbshiv.DeleteAllServiceTabelWise("submenulist");
                        dbshiv.DeleteAllServiceTabelWise("itemlist");
                        dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                        pd = new CustomProgressDialog(getActivity());
                        pd.show();
                        getHomeDatafood();

                    }

                }

            }
        });

        // Referral prompt at startup, only for a logged-in user whose local food and grocery item
        // tables are already filled.
        if (dbshiv.FoodItemCount() > 0&&dbshivgc.GroceryItemcount()>0&&profsession.GetSharedPreferences("loginstatus").equals("true")) {
            if (!profsession.GetSharedPreferences("sharesmssatus").equals("false") && !profsession.GetSharedPreferences("otherreferalcode").equals("") && !profsession.GetSharedPreferences("other_refstatus").equals("Done")) {
                // sharesmssatus is set to "false" before the dialog shows, so the prompt appears
                // once; it also needs a stored otherreferalcode and an other_refstatus other than
                // "Done". Both parsing tasks repeat this check after a fetch, with the text "Share
                // & Earn".
                profsession.SetSharedPreferences("sharesmssatus", "false");
                Helper.customalertshare("Refer & Earn", getActivity());
            }

        }
        return view;
    }



    /**
     * Local date and time at second resolution in yyyy-MM-dd'T'HH:mm:ss form, in the device's
     * default time zone; appended to request URLs, it makes urlweb change from one second to the
     * next.
     */
    public String getTimestamp() {
        String ts = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = new Date();
        ts = sdf.format(date);
        return ts;

    }


    /**
     * Fetches the full home payload and hands it to getHomeDatanew. Callers usually show a
     * CustomProgressDialog in the shared field first, which the listener dismisses; on error the
     * dialog is dismissed and nothing else happens, so the user must trigger the fetch again.
     */
    private void getHomeData() {
        update = "false";

        final String urlweb = ServiceList.RootIp + ServiceList.e_gethomedata + "timestampcurrent=" + getTimestamp();

        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The body must be stored in resultstr before the task starts, since
                        // doInBackground reads that field rather than taking an argument.
                        resultstr = response.toString();

                        // This closes the caller's dialog; getHomeDatanew's onPreExecute then
                        // shows a fresh one in the same field for the parse.
                        if (pd != null) {
                            if (pd.isShowing())
                                pd.dismiss();
                        }
                        // Parsing and database writes run on the task's background thread instead
                        // of in this listener, which Volley calls on the main thread.
                        new getHomeDatanew().execute();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                if (pd != null) {
                    if (pd.isShowing())
                        pd.dismiss();

                }


            }
        }) {
            // Every request in this class sends only a JSON Content-Type header and no body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type", "application/json");
                return headers;
            }

        };
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }




    /**
     * Same endpoint and URL shape as getHomeData; only the parsing task differs,
     * getHomeDatanewfood, which refills the food tables rather than the grocery ones. Callers
     * clear the food tables and show a dialog in the shared field before calling.
     */
    private void getHomeDatafood() {
        update = "false";

        final String urlweb = ServiceList.RootIp + ServiceList.e_gethomedata + "timestampcurrent=" + getTimestamp();

        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        resultstr = response.toString();

                        if (pd != null) {
                            if (pd.isShowing())
                                pd.dismiss();
                        }
                        new getHomeDatanewfood().execute();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                if (pd != null) {
                    if (pd.isShowing())
                        pd.dismiss();

                }


            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type", "application/json");
                return headers;
            }

        };
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }



    class LoadHomeData extends AsyncTask<String, String, String> {
        String status2 = "", message2 = "", LocationName = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... args) {


            return null;
        }

        protected void onPostExecute(String file_url) {

        }

    }

    class getHomeData2 extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... args) {


            return null;
        }

        protected void onPostExecute(String file_url) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                }
            });


        }

    }


    /**
     * Retry dialog for a failed home load: Retry reruns getHomeData with a new progress dialog
     * when a connection exists, otherwise shows an error toast; the dialog closes in both cases.
     */
    public void customalert(String Msg) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alertmsg1);

        TextView text = (TextView) dialog.findViewById(R.id.txtmessage);
        text.setText(Msg);
        Button dialogButton = (Button) dialog.findViewById(R.id.AlertMsgOk);
        dialogButton.setText("Retry");

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (profsession.isNetworkAvailable()) {
                    pd = new CustomProgressDialog(getActivity());
                    pd.show();
                    getHomeData();
                } else {
                    ct.showToastError("Please check your internet connection");
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Prepares dialogp with an untitled window and starts the frame animation on its image
     * background; this method does not show the dialog.
     */
    public void customalertprogress() {
        dialogp = new Dialog(getActivity());
        dialogp.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogp.setContentView(R.layout.custom_progress_dialogshiv);
        ImageView imgprogress = (ImageView) dialogp.findViewById(R.id.imgprogress);
        imgprogress.setBackgroundResource(R.drawable.clickbutton);
        AnimationDrawable ButtonAnimation = (AnimationDrawable) imgprogress.getBackground();
        ButtonAnimation.start();
    }

    /**
     * Swaps this screen for targetFragment in container_body through the static fragment manager
     * of MainActivityRestaurants, which must be set before any click reaches here. The transaction
     * goes on the back stack, so Back returns to this fragment and its view is created again.
     */
    private void changeFragment(Fragment targetFragment) {
        MainActivityRestaurants.fragmentmanager
                .beginTransaction()
                .replace(R.id.container_body, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Shows a title-less dialog with the customalertworking layout; no listeners are attached
     * here.
     */
    public void alertworking() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertworking);
        dialog.show();
    }

    /**
     * Runs on every return to this screen: currentpage is reset to "0" and the slideshow is
     * started again.
     */
    @Override
    public void onResume() {
        Helper.currentpage = "0";
        if (flipper != null) {
            flipper.startFlipping();
        }

        if (isfirst == 0) {

            isfirst = 1;

        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Returns true only when write access to external storage is granted; read access is not
     * checked.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Loads a bitmap for url, preferring the file FileCache maps it to. A miss downloads the image
     * into that file and decodes from the file, so network images are downsampled the same way as
     * cached ones; any failure during the download returns null.
     */
    private Bitmap getBitmap(String url) {
        FileCache fileCache = new FileCache(getActivity());
        File f = fileCache.getFile(url);

        //from SD cache
        Bitmap b = decodeFile(f);
        if (b != null)
            return b;

        //from web
        try {
            Bitmap bitmap = null;
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            // Connect and read each time out after 30 seconds, and the connection follows
            // redirects.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(f);
            Utils.CopyStream(is, os);
            os.close();
            bitmap = decodeFile(f);
            return bitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    //decodes image and scales it to reduce memory consumption
    private Bitmap decodeFile(File f) {
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // First pass reads only the image bounds into o; no pixel memory is allocated.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(f), null, o);

            //Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = 70;
            // Halves both sides while each half stays at least 70. Example: a 1000x600 image gives
            // 500x300 (scale 2), 250x150 (4), 125x75 (8); the next halving would give a width of
            // 62, below 70, so scale is 8. An image under 140 on either side keeps scale 1.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // The second pass decodes at 1/scale of each side, about 125x75 in the example above.
            o2.inSampleSize = scale;
            return BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
        } catch (FileNotFoundException e) {

        }
        // Reached when the file could not be opened, which is how a missing cache file sends
        // getBitmap on to the network.
        return null;
    }

    /**
     * No-connection dialog shown on act: Try Again retries Updatesplashdata only when the network
     * is available, and the dialog stays open otherwise.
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

                if (profsession.isNetworkAvailable()) {
                    dialog.dismiss();
                    new Updatesplashdata(act, "false");
                }

            }
        });
        dialog.show();
    }


    /**
     * Fetches the app config, stores its settings in preferences, then picks the next step. If the
     * server version still differs from the installed one, the upgrade screen opens and the host
     * activity finishes; otherwise the home payload is fetched. Independently, a changed data
     * stamp clears the city, area, timeslot and grocery tables for a refetch, and a changed food
     * stamp clears the food tables and calls getHomeDatafood.
     */
    private void Updatelastdatafn() {
        // This local dialog shadows the field pd; it is handed to the field before the home fetch
        // so that fetch dismisses it.
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        // Back may cancel the dialog, but touches outside it do not.
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
        final String urlweb = ServiceList.getRootIp + "&timestampcurrent=" + getTimestamp();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);


                        // The dialog is closed before parsing and shown again below only on the
                        // branches that fetch more data.
                        pd.dismiss();
                        if (response != null) {
                            JSONObject jobresult = response;
                            try {
                                JSONObject jobresponse = jobresult.getJSONObject("response");
                                status = jobresponse.getString("status");
                                message = jobresponse.getString("message");

                                // Only status "1" changes settings; any other status leaves
                                // preferences as they were, although control still continues to
                                // the version and date checks below.
                                if (status.equals("1")) {

                                    JSONArray jarrdata = jobresponse.getJSONArray("data");
                                    for (int i = 0; i < jarrdata.length(); i++) {
                                        JSONObject jobdata = jarrdata.getJSONObject(i);

                                        // addlist is required in every data entry; if it is
                                        // absent, getJSONArray throws and the catch skips the rest
                                        // of the parse.
                                        JSONArray addlist = jobdata.getJSONArray("addlist");


                                        // Each data entry overwrites the same keys, so with
                                        // several entries in data the last one's values win.
                                        profsession.SetSharedPreferences("addstatus", jobdata.getString("addstatus"));

                                        profsession.SetSharedPreferences("poweredbynamehome", jobdata.getString("poweredbyhome"));
                                        profsession.SetSharedPreferences("poweredbyurlhome", jobdata.getString("poweredbyurlhome"));
                                        profsession.SetSharedPreferences("poweredbynameinner", jobdata.getString("poweredbyinner"));
                                        profsession.SetSharedPreferences("poweredbyurlinner", jobdata.getString("poweredbyurlinner"));

                                        // Payment gateway settings (merchant id, channel, industry
                                        // type, website and the two checksum endpoints) are stored
                                        // as plain strings.
                                        profsession.SetSharedPreferences("paytmmid", jobdata.getString("MID"));
                                        profsession.SetSharedPreferences("paytmchanelid", jobdata.getString("CHANNEL_ID"));
                                        profsession.SetSharedPreferences("paytmindustrytype", jobdata.getString("INDUSTRY_TYPE_ID"));
                                        profsession.SetSharedPreferences("paytmwebsite", jobdata.getString("WEBSITE"));
                                        profsession.SetSharedPreferences("paytmgenerateChecksum", jobdata.getString("generateChecksum"));
                                        profsession.SetSharedPreferences("paytmverifyChecksum", jobdata.getString("verifyChecksum"));


                                        // Each addlist key is optional: has() guards it, so an
                                        // absent key keeps its previously stored value, and a key
                                        // present in two entries keeps the later one.
                                        // newversionname, newdatetime and newdatetimefood written
                                        // here drive the version and date checks after the parse.
                                        for (int i1 = 0; i1 < addlist.length(); i1++) {
                                            JSONObject jobadlist = addlist.getJSONObject(i1);
                                            if (jobadlist.has("closeapp")) {
                                                profsession.SetSharedPreferences("closeappstatus", jobadlist.getString("closeapp"));
                                            }
                                            if (jobadlist.has("closeappmsg")) {
                                                profsession.SetSharedPreferences("closeappmessage", jobadlist.getString("closeappmsg"));
                                            }
                                            if (jobadlist.has("versionName")) {
                                                profsession.SetSharedPreferences("newversionname", jobadlist.getString("versionName"));
                                            }
                                            if (jobadlist.has("versionmessage")) {
                                                profsession.SetSharedPreferences("upgrademessage", jobadlist.getString("versionmessage"));
                                            }
                                            if (jobadlist.has("dailyofferstatus")) {
                                                profsession.SetSharedPreferences("dailyofferstatus", jobadlist.getString("dailyofferstatus"));
                                            }
                                            if (jobadlist.has("lastupdate")) {
                                                profsession.SetSharedPreferences("newdatetime", jobadlist.getString("lastupdate"));
                                            }
                                            if (jobadlist.has("lastupdatefood")) {
                                                profsession.SetSharedPreferences("newdatetimefood", jobadlist.getString("lastupdatefood"));
                                            }


                                        }

                                        // When dailyoffer is present, Helper.Arrdailyoffer is
                                        // replaced by a new list built from this response; when
                                        // absent, the previous list is kept.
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

                                        // Each promo entry writes the same four keys, so only the
                                        // last entry in homepromo survives.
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
                                    // Checked once after all data entries, so the closing message
                                    // reflects the last closeapp value stored. The alert shows,
                                    // but the checks below still run.
                                    if (profsession.GetSharedPreferences("closeappstatus").equals("1")) {
                                        Helper.customalertclose(profsession.GetSharedPreferences("closeappmessage"), getActivity());
                                    }
                                }

                            } catch (Exception e) {
                                // A parse failure closes the dialog; settings stored before the
                                // failing key stay, and the version and date checks still run on
                                // whatever is stored.
                                pd.dismiss();
                            }

                        }
                        // homefetched records that getHomeData already ran for this response, so
                        // the data-stamp branch below does not start a second identical fetch.
                        boolean homefetched = false;
                        // Same version gate as the restaurant handlers, now using the freshly
                        // stored server version. A mismatch opens ActivityUpgradeApp with loginby
                        // "Guest" and finishes the host activity; a match, or an unknown version,
                        // fetches home data.
                        if (versionName != null && !profsession.GetSharedPreferences("newversionname").equals("") && !profsession.GetSharedPreferences("newversionname").equals("null") && !versionName.equals("") && !versionName.equals("null")) {
                            if (!versionName.equals(profsession.GetSharedPreferences("newversionname"))) {
                                Intent intent = new Intent(getActivity(), ActivityUpgradeApp.class);
                                intent.putExtra("loginby", "Guest");
                                startActivity(intent);
                                getActivity().finish();

                            } else {

                                if (pd != null) {
                                    pd.show();
                                    ActivityUserChoice.this.pd = pd;
                                }

                                homefetched = true;
                                getHomeData();
                            }
                        } else {

                            if (pd != null) {
                                pd.show();
                                ActivityUserChoice.this.pd = pd;
                            }
                            homefetched = true;
                            getHomeData();

                        }
                        // A changed data stamp marks the cached city, area, general timeslot and
                        // grocery tables as stale: the new stamp is recorded first, the tables are
                        // cleared, and getHomeDatanew refills them.
                        if (!profsession.GetSharedPreferences("lastupdatedatetime").equals(profsession.GetSharedPreferences("newdatetime"))) {
                            profsession.SetSharedPreferences("lastupdatedatetime", profsession.GetSharedPreferences("newdatetime"));
                            dbshiv.DeleteAllServiceTabelWise("citytable");
                            dbshiv.DeleteAllServiceTabelWise("areatable");
                            dbshiv.DeleteAllServiceTabelWise("tabletimeslot");
                            dbshivgc.DeleteAllServiceTabelWisegrocery("mainsectiongrocery");
                            dbshivgc.DeleteAllServiceTabelWisegrocery("submenulistgrocery");
                            dbshivgc.DeleteAllServiceTabelWisegrocery("itemlistgrocery");
                            if (pd != null) {
                                pd.show();
                            }

                            // Example: versions match, so getHomeData already ran above,
                            // homefetched is true and this call is skipped. On the upgrade path
                            // homefetched stays false, and a changed stamp starts the fetch here.
                            if (!homefetched) {
                                getHomeData();
                            }
                        }

                        // The food stamp is tracked apart from the data stamp; when it changed,
                        // the four food tables are cleared and getHomeDatafood refills them,
                        // whether or not getHomeData also started. Both fetches write resultstr
                        // and the shared dialog field.
                        if (!profsession.GetSharedPreferences("lastupdatedatetimefood").equals(profsession.GetSharedPreferences("newdatetimefood"))) {
                            profsession.SetSharedPreferences("lastupdatedatetimefood", profsession.GetSharedPreferences("newdatetimefood"));
                            dbshiv.DeleteAllServiceTabelWise("mainsection");
                            dbshiv.DeleteAllServiceTabelWise("submenulist");
                            dbshiv.DeleteAllServiceTabelWise("itemlist");
                            dbshiv.DeleteAllServiceTabelWise("tabletimeslotrest");
                            if (pd != null) {
                                pd.show();
                            }
                            getHomeDatafood();
                        }

                    }
                }, new Response.ErrorListener() {

            // A failed config request only closes the dialog; nothing is fetched and no message is
            // shown.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());

                pd.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type", "application/json");
                return headers;
            }

        };
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }

        /**
         * Parses the home payload in resultstr into preferences and the grocery, city, area and
         * timeslot stores. onPostExecute shows any returned server message, then repeats the
         * version check and the referral prompt.
         */
        class getHomeDatanew extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new dialog replaces whatever the shared field held; onPostExecute dismisses this
            // one.
            pd = new CustomProgressDialog(getActivity());
            pd.show();
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);


        }

        protected String doInBackground(String... args) {

            try {

                // A null body skips all parsing and the task returns null.
                if (resultstr != null) {
                    JSONObject jobresult = new JSONObject(resultstr);
                    JSONObject jobresponse = jobresult.getJSONObject("response");
                    String status = jobresponse.getString("status");
                    String message = jobresponse.getString("message");

                    // Any other status leaves preferences and tables untouched.
                    if (status.equals("1")) {
                        JSONArray jarrdata = jobresponse.getJSONArray("data");

                        for (int i = 0; i < jarrdata.length(); i++) {
                            JSONObject jobdata = jarrdata.getJSONObject(i);
                            // For each data entry the sizes of the food and grocery arrays are
                            // stored as decimal strings; mainsectionlength is what the restaurant
                            // handlers compare with the local section count, so 12 entries in
                            // mainsection store "12". Every key read here is required; a missing
                            // one throws and ends the parse.
                            JSONArray mainsection = jobdata.getJSONArray("mainsection");
                       profsession.SetSharedPreferences("mainsectionlength", String.valueOf(mainsection.length()));
                            JSONArray submenulist = jobdata.getJSONArray("submenulist");
                            profsession.SetSharedPreferences("submenulistlength", String.valueOf(submenulist.length()));
                            JSONArray itemlist = jobdata.getJSONArray("itemlist");
                            profsession.SetSharedPreferences("itemlistlength", String.valueOf(itemlist.length()));
                            JSONArray citylist = jobdata.getJSONArray("citylist");
                            JSONArray arealist = jobdata.getJSONArray("arealist");
                            JSONArray mainsection_grocery = jobdata.getJSONArray("mainsection_grocery");
                            profsession.SetSharedPreferences("mainsection_grocerylength", String.valueOf(mainsection_grocery.length()));
                            JSONArray submenulist_grocery = jobdata.getJSONArray("submenulist_grocery");
                            profsession.SetSharedPreferences("submenulist_grocerylength", String.valueOf(submenulist_grocery.length()));
                            JSONArray itemlist_grocery = jobdata.getJSONArray("itemlist_grocery");
                            profsession.SetSharedPreferences("itemlistgrocerylength", String.valueOf(itemlist_grocery.length()));
                            JSONArray timeslotlist = jobdata.getJSONArray("timeslotlist");
                            JSONArray timeslotlistrest = jobdata.getJSONArray("timeslotlistrest");
                            JSONArray lastupdate = jobdata.getJSONArray("lastupdate");

                            // Each lastupdate entry overwrites the support number, server version
                            // and data stamp, so the last entry wins; an entry without
                            // calltosupport stores "0000000000".
                            for (int ld = 0; ld < lastupdate.length(); ld++) {
                                JSONObject jobdatald = lastupdate.getJSONObject(ld);
                                if (jobdatald.has("calltosupport")) {
                                    profsession.SetSharedPreferences("user_calltosupport", jobdatald.getString("calltosupport"));
                                } else {
                                    profsession.SetSharedPreferences("user_calltosupport", "0000000000");
                                }

                                profsession.SetSharedPreferences("newversionname", jobdatald.getString("versionName"));
                                profsession.SetSharedPreferences("newdatetime", jobdatald.getString("datetime"));
                                update = "false";
                            }
                            update = "false";

                            // Only city, area, general timeslots and the three grocery tables are
                            // written here; the food arrays are measured but not stored, which
                            // getHomeDatanewfood does.
                            dbshiv.InsertCity(citylist, update);
                            dbshiv.InsertArea(arealist, update);
                            dbshiv.Inserttimeslot(timeslotlist, update);
                            dbshivgc.InsertMainSectiongrocery(mainsection_grocery, update);
                            dbshivgc.InsertSubCategorygrocery(submenulist_grocery, update);
                            dbshivgc.InsertItemlistgrocery(itemlist_grocery, update);
                            // Records the data stamp just stored as the last applied one, so the
                            // notification handler's stamp check passes on the next tap.
                            profsession.SetSharedPreferences("lastupdatedatetime", profsession.GetSharedPreferences("newdatetime"));
                            JSONArray othercharges = jobdata.getJSONArray("othercharges");
                            JSONArray otherchargesgrocery = jobdata.getJSONArray("otherchargesgrocery");
                            // Each charges entry overwrites the same keys, so with several entries
                            // only the last one's values remain.
                            for (int io = 0; io < othercharges.length(); io++) {
                                JSONObject jobio = othercharges.getJSONObject(io);
                                profsession.SetSharedPreferences("servicechargepercent", jobio.getString("servicechargepercent"));
                                profsession.SetSharedPreferences("servicetaxpercent", jobio.getString("servicetaxpercent"));
                                profsession.SetSharedPreferences("vatpercent", jobio.getString("vatpercent"));
                                profsession.SetSharedPreferences("cardoffpercent", jobio.getString("cardoffpercent"));


                            }
                            // Grocery charges use the same server field names but keys ending in
                            // "g"; minfreeamount, deliverycharge and messagedelivery come only
                            // from this array.
                            for (int io = 0; io < otherchargesgrocery.length(); io++) {
                                JSONObject jobio = otherchargesgrocery.getJSONObject(io);
                                profsession.SetSharedPreferences("servicechargepercentg", jobio.getString("servicechargepercent"));
                                profsession.SetSharedPreferences("servicetaxpercentg", jobio.getString("servicetaxpercent"));
                                profsession.SetSharedPreferences("vatpercentg", jobio.getString("vatpercent"));
                                profsession.SetSharedPreferences("minfreeamount", jobio.getString("minfreeamount"));
                                profsession.SetSharedPreferences("deliverycharge", jobio.getString("deliverycharge"));
                                profsession.SetSharedPreferences("messagedelivery", jobio.getString("messagedelivery"));
                            }
                            // Payment settings from paymentlist follow the same rule: the last
                            // entry's values are kept.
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
                        return message;

                    }
                }


            } catch (Exception ex) {
                // A parse failure leaves every preference and row written before the failing key
                // in place and returns null, so no message toast follows.
                if (pd != null) {
                    if (pd.isShowing())
                        pd.dismiss();

                }


            }
            // The result is the server's message when its status is not "1", else null.
            return null;

        }


        protected void onPostExecute(String file_url) {

            // A detached fragment has no activity; returning early avoids using a null context for
            // the dialog, toast and intents below.
            if (getActivity() == null) {
                return;
            }
            // onPostExecute already runs on the main thread, so runOnUiThread executes the dismiss
            // at once.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (pd != null) {
                        pd.dismiss();
                    }
                }
            });
            // Only a status other than "1" produces a message here; parse failures stay silent.
            if (file_url != null) {
                ct.showToastError(file_url);
            }
            // The server version stored during the parse is checked again; a mismatch opens
            // ActivityUpgradeApp and records a new ActivityUserChoice in Helper.fromupdate and
            // "userchoice" in Helper.isupdate, without finishing this activity.
            if (versionName != null && !profsession.GetSharedPreferences("newversionname").equals("") && !profsession.GetSharedPreferences("newversionname").equals("null") && !versionName.equals("") && !versionName.equals("null")) {
                if (!versionName.equals(profsession.GetSharedPreferences("newversionname"))) {
                    Intent i = new Intent(getActivity(), ActivityUpgradeApp.class);
                    Helper.fromupdate = new ActivityUserChoice();
                    Helper.isupdate = "userchoice";
                    startActivity(i);

                }
            }

            // Same one-shot referral prompt as in onCreateView, with the text "Share & Earn".
            if (profsession.GetSharedPreferences("loginstatus").equals("true")) {
                if (!profsession.GetSharedPreferences("sharesmssatus").equals("false") && !profsession.GetSharedPreferences("otherreferalcode").equals("") && !profsession.GetSharedPreferences("other_refstatus").equals("Done")) {
                    profsession.SetSharedPreferences("sharesmssatus", "false");
                    Helper.customalertshare("Share & Earn", getActivity());
                }

            }


        }

    }

    /**
     * Food-section counterpart of getHomeDatanew, run after the food tables were cleared: it
     * refills the food tables, rebuilds city and area, and writes restaurant timeslots plus the
     * same charges and payment settings. Its lastupdate loop stores newdatetimefood instead of
     * newdatetime.
     */
    class getHomeDatanewfood extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared dialog exactly as getHomeDatanew does.
            pd = new CustomProgressDialog(getActivity());
            pd.show();
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);


        }

        protected String doInBackground(String... args) {

            try {

                if (resultstr != null) {
                    JSONObject jobresult = new JSONObject(resultstr);
                    JSONObject jobresponse = jobresult.getJSONObject("response");
                    String status = jobresponse.getString("status");
                    String message = jobresponse.getString("message");

                    if (status.equals("1")) {
                        JSONArray jarrdata = jobresponse.getJSONArray("data");

                        for (int i = 0; i < jarrdata.length(); i++) {
                            JSONObject jobdata = jarrdata.getJSONObject(i);
                            // The same array sizes are stored as in getHomeDatanew, so after a
                            // full parse mainsectionlength describes the same mainsection array
                            // the food tables are filled from below.
                            JSONArray mainsection = jobdata.getJSONArray("mainsection");
                            profsession.SetSharedPreferences("mainsectionlength", String.valueOf(mainsection.length()));
                            JSONArray submenulist = jobdata.getJSONArray("submenulist");
                            profsession.SetSharedPreferences("submenulistlength", String.valueOf(submenulist.length()));
                            JSONArray itemlist = jobdata.getJSONArray("itemlist");
                            profsession.SetSharedPreferences("itemlistlength", String.valueOf(itemlist.length()));
                            JSONArray citylist = jobdata.getJSONArray("citylist");
                            JSONArray arealist = jobdata.getJSONArray("arealist");
                            JSONArray mainsection_grocery = jobdata.getJSONArray("mainsection_grocery");
                            profsession.SetSharedPreferences("mainsection_grocerylength", String.valueOf(mainsection_grocery.length()));
                            JSONArray submenulist_grocery = jobdata.getJSONArray("submenulist_grocery");
                            profsession.SetSharedPreferences("submenulist_grocerylength", String.valueOf(submenulist_grocery.length()));
                            JSONArray itemlist_grocery = jobdata.getJSONArray("itemlist_grocery");
                            profsession.SetSharedPreferences("itemlistgrocerylength", String.valueOf(itemlist_grocery.length()));

                            // The general timeslot list is read and discarded; getJSONArray still
                            // throws if it is absent, which ends the parse.
                            jobdata.getJSONArray("timeslotlist");
                            JSONArray timeslotlistrest = jobdata.getJSONArray("timeslotlistrest");
                            JSONArray lastupdate = jobdata.getJSONArray("lastupdate");

                            // Writes the support number, server version and food stamp;
                            // lastupdatedatetimefood is not touched here, and on the
                            // Updatelastdatafn path it is recorded before this fetch starts.
                            for (int ld = 0; ld < lastupdate.length(); ld++) {
                                JSONObject jobdatald = lastupdate.getJSONObject(ld);
                                if (jobdatald.has("calltosupport")) {
                                    profsession.SetSharedPreferences("user_calltosupport", jobdatald.getString("calltosupport"));
                                } else {
                                    profsession.SetSharedPreferences("user_calltosupport", "0000000000");
                                }
                                profsession.SetSharedPreferences("newversionname", jobdatald.getString("versionName"));
                                profsession.SetSharedPreferences("newdatetimefood", jobdatald.getString("datetimefood"));
                                update = "false";
                            }
                            update = "false";

                            // These inserts refill the tables cleared by the restaurant buttons or
                            // by Updatelastdatafn before this fetch; city and area are cleared here.
                            dbshiv.InsertMainSection(mainsection, update);
                            dbshiv.InsertSubCategory(submenulist, update);
                            dbshiv.InsertItemlist(itemlist, update);
                            // City and area are cleared right before their refill so their rows
                            // reflect this response only; grocery tables are not written by this
                            // task.
                            dbshiv.DeleteAllServiceTabelWise("citytable");
                            dbshiv.DeleteAllServiceTabelWise("areatable");
                            dbshiv.InsertCity(citylist, update);
                            dbshiv.InsertArea(arealist, update);
                            // Restaurant timeslots go to the table that the caller cleared before
                            // starting this fetch.
                            dbshiv.Inserttimeslotrest(timeslotlistrest, update);
                           JSONArray othercharges = jobdata.getJSONArray("othercharges");
                            JSONArray otherchargesgrocery = jobdata.getJSONArray("otherchargesgrocery");
                            // Charges and payment settings are written exactly as in
                            // getHomeDatanew, the last entry winning.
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
                        return message;

                    }
                }


            } catch (Exception ex) {
                // As in getHomeDatanew, a failure keeps everything written so far and returns
                // null.
                if (pd != null) {
                    if (pd.isShowing())
                        pd.dismiss();

                }


            }
            return null;

        }


        protected void onPostExecute(String file_url) {

            // Same detached-fragment guard as getHomeDatanew.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (pd != null) {
                        pd.dismiss();
                    }
                }
            });
            if (file_url != null) {
                ct.showToastError(file_url);
            }
            // Same upgrade check and referral prompt as getHomeDatanew's onPostExecute; the user
            // is not taken into the restaurant flow, so another tap on a restaurant entry is
            // needed.
            if (versionName != null && !profsession.GetSharedPreferences("newversionname").equals("") && !profsession.GetSharedPreferences("newversionname").equals("null") && !versionName.equals("") && !versionName.equals("null")) {
                if (!versionName.equals(profsession.GetSharedPreferences("newversionname"))) {
                    Intent i = new Intent(getActivity(), ActivityUpgradeApp.class);
                    Helper.fromupdate = new ActivityUserChoice();
                    Helper.isupdate = "userchoice";
                    startActivity(i);

                }
            }

            if (profsession.GetSharedPreferences("loginstatus").equals("true")) {
                if (!profsession.GetSharedPreferences("sharesmssatus").equals("false") && !profsession.GetSharedPreferences("otherreferalcode").equals("") && !profsession.GetSharedPreferences("other_refstatus").equals("Done")) {
                    profsession.SetSharedPreferences("sharesmssatus", "false");
                    Helper.customalertshare("Share & Earn", getActivity());
                }

            }


        }

    }
}
