/*
 * Shows a list of promo codes in a RecyclerView and lets the user apply one to the rail billing
 * screen. Each row shows the code, message and image, plus an Applicable or Not Applicable status
 * worked out from the entry's status flag and its minimum order against the cart total read from
 * the local database. Tapping parts of a row opens or closes its details section; tapping the
 * apply text copies the code into the billing screen's static promo field and sends a GET request
 * to check it. On a success reply, each returned entry is checked for category and minimum order.
 * An entry that passes has its promo values saved in shared preferences, and the billing screen's
 * static widgets and the static flags on Activitybillingdetailsrail and Helper are switched to the
 * applied state.
 */
package com.valvotra.mrdewsis.railwork.rail_adapter;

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
import com.valvotra.mrdewsis.activity.CustomProgressDialog;
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.app.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valvotra.mrdewsis.fragments.Fragmentapplypromo;
import com.valvotra.mrdewsis.railwork.Activitybillingdetailsrail;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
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

public class RecyclerViewAdapterpromocoderail extends RecyclerView.Adapter<RecyclerViewHoldersPromocoderail> {

    /**
     * Written by RowClick just before makeJsonObjgetpromocode runs, which reads it into the
     * request URL; it starts empty and keeps the last code tapped.
     */
    String selectedpromocode = "";
    /**
     * List used as passed in by the caller; each map is keyed by Helper's promo keys, and adapter
     * positions index it directly in binding and in the click handlers.
     */
    ArrayList<HashMap<String, String>> data;
    /**
     * Built once in the constructor and shared by every row's image load.
     */
    DisplayImageOptions options;
    ImageLoader imageloader;

    /**
     * Supplies the user id for the request and receives the selected promo's values when a code is
     * applied.
     */
    ProfileSessionManager profsession;
    Activity activity;
    CustomToast ct;
    private Context context;
    /**
     * dbshivrest is the handler the shown code reads the cart total and category check from, and
     * uses to clear the "compcart" table.
     */
    DatabaseHandlershiv dbshivrest, dbshiv;

    /**
     * The context must be an Activity, because it is cast to one below for toasts, dialogs and
     * error alerts; any other Context throws ClassCastException here.
     */
    public RecyclerViewAdapterpromocoderail(Context context, ArrayList<HashMap<String, String>> valueverticallist) {
        this.context = context;
        data = valueverticallist;

        // The global image loader is set up with default settings before any row calls
        // displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        // The loading, empty-URI and failure placeholders are one drawable. Images are cached in
        // memory and on disk, decoded as RGB_565 at two bytes per pixel, and drawn with a corner
        // radius of 0, so corners stay square.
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
        // Kept as an Activity because CustomToast and Helper.customalerterror both take one.
        activity = (Activity) this.context;
        ct = new CustomToast(activity);
        dbshivrest = new DatabaseHandlershiv(this.context);
        profsession = new ProfileSessionManager(this.context);
        dbshiv = new DatabaseHandlershiv(this.context);

    }

