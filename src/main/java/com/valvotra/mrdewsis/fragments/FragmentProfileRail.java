/*
 * Shows the profile of the user stored under the preference keys ending in "rail". It fills the
 * name, email and mobile fields and three switches from ProfileSessionManager, then posts the
 * saved email and password to the login service so that the preferences, and the fields read back
 * from them, are refreshed from the server's reply. Switch taps flip stored "true"/"false"
 * strings, and taps on rows open the bookings or address screens. ProfileSessionManager holds the
 * state the callbacks share. Logout clears the user keys and some Helper statics, then restarts on
 * the login screen in a fresh task.
 */
package com.valvotra.mrdewsis.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.CircleShapeImage;
import com.valvotra.mrdewsis.activity.CustomProgressDialog;
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.activity.ImageLoaderCircle;
import com.valvotra.mrdewsis.activity.ImageLoaderisoft;
import com.valvotra.mrdewsis.activity.ScrollableTabsActivityMyBooking;
import com.valvotra.mrdewsis.activity.SwipeMainActivityAddress;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.railwork.SwipeMainActivityLoginSignupRail;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerPreorder;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentProfileRail extends Activity {
	private static final String BITMAP_STORAGE_KEY = "viewbitmap";
	private static final String IMAGEVIEW_VISIBILITY_STORAGE_KEY = "imageviewvisibility";
	private static final String IMAGE_DIRECTORY_NAME = "dewsis";
	private static final String JPEG_FILE_PREFIX = "IMG_";
	private static final String JPEG_FILE_SUFFIX = ".jpg";
	public static Uri uri;
	public static String Key_user_id = "user_id";
	public static String Key_addressid = "addressid";
	public static String Key_address = "address";
	public static String Key_city = "city";
	public static String Key_user_area = "user_area";
	public static String Key_zipcode = "zipcode";
	public static String Key_AreaId = "areaid";
	public static String Key_AreaName = "areaname";
	public static String Key_AreaPinCode = "areapincode";
	public static String key_city_id = "city";
	public static String key_city_name = "name";
	EditText etPinCode;
	EditText etAddress;
	EditText etemail;
	EditText etxtCurrentPass;
	EditText etxtNewPass;
	EditText etxtRePass;
	Activity act;
	DatabaseHandlershiv db;
	DatabaseHandlerPreorder dbpre;
	ListView lstaddress;
	
	Dialog dialog;
	CustomProgressDialog pDialog;
	static RelativeLayout slideMenu;
	ImageView imgcart,imgbookings,img_home;
	RelativeLayout rlmenu,rlsearchbar,rlerror;
	TextView txtTitle;
	ImageLoaderisoft imgloader;
	ImageLoaderCircle imgloadercircle;
	CustomToast ct;
	ProfileSessionManager profsession;
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	public static final int MEDIA_TYPE_IMAGE = 2;
	public static final int MEDIA_TYPE_VIDEO = 4;
	private Uri fileUri;
	

	private static final int PICK_FROM_CAMERA = 1;
	private int mYear, mMonth, mDay, mHour, mMinute;
	String stradd_address,straddcity,stradddarea;
	EditText etname,etmobile;
	ImageView imgeditaddr;
	ToggleButton toggleoffer,togglepushnoti,togglepushnotisound;
	String strtotalamount;
	TextView myorder;
	LinearLayout rlmyorder,rladdress;
	/**
	 * Working strings for form and order state. All start empty except the promo discount, payable
	 * amount, payment mode and payment status, which start at "0".
	 */
	String OrderUrl="",strusername="",strmobileno="",struserid="",ImagePath="",updateusename="",updatemobile="",SelectedCityId="",SelectedCityName="",SelectedAreaId="",SelectedAreaName="",SelectedAreaPinCode="",strdeliverydate="",strpromocode="",strpromodescount="0",strpayableamount="0",strpaymentmode="0",strpaymentstatus="0";
	
	private Bitmap mImageBitmap;
	private String mCurrentPhotoPath ="";
	Bitmap bitmapSendUser = null;

	
	ImageView iclogout;
	LinearLayout lnlogout;
	Spinner sparea,spcity;
	Button btnupdateprofile;
	Bitmap bitmap;
	ArrayList<HashMap<String, String>> ArrAddressList;
	String strpincode;
    TextView txtaddress;
    CircleShapeImage imgprofile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.fragmentprofile);
		pDialog = new CustomProgressDialog(FragmentProfileRail.this);
		imgloader=new ImageLoaderisoft(FragmentProfileRail.this);
		
		ct = new CustomToast(FragmentProfileRail.this);
		act = this;
		Helper.currentpage="profile";
		
		
		imgloadercircle=new ImageLoaderCircle(FragmentProfileRail.this);
		profsession = new ProfileSessionManager(FragmentProfileRail.this);
		// This is read once at creation; later login replies update the preference but not this
		// field.
		struserid=profsession.GetSharedPreferences("useridrail");
		TextView txttitle = (TextView)findViewById(R.id.txttitle);
		txttitle.setText("Profile");
		
		// Keeps the soft keyboard closed when the screen opens, even though the first views are
		// editable.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		etname= (EditText)findViewById(R.id.et_name);
		
		toggleoffer= (ToggleButton)findViewById(R.id.toggleoffer);
		
		iclogout = (ImageView)findViewById(R.id.iclogout);
		
		lnlogout = (LinearLayout)findViewById(R.id.lnlogout);
		
		togglepushnoti= (ToggleButton)findViewById(R.id.togglepushnoti);
		togglepushnotisound= (ToggleButton)findViewById(R.id.togglepushnotisound);
		
		rlmyorder=(LinearLayout)findViewById(R.id.rlmyorder);
		
		imgbookings = (ImageView)findViewById(R.id.imgbookings);
		rladdress=(LinearLayout)findViewById(R.id.rladdress);
		
		myorder=(TextView)findViewById(R.id.myorder);
		txtaddress=(TextView)findViewById(R.id.txtaddress);
		
		//Default set on button offeron/off
		if(profsession.GetSharedPreferences("offerstatus").equals("false"))
			toggleoffer.setChecked(false);
		else
			toggleoffer.setChecked(true);
		
		//Default set on button pushnotificatin on/off
		if(profsession.GetSharedPreferences("notification").equals("false"))
			togglepushnoti.setChecked(false);
		else
			togglepushnoti.setChecked(true);
		
		//Default set on button pushnotificatin sound on/off
		if(profsession.GetSharedPreferences("notifcaitionsound").equals("false"))
			togglepushnotisound.setChecked(false);
		else
			togglepushnotisound.setChecked(true);
		
		//Toogle button on offer
		toggleoffer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			// At startup each switch is on for any stored value other than exactly "false". This
			// listener ignores isChecked and flips the stored value instead. As long as the switch
			// and the preference agree, setChecked only repeats the state the tap already set, and
			// CompoundButton does not notify again for an unchanged state. Example: stored "true",
			// a tap unchecks the switch, the branch stores "false", and setChecked(false) changes
			// nothing.
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!profsession.GetSharedPreferences("offerstatus").equals("false"))
				{
					profsession.SetSharedPreferences("offerstatus","false");
					toggleoffer.setChecked(false);
				}
				else
				{
					profsession.SetSharedPreferences("offerstatus","true");
					toggleoffer.setChecked(true);
				}
			}
		});
		
		toggleoffer.setOnTouchListener(new View.OnTouchListener() {
           
		     public boolean onTouch(View v, MotionEvent event) {
		        // Returning false leaves the touch to the switch's normal handling, so the toggle
		        // and the change listener above still run.
		        return false;
		       }
		   });
		
		//Toogle button on pushnotification
		togglepushnoti.setOnClickListener(new View.OnClickListener() {
			
			// ToggleButton has already flipped itself when this click listener runs. The listener
			// then overwrites that state with the flipped preference, so the stored string decides
			// what the switch finally shows.
			public void onClick(View v) {
				if(!profsession.GetSharedPreferences("notification").equals("false"))
				{
					profsession.SetSharedPreferences("notification","false");
					togglepushnoti.setChecked(false);
				}
				else
				{
					profsession.SetSharedPreferences("notification","true");
					togglepushnoti.setChecked(true);
				}
				
				
			}
		});
		
		//Toogle button on pushnotification sound
		togglepushnotisound.setOnClickListener(new View.OnClickListener() {
			
			// Uses the same flip under the key "notifcaitionsound" as spelled; the startup read
			// uses the same spelling, so both must change together.
			public void onClick(View v) {
				if(!profsession.GetSharedPreferences("notifcaitionsound").equals("false"))
				{
					profsession.SetSharedPreferences("notifcaitionsound","false");
					togglepushnotisound.setChecked(false);
				}
				else
				{
					profsession.SetSharedPreferences("notifcaitionsound","true");
					togglepushnotisound.setChecked(true);
				}
				
				
			}
		});
		etemail= (EditText)findViewById(R.id.et_email);
		imgprofile = (CircleShapeImage)findViewById(R.id.imgprofile);
		etmobile= (EditText)findViewById(R.id.et_mobile);
		
		btnupdateprofile=(Button)findViewById(R.id.btnupdateprofile);
		
		
		lstaddress=(ListView) findViewById(R.id.lstaddress);
		
		imgeditaddr=(ImageView)findViewById(R.id.imgeditaddr);
		
		ImageView imgback=(ImageView)findViewById(R.id.imgback);
		
		imgback.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				FragmentProfileRail.this.finish();
			}
		});
		
		etemail.setText(profsession.GetSharedPreferences("emailidrail"));
		
		etname.setText(profsession.GetSharedPreferences("usernamerail"));
		
		etmobile.setText(profsession.GetSharedPreferences("usermobilerail"));
				 
		// Both branches load the "user_image" URL and differ only in the placeholder. A non-empty
		// image name other than the text "null" gets empty_photo; otherwise the app logo is shown.
		if(profsession.GetSharedPreferences("user_imagename")!=null && !profsession.GetSharedPreferences("user_imagename").equals("") && !profsession.GetSharedPreferences("user_imagename").equals("null"))
			imgloadercircle.DisplayImage(profsession.GetSharedPreferences("user_image"), imgprofile, R.drawable.empty_photo);
		else
			imgloadercircle.DisplayImage(profsession.GetSharedPreferences("user_image"), imgprofile, R.drawable.logohd);
		
		
        
		btnupdateprofile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			   // Trimmed values are checked, so input made only of spaces counts as empty.
			   updatemobile=etmobile.getText().toString().trim();
		   updateusename=etname.getText().toString().trim();
				 // The name is checked first, so when both fields are empty only the name error is
				 // shown.
				 if(updateusename.equals(""))
				{
					ct.showToastError("Please enter username");
				}
				
				 else if(updatemobile.equals(""))
				{
					ct.showToastError("Please enter mobile no.");
				}
				
				
				else
				{
					
					
					// The network is checked only after both fields pass validation.
					if(profsession.isNetworkAvailable())
					{
	                    ct.showToastError("Coming soon");
					}
					else
					{
						ct.showToastError("Please check your internet connection");
					}
					
				}
				
				
				  
			}
		});
		
		
		
		
		iclogout.setOnClickListener(new View.OnClickListener() {
            
			@Override
			public void onClick(View v) {
				// The icon and the whole logout row open the same confirmation; nothing is cleared
				// until its yes button is pressed.
				customalertlogout("Are you sure want to logout?",FragmentProfileRail.this);
			}
		});
		
		lnlogout.setOnClickListener(new View.OnClickListener() {
            
			@Override
			public void onClick(View v) {
				customalertlogout("Are you sure want to logout?",FragmentProfileRail.this);
			}
		});
		
		rlmyorder.setOnClickListener(new View.OnClickListener() {
            
			@Override
			public void onClick(View v) {
				  // This row, the bookings icon and the "my order" text each open the same
				  // bookings screen.
				  Intent i = new Intent(FragmentProfileRail.this,ScrollableTabsActivityMyBooking.class);
				  FragmentProfileRail.this.startActivity(i);
			}
		});
		
        imgbookings.setOnClickListener(new View.OnClickListener() {
            
			@Override
			public void onClick(View v) {
				  Intent i = new Intent(FragmentProfileRail.this,ScrollableTabsActivityMyBooking.class);
				  FragmentProfileRail.this.startActivity(i);
			}
		});
        
        myorder.setOnClickListener(new View.OnClickListener() {
            
			@Override
			public void onClick(View v) {
				  Intent i = new Intent(FragmentProfileRail.this,ScrollableTabsActivityMyBooking.class);
				  FragmentProfileRail.this.startActivity(i);
			}
		});
        imgeditaddr.setOnClickListener(new View.OnClickListener() {
            
			@Override
			public void onClick(View v) {
				// The shared Helper.selectedpager is reset to 0 before each of the three address
				// entry points launches the address screen.
				Helper.selectedpager = 0;
				  Intent i = new Intent(FragmentProfileRail.this,SwipeMainActivityAddress.class);
				  FragmentProfileRail.this.startActivity(i);
			}
		});
        rladdress.setOnClickListener(new View.OnClickListener() {
            
			@Override
			public void onClick(View v) {
				Helper.selectedpager = 0;
				  Intent i = new Intent(FragmentProfileRail.this,SwipeMainActivityAddress.class);
				  FragmentProfileRail.this.startActivity(i);
			}
		});
        txtaddress.setOnClickListener(new View.OnClickListener() {
            
			@Override
			public void onClick(View v) {
				Helper.selectedpager = 0;
				  Intent i = new Intent(FragmentProfileRail.this,SwipeMainActivityAddress.class);
				  FragmentProfileRail.this.startActivity(i);
			}
		}); 
        
        // Here the refresh runs only when online. onResume calls it without this check, and since
        // onResume follows onCreate, a first start with network sends two login requests.
        if(profsession.isNetworkAvailable())
		{
			GetUserLogin(profsession.GetSharedPreferences("emailidrail"),profsession.GetSharedPreferences("userpasswordrail"));
		}else {
			ct.showToastError("Please check your internet connection");
	 }
		
		
	}
	
	/**
	 * Returns the current local time as "dd/MM/yyyy HH:mm:ss". Only the exact string "tommarrow"
	 * adds one day; any other argument gives the present moment.
	 */
	public static String getDate(String datefor) {
	    Calendar c = Calendar.getInstance();
	    // Writes the raw time to standard output on every call.
	    System.out.println("Current time => " + c.getTime());

	    if(datefor.equals("tommarrow"))
	    {
	    	c.add(Calendar.DATE, 1);
	    }
	    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	    String formattedDate = df.format(c.getTime());
	    // formattedDate have current date/time
	    return formattedDate;
	}
	
    //Login Request
	public void GetUserLogin(String username,String password) {
		try{
           // Each call makes its own dialog, captured by both listeners, so overlapping refreshes
           // each dismiss only their own.
           final CustomProgressDialog pd=new CustomProgressDialog(FragmentProfileRail.this);
		   pd.show();

		   RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
		   // The endpoint is the rail root joined to the login path from ServiceList.
		   String URL =  ServiceList.RootIprail+ServiceList.UserLogin;

		   // The body is {"Email": ..., "Password": ...}, built from the stored credentials passed
		   // in.
		   JSONObject jsonBody = new JSONObject();
		   jsonBody.put("Email",username);
		   jsonBody.put("Password",password);
		   final String requestBody = jsonBody.toString();

		   StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
		            @Override
		            public void onResponse(String response) {
		                // The response carries the user's password, so its body is not logged
		                Log.i("VOLLEY", "UserLogin response received");
		                
		                try{
		                	JSONObject jObj = new JSONObject(response);
		                	// getJSONObject throws when "UserLoginResult" is absent, which sends
		                	// control to the catch below and shows the error toast.
		                	JSONObject jobUserLoginResult = jObj.getJSONObject("UserLoginResult");

		                	// The presence of "Email" marks a successful login. Any other reply is
		                	// treated as a failure whose "Msg" is shown in an alert.
		                	if(jobUserLoginResult.has("Email")) {
		                		profsession.SetSharedPreferences("emailidrail", jobUserLoginResult.getString("Email"));
								// Each getString throws if its key is missing, so keys written
								// before the missing one keep their new values while later ones
								// keep the old ones.
								profsession.SetSharedPreferences("useridrail", jobUserLoginResult.getString("Id"));
								profsession.SetSharedPreferences("usermobilerail", jobUserLoginResult.getString("MobileNo"));
								profsession.SetSharedPreferences("usernamerail", jobUserLoginResult.getString("Name"));
								// The password stored here is the one the next onCreate or
								// onResume sends back, so the reply's value replaces what the user
								// typed at login.
								profsession.SetSharedPreferences("userpasswordrail", jobUserLoginResult.getString("Password"));
								profsession.SetSharedPreferences("verifiedstatusrail", jobUserLoginResult.getString("VerifiedStatus"));
								profsession.SetSharedPreferences("ownreferralcoderail", jobUserLoginResult.getString("myreferralcode"));
								// Only "User_otp" and "tempuserid" are optional; every other key
								// in this block must be present.
								if(jobUserLoginResult.has("User_otp"))
									profsession.SetSharedPreferences("verificationcoderail", jobUserLoginResult.getString("User_otp"));
								if(jobUserLoginResult.has("tempuserid"))
								    profsession.SetSharedPreferences("tempuserid", jobUserLoginResult.getString("tempuserid"));
								profsession.SetSharedPreferences("walletbalacerail", jobUserLoginResult.getString("wallet_amount"));
							
		                     }
		                	else {
		                		
		                		Helper.customalert(jobUserLoginResult.getString("Msg"), FragmentProfileRail.this);
		                	}
		                	// This runs for both branches. After a failed login the fields show
		                	// whatever was stored before.
		                	etemail.setText(profsession.GetSharedPreferences("emailidrail"));
							etname.setText(profsession.GetSharedPreferences("usernamerail"));
							etmobile.setText(profsession.GetSharedPreferences("usermobilerail"));
		                	if(profsession.GetSharedPreferences("loginstatusrail").equals("true"))
		            		{
		                		
		            		}
		                	
		       } catch (Exception e) {
		    	   // The response text itself is not passed to the log here either.
		    	   Log.e("VOLLEY", "UserLogin response could not be read", e);
		    	   ct.showToastError("Unable to load profile details");
			  }
		       // Placed after the try/catch, so the dialog closes both on success and when the
		       // reply cannot be read.
		       pd.dismiss();
		                
		   
		            }
		        }, new Response.ErrorListener() {
		            @Override
		            public void onErrorResponse(VolleyError error) {
		            	 Log.e("VOLLEY", error.toString());
		            	 // Network and HTTP failures are only logged; the fields keep the values
		            	 // set in onCreate.
		            	 pd.dismiss();
		    		        }
		    		    }) {
		    		        @Override
		    		        public String getBodyContentType() {
		    		            // Volley sends this as the Content-Type header so the server reads
		    		            // the body as JSON.
		    		            return "application/json; charset=utf-8";
		    		        }

		    		        @Override
		    		        public byte[] getBody() throws AuthFailureError {
		    		            try {
		    		                // requestBody always comes from JSONObject.toString, so in
		    		                // practice this encodes the JSON text as UTF-8 bytes.
		    		                return requestBody == null ? null : requestBody.getBytes("utf-8");
		    		            } catch (UnsupportedEncodingException uee) {
		    		                VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
		    		                return null;
		    		            }
		    		        }

		    		       
		    		    };

		    		    // add it to the RequestQueue
		    		    requestQueue.add(stringRequest);
		    		    
		               

		        } catch (JSONException e) {
		            // Only failures while building the JSON body land here, before anything is
		            // queued.
		            e.printStackTrace();
		        }
       } 
      
	
