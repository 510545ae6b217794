/*
 * Invite screen that shows the user's stored referral code and shares a fixed message containing
 * it through WhatsApp, Messenger, SMS, email, Twitter or Facebook. codekey is chosen once in
 * onCreate from the "from" extra. Every share handler reads the code through that key when it is
 * tapped, so the displayed code and the shared code come from the same preference. Each channel
 * builds its own send or view intent, pinned to a named app package where one is set. Most
 * channels report a failed launch with a toast. onActivityResult reads a picked contact for
 * request code 18.
 */
package com.valvotra.mrdewsis.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.regex.Pattern;

public class FragmentShare extends Activity {
	
	RelativeLayout rlwhatsapp,rlsms,rlemail,rltwitter,rlfb,rlMessenger;
	TextView txtinvitecode;
	ProfileSessionManager profsession;
	Activity act;
	CustomToast ct;
	Button btntnc;
	String codekey;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_share2);
		act=this;
		ct= new CustomToast(act);
		profsession=new ProfileSessionManager(act);
		// "rail".equals is safe when the extra is missing: a "rail" extra selects
		// ownreferralcoderail, while a null or any other value selects ownrefrellcode.
		codekey = "rail".equals(getIntent().getStringExtra("from")) ? "ownreferralcoderail" : "ownrefrellcode";
		TextView txttitle=(TextView)findViewById(R.id.txttitle);
		ImageView imgback=(ImageView)findViewById(R.id.imgback);
		
		txttitle.setText("Invite your Friends");
		
		
		txtinvitecode=(TextView)findViewById(R.id.txtinvitecode);
		btntnc=(Button)findViewById(R.id.btntnc);
		
		// The code is shown once at creation; later changes to the preference are not reflected
		// until the activity is recreated.
		txtinvitecode.setText(profsession.GetSharedPreferences(codekey));
		
		imgback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		rlwhatsapp=(RelativeLayout)findViewById(R.id.rlwhatsapp); 
		rlMessenger=(RelativeLayout)findViewById(R.id.rlmessanger);

		rlsms=(RelativeLayout)findViewById(R.id.rlsms); 
		rlemail=(RelativeLayout)findViewById(R.id.rlemail); 
		rltwitter=(RelativeLayout)findViewById(R.id.rltwitter); 
		rlfb=(RelativeLayout)findViewById(R.id.rlfb); 
		
		rlwhatsapp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendingWhatsapp();
			}
		});
		
		btntnc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(FragmentShare.this, ActivityTMC.class);
				startActivity(i);
			}
		});
		
		rlfb.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendingFacebook();
			}
		});
		rlMessenger.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
							
					 Intent sendIntent = new Intent();
					    sendIntent.setAction(Intent.ACTION_SEND);
					    sendIntent.putExtra(Intent.EXTRA_TEXT,"Use my code "+profsession.GetSharedPreferences(codekey)+" and get ₹ 100 to place an order of Food https://play.google.com/store/apps/details?id=com.valvotra.mrdewsis");
					    sendIntent.setType("text/plain");
					    // Pinning the intent to Messenger makes startActivity throw
					    // ActivityNotFoundException when that app is absent, and the catch turns
					    // this into the toast.
					    sendIntent.setPackage("com.facebook.orca");
					    try {
					        startActivity(sendIntent);
					    } catch (ActivityNotFoundException ex) {
					        Toast.makeText(FragmentShare.this, "Facebook Messenger is not installed.", Toast.LENGTH_LONG).show();
					    }

			}
		});
		
		
		rlsms.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				share_messaging2();
			}
		});
		
		rlemail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    Intent email = new Intent(Intent.ACTION_SEND);
			    email.putExtra(Intent.EXTRA_SUBJECT, "Invitation from Servd");
			    email.putExtra(Intent.EXTRA_TEXT, "Use my code "+profsession.GetSharedPreferences(codekey)+" and get ₹ 100 to place an order of Food https://play.google.com/store/apps/details?id=com.valvotra.mrdewsis");

			    //need this to prompts email client only
			    email.setType("message/rfc822");

			    // The chooser lists apps that accept message/rfc822, and the subject and the same
			    // referral text travel as extras.
			    startActivity(Intent.createChooser(email, "Choose and Email client:"));

			}
		});
		
		rltwitter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				try {
					String msg="Use my code "+profsession.GetSharedPreferences(codekey)+" and get ₹ 100 to place an order of Food https://play.google.com/store/apps/details?id=com.valvotra.mrdewsis";
	                Intent intent = new Intent();
	                intent.setAction(Intent.ACTION_SEND);
	                intent.putExtra(Intent.EXTRA_TEXT,msg);
	                intent.setType("text/plain");
	                // Pinning to the Twitter package makes startActivity throw when that app is
	                // absent, and the broad catch below turns any such failure into the install
	                // toast.
	                intent.setPackage("com.twitter.android");
	                startActivity(intent);
	            }
	            catch(Exception e)
	            {
	                Toast.makeText(FragmentShare.this, "Please install Twitter", Toast.LENGTH_SHORT).show();
	            }
				
			}
		});
		
	}
	/**
	 * Walks the device accounts in the order AccountManager returns them and gives back the first
	 * name matching the platform email pattern, or null when none matches. For example, an account
	 * name without an @ is skipped.
	 */
	private String getEmail() {

		Pattern emailPattern = Patterns.EMAIL_ADDRESS;

		AccountManager accountManager = AccountManager.get(this);
		Account[] accounts = accountManager.getAccounts();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				String possibleEmail = account.name;
				return possibleEmail;
			}
		}
		return null;
	}
	/**
	 * Sends a plain-text intent pinned to WhatsApp through a chooser titled Share with; any
	 * exception while starting it is reported as WhatsApp not installed.
	 */
	protected void sendingWhatsapp() {
		 PackageManager pm=getPackageManager();
		
		try {
			
			
		    	Intent waIntent = new Intent(Intent.ACTION_SEND);
		    	waIntent.setType("text/plain");
		    	String text ="Use my code "+profsession.GetSharedPreferences(codekey)+" and get ₹ 100 to place an order of Food https://play.google.com/store/apps/details?id=com.valvotra.mrdewsis" ;
		    	waIntent.setPackage("com.whatsapp");
		    	waIntent.putExtra(Intent.EXTRA_TEXT,text);
		    	startActivity(Intent.createChooser(waIntent,"Share with"));
		    
		}
		catch(Exception e) {
			Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
		}
	}
	protected void sendingFacebook() {
		
		
		String text = "Use my code "+profsession.GetSharedPreferences(codekey)+
					" and get ₹ 100 to place an order of Food https://play.google.com/store/apps/details?id=com.valvotra.mrdewsis" ;
			String url = text;
			String result = "" + Uri.parse(url);
			try {

			Intent i = new Intent(Intent.ACTION_SEND);

			i.setType("text/plain");

			i.putExtra(Intent.EXTRA_SUBJECT, "servd");

			// Parsing the text as a Uri and converting it back to a string yields the same
			// referral line the other channels send, here with servd as the subject.
			i.putExtra(Intent.EXTRA_TEXT, "" + Uri.parse(url));

			i.setPackage("com.facebook.katana");

			startActivity(i);



			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "Not Supported", Toast.LENGTH_LONG).show();
			
			}
		
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
	    super.onActivityResult(reqCode, resultCode, data);

	    if (resultCode == Activity.RESULT_OK) {

	        if (reqCode == 18)  {
	            if (resultCode == Activity.RESULT_OK) {         

	                Uri contactData = data.getData();
	                Cursor c =  getContentResolver().query(contactData, null, null, null, null); 
	                String ContactName = "";
	                if (c.moveToFirst()) {
	                    String id =c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

	                    String hasPhone =c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

	                    if (hasPhone.equalsIgnoreCase("1"))
	                    {
	                            // The contact id is bound to the ? placeholder as a selection
	                            // argument rather than joined into the query text.
	                            Cursor phones = getContentResolver().query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID+" = ?",new String[]{id},null);

	                            phones.moveToFirst();

	                            // In phone rows, data1 is the column that holds the phone number.
	                            phones.getString(phones.getColumnIndex("data1"));

	                            ContactName =c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
	                    }          
	                }
	            }
	        }
	    }
	}
	
	 private void share_messaging2() {

		  try {

			  String MessageShare = "Use my code "+profsession.GetSharedPreferences(codekey)+" and get ₹ 100 to place an order of Food https://play.google.com/store/apps/details?id=com.valvotra.mrdewsis";
				Intent smsIntent = new Intent(Intent.ACTION_VIEW);
				// This MIME type targets the device messaging app. The "sms_body" extra prefills
				// the message and the user picks the recipient there.
				smsIntent.setType("vnd.android-dir/mms-sms");
				smsIntent.putExtra("sms_body", MessageShare);
				 startActivity(smsIntent);
		  } catch (Exception e) {
		   e.printStackTrace();
		   // Any failure to start the messaging app, such as no app handling this MIME type, ends
		   // here with a toast.
		   Toast.makeText(this, "Messaging Not Supported", Toast.LENGTH_LONG).show();
		  }
		  
		  
		 }

}
