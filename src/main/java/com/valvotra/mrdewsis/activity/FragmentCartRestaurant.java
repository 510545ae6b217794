package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.AdapterRestaurantcartlist;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

/**
 * Despite its name, an activity: the restaurant cart. It lists the rows of the cart table with
 * AdapterRestaurantcartlist (+/-, delete), shows the cart total plus the saved delivery charge,
 * and checks out to billing when logged in or to the restaurant login/signup otherwise.
 */
public class FragmentCartRestaurant extends Activity {
	/**
	 * Static, so the cart row adapters can rebind the list and refresh the totals. They point at
	 * the views of the cart screen resumed last.
	 */
	public static ListView rView;
	public static TextView txttotalamountvalue;
	public static Button btncartcount;
	ListView mlstcart;
	TextView mtxttotalamountvalue;
	Button mbtncartcount;
	DatabaseHandlershiv dbshiv;
	ProfileSessionManager profsession;
	CustomToast ct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentcartrestaurant);
		dbshiv = new DatabaseHandlershiv(this);
		profsession = new ProfileSessionManager(this);
		ct = new CustomToast(this);
		mlstcart = (ListView) findViewById(R.id.lstcart);
		mtxttotalamountvalue = (TextView) findViewById(R.id.txttotalamountvalue);
		mbtncartcount = (Button) findViewById(R.id.btncartcount);

		// The row adapters add this pref to the total with Integer.parseInt; it is empty until an
		// address has been chosen on the billing screen.
		String deliverycharge = profsession.GetSharedPreferences("selecteddeliverycharege");
		if (deliverycharge.equals("") || deliverycharge.equals("null")) {
			profsession.SetSharedPreferences("selecteddeliverycharege", "0");
		}

		ImageView imgback = (ImageView) findViewById(R.id.imgback);
		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btnaddmore = (Button) findViewById(R.id.btnaddmore);
		btnaddmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back to the menu the cart was opened from.
				finish();
			}
		});

		Button btncheckout = (Button) findViewById(R.id.btncheckout);
		btncheckout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dbshiv.getTotalItemCount().equals("0")) {
					ct.showToastError("Please select some item in your cart first");
				} else if (profsession.GetSharedPreferences("loginstatus").equals("true")) {
					Intent i = new Intent(FragmentCartRestaurant.this, Activitybillingdetailsrest2.class);
					startActivity(i);
				} else {
					// As the other order screens do before their login/signup pager: open it on
					// page 0 (signup) with no social sign-in prefill left from earlier.
					Helper.selectedpager = 0;
					Helper.fb_id = "";
					Helper.fbfirstname = "";
					Helper.fblastname = "";
					Helper.fbemail = "";
					Helper.fbmobilenumber = "";
					Helper.cardnumber = "";
					Intent i = new Intent(FragmentCartRestaurant.this, SwipeMainActivityLoginSignupRestaurants.class);
					startActivity(i);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The statics are pointed at this screen's views again (another cart screen may have been
		// opened meanwhile, e.g. by a history re-order) and the rows reloaded.
		rView = mlstcart;
		txttotalamountvalue = mtxttotalamountvalue;
		btncartcount = mbtncartcount;
		Helper.ArrcartRestaurant = dbshiv.getItemCart();
		AdapterRestaurantcartlist rcAdapter = new AdapterRestaurantcartlist(this, Helper.ArrcartRestaurant, R.layout.rowscartrestaurant);
		rView.setAdapter(rcAdapter);
		txttotalamountvalue.setText("\u20B9 " + String.valueOf(Integer.parseInt(dbshiv.getTotalAmount()) + Integer.parseInt(profsession.GetSharedPreferences("selecteddeliverycharege"))));
		btncartcount.setText(dbshiv.getTotalItemCount());
	}
}
