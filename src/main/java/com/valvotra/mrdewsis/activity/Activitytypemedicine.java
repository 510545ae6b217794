/*
 * Prescription entry screen. On submit, the trimmed text must not be empty. It is then saved with
 * the "TypeOrder" order type in preferences, and the user goes to medicine billing if signed in,
 * or to the medicine login flow if not.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

@SuppressWarnings("deprecation")
public class Activitytypemedicine extends Activity {
	ImageView imgback;
	int[] imgadd = { R.drawable.ic_way1, R.drawable.ic_way2 };
	String[] ServiceList = { "Fitness", "Spa" };
	Button btnsubmit;
	EditText etmedicinedetails;
	ProfileSessionManager profsession;
	CustomToast ct;
	DatabaseHandlershiv dbshivrest;
	DatabaseHandlershivgrocery dbshiv;
	Activity act;
	View view;
	String strmedicinedetails = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitytypemedicine);
		act = Activitytypemedicine.this;
		profsession = new ProfileSessionManager(act);
		ct = new CustomToast(act);
		dbshivrest = new DatabaseHandlershiv(act);
		dbshiv = new DatabaseHandlershivgrocery(act);
		profsession = new ProfileSessionManager(act);
		imgback = (ImageView) findViewById(R.id.imgback);
		etmedicinedetails = (EditText) findViewById(R.id.etmedicinedetails);
		btnsubmit = (Button) findViewById(R.id.btnsubmit);
		TextView txttitle = (TextView) findViewById(R.id.txttitle);
		ImageView imgprofile = (ImageView) findViewById(R.id.imgprofile);

		btnsubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input count as empty and be rejected by the check
				// below.
				strmedicinedetails = etmedicinedetails.getText().toString()
						.trim();
				if (strmedicinedetails.equals("")) {
					ct.showToastError("Please enter your prescription details");
				} else {
					// Both values are saved before the signed-in check, so the login path also
					// keeps them for after sign-in.
					profsession.SetSharedPreferences(
							"selectedmedicalordertype", "TypeOrder");
					profsession.SetSharedPreferences(
							"selectedtypemedicinedetails",
							strmedicinedetails);
					// Only the exact stored string "true" leads to billing.
					boolean status = profsession.GetSharedPreferences(
							"loginstatus").equals("true");
					if (status) {
						Intent i = new Intent(Activitytypemedicine.this,
								Activitybillingdetailsmedicine.class);
						startActivity(i);
					} else {
						// Clears the shared static login and Facebook fields before opening the
						// login screen, so values from an earlier attempt do not carry over.
						Helper.selectedpager = 0;
						Helper.fb_id = "";
						Helper.fbfirstname = "";
						Helper.fblastname = "";
						Helper.fbemail = "";
						Intent i = new Intent(Activitytypemedicine.this,
								SwipeMainActivityLoginSignupMedicine.class);
						startActivity(i);
					}
				}
			}
		});

		imgback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing discards the typed text unless it was already submitted.
				Activitytypemedicine.this.finish();
			}
		});
	}
}
