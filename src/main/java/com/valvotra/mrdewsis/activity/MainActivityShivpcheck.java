/*
 * Shows one grocery section as a screen with a collapsible header (section title and image), a tab
 * strip and a view pager whose pages are that section's categories, plus a navigation drawer and a
 * cart bar. The section to show comes from static Helper fields, and onCreate loads the section's
 * categories into Helper.ArrCatList before the pager adapter reads it. Touches on the root layout
 * go to ViewPagerHeaderHelper, which calls back into onMove and onMoveEnded to slide the header
 * and pager together. Each pager fragment registers a ScrollableListener by position so drag
 * checks reach the current page. Many drawer entries store a target in Helper.frag and finish, and
 * getHomeData refreshes local tables and preferences from the server.
 */
package com.valvotra.mrdewsis.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.app.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valvotra.mrdewsis.fragments.ListViewFragment;
import com.valvotra.mrdewsis.tools.ScrollableFragmentListener;
import com.valvotra.mrdewsis.tools.ScrollableListener;
import com.valvotra.mrdewsis.tools.ViewPagerHeaderHelper;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.webserrvice.Url;
import com.valvotra.mrdewsis.widget.SlidingTabLayout;
import com.valvotra.mrdewsis.widget.TouchCallbackLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves three roles: touch listener for the root TouchCallbackLayout, attach and detach sink for
 * the pager fragments, and callback target of ViewPagerHeaderHelper. Gesture handling therefore
 * runs from the layout into the helper and back into onMove and onMoveEnded here.
 */
public class MainActivityShivpcheck extends FragmentActivity implements TouchCallbackLayout.TouchEventListener,ScrollableFragmentListener,ViewPagerHeaderHelper.OnViewPagerTouchListener  {
    /**
     * Multiplies the distance-over-speed time in headerMoveDuration, so a fling settle lasts 1.5
     * times the raw figure before the DEFAULT_DURATION cap is applied.
     */
    private static final float DEFAULT_DAMPING = 1.5f;      // 阻尼系数
    /**
     * Upper bound in milliseconds for every header settle animation, and the exact duration used
     * when the gesture was not a fling.
     */
    private static final long DEFAULT_DURATION = 300;

