/*
 * Shows the billing screen with a back arrow and three payment buttons. Online, cash-on-delivery
 * and wallet all start ActivityThankyou with no extras, so nothing here records which option was
 * chosen.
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

public class ActivityPaymentdetails extends Activity {

    ImageView imgback;
    /**
     * Each of the three buttons starts the same thank-you screen; their listeners differ only in
     * the button they are attached to.
     */
    Button btnpayonline, btncod, btnwallet;
    ProfileSessionManager profsession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitypaymentdetails);

        btnpayonline = (Button) findViewById(R.id.btnpayonline);
        btncod = (Button) findViewById(R.id.btncod);
        btnwallet = (Button) findViewById(R.id.btnwallet);
        TextView txttitle = (TextView) findViewById(R.id.txttitle);
        // The title is set in code and replaces whatever text the layout defines.
        txttitle.setText("Billing Details");
        imgback = (ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only finishes this activity, returning to whichever screen started it.
                finish();
            }
        });

        btnpayonline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ActivityPaymentdetails.this, ActivityThankyou.class);
                // This activity is not finished, so pressing Back on the thank-you screen returns
                // here.
                startActivity(i);
            }
        });

        btncod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ActivityPaymentdetails.this, ActivityThankyou.class);
                startActivity(i);
            }
        });

        btnwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ActivityPaymentdetails.this, ActivityThankyou.class);
                startActivity(i);
            }
        });

    }
}
