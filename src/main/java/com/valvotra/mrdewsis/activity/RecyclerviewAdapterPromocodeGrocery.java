/*
 * Shows a list of grocery promo codes in a RecyclerView and lets the user apply one to the grocery
 * billing screen. onBindViewHolder marks each row as applicable or not from its status flag and,
 * when it has a minimum order, from the grocery cart total. Only applicable rows get a RowClick on
 * the copy button. RowClick writes the code into the billing activities' static promo fields,
 * stores it in selectedpromocode, then calls makeJsonObjgetpromocode, which asks the server to
 * check it. On success that method saves the promo values to shared preferences and switches the
 * static billing views into the "applied" state.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valvotra.mrdewsis.fragments.Fragmentapplypromogrocery;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.webserrvice.Url;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row per map in data; clicking a row's header areas opens or closes its details panel, and
 * the copy button applies the code.
 */
public class RecyclerviewAdapterPromocodeGrocery extends RecyclerView.Adapter<RecyclerViewHoldersPromocode> {
    private Context context;
    /**
     * Rows keyed by Helper.Key_promo_* constants; the list reference is held as passed, so
     * getItemCount and the click handlers see whatever it holds when they run.
     */
    ArrayList<HashMap<String,String>> data;
    /**
     * Written by RowClick just before makeJsonObjgetpromocode is called, which reads it into the
     * request URL, so the assignment must stay ahead of that call.
     */
    String selectedpromocode = "";
    Activity activity;
    CustomToast ct;
    DatabaseHandlershiv dbshivrest;
    DatabaseHandlershivgrocery dbshiv;
    ProfileSessionManager profsession;
    ImageLoaderisoft imgloader;
    /**
     * Display settings built once in the constructor and passed to every displayImage call in
     * onBindViewHolder.
     */
    DisplayImageOptions options;
    com.nostra13.universalimageloader.core.ImageLoader imageloader;

    /**
     * The context must be an Activity, because it is cast at the end of the constructor and used
     * for the toast, the progress dialog and the error alerts.
     */
    public RecyclerviewAdapterPromocodeGrocery(Context con, ArrayList<HashMap<String,String>> arrnearby) {
        this.context = con;
        this.data = arrnearby;
        imgloader = new ImageLoaderisoft(context);
        imageloader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Runs on the shared loader instance each time an adapter is built, with the library's
        // default configuration.
        imageloader.init(ImageLoaderConfiguration.createDefault(context));
        // Loading, empty-URI and failure all show the same placeholder; images are cached in
        // memory and on disk, decoded as RGB_565, and drawn with a corner radius of 0.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_loadingp)
                .showImageForEmptyUri(R.drawable.ic_loadingp)
                .showImageOnFail(R.drawable.ic_loadingp)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
        // A ClassCastException is thrown here if the adapter is built with a non-Activity context.
        activity = (Activity) context;
        ct = new CustomToast(activity);
        dbshivrest = new DatabaseHandlershiv(context);
        profsession = new ProfileSessionManager(context);
        dbshiv = new DatabaseHandlershivgrocery(context);
    }

