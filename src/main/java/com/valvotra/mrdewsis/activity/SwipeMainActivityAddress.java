/*
 * Shows a three-page address pager with Home, Office and Other tabs, each tab being a checkbox
 * plus a label, and keeps the tab row, the pager page and the shared Helper.selectedaddrlabel
 * value in step. onCreate binds the views, starts SetAdapterTask and attaches the listeners. The
 * task then sets the adapter on the main thread and opens the page stored in Helper.selectedpager.
 * After that, swiping (onPageSelected) and tapping a checkbox apply the same styling: the chosen
 * tab is checked and its label grows from 15 to 18 sp and turns #808080, while the others turn
 * #d3d3d3. The class also holds helpers for Play services availability, a GPS settings dialog and
 * a location permission check.
 */
package com.valvotra.mrdewsis.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class SwipeMainActivityAddress extends FragmentActivity {
    /**
     * Passed to the pager adapter; nothing in this class assigns it, so the adapter receives the
     * int default 0.
     */
    int myInt;
    ViewPager pager;
    /**
     * Created in SetAdapterTask.onPostExecute, so it stays null until that callback has run.
     */
    MyFragmentPagerAdapterAddress pagerAdapter;
    ProfileSessionManager profsession;
    String tabs = null;
    TextView txthome, txtoffice, txtother;
    CheckBox chkhome, chkoffice, chkother;
    ImageView imglocal, imgoutstation, imgtransfer;

    /*Location Permission set*/
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Holds the fine and coarse location permission strings under this name;
     * verifyStoragePermissions checks the same two permissions.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.ACCESS_FINE_LOCATION",
            Manifest.permission.ACCESS_COARSE_LOCATION,

    };
    private static final String TAG = SwipeMainActivityAddress.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crunch_tabsaddr);
        profsession=new ProfileSessionManager(this);

        txthome = (TextView) findViewById(R.id.txthome);
        txtoffice = (TextView) findViewById(R.id.txtoffice);
        txtother = (TextView) findViewById(R.id.txtother);

        chkhome = (CheckBox) findViewById(R.id.chkhome);
        chkoffice = (CheckBox) findViewById(R.id.chkoffice);
        chkother = (CheckBox) findViewById(R.id.chkother);

        imglocal = (ImageView) findViewById(R.id.imglocal);
        imgoutstation = (ImageView) findViewById(R.id.imgoutstation);
        imgtransfer = (ImageView) findViewById(R.id.imgtransfer);

        // The layout must contain a ViewPager with id pager, because the listener setup below and
        // the task dereference it.
        pager = (ViewPager) findViewById(R.id.pager );


        ImageView imgback=(ImageView)findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // doInBackground does no work, so the task only defers adapter setup to a main-thread
        // callback that runs after onCreate returns, by which time the listeners below are
        // attached.
        new SetAdapterTask().execute();

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int page) {
                // Page indices map 0 to Home, 1 to Office and 2 to Other; any index other than 1
                // or 2 falls into the Home branch.
                if(page==2){
                    chkhome.setChecked(false);
                    chkoffice.setChecked(false);
                    chkother.setChecked(true);

                    txtother.setTextSize(18);
                    txthome.setTextSize(15);
                    txtoffice.setTextSize(15);

                    txthome.setTextColor(Color.parseColor("#d3d3d3"));
                    txtoffice.setTextColor(Color.parseColor("#d3d3d3"));
                    txtother.setTextColor(Color.parseColor("#808080"));
                    // The Other tab stores an empty label rather than a name, so readers of
                    // Helper.selectedaddrlabel see "" for this choice.
                    Helper.selectedaddrlabel="";

                    pager.setCurrentItem(2);

                } else if (page==1){
                    chkhome.setChecked(false);
                    chkoffice.setChecked(true);
                    chkother.setChecked(false);
                    Helper.selectedaddrlabel="Office";
                    txthome.setTextColor(Color.parseColor("#d3d3d3"));
                    txtoffice.setTextColor(Color.parseColor("#808080"));
                    txtother.setTextColor(Color.parseColor("#d3d3d3"));
                    pager.setCurrentItem(1);

                    txtother.setTextSize(15);
                    txthome.setTextSize(15);
                    txtoffice.setTextSize(18);
                } else {
                    chkhome.setChecked(true);
                    chkoffice.setChecked(false);
                    chkother.setChecked(false);
                    Helper.selectedaddrlabel="Home";
                    txthome.setTextColor(Color.parseColor("#808080"));
                    txtoffice.setTextColor(Color.parseColor("#d3d3d3"));
                    txtother.setTextColor(Color.parseColor("#d3d3d3"));
                    pager.setCurrentItem(0);

                    txtother.setTextSize(15);
                    txthome.setTextSize(18);
                    txtoffice.setTextSize(15);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Each tap handler repeats the onPageSelected styling for one tab and moves the pager to
        // its page. When the page actually changes, this also fires onPageSelected, which applies
        // the same state a second time.
        chkhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CheckBox toggles itself before the click listener runs, so forcing true here
                // keeps a tapped box ticked even when it was already checked.
                chkhome.setChecked(true);
                chkoffice.setChecked(false);
                chkother.setChecked(false);
                Helper.selectedaddrlabel="Home";
                txthome.setTextColor(Color.parseColor("#808080"));
                txtoffice.setTextColor(Color.parseColor("#d3d3d3"));
                txtother.setTextColor(Color.parseColor("#d3d3d3"));
                pager.setCurrentItem(0);

                txtother.setTextSize(15);
                txthome.setTextSize(18);

                txtoffice.setTextSize(15);
            }
        });

        // Returning false leaves the touch unconsumed, so the checkbox still handles it and the
        // click listener above also runs. This selection code therefore runs on every touch event,
        // including down and move, not only on release.
        chkhome.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                chkhome.setChecked(true);
                chkoffice.setChecked(false);
                chkother.setChecked(false);
                Helper.selectedaddrlabel="Home";
                txthome.setTextColor(Color.parseColor("#808080"));
                txtoffice.setTextColor(Color.parseColor("#d3d3d3"));
                txtother.setTextColor(Color.parseColor("#d3d3d3"));
                pager.setCurrentItem(0);

                txtother.setTextSize(15);
                txthome.setTextSize(18);
                txtoffice.setTextSize(15);
                return false;
            }
        });

        // Office counterpart of the Home handlers: it checks only chkoffice, stores "Office" and
        // moves to page 1.
        chkoffice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chkhome.setChecked(false);
                chkoffice.setChecked(true);
                chkother.setChecked(false);
                Helper.selectedaddrlabel="Office";
                txthome.setTextColor(Color.parseColor("#d3d3d3"));
                txtoffice.setTextColor(Color.parseColor("#808080"));
                txtother.setTextColor(Color.parseColor("#d3d3d3"));
                pager.setCurrentItem(1);

                txtother.setTextSize(15);
                txthome.setTextSize(15);
                txtoffice.setTextSize(18);
            }
        });

        chkoffice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                chkhome.setChecked(false);
                chkoffice.setChecked(true);
                chkother.setChecked(false);

                txtother.setTextSize(15);
                txthome.setTextSize(15);
                txtoffice.setTextSize(18);
                Helper.selectedaddrlabel="Office";
                txthome.setTextColor(Color.parseColor("#d3d3d3"));
                txtoffice.setTextColor(Color.parseColor("#808080"));
                txtother.setTextColor(Color.parseColor("#d3d3d3"));
                pager.setCurrentItem(1);
                return false;
            }
        });

        // Other counterpart: it checks only chkother, stores an empty label and moves to page 2.
        chkother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chkhome.setChecked(false);
                chkoffice.setChecked(false);
                chkother.setChecked(true);
                Helper.selectedaddrlabel="";
                txtother.setTextSize(18);
                txthome.setTextSize(15);
                txtoffice.setTextSize(15);
                txthome.setTextColor(Color.parseColor("#d3d3d3"));
                txtoffice.setTextColor(Color.parseColor("#d3d3d3"));
                txtother.setTextColor(Color.parseColor("#808080"));
                pager.setCurrentItem(2);
            }
        });

        chkother.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                chkhome.setChecked(false);
                chkoffice.setChecked(false);
                chkother.setChecked(true);
                Helper.selectedaddrlabel="";
                txthome.setTextColor(Color.parseColor("#d3d3d3"));
                txtoffice.setTextColor(Color.parseColor("#d3d3d3"));
                txtother.setTextColor(Color.parseColor("#808080"));
                pager.setCurrentItem(2);

                txtother.setTextSize(18);
                txthome.setTextSize(15);
                txtoffice.setTextSize(15);
                return false;
            }
        });


    }

    /**
     * Runs no background work; it exists only so that pager setup happens in onPostExecute on the
     * main thread.
     */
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
                // The support fragment manager holds the page fragments, and the activity itself
                // is passed to the adapter as its context.
                pagerAdapter = new MyFragmentPagerAdapterAddress(getSupportFragmentManager(),
                        myInt, SwipeMainActivityAddress.this);
            }
            pager.setAdapter(pagerAdapter);


            // Helper.selectedpager chooses the opening tab: 2 opens Other, 1 opens Office, and any
            // other value, for example 0, opens Home. Each branch also rewrites
            // Helper.selectedaddrlabel to match.
            if (Helper.selectedpager==2){
                chkhome.setChecked(false);
                chkoffice.setChecked(false);
                chkother.setChecked(true);
                txthome.setTextColor(Color.parseColor("#d3d3d3"));
                txtoffice.setTextColor(Color.parseColor("#d3d3d3"));
                txtother.setTextColor(Color.parseColor("#808080"));
                Helper.selectedaddrlabel="";
                // Because the page-change listener is already attached, moving off page 0 here
                // also fires onPageSelected, which repeats this same styling.
                pager.setCurrentItem(2);

                txtother.setTextSize(18);
                txthome.setTextSize(15);
                txtoffice.setTextSize(15);

            } else if (Helper.selectedpager==1){
                chkhome.setChecked(false);
                chkoffice.setChecked(true);
                chkother.setChecked(false);
                Helper.selectedaddrlabel="Office";
                txthome.setTextColor(Color.parseColor("#d3d3d3"));
                txtoffice.setTextColor(Color.parseColor("#808080"));
                txtother.setTextColor(Color.parseColor("#d3d3d3"));
                pager.setCurrentItem(1);

                txtother.setTextSize(15);
                txthome.setTextSize(15);
                txtoffice.setTextSize(18);

            } else{
                chkhome.setChecked(true);
                chkoffice.setChecked(false);
                chkother.setChecked(false);
                Helper.selectedaddrlabel="Home";
                txthome.setTextColor(Color.parseColor("#808080"));
                txtoffice.setTextColor(Color.parseColor("#d3d3d3"));
                txtother.setTextColor(Color.parseColor("#d3d3d3"));
                pager.setCurrentItem(0);

                txtother.setTextSize(15);
                txthome.setTextSize(18);
                txtoffice.setTextSize(15);
            }

        }
    }
    /**
     * Returns true only for ConnectionResult.SUCCESS. For any other status it shows the Play
     * services error dialog with request code 0 and returns false.
     */
    private boolean isGooglePlayServicesAvailable() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if(status ==ConnectionResult.SUCCESS) {
            return true;

        } else {
            GooglePlayServicesUtil.getErrorDialog(status, this, 0).show();
            return false;
        }


    }

    private void showGPSDisabledAlertToUser()
    {
        // The dialog is built as not cancelable, so back presses and outside taps do not dismiss
        // it; the user must pick one of the two buttons.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage("GPS is disable in your device Please enable it before tracking")
                .setCancelable(false)
                .setPositiveButton("Goto Settings Page To Enable GPS",
                        new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int id){
                                // Opens the system location-source settings screen; nothing here
                                // checks the GPS state when the user returns.
                                Intent callGPSSettingIntent = new Intent(
                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id){
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }
    /**
     * Only checks and never requests: returns true when both fine and coarse location are granted,
     * and false when either one is not.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
// Check if both location permissions are granted
        int locationpermission = ActivityCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION");
        int locationpermission2 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (locationpermission == PackageManager.PERMISSION_GRANTED && locationpermission2 == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;

        }



    }



}
