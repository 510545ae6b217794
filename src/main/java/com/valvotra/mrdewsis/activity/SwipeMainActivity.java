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

/**
 * Hosts three swipeable pages (local = 0, outstation = 1, transfer = 2) and keeps the tab row in
 * step with whichever page is showing.
 */
public class SwipeMainActivity extends FragmentActivity 
{
	 // member variables
	MyFragmentPagerAdapter pagerAdapter;
	int myInt;
	String tabs=null;
	ViewPager pager;
	// Tabs
	Button tab_local,taboutstation,tabtransfer;
	ProfileSessionManager profsession;
	// images behind tabs
	ImageView imglocal,imgoutstation,imgtransfer;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // pass in the layout for the activity
        setContentView(R.layout.activity_crunch_tabs);
        
        // The tab views must be found before the listeners below are attached, because those
        // listeners read these fields.
        profsession=new ProfileSessionManager(SwipeMainActivity.this);
        
        tab_local = (Button) findViewById(R.id.tablocal);
		taboutstation = (Button) findViewById(R.id.taboutstation);
		tabtransfer = (Button) findViewById(R.id.tabtransfer);

		imglocal = (ImageView) findViewById(R.id.imglocal);
		imgoutstation = (ImageView) findViewById(R.id.imgoutstation);
		imgtransfer = (ImageView) findViewById(R.id.imgtransfer);

        
        // find the pager widget, like usual
        pager = (ViewPager) findViewById(R.id.pager);
        
        ImageView imgback=(ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
       
        	
             
            // set an adapter on the ViewPager
            // note that we pass in the FragmentManager as well
            // as the data
            new SetAdapterTask().execute();
        
        // Watch for page changes.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
        {
			
			// Any position other than 1 or 2 is styled as the local tab. The position numbers must
			// match the page order of MyFragmentPagerAdapter.
			@Override
			public void onPageSelected(int position) 
			{
				if (position == 2) {

					// if tab is 2 then change visiblity of each image backbehind tab so as user could
					// clearly that which tab is currently visible
					tab_local.setBackgroundColor(Color.parseColor("#404040"));
					taboutstation.setBackgroundColor(Color.parseColor("#404040"));
					tabtransfer.setBackgroundColor(Color.parseColor("#666666"));

					imgtransfer.setVisibility(View.VISIBLE);
					imgoutstation.setVisibility(View.INVISIBLE);
					imglocal.setVisibility(View.INVISIBLE);

					
				} else if(position == 1)
				{
					tab_local.setBackgroundColor(Color.parseColor("#404040"));
					taboutstation.setBackgroundColor(Color.parseColor("#666666"));
					tabtransfer.setBackgroundColor(Color.parseColor("#404040"));

					imgoutstation.setVisibility(View.VISIBLE);
					imglocal.setVisibility(View.INVISIBLE);
					imgtransfer.setVisibility(View.INVISIBLE);

					
				}
				else
				{
					tab_local.setBackgroundColor(Color.parseColor("#666666"));
					taboutstation.setBackgroundColor(Color.parseColor("#404040"));
					tabtransfer.setBackgroundColor(Color.parseColor("#404040"));

					imglocal.setVisibility(View.VISIBLE);
					imgoutstation.setVisibility(View.INVISIBLE);
					imgtransfer.setVisibility(View.INVISIBLE);
				}
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) 
			{
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) 
			{
			}
		});
        
        
        // Click event on local tab.
        tab_local.setOnClickListener(new View.OnClickListener() 
        {

			// Styles the tab at once, then moves the pager. If the page actually changes,
			// onPageSelected applies the same styling again.
			@Override
			public void onClick(View arg0) 
			{
				tab_local.setBackgroundColor(Color.parseColor("#666666"));
				taboutstation.setBackgroundColor(Color.parseColor("#404040"));
				tabtransfer.setBackgroundColor(Color.parseColor("#404040"));

				imglocal.setVisibility(View.VISIBLE);
				imgoutstation.setVisibility(View.INVISIBLE);
				imgtransfer.setVisibility(View.INVISIBLE);
				
				// If this runs before SetAdapterTask has finished, the pager has no adapter yet.
				pager.setCurrentItem(0);
				
			}
		});
        // Click event on outstation tab.
        taboutstation.setOnClickListener(new View.OnClickListener() 
        {

			@Override
			public void onClick(View arg0) 
			{
				tab_local.setBackgroundColor(Color.parseColor("#404040"));
				taboutstation.setBackgroundColor(Color.parseColor("#666666"));
				tabtransfer.setBackgroundColor(Color.parseColor("#404040"));

				imgoutstation.setVisibility(View.VISIBLE);
				imglocal.setVisibility(View.INVISIBLE);
				imgtransfer.setVisibility(View.INVISIBLE);
				
				pager.setCurrentItem(1);
			}
		});
        // Click event on transfer tab.
        tabtransfer.setOnClickListener(new View.OnClickListener() 
        {

			@Override
			public void onClick(View arg0) 
			{
				tab_local.setBackgroundColor(Color.parseColor("#404040"));
				taboutstation.setBackgroundColor(Color.parseColor("#404040"));
				tabtransfer.setBackgroundColor(Color.parseColor("#666666"));

				imgtransfer.setVisibility(View.VISIBLE);
				imgoutstation.setVisibility(View.INVISIBLE);
				imglocal.setVisibility(View.INVISIBLE);
				
				pager.setCurrentItem(2);
			}
		});
        
        
        
        
     
    }


     // Sets the pager adapter and selects the first tab once the task completes.
     private class SetAdapterTask extends AsyncTask<Void, Void, Void> {
          /**
           * Does no background work. The task only defers adapter setup until after onCreate has
           * returned.
           */
          @Override protected Void doInBackground(Void... params) {
               return null;
          }
          /**
           * Runs on the UI thread, so touching the pager and the tab views here is allowed.
           */
          @Override protected void onPostExecute(Void result) {
               if (pager != null)  {
            	   
                 pagerAdapter = new MyFragmentPagerAdapter(
                     getSupportFragmentManager(), myInt, SwipeMainActivity.this);
               }
               pager.setAdapter(pagerAdapter);
               // A page restored with the activity is kept (onPageSelected has styled it); otherwise
               // returns to the local page and restyles the tabs, overriding any tab chosen
               // before the task completed.
               if (pager.getCurrentItem() != 0) {
                   return;
               }
               pager.setCurrentItem(0);
               
               tab_local.setBackgroundColor(Color.parseColor("#666666"));
				taboutstation.setBackgroundColor(Color.parseColor("#404040"));
				tabtransfer.setBackgroundColor(Color.parseColor("#404040"));

				imglocal.setVisibility(View.VISIBLE);
				imgoutstation.setVisibility(View.INVISIBLE);
				imgtransfer.setVisibility(View.INVISIBLE);
					
          }
     }
}
