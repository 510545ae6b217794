/*
 * Shows a short order-complete screen with the stored booking id, and from there only leads back
 * to MainActivityRestaurants. Both buttons set Helper.addmore and restart the main screen as the
 * root of a fresh task. The Back key does the same but leaves Helper.addmore unchanged.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

public class ActivityThankyougrocery extends Activity {
	Activity act;

	ProfileSessionManager profsession;
	Button btnhome,btnUpcomingbookings;
	CustomToast ct;
    TextView txtbookingid;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.thankyourest);
		profsession = new ProfileSessionManager(ActivityThankyougrocery.this);
		
		
		btnhome = (Button) findViewById(R.id.btnhome);
		btnUpcomingbookings = (Button) findViewById(R.id.btnUpcomingbookings);
		
		TextView ttile = (TextView) findViewById(R.id.txttitle);
		ttile.setText("Thank you");
		txtbookingid = (TextView) findViewById(R.id.txtbookingid);
		// The id is read from the session and given a fixed prefix, e.g. a stored "1234" shows as
		// "Order Number: dwr-1234".
		txtbookingid.setText("Order Number: dwr-"+profsession.GetSharedPreferences("bookingidselected"));
		
		
		btnhome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Helper.addmore = "SA";
				Intent trackSeller = new Intent(ActivityThankyougrocery.this, MainActivityRestaurants.class);
	    		// CLEAR_TASK with NEW_TASK removes every activity in the current task, so Back
	    		// from the main screen cannot come back here or to checkout.
	    		trackSeller.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    		startActivity(trackSeller);
	    		finish();
				
				
			}
		});
		
		// This button behaves exactly like the home button; it does not open a bookings list.
		btnUpcomingbookings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Helper.addmore = "SA";
				Intent trackSeller = new Intent(ActivityThankyougrocery.this, MainActivityRestaurants.class);
	    		trackSeller.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    		startActivity(trackSeller);
	    		finish();
				
			}
		});
		
		
		
	}
	
	
	
	/**
	 * Back goes to the main screen with a cleared task.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    		// Only the Back key is redirected; other keys get default handling.
    		if (keyCode != KeyEvent.KEYCODE_BACK) {
    			return super.onKeyDown(keyCode, event);
    		}
    		
    		Intent trackSeller = new Intent(ActivityThankyougrocery.this, MainActivityRestaurants.class);
    		trackSeller.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    		startActivity(trackSeller);
    		finish();
    		

	        return super.onKeyDown(keyCode, event);

	   }


}
