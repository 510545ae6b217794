/*
 * Fetches the signed-in rail user's promo codes from the server and shows them as a one-column
 * list. onCreateView builds the helpers, finds the list view and calls GetPromcodelist.
 * GetPromcodelist posts the user id stored under useridrail as JSON through the app-wide Volley
 * queue. The response listener turns each entry of GetPromoCodeListResult into a map keyed by
 * Helper constants and hands the list to RecyclerViewPromocoderail. A progress dialog covers the
 * request and is dismissed after success, after a parse failure and after a network error alike.
 */
package com.valvotra.mrdewsis.railwork;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.railwork.rail_adapter.RecyclerViewPromocoderail;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragmentrestpromorail extends Fragment {

    DatabaseHandlershiv dbshiv;
    ProfileSessionManager profsession;
    CustomToast ct;
    RecyclerView lstpromo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_promorail, container, false);
        ct = new CustomToast(getActivity());
        // profsession must exist before GetPromcodelist runs, because the request body reads the
        // user id from it.
        profsession = new ProfileSessionManager(getActivity());
        dbshiv = new DatabaseHandlershiv(getActivity());
        // lstpromo is filled later by the response listener, so it must be assigned before the
        // request is sent.
        lstpromo = (RecyclerView) view.findViewById(R.id.lstpromo);
        dbshiv = new DatabaseHandlershiv(getActivity());

        TextView texttitle = (TextView) getActivity().findViewById(R.id.txttitle);

        // Runs on every view creation, so each return to this fragment sends a fresh request and
        // rebuilds the list.
        GetPromcodelist();
        return view;
    }

    /**
     * Returns true only when READ_PHONE_STATE is granted to the given activity; it checks the
     * permission and never asks for it.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Holds the single permission READ_PHONE_STATE, the same one verifyStoragePermissions checks.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_PHONE_STATE
    };


    public static String IMEINUMBER = "";
    /**
     * Formats the current moment in the device's default time zone as a four-digit year, month and
     * day, a literal T, then 24-hour time to the second, with no zone offset.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    public void GetPromcodelist()
    {
        try {
            // Shown before the request is queued; the response and error listeners both dismiss
            // it.
            final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
            pd.show();
            // Uses the application-wide queue from MyApplication rather than creating one per
            // call.
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String URL = ServiceList.RootIprail+ ServiceList.GetPromoCodeList;
            final String requestBody;
            JSONObject jsonBody = new JSONObject();
            // The body is a one-field JSON object, e.g. {"userid":"42"} when useridrail holds 42.
            jsonBody.put("userid", profsession.GetSharedPreferences("useridrail"));
            requestBody = jsonBody.toString();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("VOLLEY", response);
                    try {
                        JSONObject jobj = new JSONObject(response);
                        // getJSONArray throws if the key is missing or is not an array, which
                        // lands in the catch below, so no adapter is set.
                        JSONArray jarrbooking = jobj.getJSONArray("GetPromoCodeListResult");
                        ArrayList<HashMap<String, String>> arrpromocodelist = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < jarrbooking.length(); i++)
                        {
                            JSONObject jobbooking = jarrbooking.getJSONObject(i);
                            HashMap<String, String> mapbooking = new HashMap<String, String>();
                            // Every field is read with getString, which throws when a key is
                            // absent, so one incomplete entry abandons the whole list rather than
                            // skipping that entry.
                            mapbooking.put(Helper.Key_rail_promo_code, jobbooking.getString("code"));
                            mapbooking.put(Helper.Key_rail_promo_discounttype, jobbooking.getString("discounttype"));
                            mapbooking.put(Helper.Key_rail_promo_expirydate, jobbooking.getString("expirydate"));
                            mapbooking.put(Helper.Key_rail_promo_id, jobbooking.getString("id"));
                            mapbooking.put(Helper.Key_rail_promo_isrepeate, jobbooking.getString("isrepeate"));
                            mapbooking.put(Helper.Key_rail_promo_message, jobbooking.getString("message"));
                            mapbooking.put(Helper.Key_rail_promo_minimumamount, jobbooking.getString("minimumamount"));
                            mapbooking.put(Helper.Key_rail_promo_noofredeem, jobbooking.getString("noofredeem"));
                            mapbooking.put(Helper.Key_rail_promo_percentamount, jobbooking.getString("percentamount"));
                            mapbooking.put(Helper.Key_rail_promo_status, jobbooking.getString("status"));

                            arrpromocodelist.add(mapbooking);
                        }
                        // A span count of 1 makes the grid a single vertical column.
                        GridLayoutManager lLayout = new GridLayoutManager(getActivity(), 1);
                        // A new adapter is built on each response, replacing whatever the list
                        // showed before.
                        RecyclerViewPromocoderail Adapter = new RecyclerViewPromocoderail(getActivity(), arrpromocodelist);
                        lstpromo.setLayoutManager(lLayout);
                        lstpromo.setAdapter(Adapter);

                    } catch (Exception ex) {
                        Log.e("VOLLEY", "Unable to read promo code list", ex);
                    }

                    // Reached after both success and a caught parse error, so the dialog closes
                    // either way.
                    pd.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP errors are only logged; the list is left unchanged and no
                    // toast is shown.
                    Log.e("VOLLEY", error.toString());
                    pd.dismiss();
                }
            }) {
                @Override
                public String getBodyContentType() {
                    // Tells the server the body is JSON, matching the bytes getBody returns.
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // Sends the JSON text as UTF-8 bytes; a null body would send no content.
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }
            };
            requestQueue.add(stringRequest);
        }catch (JSONException e)
        {
            // Only building the JSON body can raise this; in that case the request is never
            // queued.
            e.printStackTrace();
        }
    }
}
