/*
 * Runs a checkout screen that totals the basket, takes promo, wallet and stored-card deductions,
 * and sends what is still owed to cash on delivery, the stored card or an online gateway. onCreate
 * computes the totals once from preferences and dbshiv.getTotalAmount(), writes each derived
 * amount back under ProfileSessionManager keys, and wires the payment controls; LoginAccess then
 * refreshes profile, wallet and card data from the server. The running amounts live both in int
 * fields and in stored keys such as "skippayableamt", "totalpaidamt", "paycartamt" and
 * "paybywallateamt". The order URL builders read the deduction amounts only from those keys, so
 * every handler writes them before building. onResume restarts the activity on every later return,
 * so the totals are rebuilt each time.
 */
package com.valvotra.mrdewsis.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.Adapterchangerequired;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.webserrvice.Url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One checkout session: the click handlers change the fields and stored keys in place, so the
 * order in which the user taps promo, wallet, card or cash decides how the total is split.
 */
public class ActivityPaymentdetailsRest extends Activity {
    public static String IMEINUMBER = "";

    TextView txtimei;
    EditText etfullname, etremarks;
    CheckBox chkwallet;
    ImageView imgback;
    Button btncartpay;
    TextView txtservicechargelable;
    TextView txtservicetaxlabel;
    TextView txtdescont;
    TextView txtpaybypromo;
    DatabaseHandlershiv dbshiv;
    TextView txttotalamountvalue;
    TextView txtservicechargevalue;
    TextView txtservocetaxvalue;
    TextView txtdeliverychargeamount;
    TextView txttotalPayablevalue;
    TextView txtpaybywallateamt;
    TextView txtpaybycartamt;
    TextView txtnetpayable;
    RelativeLayout rlnetbanking, rlcreditcard, rldebitcard, rlpaybywallet;
    RelativeLayout rlpaytm;
    RelativeLayout rlpayumoney;
    TextView txtnetbanking, txtcreditcard, txtdebitcard, txtpaytm, txtpayumoney, btncod;
    ImageView btnnetbanking, btncreditcard, btndebitcard, btnpaytm, imgpayonline, ic_forwordicon;
    TextView btnwallet, txtpayablewalletbalance;
    /**
     * selectedservicechargepercent is used as a flat rupee amount, not a percentage: onCreate adds
     * its value directly to the total and shows it under the "Carry Bag :" label.
     * selectedservicetaxpercent is a real percentage of the item total.
     */
    String selectedservicechargepercent = "0";
    String selectedservicetaxpercent = "0";
    String strservicetaxamt, strservicechargeamt;
    /**
     * Ends up "0" after onCreate, which overwrites the stored delivery charge before the totals
     * are summed.
     */
    String deliverycharge = "0";
    /**
     * Gross amount for the order: item total plus carry-bag amount, tax and delivery charge,
     * summed once in onCreate. Each += of a parsed double narrows back to int through the compound
     * assignment, so fractions are cut at each step; adding "7.5" to 500 gives 507, not 507.5.
     */
    int totalpayableamt = 0;
    /**
     * skippayableamt is what is still owed after deductions, totalpaidamt is what promo, wallet
     * and card have covered. Each handler here that changes both moves the same amount from one to
     * the other, so with whole-number amounts they add up to totalpayableamt. A fractional card
     * balance such as 200.5 breaks that sum, because both compound assignments truncate: 535 owed
     * becomes 334 owed and 200 paid.
     */
    int skippayableamt = 0, totalpaidamt = 0;
    /**
     * Shared by alertdewsislogin, alertverify and alertdewsisnewapply; each call replaces the
     * previous reference, and ActivateAcount and AddCardRequest dismiss whatever dialog it points
     * to when their reply arrives.
     */
    Dialog dialog;
    ProfileSessionManager profsession;
    /**
     * Filled by the card-attach dialog and read by AttachCard when it builds its URL, so they must
     * be set before AttachCard runs.
     */
    String dmobileno = "", dcartno = "";
    /**
     * ActivateAcount copies profile fields from each row of this array after a successful
     * verification, so it must hold the user data rows by then.
     */
    JSONArray jarrdatacart;
    CustomToast ct;
    /**
     * 0 until the first onResume; onResume uses it to tell the resume that follows onCreate from
     * every later one.
     */
    int isfirst = 0;
    /**
     * Set true by both branches of the wallet row handler and by proceedbywallet; proceedbycard
     * skips refreshing the wallet label while it is true.
     */
    boolean ispaybywallet = false;
    /**
     * Change amount picked in the cash-on-delivery dialog; both order URL builders send it as
     * requiredchange, and "N/A" means nothing was picked.
     */
    String requiredchange = "N/A";
    /**
     * Rupee discount the promo gave in onCreate; any value above 0 makes the wallet and card
     * handlers refuse to stack with it.
     */
    int promodiscountcheck = 0;
    /**
     * Set when proceedbycard applies a partial card payment.
     */
    boolean ispaybycart = false;
    /**
     * Captured from the card-request form in alertdewsisnewapply and placed into the
     * AddCardRequest URL.
     */
    String strmobile = "", stremail = "", strname = "";
    String discountcode = "";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Wallet share of the order, kept in the field so the wallet row's uncheck branch can add the
     * same amount back. LoginAccess and GetUserLogin1 preset it for the preview label and the
     * direct wallet branch recomputes it; example: stored balance 300 and total 535 give 60 versus
     * 107, so 60.
     */
    int finalpaybywallet = 0;

