/*
 * Runs the rail-ordering home screen: a fragment container with a slide-out drawer menu, a header
 * with a cart-count badge, and profile and notification entries. onCreate binds the views and
 * wires the click listeners. Each listener either starts another activity or swaps a fragment into
 * container_body through changeFragment. setUpDrawer then commits the first fragment, chosen from
 * the "frag" intent extra and Helper.addmore, and the device token is either registered or
 * re-sent. Login state comes from ProfileSessionManager preferences ("loginstatusrail",
 * "usernamerail"). onResume applies fragment switches queued in Helper and refreshes the name and
 * balance labels.
 */
package com.valvotra.mrdewsis.railwork;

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
import com.valvotra.mrdewsis.activity.ActivitySuggestion;
import com.valvotra.mrdewsis.activity.ActivityTMC;
import com.valvotra.mrdewsis.activity.ActivityWallet;
import com.valvotra.mrdewsis.activity.CircleShapeImage;
import com.valvotra.mrdewsis.activity.CustomProgressDialog;
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.activity.FragmentShare;
import com.valvotra.mrdewsis.activity.Notifications;
import com.valvotra.mrdewsis.activity.SwipeMainActivityLoginSignupNormal;
import com.valvotra.mrdewsis.fragments.FragmentProducts;
import com.valvotra.mrdewsis.fragments.FragmentProfileRail;
import com.valvotra.mrdewsis.fragments.FragmentVeg;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerRail;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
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
 * Many drawer, header and profile listeners branch on the "loginstatusrail" preference. Logged-in
 * users reach the target screen; everyone else has Helper's cached login fields reset and is sent
 * to a login/signup activity.
 */
