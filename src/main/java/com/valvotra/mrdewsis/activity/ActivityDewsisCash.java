/*
 * Shows the user's card balance screen and drives every card action from it. On open it fetches
 * wallet and card data for the stored user id, writes each returned field into
 * ProfileSessionManager preferences and then shows either the balance panel or the login panel.
 * Buttons open dialogs that lead to further GET requests through the shared Volley queue: log in
 * with a card, attach a card to a signed-in user, request a new card and remove the current card;
 * a recharge button starts a payment screen instead. Each request shows a CustomProgressDialog
 * kept in pd and dismisses it in both its success and error listeners. Form dialogs leave their
 * input in fields (dmobileno, dcartno, strname, stremail, strmobile) and in the shared dialog
 * field, which the request methods read later, so each request must follow its form.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.webserrvice.Url;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views are looked up once in onCreate and rewritten later by whichever response listener runs
 * last, so the screen shows the most recent server answer.
 */
public class ActivityDewsisCash extends Activity {

	/**
	 * Filled only by the response renderers: balance amount, expiry label, expiry date, holder
	 * name, holder mobile and card number.
	 */
	TextView txtcardvalancevalue,txtcarexpdatelabel,txtcardexpdate,txtname,txtnumber,txtcarnumber;
	/**
	 * Written by the new-card form's submit handler and read by makeJsonObje_AddCardRequest to
	 * build its query, so they hold the last submitted values.
	 */
	String strmobile="";
	String stremail="";
	String strname="";

