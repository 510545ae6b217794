/*
 * Runs a sign-up screen that collects a title, first and last name, email, mobile number, password
 * and optional referral code, checks them in a fixed order, and posts them as JSON to a
 * registration service through the app's shared Volley queue. When the reply carries an Email
 * field, the returned account values are copied into ProfileSessionManager preferences. The host
 * activity is then replaced by a verification screen or a payment-details screen, depending on the
 * verified status. Form values are kept in fields, so referralwrongalert can resend the same
 * request with an empty referral code. A separate dialog, opened from the new-user text, takes a
 * mobile number and a card number and shows them in a confirmation popup.
 */
package com.valvotra.mrdewsis.railwork;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.CustomProgressDialog;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSignupnormalrail extends Fragment {
    Button btnsignup;
    /**
     * Bound in onCreateView; the click handlers read these widgets, so they must not fire before
     * the view is created.
     */
    EditText etemailid, etmobile, etusername, etpassword, etconfirmpassword, etlstname, etReferalcode;
    Helper ct;
    /**
     * selectedgender is written only by the spinner listener and stays empty until an entry at
     * positions 1 to 4 is picked, which blocks sign-up at the first check.
     */
    String strlastname = "", selectedgender = "";
    ProfileSessionManager profsession;
    /**
     * Holds whichever of alertverify or alertdewsislogin was opened most recently, so their close
     * handlers dismiss that latest dialog.
     */
    Dialog dialog;
    /**
     * dmobileno and dcartno receive the trimmed inputs from the card login dialog each time its
     * button is pressed.
     */
    String IMEINUMBER = "default", dmobileno = "", dcartno = "";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.GET_ACCOUNTS
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Trimmed copies of the form taken on each sign-up tap; referralwrongalert reuses them without
     * rereading the widgets.
     */
    String stremailid, strmobile, strpassword, strreferalcode, strconfirmpass, strname;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        final View view = inflater.inflate(R.layout.rail_fragment_signup, container, false);
        ct = new Helper();
        profsession = new ProfileSessionManager(getActivity());
        btnsignup = (Button) view.findViewById(R.id.btnsignup);
        etemailid = (EditText) view.findViewById(R.id.etemailid);
        etmobile = (EditText) view.findViewById(R.id.etmobile);
        etusername = (EditText) view.findViewById(R.id.etusername);
        etconfirmpassword = (EditText) view.findViewById(R.id.etconfirmpassword);
        etlstname = (EditText) view.findViewById(R.id.etlstname);
        etpassword = (EditText) view.findViewById(R.id.etpassword);
        etReferalcode = (EditText) view.findViewById(R.id.etReferalcode);
        final Spinner spgender = (Spinner) view.findViewById(R.id.spgender);
        // Prefills four fields from static values held on Helper before any listener is attached,
        // so the user can edit them.
        etemailid.setText(Helper.fbemail);
        etusername.setText(Helper.fbfirstname);
        etlstname.setText(Helper.fblastname);
        etmobile.setText(Helper.fbmobilenumber);
        TextView txtnewuser = (TextView) view.findViewById(R.id.txtnewuser);
        txtnewuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdewsislogin();
            }
        });
        spgender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Child 0 is the item view the spinner currently shows; it is recoloured grey on
                // every selection.
                TextView txtgen = (TextView) parent.getChildAt(0);
                txtgen.setTextColor(Color.parseColor("#808080"));
                // Blank, "null" or "Select" text clears the title; otherwise the position picks
                // it, e.g. position 2 gives "Female", and a position outside 1 to 4 keeps the
                // previous value.
                if (txtgen.getText().toString().trim().equals("") || txtgen.getText().toString().trim().equals("null") || txtgen.getText().toString().trim().equals("Select")) {
                    selectedgender = "";
                } else if (position == 1) {
                    selectedgender = "Male";
                } else if (position == 2) {
                    selectedgender = "Female";
                } else if (position == 3) {
                    selectedgender = "Ms";
                } else if (position == 4) {
                    selectedgender = "Dr";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All inputs are trimmed, so a field holding only spaces counts as empty in the
                // checks below.
                stremailid = etemailid.getText().toString().trim();
                strmobile = etmobile.getText().toString().trim();
                strpassword = etpassword.getText().toString().trim();
                strreferalcode = etReferalcode.getText().toString().trim();
                strconfirmpass = etconfirmpassword.getText().toString().trim();
                strname = etusername.getText().toString().trim();
                strlastname = etlstname.getText().toString().trim();
                // Checks run top to bottom and only the first failure is shown; for example, with
                // no title and no name, only the title message appears.
                if (selectedgender.equals("")) {
                    ct.customalerterror("Please select your title", getActivity());
                } else if (strname.equals("")) {
                    ct.customalerterror("Please enter your name", getActivity());
                } else if (strlastname.equals("")) {
                    ct.customalerterror("Please enter your last name", getActivity());
                } else if (stremailid.equals("")) {
                    ct.customalerterror("Please enter your email-id", getActivity());
                } else if (!isValidEmail(stremailid)) {
                    ct.customalerterror("Please enter valid email-id", getActivity());
                } else if (strmobile.equals("")) {
                    ct.customalerterror("Please enter your mobile number", getActivity());
                } else if (strmobile.length() < 10) {
                    ct.customalerterror("Please enter valid mobile number", getActivity());
                } else if (strpassword.equals("")) {
                    ct.customalerterror("Please enter your password", getActivity());
                } else if (strconfirmpass.equals("")) {
                    ct.customalerterror("Please enter your confirm password", getActivity());
                } else if (!strpassword.equals(strconfirmpass)) {
                    ct.customalerterror("Password and confirm password not match", getActivity());
                } else {
                    // First and last name are joined with one space into the single Name value the
                    // service receives.
                    getRegistration(selectedgender, strname + " " + strlastname, strmobile, stremailid, strpassword, strreferalcode);
                }
            }
        });
        return view;
    }
    /**
     * Shows a code-entry dialog with the given message and compares the typed code with the
     * "randomno" preference, which GenetrateRandomNumber writes. A wrong code shows an error and
     * leaves the dialog open, and the cross icon closes it.
     */
    public void alertverify(final String message) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_varifyaccount);
        final ImageView cross= (ImageView) dialog.findViewById(R.id.ic_backd);
        TextView txtmessage = (TextView) dialog.findViewById(R.id.txtmessage);
        final EditText etverificationcode = (EditText) dialog.findViewById(R.id.etverificationcode);
        txtmessage.setText(message);
        Button dialogButton = (Button) dialog.findViewById(R.id.btnverify);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userverificationcode = etverificationcode.getText().toString().trim();
                if (profsession.isNetworkAvailable()) {
                    // The stored code is read only when the network check passes; with no
                    // connection, an error is shown and no comparison is made.
                    String vcode = profsession.GetSharedPreferences("randomno");
                    if(vcode.equals(userverificationcode)) {

                    } else {
                        ct.customalerterror("Wrong verification code", getActivity());
                    }
                } else {
                    ct.customalerterror("Please check your internet connection", getActivity());
                }
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Formats the current moment as year-month-day, a literal T, then hours, minutes and seconds,
     * using the device's default time zone, with no zone suffix.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date today = new Date();
        return sdf.format(today);
    }

    public final static boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        else
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Shows a progress dialog, builds the JSON body from the arguments, and queues a POST; the
     * listeners below dismiss the dialog on both the reply path and the error path. The reply
     * decides the next screen.
     */
    public void getRegistration(final String gender, String Name, String MobileNo, String Email, String Password, String Referralcode) {
        try {
            final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
            pd.show();
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            // The endpoint is the rail root address concatenated with the registration path, both
            // constants on ServiceList.
            String URL = ServiceList.RootIprail + ServiceList.NewUserRegistration;
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("Gender", gender);
            jsonBody.put("Name", Name);
            jsonBody.put("MobileNo", MobileNo);
            jsonBody.put("Email", Email);
            jsonBody.put("Password", Password);
            jsonBody.put("Referralcode", Referralcode);
            // The body is serialised once here and captured by getBody, so every send of this
            // request carries the same bytes.
            final String requestBody = jsonBody.toString();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The response carries the password and OTP, so only its arrival is logged
                    Log.i("VOLLEY", "registration response received");
                    try {
                        JSONObject jobj = new JSONObject(response);
                        // A reply without NewUserRegistrationResult throws here and lands in the
                        // catch, which shows the generic error alert.
                        JSONObject jobUserLoginResult = jobj.getJSONObject("NewUserRegistrationResult");
                        // The presence of Email marks a successful registration; without it, the
                        // server's Msg is shown and nothing is stored.
                        if (jobUserLoginResult.has("Email")) {
                            profsession.SetSharedPreferences("emailidrail", jobUserLoginResult.getString("Email"));
                            // Each getString throws if its key is missing, so storage stops at the
                            // first absent key, keeps the values already written and ends in the
                            // generic error alert.
                            profsession.SetSharedPreferences("useridrail", jobUserLoginResult.getString("Id"));
                            profsession.SetSharedPreferences("usermobilerail", jobUserLoginResult.getString("MobileNo"));
                            profsession.SetSharedPreferences("usernamerail", jobUserLoginResult.getString("Name"));
                            profsession.SetSharedPreferences("userpasswordrail", jobUserLoginResult.getString("Password"));
                            profsession.SetSharedPreferences("verificationcoderail", jobUserLoginResult.getString("User_otp"));
                            profsession.SetSharedPreferences("verifiedstatusrail", jobUserLoginResult.getString("VerifiedStatus"));
                            profsession.SetSharedPreferences("ownreferralcoderail", jobUserLoginResult.getString("myreferralcode"));
                            // Gender comes from the request argument, not from the reply, since
                            // the reply fields read here do not include it.
                            profsession.SetSharedPreferences("genderrail", gender);
                            profsession.SetSharedPreferences("tempuserid", jobUserLoginResult.getString("tempuserid"));
                            profsession.SetSharedPreferences("walletbalacerail", jobUserLoginResult.getString("wallet_amount"));
                            // A VerifiedStatus of exactly "0" leads to the verification screen;
                            // any other value sets loginstatusrail and opens payment details. Both
                            // branches finish the host activity, so back does not return to
                            // sign-up.
                            if (jobUserLoginResult.getString("VerifiedStatus").equals("0")) {
                                Intent in = new Intent(getActivity(), ActivityVerificationRail.class);
                                startActivity(in);
                                getActivity().finish();
                            } else{
                                profsession.SetSharedPreferences("loginstatusrail", "true");
                                Intent in = new Intent(getActivity(), ActivityPaymentdetailsRail.class);
                                startActivity(in);
                                getActivity().finish();
                            }
                        } else {
                            ct.customalert(jobUserLoginResult.getString("Msg"), getActivity());
                        }
                    } catch (Exception e) {
                        Log.e("VOLLEY", "registration response could not be read");
                        ct.customalerterror("Something went wrong, please try again", getActivity());
                    }
                    // Placed after the try/catch so the progress dialog closes even when parsing
                    // fails.
                    pd.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures are only logged; the user sees the progress dialog
                    // close without a message.
                    Log.e("VOLLEY", error.toString());
                    pd.dismiss();
                }
            }) {
                @Override
                public String getBodyContentType() {
                    // Declares JSON in UTF-8 to match the bytes that getBody produces.
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // Encodes the captured JSON as UTF-8 bytes, the same charset named in the
                        // content type.
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of the request body using %s", "utf-8");
                        return null;
                    }
                }
            };
            requestQueue.add(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Draws a three-digit code from 111 to 999: nextInt(889) gives 0 to 888, and adding 111 shifts
     * that range. It stores the code as "randomno", which alertverify reads, and as
     * "verificationcoderail", replacing any value saved from a registration reply.
     */
    int GenetrateRandomNumber() {
        int min = 111;
        int max = 999;
        SecureRandom RobRandom = new SecureRandom();
        int RN = RobRandom.nextInt(max - min + 1) + min;
        profsession.SetSharedPreferences("randomno", String.valueOf(RN));
        profsession.SetSharedPreferences("verificationcoderail", String.valueOf(RN));
        return RN;
    }
    /**
     * Offers two choices after a referral problem: the yes button clears the referral code and, if
     * online, resends the stored form through getRegistration, while re-enter only closes the
     * dialog so the form can be edited.
     */
    public void referralwrongalert(String Msg, final Activity act) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertreferralwrong);
        TextView txtmessage = (TextView) dialog.findViewById(R.id.txtmessage);
        txtmessage.setText(Msg);
        Button btnreenter = (Button) dialog.findViewById(R.id.btnreenter);
        Button btnyes = (Button) dialog.findViewById(R.id.btnyes);
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strreferalcode = "";
                if (profsession.isNetworkAvailable()) {
                    // Resends the values saved at the last sign-up tap, not the current widget
                    // contents, so edits made since then are not included.
                    getRegistration(selectedgender, strname + " " + strlastname, strmobile, stremailid, strpassword, strreferalcode);
                } else {
                    ct.customalerterror("Please check your internet connection", getActivity());
                }
                // The dialog is dismissed whether or not the request was sent.
                dialog.dismiss();
            }
        });
        btnreenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Opens the card login dialog; its local etemailid and etcardnumber shadow the fragment fields
     * of the same name, and here etemailid holds a mobile number.
     */
    public void alertdewsislogin() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_dewsiscardlogin);
        final EditText etemailid = (EditText) dialog.findViewById(R.id.etemailid);
        final EditText etcardnumber = (EditText) dialog.findViewById(R.id.etcardnumber);
        ImageView dback= (ImageView) dialog.findViewById(R.id.dback);
        dback.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button dialogButton = (Button) dialog.findViewById(R.id.btnverify);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dmobileno = etemailid.getText().toString().trim();
                dcartno = etcardnumber.getText().toString().trim();
                // The length test alone already rejects an empty entry, because an empty string is
                // shorter than 10 characters.
                if (dmobileno.equals("") || dmobileno.length() < 10) {
                    ct.customalerterror("Please enter valid mobile number", getActivity());
                } else if (dcartno.equals("")) {
                    ct.customalerterror("Please enter your dewsis card number", getActivity());
                } else {
                    // Calls this class's own customalerterror rather than Helper's, showing the
                    // number with a "91 " prefix, e.g. "91 9876543210".
                    customalerterror("91 " + dmobileno, getActivity());
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the given text in the mobile-number slot of a confirmation layout; both the edit and
     * ok buttons only dismiss it, and each call creates its own dialog rather than using the
     * shared field.
     */
    public void customalerterror(String Msg, final Activity act) {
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
     * Reports whether GET_ACCOUNTS is currently granted to the activity; it does not ask the user
     * for the permission.
     */
    public static boolean verifyStoragePermissionsgetaccount(Activity activity) {
        int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS);
        if (permission1 != PackageManager.PERMISSION_GRANTED) {
            return false;
        }else {
            return true;
        }
    }
}
