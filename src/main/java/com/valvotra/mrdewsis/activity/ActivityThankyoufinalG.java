/*
 * Shows an order confirmation screen after checkout, filling its labels from stored session
 * preferences and listing the cart rows read from the local database. On creation it opens a
 * two-step rating prompt, fills the views, sets the product list to a fixed height per row, and
 * resets the stored wallet amount, cart amount and remark. The back key, the back arrow and
 * continue-shopping each clear the cart table and restart the main screen in a fresh task. The
 * call, email and rate buttons hand off to other apps and also clear the cart. A nested helper
 * measures rows to size a ListView to its content.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.AdapterorderconfirmationG;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;

public class ActivityThankyoufinalG extends Activity {
    TextView txtaddress,txtmobileno,txtname,txtorderno,txttotalamount,txttimeslot,txtsmsconfirmation,txtemailconfirmation,txtpaymentmode,txtdewsiscashused,txtdwalltteused,txtpromoused,txtskipamount,txtyouearn;
    ListView lstproduct;
    Button btncall,btnemail,btncontinueshopping,btnrateus;
    /**
     * Source of every value shown on this screen, read by key through GetSharedPreferences and
     * partly reset at the end of onCreate.
     */
    ProfileSessionManager profsession;
    /**
     * Local database whose "itemlistCartgrocery" table holds the ordered items; onCreate reads it
     * for the list, and the listeners below clear it.
     */
    DatabaseHandlershivgrocery dbshiv;
    Activity act;
    /**
     * Shows the error message when the rating link is tapped without a network connection.
     */
    CustomToast ct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderconfirmationg);
        profsession=new ProfileSessionManager(this);
        dbshiv=new DatabaseHandlershivgrocery(this);
        ct=new CustomToast(this);
        btnrateus=(Button)findViewById(R.id.btnrateus);
        btncall=(Button)findViewById(R.id.btncall);
        btnemail=(Button)findViewById(R.id.btnemail);
        btncontinueshopping=(Button)findViewById(R.id.btncontinueshopping);
        lstproduct=(ListView)findViewById(R.id.lstproduct);

        TextView txttitile = (TextView)findViewById(R.id.txttitle);
        txttitile.setText("Thank you");

        txtskipamount=(TextView)findViewById(R.id.txtskipamount);
        txtyouearn=(TextView)findViewById(R.id.txtyouearn);
        txtsmsconfirmation=(TextView)findViewById(R.id.txtsmsconfirmation);
        txtemailconfirmation=(TextView)findViewById(R.id.txtemailconfirmation);
        txtorderno=(TextView)findViewById(R.id.txtorderno);
        txttimeslot=(TextView)findViewById(R.id.txttimeslot);
        txttotalamount=(TextView)findViewById(R.id.txttotalamount);
        txtpaymentmode=(TextView)findViewById(R.id.txtpaymentmode);
        txtdwalltteused=(TextView)findViewById(R.id.txtdwalltteused);
        txtdewsiscashused=(TextView)findViewById(R.id.txtdewsiscashused);
        txtpromoused=(TextView)findViewById(R.id.txtpromoused);
        txtname=(TextView)findViewById(R.id.txtname);
        txtaddress=(TextView)findViewById(R.id.txtaddress);
        txtmobileno=(TextView)findViewById(R.id.txtmobileno);
        ImageView imgback=(ImageView)findViewById(R.id.imgback);
        // Runs on every onCreate, so the first rating prompt appears each time the activity is
        // created, including when the platform recreates it.
        customrate1();

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.addmore = "SA";
                dbshiv.DeleteAllServiceTabelWisegrocery("itemlistCartgrocery");
                Intent trackSeller = new Intent(ActivityThankyoufinalG.this, MainActivityRestaurants.class);
                // NEW_TASK together with CLEAR_TASK removes the whole back stack, so going back
                // from the main screen cannot return here or to earlier checkout screens.
                trackSeller.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(trackSeller);
                finish();
                dbshiv.DeleteAllServiceTabelWisegrocery("itemlistCartgrocery");
            }
        });

        btncall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only fills the dialer with the support number and does not place the
                // call, so no call permission is needed.
                intent.setData(Uri.parse("tel:"+ profsession.GetSharedPreferences("user_calltosupport")));
                startActivity(intent);
                dbshiv.DeleteAllServiceTabelWisegrocery("itemlistCartgrocery");
            }
        });

        btnemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{ "support@store.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "Regarding to order clarification");
                email.putExtra(Intent.EXTRA_TEXT, "Thank's & Regard's \n"+ profsession.GetSharedPreferences("username")+"\n Mobile No-"+ profsession.GetSharedPreferences("user_mobile"));
                // The "message/rfc822" type limits the chooser to apps that handle mail, and the
                // body is signed with the stored user name and mobile number.
                email.setType("message/rfc822");
                startActivity(Intent.createChooser(email,"Choose and Email client:"));
                dbshiv.DeleteAllServiceTabelWisegrocery("itemlistCartgrocery");
            }
        });

        btnrateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store listing opens only when a network is available; otherwise an error
                // toast appears. In both cases the cart is cleared afterwards.
                if(profsession.isNetworkAvailable()) {
                    Intent i=new Intent(android.content.Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valvotra.mrdewsis&hl=en"));
                    startActivity(i);
                }else {
                    ct.showToastError("Check your internet connection");
                }
                dbshiv.DeleteAllServiceTabelWisegrocery("itemlistCartgrocery");
            }
        });

        btncontinueshopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.addmore="SA";
                dbshiv.DeleteAllServiceTabelWisegrocery("itemlistCartgrocery");
                Intent trackSeller=new Intent(ActivityThankyoufinalG.this, MainActivityRestaurants.class);
                trackSeller.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(trackSeller);
                finish();
            }
        });
        txtsmsconfirmation.setText("SMS: +91"+ profsession.GetSharedPreferences("user_mobile"));
        txtemailconfirmation.setText("Email: "+ profsession.GetSharedPreferences("user_email"));
        // The booking id gets a "000" prefix, so a stored "45" is shown as "00045".
        txtorderno.setText("000"+ profsession.GetSharedPreferences("bookingidselected"));
        txtname.setText(profsession.GetSharedPreferences("username"));
        txtmobileno.setText(profsession.GetSharedPreferences("user_mobile"));
        txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
        // A stored slot of the form "time,date" is shown with the comma replaced by a space. For
        // example, "10-12 AM,Mon" becomes "10-12 AM Mon". Any parts after a second comma are
        // dropped, and a value with no comma is shown as is.
        if(profsession.GetSharedPreferences("selectectedtimeslot").contains(",")) {
            String[] arrstr =  profsession.GetSharedPreferences("selectectedtimeslot").split(",");
            String time=arrstr[0];
            String date=arrstr[1];
            txttimeslot.setText(time+" "+date);
        }else{
            txttimeslot.setText(profsession.GetSharedPreferences("selectectedtimeslot"));
        }
        txttotalamount.setText("\u20B9 "+profsession.GetSharedPreferences("totalpayableamt"));
        txtpaymentmode.setText(profsession.GetSharedPreferences("shivpaymentmode"));
        txtskipamount.setText("\u20B9 "+ profsession.GetSharedPreferences("skippayableamt"));
        // The value is checked against both an empty string and the literal text "null", and
        // either one is shown as zero earnings.
        if(profsession.GetSharedPreferences("earnfromorder").equals("")||profsession.GetSharedPreferences("earnfromorder").equals("null")){
            txtyouearn.setText("You have earn \u20B9 0 Dewsis Wallet Money on this order");
        }else{
            txtyouearn.setText("You have earn \u20B9 "+ profsession.GetSharedPreferences("earnfromorder")+" Dewsis Wallet Money on this order");
        }
        Helper.ArrcartGroceries =new ArrayList<>();
        // The cart rows are read here, before any button clears the table, and stored in the
        // shared Helper list that the adapter displays.
        Helper.ArrcartGroceries=dbshiv.getItemCartgrocery();
        AdapterorderconfirmationG rcAdapter =new AdapterorderconfirmationG(this, Helper.ArrcartGroceries, R.layout.rowsproductsconfirmationg);
        lstproduct.setAdapter(rcAdapter);
        ViewGroup.LayoutParams lp=lstproduct.getLayoutParams();
        // The list height is set to 90 dp per row rather than measured. For example, 3 rows give
        // 270 dp, which applyDimension turns into 540 px at a density of 2.0. The cast to int
        // truncates any fraction.
        int hight = (rcAdapter.getCount()*90);
        int Height= (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, hight, getResources().getDisplayMetrics());
        System.out.println("Result Hight " + Height);
        lp.height=Height;
        System.out.println("Result Hight2 " + hight);
        lstproduct.setLayoutParams(lp);

        // Resetting these amounts and the remark means the next checkout starts with no wallet
        // payment, no cart amount and an empty remark.
        profsession.SetSharedPreferences("paybywallateamt","0");
        profsession.SetSharedPreferences("paycartamt","0");
        profsession.SetSharedPreferences("remark","");

    }

    /**
     * Back clears the cart and restarts the main screen. Other keys go straight to super. The
     * call to super still runs after finish().
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        dbshiv.DeleteAllServiceTabelWisegrocery("itemlistCartgrocery");
        Intent trackSeller=new Intent(this, MainActivityRestaurants.class);
        trackSeller.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(trackSeller);
        finish();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * First rating prompt. Yes closes it and opens the second prompt, and No only closes it. The
     * dialog can also be dismissed with back or an outside tap.
     */
    public void customrate1(){
        final Dialog dialog = new Dialog(ActivityThankyoufinalG.this);
        Log.i("Dialog", "Created");
        // The no-title feature has to be requested before setContentView, or the platform rejects
        // the request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the custom layout's own shape show in place of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.customalertrate1);
        dialog.closeOptionsMenu();
        Button btnYes = (Button) dialog.findViewById(R.id.btnyes);
        Button btnNo = (Button) dialog.findViewById(R.id.btnno);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                customrate2();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Second rating prompt. Yes opens the app's store listing in a viewer app when a network is
     * available and shows an error toast otherwise. No closes the prompt.
     */
    public void customrate2(){
        final Dialog dialog1 = new Dialog(ActivityThankyoufinalG.this);
        Log.i("Dialog", "Created");
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.setContentView(R.layout.customalertrate2);
        dialog1.closeOptionsMenu();
        Button btnYes = (Button) dialog1.findViewById(R.id.btnyes);
        Button btnNo = (Button) dialog1.findViewById(R.id.btnno);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(profsession.isNetworkAvailable()) {
                    Intent i=new Intent(android.content.Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valvotra.mrdewsis&hl=en"));
                    startActivity(i);
                }else {
                    ct.showToastError("Check your internet connection");
                }
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();
        dialog1.setCancelable(true);
    }

    /**
     * Sets a ListView's height to the sum of its measured row heights plus the dividers between
     * them, so every row shows without the list scrolling on its own. The two methods fall back to
     * each other when one of them throws.
     */
    public static class ListViewHeight2 {
        public static void setListViewHeightBasedOnChildren(ListView listView) {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter != null) {
                int _totalHeight = 0;
                try {
                    int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
                    for (int i = 0; i < listAdapter.getCount(); i++) {
                        View listItem = listAdapter.getView(i, null, listView);
                        listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                        _totalHeight += listItem.getMeasuredHeight();
                    }

                    ViewGroup.LayoutParams params = listView.getLayoutParams();
                    // Dividers sit only between rows, so there are count minus one of them. For
                    // example, 4 rows of 100 px with a 2 px divider give 400 + 3 × 2 = 406 px.
                    params.height = _totalHeight+ (listView.getDividerHeight()* (listAdapter.getCount()-1));
                    listView.setLayoutParams(params);
                    listView.requestLayout();
                } catch (Exception e1) {
                    // fall back to measuring with a reused row view
                    setListViewHeightBasedOnChildren2(listView);
                }
            }
        }
        public static void setListViewHeightBasedOnChildren2(ListView listView) {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null) {
                return;
            }

            try {
                int totalHeight = 0;
                // Mode 0 is MeasureSpec.UNSPECIFIED, so the list width is passed as a hint, not a
                // limit.
                int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),0);
                View view = null;
                for (int i = 0; i < listAdapter.getCount(); i++) {
                    // Passing the previous row back as the convert view lets the adapter reuse a
                    // single view for measuring instead of inflating one per row.
                    view = listAdapter.getView(i, view, listView);
                    if (i == 0) {
                        // The reused row gets explicit wrap-content layout params once, since a
                        // row measured without a parent may have none.
                        view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,ViewGroup.LayoutParams.WRAP_CONTENT));
                    }

                    // A height spec of 0 is also UNSPECIFIED, so each row's measured height is its
                    // natural height.
                    view.measure(desiredWidth, 0);
                    totalHeight += view.getMeasuredHeight();
                }
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                int totalhs = totalHeight + (listView.getDividerHeight()*(listAdapter.getCount()-1));
                params.height = totalhs;
                listView.setLayoutParams(params);
            } catch (Exception e) {
                // If this method throws, the first method measures again with a fresh view per
                // row.
                setListViewHeightBasedOnChildren(listView);
            }
        }
    }
}
