/*
 * Collects and checks signup details in a form, registers the account with a GET request built
 * from those fields, and then sends the user either to a verification activity or through an
 * in-dialog code check, activation and login. A three-digit code is generated on each accepted
 * submit and kept in ProfileSessionManager preferences under "randomno". The signup URL sends that
 * code, and alertverify later compares typed input against it. Each network step shows a
 * CustomProgressDialog, queues a JsonObjectRequest on the MyApplication queue, and on a "status"
 * of "1" copies the reply's user fields into the same preferences before moving on. A second path
 * pairs a mobile number with a card number: alertdewsislogin fills dmobileno and dcartno,
 * customalerterror confirms them, and then AttachCard or LoginWithCard runs depending on the
 * stored "loginstatus".
 */
package com.valvotra.mrdewsis.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityVerificationOrder;
import com.valvotra.mrdewsis.activity.Activitybillingdetailsrest2;
import com.valvotra.mrdewsis.activity.CustomProgressDialog;
import com.valvotra.mrdewsis.activity.SwipeMainActivityLoginSignupRestaurants;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.webserrvice.Url;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form values live in fields rather than locals because the anonymous listeners and request
 * callbacks run later on the main thread and read them after onClick has returned. For example,
 * SignupAccess and LoginAccess both read stremailid and strpassword, which the signup click sets.
 */
public class FragmentSignuprest extends Fragment 
{

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
	/**
	 * These inputs are bound in onCreateView. The signup click reads and trims each one into the
	 * matching str field before validating.
	 */
	EditText etemailid,etmobile,etpassword,etconfirmpassword,etlstname,etusername,etReferalcode;
    Button btnsignup;
    /**
     * Shared by alertverify and alertdewsislogin. ActivateAcount dismisses whichever dialog was
     * assigned here last when activation succeeds.
     */
    Dialog dialog;
    Helper ct;
    String strlastname ="";
   /**
    * Trimmed snapshots of the inputs, refreshed on every signup click. The click handler strips a
    * leading "dw" from strreferalcode, and referralwrongalert may clear it to "" before a retry.
    */
   String stremailid,strmobile,strpassword,strname,strconfirmpass,strreferalcode;
   /**
    * An empty string means no title is chosen. The spinner listener sets this value, and the
    * signup click refuses to proceed while it is empty. It is appended to the signup URL without
    * encoding.
    */
   String selectedgender = "";
   /**
    * Sent verbatim as imi_number in the signup URL. Nothing in this class changes it from its
    * initial value.
    */
   String IMEINUMBER = "default";
   /**
    * Every request and dialog reads or writes session state through this object, so onCreateView
    * must create it before any listener fires.
    */
   ProfileSessionManager profsession;



