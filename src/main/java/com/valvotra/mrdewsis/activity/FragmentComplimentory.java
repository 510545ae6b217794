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
import com.valvotra.mrdewsis.adapter.AdapterComplimentorycartlist;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

/**
 * Despite its name, an activity: the free ("complimentary") items offered with a restaurant order,
 * listed from Helper.ArrComplimentorylsit. The number of free items allowed is the number of
 * order levels (prefs complimentorylavel1..4, from the billing screen's address request) that the
 * cart total reaches. The picks go to the compcart table, which the payment screen sends with the
 * order. Continue opens the payment screen.
 */
public class FragmentComplimentory extends Activity {
	/**
	 * Static, so AdapterComplimentorycartlist can rebind every row after a change.
	 */
	public static ListView lstcompitem;
	ProfileSessionManager profsession;
	DatabaseHandlershiv dbshiv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentcomplimentory);
		profsession = new ProfileSessionManager(this);
		dbshiv = new DatabaseHandlershiv(this);
		lstcompitem = (ListView) findViewById(R.id.lstcompitem);
		TextView txtmessage = (TextView) findViewById(R.id.txtmessage);

		int totalamount = Integer.parseInt(dbshiv.getTotalAmount());
		Helper.totalcomplimentoryitem = 0;
		for (int i = 1; i <= 4; i++) {
			String lavel = profsession.GetSharedPreferences("complimentorylavel" + i);
			if (!lavel.equals("") && !lavel.equals("null") && totalamount >= Double.parseDouble(lavel)) {
				Helper.totalcomplimentoryitem++;
			}
		}
		if (Helper.totalcomplimentoryitem == 0) {
			txtmessage.setText("Order for \u20B9 " + profsession.GetSharedPreferences("complimentorylavel1") + " or more to get a complimentary item.");
		} else {
			txtmessage.setText("Your order of \u20B9 " + totalamount + " gets " + Helper.totalcomplimentoryitem + " complimentary item(s). Choose them below.");
		}

		AdapterComplimentorycartlist rcAdapter = new AdapterComplimentorycartlist(this, Helper.ArrComplimentorylsit, R.layout.rowscomplimentory);
		lstcompitem.setAdapter(rcAdapter);

		ImageView imgback = (ImageView) findViewById(R.id.imgback);
		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btncontinue = (Button) findViewById(R.id.btncontinue);
		btncontinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(FragmentComplimentory.this, ActivityPaymentdetailsRest.class);
				startActivity(i);
			}
		});
	}
}
