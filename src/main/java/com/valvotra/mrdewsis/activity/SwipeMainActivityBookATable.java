/*
 * Shows a two-page pager for login and signup, with a tab row of two labels, each paired with an
 * indicator view. SetAdapterTask sets the adapter on the main thread after onCreate returns and
 * opens the login page. From then on, swiping (onPageSelected) and tapping a label apply the same
 * tab styling. The selected tab gets a white background and a visible indicator, and the other
 * gets a #808080 background and a gone indicator.
 */
package com.valvotra.mrdewsis.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

public class SwipeMainActivityBookATable extends FragmentActivity {
    ViewPager pager;
    MyFragmentPagerAdapterbookatable pagerAdapter;
    /**
     * Never assigned in this class, so the adapter is built with the int default 0.
     */
    int myInt;
    String tabs = null;
    TextView textsignup,txtlogin;
    View viewSignup,viewlogin;
    ProfileSessionManager profsession;
    ImageView ic_main_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityloginsignup);

        profsession=new ProfileSessionManager(this);
        textsignup=(TextView)findViewById(R.id.textsignup);
        txtlogin=(TextView)findViewById(R.id.txtlogin);
        pager=(ViewPager)findViewById(R.id.viewpager);
        TextView txttitle=(TextView)findViewById(R.id.txttitle);
        // The title text is set in code rather than taken from the layout.
        txttitle.setText("Login/Signup");
        viewSignup = (View)findViewById(R.id.viewSignup);
        viewlogin = (View)findViewById(R.id.viewlogin);

        ic_main_menu=(ImageView)findViewById(R.id.ic_main_menu);
        ic_main_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The task does no background work; it only defers adapter setup to a main-thread callback
        // that runs after the listeners below are attached.
        new SetAdapterTask().execute();

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int page) {
                // Page 0 is login and page 1 is signup; any other index also gets the login
                // styling.
                if(page==0){
                    txtlogin.setBackgroundColor(Color.parseColor("#ffffff"));
                    viewlogin.setVisibility(View.VISIBLE);
                    viewSignup.setVisibility(View.GONE);
                    textsignup.setBackgroundColor(Color.parseColor("#808080"));
                }else if (page==1){
                    txtlogin.setBackgroundColor(Color.parseColor("#808080"));
                    viewlogin.setVisibility(View.GONE);
                    viewSignup.setVisibility(View.VISIBLE);
                    textsignup.setBackgroundColor(Color.parseColor("#ffffff"));
                }else{
                    txtlogin.setBackgroundColor(Color.parseColor("#ffffff"));
                    viewlogin.setVisibility(View.VISIBLE);
                    viewSignup.setVisibility(View.GONE);
                    textsignup.setBackgroundColor(Color.parseColor("#808080"));
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Tapping a label styles the tabs and moves the pager. If the page changes, onPageSelected
        // then applies the same styling again.
        txtlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtlogin.setBackgroundColor(Color.parseColor("#ffffff"));
                viewlogin.setVisibility(View.VISIBLE);
                viewSignup.setVisibility(View.GONE);
                textsignup.setBackgroundColor(Color.parseColor("#808080"));
                pager.setCurrentItem(0);
            }
        });

        textsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtlogin.setBackgroundColor(Color.parseColor("#808080"));
                viewlogin.setVisibility(View.GONE);
                viewSignup.setVisibility(View.VISIBLE);
                textsignup.setBackgroundColor(Color.parseColor("#ffffff"));
                pager.setCurrentItem(1);
            }
        });


    }

    private class SetAdapterTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... voids)
        {
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {

            if(pager != null)
            {
                pagerAdapter = new MyFragmentPagerAdapterbookatable(getSupportFragmentManager(),
                        myInt, SwipeMainActivityBookATable.this);
            }
            // The login styling is applied directly here because page 0 is already current after
            // setAdapter, so setCurrentItem(0) reports no page change and onPageSelected does not
            // run.
            pager.setAdapter(pagerAdapter);
            txtlogin.setBackgroundColor(Color.parseColor("#ffffff"));
            viewlogin.setVisibility(View.VISIBLE);
            viewSignup.setVisibility(View.GONE);
            textsignup.setBackgroundColor(Color.parseColor("#808080"));
            pager.setCurrentItem(0);

        }
    }

}