/*************************************************************************/
	public boolean isJSONObjectValid(String test) {
		  try {
		    // Returns true only for text that parses as a JSON object. For example, "{}" gives
		    // true, while "[]" or "" throw and give false.
		    new JSONObject(test);
		  } catch (JSONException ex) {
		    return false;
		  }
		  return true;
		}

	/*************************************************************************/
	public String getTimestamp() {
		// Local time without zone or milliseconds, for example in the form 2000-01-31T23:59:59.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		return sdf.format(new Date());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen refreshes the profile from the server, for example after
		// coming back from the address or bookings screens.
		GetUserLogin(profsession.GetSharedPreferences("emailidrail"),profsession.GetSharedPreferences("userpasswordrail"));
	}
	
	//User Logout confirm 
				public void customalertlogout(String Msg,Activity act) {
					// The act parameter, not the field, owns the dialog, so the caller picks the
					// window it appears over.
					final Dialog dialog = new Dialog(act);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.customalertlogout);
					
					TextView text = (TextView) dialog.findViewById(R.id.txtmessage);
					text.setText(Msg);

					Button btnyes = (Button) dialog.findViewById(R.id.btnyes);
					// if button is clicked, close the custom dialog
					Button dialogButton = (Button) dialog.findViewById(R.id.btnno);
					dialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					btnyes.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Login status, cart and card values and the user id, mobile and name
							// are cleared; the "emailidrail" and "userpasswordrail" keys are not
							// touched here.
							profsession.SetSharedPreferences("loginstatusrail", "false");
							profsession.SetSharedPreferences("cart_number", "");
							profsession.SetSharedPreferences("cart_balance", "0");
							profsession.SetSharedPreferences("card_expdate", "");
							profsession.SetSharedPreferences("useridrail", "");
							profsession.SetSharedPreferences("usermobilerail", "");
							profsession.SetSharedPreferences("usernamerail", "");
							// These Helper statics live for the whole process, so they are cleared
							// here along with the preferences.
							Helper.fb_id="";
					    	Helper.fbfirstname="";
					    	Helper.fbmobilenumber="";
					    	Helper.fbemail="";
					    	Helper.fblastname="";
					    	Helper.cardnumber="";
							Intent trackSeller = new Intent(getApplicationContext(),SwipeMainActivityLoginSignupRail.class );
							// CLEAR_TASK with NEW_TASK starts the login screen as the only
							// activity, so Back cannot return to this profile.
							trackSeller.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(trackSeller);
							// finish comes before the dismiss. The dialog is still closed
							// explicitly so that it is not left attached to a finishing activity.
							finish();
							dialog.dismiss();
						}
					});
					dialog.show();
				}
}
