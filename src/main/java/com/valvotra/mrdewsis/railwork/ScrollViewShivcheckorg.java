/*
 * Shows a rail outlet's menu as swipeable category tabs, each tab a list of products, with links
 * to the cart and a veg-only toggle. On creation it checks connectivity and POSTs the stored
 * outlet number. The Volley reply is parsed into joboutlet, then an AsyncTask stores outlet
 * details in preferences and flattens OutletMenuList into arr_menulist. When the task finishes,
 * categorylist1 takes that list and a MyAdapter is attached to the pager, so each
 * ArrayListFragment parses its own category's items through InsertItemList. Static fields let the
 * nested static adapter and fragment reach the activity's views, session, category list and filter
 * mode.
 */
package com.valvotra.mrdewsis.railwork;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.customview.WrapContentHeightViewPager;
import com.valvotra.mrdewsis.railwork.rail_adapter.AdapterRestaurantproductlist2;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerRail;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.widget.SlidingTabLayout;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import net.bohush.geometricprogressview.GeometricProgressView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScrollViewShivcheckorg extends AppCompatActivity {
    public static SlidingTabLayout tabLayout;
    public static FloatingActionButton btncart;
    public static RelativeLayout rlbottom;
    public static TextView txtitemqty;
    public static DatabaseHandlerRail dbshiv;
    public static ProfileSessionManager profsession;
    /**
     * Set by each ArrayListFragment to its category index when its list is built, so it holds the
     * index of the most recently built page.
     */
    public static int mNumshiv;
    MyAdapter mAdapter;
    WrapContentHeightViewPager mPager;
    ArrayList<HashMap<String, String>> arr_menulist = new ArrayList<>();
    /**
     * Category rows with MenuId, MenuName and the raw ItemMenuList JSON text; assigned only in
     * onPostExecute, and both MyAdapter and ArrayListFragment index into it.
     */
    public static ArrayList<HashMap<String, String>> categorylist1;
    public static ArrayList<HashMap<String, String>> productlist;
    /**
     * Either "all" or "veg"; being static it outlives this activity instance, seeds the toggle on
     * the next onCreate and is read by InsertItemList when a page is built.
     */
    public static String selectedtype = "all";
    /**
     * Written by the Volley listener on the main thread before the task starts, then read by
     * doInBackground.
     */
    JSONObject joboutlet;
    RelativeLayout rlloading, rlpr;
    Button btntryagain;
    TextView txtmsg, txtstationname;
    ImageView imgrest;
    GeometricProgressView progressBar1;
    /**
     * Loaded by initAnimation and reused for every swap between the cart button and the bottom
     * bar.
     */
    public static Animation animShow, animHide;
    TextView minorder;
    public static AppBarLayout app_bar;
    public static CoordinatorLayout coordinate;
    /**
     * This activity, handed to each fragment's list adapter as its context.
     */
    public static Activity act;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_container_view);
        dbshiv = new DatabaseHandlerRail(this);

        profsession = new ProfileSessionManager(this);
        // Runs before the first startAnimation calls below so animShow and animHide are already
        // loaded.
        initAnimation();
        arr_menulist = new ArrayList<>();
        rlloading = (RelativeLayout) findViewById(R.id.rlloading);
        rlpr = (RelativeLayout) findViewById(R.id.rlpr);
        btntryagain = (Button) findViewById(R.id.btntryagain);
        txtmsg = (TextView) findViewById(R.id.txtmsg);
        txtstationname = (TextView) findViewById(R.id.txtstationname);
        minorder = (TextView) findViewById(R.id.minorder);
        coordinate = (CoordinatorLayout) findViewById(R.id.coordinate);
        progressBar1 = (GeometricProgressView) findViewById(R.id.progressBar1);
        btntryagain.setVisibility(View.GONE);
        rlloading.setVisibility(View.VISIBLE);
        rlpr.setVisibility(View.VISIBLE);
        txtmsg.setText("Loading Dewsis menu..");

        rlbottom = (RelativeLayout) findViewById(R.id.rlbottom);
        txtitemqty = (TextView) findViewById(R.id.txtitemqty);
        imgrest = (ImageView) findViewById(R.id.imgrest);
        btncart = (FloatingActionButton) findViewById(R.id.btncart);
        // The cart count is read from the local database once here; nothing else on this screen
        // refreshes it.
        txtitemqty.setText(dbshiv.getTotalItemCount() + " Item");
        rlbottom.setVisibility(View.GONE);
        btncart.setVisibility(View.VISIBLE);
        btncart.startAnimation(animShow);

        // The bottom bar starts hidden and the floating cart button shown; the list's touch
        // handler repeats this swap whenever the bar is visible.
        rlbottom.setVisibility(View.GONE);
        rlbottom.startAnimation(animHide);

        act = this;
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getResources();
        mToolbar.setNavigationIcon(R.drawable.ic_backwordw);

        app_bar = (AppBarLayout) findViewById(R.id.app_bar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbarCollapse);

        getSupportActionBar().setTitle(getString(R.string.nav_action_posts));

        // Tabs are bound to mPager only after categories arrive, through tabLayout.setViewPager.
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        tabLayout.setSelectedIndicatorColors(Color.parseColor("#F5861F"));
        mPager = (WrapContentHeightViewPager) findViewById(R.id.viewPager);

        // The request is queued asynchronously and its listeners run on the main thread, so the
        // overlay settings below are always applied before any reply can change them.
        if (profsession.isNetworkAvailable()) {
            getOutletDetails(profsession.GetSharedPreferences("rail_outlet_number"));
            rlloading.setVisibility(View.VISIBLE);
            rlpr.setVisibility(View.VISIBLE);
            txtmsg.setVisibility(View.VISIBLE);
            btntryagain.setVisibility(View.GONE);
            txtmsg.setText("Loading Please wait...");
        } else {
            btntryagain.setVisibility(View.VISIBLE);
            rlloading.setVisibility(View.VISIBLE);
            rlpr.setVisibility(View.GONE);
            txtmsg.setText("Please check your internet connection");
        }

        // Retry repeats the same connectivity check and request as onCreate, reusing the stored
        // outlet number.
        btntryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profsession.isNetworkAvailable()) {
                    getOutletDetails(profsession.GetSharedPreferences("rail_outlet_number"));
                    rlloading.setVisibility(View.VISIBLE);
                    rlpr.setVisibility(View.VISIBLE);
                    txtmsg.setVisibility(View.VISIBLE);
                    btntryagain.setVisibility(View.GONE);
                    txtmsg.setText("Loading Please wait...");
                } else {
                    btntryagain.setVisibility(View.VISIBLE);
                    rlloading.setVisibility(View.VISIBLE);
                    rlpr.setVisibility(View.GONE);
                    txtmsg.setText("Please check your internet connection");
                }
            }
        });

        toolbarLayout.setCollapsedTitleTextColor(Color.parseColor("#ffffff"));
        toolbarLayout.setExpandedTitleColor(Color.parseColor("#ffffff"));

        toolbarLayout.setExpandedTitleMargin(12, 0, 0, 0);
        Typeface normalTypeface = Typeface.createFromAsset(getAssets(),
                "fonts/AvenirNextLTPro-Regular.otf");
        toolbarLayout.setCollapsedTitleTypeface(normalTypeface);
        toolbarLayout.setExpandedTitleTypeface(normalTypeface);

        toolbarLayout.setExpandedTitleGravity(Gravity.LEFT);
        toolbarLayout.setTitle("");
        TextView txtOutletname = (TextView) findViewById(R.id.txtOutletname);
        // Shows the outlet name stored before this screen's request; the reply may later store a
        // new name in preferences without this text being set again.
        txtOutletname.setText(profsession.GetSharedPreferences("rail_outlet_name"));
        // The cart button, bottom bar, item count, checkout text and checkout image all open
        // RailCart the same way.
        btncart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ScrollViewShivcheckorg.this, RailCart.class);
                startActivity(i);
            }
        });

        rlbottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ScrollViewShivcheckorg.this, RailCart.class);
                startActivity(i);
            }
        });
        txtitemqty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ScrollViewShivcheckorg.this, RailCart.class);
                startActivity(i);
            }
        });
        TextView txtcheckout = (TextView) findViewById(R.id.txtcheckout);
        txtcheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ScrollViewShivcheckorg.this, RailCart.class);
                startActivity(i);
            }
        });
        ImageView imgcheckout = (ImageView) findViewById(R.id.imgcheckout);
        imgcheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ScrollViewShivcheckorg.this, RailCart.class);
                startActivity(i);
            }
        });
        txtstationname.setText(profsession.GetSharedPreferences("st_name"));
        // Uses the stored minimum order until the reply arrives; onPostExecute sets this text
        // again from the refreshed preference.
        minorder.setText("Minimum order ₹ " + profsession.GetSharedPreferences("rail_outlet_minorder"));

        TextView txtchange = (TextView) findViewById(R.id.txtchange);
        final ToggleButton toggleButton1 = (ToggleButton) findViewById(R.id.toggleButton1);
        // Restores the toggle from the static filter mode left by an earlier visit.
        toggleButton1.setChecked(selectedtype.equals("veg"));
        txtchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Each tap flips selectedtype between "all" and "veg". A new adapter is attached so every
        // page is recreated and runs InsertItemList again under the new filter. If no categories
        // have loaded, the overlay shows the no-data message with retry instead.
        toggleButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedtype.equals("all")) {
                    selectedtype = "veg";
                    toggleButton1.setChecked(true);
                    if (categorylist1 != null && categorylist1.size() > 0) {
                        mAdapter = new MyAdapter(getSupportFragmentManager());
                        mPager.setAdapter(mAdapter);
                        tabLayout.setViewPager(mPager);
                        rlloading.setVisibility(View.GONE);
                        rlpr.setVisibility(View.GONE);
                        txtmsg.setVisibility(View.GONE);
                        btntryagain.setVisibility(View.GONE);
                        txtmsg.setText("Something  went wrong please try again..");
                    } else {
                        rlloading.setVisibility(View.VISIBLE);
                        rlpr.setVisibility(View.GONE);
                        txtmsg.setVisibility(View.VISIBLE);
                        btntryagain.setVisibility(View.VISIBLE);
                        txtmsg.setText("No Menu Data found..");
                    }
                } else {
                    selectedtype = "all";
                    toggleButton1.setChecked(false);
                    if (categorylist1 != null && categorylist1.size() > 0) {
                        mAdapter = new MyAdapter(getSupportFragmentManager());
                        mPager.setAdapter(mAdapter);
                        tabLayout.setViewPager(mPager);
                        rlloading.setVisibility(View.GONE);
                        rlpr.setVisibility(View.GONE);
                        txtmsg.setVisibility(View.GONE);
                        btntryagain.setVisibility(View.GONE);
                        txtmsg.setText("Something  went wrong please try again..");
                    } else {
                        rlloading.setVisibility(View.VISIBLE);
                        rlpr.setVisibility(View.GONE);
                        txtmsg.setVisibility(View.VISIBLE);
                        btntryagain.setVisibility(View.VISIBLE);
                        txtmsg.setText("No Menu Data found..");
                    }
                }
            }
        });
    }

    public String getTimestamp() {
        // Formats the current local time to the second, with a literal T between date and time and
        // no time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String ss = sdf.format(new Date());
        return ss;
    }
    private void initAnimation() {
        animShow = AnimationUtils.loadAnimation(this, R.anim.view_show);
        animHide = AnimationUtils.loadAnimation(this, R.anim.view_hide);
    }

    /**
     * Posts the call so it runs after pending layout; setSelection(0) moves the list to its first
     * row.
     */
    public static void scrollMyListViewToBottom(final ListView lst) {
        lst.post(new Runnable() {
            @Override
            public void run() {
                lst.setSelection(0);
            }
        });
    }
    public static final String PHOTO_FRAGMENT = "photo_fragment";
    public static final String POST_FRAGMENT = "post_fragment";

    /**
     * POSTs {"Outlet_id": Outlet_id} as JSON and passes the parsed reply to getOutletDetailsData.
     * Requests go on the application queue. On a network error the overlay shows
     * a message and the retry button.
     */
    public void getOutletDetails(final String Outlet_id) {
        try {
            rlloading.setVisibility(View.VISIBLE);
            rlpr.setVisibility(View.VISIBLE);
            txtmsg.setVisibility(View.VISIBLE);
            btntryagain.setVisibility(View.GONE);
            txtmsg.setText("Loading Please wait..");
            // Uses the application-wide Volley queue, so the request is not tied to this
            // activity's lifetime.
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();

            String URL = ServiceList.RootIprail + ServiceList.GetOutletOnOutlet_Id;
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("Outlet_id", Outlet_id);
            final String requestBody = jsonBody.toString();

            // Volley delivers both the response and error callbacks on the main thread, so they
            // may touch views directly.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("VOLLEY", response);
                    rlloading.setVisibility(View.GONE);
                    rlpr.setVisibility(View.GONE);
                    txtmsg.setVisibility(View.GONE);
                    btntryagain.setVisibility(View.GONE);
                    txtmsg.setText("Loading please wait..");
                    try {
                        // If the reply is not a JSON object, the exception is printed and the
                        // background task is not started. The overlay then shows a message and retry.
                        joboutlet = (JSONObject) new JSONObject(response);
                        // joboutlet is assigned first because the task reads it in the background;
                        // execute returns at once and the overlay is reset by the task's
                        // onPreExecute.
                        new getOutletDetailsData().execute();

                        JSONObject xml = joboutlet;

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        rlloading.setVisibility(View.VISIBLE);
                        rlpr.setVisibility(View.GONE);
                        txtmsg.setVisibility(View.VISIBLE);
                        btntryagain.setVisibility(View.VISIBLE);
                        txtmsg.setText("Something  went wrong please try again..");
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("VOLLEY", error.toString());
                    rlloading.setVisibility(View.VISIBLE);
                    rlpr.setVisibility(View.GONE);
                    txtmsg.setVisibility(View.VISIBLE);
                    btntryagain.setVisibility(View.VISIBLE);
                    txtmsg.setText("Something  went wrong please try again..");
                }
            }) {
                // Declares the body as JSON so it matches the bytes produced by getBody.
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // Sends the JSON text built above, encoded as UTF-8.
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        com.android.volley.VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }
            };

            // Only queues the request; the outcome arrives later through the listeners above.
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            // If building the request throws, only the stack trace is printed and the overlay
            // stays in its loading state.
            e.printStackTrace();
        }
    }
    /**
     * Background step between the raw reply and the pager: copies outlet fields into preferences
     * and builds the category list, then attaches the pager on the main thread.
     */
    class getOutletDetailsData extends AsyncTask<String, String, String> {

        public getOutletDetailsData() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rlloading.setVisibility(View.VISIBLE);
            rlpr.setVisibility(View.VISIBLE);
            txtmsg.setVisibility(View.VISIBLE);
            btntryagain.setVisibility(View.GONE);
            txtmsg.setText("Loading please wait..");
        }


        protected String doInBackground(String... args) {
            try {
                // Only the first element of ouletlistlist is used; if the array or element is
                // missing, the catch below runs and arr_menulist keeps its previous contents.
                JSONObject joboutletmain = joboutlet.getJSONArray("ouletlistlist").getJSONObject(0);
                // Each field is copied only when present, so a missing key leaves the previously
                // stored preference in place.
                if (joboutletmain.has("outlet_id"))
                    profsession.SetSharedPreferences("rail_outlet_number", joboutletmain.getString("outlet_id"));
                if (joboutletmain.has("outlet_name"))
                    profsession.SetSharedPreferences("rail_outlet_name", joboutletmain.getString("outlet_name"));
                if (joboutletmain.has("outlet_minorder"))
                    profsession.SetSharedPreferences("rail_outlet_minorder", joboutletmain.getString("outlet_minorder"));
                if (joboutletmain.has("outlet_cusins"))
                    profsession.SetSharedPreferences("rail_outlet_cusins", joboutletmain.getString("outlet_cusins"));
                if (joboutletmain.has("Meal_Type"))
                    profsession.SetSharedPreferences("rail_Meal_Type", joboutletmain.getString("Meal_Type"));
                if (joboutletmain.has("taxes"))
                    profsession.SetSharedPreferences("rail_taxes", joboutletmain.getString("taxes"));
                if (joboutletmain.has("taxunit"))
                    profsession.SetSharedPreferences("rail_taxunit", joboutletmain.getString("taxunit"));

                JSONArray jOuletMenuList = joboutletmain.getJSONArray("OutletMenuList");
                // The list is replaced before parsing, so a failure partway through leaves only
                // the categories parsed so far.
                arr_menulist = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < jOuletMenuList.length(); i++) {
                    JSONObject jobdata = jOuletMenuList.getJSONObject(i);

                    HashMap<String, String> values = new HashMap<String, String>();
                    if (jobdata.has("MenuId"))
                        values.put(Helper.Key_MenuId, jobdata.getString("MenuId"));
                    if (jobdata.has("MenuName"))
                        values.put(Helper.Key_MenuName, jobdata.getString("MenuName"));
                    if (jobdata.has("ItemMenuList"))
                        values.put(Helper.Key_ItemMenuList, jobdata.getString("ItemMenuList"));
                    arr_menulist.add(values);
                }

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ex1) {
                }
            }
            // Returns "success" whether or not parsing failed; onPostExecute decides what to show
            // from the list size alone.
            return "success";
        }

        protected void onPostExecute(String file_url) {
            // onPostExecute already runs on the main thread, where runOnUiThread runs the Runnable
            // immediately.
            ScrollViewShivcheckorg.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Publishing the list before creating the adapter matters because getCount and
                    // getPageTitle read categorylist1.
                    categorylist1 = arr_menulist;
                    if (categorylist1.size() > 0) {
                        mAdapter = new MyAdapter(getSupportFragmentManager());
                        mPager.setAdapter(mAdapter);
                        // The minimum order is read after doInBackground has stored it, so it
                        // reflects this reply when the field was present.
                        minorder.setText("Minimum order ₹ " + profsession.GetSharedPreferences("rail_outlet_minorder"));
                        tabLayout.setViewPager(mPager);
                        rlloading.setVisibility(View.GONE);
                        rlpr.setVisibility(View.GONE);
                        txtmsg.setVisibility(View.GONE);
                        btntryagain.setVisibility(View.GONE);
                        txtmsg.setText("Something  went wrong please try again..");
                    } else {
                        rlloading.setVisibility(View.VISIBLE);
                        rlpr.setVisibility(View.GONE);
                        txtmsg.setVisibility(View.VISIBLE);
                        btntryagain.setVisibility(View.VISIBLE);
                        txtmsg.setText("No Menu Data found..");
                    }
                }
            });
        }
    }

    /**
     * Builds one page per category; it is only created after categorylist1 is known to be
     * non-empty, since getCount dereferences it.
     */
    public static class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return categorylist1.size();
        }

        // Returns the fragment to display for that page
        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // Each page gets a fresh fragment carrying just its category index; the fragment looks
            // up its data in categorylist1 itself.
            return ArrayListFragment.newInstance(position);
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Yields null as the title when a category had no MenuName.
            return categorylist1.get(position).get(Helper.Key_MenuName);
        }
    }

    public static class ArrayListFragment extends ListFragment {
        /**
         * The index of this page's category.
         */
        public int mNum = 0;

        /**
         * Create a new instance, providing "num" as an argument.
         */
        static ArrayListFragment newInstance(int num) {
            ArrayListFragment f = new ArrayListFragment();

            // Supply num input as an argument.
            Bundle args = new Bundle();
            args.putInt("num", num);
            f.setArguments(args);

            return f;
        }

        /**
         * When creating, retrieve this instance's number from its arguments.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // With no arguments the index falls back to 1, the second category.
            mNum = getArguments() != null ? getArguments().getInt("num") : 1;
        }

        /**
         * The Fragment's UI is the inflated product list layout.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_pager_list, container, false);
            return v;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            try {
                // Records this page's index in the shared static before its list is built.
                mNumshiv = mNum;

                // A malformed item array or an out-of-range index is swallowed here. productlist
                // is then set to an empty list.
                JSONArray jmenu = new JSONArray(categorylist1.get(mNum).get(Helper.Key_ItemMenuList));
                // Every row produced is tagged with this category's MenuId, and the veg filter is
                // applied as the rows are built.
                productlist = InsertItemList(jmenu, categorylist1.get(mNum).get(Helper.Key_MenuId));


            } catch (Exception e) {
                productlist = new ArrayList<HashMap<String, String>>();
            }
            // The list adapter gets the activity, the product rows, the row layout and this page's
            // index.
            setListAdapter(new AdapterRestaurantproductlist2(act, productlist,
                    R.layout.rowproductlist2, mNum));


            getListView().setFocusable(false);
            // Touching any product list hides the bottom bar and brings back the cart button,
            // animating both.
            getListView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (rlbottom.getVisibility() == View.VISIBLE) {
                        btncart.setVisibility(View.VISIBLE);
                        btncart.startAnimation(animShow);

                        rlbottom.setVisibility(View.GONE);
                        rlbottom.startAnimation(animHide);
                    }
                    // A new page-change listener with empty callbacks is installed on every touch,
                    // replacing whatever listener the tab layout had.
                    tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }

                        @Override
                        public void onPageSelected(int i) {
                        }

                        @Override
                        public void onPageScrolled(int position, float arg1, int arg2) {
                        }

                    });

                    // Returning false leaves the touch unconsumed, so the list still scrolls and
                    // handles clicks.
                    return false;
                }
            });
        }

        /**
         * This is called when a product in the list is selected.
         */
        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            // Only logs the row id; selecting a product triggers nothing else here.
            Log.i("FragmentList", "Item clicked: " + id);
        }
    }

    /**
     * Turns a category array into rows with MenuId, MenuName and ItemMenuList text, keeping only
     * keys that are present. Any exception ends the loop and the rows built so far are returned,
     * so bad input yields a partial or empty list rather than an error.
     */
    public ArrayList<HashMap<String, String>> InsertMenuList(JSONArray jarrdata) {
        ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();

        try {
            for (int i = 0; i < jarrdata.length(); i++) {
                JSONObject jobdata = jarrdata.getJSONObject(i);

                HashMap<String, String> values = new HashMap<String, String>();
                if (jobdata.has("MenuId"))
                    values.put(Helper.Key_MenuId, jobdata.getString("MenuId"));
                if (jobdata.has("MenuName"))
                    values.put(Helper.Key_MenuName, jobdata.getString("MenuName"));
                if (jobdata.has("ItemMenuList"))
                    values.put(Helper.Key_ItemMenuList, jobdata.getString("ItemMenuList"));

                arrlist.add(values);
            }
        } catch (Exception e) {
        }

        return arrlist;
    }

    /**
     * Builds product rows for one category. Every row gets the given MenuId and the stored outlet
     * number even when the item lacks other fields. Example: with selectedtype "veg" and items
     * typed "Veg", "NonVeg" and untyped, only the first is kept; under "all" all three are. The
     * match is case-sensitive, so "veg" in lowercase is dropped. An element that is not an object
     * ends the loop early.
     */
    public static ArrayList<HashMap<String, String>> InsertItemList(JSONArray jarrdata, String MenuId) {
        ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
        try {
            for (int i = 0; i < jarrdata.length(); i++) {
                JSONObject jobdata = jarrdata.getJSONObject(i);
                HashMap<String, String> values = new HashMap<String, String>();
                if (jobdata.has("ItemId"))
                    values.put(Helper.Key_ItemId, jobdata.getString("ItemId"));
                values.put(Helper.Key_MenuId, MenuId);
                if (jobdata.has("ItemName"))
                    values.put(Helper.Key_ItemName, jobdata.getString("ItemName"));
                if (jobdata.has("ItemPrice"))
                    values.put(Helper.Key_ItemPrice, jobdata.getString("ItemPrice"));
                if (jobdata.has("ItemDescription"))
                    values.put(Helper.Key_ItemDescription, jobdata.getString("ItemDescription"));
                if (jobdata.has("ItemType"))
                    values.put(Helper.Key_ItemType, jobdata.getString("ItemType"));
                // The outlet number comes from preferences, which doInBackground refreshes from
                // the reply before any page is built.
                values.put(Helper.Key_outlet_id, profsession.GetSharedPreferences("rail_outlet_number"));

                // In "veg" mode an item without ItemType is left out, and the loop goes on with
                // the next item.
                if (selectedtype.equals("veg")) {
                    if (jobdata.optString("ItemType").equals("Veg"))
                        arrlist.add(values);
                } else
                    arrlist.add(values);

            }
        } catch (Exception e) {
        }

        // Returns the rows gathered before any exception, so the list may be empty but is never
        // null.
        return arrlist;
    }
}
