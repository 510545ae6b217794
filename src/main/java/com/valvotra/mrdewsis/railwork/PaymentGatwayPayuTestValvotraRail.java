package com.valvotra.mrdewsis.railwork;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.payu.checkout.PayUCheckout;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * PayU payment of a rail order. The PayU checkout starts at once for RECHARGE_AMT; a paid
 * transaction places the order stored in "jsonobjectrail" with the PayU transaction id, as
 * MerchantActivityrail does for Paytm, then shows the confirmation. An unpaid one is reported and
 * the screen closes.
 */
public class PaymentGatwayPayuTestValvotraRail extends Activity {
    String getFirstName, getNumber, getEmailAddress, getRechargeAmt;
    ProfileSessionManager profsession;
    CustomToast ct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymentgatwaypayu);
        profsession = new ProfileSessionManager(this);
        ct = new CustomToast(this);

        Intent oIntent = getIntent();
        getFirstName = oIntent.getExtras().getString("FIRST_NAME");
        getNumber = oIntent.getExtras().getString("PHONE_NUMBER");
        getEmailAddress = oIntent.getExtras().getString("EMAIL_ADDRESS");
        getRechargeAmt = oIntent.getExtras().getString("RECHARGE_AMT");
        ((TextView) findViewById(R.id.txtpayment)).setText("Paying ₹ " + getRechargeAmt);

        Map<String, String> params = new HashMap<String, String>();
        params.put("amount", getRechargeAmt);
        params.put("txnid", System.currentTimeMillis() + profsession.GetSharedPreferences("useridrail"));
        params.put("firstname", getFirstName);
        params.put("email", getEmailAddress);
        params.put("phone", getNumber);
        params.put("productinfo", "Rail food order");
        PayUCheckout.startPayment(this, params, new PayUCheckout.Callback() {
            @Override
            public void onPaymentSuccess(String txnId, String amount) {
                MerchantActivityrail.getCreateOrderpayment(PaymentGatwayPayuTestValvotraRail.this, "PayU", txnId);
            }

            @Override
            public void onPaymentFailure(String message) {
                ct.showToastError("Transaction Failure : " + message);
                finish();
            }
        });
    }
}
