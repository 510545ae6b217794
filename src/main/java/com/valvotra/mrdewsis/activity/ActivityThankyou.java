/*
 * Confirmation screen that shows the order number from the "bookingidselected" preference with a
 * "dwr-" prefix. Both buttons and the Back key lead to gohome, which starts
 * MainActivityRestaurants as the root of a fresh task and finishes this screen, so the checkout
 * screens beneath it are gone.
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

/**
 * Thank-you screen at the end of Activitybillingdetails -> ActivityPaymentdetails (twin of
 * ActivityThankyourest / ActivityThankyougrocery): shows the order number stored as
 * "bookingidselected"; every way out goes to the main screen with a cleared task.
 */
public class ActivityThankyou extends Activity {

	ProfileSessionManager profsession;
	Button btnhome, btnUpcomingbookings;
	TextView txtbookingid;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thankyourest);
		profsession = new ProfileSessionManager(ActivityThankyou.this);

		btnhome = (Button) findViewById(R.id.btnhome);
		btnUpcomingbookings = (Button) findViewById(R.id.btnUpcomingbookings);
		TextView ttile = (TextView) findViewById(R.id.txttitle);
		ttile.setText("Thank you");
		txtbookingid = (TextView) findViewById(R.id.txtbookingid);
		// For example, a stored id of 42 is shown as "Order Number: dwr-42".
		txtbookingid.setText("Order Number: dwr-" + profsession.GetSharedPreferences("bookingidselected"));

		btnhome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Helper.addmore = "SA";
				gohome();
			}
		});

		btnUpcomingbookings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Helper.addmore = "SA";
				gohome();
			}
		});
	}

	void gohome() {
		Intent trackSeller = new Intent(ActivityThankyou.this, MainActivityRestaurants.class);
		// NEW_TASK with CLEAR_TASK discards every activity of the current task before the main
		// screen starts, so Back from home cannot reach this screen or earlier ones.
		trackSeller.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(trackSeller);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Back is turned into the same trip home; other keys keep their default handling.
		gohome();
		return super.onKeyDown(keyCode, event);
	}
}
