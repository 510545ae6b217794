/*
 * A home-screen fragment that shows restaurant, grocery and medicine tiles, a help link, a
 * dial-support button, an optional welcome line and five image sliders with dot indicators.
 * Tapping a tile swaps another fragment into the host's container through a static fragment
 * manager. When its view is created it requests home data from the web service with Volley, writes
 * the returned lists into two local databases, and stores list sizes, charges, the support number
 * and payment settings as session preferences. The sliders are built later, on the main thread, by
 * LoadHomeData.onPostExecute, using adapters and dot containers set up in onCreateView.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valvotra.mrdewsis.adapter.ViewPagerAdapterLogin;
import com.valvotra.mrdewsis.app.MyApplication;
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
 * Every callback and helper here reads fields assigned in onCreateView, so none of them may run
 * before the view exists.
 */
public class ActivityUserChoice2 extends Fragment {

    /**
     * Tiles that act as buttons; rlprogressbar starts hidden and is only shown by getHomeData2.
     */
    RelativeLayout rlrest, rlgroceries,rlprogressbar,rlmedicin,rlcall,rlhelp;
    ImageView imgrestaurants,imggrocery,imgmedicine;
    //////////////////////////Add View///////////////////
    private int mDotsCount1;
    /**
     * Each mDotsCountN holds the page count of slider N's adapter, set in loadgalleryN and used as
     * the loop bound in that slider's page listener.
     */
    private int mDotsCount2;
    private int mDotsCount3;
    private int mDotsCount4;
    private int mDotsCount5;
    /**
     * One dot view per slider page. Because these are static, they are shared by every instance of
     * the fragment and outlive its view, which is why onDestroyView sets them to null.
     */
    static ImageView[] mDotsText1,mDotsText2,mDotsText3,mDotsText4,mDotsText5;
    ViewPager pagerAdds1,pagerAdds2,pagerAdds3,pagerAdds4,pagerAdds5;
    LinearLayout lndot1,lndot2,lndot3,lndot4,lndot5;
    /**
     * Last page selected in slider N; it starts at 0 to match the first dot, which is drawn as
     * selected.
     */
    int selectedimageindex1=0;
    int selectedimageindex2=0;
    int selectedimageindex3=0;
    int selectedimageindex4=0;
    int selectedimageindex5=0;
    /**
     * All five adapters are built in onCreateView from the same four-image array.
     */
    ViewPagerAdapterLogin adapter1,adapter2,adapter3,adapter4,adapter5;
    //////////////////////////Add View///////////////////
    Drawable myIcon,myIcon2;
    Button btnlogin,btnsignup;
    CustomToast ct;
    /**
     * Public static handles that are replaced on every onCreateView, so other classes reading them
     * see the instances from the latest view.
     */
    public static DatabaseHandlershiv dbshiv;
    public static DatabaseHandlershivgrocery dbshivgc;
    public static ProfileSessionManager profsession;
    /**
     * A new dialog is created by each getHomeData call and dismissed by that request's callbacks.
     */
    CustomProgressDialog pd;
    String strusername,strpassword;
    TextView txtwelcome;
    /**
     * Passed as text to every database insert; getHomeData sets it to "false" before and during
     * parsing, so each insert receives "false".
     */
    String update="false";
    int totaladdcount=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_userchoicecheck, container, false);
        ct = new CustomToast(getActivity());
        // Sets the shared Helper flag to 1 on every view creation; the medicine and restaurant
        // tiles set it again before switching.
        Helper.isload=1;
        profsession = new ProfileSessionManager(getActivity());
        dbshiv = new DatabaseHandlershiv(getActivity());
        dbshivgc = new DatabaseHandlershivgrocery(getActivity());
        btnsignup=(Button)view.findViewById(R.id.btnsignup);
        btnlogin=(Button)view.findViewById(R.id.btnlogin);
        // These header views are looked up in the host activity, not in this fragment's layout, so
        // the host must contain them or the calls that follow throw a NullPointerException.
        RelativeLayout rlnotification = (RelativeLayout) getActivity().findViewById(R.id.rlnotification);
        ImageView view1 = (ImageView)getActivity().findViewById(R.id.imgnotification);
        rlnotification.setVisibility(View.VISIBLE);
        RelativeLayout  header_right_lay = (RelativeLayout) getActivity().findViewById(R.id.header_right_lay);
        header_right_lay.setVisibility(View.GONE);

        myIcon = getResources().getDrawable(R.drawable.circle_selected);
        txtwelcome=(TextView)view.findViewById(R.id.txtwelcome);
        myIcon2 = getResources().getDrawable(R.drawable.circleunselect);
        rlgroceries=(RelativeLayout)view.findViewById(R.id.rlgroceries);
        rlprogressbar=(RelativeLayout)view.findViewById(R.id.rlprogressbar);
        rlmedicin=(RelativeLayout)view.findViewById(R.id.rlmedicin);
        imgmedicine=(ImageView)view.findViewById(R.id.imgmedicine);
        // The overlay stays hidden until getHomeData2 shows it.
        rlprogressbar.setVisibility(view.GONE);
        rlrest=(RelativeLayout)view.findViewById(R.id.rlrest);
        rlcall=(RelativeLayout)view.findViewById(R.id.rlcall);
        rlhelp=(RelativeLayout)view.findViewById(R.id.rlhelp);


        //////////////////////////Add View///////////////////
        pagerAdds1 = (ViewPager) view.findViewById(R.id.pagerAdds1);
        pagerAdds2 = (ViewPager) view.findViewById(R.id.pagerAdds2);
        pagerAdds3 = (ViewPager) view.findViewById(R.id.pagerAdds3);
        pagerAdds4 = (ViewPager) view.findViewById(R.id.pagerAdds4);
        pagerAdds5 = (ViewPager) view.findViewById(R.id.pagerAdds5);
        lndot1=(LinearLayout)view.findViewById(R.id.lndot1);
        lndot2=(LinearLayout)view.findViewById(R.id.lndot2);
        lndot3=(LinearLayout)view.findViewById(R.id.lndot3);
        lndot4=(LinearLayout)view.findViewById(R.id.lndot4);
        lndot5=(LinearLayout)view.findViewById(R.id.lndot5);

        //////////////////////////Add View///////////////////
        imggrocery=(ImageView)view.findViewById(R.id.imggrocery);
        // The grocery image and the grocery tile both open ActivitygetStarted; unlike the medicine
        // and restaurant handlers, they do not set Helper.isload first.
        imggrocery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new ActivitygetStarted());
            }
        });

        // The medicine tile and the medicine image share the same behaviour: set the flag, then
        // replace the content with ActivitygetStartedMedicin.
        rlmedicin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.isload=1;
                changeFragment(new ActivitygetStartedMedicin());
            }
        });

        imgmedicine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.isload=1;
                changeFragment(new ActivitygetStartedMedicin());
            }
        });

        rlgroceries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFragment(new ActivitygetStarted());
            }
        });
        imgrestaurants=(ImageView)view.findViewById(R.id.imgrestaurants);
        imgrestaurants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.isload=1;
                changeFragment(new ActivitygetStartedRestaurant());
            }
        });
        rlrest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.isload=1;
                changeFragment(new ActivitygetStartedRestaurant());
            }
        });
       rlhelp.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The help text is shown through Helper's shared dialog rather than through this
               // class's customalert.
               Helper.customalert("For shopping in Restaurant section click on Resturant icon\n\n and For Grocery shopping click on grocery section for bookings",getActivity());
           }
       });

        rlcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and leaves the call
                // to the user, so no call permission is needed. The number is a literal here, not
                // the user_calltosupport preference that getHomeData stores.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" +"5550100123"));
                startActivity(intent);

            }
        });

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Login stores page index 1 and signup stores 0 in Helper.selectedpager before the
                // same login/signup activity starts.
                Helper.selectedpager=1;
               Intent i=new Intent(getActivity(),SwipeMainActivityLoginSignupNormal.class);
                startActivity(i);
            }
        });

        btnsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.selectedpager=0;
                Intent i=new Intent(getActivity(),SwipeMainActivityLoginSignupNormal.class);
                startActivity(i);
            }
        });