    @Override
    public RecyclerViewHoldersPromocode onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without being added twice.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowspromocodeapply, parent, false);
        RecyclerViewHoldersPromocode rcv = new RecyclerViewHoldersPromocode(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHoldersPromocode holder, final int position) {
        // The new map is replaced at once by the row's own map; fields are read from it and never
        // written.
        HashMap<String,String> fragValue = new HashMap<String, String>();
        fragValue = data.get(position);

        holder.txtpromoapply.setText(fragValue.get(Helper.Key_promo_code));

        // Holders are recycled, so each bind first collapses the details panel, resets the arrow
        // and drops any click listener left from an earlier row; without this a non-applicable row
        // could keep an applicable row's listener.
        holder.layoutf2.setVisibility(View.GONE);
        holder.imgopenclose.setImageResource(R.drawable.ic_dropdownoffer);
        holder.btncopy.setOnClickListener(null);

        // Only codes that are active and whose minimum order the cart total meets can be applied
        if(fragValue.get(Helper.Key_promo_status).equals("false")){
            // Status "false" makes the code not applicable whatever its minimum order; the button
            // keeps the null listener set above, so tapping it does nothing.
            holder.status.setText("Not Applicable");
            holder.btncopy.setBackgroundResource(R.drawable.btn_gray);
            holder.lnright.setBackgroundResource(R.drawable.ic_leftbafck2);
        }else{
            // The strings "", "null", "0" and "0.0" count as no minimum order, so the code is
            // applicable without looking at the cart; any other value, such as "0.00", goes to the
            // numeric branch below.
            if(fragValue.get(Helper.Key_promo_minimumorder).equals("") || fragValue.get(Helper.Key_promo_minimumorder).equals("null")
                || fragValue.get(Helper.Key_promo_minimumorder).equals("0") || fragValue.get(Helper.Key_promo_minimumorder).equals("0.0")){
                holder.status.setText("Applicable");
                // The listener captures the bind-time position and reads data at that index when
                // clicked.
                holder.btncopy.setOnClickListener(new RowClick(holder.vi,position));
                holder.btncopy.setBackgroundResource(R.drawable.btn_blue);
                holder.lnright.setBackgroundResource(R.drawable.imgright);
            }else{
                // Both sides are parsed as doubles: a minimum of "200" with a cart total of
                // "150.5" gives 200 <= 150.5, false, so the row is not applicable; with a total of
                // "250" it is.
                if(Double.parseDouble(fragValue.get(Helper.Key_promo_minimumorder)) <= Double.parseDouble(dbshiv.getTotalAmountgrocery())){
                    holder.status.setText("Applicable");
                    holder.btncopy.setOnClickListener(new RowClick(holder.vi, position));
                    holder.btncopy.setBackgroundResource(R.drawable.btn_blue);
                    holder.lnright.setBackgroundResource(R.drawable.imgright);
                }else{
                    holder.status.setText("Not Applicable");
                    holder.btncopy.setBackgroundResource(R.drawable.btn_gray);
                    holder.lnright.setBackgroundResource(R.drawable.ic_leftbafck2);
                }

            }
        }

        // The promo line shows only when the code has more than one character and is not the text
        // "null"; a length over 1 already excludes the empty string.
        if(fragValue.get(Helper.Key_promo_code).length() > 1 && !fragValue.get(Helper.Key_promo_code).equals("")
                && !fragValue.get(Helper.Key_promo_code).equals("null")){
            holder.lnpromo.setVisibility(View.VISIBLE);
        }else{
            holder.lnpromo.setVisibility(View.GONE);
        }

        holder.txtpromocode.setText(fragValue.get(Helper.Key_promo_code));

        // Same rule as for the code: messages of one character or less, or the text "null", hide
        // the message view.
        if(fragValue.get(Helper.Key_prmo_message).length() > 1 && !fragValue.get(Helper.Key_prmo_message).equals("")
                && !fragValue.get(Helper.Key_prmo_message).equals("null")){
            holder.txtpromomessage.setText(fragValue.get(Helper.Key_prmo_message));
            holder.txtpromomessage.setVisibility(View.VISIBLE);
        }else{
            holder.txtpromomessage.setVisibility(View.GONE);
        }
        // The placeholder from options is shown while loading and stays if the URL is empty or the
        // load fails.
        imageloader.displayImage(fragValue.get(Helper.Key_promo_image), holder.imgproduct,options);

        // Four areas of the row share the same toggle, so tapping any of them opens or closes the
        // details panel.
        holder.layoutf1.setOnClickListener(new onClickf1(holder.vi,position));
        holder.lblpromocode.setOnClickListener(new onClickf1(holder.vi,position));
        holder.txtdetails.setOnClickListener(new onClickf1(holder.vi,position));
        holder.status.setOnClickListener(new onClickf1(holder.vi,position));
    }

    @Override
    public int getItemCount() {
        // Reads the list's current size on every call, so the caller must call a notify method
        // after changing the list.
        return this.data.size();
    }

    /**
     * Click handler for the copy button of an applicable row; starts the server check for that
     * row's code.
     */
    private class RowClick implements View.OnClickListener {
        private View cview;
        int pos;
        public RowClick(View v,int position)
        {
            this.cview=v;
            this.pos = position;
        }

        @Override
        public void onClick(View v) {

            // The map is fetched when the button is clicked, not at bind time, so it is whatever
            // the list holds at that index then.
            HashMap<String,String> fragValue = new HashMap<String, String>();
            fragValue = data.get(pos);

            // Both billing activities expose a static code field; each is filled only when it is
            // not null.
            if(Activitybillingdetailsrest2.etpromocode != null){
                Activitybillingdetailsrest2.etpromocode.setText(fragValue.get(Helper.Key_promo_code));
            }
            if(Activitybillingdetailsgrocery.etpromocode != null){
                Activitybillingdetailsgrocery.etpromocode.setText(fragValue.get(Helper.Key_promo_code));
            }

            // Must be set before the request is built, since the URL reads this field and not the
            // clicked map.
            selectedpromocode = fragValue.get(Helper.Key_promo_code);
            makeJsonObjgetpromocode();
        }
    }

    /**
     * Toggles the details panel of the row whose view was given at bind time.
     */
    private class onClickf1 implements View.OnClickListener {
        private View cview;
        int pos;
        public onClickf1(View v,int position)
        {
            this.cview=v;
            this.pos = position;
        }

        @Override
        public void onClick(View v) {

            TextView view = (TextView) cview.findViewById(R.id.lblpromocode);
            LinearLayout layout = (LinearLayout) cview.findViewById(R.id.layoutf1);
            RelativeLayout layoutf2 = (RelativeLayout) cview.findViewById(R.id.layoutf2);
            ImageView imgopenclose = (ImageView) cview.findViewById(R.id.imgopenclose);

            // The current visibility decides the new state: visible becomes GONE with the dropdown
            // arrow, anything else becomes VISIBLE with the close arrow.
            if(layoutf2.getVisibility() == View.VISIBLE){
                layoutf2.setVisibility(View.GONE);
                imgopenclose.setImageResource(R.drawable.ic_dropdownoffer);
            }else{
                layoutf2.setVisibility(View.VISIBLE);
                imgopenclose.setImageResource(R.drawable.ic_dropdownofferclose);
            }
        }
    }

    /**
     * Builds the current local time in the device's default zone, at seconds precision with a
     * literal T and no zone offset; used as the timestamp parameter of the promo check.
     */
    public String getTimestamp(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String timestamp = sdf.format(new Date());
        return timestamp;
    }

    /**
     * Sends one GET to the promo check service for selectedpromocode and applies or rejects the
     * code from the reply; the progress dialog stays up until one of the listeners dismisses it.
     */
    private void makeJsonObjgetpromocode() {

        // Back can cancel the dialog but a touch outside cannot; cancelling it does not cancel the
        // request.
        final CustomProgressDialog pd = new CustomProgressDialog(activity);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);

        // The query joins the saved user id, the selected code, promotype=2, the IMEI held by
        // Fragmentapplypromogrocery and the timestamp from getTimestamp; the timestamp makes each
        // URL differ from the last.
        final String urlweb = ServiceList.RootIp + ServiceList.e_getcheckpromocode+"user_id="+profsession.GetSharedPreferences("id")+"&promo_code="+selectedpromocode+"&promotype=2&imie="+Fragmentapplypromogrocery.IMEINUMBER+"&timestampcurrent="+getTimestamp();


        // Clears any cached reply for this URL so a stale result is not delivered; the same
        // removal runs again before the request is queued.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);
                        // Expected shape: an object "response" holding "status", "message" and,
                        // when status is "1", an array "data" of promo entries.
                        if (response != null) {

                            try {
                                JSONObject jobresult = response;
                                JSONObject jobresponse = jobresult.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");
                                if (status.equals("1")) {

                                    JSONArray jarrdata = jobresponse.getJSONArray("data");
                                    // Each entry is handled in turn; if several apply, each one
                                    // writes the same preference keys, so the last applied entry's
                                    // values stay saved.
                                    for (int i = 0; i < jarrdata.length(); i++) {
                                        JSONObject jobaddata = jarrdata.getJSONObject(i);

                                        // An entry for "all" categories skips the cart category
                                        // check and goes straight to the minimum order check.
                                        if(jobaddata.getString("forcategories").equals("all")){
                                            if(jobaddata.getString("minimumorder").equals("") || jobaddata.getString("minimumorder").equals("null")
                                                    || jobaddata.getString("minimumorder").equals("0") || jobaddata.getString("minimumorder").equals("0.0")){

                                                // The six saved values hold the promo id, the code
                                                // and its wallet and order-discount amounts, read
                                                // back under these keys elsewhere in the app.
                                                profsession.SetSharedPreferences("selectedpromocodeid",jobaddata.getString("promo_id"));
                                                profsession.SetSharedPreferences("selectedpromocode",jobaddata.getString("promo_code"));
                                                profsession.SetSharedPreferences("selectedpromoaddtowalleters",jobaddata.getString("add_to_wallete_rs"));
                                                profsession.SetSharedPreferences("selectedpromooffinorderrs",jobaddata.getString("off_in_order_rs"));
                                                profsession.SetSharedPreferences("selectedpromoaddtowalletein",jobaddata.getString("add_to_wallate_in"));
                                                profsession.SetSharedPreferences("selectedpromooffinorderin",jobaddata.getString("off_in_order_in"));

                                                // Writes straight to static views of the grocery
                                                // billing activity; if any is null, the exception is
                                                // caught below and the user sees the error toast.
                                                Activitybillingdetailsgrocery.etpromocode.setFocusable(false);
                                                Activitybillingdetailsgrocery.etpromocode.setFocusableInTouchMode(false);
                                                Activitybillingdetailsgrocery.btnapplynew.setFocusable(false);
                                                Activitybillingdetailsgrocery.btnapplynew.setFocusableInTouchMode(false);
                                                Activitybillingdetailsgrocery.btnapplynew.setClickable(false);
                                                Activitybillingdetailsgrocery.btnapplynew.setText("Applied");
                                                Activitybillingdetailsgrocery.btnapplynew.setVisibility(View.GONE);
                                                Activitybillingdetailsgrocery.btnremove.setVisibility(View.VISIBLE);
                                                // Both flags are strings set to "true" so that other
                                                // screens can tell a promo is applied.
                                                Activitybillingdetailsgrocery.promoApply = "true";
                                                Helper.isapplypromo = "true";
                                                Activitybillingdetailsgrocery.promomessage.setText(jobaddata.getString("prmo_message"));
                                                Activitybillingdetailsgrocery.promomessage.setVisibility(View.VISIBLE);
                                                Activitybillingdetailsgrocery.clearpromocode.setVisibility(View.VISIBLE);
                                                ct.showToastSuccess(message);

                                            }else{
                                                // The minimum order is checked again on the client
                                                // against the grocery cart total, with the same
                                                // numeric comparison as in onBindViewHolder.
                                                if(Double.parseDouble(jobaddata.getString("minimumorder")) <= Double.parseDouble(dbshiv.getTotalAmountgrocery())){
                                                    profsession.SetSharedPreferences("selectedpromocodeid",jobaddata.getString("promo_id"));
                                                    profsession.SetSharedPreferences("selectedpromocode",jobaddata.getString("promo_code"));
                                                    profsession.SetSharedPreferences("selectedpromoaddtowalleters",jobaddata.getString("add_to_wallete_rs"));
                                                    profsession.SetSharedPreferences("selectedpromooffinorderrs",jobaddata.getString("off_in_order_rs"));
                                                    profsession.SetSharedPreferences("selectedpromoaddtowalletein",jobaddata.getString("add_to_wallate_in"));
                                                    profsession.SetSharedPreferences("selectedpromooffinorderin",jobaddata.getString("off_in_order_in"));

                                                    Activitybillingdetailsgrocery.etpromocode.setFocusable(false);
                                                    Activitybillingdetailsgrocery.etpromocode.setFocusableInTouchMode(false);
                                                    Activitybillingdetailsgrocery.btnapplynew.setFocusable(false);
                                                    Activitybillingdetailsgrocery.btnapplynew.setFocusableInTouchMode(false);
                                                    Activitybillingdetailsgrocery.btnapplynew.setClickable(false);
                                                    Activitybillingdetailsgrocery.btnapplynew.setText("Applied");
                                                    Activitybillingdetailsgrocery.btnapplynew.setVisibility(View.GONE);
                                                    Activitybillingdetailsgrocery.btnremove.setVisibility(View.VISIBLE);
                                                    Activitybillingdetailsgrocery.promoApply = "true";
                                                    Helper.isapplypromo = "true";
                                                    Activitybillingdetailsgrocery.promomessage.setText(jobaddata.getString("prmo_message"));
                                                    Activitybillingdetailsgrocery.promomessage.setVisibility(View.VISIBLE);
                                                    Activitybillingdetailsgrocery.clearpromocode.setVisibility(View.VISIBLE);
                                                    ct.showToastSuccess(message);

                                                }else{
                                                    // Shown when the cart total is below the entry's
                                                    // minimum; nothing is saved and the billing views
                                                    // are unchanged.
                                                    Helper.customalerterror("This promocode valid for minimum order of Rs. "+jobaddata.getString("minimumorder"),activity);
                                                }
                                            }
                                        }else{
                                            // The grocery database checks whether the cart fits
                                            // the entry's categories; the string "false" rejects
                                            // the code for the selected products.
                                            if(dbshiv.getCheckpromo(jobaddata.getString("forcategories")).equals("false")){
                                                Helper.customalerterror("This promocode not valid for selected products",activity);
                                            }else{

                                                // Same no-minimum strings as in onBindViewHolder;
                                                // the branches below match the all-categories path
                                                // once the category check has passed.
                                                if(jobaddata.getString("minimumorder").equals("") || jobaddata.getString("minimumorder").equals("null")
                                                        || jobaddata.getString("minimumorder").equals("0") || jobaddata.getString("minimumorder").equals("0.0")){

                                                    profsession.SetSharedPreferences("selectedpromocodeid",jobaddata.getString("promo_id"));
                                                    profsession.SetSharedPreferences("selectedpromocode",jobaddata.getString("promo_code"));
                                                    profsession.SetSharedPreferences("selectedpromoaddtowalleters",jobaddata.getString("add_to_wallete_rs"));
                                                    profsession.SetSharedPreferences("selectedpromooffinorderrs",jobaddata.getString("off_in_order_rs"));
                                                    profsession.SetSharedPreferences("selectedpromoaddtowalletein",jobaddata.getString("add_to_wallate_in"));
                                                    profsession.SetSharedPreferences("selectedpromooffinorderin",jobaddata.getString("off_in_order_in"));

                                                    Activitybillingdetailsgrocery.etpromocode.setFocusable(false);
                                                    Activitybillingdetailsgrocery.etpromocode.setFocusableInTouchMode(false);
                                                    Activitybillingdetailsgrocery.btnapplynew.setFocusable(false);
                                                    Activitybillingdetailsgrocery.btnapplynew.setFocusableInTouchMode(false);
                                                    Activitybillingdetailsgrocery.btnapplynew.setClickable(false);
                                                    Activitybillingdetailsgrocery.btnapplynew.setText("Applied");
                                                    Activitybillingdetailsgrocery.btnapplynew.setVisibility(View.GONE);
                                                    Activitybillingdetailsgrocery.btnremove.setVisibility(View.VISIBLE);
                                                    Activitybillingdetailsgrocery.promoApply = "true";
                                                    Helper.isapplypromo = "true";
                                                    Activitybillingdetailsgrocery.promomessage.setText(jobaddata.getString("prmo_message"));
                                                    Activitybillingdetailsgrocery.promomessage.setVisibility(View.VISIBLE);
                                                    Activitybillingdetailsgrocery.clearpromocode.setVisibility(View.VISIBLE);
                                                    ct.showToastSuccess(message);

                                                }else{
                                                    // A cart total of "500" against a minimum of "300"
                                                    // gives 300 <= 500, true, so the code is saved and
                                                    // the billing screen is switched to applied.
                                                    if(Double.parseDouble(jobaddata.getString("minimumorder")) <= Double.parseDouble(dbshiv.getTotalAmountgrocery())){
                                                        profsession.SetSharedPreferences("selectedpromocodeid",jobaddata.getString("promo_id"));
                                                        profsession.SetSharedPreferences("selectedpromocode",jobaddata.getString("promo_code"));
                                                        profsession.SetSharedPreferences("selectedpromoaddtowalleters",jobaddata.getString("add_to_wallete_rs"));
                                                        profsession.SetSharedPreferences("selectedpromooffinorderrs",jobaddata.getString("off_in_order_rs"));
                                                        profsession.SetSharedPreferences("selectedpromoaddtowalletein",jobaddata.getString("add_to_wallate_in"));
                                                        profsession.SetSharedPreferences("selectedpromooffinorderin",jobaddata.getString("off_in_order_in"));

                                                        Activitybillingdetailsgrocery.etpromocode.setFocusable(false);
                                                        Activitybillingdetailsgrocery.etpromocode.setFocusableInTouchMode(false);
                                                        Activitybillingdetailsgrocery.btnapplynew.setFocusable(false);
                                                        Activitybillingdetailsgrocery.btnapplynew.setFocusableInTouchMode(false);
                                                        Activitybillingdetailsgrocery.btnapplynew.setClickable(false);
                                                        Activitybillingdetailsgrocery.btnapplynew.setText("Applied");
                                                        Activitybillingdetailsgrocery.btnapplynew.setVisibility(View.GONE);
                                                        Activitybillingdetailsgrocery.btnremove.setVisibility(View.VISIBLE);
                                                        Activitybillingdetailsgrocery.promoApply = "true";
                                                        Helper.isapplypromo = "true";
                                                        Activitybillingdetailsgrocery.promomessage.setText(jobaddata.getString("prmo_message"));
                                                        Activitybillingdetailsgrocery.promomessage.setVisibility(View.VISIBLE);
                                                        Activitybillingdetailsgrocery.clearpromocode.setVisibility(View.VISIBLE);
                                                        ct.showToastSuccess(message);

                                                    }else{
                                                        // Same rejection as on the all-categories path,
                                                        // shown after the category check has passed.
                                                        Helper.customalerterror("This promocode valid for minimum order of Rs. "+jobaddata.getString("minimumorder"),activity);
                                                    }
                                                }
                                            }


                                        }

                                    }
                                } else {
                                    // Any status other than "1" shows the server's message and
                                    // leaves preferences and billing views as they were.
                                    ct.showToastError(message);
                                }
                            } catch (Exception e) {
                                // A missing key, a parse failure or a null static billing view
                                // lands here; changes made before the failure are not undone.
                                Log.e("Userchoice", "Promocode response could not be handled", e);
                                ct.showToastError("Unable to apply promocode");
                                pd.dismiss();
                            }
                        }
                        // Runs on every path through onResponse, so the dialog closes even when
                        // the catch block has dismissed it already.
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network, timeout or HTTP errors come here; nothing is saved and the dialog is
                // closed.
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                ct.showToastError("Unable to check promocode. Please try again.");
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

        // The tag groups this request in the app's queue so it can be found or cancelled by tag.
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // Volley delivers the reply to the listeners above on the main thread, which is why they
        // can change views directly.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }

}