    /**
     * Builds the price breakdown once from stored preferences and dbshiv.getTotalAmount(), stores
     * every derived amount back under preference keys, then wires the payment handlers and finally
     * fetches fresh balances.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitypaymentdetailsrest);
        profsession = new ProfileSessionManager(ActivityPaymentdetailsRest.this);
        dbshiv = new DatabaseHandlershiv(ActivityPaymentdetailsRest.this);
        ct = new CustomToast(ActivityPaymentdetailsRest.this);
        selectedservicechargepercent = profsession.
                GetSharedPreferences("servicechargepercent");
        selectedservicetaxpercent = profsession.
                GetSharedPreferences("servicetaxpercent");
        deliverycharge = profsession.
                GetSharedPreferences("selecteddeliverycharege");
        // "vatamt" is reset to "0" on every entry; both order URLs send it.
        profsession.
                SetSharedPreferences("vatamt", "0");
        // The delivery charge read just above is replaced by "0" and stored as "0", so the
        // delivery row shows ₹ 0 and adds nothing, and the empty or "null" fallback below leaves
        // it as it is.
        deliverycharge = "0";
        profsession.
                SetSharedPreferences("selecteddeliverycharege", "0");

        // Defaults apply only for an empty value or the literal string "null"; values such as
        // "N/A" or "Free" pass through here and the checks further down treat them as no charge.
        if (selectedservicechargepercent.equals("") || selectedservicechargepercent.equals("null")) {
            selectedservicechargepercent = "7";
        }
        if (selectedservicetaxpercent.equals("") || selectedservicetaxpercent.equals("null")) {
            selectedservicetaxpercent = "5.6";
        }
        if (deliverycharge.equals("") || deliverycharge.equals("null")) {
            deliverycharge = "0";
        }


        txtimei = (TextView) findViewById(R.id.txtimei);
        etremarks = (EditText) findViewById(R.id.etremarks);
        chkwallet = (CheckBox) findViewById(R.id.chkwallet);
        rlnetbanking = (RelativeLayout) findViewById(R.id.rlnetbanking);
        rlcreditcard = (RelativeLayout) findViewById(R.id.rlcreditcard);
        rldebitcard = (RelativeLayout) findViewById(R.id.rldebitcard);
        rlpaytm = (RelativeLayout) findViewById(R.id.rlpaytm);
        rlpayumoney = (RelativeLayout) findViewById(R.id.rlpayumoney);
        txtnetbanking = (TextView) findViewById(R.id.txtnetbanking);
        txtcreditcard = (TextView) findViewById(R.id.txtcreditcard);
        txtdebitcard = (TextView) findViewById(R.id.txtdebitcard);
        txtpaytm = (TextView) findViewById(R.id.txtpaytm);
        txtpayumoney = (TextView) findViewById(R.id.txtpayumoney);
        btnnetbanking = (ImageView) findViewById(R.id.btnnetbanking);
        btncreditcard = (ImageView) findViewById(R.id.btncreditcard);
        btndebitcard = (ImageView) findViewById(R.id.btndebitcard);
        btnpaytm = (ImageView) findViewById(R.id.btnpaytm);
        imgpayonline = (ImageView) findViewById(R.id.imgpayonline);
        txtpayumoney = (TextView) findViewById(R.id.txtpayumoney);
        ic_forwordicon = (ImageView) findViewById(R.id.ic_forwordicon);
        btncod = (TextView) findViewById(R.id.btncod);
        btnwallet = (TextView) findViewById(R.id.btnwallet);
        txtpayablewalletbalance = (TextView) findViewById(R.id.txtpayablewalletbalance);
        rlpaybywallet = (RelativeLayout) findViewById(R.id.rlpaybywallet);
        txtservicechargelable = (TextView) findViewById(R.id.txtservicechargelable);
        txtservicetaxlabel = (TextView) findViewById(R.id.txtservicetaxlabel);
        txtdescont = (TextView) findViewById(R.id.txtdescont);
        txtpaybypromo = (TextView) findViewById(R.id.txtpaybypromo);
        txttotalamountvalue = (TextView) findViewById(R.id.txttotalamountvalue);
        txtservicechargevalue = (TextView) findViewById(R.id.txtservicechargevalue);
        txtservocetaxvalue = (TextView) findViewById(R.id.txtservocetaxvalue);
        txtdeliverychargeamount = (TextView) findViewById(R.id.txtdeliverychargeamount);
        txttotalPayablevalue = (TextView) findViewById(R.id.txttotalPayablevalue);
        txtpaybywallateamt = (TextView) findViewById(R.id.txtpaybywallate);
        txtpaybycartamt = (TextView) findViewById(R.id.txtpaybycartamt);
        txtnetpayable = (TextView) findViewById(R.id.txtnetpayable);
        etfullname = (EditText) findViewById(R.id.etfullname);
        btncartpay = (Button) findViewById(R.id.btncartpay);
        TextView txttitle = (TextView) findViewById(R.id.txttitle);
        txttitle.setText("Billing Details");

        imgback = (ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The service charge row is labelled as a carry bag, and the tax label shows the percent
        // in use, for example "Taxes (5.6 %) :" with the default.
        txtservicechargelable.setText("Carry Bag :");
        txtservicetaxlabel.setText("Taxes (" + selectedservicetaxpercent + " %) :");
        // getTotalAmount() must return an integer string here, because Integer.parseInt throws
        // NumberFormatException on a decimal such as "499.50"; later lines parse the same value
        // with Double.parseDouble, which accepts decimals.
        totalpayableamt += Integer.parseInt(dbshiv.getTotalAmount());
        // Any of these marker strings means no charge: the row shows N/A and "servicechargeamt" is
        // stored as "0". Otherwise the value itself is the rupee amount, so "7" adds 7 to the
        // total and is stored as "7".
        if (selectedservicechargepercent != null && !selectedservicechargepercent.equals("") && !selectedservicechargepercent.equals("null")
                && !selectedservicechargepercent.equals("N/A") && !selectedservicechargepercent.equals("FREE") && !selectedservicechargepercent.equals("Free")) {
            strservicechargeamt = selectedservicechargepercent;
            totalpayableamt += Double.parseDouble(strservicechargeamt);
            profsession.
                    SetSharedPreferences("servicechargeamt", strservicechargeamt);
            txtservicechargevalue.setText("₹ " + strservicechargeamt);
        } else {
            txtservicechargevalue.setText("N/A");
            profsession.
                    SetSharedPreferences("servicechargeamt", "0");
        }
        if (selectedservicetaxpercent != null && !selectedservicetaxpercent.equals("") && !selectedservicetaxpercent.equals("null")
                && !selectedservicetaxpercent.equals("N/A") && !selectedservicetaxpercent.equals("FREE") && !selectedservicetaxpercent.equals("Free")) {
            // Tax is taken on the item total only, not on the carry-bag amount, and truncated to
            // whole rupees: 500 × 5.6 / 100 = 28.0 gives "28", while 499 × 5.6 / 100 = 27.944
            // gives "27".
            strservicetaxamt = String.valueOf((int) (Double.parseDouble(dbshiv.getTotalAmount()) * Double.parseDouble(selectedservicetaxpercent) / 100));
            profsession.
                    SetSharedPreferences("servicetaxamt", strservicetaxamt);
            txtservocetaxvalue.setText("₹ " + strservicetaxamt);
            // With item total 500, carry bag 7 and tax 28, totalpayableamt reaches 535 once the
            // delivery block adds its 0.
            totalpayableamt += Double.parseDouble(strservicetaxamt);
        } else {
            profsession.
                    SetSharedPreferences("servicetaxamt", "0");
            txtservocetaxvalue.setText("N/A ");
        }

        if (deliverycharge != null && !deliverycharge.equals("") && !deliverycharge.equals("null")
                && !deliverycharge.equals("N/A") && !deliverycharge.equals("FREE") && !deliverycharge.equals("Free")) {
            txtdeliverychargeamount.setText("₹ " + deliverycharge);
            totalpayableamt += Double.parseDouble(deliverycharge);
        } else {
            txtdeliverychargeamount.setText("N/A");
        }

        // Nothing has been deducted yet, so the whole amount is still owed; the promo block below
        // is the first possible deduction.
        skippayableamt = totalpayableamt;
        totalpaidamt = 0;

        // A promo counts only when "selectedpromooffinorderrs" holds a real value.
        // "selectedpromooffinorderin" equal to "percent" makes it a percentage of the item total,
        // anything else a flat rupee amount. Percent example: 10 on 500 gives (int) 50.0 = 50,
        // leaving 535 − 50 = 485 owed and 50 paid; a flat "40" simply takes 40 off.
        if (profsession.GetSharedPreferences("selectedpromooffinorderrs") != null && !profsession.GetSharedPreferences("selectedpromooffinorderrs").equals("")
                && !profsession.GetSharedPreferences("selectedpromooffinorderrs").equals("null")
                && !profsession.GetSharedPreferences("selectedpromooffinorderrs").equals("N/A")) {
            if (profsession.GetSharedPreferences("selectedpromooffinorderin").equals("percent")) {
                int promodiscount = (int) (Double.parseDouble(dbshiv.getTotalAmount()) * Double.parseDouble(profsession.GetSharedPreferences("selectedpromooffinorderrs")) / 100);
                skippayableamt -= promodiscount;
                totalpaidamt += promodiscount;
                txtpaybypromo.setText("₹ " + String.valueOf(promodiscount));
                // promodiscountcheck keeps the discount so the wallet and card handlers can refuse
                // to combine with it.
                promodiscountcheck = promodiscount;
                txtdescont.setText("Pay by Promocode " + profsession.GetSharedPreferences("selectedpromooffinorderrs") + "%");
            } else {
                int promodiscount = (int) Double.parseDouble(profsession.GetSharedPreferences("selectedpromooffinorderrs"));
                skippayableamt -= promodiscount;
                totalpaidamt += promodiscount;
                txtpaybypromo.setText("₹ " + String.valueOf(promodiscount));
                txtdescont.setText("Pay by Promocode ");
                promodiscountcheck = promodiscount;
            }
        }
        // Every amount is persisted because CreateBookinglocal and CreateBookingurl rebuild the
        // order from these keys, not from the fields. "paycartamt" and "paybywallateamt" start at
        // "0" on each entry, so the wallet handler normally takes its direct branch, which needs
        // "paycartamt" to parse as a number.
        profsession.
                SetSharedPreferences("skippayableamt", String.valueOf(skippayableamt));
        profsession.
                SetSharedPreferences("totalitemprice", dbshiv.getTotalAmount());
        profsession.
                SetSharedPreferences("totalpayableamt", String.valueOf(totalpayableamt));
        profsession.
                SetSharedPreferences("totalpaidamt", String.valueOf(totalpaidamt));
        profsession.
                SetSharedPreferences("paycartamt", "0");
        profsession.
                SetSharedPreferences("paybywallateamt", "0");
        txtpaybycartamt.setText("₹ " + profsession.GetSharedPreferences("paycartamt"));
        txtpaybywallateamt.setText("₹ " + profsession.GetSharedPreferences("paybywallateamt"));
        txttotalPayablevalue.setText("₹ " + String.valueOf(totalpayableamt));
        txttotalamountvalue.setText("₹ " + dbshiv.getTotalAmount());
        txtnetpayable.setText("₹ " + String.valueOf(skippayableamt));
        // Toggles the wallet deduction. A ticked box means the deduction is in place, so a click
        // undoes it by adding finalpaybywallet back to the amount owed and to the stored wallet
        // balance. An unticked box runs the checks below and, if all pass, applies the wallet
        // share.
        rlpaybywallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (chkwallet.isChecked()) {
                    chkwallet.setChecked(false);
                    skippayableamt += finalpaybywallet;
                    // Restores the stored balance: a stored 240 with finalpaybywallet 60 goes back
                    // to 300, and owed goes from 475 back to 535.
                    int skipwalletbalance = (int) (Double.parseDouble(profsession.GetSharedPreferences("walletbalace")) + finalpaybywallet);
                    totalpaidamt = totalpaidamt - finalpaybywallet;
                    profsession.
                            SetSharedPreferences("skippayableamt", String.valueOf(skippayableamt));
                    profsession.
                            SetSharedPreferences("totalitemprice", dbshiv.getTotalAmount());
                    profsession.
                            SetSharedPreferences("totalpayableamt", String.valueOf(totalpayableamt));
                    profsession.
                            SetSharedPreferences("totalpaidamt", String.valueOf(totalpaidamt));
                    profsession.
                            SetSharedPreferences("paybywallateamt", "0");
                    profsession.
                            SetSharedPreferences("walletbalace", "" + skipwalletbalance);
                    btnwallet.setText("Total Dewsis wallet balance : ₹ " + skipwalletbalance);
                    txtpayablewalletbalance.setText("Pay By Dewsis Wallet : " + finalpaybywallet);
                    txtpaybycartamt.setText("₹ " + profsession.GetSharedPreferences("paycartamt"));
                    txtpaybywallateamt.setText("₹ " + "0");
                    txttotalPayablevalue.setText("₹ " + String.valueOf(totalpayableamt));
                    txttotalamountvalue.setText("₹ " + dbshiv.getTotalAmount());
                    txtnetpayable.setText("₹ " + String.valueOf(skippayableamt));
                    // The balance view is disabled in both branches; the checkbox state alone
                    // records whether the deduction is in place.
                    btnwallet.setClickable(false);
                    btnwallet.setFocusable(false);
                    btnwallet.setFocusableInTouchMode(false);
                    btnwallet.setEnabled(false);
                    ispaybywallet = true;

                } else {
                    // The checks run in this order and the first match shows its message and
                    // stops: a non-empty dbshiv.getOrderListComp(), Helper.isapplypromo equal to
                    // "true", a promo discount, then a card amount already applied.
                    if (dbshiv.getOrderListComp().length() > 0 || Helper.isapplypromo.equals("true")) {
                        Helper.customalerterror("Promocode, ₹ 499 Offer, Dewsis Wallet cannot be availed simultaneously.", ActivityPaymentdetailsRest.this);
                    } else {
                        if (promodiscountcheck > 0) {
                            Helper.customalerterror("Promocode ,Promocode, ₹ 499 Offer, Dewsis Wallet cannot be availed simultaneously.", ActivityPaymentdetailsRest.this);
                        } else {
                            // An empty or "null" "paycartamt" sends the flow to the confirmation
                            // dialog in proceedbywallet instead of applying the deduction here;
                            // onCreate stores "0", so the direct branch is the usual one.
                            if (!profsession.GetSharedPreferences("paycartamt").equals("") && !profsession.GetSharedPreferences("paycartamt").equals("null")) {
                                // A card amount above zero means the card already paid part of the
                                // order, so the wallet is refused.
                                if (Double.parseDouble(profsession.GetSharedPreferences("paycartamt")) > 0) {
                                    Helper.customalerterror("Promocode, ₹ 499 Offer, Dewsis Wallet cannot be availed simultaneously.", ActivityPaymentdetailsRest.this);
                                } else {
                                    // "walletstatus" equal to "false" blocks the wallet and shows
                                    // the server's own reason stored under "walletstatusmsg".
                                    if (profsession.GetSharedPreferences("walletstatus").equals("false")) {
                                        Helper.customalerterror(profsession.GetSharedPreferences("walletstatusmsg"), ActivityPaymentdetailsRest.this);
                                    } else {
                                        if (!profsession.GetSharedPreferences("walletbalace").equals("") && !profsession.GetSharedPreferences("walletbalace").equals("null")) {

                                            // The wallet covers the lower of 20% of the wallet balance and 20% of the order
                                            finalpaybywallet = 0;
                                            // Worked example: stored balance 300 and total 535
                                            // give wallet20 = 60 and orderamt20 = 10700 / 100 =
                                            // 107 by integer division, so 60 is used; a balance of
                                            // 1000 gives 200 versus 107, so 107. orderamt20 is
                                            // taken from the gross total, before any promo.
                                            int wallet20 = (int) (Double.parseDouble(profsession.GetSharedPreferences("walletbalace")) * 20 / 100);
                                            int orderamt20 = totalpayableamt * 20 / 100;
                                            if (wallet20 < orderamt20) {
                                                finalpaybywallet = wallet20;
                                            } else {
                                                finalpaybywallet = orderamt20;
                                            }

                                            // Owed drops to 535 − 60 = 475 and paid rises by 60;
                                            // the reduced wallet balance, 240, is written back to
                                            // "walletbalace" so the uncheck branch can restore it.
                                            skippayableamt -= finalpaybywallet;
                                            int skipwalletbalance = (int) (Double.parseDouble(profsession.GetSharedPreferences("walletbalace")) - finalpaybywallet);
                                            totalpaidamt += finalpaybywallet;
                                            profsession.
                                                    SetSharedPreferences("skippayableamt", String.valueOf(skippayableamt));
                                            profsession.
                                                    SetSharedPreferences("totalitemprice", dbshiv.getTotalAmount());
                                            profsession.
                                                    SetSharedPreferences("totalpayableamt", String.valueOf(totalpayableamt));
                                            profsession.
                                                    SetSharedPreferences("totalpaidamt", String.valueOf(totalpaidamt));
                                            profsession.
                                                    SetSharedPreferences("paybywallateamt", "" + finalpaybywallet);
                                            btnwallet.setText("Total Dewsis wallet balance : ₹ " + skipwalletbalance);
                                            txtpayablewalletbalance.setText("Pay By Dewsis Wallet : " + "0");
                                            txtpaybycartamt.setText("₹ " + profsession.GetSharedPreferences("paycartamt"));
                                            txtpaybywallateamt.setText("₹ " + finalpaybywallet);
                                            txttotalPayablevalue.setText("₹ " + String.valueOf(totalpayableamt));
                                            txttotalamountvalue.setText("₹ " + dbshiv.getTotalAmount());
                                            txtnetpayable.setText("₹ " + String.valueOf(skippayableamt));
                                            profsession.
                                                    SetSharedPreferences("walletbalace", "" + skipwalletbalance);
                                            btnwallet.setClickable(false);
                                            btnwallet.setFocusable(false);
                                            btnwallet.setFocusableInTouchMode(false);
                                            btnwallet.setEnabled(false);
                                            ispaybywallet = true;
                                            // The box is ticked only after the stored values are
                                            // updated, so the next click takes the undo branch.
                                            chkwallet.setChecked(true);
                                        } else {
                                            ct.showToastError("You don't have balance in your wallet");
                                        }
                                    }
                                }
                            } else {
                                if (profsession.GetSharedPreferences("walletstatus").equals("false")) {
                                    Helper.customalerterror(profsession.GetSharedPreferences("walletstatusmsg"), ActivityPaymentdetailsRest.this);
                                } else {

                                    // Ticks the box and refreshes the rows, then asks for
                                    // confirmation; the deduction itself is made in
                                    // proceedbywallet.
                                    chkwallet.setChecked(true);
                                    txtpaybycartamt.setText("₹ " + profsession.GetSharedPreferences("paycartamt"));
                                    txtpaybywallateamt.setText("₹ " + profsession.GetSharedPreferences("paybywallateamt"));
                                    proceedbywallet("Proceed by paying Dewsis Wallet?", ActivityPaymentdetailsRest.this);
                                }
                            }
                        }

                    }

                }
            }
        });


        // Card payment path. It refuses when comp lines or an applied promo exist, opens the
        // attach dialog when no card balance or number is stored, refuses again for a promo
        // discount or a wallet amount above zero, and otherwise asks for confirmation in
        // proceedbycard. An empty or "null" "paybywallateamt" counts as no wallet use.
        btncartpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dbshiv.getOrderListComp().length() > 0 || Helper.isapplypromo.equals("true")) {
                    Helper.customalerterror("Promocode, ₹ 499 Offer, Dewsis Wallet cannot be availed simultaneously.", ActivityPaymentdetailsRest.this);
                } else {

                    if (profsession.GetSharedPreferences("cart_balance").equals("") || profsession.GetSharedPreferences("cart_balance").equals("null") ||
                            profsession.GetSharedPreferences("cart_number").equals("null") || profsession.GetSharedPreferences("cart_number").equals("")) {
                        alertdewsislogin();
                    } else {
                        if (promodiscountcheck > 0) {
                            Helper.customalerterror("Promocode, ₹ 499 Offer, Dewsis Wallet cannot be availed simultaneously.", ActivityPaymentdetailsRest.this);
                        } else {

                            if (profsession.GetSharedPreferences("paybywallateamt").equals("") || profsession.GetSharedPreferences("paybywallateamt").equals("null")) {
                                proceedbycard("Proceed by paying Dewsis Cash?", ActivityPaymentdetailsRest.this);
                            } else {
                                if (Double.parseDouble(profsession.GetSharedPreferences("paybywallateamt")) > 0) {
                                    Helper.customalerterror("Promocode, ₹ 499 Offer, Dewsis Wallet cannot be availed simultaneously.", ActivityPaymentdetailsRest.this);
                                } else {
                                    proceedbycard("Proceed by paying Dewsis Cash?", ActivityPaymentdetailsRest.this);
                                }
                            }
                        }
                    }

                }
            }
        });

        // Each online-payment control records the gateway in Helper.fromoline, stores the remarks
        // text, and starts CreateBookingurl, whose onPostExecute opens the matching gateway
        // screen. The remark is saved first because the background task builds the URL from the
        // stored key, not from the text field.
        txtpayumoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.fromoline = "payu";
                profsession.
                        SetSharedPreferences("remark", etremarks.getText().toString().trim());
                new CreateBookingurl().execute();
            }
        });
        rlpayumoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.fromoline = "payu";
                profsession.
                        SetSharedPreferences("remark", etremarks.getText().toString().trim());
                new CreateBookingurl().execute();
            }
        });
        imgpayonline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.fromoline = "payu";
                profsession.
                        SetSharedPreferences("remark", etremarks.getText().toString().trim());
                new CreateBookingurl().execute();
            }
        });


        // Same sequence with "paytm"; onPostExecute sends every value other than "payu" to
        // MerchantActivity.
        rlpaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.fromoline = "paytm";
                profsession.
                        SetSharedPreferences("remark", etremarks.getText().toString().trim());
                new CreateBookingurl().execute();
            }
        });
        btnpaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.fromoline = "paytm";
                profsession.
                        SetSharedPreferences("remark", etremarks.getText().toString().trim());
                new CreateBookingurl().execute();

            }
        });
        txtpaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.fromoline = "paytm";
                profsession.
                        SetSharedPreferences("remark", etremarks.getText().toString().trim());
                new CreateBookingurl().execute();

            }
        });
        // Net banking, credit card and debit card rows and their icons and labels all use "payu",
        // the same route as the pay-online controls.
        rlnetbanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.fromoline = "payu";
                profsession.
                        SetSharedPreferences("remark", etremarks.getText().toString().trim());
                new CreateBookingurl().execute();

            }
        });
        rlcreditcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.fromoline = "payu";
                profsession.
                        SetSharedPreferences("remark", etremarks.getText().toString().trim());
                new CreateBookingurl().execute();

            }
        });
        rldebitcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.fromoline = "payu";
                profsession.
                        SetSharedPreferences("remark", etremarks.getText().toString().trim());
                new CreateBookingurl().execute();

            }
        });
        btnnetbanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.fromoline = "payu";
                profsession.
                        SetSharedPreferences("remark", etremarks.getText().toString().trim());
                new CreateBookingurl().execute();

            }
        });
        btncreditcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.fromoline = "payu";
                profsession.
                        SetSharedPreferences("remark", etremarks.getText().toString().trim());
                new CreateBookingurl().execute();

            }
        });
        btndebitcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.fromoline = "payu";
                profsession.
                        SetSharedPreferences("remark", etremarks.getText().toString().trim());
                new CreateBookingurl().execute();

            }
        });
        txtnetbanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.fromoline = "payu";
                profsession.
                        SetSharedPreferences("remark", etremarks.getText().toString().trim());
                new CreateBookingurl().execute();

            }
        });
        txtdebitcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.fromoline = "payu";
                profsession.
                        SetSharedPreferences("remark", etremarks.getText().toString().trim());
                new CreateBookingurl().execute();

            }
        });
        txtcreditcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.fromoline = "payu";
                profsession.
                        SetSharedPreferences("remark", etremarks.getText().toString().trim());
                new CreateBookingurl().execute();

            }
        });
        // The current skippayableamt is stored before the confirmation dialog because
        // CreateBookinglocal reads the owed amount from the key; any amount above zero makes its
        // payment mode "Cash On Delivery" and is sent as total_skipforpay.
        btncod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                profsession.
                        SetSharedPreferences("skippayableamt", String.valueOf(skippayableamt));
                profsession.
                        SetSharedPreferences("remark", etremarks.getText().toString().trim());
                proceedbycashondelivery("Proceed by Paying Cash on Delivery?", ActivityPaymentdetailsRest.this);
            }
        });


        // Balances are fetched only after totalpayableamt is final, because LoginAccess computes
        // the wallet preview from it. Without a network the screen closes immediately.
        if (profsession.isNetworkAvailable()) {
            LoginAccess();
        } else {
            ct.showToastError("Please check your internet connection");
            finish();
        }
        txtimei.setText("Your IMEI No. captured with order.");
    }


    /**
     * Places the order directly, used for cash on delivery and when the stored card covers
     * everything. It builds a GET URL from stored keys, appends both order lists as encoded JSON,
     * sends it through the shared Volley queue, and on status "1" stores the booking and new
     * balances and opens ActivityThankyoufinal. It reads no amount fields, so callers must store
     * their values first.
     */
    private void CreateBookinglocal() {
        final CustomProgressDialog pd = new CustomProgressDialog(ActivityPaymentdetailsRest.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        profsession.
                SetSharedPreferences("remark", etremarks.getText().toString().trim());
        // Example: after a full card payment "skippayableamt" is "0" and "paycartamt" is "535",
        // giving the card label; from the cash button "skippayableamt" holds the positive amount
        // owed, giving "Cash On Delivery". The mode is fixed now and stored only if the order
        // succeeds.
        final String paymentmode = profsession.GetSharedPreferences("skippayableamt").equals("0")
                && !profsession.GetSharedPreferences("paycartamt").equals("0") ? "Dewsis Cash" : "Cash On Delivery";

        // Only the remarks and the address go through Uri.encode; the other values are joined in
        // as stored. On this path pay_cash_online is fixed at "0" and total_skipforpay carries the
        // owed amount. The timestamp makes each URL distinct down to the second.
        String OrderUrl = ServiceList.RootIp + ServiceList.createorder +
                "user_id=" + profsession.GetSharedPreferences("id") + "&user_name=" + profsession.GetSharedPreferences("username") +
                "&user_mobile=" + profsession.GetSharedPreferences("user_mobile") + "&user_email=" + profsession.GetSharedPreferences("user_email") +
                "&order_deliverydate=" + profsession.GetSharedPreferences("selectectedtimeslot") +
                "&total_itemprice=" + dbshiv.getTotalAmount() + "&servicechargeamt=" + profsession.GetSharedPreferences("servicechargeamt") +
                "&promoid=" + profsession.GetSharedPreferences("selectedpromocodeid") + "&remarks=" + Uri.encode(profsession.GetSharedPreferences("remark")) +
                "&deliverytype=" + Helper.selecteddeliverytype + "&requiredchange=" + requiredchange +
                "&servicetaxamt=" + profsession.GetSharedPreferences("servicetaxamt") + "&vatamt=" + profsession.GetSharedPreferences("vatamt") +
                "&deliverychargeamt=" + profsession.GetSharedPreferences("selecteddeliverycharege") + "&paybywallet=" + profsession.GetSharedPreferences("paybywallateamt") +
                "&paybycart=" + profsession.GetSharedPreferences("paycartamt") + "&cartnumber=" + profsession.GetSharedPreferences("cart_number") +
                "&pay_cash_online=" + "0" + "&totalpayableamount=" + profsession.GetSharedPreferences("totalpayableamt") +
                "&total_paidamount=" + profsession.GetSharedPreferences("totalpaidamt") + "&total_skipforpay=" + profsession.GetSharedPreferences("skippayableamt") +
                "&delivery_address=" + Uri.encode(profsession.GetSharedPreferences("selectectedaddress")) + "&postalcode=226016" + "&from=Android" + "&timestampcurrent=" + getTimestamp() +
                "&itemlist=";

        JSONArray orderlist = dbshiv.getOrderList();
        System.out.println("Urlorder1 " + OrderUrl + orderlist);

        String orderliststr = null;
        try {
            // URLEncoder does form encoding, which turns spaces into "+"; replacing them with
            // "%20" keeps spaces unambiguous in the query string. A literal "+" in the data is
            // already "%2B" by then, so the replace does not touch it.
            orderliststr = URLEncoder.encode(orderlist.toString(), "utf-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        OrderUrl += orderliststr;

        JSONArray orderlistcomp = dbshiv.getOrderListComp();
        System.out.println("Urlorder1 " + OrderUrl + orderlist);

        String orderlistcompstr = null;
        try {
            orderlistcompstr = URLEncoder.encode(orderlistcomp.toString(), "utf-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The second list goes out as itemlistcomp; it is the same list whose non-empty state
        // blocks the wallet and card options.
        OrderUrl = OrderUrl + "&itemlistcomp=" + orderlistcompstr;
        final String urlservice1 = OrderUrl;
        // The finished URL is also kept under "selectedbookingurl".
        profsession.
                SetSharedPreferences("selectedbookingurl", urlservice1);


        final String urlweb = urlservice1;

        // Removing the cache entry stored under this URL, here and again just before queuing,
        // keeps Volley from answering with a stored reply instead of going to the network.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(final JSONObject response1) {

                        Log.d("Userchoice", response1.toString());
                        Log.d("url", urlweb);
                        if (response1 != null) {
                            JSONObject jobresult = response1;

                            try {
                                JSONObject jobresponse = jobresult.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");

                                // Status "1" means the order was created: the server's remaining
                                // card and wallet balances replace the stored ones, and
                                // total_skipforpay from the reply overwrites the stored owed
                                // amount before the thank-you screen opens. Any other status only
                                // shows the server's message and leaves the stored amounts as this
                                // screen set them.
                                if (status.equals("1")) {

                                    String booking_id = jobresponse.getString("booking_id");
                                    String skipcartamt = jobresponse.getString("skipcartamt");
                                    String skipwallateamt = jobresponse.getString("skipwallateamt");

                                    profsession.
                                            SetSharedPreferences("bookingidselected", booking_id);
                                    profsession.
                                            SetSharedPreferences("cart_balance", skipcartamt);
                                    profsession.
                                            SetSharedPreferences("walletbalace", skipwallateamt);
                                    profsession.
                                            SetSharedPreferences("other_refstatus", "Done");
                                    profsession.
                                            SetSharedPreferences("skippayableamt", jobresponse.getString("total_skipforpay"));
                                    profsession.
                                            SetSharedPreferences("earnfromorder", jobresponse.getString("totalearn"));
                                    profsession.
                                            SetSharedPreferences("shivselectedordertype", "R");
                                    profsession.
                                            SetSharedPreferences("shivpaymentmode", paymentmode);
                                    Intent i = new Intent(ActivityPaymentdetailsRest.this, ActivityThankyoufinal.class);
                                    startActivity(i);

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
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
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
     * Refreshes the stored profile, wallet and card data from e_getwallateamt_cartamt and updates
     * the wallet preview and card button. It runs once from onCreate after the totals exist,
     * because the preview uses totalpayableamt. Each row of the data array overwrites the same
     * keys, so with several rows the last one wins.
     */
    private void LoginAccess() {
        final CustomProgressDialog pd = new CustomProgressDialog(ActivityPaymentdetailsRest.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);

        final String urlweb = ServiceList.RootIp + ServiceList.e_getwallateamt_cartamt + "user_id=" + profsession.GetSharedPreferences("id") +
                "&version=" + Helper.version + "&timestampcurrent=" + getTimestamp();

        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);


        // Making a request to url and getting response
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(final JSONObject response1) {

                        Log.d("url", urlweb);
                        if (response1 != null) {

                            JSONObject jobresult = response1;

                            try {
                                JSONObject jobresponse = jobresult.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");

                                if (status.equals("1")) {
                                    JSONArray jarrdata = jobresponse.getJSONArray("data");
                                    for (int i = 0; i < jarrdata.length(); i++) {
                                        JSONObject jobdata = jarrdata.getJSONObject(i);
                                        String struserid = jobdata.getString("user_id");
                                        String password = jobdata.getString("user_passsword");
                                        profsession.
                                                SetSharedPreferences("id", struserid);
                                        profsession.
                                                SetSharedPreferences("userpassword", password);
                                        profsession.
                                                SetSharedPreferences("username", jobdata.getString("name"));
                                        profsession.
                                                SetSharedPreferences("user_email", jobdata.getString("user_email"));
                                        profsession.
                                                SetSharedPreferences("user_mobile", jobdata.getString("user_mobile"));
                                        profsession.
                                                SetSharedPreferences("user_image", jobdata.getString("user_image"));
                                        profsession.
                                                SetSharedPreferences("ownrefrellcode", jobdata.getString("ownrefrellcode"));
                                        profsession.
                                                SetSharedPreferences("other_refstatus", jobdata.getString("other_refstatus"));
                                        profsession.
                                                SetSharedPreferences("otherreferalcode", jobdata.getString("otherreferalcode"));
                                        profsession.
                                                SetSharedPreferences("walletbalace", jobdata.getString("walletbalace"));
                                        profsession.
                                                SetSharedPreferences("cart_balance", jobdata.getString("card_balance"));
                                        profsession.
                                                SetSharedPreferences("cart_number", jobdata.getString("cartnumber"));
                                        profsession.
                                                SetSharedPreferences("imi_number", jobdata.getString("imi_number"));
                                        profsession.
                                                SetSharedPreferences("device_token", jobdata.getString("device_token"));
                                        profsession.
                                                SetSharedPreferences("verificationcode", jobdata.getString("verificationcode"));
                                        profsession.
                                                SetSharedPreferences("verifiedstatus", jobdata.getString("verifiedstatus"));
                                        profsession.
                                                SetSharedPreferences("walletstatus", jobdata.getString("walletstatus"));
                                        profsession.
                                                SetSharedPreferences("walletstatusmsg", jobdata.getString("walletstatusmsg"));

                                        // With no stored wallet balance the preview shows 0 and
                                        // the info icon reports 0. Otherwise the total balance is
                                        // shown truncated, so "300.75" shows as 300, and
                                        // finalpaybywallet is preset so the wallet row handler and
                                        // the preview agree.
                                        if (profsession.GetSharedPreferences("walletbalace").equals("") || profsession.GetSharedPreferences("walletbalace").equals("null")) {
                                            txtpayablewalletbalance.setText("Pay by Dewsis Wallet : ₹ " + "0");
                                            ic_forwordicon.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    customalertdewsiswalletinfo("Dewsis wallet balance is : " + "0", ActivityPaymentdetailsRest.this);
                                                }
                                            });
                                        } else {
                                            double walletdbl = Double.parseDouble(profsession.GetSharedPreferences("walletbalace"));
                                            int walletint = (int) walletdbl;
                                            btnwallet.setText("Total Dewsis wallet balance : ₹ " + String.valueOf(walletint));

                                            int wallet20 = (int) (Double.parseDouble(profsession.GetSharedPreferences("walletbalace")) * 20 / 100);
                                            int orderamt20 = totalpayableamt * 20 / 100;
                                            if (wallet20 < orderamt20) {
                                                finalpaybywallet = wallet20;
                                            } else {
                                                finalpaybywallet = orderamt20;
                                            }

                                            txtpayablewalletbalance.setText("Pay by Dewsis Wallet : ₹ " + String.valueOf(finalpaybywallet));
                                            ic_forwordicon.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    customalertdewsiswalletinfo("Dewsis wallet balance is : " + profsession.GetSharedPreferences("walletbalace"), ActivityPaymentdetailsRest.this);
                                                }
                                            });

                                        }

                                        // No card number means no card is attached: the button
                                        // invites attaching one and, when "cardoffpercent" is set,
                                        // shows the saving missed, for example item total 500 at
                                        // 10 percent gives (int) 50.0 = 50. With a card attached,
                                        // the button shows the card balance truncated to whole
                                        // rupees.
                                        if (profsession.GetSharedPreferences("cart_number").equals("") || profsession.GetSharedPreferences("cart_number").equals("null")) {
                                            double totalamount = Double.parseDouble(dbshiv.getTotalAmount());
                                            if (!profsession.GetSharedPreferences("cardoffpercent").equals("") && !profsession.GetSharedPreferences("cardoffpercent").equals("null")) {
                                                double cardoffpercent = Double.parseDouble(profsession.GetSharedPreferences("cardoffpercent"));
                                                double offcard = totalamount * cardoffpercent / 100;
                                                int offcardint = (int) offcard;
                                                btncartpay.setText("Attach \n Dewsis card \n ( Missed ₹ " + String.valueOf(offcardint) + ")");
                                            } else {
                                                btncartpay.setText("Attach Dewsis card");

                                            }
                                        } else {
                                            int cartint = (int) Double.parseDouble(profsession.GetSharedPreferences("cart_balance"));
                                            btncartpay.setText("Dewsis \n Cash \n ₹  " + String.valueOf(cartint));
                                        }


                                    }

                                } else {
                                    // Any status other than "1" only shows the server's message;
                                    // nothing is stored and the labels keep their layout text.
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
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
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
     * Logs in by POSTing a JSON body with Email and Password to RootIprail plus UserLogin, on a
     * new Volley queue created for this call rather than the shared MyApplication queue. A reply
     * whose UserLoginResult has an Email key counts as success: profile and wallet fields are
     * stored and the wallet preview is recomputed as in LoginAccess. Otherwise its Msg is shown.
     */
    public void GetUserLogin1(String username, String password) {

        try {
            final CustomProgressDialog pd = new CustomProgressDialog(ActivityPaymentdetailsRest.this);
            pd.show();
            RequestQueue requestQueue = Volley.newRequestQueue(ActivityPaymentdetailsRest.this);
            String URL = ServiceList.RootIprail + ServiceList.UserLogin;
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("Email", username);
            jsonBody.put("Password", password);
            final String requestBody = jsonBody.toString();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {

                        JSONObject respmainobj = new JSONObject(response);
                        JSONObject jobUserLoginResult = respmainobj.getJSONObject("UserLoginResult");
                        // User_otp and tempuserid are stored only when present; every other key
                        // read here must exist, or getString throws and the empty catch below
                        // drops the rest of the update.
                        if (jobUserLoginResult.has("Email")) {
                            profsession.
                                    SetSharedPreferences("user_email", jobUserLoginResult.getString("Email"));
                            profsession.
                                    SetSharedPreferences("id", jobUserLoginResult.getString("Id"));
                            profsession.
                                    SetSharedPreferences("user_mobile", jobUserLoginResult.getString("MobileNo"));
                            profsession.
                                    SetSharedPreferences("username", jobUserLoginResult.getString("Name"));
                            profsession.
                                    SetSharedPreferences("userpassword", jobUserLoginResult.getString("Password"));
                            profsession.
                                    SetSharedPreferences("verifiedstatus", jobUserLoginResult.getString("VerifiedStatus"));
                            profsession.
                                    SetSharedPreferences("ownrefrellcode", jobUserLoginResult.getString("myreferralcode"));

                            if (jobUserLoginResult.has("User_otp")) {
                                profsession.
                                        SetSharedPreferences("verificationcode", jobUserLoginResult.getString("User_otp"));
                            }
                            if (jobUserLoginResult.has("tempuserid")) {
                                profsession.
                                        SetSharedPreferences("tempuserid", jobUserLoginResult.getString("tempuserid"));
                            }
                            profsession.
                                    SetSharedPreferences("walletbalace", jobUserLoginResult.getString("wallet_amount"));

                            if (profsession.GetSharedPreferences("walletbalace").equals("") || profsession.GetSharedPreferences("walletbalace").equals("null")) {
                                btnwallet.setText("Total Dewsis wallet balance : ₹ 0");
                                txtpayablewalletbalance.setText("Pay by Dewsis Wallet : ₹ 0");
                                ic_forwordicon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        customalertdewsiswalletinfo("Dewsis wallet balance is : 0", ActivityPaymentdetailsRest.this);
                                    }
                                });
                            } else {
                                double walletdbl = Double.parseDouble(profsession.GetSharedPreferences("walletbalace"));
                                int walletint = (int) walletdbl;
                                btnwallet.setText("Total Dewsis wallet balance : ₹ " + String.valueOf(walletint));
                                int wallet20 = (int) (Double.parseDouble(profsession.GetSharedPreferences("walletbalace")) * 20 / 100);
                                int orderamt20 = totalpayableamt * 20 / 100;
                                if (wallet20 < orderamt20) {
                                    finalpaybywallet = wallet20;
                                } else {
                                    finalpaybywallet = orderamt20;
                                }

                                txtpayablewalletbalance.setText("Pay by Dewsis Wallet : ₹ " + String.valueOf(finalpaybywallet));
                                ic_forwordicon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        customalertdewsiswalletinfo("Dewsis wallet balance is : " + profsession.GetSharedPreferences("walletbalace"), ActivityPaymentdetailsRest.this);
                                    }
                                });

                            }
                        } else {
                            Helper.customalert(jobUserLoginResult.getString("Msg"), ActivityPaymentdetailsRest.this);
                        }
                    } catch (Exception ex) {

                    }
                    // Reached both after a parsed reply and after an exception swallowed by the
                    // catch above.
                    pd.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("VOLLEY", error.toString());
                }
            }) {
                // Volley sends the body with this content type, and getBody turns requestBody into
                // UTF-8 bytes; it returns null only if that encoding is unsupported, after logging
                // through VolleyLog.wtf.
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {

                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }

            };

