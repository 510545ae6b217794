/*
 * Checks the email and password fields, posts them as JSON to the rail UserLogin service through
 * the app-wide Volley queue, and copies the returned user record into rail session preferences.
 * Control runs from the button's click handler into GetUserLogin, whose response listener either
 * opens the OTP screen or closes the host activity. A progress dialog is shown before the request
 * is queued and dismissed by whichever listener answers. The views, the Helper and the session
 * object are set only in onCreateView, so GetUserLogin relies on that having run first.
 */
package com.valvotra.mrdewsis.railwork;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.CustomProgressDialog;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login page of the rail login/signup pager. Logs in on the rail service and stores the rail
 * session the way FragmentProfileRail parses UserLogin. A verified account is logged in and the
 * login screen closes; an unverified one goes to the OTP screen.
 */
public class FragmentLoginnormalrail extends Fragment {
    /**
     * Login button; its click handler is the only caller of GetUserLogin in this fragment.
     */
    Button btnlogin;
    EditText etusername, etpassword;
    Helper ct;
    /**
     * Session store built on the host activity; every rail key the response fills is written
     * through it.
     */
    ProfileSessionManager profsession;
    /**
     * Trimmed field values from the latest click, kept as fields so the anonymous listener can
     * fill them.
     */
    String strusername, strpassword;

    public FragmentLoginnormalrail() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The rail login layout must contain btnlogin, etusername and etpassword, or the
        // findViewById casts below yield null views.
        View view = inflater.inflate(R.layout.rail_fragment_login, container, false);
        ct = new Helper();
        profsession = new ProfileSessionManager(getActivity());
        btnlogin = (Button) view.findViewById(R.id.btnlogin);
        etusername = (EditText) view.findViewById(R.id.etusername);
        etpassword = (EditText) view.findViewById(R.id.etpassword);

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so a field holding only spaces counts as empty and gets
                // the matching alert.
                strusername = etusername.getText().toString().trim();
                strpassword = etpassword.getText().toString().trim();
                // Checks run in order: email, then password, then network, so only the first
                // problem is reported and no request is sent until all three pass.
                if (strusername.equals("")) {
                    ct.customalerterror("Please enter your email-id", getActivity());
                } else if (strpassword.equals("")) {
                    ct.customalerterror("Please enter password", getActivity());
                } else if (profsession.isNetworkAvailable()) {
                    GetUserLogin(strusername, strpassword);
                } else {
                    ct.customalerterror("Please check your internet connection", getActivity());
                }
            }
        });
        return view;
    }

    public void GetUserLogin(String username, String password) {
        try {
            // The dialog is created and shown before the request is queued; both the success and
            // error listeners dismiss it.
            final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
            pd.show();
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            // The rail service root plus the UserLogin path gives the endpoint; the body carries
            // the Email and Password keys the service reads.
            String URL = ServiceList.RootIprail + ServiceList.UserLogin;
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("Email", username);
            jsonBody.put("Password", password);
            // Made final so the anonymous getBody override can read it when Volley sends the
            // request.
            final String requestBody = jsonBody.toString();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The response carries the user's password, so its body is not logged
                    Log.i("VOLLEY", "UserLogin response received");
                    try {
                        JSONObject jObj = new JSONObject(response);
                        // Every reply must wrap its data in UserLoginResult; without it
                        // getJSONObject throws and the catch below shows the generic alert.
                        JSONObject jobUserLoginResult = jObj.getJSONObject("UserLoginResult");
                        // The presence of Email marks a successful login; any other reply is
                        // treated as a refusal and its Msg text is shown.
                        if (jobUserLoginResult.has("Email")) {
                            profsession.SetSharedPreferences("emailidrail", jobUserLoginResult.getString("Email"));
                            // These getString calls throw when a key is missing, which abandons
                            // the remaining writes and lands in the catch, so a partial reply can
                            // leave some rail keys already updated.
                            profsession.SetSharedPreferences("useridrail", jobUserLoginResult.getString("Id"));
                            profsession.SetSharedPreferences("usermobilerail", jobUserLoginResult.getString("MobileNo"));
                            profsession.SetSharedPreferences("usernamerail", jobUserLoginResult.getString("Name"));
                            profsession.SetSharedPreferences("userpasswordrail", jobUserLoginResult.getString("Password"));
                            profsession.SetSharedPreferences("verifiedstatusrail", jobUserLoginResult.getString("VerifiedStatus"));
                            profsession.SetSharedPreferences("ownreferralcoderail", jobUserLoginResult.getString("myreferralcode"));
                            // User_otp and tempuserid are optional, so they are guarded with has()
                            // and, when absent, keep whatever value was stored before.
                            if (jobUserLoginResult.has("User_otp"))
                                profsession.SetSharedPreferences("verificationcoderail", jobUserLoginResult.getString("User_otp"));
                            if (jobUserLoginResult.has("tempuserid"))
                                profsession.SetSharedPreferences("tempuserid", jobUserLoginResult.getString("tempuserid"));
                            profsession.SetSharedPreferences("walletbalacerail", jobUserLoginResult.getString("wallet_amount"));
                            // Only the exact string "0" sends the user to OTP entry; any other
                            // VerifiedStatus value is taken as verified.
                            if (jobUserLoginResult.getString("VerifiedStatus").equals("0")) {
                                Intent in = new Intent(getActivity(), ActivityVerificationRail.class);
                                startActivity(in);
                                // Finishing the host activity keeps Back on the OTP screen from
                                // returning to this login form.
                                getActivity().finish();
                            } else {
                                // loginstatusrail is set only on this verified branch, so an
                                // unverified login never counts as logged in.
                                profsession.SetSharedPreferences("loginstatusrail", "true");
                                // Back to the screen that asked for the login (delivery details
                                // or the rail home), which now sees the session.
                                getActivity().finish();
                            }
                        } else {
                            // customalert is used for the service's own message, while local
                            // validation and parse failures use customalerterror.
                            ct.customalert(jobUserLoginResult.getString("Msg"), getActivity());
                        }
                    } catch (Exception e) {
                        Log.e("VOLLEY", "UserLogin response could not be handled", e);
                        // The reply can arrive after the fragment has left its activity; the alert
                        // needs a live activity, so it is skipped when none is attached.
                        if (getActivity() != null)
                            ct.customalerterror("Something went wrong, please try again", getActivity());
                    }
                    // Reached after both the success and failure branches, including the catch, so
                    // the dialog closes whatever the reply held.
                    pd.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or HTTP failure is only logged and the dialog closed; the user
                    // sees no message.
                    Log.e("VOLLEY", error.toString());
                    pd.dismiss();
                }
            }) {
                @Override
                public String getBodyContentType() {
                    // Declares the body as UTF-8 JSON to match the bytes getBody returns.
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // The body is encoded as UTF-8 to agree with the charset declared in
                        // getBodyContentType.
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
}
