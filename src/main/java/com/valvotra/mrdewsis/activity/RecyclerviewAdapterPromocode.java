/*
 * Lists promo codes on the billing screen and lets the user apply one. Binding marks each row
 * Applicable or Not Applicable from its status flag and from its minimum order against the cart
 * total held in the local database, and only Applicable rows get a copy-button listener. That
 * listener (RowClick) writes the code into the billing screens' static promo fields, stores it in
 * selectedpromocode and calls makeJsonObjgetpromocode, which reads that field to build the check
 * URL. A success response saves the promo's fields to the profile preferences and locks the promo
 * controls of Activitybillingdetailsrest2, while tapping a row's header toggles its details panel.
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
import com.valvotra.mrdewsis.fragments.Fragmentapplypromo;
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

public class RecyclerviewAdapterPromocode extends RecyclerView.Adapter<RecyclerViewHoldersPromocode> {

    /**
     * Each map is one promo row keyed by the Helper.Key_promo_* constants; its size is the item
     * count, and its indices are the positions the click listeners capture.
     */
    ArrayList<HashMap<String, String>> data;
    private Context context;
    ImageLoaderisoft imgloader;
    
    com.nostra13.universalimageloader.core.ImageLoader imageloader;
    DisplayImageOptions options;
    Activity activity;
    CustomToast ct;
    DatabaseHandlershiv dbshivrest;
    ProfileSessionManager profsession;
    DatabaseHandlershiv dbshiv;
    /**
     * Holds the code from the last tapped copy button; RowClick sets it just before the request,
     * whose URL sends it as promo_code.
     */
    String selectedpromocode = "";
    /**
     * The context must be an Activity, because it is cast to one for the toast helper and the
     * error alerts; any other Context throws ClassCastException here.
     */
    public RecyclerviewAdapterPromocode(Context context,
                                       ArrayList<HashMap<String, String>> data) {
        this.context = context;
        this.data = data;
        imgloader = new ImageLoaderisoft(context);
        // Initialises the shared universal image loader with its default configuration each time
        // an adapter is built; onBindViewHolder displays images through this same singleton.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .init(ImageLoaderConfiguration.createDefault(context));
        // One placeholder covers loading, a missing URL and a failed download. Images are cached
        // in memory and on disk and decoded as RGB_565, which uses two bytes per pixel. They are
        // drawn with a corner radius of 0, so corners stay square.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_loadingp)
                .showImageForEmptyUri(R.drawable.ic_loadingp)
                .showImageOnFail(R.drawable.ic_loadingp).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(0)).build();
        activity = (Activity) this.context;
        ct = new CustomToast(activity);
        dbshivrest = new DatabaseHandlershiv(this.context);
        profsession = new ProfileSessionManager(this.context);
        dbshiv = new DatabaseHandlershiv(this.context);
    }

    @Override
    public RecyclerViewHoldersPromocode onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowspromocodeapply, parent, false);
        RecyclerViewHoldersPromocode rcv = new RecyclerViewHoldersPromocode(layoutView);
        return rcv;
    }
    @Override
    public void onBindViewHolder(RecyclerViewHoldersPromocode holder, int position) {
        HashMap<String, String> fragValue = new HashMap<String, String>();
        fragValue = data.get(position);
        holder.txtpromoapply.setText(fragValue.get(Helper.Key_promo_code));
        // Views are recycled, so every row is first reset to collapsed, the closed arrow and no
        // copy listener. Without this, a reused row could stay expanded or keep a listener from a
        // promo that is now Not Applicable.
        holder.layoutf2.setVisibility(View.GONE);
        holder.imgopenclose.setImageResource(R.drawable.ic_dropdownoffer);
        holder.btncopy.setOnClickListener(null);
        // The map must hold the status, minimum order, code and message entries, since each is
        // compared with equals or length without a null check. A status of "false" disables the
        // row whatever its minimum order.
        if (fragValue.get(Helper.Key_promo_status).equals("false")) {
            holder.status.setText("Not Applicable");
            holder.btncopy.setBackgroundResource(R.drawable.btn_gray);
            holder.lnright.setBackgroundResource(R.drawable.ic_leftbafck2);
        } else {
            // "", "null", "0" and "0.0" all mean there is no minimum, so the row is applicable
            // without consulting the cart.
            if (fragValue.get(Helper.Key_promo_minimumorder).equals("") || fragValue.get(Helper.Key_promo_minimumorder).equals("null") || fragValue.get(Helper.Key_promo_minimumorder).equals("0") || fragValue.get(Helper.Key_promo_minimumorder).equals("0.0")) {
                holder.status.setText("Applicable");
                holder.btncopy.setOnClickListener(new RowClick(holder.vi, position));
                holder.btncopy.setBackgroundResource(R.drawable.btn_blue);
                holder.lnright.setBackgroundResource(R.drawable.imgright);
            } else {
                // Otherwise the minimum must parse as a number and is compared with the cart total
                // from the database. For example, a minimum of "500" against a total of "650.0"
                // gives 500 <= 650 and the row is Applicable, while a total of "450" leaves it Not
                // Applicable. A minimum equal to the total counts as met.
                if (Double.parseDouble(fragValue.get(Helper.Key_promo_minimumorder)) <= Double.parseDouble(dbshivrest.getTotalAmount())) {
                    holder.status.setText("Applicable");
                    holder.btncopy.setOnClickListener(new RowClick(holder.vi, position));
                    holder.btncopy.setBackgroundResource(R.drawable.btn_blue);
                    holder.lnright.setBackgroundResource(R.drawable.imgright);
                } else {
                    holder.status.setText("Not Applicable");
                    holder.btncopy.setBackgroundResource(R.drawable.btn_gray);
                    holder.lnright.setBackgroundResource(R.drawable.ic_leftbafck2);
                }
            }
        }
        // The promo panel shows only for codes longer than one character that are not the text
        // "null": a code of "A" hides it, and "AB" shows it.
        if (fragValue.get(Helper.Key_promo_code).length() > 1 && !fragValue.get(Helper.Key_promo_code).equals("") && !fragValue.get(Helper.Key_promo_code).equals("null")) {
            holder.lnpromo.setVisibility(View.VISIBLE);
        } else {
            holder.lnpromo.setVisibility(View.GONE);
        }
        holder.txtpromocode.setText(fragValue.get(Helper.Key_promo_code));
        // The message line follows the same length and "null" rule as the code, and is hidden
        // otherwise.
        if (fragValue.get(Helper.Key_prmo_message).length() > 1 && !fragValue.get(Helper.Key_prmo_message).equals("") && !fragValue.get(Helper.Key_prmo_message).equals("null")) {
            holder.txtpromomessage.setText(fragValue.get(Helper.Key_prmo_message));
            holder.txtpromomessage.setVisibility(View.VISIBLE);
        } else {
            holder.txtpromomessage.setVisibility(View.GONE);
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .displayImage(fragValue.get(Helper.Key_promo_image), holder.imgproduct, options);
        // All four header views share one toggle, so a tap anywhere on the row's header opens or
        // closes its details.
        holder.layoutf1.setOnClickListener(new onClickf1(holder.vi, position));
        holder.lblpromocode.setOnClickListener(new onClickf1(holder.vi, position));
        holder.txtdetails.setOnClickListener(new onClickf1(holder.vi, position));
        holder.status.setOnClickListener(new onClickf1(holder.vi, position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Formats the current device time in the default time zone to the second, with no zone suffix
     * or milliseconds; the request sends it as timestampcurrent.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }
    /**
     * Sends the GET that checks selectedpromocode for the logged-in user and, on success, applies
     * it. The dialog can be cancelled with back but not by tapping outside it, and both listeners
     * dismiss it.
     */
    private void makeJsonObjgetpromocode() {
        final CustomProgressDialog pd = new CustomProgressDialog(context);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        // The URL carries the user id from the profile preferences, the chosen code, promotype 1,
        // the IMEI held by Fragmentapplypromo and the timestamp. The code is appended as it
        // stands.
        final String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.e_getcheckpromocode + "user_id=" + profsession.GetSharedPreferences("id") + "&promo_code=" + selectedpromocode + "&promotype=1&imie=" + Fragmentapplypromo.IMEINUMBER + "&timestampcurrent=" + getTimestamp());
        // Cached entries for this URL are dropped here, and again just before enqueueing, so the
        // check goes to the server instead of returning a stored Volley response.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().DeletelCacheFromSomeURL(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Userchoice", response.toString());
                Log.d("url", urlweb);
                MyApplication.getInstance().getRequestQueue().getCache().remove(response.toString());
                if (response != null) {
                    try {
                        JSONObject jobresult = response;
                        JSONObject jobresponse = jobresult.getJSONObject("response");
                        String status = jobresponse.getString("status");
                        String message = jobresponse.getString("message");
                        // Only status "1" goes on to apply the promo; any other status shows the
                        // server's message as an error toast.
                        if (status.equals("1")) {
                            // The compcart table is emptied as soon as the server accepts the
                            // code, before the entries are checked. It stays empty even when a
                            // later category or minimum check rejects the promo.
                            dbshivrest.DeleteAllServiceTabelWise("compcart");
                            JSONArray jarrdata = jobresponse.getJSONArray("data");
                            // Each entry in data is checked on its own. When more than one passes,
                            // the later one overwrites the saved preferences.
                            for (int i = 0; i < jarrdata.length(); i++) {
                                JSONObject jobaddata = jarrdata.getJSONObject(i);
                                // "all" skips the category check. Any other value goes to
                                // getCheckpromo, and only a "false" answer rejects the code.
                                if (jobaddata.getString("forcategories").equals("all")) {
                                    // Uses the same no-minimum values as binding: "", "null", "0"
                                    // and "0.0".
                                    if (jobaddata.getString("minimumorder").equals("") || jobaddata.getString("minimumorder").equals("null") || jobaddata.getString("minimumorder").equals("0") ||jobaddata.getString("minimumorder").equals("0.0") ) {
                                        // On success the six promo fields are saved under the
                                        // selectedpromo keys in the profile preferences. The
                                        // billing screen's promo input and apply button are then
                                        // made unfocusable and hidden, the remove and clear
                                        // controls are shown, and both apply flags are set to
                                        // "true". These static widgets of
                                        // Activitybillingdetailsrest2 are written without a null
                                        // check, so that screen must have set them.
                                        profsession.SetSharedPreferences("selectedpromocodeid", jobaddata.getString("promo_id"));
                                        profsession.SetSharedPreferences("selectedpromocode", jobaddata.getString("promo_code"));
                                        profsession.SetSharedPreferences("selectedpromoaddtowalleters", jobaddata.getString("add_to_wallete_rs"));
                                        profsession.SetSharedPreferences("selectedpromooffinorderrs", jobaddata.getString("off_in_order_rs"));
                                        profsession.SetSharedPreferences("selectedpromoaddtowalletein", jobaddata.getString("add_to_wallate_in"));
                                        profsession.SetSharedPreferences("selectedpromooffinorderin", jobaddata.getString("off_in_order_in"));
                                        Activitybillingdetailsrest2.etpromocode.setFocusable(false);
                                        Activitybillingdetailsrest2.etpromocode.setFocusableInTouchMode(false);
                                        Activitybillingdetailsrest2.btnapplynew.setFocusable(false);
                                        Activitybillingdetailsrest2.btnapplynew.setFocusableInTouchMode(false);
                                        Activitybillingdetailsrest2.btnapplynew.setClickable(false);
                                        Activitybillingdetailsrest2.btnapplynew.setText("Applied");
                                        Activitybillingdetailsrest2.btnapplynew.setVisibility(View.GONE);
                                        Activitybillingdetailsrest2.btnapplypromo.setVisibility(View.GONE);
                                        Activitybillingdetailsrest2.btnremove.setVisibility(View.VISIBLE);
                                        Activitybillingdetailsrest2.promoApply = "true";
                                        Helper.isapplypromo = "true";

                                        Activitybillingdetailsrest2.promomessage.setText(jobaddata.getString("prmo_message"));
                                        Activitybillingdetailsrest2.promomessage.setVisibility(View.VISIBLE);
                                        Activitybillingdetailsrest2.clearpromocode.setVisibility(View.VISIBLE);
                                        ct.showToastSuccess(message);
                                    } else {
                                        // As in binding, a minimum equal to the cart total passes.
                                        // A minimum of "500" against a total of "499.5" shows the
                                        // minimum-order alert with 500 in its text.
                                        if (Double.parseDouble(jobaddata.getString("minimumorder")) <= Double.parseDouble(dbshivrest.getTotalAmount())) {
                                            profsession.SetSharedPreferences("selectedpromocodeid", jobaddata.getString("promo_id"));
                                            profsession.SetSharedPreferences("selectedpromocode", jobaddata.getString("promo_code"));
                                            profsession.SetSharedPreferences("selectedpromoaddtowalleters", jobaddata.getString("add_to_wallete_rs"));
                                            profsession.SetSharedPreferences("selectedpromooffinorderrs", jobaddata.getString("off_in_order_rs"));
                                            profsession.SetSharedPreferences("selectedpromoaddtowalletein", jobaddata.getString("add_to_wallate_in"));
                                            profsession.SetSharedPreferences("selectedpromooffinorderin", jobaddata.getString("off_in_order_in"));
                                            Activitybillingdetailsrest2.etpromocode.setFocusable(false);
                                            Activitybillingdetailsrest2.etpromocode.setFocusableInTouchMode(false);
                                            Activitybillingdetailsrest2.btnapplynew.setFocusable(false);
                                            Activitybillingdetailsrest2.btnapplynew.setFocusableInTouchMode(false);
                                            Activitybillingdetailsrest2.btnapplynew.setClickable(false);
                                            Activitybillingdetailsrest2.btnapplynew.setText("Applied");
                                            Activitybillingdetailsrest2.btnapplynew.setVisibility(View.GONE);
                                            Activitybillingdetailsrest2.btnapplypromo.setVisibility(View.GONE);
                                            Activitybillingdetailsrest2.btnremove.setVisibility(View.VISIBLE);
                                            Activitybillingdetailsrest2.promoApply = "true";
                                            Helper.isapplypromo = "true";

                                            Activitybillingdetailsrest2.promomessage.setText(jobaddata.getString("prmo_message"));
                                            Activitybillingdetailsrest2.promomessage.setVisibility(View.VISIBLE);
                                            Activitybillingdetailsrest2.clearpromocode.setVisibility(View.VISIBLE);
                                            ct.showToastSuccess(message);
                                        } else {
                                            Helper.customalerterror("This promocode valid for minimum order of Rs. " + jobaddata.getString("minimumorder"), activity);
                                        }
                                    }
                                } else {
                                    // For category-limited codes the forcategories value goes to
                                    // getCheckpromo, and a "false" result stops the code before
                                    // any minimum check.
                                    if (dbshivrest.getCheckpromo(jobaddata.getString("forcategories")).equals("false")) {
                                        Helper.customalerterror("This promocode not valid for selected products", activity);
                                    } else {
                                        // From here on the steps match the "all" branch:
                                        // no-minimum values apply at once, and a numeric minimum
                                        // is compared with the cart total.
                                        if (jobaddata.getString("minimumorder").equals("") || jobaddata.getString("minimumorder").equals("null") || jobaddata.getString("minimumorder").equals("0") || jobaddata.getString("minimumorder").equals("0.0")) {
                                            profsession.SetSharedPreferences("selectedpromocodeid", jobaddata.getString("promo_id"));
                                            profsession.SetSharedPreferences("selectedpromocode", jobaddata.getString("promo_code"));
                                            profsession.SetSharedPreferences("selectedpromoaddtowalleters", jobaddata.getString("add_to_wallete_rs"));
                                            profsession.SetSharedPreferences("selectedpromooffinorderrs", jobaddata.getString("off_in_order_rs"));
                                            profsession.SetSharedPreferences("selectedpromoaddtowalletein", jobaddata.getString("add_to_wallate_in"));
                                            profsession.SetSharedPreferences("selectedpromooffinorderin", jobaddata.getString("off_in_order_in"));
                                            Activitybillingdetailsrest2.etpromocode.setFocusable(false);
                                            Activitybillingdetailsrest2.etpromocode.setFocusableInTouchMode(false);
                                            Activitybillingdetailsrest2.btnapplynew.setFocusable(false);
                                            Activitybillingdetailsrest2.btnapplynew.setFocusableInTouchMode(false);
                                            Activitybillingdetailsrest2.btnapplynew.setClickable(false);
                                            Activitybillingdetailsrest2.btnapplynew.setText("Applied");
                                            Activitybillingdetailsrest2.btnapplynew.setVisibility(View.GONE);
                                            Activitybillingdetailsrest2.btnapplypromo.setVisibility(View.GONE);
                                            Activitybillingdetailsrest2.btnremove.setVisibility(View.VISIBLE);
                                            Activitybillingdetailsrest2.promoApply = "true";
                                            Helper.isapplypromo = "true";

                                            Activitybillingdetailsrest2.promomessage.setText(jobaddata.getString("prmo_message"));
                                            Activitybillingdetailsrest2.promomessage.setVisibility(View.VISIBLE);
                                            Activitybillingdetailsrest2.clearpromocode.setVisibility(View.VISIBLE);
                                            ct.showToastSuccess(message);
                                        } else {
                                            if (Double.parseDouble(jobaddata.getString("minimumorder")) <= Double.parseDouble(dbshivrest.getTotalAmount())) {
                                                profsession.SetSharedPreferences("selectedpromocodeid", jobaddata.getString("promo_id"));
                                                profsession.SetSharedPreferences("selectedpromocode", jobaddata.getString("promo_code"));
                                                profsession.SetSharedPreferences("selectedpromoaddtowalleters", jobaddata.getString("add_to_wallete_rs"));
                                                profsession.SetSharedPreferences("selectedpromooffinorderrs", jobaddata.getString("off_in_order_rs"));
                                                profsession.SetSharedPreferences("selectedpromoaddtowalletein", jobaddata.getString("add_to_wallate_in"));
                                                profsession.SetSharedPreferences("selectedpromooffinorderin", jobaddata.getString("off_in_order_in"));
                                                Activitybillingdetailsrest2.etpromocode.setFocusable(false);
                                                Activitybillingdetailsrest2.etpromocode.setFocusableInTouchMode(false);
                                                Activitybillingdetailsrest2.btnapplynew.setFocusable(false);
                                                Activitybillingdetailsrest2.btnapplynew.setFocusableInTouchMode(false);
                                                Activitybillingdetailsrest2.btnapplynew.setClickable(false);
                                                Activitybillingdetailsrest2.btnapplynew.setText("Applied");
                                                Activitybillingdetailsrest2.btnapplynew.setVisibility(View.GONE);
                                                Activitybillingdetailsrest2.btnapplypromo.setVisibility(View.GONE);
                                                Activitybillingdetailsrest2.btnremove.setVisibility(View.VISIBLE);
                                                Activitybillingdetailsrest2.promoApply = "true";
                                                Helper.isapplypromo = "true";

                                                Activitybillingdetailsrest2.promomessage.setText(jobaddata.getString("prmo_message"));
                                                Activitybillingdetailsrest2.promomessage.setVisibility(View.VISIBLE);
                                                Activitybillingdetailsrest2.clearpromocode.setVisibility(View.VISIBLE);
                                                ct.showToastSuccess(message);
                                            } else {
                                                Helper.customalerterror("This promocode valid for minimum order of Rs. " + jobaddata.getString("minimumorder"), activity);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            ct.showToastError(message);
                        }
                    } catch (final Exception e) {
                        Log.e("Userchoice", "Promocode response could not be handled", e);
                        ct.showToastError("Unable to apply promocode");
                        pd.dismiss();
                    }
                }
                pd.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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

        String tag_json_obj = "jobj_req";

        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }
    /**
     * Expands or collapses one row's detail panel. cview is the row view captured at bind time,
     * and the panel's own visibility is the state, so no field tracks it.
     */
    private class onClickf1 implements View.OnClickListener {
        View cview;
        int pos;

        public onClickf1(View cview, int position) {
            this.cview = cview;
            this.pos = position;
        }
        @Override
        public void onClick(View v) {
            TextView view = (TextView) cview.findViewById(R.id.lblpromocode);
            LinearLayout layout = (LinearLayout) cview.findViewById(R.id.layoutf1);
            RelativeLayout layoutf2 = (RelativeLayout) cview.findViewById(R.id.layoutf2);
            ImageView imgopenclose = (ImageView) cview.findViewById(R.id.imgopenclose);
            // When the panel is visible it is collapsed and the drop-down arrow is shown;
            // otherwise it is expanded and the close icon is shown. This matches the reset done in
            // onBindViewHolder.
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
     * Handles the copy button, which onBindViewHolder wires only on Applicable rows.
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
            HashMap<String, String> fragValue = new HashMap<String, String>();
            // pos is the position at bind time, so the promo read is the one that row showed when
            // it was last bound.
            fragValue = data.get(pos);
            // Either billing screen may be absent, so each static field is checked before the code
            // is copied into it; both get the code when both exist.
            if (Activitybillingdetailsrest2.etpromocode != null) {
                Activitybillingdetailsrest2.etpromocode.setText(fragValue.get(Helper.Key_promo_code));
            }
            if (Activitybillingdetailsgrocery.etpromocode != null) {
                Activitybillingdetailsgrocery.etpromocode.setText(fragValue.get(Helper.Key_promo_code));
            }
            // The field must be set before the request, because makeJsonObjgetpromocode reads it
            // while building the URL.
            selectedpromocode = fragValue.get(Helper.Key_promo_code);
            makeJsonObjgetpromocode();
        }
    }
}
