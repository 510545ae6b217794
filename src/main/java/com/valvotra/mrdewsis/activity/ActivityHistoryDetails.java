/*
 * Shows one order's details, taking its status, charges, payments and item JSON from static fields
 * on Helper that must be set before this activity starts. onCreate binds the views, colours four
 * progress ovals by the status code and fills the amount labels. It then starts getAddresslist,
 * which parses the item JSON off the main thread into arritemlist. Back on the main thread, the
 * task hands that list to AdapterHistoryDetails and sets the ListView's height from the row count,
 * so the list has to be parsed before it is measured.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.AdapterHistoryDetails;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityHistoryDetails extends Activity {
	/**
	 * Static, so the reference can be reached without an instance; each onCreate reassigns it to
	 * this screen's list.
	 */
	public static ListView lstitem;

	ImageView ic_main_menu;
	CustomToast ct;

	TextView ovalplaced, ovalconfirmed, ovalshipped, ovaldilivered,
			txtpaybyonline, txtservicecharge,
			txtdeliverycharge, txtplaced, txttotalpayableamout, txtservicetax;

	TextView paybydewsiscash, txtpaybywallete, txtpaybypromocode,
			txttotalpaidamout, txttotalskipforpay;

	ProfileSessionManager profsession;

	/**
	 * Running list height in dp; it starts at 0 and only onPostExecute adds to it.
	 */
	int hight = 0;

	/**
	 * One map per ordered item, keyed by ActivityHistory's key constants; the background task
	 * replaces this list before the adapter reads it.
	 */
	ArrayList<HashMap<String, String>> arritemlist = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmenthistorydetails);
		ct = new CustomToast(this);

		lstitem = (ListView) findViewById(R.id.lstitem);

		profsession = new ProfileSessionManager(this);

		TextView txttitle = (TextView) findViewById(R.id.txttitle);

		// Resets the stored delivery-charge preference to "0" every time this screen is created.
		profsession.SetSharedPreferences("selecteddeliverycharege", "0");

		txttitle.setText("Order Details");

		txtservicetax = (TextView) findViewById(R.id.txtservicetax);

		ovalplaced = (TextView) findViewById(R.id.ovalplaced);
		ovalconfirmed = (TextView) findViewById(R.id.ovalconfirmed);
		ovalshipped = (TextView) findViewById(R.id.ovalshipped);
		ovaldilivered = (TextView) findViewById(R.id.ovaldilivered);

		txtpaybyonline = (TextView) findViewById(R.id.txtpaybyonline);
		txtservicecharge = (TextView) findViewById(R.id.txtservicecharge);
		txtdeliverycharge = (TextView) findViewById(R.id.txtdeliverycharge);
		txtplaced = (TextView) findViewById(R.id.txtplaced);
		txttotalpayableamout = (TextView) findViewById(R.id.txttotalpayableamout);
		paybydewsiscash = (TextView) findViewById(R.id.paybydewsiscash);
		txtpaybywallete = (TextView) findViewById(R.id.txtpaybywallete);
		txtpaybypromocode = (TextView) findViewById(R.id.txtpaybypromocode);
		txttotalpaidamout = (TextView) findViewById(R.id.txttotalpaidamout);
		txttotalskipforpay = (TextView) findViewById(R.id.txttotalskipforpay);

		// Codes "0" to "3" turn one more oval green each, in the order placed, confirmed, shipped,
		// delivered, and leave the rest red; for example "2" gives green, green, green, red. A
		// string outside "0" to "4" leaves the layout's own backgrounds.
		if (Helper.strOrderStatus.equals("0")) {
			ovalplaced.setBackgroundResource(R.drawable.btnovalgreen);

			ovalconfirmed.setBackgroundResource(R.drawable.btnovalred);

			ovalshipped.setBackgroundResource(R.drawable.btnovalred);

			ovaldilivered.setBackgroundResource(R.drawable.btnovalred);

		} else if (Helper.strOrderStatus.equals("1")) {
			ovalplaced.setBackgroundResource(R.drawable.btnovalgreen);

			ovalconfirmed.setBackgroundResource(R.drawable.btnovalgreen);

			ovalshipped.setBackgroundResource(R.drawable.btnovalred);

			ovaldilivered.setBackgroundResource(R.drawable.btnovalred);

		} else if (Helper.strOrderStatus.equals("2")) {
			ovalplaced.setBackgroundResource(R.drawable.btnovalgreen);

			ovalconfirmed.setBackgroundResource(R.drawable.btnovalgreen);

			ovalshipped.setBackgroundResource(R.drawable.btnovalgreen);

			ovaldilivered.setBackgroundResource(R.drawable.btnovalred);

		} else if (Helper.strOrderStatus.equals("3")) {
			ovalplaced.setBackgroundResource(R.drawable.btnovalgreen);

			ovalconfirmed.setBackgroundResource(R.drawable.btnovalgreen);

			ovalshipped.setBackgroundResource(R.drawable.btnovalgreen);

			ovaldilivered.setBackgroundResource(R.drawable.btnovalgreen);
		} else if (Helper.strOrderStatus.equals("4")) {
			txtplaced.setText("Cancelled");

			ovalplaced.setBackgroundResource(R.drawable.btnovalgreen);

			ovalconfirmed.setBackgroundResource(R.drawable.btnovalred);

			ovalshipped.setBackgroundResource(R.drawable.btnovalred);

			ovaldilivered.setBackgroundResource(R.drawable.btnovalred);
		}

		ic_main_menu = (ImageView) findViewById(R.id.imgback);
		ic_main_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View vcard) {
				finish();
			}
		});

		// Each label is the rupee sign, a space and the Helper value as it stands, with no number
		// formatting, so a null field would read "null".
		txttotalpayableamout.setText("\u20b9 "
				+ Helper.selectedtotalpayableprice);
		txtpaybyonline.setText("\u20b9 "
				+ Helper.selectedpaybyonline);
		txtpaybypromocode.setText("\u20b9 "
				+ Helper.selectedpaybypromocode);
		paybydewsiscash.setText("\u20b9 "
				+ Helper.selectedpaybycart);
		txtpaybywallete.setText("\u20b9 "
				+ Helper.selectedpaybywallate);
		txttotalpaidamout.setText("\u20b9 "
				+ Helper.selectedtotalpaidamout);
		txttotalskipforpay.setText("\u20b9 "
				+ Helper.selectedtotalskipforpay);
		txtservicecharge.setText("\u20b9 "
				+ Helper.selectedtotalservicecharge);
		txtservicetax.setText("\u20b9 "
				+ Helper.selectedtotalservicetax);
		txtdeliverycharge.setText("\u20b9 "
				+ Helper.selectedtotaldeliverycharge);

		// Started last, after every view the task touches has been bound.
		new getAddresslist().execute();
	}

	/**
	 * Reads no network data: it only turns Helper.selecteditemlist into row maps for the adapter.
	 */
	class getAddresslist extends AsyncTask<String, String, String> {

		CustomProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new CustomProgressDialog(ActivityHistoryDetails.this);
			if (!pDialog.isShowing()) {
				pDialog.setIndeterminate(false);
				// Cancelable, so the user can dismiss the spinner, but dismissing it does not stop
				// the task.
				pDialog.setCancelable(true);
				pDialog.show();
			}
		}

		protected String doInBackground(String... args) {
			String responseStatus = null;
			try {

				// The raw JSON string becomes the task result, though onPostExecute ignores its
				// argument.
				responseStatus = Helper.selecteditemlist;

				// A new list is built rather than the old one cleared, so the adapter only ever
				// sees rows from this run.
				arritemlist = new ArrayList<HashMap<String, String>>();
				JSONArray jarritem = new JSONArray(Helper.selecteditemlist);
				// Each element needs all nine fields; getString throws on a missing one, the catch
				// ends the loop, and the rows added so far stay in the list. JSON that does not
				// parse leaves the list empty.
				for (int ia = 0; ia < jarritem.length(); ia++) {

					JSONObject jobaddata = jarritem.getJSONObject(ia);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(ActivityHistory.Key_autoid,
							jobaddata.getString("autoid"));
					map.put(ActivityHistory.Key_booking_id,
							jobaddata.getString("booking_id"));
					map.put(ActivityHistory.Key_sub_category,
							jobaddata.getString("sub_category"));
					map.put(ActivityHistory.Key_product_id,
							jobaddata.getString("product_id"));
					map.put(ActivityHistory.Key_product_name,
							jobaddata.getString("product_name"));
					map.put(ActivityHistory.Key_product_sellingprice,
							jobaddata.getString("product_sellingprice"));
					map.put(ActivityHistory.Key_product_qty,
							jobaddata.getString("product_qty"));
					map.put(ActivityHistory.Key_totalproductprice,
							jobaddata.getString("totalproductprice"));
					map.put(ActivityHistory.Key_productimage,
							jobaddata.getString("productimage"));

					arritemlist.add(map);
				}

			} catch (Exception ev) {
				ev.printStackTrace();
			}
			return responseStatus;
		}

		protected void onPostExecute(String file_url) {
			// onPostExecute already runs on the main thread, so this Runnable runs there right
			// away.
			runOnUiThread(new Runnable() {
				public void run() {
					pDialog.dismiss();
					AdapterHistoryDetails adh = new AdapterHistoryDetails(
							ActivityHistoryDetails.this, arritemlist,
							R.layout.rowsorderhistorydetails);
					lstitem.setAdapter(adh);

					// Size the list to its rows, 27dp per item
					ViewGroup.LayoutParams lp = lstitem.getLayoutParams();
					// Example: 4 items give 0 + 4 * 27 = 108 dp, which becomes 216 px at a display
					// density of 2.0 and is truncated to an int by the cast.
					hight = hight + (arritemlist.size() * 27);

					hight = hight + 0;

					int Height = (int) (TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, hight, getResources()
									.getDisplayMetrics()));

					System.out.println("Result Hight " + Height);

					lp.height = Height;
					System.out.println("Result Hight2 " + hight);
					// Reassigning the params makes the list lay out again with the new height;
					// editing lp alone would not trigger that.
					lstitem.setLayoutParams(lp);
				}
			});
		}
	}
}
