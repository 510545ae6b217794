/*
 * Shows the cart layout titled My Cart and closes itself when the menu icon is tapped.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

public class FragmentLoginSignup extends Activity{
	ImageView ic_main_menu;


	ProfileSessionManager profsession;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_cart);
		TextView txttitle=(TextView)findViewById(R.id.txttitle);
		txttitle.setText("My Cart");
		
		ic_main_menu=(ImageView)findViewById(R.id.ic_main_menu);
		ic_main_menu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing returns the user to whichever screen started this activity.
				finish();
			}
		});
}

}