// Both branches request home data, so every view creation fetches it regardless of what the local
// tables already hold.
if(dbshiv.getItemAll().size()>0 && dbshivgc.getItemAllgrocery().size()>0){
    getHomeData();
}else {
    getHomeData();
}

// A stored username that is null, empty or the literal text "null" counts as absent. With a stored
// username of X, the line reads "Hi, Welcome X". The login and signup buttons are hidden in both
// branches.
if(profsession.GetSharedPreferences("username")!=null && !profsession.GetSharedPreferences("username").equals("") && !profsession.GetSharedPreferences("username").equals("null")){
    txtwelcome.setText("Hi, Welcome "+profsession.GetSharedPreferences("username"));
    txtwelcome.setVisibility(View.VISIBLE);
    btnlogin.setVisibility(View.GONE);
    btnsignup.setVisibility(View.GONE);
}else {
    txtwelcome.setVisibility(View.GONE);
    btnlogin.setVisibility(View.GONE);
    btnsignup.setVisibility(View.GONE);
}


        // All five adapters are given the same four drawables, so the sliders show the same
        // images.
        int[] imgadd = {R.drawable.slider7, R.drawable.slider4, R.drawable.slider11, R.drawable.sliderg14};
        adapter1 = new ViewPagerAdapterLogin(getActivity(), imgadd);
        adapter2 = new ViewPagerAdapterLogin(getActivity(), imgadd);
        adapter3 = new ViewPagerAdapterLogin(getActivity(), imgadd);
        adapter4 = new ViewPagerAdapterLogin(getActivity(), imgadd);
        adapter5 = new ViewPagerAdapterLogin(getActivity(), imgadd);
        // doInBackground does nothing, so the galleries are built in onPostExecute on the main
        // thread after this method has returned the view.
        new LoadHomeData().execute();
        return view;
    }
    /**
     * Setting the static dot arrays to null stops them from holding views of the destroyed layout
     * until the next onCreateView rebuilds them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDotsText1 = null;
        mDotsText2 = null;
        mDotsText3 = null;
        mDotsText4 = null;
        mDotsText5 = null;
    }

    /**
     * Formats the device's current local time as year-month-day, a literal T, then
     * hours:minutes:seconds, with no zone offset.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }
    /**
     * Only the back button can cancel the progress dialog; touching outside it does nothing.
     */
    private void getHomeData() {
        update="false";
        pd = new CustomProgressDialog(getActivity());
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);

        // The timestamp is appended as a query value, so e_gethomedata must end where a parameter
        // can begin. It also makes each URL different from the last one.
        final String urlweb= ServiceList.RootIp+ServiceList.e_gethomedata+"timestampcurrent="+getTimestamp();
        // Drops any cached entry stored under this URL before the request is queued; the same
        // removal is repeated just before queuing.
        Cache cache = MyApplication.getInstance().getRequestQueue().getCache();
        cache.remove(urlweb);
        // A GET with no body. Volley delivers both listeners on the main thread, which is why they
        // can touch views and the dialog directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response1) {
             // The response carries payment credentials, so only its arrival is logged
             Log.d("Userchoice", "home data response received");
                  Log.d("url",urlweb);
                // Expected shape: an object with "response", which holds "status", "message" and a
                // "data" array. Any missing key throws a JSONException that the catch below
                // handles.
                try {
                    if(response1!=null){
                        JSONObject jobresult=response1;
                        JSONObject jobresponse=jobresult.getJSONObject("response");
                        String status=jobresponse.getString("status");
                        String message=jobresponse.getString("message");
                        // Only the status text "1" is treated as success; any other value shows
                        // the server's message as an error toast.
                        if(status.equals("1")){

                            JSONArray jarrdata=jobresponse.getJSONArray("data");
                            // Each element of data is processed in full. When there are several,
                            // later elements overwrite the preferences written by earlier ones,
                            // and the inserts run once per element.
                            for (int i=0;i<jarrdata.length();i++){
                                JSONObject jobdata=jarrdata.getJSONObject(i);
                                JSONArray mainsection=jobdata.getJSONArray("mainsection");
                                // Only the sizes of these lists go into preferences; the lists
                                // themselves are written to the databases below.
                                profsession.SetSharedPreferences("mainsectionlength",String.valueOf(mainsection.length()));
                                JSONArray submenulist=jobdata.getJSONArray("submenulist");
                                profsession.SetSharedPreferences("submenulistlength",String.valueOf(submenulist.length()));
                                JSONArray itemlist=jobdata.getJSONArray("itemlist");
                                profsession.SetSharedPreferences("itemlistlength",String.valueOf(itemlist.length()));
                                JSONArray citylist=jobdata.getJSONArray("citylist");
                                JSONArray arealist=jobdata.getJSONArray("arealist");
                                /* grocery data*/
                                JSONArray mainsection_grocery=jobdata.getJSONArray("mainsection_grocery");
                                profsession.SetSharedPreferences("mainsection_grocerylength",String.valueOf(mainsection_grocery.length()));
                                JSONArray submenulist_grocery=jobdata.getJSONArray("submenulist_grocery");
                                profsession.SetSharedPreferences("submenulist_grocerylength",String.valueOf(submenulist_grocery.length()));
                                JSONArray itemlist_grocery=jobdata.getJSONArray("itemlist_grocery");
                                profsession.SetSharedPreferences("itemlistgrocerylength",String.valueOf(itemlist_grocery.length()));
                                JSONArray timeslotlist=jobdata.getJSONArray("timeslotlist");
                                JSONArray timeslotlistrest=jobdata.getJSONArray("timeslotlistrest");
                                JSONArray lastupdate=jobdata.getJSONArray("lastupdate");
                                // For each lastupdate entry, the support number is taken from
                                // calltosupport when the key exists and otherwise falls back to a
                                // fixed number. The last entry wins, and an empty array leaves
                                // these preferences unchanged.
                                for (int ld=0;ld<lastupdate.length();ld++){
                                    JSONObject jobdatald=lastupdate.getJSONObject(ld);

                                    if(jobdatald.has("calltosupport")){
                                        profsession.SetSharedPreferences("user_calltosupport",jobdatald.getString("calltosupport"));
                                    }else {
                                        profsession.SetSharedPreferences("user_calltosupport","5550100456");
                                    }
                                    profsession.SetSharedPreferences("newversionname",jobdatald.getString("versionName"));
                                    profsession.SetSharedPreferences("newdatetime",jobdatald.getString("datetime"));
                                    update="false";
                                }update="false";
                                // Seven lists go to dbshiv and three grocery lists to dbshivgc,
                                // and every call passes update as "false".
                                dbshiv.InsertMainSection(mainsection,update);
                                dbshiv.InsertSubCategory(submenulist,update);
                                dbshiv.InsertItemlist(itemlist,update);
                                dbshiv.InsertCity(citylist,update);
                                dbshiv.InsertArea(arealist,update);
                                dbshiv.Inserttimeslot(timeslotlist,update);
                                dbshiv.Inserttimeslotrest(timeslotlistrest,update);
                                dbshivgc.InsertMainSectiongrocery(mainsection_grocery,update);
                                dbshivgc.InsertSubCategorygrocery(submenulist_grocery,update);
                                dbshivgc.InsertItemlistgrocery(itemlist_grocery,update);

                                /*other charges*/
                                JSONArray othercharges=jobdata.getJSONArray("othercharges");
                                JSONArray otherchargesgrocery=jobdata.getJSONArray("otherchargesgrocery");
                                // Restaurant percentages are stored under plain keys and grocery
                                // ones under keys ending in g, with grocery adding the delivery
                                // settings. In both loops the last entry wins.
                                for (int io=0;io<othercharges.length();io++){
                                    JSONObject jobio=othercharges.getJSONObject(io);
                                    profsession.SetSharedPreferences("servicechargepercent",jobio.getString("servicechargepercent"));
                                    profsession.SetSharedPreferences("servicetaxpercent",jobio.getString("servicetaxpercent"));
                                    profsession.SetSharedPreferences("vatpercent",jobio.getString("vatpercent"));
                                    profsession.SetSharedPreferences("cardoffpercent",jobio.getString("cardoffpercent"));
                                }

                                for (int io=0;io<otherchargesgrocery.length();io++){
                                    JSONObject jobio=otherchargesgrocery.getJSONObject(io);
                                    profsession.SetSharedPreferences("servicechargepercentg",jobio.getString("servicechargepercent"));
                                    profsession.SetSharedPreferences("servicetaxpercentg",jobio.getString("servicetaxpercent"));
                                    profsession.SetSharedPreferences("vatpercentg",jobio.getString("vatpercent"));
                                    profsession.SetSharedPreferences("minfreeamount",jobio.getString("minfreeamount"));
                                    profsession.SetSharedPreferences("deliverycharge",jobio.getString("deliverycharge"));
                                    profsession.SetSharedPreferences("messagedelivery",jobio.getString("messagedelivery"));
                                }

                                // Payment settings are stored as preferences for other screens to
                                // read; if there are several entries, the last one's values
                                // remain.
                                JSONArray paymentlist=jobdata.getJSONArray("paymentlist");
                                for (int io=0;io<paymentlist.length();io++){
                                    JSONObject jobio=paymentlist.getJSONObject(io);
                                    profsession.SetSharedPreferences("merchant_key",jobio.getString("merchant_key"));
                                    profsession.SetSharedPreferences("salt",jobio.getString("salt"));
                                    profsession.SetSharedPreferences("base_url",jobio.getString("base_url"));
                                    profsession.SetSharedPreferences("SUCCESS_URL",jobio.getString("SUCCESS_URL"));
                                    profsession.SetSharedPreferences("FAILED_URL",jobio.getString("FAILED_URL"));
                                }

                            }




                        }else {
                            // Error path for a status other than "1": nothing is written, and the
                            // server's message is shown.
                            ct.showToastError(message);
                        }
                    }
                }catch (Exception e){
                    // Only the exception type is logged, as its message may quote response values
                    Log.e("Userchoice", "home data parse failed: " + e.getClass().getSimpleName());
                    // Any preferences or inserts completed before the exception stay written. The
                    // dialog is dismissed here and again after the catch; a second dismiss has no
                    // further effect.
                    pd.dismiss();
                    ct.showToastError("Unable to load data, please try again");
                }

                pd.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error, the error is logged and the dialog is closed, and
                // the user sees no message.
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                pd.dismiss();
            }
        }) {

            // Declares a JSON content type even though a GET sends no body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");

                return headers;
            }
        };

        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        // Removes the cache entry again right before queuing, under the same URL key as above; the
        // tag is handed to the app's queue helper.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Runs no background work; it exists so the galleries are built in onPostExecute on the main
     * thread.
     */
    class LoadHomeData extends AsyncTask<String, String, String> {

        String LocationName = "";
        String status2 = "", message2 = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            return null;

        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // The order does not matter, because each call touches only its own pager, dot
            // container, count and array.
            loadgallery();
            loadgallery2();
            loadgallery3();
            loadgallery4();
            loadgallery5();

        }

    }

    /**
     * Shows the progress overlay in onPreExecute and hides it in onPostExecute, with no work in
     * between.
     */
    class getHomeData2 extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rlprogressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {


            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // getActivity() is dereferenced here, so the fragment must still be attached when this
            // task finishes.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rlprogressbar.setVisibility(View.GONE);
                }
            });

        }
    }
    /**
     * Shows a title-less dialog with the given message and a button relabelled Retry. On tap it
     * calls getHomeData again when the session reports a network, otherwise shows a connection
     * toast, and it closes the dialog in both cases.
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
                if(profsession.isNetworkAvailable()){
                    getHomeData();
                }else {
                    ct.showToastError("Please check your internet connection");
                }

                dialog.dismiss();
            }
        });
        dialog.show();

    }
    /**
     * Relies on MainActivityRestaurants having set its static fragment manager. Adding to the back
     * stack lets the back button return here; onCreateView then runs again, which requests home
     * data again and rebuilds the galleries.
     */
    private void changeFragment(Fragment targetFragment) {

        MainActivityRestaurants.fragmentmanager.beginTransaction()
                .replace(R.id.container_body, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Shows a title-less dialog with no buttons wired here; only the dialog's default back-button
     * cancel closes it.
     */
    public void alertworking() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertworking);

        dialog.show();

    }

    /**
     * Attaches adapter1, creates one dot per page with the first drawn as selected, appends the
     * dots to lndot1, and then installs the listener that keeps the dots in step with swipes.
     */
    public void loadgallery() {

        pagerAdds1.setAdapter(adapter1);


        // The dot count comes from the adapter rather than from imgadd, so dots and pages stay
        // equal in number.
        mDotsCount1 = (pagerAdds1.getAdapter()).getCount();
        mDotsText1 = new ImageView[mDotsCount1];
        for (int i = 0; i < mDotsCount1; i++) {
            // Prints the same count once per dot to standard output.
            System.out.println("mdostcountcheck " + mDotsCount1);
            mDotsText1[i] = new ImageView(getActivity());
            if(i==0){
                mDotsText1[i].setBackgroundResource(R.drawable.circle_selected);
            }else {
                mDotsText1[i].setBackgroundResource(R.drawable.circleunselect);
            }
            lndot1.addView(mDotsText1[i]);
        }

        pagerAdds1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Resets every dot and then marks page i. For example, a swipe from page 0 to page
                // 2 leaves dot 2 selected and dots 0, 1 and 3 unselected. The index i always comes
                // from the same adapter, so it is below mDotsCount1.
                for (int i2 = 0; i2 < mDotsCount1; i2++) {
                    mDotsText1[i2].setBackgroundResource(R.drawable.circleunselect);
                }
                mDotsText1[i].setBackgroundResource(R.drawable.circle_selected);
                selectedimageindex1=i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Same steps as loadgallery, for slider 2: adapter2, lndot2, mDotsText2 and
     * selectedimageindex2.
     */
    public void loadgallery2() {

        pagerAdds2.setAdapter(adapter2);
        mDotsCount2 = (pagerAdds2.getAdapter()).getCount();
        mDotsText2 = new ImageView[mDotsCount2];
        for (int i = 0; i < mDotsCount2; i++) {
            System.out.println("mdostcountcheck " + mDotsCount2);
            mDotsText2[i] = new ImageView(getActivity());
            if(i==0){
                mDotsText2[i].setBackgroundResource(R.drawable.circle_selected);
            }else {
                mDotsText2[i].setBackgroundResource(R.drawable.circleunselect);
            }
            lndot2.addView(mDotsText2[i]);
        }

        pagerAdds2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Clears all dots of slider 2 before marking the newly selected page, so exactly
                // one dot appears selected.
                for (int i2 = 0; i2 < mDotsCount2; i2++) {
                    mDotsText2[i2].setBackgroundResource(R.drawable.circleunselect);
                }
                mDotsText2[i].setBackgroundResource(R.drawable.circle_selected);
                selectedimageindex2=i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Same steps as loadgallery, for slider 3, using only the third set of fields.
     */
    public void loadgallery3() {

        pagerAdds3.setAdapter(adapter3);
        mDotsCount3 = (pagerAdds3.getAdapter()).getCount();
        mDotsText3 = new ImageView[mDotsCount3];
        for (int i = 0; i < mDotsCount3; i++) {
            System.out.println("mdostcountcheck " + mDotsCount3);
            mDotsText3[i] = new ImageView(getActivity());
            if(i==0){
                mDotsText3[i].setBackgroundResource(R.drawable.circle_selected);
            }else {
                mDotsText3[i].setBackgroundResource(R.drawable.circleunselect);
            }
            lndot3.addView(mDotsText3[i]);
        }

        pagerAdds3.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Uses mDotsCount3, which was set when the adapter was attached, as the loop
                // bound.
                for (int i2 = 0; i2 < mDotsCount3; i2++) {
                    mDotsText3[i2].setBackgroundResource(R.drawable.circleunselect);
                }
                mDotsText3[i].setBackgroundResource(R.drawable.circle_selected);
                selectedimageindex3=i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Same steps as loadgallery, for slider 4, using adapter4 and lndot4.
     */
    public void loadgallery4() {

        pagerAdds4.setAdapter(adapter4);
        mDotsCount4 = (pagerAdds4.getAdapter()).getCount();
        mDotsText4 = new ImageView[mDotsCount4];
        for (int i = 0; i < mDotsCount4; i++) {
            System.out.println("mdostcountcheck " + mDotsCount4);
            mDotsText4[i] = new ImageView(getActivity());
            if(i==0){
                mDotsText4[i].setBackgroundResource(R.drawable.circle_selected);
            }else {
                mDotsText4[i].setBackgroundResource(R.drawable.circleunselect);
            }
            lndot4.addView(mDotsText4[i]);
        }

        pagerAdds4.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                for (int i2 = 0; i2 < mDotsCount4; i2++) {
                    mDotsText4[i2].setBackgroundResource(R.drawable.circleunselect);
                }
                mDotsText4[i].setBackgroundResource(R.drawable.circle_selected);
                // Records the page so the selection of slider 4 is kept in the fragment.
                selectedimageindex4=i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Same steps as loadgallery, for the fifth slider and its own dot container.
     */
    public void loadgallery5() {

        pagerAdds5.setAdapter(adapter5);
        mDotsCount5 = (pagerAdds5.getAdapter()).getCount();
        mDotsText5 = new ImageView[mDotsCount5];
        for (int i = 0; i < mDotsCount5; i++) {
            System.out.println("mdostcountcheck " + mDotsCount5);
            mDotsText5[i] = new ImageView(getActivity());
            if(i==0){
                mDotsText5[i].setBackgroundResource(R.drawable.circle_selected);
            }else {
                mDotsText5[i].setBackgroundResource(R.drawable.circleunselect);
            }
            lndot5.addView(mDotsText5[i]);
        }

        pagerAdds5.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                for (int i2 = 0; i2 < mDotsCount5; i2++) {
                    mDotsText5[i2].setBackgroundResource(R.drawable.circleunselect);
                }
                // After all dots are reset, page i of slider 5 is marked; mDotsText5 must still be
                // set, so this listener relies on the view not having been destroyed.
                mDotsText5[i].setBackgroundResource(R.drawable.circle_selected);
                selectedimageindex5=i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

}
