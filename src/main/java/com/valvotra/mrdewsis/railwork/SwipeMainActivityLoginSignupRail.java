/*
 * Runs a two-page swipe screen where page 0 is styled as signup and page 1 as login, keeping the
 * two header labels and their underline views in step with the pager. onCreate binds the views and
 * listeners, then starts SetAdapterTask, whose onPostExecute attaches the pager adapter and opens
 * the page named by the shared Helper.selectedpager. Label taps, page swipes and that initial
 * setup apply the same styling pairs. onResume reads the shared Helper.signupresume flag and, when
 * it is "YES", resets it and relaunches this activity on the signup page.
 */
package com.valvotra.mrdewsis.railwork;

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
import com.valvotra.mrdewsis.railwork.rail_adapter.MyFragmentPagerAdapterloginsignuprail;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

	public class SwipeMainActivityLoginSignupRail extends FragmentActivity{
		
		/**
		 * Static, so each onCreate overwrites them with the newest instance's views.
		 */
		public static View viewlogin,viewSignup;
		public static ViewPager pager;
	    MyFragmentPagerAdapterloginsignuprail pagerAdapter;
	    ImageView ic_main_menu;
	    /**
	     * Passed to the pager adapter; nothing in this class assigns it, so the adapter receives
	     * 0.
	     */
	    int myInt;
	    public static TextView txtlogin,textsignup;
	    ProfileSessionManager profsession;
	    String tabs =null;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	setContentView(R.layout.railactivityloginsignup);
	    	profsession = new ProfileSessionManager(SwipeMainActivityLoginSignupRail.this);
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
	    	
	    	// Adapter creation is deferred to the task's onPostExecute, which runs on the UI
	    	// thread after onCreate has returned.
	    	new SetAdapterTask().execute();
	    	pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					// Position 0 highlights signup in white and greys login, position 1 does the
					// reverse, and any other position falls back to the signup styling.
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
					}else {
						txtlogin.setBackgroundColor(Color.parseColor("#808080"));
						viewlogin.setVisibility(View.GONE);
						viewSignup.setVisibility(View.VISIBLE);
						textsignup.setBackgroundColor(Color.parseColor("#ffffff"));
					}
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
	    	// Styling is applied directly as well as through the pager, because setCurrentItem on
	    	// the page already shown fires no page-change callback.
	    	txtlogin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					txtlogin.setBackgroundColor(Color.parseColor("#ffffff"));
					viewlogin.setVisibility(View.VISIBLE);
					viewSignup.setVisibility(View.GONE);
					textsignup.setBackgroundColor(Color.parseColor("#808080"));
					pager.setCurrentItem(1);
					
				}
			});
	    	textsignup.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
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
			// The flag is reset before relaunching; left at "YES", the new instance's onResume
			// would relaunch again without end.
			if (Helper.signupresume.equals("YES")) {
				Helper.signupresume = "NO";
				// Makes the relaunched instance open on page 0, the signup page.
				Helper.selectedpager = 0;
				Intent intent = new Intent(SwipeMainActivityLoginSignupRail.this,
						SwipeMainActivityLoginSignupRail.class);
				startActivity(intent);
				finish();
			}
		}
	    
	    /**
	     * Does no background work; it only delays adapter setup until onPostExecute.
	     */
	    private class SetAdapterTask extends AsyncTask<Void, Void, Void> {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (pager != null) {
					pagerAdapter = new MyFragmentPagerAdapterloginsignuprail(getSupportFragmentManager(),myInt,SwipeMainActivityLoginSignupRail.this);
				}
				pager.setAdapter(pagerAdapter);
				// A value of 0 gives the signup styling and any other value gives the login
				// styling, and the same value is then passed to setCurrentItem.
				if (Helper.selectedpager == 0) {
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
