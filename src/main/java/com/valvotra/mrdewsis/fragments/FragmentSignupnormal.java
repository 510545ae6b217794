/*
 * Signup form screen that checks the entered details and registers the user with a web service.
 * onCreateView inflates the form, fills it from static Helper fields, and wires the gender spinner
 * and signup button. The button checks each field in turn and stops at the first failure. Once all
 * pass, it stores a three-digit code in the profile preferences and only then calls SignupAccess,
 * because the request URL reads that stored code back. The server's status decides what happens
 * next: open the verification screen, show the referral dialog (which can resend without a
 * referral code), or show the server's message.
 */
package com.valvotra.mrdewsis.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityVerificationOrder;
import com.valvotra.mrdewsis.activity.CustomProgressDialog;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.railwork.ActivitySelectionApp;
import com.valvotra.mrdewsis.railwork.ActivityVerificationRailother;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.webserrvice.Url;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The str* fields are filled on each signup click and read later by SignupAccess, including when
 * the referral dialog resends, so a retry uses the values from the last click.
 */
public class FragmentSignupnormal extends Fragment {

    Button btnsignup;
    EditText etemailid,etpassword,etusername,etconfirmpassword,etlstname,etmobile,etReferalcode;
    /**
     * strlastname and selectedgender start as "" so the equals checks in the click handler never
     * meet null; selectedgender stays "" until the spinner reports a real choice.
     */
    String strmobile,strname,stremailid,strpassword,strlastname="",strconfirmpass,strreferalcode,selectedgender="";