public class MainActivityRail extends FragmentActivity {
	/**
	 * Request code sent with the storage permission request made by the notification menu entries.
	 */
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	/**
	 * Both read and write permissions are requested, but verifyStoragePermissions checks only the
	 * write permission before it lets the notification screen open.
	 */
	private static String[] PERMISSIONS_STORAGE = {
			android.Manifest.permission.READ_EXTERNAL_STORAGE,
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	LinearLayout lnsignup, lntmc, lnoffers, lnwallet, lnshare, lnbooking,
			lngrocery, lnflowerandcake, lndewsiscard, lnrestaurant,
			lncalltosupport, lnmedicine, lndailyoffer, lnsuggestion,
			lnrateus,lnnotification;
	TextView txtsuggestion, txtdewsiscard, txtwallet,txttmc,
			txtmenu_rest, txtshare, txtoffer, txtrateus, txtbookings,txtnotification,
			txtmenu_flowerandcake, txtmenu_grocery, txtmenu_signup,
			txtcalltosupport, txtmedicinemenu, txtdailyoffer, txtdewsisamt;
	/**
	 * Static, so it refers to the view of the most recently created instance. onCreate and
	 * onResume fill it with the stored rail user name, or "Guest" when none is stored.
	 */
	public static TextView txtname;
	ProfileSessionManager profsession, profileSession;
	/**
	 * Static, so it holds the support fragment manager of the most recently created instance; it
	 * is assigned in onCreate.
	 */
	public static FragmentManager fragmentmanager;
	Fragment fragment = null;
	ImageView btn_slideMenu, img_cart, imgWishButton,imgnotification;
	ImageView imgcart, imgdailyoffer,imgprofile;
	Button btnYes, btnNo;
	/**
	 * Cart badge: its text comes from dbshiv.getTotalItemCount() when the activity is created, and
	 * tapping it opens RailCart unless that count is "0".
	 */
	public static Button btncartcount;
	DatabaseHandlerRail dbshiv;
	Activity act;

	CustomProgressDialog pDialog;
	public static RelativeLayout rlheadercolor;
	GoogleCloudMessaging gcm;
	String regid;
	/**
	 * Sender ID passed to gcm.register in getRegId.
	 */
	String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";
	AsyncTask<Void, Void, Void> mRegisterTask;
	CustomToast ct;
	/**
	 * noticepage holds the "frag" intent extra that setUpDrawer reads to pick the first fragment.
	 * It is null when the extra is absent, which setUpDrawer handles as its own case.
	 */
	String ActivityTag = "", update = "false", noticepage = "";
	RelativeLayout rlmenu, rlnotification, rlprofile;
	/**
	 * Static drawer panel and layout, shared with the static homeOnclickListener. Both must be
	 * assigned by onCreate and setUpDrawer before any menu toggle or closeDrawer call runs.
	 */
	static RelativeLayout slideMenu;
	private static DrawerLayout mDrawerLayout;
	RelativeLayout header_right_lay;
	DatabaseHandlershivgrocery dbshivgc;
	TextView txtTitle, txtwalletamt;
	CustomProgressDialog pd;
	String versionName = "";
	public static CircleShapeImage imgmenuprofile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainrail);
		act = this;
		// Allows every operation on the main thread under StrictMode, so disk and network calls
		// made on the UI thread after this point are neither flagged nor blocked.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		dbshiv = new DatabaseHandlerRail(this);
		dbshivgc = new DatabaseHandlershivgrocery(this);
		fragmentmanager = getSupportFragmentManager();
		profsession = new ProfileSessionManager(this);
		// Null when the activity was started without a "frag" extra; setUpDrawer checks for null
		// before comparing it.
		noticepage = getIntent().getStringExtra("frag");
		profileSession = new ProfileSessionManager(act);
		this.rlprofile = (RelativeLayout) findViewById(R.id.rlprofile);
		rlnotification = (RelativeLayout) findViewById(R.id.rlnotification);
		imgnotification = (ImageView) findViewById(R.id.imgnotification);
		imgprofile = (ImageView) findViewById(R.id.imgprofile);
		versionName = "28";
		profsession.GetSharedPreferences("newversionname");
		rlheadercolor = (RelativeLayout) findViewById(R.id.rlheadercolor);
		lnrestaurant = (LinearLayout) findViewById(R.id.lnrestaurant);
		lnnotification = (LinearLayout) findViewById(R.id.lnnotification);
		txtnotification = (TextView) findViewById(R.id.txtnotification);
		lntmc = (LinearLayout) findViewById(R.id.lntmc);
		txttmc = (TextView) findViewById(R.id.txttmc);
		lnmedicine = (LinearLayout) findViewById(R.id.lnmedicine);
		lngrocery = (LinearLayout) findViewById(R.id.lngrocery);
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
		lnflowerandcake = (LinearLayout) findViewById(R.id.lnflowerandcake);
		txtmenu_flowerandcake = (TextView) findViewById(R.id.txtmenu_flowerandcake);
		txtwalletamt = (TextView) findViewById(R.id.txtwalletamt);
		txtmedicinemenu = (TextView) findViewById(R.id.txtmedicinemenu);
		txtrateus = (TextView) findViewById(R.id.txtrateus);
		txtoffer = (TextView) findViewById(R.id.txtoffer);
		txtshare = (TextView) findViewById(R.id.txtshare);
		txtwallet = (TextView) findViewById(R.id.txtwallet);
		txtdewsiscard = (TextView) findViewById(R.id.txtdewsiscard);
		txtbookings = (TextView) findViewById(R.id.txtbookings);
		txtmenu_rest = (TextView) findViewById(R.id.txtmenu_rest);
		txtmenu_grocery = (TextView) findViewById(R.id.txtmenu_grocery);
		txtmenu_signup = (TextView) findViewById(R.id.txtmenu_signups);
		ActivityTag = getIntent().getStringExtra("ActivityTag");
		// Starts each creation of this screen with an empty shared menu list in Helper.
		Helper.ArrMenulist = new ArrayList<>();
		txtTitle = (TextView) findViewById(R.id.txttitle);
		// Keeps the soft keyboard hidden when the window first gets focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ct = new CustomToast(this);
		img_cart = (ImageView) findViewById(R.id.img_cart);
		header_right_lay = (RelativeLayout) findViewById(R.id.header_right_lay);
		txtTitle.setText("Home");
		txtTitle.setVisibility(View.VISIBLE);
		rlmenu = (RelativeLayout) findViewById(R.id.header_left_lay);
		imgcart = (ImageView) findViewById(R.id.img_cart);
		txtname = (TextView) findViewById(R.id.txtname);
		btncartcount = (Button) findViewById(R.id.btncartcount);
		ImageView img_cart = (ImageView) findViewById(R.id.img_cart);