    @Override
    public RecyclerViewHoldersPromocoderail onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout_ attributes from the XML are not
        // resolved against the RecyclerView.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowspromocodeapply, null);
        RecyclerViewHoldersPromocoderail rcv = new RecyclerViewHoldersPromocoderail(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHoldersPromocoderail holder, int position) {
        // The new map is replaced at once by the list entry, so the row reads the caller's own map
        // for this position.
        HashMap<String, String> fragValue = new HashMap<String, String>();
        fragValue = data.get(position);
        holder.txtpromoapply.setText(fragValue.get(Helper.Key_promo_code));

        // Each bind resets the details section to closed, because holders are reused; a row opened
        // earlier would otherwise show open when reused for another position.
        holder.layoutf2.setVisibility(View.GONE);
        holder.imgopenclose.setImageResource(R.drawable.ic_dropdownoffer);

        // Status rule: an entry whose status is "false" is Not Applicable. Otherwise it is
        // Applicable when it has no minimum order, or when the minimum is at most the cart total.
        // The status and minimum keys must be present, since equals is called on their values.
        if (fragValue.get(Helper.Key_promo_status).equals("false")) {
            holder.status.setText("Not Applicable");
            holder.btncopy.setBackgroundResource(R.drawable.btn_gray);
            holder.lnright.setBackgroundResource(R.drawable.ic_leftbafck2);
        } else {


            // Empty, "null", "0" and "0.0" all count as no minimum. Another zero spelling such as
            // "0.00" goes to the numeric test instead, where 0.0 is at most any non-negative
            // total, so it is also Applicable.
            if (fragValue.get(Helper.Key_promo_minimumorder).equals("") || fragValue.get(Helper.Key_promo_minimumorder).equals("null") || fragValue.get(Helper.Key_promo_minimumorder).equals("0") || fragValue.get(Helper.Key_promo_minimumorder).equals("0.0")) {

                holder.status.setText("Applicable");
                holder.btncopy.setBackgroundResource(R.drawable.btn_blue);
                holder.lnright.setBackgroundResource(R.drawable.imgright);

            } else {

                // Both strings are parsed as doubles, and a non-numeric value throws
                // NumberFormatException. Example: minimum "500" with total "650.0" gives 500 <=
                // 650, so Applicable; with total "400" it is Not Applicable.
                if (Double.parseDouble(fragValue.get(Helper.Key_promo_minimumorder)) <= Double.parseDouble(dbshivrest.getTotalAmount())) {
                    holder.status.setText("Applicable");
                    holder.btncopy.setBackgroundResource(R.drawable.btn_blue);
                    holder.lnright.setBackgroundResource(R.drawable.imgright);

                } else {
                    holder.status.setText("Not Applicable");
                    holder.btncopy.setBackgroundResource(R.drawable.btn_gray);
                    holder.lnright.setBackgroundResource(R.drawable.ic_leftbafck2);
                }

            }
        }

        // The promo block shows only for a code of two or more characters that is not the text
        // "null"; "AB" shows it, while "A" or "" hides it.
        if (fragValue.get(Helper.Key_promo_code).length() > 1 && !fragValue.get(Helper.Key_promo_code).equals("") && !fragValue.get(Helper.Key_promo_code).equals("null")) {
            holder.lnpromo.setVisibility(View.VISIBLE);
        } else {
            holder.lnpromo.setVisibility(View.GONE);
        }

        // Set even when the block above is hidden, so the text is ready if the view is shown
        // again.
        holder.txtpromocode.setText(fragValue.get(Helper.Key_promo_code));

        // Same rule for the message: it needs at least two characters and must not be the text
        // "null", or the message view is hidden.
        if (fragValue.get(Helper.Key_prmo_message).length() > 1 && !fragValue.get(Helper.Key_prmo_message).equals("") && !fragValue.get(Helper.Key_prmo_message).equals("null")) {
            holder.txtpromomessage.setText(fragValue.get(Helper.Key_prmo_message));
            holder.txtpromomessage.setVisibility(View.VISIBLE);
        } else {
            holder.txtpromomessage.setVisibility(View.GONE);
        }

        // An empty or failing image URL falls back to the placeholder set in options.
        ImageLoader.getInstance().displayImage(fragValue.get(Helper.Key_promo_image), holder.imgproduct, options);

        // Four views of the row share the same toggle behaviour; each bind attaches fresh
        // listeners carrying the row's view and its current position.
        holder.layoutf1.setOnClickListener(new onClickf1(holder.vi, position));
        holder.lblpromocode.setOnClickListener(new onClickf1(holder.vi, position));
        holder.txtdetails.setOnClickListener(new onClickf1(holder.vi, position));
        holder.status.setOnClickListener(new onClickf1(holder.vi, position));
        // The Apply text checks and applies this row's code.
        holder.txtpromoapply.setOnClickListener(new RowClick(holder.vi, position));

    }

    /**
     * The count follows the list's current size, so changes made to the caller's list show only
     * after the adapter is notified.
     */
    @Override
    public int getItemCount() {
        return this.data.size();
    }

    // Expands or collapses the promo details section of a row
    private class onClickf1 implements View.OnClickListener {
        /**
         * The row view the listener searches when it is clicked.
         */
        View cview;
        int pos;

        public onClickf1(View cview, int position) {
            this.cview = cview;
            this.pos = position;
        }

