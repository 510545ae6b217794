/*
 * Displays the privacy layout and wires its back arrow to close the activity; onCreate reads no
 * input fields or buttons.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

public class ActivityPrivacy extends Activity {

    Button btnlogin;
    EditText etusername, etpassword;
    String strusername, strpassword;
    CustomToast ct;
    ProfileSessionManager profsession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_privacy);

        ct = new CustomToast(this);
        profsession = new ProfileSessionManager(ActivityPrivacy.this);

        ImageView imgback = (ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to the screen that opened this one.
                finish();
            }
        });

        // The title view is looked up but given no text here, so it shows whatever the layout
        // defines.
        TextView txttitle = (TextView) findViewById(R.id.txttitle);


    }
}
