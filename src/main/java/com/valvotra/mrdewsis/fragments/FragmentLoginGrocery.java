/*
 * Runs the grocery sign-in screen, which offers three paths: a username/password login, a login or
 * card attach by mobile number plus card number, and a forgot-password request. Each path is a
 * Volley GET whose query string is built by concatenation, with a timestamp appended. Click
 * handlers in onCreateView and the dialog methods first validate the input and copy it into
 * fields. The request methods read those fields later, so input must be captured before a request
 * is fired. Successful responses copy the user profile into ProfileSessionManager preferences, set
 * loginstatus and open the billing, verification or signup screen.
 */
package com.valvotra.mrdewsis.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityVerificationOrderGrocery;
import com.valvotra.mrdewsis.activity.Activitybillingdetailsgrocery;
import com.valvotra.mrdewsis.activity.CustomProgressDialog;
import com.valvotra.mrdewsis.activity.SwipeMainActivityLoginSignupGrocery;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.webserrvice.Url;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every handler and response callback calls getActivity() to build dialogs and intents, so the
 * fragment is expected to still be attached to its activity when they run.
 */
public class FragmentLoginGrocery extends Fragment {

    Button btnlogin;
    TextView txtforgotpassword;
    /**
     * Only customalertforgotpassword assigns etemailid, so this field holds the forgot-password
     * email box. The card dialog uses a local variable of the same name instead.
     */
    EditText etpassword, etusername, etemailid;
    /**
     * These values are captured by click handlers and read later by the request builders.
     * LoginAccess reads strusername and strpassword, while LoginWithCard and AttachCard read
     * dmobileno and dcartno. The card values start as empty strings, so they are not null before
     * the card dialog sets them.
     */
    String strusername, strpassword, dmobileno = "", dcartno = "";
    Helper ct;
    /**
     * Session store whose keys are both written by the responses here and read back to choose
     * later steps. Examples are loginstatus, id, verificationcode and verifiedstatus.
     */
    ProfileSessionManager profsession;
    CheckBox checkBox;
    /**
     * Each of alertdewsislogin, alertverify and customalertforgotpassword reassigns this field.
     * ActivateAcount and Forgotpassword dismiss whatever dialog it holds at the moment their
     * response arrives.
     */
    Dialog dialog;
    /**
     * Set from the forgot-password dialog just before Forgotpassword runs, which reads it to build
     * its query string.
     */
    String forgotemail = "";

