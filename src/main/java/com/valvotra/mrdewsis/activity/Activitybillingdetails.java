/*
 * Billing details screen: sets its title, finishes on the back icon, and opens
 * ActivityPaymentdetails when Pay now is tapped.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

public class Activitybillingdetails extends Activity {
	ImageView imgback;
	Button btnPaynow;
	ProfileSessionManager profsession;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.billingdetails);
		
		TextView txttitle = (TextView) Activitybillingdetails.this
				.findViewById(R.id.txttitle);
		txttitle.setText("Billing Details");
		
		imgback = (ImageView) findViewById(R.id.imgback);
		
		imgback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Activitybillingdetails.this.finish();
			}
		});
		
		btnPaynow = (Button) findViewById(R.id.btnPaynow);
		btnPaynow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts the payment screen on top of this one, so back from payment returns here.
				Intent i = new Intent(Activitybillingdetails.this,ActivityPaymentdetails.class);
				startActivity(i);
			}
		});
		
	}
}