        /**
         * Toggles on the section's current visibility, so repeated taps alternate. The icon
         * switches between the open and close drawables to match, and the state lasts until the
         * row is bound again.
         */
        @Override
        public void onClick(View v) {

            final TextView view = (TextView) cview.findViewById(R.id.lblpromocode);
            final LinearLayout layout = (LinearLayout) cview.findViewById(R.id.layoutf1);

            // Looked up within this row's view, so only the tapped row changes.
            final RelativeLayout layoutf2 = (RelativeLayout) cview.findViewById(R.id.layoutf2);
            final ImageView imgopenclose = (ImageView) cview.findViewById(R.id.imgopenclose);


            if (layoutf2.getVisibility() == View.VISIBLE) {
                layoutf2.setVisibility(View.GONE);
                imgopenclose.setImageResource(R.drawable.ic_dropdownoffer);
            } else {
                layoutf2.setVisibility(View.VISIBLE);
                imgopenclose.setImageResource(R.drawable.ic_dropdownofferclose);
            }
        }
    }

    /**
     * Applies the promo code of the row it was created for; the position captured at bind time
     * selects the list entry.
     */
    private class RowClick implements View.OnClickListener {
        View cview;
        int pos;

        public RowClick(View cview, int position) {
            this.cview = cview;
            this.pos = position;
        }

        @Override
        public void onClick(View v) {

            // As in binding, the new map is immediately replaced by the entry at the stored
            // position.
            HashMap<String, String> fragValue = new HashMap<String, String>();
            fragValue = data.get(pos);

            // etpromocode is a static field on the billing activity; when it is null the text copy
            // is skipped, but the code is still selected and checked.
            if (Activitybillingdetailsrail.etpromocode != null) {
                Activitybillingdetailsrail.etpromocode.setText(fragValue.get(Helper.Key_promo_code));
            }
            // Must be set before the request is built, since makeJsonObjgetpromocode reads this
            // field into the URL.
            selectedpromocode = fragValue.get(Helper.Key_promo_code);
            makeJsonObjgetpromocode();
        }
    }


    /**
     * Formats the current time in the device's default time zone and locale as a four-digit year,
     * month, day, 'T' and a 24-hour time to the second, with no zone suffix.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }


    /**
     * Shows a progress dialog, builds the check URL from the user id, the selected code and a
     * timestamp, clears any cached reply for that URL, and queues a GET. Volley then calls the
     * success or error listener on the main thread, which is why the listeners can touch views
     * directly.
     */
    private void makeJsonObjgetpromocode() {

        // The dialog can be cancelled with back but not by touching outside it; it is dismissed in
        // the error listener, in the catch block and at the end of onResponse.
        CustomProgressDialog pd;
        pd = new CustomProgressDialog((Activity)context);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);


