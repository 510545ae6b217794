/*
 * A form screen for entering an office delivery address. Fields are prefilled from static Helper
 * office values, the city comes from a spinner backed by the local database, and coordinates can
 * be copied from stored preferences when GPS is on. On submit, the fields are validated and sent
 * as a GET request through the app's Volley queue. A success response stores the address under the
 * selected-address preference keys and closes the host activity, while a failure shows a toast.
 */
package com.valvotra.mrdewsis.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.AdapterSpinnerCity;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.webserrvice.Url;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fragment that must be hosted by an activity, because every handler calls getActivity() and some
 * finish it.
 */
public class ActivityAddAddressoffice extends Fragment {

    Button btnaddaddress;
    EditText etflathouse, etname, etlabel, etlat, etlong;
    ProfileSessionManager profsession;
    /**
     * Trimmed text of the latitude and longitude fields, captured on each submit. It is sent as
     * gps_lat and gps_long and stored as selectectedlat and selectectedlong on success.
     */
    String lat = "", lng = "";
    Spinner et_city;
    /**
     * selectedcity and selectedcityid are only set by the spinner listener in changespinner. An
     * empty selectedcity blocks submission. selecteddeliverycharge is reset to "0" on every
     * submit.
     */
    String selectedareaid, strname, strflatehouse, strlabel, selectedcityid = "", selectedcity = "", selectedarea = "",
            selecteddeliverycharge = "";
    /**
     * The area is typed free text, not picked from a list, and it is read on submit.
     */
    EditText sparea;
    DatabaseHandlershiv dbshiv;
    CustomToast ct;
    CustomProgressDialog pd;
    /**
     * lngps is a tap target that fills coordinates. lnlabel is hidden, so the label typed into
     * etlabel is never used.
     */
    LinearLayout lngps, lnlabel;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View v = inflater.inflate(R.layout.activityadd_address,
                container, false);
        dbshiv = new DatabaseHandlershiv(getActivity());
        ct = new CustomToast(getActivity());
        profsession = new ProfileSessionManager(getActivity());
        lnlabel = (LinearLayout) v.findViewById(R.id.lnlabel);
        etlabel = (EditText) v.findViewById(R.id.etlabel);
        etname = (EditText) v.findViewById(R.id.etname);
        etflathouse = (EditText) v.findViewById(R.id.etflathouse);
        etlat = (EditText) v.findViewById(R.id.etlat);
        etlong = (EditText) v.findViewById(R.id.etlong);
        lngps = (LinearLayout) v.findViewById(R.id.lngps);
        lnlabel.setVisibility(View.GONE);
        btnaddaddress = (Button) v.findViewById(R.id.btnaddaddress);
        et_city = (Spinner) v.findViewById(R.id.et_city);
        sparea = (EditText) v.findViewById(R.id.sparea);
        // Prefill comes from static Helper fields, so whatever values they hold when the view is
        // created appear in the form.
        etlabel.setText(Helper.officeaddrlabel);
        etname.setText(Helper.officename);
        etflathouse.setText(Helper.officeflathouse);
        sparea.setText(Helper.officearea);
        etlat.setText(Helper.office_lat);
        etlong.setText(Helper.office_long);
        // Must run after et_city is looked up, since it sets the spinner's adapter and listener.
        changespinner();


        btnaddaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read and trimmed at click time. The checks run in order, and the
                // first empty field shows the same generic toast and stops the submit. Only name,
                // flat or house, area and city are required, so empty coordinates are still sent.
                strname = etname.getText().toString().trim();
                strflatehouse = etflathouse.getText().toString().trim();
                selectedarea = sparea.getText().toString().trim();
                // This form always submits a delivery charge of "0", and that value is stored on
                // success.
                selecteddeliverycharge = "0";
                lat = etlat.getText().toString().trim();
                lng = etlong.getText().toString().trim();
                if (strname.equals("")) {
                    ct.showToastError(
                            "Fill all mandatory fields to Submit");
                } else if (strflatehouse.equals("")) {
                    ct.showToastError(
                            "Fill all mandatory fields to Submit");
                } else if (selectedarea.equals("")) {
                    ct.showToastError(
                            "Fill all mandatory fields to Submit");
                } else if (strname.equals("")) {
                    ct.showToastError(
                            "Fill all mandatory fields to Submit");
                } else if (selectedcity.equals("")) {
                    ct.showToastError(
                            "Fill all mandatory fields to Submit");
                } else {
                    // Without a network connection no request is built, and the progress dialog is
                    // never shown.
                    if (profsession.isNetworkAvailable()) {
                        makeJsonObjReqok();
                    } else {
                        ct.showToastError("Please check your internet connection");
                    }
                }
            }
        });
        // The lngps, etlat and etlong click handlers hold identical logic, so a change to one must
        // be copied to the other two.
        lngps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LocationManager locationManager = (LocationManager)
                        getActivity().getSystemService(Context.LOCATION_SERVICE);
                // Stored coordinates are only used when the GPS provider is enabled. Otherwise the
                // user is asked to open location settings.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                    // A stored "userlat" counts as usable unless it is "", "null", "0" or "0.0".
                    // For example, "0.0" falls to the else branch. Only userlat is checked, and
                    // userlong is copied as it stands.
                    if (!profsession.GetSharedPreferences("userlat").equals("") && !profsession.GetSharedPreferences("userlat").equals("null") && !profsession.GetSharedPreferences("userlat").equals("0") && !profsession.GetSharedPreferences("userlat").equals("0.0")) {


                        etlat.setText(profsession.GetSharedPreferences("userlat"));
                        etlong.setText(profsession.GetSharedPreferences("userlong"));
                    } else {
                        // With no usable stored latitude, SwipeMainActivityAddress is opened and
                        // the host activity is finished, so the entered form data is discarded.
                        Intent i = new Intent(getActivity(), SwipeMainActivityAddress.class);
                        startActivity(i);
                        getActivity().finish();
                    }
                } else {
                    showGPSDisabledAlertToUser();
                }
            }
        });
        // Same handler as the lngps one: tapping the latitude field fills both coordinates.
        etlat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LocationManager locationManager = (LocationManager)
                        getActivity().getSystemService(Context.LOCATION_SERVICE);
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                    if (!profsession.GetSharedPreferences("userlat").equals("") && !profsession.GetSharedPreferences("userlat").equals("null") && !profsession.GetSharedPreferences("userlat").equals("0") && !profsession.GetSharedPreferences("userlat").equals("0.0")) {


                        etlat.setText(profsession.GetSharedPreferences("userlat"));
                        etlong.setText(profsession.GetSharedPreferences("userlong"));
                    } else {
                        Intent i = new Intent(getActivity(), SwipeMainActivityAddress.class);
                        startActivity(i);
                        getActivity().finish();
                    }
                } else {
                    showGPSDisabledAlertToUser();
                }
            }
        });
        // Same handler again, for taps on the longitude field.
        etlong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LocationManager locationManager = (LocationManager)
                        getActivity().getSystemService(Context.LOCATION_SERVICE);
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                    if (!profsession.GetSharedPreferences("userlat").equals("") && !profsession.GetSharedPreferences("userlat").equals("null") && !profsession.GetSharedPreferences("userlat").equals("0") && !profsession.GetSharedPreferences("userlat").equals("0.0")) {


                        etlat.setText(profsession.GetSharedPreferences("userlat"));
                        etlong.setText(profsession.GetSharedPreferences("userlong"));
                    } else {
                        Intent i = new Intent(getActivity(), SwipeMainActivityAddress.class);
                        startActivity(i);
                        getActivity().finish();
                    }
                } else {
                    showGPSDisabledAlertToUser();
                }
            }
        });

        return v;
    }

    /**
     * Formats the current local time with the pattern yyyy-MM-dd'T'HH:mm:ss, with no zone suffix.
     * It is appended to the URL unencoded, so submits in different seconds produce different URLs.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Shows a progress dialog, builds the GET URL from the submitted fields, and queues a Volley
     * JSON request. Both listeners dismiss the dialog, so it stays up until a response or an error
     * arrives.
     */
    private void makeJsonObjReqok() {
        pd = new CustomProgressDialog(getActivity());
        pd.show();
        // Back can cancel the dialog, but a touch outside it cannot.
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        // Field values go into the query string URL-encoded. The label comes from
        // Helper.selectedaddrlabel, not from the hidden label field.
        String urlweb = ServiceList.RootIp + ServiceList.e_add_address + "addresslabel=" + Uri.encode(Helper.selectedaddrlabel) + "&name=" + Uri.encode(strname) + "&flat_house=" + Uri.encode(strflatehouse) + "&area=" + Uri.encode(selectedarea) + "&city=" + Uri.encode(selectedcity) + "&gps_lat=" + Uri.encode(lat) + "&gps_long=" + Uri.encode(lng) + "&user_id=" + profsession.GetSharedPreferences("id")
                + "&timestampcurrent=" + getTimestamp();
        // Evicts any cached response stored under urlweb, so a repeated submit is not answered
        // from the Volley cache.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);
                        // The body must contain a "response" object with "status" and "message". A
                        // missing key throws a JSONException, which is caught below: the dialog
                        // closes, and the user sees no toast.
                        if (response != null) {
                            JSONObject jobresult = response;
                            try {

                                JSONObject jobresponse = jobresult.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");
                                // Only the exact string "1" counts as success. Any other status
                                // shows the server's message and leaves the form open.
                                if (status.equals("1")) {
                                    ct.showToastSuccess(message);
                                    // "addrid" is required only on success. If it is missing, the
                                    // exception skips the preference writes and the finish.
                                    String addrid = jobresponse.getString("addrid");

                                    // Stores the submitted address under these exact key
                                    // spellings. Code that reads them must use the same strings.
                                    profsession.SetSharedPreferences("selectectedareaid", selectedareaid);
                                    profsession.SetSharedPreferences("selectectedarea", selectedarea);
                                    profsession.SetSharedPreferences("selecteddeliverycharege", selecteddeliverycharge);
                                    profsession.SetSharedPreferences("selectectedcity", selectedcity);
                                    profsession.SetSharedPreferences("selectectedcityid", selectedcityid);
                                    profsession.SetSharedPreferences("selectectedflat", strflatehouse);
                                    profsession.SetSharedPreferences("selectectedname", strname);
                                    profsession.SetSharedPreferences("selectectedlabel", Helper.selectedaddrlabel);
                                    profsession.SetSharedPreferences("selectectedaddrid", addrid);
                                    profsession.SetSharedPreferences("selectectedlat", lat);
                                    profsession.SetSharedPreferences("selectectedlong", lng);
                                    // The response can arrive after the fragment has detached,
                                    // when getActivity() returns null, so finishing is skipped
                                    // then.
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }


                                } else {
                                    ct.showToastError(message);
                                }

                            } catch (Exception e) {
                                pd.dismiss();

                            }
                        }
                        // Runs on every path that reaches this point, so the dialog closes after
                        // both success and failure.
                        pd.dismiss();
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is logged, and the user sees an error message.
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                ct.showToastError("Unable to save address, please try again");
                pd.dismiss();
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The only header sent is Content-Type JSON. All data travels in the query string,
                // since the request body is null.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }


        };

        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        // Evicts the same cache key a second time, right before queueing, under the "jobj_req"
        // tag.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);
    }

    /**
     * Loads cities from the local database into the static Helper.Arrcity list and binds it to the
     * spinner. Each entry is a map read by its "city_name" and "city_id" keys.
     */
    public void changespinner() {
        Helper.Arrcity = dbshiv.getcity();
        AdapterSpinnerCity adspcit = new AdapterSpinnerCity(getActivity(), Helper.Arrcity, R.layout.spinnerrestaurantsubmenu);
        et_city.setAdapter(adspcit);
        et_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Spinner calls onItemSelected for the initial position once an adapter is set, so
                // the first city is selected without a tap. With no cities, the stored selected
                // city is cleared, selectedcity stays "", and submit is blocked.
                if (Helper.Arrcity.size() > 0) {
                    selectedcity = Helper.Arrcity.get(position).get("city_name");
                    selectedcityid = Helper.Arrcity.get(position).get("city_id");

                } else {
                    profsession.SetSharedPreferences("selectectedcity", "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }

    /**
     * The dialog cannot be dismissed with back. The positive button opens the system location
     * settings, and the negative button closes the dialog. Neither fills coordinates, so the user
     * must tap again after enabling GPS.
     */
    private void showGPSDisabledAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage("GPS is disable in your device Please enable it before tracking")
                .setCancelable(false)
                .setPositiveButton("Goto Settings Page To Enable GPS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }


}
