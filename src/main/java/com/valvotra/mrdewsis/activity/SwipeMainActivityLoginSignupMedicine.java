/*
 * Runs the same two-page login/signup screen as the grocery variant, backed by
 * MyFragmentPagerAdapterloginsignupmedicines. Page 0 is signup and page 1 is login. Tab taps and
 * pager swipes both restyle the tabs: the active one turns white with its underline shown, the
 * other grey with its underline removed. SetAdapterTask.onPostExecute attaches the adapter and
 * opens on Helper.selectedpager. onResume restarts the screen on signup when Helper.signupresume
 * is "YES".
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

public class SwipeMainActivityLoginSignupMedicine extends FragmentActivity {
    /**
     * Static fields, so every instance of this class shares them, and they refer to the views set
     * by the last onCreate.
     */
    public static ViewPager pager;
    public static TextView txtlogin,textsignup;
    public static View viewlogin,viewSignup;
    ImageView ic_main_menu;

    MyFragmentPagerAdapterloginsignupmedicines pagerAdapter;
    int myInt;
    ProfileSessionManager profsession;
    String tabs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityloginsignup);

        // init Tabs
        profsession = new ProfileSessionManager(SwipeMainActivityLoginSignupMedicine.this);
        textsignup = (TextView)findViewById(R.id.textsignup);
        txtlogin = (TextView)findViewById(R.id.txtlogin);
        pager = (ViewPager) findViewById(R.id.viewpager);

        TextView txttitle = (TextView)findViewById(R.id.txttitle);
        txttitle.setText("Login/Signup");


        viewSignup = (View)findViewById(R.id.viewSignup);
        viewlogin = (View)findViewById(R.id.viewlogin);
        ic_main_menu = (ImageView) findViewById(R.id.ic_main_menu);

        ic_main_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // doInBackground is empty, so this only defers adapter setup until after onCreate returns,
        // on the UI thread.
        new SetAdapterTask().execute();
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {


            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {


            }

            @Override
            public void onPageSelected(int position) {
                 // The branch for position 0 and the else branch do the same thing, so only
                 // position 1 shows login styling. GONE, unlike INVISIBLE, removes the hidden
                 // underline from layout.
                 if (position == 0) {

                     txtlogin
                             .setBackgroundColor(Color.parseColor("#808080"));
                     viewlogin.setVisibility(View.GONE);
                     viewSignup.setVisibility(View.VISIBLE);
                     textsignup.setBackgroundColor(Color
                             .parseColor("#ffffff"));
                } else if (position == 1) {
                     txtlogin.setBackgroundColor(Color
                             .parseColor("#ffffff"));
                     viewlogin.setVisibility(View.VISIBLE);
                     viewSignup.setVisibility(View.GONE);
                     textsignup.setBackgroundColor(Color
                             .parseColor("#808080"));

                } else {
                     txtlogin
                             .setBackgroundColor(Color.parseColor("#808080"));
                     viewlogin.setVisibility(View.GONE);
                     viewSignup.setVisibility(View.VISIBLE);
                     textsignup.setBackgroundColor(Color
                             .parseColor("#ffffff"));

                }

            }
        });

        // Click listener for the Tabs
        txtlogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                txtlogin.setBackgroundColor(Color.parseColor("#ffffff"));
                viewlogin.setVisibility(View.VISIBLE);
                viewSignup.setVisibility(View.GONE);
                textsignup.setBackgroundColor(Color.parseColor("#808080"));

                // Moves to the login page at index 1. The resulting onPageSelected call reapplies
                // the same styling.
                pager.setCurrentItem(1);

            }
        });

        textsignup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                txtlogin
                        .setBackgroundColor(Color.parseColor("#808080"));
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
        // Clearing the flag first stops the relaunched instance from restarting again in its own
        // onResume. Setting selectedpager to 0 makes it open on signup, and finish() drops the
        // current instance.
        if(Helper.signupresume.equals("YES")){
            Helper.signupresume = "NO";
            Helper.selectedpager = 0;

            Intent i = new Intent(SwipeMainActivityLoginSignupMedicine.this,SwipeMainActivityLoginSignupMedicine.class);
            startActivity(i);
            finish();



        }
    }

    // Class to set the Adapter for the pager
    private class SetAdapterTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // the adapter allows swipe between fragments
            if (pager != null) {
                pagerAdapter = new MyFragmentPagerAdapterloginsignupmedicines(
                        getSupportFragmentManager(), myInt, SwipeMainActivityLoginSignupMedicine.this);

            }

            pager.setAdapter(pagerAdapter);
            // Example: selectedpager 0 gives grey login, a white signup tab and page 0. Any other
            // value, such as 1, gives the login styling and is passed straight to setCurrentItem.
            if(Helper.selectedpager == 0) {
                txtlogin.setBackgroundColor(Color.parseColor("#808080"));
                viewlogin.setVisibility(View.GONE);
                viewSignup.setVisibility(View.VISIBLE);
                textsignup.setBackgroundColor(Color.parseColor("#ffffff"));
                pager.setCurrentItem(Helper.selectedpager);


            }else{

                txtlogin.setBackgroundColor(Color.parseColor("#ffffff"));
                viewlogin.setVisibility(View.VISIBLE);
                viewSignup.setVisibility(View.GONE);
                textsignup.setBackgroundColor(Color.parseColor("#808080"));
                pager.setCurrentItem(Helper.selectedpager);
            }

        }

    }

}
