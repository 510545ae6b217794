/*
 * Reads the stored device token from the profile preferences as soon as the object is constructed,
 * and at once sends it to the server with a GET request. The request carries the stored user id,
 * the token, the platform and a timestamp. It chooses the endpoint by whether a user id is stored.
 * The reply and any error are only logged, so no app state changes. The Context passed in must be
 * an Activity, since the constructor casts it.
 */
package com.valvotra.mrdewsis.webserrvice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.app.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateDevicetoken {
    int postion;
    String str_address_id;
    Context context;
    Activity act;
    CustomToast ct;
    ProfileSessionManager profsession;

    String iscloseact="false";
    String Devicetoken="";
    private static final String TAG_SUCCESS = "response";
    private static final String TAG_MESSAGE = "message";

    public  UpdateDevicetoken(Context context,String isclose){
        this.context=context;
        // The cast throws ClassCastException when the context is not an Activity, for example an
        // application context.
        act = (Activity) this.context;
        ct = new CustomToast(act);
        iscloseact=isclose;
        profsession = new ProfileSessionManager(act);

        Devicetoken = profsession.GetSharedPreferences("devicetoken");
        // The check ignores case, so a stored "NULL" or "Null" also becomes an empty token.
        if (profsession.GetSharedPreferences("devicetoken").equalsIgnoreCase("null") || profsession.GetSharedPreferences("devicetoken").equalsIgnoreCase(""))
        {
            Devicetoken ="";
        }else{
            Devicetoken =profsession.GetSharedPreferences("devicetoken");
        }
        // The request is queued from the constructor, so creating the object is the whole call and
        // the object holds no result.
        Updatedevicetokenfn();
    }

    public String getTimestamp() {
        // The pattern gives local device time to the second with no zone offset, in the form
        // year-month-day, then 'T', then hour:minute:second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }



    /**
     * Sends the stored device token to the server; users without an id use the anonymous endpoint.
     * */
    private void Updatedevicetokenfn() {

        String updatefunction;
        String updatedevicetoken= ServiceList.updatedevicetoken;
        // An id of "", "null" or "0" counts as no signed-in user and selects the
        // updaterealdevicetoken endpoint; unlike the token check, these comparisons are
        // case-sensitive.
        if (profsession.GetSharedPreferences("id").equals("") || profsession.GetSharedPreferences("id").equals("null") || profsession.GetSharedPreferences("id").equals("0"))
        {
            updatefunction=ServiceList.updaterealdevicetoken;
        }else {
            updatefunction=ServiceList.updatedevicetoken;
        }
        // The current timestamp makes each URL differ from earlier ones, so a response cached for
        // an earlier call is not reused.
        final String urlweb = ServiceList.RootIp + updatefunction+"user_id="+ profsession.GetSharedPreferences("id")+"&devicetoken="+ Devicetoken+"&from=Android&timestampcurrent="+getTimestamp();

        // Drops any cached response stored under this exact URL.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The reply is only logged; its content is not checked.
                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());



            }
        }){
            /**
             * Passing some request headers
             * */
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
        // The tag groups this request with others queued under "jobj_req".
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);



    }


}
