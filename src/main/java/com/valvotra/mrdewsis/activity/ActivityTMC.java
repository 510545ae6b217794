/*
 * Shows the static terms-and-conditions layout under a title bar whose heading is set in code; the
 * back arrow only finishes the screen and returns to whatever opened it.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;

/**
 * Shows the terms and conditions (static text of the activitytmc layout) with a back button.
 */
public class ActivityTMC extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain imgback and txttitle, or the lookups below return null and
        // onCreate fails.
        setContentView(R.layout.activitytmc);

        ImageView imgback = (ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView txttitle = (TextView) findViewById(R.id.txttitle);
        txttitle.setText("Terms & Conditions");
    }
}
