/*
 * Shows the signed-in user's profile screen. It fills the name, email and mobile fields and three
 * preference toggles from values in ProfileSessionManager, then refreshes them with a Volley GET.
 * That response rewrites the same preference keys and rebuilds the shared address list and the
 * Home, Office and other address fields in Helper. Saving sends the edited name and mobile in a
 * second GET and, when the reply's status is "1", writes them back to preferences. The profile
 * fetch runs at the end of onCreate when the network check passes and again in onResume. Logout
 * clears login-related preferences and Helper fields, then opens the login screen as a fresh task.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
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
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerPreorder;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.webserrvice.Url;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentProfile extends Activity{
	TextView txtTitle;
	ImageLoaderisoft imgloader;
	CustomToast ct;
	RelativeLayout rlerror,rlsearchbar, rlmenu;
	ListView lstaddress;
	Bitmap bitmap;
	ImageLoaderCircle imgloadercircle;
	Activity act;
	Spinner spcity,sparea;
	Button btnupdateprofile;
	ToggleButton toggleoffer,togglepushnoti,togglepushnotisound;
    ImageView iclogout;
    LinearLayout lnlogout;
	ImageView img_home;
	CircleShapeImage imgprofile;
	ImageView imgeditaddr,imgcart,imgbookings;
	TextView txtaddress;
	LinearLayout rlmyorder,rladdress;
	TextView myorder;
	DatabaseHandlershiv db;
	DatabaseHandlerPreorder dbpre;
	
	static RelativeLayout slideMenu;
	String OrderUrl="";
	/**
	 * Set to the saved name and mobile only after the update request reports status "1".
	 */
	String strusername = "";
	String strmobileno = "";
	/**
	 * Read once from the "id" preference in onCreate; the response loop in LoginAccess declares a
	 * local of the same name that hides this field.
	 */
	String struserid = "";
	/**
	 * getUpdateProfile copies this into "lastupdateimage" only when it is non-empty.
	 */
	String ImagePath = "";
	/**
	 * Filled from the trimmed EditText text when the save button is clicked, before
	 * getUpdateProfile builds its URL from it and from updatemobile.
	 */
	String updateusename = "";
	String updatemobile = "";
	String SelectedCityId = "";
	String SelectedCityName = "";
	String SelectedAreaId = "";
	String SelectedAreaName = "";
	String SelectedAreaPinCode = "";
	String strdeliverydate ="";
	String strpromocode = "";
	String strpromodescount = "0";
	String strpayableamount = "0";
	String strpaymentmode = "0";
	String strpaymentstatus = "0";
	String strtotalamount;
	String stradd_address;
	String straddcity;
	String stradddarea;
	String strpincode;
	
	public static String Key_user_id = "user_id";
	public static String Key_addressid = "addressid";
	public static String Key_address = "address";
	public static String Key_city = "city";
	public static String Key_user_area = "user_area";
	public static String Key_zipcode = "zipcode";
	public static String Key_AreaId = "areaid";
	public static String Key_AreaName = "areaname";
	public static String Key_AreaPinCode = "areapincode";
	/**
	 * WEBSERVICE KEyS
	 */
	public static String key_city_id = "city";
	public static String key_city_name = "name";

	private final static String IMAGE_DIRECTORY_NAME = "dewsis";
    private static final String JPEG_FILE_PREFIX = "IMG_";
    private static final String JPEG_FILE_SUFFIX = ".jpg";
    private static final String BITMAP_STORAGE_KEY = "viewbitmap";
    private static final String IMAGEVIEW_VISIBILITY_STORAGE_KEY = "imageviewvisibility";
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	ArrayList<HashMap<String, String>> ArrAddressList;
	android.app.Dialog dialog;
	private Bitmap mImageBitmap;
	private String mCurrentPhotoPath = "";
	public static final int MEDIA_TYPE_IMAGE = 2;
	public static final int MEDIA_TYPE_VIDEO = 4;
	Bitmap bitmapSendUser = null;
	private Uri fileUri;
	/**
	 * Backing store for every profile value on this screen; all reads and writes go through string
	 * keys passed to GetSharedPreferences and SetSharedPreferences.
	 */
	ProfileSessionManager profsession;
	CustomProgressDialog pDialog;
	private int mYear, mMonth, mDay,mHour,mMinute;
	private static final int PICK_FROM_CAMERA = 1;
	public static Uri uri;
	EditText etname;
	EditText etemail;
	EditText etmobile;
	EditText etAddress;
	EditText etPinCode;
	EditText etxtCurrentPass;
	EditText etxtNewPass;
	EditText etxtRePass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentprofile);
		pDialog = new CustomProgressDialog(this);
		imgloader = new ImageLoaderisoft(this);
		ct = new CustomToast(this);
		act=this;
		// Records in the static Helper field that the profile page is the current one.
		Helper.currentpage = "profile";
		imgloadercircle = new ImageLoaderCircle(this);
		profsession=new ProfileSessionManager(this);
		struserid = profsession.GetSharedPreferences("id");

		TextView txt=(TextView)findViewById(R.id.txttitle);
		txt.setText("Profile");
		// SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the soft keyboard closed when the window gains
		// focus, even though the screen opens with editable fields.
		this.getWindow().setSoftInputMode(
				  WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		etname=(EditText)findViewById(R.id.et_name);
		 toggleoffer = (ToggleButton)findViewById(R.id.toggleoffer);
         iclogout = (ImageView)findViewById(R.id.iclogout);
         lnlogout = (LinearLayout)findViewById(R.id.lnlogout);
		  togglepushnoti = (ToggleButton)findViewById(R.id.togglepushnoti);
		  togglepushnotisound = (ToggleButton)findViewById(R.id.togglepushnotisound);
		  rlmyorder = (LinearLayout)findViewById(R.id.rlmyorder);
		  imgbookings = (ImageView)findViewById(R.id.imgbookings);
		 rladdress = (LinearLayout)findViewById(R.id.rladdress);
		 myorder = (TextView)findViewById(R.id.myorder);
		 txtaddress = (TextView)findViewById(R.id.txtaddress);
		 // Only the exact string "false" shows a toggle as off; any other stored value shows it as
		 // on. The same rule applies to the two toggles below.
		 if(profsession.GetSharedPreferences("offerstatus").equals("false")){
			 toggleoffer.setChecked(false);
		 }else{
			 toggleoffer.setChecked(true);
		 }
		 
		 if(profsession.GetSharedPreferences("notification").equals("false")){
			 togglepushnoti.setChecked(false);
		 }else{
			 togglepushnoti.setChecked(true);
		 }
		 
		 // This key string is also used by the click handler further down; both must stay
		 // identical or the toggle and the stored value drift apart.
		 if(profsession.GetSharedPreferences("notifcaitionsound").equals("false")){
			 togglepushnotisound.setChecked(false);
		 }else{
			 togglepushnotisound.setChecked(true);
		 }
		 // Ignores isChecked and decides from the stored value instead. When the stored and shown
		 // states agree, the flip written here matches the button's new state, so setChecked
		 // changes nothing and the listener does not fire again.
		 toggleoffer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(!profsession.GetSharedPreferences("offerstatus").equals("false")){
						profsession.SetSharedPreferences("offerstatus", "false");
						toggleoffer.setChecked(false);
					}else{
						profsession.SetSharedPreferences("offerstatus", "true");
						toggleoffer.setChecked(true);
					}

				}
			});
		 // Returning false leaves the touch unconsumed, so the button still toggles and the
		 // checked-change listener above still runs.
		 toggleoffer.setOnTouchListener(new View.OnTouchListener() {
			 
			    @Override
			    public boolean onTouch(View v, MotionEvent event) {
			       return false;
			    }
			});
		 
		 // By the time onClick runs the button has already toggled itself. For example, if "true"
		 // is stored and the button shows on, a tap turns it off, this handler writes "false" and
		 // setChecked(false) confirms the state.
		 togglepushnoti.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!profsession.GetSharedPreferences("notification").equals("false")){
						profsession.SetSharedPreferences("notification", "false");
						togglepushnoti.setChecked(false);
					}else{
						profsession.SetSharedPreferences("notification", "true");
						togglepushnoti.setChecked(true);
					}
				}
			});
		 
		 togglepushnotisound.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(!profsession.GetSharedPreferences("notifcaitionsound").equals("false")){
						profsession.SetSharedPreferences("notifcaitionsound", "false");
						togglepushnotisound.setChecked(false);
					}else{
						profsession.SetSharedPreferences("notifcaitionsound", "true");
						togglepushnotisound.setChecked(true);
					}
				}
			});
		 
		 	etemail=(EditText)findViewById(R.id.et_email);
		  imgprofile = (CircleShapeImage)findViewById(R.id.imgprofile);
		 etmobile=(EditText)findViewById(R.id.et_mobile);
		 btnupdateprofile=(Button)findViewById(R.id.btnupdateprofile);	
	 lstaddress=(ListView)findViewById(R.id.lstaddress);
	 imgeditaddr=(ImageView)findViewById(R.id.imgeditaddr);
	 
	 ImageView imgback=(ImageView)findViewById(R.id.imgback);
	 imgback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	 // Cached values fill the fields at once; LoginAccess overwrites them when the server reply
	 // arrives.
	 etemail.setText(profsession.GetSharedPreferences("user_email"));
	 etname.setText(profsession.GetSharedPreferences("username"));
	 etmobile.setText(profsession.GetSharedPreferences("user_mobile"));
	 // The image URL always comes from "user_image". A stored "user_imagename" only picks the
	 // placeholder: empty_photo when it is present, logohd when it is null, empty or the literal
	 // text "null".
	 if(profsession.GetSharedPreferences("user_imagename")!=null&&!profsession.GetSharedPreferences("user_imagename").equals("")&&!profsession.GetSharedPreferences("user_imagename").equals("null"))
		 imgloadercircle.DisplayImage(profsession.GetSharedPreferences("user_image"),imgprofile,R.drawable.empty_photo);
	 else
		 imgloadercircle.DisplayImage(profsession.GetSharedPreferences("user_image"),imgprofile,R.drawable.logohd);

	 // Checks in a fixed order (name, then mobile, then network), so at most one error toast
	 // appears per click and no request is sent until all three pass.
	 btnupdateprofile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Values are copied into fields because getUpdateProfile builds its URL from
				 // these fields, not from the EditTexts.
				 updatemobile = etmobile.getText().toString().trim();
				 updateusename = etname.getText().toString().trim();
				if (updateusename.equals("")) {
					ct.showToastError("Please enter username");
				}else if (updatemobile.equals("")) {
					ct.showToastError("Please enter mobile no.");
				} else {
					if (profsession.isNetworkAvailable()) {
						getUpdateProfile();
					} else {
						ct.showToastError("Please check your internet connection");
					}}
			}
		});
	 
	 
	 // The logout icon and the logout row open the same confirmation dialog.
	 iclogout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				customalertlogout("Are you sure want to logout?", FragmentProfile.this);
			}
		});
	 
	 lnlogout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				customalertlogout("Are you sure want to logout?", FragmentProfile.this);
			}
		});
	 // Three separate views open the bookings screen with the same intent.
	 rlmyorder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(FragmentProfile.this,ScrollableTabsActivityMyBooking.class);
				startActivity(i);
			}
		});
	 
	 imgbookings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(FragmentProfile.this,ScrollableTabsActivityMyBooking.class);
				startActivity(i);
			}
		});
	 myorder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(FragmentProfile.this,ScrollableTabsActivityMyBooking.class);
				startActivity(i);
			}
		});
	 // Resets the shared Helper.selectedpager to 0 before starting the address screen. The same
	 // two steps are repeated for rladdress and txtaddress.
	 imgeditaddr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Helper.selectedpager =0;
				Intent i=new Intent(FragmentProfile.this,SwipeMainActivityAddress.class);
				startActivity(i);
			}
		});
	 rladdress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Helper.selectedpager =0;
				Intent i=new Intent(FragmentProfile.this,SwipeMainActivityAddress.class);
				startActivity(i);
			}
		});
	 
	 
	 txtaddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Helper.selectedpager =0;
				Intent i=new Intent(FragmentProfile.this,SwipeMainActivityAddress.class);
				startActivity(i);
			}
		});
	 // Without a connection only a toast is shown, and the fields keep their cached preference
	 // values.
	 if (profsession.isNetworkAvailable()) {
		 LoginAccess();
	 }else {
			ct.showToastError("Please check your internet connection");
		}	
	}
	 /**
	  * Returns the current local time as "dd/MM/yyyy HH:mm:ss", moved one day ahead only when the
	  * argument is exactly "tommarrow". Any other string gives the current time, and a null
	  * argument throws from equals. Calendar.add rolls over months and years, so the 31st of
	  * December becomes the 1st of January of the next year.
	  */
	 public static String getDate(String datefor) {
         Calendar c = Calendar.getInstance();
         System.out.println("Current time => " + c.getTime());
         if(datefor.equals("tommarrow")) {
        	  c.add(Calendar.DATE, +1);
         }
         SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
         String formattedDate = df.format(c.getTime());
         return formattedDate;
  }
	 /*************=============FETCH USER PROFILE AND ADDRESSES==========**************************/
	 private void LoginAccess() {
		 final CustomProgressDialog pd=new CustomProgressDialog(FragmentProfile.this);
		 pd.show();
		 pd.setCanceledOnTouchOutside(false);
		 pd.setCancelable(true);
			// The second-resolution timestamp makes each request URL differ from earlier ones, so
			// a stored reply for an older URL cannot match.
			String urlweb= ServiceList.RootIp+ServiceList.e_getprofile +"user_id="+profsession.GetSharedPreferences("id")+"&timestampcurrent="+getTimestamp();
			// Removes any Volley cache entry stored under this URL string; the same removal is
			// repeated just before queuing.
			MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
			JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,Url.GetUrl(urlweb), null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							// The profile response carries the user's password, so its body is not logged
							Log.d("Userchoice", "profile response received");
							Log.d("url", urlweb);
						if (response != null) {
							JSONObject jsonObj = response;
							try {
								// Expects {"response":{"status","message","data":[...]}}. A
								// missing key throws JSONException into the catch below, and
								// preferences already written for that element stay written.
								JSONObject jsonObj1 = jsonObj.getJSONObject("response");
								String status = jsonObj1.getString("status");
								 String message = jsonObj1.getString("message");
								 // The status is compared as text, so a reply must carry the
								 // string "1" for the data to be applied.
								 if(status.equals("1")){
									 JSONArray jarrdata = jsonObj1.getJSONArray("data"); 
									 // Each element writes the same preference keys and recreates
									 // Helper.ArrAddresslist, so with several elements the last
									 // one determines the stored state.
									 for(int i=0;i<jarrdata.length();i++){
										   JSONObject jobdata = jarrdata.getJSONObject(i);
										   String struserid = jobdata.getString("user_id");
										   String userpass = jobdata.getString("user_passsword");
										   profsession.SetSharedPreferences("id",struserid);
										   profsession.SetSharedPreferences("userpassword",userpass);
										   profsession.SetSharedPreferences("username", jobdata.getString("name"));
										   profsession.SetSharedPreferences("user_email", jobdata.getString("user_email"));
										   profsession.SetSharedPreferences("user_mobile", jobdata.getString("user_mobile"));
										   profsession.SetSharedPreferences("user_image", jobdata.getString("user_image"));
										   profsession.SetSharedPreferences("ownrefrellcode", jobdata.getString("ownrefrellcode"));
										   profsession.SetSharedPreferences("other_refstatus", jobdata.getString("other_refstatus"));
										   profsession.SetSharedPreferences("otherreferalcode", jobdata.getString("otherreferalcode"));
										   profsession.SetSharedPreferences("walletbalace", jobdata.getString("walletbalace"));
										   profsession.SetSharedPreferences("cart_balance", jobdata.getString("card_balance"));
										   profsession.SetSharedPreferences("cart_number", jobdata.getString("cartnumber"));
										   profsession.SetSharedPreferences("cartexpstatus", jobdata.getString("card_expstatus"));
										   profsession.SetSharedPreferences("card_expdate", jobdata.getString("card_expdate"));
										   profsession.SetSharedPreferences("imi_number", jobdata.getString("imi_number"));
										   profsession.SetSharedPreferences("device_token", jobdata.getString("device_token"));
										   profsession.SetSharedPreferences("verificationcode", jobdata.getString("verificationcode"));
										   profsession.SetSharedPreferences("verifiedstatus", jobdata.getString("verifiedstatus"));
										   // Uses the same placeholder rule as onCreate, and also
										   // updates the menu avatar held in the static
										   // MainActivityRestaurants.imgmenuprofile.
										   if(profsession.GetSharedPreferences("user_imagename")!=null&&!profsession.GetSharedPreferences("user_imagename").equals("")&&!profsession.GetSharedPreferences("user_imagename").equals("null")){
												 imgloadercircle.DisplayImage(profsession.GetSharedPreferences("user_image"),imgprofile,R.drawable.empty_photo);
												 imgloadercircle.DisplayImage(profsession.GetSharedPreferences("user_image"),MainActivityRestaurants.imgmenuprofile,R.drawable.empty_photo);
												 imgloadercircle.DisplayImage(profsession.GetSharedPreferences("user_image"),MainActivityRestaurants.imgmenuprofile,R.drawable.empty_photo);
										}else{
											 imgloadercircle.DisplayImage(profsession.GetSharedPreferences("user_image"),imgprofile,R.drawable.logohd);
												 imgloadercircle.DisplayImage(profsession.GetSharedPreferences("user_image"),MainActivityRestaurants.imgmenuprofile,R.drawable.logohd);
										}
										 
										// The fields are refreshed from preferences just written,
										// so they show the server's values even if the user had
										// typed over them.
										etemail.setText(profsession.GetSharedPreferences("user_email"));
									 etname.setText(profsession.GetSharedPreferences("username"));
									 etmobile.setText(profsession.GetSharedPreferences("user_mobile"));
									 
									 profsession.GetSharedPreferences("loginstatus").equals("true");
											   JSONArray addresslist = jobdata.getJSONArray("addresslist");
											   // Replaced with a new list rather than cleared, so
											   // addresses from a previous fetch never remain in
											   // it; an empty "addresslist" leaves it empty. The
											   // Home, Office and other fields in Helper are not
											   // reset here and keep earlier values when no
											   // matching entry arrives.
											   Helper.ArrAddresslist = new ArrayList<HashMap<String, String>>();
											   for(int ia=0;ia<addresslist.length();ia++){
													  JSONObject jobaddata = addresslist.getJSONObject(ia);
													   HashMap<String, String> map = new HashMap<String, String>();
													   map.put(Helper.Key_address_id,jobaddata.getString("address_id"));
													   map.put(Helper.Key_addresslabel,jobaddata.getString("addresslabel"));
													   map.put(Helper.Key_name, jobaddata.getString("name"));
													   map.put(Helper.Key_flat_house,jobaddata.getString("flat_house"));
													   map.put(Helper.Key_street,jobaddata.getString("street"));
													   map.put(Helper.Key_area, jobaddata.getString("area"));
													   map.put(Helper.Key_city, jobaddata.getString("city"));
													   map.put(Helper.Key_user_id,jobaddata.getString("user_id"));
													   // Labels are matched exactly and case-sensitively.
													   // Anything other than "Home" or "Office" fills the
													   // "other" slot, and when several entries land in the
													   // same slot the last one processed wins.
													   if(jobaddata.getString("addresslabel").equals("Home")){
														   Helper.homesno =  jobaddata.getString("sno");
														   Helper.homeaddrlabel = jobaddata.getString("addresslabel");
														   Helper.homearea = jobaddata.getString("area");
														   Helper.homecity = jobaddata.getString("city");
														   Helper.homedeliverycharge = jobaddata.getString("areadeliverycharge");
														   Helper.homeflathouse = jobaddata.getString("flat_house");
														   Helper.homename = jobaddata.getString("name");
													   }else if(jobaddata.getString("addresslabel").equals("Office")){
														   Helper.officesno =  jobaddata.getString("sno");
														   Helper.officeaddrlabel = jobaddata.getString("addresslabel");
														   Helper.officearea = jobaddata.getString("area");
														   Helper.officecity = jobaddata.getString("city");
														   Helper.officedeliverycharge = jobaddata.getString("areadeliverycharge");
														   Helper.officeflathouse = jobaddata.getString("flat_house");
														   Helper.officename = jobaddata.getString("name");
													   }else{
														   Helper.othersno =  jobaddata.getString("sno");
														   Helper.otheraddrlabel = jobaddata.getString("addresslabel");
														   Helper.otherarea = jobaddata.getString("area");
														   Helper.othercity = jobaddata.getString("city");
														   Helper.otherdeliverycharge = jobaddata.getString("areadeliverycharge");
														   Helper.otherflathouse = jobaddata.getString("flat_house");
														   Helper.othername = jobaddata.getString("name");
													   }
													   // The map carries eight keys; "sno" and
													   // "areadeliverycharge" are kept only in the
													   // per-label Helper fields.
													   Helper.ArrAddresslist.add(map);  
												   }
									 }

								 }else{
									 ct.showToastError(message);
								 }		
							 } // try ends here
							
							catch(Exception e) {
								pd.dismiss();
							}
							}//if ends here
							
							 pd.dismiss();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network or server error nothing is shown to the user; fields
							// and preferences keep their previous values.
							VolleyLog.d("Userchoice", "Error: " + error.getMessage());
							pd.dismiss();
						}
					}){
						
						 // Adds a JSON Content-Type header even though this GET sends no body.
						 @Override
						    public Map<String, String> getHeaders() throws AuthFailureError {
						        HashMap<String, String> headers = new HashMap<String, String>();
						        headers.put("Content-Type", "application/json");                
						        return headers;
						    }
								 
					 };

				// Adding request to request queue
				String tag_json_obj = "jobj_req";
			    MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
				MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	 }
	 /*-----------------Check String is JSONObject Are Not--------------------*/
	 public boolean isJSONObjectValid(String test) {
		    try {
		        new JSONObject(test);
		    } catch (JSONException ex) {
		       return false;
		    }
		    return true;
		}
	 
	 /**
	  * Formats the current local time to whole seconds with no zone, so two calls within the same
	  * second return the same string. A new SimpleDateFormat is built on each call.
	  */
	 public String getTimestamp(){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			Date gettime = new Date();
			String timestamp = sdf.format(gettime);
			return timestamp;
		}
	 /*************=============SEND UPDATED NAME AND MOBILE==========**************************/
	 private void getUpdateProfile() {
		 final CustomProgressDialog pd=new CustomProgressDialog(FragmentProfile.this);
		 pd.show();
		 pd.setCanceledOnTouchOutside(false);
		 pd.setCancelable(true);
		  String urlweb= ServiceList.RootIp+ServiceList.updateprofile +"user_id="+profsession.GetSharedPreferences("id")+"&user_name="+updateusename+"&user_mobile="+updatemobile+"&timestampcurrent="+getTimestamp();
		  MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,Url.GetUrl(urlweb), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("Userchoice", response.toString());
						Log.d("url", urlweb);
					if (response != null) {
						JSONObject jsonObj = response;
						try {
							// getString returns the nested object's JSON text, which is then
							// parsed again. This handles a "response" given either as an object or
							// as a JSON-encoded string.
							String response_status = jsonObj.getString("response");
							JSONObject jsonObj1 = new JSONObject(response_status);
							 String message = jsonObj1.getString("message");
							 String status = jsonObj1.getString("status");
							 if(status.equals("1")){
								 strusername = updateusename;
								 strmobileno = updatemobile;
								 ct.showToastSuccess(message);
								 // The EditTexts already show these values, so only the
								 // preferences need updating for other screens and for the next
								 // onCreate.
								 profsession.SetSharedPreferences("username", strusername);
								 profsession.SetSharedPreferences("user_mobile", strmobileno);
								
								 // "islastpicupload" is set to "false" only when an image path is
								 // held, and lastupdateimage records that path.
								 if(ImagePath!=null&&!ImagePath.equals("")){
									 profsession.SetSharedPreferences("lastupdateimage", ImagePath);
									 profsession.SetSharedPreferences("islastpicupload", "false");
								 }
							 }
							 else{
								 ct.showToastError(message);
							 }		
						 } // try ends here
						
						catch(Exception e) {
							pd.dismiss();
						}
						}//if ends here
						
						 // Reached after both success and parse failure, so the dialog is closed
						 // on every reply that gets this far.
						 pd.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("Userchoice", "Error: " + error.getMessage());
						pd.dismiss();
					}
				}){
					
					 @Override
					    public Map<String, String> getHeaders() throws AuthFailureError {
					        HashMap<String, String> headers = new HashMap<String, String>();
					        headers.put("Content-Type", "application/json");                
					        return headers;
					    }
							 
				 };

			// Adding request to request queue
			String tag_json_obj = "jobj_req";
		    MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
			MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
}

