/*
 * Runs the home screen: a drawer whose slide menu is built from a string resource array, a content
 * container that starts with FragmentLocationChoice, and header controls that open the cart or
 * profile screens. onCreate reads the session preferences to pick the shown name, wires the header
 * listeners and then calls setUpDrawer. setUpDrawer commits the first fragment, starts
 * LoadSlidemenu to build the menu rows, and routes menu taps by position. Back pops the fragment
 * back stack first and shows the exit dialog only once the stack is empty. The drawer views are
 * static so the static homeOnclickListener can reach them, which means they must be set by
 * onCreate before that listener fires.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.SlidemenuAdapter;
import com.valvotra.mrdewsis.fragments.FragmentLocationChoice;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends FragmentActivity{
	/**
	 * Public and static so other classes can reach the manager; each onCreate overwrites it with
	 * this activity's support fragment manager.
	 */
	public static FragmentManager fragmentmanager;
	ImageView btn_slideMenu, img_cart;
	/**
	 * Static, together with mDrawerLayout, because the static homeOnclickListener opens and closes
	 * this panel.
	 */
	static RelativeLayout slideMenu;
	static ListView slideMenuListview;
	private static DrawerLayout mDrawerLayout; 
	private String[] lvMenuItems;
	/**
	 * Filled on the background thread in LoadSlidemenu.doInBackground and read on the UI thread in
	 * onPostExecute to build the adapter.
	 */
	ArrayList<HashMap<String, String>> menuList;
	/**
	 * Holds the single FragmentLocationChoice instance; the menu click handler compares the
	 * container's current fragment to this reference before replacing it.
	 */
	Fragment fragment = null;
	Button btnYes,btnNo;
	ImageView imgcart;
	RelativeLayout rlmenu;
	TextView txtTitle;
	ImageView imgWishButton;
	CustomToast ct;
	CustomProgressDialog pDialog;
	Activity act;
	DatabaseHandlershiv dbshiv;
	ProfileSessionManager profileSession;
	ImageLoaderCircle imgloadercircle;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String regId="";
	String ActivityTag="";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maingrocery);

		act = this;
		dbshiv = new DatabaseHandlershiv(this);
		fragmentmanager = getSupportFragmentManager();
		profileSession = new ProfileSessionManager(act);
		// Null when the launching Intent has no "ActivityTag" extra.
		ActivityTag=getIntent().getStringExtra("ActivityTag");
		imgloadercircle=new ImageLoaderCircle(this);
		// Every onCreate replaces the shared Helper.ArrMenulist with a new empty list.
		Helper.ArrMenulist=new ArrayList<HashMap<String, String>>();		
		
		txtTitle = (TextView) findViewById(R.id.txttitle);
		// Keeps the soft keyboard hidden when this screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				
		ct=new CustomToast(this);
		
		img_cart=(ImageView) findViewById(R.id.img_cart);		
		
		txtTitle.setText("Home");
		txtTitle.setVisibility(View.VISIBLE);
		
		rlmenu = (RelativeLayout) findViewById(R.id.header_left_lay);
		imgcart = (ImageView) findViewById(R.id.img_cart);
		TextView txtname=(TextView) findViewById(R.id.txtname);
		
		img_cart=(ImageView) findViewById(R.id.img_cart);
		img_cart.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i=new Intent(MainActivity.this,FragmentCart.class);
						startActivity(i);
					}
		});
		
		ImageView imgmenuprofile=(ImageView) findViewById(R.id.imgprofilepic);
		RelativeLayout rlprofile=(RelativeLayout) findViewById(R.id.rlprofile);
		rlprofile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i=new Intent(MainActivity.this,FragmentProfile.class);
				startActivity(i);
			}
		});
		
		imgmenuprofile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i=new Intent(MainActivity.this,FragmentProfile.class);
				startActivity(i);
			}
		});
		
		txtname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i=new Intent(MainActivity.this,FragmentProfile.class);
				startActivity(i);
			}
		});
		
		// The stored name is shown only if it is non-null, non-empty and not the literal text
		// "null"; for example, a stored "null" shows "Guest".
		if(profileSession.GetSharedPreferences("username")!=null&&!profileSession.GetSharedPreferences("username").equals("")&&!profileSession.GetSharedPreferences("username").equals("null")){
			txtname.setText(profileSession.GetSharedPreferences("username"));
		}else {
			txtname.setText("Guest");
		}
		
		if(profileSession.GetSharedPreferences("user_imagename")!=null&&!profileSession.GetSharedPreferences("user_imagename").equals("")&&!profileSession.GetSharedPreferences("user_imagename").equals("null")){
		}
		
		// Both the menu icon and the left header area use the same toggle listener, so either one
		// opens or closes the drawer.
		btn_slideMenu = (ImageView) findViewById(R.id.ic_main_menu);
		btn_slideMenu.setOnClickListener(homeOnclickListener);
		rlmenu.setOnClickListener(homeOnclickListener);
		// Must be loaded before setUpDrawer, because LoadSlidemenu reads this array to build the
		// rows.
		lvMenuItems = getResources().getStringArray(R.array.nav_drawer_labels);
		slideMenu = (RelativeLayout) findViewById(R.id.fragment_navigation_drawer);
		setUpDrawer();
	}
	/**
	 * Sets up the drawer, the start fragment and the slide menu item click listener.
	 * */
	private void setUpDrawer() {

		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		slideMenuListview = (ListView) findViewById(R.id.lvExp);
		// A transparent scrim keeps the content from darkening while the drawer is open.
		mDrawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));
		mDrawerLayout.setDrawerListener(mDrawerListener);
		slideMenuListview.setDividerHeight(0);
		
		// This first commit is not added to the back stack, so the stack starts empty and Back on
		// the home screen goes straight to the exit dialog.
		fragment = new FragmentLocationChoice();
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.container_body, fragment)
		.commit();
		ServiceList.clickedfor="home";
		mDrawerLayout.closeDrawer(slideMenu);
		
		// Builds the menu rows off the UI thread; the adapter is attached in onPostExecute.
		new LoadSlidemenu().execute();
		slideMenuListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				// Positions match the indexes of nav_drawer_labels. Positions 0, 2 and 3 need
				// loginstatus to be exactly "true" and open the login/signup screen otherwise.
				// Position 1 and any higher index fall to default and start nothing.
				switch (position) {
					case 0:
						if (profileSession.GetSharedPreferences("loginstatus").equals("true")) {
							Intent i1 = new Intent(MainActivity.this, FragmentProfile.class);
							startActivity(i1);
						} else {
							Intent i2 = new Intent(MainActivity.this, SwipeMainActivityLoginSignupNormal.class);
							startActivity(i2);
						}
						break;
					case 2:
						if (profileSession.GetSharedPreferences("loginstatus").equals("true")) {
							Intent walletIntent = new Intent(MainActivity.this, ActivityWallet.class);
							startActivity(walletIntent);
						} else {
							Intent i2 = new Intent(MainActivity.this, SwipeMainActivityLoginSignupNormal.class);
							startActivity(i2);
						}
						break;
					case 3:
						if (profileSession.GetSharedPreferences("loginstatus").equals("true")) {
							Intent changePasswordIntent = new Intent(MainActivity.this, ActivityChangePassword.class);
							startActivity(changePasswordIntent);
						} else {
							Intent i2 = new Intent(MainActivity.this, SwipeMainActivityLoginSignupNormal.class);
							startActivity(i2);
						}
						break;
					case 4:
						Intent shareIntent = new Intent(MainActivity.this, FragmentShare.class);
						startActivity(shareIntent);
						break;
					case 5:
						Intent aboutIntent = new Intent(MainActivity.this, ActivityAboutus.class);
						startActivity(aboutIntent);
						break;
					case 6:
						Intent restaurantIntent = new Intent(MainActivity.this, MainActivityRestaurants.class);
						startActivity(restaurantIntent);
						break;
					case 7:
						// Log out: clear the flag, open the restaurant login screen and finish
						// this activity so Back cannot return to it.
						profileSession.SetSharedPreferences("loginstatus","false");
						Intent loginIntent = new Intent(MainActivity.this, SwipeMainActivityLoginSignupRestaurants.class);
						startActivity(loginIntent);
						finish();
						break;

					default:

						break;
				}
				// This runs for every position, including those that start another activity and
				// the default. It commits the FragmentLocationChoice instance held in fragment
				// only when the container is not already showing it, so repeated taps add no
				// extra Back presses before the exit dialog appears.
				mDrawerLayout.closeDrawer(slideMenu);
				if (getSupportFragmentManager().findFragmentById(R.id.container_body) != fragment) {
					getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.container_body, fragment,"fragment")
					.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.addToBackStack(null)
					.commit();
				}
			}
		});
	}
	/**
	 * Every callback is empty; the drawer opens and closes with no extra side effects.
	 */
	private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
		@Override
		public void onDrawerStateChanged(int status) {
		}
		@Override
		public void onDrawerSlide(View view, float slideArg) {
		}
		@Override
		public void onDrawerOpened(View drawerView) {
		}

		@Override
		public void onDrawerClosed(View drawerView) {

		}
	};

	@Override
	public void onBackPressed() {
		// With entries on the stack, the default handling pops the top fragment. With none, the
		// exit dialog opens instead of closing the activity.
		if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
			super.onBackPressed();
		} else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			customexit();
		}
	}
	/**
	 * Toggles the drawer from its current state. It depends on the static mDrawerLayout and
	 * slideMenu that onCreate and setUpDrawer assign.
	 */
	public static View.OnClickListener homeOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mDrawerLayout.isDrawerOpen(slideMenu)) {
				mDrawerLayout.closeDrawer(slideMenu);
			} else {
				mDrawerLayout.openDrawer(slideMenu);
			}
		}
	};
	/**
	 * Replaces the container with a fade and pushes the change on the back stack, so Back restores
	 * the previous fragment.
	 */
	private void changeFragment(Fragment targetFragment) {
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.container_body, targetFragment, "fragment")
		.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
		.addToBackStack(null)
		.commit();
	}
	
	/**
	 * Builds a borderless quit dialog with a transparent window background; since it is
	 * cancelable, Back or a tap outside dismisses it like the No button.
	 */
	public void customexit() {
		final Dialog dialog = new Dialog(this);
		Log.i("Dialog", "Created");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.layout_dialog_quit);
		dialog.closeOptionsMenu();
		Button btnYes = (Button) dialog.findViewById(R.id.dialog_quit_button_yes);
		Button btnNo = (Button) dialog.findViewById(R.id.dialog_quit_button_no);
		
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Yes does not just close the app. It opens MainActivityRestaurants and then
				// finishes this activity.
				Intent i=new Intent(MainActivity.this,MainActivityRestaurants.class);
				startActivity(i);
				dialog.dismiss();
				MainActivity.this.finish();
			}
		});
		
		btnNo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
		dialog.setCancelable(true);
	}
	
	/**
	 * Runs onPreExecute and onPostExecute on the UI thread and doInBackground on a worker thread;
	 * the progress dialog made first is dismissed once the adapter is set.
	 */
	class LoadSlidemenu extends AsyncTask<String, String, String> {@Override
		protected void onPreExecute() {
		super.onPreExecute();
		pDialog = new CustomProgressDialog(act);
		if (!pDialog.isShowing()) {
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
		}
	}

		@Override
		protected String doInBackground(String... args) {

			try {
				// Each row is a map with KEY_ID as the index in text form and KEY_MENUTXT as the
				// label, so the third label gets KEY_ID "2". This row order is the position order
				// the click switch uses.
				menuList = new ArrayList<HashMap<String,String>>();
								
				for(int i=0;i<lvMenuItems.length;i++) {
					HashMap<String, String> map = new HashMap<String, String>();					
					map.put("KEY_ID", String.valueOf(i));
					map.put("KEY_MENUTXT", lvMenuItems[i]);		
					menuList.add(map);
				}
			
			} catch (Exception e) {
				// A failure here is only printed, and onPostExecute still builds the adapter from
				// whatever menuList holds.
				e.printStackTrace();
				
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			// onPostExecute already runs on the UI thread, so runOnUiThread runs this block at
			// once rather than queuing it.
			runOnUiThread(new Runnable() {
				public void run() {
					SlidemenuAdapter slideMenuAdapter = new SlidemenuAdapter(MainActivity.this,menuList,R.layout.rows_slidemenu);
					slideMenuListview.setAdapter(slideMenuAdapter);
					pDialog.dismiss();
				}
			});
		}
	}
}