	/**
	 * Source of the stored user id and login status, and the store that every successful response
	 * writes its fields into before the views are redrawn from it.
	 */
	ProfileSessionManager profsession;
	Helper ct;
	/**
	 * Replaced by a new instance at the start of every request. Listeners dismiss whatever
	 * instance the field holds when they run.
	 */
	CustomProgressDialog pd; 
	/**
	 * Recharge stays hidden until a response reports a card whose expiry status is not "true";
	 * remove is shown only while a card is displayed.
	 */
	Button btnrechargecard,btnremovecard;
	/**
	 * Toggled as a pair with lnlogin: each render branch makes one visible and hides the other.
	 */
	LinearLayout lnbalance;
	LinearLayout lnlogin;
	/**
	 * Holds the most recent form built by alertdewsislogin or alertdewsisnewapply. The login,
	 * attach and new-card request listeners dismiss this field, so those requests expect their
	 * form to have been opened first.
	 */
	android.app.Dialog dialog;
	/**
	 * Trimmed input from the card login form, read by makeJsonObje_LoginWithCard and
	 * makeJsonObje_AttachCard when the confirmation is accepted.
	 */
	String dmobileno="";
	String dcartno="";
	Button btnlogin,btnsignup;
/**
 * Binds the views, wires the click handlers and starts the first wallet and card fetch when the
 * network check passes; without network an error alert is shown and the panels keep their layout
 * defaults.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.fragment_dewsiscart);

	profsession=new ProfileSessionManager(ActivityDewsisCash.this);
	txtcardvalancevalue=(TextView) findViewById(R.id.txtcardvalancevalue);
	txtcarexpdatelabel=(TextView) findViewById(R.id.txtcarexpdatelabel);
	txtcardexpdate=(TextView) findViewById(R.id.txtcardexpdate);
	lnlogin=(LinearLayout) findViewById(R.id.lnlogin);
	
	txtname=(TextView) findViewById(R.id.txtname);
	txtnumber=(TextView) findViewById(R.id.txtnumber);
	lnbalance=(LinearLayout) findViewById(R.id.lnbalance);
	txtcarnumber=(TextView) findViewById(R.id.txtcarnumber);
	btnrechargecard=(Button) findViewById(R.id.btnrechargecard);
	btnremovecard=(Button) findViewById(R.id.btnremovecard);
	
	// Kept hidden until a response decides the card state.
	btnrechargecard.setVisibility(View.GONE);
   btnlogin=(Button) findViewById(R.id.btnlogin);
   
    btnsignup=(Button) findViewById(R.id.btnsignup);
	// Blank until a response writes either an amount or N/A.
	txtcardvalancevalue.setText("");
	
	 ImageView imgback=(ImageView)findViewById(R.id.imgback);
	 // The back image simply closes this screen.
	 imgback.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	});
	 TextView txttitle=(TextView)findViewById(R.id.txttitle);
	 txttitle.setText("My Dewsis Cash");
	  
	 // The initial load is the only request started without a click; every later redraw comes from
	 // a user action.
	 if(profsession.isNetworkAvailable())
		{
		 makeJsonObje_getwallateamt_cartamt();
		}else{
			Helper.customalerterror("Please check your internet connection",ActivityDewsisCash.this);
		}
	
	
	    btnsignup.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Signed-in users get the new-card request form; others are sent to the signup screen,
			// and finish() removes this screen so back does not return to it.
			if(profsession.GetSharedPreferences("loginstatus").equals("true"))
    	    {
        		alertdewsisnewapply(); 
    	    }
            else
            {
            	
            		Intent i=new Intent(ActivityDewsisCash.this,SwipeMainActivityLoginSignupNormal.class);
    				startActivity(i);
    				finish();
            	
            }
		}
	});
	
	// No login check here: the branch between attaching and logging in happens later, when the
	// confirmation dialog's OK is pressed.
	btnlogin.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			alertdewsislogin();
		}
	});
	
	
	btnremovecard.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The card number in the message is read from preferences at click time, so it matches
			// the card currently stored.
			removecardcard("Are you really want to remove Card No. "+profsession.GetSharedPreferences("cart_number")+"?", ActivityDewsisCash.this);
		
		}
	});
	
	btnrechargecard.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The amount in this text and the RECHARGE_AMT extra passed in customalertrecharge are
			// separate literals; change both together.
			customalertrecharge("Recharge your card for \u20B9 100 and Enjoy the Card Benifits and Dewsis Cash for 1 year.", ActivityDewsisCash.this);
		}
	});
}
    /**
     * Sends the stored id to the card-removal endpoint. The response carries a full user record
     * that is written back to preferences and rendered like the initial fetch; if the returned
     * cartnumber is empty or "null", the N/A branch shows the login panel and hides the remove
     * button.
     */
    private void makeJsonObje_getremovecard() {
    	
        // Tag used to cancel the request
        String tag_json_obj = "jobj_req";
         // The spinner ignores outside touches but setCancelable(true) still lets the back key
         // close it while the request continues.
         pd=new CustomProgressDialog(ActivityDewsisCash.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        
        // Built by concatenation; timestampcurrent adds the current time to the second, so calls
        // made in different seconds get different URLs.
        String urlweb=ServiceList.RootIp+ServiceList.e_removecard+"id="+profsession.GetSharedPreferences("id")+"&timestampcurrent="+getTimestamp();
        
// Drops any cache entry stored under this URL string before the request is built; the same removal
// runs again just before queuing.
MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // GET with no body; all data goes in the query string built above.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("url",urlweb);
                        // A null response skips parsing; only the spinner is dismissed below.
                        if (response != null) {
                            JSONObject jobresult=response;
                            try{
                 				// Expected shape is response -> {status, message, data[]}. Any
                 				// missing key throws JSONException, which the catch turns into a
                 				// dismissed spinner with the views left as they were.
                 				JSONObject jobresponse=jobresult.getJSONObject("response");
                 				String status=jobresponse.getString("status");
                 				String message=jobresponse.getString("message");
                 				// Status is compared as the string "1"; any other value takes the
                 				// N/A layout below.
                 				if(status.equals("1"))
             					{
                 					JSONArray jarrdata=jobresponse.getJSONArray("data");
         					         // Each element writes the same preference keys, so with
         					         // several elements the last one decides the stored state and
         					         // the view; an empty array changes nothing and only the
         					         // spinner is dismissed.
         					         for(int i=0; i<jarrdata.length(); i++)
         					         {
         					        	 JSONObject jobdata=jarrdata.getJSONObject(i);
         					        	 
         					        	 // getString throws for any missing key, so one absent
         					        	 // field aborts the rest of this element's writes and the
         					        	 // redraw.
         					        	 String struserid=jobdata.getString("user_id");
         					        	 String password=jobdata.getString("user_passsword");
         					        	 profsession.SetSharedPreferences("id", struserid);
         					        	 profsession.SetSharedPreferences("userpassword", password);
         					        	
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
         					        profsession.SetSharedPreferences("card_name", jobdata.getString("cardname"));
         					        // This endpoint returns the card mobile under cardmobile_no,
         					        // while the wallet, login and attach responses use mobile_no.
         					        profsession.SetSharedPreferences("card_mobile", jobdata.getString("cardmobile_no"));
         					        profsession.SetSharedPreferences("cartexpstatus", jobdata.getString("card_expstatus"));
         					        profsession.SetSharedPreferences("card_expdate", jobdata.getString("card_expdate"));
         					        
         					       
         					        
         					        profsession.SetSharedPreferences("imi_number", jobdata.getString("imi_number"));
         					        profsession.SetSharedPreferences("device_token", jobdata.getString("device_token"));
         					        profsession.SetSharedPreferences("verificationcode", jobdata.getString("verificationcode"));
         					        profsession.SetSharedPreferences("verifiedstatus", jobdata.getString("verifiedstatus"));
         					       
         					       if(profsession.GetSharedPreferences("loginstatus").equals("true"))
         					       {
         					        	 
         					       }
         					       
         					      // A card counts as present unless the stored number is empty or
         					      // the literal text "null", which is what getString yields for a
         					      // JSON null.
         					      if(!profsession.GetSharedPreferences("cart_number").equals("") && !profsession.GetSharedPreferences("cart_number").equals("null"))
      				        	  {
         					    	// The balance text is parsed and truncated for display:
         					    	// "149.75" becomes 149 and "-0.5" becomes 0. Non-numeric text
         					    	// throws NumberFormatException, caught below after the card
         					    	// number writes but before any view changes.
         					    	double cartdbl=Double.parseDouble(profsession.GetSharedPreferences("cart_balance"));
 									      int cartint=(int) cartdbl;
      				        		  txtcardvalancevalue.setText("\u20B9 "+String.valueOf(cartint));
      				        		  
      				        		  txtcarnumber.setText(profsession.GetSharedPreferences("cart_number"));
      				        		  txtnumber.setText(profsession.GetSharedPreferences("card_mobile"));
      				        		  txtname.setText(profsession.GetSharedPreferences("card_name"));
      				        		  lnlogin.setVisibility(View.GONE);
      				        		  lnbalance.setVisibility(View.VISIBLE);
      				        		 btnremovecard.setVisibility(View.VISIBLE);
      				        		  // Only the exact text "true" shows the expiry date; any
      				        		  // other value shows "Card Expired" and reveals the recharge
      				        		  // button.
      				        		  if(profsession.GetSharedPreferences("cartexpstatus").equals("true"))
      				        		  {
      				        			btnrechargecard.setVisibility(View.GONE);
      				        			txtcarexpdatelabel.setText("Card Expiry Date");
        				        		  txtcardexpdate.setText(profsession.GetSharedPreferences("card_expdate"));
      				        		  }else
      				        		  {
      				        			btnrechargecard.setVisibility(View.VISIBLE);
      				        			txtcarexpdatelabel.setText("Card Expiry Date");
      				        			txtcardexpdate.setText("Card Expired");
      				        		  }
      				        	  }else
      				        	  {
      				        		  // No card stored: show N/A, show the login panel and hide
      				        		  // the remove button.
      				        		  txtcardvalancevalue.setText("\u20B9 N/A");
      				        		  lnlogin.setVisibility(View.VISIBLE);
      				        		  lnbalance.setVisibility(View.GONE);
      				        		 btnremovecard.setVisibility(View.GONE);
      				        		
      				        	  }
         					        	 
         					        	
         					         }
             					}else
             					{
             						// A non-"1" status uses the same no-card layout; the server
             						// message is read but not shown on this path.
             						txtcardvalancevalue.setText("\u20B9 N/A");
      				        		  lnlogin.setVisibility(View.VISIBLE);
      				        		  lnbalance.setVisibility(View.GONE);
      				        		 btnremovecard.setVisibility(View.GONE);
             					}
                     		}catch(Exception e){	
                     			// Parse failures end here; the dismiss after the try block also
                     			// runs.
                     			pd.dismiss();
                     		}	
                        }
                        // Runs for both null and non-null responses, so the spinner closes on
                        // every success callback.
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors only log and close the spinner; the views keep
                        // their previous state.
                        VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                        pd.dismiss();
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
 
                return headers;
            }
         };

