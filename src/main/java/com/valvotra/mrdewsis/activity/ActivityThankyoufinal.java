/*
 * Order confirmation shown after a restaurant order. On open it offers a two-step rating dialog
 * and fills the text views from preferences written during checkout. It then lists the items still
 * in the restaurant cart table and resets the stored wallet amount, cash amount and remark. Call,
 * email and rate-us hand off to other apps and empty the cart, but leave this screen open.
 * Continue shopping, the back arrow and the Back key go through gohome, which also empties the
 * cart and restarts the main screen in a new task.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.Adapterorderconfirmation;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;

/**
 * Restaurant order confirmation, the twin of ActivityThankyoufinalG. Order details come from the
 * prefs the order request stored, items from the restaurant cart table; every exit empties the
 * cart (and the complimentary picks) and the way home restarts MainActivityRestaurants.
 */
public class ActivityThankyoufinal extends Activity {
    /**
     * All of these are filled once in onCreate from preferences; nothing refreshes them later.
     */
    TextView txtaddress, txtmobileno, txtname, txtorderno, txttotalamount, txttimeslot, txtsmsconfirmation, txtemailconfirmation, txtpaymentmode, txtdewsiscashused, txtdwalltteused, txtskipamount, txtyouearn;
    ListView lstproduct;
    Button btncall, btnemail, btncontinueshopping, btnrateus;
    ProfileSessionManager profsession;
    /**
     * Restaurant cart database, read for the item list and emptied by clearcart.
     */
    DatabaseHandlershiv dbshiv;
    CustomToast ct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderconfirmationg);
        profsession = new ProfileSessionManager(this);
        dbshiv = new DatabaseHandlershiv(this);
        ct = new CustomToast(this);
        btnrateus = (Button) findViewById(R.id.btnrateus);
        btncall = (Button) findViewById(R.id.btncall);
        btnemail = (Button) findViewById(R.id.btnemail);
        btncontinueshopping = (Button) findViewById(R.id.btncontinueshopping);
        lstproduct = (ListView) findViewById(R.id.lstproduct);

        TextView txttitile = (TextView) findViewById(R.id.txttitle);
        txttitile.setText("Thank you");

        txtskipamount = (TextView) findViewById(R.id.txtskipamount);
        txtyouearn = (TextView) findViewById(R.id.txtyouearn);
        txtsmsconfirmation = (TextView) findViewById(R.id.txtsmsconfirmation);
        txtemailconfirmation = (TextView) findViewById(R.id.txtemailconfirmation);
        txtorderno = (TextView) findViewById(R.id.txtorderno);
        txttimeslot = (TextView) findViewById(R.id.txttimeslot);
        txttotalamount = (TextView) findViewById(R.id.txttotalamount);
        txtpaymentmode = (TextView) findViewById(R.id.txtpaymentmode);
        txtdwalltteused = (TextView) findViewById(R.id.txtdwalltteused);
        txtdewsiscashused = (TextView) findViewById(R.id.txtdewsiscashused);
        txtname = (TextView) findViewById(R.id.txtname);
        txtaddress = (TextView) findViewById(R.id.txtaddress);
        txtmobileno = (TextView) findViewById(R.id.txtmobileno);
        ImageView imgback = (ImageView) findViewById(R.id.imgback);
        // The first rating dialog appears over the screen as soon as it opens, before the texts
        // below are filled.
        customrate1();

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gohome();
            }
        });

        btncall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only fills the dialer with the support number from preferences; the
                // user still places the call.
                intent.setData(Uri.parse("tel:" + profsession.GetSharedPreferences("user_calltosupport")));
                startActivity(intent);
                // The cart is emptied right after the hand-off, while this screen stays up with
                // its list already drawn.
                clearcart();
            }
        });

        btnemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@store.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "Regarding to order clarification");
                // The body signs off with the stored user name and mobile number, so support can
                // tell who wrote.
                email.putExtra(Intent.EXTRA_TEXT, "Thank's & Regard's \n" + profsession.GetSharedPreferences("username") + "\n Mobile No-" + profsession.GetSharedPreferences("user_mobile"));
                // The message/rfc822 type limits the chooser to apps that handle email.
                email.setType("message/rfc822");
                startActivity(Intent.createChooser(email, "Choose and Email client:"));
                clearcart();
            }
        });

        btnrateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openstore();
                clearcart();
            }
        });

        btncontinueshopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gohome();
            }
        });
        // "+91" is prepended to the stored mobile number for display only.
        txtsmsconfirmation.setText("SMS: +91" + profsession.GetSharedPreferences("user_mobile"));
        txtemailconfirmation.setText("Email: " + profsession.GetSharedPreferences("user_email"));
        // Three zeros are prepended as text, so a booking id of 57 appears as "00057".
        txtorderno.setText("000" + profsession.GetSharedPreferences("bookingidselected"));
        txtname.setText(profsession.GetSharedPreferences("username"));
        txtmobileno.setText(profsession.GetSharedPreferences("user_mobile"));
        txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
        // The slot is stored as "date, time"; it is shown as "date time".
        if (profsession.GetSharedPreferences("selectectedtimeslot").contains(",")) {
            String[] arrstr = profsession.GetSharedPreferences("selectectedtimeslot").split(",");
            // Only the first two comma parts are used, and the second keeps its leading space: "A,
            // B" becomes "A  B".
            txttimeslot.setText(arrstr[0] + " " + arrstr[1]);
        } else {
            txttimeslot.setText(profsession.GetSharedPreferences("selectectedtimeslot"));
        }
        txttotalamount.setText("\u20B9 " + profsession.GetSharedPreferences("totalpayableamt"));
        txtpaymentmode.setText(profsession.GetSharedPreferences("shivpaymentmode"));
        txtdwalltteused.setText("\u20B9 " + profsession.GetSharedPreferences("paybywallateamt"));
        txtdewsiscashused.setText("\u20B9 " + profsession.GetSharedPreferences("paycartamt"));
        txtskipamount.setText("\u20B9 " + profsession.GetSharedPreferences("skippayableamt"));
        // An empty value or the literal text "null" shows 0 instead of the raw text.
        if (profsession.GetSharedPreferences("earnfromorder").equals("") || profsession.GetSharedPreferences("earnfromorder").equals("null")) {
            txtyouearn.setText("You have earn \u20B9 0 Dewsis Wallet Money on this order");
        } else {
            txtyouearn.setText("You have earn \u20B9 " + profsession.GetSharedPreferences("earnfromorder") + " Dewsis Wallet Money on this order");
        }
        // Read before any exit clears the cart, so the list shows the items just ordered.
        Helper.ArrcartRestaurant = new ArrayList<>();
        Helper.ArrcartRestaurant = dbshiv.getItemCart();
        Adapterorderconfirmation rcAdapter = new Adapterorderconfirmation(this, Helper.ArrcartRestaurant, R.layout.rowsproductsconfirmationg);
        lstproduct.setAdapter(rcAdapter);
        // Each row is budgeted 90 dp, as on the grocery confirmation.
        ViewGroup.LayoutParams lp = lstproduct.getLayoutParams();
        // The height is rows × 90 dp converted to pixels for this screen: 3 rows at density 2.0
        // give 270 dp, which is 540 px.
        lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rcAdapter.getCount() * 90, getResources().getDisplayMetrics());
        lstproduct.setLayoutParams(lp);

        // These are reset only after being shown above, so the next checkout starts with no wallet
        // or cash use and no remark.
        profsession.SetSharedPreferences("paybywallateamt", "0");
        profsession.SetSharedPreferences("paycartamt", "0");
        profsession.SetSharedPreferences("remark", "");
    }

    /**
     * Empties the restaurant cart and the complimentary picks.
     */
    private void clearcart() {
        dbshiv.DeleteAllServiceTabelWise("itemlistCart");
        dbshiv.DeleteAllServiceTabelWise("compcart");
    }

    /**
     * Continue shopping: empty the cart and start the main screen in a new task, so Back cannot
     * return to the checkout screens.
     */
    private void gohome() {
        Helper.addmore = "SA";
        clearcart();
        Intent trackSeller = new Intent(ActivityThankyoufinal.this, MainActivityRestaurants.class);
        trackSeller.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(trackSeller);
        finish();
    }

    private void openstore() {
        // The store page opens only when a network is present; otherwise an error toast appears
        // and no intent is sent.
        if (profsession.isNetworkAvailable()) {
            Intent i = new Intent(android.content.Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valvotra.mrdewsis&hl=en"));
            startActivity(i);
        } else {
            ct.showToastError("Check your internet connection");
        }
    }

    /**
     * As on the grocery confirmation, Back leaves for home.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Back first goes home, and then the default handling runs on a screen that is already
        // finishing.
        gohome();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * First rating prompt: Yes closes it and opens the second prompt, and No just closes it;
     * because it is cancelable, tapping outside or pressing Back also closes it.
     */
    public void customrate1() {
        final Dialog dialog = new Dialog(ActivityThankyoufinal.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.customalertrate1);
        Button btnYes = (Button) dialog.findViewById(R.id.btnyes);
        Button btnNo = (Button) dialog.findViewById(R.id.btnno);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        dialog.setCancelable(true);
    }

    /**
     * Second rating prompt: Yes opens the store page through openstore and leaves this dialog up,
     * and No closes it.
     */
    public void customrate2() {
        final Dialog dialog1 = new Dialog(ActivityThankyoufinal.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.setContentView(R.layout.customalertrate2);
        Button btnYes = (Button) dialog1.findViewById(R.id.btnyes);
        Button btnNo = (Button) dialog1.findViewById(R.id.btnno);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openstore();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();
        dialog1.setCancelable(true);
    }
}
