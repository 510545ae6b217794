/*
 * Runs the app's main screen: a drawer-based host activity that fills one fragment container,
 * starting with the restaurant start screen, and wires the header and drawer entries to fragments,
 * other activities, dialogs and system intents. onCreate binds the views, attaches the click
 * listeners, fills the menu labels from the profile session, calls setUpDrawer to commit the first
 * fragment, and then either resends a stored device token or starts GCM registration. onResume
 * consumes one-shot flags left in Helper by other screens to switch fragments, and refreshes the
 * name, wallet and card labels. Fragment switches go through changeFragment, which uses the back
 * stack, or changeFragment2, which does not, and onBackPressed relies on that difference.
 */
package com.valvotra.mrdewsis.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.fragments.FragmentProducts;
import com.valvotra.mrdewsis.fragments.FragmentVeg;
import com.valvotra.mrdewsis.fragments.Fragmentrestpromo;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.webserrvice.UpdateDevicetoken;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The host activity extends FragmentActivity so it can use the support FragmentManager; every
 * fragment swap here targets the single container R.id.container_body.
 */
public class MainActivityRestaurants extends FragmentActivity{
	DatabaseHandlershiv dbshiv;
    /**
     * Public static, so code outside this activity can reach the header; each onCreate overwrites
     * it with the newest instance's view.
     */
    public static RelativeLayout rlheadercolor;
    /**
     * Both managers are built on this activity: profsession is read for the version, section-count
     * and close-app keys, and profileSession for the login, profile, wallet and card keys.
     */
    ProfileSessionManager profileSession,profsession;
    /**
     * Request code passed with PERMISSIONS_STORAGE to ActivityCompat.requestPermissions from the
     * notification entries.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together, while verifyStoragePermissions checks only
     * the write permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
	/**
	 * Cart badge, set from dbshiv.getTotalItemCount(), which returns the count as a String; public
	 * static, so code outside this class can update it.
	 */
	public static Button btncartcount;
	Button btnYes,btnNo;
	LinearLayout lnshare,lnrateus,lnoffers,lnwallet,lndewsiscard,lnrestaurant,lnsignup,lntmc,lnsuggestion,lncalltosupport,
            lnbooking,lnnotification,lnprivacy;
	TextView txtTitle,txtbookings,txtoffer,txtwallet,txtwalletamt,txtdewsiscard,
            txtdewsisamt,txtrateus,txtshare,txtcalltosupport,txtsuggestion,txttmc,txtnotification,
            txtpolicy;
    RelativeLayout header_right_lay;
    /**
     * Public static, like txtname below, so each onCreate replaces the reference with the newest
     * instance's view.
     */
    public static CircleShapeImage imgmenuprofile;
    public static TextView txtname;
	CustomToast ct;
	RelativeLayout rlmenu,rlprofile,rlnotification;
	ImageView imgcart,imgdailyoffer,imgnotification,imgpolicy,imgprofile;
	TextView txtmenu_rest,txtmenu_signup;
	static RelativeLayout slideMenu;
	/**
	 * Static, and read by the static homeOnclickListener, so it must be assigned by setUpDrawer
	 * before any drawer toggle runs.
	 */
	private static DrawerLayout mDrawerLayout;
	/**
	 * Holds the support FragmentManager of the most recently created instance.
	 */
	public static FragmentManager fragmentmanager;
	/**
	 * Set only in setUpDrawer to the first fragment shown in the container.
	 */
	Fragment fragment = null;
	ImageView btn_slideMenu,img_cart;
	ImageView imgWishButton;
	/**
	 * Created lazily on the background thread in getRegId and then reused.
	 */
	GoogleCloudMessaging gcm;
	/**
	 * Written by getRegId's background step and read by its onPostExecute.
	 */
	String regid;
	AsyncTask<Void,Void,Void> mRegisterTask;
	/**
	 * PROJECT_NUMBER is the sender id passed to gcm.register; noticepage receives the "frag"
	 * intent extra and is cleared by setUpDrawer once it has picked a fragment.
	 */
	String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID",update = "false",ActivityTag ="",noticepage="";
	Activity act;
	/**
	 * Compared with the stored "newversionname" in the restaurant menu click to decide whether to
	 * show the upgrade screen.
	 */
	String versionName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maingrocery);
		act = this;
        // Swaps in a thread policy that permits everything, so blocking disk or network calls made
        // on the main thread are not flagged by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

		dbshiv = new DatabaseHandlershiv(this);
		// Stored in the static field before any fragment work, so code outside this class holding
		// MainActivityRestaurants.fragmentmanager sees the current manager.
		fragmentmanager = getSupportFragmentManager();
	    profsession = new ProfileSessionManager(this);
        Intent inn = getIntent();
        // The extra is null when the launching intent did not set "frag"; setUpDrawer checks for
        // null before matching it.
        noticepage = inn.getStringExtra("frag");
        profileSession = new ProfileSessionManager(act);
        rlprofile = (RelativeLayout) findViewById(R.id.rlprofile);
        rlnotification = (RelativeLayout) findViewById(R.id.rlnotification);
        imgnotification = (ImageView) findViewById(R.id.imgnotification);
        imgpolicy = (ImageView) findViewById(R.id.imgpolicy);
        txtpolicy = (TextView) findViewById(R.id.txtpolicy);

        lnprivacy = (LinearLayout) findViewById(R.id.lnprivacy);
        imgprofile = (ImageView) findViewById(R.id.imgprofile);
        // Version of this build, compared against the stored "newversionname"
        versionName = "28";
        profsession.GetSharedPreferences("newversionname");
        rlheadercolor = (RelativeLayout) findViewById(R.id.rlheadercolor);
        lnrestaurant = (LinearLayout) findViewById(R.id.lnrestaurant);
        lnnotification = (LinearLayout) findViewById(R.id.lnnotification);
        txtnotification = (TextView) findViewById(R.id.txtnotification);
        lntmc = (LinearLayout) findViewById(R.id.lntmc);
        txttmc = (TextView) findViewById(R.id.txttmc);

	    lnbooking = (LinearLayout) findViewById(R.id.lnbooking);
        lndewsiscard = (LinearLayout) findViewById(R.id.lndewsiscard);
        lnwallet = (LinearLayout) findViewById(R.id.lnwallet);
        lnsuggestion = (LinearLayout) findViewById(R.id.lnsuggestion);
        txtsuggestion = (TextView) findViewById(R.id.txtsuggestion);
        lncalltosupport = (LinearLayout) findViewById(R.id.lncalltosupport);
        txtcalltosupport = (TextView) findViewById(R.id.txtcalltosupport);

        lnsignup = (LinearLayout) findViewById(R.id.lnsignup);
        lnshare = (LinearLayout) findViewById(R.id.lnshare);
        lnoffers = (LinearLayout) findViewById(R.id.lnoffers);
        lnrateus = (LinearLayout) findViewById(R.id.lnrateus);
        txtdewsisamt = (TextView) findViewById(R.id.txtdewsisamt);
        txtwalletamt = (TextView) findViewById(R.id.txtwalletamt);
        txtrateus = (TextView) findViewById(R.id.txtrateus);
        txtoffer = (TextView) findViewById(R.id.txtoffer);
        txtshare = (TextView) findViewById(R.id.txtshare);
        txtwallet = (TextView) findViewById(R.id.txtwallet);
        txtdewsiscard = (TextView) findViewById(R.id.txtdewsiscard);
        txtbookings = (TextView) findViewById(R.id.txtbookings);
        txtmenu_rest = (TextView)findViewById(R.id.txtmenu_rest);
        txtmenu_signup = (TextView)findViewById(R.id.txtmenu_signups);
        ActivityTag=getIntent().getStringExtra("ActivityTag");
        // Starts a fresh, empty shared menu list each time this activity is created, dropping any
        // entries from earlier.
        Helper.ArrMenulist = new ArrayList<>();
        txtTitle = (TextView)findViewById(R.id.txttitle);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ct = new CustomToast(this);
		img_cart=(ImageView)findViewById(R.id.img_cart);		
		header_right_lay = (RelativeLayout) findViewById(R.id.header_right_lay);		
		txtTitle.setText("Home");
		txtTitle.setVisibility(View.VISIBLE);
		rlmenu=(RelativeLayout)findViewById(R.id.header_left_lay);
		imgcart = (ImageView)findViewById(R.id.img_cart);
		txtname=(TextView)findViewById(R.id.txtname);
		btncartcount=(Button)findViewById(R.id.btncartcount);				
		ImageView img_cart = (ImageView)findViewById(R.id.img_cart);		
		// The badge shows the count string exactly as the database handler returns it.
		btncartcount.setText(dbshiv.getTotalItemCount());
		RelativeLayout rlshare = (RelativeLayout)findViewById(R.id.rlshare);
		TextView txtgal=(TextView)findViewById(R.id.txtgal);
        ImageView imggal=(ImageView)findViewById(R.id.imggal);
        LinearLayout lngal=(LinearLayout)findViewById(R.id.lngal);

		// The gallery icon, row and label all do the same thing: close the drawer, then push
		// FragmentGallery onto the back stack.
		imggal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(slideMenu);
				changeFragment(new FragmentGallery());
			}
		});
		lngal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(slideMenu);
				changeFragment(new FragmentGallery());
			}
		});
		txtgal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(slideMenu);
				changeFragment(new FragmentGallery());
			}
		});
		 
		rlshare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setAction then switches this to ACTION_SEND, and setType clears the content URI
				// given here, so the result is a plain-text share of the store link.
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("content://com.android.contacts/data/"));
   			 sendIntent.setAction(Intent.ACTION_SEND);
   		     sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.valvotra.mrdewsis&hl=en");
   		     
   		     sendIntent.setType("text/plain");
   				startActivity(sendIntent);
				
			}
		});
		// Opens the cart screen only when the stored item count is not the string "0"; otherwise
		// it shows an error toast and stays put.
		btncartcount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!dbshiv.getTotalItemCount().equals("0")){
					Intent i = new Intent(MainActivityRestaurants.this,FragmentCartRestaurant.class);
					startActivity(i);				
				}else
				{
					ct.showToastError("Please select some item in your cart first");
							
				}					
			}
		});
		
		// Same cart check as the badge, wired to the header's right-hand area.
		header_right_lay.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(!dbshiv.getTotalItemCount().equals("0")){
					Intent i = new Intent(MainActivityRestaurants.this,FragmentCartRestaurant.class);
					startActivity(i);				
				}else
				{
					ct.showToastError("Please select some item in your cart first");
							
				}					
			}
		});

		// Same cart check again, for the cart icon itself.
		img_cart.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(!dbshiv.getTotalItemCount().equals("0")){
					Intent i = new Intent(MainActivityRestaurants.this,FragmentCartRestaurant.class);
					startActivity(i);				
				}else
				{
					ct.showToastError("Please select some item in your cart first");
							
				}					
			}
		});

        // Share needs a logged-in user: loginstatus must be exactly "true", any other stored value
        // leads to the login screen.
        lnshare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                mDrawerLayout.closeDrawer(slideMenu);

                if (profileSession.GetSharedPreferences("loginstatus").equals("true")) {
                    Intent i = new Intent(MainActivityRestaurants.this, FragmentShare.class);
                    startActivity(i);
                } else {
                    // Blanks the shared social-login and card fields and resets the pager to its
                    // first page, so the login screen opens empty.
                    Helper.selectedpager = 0;
                    Helper.selectedpager = 0;
                    Helper.fb_id = "";
                    Helper.fbfirstname = "";
                    Helper.fbmobilenumber = "";
                    Helper.fbemail = "";
                    Helper.fblastname = "";
                    Helper.cardnumber = "";
                    Intent i = new Intent(MainActivityRestaurants.this, SwipeMainActivityLoginSignupNormal.class);
                    startActivity(i);
                }
			}
		});
	
        // Closes the drawer before starting the terms screen, so the drawer is shut when the user
        // comes back.
        lntmc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(slideMenu);
                Intent i = new Intent(MainActivityRestaurants.this, ActivityTMC.class);
                startActivity(i);

            }
        });

        // The suggestion row and its label both open ActivitySuggestion.
        lnsuggestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(slideMenu);
                Intent i = new Intent(MainActivityRestaurants.this, ActivitySuggestion.class);
                startActivity(i);

            }
        });

        txtsuggestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(slideMenu);
                Intent i = new Intent(MainActivityRestaurants.this, ActivitySuggestion.class);
                startActivity(i);

            }
        });

        // The privacy row, icon and label each open ActivityPrivacy.
        lnprivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(slideMenu);
                Intent i = new Intent(MainActivityRestaurants.this, ActivityPrivacy.class);
                startActivity(i);
            }
        });
        imgpolicy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(slideMenu);
                Intent i = new Intent(MainActivityRestaurants.this, ActivityPrivacy.class);
                startActivity(i);
            }
        });
        txtpolicy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(slideMenu);
                Intent i = new Intent(MainActivityRestaurants.this, ActivityPrivacy.class);
                startActivity(i);
            }
        });

        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call;
        // the number is read from "user_calltosupport" on each click.
        lncalltosupport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(slideMenu);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + profileSession.GetSharedPreferences("user_calltosupport")));
                startActivity(intent);
            }
        });
        txtcalltosupport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(slideMenu);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + profileSession.GetSharedPreferences("user_calltosupport")));
                startActivity(intent);
            }
        });

        txttmc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(slideMenu);
                Intent i = new Intent(MainActivityRestaurants.this, ActivityTMC.class);
                startActivity(i);

            }
        });

        // Notifications open only when write storage permission is granted; otherwise the click
        // only requests the permissions and does not open the screen.
        lnnotification.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(verifyStoragePermissions(MainActivityRestaurants.this)) {
                    mDrawerLayout.closeDrawer(slideMenu);
                    changeFragment(new Notifications());
                }
                else
                {
                    ActivityCompat.requestPermissions(
                            MainActivityRestaurants.this,
                            PERMISSIONS_STORAGE,
                            REQUEST_EXTERNAL_STORAGE
                    );
                }

            }
        });

        txtnotification.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(verifyStoragePermissions(MainActivityRestaurants.this)) {
                    mDrawerLayout.closeDrawer(slideMenu);
                    changeFragment(new Notifications());
                }
                else
                {
                    ActivityCompat.requestPermissions(
                            MainActivityRestaurants.this,
                            PERMISSIONS_STORAGE,
                            REQUEST_EXTERNAL_STORAGE
                    );
                }

            }
        });


		// When both the build's versionName and the stored "newversionname" are non-empty and not
		// the text "null", they must match exactly: with "28" here and "29" stored the upgrade
		// screen opens, and with "28" stored the restaurant start screen is pushed.
		lnrestaurant.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                mDrawerLayout.closeDrawer(slideMenu);
                if (versionName != null && !profsession.GetSharedPreferences("newversionname").equals("")
                        && !profsession.GetSharedPreferences("newversionname").equals("null") && !versionName.equals("")
                        && !versionName.equals("null")) {
                    if (!versionName.equals(profsession.GetSharedPreferences("newversionname"))) {
                        Intent i = new Intent(MainActivityRestaurants.this, ActivityUpgradeApp.class);
                        startActivity(i);

                    } else {
                        // Sets the shared flags read by the restaurant start screen before it is
                        // created.
                        Helper.fromhomepromo = "1";
                        Helper.isload = 1;

                        changeFragment(new ActivitygetStartedRestaurant());
                    }
                } else {

                    // With no usable stored version, the restaurant start screen opens unless the
                    // local food section count equals the stored "mainsectionlength" and
                    // "closeappstatus" is "1", in which case the stored close message is shown
                    // instead.
                    if (dbshiv.FoodsectionCount().equals(profsession.GetSharedPreferences("mainsectionlength"))) {
                        if (profsession.GetSharedPreferences("closeappstatus").equals("1")) {
                            Helper.customalertclose(profsession.GetSharedPreferences("closeappmessage"), MainActivityRestaurants.this);

                        } else {

                            Helper.fromhomepromo = "1";
                            Helper.isload = 1;

                            changeFragment(new ActivitygetStartedRestaurant());
                        }


                    } else {

                        Helper.fromhomepromo = "1";
                        Helper.isload = 1;

                        changeFragment(new ActivitygetStartedRestaurant());
                    }

                }
			}
		});
		// The sign-up row opens the profile when logged in; only the logged-out path closes the
		// drawer before clearing the shared login fields.
		lnsignup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                if (profileSession.GetSharedPreferences("loginstatus").equals("true")) {
                    Intent i = new Intent(MainActivityRestaurants.this, FragmentProfile.class);
                    startActivity(i);
                } else {
                    Helper.selectedpager = 0;
                    mDrawerLayout.closeDrawer(slideMenu);
                    Helper.selectedpager = 0;
                    Helper.fb_id = "";
                    Helper.fbfirstname = "";
                    Helper.fbmobilenumber = "";
                    Helper.fbemail = "";
                    Helper.fblastname = "";
                    Helper.cardnumber = "";
                    Intent i = new Intent(MainActivityRestaurants.this, SwipeMainActivityLoginSignupNormal.class);
                    startActivity(i);
                }
			}
		});
        // The wallet needs the same login check as share; guests are sent to the login screen with
        // the shared fields cleared.
        lnwallet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                mDrawerLayout.closeDrawer(slideMenu);

                if (profileSession.GetSharedPreferences("loginstatus").equals("true")) {
                    Intent i = new Intent(MainActivityRestaurants.this, ActivityWallet.class);
                    startActivity(i);
                } else {
                    Helper.selectedpager = 0;
                    Helper.selectedpager = 0;
                    Helper.fb_id = "";
                    Helper.fbfirstname = "";
                    Helper.fbmobilenumber = "";
                    Helper.fbemail = "";
                    Helper.fblastname = "";
                    Helper.cardnumber = "";
                    Intent i = new Intent(MainActivityRestaurants.this, SwipeMainActivityLoginSignupNormal.class);
                    startActivity(i);
                }
            }
		});
        // The cash card screen opens with no login check.
        lndewsiscard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                mDrawerLayout.closeDrawer(slideMenu);
                Intent i = new Intent(MainActivityRestaurants.this, ActivityDewsisCash.class);
                startActivity(i);
            }
		});
        // Offers are pushed as a fragment onto the back stack, so Back returns to the previous
        // fragment.
        lnoffers.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeFragment(new Fragmentrestpromo());
				mDrawerLayout.closeDrawer(slideMenu);
			}
		});
        // Starts the two-step rating dialog flow in customrate1.
        lnrateus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                customrate1();
			}


		});
		// Resets the shared pager index to its first page before the booking history fragment is
		// created.
		lnbooking.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                Helper.selectedpager = 0;
                changeFragment(new ActivityHistory());
                mDrawerLayout.closeDrawer(slideMenu);
            }
		});
		imgmenuprofile=(CircleShapeImage)findViewById(R.id.imgprofilepic);
		// This local shadows the rlprofile field but points to the same view; the listener set on
		// it here is replaced by the one set further down.
		RelativeLayout rlprofile=(RelativeLayout)findViewById(R.id.rlprofile);
		rlprofile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
                if (profileSession.GetSharedPreferences("loginstatus").equals("true")) {
                    Intent i = new Intent(MainActivityRestaurants.this, FragmentProfile.class);
                    startActivity(i);
                } else {
                    Helper.selectedpager = 0;
                    mDrawerLayout.closeDrawer(slideMenu);
                    Helper.selectedpager = 0;
                    Helper.fb_id = "";
                    Helper.fbfirstname = "";
                    Helper.fbmobilenumber = "";
                    Helper.fbemail = "";
                    Helper.fblastname = "";
                    Helper.cardnumber = "";
                    Intent i = new Intent(MainActivityRestaurants.this, SwipeMainActivityLoginSignupNormal.class);
                    startActivity(i);
                }
			}

		});
		imgmenuprofile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
                if (profileSession.GetSharedPreferences("loginstatus").equals("true")) {
                    Intent i = new Intent(MainActivityRestaurants.this, FragmentProfile.class);
                    startActivity(i);
                } else {
                    Helper.selectedpager = 0;
                    mDrawerLayout.closeDrawer(slideMenu);
                    Helper.selectedpager = 0;
                    Helper.fb_id = "";
                    Helper.fbfirstname = "";
                    Helper.fbmobilenumber = "";
                    Helper.fbemail = "";
                    Helper.fblastname = "";
                    Helper.cardnumber = "";
                    Intent i = new Intent(MainActivityRestaurants.this, SwipeMainActivityLoginSignupNormal.class);
                    startActivity(i);
                }
			}

		});

        // The header notification area and icon both show only the customalertworking dialog.
        rlnotification.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertworking();
            }
        });

        imgnotification.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertworking();
            }
        });


        // This listener replaces the one set above on the same view, so it is the one that runs;
        // it also closes the drawer first in the logged-in case.
        rlprofile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(slideMenu);

                if (profileSession.GetSharedPreferences("loginstatus").equals("true")) {
                    Intent i = new Intent(MainActivityRestaurants.this, FragmentProfile.class);
                    startActivity(i);
                } else {
                    Helper.selectedpager = 0;
                    mDrawerLayout.closeDrawer(slideMenu);
                    Helper.selectedpager = 0;
                    Helper.fb_id = "";
                    Helper.fbfirstname = "";
                    Helper.fbmobilenumber = "";
                    Helper.fbemail = "";
                    Helper.fblastname = "";
                    Helper.cardnumber = "";

                    Intent i = new Intent(MainActivityRestaurants.this, SwipeMainActivityLoginSignupNormal.class);
                    startActivity(i);
                }
            }
        });
        imgprofile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(slideMenu);


                if (profileSession.GetSharedPreferences("loginstatus").equals("true")) {
                    Intent i = new Intent(MainActivityRestaurants.this, FragmentProfile.class);
                    startActivity(i);
                } else {
                    Helper.selectedpager = 0;
                    mDrawerLayout.closeDrawer(slideMenu);
                    Helper.fb_id = "";
                    Helper.fbfirstname = "";
                    Helper.fbmobilenumber = "";
                    Helper.fbemail = "";
                    Helper.fblastname = "";
                    Helper.cardnumber = "";

                    Intent i = new Intent(MainActivityRestaurants.this, SwipeMainActivityLoginSignupNormal.class);
                    startActivity(i);
                }
            }
        });

        // A username that is null, empty or the text "null" counts as absent and shows "Guest"; a
        // name without loginstatus "true" is still shown in the header, but the menu keeps
        // "Login-Signup".
        if (profileSession.GetSharedPreferences("username") != null && !profileSession.GetSharedPreferences("username").equals("")
                && !profileSession.GetSharedPreferences("username").equals("null")) {
		txtname.setText(profileSession.GetSharedPreferences("username"));
            if(profileSession.GetSharedPreferences("loginstatus").equals("true")) {
                txtmenu_signup.setText(profileSession.GetSharedPreferences("username"));
                if (profileSession.GetSharedPreferences("walletbalace") != null && !profileSession.GetSharedPreferences("walletbalace").equals("")
                        && !profileSession.GetSharedPreferences("walletbalace").equals("null")) {
                    // The stored balance must parse as a double, and the int cast drops the
                    // fraction: "149.75" becomes 149 and is shown after the currency sign.
                    double wallet = Double.parseDouble(profileSession.GetSharedPreferences("walletbalace"));
                    int walletint = (int) wallet;
                    txtwalletamt.setText("\u20B9 " + String.valueOf(walletint));
                }
                // The card amount is shown only when "cart_number" is set, but the value parsed is
                // "cart_balance", which must then hold a number.
                if (profileSession.GetSharedPreferences("cart_number") != null && !profileSession.GetSharedPreferences("cart_number").equals("")
                        && !profileSession.GetSharedPreferences("cart_number").equals("null")) {
                    double dewsisamt = Double.parseDouble(profileSession.GetSharedPreferences("cart_balance"));
                    int dewsisamtint = (int) dewsisamt;
                    txtdewsisamt.setText("\u20B9 " + String.valueOf(dewsisamtint));
                }
                else {
                    txtdewsisamt.setText("Login");
                }
            }
            else {
                txtmenu_signup.setText("Login-Signup");
                txtwalletamt.setText("Login");
                txtdewsisamt.setText("Login");
            }
        }
        else {
            txtwalletamt.setText("Login");
            txtdewsisamt.setText("Login");
            txtname.setText("Guest");
            txtmenu_signup.setText("Login-Signup");
        }
        if (profileSession.GetSharedPreferences("user_imagename") != null && !profileSession.GetSharedPreferences("user_imagename").equals("")
                && !profileSession.GetSharedPreferences("user_imagename").equals("null")) {

        }
		// The menu icon and the header's left area share the static toggle listener.
		btn_slideMenu = (ImageView) findViewById(R.id.ic_main_menu);
		btn_slideMenu.setOnClickListener(homeOnclickListener);		
		rlmenu.setOnClickListener(homeOnclickListener);
		slideMenu = (RelativeLayout)findViewById(R.id.fragment_navigation_drawer);
		// Called after every listener is attached; it assigns mDrawerLayout and slideMenu, which
		// the click handlers read when they run, and commits the first fragment.
		setUpDrawer();
        try {
            // A stored non-empty token is written back under the same key and sent through
            // UpdateDevicetoken; an empty one, or any exception here, starts a fresh GCM
            // registration instead.
            String get_gcm = profileSession.GetSharedPreferences("devicetoken");
            if (get_gcm != null && get_gcm.length() != 0) {
                profileSession.SetSharedPreferences("devicetoken", get_gcm);
                new UpdateDevicetoken(this, "false");

            } else
            {
                getRegId();
            }
        } catch (Exception ev) {
            getRegId();
            System.out.print(ev.getMessage());
        }
    }
    /**
     * Static toggle: closes the drawer if it is open, otherwise opens it, using the static drawer
     * fields of the latest instance.
     */
    public static View.OnClickListener homeOnclickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			if (mDrawerLayout.isDrawerOpen(slideMenu))
			{
				mDrawerLayout.closeDrawer(slideMenu);
			}else
			{
				mDrawerLayout.openDrawer(slideMenu);
			}					
		}
	};
	/**
	 * Every callback is empty; the listener is attached only so that setDrawerListener has a
	 * non-null object.
	 */
	private DrawerListener  mDrawerListener = new DrawerListener() {
		@Override
		public void onDrawerSlide(View view, float slideArg) {
		}
		@Override
		public void onDrawerOpened(View view) {
		}
		@Override
		public void onDrawerClosed(View view) {
		}				
		@Override
		public void onDrawerStateChanged(int status) {
		}
	};
	/**
	 * Picks the first fragment from the "frag" extra and then from Helper.addmore, resets addmore
	 * to "false" in every branch, and commits the choice without a back stack entry.
	 */
	private void setUpDrawer() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The ARGB string puts a translucent dark scrim over the content while the drawer is open.
		mDrawerLayout.setScrimColor(Color.parseColor("#80000000"));
		mDrawerLayout.setDrawerListener(mDrawerListener);
		// With a "frag" extra, "not" opens notifications, "g_inner" opens ActivitygetStarted,
		// "m_inner" opens ActivitygetStartedMedicin, and "userchoice" or "r_inner" open the
		// restaurant start screen; those five also clear noticepage.
		if(noticepage !=null) {
            if (noticepage.equals("not")) {
                fragment = new Notifications();
                Helper.addmore = "false";
                noticepage = "";
            } else if (noticepage.equals("userchoice")) {
                fragment = new ActivitygetStartedRestaurant();
                Helper.addmore = "false";
                noticepage = "";
            } else if (noticepage.equals("g_inner")) {
                fragment = new ActivitygetStarted();
                Helper.addmore = "false";
                noticepage = "";
            } else if (noticepage.equals("r_inner")) {
                fragment = new ActivitygetStartedRestaurant();
                Helper.addmore = "false";
                noticepage = "";
            } else if (noticepage.equals("m_inner")) {
                fragment = new ActivitygetStartedMedicin();
                Helper.addmore = "false";
                noticepage = "";
            } else if (Helper.addmore.equals("true")) {
                fragment = new ActivitygetStartedRestaurant();
                Helper.addmore = "false";
            } else if (Helper.addmore.equals("G")) {
                fragment = new ActivitygetStarted();
                Helper.addmore = "false";
            } else if (Helper.addmore.equals("SA")) {
                fragment = new ActivitygetStartedRestaurant();
                Helper.customalertshare("Refer & Earn", MainActivityRestaurants.this);
                Helper.addmore = "false";
            } else {
                fragment = new ActivitygetStartedRestaurant();
                Helper.addmore = "false";
            }
        }
        else {
            // With no extra, the same addmore rules apply; for example addmore "G" opens
            // ActivitygetStarted and then becomes "false".
            if (Helper.addmore.equals("true")) {
                fragment = new ActivitygetStartedRestaurant();
                Helper.addmore = "false";
            } else if (Helper.addmore.equals("G")) {
                fragment = new ActivitygetStarted();
                Helper.addmore = "false";
            } else if (Helper.addmore.equals("SA")) {
                fragment = new ActivitygetStartedRestaurant();
                Helper.customalertshare("Refer & Earn", MainActivityRestaurants.this);
                Helper.addmore = "false";
            } else {
                fragment = new ActivitygetStartedRestaurant();
                Helper.addmore = "false";
            }
        }
		// Not added to the back stack, so on this first fragment the back stack is empty and Back
		// goes to onBackPressed's own logic.
		getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
		// Marks the shared ServiceList state as coming from the home screen.
		ServiceList.clickedfor = "home";
		mDrawerLayout.closeDrawer(slideMenu);
	}
	/**
	 * Back pops the last changeFragment entry while any exist; with none left it shows the
	 * restaurant start screen again when Helper.currentpage is "1", and finishes the activity
	 * otherwise.
	 */
	@Override public void onBackPressed() {			
		if (getSupportFragmentManager().getBackStackEntryCount() != 0)
		{
			super.onBackPressed();
		}		
		else if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (Helper.currentpage.equals("1")) {
                // changeFragment2 adds no back stack entry, so the next Back press runs this same
                // check again.
                changeFragment2(new ActivitygetStartedRestaurant());
            } else {
                finish();
            }

        }		
	}	
	/**
	 * Runs on every return to this screen, so the shared flags below are consumed here and reset
	 * to keep a switch from repeating.
	 */
	@Override
	protected void onResume() {
		super.onResume();
        // A fragment left in Helper.frag by another screen is pushed once and then cleared.
        if (Helper.frag != null) {
            changeFragment(Helper.frag);
            Helper.frag = null;
        }

        // isupdate goes back to "false" only when a fromupdate fragment was present and pushed;
        // with isupdate "true" and no fragment, the flag stays set.
        if (Helper.isupdate.equals("true")) {
            if (Helper.fromupdate != null) {
                changeFragment(Helper.fromupdate);
                Helper.isupdate = "false";
            }
        }

        // Same label rules as onCreate, except that the username is not checked for null here.
        if(!profileSession.GetSharedPreferences("username").equals("") && !profileSession.GetSharedPreferences("username").equals("null"))
        {
            txtname.setText(profileSession.GetSharedPreferences("username"));
            if(profileSession.GetSharedPreferences("loginstatus").equals("true")) {
                txtmenu_signup.setText(profileSession.GetSharedPreferences("username"));
                if (profileSession.GetSharedPreferences("walletbalace") != null && !profileSession.GetSharedPreferences("walletbalace").equals("")
                        && !profileSession.GetSharedPreferences("walletbalace").equals("null")) {
                double wallet = 0;
                wallet = Double.parseDouble(profileSession.GetSharedPreferences("walletbalace"));
                int walletint = (int) wallet;
                txtwalletamt.setText("\u20B9 "+String.valueOf(walletint));
                }

                if (profileSession.GetSharedPreferences("cart_number") != null && !profileSession.GetSharedPreferences("cart_number").equals("")
                        && !profileSession.GetSharedPreferences("cart_number").equals("null")) {
                    double dewsisamt = Double.parseDouble(profileSession.GetSharedPreferences("cart_balance"));
                    int dewsisamtint = (int) dewsisamt;
                    txtdewsisamt.setText("\u20B9 " + String.valueOf(dewsisamtint));
                } else {
                    txtdewsisamt.setText("Login");
                }
            }
            else {
                txtmenu_signup.setText("Login-Signup");
                txtwalletamt.setText("Login");
                txtdewsisamt.setText("Login");
            }
        }
        else {
            txtwalletamt.setText("Login");
            txtdewsisamt.setText("Login");
            txtname.setText("Guest");
            txtmenu_signup.setText("Login-Signup");
        }

        // This block runs whatever the login state, so it overwrites the card and wallet labels
        // set above: a guest with a stored balance of "50" still sees the amount, not "Login".
        if (profileSession.GetSharedPreferences("cart_number") != null && !profileSession.GetSharedPreferences("cart_number").equals("")
                && !profileSession.GetSharedPreferences("cart_number").equals("null")) {
            double dewsisamt = Double.parseDouble(profileSession.GetSharedPreferences("cart_balance"));
            int dewsisamtint = (int) dewsisamt;
            txtdewsisamt.setText("\u20B9 " + String.valueOf(dewsisamtint));
        } else {
            txtdewsisamt.setText("Login");
        }
        if (profileSession.GetSharedPreferences("walletbalace") != null && !profileSession.GetSharedPreferences("walletbalace").equals("")
                && !profileSession.GetSharedPreferences("walletbalace").equals("null")) {
            double wallet = 0;
            wallet = Double.parseDouble(profileSession.GetSharedPreferences("walletbalace"));
            int walletint = (int) wallet;
            txtwalletamt.setText("\u20B9 "+String.valueOf(walletint));
        } else {
            txtwalletamt.setText("Login");
        }
        // Opens the search result screen once, on the resume after the search: "RI" shows
        // products and "R" shows veg.
        if (Helper.isSearch.equals("true")) {
            if (Helper.searchfor.equals("RI")) {
                changeFragment(new FragmentProducts());
            } else if (Helper.searchfor.equals("R")) {
                changeFragment(new FragmentVeg());
            } 
            Helper.isSearch = "false";
        }
	}

	/**
	 * Replaces the container's fragment under the tag "fragment" with a fade, and records the
	 * transaction on the back stack with no name so Back can undo it.
	 */
	private void changeFragment(Fragment targetFragment) {
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.container_body, targetFragment, "fragment")
				.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.addToBackStack(null).commit();
	}
    /**
     * Same replacement as changeFragment but without a back stack entry, used when Back should not
     * return to the replaced fragment.
     */
    private void changeFragment2(Fragment targetFragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_body, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

	/**
	 * Quit confirmation dialog: Yes dismisses it and finishes the activity, No only dismisses it.
	 */
	public void customexit(){
		final Dialog dialog = new Dialog(MainActivityRestaurants.this);
		Log.i("Dialog", "Created");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.layout_dialog_quit);
		dialog.closeOptionsMenu();
		
		ImageView ic_face = (ImageView) dialog.findViewById(R.id.ic_face);
		ic_face.setVisibility(View.VISIBLE);
		Button btnYes = (Button) dialog.findViewById(R.id.dialog_quit_button_yes);
		Button btnNo = (Button) dialog.findViewById(R.id.dialog_quit_button_no);
		btnYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		btnNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();	
			}
		});
		dialog.show();
		dialog.setCancelable(true);
	}
    /**
     * First rating prompt: Yes moves on to customrate2, No opens the suggestion screen; each
     * choice dismisses this dialog.
     */
    public void customrate1(){
        final Dialog dialog = new Dialog(MainActivityRestaurants.this);
        Log.i("Dialog", "Created");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.customalertrate1);
        dialog.closeOptionsMenu();

        Button btnYes = (Button) dialog.findViewById(R.id.btnyes);
        Button btnNo = (Button) dialog.findViewById(R.id.btnno);

        btnYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                customrate2();
            }
        });
        btnNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivityRestaurants.this, ActivitySuggestion.class);
                startActivity(i);
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(true);
    }
    /**
     * Second rating prompt: Yes opens the store listing only when the network is available and
     * leaves this dialog open, otherwise it shows a toast; No opens the suggestion screen and
     * dismisses it.
     */
    public void customrate2(){
        final Dialog dialog = new Dialog(MainActivityRestaurants.this);
        Log.i("Dialog", "Created");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.customalertrate2);
        dialog.closeOptionsMenu();

        Button btnYes = (Button) dialog.findViewById(R.id.btnyes);
        Button btnNo = (Button) dialog.findViewById(R.id.btnno);

        btnYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
        btnNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivityRestaurants.this, ActivitySuggestion.class);
                startActivity(i);
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(true);
    }
    /**
     * A plain dialog with the customalertworking layout and no buttons wired here; it is closed
     * with the default cancel behaviour.
     */
    public void alertworking(){
        final Dialog dialog = new Dialog(MainActivityRestaurants.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertworking);
        dialog.show();
    }

    /**
     * Registers with GCM off the main thread, keeping the id in regid and storing it as
     * "devicetoken" only when longer than 20 characters.
     */
    public void getRegId(){
        new AsyncTask<Void,Void,String>()
        {
            @Override
            protected String doInBackground(Void... params) {
                String msg;
                try
                {
                    if(gcm == null)
                    {
                        gcm = GoogleCloudMessaging.getInstance(MainActivityRestaurants.this);
                    }

                    // An IOException skips the storing and logging below; the message becomes
                    // "Error :" plus the exception text, and regid keeps its earlier value.
                    regid = gcm.register(PROJECT_NUMBER);
                    if (regid != null) {
                        // The length test keeps short ids from being stored; for example a
                        // 15-character id is neither saved nor sent.
                        if (regid.length() > 20) {
                            profileSession.SetSharedPreferences("devicetoken", regid);
                        }
                    }

                    msg = "Device registered, registration ID="+regid;
                    Log.i("GCM", msg);

                }catch(IOException ex){

                    msg = "Error :" + ex.getMessage();
                }

                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {

                // regid is a field written by doInBackground and read here on the main thread
                // after it finishes. The token update is sent only when the id passed the same
                // length check and was stored as "devicetoken", which UpdateDevicetoken sends.
                if (regid != null) {
                    if (regid.length() > 20) {
                        if(profileSession.GetSharedPreferences("devicetoken").length() > 10)
                        {
                            new UpdateDevicetoken(MainActivityRestaurants.this, "false");
                        }
                    }
                }
            }
        }.execute(null, null, null);

    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is granted; the read permission is not
     * checked.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    /**
     * Formats the current time in the device's default zone as year-month-day, a literal T, then
     * hours, minutes and seconds, with no zone suffix.
     */
    public String getTimestamp(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }
}
