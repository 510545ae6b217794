/*
 * Shows a three-tab screen in which the tab buttons and a swipeable ViewPager stay in step.
 * Tapping a button highlights it, shows its marker image and moves the pager. Swiping fires
 * onPageSelected, which applies the same highlight for the page it lands on. The adapter is
 * attached only in SetAdapterTask.onPostExecute, which also selects page 0 and highlights the
 * first tab. The back image closes the activity.
 */
package com.valvotra.mrdewsis.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

public class SwipeMainActivityHistory extends FragmentActivity {
    // screen view tabs
    Button tab_local, taboutstation,tabtransfer;
    // markers under the tabs
    ImageView imglocal, imgoutstation,imgtransfer;
    // the Viewpager itself
    ViewPager pager;

    /**
     * Built in SetAdapterTask.onPostExecute, so it is still null while onCreate runs and the pager
     * has no pages until then.
     */
    MyFragmentPagerAdapterHistory pagerAdapter;
    int myInt;
    ProfileSessionManager profsession;
    String tabs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crunch_tabs);

        // init Tabs
        profsession = new ProfileSessionManager(SwipeMainActivityHistory.this);
        tab_local = (Button) findViewById(R.id.tablocal);
        taboutstation = (Button) findViewById(R.id.taboutstation);
        tabtransfer = (Button) findViewById(R.id.tabtransfer);
        imglocal = (ImageView) findViewById(R.id.imglocal);
        imgoutstation = (ImageView) findViewById(R.id.imgoutstation);
        imgtransfer = (ImageView) findViewById(R.id.imgtransfer);
        pager = (ViewPager) findViewById(R.id.pager);

        // Ends this activity and sets no result, returning to whatever screen started it.
        ImageView imgback = (ImageView)findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // doInBackground does no work, so the task's only effect is to run onPostExecute on the UI
        // thread after onCreate returns. By then the page-change and click listeners below are
        // already registered.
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
                // Maps page index to tab: 0 is local, 1 outstation and 2 transfer. Any other index
                // falls to the last branch and is styled as local. The chosen tab gets the lighter
                // #666666 and a VISIBLE marker. The other two get #404040 and INVISIBLE markers,
                // which still take up layout space, so the tab row does not shift.
                if (position == 2) {
                    tab_local.setBackgroundColor(Color
                            .parseColor("#404040"));
                    taboutstation.setBackgroundColor(Color
                            .parseColor("#404040"));
                    tabtransfer.setBackgroundColor(Color
                            .parseColor("#666666"));

                    imgtransfer.setVisibility(View.VISIBLE);
                    imgoutstation.setVisibility(View.INVISIBLE);
                    imglocal.setVisibility(View.INVISIBLE);

                } else if (position == 1) {

                    tab_local.setBackgroundColor(Color
                            .parseColor("#404040"));
                    taboutstation.setBackgroundColor(Color
                            .parseColor("#666666"));
                    tabtransfer.setBackgroundColor(Color
                            .parseColor("#404040"));
                    imgoutstation.setVisibility(View.VISIBLE);
                    imglocal.setVisibility(View.INVISIBLE);
                    imgtransfer.setVisibility(View.INVISIBLE);
                } else {
                    tab_local.setBackgroundColor(Color
                            .parseColor("#666666"));
                    taboutstation.setBackgroundColor(Color
                            .parseColor("#404040"));
                    tabtransfer.setBackgroundColor(Color
                            .parseColor("#404040"));

                    imglocal.setVisibility(View.VISIBLE);
                    imgoutstation.setVisibility(View.INVISIBLE);
                    imgtransfer.setVisibility(View.INVISIBLE);

                }

            }
        });

        // Click listener for the Tabs
        tab_local.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                // A click restyles the tabs directly and then moves the pager. When the page
                // actually changes, that move also fires onPageSelected, which applies the same
                // styling again. The colours and marker states here must match that listener's
                // branches.
                tab_local.setBackgroundColor(Color.parseColor("#666666"));
                taboutstation.setBackgroundColor(Color.parseColor("#404040"));
                tabtransfer.setBackgroundColor(Color.parseColor("#404040"));
                imglocal.setVisibility(View.VISIBLE);
                imgoutstation.setVisibility(View.INVISIBLE);
                imgtransfer.setVisibility(View.INVISIBLE);
                pager.setCurrentItem(0);

            }
        });

        taboutstation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                tab_local
                        .setBackgroundColor(Color.parseColor("#404040"));
                taboutstation.setBackgroundColor(Color.parseColor("#666666"));
                tabtransfer.setBackgroundColor(Color
                        .parseColor("#404040"));
                imgoutstation.setVisibility(View.VISIBLE);
                imglocal.setVisibility(View.INVISIBLE);
                imgtransfer.setVisibility(View.INVISIBLE);
                pager.setCurrentItem(1);
            }
        });

        tabtransfer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                tab_local
                        .setBackgroundColor(Color.parseColor("#404040"));
                taboutstation.setBackgroundColor(Color.parseColor("#404040"));
                tabtransfer.setBackgroundColor(Color
                        .parseColor("#666666"));
                imgtransfer.setVisibility(View.VISIBLE);
                imglocal.setVisibility(View.INVISIBLE);
                imgoutstation.setVisibility(View.INVISIBLE);
                pager.setCurrentItem(2);
            }
        });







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
                // Hands the adapter the support fragment manager, myInt and this activity as its
                // context.
                pagerAdapter = new MyFragmentPagerAdapterHistory(
                        getSupportFragmentManager(), myInt, SwipeMainActivityHistory.this);
            }

            // The adapter is set before setCurrentItem(0), so the index refers to this adapter's
            // pages. The first tab's colours and marker are then set explicitly, so it is
            // highlighted without relying on a page-change callback.
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(0);
            tab_local.setBackgroundColor(Color.parseColor("#666666"));
            taboutstation.setBackgroundColor(Color.parseColor("#404040"));
            tabtransfer.setBackgroundColor(Color
                    .parseColor("#404040"));


            imglocal.setVisibility(View.VISIBLE);
            imgoutstation.setVisibility(View.INVISIBLE);
            imgtransfer.setVisibility(View.INVISIBLE);

        }

    }

}
