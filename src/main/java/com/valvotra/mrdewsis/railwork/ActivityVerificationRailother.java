package com.valvotra.mrdewsis.railwork;

import android.content.Intent;
import android.os.Bundle;

/**
 * The rail OTP screen for an account registered on the rail service but stored on the restaurant
 * session keys (FragmentSignupnormal.getRegistrationold). A verified account is logged in there
 * and goes to the service selection, as that signup's verified branch does.
 */
public class ActivityVerificationRailother extends ActivityVerificationRail {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        keyuserid = "id";
        keymobile = "user_mobile";
        keycode = "verificationcode";
        super.onCreate(savedInstanceState);
    }

    @Override
    void onVerified() {
        profsession.SetSharedPreferences("verifiedstatus", "true");
        profsession.SetSharedPreferences("loginstatus", "true");
        Intent in = new Intent(this, ActivitySelectionApp.class);
        startActivity(in);
        finish();
    }
}