		// getTotalItemCount returns the count as a String, which is why the cart listeners below
		// compare it with "0" using equals.
		btncartcount.setText(dbshiv.getTotalItemCount());

		RelativeLayout rlshare = (RelativeLayout) findViewById(R.id.rlshare);

		rlshare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intent starts as SENDTO with a contacts data URI, but setAction switches it
				// to SEND and setType clears the data. The user therefore gets the system's
				// plain-text share chooser carrying the store listing URL.
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("content://com.android.contacts/data/"));
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.valvotra.mrdewsis&hl=en");
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
		});

		// The badge, the right header area and the cart icon all share one rule: any count string
		// other than exactly "0" opens RailCart, and "0" shows an error toast instead.
		btncartcount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!dbshiv.getTotalItemCount().equals("0")) {
					Intent i = new Intent(MainActivityRail.this, RailCart.class);
					startActivity(i);
				} else {
					ct.showToastError("Please select some item in your cart first");
				}
			}
		});

		header_right_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!dbshiv.getTotalItemCount().equals("0")) {
					Intent i = new Intent(MainActivityRail.this, RailCart.class);
					startActivity(i);
				} else {
					ct.showToastError("Please select some item in your cart first");
				}
			}
		});

		img_cart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!dbshiv.getTotalItemCount().equals("0")) {
					Intent i = new Intent(MainActivityRail.this, RailCart.class);
					startActivity(i);
				} else {
					ct.showToastError("Please select some item in your cart first");
				}
			}
		});
		lnshare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the drawer before branching, so it is closed whichever screen starts
				// next.
				mDrawerLayout.closeDrawer(slideMenu);
				// Login counts only when the stored value is exactly "true"; any other value,
				// including "false", leads to the login/signup screen.
				if (profileSession.GetSharedPreferences("loginstatusrail").equals("true")) {
					Intent i = new Intent(MainActivityRail.this, FragmentShare.class);
					i.putExtra("from", "rail");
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

					Intent i = new Intent(MainActivityRail.this, SwipeMainActivityLoginSignupRail.class);
					startActivity(i);
				}
			}
		});
		lntmc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(slideMenu);
				Intent i = new Intent(MainActivityRail.this, ActivityTMC.class);
				startActivity(i);
			}
		});
		lnsuggestion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(slideMenu);
				Intent i = new Intent(MainActivityRail.this, ActivitySuggestion.class);
				startActivity(i);
			}
		});
		txtsuggestion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(slideMenu);
				Intent i = new Intent(MainActivityRail.this, ActivitySuggestion.class);
				startActivity(i);
			}
		});
		lncalltosupport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(slideMenu);
				// ACTION_DIAL only opens the dialer with the support number filled in. The user
				// places the call, so no call permission is involved.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:5550100100"));
				startActivity(intent);
			}
		});
		txtcalltosupport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(slideMenu);
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:5550100100"));
				startActivity(intent);
			}
		});
		txttmc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(slideMenu);
				Intent i = new Intent(MainActivityRail.this, ActivityTMC.class);
				startActivity(i);
			}
		});
		lnnotification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The notification fragment opens only when write-storage permission is already
				// granted. Otherwise the permission dialog is shown, and the user must tap again
				// after granting it, because this click does not retry.
				if(verifyStoragePermissions(MainActivityRail.this)){
					mDrawerLayout.closeDrawer(slideMenu);
					// Goes through changeFragment, so the fragment is added to the back stack and
					// Back returns to the previous screen.
					changeFragment(new Notifications());
				}else {
					ActivityCompat.requestPermissions(
							MainActivityRail.this,
							PERMISSIONS_STORAGE,
							REQUEST_EXTERNAL_STORAGE
					);
				}

			}
		});
		txtnotification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(verifyStoragePermissions(MainActivityRail.this)){
					mDrawerLayout.closeDrawer(slideMenu);
					changeFragment(new Notifications());
				}else {
					ActivityCompat.requestPermissions(
							MainActivityRail.this,
							PERMISSIONS_STORAGE,
							REQUEST_EXTERNAL_STORAGE
					);
				}
			}
		});
		lnsignup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-in users go straight to the rail profile screen. The else branch resets
				// Helper's login fields and opens the rail login/signup activity.
				if (profileSession.GetSharedPreferences("loginstatusrail").equals("true")) {
					Intent i = new Intent(MainActivityRail.this, FragmentProfileRail.class);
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

					Intent i = new Intent(MainActivityRail.this, SwipeMainActivityLoginSignupRail.class);
					startActivity(i);
				}
			}
		});
		lnwallet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(slideMenu);
				// The wallet is opened with "from" set to "rail"; guests are routed to
				// login/signup instead.
				if (profileSession.GetSharedPreferences("loginstatusrail").equals("true")) {
					Intent i = new Intent(MainActivityRail.this, ActivityWallet.class);
					i.putExtra("from", "rail");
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

					Intent i = new Intent(MainActivityRail.this, SwipeMainActivityLoginSignupRail.class);
					startActivity(i);
				}
			}
		});
		lnoffers.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the pager index before showing the promo fragment, which is added to the
				// back stack.
				Helper.selectedpager = 0;
				changeFragment(new Fragmentrestpromorail());
				mDrawerLayout.closeDrawer(slideMenu);
			}
		});

		lnrateus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the two-step rating flow: customrate1 asks the first question and its Yes
				// button opens customrate2.
				customrate1();
			}

		});
		lnbooking.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the booking history fragment and adds it to the back stack.
				Helper.selectedpager = 0;
				changeFragment(new ActivityHistoryrail());
				mDrawerLayout.closeDrawer(slideMenu);
			}
		});

		imgmenuprofile = (CircleShapeImage) findViewById(R.id.imgprofilepic);

		RelativeLayout rlprofile = (RelativeLayout) findViewById(R.id.rlprofile);
		rlprofile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (profileSession.GetSharedPreferences("loginstatusrail").equals("true")) {
					Intent i = new Intent(MainActivityRail.this, FragmentProfileRail.class);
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

					Intent i = new Intent(MainActivityRail.this, SwipeMainActivityLoginSignupNormal.class);
					startActivity(i);
				}
			}
		});
		imgmenuprofile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (profileSession.GetSharedPreferences("loginstatusrail").equals("true")) {
					Intent i = new Intent(MainActivityRail.this, FragmentProfileRail.class);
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
					Intent i = new Intent(MainActivityRail.this, SwipeMainActivityLoginSignupRail.class);
					startActivity(i);
				}
			}

		});


		// The header notification area and its icon show only the static dialog from alertworking;
		// they do not open the notification list.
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
		rlprofile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(slideMenu);
				if (profileSession.GetSharedPreferences("loginstatusrail").equals("true")) {
					Intent i = new Intent(MainActivityRail.this, FragmentProfileRail.class);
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

					Intent i = new Intent(MainActivityRail.this, SwipeMainActivityLoginSignupRail.class);
					startActivity(i);
				}
			}
		});
		imgprofile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(slideMenu);
				if (profileSession.GetSharedPreferences("loginstatusrail").equals("true")) {
					Intent i = new Intent(MainActivityRail.this, FragmentProfileRail.class);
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
					Intent i = new Intent(MainActivityRail.this, SwipeMainActivityLoginSignupRail.class);
					startActivity(i);
				}
			}

		});
		// A stored name counts only when it is non-null, not empty and not the literal string
		// "null". For example, "Asha" with loginstatusrail "false" still shows "Asha" in the
		// header, but the menu entry reads "Login-Signup".
		if (profileSession.GetSharedPreferences("usernamerail") != null
				&& !profileSession.GetSharedPreferences("usernamerail").equals("") && !profileSession.GetSharedPreferences("usernamerail").equals("null")) {
			txtname.setText(profileSession.GetSharedPreferences("usernamerail"));
			if (profileSession.GetSharedPreferences("loginstatusrail").equals("true")) {
				txtmenu_signup.setText(profileSession.GetSharedPreferences("usernamerail"));
			} else {
				txtmenu_signup.setText("Login-Signup");
				txtdewsisamt.setText("Login");
			}
		} else {
			txtdewsisamt.setText("Login");
			txtname.setText("Guest");
			txtmenu_signup.setText("Login-Signup");
		}
		if (profileSession.GetSharedPreferences("user_imagename") != null
				&& !profileSession.GetSharedPreferences("user_imagename").equals("") && !profileSession.GetSharedPreferences("user_imagename").equals("null")) {
		}

		// The menu icon and the left header area share homeOnclickListener, which opens or closes
		// the drawer depending on its current state.
		btn_slideMenu = (ImageView) findViewById(R.id.ic_main_menu);
		btn_slideMenu.setOnClickListener(homeOnclickListener);

		rlmenu.setOnClickListener(homeOnclickListener);

		// slideMenu must be found before setUpDrawer runs, because setUpDrawer ends by closing
		// this panel.
		slideMenu = (RelativeLayout) findViewById(R.id.fragment_navigation_drawer);
		setUpDrawer();

		try {
			// With no stored token, getRegId registers in the background. With a stored token, the
			// value is written back and UpdateDevicetoken is created with "false". Any exception
			// in this block also falls back to registration.
			String get_gcm = profileSession.GetSharedPreferences("devicetoken");
			if (get_gcm == null || get_gcm.length() == 0) {
				getRegId();
			} else {

				profileSession.SetSharedPreferences("devicetoken", get_gcm);
				new UpdateDevicetoken(this, "false");
			}
		} catch (Exception ev) {
			getRegId();
			System.out.print(ev.getMessage());
		}
	}

	private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
		@Override
		public void onDrawerClosed(View drawerView) {
		}

		@Override
		public void onDrawerOpened(View drawerView) {
		}

		@Override
		public void onDrawerSlide(View drawerView, float slideArg) {
		}

		@Override
		public void onDrawerStateChanged(int drawerState) {
		}
	};

	/**
	 * Scrim color #80000000 dims the content behind the open drawer with black at alpha 128 of
	 * 255, about half opacity.
	 */
	private void setUpDrawer() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setScrimColor(Color.parseColor("#80000000"));
		mDrawerLayout.setDrawerListener(mDrawerListener);

		// opens the start fragment according to the "frag" intent extra
		if (noticepage != null ) {
			// "not" opens the notification list and "userchoice" opens the train-number screen;
			// both clear noticepage and reset Helper.addmore to "false". Any other extra opens the
			// train-number screen too, and when addmore is "SA" it also shows the "Refer & Earn"
			// share alert. With no extra at all, addmore is left unchanged.
			if (noticepage.equals("not")) {
				fragment = new Notifications();
				Helper.addmore = "false";
				noticepage = "";
			} else if (noticepage.equals("userchoice")) {
				fragment = new RailActivity_TrainNumber();
				Helper.addmore = "false";
				noticepage = "";
			} else if (Helper.addmore.equals("true")) {
				fragment = new RailActivity_TrainNumber();
				Helper.addmore = "false";
			} else if (Helper.addmore.equals("SA")) {
				fragment = new RailActivity_TrainNumber();
				Helper.customalertshare("Refer & Earn", this);
				Helper.addmore = "false";
			} else {
				fragment = new RailActivity_TrainNumber();
				Helper.addmore = "false";
			}
		} else {
			fragment = new RailActivity_TrainNumber();
		}

		// The first fragment is committed without a back-stack entry, so pressing Back on it
		// reaches the empty-stack branch of onBackPressed.
		this.getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();

		// Marks "home" in ServiceList.clickedfor each time the drawer is set up.
		ServiceList.clickedfor = "home";
		mDrawerLayout.closeDrawer(slideMenu);
	}

	/**
	 * Static and built on the static drawer fields, so it works only once onCreate has run
	 * setUpDrawer. It always acts on the most recently created instance's drawer.
	 */
	public static OnClickListener homeOnclickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mDrawerLayout.isDrawerOpen(slideMenu)) {
				mDrawerLayout.closeDrawer(slideMenu);
			} else {
				mDrawerLayout.openDrawer(slideMenu);
			}

		}
	};

	@Override
	public void onBackPressed() {

		// Trace: after opening Offers the stack holds one entry, so Back pops it. On the next Back
		// the stack is empty: if Helper.currentpage is "1" the train-number screen replaces the
		// content without a back-stack entry, and otherwise the activity finishes.
		if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
			super.onBackPressed();

		} else {
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
					if(Helper.currentpage.equals("1")){
						changeFragment2(new RailActivity_TrainNumber());
					}else{
						this.finish();
					}

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Helper.frag is a one-shot request from elsewhere. It is cleared after use so the next
		// resume does not switch again.
		if (Helper.frag != null) {
			changeFragment(Helper.frag);
			Helper.frag = null;
		}
		// Helper.isupdate is cleared only when fromupdate is non-null. If fromupdate is null, the
		// flag stays "true" and is checked again on the next resume.
		if (Helper.isupdate.equals("true")) {
			if (Helper.fromupdate != null) {
				changeFragment(Helper.fromupdate);
				Helper.isupdate = "false";
			}
		}

		// Replaces an empty or "null" stored rail wallet balance with "0".
		if(profileSession.GetSharedPreferences("walletbalacerail").equals("") || profileSession.GetSharedPreferences("walletbalacerail").equals("null")){
			profileSession.SetSharedPreferences("walletbalacerail", "0");
		}
		if (!profileSession.GetSharedPreferences("usernamerail").equals("") && !profileSession.GetSharedPreferences("usernamerail").equals("null")) {

			txtname.setText(profileSession.GetSharedPreferences("usernamerail"));
			if (profileSession.GetSharedPreferences("loginstatusrail").equals("true")) {
				txtmenu_signup.setText(profileSession.GetSharedPreferences("usernamerail"));


			} else {
				txtmenu_signup.setText("Login-Signup");
				// In the logged-out case the wallet amount label also reads "Login".
				txtwalletamt.setText("Login");
				txtdewsisamt.setText("Login");
			}
		} else {
			txtdewsisamt.setText("Login");
			txtname.setText("Guest");
			txtmenu_signup.setText("Login-Signup");
		}

		// The balance label depends on cart_number, not on the login state, and overrides the text
		// set above. cart_balance must then hold a number, because Double.parseDouble throws
		// otherwise. Example: "245.75" is cast to int 245 and shown as "₹ 245".
		if (profileSession.GetSharedPreferences("cart_number") != null
				&& !profileSession.GetSharedPreferences("cart_number").equals("")
				&& !profileSession.GetSharedPreferences("cart_number").equals("null")) {
			double dewsisamt = Double.parseDouble(profileSession.GetSharedPreferences("cart_balance"));
			int dewsisamtint = (int) dewsisamt;
			txtdewsisamt.setText("₹ " + String.valueOf(dewsisamtint));
		} else {
			txtdewsisamt.setText("Login");
		}
		// Search results open as FragmentProducts when searchfor is "RI" and as FragmentVeg when
		// it is "R". isSearch is not reset here, so the switch repeats on every resume while it
		// stays "true".
		if (Helper.isSearch.equals("true")) {
			if (Helper.searchfor.equals("RI")) {
				changeFragment(new FragmentProducts());
			} else if (Helper.searchfor.equals("R")) {
				changeFragment(new FragmentVeg());
			}
		}
	}

	/**
	 * Swaps fragments in the main content view
	 */
	private void changeFragment(Fragment targetFragment) {
		// The "fragment" tag and the back-stack entry let Back restore whatever container_body
		// showed before the swap.
		getSupportFragmentManager().beginTransaction().replace(R.id.container_body, targetFragment, "fragment")
				.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
	}

	/**
	 * Same swap as changeFragment but without a back-stack entry, so Back on the new fragment goes
	 * straight to onBackPressed's empty-stack branch.
	 */
	private void changeFragment2(Fragment targetFragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.container_body, targetFragment, "fragment")
				.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
	}

	/**
	 * Quit-confirmation dialog with a transparent window background: Yes dismisses it and finishes
	 * the activity, No only dismisses it.
	 */
	public void customexit() {
		final Dialog dialog = new Dialog(this);
		Log.i("Dialog", "Created");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
		// setCancelable after show still applies, so back or an outside tap can close the dialog.
		dialog.setCancelable(true);

	}

	/**
	 * First rating question: Yes dismisses it and opens customrate2, No opens the suggestion
	 * screen and dismisses the dialog.
	 */
	public void customrate1() {
		final Dialog dialog = new Dialog(this);
		Log.i("Dialog", "Created");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
				Intent i = new Intent(MainActivityRail.this, ActivitySuggestion.class);
				startActivity(i);
				dialog.dismiss();
			}
		});

		dialog.show();
		dialog.setCancelable(true);
	}

	/**
	 * Second rating question: Yes opens the store listing in a viewer, but only when
	 * ProfileSessionManager reports a network connection; otherwise it shows an error toast. No
	 * opens the suggestion screen.
	 */
	public void customrate2() {
		final Dialog dialog = new Dialog(this);
		Log.i("Dialog", "Created");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.customalertrate2);
		dialog.closeOptionsMenu();

		Button btnYes = (Button) dialog.findViewById(R.id.btnyes);
		Button btnNo = (Button) dialog.findViewById(R.id.btnno);

		btnYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (profileSession.isNetworkAvailable()) {
					mDrawerLayout.closeDrawer(slideMenu);
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valvotra.mrdewsis&hl=en"));
					startActivity(i);
				} else {
					ct.showToastError("Check your internet connection");
				}
			}
		});
		btnNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivityRail.this, ActivitySuggestion.class);
				startActivity(i);
				dialog.dismiss();
			}
		});

		dialog.show();
		dialog.setCancelable(true);
	}

	/**
	 * Shows the customalertworking layout in an untitled dialog; it keeps the default cancelable
	 * behavior.
	 */
	public void alertworking() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customalertworking);
		dialog.show();
	}

	public void getRegId() {
		// Registration runs off the main thread, and the result is handled back on the main thread
		// in onPostExecute. The gcm and regid fields carry the state between the two steps.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg;
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(MainActivityRail.this);
					}
					regid = gcm.register(PROJECT_NUMBER);
					// Only a regid longer than 20 characters is stored as "devicetoken"; a shorter
					// or null result leaves the stored value unchanged.
					if (regid != null && regid.length() > 20)
						profileSession.SetSharedPreferences("devicetoken", regid);

					msg = "Device registered, registration ID=" + regid;
					Log.i("GCM", "Device registered");

				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				// The server update runs only for a regid over 20 characters and a stored
				// "devicetoken" longer than 10 characters. Otherwise the task ends silently.
				if (regid != null && regid.length() > 20
						&& profileSession.GetSharedPreferences("devicetoken").length() > 10) {
					new UpdateDevicetoken(MainActivityRail.this, "false");
				}
			};
		}.execute(null, null, null);
	}

	/**
	 * Returns true only when WRITE_EXTERNAL_STORAGE is granted; it does not request anything
	 * itself.
	 */
	public static boolean verifyStoragePermissions(Activity activity) {
		/*Check if we have write permission*/
		int permission = ActivityCompat.checkSelfPermission(
				activity,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE
		);

		boolean status = false;

		if (permission != PackageManager.PERMISSION_GRANTED) {
			status = false;
		} else {
			status = true;
		}

		return status;
	}

	public String getTimestamp() {
		// Formats the current time in the device's default time zone as year-month-day, a literal
		// T, then 24-hour time, with no milliseconds and no zone offset.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date = new Date();
		return sdf.format(date);
	}

}