    Helper ct;
    ProfileSessionManager profsession;
    /**
     * Nothing in this class changes this value, and it is appended to the signup URL as imi_number
     * without encoding.
     */
    String IMEINUMBER="default";
    String dmobileno="",dcartno="";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS
    };
    Dialog dialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_signup, container, false);

        ct=new Helper();
        profsession = new ProfileSessionManager(getActivity());
        btnsignup=(Button)view.findViewById(R.id.btnsignup);
        etemailid=(EditText)view.findViewById(R.id.etemailid);
        etmobile=(EditText)view.findViewById(R.id.etmobile);
        etusername=(EditText)view.findViewById(R.id.etusername);
        etconfirmpassword=(EditText)view.findViewById(R.id.etconfirmpassword);
        etlstname=(EditText)view.findViewById(R.id.etlstname);
        etpassword=(EditText)view.findViewById(R.id.etpassword);
        etReferalcode=(EditText)view.findViewById(R.id.etReferalcode);

        Spinner spgender=(Spinner)view.findViewById(R.id.spgender);


        // Prefills the form from static Helper fields, so whatever was stored there before this
        // fragment opens shows up as editable text.
        etemailid.setText(Helper.fbemail);
        etusername.setText(Helper.fbfirstname);
        etlstname.setText(Helper.fblastname);
        etmobile.setText(Helper.fbmobilenumber);
        TextView view1=(TextView) view.findViewById(R.id.txtnewuser);

        spgender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Child 0 is the view the spinner shows for the current selection, and its text
                // colour is reset on every selection. The values "", "null" and "Select" count as
                // no choice, so leaving the placeholder selected fails the title check.
                TextView txtgen = (TextView) parent.getChildAt(0);
                txtgen.setTextColor(Color.parseColor("#808080"));
                if(txtgen.getText().toString().trim().equals("") || txtgen.getText().toString().trim().equals("null") || txtgen.getText().toString().trim().equals("Select") ){
                   selectedgender="";
                }else{
                    selectedgender=txtgen.getText().toString().trim();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        btnsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every value is trimmed, so input made only of spaces counts as empty in the
                // checks below.
                stremailid = etemailid.getText().toString().trim();
                strmobile = etmobile.getText().toString().trim();
                strpassword = etpassword.getText().toString().trim();
                strreferalcode = etReferalcode.getText().toString().trim();
                strconfirmpass = etconfirmpassword.getText().toString().trim();
                strname = etusername.getText().toString().trim();
                strlastname = etlstname.getText().toString().trim();

                // Only the first failing check shows an error. For example, a mobile value of
                // "98765" has length 5, which is under 10, so the user sees "Please enter valid
                // mobile number". Only the length is tested, so any text of 10 or more characters
                // passes.
                if(selectedgender.equals("")){
                    ct.customalerterror("Please select your title",getActivity());
                }else if(strname.equals("")) {
                    ct.customalerterror("Please enter your name", getActivity());
                }else if(strlastname.equals("")){
                    ct.customalerterror("Please enter your last name", getActivity());
                }else if(stremailid.equals("")) {
                    ct.customalerterror("Please enter your email-id", getActivity());
                } else if(!isValidEmail(stremailid)) {
                    ct.customalerterror("Please enter valid email-id", getActivity());
                }else if(strmobile.equals("")) {
                    ct.customalerterror("Please enter your mobile number", getActivity());
                }else if(strmobile.length()<10) {
                    ct.customalerterror("Please enter valid mobile number", getActivity());
                }else if (strpassword.equals("")) {
                    ct.customalerterror("Please enter your password", getActivity());
                }else if (strconfirmpass.equals("")) {
                    ct.customalerterror("Please enter your confirm password", getActivity());
                }else if (!strpassword.equals(strconfirmpass)) {
                    ct.customalerterror("Password and confirm password not match", getActivity());
                } else {
                    // The code must be stored before SignupAccess builds its URL, since the URL
                    // reads "randomno" from the profile preferences.
                    GenetrateRandomNumber();
                    SignupAccess();
                }
            }

        });
        return view;
    }
    /**
     * Formats the device's current local time with a literal 'T' and no zone offset; the result
     * goes into the signup URL as timestampcurrent.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());

    }

    /**
     * Posts the details as a JSON body to RootIprail plus NewUserRegistration. The outer catch
     * only covers the JSONException that jsonBody.put can throw.
     */
    public void getRegistrationold( final String gender, final String Name, final String MobileNo, final String Email, final String Password, final String Referralcode) {
        try {
            final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
            pd.show();
            RequestQueue requestQueue= MyApplication.getInstance().getRequestQueue();
            final String URL= ServiceList.RootIprail+ServiceList.NewUserRegistration;
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("Gender", gender);
            jsonBody.put("Name", Name);
            jsonBody.put("MobileNo", MobileNo);
            jsonBody.put("Email", Email);
            jsonBody.put("Password", Password);
            jsonBody.put("Referralcode", Referralcode);
            final String requestBody = jsonBody.toString();
            // A StringRequest is used, so the reply arrives as text and is parsed into JSON inside
            // the listener.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The response carries the password and OTP, so it is not logged in full
                    Log.i("VOLLEY", "NewUserRegistration response received");
                    pd.dismiss();
                    try {
                        JSONObject jobresult = new JSONObject(response);
                        // The reply's data sits under NewUserRegistrationResult. An "Email" key
                        // there is read as success; without it, the "Status" text is shown to the
                        // user.
                        JSONObject jobUserLoginResult = jobresult.getJSONObject("NewUserRegistrationResult");
                        if (jobUserLoginResult.has("Email")) {
                            profsession.SetSharedPreferences("user_email", jobUserLoginResult.getString("Email"));
                            profsession.SetSharedPreferences("id", jobUserLoginResult.getString("Id"));
                            profsession.SetSharedPreferences("user_mobile", jobUserLoginResult.getString("MobileNo"));
                            profsession.SetSharedPreferences("username", jobUserLoginResult.getString("Name"));
                            profsession.SetSharedPreferences("userpassword",jobUserLoginResult.getString("Password"));
                            profsession.SetSharedPreferences("verificationcode", jobUserLoginResult.getString("User_otp"));
                            profsession.SetSharedPreferences("verifiedstatus", jobUserLoginResult.getString("VerifiedStatus"));
                            profsession.SetSharedPreferences("ownrefrellcode", jobUserLoginResult.getString("myreferralcode"));
                            profsession.SetSharedPreferences("gender", gender);
                            profsession.SetSharedPreferences("tempuserid", jobUserLoginResult.getString("tempuserid"));
                            profsession.SetSharedPreferences("walletbalace", jobUserLoginResult.getString("wallet_amount"));
                            // VerifiedStatus "0" opens the verification screen and any other value
                            // opens ActivitySelectionApp. Both branches finish the host activity,
                            // so Back does not return to this form.
                            if (jobUserLoginResult.getString("VerifiedStatus").equals("0")) {
                                Helper.varificationmsg = "We have sent a  code to \n+91"+ profsession.GetSharedPreferences("user_mobile");
                                Helper.from = "Signup";
                                Helper.forAct="Home";
                                Intent in = new Intent(getActivity(), ActivityVerificationRailother.class);
                                getActivity().startActivity(in);
                                getActivity().finish();
                            }  else {
                                Helper.from = "Signup";
                                Helper.forAct="Home";
                                Intent in = new Intent(getActivity(), ActivitySelectionApp.class);
                                getActivity().startActivity(in);
                                getActivity().finish();
                            }
                        } else {
                            ct.customalert(jobUserLoginResult.getString("Status"), getActivity());
                        }
                    } catch (Exception e1) {
                        Log.e("VOLLEY", "NewUserRegistration response could not be read", e1);
                        if (getActivity() != null) {
                            ct.customalerterror("Something went wrong, please try again", getActivity());
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("VOLLEY", error.toString());
                    // A network or server error only logs and closes the progress dialog; the user
                    // gets no message.
                    pd.dismiss();
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }

            };
            requestQueue.add(stringRequest);
        } catch ( JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the signup as a GET with every value in the query string. User-typed text goes through
     * Uri.encode so spaces or '&' cannot split parameters. The IMEI value, gender, social id, card
     * number, timestamp, device token and stored code are appended as they are.
     */
    private  void SignupAccess() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        // The user can close the dialog with Back but not by touching outside it; closing it does
        // not cancel the request.
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        String urlweb= ServiceList.RootIp+ServiceList.e_signup+
                "password="+Uri.encode(strpassword)+"&email="+Uri.encode(stremailid)+"&mobile="+Uri.encode(strmobile)
                +"&name="+Uri.encode(strname)+"&imi_number="+IMEINUMBER+"&otherreferalcode="+Uri.encode(strreferalcode)+"&gender="+selectedgender
                +"&lastname="+Uri.encode(strlastname)+"&social_appid="+Helper.fb_id+"&cartnumber="+Helper.cardnumber
                +"&timestampcurrent="+getTimestamp()+"&from=Android&device_token="+profsession.GetSharedPreferences("devicetoken")
                +"&verificationcode="+profsession.GetSharedPreferences("randomno");

        // Removes any cached response stored under urlweb, both here and again just before
        // queueing, so a repeat signup with identical values is not answered from cache.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response1) {
                        Log.d("Userchoice", response1.toString());
                        // The full URL carries the password, so only the endpoint is logged
                        Log.d("url", ServiceList.RootIp+ServiceList.e_signup);
                        // Whenever response1 is null, only the final dismiss runs.
                        if (response1 != null) {
                            try {
                                JSONObject jobresult = response1;
                                JSONObject jobresponse = jobresult.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                final String message = jobresponse.getString("message");
                                // The status string drives the outcome: "1" is success, "2" means
                                // a referral code problem, and any other value shows the server's
                                // message.
                                if (status.equals("1")) {
                                    String struserid = jobresponse.getString("user_id");

                                    // A verification_code from the server replaces the locally
                                    // generated code that GenetrateRandomNumber stored under the
                                    // same key.
                                    if (jobresponse.has("verification_code")) {
                                        profsession.SetSharedPreferences("verificationcode", jobresponse.getString("verification_code"));
                                    }
                                    profsession.SetSharedPreferences("id", struserid);
                                    profsession.SetSharedPreferences("userpassword", strpassword);
                                    profsession.SetSharedPreferences("username", strname);
                                    profsession.SetSharedPreferences("user_email", stremailid);
                                    profsession.SetSharedPreferences("user_mobile", strmobile);
                                    // Stored as not logged in, since the account still has to pass
                                    // the verification screen opened below.
                                    profsession.SetSharedPreferences("loginstatus", "false");
                                    profsession.SetSharedPreferences("refferedstatus", jobresponse.getString("referredappliedstatus"));
                                    profsession.SetSharedPreferences("isearned", "true");

                                    // The comparison is on the exact string "true", so any other
                                    // value, including "True", sets the wallet to "0".
                                    if (jobresponse.getString("referredappliedstatus").equals("true")) {
                                        profsession.SetSharedPreferences("walletbalace", "100");
                                    } else {
                                        profsession.SetSharedPreferences("walletbalace", "0");
                                    }
                                    // The cart number and balance are cleared so values from an
                                    // earlier session do not carry over to the new account.
                                    profsession.SetSharedPreferences("cart_number","");
                                    profsession.SetSharedPreferences("cart_balance","");

                                   // The message uses the mobile number just saved, prefixed with
                                   // +91. The static Helper fields are set before the activity
                                   // starts.
                                   Helper.varificationmsg="We have sent a  code to \n+91" + profsession.GetSharedPreferences("user_mobile");
                                    Helper.from="Signup";
                                    Helper.forAct="Order";
                                    Intent in = new Intent(getActivity(), ActivityVerificationOrder.class);
                                    getActivity().startActivity(in);
                                    getActivity().finish();
                                } else if (status.equals("2")){
                                    referralwrongalert(message,getActivity());
                                } else{
                                    ct.customalerterror(message, getActivity());

                                }

                            } catch (Exception e) {
                                pd.dismiss();
                                Log.e("Userchoice", "Signup response could not be read", e);
                                if (getActivity() != null) {
                                    ct.customalerterror("Something went wrong, please try again", getActivity());
                                }
                            }

                        }
                        // Reached after every branch above, including after the catch block, so
                        // the progress dialog is closed whether or not the reply was usable.
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged at debug level and the dialog closed; no alert is shown.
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
        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // Queued through MyApplication under the tag "jobj_req".
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
    public static final boolean isValidEmail(CharSequence target) {
        return target == null ? false :Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * nextInt(999 - 111 + 1) is nextInt(889), which gives 0 to 888; adding 111 gives 111 to 999
     * inclusive, so the code always has three digits. It is saved as "randomno", which goes into
     * the URL, and as "verificationcode".
     */
    int GenetrateRandomNumber(){
        int min = 111;
        int max = 999;
        SecureRandom r = new SecureRandom();
        int RN = r.nextInt(max - min+1) + min;
        profsession.SetSharedPreferences("randomno", String.valueOf(RN));
        profsession.SetSharedPreferences("verificationcode", String.valueOf(RN));
        return RN;
    }
    /**
     * Shows the message from a status "2" reply. "Yes" clears the referral code and calls
     * SignupAccess again with the other fields unchanged, and with the same stored code, since no
     * new number is generated. If no network is available, it shows an error instead. "Re-enter"
     * just closes the dialog so the user can edit the field and press signup again, which creates
     * a fresh code.
     */
    public void referralwrongalert(String Msg,Activity act){
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertreferralwrong);
        TextView txtmessage=(TextView)dialog.findViewById(R.id.txtmessage);
        txtmessage.setText(Msg);
        Button btnreenter=(Button)dialog.findViewById(R.id.btnreenter);
        Button btnyes=(Button)dialog.findViewById(R.id.btnyes);
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strreferalcode="";
                if(profsession.isNetworkAvailable()) {
                    SignupAccess();
                }else{
                    ct.customalerterror("Please check your internet connection", getActivity());
                }
                dialog.dismiss();
            }
        });
        btnreenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Only checks GET_ACCOUNTS and never asks for it; the return value is true only when that
     * permission is already granted.
     */
    public static boolean verifyStoragePermissionsgetaccount(Activity activity) {
        // Check whether the accounts permission is granted
        int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS);
        return permission1 == PackageManager.PERMISSION_GRANTED;
    }
}
