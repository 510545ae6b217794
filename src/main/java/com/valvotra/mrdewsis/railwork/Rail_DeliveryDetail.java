/*
 * Shows the rail food cart on a delivery-details screen, collects the passenger's delivery date,
 * coach, seat, PNR and contact fields, and on checkout saves them to profile preferences. If the
 * saved login status is "true" it then looks the PNR up on a remote service and, on success, opens
 * the payment screen; otherwise it offers a login choice. onCreate fills the cart list from
 * DatabaseHandlerRail and computes tax and total from the stored cart amount and the "rail_taxes"
 * percentage. A successful PNR lookup writes train, date and seat keys and sets "search_by" to
 * "pnr", which a later onCreate reads to show train details and prefill fields. A second path
 * posts a train number, converts the reply into station maps on a background task, and builds a
 * station spinner adapter, passing data through the fields jobstationlisttrainwise and
 * arrstationlisttrainwise.
 */
package com.valvotra.mrdewsis.railwork;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.valvotra.mrdewsis.activity.RecyclerItemClickListener;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.railwork.rail_adapter.AdapterSpinnerStationList;
import com.valvotra.mrdewsis.railwork.rail_adapter.RecyclerViewRailCart;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerRail;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Rail_DeliveryDetail extends Activity {

    RecyclerView lststation;
    /**
     * Parallel arrays read only by getList, where index i of each describes one station; all three
     * hold three entries.
     */
    String[] datetime   = {"31 Sep 2017 02:00 AM","31 Sep 2017 04:00 AM","31 Sep 2017 02:00 PM"};
    String[] Station    = {"Lucknow","Kanpur","Delhi"};
    String[] halttime   = {"10 Mins","05 Mins","15Mins"};
    /**
     * Being static, these fields refer to the views of the most recently created instance of this
     * activity.
     */
    public static TextView txttiming,txtstationname,txtoutletname,txtgst,txttotalamount,txttrainnumber,totalitemcount,txtitemprice;
    Button btncheckout;
    DatabaseHandlerRail dbshiv;
    ProfileSessionManager profsession;
    EditText et_date,etcoachno,etseatno,etpnr,et_name,etphonenumber,etaltnumber,etemailid;
    /**
     * Holds the last parsed reply of getStationListbasedontrain; the background task reads it from
     * here rather than taking it as an argument.
     */
    JSONObject jobstationlisttrainwise;
    /**
     * Replaced in doInBackground by the converted station rows and read in onPostExecute to build
     * the spinner adapter.
     */
    ArrayList<HashMap<String, String>> arrstationlisttrainwise =   new ArrayList<HashMap<String, String>>();
    CardView cv_train_number;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.rail_deliverydetails);
        profsession = new ProfileSessionManager(Rail_DeliveryDetail.this);
        dbshiv = new DatabaseHandlerRail(Rail_DeliveryDetail.this);
        lststation=(RecyclerView)findViewById(R.id.lststation);

        txttrainnumber=(TextView)findViewById(R.id.txttrainnumber);
        cv_train_number=(CardView)findViewById(R.id.cv_train_number);
        txtstationname=(TextView)findViewById(R.id.txtstationname);
        txtoutletname=(TextView)findViewById(R.id.txtoutletname);
        txttiming=(TextView)findViewById(R.id.txttiming);
        txtgst=(TextView)findViewById(R.id.txtgst);
        txttotalamount=(TextView)findViewById(R.id.txttotalamount);
        totalitemcount=(TextView)findViewById(R.id.totalitemcount);
        etphonenumber=(EditText)findViewById(R.id.etphonenumber);
        etaltnumber=(EditText)findViewById(R.id.etaltnumber);
        etemailid=(EditText)findViewById(R.id.etemailid);
        et_date=(EditText)findViewById(R.id.et_date);
        etcoachno=(EditText)findViewById(R.id.etcoachno);
        etseatno=(EditText)findViewById(R.id.etseatno);
        etpnr=(EditText)findViewById(R.id.etpnr);
        et_name=(EditText)findViewById(R.id.et_name);
        et_date.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // One calendar set to the current moment serves as the picker's start date and as
                // its minimum.
                final Calendar calendar = Calendar.getInstance();
                 DatePickerDialog dialog = new DatePickerDialog(Rail_DeliveryDetail.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        // DatePicker months are zero-based, the same as Calendar.MONTH, so the
                        // value is stored unchanged.
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Day and month get two digits and the year four, so day 5 of the third
                        // month shows as 05-03 followed by the year.
                        String myFormat = "dd-MM-yyyy";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
                        et_date.setText(sdf.format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The minimum is the current moment, so today can still be chosen but no earlier
                // day.
                dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                dialog.show();
            }
        });
        txtitemprice=(TextView)findViewById(R.id.txtitemprice);
        btncheckout=(Button)findViewById(R.id.btncheckout);
        // In PNR mode the train card and arrival timing are shown from values a lookup stored; in
        // any other mode both views are hidden.
        if (profsession.GetSharedPreferences("search_by").equals("pnr"))
        {
            cv_train_number.setVisibility(View.VISIBLE);
            txttrainnumber.setText(profsession.GetSharedPreferences("train_no")+" , "+profsession.GetSharedPreferences("train_name"));
            // Only a value of exactly "1" gets the singular label; "2" gives "Days 2" followed by
            // the arrival time.
            if (profsession.GetSharedPreferences("days").equals("1"))
            {
                txttiming.setText("Day "+profsession.GetSharedPreferences("days")+" "+profsession.GetSharedPreferences("arr_time"));
            }else
            {
                txttiming.setText("Days "+profsession.GetSharedPreferences("days")+" "+profsession.GetSharedPreferences("arr_time"));
            }
        }else
        {
            txttiming.setVisibility(View.GONE);
            cv_train_number.setVisibility(View.GONE);
        }

        TextView tvtitle=(TextView)findViewById(R.id.txttitle);
        tvtitle.setText("Delivery Details");
        btncheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Every field is trimmed, so input of only spaces counts as empty in the checks
                // below.
                String strdeliverydate=et_date.getText().toString().trim();
                String strcoach=etcoachno.getText().toString().trim();
                String strseatno=etseatno.getText().toString().trim();
                String strpnrno=etpnr.getText().toString().trim();
                String strpname=et_name.getText().toString().trim();
                String strpnumber=etphonenumber.getText().toString().trim();
                String strpalternatenumber=etaltnumber.getText().toString().trim();
                String strpemail=etemailid.getText().toString().trim();

                // Fields are checked in this order and only the first empty one is reported; the
                // alternate number is never checked and may stay empty.
                if (strdeliverydate.equals(""))
                {
                    Helper. customalert("Plesae select delivery date",Rail_DeliveryDetail.this);
                }else if (strcoach.equals(""))
                {
                    Helper. customalert("Plesae enter coach number",Rail_DeliveryDetail.this);
                }else if (strseatno.equals(""))
                {
                    Helper. customalert("Plesae enter seat number",Rail_DeliveryDetail.this);
                }else if (strpnrno.equals(""))
                {
                    Helper. customalert("Plesae enter pnr number",Rail_DeliveryDetail.this);
                }else if (strpname.equals(""))
                {
                    Helper. customalert("Plesae enter passenger name",Rail_DeliveryDetail.this);
                }else if (strpnumber.equals(""))
                {
                    Helper. customalert("Plesae enter passenger phone number",Rail_DeliveryDetail.this);
                }else if (strpemail.equals(""))
                {
                    Helper. customalert("Plesae enter passenger email id",Rail_DeliveryDetail.this);
                }else
                {
                    // The values are saved before the login check, so they remain stored when the
                    // user is sent to the login screen instead of the lookup.
                    profsession.SetSharedPreferences("rail_deliverydate",strdeliverydate);
                    profsession.SetSharedPreferences("rail_coachno",strcoach);

                    profsession.SetSharedPreferences("rail_seatno",strseatno);
                    profsession.SetSharedPreferences("rail_pnrno",strpnrno);
                    profsession.SetSharedPreferences("rail_pname",strpname);
                    profsession.SetSharedPreferences("rail_pnumber",strpnumber);
                    profsession.SetSharedPreferences("rail_palternatenumber",strpalternatenumber);
                    profsession.SetSharedPreferences("rail_pemailid",strpemail);


                    // Only the exact string "true" counts as logged in; any other value shows the
                    // login-type dialog and skips the lookup.
                    if (profsession.GetSharedPreferences("loginstatusrail").equals("true")) {
                        GetStationListOnPnr(strpnrno);
                    }else
                    {
                        customalertlogintype(Rail_DeliveryDetail.this);
                    }


                }
            }
        });
        // A grid with one column lays the cart rows out as a single vertical list.
        GridLayoutManager lLayout = new GridLayoutManager(Rail_DeliveryDetail.this, 1);
        // The adapter gets the current cart rows from the database and a reference to the list
        // view itself.
        RecyclerViewRailCart Adapter = new RecyclerViewRailCart(Rail_DeliveryDetail.this, dbshiv.getItemCart(),lststation);
        lststation.setLayoutManager(lLayout);
        lststation.setAdapter(Adapter);
        lststation.addOnItemTouchListener(new RecyclerItemClickListener(Rail_DeliveryDetail.this, new RecyclerItemClickListener.OnItemClickListener()
        {
            @Override public void onItemClick(View view, int position) {
            }
        }));
        // Prefills from a previous PNR lookup; the date field takes the lookup's "dt" value rather
        // than the saved "rail_deliverydate".
        if (profsession.GetSharedPreferences("search_by").equals("pnr"))
        {
            et_date.setText(profsession.GetSharedPreferences("dt"));
            etcoachno.setText(profsession.GetSharedPreferences("rail_coachno"));
            etseatno.setText(profsession.GetSharedPreferences("rail_seatno"));
            etpnr.setText(profsession.GetSharedPreferences("pnr_number"));
        }
        // Tax is the cart amount times the "rail_taxes" rate over 100, so an amount of 200 at rate
        // 5 gives 10.0. A non-numeric value makes parseDouble throw, and onCreate does not catch
        // it.
        double ttlprice=(Double.parseDouble(dbshiv.getTotalItemAmount())*Double.parseDouble(profsession.GetSharedPreferences("rail_taxes"))/100);
        // Total is tax plus the cart amount, so the example above gives 210.0.
        double price=(ttlprice+Double.parseDouble(dbshiv.getTotalItemAmount()));

        // Doubles are joined to the text without rounding or formatting, so whole amounts still
        // show a trailing ".0".
        txtgst.setText("₹ "+ttlprice);
        txtitemprice.setText("₹ "+dbshiv.getTotalItemAmount());
        txttotalamount.setText("₹ "+price);
        totalitemcount.setText("("+dbshiv.getTotalItemCount()+" Items)");
        txtstationname.setText(profsession.GetSharedPreferences("st_name"));
        txtoutletname.setText(profsession.GetSharedPreferences("rail_outlet_name"));
    }

    /**
     * Sends the PNR to the lookup service with a GET request; on a success status it stores the
     * train, date and seat details in preferences and opens the payment screen, and on any failure
     * it shows a single not-found alert.
     */
    public void GetStationListOnPnr(final String pnrno)
    {
        try
        {
            // The progress dialog is shown before queuing and dismissed in both the success and
            // the error listener.
            final CustomProgressDialog pd = new CustomProgressDialog(Rail_DeliveryDetail.this);
            pd.show();
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            // The PNR is URL-encoded and appended to the base address; UTF-8 is a charset every
            // Java platform supports, so encode does not fail here.
            String url = ServiceList.pnrurl+URLEncoder.encode(pnrno, "UTF-8");

            StringRequest stringRequest = new StringRequest(Request.Method.GET,url,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            Log.i("VOLLEY", response);
                            // Dismissing before parsing closes the dialog even when the reply
                            // cannot be parsed.
                            pd.dismiss();
                            try
                            {
                                JSONObject jobresponse=new JSONObject(response);
                             // Only a "status" of exactly "success" proceeds; another status, a
                             // missing key or malformed JSON all end in the same alert.
                             if (jobresponse.getString("status").equals("success")){
                                JSONObject jobresult=jobresponse.getJSONObject("result");
                                JSONObject jobtraininfo=jobresult.getJSONObject("trainInfo");
                                JSONObject jobseatInfo=jobresult.getJSONObject("seatInfo");

                                // The station array is kept as raw JSON text under "stationslist"
                                // rather than converted here.
                                profsession.SetSharedPreferences("stationslist",jobresult.getString("stations"));
                                profsession.SetSharedPreferences("train_no",jobtraininfo.getString("trainNo"));
                                profsession.SetSharedPreferences("train_name",jobtraininfo.getString("name"));
                                profsession.SetSharedPreferences("boarding",jobtraininfo.getString("boarding"));
                                profsession.SetSharedPreferences("destination",jobtraininfo.getString("destination"));
                                profsession.SetSharedPreferences("dt",jobtraininfo.getString("dt"));
                                profsession.SetSharedPreferences("rail_coachno",jobseatInfo.getString("coach"));
                                profsession.SetSharedPreferences("rail_seatno",jobseatInfo.getString("berth"));
                                profsession.SetSharedPreferences("noOfSeats",jobseatInfo.getString("noOfSeats"));
                                // Saving the PNR and setting "search_by" to "pnr" makes a later
                                // onCreate show the PNR-mode layout with these values prefilled.
                                profsession.SetSharedPreferences("pnr_number",pnrno);
                                profsession.SetSharedPreferences("search_by","pnr");

                                 // The payment screen is started only after every key above has
                                 // been written.
                                 Intent in=new Intent(Rail_DeliveryDetail.this,ActivityPaymentdetailsRail.class);
                                 startActivity(in);

                              }else
                                 {

                                     Helper. customalert("Your PNR number not found, please enter valid pnr number",Rail_DeliveryDetail.this);
                                 }

                            }catch (Exception e1)
                            {
                                Helper. customalert("Your PNR number not found, please enter valid pnr number",Rail_DeliveryDetail.this);
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("VOLLEY", error.toString());
                            // Network and server errors show the same message as an unknown PNR,
                            // so the user cannot tell the two apart.
                            Helper. customalert("Your PNR number not found, please enter valid pnr number",Rail_DeliveryDetail.this);
                            pd.dismiss();
                        }
                    }
            ) {

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "YOUR_API_KEY");
                    return headers;
                }
            };
            requestQueue.add(stringRequest);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Converts each object of the array into a map with lower-case keys; Message and Status are
     * required, and every other field is copied only when present. It also writes the train number
     * and name to preferences, and stores the arrival time as "delivery_time" for the row whose
     * station code matches the saved "st_code". Any exception ends the loop silently, and the rows
     * converted so far are returned.
     */
    public ArrayList<HashMap<String, String>> InsertStationlistofpnr(JSONArray jarrdata)
    {
        ArrayList<HashMap<String, String>> arrlist =   new ArrayList<HashMap<String, String>>();
        try {

            JSONObject jobdata=null;
            // Holds the day of the previous row, starting empty so the first row with a day always
            // counts as a new day.
            String strdaycount="";
            HashMap<String, String> values = null;
            for (int i = 0; i < jarrdata.length(); i++)
            {
                jobdata=jarrdata.getJSONObject(i);

                values = new HashMap<String, String>();
                values.put("message", jobdata.getString("Message"));
                values.put("status", jobdata.getString("Status"));

                if (jobdata.has("Train_no")) {
                    values.put("train_no", jobdata.getString("Train_no"));
                    profsession.SetSharedPreferences("train_no",jobdata.getString("Train_no"));
                }
                if (jobdata.has("Train_Name")) {
                    values.put("train_name", jobdata.getString("Train_Name"));
                    profsession.SetSharedPreferences("train_name",jobdata.getString("Train_Name"));
                }
                if (jobdata.has("arr_Time")) {
                    // A row with "arr_Time" must also carry "st_code"; otherwise getString throws
                    // here and the conversion stops at this row.
                    if (profsession.GetSharedPreferences("st_code").equals(jobdata.getString("st_code")))
                    {
                        profsession.SetSharedPreferences("delivery_time",jobdata.getString("arr_Time"));
                    }
                    values.put("arr_Time", jobdata.getString("arr_Time"));
                }
                if (jobdata.has("days"))
                {
                    values.put("days", jobdata.getString("days"));
                    // Marks the first station of each new travel day
                    if (strdaycount.equals(jobdata.getString("days")))
                    {
                        values.put("days_status", "0");
                    }else
                    {
                        // Days 1, 1, 2, 2 give statuses 1, 0, 1, 0, because the tracker moves to
                        // each new day value as soon as it first appears.
                        values.put("days_status", "1");
                        strdaycount=jobdata.getString("days");
                    }
                }
                if (jobdata.has("dep_Time")) {
                    values.put("dep_Time", jobdata.getString("dep_Time"));
                }
                if (jobdata.has("outlet_Count")) {
                    values.put("outlet_Count", jobdata.getString("outlet_Count"));
                }
                if (jobdata.has("st_NO")) {
                    values.put("st_no", jobdata.getString("st_NO"));
                }
                if (jobdata.has("st_code")) {
                    values.put("st_code", jobdata.getString("st_code"));
                }
                if (jobdata.has("st_name")) {
                    values.put("st_name", jobdata.getString("st_name").replaceAll("'", "'"));
                }


                // Rows are appended in array order, so the list keeps the service's station order.
                arrlist.add(values);
            }

        } catch (Exception e) {
        }

        return arrlist;
    }
    /**
     * Shows a title-less dialog in which both buttons open the same login and signup activity and
     * then close the dialog.
     */
    public void customalertlogintype(Activity act)
    {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertlogintyperail);
        // A transparent window background lets the shape drawn by the dialog layout show without
        // the default frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Button btnasguest=(Button)dialog.findViewById(R.id.btnasguest);
        Button btnaslogin=(Button)dialog.findViewById(R.id.btnaslogin);
        btnaslogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(Rail_DeliveryDetail.this,SwipeMainActivityLoginSignupRail.class);
                startActivity(i);
                dialog.dismiss();
            }
        });
        btnasguest.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(Rail_DeliveryDetail.this,SwipeMainActivityLoginSignupRail.class);
                startActivity(i);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts {"Train_no": trainno} as a UTF-8 JSON body. A parsed response is handed to
     * getStationlistdatabasedontrain. Network errors are logged and close the progress dialog.
     */
    public void getStationListbasedontrain(String trainno)
    {
        try{
            final CustomProgressDialog pd = new CustomProgressDialog(Rail_DeliveryDetail.this);
            pd.show();
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String URL = ServiceList.RootIprail+ServiceList.GetStationListOnTrain_No;
            JSONObject jsonBody = new JSONObject();
            // The request body is a single JSON object holding only the train number.
            jsonBody.put("Train_no",trainno);

            final String requestBody = jsonBody.toString();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("VOLLEY", response);
                    pd.dismiss();
                    try
                    {
                        // The reply is stored in the field first, because the task started next
                        // reads it from there.
                        jobstationlisttrainwise=new JSONObject(response);
                        // A new task instance is created for each reply, since an AsyncTask can be
                        // executed only once.
                        new getStationlistdatabasedontrain().execute();

                    }catch (Exception e1)
                    {
                        Helper.customalert("Unable to load station list, please try again",Rail_DeliveryDetail.this);
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("VOLLEY", error.toString());
                    // Unlike the PNR lookup, a failed request here only closes the dialog and
                    // shows no alert.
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
                        // The body is encoded as UTF-8 to match the charset declared in the
                        // content type.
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
            e.printStackTrace();
        }
    }
    /**
     * Converts each station object into a map where all six fields are required; a missing field
     * throws, the empty catch swallows it, and the rows converted so far are returned.
     */
    public ArrayList<HashMap<String, String>> InsertStationlistoftrain(JSONArray jarrdata)
    {
        ArrayList<HashMap<String, String>> arrlist =   new ArrayList<HashMap<String, String>>();
        try {

            JSONObject jobdata=null;
            HashMap<String, String> values = null;
            for (int i = 0; i < jarrdata.length(); i++)
            {
                jobdata=jarrdata.getJSONObject(i);

                values = new HashMap<String, String>();

                values.put("message", jobdata.getString("Message"));
                values.put("status", jobdata.getString("Status"));
                values.put("train_no", jobdata.getString("Train_no"));
                values.put("st_no", jobdata.getString("st_NO"));
                values.put("st_code", jobdata.getString("st_code"));
                values.put("st_name", jobdata.getString("st_name").replaceAll("'", "'"));

               arrlist.add(values);
            }

        } catch (Exception e) {
        }

        return arrlist;
    }
    /**
     * Builds one map per entry of the demo arrays; the loop runs to Station.length, so the other
     * two arrays must be at least as long.
     */
    public  ArrayList<HashMap<String, String>> getList()
    {
        ArrayList<HashMap<String, String>> arrlist =   new ArrayList<HashMap<String, String>>();
        for(int i=0;i<Station.length;i++){
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("station", Station[i]);
            map.put("datetime", datetime[i]);
            map.put("halt", halttime[i]);
            arrlist.add(map);
        }
        return arrlist;
    }




    /**
     * Reads the stored train reply, converts its station array on a background thread, and then
     * builds a station spinner adapter on the UI thread.
     */
    class getStationlistdatabasedontrain extends AsyncTask<String, String, String> {
        CustomProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(Rail_DeliveryDetail.this);
            pd.show();
            // The dialog can be closed with the back key but not by touching outside it.
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... args)
        {
            try
            {
                // If the reply lacks this array, the exception is only printed and
                // arrstationlisttrainwise keeps its earlier contents.
                JSONArray jarrstationlisttrainwise = jobstationlisttrainwise.getJSONArray("GetStationListOnTrain_NoResult");
                arrstationlisttrainwise = InsertStationlistoftrain(jarrstationlisttrainwise);
            }
            catch (Exception ex)
            {
                try
                {
                    ex.printStackTrace();
                }
                catch (Exception e)
                {

                } finally {
                    if (pd != null && pd.isShowing()) {

                    }
                }
            }
            // The result is "success" whether or not the conversion worked, so onPostExecute
            // always runs the same way.
            return "success";
        }

        @Override
        protected void onPostExecute(final String file_url) {
            // onPostExecute already runs on the UI thread, so runOnUiThread runs the block at
            // once.
            Rail_DeliveryDetail.this.runOnUiThread(new Runnable() {

                public void run() {

                    if (pd != null && pd.isShowing() && pd.isShowing()) {
                        pd.dismiss();
                    }
                    pd.dismiss();
                    // The adapter is built from the converted rows using the spinner_stationlist
                    // row layout.
                    AdapterSpinnerStationList adapterspinnercategory = new AdapterSpinnerStationList(Rail_DeliveryDetail.this, arrstationlisttrainwise, R.layout.spinner_stationlist);

                }
            });
        }

    }


}