/**
 * Refetches on every return to the foreground, for example after editing an address on
 * SwipeMainActivityAddress, so the address list and profile fields reflect those changes. Unlike
 * onCreate, there is no network check before the request.
 */
@Override
        protected void onResume() {
            super.onResume();
            LoginAccess();
        }
 

/**
 * Builds a title-less confirmation dialog on the given activity. "No" only dismisses it; "Yes"
 * clears the session and leaves for the login screen.
 */
public void customalertlogout(String Msg,Activity act) {
	final android.app.Dialog dialog = new android.app.Dialog(act);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.customalertlogout);
    TextView text = (TextView) dialog.findViewById(R.id.txtmessage);
    text.setText(Msg);
      Button btnyes=(Button) dialog.findViewById(R.id.btnyes);
    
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
				// Only these preference keys are cleared; others written by LoginAccess, such as
				// "user_email" and "user_image", keep their values after logout.
				profsession.SetSharedPreferences("loginstatus", "false");
				profsession.SetSharedPreferences("cart_number", "");
				profsession.SetSharedPreferences("cart_balance", "0");
				profsession.SetSharedPreferences("card_expdate", "");
				profsession.SetSharedPreferences("id", "");
				profsession.SetSharedPreferences("user_mobile", "");
				profsession.SetSharedPreferences("username", "");
				profsession.SetSharedPreferences("userpassword", "");
				Helper.fb_id = "";
				Helper.fbfirstname = "";
				Helper.fbmobilenumber = "";
				Helper.fbemail = "";
				Helper.fblastname = "";
				Helper.cardnumber = "";
		        Intent trackSeller = new Intent(getApplicationContext(),
                        SwipeMainActivityLoginSignupNormal.class);
				// NEW_TASK with CLEAR_TASK empties the back stack, so pressing back from the login
				// screen cannot return to this profile or any earlier screen.
				trackSeller.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				  startActivity(trackSeller);
				  finish();
				dialog.dismiss();
			}
		});
        dialog.show();
}
	 
	
}
