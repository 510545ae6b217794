/*
 * Checks a one-time code against the code stored in the profile preferences, then tells the server
 * the account is verified and moves the user on. A 30-second countdown reads the code field every
 * second, so a code placed there, by hand or by other code through the public static field, is
 * accepted without a tap. The verify button runs the same check on demand. On success
 * ActivateAcount calls the verify endpoint and, on status "1", clicks the skip view, whose handler
 * marks the session logged in and either opens the next screen or first runs LoginAccess to fetch
 * and store the profile. State is shared through static Helper fields and ProfileSessionManager
 * preferences, and count keeps activation to one call from the timer.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityVerificationOrderMedicine extends Activity {

    EditText etusername, etpassword;

    TextView txtwalletebalacevalue, txtcardvalancevalue;

    String strusername, strpassword;

    /**
     * Reads and writes the string preferences used across these flows (verificationcode, id,
     * user_email and others) and answers the network check.
     */
    ProfileSessionManager profsession;
    Button btnlogin;
    CustomToast ct;

    /**
     * App Indexing client: connected and given a view action in onStart, then ended and
     * disconnected in onStop.
     */
    private GoogleApiClient client;
    TextView txtautosms, txtresend, txtskipfortesting;
    RelativeLayout rlprogress;
    /**
     * Static, so code outside this activity can write into the field; it refers to the view of the
     * most recently created instance.
     */
    public static EditText etverificationcode;

    /**
     * Stays 0 until a timer tick starts activation and then becomes 1, so later ticks and the
     * restart in onStart do not call ActivateAcount again.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_varifyaccount2);

        ct = new CustomToast(this);

        profsession = new ProfileSessionManager(this);

        // Set to 3 in the shared Helper state while this screen is open; the back button and most
        // navigation branches below reset it to 0.
        Helper.isvarificaiton = 3;

        rlprogress = (RelativeLayout) findViewById(R.id.rlprogress);
        txtautosms = (TextView) findViewById(R.id.txtautosms);
        ImageView ic_backd = (ImageView) findViewById(R.id.ic_backd);
        TextView txtmessage = (TextView) findViewById(R.id.txtmessage);
        txtresend = (TextView) findViewById(R.id.txtresend);
        txtskipfortesting = (TextView) findViewById(R.id.txtskipfortesting);
        etverificationcode = (EditText) findViewById(R.id.etverificationcode);

        // The message shown comes from static Helper state set before this activity starts.
        txtmessage.setText(Helper.varificationmsg);

        Button dialogButton = (Button) findViewById(R.id.btnverify);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so stray spaces around a typed code still match; the network check comes
                // first because a match immediately sends a request.
                String userverificationcode = etverificationcode.getText().toString().trim();
                if (profsession.isNetworkAvailable()) {
                    // The comparison is made against the locally stored code; a mismatch only
                    // shows a toast and sends nothing.
                    if (profsession.GetSharedPreferences("verificationcode").equals(userverificationcode)) {
                        ActivateAcount();
                    } else {
                        ct.showToastError("Wrong verification code");
                    }
                } else {
                    ct.showToastError("Please check your internet connection");
                }

            }
        });

        ic_backd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes and clears the shared verification flag so other screens no longer see
                // this one as active.
                finish();
                Helper.isvarificaiton = 0;
            }
        });
        // Also serves as the success path: ActivateAcount calls performClick on this view after
        // the server confirms, so the logic here runs both on a tap and after verification.
        txtskipfortesting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profsession.SetSharedPreferences("loginstatus", "true");
                // Copies the remember choice from Helper into preferences as the strings "true" or
                // "false".
                if (Helper.isremember) {
                    profsession.SetSharedPreferences("rememberstatus", "true");
                } else {
                    profsession.SetSharedPreferences("rememberstatus", "false");
                }

                // With Helper.from equal to "Login" the user is sent on at once; any other value
                // runs LoginAccess, which stores the server profile before navigating.
                if (Helper.from.equals("Login")) {
                    // "Order" leads to the billing details screen and closes this one; otherwise
                    // the main screen starts with CLEAR_TASK and NEW_TASK, which empties the task
                    // so Back does not return here.
                    if (Helper.forAct.equals("Order")) {
                        Helper.isvarificaiton = 0;
                        Intent in = new Intent(ActivityVerificationOrderMedicine.this, Activitybillingdetailsmedicine.class);
                        startActivity(in);
                        finish();
                    } else {
                        Helper.isvarificaiton = 0;
                        Intent trackSeller = new Intent(ActivityVerificationOrderMedicine.this, MainActivityRestaurants.class);
                        trackSeller.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(trackSeller);
                    }
                }else {
                    LoginAccess();
                }

            }
        });

        txtresend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Resentsms();
            }
        });
        // Started once here; onStart restarts it from the full 30 seconds while count is still 0.
        startTimer();
        // Built here but not connected until onStart.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Null until startTimer runs; onStop, onDestroy and onStart check it before cancelling.
     */
    CountDownTimer cTimer = null;

    void startTimer() {
        // 30,000 ms in total with a tick every 1,000 ms, so about 30 ticks. Integer division gives
        // whole seconds: 29,400 ms shows "remaining...29", while 1,999 ms gives 1 and switches to
        // the manual-entry message and hides the progress view.
        cTimer = new CountDownTimer(1000 * 30, 1000) {
            public void onTick(long millisUntilFinished) {
                if ((millisUntilFinished / 1000) <= 1) {
                    txtautosms.setText("Not able to fetch OTP please verify manually");
                    rlprogress.setVisibility(View.GONE);
                } else {
                    txtautosms.setText("We are trying to get auto OTP remaining..." + millisUntilFinished / 1000);
                }

                // Every tick also polls the field; an empty field is skipped, so the check only
                // runs once something has been entered.
                String userverificationcode = etverificationcode.getText().toString().trim();
                if (!userverificationcode.equals("")) {
                    if (profsession.isNetworkAvailable()) {
                        if (profsession.GetSharedPreferences("verificationcode").equals(userverificationcode)) {
                            // The timer is cancelled before activation so no further tick repeats
                            // the check, and count is set to 1 before ActivateAcount is called.
                            if (cTimer != null) {
                                cTimer.cancel();
                                if (count == 0) {
                                    count = 1;
                                    ActivateAcount();
                                    txtautosms.setText("done!");
                                    rlprogress.setVisibility(View.GONE);
                                } else {
                                    if (cTimer != null) {
                                        cTimer.cancel();
                                    }
                                }

                            }
                        }
                    }
                }


            }

            public void onFinish() {
            }
        };
        cTimer.start();
    }

    /**
     * Local time in the device's default zone with second precision and no zone suffix; appended
     * as timestampcurrent, it makes the request URL change from one second to the next.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Sends a GET to the verify endpoint with the stored user id and vstatus=true, behind a
     * progress dialog that the back key can cancel but an outside touch cannot. On status "1" it
     * shows the server message and clicks the skip view to reuse its navigation. Any other status
     * shows the server message, and a parse failure shows a generic error. The dialog is dismissed
     * on every response and on network errors.
     */
    private void ActivateAcount() {
        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        String urlweb = ServiceList.RootIp + ServiceList.e_verifyaccount
                + "user_id=" + profsession.GetSharedPreferences("id")
                + "&vstatus=true"
                + "&timestampcurrent=" + getTimestamp();
        // Removes any Volley cache entry stored under urlweb before the request is built; the same
        // removal runs again just before enqueuing.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq =
                new JsonObjectRequest(
                        Request.Method.GET,
                        Url.GetUrl(urlweb), null,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(final JSONObject response) {
                                // Logged before the null check, so this line runs on every
                                // response.
                                Log.d("Userchoice", response.toString());
                                Log.d("url", urlweb);
                                if (response != null) {
                                    try {
                                        // Expects a "response" object holding string "status" and
                                        // "message"; if either key is missing, getJSONObject or
                                        // getString throws and the catch shows the generic error.
                                        JSONObject jobresponse = response.getJSONObject("response");
                                        String status = jobresponse.getString("status");
                                        String message = jobresponse.getString("message");
                                        if (status.equals("1")) {
                                            ct.showToastSuccess(message);
                                            // Runs the skip handler synchronously, so preferences
                                            // are written and the next screen starts before the
                                            // dialog is dismissed.
                                            txtskipfortesting.performClick();
                                        } else {
                                            ct.showToastError(message);
                                        }
                                    } catch (Exception e) {
                                        pd.dismiss();
                                        ct.showToastError("Unable to verify account, please try again");
                                    }
                                }
                                pd.dismiss();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        VolleyLog.d("Userchoice", "Error: "
                                + error.getMessage());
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
        // Adds the request to the app's shared Volley queue under the tag "jobj_req", the same tag
        // that ResendSms and LoginAccess use.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Calls the resend endpoint with the stored mobile number and the stored verification code as
     * the message parameter, then shows the server's message as a success toast for status "1" or
     * as an error toast otherwise. A parse failure only dismisses the dialog, with no toast.
     */
    private void Resentsms() {
        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        String urlweb = ServiceList.RootIp + ServiceList.e_resentmessage
                + "mobileno=" + profsession.GetSharedPreferences("user_mobile")
                + "&message=" + profsession.GetSharedPreferences("verificationcode")
                + "&timestampcurrent=" + getTimestamp();

        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq =
                new JsonObjectRequest(
                        Request.Method.GET,
                        Url.GetUrl(urlweb), null,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(final JSONObject response) {
                                Log.d("Userchoice", response.toString());
                                if (response != null) {
                                    try {
                                        JSONObject jobresponse = response.getJSONObject("response");
                                        String status = jobresponse.getString("status");
                                        String message = jobresponse.getString("message");
                                        if (status.equals("1")) {
                                            ct.showToastSuccess(message);
                                        } else {
                                            ct.showToastError(message);
                                        }
                                    } catch (Exception e) {
                                        pd.dismiss();
                                    }
                                }
                                pd.dismiss();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        VolleyLog.d("Userchoice", "Error: "
                                + error.getMessage());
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
     * Logs in again with the stored email and password, both URI-encoded, and from=Android. On
     * status "1" it copies each object in the "data" array into preferences and navigates. An
     * empty array stores nothing and leaves the user on this screen. A missing key makes getString
     * throw partway through, which keeps the values already written and shows the login error.
     */
    private void LoginAccess() {
        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        String urlweb = ServiceList.RootIp + ServiceList.logins
                + "email=" + Uri.encode(profsession.GetSharedPreferences("user_email"))
                + "&password=" + Uri.encode(profsession.GetSharedPreferences("userpassword"))
                + "&from=" + "Android"
                + "&timestampcurrent=" + getTimestamp();

        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq =
                new JsonObjectRequest(
                        Request.Method.GET,
                        Url.GetUrl(urlweb), null,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(final JSONObject response) {
                                if (response != null) {
                                    try {
                                        JSONObject jobresponse = response.getJSONObject("response");
                                        String status = jobresponse.getString("status");
                                        String message = jobresponse.getString("message");
                                        if (status.equals("1")) {
                                            // The loop both stores and navigates, so each element
                                            // of the array starts a screen.
                                            JSONArray jarrdata = jobresponse.getJSONArray("data");
                                            for (int i = 0; i < jarrdata.length(); i++) {
                                                JSONObject jobdata = jarrdata.getJSONObject(i);
                                                String struserid = jobdata.getString("user_id");
                                                // Several preference names differ from the JSON
                                                // keys: user_passsword goes to userpassword,
                                                // card_balance to cart_balance, cartnumber to
                                                // cart_number and card_expstatus to cartexpstatus.
                                                // Code that reads these preferences uses the names
                                                // on the left of each call.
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
                                                // Replaces the stored code with the server's value;
                                                // later checks on this screen compare against it.
                                                profsession.SetSharedPreferences("verificationcode", jobdata.getString("verificationcode"));
                                                profsession.SetSharedPreferences("verifiedstatus", jobdata.getString("verifiedstatus"));
                                                // Set only after every field has been stored, so a
                                                // parse failure above leaves loginstatus unchanged.
                                                profsession.SetSharedPreferences("loginstatus", "true");

                                                // Same destination choice as the skip handler; only
                                                // the "Order" branch clears the verification flag.
                                                if (Helper.forAct.equals("Order")) {
                                                    Intent in = new Intent(ActivityVerificationOrderMedicine.this, Activitybillingdetailsmedicine.class);
                                                    startActivity(in);
                                                    finish();
                                                    Helper.isvarificaiton = 0;
                                                } else {
                                                    Intent trackSeller = new Intent(ActivityVerificationOrderMedicine.this, MainActivityRestaurants.class);
                                                    trackSeller.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|
                                                            Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(trackSeller);
                                                }
                                            }
                                        } else {
                                            ct.showToastError(message);
                                        }
                                    } catch (Exception e) {
                                        pd.dismiss();
                                        ct.showToastError("Unable to login, please try again");
                                    }
                                }
                                pd.dismiss();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        VolleyLog.d("Userchoice", "Error: "
                                + error.getMessage());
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


    @Override
    protected void onStop() {
        super.onStop();
        // This action must match the one passed to start in onStart so that end closes the same
        // view.
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "ActivityVerificationOrderMedicine Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.valvotra.mrdewsis.activity/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        // Cancelled so ticks stop updating views and checking the code while the screen is hidden.
        if (cTimer != null) {
            cTimer.cancel();
        }
        client.disconnect();
    }


    @Override
    protected void onDestroy() {
        // Cancelled again because the activity can be destroyed while the timer is still
        // scheduled.
        super.onDestroy();
        if (cTimer != null) {
            cTimer.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connected before start is called, because the App Indexing call uses this client.
        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "ActivityVerificationOrderMedicine Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.valvotra.mrdewsis.activity/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
        // Cancelling and restarting resets the countdown to 30 seconds. This happens on the first
        // start and whenever the user returns before a timer-driven activation; once count is 1,
        // the timer stays stopped.
        if (cTimer != null && count == 0) {
            cTimer.cancel();
            cTimer.start();
        }
    }

}