    /**
     * Mobile and card numbers captured by alertdewsislogin and read later by LoginWithCard and
     * AttachCard. Both start empty, so those requests must follow a validated submit of the card
     * dialog.
     */
    String dmobileno ="",dcartno = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the form, binds the views, prefills four fields from Helper's static values and
     * attaches the gender and signup listeners. Nothing is sent until the button is pressed.
     */
    @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {

    	View view = inflater.inflate(R.layout.fragment_signup, container, false);
        ct = new Helper();
        // ProfileSessionManager is given the host activity, so this must run while the fragment is
        // attached.
        profsession = new ProfileSessionManager(getActivity());

        btnsignup = (Button)view.findViewById(R.id.btnsignup);
        etemailid = (EditText)view.findViewById(R.id.etemailid);
        etmobile = (EditText)view.findViewById(R.id.etmobile);
        etusername = (EditText)view.findViewById(R.id.etusername);
        etconfirmpassword = (EditText)view.findViewById(R.id.etconfirmpassword);
        etlstname = (EditText)view.findViewById(R.id.etlstname);
        etpassword = (EditText)view.findViewById(R.id.etpassword);
        etReferalcode = (EditText)view.findViewById(R.id.etReferalcode);
        Spinner spgender = (Spinner)view.findViewById(R.id.spgender);
        // The prefill comes from static Helper fields. LoginWithCard and AttachCard write
        // fbmobilenumber and fbfirstname before starting another activity, so values written there
        // appear here the next time this view is created.
        etemailid.setText(Helper.fbemail);
        etusername.setText(Helper.fbfirstname);
        etlstname.setText(Helper.fblastname);
        etmobile.setText(Helper.fbmobilenumber);
        TextView view1 = (TextView)view.findViewById(R.id.txtnewuser);

        spgender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Reads the text of the spinner's first child, which is the row currently shown as
                // selected, and greys it.
                TextView txtgen = (TextView) parent.getChildAt(0);
                txtgen.setTextColor(Color.parseColor("#808080"));
                // Blank text, the literal text "null" and the placeholder "Select" all count as no
                // choice. This keeps the first check in the signup click failing. Any other label
                // is stored exactly as shown.
                if(txtgen.getText().toString().trim().equals("")|| txtgen.getText().toString().trim().equals("null") || txtgen.getText().toString().trim().equals("Select"))
                {
                    selectedgender = "";
                }else
                {
                    selectedgender = txtgen.getText().toString().trim();
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    	btnsignup.setOnClickListener(new View.OnClickListener() {

    		public void onClick(View arg0) 
    		{
    			// All inputs are captured first, so every later branch and the request callbacks
    			// see the same trimmed values.
    			stremailid = etemailid.getText().toString().trim();
    			strmobile = etmobile.getText().toString().trim();
    			strpassword = etpassword.getText().toString().trim();
                strreferalcode = etReferalcode.getText().toString().trim();
    			strconfirmpass = etconfirmpassword.getText().toString().trim();
    			strname = etusername.getText().toString().trim();
    			strlastname = etlstname.getText().toString().trim();


    			// Checks run in a fixed order and stop at the first failure, so the user sees one
    			// message at a time. The order is title, first name, last name, email presence
    			// then format, mobile presence then length, password, confirmation, and finally
    			// equality. For the mobile number only the length is tested: "98765" fails, while
    			// any entry of 10 or more characters passes.
    			if(selectedgender.equals(""))
    			{
    				ct.customalerterror("Please select your title", getActivity());
    			}
    		   else if(strname.equals(""))
                {
                    //name field empty
                    ct.customalerterror("Please enter your name", getActivity());
                }else if(strlastname.equals(""))
                {
                    ct.customalerterror("Please enter your last name", getActivity());
                }
                else if(stremailid.equals(""))
                {
                    //email empty
                    ct.customalerterror("Please enter your email-id", getActivity());
                }
                else if(!isValidEmail(stremailid))
                {
                    //invalid email
                    ct.customalerterror("Please enter valid email-id", getActivity());
                }
                else if(strmobile.equals(""))
                {
                    //mobile number empty
                    ct.customalerterror("Please enter your mobile number", getActivity());
                }
                else if(strmobile.length()<10)
                {
                    //mobile number length less then 10
                    ct.customalerterror("Please enter valid mobile number", getActivity());
                }
				else if(strpassword.equals(""))
                {
                    //password empty
                    ct.customalerterror("Please enter your password", getActivity());
                }
                else if(strconfirmpass.equals(""))
                {
                    //password empty
                    ct.customalerterror("Please enter your confirm password", getActivity());
                }
                else if(!strpassword.equals(strconfirmpass))
                {
                    //password and confirm password not match
                    ct.customalerterror("Password and confirm password not match", getActivity());
                }
                else
                {
                    //varification code random number generate
                    GenetrateRandomNumber();
                    // The code is generated before the referral branch, so a submit that is then
                    // rejected for a bad referral code still replaces the stored "randomno". An
                    // empty referral field signs up directly with an empty otherreferalcode.
                    if(strreferalcode.equals(""))
                    {
                        //without referralcode signup
                        SignupAccess();
                    }
                    else
                        if(strreferalcode.length()>=3 && strreferalcode.substring(0, 2).equals("dw"))
                    {
                        //with referral code signup
                        String firstref = strreferalcode.substring(2, strreferalcode.length());
                        // Only codes of at least three characters that start with a lowercase "dw"
                        // get here. The prefix is removed before SignupAccess reads the field: for
                        // "dw42", substring from index 2 gives "42".
                        strreferalcode = firstref;
                        SignupAccess();
                    }else
                        {
                        // Reached for any non-empty code that is shorter than three characters or
                        // lacks the "dw" prefix, such as "dw" or "DW42". No request is sent, but
                        // the newly generated code is already stored.
                        ct.customalerterror("Please enter valid referral code", getActivity());
                        }
                }
    		}
    	});

        return view;
     }
    /**
     * Shows the code-entry dialog with the given message and keeps it in the dialog field so
     * ActivateAcount can close it. Within this class only LoginAccess calls this, and only for an
     * account whose stored verifiedstatus is not "true".
     */
    public void alertverify(String message)
    {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_varifyaccount);


        ImageView ic_backd = (ImageView)dialog.findViewById(R.id.ic_backd);
        TextView txtmessage = (TextView)dialog.findViewById(R.id.txtmessage);
        final EditText etverificationcode = (EditText)dialog.findViewById(R.id.etverificationcode);
        txtmessage.setText(message);


        Button dialogButton = (Button) dialog.findViewById(R.id.btnverify);
        dialogButton.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
              //code varification
              String userverificationcode = etverificationcode.getText().toString().trim();
              // Connectivity is checked before the comparison, so while offline even a correct
              // code is not accepted.
              if(profsession.isNetworkAvailable())
              {
                  // Compares the typed text with "randomno", not "verificationcode", which server
                  // replies may have overwritten. Matching is exact string equality after
                  // trimming, so "123" matches only a stored "123".
                  if(profsession.GetSharedPreferences("randomno").equals(userverificationcode))
                  {
                      //varification code match
                      ActivateAcount();
                  }else
                  {
                      ct.customalerterror("Wrong verification code",getActivity());
                  }
              }else
              {
                  ct.customalerterror("Please check your internet connection",getActivity());
              }





          }
        });


        // The back icon only closes the dialog. No state is rolled back, and the stored code still
        // matches on a later dialog.
        ic_backd.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * Formats the current time in the device's default time zone: four-digit year, month and day,
     * a literal T, then 24-hour hours, minutes and seconds, with no zone. Every request appends it
     * as timestampcurrent, so URLs built in different seconds differ.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }
    /**
     * Marks the stored user id as verified on the server with vstatus=true. On status "1" it
     * closes the verification dialog and logs in through LoginAccess with the email and password
     * still held from the form. Any other status shows the server's message.
     */
    private void ActivateAcount() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        // The progress dialog stays up until the reply or error arrives. It can be dismissed with
        // back but not by touching outside it.
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);

        // "id" in preferences is written by SignupAccess or LoginAccess before this runs. The
        // boolean true is concatenated as the text "true".
        final String urlweb = ServiceList.RootIp+ ServiceList.e_verifyaccount+ "user_id="+profsession.GetSharedPreferences("id")
                +"&vstatus="+true
                +"&timestampcurrent="+getTimestamp();


        // Removes any cache entry stored under the raw URL string, both here and again just before
        // queueing.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET,

                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response1) {
                        Log.d("Userchoice", response1.toString());
                        Log.d("url",urlweb);

                        if (response1 != null) {
                            {
                                try 
                                {
                                    // The reply must hold an object under "response" with "status"
                                    // and "message". A missing key throws inside the try, and then
                                    // only the progress dialog is closed.
                                    JSONObject jobresult = response1;
                                    JSONObject jobresponse = jobresult
                                            .getJSONObject("response");
                                    String status = jobresponse
                                            .getString("status");
                                    String message = jobresponse
                                            .getString("message");

                                    // Only the text "1" counts as success. The verification dialog
                                    // is dismissed before LoginAccess opens its own progress
                                    // dialog.
                                    if (status.equals("1")) {
                                        //varifyid succful
                                        if(dialog!= null)
                                        {
                                            dialog.dismiss();
                                        }
                                        LoginAccess();
                                    } else {
                                       ct.customalerterror(message, getActivity());

                                    }
                                } catch (Exception e) {
                                    pd.dismiss();

                                }
                            }

                        }
                        // The dismiss here runs after the try on every reply path, so the progress
                        // dialog closes whether parsing succeeded or not.
                        pd.dismiss();

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Userchoice", "Error: " + error.getMessage());

                        // Network and HTTP errors only close the progress dialog. The user sees no
                        // message and can submit again.
                        pd.dismiss();

                    }
                }) {

            // Adds a JSON content-type header even though this GET carries no body. Every request
            // in this class builds the same header map.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        // All requests in this class share this tag on the application queue.
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // Queueing is asynchronous: the method returns at once, and all follow-up happens in the
        // listeners above.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }



    /**
     * Builds and handles the same signup request as SignupAccess. The one difference is the catch
     * path, which here only closes the progress dialog and shows no message.
     */
    private void SignupAccess1()
    {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);

        final String urlweb = ServiceList.RootIp+ ServiceList.e_signup+"password="+Uri.encode(strpassword)
                +"&email="+Uri.encode(stremailid)+"&mobile="+Uri.encode(strmobile)+ "&name=" + Uri.encode(strname)+
                "&imi_number="+IMEINUMBER+"&otherreferalcode="+Uri.encode(strreferalcode)
                +"&gender="+selectedgender
                +"&lastname="+Uri.encode(strlastname)
                +"&social_appid="+ Helper.fb_id
                +"&cartnumber="+ Helper.cardnumber
                +"&timestampcurrent="+getTimestamp()
                +"&from="+"Android"
                +"&device_token="+profsession.GetSharedPreferences("devicetoken")
                +"&verificationcode="+profsession.GetSharedPreferences("randomno");

        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET,

                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response1) {
                        Log.d("Userchoice", response1.toString());
                        //endpoint only, the query carries the password
                        Log.d("url",ServiceList.RootIp+ ServiceList.e_signup);

                        if (response1 != null) {
                            {
                                try {
                                    JSONObject jobresult = response1;
                                    JSONObject jobresponse = jobresult
                                            .getJSONObject("response");
                                    String status = jobresponse
                                            .getString("status");
                                    String message = jobresponse
                                            .getString("message");

                                    if (status.equals("1")) {
                                        //signupsuccesful

                                        String struserid = jobresponse.getString("user_id");
                                        if(jobresponse.has("verification_code"))
                                        {
                                            profsession.SetSharedPreferences("verificationcode", jobresponse.getString("verification_code"));
                                        }


                                        profsession.SetSharedPreferences("id",struserid);
                                        profsession.SetSharedPreferences("userpassword",strpassword);
                                        profsession.SetSharedPreferences("username",strname);
                                        profsession.SetSharedPreferences("user_email",stremailid);
                                        profsession.SetSharedPreferences("user_mobile",strmobile);
                                        profsession.SetSharedPreferences("loginstatus","false");

                                        //Refer code or not:
                                        profsession.SetSharedPreferences("refferedstatus",jobresponse.getString("referredappliedstatus"));
                                        //Earned offers
                                        profsession.SetSharedPreferences("isearned","true");
                                        if(jobresponse.getString("referredappliedstatus").equals("true"))
                                        {
                                            //refer code yess
                                            profsession.SetSharedPreferences("walletbalace","100");

                                        }else
                                        {
                                            //normal
                                            profsession.SetSharedPreferences("walletbalace","0");
                                        }

                                        profsession.SetSharedPreferences("cart_number","");
                                        profsession.SetSharedPreferences("cart_balance","");


                                        Helper.varificationmsg = "We have sent a  code to \n+91"+profsession.GetSharedPreferences("user_mobile");
                                        Helper.from = "Signup";
                                        Helper.forAct = "Order";
                                        Intent in = new Intent(getActivity(),ActivityVerificationOrder.class);
                                        getActivity().startActivity(in);
                                        getActivity().finish();
                                    } else
                                    if (status.equals("2")) {
                                        //invalid refer code
                                        referralwrongalert(message,getActivity());
                                   }else {
                                        ct.customalerterror(message,getActivity());
                                    }
                                } catch (Exception e) {
                                    // A parse failure ends here without any message to the user.
                                    pd.dismiss();
                                }
                            }

                        }
                        pd.dismiss();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());

                pd.dismiss();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }

    /**
     * Registers the account with a GET whose query holds every form value, the referral code with
     * any "dw" prefix removed, Helper's fb_id and cardnumber, the device token and the locally
     * generated code. Status "1" stores the new profile and opens ActivityVerificationOrder.
     * Status "2" offers a retry without the referral code, and any other status shows the server's
     * message.
     */
    private void SignupAccess()
    {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);

        // Free-text fields go through Uri.encode, so spaces, "&" or "=" in them cannot split the
        // query. Gender, IMEINUMBER, the Helper values and the stored token and code are appended
        // as they are.
        final String urlweb = ServiceList.RootIp+ ServiceList.e_signup+"password="+Uri.encode(strpassword)
                +"&email="+Uri.encode(stremailid)+"&mobile="+Uri.encode(strmobile)+ "&name=" + Uri.encode(strname)+
                "&imi_number="+IMEINUMBER+"&otherreferalcode="+Uri.encode(strreferalcode)
                +"&gender="+selectedgender
                +"&lastname="+Uri.encode(strlastname)
                +"&social_appid="+ Helper.fb_id
                +"&cartnumber="+ Helper.cardnumber
                +"&timestampcurrent="+getTimestamp()
                +"&from="+"Android"
                +"&device_token="+profsession.GetSharedPreferences("devicetoken")
                +"&verificationcode="+profsession.GetSharedPreferences("randomno");

        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET,

                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response1) {
                        Log.d("Userchoice", response1.toString());
                        //endpoint only, the query carries the password
                        Log.d("url",ServiceList.RootIp+ ServiceList.e_signup);

                        if (response1 != null) {
                            {
                                try {
                                    JSONObject jobresult = response1;
                                    // Required keys are read with getString, so a missing
                                    // "status", "message", "user_id" or "referredappliedstatus"
                                    // throws into the catch below. Any preferences written before
                                    // the throwing line stay written.
                                    JSONObject jobresponse = jobresult
                                            .getJSONObject("response");
                                    String status = jobresponse
                                            .getString("status");
                                    String message = jobresponse
                                            .getString("message");

                                    if (status.equals("1")) {
                                        //signupsuccesful

                                        String struserid = jobresponse.getString("user_id");
                                        // The server's verification_code is optional. When present
                                        // it overwrites the "verificationcode" preference set by
                                        // GenetrateRandomNumber, while "randomno" keeps the local
                                        // value.
                                        if(jobresponse.has("verification_code"))
                                        {
                                            profsession.SetSharedPreferences("verificationcode", jobresponse.getString("verification_code"));
                                        }


                                        // The session is stored from the form values rather than
                                        // from the reply. loginstatus stays "false" until
                                        // LoginAccess finds the account verified.
                                        profsession.SetSharedPreferences("id",struserid);
                                        profsession.SetSharedPreferences("userpassword",strpassword);
                                        profsession.SetSharedPreferences("username",strname);
                                        profsession.SetSharedPreferences("user_email",stremailid);
                                        profsession.SetSharedPreferences("user_mobile",strmobile);
                                        profsession.SetSharedPreferences("loginstatus","false");

                                        //Refer code or not:
                                        profsession.SetSharedPreferences("refferedstatus",jobresponse.getString("referredappliedstatus"));
                                        //Earned offers
                                        profsession.SetSharedPreferences("isearned","true");
                                        // The opening wallet balance is set locally from the
                                        // referral result: the text "true" gives "100", and any
                                        // other text gives "0".
                                        if(jobresponse.getString("referredappliedstatus").equals("true"))
                                        {
                                            //refer code yess
                                            profsession.SetSharedPreferences("walletbalace","100");

                                        }else
                                        {
                                            //normal
                                            profsession.SetSharedPreferences("walletbalace","0");
                                        }

                                        // Card number and balance start empty for a new account.
                                        // LoginAccess and the card flows later fill them from
                                        // server replies.
                                        profsession.SetSharedPreferences("cart_number","");
                                        profsession.SetSharedPreferences("cart_balance","");


                                        // These static values are set before
                                        // ActivityVerificationOrder starts. The message puts the
                                        // stored mobile after a fixed "+91" on a new line; a
                                        // stored 9876543210 shows as "+919876543210".
                                        Helper.varificationmsg = "We have sent a  code to \n+91"+profsession.GetSharedPreferences("user_mobile");
                                        Helper.from = "Signup";
                                        Helper.forAct = "Order";
                                        Intent in = new Intent(getActivity(),ActivityVerificationOrder.class);
                                        getActivity().startActivity(in);
                                        // finish() closes the host activity, so this fragment's
                                        // screen is gone once verification starts.
                                        getActivity().finish();
                                    } else
                                    if (status.equals("2")) {
                                        //invalid refer code
                                        referralwrongalert(message,getActivity());
                                   }else {
                                        // Status "2", handled just above, opens
                                        // referralwrongalert. Every other status that is not "1"
                                        // shows the server's message text as given.
                                        ct.customalerterror(message,getActivity());
                                    }
                                } catch (Exception e) {
                                    // Dismisses first, then reports a generic failure only while
                                    // the fragment is still attached, because getActivity()
                                    // returns null after detachment.
                                    pd.dismiss();
                                    if (getActivity() != null) {
                                        ct.customalerterror("Something went wrong, please try again", getActivity());
                                    }
                                }
                            }

                        }
                        pd.dismiss();

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Userchoice", "Error: " + error.getMessage());

                        pd.dismiss();

                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }

    /**
     * Logs in with the form's email and password and copies each returned user record into
     * preferences. A verified account gets loginstatus "true" and moves to
     * Activitybillingdetailsrest2, while an unverified one gets the code dialog.
     */
    private void LoginAccess() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);

        // Only the email and password are encoded. They come from the form fields, not the stored
        // session, so those fields must still hold the submitted values when this runs after
        // activation.
        final String urlweb = ServiceList.RootIp+ ServiceList.logins+"email="+Uri.encode(stremailid)
                +"&password="+Uri.encode(strpassword)+"&from="+"Android"
                +"&timestampcurrent="+getTimestamp();

        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET,

                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response1) {
                        Log.d("Userchoice", "login response received");
                        //endpoint only, the query carries the password
                        Log.d("url",ServiceList.RootIp+ ServiceList.logins);

                        if (response1 != null) {
                            {
                                try {
                                    JSONObject jobresult = response1;
                                    JSONObject jobresponse = jobresult
                                            .getJSONObject("response");
                                    String status = jobresponse
                                            .getString("status");
                                    String message = jobresponse
                                            .getString("message");

                                    if (status.equals("1")) {
                                        //loginsuccesful
                                        JSONArray jarrdata = jobresponse.getJSONArray("data");
                                        // Each element of "data" overwrites the same keys, so with
                                        // several records the last one wins. An empty array stores
                                        // nothing and navigates nowhere, though the progress
                                        // dialog still closes.
                                        for(int i =0;i<jarrdata.length();i++)
                                        {
                                            JSONObject jobdata = jarrdata.getJSONObject(i);
                                            String struserid = jobdata.getString("user_id");
                                            // The stored password is taken from the reply and
                                            // overwrites the form value that SignupAccess saved.
                                            String password = jobdata.getString("user_passsword");
                                            profsession.SetSharedPreferences("id",struserid);
                                            profsession.SetSharedPreferences("userpassword",password);
                                            profsession.SetSharedPreferences("username",jobdata.getString("name"));
                                            profsession.SetSharedPreferences("user_email",jobdata.getString("user_email"));
                                            profsession.SetSharedPreferences("user_mobile",jobdata.getString("user_mobile"));
                                            profsession.SetSharedPreferences("user_image",jobdata.getString("user_image"));
                                            profsession.SetSharedPreferences("ownrefrellcode",jobdata.getString("ownrefrellcode"));
                                            profsession.SetSharedPreferences("other_refstatus",jobdata.getString("other_refstatus"));
                                            profsession.SetSharedPreferences("otherreferalcode",jobdata.getString("otherreferalcode"));
                                            profsession.SetSharedPreferences("walletbalace",jobdata.getString("walletbalace"));

                                            // The reply keys card_balance and cartnumber are
                                            // stored under cart_balance and cart_number, the names
                                            // SignupAccess cleared and the card flows test.
                                            profsession.SetSharedPreferences("cart_balance",jobdata.getString("card_balance"));
                                            profsession.SetSharedPreferences("cart_number",jobdata.getString("cartnumber"));

                                            profsession.SetSharedPreferences("imi_number",jobdata.getString("imi_number"));
                                            profsession.SetSharedPreferences("device_token",jobdata.getString("device_token"));
                                            profsession.SetSharedPreferences("verificationcode",jobdata.getString("verificationcode"));
                                            profsession.SetSharedPreferences("verifiedstatus",jobdata.getString("verifiedstatus"));
                                            profsession.SetSharedPreferences("selectectedaddress",jobdata.getString("registered_address"));

                                            // Decides on the value just stored, compared as the
                                            // text "true". Any other text, such as "false" or "1",
                                            // leads to the verification dialog.
                                            if(profsession.GetSharedPreferences("verifiedstatus").equals("true"))
                                            {
                                                //account already verified
                                                profsession.SetSharedPreferences("loginstatus","true");
                                                // Starts the billing screen and finishes the host
                                                // activity, so back does not return to signup.
                                                Intent in = new Intent(getActivity(),Activitybillingdetailsrest2.class);
                                                getActivity().startActivity(in);
                                                getActivity().finish();
                                            }else
                                            {
                                                //account not verified yet
                                                alertverify("We have sent an OTP Varification code on Your registered Mobile Number +91 "+profsession.GetSharedPreferences("user_mobile"));
                                            }
                                        }
                                    } else {
                                        // There is no status "2" branch here: any status other
                                        // than "1" shows the server's message.
                                        ct.customalerterror(message,getActivity());
                                    }
                                } catch (Exception e) {
                                    pd.dismiss();
                                    if (getActivity() != null) {
                                        ct.customalerterror("Something went wrong, please try again", getActivity());
                                    }
                                }
                            }

                        }
                        pd.dismiss();

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Userchoice", "Error: " + error.getMessage());

                        pd.dismiss();

                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }

    /**
     * Looks up the pair of mobile and card number, then branches on "tillsignup" for each returned
     * record. "true" loads the full profile and logs in when a card number is present. Anything
     * else hands the mobile, card name and card number to Helper and starts the signup activity.
     */
    private void LoginWithCard() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);

        // dmobileno and dcartno are appended without encoding, exactly as typed into
        // alertdewsislogin after trimming.
        final String urlweb = ServiceList.RootIp+ ServiceList.e_cartlogin+"mobile_no="+dmobileno
                +"&card_number="+dcartno+"&timestampcurrent="+getTimestamp();

        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET,

                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        Log.d("url",urlweb);

                        if (response != null) {
                            {
                                try {
                                    JSONObject jobresult = response;
                                    JSONObject jobresponse = jobresult
                                            .getJSONObject("response");
                                    String status = jobresponse
                                            .getString("status");
                                    String message = jobresponse
                                            .getString("message");

                                    if (status.equals("1")) {
                                        //loginsuccesful
                                        JSONArray jarrdata = jobresponse.getJSONArray("data");
                                        // Every record in "data" is handled in turn, so one reply
                                        // can start an activity for one record and show a message
                                        // for another. An empty array only closes the progress
                                        // dialog.
                                        for(int i =0;i<jarrdata.length();i++)
                                        {
                                            JSONObject jobdata = jarrdata.getJSONObject(i);
                                            // The text "true" marks a record that completed
                                            // signup. Any other value is treated as a signup still
                                            // to finish.
                                            if(jobdata.getString("tillsignup").equals("true"))
                                            {
                                                //login user:
                                                String struserid = jobdata.getString("user_id");
                                                String password = jobdata.getString("user_passsword");
                                                profsession.SetSharedPreferences("id",struserid);
                                                profsession.SetSharedPreferences("userpassword",password);
                                                profsession.SetSharedPreferences("username",jobdata.getString("name"));
                                                profsession.SetSharedPreferences("user_email",jobdata.getString("user_email"));
                                                profsession.SetSharedPreferences("user_mobile",jobdata.getString("user_mobile"));
                                                profsession.SetSharedPreferences("user_image",jobdata.getString("user_image"));
                                                profsession.SetSharedPreferences("ownrefrellcode",jobdata.getString("ownrefrellcode"));
                                                profsession.SetSharedPreferences("other_refstatus",jobdata.getString("other_refstatus"));
                                                profsession.SetSharedPreferences("otherreferalcode",jobdata.getString("otherreferalcode"));
                                                profsession.SetSharedPreferences("walletbalace",jobdata.getString("walletbalace"));
                                                profsession.SetSharedPreferences("cart_balance",jobdata.getString("card_balance"));
                                                profsession.SetSharedPreferences("cart_number",jobdata.getString("cartnumber"));
                                                profsession.SetSharedPreferences("cartexpstatus",jobdata.getString("card_expstatus"));
                                                profsession.SetSharedPreferences("card_expdate",jobdata.getString("card_expdate"));

                                                profsession.SetSharedPreferences("imi_number",jobdata.getString("imi_number"));
                                                profsession.SetSharedPreferences("device_token",jobdata.getString("device_token"));
                                                profsession.SetSharedPreferences("verificationcode",jobdata.getString("verificationcode"));
                                                profsession.SetSharedPreferences("verifiedstatus",jobdata.getString("verifiedstatus"));
                                                // A stored card number of "" or the text "null"
                                                // counts as missing. The text "null" is what
                                                // getString returns for a JSON null value.
                                                if(profsession.GetSharedPreferences("cart_number").equals("") || profsession.GetSharedPreferences("cart_number").equals("null"))
                                                {
                                                    //card not added
                                                    ct.customalerterror("Card not added",getActivity());
                                                }else
                                                {
                                                    //card present, log in
                                                    profsession.SetSharedPreferences("loginstatus","true");
                                                    // Unlike LoginAccess, this does not finish the host
                                                    // activity, so it stays on the back stack.
                                                    Intent in = new Intent(getActivity(),Activitybillingdetailsrest2.class);
                                                    getActivity().startActivity(in);
                                                }
                                            }
                                            else
                                            {
                                                //signup user
                                                Helper.fbmobilenumber = jobdata.getString("mobile_no");
                                                // onCreateView copies fbmobilenumber and fbfirstname
                                                // into the mobile and first-name inputs, and
                                                // SignupAccess sends Helper.cardnumber as
                                                // cartnumber. The next signup form therefore starts
                                                // from the card's data.
                                                Helper.fbfirstname =  jobdata.getString("cardname");
                                                Helper.cardnumber =  jobdata.getString("cartnumber");

                                                profsession.SetSharedPreferences("loginstatus","false");

                                                // signupresume and loginstatus "false" are set
                                                // before the signup activity starts. This call uses
                                                // the fragment's own startActivity, which needs the
                                                // fragment attached.
                                                Helper.signupresume = "YES";
                                                //signup user change
                                                Intent in = new Intent(getActivity(), SwipeMainActivityLoginSignupRestaurants.class);
                                                startActivity(in);
                                            }



                                        }
                                    } else {
                                        ct.customalerterror(message,getActivity());
                                    }
                                } catch (Exception e) {
                                    pd.dismiss();
                                }
                            }

                        }
                        pd.dismiss();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());

                pd.dismiss();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }
    /**
     * Sends the card pair together with the stored user id to a separate endpoint. The reply is
     * handled record by record, the same way LoginWithCard does.
     */
    private void AttachCard() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);

        // The "id" preference should hold the current user. customalerterror chooses this path
        // only when loginstatus is "true".
        final String urlweb = ServiceList.RootIp+ ServiceList.e_attachecartwithuser+"mobile_no="+dmobileno
                +"&card_number="+dcartno
        +"&id="+profsession.GetSharedPreferences("id")
        +"&timestampcurrent="+getTimestamp();

        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET,

                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        Log.d("url",urlweb);

                        if (response != null) {
                            {
                                try {
                                    JSONObject jobresult = response;
                                    JSONObject jobresponse = jobresult
                                            .getJSONObject("response");
                                    String status = jobresponse
                                            .getString("status");
                                    String message = jobresponse
                                            .getString("message");

                                    if (status.equals("1")) {
                                        //loginsuccesful
                                        JSONArray jarrdata = jobresponse.getJSONArray("data");
                                        for(int i =0;i<jarrdata.length();i++)
                                        {
                                            JSONObject jobdata = jarrdata.getJSONObject(i);
                                            // The same tillsignup split as LoginWithCard: a
                                            // completed account is logged in when it has a card,
                                            // and otherwise the card's details seed a new signup.
                                            if(jobdata.getString("tillsignup").equals("true"))
                                            {
                                                //login user:
                                                String struserid = jobdata.getString("user_id");
                                                String password = jobdata.getString("user_passsword");
                                                profsession.SetSharedPreferences("id",struserid);
                                                profsession.SetSharedPreferences("userpassword",password);
                                                profsession.SetSharedPreferences("username",jobdata.getString("name"));
                                                profsession.SetSharedPreferences("user_email",jobdata.getString("user_email"));
                                                profsession.SetSharedPreferences("user_mobile",jobdata.getString("user_mobile"));
                                                profsession.SetSharedPreferences("user_image",jobdata.getString("user_image"));
                                                profsession.SetSharedPreferences("ownrefrellcode",jobdata.getString("ownrefrellcode"));
                                                profsession.SetSharedPreferences("other_refstatus",jobdata.getString("other_refstatus"));
                                                profsession.SetSharedPreferences("otherreferalcode",jobdata.getString("otherreferalcode"));
                                                profsession.SetSharedPreferences("walletbalace",jobdata.getString("walletbalace"));
                                                profsession.SetSharedPreferences("cart_balance",jobdata.getString("card_balance"));
                                                profsession.SetSharedPreferences("cart_number",jobdata.getString("cartnumber"));
                                                profsession.SetSharedPreferences("cartexpstatus",jobdata.getString("card_expstatus"));
                                                profsession.SetSharedPreferences("card_expdate",jobdata.getString("card_expdate"));

                                                profsession.SetSharedPreferences("imi_number",jobdata.getString("imi_number"));
                                                profsession.SetSharedPreferences("device_token",jobdata.getString("device_token"));
                                                profsession.SetSharedPreferences("verificationcode",jobdata.getString("verificationcode"));
                                                profsession.SetSharedPreferences("verifiedstatus",jobdata.getString("verifiedstatus"));
                                                if(profsession.GetSharedPreferences("cart_number").equals("") || profsession.GetSharedPreferences("cart_number").equals("null"))
                                                {
                                                    //card not added
                                                    ct.customalerterror("Card not added",getActivity());
                                                }else
                                                {
                                                    //card present, log in
                                                    profsession.SetSharedPreferences("loginstatus","true");
                                                    Intent in = new Intent(getActivity(),Activitybillingdetailsrest2.class);
                                                    getActivity().startActivity(in);
                                                }
                                            }
                                            else
                                            {
                                                //signup user
                                                Helper.fbmobilenumber = jobdata.getString("mobile_no");
                                                Helper.fbfirstname =  jobdata.getString("cardname");
                                                Helper.cardnumber =  jobdata.getString("cartnumber");

                                                profsession.SetSharedPreferences("loginstatus","false");

                                                Helper.signupresume = "YES";
                                                //signup user change
                                                Intent in = new Intent(getActivity(), SwipeMainActivityLoginSignupRestaurants.class);
                                                startActivity(in);
                                            }



                                        }
                                    } else {
                                        ct.customalerterror(message,getActivity());
                                    }
                                }
                                catch (Exception e) {
                                    pd.dismiss();
                                }
                            }

                        }
                        pd.dismiss();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());

                pd.dismiss();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }

    /**
     * Returns false for null. Otherwise the whole text must match Android's
     * Patterns.EMAIL_ADDRESS, so surrounding spaces would fail; the click handler trims first and
     * has already rejected an empty string.
     */
    public final static boolean isValidEmail(CharSequence target)
    {
       if (target == null)
       {
          return false;
       } else
       {
          return Patterns.EMAIL_ADDRESS.matcher(target).matches();
       }

    }

    /**
     * Draws a code from SecureRandom, stores it under both "randomno" and "verificationcode", and
     * also returns it. The signup click ignores the return value and relies on the stored copy.
     */
    int GenetrateRandomNumber()
    {
        int min = 111;
        SecureRandom rand = new SecureRandom();
        //code in the range 111..999
        int RN = rand.nextInt(889) + min;
        // nextInt(889) yields 0 to 888, so adding 111 gives 111 for a draw of 0 and 999 for 888.
        // The code always has three digits, never a leading zero, and is stored as text.
        profsession.SetSharedPreferences("randomno",String.valueOf(RN));
        profsession.SetSharedPreferences("verificationcode",String.valueOf(RN));
        return RN;
    }
    /**
     * Shows the server's referral error with two choices. Yes clears the referral code and
     * resubmits through SignupAccess when the network is up. Re-enter just closes, so the user can
     * edit the field and tap signup again.
     */
    public void referralwrongalert(String Msg,Activity act)
    {
        // A local dialog is used here, so the shared dialog field that ActivateAcount dismisses is
        // left untouched.
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertreferralwrong);

        TextView txtmessage = (TextView)dialog.findViewById(R.id.txtmessage);
        txtmessage.setText(Msg);
        Button btnreenter = (Button)dialog.findViewById(R.id.btnreenter);
        Button btnyes = (Button)dialog.findViewById(R.id.btnyes);


        btnyes.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0)
            {
                // Clearing first means the retry sends an empty otherreferalcode.
                // GenetrateRandomNumber is not called again, so the code already stored in
                // "randomno" is reused.
                strreferalcode = "";
                if(profsession.isNetworkAvailable())
                {
                    SignupAccess();
                }else
                {
                    ct.customalerterror("Please check your internet connection",getActivity());
                }

                // The dialog closes in both branches, including when the network check fails.
                dialog.dismiss();
            }
        });

        btnreenter.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks for a mobile number and a card number in a dialog kept in the shared dialog field. A
     * valid pair goes to this class's own customalerterror for confirmation before any request is
     * sent.
     */
    public void alertdewsislogin()
    {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_dewsiscardlogin);




        // This local shadows the signup email field. The value it holds is validated and stored as
        // the mobile number, dmobileno.
        final EditText etemailid = (EditText)dialog.findViewById(R.id.etemailid);

        final EditText etcardnumber = (EditText)dialog.findViewById(R.id.etcardnumber);


        ImageView dback = (ImageView)dialog.findViewById(R.id.dback);
        dback.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                dialog.dismiss();
            }
        });



        Button dialogButton = (Button) dialog.findViewById(R.id.btnverify);
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //card login input check

                dmobileno = etemailid.getText().toString().trim();
                dcartno = etcardnumber.getText().toString().trim();

                // An empty entry is also shorter than 10, so both tests reject it, while 10 or
                // more characters pass whatever they contain. The success call below has no ct
                // prefix, so it opens the confirmation dialog defined in this class with "91 "
                // before the number, for example "91 9876543210".
                if(dmobileno.equals("") || dmobileno.length()<10)
                {
                    //mobile number empty or not 10 digit
                    ct.customalerterror("Please enter valid mobile number",getActivity());
                }else
                if(dcartno.equals(""))
                {
                    //card number empty
                    ct.customalerterror("Please enter your dewsis card number",getActivity());
                }else
                {
                    //success

                    customalerterror("91 "+dmobileno,getActivity());
                }


            }
        });
        dialog.show();
    }


    /**
     * This shares its name with the ct call used elsewhere but shows a confirmation of the entered
     * number. OK picks AttachCard when loginstatus is "true" and LoginWithCard otherwise. The card
     * dialog stays open underneath, so Edit returns the user to it.
     */
    public void customalerterror(String Msg,Activity act)
    {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertvarifyingalert);

        TextView txtmobileno = (TextView)dialog.findViewById(R.id.txtmobileno);
        txtmobileno.setText(Msg);
        Button btnedit = (Button)dialog.findViewById(R.id.btnedit);
        Button btnok = (Button)dialog.findViewById(R.id.btnok);


        btnok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) 
            {
                // Any loginstatus other than "true", including the "false" written at signup,
                // takes the card lookup path. Both requests read the dmobileno and dcartno set by
                // alertdewsislogin.
                if(profsession.GetSharedPreferences("loginstatus").equals("true"))
                {
                    //login user
                    AttachCard();
                }else
                {
                    //signup user
                    LoginWithCard();
                }

            	// Closes after the request is queued; the request's own progress dialog then
            	// shows.
            	dialog.dismiss();
            }
        });

        // Edit leaves dmobileno and dcartno as captured. They are read again from the inputs on
        // the next submit of the card dialog.
        btnedit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }



}