        // The query carries the user id from preferences, the selected code, a fixed promotype of
        // 1, the static IMEINUMBER field of Fragmentapplypromo and the current timestamp. Because
        // the timestamp changes every second, two taps in different seconds produce different
        // URLs.
        String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.e_getcheckpromocode + "user_id=" + profsession.GetSharedPreferences("id") + "&promo_code=" + selectedpromocode + "&promotype=1&imie=" + Fragmentapplypromo.IMEINUMBER + "&timestampcurrent=" + getTimestamp());

        // Cached entries for this URL are removed first so Volley does not deliver a stored reply
        // in place of a fresh check.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().DeletelCacheFromSomeURL(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);
                        MyApplication.getInstance().getRequestQueue().getCache().remove(response.toString());
                        // Guards the parse block; the dialog is still dismissed below when the
                        // reply is null.
                        if (response != null) {
                            try {


                                JSONObject jobresult = response;
                                // The expected shape is
                                // {"response":{"status","message","data":[...]}}. A missing key
                                // throws JSONException. The catch below dismisses the dialog
                                // and shows an error message.
                                JSONObject jobresponse = jobresult.getJSONObject("response");
                                // Both keys must be present in "response"; a missing key throws
                                // and lands in the catch block.
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");

                                // Only status "1" goes on to the entry checks; any other status
                                // shows the server's message as an error toast.
                                if (status.equals("1")) {


                                    // The "compcart" table is cleared before any entry is checked,
                                    // so it is emptied even when every entry is then rejected.
                                    dbshivrest.DeleteAllServiceTabelWise("compcart");
                                    // Entries are handled in order and each can pass on its own.
                                    // If two entries pass, the second overwrites the first's saved
                                    // preferences and message, and two success toasts appear.
                                    final JSONArray jarrdata = jobresponse.getJSONArray("data");
                                    for (int i = 0; i < jarrdata.length(); i++) {

                                        JSONObject jobaddata = jarrdata.getJSONObject(i);

                                        // An entry for "all" categories skips the category check
                                        // and goes straight to the minimum-order rule.
                                        if (jobaddata.getString("forcategories").equals("all")) {
                                            // Same no-minimum spellings as in onBindViewHolder:
                                            // empty, "null", "0" and "0.0" apply the code without
                                            // comparing totals.
                                            if (jobaddata.getString("minimumorder").equals("") || jobaddata.getString("minimumorder").equals("null") || jobaddata.getString("minimumorder").equals("0") ||
                                                    jobaddata.getString("minimumorder").equals("0.0")) {

                                                // The entry's id, code and four amount fields are
                                                // stored under fixed preference keys; the keys are
                                                // identical in all four apply branches.
                                                profsession.SetSharedPreferences("selectedpromocodeid", jobaddata.getString("promo_id"));
                                                profsession.SetSharedPreferences("selectedpromocode", jobaddata.getString("promo_code"));

                                                profsession.SetSharedPreferences("selectedpromoaddtowalleters", jobaddata.getString("add_to_wallete_rs"));
                                                profsession.SetSharedPreferences("selectedpromooffinorderrs", jobaddata.getString("off_in_order_rs"));
                                                profsession.SetSharedPreferences("selectedpromoaddtowalletein", jobaddata.getString("add_to_wallate_in"));
                                                profsession.SetSharedPreferences("selectedpromooffinorderin", jobaddata.getString("off_in_order_in"));

                                                // The code field and apply button are made
                                                // unfocusable and unclickable, so the applied code
                                                // cannot be edited or re-applied from this screen.
                                                Activitybillingdetailsrail.etpromocode.setFocusable(false);
                                                Activitybillingdetailsrail.etpromocode.setFocusableInTouchMode(false);
                                                Activitybillingdetailsrail.btnapplynew.setFocusable(false);
                                                Activitybillingdetailsrail.btnapplynew.setFocusableInTouchMode(false);
                                                Activitybillingdetailsrail.btnapplynew.setClickable(false);

                                                Activitybillingdetailsrail.btnapplynew.setText("Applied");
                                                // Both apply buttons are hidden and the remove
                                                // button is shown, leaving remove as the only promo
                                                // action on the billing screen.
                                                Activitybillingdetailsrail.btnapplynew.setVisibility(View.GONE);
                                                Activitybillingdetailsrail.btnapplypromo.setVisibility(View.GONE);
                                                Activitybillingdetailsrail.btnremove.setVisibility(View.VISIBLE);

                                                // Both flags are strings, so readers must compare
                                                // against "true" rather than a boolean.
                                                Activitybillingdetailsrail.promoApply = "true";
                                                Helper.isapplypromo = "true";

                                                Activitybillingdetailsrail.promomessage.setText(jobaddata.getString("prmo_message"));
                                                Activitybillingdetailsrail.promomessage.setVisibility(View.VISIBLE);
                                                Activitybillingdetailsrail.clearpromocode.setVisibility(View.VISIBLE);
                                                // The success toast shows the top-level server
                                                // message, not the entry's own promo message.
                                                ct.showToastSuccess(message);

                                            } else {

                                                // Example: minimum "299" with cart total "250.5"
                                                // gives 299 > 250.5, so the alert below reads
                                                // "...minimum order of Rs. 299" and nothing is
                                                // saved.
                                                if (Double.parseDouble(jobaddata.getString("minimumorder")) <= Double.parseDouble(dbshivrest.getTotalAmount())) {

                                                    profsession.SetSharedPreferences("selectedpromocodeid", jobaddata.getString("promo_id"));
                                                    profsession.SetSharedPreferences("selectedpromocode", jobaddata.getString("promo_code"));

                                                    profsession.SetSharedPreferences("selectedpromoaddtowalleters", jobaddata.getString("add_to_wallete_rs"));
                                                    profsession.SetSharedPreferences("selectedpromooffinorderrs", jobaddata.getString("off_in_order_rs"));
                                                    profsession.SetSharedPreferences("selectedpromoaddtowalletein", jobaddata.getString("add_to_wallate_in"));
                                                    profsession.SetSharedPreferences("selectedpromooffinorderin", jobaddata.getString("off_in_order_in"));

                                                    Activitybillingdetailsrail.etpromocode.setFocusable(false);
                                                    Activitybillingdetailsrail.etpromocode.setFocusableInTouchMode(false);
                                                    Activitybillingdetailsrail.btnapplynew.setFocusable(false);
                                                    Activitybillingdetailsrail.btnapplynew.setFocusableInTouchMode(false);
                                                    Activitybillingdetailsrail.btnapplynew.setClickable(false);

                                                    Activitybillingdetailsrail.btnapplynew.setText("Applied");
                                                    Activitybillingdetailsrail.btnapplynew.setVisibility(View.GONE);
                                                    Activitybillingdetailsrail.btnapplypromo.setVisibility(View.GONE);
                                                    Activitybillingdetailsrail.btnremove.setVisibility(View.VISIBLE);

                                                    Activitybillingdetailsrail.promoApply = "true";
                                                    Helper.isapplypromo = "true";

                                                    Activitybillingdetailsrail.promomessage.setText(jobaddata.getString("prmo_message"));
                                                    Activitybillingdetailsrail.promomessage.setVisibility(View.VISIBLE);
                                                    Activitybillingdetailsrail.clearpromocode.setVisibility(View.VISIBLE);
                                                    ct.showToastSuccess(message);

                                                } else {
                                                    // A rejected entry leaves preferences, flags and
                                                    // widgets as they were.
                                                    Helper.customalerterror("This promocode valid for minimum order of Rs. " + jobaddata.getString("minimumorder"), activity);
                                                }
                                            }
                                        } else {
                                            // For a specific category, the database check must
                                            // return something other than the string "false"; a
                                            // "false" result stops this entry with an alert and
                                            // skips the minimum-order rule.
                                            if (dbshivrest.getCheckpromo(jobaddata.getString("forcategories")).equals("false")) {
                                                Helper.customalerterror("This promocode not valid for selected products", activity);
                                            } else {

                                                // From here on, the steps repeat the "all" branch:
                                                // no minimum applies the code directly.
                                                if (jobaddata.getString("minimumorder").equals("") || jobaddata.getString("minimumorder").equals("null") || jobaddata.getString("minimumorder").equals("0") ||
                                                        jobaddata.getString("minimumorder").equals("0.0")) {

                                                    profsession.SetSharedPreferences("selectedpromocodeid", jobaddata.getString("promo_id"));
                                                    profsession.SetSharedPreferences("selectedpromocode", jobaddata.getString("promo_code"));

                                                    profsession.SetSharedPreferences("selectedpromoaddtowalleters", jobaddata.getString("add_to_wallete_rs"));
                                                    profsession.SetSharedPreferences("selectedpromooffinorderrs", jobaddata.getString("off_in_order_rs"));
                                                    profsession.SetSharedPreferences("selectedpromoaddtowalletein", jobaddata.getString("add_to_wallate_in"));
                                                    profsession.SetSharedPreferences("selectedpromooffinorderin", jobaddata.getString("off_in_order_in"));

                                                    Activitybillingdetailsrail.etpromocode.setFocusable(false);
                                                    Activitybillingdetailsrail.etpromocode.setFocusableInTouchMode(false);
                                                    Activitybillingdetailsrail.btnapplynew.setFocusable(false);
                                                    Activitybillingdetailsrail.btnapplynew.setFocusableInTouchMode(false);
                                                    Activitybillingdetailsrail.btnapplynew.setClickable(false);

                                                    Activitybillingdetailsrail.btnapplynew.setText("Applied");
                                                    Activitybillingdetailsrail.btnapplynew.setVisibility(View.GONE);
                                                    Activitybillingdetailsrail.btnapplypromo.setVisibility(View.GONE);
                                                    Activitybillingdetailsrail.btnremove.setVisibility(View.VISIBLE);

                                                    Activitybillingdetailsrail.promoApply = "true";
                                                    Helper.isapplypromo = "true";

                                                    Activitybillingdetailsrail.promomessage.setText(jobaddata.getString("prmo_message"));
                                                    Activitybillingdetailsrail.promomessage.setVisibility(View.VISIBLE);
                                                    Activitybillingdetailsrail.clearpromocode.setVisibility(View.VISIBLE);
                                                    ct.showToastSuccess(message);

                                                } else {

                                                    // Numeric comparison as in the "all" branch; both
                                                    // values must parse as doubles, or the whole reply
                                                    // falls into the catch block.
                                                    if (Double.parseDouble(jobaddata.getString("minimumorder")) <= Double.parseDouble(dbshivrest.getTotalAmount())) {
                                                        profsession.SetSharedPreferences("selectedpromocodeid", jobaddata.getString("promo_id"));
                                                        profsession.SetSharedPreferences("selectedpromocode", jobaddata.getString("promo_code"));

                                                        profsession.SetSharedPreferences("selectedpromoaddtowalleters", jobaddata.getString("add_to_wallete_rs"));
                                                        profsession.SetSharedPreferences("selectedpromooffinorderrs", jobaddata.getString("off_in_order_rs"));
                                                        profsession.SetSharedPreferences("selectedpromoaddtowalletein", jobaddata.getString("add_to_wallate_in"));
                                                        profsession.SetSharedPreferences("selectedpromooffinorderin", jobaddata.getString("off_in_order_in"));

                                                        Activitybillingdetailsrail.etpromocode.setFocusable(false);
                                                        Activitybillingdetailsrail.etpromocode.setFocusableInTouchMode(false);
                                                        Activitybillingdetailsrail.btnapplynew.setFocusable(false);
                                                        Activitybillingdetailsrail.btnapplynew.setFocusableInTouchMode(false);
                                                        Activitybillingdetailsrail.btnapplynew.setClickable(false);

                                                        Activitybillingdetailsrail.btnapplynew.setText("Applied");
                                                        Activitybillingdetailsrail.btnapplynew.setVisibility(View.GONE);
                                                        Activitybillingdetailsrail.btnapplypromo.setVisibility(View.GONE);
                                                        Activitybillingdetailsrail.btnremove.setVisibility(View.VISIBLE);

                                                        Activitybillingdetailsrail.promoApply = "true";
                                                        Helper.isapplypromo = "true";

                                                        Activitybillingdetailsrail.promomessage.setText(jobaddata.getString("prmo_message"));
                                                        Activitybillingdetailsrail.promomessage.setVisibility(View.VISIBLE);
                                                        Activitybillingdetailsrail.clearpromocode.setVisibility(View.VISIBLE);
                                                        ct.showToastSuccess(message);

                                                    } else {
                                                        // The alert quotes the minimum exactly as the server
                                                        // sent it, e.g. "500.0" stays "500.0".
                                                        Helper.customalerterror("This promocode valid for minimum order of Rs. " + jobaddata.getString("minimumorder"), activity);
                                                    }

                                                }
                                            }

                                        }
                                    }


                                } else {
                                    // Shows the server's message for a non-"1" status; nothing is
                                    // saved and the billing screen is unchanged.
                                    ct.showToastError(message);
                                }
                            } catch (Exception ex) {
                                // A parse or number failure part-way through may leave earlier
                                // entries already applied, since each entry writes as soon as it
                                // passes.
                                pd.dismiss();
                                // The exception is logged with its stack trace before the generic
                                // error toast.
                                Log.e("Userchoice", "Promocode response handling failed", ex);
                                ct.showToastError("Unable to apply promocode. Please try again.");
                            }
                        }
                        // Reached after the try block and after the catch, so the dialog closes
                        // for every reply that reaches onResponse.
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors are only logged and the dialog closed; the user sees
                // no toast here.
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                pd.dismiss();
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The JSON content type is sent with a GET whose body is null.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        // The cache entry is removed again just before the request is queued under the tag
        // "jobj_req".
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }

}
