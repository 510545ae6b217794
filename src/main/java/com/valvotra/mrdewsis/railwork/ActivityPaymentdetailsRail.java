/*
 * Shows the billing summary for a rail food order and takes the payment choice. onCreate reads the
 * cart total from DatabaseHandlerRail and the tax rate from ProfileSessionManager preferences.
 * From these it works out the tax, grand total, promo discount and amount still due, shows them,
 * and writes them back to preferences. Applying a promocode (GetPromcodelist) and toggling the
 * wallet row both change the same int fields, skippayableamt and totalpaidamt, and then save them
 * again; each of the two blocks the other. Cash on delivery posts the order at once through
 * getCreateOrder. Each online option builds the same order body, stores it in preferences and
 * opens a payment screen. GetUserLogin runs last in onCreate to refresh the wallet balance.
 */
package com.valvotra.mrdewsis.railwork;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerRail;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps every money value as whole rupees in int fields. Fractions from the tax and
 * percentage-discount sums are dropped by (int) casts, not rounded.
 */
public class ActivityPaymentdetailsRail extends Activity {



    EditText etpromocode;
   /**
    * These are static, so the references belong to the class rather than to one screen, and each
    * new instance's onCreate assigns them again.
    */
   public static Button btnapplypromo,btnremove,btnapplynew;
    CheckBox chkwallet;
    RelativeLayout rlnetbanking,rlcreditcard,rldebitcard,rlpaytm,rlpayumoney;
    TextView txtnetbanking,txtcreditcard,txtdebitcard,txtpaytm,txtpayumoney;
    ImageView btnnetbanking,btncreditcard,btndebitcard,btnpaytm,imgpayonline,ic_forwordicon;
    TextView btncod,btnwallet,txtpayablewalletbalance;
    RelativeLayout rlpaybywallet;
    CustomToast ct;
    Dialog dialog;
    ImageView imgback,imgwallet;
    ProfileSessionManager profsession;
    TextView txtimei;
    /**
     * Service charge rate. onCreate always sets it to "0", so the service charge line adds nothing
     * to the total.
     */
    String selectedservicechargepercent="0";
    /**
     * Tax rate as text, read from the "rail_taxes" preference. When that preference is empty or
     * the text "null", onCreate uses 5.6 instead.
     */
    String selectedservicetaxpercent="0";
    String deliverycharge="0";
    /**
     * Grand total: item total plus tax plus delivery charge, in whole rupees. Only onCreate adds
     * to it; the promo and wallet handlers read it but never change it.
     */
    int  totalpayableamt=0;
    /**
     * Promo discount in rupees. It is sent as "Dis" with the order and saved as the "paybypromo"
     * preference.
     */
    int  promodiscount=0;
    /**
     * Amount still due, equal to totalpayableamt minus the promo discount and any wallet amount.
     * Handlers keep skippayableamt + totalpaidamt equal to totalpayableamt, because each deduction
     * from one is added to the other.
     */
    int  skippayableamt=0;
    /**
     * Part of the total already covered by the promo discount and the wallet. It is sent as
     * PayAmount with a cash-on-delivery order.
     */
    int  totalpaidamt=0;


    TextView txtservicechargelable,txtservicetaxlabel,txtdescont,txtpaybypromo;
    TextView txttotalamountvalue,txtservicechargevalue;
    TextView txtservocetaxvalue,txtdeliverychargeamount,txttotalPayablevalue,txtpaybywallateamt,txtnetpayable;
    String strservicetaxamt,strservicechargeamt;

    EditText etfullname;

    String dmobileno="",dcartno="";
    int isfirst=0;

    boolean ispaybywallet=false;

    String requiredchange="N/A";
    TextView promomessage;
    /**
     * Copy of the promo discount. The wallet handler refuses to apply the wallet while this is
     * above zero.
     */
    int promodiscountcheck=0;

    /**
     * Trimmed promocode text typed by the user. It is compared exactly, including case, against
     * the codes the server returns.
     */
    String selectedpromocode="";
    private  static  final  int REQUEST_EXTERNAL_STORAGE=1;

    private static String[] PERMISSIONS_STORAGE={android.Manifest.permission.READ_PHONE_STATE};

    String strmobile="";
    String stremail="";
    String strname="";