        // Adding request to request queue
 
MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // Queued under the same tag string used by every request in this class.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
 

    }
    
	/**
	 * Formats device local time as yyyy-MM-dd'T'HH:mm:ss with no zone offset; a new formatter is
	 * built on each call.
	 */
	public String getTimestamp()
  	{
  		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
     		String currentTimestamp = sdf.format(new Date());
     		
  		return currentTimestamp;
  	}
	
	
	
    /**
     * Submits a new-card request using strname, strmobile and stremail, which the new-card form's
     * submit handler sets just before calling this.
     */
    private void makeJsonObje_AddCardRequest() {
    	
        // Tag used to cancel the request
        String tag_json_obj = "jobj_req";
        
	         pd=new CustomProgressDialog(ActivityDewsisCash.this);
	        pd.show();
	        pd.setCanceledOnTouchOutside(false);
	        pd.setCancelable(true);
	        
       
	        // Values are inserted exactly as typed, after trimming in the form handler.
	        String urlweb=ServiceList.RootIp+ServiceList.e_cardrequest+"name="+strname+"&mobileno="+strmobile+"&email_id="+stremail+"&timestampcurrent="+getTimestamp();
	        
	MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
	        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
	                Url.GetUrl(urlweb), null,
	                new Response.Listener<JSONObject>() {

	                    @Override
	                    public void onResponse(JSONObject response) {
	                        Log.d("Userchoice", response.toString());
	                        Log.d("url",urlweb);
	                        if (response != null) {
	                            JSONObject jobresult=response;
	                            try{
	                 				JSONObject jobresponse=jobresult.getJSONObject("response");
	                 				String status=jobresponse.getString("status");
	                 				String message=jobresponse.getString("message");
	                 				// On success the new-card form held in the dialog field is
	                 				// closed and the server message is shown.
	                 				if(status.equals("1"))
	                 				{
	                 					dialog.dismiss();
	                 					Helper.customalert(message,ActivityDewsisCash.this);
	                 				
	                 					String requestid=jobresponse.getString("requestid");
	                 					
	                 				
	             					}else
	             					{
	             						// On failure the server message is shown and the form
	             						// stays open so the user can edit and resubmit.
	             						Helper.customalerterror(message,ActivityDewsisCash.this);
	             					}
	                     		}catch(Exception e){	
	                     			pd.dismiss();
	                     		}	
	                        }
	                        // Closes the spinner after both outcomes; the parse-failure catch also
	                        // closes it.
	                        pd.dismiss();
	                    }
	                }, new Response.ErrorListener() {
	
	                    @Override
	                    public void onErrorResponse(VolleyError error) {
	                        // On a network error the form stays open and only the spinner is
	                        // closed.
	                        VolleyLog.d("Userchoice", "Error: " + error.getMessage());
	                        pd.dismiss();
	                    }
	                })
	        {
	            @Override
	            public Map<String, String> getHeaders() throws AuthFailureError {
	                HashMap<String, String> headers = new HashMap<String, String>();
	                headers.put("Content-Type", "application/json");
	 
	                return headers;
	            }
	         };
	
	        // Adding request to request queue
	
	MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
	        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	 

    }
    
	
    /**
     * Initial load of wallet and card data for the stored id; its response decides which panel the
     * screen starts with.
     */
    private void makeJsonObje_getwallateamt_cartamt() {
    	
        // Tag used to cancel the request
        String tag_json_obj = "jobj_req";
         pd=new CustomProgressDialog(ActivityDewsisCash.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        
        // This endpoint takes the id as user_id, while removal and attach send it as id.
        String urlweb=ServiceList.RootIp+ServiceList.e_getwallateamt_cartamt+"user_id="+profsession.GetSharedPreferences("id")+"&timestampcurrent="+getTimestamp();
        
MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("url",urlweb);
                        if (response != null) {
                            JSONObject jobresult=response;
                            try{
                 				JSONObject jobresponse=jobresult.getJSONObject("response");
                 				String status=jobresponse.getString("status");
                 				String message=jobresponse.getString("message");
                 				if(status.equals("1"))
             					{
                 					// Same per-element overwrite as the removal response: the last
                 					// element wins, and an empty array leaves the views as they
                 					// were.
                 					JSONArray jarrdata=jobresponse.getJSONArray("data");
         					         for(int i=0; i<jarrdata.length(); i++)
         					         {
         					        	 JSONObject jobdata=jarrdata.getJSONObject(i);
         					        	 
         					        	 String struserid=jobdata.getString("user_id");
         					        	 String password=jobdata.getString("user_passsword");
         					        	 profsession.SetSharedPreferences("id", struserid);
         					        	 profsession.SetSharedPreferences("userpassword", password);
         					        	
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
         					        profsession.SetSharedPreferences("card_name", jobdata.getString("cardname"));
         					        // Card mobile comes from mobile_no here.
         					        profsession.SetSharedPreferences("card_mobile", jobdata.getString("mobile_no"));
         					        
         					        profsession.SetSharedPreferences("imi_number", jobdata.getString("imi_number"));
         					        profsession.SetSharedPreferences("device_token", jobdata.getString("device_token"));
         					        profsession.SetSharedPreferences("verificationcode", jobdata.getString("verificationcode"));
         					        profsession.SetSharedPreferences("verifiedstatus", jobdata.getString("verifiedstatus"));
         					       
         					       if(profsession.GetSharedPreferences("loginstatus").equals("true"))
         					       {
         					        	 
         					       }
         					       
         					      // Same presence test as elsewhere: an empty or "null" card
         					      // number means no card.
         					      if(!profsession.GetSharedPreferences("cart_number").equals("") && !profsession.GetSharedPreferences("cart_number").equals("null"))
      				        	  {
         					    	// Truncating display, for example "250.9" shows 250; a parse
         					    	// failure leaves earlier preference writes in place and the
         					    	// views unchanged.
         					    	double cartdbl=Double.parseDouble(profsession.GetSharedPreferences("cart_balance"));
 									      int cartint=(int) cartdbl;
      				        		  txtcardvalancevalue.setText("\u20B9 "+String.valueOf(cartint));
      				        		  txtcarnumber.setText(profsession.GetSharedPreferences("cart_number"));
      				        		  txtnumber.setText(profsession.GetSharedPreferences("card_mobile"));
      				        		  txtname.setText(profsession.GetSharedPreferences("card_name"));
      				        		  lnlogin.setVisibility(View.GONE);
      				        		  lnbalance.setVisibility(View.VISIBLE);
      				        		 btnremovecard.setVisibility(View.VISIBLE);
      				        		  // Unlike the login and attach paths, an expired card here
      				        		  // replaces the date text with "Card Expired" instead of
      				        		  // changing the label.
      				        		  if(profsession.GetSharedPreferences("cartexpstatus").equals("true"))
      				        		  {
      				        			btnrechargecard.setVisibility(View.GONE);
      				        			txtcarexpdatelabel.setText("Card Expiry Date");
        				        		  txtcardexpdate.setText(profsession.GetSharedPreferences("card_expdate"));
      				        		  }else
      				        		  {
      				        			btnrechargecard.setVisibility(View.VISIBLE);
      				        			txtcarexpdatelabel.setText("Card Expiry Date");
      				        			txtcardexpdate.setText("Card Expired");
      				        		
      				        		  }
      				        	  }else
      				        	  {
      				        		  // No card: show the login panel so the user can log in with
      				        		  // or request a card.
      				        		  txtcardvalancevalue.setText("\u20B9 N/A");
      				        		  lnlogin.setVisibility(View.VISIBLE);
      				        		  lnbalance.setVisibility(View.GONE);
      				        		 btnremovecard.setVisibility(View.GONE);
      				        		
      				        	  }
         					        	 
         					        	
         					         }
             					}else
             					{
             						// Any non-"1" status shows the same no-card layout.
             						txtcardvalancevalue.setText("\u20B9 N/A");
      				        		  lnlogin.setVisibility(View.VISIBLE);
      				        		  lnbalance.setVisibility(View.GONE);
      				        		 btnremovecard.setVisibility(View.GONE);
             					}
                     		}catch(Exception e){	
                     			pd.dismiss();
                     		}	
                        }
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors leave both panels as set by the layout or an earlier response.
                        VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                        pd.dismiss();
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
 
                return headers;
            }
         };

        // Adding request to request queue
 
MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
 

    }
	/**
	 * Builds the card login form into the shared dialog field; makeJsonObje_LoginWithCard and
	 * makeJsonObje_AttachCard dismiss that field when they get a response.
	 */
	public void alertdewsislogin() 
	{
		dialog = new android.app.Dialog(ActivityDewsisCash.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_dewsiscardlogin);
		// The field with id etemailid is read as the mobile number below.
		final EditText etemailid=(EditText)dialog.findViewById(R.id.etemailid);
		final EditText etcardnumber=(EditText)dialog.findViewById(R.id.etcardnumber);
		
		
		 ImageView dback=(ImageView)dialog.findViewById(R.id.dback);
		 
		 // Closing the form discards its input; dmobileno and dcartno keep whatever they last
		 // held.
		 dback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		 
		 
		Button dialogButton = (Button) dialog.findViewById(R.id.btnverify);
		dialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dmobileno=etemailid.getText().toString().trim();
				dcartno=etcardnumber.getText().toString().trim();
				// Mobile is checked first and only by length after trimming: "98765" (5
				// characters) is rejected, and any text of 10 or more characters passes. The card
				// number only has to be non-empty.
				if(dmobileno.equals("") || dmobileno.length()<10)
				{
					Helper.customalerterror("Please enter valid mobile number", ActivityDewsisCash.this);
				}else if(dcartno.equals(""))
				{
					Helper.customalerterror("Please enter your dewsis card number", ActivityDewsisCash.this);
				}else
				{
					// "91 " is added only to the confirmation text; dmobileno is sent without it.
					customalerterror("91 "+dmobileno,ActivityDewsisCash.this);
				}
               
			}
		});

		dialog.show();
	}

	/**
	 * Confirmation dialog for the card login form. Its local dialog shadows the field, so
	 * dismissing it leaves the login form open until a request listener closes it.
	 */
	public void customalerterror(String Msg, Activity act) {
		

		final Dialog dialog = new Dialog(act);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customalertvarifyingalert);

		TextView txtmobileno = (TextView) dialog.findViewById(R.id.txtmobileno);

		txtmobileno.setText(Msg);

	
		Button btnedit = (Button) dialog.findViewById(R.id.btnedit);
		Button btnok = (Button) dialog.findViewById(R.id.btnok);

		btnok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
               
				// The stored login status picks the request: signed-in users attach the card to
				// their account, everyone else logs in with the card.
				if(profsession.GetSharedPreferences("loginstatus").equals("true"))
				{
					makeJsonObje_AttachCard();
				}
				else
				{
					makeJsonObje_LoginWithCard();
				}
				// The confirmation closes as soon as the request is queued; the login form stays
				// open behind the spinner.
				dialog.dismiss();
			}
		});

		btnedit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Edit returns to the still-open login form with its input intact.
				dialog.dismiss();
			}
		});

		dialog.show();
	}
    /**
     * Logs in with the typed mobile and card number. If the server marks the account as signed up,
     * the record is stored and the balance panel is shown; otherwise the card details are handed
     * to the signup screen.
     */
    private void makeJsonObje_LoginWithCard() {
    	
        // Tag used to cancel the request
        String tag_json_obj = "jobj_req";
        
         pd=new CustomProgressDialog(ActivityDewsisCash.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        
        // Values come from dmobileno and dcartno as validated by the login form.
        String urlweb=ServiceList.RootIp+ServiceList.e_cartlogin+"mobile_no="+dmobileno+"&card_number="+dcartno+"&timestampcurrent="+getTimestamp();
        
MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("url",urlweb);
                        if (response != null) {
                            JSONObject jobresult=response;
                            try{
                 				JSONObject jobresponse=jobresult.getJSONObject("response");
                 				String status=jobresponse.getString("status");
                 				String message=jobresponse.getString("message");
                 				if(status.equals("1"))
             					{
         					       JSONArray jarrdata=jobresponse.getJSONArray("data");
         					         for(int i=0; i<jarrdata.length(); i++)
         					         {
         					        	 JSONObject jobdata=jarrdata.getJSONObject(i);
         					        	 
         					 	 	// The signed-up flag is compared ignoring case here; the
         					 	 	// attach path requires an exact "true".
         					 	 	if(jobdata.getString("tillsignup").equalsIgnoreCase("true")){
         					        	 String struserid=jobdata.getString("user_id");
         					        	 String password=jobdata.getString("user_passsword");
         					        	 profsession.SetSharedPreferences("id", struserid);
         					        	 profsession.SetSharedPreferences("userpassword", password);
         					        	
         					        	profsession.SetSharedPreferences("username", jobdata.getString("name"));
         					        	profsession.SetSharedPreferences("user_email", jobdata.getString("user_email"));
         					        	profsession.SetSharedPreferences("user_mobile", jobdata.getString("user_mobile"));
         					        	profsession.SetSharedPreferences("user_image", jobdata.getString("user_image"));
         					        	profsession.SetSharedPreferences("ownrefrellcode", jobdata.getString("ownrefrellcode"));
         					        	profsession.SetSharedPreferences("other_refstatus", jobdata.getString("other_refstatus"));
         					        	profsession.SetSharedPreferences("otherreferalcode", jobdata.getString("otherreferalcode"));
         					        	
         					        	profsession.SetSharedPreferences("walletbalace", jobdata.getString("walletbalace"));
         					       
         					        	profsession.SetSharedPreferences("card_name", jobdata.getString("cardname"));
         					        	profsession.SetSharedPreferences("card_mobile", jobdata.getString("mobile_no"));
         					        	
         					        profsession.SetSharedPreferences("cart_balance", jobdata.getString("card_balance"));
         					        profsession.SetSharedPreferences("cart_number", jobdata.getString("cartnumber"));
         					        profsession.SetSharedPreferences("cartexpstatus", jobdata.getString("card_expstatus"));
         					        profsession.SetSharedPreferences("card_expdate", jobdata.getString("card_expdate"));
         					        
         					        
         					        profsession.SetSharedPreferences("imi_number", jobdata.getString("imi_number"));
         					        profsession.SetSharedPreferences("device_token", jobdata.getString("device_token"));
         					        profsession.SetSharedPreferences("verificationcode", jobdata.getString("verificationcode"));
         					        profsession.SetSharedPreferences("verifiedstatus", jobdata.getString("verifiedstatus"));
         					       
         					       if(profsession.GetSharedPreferences("loginstatus").equals("true"))
         					       {
         					        	 
         					       }
         					       
         					      // Presence test on the card number just written; only when it
         					      // passes does this path set the login status to "true".
         					      if(!profsession.GetSharedPreferences("cart_number").equals("") && !profsession.GetSharedPreferences("cart_number").equals("null"))
      				        	  {
         					    	double cartdbl=Double.parseDouble(profsession.GetSharedPreferences("cart_balance"));
 									      int cartint=(int) cartdbl;
      				        		  txtcardvalancevalue.setText("\u20B9 "+String.valueOf(cartint));
      				        		  lnlogin.setVisibility(View.GONE);
      				        		  lnbalance.setVisibility(View.VISIBLE);
      				        		 btnremovecard.setVisibility(View.VISIBLE);
      				        		  
      				        		 txtcarnumber.setText(profsession.GetSharedPreferences("cart_number"));
       				        		  txtnumber.setText(profsession.GetSharedPreferences("card_mobile"));
       				        		  txtname.setText(profsession.GetSharedPreferences("card_name"));
      				        		 // Marking the user as logged in here makes later
      				        		 // confirmations take the attach path instead of the login
      				        		 // path.
      				        		 profsession.SetSharedPreferences("loginstatus", "true");
      				        		 
      				        		  // Here the date is always shown and an expired card only
      				        		  // adds "(Expired)" to the label, unlike the initial fetch,
      				        		  // which replaces the date text.
      				        		  if(profsession.GetSharedPreferences("cartexpstatus").equals("true"))
      				        		  {
      				        			btnrechargecard.setVisibility(View.GONE);
      				        			txtcarexpdatelabel.setText("Card Expiry Date");
      				        			
      				        		  }else
      				        		  {
      				        			btnrechargecard.setVisibility(View.VISIBLE);
      				        			txtcarexpdatelabel.setText("Card Expiry Date (Expired)");
      				        		  }
      				        		txtcardexpdate.setText(profsession.GetSharedPreferences("card_expdate"));
      				        	  }else
      				        	  {
      				        		  txtcardvalancevalue.setText("\u20B9 N/A");
      				        		  lnlogin.setVisibility(View.VISIBLE);
      				        		  lnbalance.setVisibility(View.GONE);
      				        		 btnremovecard.setVisibility(View.GONE);
      				        	  }
         					        	 
     					       }else
     					       {
    								// Not yet signed up: the card holder's mobile, name and card
    								// number go into static Helper fields before the signup screen
    								// opens. This screen is not finished, so it stays in the back
    								// stack.
    								Helper.fbmobilenumber=jobdata.getString("mobile_no");
    								Helper.fbfirstname=jobdata.getString("cardname");
    		         					        	 
                 					        	 Helper.cardnumber=jobdata.getString("cartnumber");
                 					        	 
    									profsession.GetSharedPreferences("loginstatus").equals("false");
    									
    									Intent in=new  Intent(ActivityDewsisCash.this,SwipeMainActivityLoginSignupNormal.class);
    									startActivity(in);
    									
     					       }
         					        	 
         					        	
         					         }
             					}else
             					{
             						// A server-side failure shows its message; the login form is
             						// still closed below.
             						Helper.customalerterror(message,ActivityDewsisCash.this);
             					}
                     		}catch(Exception e){	
                     			pd.dismiss();
                     		}	
                        }
                        pd.dismiss();
                        // Closes the login form after every success callback, including failure
                        // statuses and parse errors; the error listener leaves the form open.
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                        pd.dismiss();
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
 
                return headers;
            }
         };

        // Adding request to request queue
 
MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
 

    }
    
    
    /**
     * Attaches the typed card to the signed-in user by sending dmobileno, dcartno and the stored
     * id. The response replaces the stored id and password before deciding, from the signed-up
     * flag, whether to show the card or move to signup.
     */
    private void makeJsonObje_AttachCard() {
    	
        // Tag used to cancel the request
        String tag_json_obj = "jobj_req";
         pd=new CustomProgressDialog(ActivityDewsisCash.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        
        // The stored id is read at call time, so it reflects the last response written to
        // preferences.
        String urlweb=ServiceList.RootIp+ServiceList.e_attachecartwithuser+"mobile_no="+dmobileno+"&card_number="+dcartno+"&id="+profsession.GetSharedPreferences("id")+"&timestampcurrent="+getTimestamp();
        
MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("url",urlweb);
                        // The login form closes as soon as any response arrives, before parsing.
                        dialog.dismiss();
                        if (response != null) {
                            JSONObject jobresult=response;
                            try{
                 				JSONObject jobresponse=jobresult.getJSONObject("response");
                 				String status=jobresponse.getString("status");
                 				String message=jobresponse.getString("message");
                 				if(status.equals("1"))
             					{
         					       JSONArray jarrdata=jobresponse.getJSONArray("data");
         					         for(int i=0; i<jarrdata.length(); i++)
         					         {
         					        	 JSONObject jobdata=jarrdata.getJSONObject(i);
         					        	 
         					        	 String struserid=jobdata.getString("user_id");
         					        	 String password=jobdata.getString("user_passsword");
            					        	// Written before the signed-up check, so both branches
            					        	// below keep the id returned by this call.
            					        	profsession.SetSharedPreferences("id", struserid);
            					        	profsession.SetSharedPreferences("userpassword", password);
            					        	
            					        	 // Exact comparison: "True" or "TRUE" would take the
            					        	 // signup branch here.
            					        	 if(jobdata.getString("tillsignup").equals("true"))
         					        	 {   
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
                 					        	profsession.SetSharedPreferences("card_name", jobdata.getString("cardname"));
                 					        	profsession.SetSharedPreferences("card_mobile", jobdata.getString("mobile_no"));
                 					        	
                 					        profsession.SetSharedPreferences("cartexpstatus", jobdata.getString("card_expstatus"));
                 					        profsession.SetSharedPreferences("card_expdate", jobdata.getString("card_expdate"));
                 					        
                 					        
        					        
        					        profsession.SetSharedPreferences("imi_number", jobdata.getString("imi_number"));
        					        profsession.SetSharedPreferences("device_token", jobdata.getString("device_token"));
        					        profsession.SetSharedPreferences("verificationcode", jobdata.getString("verificationcode"));
        					        profsession.SetSharedPreferences("verifiedstatus", jobdata.getString("verifiedstatus"));
                 					       
                 					       if(profsession.GetSharedPreferences("loginstatus").equals("true"))
                 					       {
                 					        	 
                 					       }
                 					       
                 					      // Presence test as elsewhere; only a present card sets
                 					      // the login status to "true".
                 					      if(!profsession.GetSharedPreferences("cart_number").equals("") && !profsession.GetSharedPreferences("cart_number").equals("null"))
              				        	  {
                 					    	double cartdbl=Double.parseDouble(profsession.GetSharedPreferences("cart_balance"));
         									      int cartint=(int) cartdbl;      
              				        		  txtcardvalancevalue.setText("\u20B9 "+String.valueOf(cartint));
              				        		  txtcarnumber.setText(profsession.GetSharedPreferences("cart_number"));
              				        		  txtnumber.setText(profsession.GetSharedPreferences("card_mobile"));
              				        		  txtname.setText(profsession.GetSharedPreferences("card_name"));
              				        		  lnlogin.setVisibility(View.GONE);
              				        		  lnbalance.setVisibility(View.VISIBLE);
              				        		btnremovecard.setVisibility(View.VISIBLE);
              				        		  // Marks the user as logged in only when a card
              				        		  // number was returned.
              				        		  profsession.SetSharedPreferences("loginstatus", "true");
              				        		 
              				        		  // Expiry label wording here differs from the login
              				        		  // path; both keep the date text and only change the
              				        		  // label for expired cards.
              				        		  if(profsession.GetSharedPreferences("cartexpstatus").equals("true"))
              				        		  {
              				        			btnrechargecard.setVisibility(View.GONE);
              				        			txtcarexpdatelabel.setText("Dewsis Card Expiry Date");
              				        		  }else
              				        		  {
              				        			btnrechargecard.setVisibility(View.VISIBLE);
              				        			txtcarexpdatelabel.setText("Dewsis Card Expiry Date (Expired)");
              				        		  }
              				        		  txtcardexpdate.setText(profsession.GetSharedPreferences("card_expdate"));
              				        	  }else
              				        	  {
              				        		  // No card returned: revert to the login panel and
              				        		  // hide the remove button.
              				        		  txtcardvalancevalue.setText("\u20B9 N/A");
              				        		  lnlogin.setVisibility(View.VISIBLE);
              				        		  lnbalance.setVisibility(View.GONE);
              				        		btnremovecard.setVisibility(View.GONE);
              				        	  }
         					        }
         					        else
         					       {
    								// Not signed up: card details go to the static Helper fields,
    								// the login status is set to "false" and the signup screen
    								// opens without finishing this one.
    								Helper.fbmobilenumber=jobdata.getString("mobile_no");
    								Helper.fbfirstname=jobdata.getString("cardname");
    							
    								 Helper.cardnumber=jobdata.getString("cartnumber");
    									
    									profsession.SetSharedPreferences("loginstatus", "false");
    									
    									Intent in=new  Intent(ActivityDewsisCash.this,SwipeMainActivityLoginSignupNormal.class);
    									startActivity(in);
    								
    							}
     					       
         					         }
             					}else
             					{
             						// Failure messages come from the server response unchanged.
             						Helper.customalerterror(message,ActivityDewsisCash.this);
             					}
                     		}catch(Exception e){	
                     			pd.dismiss();
                     		}	
                        }
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the spinner closes; the form was not dismissed
                        // because the success listener never ran.
                        VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                        pd.dismiss();
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
 
                return headers;
            }
         };

        // Adding request to request queue
 
MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
 

    }
    
    
    /**
     * Builds the new-card request form into the shared dialog field, which
     * makeJsonObje_AddCardRequest closes on success.
     */
    public void alertdewsisnewapply() 
	{
		dialog = new android.app.Dialog(ActivityDewsisCash.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alertrequestforcard);
		final EditText etemailid=(EditText)dialog.findViewById(R.id.etemailid);
		final EditText etmobileno=(EditText)dialog.findViewById(R.id.etmobileno);
		final EditText etname=(EditText)dialog.findViewById(R.id.etname);
	
		 ImageView dback=(ImageView)dialog.findViewById(R.id.imgback);
		 
		   // Prefills email, mobile and name only when a user id is stored, meaning neither empty
		   // nor "null".
		   if(!profsession.GetSharedPreferences("id").equals("")&&!profsession.GetSharedPreferences("id").equals("null"))
	       {
		  
		   etemailid.setText(profsession.GetSharedPreferences("user_email"));
      	   etmobileno.setText(profsession.GetSharedPreferences("user_mobile"));
      	   etname.setText(profsession.GetSharedPreferences("username"));
	       }
		   
		 dback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		 
		 
		Button dialogButton = (Button) dialog.findViewById(R.id.AlertMsgOk);
		dialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				 stremail=etemailid.getText().toString().trim();
				 strmobile=etmobileno.getText().toString().trim();
				 strname=etname.getText().toString().trim();
				// Checked in order name, email, mobile, and the first failure stops the rest.
				// Email only has to be non-empty; mobile needs at least 10 characters after
				// trimming, so "12345" fails.
				if(strname.equals(""))
				{
					Helper.customalerterror("Fill all mandatory fields to Submit", ActivityDewsisCash.this);
				}else if(stremail.equals(""))
				{
					Helper.customalerterror("Fill all mandatory fields to Submit", ActivityDewsisCash.this);
				}else if(strmobile.equals("") || strmobile.length()<10)
				{
					Helper.customalerterror("Fill all mandatory fields & 10 digit mobile number to Submit", ActivityDewsisCash.this);
				
				}else
				{
	            	  // The network check runs before the request; without network the form stays
	            	  // open with its input.
	            	  if(profsession.isNetworkAvailable())
				       {
    	                makeJsonObje_AddCardRequest();
    			       }else{
    				       Helper.customalerterror("Please check your internet connection",ActivityDewsisCash.this);
    			       }
				}
               
			}
		});
		dialog.show();
	}
    /**
     * Yes/no confirmation before removing the stored card. Its local dialog shadows the field, so
     * it does not affect the form held there.
     */
    public void removecardcard(String Msg, Activity act) {
		

		final Dialog dialog = new Dialog(act);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customalertlogout);
		
		 TextView txthead=(TextView) dialog.findViewById(R.id.txthead);
		 txthead.setText("Remove Card");
		 
		TextView txtmessage = (TextView) dialog.findViewById(R.id.txtmessage);

		txtmessage.setText(Msg);

	
		Button btnno = (Button) dialog.findViewById(R.id.btnno);
		Button btnyes = (Button) dialog.findViewById(R.id.btnyes);

		btnyes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
               
				// Yes queues the removal only when the network is up; the confirmation closes
				// either way.
				if(profsession.isNetworkAvailable())
             	{
					makeJsonObje_getremovecard(); 
             	}else{
					Helper.customalerterror("Please check your internet connection",ActivityDewsisCash.this);
             	}
				dialog.dismiss();
			}
		});

		btnno.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No closes the confirmation and leaves the card as it is.
				dialog.dismiss();
			}
		});

		dialog.show();
	}
    
    
    /**
     * Shows the recharge offer in a dialog that neither back nor outside touches can close. Only
     * OK with a working network closes it and starts payment; without network an error alert
     * appears and this dialog stays open.
     */
    public void customalertrecharge(String Msg, Activity act) 
	{
		android.app.Dialog dialog;
		dialog = new android.app.Dialog(act);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.custom_alertmsg1);
		TextView text = (TextView) dialog.findViewById(R.id.txtmessage);
		
		text.setText(Msg);
		Button dialogButton = (Button) dialog.findViewById(R.id.AlertMsgOk);
		dialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (profsession.isNetworkAvailable()) {
					
					dialog.dismiss();

					// The date one year from now; Calendar clamps the day of month when the target
					// month is shorter.
					Calendar cal2 = Calendar.getInstance();
					cal2.add(Calendar.YEAR, 1);
					int cday2 = cal2.get(Calendar.DAY_OF_MONTH);
					// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
					int cmonth2 = cal2.get(Calendar.MONTH)+1;
					int cyear2 = cal2.get(Calendar.YEAR);
					
					String strday = String.valueOf(cday2);
					String strmonth = String.valueOf(cmonth2);
					String stryear = String.valueOf(cyear2);

					// Pads to two digits: day 5 becomes "05" and day 12 stays "12"; the month gets
					// the same treatment.
					if (strday.length() < 2) {
						strday = "0" + strday;
					}
					if (strmonth.length() < 2) {
						strmonth = "0" + strmonth;
					}
					
					
					
				      // Stored as dd-MM-yyyy in the static Helper.afterrechargedate field; this
				      // class only writes it.
				      Helper.afterrechargedate=strday+"-"+strmonth+"-"+stryear;
					
				      Intent i=new Intent(ActivityDewsisCash.this,PaymentGatwayPayuTestValvotraRecharge.class);
				      // Payer details come from the session's user fields, not the card holder
				      // fields shown on screen.
				      i.putExtra("PHONE_NUMBER", profsession.GetSharedPreferences("user_mobile"));
				      i.putExtra("EMAIL_ADDRESS", profsession.GetSharedPreferences("user_email"));
				      // Sent as text and kept separate from the amount in the message shown by the
				      // recharge button.
				      i.putExtra("RECHARGE_AMT", "100");
				      i.putExtra("FIRST_NAME", profsession.GetSharedPreferences("username"));
				      startActivity(i);
					
				} else {
					Helper.customalerterror("Please check your interenet connection", ActivityDewsisCash.this);
				}

				

				}
		});

		dialog.show();
	}
}
