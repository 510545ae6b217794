/*
 * Empty screen that either just finishes or restarts the app at MainActivityRestaurants, depending
 * on the "close" extra.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valvotra.mrdewsis.R;

public class Activityclose extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customalertcloseapp);
		try {
			String closestring = getIntent().getStringExtra("close");
			// Only the exact value "true" closes. A missing extra makes closestring null, and the
			// NullPointerException lands in the catch, which takes the restart path.
			if (closestring.equals("true")) {
				finish();
			} else {
				Intent trackSeller = new Intent(Activityclose.this,
						MainActivityRestaurants.class);
				// NEW_TASK with CLEAR_TASK empties the current task, so the restaurants screen
				// becomes its only activity.
				trackSeller.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(trackSeller);
				finish();
			}
		} catch (Exception e) {
			Intent trackSeller = new Intent(Activityclose.this,
					MainActivityRestaurants.class);
			trackSeller.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(trackSeller);
			finish();
		}
	}
}
