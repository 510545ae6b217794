/*
 * Stand-in for the app's Facebook sign-in screen, which wraps the Facebook sign-in SDK (not served by any registry).
 * Sign-in is not rebuilt: the screen says so and closes without an account.
 */
package com.valvotra.mrdewsis.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class FacebookLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "Facebook sign-in is not available", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
