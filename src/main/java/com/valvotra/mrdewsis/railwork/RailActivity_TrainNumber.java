/*
 * Drives the rail home search: it fills the train field's suggestions from a local train table
 * that a background call refreshes, lets the passenger pick a boarding date no earlier than today,
 * and sends each search to Rail_stationlist through changeFragment. A train search writes its
 * journey preferences straight away. A PNR search goes through two chained network calls,
 * GetStationListOnPnr and then GetLiveStationList, and the list opens only when the second one
 * succeeds. The fragment shares its state with later screens only through session preferences and
 * the DatabaseHandlerRail tables, so every preference must be written before changeFragment runs.
 */
package com.valvotra.mrdewsis.railwork;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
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
import org.json.JSONObject;

/**
 * Rail home. The passenger gives a train (number, or a "name,number" entry from the train list
 * cached in tabletrainlist) with a boarding date, or a PNR number. Each search stores the journey
 * in preferences and opens Rail_stationlist, which reads "search_by": "pnr" makes it list the
 * stations saved under "stationslist", anything else makes it load the stations of "train_no".
 */
public class RailActivity_TrainNumber extends Fragment {
    /**
     * Root view inflated in onCreateView and returned to the host.
     */
    View vi;
    /**
     * Suggestion field whose adapter setTrainAdapter rebuilds from tabletrainlist each time the
     * table changes.
     */
    AutoCompleteTextView ettrainnumber;
    EditText etpnr, etboardingdate;
    Button btnsearch;
    /**
     * Local database holding the cached train and station tables that this screen fills and
     * Rail_stationlist reads.
     */
    DatabaseHandlerRail dbshiv;
    /**
     * Holds the journey preferences Rail_stationlist reads after each search.
     */
    ProfileSessionManager profsession;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vi = inflater.inflate(R.layout.rail_trainnumber, container, false);
        // Home page: MainActivityRail.onBackPressed finishes on "0" instead of reopening home.
        Helper.currentpage = "0";
        // Created before setTrainAdapter runs, because the adapter reads its rows from this
        // handler.
        dbshiv = new DatabaseHandlerRail(getActivity());
        profsession = new ProfileSessionManager(getActivity());
        ettrainnumber = (AutoCompleteTextView) vi.findViewById(R.id.ettrainnumber);
        etpnr = (EditText) vi.findViewById(R.id.etpnr);
        etboardingdate = (EditText) vi.findViewById(R.id.etboardingdate);
        btnsearch = (Button) vi.findViewById(R.id.btnsearch);

        // The cached list serves at once; GetTrainList then replaces it.
        setTrainAdapter();
        // Runs in the background with no dialog; the suggestions are swapped only when a reply
        // parses.
        GetTrainList();

        etboardingdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts at the current moment, which sets both the dialog's initial date and its
                // lower bound.
                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker reports a zero-based month, matching Calendar.MONTH, so it is
                        // stored without adjustment.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Two-digit day and month with a four-digit year, joined by dashes; this
                        // text becomes rail_boarding_date on a train search.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        etboardingdate.setText(sdf.format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The lower bound is the current time, so past days cannot be picked while today
                // stays selectable.
                dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                dialog.show();
            }
        });

        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields are read on each click, so the values stored are the ones shown
                // at that moment.
                String strtrain = ettrainnumber.getText().toString().trim();
                String strpnr = etpnr.getText().toString().trim();
                String strdate = etboardingdate.getText().toString().trim();
                // A PNR wins over a train: its look-up gives the train, the seat and the date.
                if (!strpnr.equals("")) {
                    GetStationListOnPnr(strpnr);
                } else if (strtrain.equals("")) {
                    Helper.customalert("Please enter train number or PNR number", getActivity());
                } else if (strdate.equals("")) {
                    Helper.customalert("Please select boarding date", getActivity());
                } else {
                    // A train-list entry reads "name,number"; typed text is taken as the number.
                    String trainno = strtrain;
                    String trainname = "";
                    // Splitting at the last comma keeps commas inside the train name; for example,
                    // "Hill Mail, Express,12345" gives the name "Hill Mail, Express" and the
                    // number "12345".
                    if (strtrain.contains(",")) {
                        trainname = strtrain.substring(0, strtrain.lastIndexOf(",")).trim();
                        trainno = strtrain.substring(strtrain.lastIndexOf(",") + 1).trim();
                    } else {
                        // Typed text is matched exactly against Key_Train_no in the returned rows;
                        // if several rows match the last one wins, and with no match the name
                        // stays empty.
                        ArrayList<HashMap<String, String>> arrtrain = dbshiv.geSearchTrainList(trainno);
                        for (int i = 0; i < arrtrain.size(); i++) {
                            if (trainno.equals(arrtrain.get(i).get(DatabaseHandlerRail.Key_Train_no))) {
                                trainname = arrtrain.get(i).get(DatabaseHandlerRail.Key_train_name);
                            }
                        }
                    }
                    // These preferences are written before changeFragment, because
                    // Rail_stationlist reads them as soon as it opens.
                    profsession.SetSharedPreferences("train_no", trainno);
                    profsession.SetSharedPreferences("train_name", trainname);
                    // No station is chosen yet on a train search.
                    profsession.SetSharedPreferences("st_name", "");
                    profsession.SetSharedPreferences("st_code", "");
                    // Holds the picked dd-MM-yyyy text; on the PNR path it comes from the
                    // look-up's dt field.
                    profsession.SetSharedPreferences("rail_boarding_date", strdate);
                    profsession.SetSharedPreferences("search_by", "train");
                    changeFragment(new Rail_stationlist());
                }
            }
        });
        return vi;
    }

    void setTrainAdapter() {
        // Rows come from the cached table as it stands now, so before the first refresh succeeds
        // the suggestions may be empty.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, dbshiv.geSearchTrainListarray());
        ettrainnumber.setAdapter(adapter);
    }

    /**
     * Posts {} and caches the "GetTrainListResult" rows in tabletrainlist for the train field's
     * suggestions. Failures leave the cached list.
     */
    public void GetTrainList() {
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        String URL = ServiceList.RootIprail + ServiceList.GetTrainList;
        // The request body is the empty JSON object "{}".
        final String mRequestBody = new JSONObject().toString();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("VOLLEY", response);
                try {
                    // The array is read before the table is cleared, so a reply without
                    // GetTrainListResult leaves the old rows in place.
                    JSONArray jarrtrain = new JSONObject(response).getJSONArray("GetTrainListResult");
                    // The old rows are cleared before the insert, so each refresh replaces the
                    // list instead of adding to it.
                    dbshiv.DeleteAllServiceTabelWisegrocery(DatabaseHandlerRail.Tabletrainlist);
                    dbshiv.InsertTrainList(jarrtrain, "all");
                    // The reply can arrive after the fragment has been detached; without an
                    // activity there is no context for a new adapter, so the rebuild is skipped.
                    if (getActivity() != null) {
                        setTrainAdapter();
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, and the field keeps its current adapter.
                Log.e("VOLLEY", error.toString());
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // The "{}" body is sent UTF-8 encoded, matching the declared content type.
                    return mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    return null;
                }
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Looks the PNR up on the same service and in the same way as Rail_DeliveryDetail, and stores
     * the same journey preferences. Its boarding station and date become the search's station and
     * boarding date. The live stations are then loaded before the station list opens.
     */
    public void GetStationListOnPnr(final String pnrno) {
        try {
            // This dialog belongs to the PNR look-up; GetLiveStationList shows its own.
            final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
            pd.show();
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            // The PNR is URL-encoded and appended to the look-up URL of a GET request, so no body
            // is sent.
            String url = ServiceList.pnrurl + URLEncoder.encode(pnrno, "UTF-8");
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("VOLLEY", response);
                    // Dismissed before parsing, so the station-list call that may follow shows its
                    // own dialog without this one still open.
                    pd.dismiss();
                    try {
                        JSONObject jobresponse = new JSONObject(response);
                        // Only the exact status "success" is accepted; any other status, a missing
                        // key or a parse error ends in the same not-found alert.
                        if (jobresponse.getString("status").equals("success")) {
                            JSONObject jobresult = jobresponse.getJSONObject("result");
                            JSONObject jobtraininfo = jobresult.getJSONObject("trainInfo");
                            JSONObject jobseatInfo = jobresult.getJSONObject("seatInfo");

                            // The stations array is saved as raw JSON text, which Rail_stationlist
                            // lists when search_by is "pnr".
                            profsession.SetSharedPreferences("stationslist", jobresult.getString("stations"));
                            profsession.SetSharedPreferences("train_no", jobtraininfo.getString("trainNo"));
                            profsession.SetSharedPreferences("train_name", jobtraininfo.getString("name"));
                            profsession.SetSharedPreferences("boarding", jobtraininfo.getString("boarding"));
                            profsession.SetSharedPreferences("destination", jobtraininfo.getString("destination"));
                            profsession.SetSharedPreferences("dt", jobtraininfo.getString("dt"));
                            profsession.SetSharedPreferences("rail_coachno", jobseatInfo.getString("coach"));
                            profsession.SetSharedPreferences("rail_seatno", jobseatInfo.getString("berth"));
                            profsession.SetSharedPreferences("noOfSeats", jobseatInfo.getString("noOfSeats"));
                            // The entered PNR is stored as typed, not URL-encoded.
                            profsession.SetSharedPreferences("pnr_number", pnrno);
                            // Header text until the list loads, in the list's own "from || to" form.
                            profsession.SetSharedPreferences("st_name", jobtraininfo.getString("boarding") + " || " + jobtraininfo.getString("destination"));
                            profsession.SetSharedPreferences("st_code", jobtraininfo.getString("boarding"));
                            profsession.SetSharedPreferences("rail_boarding_date", jobtraininfo.getString("dt"));
                            // Set last among the journey keys; it is the switch that makes
                            // Rail_stationlist use stationslist instead of loading the stations of
                            // train_no.
                            profsession.SetSharedPreferences("search_by", "pnr");
                            // The station list opens only after the live stations are loaded; a
                            // failure there leaves these PNR preferences stored but no new screen.
                            GetLiveStationList();
                        } else {
                            Helper.customalert("Your PNR number not found, please enter valid pnr number", getActivity());
                        }
                    } catch (Exception e1) {
                        Helper.customalert("Your PNR number not found, please enter valid pnr number", getActivity());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("VOLLEY", error.toString());
                    // A network failure shows the same not-found text as an unknown PNR, so the
                    // user cannot tell the two apart.
                    Helper.customalert("Your PNR number not found, please enter valid pnr number", getActivity());
                    pd.dismiss();
                }
            }) {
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
        } catch (Exception e) {
            // Catches an encoding failure from URLEncoder, in which case no request is queued
            // while the dialog stays shown.
            e.printStackTrace();
        }
    }

    /**
     * Refills tablestationlist with the stations that have outlets ("Get_only_live_StationList"),
     * from which Rail_stationlist's PNR path counts each station's outlets, then opens the list.
     */
    public void GetLiveStationList() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        String URL = ServiceList.RootIprail + ServiceList.Get_only_live_StationList;
        // The request body is the empty JSON object "{}".
        final String mRequestBody = new JSONObject().toString();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("VOLLEY", response);
                pd.dismiss();
                try {
                    // The array is read before the table is cleared, so a malformed reply keeps
                    // the previous stations and shows the alert below.
                    JSONArray jarrstation = new JSONObject(response).getJSONArray("Get_only_live_StationListResult");
                    dbshiv.DeleteAllServiceTabelWisegrocery(DatabaseHandlerRail.Tablestationlist);
                    dbshiv.InsertStationlist(jarrstation, "all");
                    // The station list opens only after the table has been refilled, so its outlet
                    // counts use the new rows.
                    changeFragment(new Rail_stationlist());
                } catch (Exception e) {
                    Log.e("VOLLEY", e.toString());
                    // Skipped when the fragment has no activity, since the alert needs one.
                    if (getActivity() != null)
                        Helper.customalert("Unable to load stations, please try again", getActivity());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEY", error.toString());
                // On a network error the dialog closes with no message, and the station list is
                // not opened.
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
                    return mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    return null;
                }
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Opens the screen in MainActivityRail's container; the back-stack entry lets Back return
     * here.
     */
    private void changeFragment(Fragment targetFragment) {
        // Works through the static MainActivityRail.fragmentmanager, so it needs that activity to
        // have set the field; replacing container_body swaps out this fragment.
        MainActivityRail.fragmentmanager
                .beginTransaction()
                .replace(R.id.container_body, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
    }
}
