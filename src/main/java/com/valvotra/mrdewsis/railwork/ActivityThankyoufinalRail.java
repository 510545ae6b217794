/*
 * Shows a confirmed rail order: the order number, status, passenger, train, seat and amounts are
 * read from session preferences, and the ordered items come from the rail cart database. Both the
 * Home button and Back call goHome, which empties the cart and restarts the rail home on a cleared
 * task. The cart must still hold the order's items while this screen is open, because the list is
 * built from it.
 */
package com.valvotra.mrdewsis.railwork;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.railwork.rail_adapter.RecyclerViewRailthankkyou;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerRail;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

/**
 * Rail order confirmation. The order comes from session preferences and the items from the rail
 * cart, which the rows read while shown; the cart is emptied when the screen is left, by Home or
 * Back, both of which open the rail home on a cleared task.
 */
public class ActivityThankyoufinalRail extends Activity {
    ProfileSessionManager profsession;
    DatabaseHandlerRail dbshiv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rail_thankyou);
        profsession = new ProfileSessionManager(this);
        dbshiv = new DatabaseHandlerRail(this);

        ((TextView) findViewById(R.id.txtorderno)).setText(profsession.GetSharedPreferences("bookingidselected"));
        ((TextView) findViewById(R.id.txtorderstatus)).setText(profsession.GetSharedPreferences("bookingidselectedstatus"));
        ((TextView) findViewById(R.id.txtpname)).setText(profsession.GetSharedPreferences("rail_pname"));
        ((TextView) findViewById(R.id.txtpmobile)).setText(profsession.GetSharedPreferences("rail_pnumber"));
        ((TextView) findViewById(R.id.txttrain)).setText(profsession.GetSharedPreferences("train_no") + " , " + profsession.GetSharedPreferences("train_name"));
        ((TextView) findViewById(R.id.txtstation)).setText(profsession.GetSharedPreferences("st_name"));
        ((TextView) findViewById(R.id.txtseat)).setText(profsession.GetSharedPreferences("rail_coachno") + " / " + profsession.GetSharedPreferences("rail_seatno"));
        ((TextView) findViewById(R.id.txtitemtotal)).setText("₹ " + profsession.GetSharedPreferences("totalitemprice"));
        ((TextView) findViewById(R.id.txttaxes)).setText("₹ " + profsession.GetSharedPreferences("servicetaxamt"));
        ((TextView) findViewById(R.id.txtpromo)).setText("₹ " + profsession.GetSharedPreferences("paybypromo"));
        ((TextView) findViewById(R.id.txtwallet)).setText("₹ " + profsession.GetSharedPreferences("paybywallateamt"));
        ((TextView) findViewById(R.id.txttotalamount)).setText("₹ " + profsession.GetSharedPreferences("totalpayableamt"));
        ((TextView) findViewById(R.id.txtnetpayable)).setText("₹ " + profsession.GetSharedPreferences("skippayableamt"));

        RecyclerView lstproduct = (RecyclerView) findViewById(R.id.lstproduct);
        lstproduct.setLayoutManager(new GridLayoutManager(this, 1));
        // The rows come from the cart as it is now, so clearing it before this point would show an
        // empty list.
        lstproduct.setAdapter(new RecyclerViewRailthankkyou(this, dbshiv.getItemCart()));

        Button btnhome = (Button) findViewById(R.id.btnhome);
        btnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never returns to the checkout screens; it takes the same path as the Home button.
        goHome();
    }

    void goHome() {
        // The cart is cleared first, so the rail home starts with no items and a count of zero.
        dbshiv.DeleteAllServiceTabelWisegrocery(DatabaseHandlerRail.TableCart);
        Intent intent = new Intent(this, MainActivityRail.class);
        // Clearing the task removes this screen and the earlier checkout screens, so Back from the
        // home cannot reach them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
