/*
 * Runs a two-page login/signup screen in a ViewPager, marking the current page by tinting the tab
 * labels and showing one underline view: page 0 is signup, page 1 is login. onCreate binds the
 * views into static fields, registers the swipe and tab-click listeners, and starts
 * SetAdapterTask, whose onPostExecute attaches the adapter and opens the page named by
 * Helper.selectedpager. onResume relaunches the screen on the signup page when the shared
 * Helper.signupresume flag is "YES". onDestroy releases the static views only while this instance
 * still owns them.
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

public class SwipeMainActivityLoginSignupNormal extends FragmentActivity {

    /**
     * Built in SetAdapterTask.onPostExecute, so it stays null until that callback has run.
     */
    MyFragmentPagerAdapterloginsignupnormal pagerAdapter;
    /**
     * Static, so these always refer to the views of the most recently created instance of this
     * screen, and are cleared when that instance is destroyed.
     */
    public static ViewPager pager;
    public static TextView txtlogin, textsignup;
    public static View viewlogin, viewSignup;
    /**
     * Never assigned in this class, so the adapter always receives the default value 0.
     */
    int myInt;
    ProfileSessionManager profsession;
    String tabs = null;
    ImageView ic_main_menu;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityloginsignup);
        profsession = new ProfileSessionManager(
                SwipeMainActivityLoginSignupNormal.this);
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
        // AsyncTask posts onPostExecute to the main thread, so it runs after onCreate returns, by
        // which time the listeners below are registered and the static views are set.
        new SetAdapterTask().execute();

        /*****
         * This listener is used to change colors of bottom lines with positions
         */
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {

            }

            // Keeps the tabs in step with swipes: the selected tab turns white (#ffffff) and shows
            // its underline, while the other turns grey (#808080). For example, swiping to
            // position 1 whitens txtlogin and shows viewlogin.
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

                    // Any position other than 0 or 1 falls back to the signup styling used for
                    // position 0.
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
                // Styles the tab directly because ViewPager does not call onPageSelected when page
                // 1 is already current, so the listener alone would miss a repeat click.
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
                // Mirror of the login click: styles the signup tab itself, then selects page 0.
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
        // The flag is reset to "NO" before relaunching, so the new instance's own onResume does
        // not restart it again; selectedpager 0 makes that instance open on signup.
        if (Helper.signupresume.equals("YES")) {
            Helper.signupresume = "NO";
            Helper.selectedpager = 0;
            // Starting a fresh copy and finishing this one rebuilds the pager and its fragments
            // from scratch instead of reusing the current ones.
            Intent i = new Intent(SwipeMainActivityLoginSignupNormal.this,
                    SwipeMainActivityLoginSignupNormal.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Only clear the references if a newer instance has not already replaced them.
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
                pagerAdapter = new MyFragmentPagerAdapterloginsignupnormal(
                        getSupportFragmentManager(), myInt,
                        SwipeMainActivityLoginSignupNormal.this);
            }
            pager.setAdapter(pagerAdapter);

            // Only 0 gets the signup styling. Any other value gets the login styling and is passed
            // to setCurrentItem, which ViewPager clamps to the adapter's page range.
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
