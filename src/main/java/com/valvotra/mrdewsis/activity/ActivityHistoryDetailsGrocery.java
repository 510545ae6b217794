/*
 * Shows a grocery order's details using the restaurant history layout, with order status, charges
 * and item JSON taken from static Helper fields that must be filled before launch. onCreate binds
 * views, colours the four step ovals by status code and writes the amount labels for online
 * payment, promo code, total paid, amount left to pay, delivery charge and total payable. Then
 * getAddresslist parses the item JSON in the background into arritemlist. On completion the list
 * goes to AdapterHistoryDetails and the ListView is sized to the row count, which is why parsing
 * must finish first.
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

public class ActivityHistoryDetailsGrocery extends Activity {
	/**
	 * Static field, overwritten on each onCreate with the list found in this layout.
	 */
	public static ListView lstitem;

	ImageView ic_main_menu;
	CustomToast ct;

	TextView ovalplaced, ovalconfirmed, ovalshipped, ovaldilivered,
			txtpaybyonline, txtdeliverycharge, txtplaced,
			txttotalpayableamout;

	TextView txtpaybypromocode, txttotalpaidamout, txttotalskipforpay;

	ProfileSessionManager profsession;

	/**
	 * Running height in dp, starting at 0; onPostExecute is the only place that grows it.
	 */
	int hight = 0;

	/**
	 * Row maps built from the item JSON; the background task swaps in a new list before the
	 * adapter uses it.
	 */
	ArrayList<HashMap<String, String>> arritemlist = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmenthistoryrestaurant);
		ct = new CustomToast(this);

		lstitem = (ListView) findViewById(R.id.lstitem);

		profsession = new ProfileSessionManager(this);

		TextView txttitle = (TextView) findViewById(R.id.txttitle);

		// Sets the stored delivery-charge preference back to "0" whenever this screen opens.
		profsession.SetSharedPreferences("selecteddeliverycharege", "0");

		txttitle.setText("Order Details");

		ovalplaced = (TextView) findViewById(R.id.ovalplaced);
		ovalconfirmed = (TextView) findViewById(R.id.ovalconfirmed);
		ovalshipped = (TextView) findViewById(R.id.ovalshipped);
		ovaldilivered = (TextView) findViewById(R.id.ovaldilivered);

		txtpaybyonline = (TextView) findViewById(R.id.txtpaybyonline);
		txtdeliverycharge = (TextView) findViewById(R.id.txtdeliverycharge);
		txtplaced = (TextView) findViewById(R.id.txtplaced);
		txttotalpayableamout = (TextView) findViewById(R.id.txttotalpayableamout);
		txtpaybypromocode = (TextView) findViewById(R.id.txtpaybypromocode);
		txttotalpaidamout = (TextView) findViewById(R.id.txttotalpaidamout);
		txttotalskipforpay = (TextView) findViewById(R.id.txttotalskipforpay);

		// Status "0" to "3" colours the ovals green up to that step and red after it, so "1" gives
		// green, green, red, red. Any code outside "0" to "4" keeps the backgrounds the layout
		// defines.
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

		// Amounts are the rupee sign plus the raw Helper value, printed without formatting.
		txttotalpayableamout.setText("\u20b9 "
				+ Helper.selectedtotalpayableprice);
		txtpaybyonline.setText("\u20b9 "
				+ Helper.selectedpaybyonline);
		txtpaybypromocode.setText("\u20b9 "
				+ Helper.selectedpaybypromocode);
		txttotalpaidamout.setText("\u20b9 "
				+ Helper.selectedtotalpaidamout);
		txttotalskipforpay.setText("\u20b9 "
				+ Helper.selectedtotalskipforpay);
		txtdeliverycharge.setText("\u20b9 "
				+ Helper.selectedtotaldeliverycharge);

		// Runs only after all labels and the list view are bound.
		new getAddresslist().execute();
	}

	/**
	 * Parses only the item JSON held in Helper.selecteditemlist; it fetches nothing.
	 */
	class getAddresslist extends AsyncTask<String, String, String> {

		CustomProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new CustomProgressDialog(
					ActivityHistoryDetailsGrocery.this);
			if (!pDialog.isShowing()) {
				pDialog.setIndeterminate(false);
				// The user may cancel the spinner, which hides it but lets parsing continue.
				pDialog.setCancelable(true);
				pDialog.show();
			}
		}

		protected String doInBackground(String... args) {
			String responseStatus = null;
			try {

				// Returned as the task result, but onPostExecute never reads its argument.
				responseStatus = Helper.selecteditemlist;

				// A fresh list per run, so rows from an earlier parse never mix in.
				arritemlist = new ArrayList<HashMap<String, String>>();
				JSONArray jarritem = new JSONArray(Helper.selecteditemlist);
				// A missing field makes getString throw, the loop stops in the catch, and rows
				// already added are kept; unparseable JSON yields an empty list.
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
			// Already on the main thread here, so the Runnable executes immediately.
			runOnUiThread(new Runnable() {
				public void run() {
					pDialog.dismiss();
					AdapterHistoryDetails adh = new AdapterHistoryDetails(
							ActivityHistoryDetailsGrocery.this, arritemlist,
							R.layout.rowsorderhistorydetails);
					lstitem.setAdapter(adh);

					// Size the list to its rows, 27dp per item
					ViewGroup.LayoutParams lp = lstitem.getLayoutParams();
					// Example: 3 items give 81 dp; at a density of 1.5 that is 121.5, cast down to
					// 121 px.
					hight = hight + (arritemlist.size() * 27);

					hight = hight + 0;

					int Height = (int) (TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, hight, getResources()
									.getDisplayMetrics()));

					System.out.println("Result Hight " + Height);

					lp.height = Height;
					System.out.println("Result Hight2 " + hight);
					// Passing the params back requests a new layout pass, so the height change
					// takes effect.
					lstitem.setLayoutParams(lp);
				}
			});
		}
	}
}