    /**
     * Static so the static homeOnclickListener can reach it. Together with the static slideMenu,
     * it refers to the views of whichever instance assigned it last, because every new instance
     * overwrites it.
     */
    private static DrawerLayout mDrawerLayout;
    DatabaseHandlershiv dbshiv;
    DatabaseHandlershivgrocery dbshivgc;
    ImageView btn_slideMenu,imgprofile,imgnotification,imgcart,img_cart,imgcheckout,imgsection;
    RelativeLayout header_right_lay,rlprofile,rlnotification,rlshare,rlmenu,rlcheckout;
    TextView txtbookings,txtsuggestion,txtTitle,txtnotification,txtoffer,txtsectiontitle,txtshare,txtcalltosupport,txtrateus;
    public static TextView txttotalamount,txtfreemsg;
    TextView txtdewsiscard,txtwallet,txtwalletamt,txtdewsisamt;
    static LinearLayout slideMenu;
    TextView txtmenu_rest,txtmenu_flowerandcake,txtmenu_grocery,txtmenu_signup;
    Button txtbuynow;
    Fragment fragment = null;
    LinearLayout lnrestaurant,lndewsiscard,lnrateus,lnwallet,lnflowerandcake,lnsuggestion,lnoffers,lnshare,lncalltosupport,lntmc,lnsignup,lnbooking,lnnotification,lngrocery;
    public static LinearLayout lnbooknow;
    public static Button btncartcount;
    CustomProgressDialog pd;
    public static FragmentManager fragmentmanager;
    CustomToast ct;
    DisplayImageOptions options;
    Activity act;
    DatabaseHandlershivgrocery dbshivgrocery;
    /** Code for Slide Menu*/
    public static android.view.View.OnClickListener homeOnclickListener=new View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            {
                if (mDrawerLayout.isDrawerOpen(slideMenu)) {
                    mDrawerLayout.closeDrawer(slideMenu);
                } else {
                    mDrawerLayout.openDrawer(slideMenu);
                }
            }
        }
    };
    /**
     * Two separate managers are built from the same context. The code reads login and display
     * values through profileSession, and getHomeData writes server results and reads the version
     * through profsession.
     */
    ProfileSessionManager profsession,profileSession;
    ImageLoaderisoft imgloader;
    TextView txttmc;
    /**
     * Compared with the stored "newversionname" after getHomeData finishes; if the two differ and
     * both are set, ActivityUpgradeApp is started. onCreate sets it to "28".
     */
    String versionName="";
    private ViewPager mViewPager;
    private ViewPagerHeaderHelper mViewPagerHeaderHelper;
    /**
     * Pixel height of the collapsible header. The header's translation stays within -mHeaderHeight
     * to 0 and the pager's within 0 to mHeaderHeight, and the two are moved together so the
     * pager's top follows the header's bottom.
     */
    private int mHeaderHeight;
    private int mTabHeight;
    /**
     * System touch slop in pixels. In onMoveEnded, a vertical travel within this distance counts
     * as undecided, so the header settles by its position instead of by the direction of the drag.
     */
    private int mTouchSlop;
    /**
     * Maps a pager position to the ScrollableListener its fragment passed to onFragmentAttached.
     * isViewBeingDragged only asks the entry for the page currently shown.
     */
    private SparseArrayCompat<ScrollableListener> mScrollableListenerArrays = new SparseArrayCompat<ScrollableListener>();
    private View mHeaderLayoutView;
    private  Interpolator mInterpolator;
    /**
     * Request code sent with PERMISSIONS_STORAGE when a notification entry is tapped without write
     * permission.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Passed as the update flag to every database insert in getHomeData. The code here only ever
     * sets it to "false".
     */
    String update="false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every findViewById below resolves against it.
        setContentView(R.layout.activity_maingroceryproduct);
        mInterpolator = new DecelerateInterpolator();

        // The global ImageLoader is initialised here, before displayImage is called for the
        // section image near the end of onCreate.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Display settings for the section header image: placeholders while loading and for an
        // empty URI, an error image on failure, memory and disk caching, and RGB_565 bitmaps,
        // which use two bytes per pixel. The rounded displayer is given a radius of 0.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_loadingp)
                .showImageForEmptyUri(R.drawable.ic_loadingp)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
        // dbshivgc and dbshivgrocery are two handles of the same class. Cart figures are read
        // through dbshivgrocery, while the daily-offer check and the inserts in getHomeData go
        // through dbshivgc.
        dbshiv=new DatabaseHandlershiv(this);
        dbshivgc=new DatabaseHandlershivgrocery(this);
        profsession=new ProfileSessionManager(this);
        profileSession=new ProfileSessionManager(this);
        imgloader=new ImageLoaderisoft(this);
        dbshivgrocery=new DatabaseHandlershivgrocery(this);
        act=this;
        ct=new CustomToast(this);
        // Stored in a public static field so other classes can reach this activity's fragment
        // manager; each new instance overwrites it.
        fragmentmanager =getSupportFragmentManager();

        // Keeps the soft keyboard hidden whenever this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        versionName="28";
        profsession.GetSharedPreferences("newversionname");
        lnbooknow=(LinearLayout)findViewById(R.id.lnbooknow);

        rlcheckout=(RelativeLayout)findViewById(R.id.rlcheckout);
        txtbuynow=(Button)findViewById(R.id.txtbuynow);
        imgcheckout=(ImageView)findViewById(R.id.imgcheckout);

        txtdewsisamt=(TextView)findViewById(R.id.txtdewsisamt);

        lnflowerandcake=(LinearLayout)findViewById(R.id.lnflowerandcake);
        txtmenu_flowerandcake=(TextView)findViewById(R.id.txtmenu_flowerandcake);

        lntmc=(LinearLayout)findViewById(R.id.lntmc);
        txttmc=(TextView)findViewById(R.id.txttmc);

        lnsuggestion=(LinearLayout)findViewById(R.id.lnsuggestion);
        txtsuggestion=(TextView)findViewById(R.id.txtsuggestion);

        lncalltosupport=(LinearLayout)findViewById(R.id.lncalltosupport);
        txtcalltosupport=(TextView)findViewById(R.id.txtcalltosupport);

        txtwalletamt=(TextView)findViewById(R.id.txtwalletamt);

        rlprofile=(RelativeLayout)findViewById(R.id.rlprofile);
        rlnotification=(RelativeLayout)findViewById(R.id.rlnotification);
        imgnotification=(ImageView)findViewById(R.id.imgnotification);
        rlshare=(RelativeLayout)findViewById(R.id.rlshare);
        rlshare.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // After setAction and setType, the intent is sent as a plain-text ACTION_SEND
                // carrying a store link, so the system shows the apps that can share text.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("content://com.android.contacts/data/"));
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.valvotra.lucknowcab");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        imgnotification.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The notification icon and its container both open ActivitySearch, with
                // Helper.filtertype set to "G" beforehand so the search screen can tell which
                // context it came from.
                Helper.filtertype="G";
                Intent i=new Intent(MainActivityShivpcheck.this,ActivitySearch.class);
                startActivity(i);
            }
        });
        rlnotification.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Helper.filtertype="G";
                Intent i=new Intent(MainActivityShivpcheck.this,ActivitySearch.class);
                startActivity(i);
            }
        });
        imgprofile=(ImageView)findViewById(R.id.imgprofile);
        // The profile slot shows a back arrow here. Its click handlers further down set
        // Helper.frag to ActivitygetStarted and close this screen.
        imgprofile.setImageResource(R.drawable.ic_backnormalwhite);
        RelativeLayout rlheadercolor=(RelativeLayout)findViewById(R.id.rlheadercolor);
        // Makes the header background transparent so the collapsible header content beneath shows
        // through.
        rlheadercolor.setBackgroundColor(Color.TRANSPARENT);

        lnrestaurant=(LinearLayout)findViewById(R.id.lnrestaurant);
        lnnotification=(LinearLayout)findViewById(R.id.lnnotification);
        txtnotification=(TextView)findViewById(R.id.txtnotification);
        lngrocery=(LinearLayout)findViewById(R.id.lngrocery);
        lnbooking=(LinearLayout)findViewById(R.id.lnbooking);
        lndewsiscard=(LinearLayout)findViewById(R.id.lndewsiscard);
        lnwallet=(LinearLayout)findViewById(R.id.lnwallet);
        lnsignup=(LinearLayout)findViewById(R.id.lnsignup);
        lnshare=(LinearLayout)findViewById(R.id.lnshare);
        lnoffers=(LinearLayout)findViewById(R.id.lnoffers);
        lnrateus=(LinearLayout)findViewById(R.id.lnrateus);

        txtrateus=(TextView)findViewById(R.id.txtrateus);
        txtoffer=(TextView)findViewById(R.id.txtoffer);
        txtshare=(TextView)findViewById(R.id.txtshare);
        txtwallet=(TextView)findViewById(R.id.txtwallet);
        txtdewsiscard=(TextView)findViewById(R.id.txtdewsiscard);
        txtbookings=(TextView)findViewById(R.id.txtbookings);
        txtmenu_rest=(TextView)findViewById(R.id.txtmenu_rest);
        txtmenu_grocery=(TextView)findViewById(R.id.txtmenu_grocery);
        txtmenu_signup=(TextView)findViewById(R.id.txtmenu_signups);

        img_cart=(ImageView)findViewById(R.id.img_cart);
        header_right_lay=(RelativeLayout)findViewById(R.id.header_right_lay);
        // The right-hand cart header is hidden, although a click handler is still attached to it
        // below.
        header_right_lay.setVisibility(View.GONE);
        txtTitle=(TextView)findViewById(R.id.txttitle);
        // The title depends on Helper.Selectedsectionname, so whoever launches this screen must
        // set that field first.
        txtTitle.setText(Helper.Selectedsectionname);
        txtTitle.setVisibility(View.VISIBLE);

        rlmenu=(RelativeLayout)findViewById(R.id.header_left_lay);
        imgcart=(ImageView)findViewById(R.id.img_cart);

        /** Code for Navigation Drawer */
        btn_slideMenu=(ImageView)findViewById(R.id.ic_main_menu);

        btn_slideMenu.setOnClickListener(homeOnclickListener);
        rlmenu.setOnClickListener(homeOnclickListener);
        slideMenu=(LinearLayout) findViewById(R.id.fragment_navigation_drawer);
        btncartcount=(Button)findViewById(R.id.btncartcount);
        // getTotalItemCount returns text, and the exact string "0" is taken to mean an empty cart,
        // both here and in every cart button handler.
        btncartcount.setText(dbshivgrocery.getTotalItemCount());
        txttotalamount=(TextView)findViewById(R.id.txttotalamount);
        txtfreemsg=(TextView)findViewById(R.id.txtfreemsg);
        // The cart total comes from the grocery database and is shown with a rupee prefix.
        txttotalamount.setText("Cart Total  ₹ "+dbshivgrocery.getTotalAmountgrocery());
        // Shows the delivery message that getHomeData stores under "messagedelivery". Only when
        // the cart count is "0" does the check below make it visible.
        txtfreemsg.setText(profileSession.GetSharedPreferences("messagedelivery"));
        btncartcount.setText(dbshivgrocery.getTotalItemCount());

        if(dbshivgrocery.getTotalItemCount().equals("0"))
        {
            txtfreemsg.setVisibility(View.VISIBLE);
        }
        else
        {
            txtfreemsg.setVisibility(View.GONE);
        }
        /*******Daily Offer Code **************/

        TextView txtdailyoffer=(TextView)findViewById(R.id.txtdailyoffer);
        ImageView imgdailyoffer=(ImageView)findViewById(R.id.imgdailyoffer);
        LinearLayout lndailyoffer=(LinearLayout)findViewById(R.id.lndailyoffer);

        imgdailyoffer.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The daily-offer image, row and label share this rule. If both the food and the
                // grocery item tables have rows, SliderActivity opens and this screen closes.
                // Otherwise getHomeData refreshes the tables, and a later tap checks the counts
                // again.
                if(dbshiv.FoodItemCount()>0 && dbshivgc.GroceryItemcount()>0)
                {
                    Intent i=new Intent(MainActivityShivpcheck.this,SliderActivity.class);
                    startActivity(i);
                    finish();
                }
                else
                {
                    getHomeData();
                }
            }
        });
        lndailyoffer.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if(dbshiv.FoodItemCount()>0 && dbshivgc.GroceryItemcount()>0)
                {
                    Intent i=new Intent(MainActivityShivpcheck.this,SliderActivity.class);
                    startActivity(i);
                    finish();
                }
                else
                {
                    getHomeData();
                }
            }
        });
        txtdailyoffer.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if(dbshiv.FoodItemCount()>0 && dbshivgc.GroceryItemcount()>0)
                {
                    Intent i=new Intent(MainActivityShivpcheck.this,SliderActivity.class);
                    startActivity(i);
                    finish();
                }
                else
                {
                    getHomeData();
                }
            }
        });
        /*******Suggestion Code **************/
        lnsuggestion.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The drawer is closed before the suggestion screen starts, so it is already shut
                // when the user comes back.
                mDrawerLayout.closeDrawer(slideMenu);
                Intent i=new Intent(MainActivityShivpcheck.this,ActivitySuggestion.class);
                startActivity(i);
            }
        });
        txtsuggestion.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mDrawerLayout.closeDrawer(slideMenu);
                Intent i=new Intent(MainActivityShivpcheck.this,ActivitySuggestion.class);
                startActivity(i);
            }
        });
        /*******Call TO Support Code **************/
        lncalltosupport.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                mDrawerLayout.closeDrawer(slideMenu);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The number comes from "user_calltosupport", which getHomeData fills from the
                // server or with a fixed fallback. ACTION_DIAL only opens the dialer with the
                // number filled in; it does not place the call.
                intent.setData(Uri.parse("tel:"+profileSession.GetSharedPreferences("user_calltosupport")));
                startActivity(intent);
            }
        });
        txtcalltosupport.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mDrawerLayout.closeDrawer(slideMenu);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+profileSession.GetSharedPreferences("user_calltosupport")));
                startActivity(intent);
            }
        });

        btncartcount.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Seven cart views repeat this check. An empty cart shows a toast; anything else
                // starts FragmentCartGroceries as an activity.
                if(dbshivgrocery.getTotalItemCount().equals("0"))
                {
                    Toast.makeText(MainActivityShivpcheck.this,"Your cart is empty,Please add some items",Toast.LENGTH_LONG).show();
                }
                else {
                    Intent i = new Intent(MainActivityShivpcheck.this, FragmentCartGroceries.class);
                    startActivity(i);
                }
            }
        });
        lnbooknow.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if(dbshivgrocery.getTotalItemCount().equals("0"))
                {
                    Toast.makeText(MainActivityShivpcheck.this,"Your cart is empty,Please add some items",Toast.LENGTH_LONG).show();
                }
                else {
                    Intent i = new Intent(MainActivityShivpcheck.this, FragmentCartGroceries.class);
                    startActivity(i);
                }
            }
        });
        rlcheckout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if(dbshivgrocery.getTotalItemCount().equals("0"))
                {
                    Toast.makeText(MainActivityShivpcheck.this,"Your cart is empty,Please add some items",Toast.LENGTH_LONG).show();
                }
                else {
                    Intent i = new Intent(MainActivityShivpcheck.this, FragmentCartGroceries.class);
                    startActivity(i);
                }
            }
        });
        imgcheckout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if(dbshivgrocery.getTotalItemCount().equals("0"))
                {
                    Toast.makeText(MainActivityShivpcheck.this,"Your cart is empty,Please add some items",Toast.LENGTH_LONG).show();
                }
                else {
                    Intent i = new Intent(MainActivityShivpcheck.this, FragmentCartGroceries.class);
                    startActivity(i);
                }
            }
        });
        txtbuynow.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if(dbshivgrocery.getTotalItemCount().equals("0"))
                {
                    Toast.makeText(MainActivityShivpcheck.this,"Your cart is empty,Please add some items",Toast.LENGTH_LONG).show();
                }
                else {
                    Intent i = new Intent(MainActivityShivpcheck.this, FragmentCartGroceries.class);
                    startActivity(i);
                }
            }
        });
        header_right_lay.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if(dbshivgrocery.getTotalItemCount().equals("0"))
                {
                    Toast.makeText(MainActivityShivpcheck.this,"Your cart is empty,Please add some items",Toast.LENGTH_LONG).show();
                }
                else {
                    Intent i = new Intent(MainActivityShivpcheck.this, FragmentCartGroceries.class);
                    startActivity(i);
                }
            }
        });
        img_cart.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if(dbshivgrocery.getTotalItemCount().equals("0"))
                {
                    Toast.makeText(MainActivityShivpcheck.this,"Your cart is empty,Please add some items",Toast.LENGTH_LONG).show();
                }
                else {
                    Intent i = new Intent(MainActivityShivpcheck.this, FragmentCartGroceries.class);
                    startActivity(i);
                }
            }
        });
        lnshare.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mDrawerLayout.closeDrawer(slideMenu);

                // Only the exact stored string "true" counts as logged in. Any other value sends
                // the user to the login and signup screen.
                if(profileSession.GetSharedPreferences("loginstatus").equals("true")) {
                    Intent i = new Intent(MainActivityShivpcheck.this, FragmentShare.class);
                    startActivity(i);
                }
                else
                {
                    // Before opening login and signup, the pager index is reset to 0 and the
                    // Helper fb and card fields are blanked, so the form does not start with stale
                    // values.
                    Helper.selectedpager = 0;
                    Helper.fb_id="";
                    Helper.fbfirstname="";
                    Helper.fbmobilenumber="";
                    Helper.fbemail="";
                    Helper.fblastname="";
                    Helper.cardnumber="";
                    Intent i=new Intent(MainActivityShivpcheck.this,SwipeMainActivityLoginSignupNormal.class);
                    startActivity(i);
                }
            }
        });


        /******************sharecode close**********/
        /********************************
         * Gallery Code
         **********************/
        TextView txtgal;
        ImageView imggal;
        txtgal=(TextView)findViewById(R.id.txtgal);
        imggal=(ImageView)findViewById(R.id.imggal);
        LinearLayout lngal=(LinearLayout)findViewById(R.id.lngal);

        imggal.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mDrawerLayout.closeDrawer(slideMenu);
                // The gallery row, image and label all store a new FragmentGallery in Helper.frag
                // and finish. onResume also finishes while Helper.frag is non-null, so this screen
                // will not stay open on return while that target is pending.
                Helper.frag = new FragmentGallery();
                finish();
            }
        });
        lngal.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mDrawerLayout.closeDrawer(slideMenu);
                Helper.frag = new FragmentGallery();
                finish();
            }
        });
        txtgal.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mDrawerLayout.closeDrawer(slideMenu);
                Helper.frag = new FragmentGallery();
                finish();
            }
        });

        /******************gallery code close*********/
        lnrestaurant.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mDrawerLayout.closeDrawer(slideMenu);
                // Same pattern as the gallery entries: a restaurant start screen is stored in
                // Helper.frag and this activity finishes.
                Helper.frag = new ActivitygetStartedRestaurant();
                finish();
            }
        });
        lnflowerandcake.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Reloads the main grocery sections and takes the entry at index 11, which needs
                // at least twelve entries. Its id, title and image URL are copied into Helper, and
                // this activity is restarted so the new instance's onCreate builds tabs for that
                // section.
                Helper.ArrMenulistgrocery=dbshivgrocery.getMainSectiongrocery();
                HashMap<String, String> map = Helper.ArrMenulistgrocery.get(11);
                Helper.Selectedpos = 11;
                Helper.Selectedsectionid = map.get("section_id");
                Helper.Selectedsectionname = map.get("section_title");
                Helper.Selectedsectionimageurl = map.get("sectionimage");

                Intent i=new Intent(MainActivityShivpcheck.this,MainActivityShivpcheck.class);
                startActivity(i);
                finish();
            }
        });
        txtmenu_flowerandcake.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Helper.ArrMenulistgrocery=dbshivgrocery.getMainSectiongrocery();
                HashMap<String, String> map = Helper.ArrMenulistgrocery.get(11);
                Helper.Selectedpos =11;
                Helper.Selectedsectionid = map.get("section_id");
                Helper.Selectedsectionname = map.get("section_title");
                Helper.Selectedsectionimageurl = map.get("sectionimage");

                Intent i=new Intent(MainActivityShivpcheck.this,MainActivityShivpcheck.class);
                startActivity(i);
                finish();
            }
        });
        lngrocery.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mDrawerLayout.closeDrawer(slideMenu);
                // Stores the grocery start screen in Helper.frag and closes this screen, the same
                // as the back arrow in the header.
                Helper.frag = new ActivitygetStarted();
                finish();
            }
        });
        lnsignup.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                // A logged-in user goes to FragmentProfile. Otherwise the login fields are cleared
                // and login and signup open; the drawer is closed only on this login path.
                if(profileSession.GetSharedPreferences("loginstatus").equals("true")) {
                    Intent i = new Intent(MainActivityShivpcheck.this, FragmentProfile.class);
                    startActivity(i);
                }
                else
                {
                    Helper.selectedpager = 0;
                    mDrawerLayout.closeDrawer(slideMenu);
                    Helper.fb_id="";
                    Helper.fbfirstname="";
                    Helper.fbmobilenumber="";
                    Helper.fbemail="";
                    Helper.fblastname="";
                    Helper.cardnumber="";
                    Intent i=new Intent(MainActivityShivpcheck.this,SwipeMainActivityLoginSignupNormal.class);
                    startActivity(i);
                }
            }
        });
        lntmc.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mDrawerLayout.closeDrawer(slideMenu);
                Intent i=new Intent(MainActivityShivpcheck.this,ActivityTMC.class);
                startActivity(i);
            }
        });
        txttmc.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mDrawerLayout.closeDrawer(slideMenu);
                Intent i=new Intent(MainActivityShivpcheck.this,ActivityTMC.class);
                startActivity(i);
            }
        });
        lnwallet.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mDrawerLayout.closeDrawer(slideMenu);
                // The wallet requires the stored login status "true". Otherwise the same
                // reset-and-login path as the share entry runs.
                if(profileSession.GetSharedPreferences("loginstatus").equals("true")) {
                    Intent i = new Intent(MainActivityShivpcheck.this, ActivityWallet.class);
                    startActivity(i);
                }
                else
                {
                    Helper.selectedpager = 0;
                    Helper.fb_id="";
                    Helper.fbfirstname="";
                    Helper.fbmobilenumber="";
                    Helper.fbemail="";
                    Helper.fblastname="";
                    Helper.cardnumber="";
                    Intent i=new Intent(MainActivityShivpcheck.this,SwipeMainActivityLoginSignupNormal.class);
                    startActivity(i); }
            }
        });

        lndewsiscard.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mDrawerLayout.closeDrawer(slideMenu);
                // Dewsis cash opens whether or not the user is logged in.
                Intent i = new Intent(MainActivityShivpcheck.this, ActivityDewsisCash.class);
                startActivity(i);
            }
        });
        lnbooking.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Resets Helper.selectedpager to 0 so the booking tabs open on their first page.
                // This screen then finishes, unlike the offers entry below, which keeps it in the
                // back stack.
                Helper.selectedpager=0;
                Intent i=new Intent(MainActivityShivpcheck.this,ScrollableTabsActivityMyBooking.class);
                startActivity(i);
                finish();
                mDrawerLayout.closeDrawer(slideMenu);;
            }
        });

        lnoffers.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                Helper.selectedpager=0;
                Intent i=new Intent(MainActivityShivpcheck.this,ScrollableTabsActivity.class);
                startActivity(i);
                mDrawerLayout.closeDrawer(slideMenu);;

            }
        });
        lnrateus.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Starts the two-step rating dialog chain; customrate1 decides whether customrate2
                // follows.
                customrate1();
            }
        });

        imgprofile.setOnClickListener( new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Helper.frag = new ActivitygetStarted();
                finish();
            }
        });
        rlprofile.setOnClickListener( new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Helper.frag = new ActivitygetStarted();
                finish();
            }
        });

        lnnotification.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                // Notifications need write access to external storage. Without it, read and write
                // access are requested together and nothing else happens, so the user has to tap
                // again after granting. With it, Notifications is stored in Helper.frag and this
                // screen finishes.
                if (verifyStoragePermissions(MainActivityShivpcheck.this)) {
                    // user has granted permissions.
                    mDrawerLayout.closeDrawer(slideMenu);
                    Helper.frag = new Notifications();
                    finish();
                }
                else
                {

                    ActivityCompat.requestPermissions(MainActivityShivpcheck.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }

            }
        });
        txtnotification.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                if (verifyStoragePermissions(MainActivityShivpcheck.this)) {
                    // user has granted permissions.
                    mDrawerLayout.closeDrawer(slideMenu);
                    Helper.frag = new Notifications();
                    finish();
                }
                else
                {
                    ActivityCompat.requestPermissions(MainActivityShivpcheck.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }

            }
        });

        /*Login CODE*****/
        setUpDrawer();

        // The user counts as known only when "username" is non-null, non-empty and not the literal
        // text "null". Beyond that, the login status must be the string "true" before the name and
        // balances are shown.
        if(profileSession.GetSharedPreferences("username")!=null && !profileSession.GetSharedPreferences("username").equals("") && !profileSession.GetSharedPreferences("username").equals("null")) {
            if (profileSession.GetSharedPreferences("loginstatus").equals("true")) {

                txtmenu_signup.setText(profileSession.GetSharedPreferences("username"));
                String walletamt = profileSession.GetSharedPreferences("walletbalace");
                // The stored balance must parse as a number. The cast drops the fraction, so
                // "149.75" is shown as "₹ 149".
                double wallet = Double.parseDouble(walletamt);
                int walletint=(int)wallet;
                txtwalletamt.setText("₹ "+String.valueOf(walletint));

                // A non-empty "cart_number" that is not "null" makes the card balance show,
                // truncated the same way. Otherwise the label reads "Login".
                if(profileSession.GetSharedPreferences("cart_number")!=null && !profileSession.GetSharedPreferences("cart_number").equals("") && !profileSession.GetSharedPreferences("cart_number").equals("null")) {
                    String dewsisamt = profileSession.GetSharedPreferences("cart_balance");
                    double d = Double.parseDouble(dewsisamt);
                    int dewsisamtint=(int)d;
                    txtdewsisamt.setText("₹ "+String.valueOf(dewsisamtint));
                }
                else
                {
                    txtdewsisamt.setText("Login");
                }
            } else {
                txtmenu_signup.setText("Login-Signup");
                txtwalletamt.setText("Login");
                txtdewsisamt.setText("Login");
            }
        }
        else
            { txtwalletamt.setText("Login");
                txtdewsisamt.setText("Login");
                txtmenu_signup.setText("Login-Signup"); }

        // The book-now bar is made visible unconditionally; its tap handler above checks for an
        // empty cart.
        lnbooknow.setVisibility(View.VISIBLE);


        // Touch slop, tab height and header height are read before any touch can arrive, because
        // the touch callbacks depend on all three.
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        mTabHeight = getResources().getDimensionPixelSize(R.dimen.tabs_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.viewpager_header_height);
        // The categories of the selected section go into Helper.ArrCatList before the adapter is
        // set, because getCount and getPageTitle read that list.
        Helper.ArrCatList=dbshivgrocery.getSubMenugrocerySEARCH(Helper.Selectedsectionid);
        // The helper receives this activity as both context and listener. It calls onMove and
        // onMoveEnded, and asks isViewBeingDragged.
        mViewPagerHeaderHelper = new ViewPagerHeaderHelper(this, this);

        txtsectiontitle=(TextView)findViewById(R.id.txtsectiontitle);
        imgsection=(ImageView)findViewById(R.id.imgsection);
        TouchCallbackLayout touchCallbackLayout = (TouchCallbackLayout) findViewById(R.id.layout);
        // Routes every touch on the root layout through onLayoutInterceptTouchEvent and
        // onLayoutTouchEvent.
        touchCallbackLayout.setTouchEventListener(this);

        mHeaderLayoutView = findViewById(R.id.header);
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        txtsectiontitle.setText(Helper.Selectedsectionname);
        ImageLoader.getInstance().displayImage(Helper.Selectedsectionimageurl,imgsection,options);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        slidingTabLayout.setViewPager(mViewPager);
        // The pager starts pushed down by the header height, which matches a fully expanded header
        // at translation 0.
        ViewCompat.setTranslationY(mViewPager, mHeaderHeight);
        // Opens the tab stored in Helper.Selectedgrocerytab; ViewPager clamps an index outside the
        // page range to the nearest valid page.
        mViewPager.setCurrentItem(Helper.Selectedgrocerytab);

    }

    @Override
    public boolean onLayoutInterceptTouchEvent(MotionEvent ev) {
        // The intercept decision is delegated to the helper, which receives the header and tab
        // strip heights added together.
        return mViewPagerHeaderHelper.onLayoutInterceptTouchEvent(ev, mTabHeight + mHeaderHeight);
    }
    @Override
    public boolean onLayoutTouchEvent(MotionEvent event) {
        return mViewPagerHeaderHelper.onLayoutTouchEvent(event);
    }

    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        // Returns true only when the event is non-null, the current page has a registered
        // listener, and that listener reports its view as being dragged. A page with no listener
        // yet reports false.
        return event != null && mScrollableListenerArrays.get(mViewPager.getCurrentItem()) != null &&
                mScrollableListenerArrays.get(mViewPager.getCurrentItem()).isViewBeingDragged(event);
    }

    @Override
    public void onMoveStarted(float y) {

    }

    @Override
    public void onMove(float y, float yDx) {
        // Adds the step yDx to the header's current offset. The result is clamped: at 0 or above
        // the header snaps open, at -mHeaderHeight or below it snaps shut. Example with
        // mHeaderHeight 300: current -100 and yDx -50 give -150, so the header moves to -150 and
        // the pager to 300 - 150 = 150.
        float headerTranslationY = ViewCompat.getTranslationY(mHeaderLayoutView) + yDx;
        if (headerTranslationY >= 0) {
            headerExpand(0);
        } else if (headerTranslationY <= -mHeaderHeight) {
            headerFold(0);
        } else {
            ViewCompat.animate(mHeaderLayoutView).translationY(headerTranslationY).setDuration(0).start();
            ViewCompat.animate(mViewPager).translationY(mHeaderHeight + headerTranslationY).setDuration(0).start();
        }
    }

    @Override
    public void onMoveEnded(boolean isFling, float flingVelocityY) {
        // A header that is already fully open or fully shut needs no settling. A partly shown
        // header settles by drag direction first and by position second.
        float headerY = ViewCompat.getTranslationY(mHeaderLayoutView);
        if (headerY == 0 || headerY == -mHeaderHeight) return;
        // Initial minus last Y is negative when the finger ended lower than it started. A drop of
        // more than the slop expands the header, and a rise of more than the slop folds it.
        if (mViewPagerHeaderHelper.getInitialMotionY() - mViewPagerHeaderHelper.getLastMotionY() < -mTouchSlop) {
            headerExpand(headerMoveDuration(true, headerY, isFling, flingVelocityY));
        } else if (mViewPagerHeaderHelper.getInitialMotionY() - mViewPagerHeaderHelper.getLastMotionY() > mTouchSlop) {
            headerFold(headerMoveDuration(false, headerY, isFling, flingVelocityY));
        } else if (headerY > -mHeaderHeight / 2.0f) {
            headerExpand(headerMoveDuration(true, headerY, isFling, flingVelocityY));
        } else {
            headerFold(headerMoveDuration(false, headerY, isFling, flingVelocityY));
        }
    }

    /**
     * A non-fling settle takes DEFAULT_DURATION. For a fling, the remaining distance is divided by
     * the speed over 1000 and multiplied by the damping factor, then capped at DEFAULT_DURATION.
     * Example: height 300, offset -100, expanding at 2000 gives 200 / 2 × 1.5 = 150 ms. A speed of
     * 0 gives infinity, which the cap turns into 300.
     */
    private long headerMoveDuration(boolean isExpand, float currentHeaderY, boolean isFling, float velocityY) {
        long duration = DEFAULT_DURATION;
        if (isFling) {
            duration = (long) ((isExpand ? Math.abs(mHeaderHeight) - Math.abs(currentHeaderY) : Math.abs(currentHeaderY)) / (Math.abs(velocityY) / 1000.0f) * DEFAULT_DAMPING);
            if (duration > DEFAULT_DURATION) {
                duration = DEFAULT_DURATION;
            }
        }
        return duration;
    }

    /**
     * The header moves up by its full height while the pager goes to 0, using the same duration
     * and interpolator so the two stay aligned. The helper is then told the header is folded.
     */
    private void headerFold(long duration) {
        ViewCompat.animate(mHeaderLayoutView).translationY(-mHeaderHeight).setDuration(duration).setInterpolator(mInterpolator).start();
        ViewCompat.animate(mViewPager).translationY(0).setDuration(duration).setInterpolator(mInterpolator).start();
        mViewPagerHeaderHelper.setHeaderExpand(false);
    }

    /**
     * The reverse of headerFold: the header returns to 0, the pager drops by the header height,
     * and the helper records the expanded state.
     */
    private void headerExpand(long duration) {
        ViewCompat.animate(mHeaderLayoutView).translationY(0).setDuration(duration).setInterpolator(mInterpolator).start();
        ViewCompat.animate(mViewPager).translationY(mHeaderHeight).setDuration(duration).setInterpolator(mInterpolator).start();
        mViewPagerHeaderHelper.setHeaderExpand(true);
    }
    @Override
    public void onFragmentAttached(ScrollableListener listener, int position) {
        // A second attach at the same position replaces the earlier listener.
        mScrollableListenerArrays.put(position, listener);
    }

    @Override
    public void onFragmentDetached(ScrollableListener listener, int position) {
        // Removes whatever listener is stored at the position; the listener argument is not
        // compared.
        mScrollableListenerArrays.remove(position);
    }

    /**
     * Builds one page per entry of Helper.ArrCatList.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter keeps the fragments it creates in the fragment manager and
            // calls getItem only for a position that has no fragment yet.
            return ListViewFragment.newInstance(position);
        }
        @Override
        public int getCount() {
            // The page count is the size of the category list loaded in onCreate. An empty list
            // leaves the pager with no pages.
            return Helper.ArrCatList.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Each tab label is the entry's "category_title" value; a missing key yields a null
            // title.
            String pagetitle=Helper.ArrCatList.get(position).get("category_title");
            return pagetitle;
        }
    }
    /**
     * Setting up Navigation Drawer
     * */
    private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerStateChanged(int status) {
        }

        @Override
        public void onDrawerSlide(View view, float slideArg) {
        }

        @Override
        public void onDrawerOpened(View view) {
        }

        @Override
        public void onDrawerClosed(View view) {
        }
    };

    /**
     * Looks up the drawer, gives it a dimming scrim, registers a listener whose callbacks are all
     * empty, and starts the drawer closed.
     */
    private void setUpDrawer() {

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setScrimColor(Color.parseColor("#80000000"));
        mDrawerLayout.setDrawerListener(mDrawerListener);
        mDrawerLayout.closeDrawer(slideMenu);
    }
    public void customrate1()
    {
        // First rating dialog. "Yes" dismisses it and opens customrate2; "No" opens the suggestion
        // screen and dismisses it.
        final Dialog dialog=new Dialog(this);
        Log.i("Dialog","Created");
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.customalertrate1);
        dialog.closeOptionsMenu();
        Button btnYes=(Button)dialog.findViewById(R.id.btnyes);
        Button btnNo=(Button)dialog.findViewById(R.id.btnno);
        btnYes.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
                customrate2();
            }
        });
        btnNo.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent i=new Intent(MainActivityShivpcheck.this,ActivitySuggestion.class);
                startActivity(i);
                dialog.dismiss();
            }
        });
        dialog.show();
        // Calling setCancelable after show still applies, so back or an outside tap closes the
        // dialog.
        dialog.setCancelable(true);
    }
    public void customrate2()
    {
        // Second rating dialog. With a network connection, "Yes" closes the drawer and opens the
        // store page through ACTION_VIEW, and the dialog stays open. Without a connection, an
        // error toast is shown instead.
        final Dialog dialog=new Dialog(this);
        Log.i("Dialog","Created");
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.customalertrate2);
        dialog.closeOptionsMenu();
        Button btnYes=(Button)dialog.findViewById(R.id.btnyes);
        Button btnNo=(Button)dialog.findViewById(R.id.btnno);
        btnYes.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if(profileSession.isNetworkAvailable()) {
                    mDrawerLayout.closeDrawer(slideMenu);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valvotra.mrdewsis&hl=en"));
                    startActivity(i);
                }
                else
                {
                    ct.showToastError("Check your internet connection");
                }
            }
        });
        btnNo.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // As in customrate1, "No" opens the suggestion screen and then dismisses this
                // dialog.
                Intent i=new Intent(MainActivityShivpcheck.this,ActivitySuggestion.class);
                startActivity(i);
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(true);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // finish only schedules closing, so the label refresh below still runs even when a
        // Helper.frag target is pending.
        if (Helper.frag != null) finish();
        // Repeats the onCreate login display, so a login or balance change made on another screen
        // shows up on return. The same parsing and truncation rules apply.
        if(profileSession.GetSharedPreferences("username")!=null && !profileSession.GetSharedPreferences("username").equals("") && !profileSession.GetSharedPreferences("username").equals("null")) {
            if (profileSession.GetSharedPreferences("loginstatus").equals("true")) {
                txtmenu_signup.setText(profileSession.GetSharedPreferences("username"));
                String walletamt = profileSession.GetSharedPreferences("walletbalace");
                double wallet = Double.parseDouble(walletamt);
                int walletint=(int)wallet;
                txtwalletamt.setText("₹ "+String.valueOf(walletint));
                if(profileSession.GetSharedPreferences("cart_number")!=null && !profileSession.GetSharedPreferences("cart_number").equals("") && !profileSession.GetSharedPreferences("cart_number").equals("null")) {
                    String dewsisamt = profileSession.GetSharedPreferences("cart_balance");
                    double d = Double.parseDouble(dewsisamt);
                    int dewsisamtint=(int)d;
                    txtdewsisamt.setText("₹ "+String.valueOf(dewsisamtint));
                }
                else
                {
                    txtdewsisamt.setText("Login");
                }

            } else {
                txtmenu_signup.setText("Login-Signup");
                txtwalletamt.setText("Login");
                txtdewsisamt.setText("Login");
            }
        }
        else
        { txtwalletamt.setText("Login");
            txtdewsisamt.setText("Login");
            txtmenu_signup.setText("Login-Signup"); }


    }
    /**
     * Only write access is checked. The method returns true exactly when that permission is
     * granted.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }
    public String getTimestamp()
    {
        // Formats local time to the second with no zone. Appended to the request URL, it makes the
        // URL change from one second to the next.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String timestamp = sdf.format(new Date());
        return timestamp;
    }
    private void getHomeData() {
        // Shows a progress dialog, builds a timestamped request and queues it. The response
        // listener parses the home data, saves it to the database and preferences, and then checks
        // the app version and the share prompt.
        update="false";
        pd=new CustomProgressDialog(this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        // The dialog can be cancelled with back but not by an outside tap. Cancelling does not
        // stop the request.
        pd.setCancelable(true);
        String urlweb=ServiceList.RootIp+ServiceList.e_gethomedata+"timestampcurrent="+getTimestamp();
        // Removes any cached response stored under this URL, here and again before queueing, so
        // Volley has no cached entry for it.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.GET,Url.GetUrl(urlweb),null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response1) {
                        // The response carries payment keys, so its body is not logged
                        Log.d("Userchoice", "Home data received");
                        Log.d("url", urlweb);

                        // A null response skips parsing, but the version check, share prompt and
                        // dismissal below still run.
                        if(response1!=null)
                        {
                            try {

                                JSONObject jobresult = response1;
                                JSONObject jobresponse = jobresult.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");
                                // Only the status string "1" counts as success; any other status
                                // shows the server's message as an error toast.
                                if (status.equals("1")) {
                                    JSONArray jarrdata = jobresponse.getJSONArray("data");
                                    for (int i = 0; i < jarrdata.length(); i++) {
                                        JSONObject jobdata = jarrdata.getJSONObject(i);
                                        JSONArray mainsection = jobdata.getJSONArray("mainsection");
                                        // The length of each main list is stored as text in
                                        // preferences alongside the data itself.
                                        profsession.SetSharedPreferences("mainsectionlength",String.valueOf(mainsection.length()));
                                        JSONArray submenulist = jobdata.getJSONArray("submenulist");
                                        profsession.SetSharedPreferences("submenulistlength",String.valueOf(submenulist.length()));
                                        JSONArray itemlist = jobdata.getJSONArray("itemlist");
                                        profsession.SetSharedPreferences("itemlistlength",String.valueOf(itemlist.length()));
                                        JSONArray citylist = jobdata.getJSONArray("citylist");
                                        JSONArray arealist = jobdata.getJSONArray("arealist");
                                        JSONArray mainsection_grocery = jobdata.getJSONArray("mainsection_grocery");
                                        profsession.SetSharedPreferences("mainsection_grocerylength",String.valueOf(mainsection_grocery.length()));
                                        JSONArray submenulist_grocery = jobdata.getJSONArray("submenulist_grocery");
                                        profsession.SetSharedPreferences("submenulist_grocerylength",String.valueOf(submenulist_grocery.length()));
                                        JSONArray itemlist_grocery = jobdata.getJSONArray("itemlist_grocery");
                                        profsession.SetSharedPreferences("itemlistgrocerylength",String.valueOf(itemlist_grocery.length()));
                                        JSONArray timeslotlist = jobdata.getJSONArray("timeslotlist");
                                        jobdata.getJSONArray("timeslotlistrest");
                                        JSONArray lastupdate = jobdata.getJSONArray("lastupdate");
                                        // Every entry overwrites the same keys, so the last
                                        // lastupdate entry wins. A missing "calltosupport" stores
                                        // a fixed fallback number.
                                        for(int ld=0;ld<lastupdate.length();ld++)
                                        {
                                            JSONObject jobdatald = lastupdate.getJSONObject(ld);
                                            if (jobdatald.has("calltosupport")) {
                                                profsession.SetSharedPreferences("user_calltosupport",jobdatald.getString("calltosupport"));
                                            }
                                            else
                                            {  profsession.SetSharedPreferences("user_calltosupport","5550100100"); }
                                            profsession.SetSharedPreferences("newversionname",jobdatald.getString("versionName"));
                                            profsession.SetSharedPreferences("newdatetime",jobdatald.getString("datetime"));
                                            update="false";
                                        }
                                        update="false";
                                        // All six inserts receive the update flag "false". City,
                                        // area and time slot go into one database and the grocery
                                        // lists into the other.
                                        dbshiv.InsertCity(citylist,update);
                                        dbshiv.InsertArea(arealist,update);
                                        dbshiv.Inserttimeslot(timeslotlist,update);
                                        dbshivgc.InsertMainSectiongrocery(mainsection_grocery,update);
                                        dbshivgc.InsertSubCategorygrocery(submenulist_grocery,update);
                                        dbshivgc.InsertItemlistgrocery(itemlist_grocery,update);

                                        JSONArray othercharges = jobdata.getJSONArray("othercharges");
                                        JSONArray otherchargesgrocery = jobdata.getJSONArray("otherchargesgrocery");
                                        // The last othercharges entry wins. Its percentages are
                                        // stored under plain keys.
                                        for (int io = 0; io < othercharges.length(); io++) {
                                            JSONObject jobio = othercharges.getJSONObject(io);
                                            profsession.SetSharedPreferences("servicechargepercent", jobio.getString("servicechargepercent"));
                                            profsession.SetSharedPreferences("servicetaxpercent", jobio.getString("servicetaxpercent"));
                                            profsession.SetSharedPreferences("vatpercent", jobio.getString("vatpercent"));
                                            profsession.SetSharedPreferences("cardoffpercent", jobio.getString("cardoffpercent"));
                                        }
                                        // Grocery charges reuse the same JSON names but are stored
                                        // with a "g" suffix, except the free-delivery amount,
                                        // delivery charge and message. That message feeds
                                        // txtfreemsg in onCreate.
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
                                        // Payment settings are copied key by key; with several
                                        // entries, the last one wins.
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

                                    ct.showToastError(message);
                                }
                            } catch (Exception e) {
                                // The first missing key or bad type ends parsing here. Anything
                                // stored or inserted before that point stays, and execution goes
                                // on to the version check.
                                pd.dismiss();
                            }
                        }
                        // An upgrade screen opens when the server's version name is set, is not
                        // "null", and differs from versionName.
                        if(versionName!=null) {
                            if(!profsession.GetSharedPreferences("newversionname").equals("") && !profsession.GetSharedPreferences("newversionname").equals("null")) {
                                if (!versionName.equals("") && !versionName.equals("null")) {
                                    if (!versionName.equals(profsession.GetSharedPreferences("newversionname"))) {

                                        Intent i = new Intent(MainActivityShivpcheck.this, ActivityUpgradeApp.class);
                                        startActivity(i);
                                    }
                                }
                            }
                        }
                        // The share prompt shows for a logged-in user who has a referral code,
                        // whose share status is not "false" and whose referral status is not
                        // "Done". Setting the share status to "false" first keeps the prompt from
                        // appearing on later refreshes.
                        if(profsession.GetSharedPreferences("loginstatus").equals("true")) {
                            if(!profsession.GetSharedPreferences("sharesmssatus").equals("false")) {
                                if(!profsession.GetSharedPreferences("otherreferalcode").equals("")) {
                                    if (!profsession.GetSharedPreferences("other_refstatus").equals("Done")) {
                                        profsession.SetSharedPreferences("sharesmssatus", "false");

                                        Helper.customalertshare("Share & Earn", MainActivityShivpcheck.this);
                                    }
                                }
                            }}
                        // The progress dialog is dismissed here once the response has been
                        // handled.
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, only a log entry and the dismissal happen; no data is changed.
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                pd.dismiss();
            }
        }) {



            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request carries a JSON content type header.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };
        // Tag the request is queued under in the application's shared request queue.
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }
}
