/*
 * Presents a login/signup screen as a two-page ViewPager, with page 0 for signup and page 1 for
 * login; the active tab label is white and its underline view is visible. Setup in onCreate stores
 * the views in static fields and wires the swipe and click listeners. It then starts
 * SetAdapterTask, whose onPostExecute supplies the adapter and jumps to Helper.selectedpager. A
 * "YES" in Helper.signupresume makes onResume restart the screen on signup. onDestroy nulls the
 * static views only while they are still this instance's.
 */
package com.valvotra.mrdewsis.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

public class SwipeMainActivityLoginSignupRestaurants extends FragmentActivity {

    /**
     * Stays null until SetAdapterTask.onPostExecute creates it.
     */
    MyFragmentPagerAdapterloginsignuprest pagerAdapter;
    /**
     * Static, so these hold the views of the most recently created instance of this screen until
     * that instance is destroyed.
     */
    public static ViewPager pager;
    public static TextView txtlogin, textsignup;
    public static View viewlogin, viewSignup;
    /**
     * Nothing in this class assigns it, so the adapter is always given 0.
     */
    int myInt;
    ProfileSessionManager profsession;
    String tabs = null;
    ImageView ic_main_menu;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityloginsignup);
        profsession = new ProfileSessionManager(
                SwipeMainActivityLoginSignupRestaurants.this);
        textsignup = (TextView) findViewById(R.id.textsignup);
        txtlogin = (TextView) findViewById(R.id.txtlogin);
        pager = (ViewPager) findViewById(R.id.viewpager);
        TextView txttitle = (TextView) findViewById(R.id.txttitle);
        txttitle.setText("Login/Signup");

        viewSignup = (View) findViewById(R.id.viewSignup);
        viewlogin = (View) findViewById(R.id.viewlogin);

        ic_main_menu = (ImageView) findViewById(R.id.ic_main_menu);
        ic_main_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // onPostExecute is posted to the main thread and so runs only after onCreate has finished,
        // once the listeners registered below are in place.
        new SetAdapterTask().execute();

        /*****
         * This listener is used to change colors of bottom lines with positions
         */
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {

            }

            // Restyles the tabs after a swipe. Position 0 makes textsignup white and shows
            // viewSignup; position 1 makes txtlogin white and shows viewlogin; the unselected tab
            // becomes grey (#808080).
            public void onPageSelected(int position) {
                if (position == 0) {
                    txtlogin.setBackgroundColor(Color.parseColor("#808080"));
                    viewlogin.setVisibility(View.GONE);
                    viewSignup.setVisibility(View.VISIBLE);
                    textsignup.setBackgroundColor(Color.parseColor("#ffffff"));
                } else if (position == 1) {

                    txtlogin.setBackgroundColor(Color.parseColor("#ffffff"));
                    viewlogin.setVisibility(View.VISIBLE);
                    viewSignup.setVisibility(View.GONE);
                    textsignup.setBackgroundColor(Color.parseColor("#808080"));
                } else {

                    // Positions beyond 1 reuse the signup styling of position 0.
                    txtlogin.setBackgroundColor(Color.parseColor("#808080"));
                    viewlogin.setVisibility(View.GONE);
                    viewSignup.setVisibility(View.VISIBLE);
                    textsignup.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }

            public void onPageScrollStateChanged(int state) {

            }
        });
        txtlogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The styling is applied here as well because ViewPager skips onPageSelected when
                // the requested page is already current.
                txtlogin.setBackgroundColor(Color.parseColor("#ffffff"));
                viewlogin.setVisibility(View.VISIBLE);
                viewSignup.setVisibility(View.GONE);
                textsignup.setBackgroundColor(Color.parseColor("#808080"));
                pager.setCurrentItem(1);

            }
        });
        textsignup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same as the login click, but targets the signup tab and page 0.
                txtlogin.setBackgroundColor(Color.parseColor("#808080"));
                viewlogin.setVisibility(View.GONE);
                viewSignup.setVisibility(View.VISIBLE);
                textsignup.setBackgroundColor(Color.parseColor("#ffffff"));
                pager.setCurrentItem(0);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the restart so the relaunched instance does not loop. Setting
        // selectedpager to 0 makes it open on the signup page.
        if (Helper.signupresume.equals("YES")) {
            Helper.signupresume = "NO";
            Helper.selectedpager = 0;
            // Launches a new instance and finishes this one, so the pager and fragments are
            // rebuilt rather than reused.
            Intent i = new Intent(SwipeMainActivityLoginSignupRestaurants.this,
                    SwipeMainActivityLoginSignupRestaurants.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The static views are cleared only while they still belong to this instance.
        if (pager == findViewById(R.id.viewpager)) {
            pager = null;
            txtlogin = null;
            textsignup = null;
            viewlogin = null;
            viewSignup = null;
        }
        super.onDestroy();
    }

    private class SetAdapterTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {


            if (pager != null) {
                pagerAdapter = new MyFragmentPagerAdapterloginsignuprest(
                        getSupportFragmentManager(), myInt,
                        SwipeMainActivityLoginSignupRestaurants.this);
            }
            pager.setAdapter(pagerAdapter);

            // A value of 0 selects the signup styling. Every other value selects the login styling
            // and goes to setCurrentItem, which ViewPager clamps into the valid page range.
            if (Helper.selectedpager == 0) {
                txtlogin.setBackgroundColor(Color.parseColor("#808080"));
                viewlogin.setVisibility(View.GONE);
                viewSignup.setVisibility(View.VISIBLE);
                textsignup.setBackgroundColor(Color.parseColor("#ffffff"));
                pager.setCurrentItem(Helper.selectedpager);

            } else {
                txtlogin.setBackgroundColor(Color.parseColor("#ffffff"));
                viewlogin.setVisibility(View.VISIBLE);
                viewSignup.setVisibility(View.GONE);
                textsignup.setBackgroundColor(Color.parseColor("#808080"));
                pager.setCurrentItem(Helper.selectedpager);
            }

        }
    }

}