            requestQueue.add(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the card-attach dialog, kept in the shared dialog field. Verify needs a trimmed mobile
     * number of at least 10 characters and a non-empty card number, and proceeds only when
     * "loginstatus" is "true"; the entered values go into dmobileno and dcartno for AttachCard.
     * The apply-new button closes this dialog and opens alertdewsisnewapply.
     */
    public void alertdewsislogin() {
        dialog = new Dialog(ActivityPaymentdetailsRest.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_dewsiscardlogin);
        final EditText etemailid = (EditText) dialog.findViewById(R.id.etemailid);
        final EditText etcardnumber = (EditText) dialog.findViewById(R.id.etcardnumber);
        ImageView dback = (ImageView) dialog.findViewById(R.id.dback);
        dback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Button dialogButton = (Button) dialog.findViewById(R.id.btnverify);
        Button btnapplynew = (Button) dialog.findViewById(R.id.btnapplynew);
        btnapplynew.setVisibility(View.VISIBLE);
        btnapplynew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                alertdewsisnewapply();
            }
        });
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dmobileno = etemailid.getText().toString().trim();
                dcartno = etcardnumber.getText().toString().trim();

                if (dmobileno.equals("") || dmobileno.length() < 10) {
                    ct.showToastError("Please enter valid mobile number");
                } else {
                    if (dcartno.equals("")) {
                        ct.showToastError("Please enter your dewsis card number");
                    } else {
                        // AttachCard starts before this dialog closes and reads dmobileno and
                        // dcartno, set just above.
                        if (profsession.GetSharedPreferences("loginstatus").equals("true")) {
                            AttachCard();
                            dialog.dismiss();
                        } else {
                            ct.showToastError("not able to add card right now");
                        }
                    }
                }

            }
        });
        dialog.show();
    }


    /**
     * Links a card to the user with a GET to e_attachecartwithuser carrying mobile number, card
     * number and user id. On status "1" it stores the id and password from each data row, and when
     * "tillsignup" is "true" the full profile and card balance too. In both cases it then starts a
     * new instance of this activity and finishes this one, so onCreate recomputes the screen with
     * the new card data.
     */
    private void AttachCard() {
        final CustomProgressDialog pd = new CustomProgressDialog(ActivityPaymentdetailsRest.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);

        final String urlweb = ServiceList.RootIp + ServiceList.e_attachecartwithuser + "mobile_no=" + dmobileno +
                "&card_number=" + dcartno + "&id=" + profsession.GetSharedPreferences("id") + "&timestampcurrent=" + getTimestamp();

        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);


        // Making a request to url and getting response
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(final JSONObject response1) {

                        Log.d("url", urlweb);
                        if (response1 != null) {

                            JSONObject jobresult = response1;

                            try {
                                JSONObject jobresponse = jobresult.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");

                                if (status.equals("1")) {
                                    JSONArray jarrdata = jobresponse.getJSONArray("data");
                                    for (int i = 0; i < jarrdata.length(); i++) {
                                        JSONObject jobdata = jarrdata.getJSONObject(i);
                                        String struserid = jobdata.getString("user_id");
                                        String password = jobdata.getString("user_passsword");
                                        profsession.
                                                SetSharedPreferences("id", struserid);
                                        profsession.
                                                SetSharedPreferences("userpassword", password);
                                        if (jobdata.getString("tillsignup").equals("true")) {
                                            profsession.
                                                    SetSharedPreferences("username", jobdata.getString("name"));
                                            profsession.
                                                    SetSharedPreferences("user_email", jobdata.getString("user_email"));
                                            profsession.
                                                    SetSharedPreferences("user_mobile", jobdata.getString("user_mobile"));
                                            profsession.
                                                    SetSharedPreferences("user_image", jobdata.getString("user_image"));
                                            profsession.
                                                    SetSharedPreferences("ownrefrellcode", jobdata.getString("ownrefrellcode"));
                                            profsession.
                                                    SetSharedPreferences("other_refstatus", jobdata.getString("other_refstatus"));
                                            profsession.
                                                    SetSharedPreferences("otherreferalcode", jobdata.getString("otherreferalcode"));
                                            profsession.
                                                    SetSharedPreferences("walletbalace", jobdata.getString("walletbalace"));
                                            profsession.
                                                    SetSharedPreferences("cart_balance", jobdata.getString("card_balance"));
                                            profsession.
                                                    SetSharedPreferences("cart_number", jobdata.getString("cartnumber"));
                                            profsession.
                                                    SetSharedPreferences("cartexpstatus", jobdata.getString("card_expstatus"));
                                            profsession.
                                                    SetSharedPreferences("card_expdate", jobdata.getString("card_expdate"));
                                            profsession.
                                                    SetSharedPreferences("imi_number", jobdata.getString("imi_number"));
                                            profsession.
                                                    SetSharedPreferences("device_token", jobdata.getString("device_token"));
                                            profsession.
                                                    SetSharedPreferences("verificationcode", jobdata.getString("verificationcode"));
                                            profsession.
                                                    SetSharedPreferences("verifiedstatus", jobdata.getString("verifiedstatus"));

                                            // The labels set here belong to the instance that
                                            // finishes a few lines later; the new instance sets
                                            // its own from the stored keys.
                                            if (profsession.GetSharedPreferences("walletbalace").equals("") || profsession.GetSharedPreferences("walletbalace").equals("null")) {
                                            } else {
                                                double walletdbl = Double.parseDouble(profsession.GetSharedPreferences("walletbalace"));
                                                int walletint = (int) walletdbl;
                                                btnwallet.setText("Total Dewsis wallet balance : ₹ " + String.valueOf(walletint));

                                            }
                                            if (profsession.GetSharedPreferences("cart_number").equals("") || profsession.GetSharedPreferences("cart_number").equals("null")) {
                                                double totalamount = Double.parseDouble(dbshiv.getTotalAmount());
                                                if (!profsession.GetSharedPreferences("cardoffpercent").equals("") && !profsession.GetSharedPreferences("cardoffpercent").equals("null")) {
                                                    double cardoffpercent = Double.parseDouble(profsession.GetSharedPreferences("cardoffpercent"));
                                                    double offcard = totalamount * cardoffpercent / 100;
                                                    int offcardint = (int) offcard;
                                                    btncartpay.setText("Attach \n Dewsis card \n ( Missed  " + String.valueOf(offcardint) + ")");
                                                } else {
                                                    btncartpay.setText("Attach Dewsis card");

                                                }
                                            } else {
                                                double cartdbl = Double.parseDouble(profsession.GetSharedPreferences("cart_balance"));
                                                int cartint = (int) cartdbl;
                                                btncartpay.setText("Dewsis \n Cash \n ₹  " + String.valueOf(cartint));
                                            }
                                            // Restarting instead of updating in place clears every
                                            // deduction field, because the new instance starts
                                            // from the stored keys and its onCreate resets
                                            // "paycartamt" and "paybywallateamt" to "0".
                                            Intent intent = new Intent(ActivityPaymentdetailsRest.this, ActivityPaymentdetailsRest.class);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Intent intent = new Intent(ActivityPaymentdetailsRest.this, ActivityPaymentdetailsRest.class);
                                            startActivity(intent);
                                            finish();
                                        }

                                    }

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
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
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
     * Asks for a verification code and compares it on the device with the stored
     * "verificationcode"; only an exact match after trimming, with the network up, starts
     * ActivateAcount. The dialog is kept in the shared field so ActivateAcount can close it on
     * success.
     */
    public void alertverify(String message) {
        dialog = new Dialog(ActivityPaymentdetailsRest.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_varifyaccount);
        ImageView ic_backd = (ImageView) dialog.findViewById(R.id.ic_backd);
        TextView txtmessage = (TextView) dialog.findViewById(R.id.txtmessage);
        final EditText etverificationcode = (EditText) dialog.findViewById(R.id.etverificationcode);

        txtmessage.setText(message);
        Button dialogButton = (Button) dialog.findViewById(R.id.btnverify);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userverificationcode = etverificationcode.getText().toString().trim();
                if (profsession.isNetworkAvailable()) {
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
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Formats the current time as yyyy-MM-dd'T'HH:mm:ss in the device's default time zone and
     * locale. It is appended to every GET URL built in this class, so two requests of the same
     * kind within one second produce the same URL.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = new Date();
        String strDate = sdf.format(date);
        return strDate;
    }

    /**
     * Marks the account verified with a GET to e_verifyaccount with vstatus=true. On status "1" it
     * closes the shared dialog, sets "verifiedstatus" and "loginstatus" to "true", and copies each
     * row of jarrdatacart into the profile keys. Unlike the other handlers here, it chooses the
     * card button text by whether "cart_balance" is empty rather than "cart_number".
     */
    private void ActivateAcount() {
        final CustomProgressDialog pd = new CustomProgressDialog(ActivityPaymentdetailsRest.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);

        final String urlweb = ServiceList.RootIp + ServiceList.e_verifyaccount + "user_id=" + profsession.GetSharedPreferences("id")
                + "&vstatus=true" + "&timestampcurrent=" + getTimestamp();

        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);


        // Making a request to url and getting response
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(final JSONObject response1) {

                        Log.d("Userchoice", response1.toString());
                        Log.d("url", urlweb);
                        if (response1 != null) {

                            JSONObject jobresult = response1;

                            try {
                                JSONObject jobresponse = jobresult.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");

                                if (status.equals("1")) {

                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    for (int i = 0; i < jarrdatacart.length(); i++) {
                                        JSONObject jobdata = jarrdatacart.getJSONObject(i);
                                        profsession.
                                                SetSharedPreferences("verificationcode", jobdata.getString("verificationcode"));
                                        profsession.
                                                SetSharedPreferences("verifiedstatus", "true");
                                        profsession.
                                                SetSharedPreferences("loginstatus", "true");
                                        String struserid = jobdata.getString("user_id");
                                        String password = jobdata.getString("user_passsword");
                                        profsession.
                                                SetSharedPreferences("id", struserid);
                                        profsession.
                                                SetSharedPreferences("userpassword", password);
                                        profsession.
                                                SetSharedPreferences("username", jobdata.getString("name"));
                                        profsession.
                                                SetSharedPreferences("user_email", jobdata.getString("user_email"));
                                        profsession.
                                                SetSharedPreferences("user_mobile", jobdata.getString("user_mobile"));
                                        profsession.
                                                SetSharedPreferences("user_image", jobdata.getString("user_image"));
                                        profsession.
                                                SetSharedPreferences("ownrefrellcode", jobdata.getString("ownrefrellcode"));
                                        profsession.
                                                SetSharedPreferences("other_refstatus", jobdata.getString("other_refstatus"));
                                        profsession.
                                                SetSharedPreferences("otherreferalcode", jobdata.getString("otherreferalcode"));
                                        profsession.
                                                SetSharedPreferences("walletbalace", jobdata.getString("walletbalace"));
                                        profsession.
                                                SetSharedPreferences("cart_balance", jobdata.getString("card_balance"));
                                        profsession.
                                                SetSharedPreferences("cart_number", jobdata.getString("cartnumber"));
                                        profsession.
                                                SetSharedPreferences("imi_number", jobdata.getString("imi_number"));
                                        profsession.
                                                SetSharedPreferences("device_token", jobdata.getString("device_token"));
                                        profsession.
                                                SetSharedPreferences("loginstatus", "true");


                                        if (profsession.GetSharedPreferences("walletbalace").equals("") || profsession.GetSharedPreferences("walletbalace").equals("null")) {
                                        } else {
                                            double walletdbl = Double.parseDouble(profsession.GetSharedPreferences("walletbalace"));
                                            int walletint = (int) walletdbl;
                                            btnwallet.setText("Total Dewsis wallet balance : ₹ " + String.valueOf(walletint));
                                        }
                                        if (profsession.GetSharedPreferences("cart_balance").equals("") || profsession.GetSharedPreferences("cart_balance").equals("null")) {
                                            double totalamount = Double.parseDouble(dbshiv.getTotalAmount());
                                            if (!profsession.GetSharedPreferences("cardoffpercent").equals("") && !profsession.GetSharedPreferences("cardoffpercent").equals("null")) {
                                                double cardoffpercent = Double.parseDouble(profsession.GetSharedPreferences("cardoffpercent"));
                                                double offcard = totalamount * cardoffpercent / 100;
                                                int offcardint = (int) offcard;
                                                btncartpay.setText("Attach \n Dewsis card \n ( Missed " + String.valueOf(offcardint) + ")");
                                            } else {
                                                btncartpay.setText("Attach Dewsis card");

                                            }
                                        } else {
                                            double cartdbl = Double.parseDouble(profsession.GetSharedPreferences("cart_balance"));
                                            int cartint = (int) cartdbl;
                                            btncartpay.setText("Dewsis \n Cash \n ₹  " + String.valueOf(cartint));
                                        }

                                    }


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
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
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
     * Confirmation dialog for card payment. On yes it checks again that a card balance and number
     * are stored, then splits two cases. If more is owed than the balance, the whole balance is
     * used, the rest stays owed, and the card button is disabled; for example owed 535 and balance
     * 200 leave 335 owed, 200 paid and "paycartamt" "200". Otherwise the card covers everything
     * and the order is placed at once.
     */
    public void proceedbycard(String Msg, Activity act) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertpayconfirm);
        TextView txtmessage = (TextView) dialog.findViewById(R.id.txtmessage);
        txtmessage.setText(Msg);
        Button btnreenter = (Button) dialog.findViewById(R.id.btnreenter);
        Button btnyes = (Button) dialog.findViewById(R.id.btnyes);
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (profsession.GetSharedPreferences("cart_balance").equals("") || profsession.GetSharedPreferences("cart_balance").equals("null") ||
                        profsession.GetSharedPreferences("cart_number").equals("null") || profsession.GetSharedPreferences("cart_number").equals("")) {
                    alertdewsislogin();
                } else {
                    if (skippayableamt > Double.parseDouble(profsession.GetSharedPreferences("cart_balance"))) {
                        skippayableamt -= Double.parseDouble(profsession.GetSharedPreferences("cart_balance"));
                        totalpaidamt += Double.parseDouble(profsession.GetSharedPreferences("cart_balance"));
                        profsession.
                                SetSharedPreferences("skippayableamt", String.valueOf(skippayableamt));
                        profsession.
                                SetSharedPreferences("totalitemprice", dbshiv.getTotalAmount());
                        profsession.
                                SetSharedPreferences("totalpayableamt", String.valueOf(totalpayableamt));
                        profsession.
                                SetSharedPreferences("totalpaidamt", String.valueOf(totalpaidamt));
                        profsession.
                                SetSharedPreferences("paycartamt", profsession.GetSharedPreferences("cart_balance"));

                        btncartpay.setText("Dewsis \n Cash \n ₹  " + "0");


                        txtpaybycartamt.setText("₹ " + profsession.GetSharedPreferences("paycartamt"));
                        txtpaybywallateamt.setText("₹ " + profsession.GetSharedPreferences("paybywallateamt"));
                        txttotalPayablevalue.setText("₹ " + String.valueOf(totalpayableamt));
                        txttotalamountvalue.setText("₹ " + dbshiv.getTotalAmount());
                        txtnetpayable.setText("₹ " + String.valueOf(skippayableamt));
                        profsession.
                                SetSharedPreferences("cart_balance", "0");
                        btncartpay.setClickable(false);
                        btncartpay.setFocusable(false);
                        btncartpay.setFocusableInTouchMode(false);
                        btncartpay.setEnabled(false);
                        ispaybycart = true;
                        // The wallet label is refreshed from the stored balance only while no
                        // wallet deduction is in place.
                        if (ispaybywallet || profsession.GetSharedPreferences("walletbalace").equals("") || profsession.GetSharedPreferences("walletbalace").equals("null")) {

                        } else {
                            double walletdbl = Double.parseDouble(profsession.GetSharedPreferences("walletbalace"));
                            int walletint = (int) walletdbl;
                            btnwallet.setText("Total Dewsis wallet balance : ₹ " + String.valueOf(walletint));
                        }

                    } else {
                        // Full cover example: balance 1000 and owed 535 leave "cart_balance"
                        // "465", "paycartamt" "535" and "skippayableamt" "0", which
                        // CreateBookinglocal turns into the card payment mode. The amount fields
                        // and "totalpaidamt" are left as they were on this path.
                        profsession.
                                SetSharedPreferences("cart_balance", String.valueOf((int) (Double.parseDouble(profsession.GetSharedPreferences("cart_balance")) - skippayableamt)));
                        profsession.
                                SetSharedPreferences("paycartamt", String.valueOf(skippayableamt));
                        profsession.
                                SetSharedPreferences("skippayableamt", "0");
                        CreateBookinglocal();
                    }
                }
            }
        });
        btnreenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Confirmation dialog reached when "paycartamt" is empty or "null". On yes it applies the same
     * 20 percent rule as the wallet row handler and writes the same keys, but into a local
     * finalpaybywallet that hides the field. The field therefore keeps the value LoginAccess or an
     * earlier direct apply gave it, and that is the amount the uncheck branch adds back.
     */
    public void proceedbywallet(String Msg, Activity act) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertpayconfirm);
        TextView txtmessage = (TextView) dialog.findViewById(R.id.txtmessage);
        txtmessage.setText(Msg);
        Button btnreenter = (Button) dialog.findViewById(R.id.btnreenter);
        Button btnyes = (Button) dialog.findViewById(R.id.btnyes);
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (profsession.GetSharedPreferences("walletbalace").equals("") || profsession.GetSharedPreferences("walletbalace").equals("null")) {
                    ct.showToastError("You don't have balance in your wallet");
                } else {
                    // Balance 50 and total 535 give wallet20 = 10 and orderamt20 = 107, so 10 is
                    // taken and 40 stays in the wallet.
                    int wallet20 = (int) (Double.parseDouble(profsession.GetSharedPreferences("walletbalace")) * 20 / 100);
                    int orderamt20 = totalpayableamt * 20 / 100;
                    int finalpaybywallet;
                    if (wallet20 < orderamt20) {
                        finalpaybywallet = wallet20;
                    } else {
                        finalpaybywallet = orderamt20;
                    }

                    skippayableamt -= finalpaybywallet;
                    int skipwalletbalance = (int) (Double.parseDouble(profsession.GetSharedPreferences("walletbalace")) - finalpaybywallet);
                    totalpaidamt += finalpaybywallet;
                    profsession.
                            SetSharedPreferences("skippayableamt", String.valueOf(skippayableamt));
                    profsession.
                            SetSharedPreferences("totalitemprice", dbshiv.getTotalAmount());
                    profsession.
                            SetSharedPreferences("totalpayableamt", String.valueOf(totalpayableamt));
                    profsession.
                            SetSharedPreferences("totalpaidamt", String.valueOf(totalpaidamt));
                    profsession.
                            SetSharedPreferences("paybywallateamt", "" + finalpaybywallet);
                    btnwallet.setText("Total Dewsis wallet balance : ₹ " + skipwalletbalance);
                    txtpaybycartamt.setText("₹ " + profsession.GetSharedPreferences("paycartamt"));
                    txtpaybywallateamt.setText("₹ " + finalpaybywallet);
                    txttotalPayablevalue.setText("₹ " + String.valueOf(totalpayableamt));
                    txttotalamountvalue.setText("₹ " + dbshiv.getTotalAmount());
                    txtnetpayable.setText("₹ " + String.valueOf(skippayableamt));
                    profsession.
                            SetSharedPreferences("walletbalace", "" + skipwalletbalance);
                    btnwallet.setClickable(false);
                    btnwallet.setFocusable(false);
                    btnwallet.setFocusableInTouchMode(false);
                    btnwallet.setEnabled(false);
                    ispaybywallet = true;
                }
            }
        });
        btnreenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the given text in a one-button dialog; the info icon handlers set in LoginAccess and
     * GetUserLogin1 call it with the current balance.
     */
    public void customalertdewsiswalletinfo(String Msg, Activity act) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertdewsiswalletinfo);
        TextView txtdewsiswalletbalance = (TextView) dialog.findViewById(R.id.txtdewsiswalletbalance);
        txtdewsiswalletbalance.setText(Msg);
        Button btndissmiss = (Button) dialog.findViewById(R.id.btndissmiss);
        btndissmiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Confirmation dialog for cash on delivery with a spinner for the change to bring. The spinner
     * sets requiredchange as soon as an item is selected, and yes places the order through
     * CreateBookinglocal, which sends that value in its URL.
     */
    public void proceedbycashondelivery(String Msg, Activity act) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertpayconfirmcashondelivery);
        TextView txtmessage = (TextView) dialog.findViewById(R.id.txtmessage);
        final TextView txtchangeof = (TextView) dialog.findViewById(R.id.txtchangeof);
        txtmessage.setText(Msg);
        Spinner spchange = (Spinner) dialog.findViewById(R.id.spgender);
        Adapterchangerequired adchange = new Adapterchangerequired(ActivityPaymentdetailsRest.this, R.layout.rowsrequiredchange);
        spchange.setAdapter(adchange);
        spchange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 maps to "N/A", 1 to "Rs 100", 2 to "Rs 500" and 3 to "Rs 2000"; any
                // other position keeps the previous value. The mapping holds only while
                // Adapterchangerequired lists its rows in that order.
                if (position == 0) {
                    requiredchange = "N/A";
                    txtchangeof.setText("Bring change of ?");
                } else {
                    if (position == 1) {
                        requiredchange = "Rs 100";
                        txtchangeof.setText("Bring change of");
                    } else {
                        if (position == 2) {
                            requiredchange = "Rs 500";
                            txtchangeof.setText("Bring change of");
                        } else {
                            if (position == 3) {
                                requiredchange = "Rs 2000";
                                txtchangeof.setText("Bring change of");
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button btnreenter = (Button) dialog.findViewById(R.id.btnreenter);
        Button btnyes = (Button) dialog.findViewById(R.id.btnyes);
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CreateBookinglocal();
            }
        });
        btnreenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Form for requesting a new card, prefilled from the stored profile when a user id exists. The
     * checks run name, then email, then a mobile number of at least 10 characters; the values go
     * into strname, stremail and strmobile, and AddCardRequest sends them when the network is up.
     */
    public void alertdewsisnewapply() {
        dialog = new Dialog(ActivityPaymentdetailsRest.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alertrequestforcard);
        final EditText etemailid = (EditText) dialog.findViewById(R.id.etemailid);
        final EditText etmobileno = (EditText) dialog.findViewById(R.id.etmobileno);
        final EditText etname = (EditText) dialog.findViewById(R.id.etname);
        ImageView dback = (ImageView) dialog.findViewById(R.id.imgback);

        if (!profsession.GetSharedPreferences("id").equals("") && !profsession.GetSharedPreferences("id").equals("null")) {
            etemailid.setText(profsession.GetSharedPreferences("user_email"));
            etmobileno.setText(profsession.GetSharedPreferences("user_mobile"));
            etname.setText(profsession.GetSharedPreferences("username"));
        }
        dback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Button AlertMsgOk = (Button) dialog.findViewById(R.id.AlertMsgOk);
        AlertMsgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stremail = etemailid.getText().toString().trim();
                strmobile = etmobileno.getText().toString().trim();
                strname = etname.getText().toString().trim();
                if (strname.equals("")) {
                    Helper.customalerterror("Fill all mandatory fields to Submit", ActivityPaymentdetailsRest.this);
                } else if (stremail.equals("")) {
                    Helper.customalerterror("Fill all mandatory fields to Submit", ActivityPaymentdetailsRest.this);
                } else if (strmobile.equals("") || strmobile.length() < 10) {
                    Helper.customalerterror("Fill all mandatory fields & 10 digit mobile number to Submit", ActivityPaymentdetailsRest.this);
                } else {

                    if (profsession.isNetworkAvailable()) {
                        AddCardRequest();
                    } else {
                        Helper.customalerterror("Please check your internet connection", ActivityPaymentdetailsRest.this);
                    }
                }
            }
        });
        dialog.show();
    }


    /**
     * Sends the card request as a GET to e_cardrequest with name, mobile and email joined in as
     * typed. On status "1" it closes the shared dialog field, normally still the request form, and
     * shows the server's message; otherwise the message appears as an error and the form stays
     * open.
     */
    private void AddCardRequest() {
        final CustomProgressDialog pd = new CustomProgressDialog(ActivityPaymentdetailsRest.this);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);

        final String urlweb = ServiceList.RootIp + ServiceList.e_cardrequest + "name=" + strname + "&mobileno=" + strmobile
                + "&email_id=" + stremail + "&timestampcurrent=" + getTimestamp();

        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);

        // Making a request to url and getting response
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(final JSONObject response1) {

                        Log.d("Userchoice", response1.toString());
                        Log.d("url", urlweb);
                        if (response1 != null) {
                            JSONObject jobresult = response1;

                            try {
                                JSONObject jobresponse = jobresult.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");


                                if (status.equals("1")) {
                                    dialog.dismiss();
                                    Helper.customalert(message, ActivityPaymentdetailsRest.this);
                                    // A missing requestid key throws here, after the message is
                                    // already shown, and the exception lands in the catch below.
                                    jobresponse.getString("requestid");
                                } else {
                                    Helper.customalerterror(message, ActivityPaymentdetailsRest.this);

                                }
                            } catch (Exception e) {
                                pd.dismiss();

                            }

                        }
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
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
     * The first resume after onCreate only sets isfirst. Every later resume, for example coming
     * back from a gateway screen or the thank-you screen, starts a fresh instance and finishes
     * this one, so totals and balances are rebuilt from the stored keys rather than from the
     * fields.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isfirst == 0) {
            isfirst = 1;
        } else {
            Intent i = new Intent(ActivityPaymentdetailsRest.this, com.valvotra.mrdewsis.activity.ActivityPaymentdetailsRest.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * Prepares an online payment. doInBackground only builds the order URL from stored keys and
     * saves it under "selectedbookingurl" without sending it; onPostExecute then opens the gateway
     * screen chosen by Helper.fromoline, passing contact details and the owed amount.
     */
    class CreateBookingurl extends AsyncTask<String, String, String> {

        CustomProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgressDialog(ActivityPaymentdetailsRest.this);
            if (!pDialog.isShowing()) {
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            String responseStatus = null;
            try {
                // Unlike CreateBookinglocal, the owed amount goes out as pay_cash_online,
                // total_paidamount is paid plus owed, and total_skipforpay is fixed at 0.0.
                // Example: 60 paid by wallet and 475 owed give pay_cash_online "475" and
                // total_paidamount "535". If either stored amount fails to parse, the catch below
                // skips saving the URL.
                String OrderUrl = ServiceList.RootIp + ServiceList.createorder +
                        "user_id=" + profsession.GetSharedPreferences("id") + "&user_name=" + profsession.GetSharedPreferences("username") +
                        "&user_mobile=" + profsession.GetSharedPreferences("user_mobile") + "&user_email=" + profsession.GetSharedPreferences("user_email") +
                        "&order_deliverydate=" + profsession.GetSharedPreferences("selectectedtimeslot") +
                        "&total_itemprice=" + dbshiv.getTotalAmount() + "&servicechargeamt=" + profsession.GetSharedPreferences("servicechargeamt") + "&servicechargeamt=" + profsession.GetSharedPreferences("servicechargeamt") +
                        "&promoid=" + profsession.GetSharedPreferences("selectedpromocodeid") + "&remarks=" + Uri.encode(profsession.GetSharedPreferences("remark")) +
                        "&deliverytype=" + Helper.selecteddeliverytype + "&requiredchange=" + requiredchange +
                        "&servicetaxamt=" + profsession.GetSharedPreferences("servicetaxamt") + "&vatamt=" + profsession.GetSharedPreferences("vatamt") +
                        "&deliverychargeamt=" + profsession.GetSharedPreferences("selecteddeliverycharege") + "&paybywallet=" + profsession.GetSharedPreferences("paybywallateamt") +
                        "&paybycart=" + profsession.GetSharedPreferences("paycartamt") + "&cartnumber=" + profsession.GetSharedPreferences("cart_number") +
                        "&pay_cash_online=" + profsession.GetSharedPreferences("skippayableamt") + "&totalpayableamount=" + profsession.GetSharedPreferences("totalpayableamt") +
                        "&total_paidamount=" + String.valueOf((int) (Double.parseDouble(profsession.GetSharedPreferences("totalpaidamt")) + Double.parseDouble(profsession.GetSharedPreferences("skippayableamt")))) + "&total_skipforpay=0.0" +"&delivery_address=" + Uri.encode(profsession.GetSharedPreferences("selectectedaddress")) + "&postalcode=226016" +
                        "&from=Android" + "&timestampcurrent=" + getTimestamp() + "&itemlist=";

                JSONArray orderlist = dbshiv.getOrderList();
                System.out.println("Urlorder1 " + OrderUrl + orderlist);

                String orderliststr = null;
                try {
                    orderliststr = URLEncoder.encode(orderlist.toString(), "utf-8").replace("+", "%20");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                OrderUrl += orderliststr;
                JSONArray orderlistcomp = dbshiv.getOrderListComp();
                System.out.println("Urlorder1 " + OrderUrl + orderlist);

                String orderlistcompstr = null;
                try {
                    orderlistcompstr = URLEncoder.encode(orderlistcomp.toString(), "utf-8").replace("+", "%20");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                OrderUrl = OrderUrl + "&itemlistcomp=" + orderlistcompstr;
                final String urlservice1 = OrderUrl;

                final String urlweb = urlservice1;

                MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
                profsession.
                        SetSharedPreferences("selectedbookingurl", urlservice1);

            } catch (Exception ev) {
                ev.printStackTrace();
            }
            // Always null; onPostExecute ignores its argument.
            return responseStatus;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // onPostExecute already runs on the main thread, so runOnUiThread runs this block at
            // once.
            runOnUiThread(new Runnable() {
                public void run() {
                    pDialog.dismiss();
                    if (profsession.isNetworkAvailable()) {
                        // Only "payu" selects the first gateway screen; every other value, "paytm"
                        // included, selects MerchantActivity.
                        if (Helper.fromoline.equals("payu")) {
                            Helper.bookingtype = 1;
                            Intent i = new Intent(ActivityPaymentdetailsRest.this, PaymentGatwayPayuTestValvotra.class);
                            i.putExtra("PHONE_NUMBER", profsession.GetSharedPreferences("user_mobile"));
                            i.putExtra("EMAIL_ADDRESS", profsession.GetSharedPreferences("user_email"));
                            // RECHARGE_AMT is read before "skippayableamt" is zeroed, so the
                            // gateway gets the owed amount, 475 in the example above, and the
                            // stored owed amount becomes "0" right after launch.
                            i.putExtra("RECHARGE_AMT", profsession.GetSharedPreferences("skippayableamt"));
                            i.putExtra("FIRST_NAME", profsession.GetSharedPreferences("username"));
                            startActivity(i);
                            profsession.
                                    SetSharedPreferences("skippayableamt", "0");
                        } else {
                            Helper.bookingtype = 1;
                            Intent i = new Intent(ActivityPaymentdetailsRest.this, MerchantActivity.class);
                            i.putExtra("PHONE_NUMBER", profsession.GetSharedPreferences("user_mobile"));
                            i.putExtra("EMAIL_ADDRESS", profsession.GetSharedPreferences("user_email"));
                            i.putExtra("RECHARGE_AMT", profsession.GetSharedPreferences("skippayableamt"));
                            i.putExtra("FIRST_NAME", profsession.GetSharedPreferences("username"));
                            startActivity(i);
                            profsession.
                                    SetSharedPreferences("skippayableamt", "0");
                        }
                    } else {
                        // Without a network nothing launches, but the URL saved by doInBackground
                        // stays stored.
                        ct.showToastError("Please check your internet connection");
                    }

                }
            });
        }

    }
}
