/*
 * Shows the order confirmation at the end of checkout, filled from values that earlier screens
 * stored through ProfileSessionManager: mobile, email, booking id, name, address, time slot and
 * order type. The stored "selectedmedicalordertype" picks one of two layouts. "QuickOrder" shows
 * the time slot, cash on delivery and up to two picked images; any other value shows the
 * order-type details text. On creation it also opens a rating dialog that can lead to a second
 * dialog and then to the app's store page. Each of the three ways back (back image,
 * continue-shopping button, Back key) clears the stored image paths and restarts
 * MainActivityRestaurants as the root of a fresh task.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

public class ActivityThankyoufinalM extends Activity {

	Activity act;

	/**
	 * Session store that every value on this screen is read from; the exit paths also write the
	 * image-path keys back to empty through it.
	 */
	ProfileSessionManager profsession;
	Button btnrateus, btncall, btnemail, btncontinueshopping;
	LinearLayout lnimages, lnordertype;
	/**
	 * Used only for the "Check your internet connection" error from the rate-us button and the
	 * second rating dialog.
	 */
	CustomToast ct;
	DatabaseHandlershivgrocery dbshiv;
	TextView txtordertype, txtsmsconfirmation, txtemailconfirmation,
			txtorderno, txttimeslot, txttotalamount,txtpaymentmode,txtdwalltteused,
			txtdewsiscashused,txtpromoused,txtname,txtaddress,txtmobileno;

	ImageView img1, img2;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.orderconfirmationm);
		profsession = new ProfileSessionManager(ActivityThankyoufinalM.this);
		ct = new CustomToast(ActivityThankyoufinalM.this);
		dbshiv = new DatabaseHandlershivgrocery(ActivityThankyoufinalM.this);

		btnrateus = (Button) findViewById(R.id.btnrateus);
		btncall = (Button) findViewById(R.id.btncall);
		btnemail = (Button) findViewById(R.id.btnemail);
		btncontinueshopping = (Button) findViewById(R.id.btncontinueshopping);

		TextView ttile = (TextView) findViewById(R.id.txttitle);
		ttile.setText("Thank you");
		txtordertype = (TextView) findViewById(R.id.txtordertype);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);

		// The rating prompt opens every time onCreate runs, so a recreated activity (for example
		// after a configuration change) asks again.
		customrate1();
		txtsmsconfirmation = (TextView) findViewById(R.id.txtsmsconfirmation);
		txtemailconfirmation = (TextView) findViewById(R.id.txtemailconfirmation);
		txtorderno = (TextView) findViewById(R.id.txtorderno);
		txttimeslot = (TextView) findViewById(R.id.txttimeslot);
		txttotalamount = (TextView) findViewById(R.id.txttotalamount);
		txtpaymentmode = (TextView) findViewById(R.id.txtpaymentmode);
		txtdwalltteused = (TextView) findViewById(R.id.txtdwalltteused);
		txtdewsiscashused = (TextView) findViewById(R.id.txtdewsiscashused);
		txtpromoused = (TextView) findViewById(R.id.txtpromoused);
		txtname = (TextView) findViewById(R.id.txtname);
		lnordertype = (LinearLayout) findViewById(R.id.lnordertype);
		lnimages = (LinearLayout) findViewById(R.id.lnimages);
		txtaddress = (TextView) findViewById(R.id.txtaddress);
		txtmobileno = (TextView) findViewById(R.id.txtmobileno);

		ImageView imgback = (ImageView) findViewById(R.id.imgback);

		imgback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The back image and the continue-shopping button set Helper.addmore before
				// leaving; the Back key path in onKeyDown leaves it unchanged.
				Helper.addmore = "SA";
				// Both image paths are cleared so that a later QuickOrder confirmation does not
				// load this order's pictures.
				profsession.SetSharedPreferences("selectedmedicalimg1", "");
				profsession.SetSharedPreferences("selectedmedicalimg2", "");
				Intent trackSeller = new Intent(ActivityThankyoufinalM.this,
						MainActivityRestaurants.class);
				// NEW_TASK together with CLEAR_TASK discards the whole current task, so the main
				// screen becomes the root and Back cannot return to checkout screens.
				trackSeller.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(trackSeller);
				finish();
			}
		});

		btncall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// ACTION_DIAL only opens the dialer with the support number filled in; the user
				// still has to place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:"
						+ profsession.GetSharedPreferences("user_calltosupport")));
				startActivity(intent);

			}
		});

		btnemail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "support@shop.example" });
				email.putExtra(Intent.EXTRA_SUBJECT,
						"Regarding to order clarification");
				email.putExtra(
						Intent.EXTRA_TEXT,
						"Thank's & Regard's \n" +  profsession.GetSharedPreferences("username")  + "\n Mobile No-"
								+ profsession.GetSharedPreferences("user_mobile"));
				// The "message/rfc822" type narrows the chooser to apps that handle email
				// messages; the body signs off with the stored username and mobile number.
				email.setType("message/rfc822");
				startActivity(Intent.createChooser(email, "Choose and Email client:"));

			}
		});

		btnrateus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The store page is opened only when a network is available; otherwise an error
				// toast is shown and nothing else happens.
				boolean net3 = profsession.isNetworkAvailable();
				if (net3 == true) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri
							.parse("https://play.google.com/store/apps/details?id=com.valvotra.mrdewsis&hl=en"));
					startActivity(i);
				} else {
					ct.showToastError("Check your internet connection");
				}

			}
		});

		btncontinueshopping.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Helper.addmore = "SA";
				profsession.SetSharedPreferences("selectedmedicalimg1", "");
				profsession.SetSharedPreferences("selectedmedicalimg2", "");
				Intent trackSeller = new Intent(ActivityThankyoufinalM.this,
						MainActivityRestaurants.class);
				trackSeller.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(trackSeller);
				finish();
			}
		});

		// The exact, case-sensitive match on "QuickOrder" selects the image-based layout; every
		// other stored value falls to the order-details layout below.
		if (profsession.GetSharedPreferences("selectedmedicalordertype")
				.equals("QuickOrder")) {
			txtsmsconfirmation.setText("SMS: +91"
					+ profsession.GetSharedPreferences("user_mobile"));
			txtemailconfirmation.setText("Email: "
					+ profsession.GetSharedPreferences("user_email"));
			// The booking id is shown with three literal zeros in front, e.g. a stored "42"
			// displays as "00042".
			txtorderno.setText("000"
					+ profsession.GetSharedPreferences("bookingidselected"));
			txtname.setText(profsession.GetSharedPreferences("username"));
			txtmobileno.setText(profsession
					.GetSharedPreferences("user_mobile"));
			txtaddress.setText(profsession
					.GetSharedPreferences("selectectedaddress"));
			
			// A slot stored as "time,date" is shown with a space instead of the comma, e.g. "10:00
			// AM,Monday" becomes "10:00 AM Monday"; only the first two pieces are used and any
			// later ones are ignored.
			if (profsession.GetSharedPreferences("selectectedtimeslot")
					.contains(",")) {
				String[] arrstr = profsession.GetSharedPreferences(
						"selectectedtimeslot").split(",");
				String time = arrstr[0];
				String date = arrstr[1];
				txttimeslot.setText(time + " " + date);
			} else {
				txttimeslot.setText(profsession
						.GetSharedPreferences("selectectedtimeslot"));
			}
			
			
			// This branch always shows cash on delivery; no payment value is read from the
			// session.
			txtpaymentmode.setText("Cash On Delivery");

			// The order-type row is hidden and the image row shown; the other branch does the
			// opposite.
			lnordertype.setVisibility(View.GONE);
			lnimages.setVisibility(View.VISIBLE);

			// Each image is loaded only when its stored path is non-empty; if decodeFile cannot
			// decode the file, it returns null and the view keeps its layout default.
			if (profsession.GetSharedPreferences("selectedmedicalimg1") != null
					&& !profsession.GetSharedPreferences("selectedmedicalimg1")
							.equalsIgnoreCase("")) {
				Bitmap d1 = BitmapFactory.decodeFile(profsession
						.GetSharedPreferences("selectedmedicalimg1"));
				if (d1 != null) {
					// The bitmap is scaled to exactly 500 by 500 pixels whatever its original
					// shape, so non-square photos are stretched.
					Bitmap resultBitmap = Bitmap.createScaledBitmap(d1, 500, 500,
							true);
					img1.setImageBitmap(resultBitmap);
				}
			}

			if (profsession.GetSharedPreferences("selectedmedicalimg2") != null
					&& !profsession.GetSharedPreferences("selectedmedicalimg2")
							.equalsIgnoreCase("")) {
				Bitmap d2 = BitmapFactory.decodeFile(profsession
						.GetSharedPreferences("selectedmedicalimg2"));
				if (d2 != null) {
					Bitmap resultBitmap = Bitmap.createScaledBitmap(d2, 500, 500,
							true);
					img2.setImageBitmap(resultBitmap);
				}
			}

		} else {
			txtsmsconfirmation.setText("SMS: +91"
					+ profsession.GetSharedPreferences("user_mobile"));
			txtemailconfirmation.setText("Email: "
					+ profsession.GetSharedPreferences("user_email"));
			txtorderno.setText("000"
					+ profsession.GetSharedPreferences("bookingidselected"));
			txtname.setText(profsession.GetSharedPreferences("username"));
			txtmobileno.setText(profsession
					.GetSharedPreferences("user_mobile"));
			txtaddress.setText(profsession
					.GetSharedPreferences("selectectedaddress"));

			lnordertype.setVisibility(View.VISIBLE);
			lnimages.setVisibility(View.GONE);

			// In this branch the stored medicine-details text replaces the images as the
			// description of what was ordered.
			txtordertype
					.setText(profsession
							.GetSharedPreferences("selectedtypemedicinedetails"));

		}

	}

	/**
	 * On Back only, it clears the stored image paths and returns to the main
	 * screen with a cleared task.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Keys other than Back get the default handling and do not leave the screen.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		profsession.SetSharedPreferences("selectedmedicalimg1", "");
		profsession.SetSharedPreferences("selectedmedicalimg2", "");
		Intent trackSeller = new Intent(ActivityThankyoufinalM.this,
				MainActivityRestaurants.class);
		trackSeller.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(trackSeller);
		finish();

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Opens the first rating dialog. Its "yes" closes it and opens customrate2, and its "no" just
	 * closes it.
	 */
	public void customrate1() {
		// custom dialog
		final Dialog dialog = new Dialog(ActivityThankyoufinalM.this);
		Log.i("Dialog", "Created");
		// The title feature must be requested before setContentView, and the transparent window
		// background lets the custom layout's own shape show.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.customalertrate1);
		dialog.closeOptionsMenu();
		Button btnYes = (Button) dialog.findViewById(R.id.btnyes);
		Button btnNo = (Button) dialog.findViewById(R.id.btnno);

		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The first dialog is dismissed before the second is built, so only one rating
				// dialog is on screen at a time.
				dialog.dismiss();
				customrate2();

			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		dialog.show();
		// Marking the dialog cancelable lets Back close it without either button being pressed.
		dialog.setCancelable(true);

	}

	/**
	 * Opens the second rating dialog, whose "yes" leads to the store page and whose "no" closes
	 * it.
	 */
	public void customrate2() {
		// custom dialog
		final Dialog dialog = new Dialog(ActivityThankyoufinalM.this);
		Log.i("Dialog", "Created");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.customalertrate2);
		dialog.closeOptionsMenu();
		Button btnYes = (Button) dialog.findViewById(R.id.btnyes);
		Button btnNo = (Button) dialog.findViewById(R.id.btnno);

		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The "yes" button checks the network and opens the store page or shows the error
				// toast, but in both cases the dialog stays open; only "no" or cancelling closes
				// it.
				boolean net3 = profsession.isNetworkAvailable();
				if (net3 == true) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri
							.parse("https://play.google.com/store/apps/details?id=com.valvotra.mrdewsis&hl=en"));
					startActivity(i);
				} else {
					ct.showToastError("Check your internet connection");
				}

			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		dialog.show();
		dialog.setCancelable(true);

	}

}