    DatabaseHandlerRail dbshiv;
    String discountcode="";
    /**
     * Rupees taken from the wallet. It is set by GetUserLogin and by the wallet handler. It is
     * kept after the wallet is unchecked, so the same amount can be added back to the due amount
     * and the balance.
     */
    int finalpaybywallet=0;
    /**
     * Promo state as the text "true" or "false". onCreate resets it and a successful promocode
     * sets it to "true".
     */
    public static  String promoApply="false";
    public static String IMEINUMBER="";
    /**
     * Runs once per screen. It resets the promo and wallet preferences, binds the views, works out
     * every amount, wires the handlers, then starts the login refresh that fills in the wallet
     * figures.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitypaymentdetailsrail);
        profsession=new ProfileSessionManager (ActivityPaymentdetailsRail.this);
        dbshiv = new DatabaseHandlerRail(ActivityPaymentdetailsRail.this);
        ct = new CustomToast(ActivityPaymentdetailsRail.this);
        selectedservicechargepercent = "0";
        selectedservicetaxpercent = profsession.GetSharedPreferences("rail_taxes");
        // Clears the wallet and promo values left from an earlier visit. This makes the promo
        // block further down start from no discount.
        profsession.SetSharedPreferences("paybywallateamt", "0");
        profsession.SetSharedPreferences("paybypromo", "0");

        profsession.SetSharedPreferences("selectedpromooffinorderrs", "0");
        profsession.SetSharedPreferences("selectedpromooffinorderin", "");
        profsession.SetSharedPreferences("selectedpromoaddtowalleters", "0");
        profsession.SetSharedPreferences("selectedpromoaddtowalletein", "0");
        profsession.SetSharedPreferences("selectedpromocodeid", "");
        Helper.isapplypromo = "false";
        promoApply="false";
        // Cash on delivery is the stored payment mode until an online option is picked.
        profsession.SetSharedPreferences("paymentmoderail", "COD");
        // The stored delivery charge is read here but then replaced by "0" in both the field and
        // the preference. The delivery line therefore adds nothing to the total.
        deliverycharge = profsession.GetSharedPreferences("selecteddeliverycharege");
        profsession.SetSharedPreferences("vatamt", "0");
        deliverycharge = "0";
        profsession.SetSharedPreferences("selecteddeliverycharege", "0");

        // Example: an empty "rail_taxes" preference gives a rate of 5.6, so a 200 rupee cart is
        // taxed 11.
        if (selectedservicetaxpercent.equals("") || selectedservicetaxpercent.equals("null")) {
            selectedservicetaxpercent = "5.6";
        }

        if (deliverycharge.equals("") || deliverycharge.equals("null")) {
            deliverycharge = "0";
        }

        txtimei = (TextView)findViewById(R.id.txtimei);

        etpromocode= (EditText)findViewById(R.id.etpromocode);
        btnapplypromo= (Button)findViewById(R.id.btnapplypromo);
        promomessage=(TextView)findViewById(R.id.promomessage);
        btnremove= (Button)findViewById(R.id.btnremove);
        // This looks up the same view id as btnapplypromo, so both fields point to one button. Its
        // listener ends up being the later one on btnapplynew, which runs the same code.
        btnapplynew= (Button)findViewById(R.id.btnapplypromo);


        btnapplypromo.setVisibility(View.VISIBLE);
        btnapplynew.setVisibility(View.VISIBLE);
        // The remove button stays hidden until a promocode is applied. GetPromcodelist then swaps
        // it in for the apply button.
        btnremove.setVisibility(View.GONE);

        chkwallet = (CheckBox)findViewById(R.id.chkwallet);

        rlnetbanking = (RelativeLayout)findViewById(R.id.rlnetbanking);
        rlcreditcard = (RelativeLayout)findViewById(R.id.rlcreditcard);
        rldebitcard = (RelativeLayout)findViewById(R.id.rldebitcard);
        rlpaytm = (RelativeLayout)findViewById(R.id.rlpaytm);
        rlpayumoney= (RelativeLayout)findViewById(R.id.rlpayumoney);

        txtnetbanking= (TextView)findViewById(R.id.txtnetbanking);
        txtcreditcard= (TextView)findViewById(R.id.txtcreditcard);
        txtdebitcard= (TextView)findViewById(R.id.txtdebitcard);
        txtpaytm= (TextView)findViewById(R.id.txtpaytm);
        txtpayumoney= (TextView)findViewById(R.id.txtpayumoney);


        btnnetbanking= (ImageView)findViewById(R.id.btnnetbanking);
        btncreditcard= (ImageView)findViewById(R.id.btncreditcard);
        btndebitcard= (ImageView)findViewById(R.id.btndebitcard);
        btnpaytm= (ImageView)findViewById(R.id.btnpaytm);
        imgpayonline=(ImageView)findViewById(R.id.imgpayonline);
        txtpayumoney= (TextView)findViewById(R.id.txtpayumoney);

        ic_forwordicon= (ImageView)findViewById(R.id.ic_forwordicon);

        btncod= (TextView)findViewById(R.id.btncod);
        btnwallet= (TextView)findViewById(R.id.btnwallet);
        txtpayablewalletbalance=(TextView)findViewById(R.id.txtpayablewalletbalance);

        rlpaybywallet=(RelativeLayout)findViewById(R.id.rlpaybywallet);


        txtservicechargelable=(TextView)findViewById(R.id.txtservicechargelable);
        txtservicetaxlabel=(TextView)findViewById(R.id.txtservicetaxlabel);
        txtdescont=(TextView)findViewById(R.id.txtdescont);
        txtpaybypromo=(TextView)findViewById(R.id.txtpaybypromo);

        txttotalamountvalue=(TextView)findViewById(R.id.txttotalamountvalue);
        txtservicechargevalue=(TextView)findViewById(R.id.txtservicechargevalue);
        txtservocetaxvalue=(TextView)findViewById(R.id.txtservocetaxvalue);
        txtdeliverychargeamount=(TextView)findViewById(R.id.txtdeliverychargeamount);
        txttotalPayablevalue=(TextView)findViewById(R.id.txttotalPayablevalue);
        txtpaybywallateamt=(TextView)findViewById(R.id.txtpaybywallate);

        txtnetpayable=(TextView)findViewById(R.id.txtnetpayable);
        etfullname=(EditText)findViewById(R.id.etfullname);


        TextView txttitle = (TextView) findViewById(R.id.txttitle);
        txttitle.setText("Billing Details");
        imgback=(ImageView)findViewById(R.id.imgback);

        // Back just closes the screen; nothing from the current session is undone.
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();

            }
        });

        double taxes=Double.parseDouble( dbshiv.getTotalItemAmount()) *  Double.parseDouble(selectedservicetaxpercent)/100;
       double totalordervalue= taxes+Double.parseDouble( dbshiv.getTotalItemAmount() );

            // The service charge row is labelled as a carry bag charge, and the tax label shows
            // the rate in use.
            txtservicechargelable.setText("Carry Bag :");
            txtservicetaxlabel.setText("Taxes (" + selectedservicetaxpercent + " %) :");
            // Integer.parseInt needs the item total to be a whole-number string. A value such as
            // "200.50" throws NumberFormatException here and stops onCreate.
            totalpayableamt = totalpayableamt + Integer.parseInt(dbshiv.getTotalItemAmount());

            // The values "null", "N/A", "FREE" and "Free" mark a charge as not applying. Because
            // the rate is always "0", the first branch runs and shows "₹ 0".
            if (selectedservicechargepercent != null && !selectedservicechargepercent.equals("") && !selectedservicechargepercent.equals("null") && !selectedservicechargepercent.equals("N/A") && !selectedservicechargepercent.equals("FREE") && !selectedservicechargepercent.equals("Free")) {

                strservicechargeamt = "0";
                totalpayableamt = (int) (totalpayableamt + Double.parseDouble(strservicechargeamt));
                profsession.SetSharedPreferences("servicechargeamt", strservicechargeamt);
                txtservicechargevalue.setText("₹ " + strservicechargeamt);

            } else {
                txtservicechargevalue.setText("N/A");
                profsession.SetSharedPreferences("servicechargeamt", "0");
            }

            if (selectedservicetaxpercent != null && !selectedservicetaxpercent.equals("") && !selectedservicetaxpercent.equals("null") && !selectedservicetaxpercent.equals("N/A") && !selectedservicetaxpercent.equals("FREE") && !selectedservicetaxpercent.equals("Free")) {

                // Tax is the item total times the rate, cut to whole rupees. Example: 200 × 5.6 /
                // 100 = 11.2 becomes "11". The total is then 200 + 11 = 211.
                strservicetaxamt = String.valueOf((int) (Double.parseDouble(dbshiv.getTotalItemAmount())  * Double.parseDouble(selectedservicetaxpercent) / 100));
                // Saved as "servicetaxamt" because both order builders send it as Total_GST.
                profsession.SetSharedPreferences("servicetaxamt", strservicetaxamt);
                txtservocetaxvalue.setText("₹ " + strservicetaxamt);
                totalpayableamt = (int) (totalpayableamt + Double.parseDouble(strservicetaxamt));

            } else {
                profsession.SetSharedPreferences("servicetaxamt", "0");
                txtservocetaxvalue.setText("N/A ");
            }

            // The delivery charge is always "0" at this point, so the row shows "₹ 0" and the
            // total stays the same.
            if (deliverycharge != null && !deliverycharge.equals("") && !deliverycharge.equals("null") && !deliverycharge.equals("N/A") && !deliverycharge.equals("FREE") && !deliverycharge.equals("Free")) {

                txtdeliverychargeamount.setText("₹ " + deliverycharge);
                totalpayableamt = (int) (totalpayableamt + Double.parseDouble(deliverycharge));
            } else {
                txtdeliverychargeamount.setText("N/A");
            }

            // Before any promo or wallet is applied, the whole total is due and nothing has been
            // paid.
            skippayableamt = totalpayableamt;
            totalpaidamt = 0;


            // The promo preferences were reset to "0" and "" at the start of onCreate. On a fresh
            // screen the flat-amount branch therefore runs and the discount is 0.
            if (profsession.GetSharedPreferences("selectedpromooffinorderrs") != null && !profsession.GetSharedPreferences("selectedpromooffinorderrs").equals("") && !profsession.GetSharedPreferences("selectedpromooffinorderrs").equals("null") && !profsession.GetSharedPreferences("selectedpromooffinorderrs").equals("N/A")) {

                // "P" means the promo value is a percentage of the item total, otherwise a flat amount
                if (profsession.GetSharedPreferences("selectedpromooffinorderin").equals("P")) {

                    // Percentage discount on the item total only, not on tax. Example: 10 on a 200
                    // cart gives 20, leaving 211 − 20 = 191 due.
                    promodiscount = (int) (Double.parseDouble(dbshiv.getTotalItemAmount()) * Double.parseDouble(profsession.GetSharedPreferences("selectedpromooffinorderrs")) / 100);
                    skippayableamt = skippayableamt - promodiscount;
                    totalpaidamt = totalpaidamt + promodiscount;

                    txtpaybypromo.setText("₹ " + String.valueOf(promodiscount));
                    promodiscountcheck = promodiscount;

                    txtdescont.setText("Pay by Promocode "+profsession.GetSharedPreferences("selectedpromooffinorderrs") + "%");

                } else {

                    // Flat discount: the stored value is the number of rupees off, cut to an int.
                    promodiscount = (int) (Double.parseDouble(profsession.GetSharedPreferences("selectedpromooffinorderrs")));
                    skippayableamt = skippayableamt - promodiscount;
                    totalpaidamt = totalpaidamt + promodiscount;

                    txtpaybypromo.setText("₹ " + String.valueOf(promodiscount));
                    txtdescont.setText("Pay by Promocode ");
                    promodiscountcheck = promodiscount;

                }


            }



            // These preferences are what later steps read. getCreateOrder sends "skippayableamt",
            // "servicetaxamt" and "paybywallateamt", and the online flow passes "skippayableamt"
            // to the payment screen.
            profsession.SetSharedPreferences("skippayableamt",String.valueOf(skippayableamt));
            profsession.SetSharedPreferences("totalitemprice",dbshiv.getTotalItemAmount());
            profsession.SetSharedPreferences("totalpayableamt",String.valueOf(totalpayableamt));
            profsession.SetSharedPreferences("totalpaidamt",String.valueOf(totalpaidamt));
            profsession.SetSharedPreferences("paycartamt","0");
            profsession.SetSharedPreferences("paybywallateamt","0");


            // The wallet amount always shows 0 here. The wallet is only applied through the wallet
            // row.
            txtpaybywallateamt.setText("₹ "+profsession.GetSharedPreferences("paybywallateamt"));
            txttotalPayablevalue.setText("₹ "+String.valueOf(totalpayableamt));

            txttotalamountvalue.setText("₹ "+dbshiv.getTotalItemAmount());
            txtnetpayable.setText("₹ "+String.valueOf(skippayableamt));


        // Checks the code is not empty and a network is present, then looks it up on the server.
        // The amounts only change when the server response arrives.
        btnapplypromo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                selectedpromocode=etpromocode.getText().toString().trim();
                if(selectedpromocode.equals("")){
                    ct.showToastError("Please enter promocode first");
                }else {
                    if (profsession.isNetworkAvailable()) {
                        GetPromcodelist(selectedpromocode);
                    } else {
                        ct.showToastError("Please check internet connection");
                    }
                }
            }
        });


        // Removing a promocode restarts this screen and closes the current one. The new onCreate
        // resets every promo and wallet preference and works out the amounts from scratch.
        btnremove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Restart the screen to drop the applied promocode
                Intent i=new Intent(ActivityPaymentdetailsRail.this, ActivityPaymentdetailsRail.class);
                startActivity(i);
                finish();

            }
        });

        btnapplynew.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                selectedpromocode=etpromocode.getText().toString().trim();
                if(selectedpromocode.equals("")){
                    ct.showToastError("Please enter promocode first");
                }else {
                    if (profsession.isNetworkAvailable()) {
                        GetPromcodelist(selectedpromocode);
                    } else {
                        ct.showToastError("Please check internet connection");
                    }
                }
            }
        });

        // The whole row acts as the wallet toggle. The handler changes the checkbox itself, so the
        // checkbox state is what decides between applying and undoing.
        rlpaybywallet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                // Undo path: adds the wallet amount back to the due amount and the stored balance,
                // and moves it out of totalpaidamt.
                if (chkwallet.isChecked()) {
                    chkwallet.setChecked(false);


                    skippayableamt = skippayableamt+finalpaybywallet;


                    // The "walletbalacerail" preference holds the balance left after the wallet
                    // was applied. Adding finalpaybywallet back restores the balance from before.
                    int skipwalletbalance = (int) (Double.parseDouble(profsession.GetSharedPreferences("walletbalacerail")) + finalpaybywallet);
                    totalpaidamt = totalpaidamt - finalpaybywallet;

                    profsession.SetSharedPreferences("skippayableamt", String.valueOf(skippayableamt));
                    profsession.SetSharedPreferences("totalitemprice",dbshiv.getTotalItemAmount());
                    profsession.SetSharedPreferences("totalpayableamt",String.valueOf(totalpayableamt));
                    profsession.SetSharedPreferences("totalpaidamt",String.valueOf(totalpaidamt));
                    profsession.SetSharedPreferences("paybywallateamt","0");
                    profsession.SetSharedPreferences("walletbalacerail", "" + skipwalletbalance);
                    btnwallet.setText("Total Tiffinly wallet balance : ₹ "+skipwalletbalance);
                    txtpayablewalletbalance.setText("Pay By Tiffinly Wallet : "+finalpaybywallet);


                    txtpaybywallateamt.setText("₹ 0");
                    txttotalPayablevalue.setText("₹ "+String.valueOf(totalpayableamt));

                    txttotalamountvalue.setText("₹ "+dbshiv.getTotalItemAmount());
                    txtnetpayable.setText("₹ "+String.valueOf(skippayableamt));

                    // The wallet balance text is disabled in both the apply and undo paths; the
                    // row itself stays clickable.
                    btnwallet.setClickable(false);
                    btnwallet.setFocusable(false);
                    btnwallet.setFocusableInTouchMode(false);
                    btnwallet.setEnabled(false);
                    ispaybywallet=true;

                }else {

                        // The wallet is refused while a promocode discount is active. The alert
                        // returns before any amount changes.
                        if(promodiscountcheck>0){
                    Helper.customalerterror("Promocode ,Promocode, ₹ 499 Offer, Tiffinly Wallet cannot be availed simultaneously.", ActivityPaymentdetailsRail.this);
                            return;

                    }else {
                        // The server can switch the wallet off for this user with "walletstatus" =
                        // "false". The alert then shows the message stored with it.
                        if (profsession.GetSharedPreferences("walletstatus").equals("false")) {
                            Helper.customalerterror(profsession.GetSharedPreferences("walletstatusmsg"), ActivityPaymentdetailsRail.this);
                            return;
                        }
                        // A missing balance, empty or the text "null", stops here so that
                        // Double.parseDouble below does not fail.
                        if(profsession.GetSharedPreferences("walletbalacerail").equals("") || profsession.GetSharedPreferences("walletbalacerail").equals("null")) {
                            ct.showToastError("You don't have balance in your wallet");
                            return;
                        }


                        // Wallet use is capped at the lower of 20% of the wallet balance and 20% of the order
                        finalpaybywallet = 0;
                        // Example: a balance of 100 gives 20, and a total of 211 gives 211 × 20 /
                        // 100 = 42 under int division. The smaller value, 20, is used and 191 is
                        // left due.
                        int wallet20 = (int) (Double.parseDouble(profsession.GetSharedPreferences("walletbalacerail")) * 20 / 100);
                        int orderamt20 = (totalpayableamt * 20 / 100);
                        if (wallet20 < orderamt20) {
                            finalpaybywallet = wallet20;
                        } else {
                            finalpaybywallet = orderamt20;
                        }
                        // Moves the wallet amount from due to paid, which keeps their sum equal to
                        // the total.
                        skippayableamt = skippayableamt - finalpaybywallet;
                        int skipwalletbalance = (int) (Double.parseDouble(profsession.GetSharedPreferences("walletbalacerail")) - finalpaybywallet);
                        totalpaidamt = totalpaidamt + finalpaybywallet;
                        profsession.SetSharedPreferences("skippayableamt", String.valueOf(skippayableamt));
                        profsession.SetSharedPreferences("totalitemprice",dbshiv.getTotalItemAmount());
                        profsession.SetSharedPreferences("totalpayableamt",String.valueOf(totalpayableamt));
                        profsession.SetSharedPreferences("totalpaidamt",String.valueOf(totalpaidamt));
                        profsession.SetSharedPreferences("paybywallateamt",""+finalpaybywallet);
                        btnwallet.setText("Total Tiffinly wallet balance : ₹ "+skipwalletbalance);
                        txtpayablewalletbalance.setText("Pay By Tiffinly Wallet : 0");


                        txtpaybywallateamt.setText("₹ "+finalpaybywallet);
                        txttotalPayablevalue.setText("₹ "+String.valueOf(totalpayableamt));

                        txttotalamountvalue.setText("₹ "+dbshiv.getTotalItemAmount());
                        txtnetpayable.setText("₹ "+String.valueOf(skippayableamt));

                        // Saving the reduced balance is what lets the undo path add
                        // finalpaybywallet back to the right value.
                        profsession.SetSharedPreferences("walletbalacerail", "" + skipwalletbalance);
                        btnwallet.setClickable(false);
                        btnwallet.setFocusable(false);
                        btnwallet.setFocusableInTouchMode(false);
                        btnwallet.setEnabled(false);
                        ispaybywallet=true;

                        // The checkbox is ticked only after all amounts and preferences are
                        // updated. If any early return runs, it stays unticked.
                        chkwallet.setChecked(true);
                    }

                }

            }
        });


        // Every online payment view sets Helper.fromoline and calls getCreateOrderonline. The text
        // "payu" picks the gateway activity, and any other value picks the merchant activity.
        txtpayumoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Helper.fromoline="payu";
                getCreateOrderonline();
            }
        });

        rlpayumoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Helper.fromoline="payu";
                getCreateOrderonline();
            }
        });

        imgpayonline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.fromoline="payu";
                getCreateOrderonline();
            }
        });

        // The rows and icons under this one set Helper.fromoline to "paytm", which routes to the
        // merchant activity.
        rlpaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Helper.fromoline="paytm";
                getCreateOrderonline();
            }
        });


        btnpaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Helper.fromoline="paytm";
                getCreateOrderonline();
            }
        });


        txtpaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.fromoline="paytm";
                getCreateOrderonline();
            }
        });


        rlnetbanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Helper.fromoline="payu";
                getCreateOrderonline();
            }
        });

        rlcreditcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Helper.fromoline="payu";
                getCreateOrderonline();
            }
        });
        rldebitcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Helper.fromoline="payu";
                getCreateOrderonline();
            }
        });

        btnnetbanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Helper.fromoline="payu";
                getCreateOrderonline();
            }
        });

        btncreditcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.fromoline="payu";
                getCreateOrderonline();
            }
        });

        btndebitcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Helper.fromoline="payu";
                getCreateOrderonline();
            }
        });


        txtnetbanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.fromoline="payu";
                getCreateOrderonline();
            }
        });


        txtdebitcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Helper.fromoline="payu";
                getCreateOrderonline();
            }
        });
        txtcreditcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Helper.fromoline="payu";
                getCreateOrderonline();
            }
        });



        // Saves the due amount again before posting, because getCreateOrder reads DueAmount from
        // the preference rather than from the field.
        btncod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                profsession.SetSharedPreferences("skippayableamt", String.valueOf(skippayableamt));
              getCreateOrder();

            }
        });

        // The text says the IMEI is captured, but no IMEI value is set or sent in this code.
        txtimei.setText("Your IMEI No. captured with order.");
        // Logs in again with the stored credentials to get the current wallet balance. The
        // response arrives after the totals above are computed, and the wallet cap uses them.
        GetUserLogin(profsession.GetSharedPreferences( "emailidrail" ),profsession.GetSharedPreferences( "userpasswordrail" ));

    }


    /**
     * Gets every promocode the server offers for this user, looks for the typed code, and applies
     * it when its minimum order is met. A progress dialog covers the request and is dismissed on
     * both success and error.
     */
    public void GetPromcodelist(final String promocode) {
        try {


            final CustomProgressDialog pd = new CustomProgressDialog(ActivityPaymentdetailsRail.this);
            pd.show();

            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String URL = ServiceList.RootIprail + ServiceList.GetPromoCodeList;


            JSONObject jsonBody = new JSONObject();

            // Only the user id is sent. The server returns the whole list and the matching is done
            // here.
            jsonBody.put("userid", profsession.GetSharedPreferences( "useridrail" ));


            final String requestBody = jsonBody.toString();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Log.i("VOLLEY", response);
                    try {

                        JSONObject job = new JSONObject(response);
                        // An empty array is treated the same as a code that does not exist.
                        JSONArray jarrbooking = job.getJSONArray("GetPromoCodeListResult");
                        if (jarrbooking.length() > 0) {
                            // "0" = no match, "1" = applied, "2" = minimum order not reached
                            String promostatus = "0";
                            String minorder="0";

                            for (int i1 = 0; i1 < jarrbooking.length(); i1++) {
                                JSONObject jobbooking = jarrbooking.getJSONObject(i1);

                                // A code matches only with the same exact text and status "1".
                                // Entries with any other status are ignored.
                                if (jobbooking.getString("code").equals(promocode) && jobbooking.getString("status").equals("1")) {


                                    // Example: with a minimum of 300 and a 200 cart, this branch
                                    // is skipped and the user is told the 300 minimum.
                                    if (Double.parseDouble(jobbooking.getString("minimumamount")) <= Double.parseDouble(dbshiv.getTotalItemAmount())) {

                                        // Stores the promo so that the shared discount block
                                        // below, and later order building, can read it.
                                        // "discounttype" "P" means a percentage.
                                        profsession.SetSharedPreferences("selectedpromocodeid", jobbooking.getString("id"));
                                        profsession.SetSharedPreferences("selectedpromocode", jobbooking.getString("code"));
                                        profsession.SetSharedPreferences("selectedpromoaddtowalleters", "0");
                                        profsession.SetSharedPreferences("selectedpromooffinorderrs", jobbooking.getString("percentamount"));

                                        profsession.SetSharedPreferences("selectedpromoaddtowalletein", "rs");
                                        profsession.SetSharedPreferences("selectedpromooffinorderin", jobbooking.getString("discounttype"));

                                        // Locks the code field and the apply button, so a second
                                        // code cannot be applied without the remove restart.
                                        etpromocode.setFocusable(false);
                                        etpromocode.setFocusableInTouchMode(false);
                                        btnapplypromo.setFocusable(false);
                                        btnapplypromo.setFocusableInTouchMode(false);
                                        btnapplypromo.setClickable(false);
                                        btnapplypromo.setText("Applied");
                                        btnapplynew.setVisibility(View.GONE);
                                        btnapplypromo.setVisibility(View.GONE);
                                        btnremove.setVisibility(View.VISIBLE);
                                        promoApply = "true";

                                        Helper.isapplypromo = "true";

                                        promomessage.setText(jobbooking.getString("message"));
                                        promomessage.setVisibility(View.VISIBLE);
                                        ct.showToastSuccess(jobbooking.getString("message"));
                                        promostatus = "1";

                                        // Same discount calculation as in onCreate. The discount
                                        // is taken from the current due amount, so the fields must
                                        // hold the onCreate figures plus any wallet amount.
                                        if (profsession.GetSharedPreferences( "selectedpromooffinorderrs" ) != null && !profsession.GetSharedPreferences( "selectedpromooffinorderrs" ).equals( "" ) && !profsession.GetSharedPreferences( "selectedpromooffinorderrs" ).equals( "null" ) && !profsession.GetSharedPreferences( "selectedpromooffinorderrs" ).equals( "N/A" )) {

                                            if (profsession.GetSharedPreferences( "selectedpromooffinorderin" ).equals( "P" )) {

                                                promodiscount = (int) (Double.parseDouble( dbshiv.getTotalItemAmount() ) * Double.parseDouble( profsession.GetSharedPreferences( "selectedpromooffinorderrs" ) ) / 100);
                                                skippayableamt = skippayableamt - promodiscount;
                                                totalpaidamt = totalpaidamt + promodiscount;

                                                txtpaybypromo.setText( "₹ " + String.valueOf( promodiscount ) );
                                                promodiscountcheck = promodiscount;

                                                txtdescont.setText( "Pay by Promocode " + profsession.GetSharedPreferences( "selectedpromooffinorderrs" ) + "%" );

                                            } else {

                                                promodiscount = (int) (Double.parseDouble( profsession.GetSharedPreferences( "selectedpromooffinorderrs" ) ));
                                                skippayableamt = skippayableamt - promodiscount;
                                                totalpaidamt = totalpaidamt + promodiscount;

                                                txtpaybypromo.setText( "₹ " + String.valueOf( promodiscount ) );
                                                txtdescont.setText( "Pay by Promocode " );
                                                promodiscountcheck = promodiscount;

                                            }


                                        }

                                        // A promocode and the wallet cannot be combined, so a wallet payment made is reverted
                                        if (chkwallet.isChecked()) {
                                        chkwallet.setChecked( false );
                                        // Example: a due amount of 171 with 20 from the wallet
                                        // goes back to 191 before the promo is counted, and the 20
                                        // returns to the stored balance.
                                        skippayableamt = skippayableamt + finalpaybywallet;
                                        int skipwalletbalance = (int) (Double.parseDouble( profsession.GetSharedPreferences( "walletbalacerail" ) ) + finalpaybywallet);
                                        totalpaidamt = totalpaidamt - finalpaybywallet;

                                        profsession.SetSharedPreferences( "skippayableamt", String.valueOf( skippayableamt ) );
                                        profsession.SetSharedPreferences( "totalitemprice", dbshiv.getTotalItemAmount() );
                                        profsession.SetSharedPreferences( "totalpayableamt", String.valueOf( totalpayableamt ) );
                                        profsession.SetSharedPreferences( "totalpaidamt", String.valueOf( totalpaidamt ) );
                                        profsession.SetSharedPreferences( "paybywallateamt", "0" );
                                        profsession.SetSharedPreferences( "walletbalacerail", "" + skipwalletbalance );
                                        btnwallet.setText( "Total Tiffinly wallet balance : ₹ " + skipwalletbalance );
                                        txtpayablewalletbalance.setText( "Pay By Tiffinly Wallet : " + finalpaybywallet );
                                        }


                                        // With a promocode applied, the wallet shows 0 and its
                                        // balance text is disabled.
                                        txtpaybywallateamt.setText( "₹ 0" );
                                        txttotalPayablevalue.setText( "₹ " + String.valueOf( totalpayableamt ) );

                                        txttotalamountvalue.setText( "₹ " + dbshiv.getTotalItemAmount() );
                                        txtnetpayable.setText( "₹ " + String.valueOf( skippayableamt ) );

                                        btnwallet.setClickable( false );
                                        btnwallet.setFocusable( false );
                                        btnwallet.setFocusableInTouchMode( false );
                                        btnwallet.setEnabled( false );
                                        ispaybywallet = true;

                                        // Saves the amounts after the promo and any wallet undo,
                                        // so order building sees the discounted due amount.
                                        profsession.SetSharedPreferences( "skippayableamt", String.valueOf( skippayableamt ) );
                                        profsession.SetSharedPreferences( "totalitemprice", dbshiv.getTotalItemAmount() );
                                        profsession.SetSharedPreferences( "totalpayableamt", String.valueOf( totalpayableamt ) );
                                        profsession.SetSharedPreferences( "totalpaidamt", String.valueOf( totalpaidamt ) );
                                        profsession.SetSharedPreferences( "paycartamt", "0" );
                                        profsession.SetSharedPreferences( "paybywallateamt", "0" );


                                        txtpaybywallateamt.setText( "₹ " + profsession.GetSharedPreferences( "paybywallateamt" ) );
                                        txttotalPayablevalue.setText( "₹ " + String.valueOf( totalpayableamt ) );

                                        txttotalamountvalue.setText( "₹ " + dbshiv.getTotalItemAmount() );
                                        txtnetpayable.setText( "₹ " + String.valueOf( skippayableamt ) );

                                    } else {
                                        // Keeps the minimum amount so the alert below can quote
                                        // it.
                                        minorder=jobbooking.getString("minimumamount");
                                        promostatus = "2";

                                    }

                                }
                            }
                            // A status of "0" means no entry had this code with status "1".
                            if (promostatus.equals("0")) {
                                Helper.customalert("Your entered promocode not valid.",ActivityPaymentdetailsRail.this);
                            }
                            else if (promostatus.equals("2")) {
                                Helper.customalerterror("This promocode valid for minimum order of Rs. "+minorder,ActivityPaymentdetailsRail.this);
                            }



                        } else {
                            // Reached when the server returns an empty promocode list.
                            Helper.customalert("Your entered promocode not valid.",ActivityPaymentdetailsRail.this);
                        }


                    } catch (Exception e) {
                        // A malformed response or a missing field is logged and reported without
                        // changing the displayed amounts, unless the failure happens partway
                        // through applying a code.
                        Log.e("VOLLEY", "Promocode response error", e);
                        ct.showToastError("Unable to apply promocode, please try again");
                    }
                    // Dismissed after both success and parse failure, so the dialog never stays
                    // open once a response arrives.
                    pd.dismiss();
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors are only logged; the user sees the dialog close and
                    // nothing else.
                    Log.e("VOLLEY", error.toString());
                    pd.dismiss();
                }
            }) {
                // Sends the body as JSON instead of Volley's default form encoding.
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
     * Returns true only when READ_PHONE_STATE has been granted; it does not ask for the
     * permission.
     */
    public static boolean verifyStoragePermissions(Activity activity)
    {
        int permission= ActivityCompat.checkSelfPermission(activity,android.Manifest.permission.READ_PHONE_STATE);
        if (permission!= PackageManager.PERMISSION_GRANTED)
        {
            return  false;
        }else {
            return  true;
        }
    }


    /**
     * Posts a cash-on-delivery order built from the passenger and train preferences, the amounts
     * worked out on this screen, and the cart items. On success it stores the order id and opens
     * the thank-you screen.
     */
    public void getCreateOrder() {
        try {


            final CustomProgressDialog pd = new CustomProgressDialog(ActivityPaymentdetailsRail.this);
            pd.show();

            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String URL = ServiceList.RootIprail + ServiceList.CreateOrder;


            JSONObject jsonBody = new JSONObject();

            // Passenger, train and outlet details come from preferences written before this screen
            // opened.
            jsonBody.put("pnr", profsession.GetSharedPreferences("rail_pnrno"));
            jsonBody.put("order_date", getDate());
            // getTime gives HH:mm:ss, so the sent order time looks like HH:mm:ss.00.
            jsonBody.put("order_time", getTime()+".00");

            // Turns the stored dd-MM-yyyy delivery date into yyyy-MM-dd. If parsing fails, the
            // stored text is sent as it is, because it replaced today's date before parsing began.
            String date="";
            date=getDate();
            try {
                date = profsession.GetSharedPreferences("rail_deliverydate");
                SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy");
                Date newDate = spf.parse(date);
                spf = new SimpleDateFormat("yyyy-MM-dd");
                date = spf.format(newDate);
                System.out.println(date);
            }catch (Exception e){

            }

            jsonBody.put("delevery_date", date);
            // The stored arrival time gets ":00" appended for seconds.
            jsonBody.put("delevery_time", profsession.GetSharedPreferences("arr_time")+":00");
            jsonBody.put("train_no", profsession.GetSharedPreferences("train_no"));
            jsonBody.put("station", profsession.GetSharedPreferences("st_code"));
            jsonBody.put("coach", profsession.GetSharedPreferences("rail_coachno"));
            jsonBody.put("seat", profsession.GetSharedPreferences("rail_seatno"));
            jsonBody.put("outlet", profsession.GetSharedPreferences("rail_outlet_number"));
            // Saves the promo discount as "paybypromo" for later screens while sending it as Dis.
            profsession.SetSharedPreferences("paybypromo",""+promodiscount);
            jsonBody.put("Dis", ""+promodiscount);
            jsonBody.put("OrderSource","Android");
            jsonBody.put("ModeofPayment", "COD");
            jsonBody.put("PName", profsession.GetSharedPreferences("rail_pname"));
            jsonBody.put("PMobile", profsession.GetSharedPreferences("rail_pnumber"));
            jsonBody.put("Altertnate_phone", profsession.GetSharedPreferences("rail_palternatenumber"));
            jsonBody.put("Email_Id", profsession.GetSharedPreferences("rail_pemailid"));
            // order_Total is the item total before tax, and finalAmount is the grand total.
            // DueAmount is the amount left after promo and wallet, and PayAmount is the promo plus
            // wallet part.
            jsonBody.put("order_Total", ""+dbshiv.getTotalItemAmount());
            jsonBody.put("finalAmount",totalpayableamt);
            jsonBody.put("Total_GST",profsession.GetSharedPreferences("servicetaxamt"));
            jsonBody.put("Wallet_Amt",profsession.GetSharedPreferences("paybywallateamt"));
            jsonBody.put("DueAmount",profsession.GetSharedPreferences("skippayableamt"));
            jsonBody.put("PayAmount", totalpaidamt);
            jsonBody.put("Del_Charge", "0");
            jsonBody.put("Class", "");
            jsonBody.put("txn_source","");
            jsonBody.put("txn_id", "");
            jsonBody.put("MUserId", profsession.GetSharedPreferences("useridrail"));
            // Item lines come from the local cart database, built with the outlet number and tax
            // rate from preferences.
            JSONArray orderlist = dbshiv.getOrderList( profsession.GetSharedPreferences("rail_outlet_number"), profsession.GetSharedPreferences("rail_taxes"));

            jsonBody.put("item_list", orderlist);

            final String requestBody = jsonBody.toString();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Log.i("VOLLEY", response);
                    try {

                        JSONObject job = new JSONObject(response);
                        // The response is wrapped in CreateOrderResult. A "Status" key marks
                        // success, and otherwise "Msg" holds the reason.
                        JSONObject jobUserLoginResult = job.getJSONObject("CreateOrderResult");
                        if (jobUserLoginResult.has("Status")) {

                            // The order id and status are saved so that the thank-you screen can
                            // show them.
                            profsession.SetSharedPreferences("bookingidselected", jobUserLoginResult.getString("OrderId"));
                            profsession.SetSharedPreferences("bookingidselectedstatus", jobUserLoginResult.getString("OrderStatus"));

                            Intent i=new Intent(ActivityPaymentdetailsRail.this,ActivityThankyoufinalRail.class);
                            startActivity(i);
                            finish();


                        } else {
                            Helper.customalert(jobUserLoginResult.getString("Msg"), ActivityPaymentdetailsRail.this);
                        }


                    } catch (Exception e) {
                        Log.e("VOLLEY", "Create order response error", e);
                        // The order may already exist when the response fails to parse, so the
                        // message asks the user to check their orders before trying again.
                        ct.showToastError("Unable to confirm your order. Please check your orders before retrying");
                    }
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
     * Builds the same order body as getCreateOrder but does not post it. It saves the body as the
     * "jsonobjectrail" preference and opens the chosen payment screen, passing the contact details
     * and the due amount.
     */
    public void getCreateOrderonline() {
        try {


            String URL = ServiceList.RootIprail + ServiceList.CreateOrder;


            JSONObject jsonBody = new JSONObject();

            jsonBody.put("pnr", profsession.GetSharedPreferences("rail_pnrno"));
            jsonBody.put("order_date", getDate());
            jsonBody.put("order_time", getTime()+".00");
            String date="";
            date=getDate();
            try {
                date = profsession.GetSharedPreferences("rail_deliverydate");
                SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy");
                Date newDate = spf.parse(date);
                spf = new SimpleDateFormat("yyyy-MM-dd");
                date = spf.format(newDate);
                System.out.println(date);
            }catch (Exception e){

            }

            jsonBody.put("delevery_date", date);
            jsonBody.put("delevery_time", profsession.GetSharedPreferences("arr_time")+":00");
            jsonBody.put("train_no", profsession.GetSharedPreferences("train_no"));
            jsonBody.put("station", profsession.GetSharedPreferences("st_code"));
            jsonBody.put("coach", profsession.GetSharedPreferences("rail_coachno"));
            jsonBody.put("seat", profsession.GetSharedPreferences("rail_seatno"));
            jsonBody.put("outlet", profsession.GetSharedPreferences("rail_outlet_number"));
            profsession.SetSharedPreferences("paybypromo",""+promodiscount);
            jsonBody.put("Dis", ""+promodiscount);
            jsonBody.put("OrderSource","Android");
            jsonBody.put("ModeofPayment", "COD");
            jsonBody.put("PName", profsession.GetSharedPreferences("rail_pname"));
            jsonBody.put("PMobile", profsession.GetSharedPreferences("rail_pnumber"));
            jsonBody.put("Altertnate_phone", profsession.GetSharedPreferences("rail_palternatenumber"));
            jsonBody.put("Email_Id", profsession.GetSharedPreferences("rail_pemailid"));
            jsonBody.put("order_Total", ""+dbshiv.getTotalItemAmount());
            jsonBody.put("finalAmount",totalpayableamt);
            jsonBody.put("Total_GST",profsession.GetSharedPreferences("servicetaxamt"));
            jsonBody.put("Wallet_Amt",profsession.GetSharedPreferences("paybywallateamt"));
            // For online orders DueAmount is "0" and PayAmount is the grand total. The payment
            // mode stays "COD" in this body.
            jsonBody.put("DueAmount","0");
            jsonBody.put("PayAmount", totalpayableamt);
            jsonBody.put("Del_Charge", "0");
            jsonBody.put("Class", "");
            jsonBody.put("txn_source","");
            jsonBody.put("txn_id", "");
            jsonBody.put("MUserId", profsession.GetSharedPreferences("useridrail"));
            JSONArray orderlist = dbshiv.getOrderList( profsession.GetSharedPreferences("rail_outlet_number"), profsession.GetSharedPreferences("rail_taxes"));

            jsonBody.put("item_list", orderlist);

            // The order body is stored so the payment screen can place the order after payment
            final String requestBody = jsonBody.toString();
            profsession.SetSharedPreferences("jsonobjectrail",requestBody);


            // The body is saved before the network check, so it is stored even when no payment
            // screen is opened.
            if(profsession.isNetworkAvailable()){

                if(Helper.fromoline.equals("payu")){
                    // Helper.bookingtype is set to 2 before both payment screens open.
                    Helper.bookingtype=2;
                    Intent intent = new Intent(ActivityPaymentdetailsRail.this,PaymentGatwayPayuTestValvotraRail.class);
                    intent.putExtra("PHONE_NUMBER", profsession.GetSharedPreferences("rail_pnumber"));
                    intent.putExtra("EMAIL_ADDRESS", profsession.GetSharedPreferences("rail_pemailid"));
                    // The amount to charge is read from the "skippayableamt" preference, so it
                    // includes any promo or wallet deduction saved earlier.
                    intent.putExtra("RECHARGE_AMT", profsession.GetSharedPreferences("skippayableamt"));
                    intent.putExtra("FIRST_NAME", profsession.GetSharedPreferences("rail_pname"));
                    startActivity(intent);

                }else {
                    Helper.bookingtype=2;
                    Intent intent = new Intent(ActivityPaymentdetailsRail.this,MerchantActivityrail.class);
                    intent.putExtra("PHONE_NUMBER", profsession.GetSharedPreferences("rail_pnumber"));
                    intent.putExtra("EMAIL_ADDRESS", profsession.GetSharedPreferences("rail_pemailid"));
                    intent.putExtra("RECHARGE_AMT", profsession.GetSharedPreferences("skippayableamt"));
                    intent.putExtra("FIRST_NAME", profsession.GetSharedPreferences("rail_pname"));
                    startActivity(intent);
                }


            }else {
                ct.showToastError("Please check your internet connection");
            }

        } catch (Exception e) {

        }


    }


    /**
     * Logs in with the given email and password, saves the returned user details as preferences,
     * and updates the wallet balance and how much of it can be used. Parse errors in the response
     * are ignored.
     */
    public void GetUserLogin(String username,String password) {
        try {


            final CustomProgressDialog pd = new CustomProgressDialog(ActivityPaymentdetailsRail.this);
            pd.show();

            // Uses its own new request queue, not the application's shared queue that the other
            // requests use.
            RequestQueue requestQueue = Volley.newRequestQueue(ActivityPaymentdetailsRail.this);
            String URL = ServiceList.RootIprail + ServiceList.UserLogin;


            JSONObject jsonBody = new JSONObject();

            jsonBody.put("Email", username);
            jsonBody.put("Password",password);

            final String requestBody = jsonBody.toString();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    try {

                        JSONObject job = new JSONObject(response);
                        JSONObject jobUserLoginResult = job.getJSONObject("UserLoginResult");
                        // An "Email" key in UserLoginResult marks a successful login; otherwise
                        // "Msg" is shown.
                        if (jobUserLoginResult.has("Email")) {

                            profsession.SetSharedPreferences("emailidrail", jobUserLoginResult.getString("Email"));
                            profsession.SetSharedPreferences("useridrail", jobUserLoginResult.getString("Id"));
                            profsession.SetSharedPreferences("usermobilerail", jobUserLoginResult.getString("MobileNo"));
                            profsession.SetSharedPreferences("usernamerail", jobUserLoginResult.getString("Name"));
                            profsession.SetSharedPreferences("userpasswordrail", jobUserLoginResult.getString("Password"));
                            profsession.SetSharedPreferences("verifiedstatusrail", jobUserLoginResult.getString("VerifiedStatus"));
                            profsession.SetSharedPreferences("ownreferralcoderail", jobUserLoginResult.getString("myreferralcode"));


                            // The OTP and temporary user id are stored only when the server
                            // includes them.
                            if (jobUserLoginResult.has("User_otp")) {
                                profsession.SetSharedPreferences("verificationcoderail", jobUserLoginResult.getString("User_otp"));
                            }

                            if (jobUserLoginResult.has("tempuserid")) {
                                profsession.SetSharedPreferences("tempuserid", jobUserLoginResult.getString("tempuserid"));
                            }

                            // The balance is stored as the text it arrives in; the wallet handler
                            // parses it each time it is used.
                            profsession.SetSharedPreferences("walletbalacerail", jobUserLoginResult.getString("wallet_amount"));

                            if (!profsession.GetSharedPreferences("walletbalacerail").equals("") && !profsession.GetSharedPreferences("walletbalacerail").equals("null")) {

                                double walletdbl = Double.parseDouble(profsession.GetSharedPreferences("walletbalacerail"));
                                int walletint = (int) walletdbl;
                                btnwallet.setText("Total Tiffinly wallet balance : ₹ " + String.valueOf(walletint));


                                // Same 20 percent cap as the wallet handler. Example: a balance of
                                // 50 gives 10, a total of 211 gives 42, so 10 is shown as usable.
                                int wallet20 = (int) (Double.parseDouble(profsession.GetSharedPreferences("walletbalacerail")) * 20 / 100);
                                int orderamt20 = (totalpayableamt * 20 / 100);
                                if (wallet20 < orderamt20) {
                                    finalpaybywallet = wallet20;
                                } else {
                                    finalpaybywallet = orderamt20;
                                }


                                txtpayablewalletbalance.setText("Pay by Tiffinly Wallet : ₹ " + String.valueOf(finalpaybywallet));
                            } else {
                                // An empty or "null" balance shows zero for both the balance and
                                // the usable amount, and finalpaybywallet is left unchanged.
                                txtpayablewalletbalance.setText("Pay by Tiffinly Wallet : ₹ 0");
                                btnwallet.setText("Total Tiffinly wallet balance : ₹ " + String.valueOf("0"));
                            }


                        } else {
                            Helper.customalert(jobUserLoginResult.getString("Msg"),ActivityPaymentdetailsRail.this);
                        }


                    } catch (Exception e) {

                    }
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
     * Current local time as yyyy-MM-dd'T'HH:mm:ss, with no time zone.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * Current local date as yyyy-MM-dd, used for order_date.
     */
    public String getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * Current local time on a 24-hour clock, used as the base of order_time.
     */
    public String getTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date();
        return sdf.format(date);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
