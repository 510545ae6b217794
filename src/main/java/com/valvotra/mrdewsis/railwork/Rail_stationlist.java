/*
 * Shows a train's stations in a list, lets the user pick a station that has food outlets, then
 * lists that station's outlets in a dialog and opens an order screen for the chosen outlet.
 * onCreateView fills the header from ProfileSessionManager preferences and then picks a source.
 * When "search_by" is "pnr", it parses a stations JSON array already saved in preferences;
 * otherwise it POSTs the train number to the rail service and parses the reply. Both paths run a
 * background task that replaces the shared list arrstationlisttrainwise and the first and last
 * station codes, then binds the RecyclerView on the UI thread. Tapping a station saves its details
 * and requests outlets by station code; the parsed outlets go to customalert, whose item tap saves
 * the outlet and starts ScrollViewShivcheckorg.
 */
package com.valvotra.mrdewsis.railwork;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.CustomProgressDialog;
import com.valvotra.mrdewsis.activity.RecyclerItemClickListener;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.railwork.rail_adapter.Adapteroutletlist;
import com.valvotra.mrdewsis.railwork.rail_adapter.RecyclerViewStationList;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerRail;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Rail_stationlist extends Fragment
{
    /**
     * Root view inflated in onCreateView; every widget lookup for the screen runs against it, so
     * it must be set before any of the text views are used.
     */
    View vi;
    /**
     * Local database handler; InsertStationlistofpnr asks it for each station's outlet count by
     * station code.
     */
    DatabaseHandlerRail dbshiv;
    TextView txtboardingdate,txttrainnumber,txt_from_to,txt_train_name,txtnoofstation;
    RecyclerView lststation;
    ListView lstoutlet;
    /**
     * Static, so one value is shared by every instance of this fragment and any class reading it;
     * both counters are reset to 0 and 1 each time a station list is bound.
     */
    public static int stationpos=0;
    public static int day=1;
    ProfileSessionManager profsession;
    /**
     * Parsed body of the last station-list reply; the Volley callback assigns it before starting
     * the parsing task, whose doInBackground reads it.
     */
    JSONObject jobstationlisttrainwise;
    /**
     * Fixed sample data in parallel arrays: getList reads datetime, Station and halttime at the
     * same index, so these three must stay the same length.
     */
    String[] datetime = {
            "31 Sep 2017 02:00 AM", "31 Sep 2017 04:00 AM", "31 Sep 2017 02:00 PM"
    };
    String[] Station = {
            "Lucknow", "Kanpur", "Delhi"
    };
    String[] halttime = {
            "10 Mins", "05 Mins", "15Mins"
    };
    /**
     * Parallel with cusine and minorder; getListoutlet indexes all three by outletlist's length,
     * so a shorter partner array would go out of bounds.
     */
    String[] outletlist = {
            "Sample Outlet", "Red Chili Restro", "Aryan Restaurant", "Veg Express", "Kalika Hut"
    };
    String[] cusine = {
            "India,Panjabi,South Indian", "Bangali,Gujarati", "Inidan,South Indian,North Indian", "Inidan,South Indian,North Indian", "Inidan,South Indian,North Indian"
    };
    String[] minorder = {
            "200", "300", "250", "150", "100"
    };String l_stname="";
    /**
     * First station code; together with l_stname (declared just above) it is written by the Insert
     * methods and shown in the header as "first || last".
     */
    String f_stname="";
    /**
     * Written in doInBackground and read on the UI thread by the adapter and the tap handlers,
     * which index it by adapter position; each parse replaces the whole list rather than
     * appending.
     */
    ArrayList<HashMap<String,String>> arrstationlisttrainwise = new ArrayList<HashMap<String,String>>();
    /**
     * Inflates the layout, fills the header, seeds default train preferences when none are saved,
     * and starts loading the station list by PNR or by train.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        vi = inflater.inflate(R.layout.rail_selectstation, container, false);
        dbshiv=new DatabaseHandlerRail(getActivity());
        lststation=(RecyclerView)vi.findViewById(R.id.lststation);
        txtnoofstation=(TextView)vi.findViewById(R.id.txtnoofstation);
        txtboardingdate=(TextView)vi.findViewById(R.id.txtboardingdate);
        txttrainnumber=(TextView)vi.findViewById(R.id.txttrainnumber);
        txt_from_to=(TextView)vi.findViewById(R.id.txt_from_to);
        txt_train_name=(TextView)vi.findViewById(R.id.txt_train_name);
        profsession=new ProfileSessionManager(getActivity());
        // The header is read before the defaults below are stored, so on a run with no saved train
        // these views show the earlier (empty) values; the defaults only feed the request.
        txtboardingdate.setText(profsession.GetSharedPreferences("rail_boarding_date"));
        txttrainnumber.setText(profsession.GetSharedPreferences("train_no"));
        txt_train_name.setText(profsession.GetSharedPreferences("train_name"));
        txt_from_to.setText(profsession.GetSharedPreferences("st_name"));
        // A missing train number reads back as an empty string, and in that case a fixed train,
        // station name and code are stored so the train lookup has a number to send.
        if(profsession.GetSharedPreferences("train_no").equals(""))
        {
            profsession.SetSharedPreferences("train_no","18191");
            profsession.SetSharedPreferences("train_name","Utsarg Express");
            profsession.SetSharedPreferences("st_name","FBD");
            profsession.SetSharedPreferences("st_code","1");
        }
        // "pnr" mode builds rows from the "stationslist" preference and makes no network call
        // here; any other value, including an empty one, fetches by train number.
        if(profsession.GetSharedPreferences("search_by").equals("pnr"))
        {
            new getStationlistdatabasedonpnr().execute();
        }
        else
        {
            getStationListbasedontrain(profsession.GetSharedPreferences("train_no"));
        }
        ImageView imgcall=(ImageView)vi.findViewById(R.id.imgcall);
        imgcall.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:5550100000"));
                startActivity(intent);
            }
        });
        return vi;
    }
    /**
     * Builds one map per entry of Station, using keys "station", "datetime" and "halt" from the
     * same index; it returns a new list and changes no field.
     */
    public ArrayList<HashMap<String,String>> getList()
    {
        ArrayList<HashMap<String,String>> arrlist=new ArrayList<HashMap<String,String>>();
        for (int i=0; i< Station.length; i++)
        {
            HashMap<String,String> map=new HashMap<String,String>();
            map.put("station",Station[i]);
            map.put("datetime",datetime[i]);
            map.put("halt",halttime[i]);
            arrlist.add(map);
        }
        return arrlist;
    }
    /**
     * Same pattern as getList for the outlet sample arrays; the cuisine value is stored under the
     * key "cusion" exactly as spelled.
     */
    public ArrayList<HashMap<String,String>> getListoutlet()
    {
        ArrayList<HashMap<String,String>> arrlist=new ArrayList<HashMap<String,String>>();
        for (int i=0; i< outletlist.length; i++)
        {
            HashMap<String,String> map=new HashMap<String,String>();
            map.put("outlet",outletlist[i]);
            map.put("cusion",cusine[i]);
            map.put("minorder",minorder[i]);
            arrlist.add(map);
        }
        return arrlist;
    }
    /**
     * POSTs {"Train_no": trainno} to RootIprail + GetStationListOnTrain_No. A progress dialog is
     * shown before queueing and closed in both callbacks; on success the reply is parsed into the
     * shared field and the train parsing task is started. A reply that is not JSON is logged and
     * shown as a short toast.
     */
    public void getStationListbasedontrain(final String trainno)
    {
        try
        {
            final  CustomProgressDialog pd=new CustomProgressDialog(getActivity());
            pd.show();
            // Each call creates its own Volley queue, whereas GetOutletOnSt_Code uses the
            // application-wide queue.
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            String URL=ServiceList.RootIprail+ServiceList.GetStationListOnTrain_No;
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("Train_no",trainno);
            final String mRequestBody = jsonBody.toString();
            // Volley delivers this callback on the main thread, so the toast and starting the
            // AsyncTask are allowed here.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("VOLLEY", response);
                    pd.dismiss();
                    try
                    {

                        // The field must be assigned before the task runs, because its
                        // doInBackground reads it rather than taking a parameter.
                        jobstationlisttrainwise= new JSONObject(response);
                        new getStationlistdatabasedontrain().execute();
                    }catch(Exception e){
                        Log.e("VOLLEY", e.toString());
                        if(getActivity()!=null)
                        {
                            Toast.makeText(getActivity(), "Unable to load station list", Toast.LENGTH_SHORT).show();
                        }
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
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                        return null;
                    }
                }
            };
            requestQueue.add(stringRequest);
        } catch(JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }
    /**
     * Same request shape as the train lookup, posting {"pnr_no": pnrno} to GetStationListOnPnr_No.
     * The task it starts builds rows from the "stationslist" preference, not from the stored
     * reply, and a reply that fails to parse changes nothing and shows no message.
     */
    public void getStationListbasedonpnr(final String pnrno)
    {
        try
        {
            final CustomProgressDialog pd=new CustomProgressDialog(getActivity());
            pd.show();
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            String URL=ServiceList.RootIprail+ServiceList.GetStationListOnPnr_No;
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("pnr_no",pnrno);
            final String mRequestBody = jsonBody.toString();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("VOLLEY", response);
                    pd.dismiss();
                    try
                    {

                        jobstationlisttrainwise= new JSONObject(response);
                        new getStationlistdatabasedonpnr().execute();
                    }catch(Exception e){}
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
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                        return null;
                    }
                }
            };
            requestQueue.add(stringRequest);
        } catch(JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }
    /**
     * Parses the train reply off the main thread and then binds the list. Any exception is only
     * printed and "success" is still returned, so onPostExecute always binds whatever the shared
     * list holds: the previous list if the result array was missing, or the rows parsed so far.
     */
    class getStationlistdatabasedontrain extends AsyncTask<String, String, String >
    {
        CustomProgressDialog pd;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=new CustomProgressDialog(getActivity());
            pd.show();
            // The back key can cancel the dialog, but a touch outside it cannot.
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
        }
        @Override
        protected String doInBackground(String... args)
        {
            try
            {

                // The reply must hold an array under "GetStationListOnTrain_NoResult"; without it
                // getJSONArray throws before the shared list is reassigned.
                JSONArray jarrstationlisttrainwise=jobstationlisttrainwise.getJSONArray("GetStationListOnTrain_NoResult");
                arrstationlisttrainwise=InsertStationlistoftrain(jarrstationlisttrainwise);
            }
            catch (Exception ex)
            {
                try{
                    ex.printStackTrace();
                }catch(Exception e){
                    if(pd!=null && pd.isShowing())
                    {
                    }
                }
            }
            return "success";
        }
        @Override
        protected void onPostExecute(String file_url)
        {
            // Skips all UI work when the fragment is no longer attached, since every step below
            // needs the activity.
            if(getActivity()==null)
            {
                return;
            }
            // onPostExecute already runs on the main thread, and runOnUiThread then runs the block
            // immediately.
            getActivity().runOnUiThread(new Runnable()
            {
                public void run()
                {
                    if(pd!=null && pd.isShowing())
                    {
                        pd.dismiss();
                    }
                    pd.dismiss();
                    txt_from_to.setText(f_stname+" || "+l_stname);
                    stationpos=0;
                    day=1;
                    // A span count of 1 lays the stations out in a single column, like a vertical
                    // list.
                    GridLayoutManager lLayout = new GridLayoutManager(getActivity(),1);
                    RecyclerViewStationList Adapter = new RecyclerViewStationList(getActivity(),arrstationlisttrainwise,lststation);
                    lststation.setLayoutManager(lLayout);
                    lststation.setAdapter(Adapter);
                    lststation.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // A tap does nothing unless the row's outlet count is present, not
                            // blank, and parses to a number above zero; for example "0" or "" is
                            // ignored, while "3" saves the station and fetches its outlets.
                            String outletCount=arrstationlisttrainwise.get(position).get("outlet_Count");
                            if(outletCount!=null && outletCount.trim().length()>0 && Double.parseDouble(outletCount)>0)
                            {
                                // The chosen station is saved before the outlet request so later
                                // screens can read it; the train number and name are not saved
                                // here because train mode already has them in preferences.
                                profsession.SetSharedPreferences("arr_time",arrstationlisttrainwise.get(position).get("arr_Time"));
                                profsession.SetSharedPreferences("days",arrstationlisttrainwise.get(position).get("days"));
                                profsession.SetSharedPreferences("st_code",arrstationlisttrainwise.get(position).get("st_code"));
                                profsession.SetSharedPreferences("st_name",arrstationlisttrainwise.get(position).get("st_name"));
                                profsession.SetSharedPreferences("st_no",arrstationlisttrainwise.get(position).get("st_no"));
                                String stcode=arrstationlisttrainwise.get(position).get("st_code");
                                GetOutletOnSt_Code(stcode);
                            }
                        }
                    }));
                    txtnoofstation.setText("WOW ! "+ arrstationlisttrainwise.size()+" STATION FOUND");
                }
            });
        }
    }

    /**
     * The PNR variant: it builds rows from the JSON string saved under "stationslist" and binds
     * them the same way. Its tap handler does not check the outlet count and also saves the train
     * name and number that InsertStationlistofpnr copied into each row.
     */
    class getStationlistdatabasedonpnr extends AsyncTask<String, String, String >
    {
        CustomProgressDialog pd;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=new CustomProgressDialog(getActivity());
            pd.show();
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
        }
        @Override
        protected String doInBackground(String... args)
        {
            try
            {
                // A missing or non-JSON preference makes the JSONArray constructor throw; the
                // shared list then keeps its previous contents.
                arrstationlisttrainwise=InsertStationlistofpnr(new JSONArray(profsession.GetSharedPreferences("stationslist")));
            }
            catch (Exception ex)
            {
                try{
                    ex.printStackTrace();
                }catch(Exception e){
                    if(pd!=null && pd.isShowing())
                    {
                    }
                }
            }
            return "success";
        }
        @Override
        protected void onPostExecute(String file_url)
        {
            getActivity().runOnUiThread(new Runnable()
            {
                public void run()
                {
                    if(pd!=null && pd.isShowing())
                    {
                        pd.dismiss();
                    }
                    pd.dismiss();
                    txt_from_to.setText(f_stname+" || "+l_stname);
                    stationpos=0;
                    day=1;
                    txtnoofstation.setText("WOW ! "+ arrstationlisttrainwise.size()+" STATION FOUND");
                    GridLayoutManager lLayout = new GridLayoutManager(getActivity(),1);
                    RecyclerViewStationList Adapter = new RecyclerViewStationList(getActivity(),arrstationlisttrainwise,lststation);
                    lststation.setLayoutManager(lLayout);
                    lststation.setAdapter(Adapter);
                    lststation.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            profsession.SetSharedPreferences("train_name",arrstationlisttrainwise.get(position).get("train_name"));
                            profsession.SetSharedPreferences("train_no",arrstationlisttrainwise.get(position).get("train_no"));
                            profsession.SetSharedPreferences("arr_time",arrstationlisttrainwise.get(position).get("arr_Time"));
                            profsession.SetSharedPreferences("days",arrstationlisttrainwise.get(position).get("days"));
                            profsession.SetSharedPreferences("st_code",arrstationlisttrainwise.get(position).get("st_code"));
                            profsession.SetSharedPreferences("st_name",arrstationlisttrainwise.get(position).get("st_name"));
                            profsession.SetSharedPreferences("st_no",arrstationlisttrainwise.get(position).get("st_no"));
                            String stcode=arrstationlisttrainwise.get(position).get("st_code");
                            GetOutletOnSt_Code(stcode);
                        }
                    }));
                }
            });
        }
    }
    /**
     * Maps each service object to a map with fixed lower-case keys, copying optional fields only
     * when present. "Message", "Status" and "st_code" are required; a missing one throws, and the
     * catch returns the rows built so far. For example, days "1","1","2" give days_status
     * "1","0","1".
     */
    public  ArrayList<HashMap<String,String>>  InsertStationlistoftrain(JSONArray jarrdata)
    {
        ArrayList<HashMap<String,String>> arrlist=new ArrayList<HashMap<String,String>>();
        try
        {
            String strdaycount="";
            JSONObject jobdata;
            int len = jarrdata.length();
            for (int i = 0; i < len; i++)
            {
                jobdata = jarrdata.getJSONObject(i);
                HashMap<String, String> values = new HashMap<String, String>();
                // "st_NO" from the service is stored as "st_no", the key the tap handlers read.
                values.put("message", jobdata.getString("Message"));
                values.put("status", jobdata.getString("Status"));
                if (jobdata.has("Train_no"))
                {
                    values.put("train_no", jobdata.getString("Train_no"));
                }
                if (jobdata.has("Train_Name"))
                {
                    values.put("train_name", jobdata.getString("Train_Name"));
                }
                if (jobdata.has("arr_Time"))
                {
                    values.put("arr_Time", jobdata.getString("arr_Time"));
                }
                if (jobdata.has("days"))
                {
                    values.put("days", jobdata.getString("days"));
                    // "1" marks the first station of a new travel day
                    if (strdaycount.equals(jobdata.getString("days")))
                    {
                        values.put("days_status", "0");
                    }
                    else
                    {
                        values.put("days_status", "1");
                        strdaycount = jobdata.getString("days");
                    }
                }
                if (jobdata.has("dep_Time"))
                {
                    values.put("dep_Time", jobdata.getString("dep_Time"));
                }
                if (jobdata.has("outlet_Count"))
                {
                    values.put("outlet_Count", jobdata.getString("outlet_Count"));
                }
                if (jobdata.has("st_NO"))
                {
                    values.put("st_no", jobdata.getString("st_NO"));
                }
                if (jobdata.has("st_code"))
                {
                    values.put("st_code", jobdata.getString("st_code"));
                }
                if (jobdata.has("st_name")) {
                    values.put("st_name", jobdata.getString("st_name").replaceAll("'", "'"));
                }
                // With one element both codes are the same station; with an empty array neither
                // field changes and the header keeps its old codes.
                if(i==0){f_stname=jobdata.getString("st_code");}
                if(i==len-1){l_stname=jobdata.getString("st_code");}
                arrlist.add(values);
            }
        }catch(Exception e){}
        return arrlist;
    }
    /**
     * Translates PNR-style keys (code, name, dayCount, arrival, departure, halt,
     * stationSerialNumber) into the same map keys the train path uses, so one adapter and one tap
     * handler serve both. It also copies the saved train number and name into every row.
     */
    public  ArrayList<HashMap<String,String>>  InsertStationlistofpnr(JSONArray jarrdata)
    {
        ArrayList<HashMap<String,String>> arrlist=new ArrayList<HashMap<String,String>>();
        try
        {
            String strdaycount="";
            JSONObject jobdata;
            int len = jarrdata.length();
            for (int i = 0; i < len; i++) {
                jobdata = jarrdata.getJSONObject(i);
                HashMap<String, String> values = new HashMap<String, String>();
                values.put("train_no", profsession.GetSharedPreferences("train_no"));
                values.put("train_name", profsession.GetSharedPreferences("train_name"));
                if (jobdata.has("code"))
                {
                    values.put("st_code", jobdata.getString("code"));
                }
                if (jobdata.has("name"))
                {
                    values.put("st_name", jobdata.getString("name").replaceAll("'", "'"));
                }
                if (jobdata.has("dayCount")) {
                    values.put("days", jobdata.getString("dayCount"));
                    // Same day grouping as the train path: the row whose dayCount differs from the
                    // previous row gets "1", and later rows of that day get "0".
                    if (strdaycount.equals(jobdata.getString("dayCount"))) {
                        values.put("days_status", "0");
                    } else {
                        values.put("days_status", "1");
                        strdaycount = jobdata.getString("dayCount");
                    }
                }
                if (jobdata.has("arrival"))
                {
                    values.put("arr_Time", jobdata.getString("arrival"));
                }
                if (jobdata.has("departure"))
                {
                    values.put("dep_Time", jobdata.getString("departure"));
                }
                if (jobdata.has("halt"))
                {
                    values.put("halt", jobdata.getString("halt"));
                }
                if (jobdata.has("stationSerialNumber"))
                {
                    values.put("st_no", jobdata.getString("stationSerialNumber"));
                }
                // The outlet count comes from the local database rather than the reply and is
                // turned into a string by appending "". Because "code" is read here without a
                // has() check, a row without it ends the loop, and the rows parsed before it are
                // returned.
                values.put("outlet_Count", dbshiv.getLiveStation(jobdata.getString("code"))+"");
                if(i==0){f_stname=jobdata.getString("code");}
                if(i==len-1){l_stname=jobdata.getString("code");}
                arrlist.add(values);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return arrlist;
    }
    /**
     * POSTs {"st_code": st_code} to GetOutletOnSt_Code through the application's shared Volley
     * queue. A successful reply must hold "GetOutletOnSt_CodeResult"; that array goes to
     * InsertOutletList, which opens the outlet dialog.
     */
    public void GetOutletOnSt_Code(final String st_code)
    {
        try
        {
            final CustomProgressDialog pd=new CustomProgressDialog(getActivity());
            pd.show();
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String URL=ServiceList.RootIprail+ServiceList.GetOutletOnSt_Code;
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("st_code",st_code);
            final String mRequestBody = jsonBody.toString();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("VOLLEY", response);
                    try
                    {
                        JSONObject jobseat = new JSONObject(response);
                        // A missing key throws a JSONException, which the catch below turns into
                        // the "Unable to load outlets" toast.
                        JSONArray jarrstation=jobseat.getJSONArray("GetOutletOnSt_CodeResult");
                        InsertOutletList(jarrstation);

                    }catch(Exception e){
                        Log.e("VOLLEY", e.toString());
                        if(getActivity()!=null)
                        {
                            Toast.makeText(getActivity(), "Unable to load outlets", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Dismissed only after InsertOutletList has already opened the outlet dialog.
                    // A parse failure shows a short message, and the progress dialog still closes.
                    pd.dismiss();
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
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                        return null;
                    }
                }
            };
            requestQueue.add(stringRequest);
        } catch(JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Builds one row per outlet under Helper keys, requiring "Message" and "Status" and copying
     * the other fields when present. After the loop it opens the outlet dialog. Any failure is
     * logged and shown as a toast if the fragment is still attached, and the rows built so far are
     * returned.
     */
    public  ArrayList<HashMap<String,String>>  InsertOutletList(JSONArray jarrdata)
    {
        ArrayList<HashMap<String,String>> arrlist=new ArrayList<HashMap<String,String>>();
        try
        {
            JSONObject jobdata;
            for (int i = 0; i < jarrdata.length(); i++)
            {
                jobdata = jarrdata.getJSONObject(i);
                HashMap<String, String> values = new HashMap<String, String>();
                values.put(Helper.Key_Message, jobdata.getString("Message"));
                values.put(Helper.Key_Status, jobdata.getString("Status"));
                if (jobdata.has("outlet_cusins"))
                {
                    values.put(Helper.Key_outlet_cusins, jobdata.getString("outlet_cusins"));
                }
                if (jobdata.has("outlet_id"))
                {
                    values.put(Helper.Key_outlet_id, jobdata.getString("outlet_id"));
                }
                if (jobdata.has("outlet_minorder"))
                {
                    values.put(Helper.Key_outlet_minorder, jobdata.getString("outlet_minorder"));
                }
                if (jobdata.has("outlet_name"))
                {
                    values.put(Helper.Key_outlet_name, jobdata.getString("outlet_name"));
                }
                if (jobdata.has("taxes"))
                {
                    values.put(Helper.Key_taxes, jobdata.getString("taxes"));
                }
                if (jobdata.has("taxunit"))
                {
                    values.put(Helper.Key_taxunit, jobdata.getString("taxunit"));
                }
                arrlist.add(values);
            }
            // The dialog opens only after every row parses, so a failure midway shows no dialog;
            // an empty array still opens a dialog with an empty list.
            customalert("", getActivity(), arrlist);
        }catch(Exception e)
        {
            Log.e("VOLLEY", e.toString());
            if(getActivity()!=null)
            {
                Toast.makeText(getActivity(), "Unable to load outlets", Toast.LENGTH_SHORT).show();
            }
        }
        return arrlist;
    }
    /**
     * Shows a title-less dialog listing the outlets. Tapping an outlet saves six of its fields
     * under "rail_" preference keys and starts ScrollViewShivcheckorg, which can read them from
     * there. Only the close icon dismisses the dialog, so it stays open behind the new activity.
     */
    public void customalert(final String Msg, final Activity act, final ArrayList<HashMap<String,String>> arroutlet)
    {
        final Dialog dialog=new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rail_selectoutlate);
        act.getWindow();
        // The field is replaced each time a dialog is built, so it always points at the most
        // recently shown list.
        lstoutlet=(ListView)dialog.findViewById(R.id.lstoutlet);
        Adapteroutletlist adst=new Adapteroutletlist(getActivity(),arroutlet,R.layout.rail_rows_selectoutlet);
        lstoutlet.setAdapter(adst);
        lstoutlet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Rows are read by the tapped index, which matches the adapter because both use
                // the same arroutlet list in the same order.
                profsession.SetSharedPreferences("rail_outlet_number", arroutlet.get(i).get(Helper.Key_outlet_id));
                profsession.SetSharedPreferences("rail_outlet_name", arroutlet.get(i).get(Helper.Key_outlet_name));
                profsession.SetSharedPreferences("rail_outlet_minorder", arroutlet.get(i).get(Helper.Key_outlet_minorder));
                profsession.SetSharedPreferences("rail_outlet_cusins", arroutlet.get(i).get(Helper.Key_outlet_cusins));
                profsession.SetSharedPreferences("rail_taxes", arroutlet.get(i).get(Helper.Key_taxes));
                profsession.SetSharedPreferences("rail_taxunit", arroutlet.get(i).get(Helper.Key_taxunit));
                Intent i1=new Intent(getActivity(), ScrollViewShivcheckorg.class);
                startActivity(i1);
            }
        });
        ImageView imgclose=(ImageView)dialog.findViewById(R.id.imgclose);
        imgclose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