    /**
     * Only defers to Fragment; all view wiring happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to the container to the fragment
        // framework.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Both objects must exist before any handler below runs, because every handler uses ct or
        // profsession.
        ct = new Helper();
        profsession = new ProfileSessionManager(getActivity());
        btnlogin = (Button) view.findViewById(R.id.btnlogin);
        txtforgotpassword = (TextView) view.findViewById(R.id.txtforgotpassword);
        checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        etpassword = (EditText) view.findViewById(R.id.etpassword);
        etusername = (EditText) view.findViewById(R.id.etusername);
        Button googleplus = (Button) view.findViewById(R.id.googleplus);
        googleplus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both social buttons set the same static marker on Helper before launching their
                // login activity. The launched screen can read it from there.
                Helper.toactivity = "G";
                Intent intent = new Intent(getActivity(), GoogleLoginActivity.class);
                startActivity(intent);
            }
        });
        Button fblogin = (Button) view.findViewById(R.id.fblogin);
        fblogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Helper.toactivity = "G";
                Intent intent = new Intent(getActivity(), FacebookLoginActivity.class);
                startActivity(intent);
            }
        });
        TextView txtnewuser = (TextView) view.findViewById(R.id.txtnewuser);
        txtnewuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the card-number dialog instead of a separate signup screen.
                alertdewsislogin();
            }
        });
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes input of only spaces count as empty, so it is caught by the
                // equals("") checks below.
                strusername = etusername.getText().toString().trim();
                strpassword = etpassword.getText().toString().trim();
                if (strusername.equals("")) {
                    ct.customalerterror("Please enter username", getActivity());
                } else if (strpassword.equals("")) {
                    ct.customalerterror("Please enter password", getActivity());
                } else {
                    // The request is attempted only when the session manager reports a network.
                    // Otherwise only the error alert is shown.
                    if (profsession.isNetworkAvailable() == true) {
                        LoginAccess();
                    } else {
                        ct.customalerterror("Please check your internet connection", getActivity());
                    }
                }
            }
        });
        txtforgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The string becomes the heading text of the forgot-password dialog.
                customalertforgotpassword("Forgot Password ?");
            }
        });
        return view;
    }

    /**
     * Collects a mobile number and a card number, validates them, then asks for confirmation
     * before any request is sent. The values go into dmobileno and dcartno, which LoginWithCard or
     * AttachCard read later.
     */
    public void alertdewsislogin() {
        // Stored in the shared field so the back arrow and later dismissals act on this dialog.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_dewsiscardlogin);
        // This local shadows the field of the same name and holds the mobile number, not an email.
        final EditText etemailid = (EditText) dialog.findViewById(R.id.etemailid);
        final EditText etcardnumber = (EditText) dialog.findViewById(R.id.etcardnumber);
        ImageView dback = (ImageView) dialog.findViewById(R.id.dback);
        dback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Button dialogButton = (Button) dialog.findViewById(R.id.btnverify);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dmobileno = etemailid.getText().toString().trim();
                dcartno = etcardnumber.getText().toString().trim();
                // Only the length is checked, not whether the characters are digits. For example,
                // "12345" (5 characters) is rejected, while any 10-character entry passes.
                if (dmobileno.equals("") || dmobileno.length() < 10) {
                    ct.customalerterror("Please enter valid mobile number", getActivity());
                } else if (dcartno.equals("")) {
                    ct.customalerterror("Please enter your dewsis card number", getActivity());
                } else {
                    // Calls this fragment's own customalerterror, not the Helper one, so the user
                    // sees a confirm dialog. The dialog shows the literal "91 " prefix before the
                    // number, for example "91 " + "1234567890".
                    customalerterror("91 " + dmobileno, getActivity());
                }
            }
        });
        dialog.show();
    }

    /**
     * Confirm dialog that shows Msg and decides which card request to send on OK. Edit just closes
     * it, leaving the card dialog open for corrections.
     */
    public void customalerterror(String Msg, Activity act) {
        // This local dialog is separate from the field, so closing it does not close the card
        // dialog underneath.
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertvarifyingalert);
        TextView txtmobileno = (TextView) dialog.findViewById(R.id.txtmobileno);
        txtmobileno.setText(Msg);
        Button btnedit = (Button) dialog.findViewById(R.id.btnedit);
        Button btnok = (Button) dialog.findViewById(R.id.btnok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An already logged-in session attaches the card to the stored user id. Any other
                // value of loginstatus, including one never set, logs in with the card instead.
                if (profsession.GetSharedPreferences("loginstatus").equals("true")) {
                    AttachCard();
                } else {
                    LoginWithCard();
                }
                // Dismissal happens right after the request is queued, since the request runs
                // asynchronously and reports back through its listeners.
                dialog.dismiss();
            }
        });
        btnedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Logs in using the mobile number and card number held in dmobileno and dcartno. The result
     * either completes a stored session or hands the user to signup.
     */
    private void LoginWithCard() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        // The mobile and card values are appended as entered, and the current timestamp is added
        // as the last parameter.
        String urlweb = ServiceList.RootIp + ServiceList.e_cartlogin +
                "mobile_no=" + dmobileno +
                "&card_number=" + dcartno +
                "&timestampcurrent=" + getTimestamp();

        // Removes any Volley cache entry keyed by this URL string before the request is built.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Logs the raw URL string rather than the value returned by Url.GetUrl.
                        Log.d("url", urlweb);
                        if (response != null) {
                            try {
                                JSONObject jobresult = response, jobresponse;
                                // The expected shape is an object whose "response" holds "status",
                                // "message" and a "data" array. A missing key throws, and the
                                // catch below handles it.
                                jobresponse = jobresult.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");
                                // The status is compared as the string "1", so a success status of
                                // any other form falls to the else branch and shows the message.
                                if (status.equals("1")) {
                                    JSONArray jarrdata = jobresponse.getJSONArray("data");
                                    // Each element is processed in turn, so with several entries a
                                    // later one overwrites the preferences written by an earlier
                                    // one, and each may start an activity.
                                    for (int i = 0; i < jarrdata.length(); i++) {
                                        JSONObject jobdata = jarrdata.getJSONObject(i);
                                        String tillsignup = jobdata.getString("tillsignup");
                                        // A "true" tillsignup means the account is complete and
                                        // its profile can be stored. Any other value sends the
                                        // user to the signup flow.
                                        if (tillsignup.equals("true")) {
                                            String struserid = jobdata.getString("user_id");
                                            String password = jobdata.getString("user_passsword");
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
                                            // Server and preference key names differ for the card
                                            // fields: card_balance is stored as cart_balance,
                                            // cartnumber as cart_number and card_expstatus as
                                            // cartexpstatus. Later reads must use the preference
                                            // names.
                                            profsession.SetSharedPreferences("cart_balance", jobdata.getString("card_balance"));
                                            profsession.SetSharedPreferences("cart_number", jobdata.getString("cartnumber"));
                                            profsession.SetSharedPreferences("cartexpstatus", jobdata.getString("card_expstatus"));
                                            profsession.SetSharedPreferences("card_expdate", jobdata.getString("card_expdate"));
                                            profsession.SetSharedPreferences("imi_number", jobdata.getString("imi_number"));
                                            profsession.SetSharedPreferences("device_token", jobdata.getString("device_token"));
                                            profsession.SetSharedPreferences("verificationcode", jobdata.getString("verificationcode"));
                                            profsession.SetSharedPreferences("verifiedstatus", jobdata.getString("verifiedstatus"));
                                            // With Android's org.json, getString on a JSON null
                                            // returns the text "null". That text is therefore
                                            // treated like an empty card number, and loginstatus
                                            // stays unchanged in that case.
                                            if (!profsession.GetSharedPreferences("cart_number").equals("") && !profsession.GetSharedPreferences("cart_number").equals("null")) {
                                                profsession.SetSharedPreferences("loginstatus", "true");
                                                Intent in = new Intent(getActivity(), Activitybillingdetailsgrocery.class);
                                                // Unlike LoginAccess, the host activity is not
                                                // finished, so back returns to this screen.
                                                getActivity().startActivity(in);
                                            } else {
                                                ct.customalerterror("Card not added", getActivity());
                                            }
                                        } else {
                                            // These static Helper fields carry the mobile, name
                                            // and card number to the signup screen, which is
                                            // started without intent extras.
                                            Helper.fbmobilenumber = jobdata.getString("mobile_no");
                                            Helper.fbfirstname = jobdata.getString("name");
                                            Helper.cardnumber = jobdata.getString("cartnumber");
                                            // Marking the session as not logged in makes a later
                                            // card confirmation call LoginWithCard again rather
                                            // than AttachCard.
                                            profsession.SetSharedPreferences("loginstatus", "false");
                                            Intent in = new Intent(getActivity(), SwipeMainActivityLoginSignupGrocery.class);
                                            startActivity(in);
                                        }
                                    }
                                } else {
                                    // A non-"1" status shows the server's own message.
                                    ct.customalerterror(message, getActivity());
                                }
                            } catch (Exception e) {
                                pd.dismiss();
                                if (getActivity() != null) {
                                    ct.customalerterror("Something went wrong, please try again", getActivity());
                                }
                            }
                        }
                        // Runs after every response path, including a null response, so the
                        // progress dialog does not stay on screen.
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure is only logged, so the user sees the progress dialog
                // close without an alert.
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
        // The cache entry is removed again right before the request is queued under the shared tag
        // "jobj_req".
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Attaches the entered card to the account whose id is stored in the session, then handles the
     * reply the same way LoginWithCard does.
     */
    private void AttachCard() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        // Differs from the LoginWithCard request only in the endpoint and the extra id parameter,
        // which is read from preferences at call time.
        String urlweb = ServiceList.RootIp + ServiceList.e_attachecartwithuser +
                "mobile_no=" + dmobileno +
                "&card_number=" + dcartno +
                "&id=" + profsession.GetSharedPreferences("id") +
                "&timestampcurrent=" + getTimestamp();
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("url", urlweb);
                        if (response != null) {
                            try {
                                JSONObject jobresult = response, jobresponse;
                                jobresponse = jobresult.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");
                                // The success handling matches LoginWithCard: profile fields are
                                // stored when tillsignup is "true", and the user is routed to
                                // signup otherwise.
                                if (status.equals("1")) {
                                    JSONArray jarrdata = jobresponse.getJSONArray("data");
                                    for (int i = 0; i < jarrdata.length(); i++) {
                                        JSONObject jobdata = jarrdata.getJSONObject(i);
                                        String tillsignup = jobdata.getString("tillsignup");
                                        if (tillsignup.equals("true")) {
                                            String struserid = jobdata.getString("user_id");
                                            String password = jobdata.getString("user_passsword");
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
                                            profsession.SetSharedPreferences("imi_number", jobdata.getString("imi_number"));
                                            profsession.SetSharedPreferences("device_token", jobdata.getString("device_token"));
                                            profsession.SetSharedPreferences("verificationcode", jobdata.getString("verificationcode"));
                                            profsession.SetSharedPreferences("verifiedstatus", jobdata.getString("verifiedstatus"));
                                            // As in LoginWithCard, an empty or "null" card number
                                            // leaves loginstatus as it was and only shows an
                                            // alert.
                                            if (!profsession.GetSharedPreferences("cart_number").equals("") && !profsession.GetSharedPreferences("cart_number").equals("null")) {
                                                profsession.SetSharedPreferences("loginstatus", "true");
                                                Intent in = new Intent(getActivity(), Activitybillingdetailsgrocery.class);
                                                getActivity().startActivity(in);
                                            } else {
                                                ct.customalerterror("Card not added", getActivity());
                                            }
                                        } else {
                                            Helper.fbmobilenumber = jobdata.getString("mobile_no");
                                            Helper.fbfirstname = jobdata.getString("name");
                                            Helper.cardnumber = jobdata.getString("cartnumber");
                                            // Setting loginstatus to false means a later card
                                            // confirmation would log in with the card rather than
                                            // attach it again.
                                            profsession.SetSharedPreferences("loginstatus", "false");
                                            Intent in = new Intent(getActivity(), SwipeMainActivityLoginSignupGrocery.class);
                                            startActivity(in);
                                        }
                                    }
                                } else {
                                    ct.customalerterror(message, getActivity());
                                }
                            } catch (Exception e) {
                                pd.dismiss();
                                if (getActivity() != null) {
                                    ct.customalerterror("Something went wrong, please try again", getActivity());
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
        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Sends the username and password captured by the login button. The result routes the user to
     * billing when the account is verified, or to OTP verification otherwise.
     */
    private void LoginAccess() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        // Uri.encode percent-escapes the credentials, so a value such as "a b&c" is sent as
        // "a%20b%26c" and cannot split the query string.
        String urlweb = ServiceList.RootIp + ServiceList.logins +
                "email=" + Uri.encode(strusername) +
                "&password=" + Uri.encode(strpassword) +
                "&from=" + "Android" +
                "&timestampcurrent=" + getTimestamp();

        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                JSONObject jobresult = response, jobresponse;
                                jobresponse = jobresult.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");
                                // Only a status of "1" stores the profile. Any other status shows
                                // the server message and leaves the preferences untouched.
                                if (status.equals("1")) {
                                    JSONArray jarrdata = jobresponse.getJSONArray("data");
                                    for (int i = 0; i < jarrdata.length(); i++) {
                                        JSONObject jobdata = jarrdata.getJSONObject(i);
                                        String struserid = jobdata.getString("user_id");
                                        String password = jobdata.getString("user_passsword");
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
                                        profsession.SetSharedPreferences("imi_number", jobdata.getString("imi_number"));
                                        profsession.SetSharedPreferences("device_token", jobdata.getString("device_token"));
                                        profsession.SetSharedPreferences("verificationcode", jobdata.getString("verificationcode"));
                                        profsession.SetSharedPreferences("verifiedstatus", jobdata.getString("verifiedstatus"));
                                        // The routing decision reads back the verifiedstatus value
                                        // just written, so it follows the server's value for this
                                        // element.
                                        if (profsession.GetSharedPreferences("verifiedstatus").equals("true")) {
                                            profsession.SetSharedPreferences("loginstatus", "true");
                                            // The remember choice is saved as the strings "true"
                                            // or "false" only after a verified login.
                                            if (checkBox.isChecked() == true) {
                                                profsession.SetSharedPreferences("rememberstatus", "true");
                                            } else {
                                                profsession.SetSharedPreferences("rememberstatus", "false");
                                            }
                                            Intent in = new Intent(getActivity(), Activitybillingdetailsgrocery.class);
                                            getActivity().startActivity(in);
                                            // The host activity is finished in both branches, so
                                            // back does not return to the login screen after a
                                            // successful reply.
                                            getActivity().finish();
                                        } else {
                                            // For an unverified account, the remember choice is
                                            // kept in a static Helper flag for the verification
                                            // screen, not in preferences.
                                            if (checkBox.isChecked() == true) {
                                                Helper.isremember = true;
                                            } else {
                                                Helper.isremember = false;
                                            }
                                            // The message is built from the mobile number just
                                            // stored under user_mobile.
                                            Helper.varificationmsg = "We have sent an OTP Varification code on Your registered Mobile Number with card +91 " + profsession.GetSharedPreferences("user_mobile");
                                            // These two static values are set before the
                                            // verification activity is started and are left for
                                            // that screen to read.
                                            Helper.from = "Login";
                                            Helper.forAct = "Order";
                                            Intent in = new Intent(getActivity(), ActivityVerificationOrderGrocery.class);
                                            getActivity().startActivity(in);
                                            getActivity().finish();
                                        }
                                    }
                                } else {
                                    ct.customalerterror(message, getActivity());
                                }
                            } catch (Exception e) {
                                pd.dismiss();
                                if (getActivity() != null) {
                                    ct.customalerterror("Something went wrong, please try again", getActivity());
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
        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Formats the current time as year-month-day, a literal T, then 24-hour hours, minutes and
     * seconds. It uses the default locale and time zone, and each call creates a new
     * SimpleDateFormat.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String currentTimeStamp = sdf.format(new Date());
        return currentTimeStamp;
    }

    /**
     * Marks the stored user id as verified on the server. On success it completes the login the
     * way a verified LoginAccess does, but without finishing the host activity.
     */
    private void ActivateAcount() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        // The user id comes from preferences, and vstatus is always sent as the literal "true".
        String urlweb = ServiceList.RootIp + ServiceList.e_verifyaccount +
                "user_id=" + profsession.GetSharedPreferences("id") +
                "&vstatus=" + "true" +
                "&timestampcurrent=" + getTimestamp();
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);
                        if (response != null) {
                            try {
                                JSONObject jobresult = response, jobresponse;
                                jobresponse = jobresult.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");
                                if (status.equals("1")) {
                                    // Closes whatever dialog the shared field holds, normally the
                                    // verification dialog that called this method.
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    // On success the server message is passed to ct.customalert
                                    // before the session flags are written.
                                    ct.customalert(message, getActivity());
                                    profsession.SetSharedPreferences("loginstatus", "true");
                                    if (checkBox.isChecked() == true) {
                                        profsession.SetSharedPreferences("rememberstatus", "true");
                                    } else {
                                        profsession.SetSharedPreferences("rememberstatus", "false");
                                    }
                                    Intent in = new Intent(getActivity(), Activitybillingdetailsgrocery.class);
                                    // The billing screen is started without finishing the host
                                    // activity.
                                    getActivity().startActivity(in);
                                } else {
                                    ct.customalerterror(message, getActivity());
                                }
                            } catch (Exception e) {
                                // A parse failure here only dismisses the progress dialog, without
                                // any alert.
                                pd.dismiss();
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
        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Requests a password reset for the email in forgotemail and reports the server message to the
     * user.
     */
    private void Forgotpassword() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        // The email is passed through Uri.encode, so characters such as @ and + are
        // percent-escaped.
        String urlweb = ServiceList.RootIp + ServiceList.forgotpassword +
                "p_email_id=" + Uri.encode(forgotemail) +
                "&timestampcurrent=" + getTimestamp();
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response1) {
                        Log.d("Userchoice", response1.toString());
                        Log.d("url", urlweb);
                        if (response1 != null) {
                            JSONObject jsonObj = response1;
                            try {
                                // The "response" value is read as a string and parsed again. This
                                // works whether the server sends a nested object, whose getString
                                // form is its JSON text, or a JSON-encoded string.
                                String response = jsonObj.getString("response");
                                JSONObject cobj = new JSONObject(response);
                                String status = cobj.getString("status");
                                String message = cobj.getString("message");
                                // Both outcomes pass the message to ct.customalert, but only
                                // success closes the dialog held in the shared field.
                                if (status.equals("1")) {
                                    ct.customalert(message, getActivity());
                                    // The dialog field normally holds the forgot-password dialog
                                    // here, since customalertforgotpassword assigned it before
                                    // this request was made.
                                    dialog.dismiss();
                                } else {
                                    ct.customalert(message, getActivity());
                                }
                            } catch (Exception ex) {
                                // If showing the error alert itself throws, the inner catch
                                // dismisses the progress dialog so the screen is not left blocked.
                                try {
                                    ex.printStackTrace();
                                    ct.customalerterror("Something went wrong, please try again", getActivity());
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
        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Shows a dialog asking for a verification code with the given message text. It checks the
     * code against the stored value before calling ActivateAcount.
     */
    public void alertverify(String message) {
        // Reassigning the shared field lets ActivateAcount close this dialog on success.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_varifyaccount);
        ImageView ic_backd = (ImageView) dialog.findViewById(R.id.ic_backd);
        TextView txtmessage = (TextView) dialog.findViewById(R.id.txtmessage);
        final EditText etverificationcode = (EditText) dialog.findViewById(R.id.etverificationcode);
        txtmessage.setText(message);
        Button dialogButton = (Button) dialog.findViewById(R.id.btnverify);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userverificationcode = etverificationcode.getText().toString().trim();
                if (profsession.isNetworkAvailable() == true) {
                    // The comparison is made locally against the code saved in preferences by a
                    // login response, so no request is sent for a wrong code.
                    if (profsession.GetSharedPreferences("verificationcode").equals(userverificationcode)) {
                        ActivateAcount();
                    } else {
                        ct.customalerterror("Wrong verification code", getActivity());
                    }
                } else {
                    ct.customalerterror("Please check your internet connection", getActivity());
                }
            }
        });
        ic_backd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the email dialog for password recovery with Msg as its heading. On OK it stores the
     * entered email in forgotemail and calls Forgotpassword.
     */
    public void customalertforgotpassword(String Msg) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alertforgotpassword);
        TextView text = (TextView) dialog.findViewById(R.id.txtmessage);
        text.setText(Msg);
        // Assigns the field rather than a local, so the click handler below reads the current
        // dialog's email box.
        etemailid = (EditText) dialog.findViewById(R.id.etemailid);
        ImageView imgback = (ImageView) dialog.findViewById(R.id.imgback);
        Button dialogButton = (Button) dialog.findViewById(R.id.AlertMsgOk);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                forgotemail = etemailid.getText().toString().trim();
                // An empty email is caught here with ct.customalert, and no request is made.
                if (forgotemail.equals("")) {
                    ct.customalert("Please enter Email-id", getActivity());
                } else {
                    Forgotpassword();
                }
            }
        });
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
