package com.valvotra.mrdewsis.activity;

import android.os.Bundle;

import com.valvotra.mrdewsis.webserrvice.Helper;

/**
 * OTP screen of the restaurant and general login/signup (FragmentLoginrest, FragmentSignuprest,
 * FragmentLoginnormal, FragmentSignupnormal): the grocery OTP screen, but a login for an order
 * (Helper.from "Login", Helper.forAct "Order") goes on to the restaurant billing.
 */
public class ActivityVerificationOrder extends ActivityVerificationOrderGrocery {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helper.isvarificaiton = 1;
        // As the medicine twin does: watch the typed code for 30 seconds and verify it as soon as
        // it matches.
        startTimer();
    }

    @Override
    Class<?> billingScreen() {
        return Activitybillingdetailsrest2.class;
    }
}
