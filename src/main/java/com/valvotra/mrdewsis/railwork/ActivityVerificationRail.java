package com.valvotra.mrdewsis.railwork;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.CustomProgressDialog;
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerRail;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OTP screen of a rail account that is not verified yet. The typed code must equal the stored
 * code and is then confirmed with OtpVerification; a verified account is logged in and goes on
 * to the billing screen, as a verified signup does. "Resend code" asks OtpGeneration for a new
 * code. The session keys are fields so that ActivityVerificationRailother can use the
 * restaurant ones.
 */
public class ActivityVerificationRail extends Activity {

    ProfileSessionManager profsession;
    CustomToast ct;
    EditText etverificationcode;
    String keyuserid = "useridrail", keymobile = "usermobilerail", keycode = "verificationcoderail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_varifyaccount2);
        ct = new CustomToast(this);
        profsession = new ProfileSessionManager(this);

        ImageView ic_backd = (ImageView) findViewById(R.id.ic_backd);
        TextView txtmessage = (TextView) findViewById(R.id.txtmessage);
        TextView txtresend = (TextView) findViewById(R.id.txtresend);
        etverificationcode = (EditText) findViewById(R.id.etverificationcode);
        // No SMS is read automatically and no step is skipped here.
        findViewById(R.id.rlprogress).setVisibility(View.GONE);
        findViewById(R.id.txtskipfortesting).setVisibility(View.GONE);

        txtmessage.setText("We have sent a verification code to +91 " + profsession.GetSharedPreferences(keymobile));

        Button btnverify = (Button) findViewById(R.id.btnverify);
        btnverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userverificationcode = etverificationcode.getText().toString().trim();
                if (profsession.isNetworkAvailable()) {
                    if (profsession.GetSharedPreferences(keycode).equals(userverificationcode)) {
                        OtpVerification(userverificationcode);
                    } else {
                        ct.showToastError("Wrong verification code");
                    }
                } else
                    ct.showToastError("Please check your internet connection");
            }
        });

        ic_backd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtresend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtpGeneration();
            }
        });
    }

    /**
     * The account is verified: log in and, with meals in the rail cart, go on to payment as a verified signup does;
     * with an empty cart (a signup from the drawer) there is nothing to pay, so it goes back.
     */
    void onVerified() {
        profsession.SetSharedPreferences("verifiedstatusrail", "1");
        profsession.SetSharedPreferences("loginstatusrail", "true");
        if (!new DatabaseHandlerRail(this).getTotalItemCount().equals("0")) {
            Intent in = new Intent(this, ActivityPaymentdetailsRail.class);
            startActivity(in);
        }
        finish();
    }

    /** Posts {"UserId","Otp"}; "OtpVerificationResult" Status "1" verifies, else its Msg is shown. */
    void OtpVerification(String code) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("UserId", profsession.GetSharedPreferences(keyuserid));
            jsonBody.put("Otp", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postRail(ServiceList.OtpVerification, jsonBody);
    }

    /** Posts {"UserId","MobileNo"}; "OtpGenerationResult" Status "1" brings the new User_otp. */
    void OtpGeneration() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("UserId", profsession.GetSharedPreferences(keyuserid));
            jsonBody.put("MobileNo", profsession.GetSharedPreferences(keymobile));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postRail(ServiceList.OtpGeneration, jsonBody);
    }

    void postRail(final String name, JSONObject jsonBody) {
        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        String URL = ServiceList.RootIprail + name;
        final String requestBody = jsonBody.toString();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response carries the code, so only its arrival is logged
                Log.i("VOLLEY", name + " response received");
                pd.dismiss();
                try {
                    JSONObject jobresult = new JSONObject(response).getJSONObject(name + "Result");
                    if (jobresult.getString("Status").equals("1")) {
                        if (name.equals(ServiceList.OtpVerification)) {
                            ct.showToastSuccess(jobresult.getString("Msg"));
                            onVerified();
                        } else {
                            profsession.SetSharedPreferences(keycode, jobresult.getString("User_otp"));
                            ct.showToastSuccess(jobresult.getString("Msg"));
                        }
                    } else {
                        ct.showToastError(jobresult.getString("Msg"));
                    }
                } catch (Exception e) {
                    Log.e("VOLLEY", name + " response could not be read", e);
                    ct.showToastError("Something went wrong, please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEY", error.toString());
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
                    return requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of the request body using %s", "utf-8");
                    return null;
                }
            }
        };
        requestQueue.add(stringRequest);
    }
}
