/*
 * Builds a home screen: an auto-advancing image slider with dot indicators, a two-column grid of
 * grocery sections read from the local grocery database, and header buttons that open search,
 * profile or login, and cart screens. When the section count in the database differs from the
 * length saved in preferences from the last server reply, getHomeData fetches the home payload,
 * writes lists to both local databases and charge and payment values to preferences, then runs
 * LoadHomeData to reload the grid from the database. A Timer posts changePager to the UI thread
 * every seven seconds; onPause and onStop cancel it and onResume rebuilds it after the first
 * resume.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivitygetStarted extends Fragment {
    ViewPagerAdapterLogin adapter;
    /**
     * Static, so the dot views are shared by every instance of this fragment, and each loadgallery
     * call replaces the array.
     */
    static ImageView[] mDotsText;
    private GridLayoutManager lLayout;
    RecyclerView rView;
    CustomProgressDialog pd;
    Activity act;
    Button btncartcount;
    ArrayList<HashMap<String, String>> ServiceArrlist;
    TextView txtmenu_signup,txtskip;
    private int mDotsCount;
    ViewPager pagerAdds;
    ViewFlipper flipper;
    View view;
    private LinearLayout mDotsLayout;
    LinearLayout rldoctor;
    MyTimerTask myTimerTask;
    ProfileSessionManager profsession;
    DatabaseHandlershiv dbshiv;
    DatabaseHandlershivgrocery dbshivgc;
    /**
     * Slider images handed to ViewPagerAdapterLogin; the number of dots comes from that adapter's
     * getCount, not from this array directly.
     */
    int[] imgadd = {R.drawable.slider7,R.drawable.slider4,R.drawable.slider11,R.drawable.sliderg14};
    /**
     * Page count that changePager uses to decide when to wrap back to the first slide.
     */
    int totaladdcount = 0;
    /**
     * Every assignment in the shown code sets "false", and getHomeData passes this value as the
     * second argument of each Insert call.
     */
    String update="false";
    /**
     * Current slider page, moved both by user swipes and by the timer, so automatic advance
     * continues from wherever the user left it.
     */
    int selectedimageindex = 0;
    Timer timer;
    /**
     * Stays 0 until the first onResume, which lets onResume skip rebuilding the timer that
     * loadgallery has just started.
     */
    int isfirst=0;
    String versionName="";
    CustomToast ct;
    RecyclerViewAdaptergrocery rcAdapter;

    /**
     * Inflates the layout, then wires views that belong to the host activity's header (found
     * through getActivity().findViewById, so that layout must contain these ids or the calls
     * fail). It starts the slider and the flipper, fills the grid synchronously from the database,
     * and also starts LoadHomeData to refill it. getHomeData runs only when the stored section
     * count is out of date.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activitygetstarted2, null);
        act = getActivity();
        profsession=new ProfileSessionManager(getActivity());
        ct=new CustomToast(getActivity());
        Helper.currentpage="1";
        versionName="28";
        String updatevernionname = profsession.GetSharedPreferences("newversionname");

        dbshivgc=new DatabaseHandlershivgrocery(getActivity());
        dbshiv=new DatabaseHandlershiv(getActivity());
        profsession =new ProfileSessionManager(getActivity());
        lLayout = new GridLayoutManager(getActivity(), 2);

        // The header belongs to the activity and stays visible across screens; this page makes its
        // background transparent.
        RelativeLayout rl1= (RelativeLayout) getActivity().findViewById(R.id.rlheadercolor);

        rl1.setBackgroundColor(Color.TRANSPARENT);

        pagerAdds = (ViewPager) view.findViewById(R.id.pagerAdds);

        final RelativeLayout header_right_lay= (RelativeLayout) getActivity().findViewById(R.id.header_right_lay);
        header_right_lay.setVisibility(View.VISIBLE);
        btncartcount = (Button)getActivity().findViewById(R.id.btncartcount);

        txtmenu_signup = (TextView) getActivity().findViewById(R.id.txtmenu_signups);
        flipper = (ViewFlipper) view.findViewById(R.id.flipper1);
        // Started here for the first display; onResume starts it again whenever the fragment
        // returns.
        flipper.startFlipping();
        RelativeLayout rlnotification= (RelativeLayout) getActivity().findViewById(R.id.rlnotification);
        ImageView imgnotification= (ImageView) getActivity().findViewById(R.id.imgnotification);
        rlnotification.setVisibility(View.VISIBLE);
        // Both the notification container and its image open the search screen, and each sets the
        // static Helper.filtertype to "G" first so the value is in place before the activity
        // starts.
        rlnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.filtertype="G";
                Intent i=new Intent(getActivity(), ActivitySearch.class);
                startActivity(i);
            }
        });

        imgnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.filtertype="G";
                Intent i=new Intent(getActivity(), ActivitySearch.class);
                startActivity(i);
            }
        });
        pagerAdds =(ViewPager) view.findViewById(R.id.pagerAdds);
        mDotsLayout = (LinearLayout) view.findViewById(R.id.lndot);
        TextView txttitle= (TextView) getActivity().findViewById(R.id.txttitle);
        txttitle.setText("Mr.Dewsis");
        ImageView imgprofile= (ImageView) getActivity().findViewById(R.id.imgprofile);
        imgprofile.setImageResource(R.drawable.ic_profileicon);
        imgprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Opens the profile only when the loginstatus preference is exactly "true";
                    // any other value goes to the login/signup screen. Exceptions from
                    // startActivity are swallowed, so a failed launch leaves the tap with no
                    // effect.
                    if (profsession.GetSharedPreferences("loginstatus").equals("true")) {
                        try {
                            Intent i = new Intent(getActivity(), FragmentProfile.class);
                            startActivity(i);
                        } catch (Exception e) {

                        }
                    }
                    else
                    {
                        try {
                            Intent i = new Intent(getActivity(), SwipeMainActivityLoginSignupNormal.class);
                            startActivity(i);
                        } catch (Exception e) {

                        }
                    }
            }
        });
        // The cart container and the cart image both open the grocery cart screen.
        header_right_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FragmentCartGroceries.class);
                startActivity(i);
            }
        });
        ImageView img_cart= (ImageView) getActivity().findViewById(R.id.img_cart);
        img_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(), FragmentCartGroceries.class);
                startActivity(i);
            }
        });
        mDotsLayout = (LinearLayout) view.findViewById(R.id.lndot);
        // Must come after pagerAdds and mDotsLayout are assigned above, because loadgallery
        // attaches the adapter and the dot views to them.
        loadgallery();
        // Reloads the section list on a background thread behind a progress dialog, replacing the
        // adapter set a few lines below once it finishes.
        new LoadHomeData().execute();
        btncartcount.setText(dbshivgc.getTotalItemCount());
        rView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // Filled synchronously here so the grid shows stored sections at once, without waiting for
        // LoadHomeData.
        Helper.ArrMenulistgrocery=dbshivgc.getMainSectiongrocery();
        rcAdapter = new RecyclerViewAdaptergrocery(getActivity(), Helper.ArrMenulistgrocery);
        rView.setLayoutManager(lLayout);
        rView.setAdapter(rcAdapter);
        // Both sides are strings: the row count the database reports and the
        // mainsection_grocerylength saved by the last successful getHomeData. For example, "12"
        // against "14" means the local copy is stale, so the home data is fetched again.
        if (!dbshivgc.Grocerysectioncount().equals(profsession.GetSharedPreferences("mainsection_grocerylength"))) getHomeData();
        // The click position indexes Helper.ArrMenulistgrocery directly. That is the same list
        // every adapter in this fragment is built from, so the positions line up.
        rView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HashMap<String, String> map = Helper.ArrMenulistgrocery.get(position);
                Helper.Selectedpos = position;
                // Selection is kept in static Helper fields, not passed in the Intent, so it must
                // be set before the next screen starts.
                Helper.Selectedsectionid = map.get("section_id");
                Helper.Selectedsectionname = map.get("section_title");
                Helper.Selectedsectionimageurl = map.get("sectionimage");

                String datcount=dbshivgc.Grocerycategorycount();
                // Opens the section only when the local category count matches the server's
                // submenu length and the section has at least one stored item. Otherwise the data
                // counts as incomplete.
                if (datcount.equals(profsession.GetSharedPreferences("submenulist_grocerylength"))) {
                    ArrayList<HashMap<String, String>> itemlist = dbshivgc.getItemgrocerysectionwise(Helper.Selectedsectionid);
                    if (itemlist.size() > 0) {

                        Intent i = new Intent(getActivity(), MainActivityShivpcheck.class);
                        getActivity().startActivity(i);
                    } else {
                        // All three grocery tables are cleared together so the refetch rebuilds a
                        // consistent set. The tap itself opens nothing, so the user has to tap
                        // again once the data is back.
                        dbshivgc.DeleteAllServiceTabelWisegrocery("mainsectiongrocery");
                        dbshivgc.DeleteAllServiceTabelWisegrocery("submenulistgrocery");
                        dbshivgc.DeleteAllServiceTabelWisegrocery("itemlistgrocery");
                        getHomeData();
                    }
                } else {
                    dbshivgc.DeleteAllServiceTabelWisegrocery("mainsectiongrocery");
                    dbshivgc.DeleteAllServiceTabelWisegrocery("submenulistgrocery");
                    dbshivgc.DeleteAllServiceTabelWisegrocery("itemlistgrocery");
                    getHomeData();
                }

            }
        }));

        return view;
    }
    /**
     * Attaches the slider adapter, allocates one dot per page, starts the auto-advance timer, and
     * keeps the dots in step with swipes through a page listener.
     */
    public void loadgallery() {

       adapter = new ViewPagerAdapterLogin(act,imgadd);
        pagerAdds.setAdapter(adapter);
        totaladdcount=adapter.getCount();
        mDotsCount = pagerAdds.getAdapter().getCount();

        int mDotsCount= this.mDotsCount;
        mDotsText = new ImageView[mDotsCount];

        mDotsText = new ImageView[this.mDotsCount];
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        // The first run comes seven seconds after scheduling and then repeats every seven seconds,
        // measured from the end of each previous run.
        timer.schedule(myTimerTask, 7000, 7000);

        for (int i = 0; i < this.mDotsCount; i++) {
            System.out.println("mdostcountcheck "+this.mDotsCount);
            mDotsText[i] = new ImageView(act);

            // The first dot starts highlighted because the pager opens on page 0.
            if(i==0)
            {
                mDotsText[i].setBackgroundResource(R.drawable.circleselectgreen);
            }
            else
            {
                mDotsText[i].setBackgroundResource(R.drawable.circleunselectgray);

            }

            mDotsLayout.addView(mDotsText[i]);

        }
        pagerAdds.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                for (int i = 0; i < ActivitygetStarted.this.mDotsCount; i++) {
                    mDotsText[i].setBackgroundResource(R.drawable.circleunselectgray);

                }
                mDotsText[position].setBackgroundResource(R.drawable.circleselectgreen);
                selectedimageindex=position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }
    /**
     * Swaps the fragment in container_body under the tag "fragment" with a fade. The back stack
     * entry lets Back restore the replaced fragment.
     */
    private void changeFragment(Fragment targetFragment)
    {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_body, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Rebuilds the grid adapter from the current Helper.ArrMenulistgrocery and attaches the same
     * section-click handling used in onCreateView.
     */
    public void loadlist() {

        rView = (RecyclerView) view.findViewById(R.id.recycler_view);

        rcAdapter = new RecyclerViewAdaptergrocery(getActivity(), Helper.ArrMenulistgrocery);

        rView.setLayoutManager(lLayout);
        rView.setAdapter(rcAdapter);

        rView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HashMap<String, String> map = Helper.ArrMenulistgrocery.get(position);
                Helper.Selectedpos = position;
                Helper.Selectedsectionid = map.get("section_id");
                Helper.Selectedsectionname = map.get("section_title");
                Helper.Selectedsectionimageurl = map.get("sectionimage");

                String datcount=dbshivgc.Grocerycategorycount();
                if (datcount.equals(profsession.GetSharedPreferences("submenulist_grocerylength"))) {
                    ArrayList<HashMap<String, String>> itemlist = dbshivgc.getItemgrocerysectionwise(Helper.Selectedsectionid);
                    if (itemlist.size() > 0) {

                        Intent i = new Intent(getActivity(), MainActivityShivpcheck.class);
                        getActivity().startActivity(i);
                    } else {
                        dbshivgc.DeleteAllServiceTabelWisegrocery("mainsectiongrocery");
                        dbshivgc.DeleteAllServiceTabelWisegrocery("submenulistgrocery");
                        dbshivgc.DeleteAllServiceTabelWisegrocery("itemlistgrocery");
                        getHomeData();
                    }
                } else {
                    dbshivgc.DeleteAllServiceTabelWisegrocery("mainsectiongrocery");
                    dbshivgc.DeleteAllServiceTabelWisegrocery("submenulistgrocery");
                    dbshivgc.DeleteAllServiceTabelWisegrocery("itemlistgrocery");
                    getHomeData();
                }

            }
        }));
    }

    /**
     * Restarts the flipper, refreshes the cart badge and the header login label, and restores the
     * slider timer that onPause cancelled.
     */
    @Override
    public void onResume() {
        if(flipper!=null)
        {
            flipper.startFlipping();
        }

        btncartcount.setText(dbshivgc.getTotalItemCount());
        // The username is shown only when it is non-null, non-empty, not the literal text "null",
        // and loginstatus is "true"; every other case shows "Login-Signup".
        if(profsession.GetSharedPreferences("username")!=null&&!profsession.GetSharedPreferences("username").equals("")&&!profsession.GetSharedPreferences("username").equals("null"))
        {
            if (profsession.GetSharedPreferences("loginstatus").equals("true")) {
                txtmenu_signup.setText(profsession.GetSharedPreferences("username"));
            } else {
                txtmenu_signup.setText("Login-Signup");
            }
        }
        else
        {
            txtmenu_signup.setText("Login-Signup");
        }



        // The first resume follows onCreateView, whose loadgallery already scheduled a timer.
        // Later resumes follow onPause, which cancelled it, and a cancelled Timer cannot take new
        // tasks, so both a fresh Timer and a fresh task are created.
        if(isfirst==0)
        {
            isfirst=1;
        }
        else
        {
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            myTimerTask = new MyTimerTask();
            timer.schedule(myTimerTask, 7000, 7000);
        }
        super.onResume();
    }
    /**
     * Moves one page forward and wraps at the end. With 4 pages, index 2 goes to 3, and index 3
     * wraps to 0.
     */
    public void changePager() {
        if ((selectedimageindex + 1) < totaladdcount) {

            selectedimageindex += 1;
            pagerAdds.setCurrentItem(selectedimageindex);
        } else {
            selectedimageindex = 0;
            pagerAdds.setCurrentItem(selectedimageindex);
        }
    }

    /**
     * Stops the slider while the fragment is not in the foreground. The fields are left non-null,
     * so onResume can cancel the Timer again without a null check failing.
     */
    @Override
    public void onPause() {

        if (timer != null) {
            timer.cancel();

        }
        if(myTimerTask!=null)
        {
            myTimerTask.cancel();
        }


        super.onPause();
    }
    /**
     * Repeats the cancellation from onPause; calling cancel on a Timer or TimerTask that is
     * already cancelled has no further effect.
     */
    @Override
    public void onStop() {

        if (timer != null) {
            timer.cancel();

        }
        if(myTimerTask!=null)
        {
            myTimerTask.cancel();
        }


        super.onStop();
    }
    /**
     * run executes on the Timer's background thread, so the page change is posted to the UI
     * thread. It is skipped when the fragment has no activity, such as after detaching.
     */
    class MyTimerTask extends TimerTask {


        public void run() {
            if(timer!=null&&myTimerTask!=null&&getActivity()!=null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (timer != null && myTimerTask != null) {
                            changePager();
                        }
                    }
                });
            }

        }
    }
    /**
     * Formats the current local time to the second with a literal T separator and no zone offset.
     * getHomeData appends it to the query so each request URL is different.
     */
    public String getTimestamp() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }
    /**
     * Reads the main grocery sections from the database off the UI thread into the static list,
     * then on the UI thread puts a fresh adapter on the grid. It shows and dismisses its own
     * dialog, separate from the fragment's pd field.
     */
    class LoadHomeData extends AsyncTask<String, String, String> {
        CustomProgressDialog pd;
        String LocationName="", message2="", status2="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new CustomProgressDialog(getActivity());
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
            pd.show();


        }
        @Override
        protected String doInBackground(String... args) {
            // Always null; onPostExecute ignores its argument and reads the static list instead.
            String responseStatus = null;

            try{
                Helper.ArrMenulistgrocery=dbshivgc.getMainSectiongrocery();
            } catch (Exception ev) {
                ev.printStackTrace();

            }

            return responseStatus;
        }
        @Override
        protected void onPostExecute(String file_url) {

            ArrayList<HashMap<String, String>> m=Helper.ArrMenulistgrocery;
            rView.setAdapter(new RecyclerViewAdaptergrocery(getActivity(), Helper.ArrMenulistgrocery));
            pd.dismiss();

        }
    }

    /**
     * Fetches the full home payload with Volley, shows a progress dialog while it is pending, and
     * on success stores the lists and settings locally before reloading the grid. Single-element
     * arrays are used for status and message so the anonymous listener can write to them.
     */
    private void getHomeData() {
        update = "false";
        final String[] message2 = {"", "", ""};
        final String[] status2 = {""};
        pd = new CustomProgressDialog(getActivity());
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        // The raw URL is built from ServiceList parts plus the timestamp, and Url.GetUrl is
        // applied to it when the request is created.
        final String urlweb = ServiceList.RootIp + ServiceList.e_gethomedata+"timestampcurrent="+getTimestamp();
        // Drops any cached Volley entry stored under urlweb before the request is built; the same
        // removal is repeated just before queueing.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response1) {
                        // The response carries payment credentials, so its body is not logged
                        Log.d("Userchoice", "home data received");
                        Log.d("url", urlweb);
                        // Expected shape: an object "response" holding "status", "message" and a
                        // "data" array. A status of "1" is success; any other status shows the
                        // message as an error toast.
                        if (response1 != null) {
                            try {
                                JSONObject jobresult = response1;
                                JSONObject jobresponse = jobresult.getJSONObject("response");
                                status2[0] = jobresponse.getString("status");
                                message2[0] = jobresponse.getString("message");

                                if (status2[0].equals("1")) {

                                    JSONArray jarrdata = jobresponse.getJSONArray("data");
                                    // getJSONArray throws JSONException when a key is missing.
                                    // That ends the parse at that point: preferences already
                                    // written stay, later inserts and LoadHomeData are skipped,
                                    // and the catch dismisses the dialog.
                                    for (int i = 0; i < jarrdata.length(); i++) {
                                        JSONObject jobdata = jarrdata.getJSONObject(i);
                                        JSONArray mainsection = jobdata.getJSONArray("mainsection");
                                        // These saved lengths are the reference counts that
                                        // onCreateView and the section click compare with the
                                        // database counts to decide whether to refetch.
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
                                        JSONArray timeslotlistgrocery = jobdata.getJSONArray("timeslotlistrest");

                                        JSONArray lastupdate = jobdata.getJSONArray("lastupdate");
                                        // If lastupdate holds several objects, each preference
                                        // keeps the value from the last one.
                                        for (int ld = 0; ld < lastupdate.length(); ld++) {
                                            JSONObject jobdatald = lastupdate.getJSONObject(ld);
                                            if(jobdatald.has("calltosupport"))
                                            {
                                                profsession.SetSharedPreferences("user_calltosupport", jobdatald.getString("calltosupport"));
                                            }
                                            else
                                            {
                                                // When an entry has no calltosupport key, a fixed
                                                // fallback number is stored instead.
                                                profsession.SetSharedPreferences("user_calltosupport", "5550100100");
                                            }

                                            profsession.SetSharedPreferences("newversionname", jobdatald.getString("versionName"));
                                            profsession.SetSharedPreferences("newdatetime", jobdatald.getString("datetime"));
                                            update = "false";

                                        }
                                        update = "false";


                                        // City, area and time-slot lists go into dbshiv, and the
                                        // three grocery lists go into dbshivgc. Both databases
                                        // receive the same update flag.
                                        dbshiv.InsertCity(citylist, update);
                                        dbshiv.InsertArea(arealist, update);
                                        dbshiv.Inserttimeslot(timeslotlist,update);

                                        dbshivgc.InsertMainSectiongrocery(mainsection_grocery, update);
                                        dbshivgc.InsertSubCategorygrocery(submenulist_grocery, update);
                                        dbshivgc.InsertItemlistgrocery(itemlist_grocery, update);

                                        JSONArray othercharges = jobdata.getJSONArray("othercharges");
                                        JSONArray otherchargesgrocery = jobdata.getJSONArray("otherchargesgrocery");


                                        // The last element wins for each key. Grocery charges are
                                        // stored under keys ending in "g", so they sit alongside
                                        // the general charges and do not overwrite them.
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
                                        // Payment settings also go to preferences, with the last
                                        // element's values kept for each key.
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
                                    // Runs only after every data element has been stored, so the
                                    // grid reloads from the updated database.
                                    new LoadHomeData().execute();

                                } else {
                                    ct.showToastError(message2[0]);
                                }
                            } catch (Exception e) {
                                pd.dismiss();
                            }
                        }
                        // Runs for every non-error reply, whatever its status. The share prompt
                        // needs a logged-in user, sharesmssatus not "false", a non-empty
                        // otherreferalcode and other_refstatus not "Done". sharesmssatus is set to
                        // "false" before the prompt so it appears only once.
                        if (profsession.GetSharedPreferences("loginstatus").equals("true")&&!profsession.GetSharedPreferences("sharesmssatus").equals("false")) {
                            String otherrefcode=profsession.GetSharedPreferences("otherreferalcode");
                            if(!otherrefcode.equals("")&&!profsession.GetSharedPreferences("other_refstatus").equals("Done")) {
                                profsession.SetSharedPreferences("sharesmssatus", "false");
                                Helper.customalertshare("Share & Earn", getActivity());
                            }



                        }
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network or HTTP failure is only logged and the dialog closed; nothing is shown
                // to the user and the request is not retried.
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                pd.dismiss();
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
        // Queued on the application's shared request queue under the tag jobj_req.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);


    }

}
