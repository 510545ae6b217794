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
import com.valvotra.mrdewsis.adapter.Adaptergroceriescart;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

/**
 * The grocery cart screen: the rows of the grocery cart table with +/- and delete
 * (Adaptergroceriescart), the item count and the cart total. Checkout goes to billing when logged
 * in, else to the grocery login/signup screen; an empty cart is refused.
 */
public class FragmentCartGroceries extends Activity {

    /** Adaptergroceriescart writes the count, the total and (after a delete) the list through these. */
    public static Button btncartcount;
    public static TextView txttotalamountvalue;
    public static ListView rView;

    Button mbtncartcount, btncheckout;
    TextView mtxttotalamountvalue;
    ListView mlstcart;
    ImageView imgback;
    DatabaseHandlershivgrocery dbshiv;
    ProfileSessionManager profsession;
    CustomToast ct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmentcartgroceries);
        dbshiv = new DatabaseHandlershivgrocery(this);
        profsession = new ProfileSessionManager(this);
        ct = new CustomToast(this);

        TextView txttitle = (TextView) findViewById(R.id.txttitle);
        txttitle.setText("My Cart");
        imgback = (ImageView) findViewById(R.id.imgback);
        mbtncartcount = (Button) findViewById(R.id.btncartcount);
        mtxttotalamountvalue = (TextView) findViewById(R.id.txttotalamountvalue);
        mlstcart = (ListView) findViewById(R.id.lstcart);
        btncheckout = (Button) findViewById(R.id.btncheckout);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btncheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dbshiv.getTotalItemCount().equals("0")) {
                    ct.showToastError("Your cart is empty,Please add some items");
                } else if (profsession.GetSharedPreferences("loginstatus").equals("true")) {
                    Intent i = new Intent(FragmentCartGroceries.this, Activitybillingdetailsgrocery.class);
                    startActivity(i);
                } else {
                    Helper.selectedpager = 0;
                    Helper.fb_id = "";
                    Helper.fbfirstname = "";
                    Helper.fblastname = "";
                    Helper.fbemail = "";
                    Helper.fbmobilenumber = "";
                    Helper.cardnumber = "";
                    Intent i = new Intent(FragmentCartGroceries.this, SwipeMainActivityLoginSignupGrocery.class);
                    startActivity(i);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The statics are pointed at this screen's views again (a reorder may have opened another
        // cart screen meanwhile), and the rows reloaded, because the cart may have changed.
        btncartcount = mbtncartcount;
        txttotalamountvalue = mtxttotalamountvalue;
        rView = mlstcart;
        Helper.ArrcartGroceries = dbshiv.getItemCartgrocery();
        rView.setAdapter(new Adaptergroceriescart(this, Helper.ArrcartGroceries, R.layout.rowscartgrocery));
        btncartcount.setText(dbshiv.getTotalItemCount());
        txttotalamountvalue.setText("₹ " + dbshiv.getTotalAmountgrocery());
    }
}
