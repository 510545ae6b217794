/*
 * Shows a static about screen: onCreate inflates the about layout, wires the back image to close
 * the screen and sets the header title in code.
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

public class ActivityAboutus extends Activity {
	
	EditText etusername, etpassword;
	
	String strusername,strpassword;
	
	Button btnlogin;
	CustomToast ct;
	ProfileSessionManager profsession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_aboutus);
		ct=new CustomToast(ActivityAboutus.this);
		profsession = new ProfileSessionManager(ActivityAboutus.this);
		// The back image is the only control wired here; finish() pops this activity so the one
		// that launched it shows again.
		ImageView imgback = (ImageView) findViewById(R.id.imgback);
		imgback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView txttitle = (TextView) findViewById(R.id.txttitle);
		// The title is set here in code, so the header text in the layout is replaced on every
		// creation.
		txttitle.setText("About us");

		
	}
}
