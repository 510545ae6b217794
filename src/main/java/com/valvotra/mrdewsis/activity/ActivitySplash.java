/*
 * Splash screen that shows a loading state, then after a short delay stores fixed values in the
 * session preferences and opens ActivitySelectionApp as a guest, finishing itself. The other
 * members support a dialog path, customalerterror, that asks for external storage permissions.
 * Once the permission is granted, that path compares the hard-coded version with a version stored
 * in preferences to pick between an upgrade screen and the selection screen.
 */
package com.valvotra.mrdewsis.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.railwork.ActivitySelectionApp;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivitySplash extends Activity {
    RelativeLayout rlprogress;
    String message;
    DatabaseHandlershivgrocery dbshivgroc;
    ProgressBar progressBar1;
    Button btntryagain;
    TextView txtmsg;
    ProfileSessionManager profsession;
    String status;
    CustomToast ct;
    /**
     * Request code sent with both permission requests.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Delay in milliseconds before the posted runnable moves on.
     */
    final int splash_time = 500;
    DatabaseHandlershiv dbshiv;



    String versionName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        profsession = new ProfileSessionManager(this);
        ct = new CustomToast(this);
        dbshiv = new DatabaseHandlershiv(this);
        dbshivgroc = new DatabaseHandlershivgrocery(this);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        txtmsg = (TextView) findViewById(R.id.txtmsg);
        btntryagain = (Button) findViewById(R.id.btntryagain);
        btntryagain.setVisibility(View.GONE);
        txtmsg.setVisibility(View.GONE);

        rlprogress = (RelativeLayout)findViewById(R.id.rlprogress);
        rlprogress.setVisibility(View.INVISIBLE);
        progressBar1.setVisibility(View.GONE);

        // Fixed version string compared against the stored "newversionname" in customalerterror.
        versionName = "28";
        txtmsg.setVisibility(View.GONE);
        progressBar1.setVisibility(View.VISIBLE);
        rlprogress.setVisibility(View.VISIBLE);
        txtmsg.setText("Loading Data....");
        btntryagain.setVisibility(View.GONE);
        // The runnable runs on the main thread after the delay, so it can touch the views
        // directly. Because this activity finishes inside it, the user never sees more than the
        // loading state.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {

                // These keys are rewritten on every launch, so later screens reading them always
                // get these values.
                profsession.SetSharedPreferences("paytmmid", "YOUR_PAYTM_MID");
                profsession.SetSharedPreferences("paytmchanelid", "WAP");
                profsession.SetSharedPreferences("paytmindustrytype", "Retail109");
                profsession.SetSharedPreferences("paytmwebsite", "YOUR_PAYTM_WEBSITE");

                profsession.SetSharedPreferences("paytmgenerateChecksum", "http://shop.example/phpchecksum/generateChecksum.php");
                profsession.SetSharedPreferences("paytmverifyChecksum", "http://shop.example/phpchecksum/verifyChecksum.php");
                profsession.GetSharedPreferences("newversionname");

                txtmsg.setText("");
                txtmsg.setVisibility(View.GONE);
                btntryagain.setVisibility(View.GONE);
                Intent intent = new Intent(ActivitySplash.this, ActivitySelectionApp.class);
                    // Every route out of this screen passes "Guest" as the loginby extra.
                    intent.putExtra("loginby","Guest");

                startActivity(intent);
                finish();

            }
        }, splash_time);




    }


    public String getTimestamp() {
        // Produces year-month-day, a literal T, then 24-hour time to the second, with no zone
        // suffix; the time is in the device's default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date curDate = new Date();
        String DateToStr = sdf.format(curDate);

        return DateToStr;
    }

    /**
     * Checks only the write permission; the read permission requested alongside it is not
     * examined.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = 0;
        boolean status=false;
        permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            status=false;
        }
        else{
            status=true;
        }
        return status;
    }


    /**
     * The permission request goes out while the dialog is being built, before it is shown, so the
     * system prompt and the dialog appear together.
     */
    public void customalerterror(String Msg, Activity act) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertnewmsg);

        TextView text = (TextView) dialog.findViewById(R.id.txtmessage);
        TextView txtoops = (TextView) dialog.findViewById(R.id.txtoops);
        txtoops.setText("QuickCart");
        text.setText(Msg);
        Button dialogButton = (Button) dialog.findViewById(R.id.btnno);
        dialogButton.setText("Next");
        ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // While permission is still denied, each press re-requests it and the dialog stays
               // open.
               if ( verifyStoragePermissions(ActivitySplash.this)){
                    dialog.dismiss();
                   // The upgrade screen opens only when both versions are non-empty, neither is
                   // the text "null", and they differ. With "28" here, a stored "29" opens
                   // ActivityUpgradeApp, while a stored "28", "" or "null" goes to the selection
                   // screen.
                   if (versionName != null && !profsession.GetSharedPreferences("newversionname").equals("") && !profsession.GetSharedPreferences("newversionname").equals("null") &&
                            !versionName.equals("") && !versionName.equals("null")) {
                        if (!versionName.equals(profsession.GetSharedPreferences("newversionname"))) {
                            Intent i = new Intent(ActivitySplash.this, ActivityUpgradeApp.class);
                            startActivity(i);
                            finish();
                        } else {
                            txtmsg.setText("");
                            txtmsg.setVisibility(View.GONE);
                            btntryagain.setVisibility(View.GONE);
                            Intent intent = new Intent(ActivitySplash.this, ActivitySelectionApp.class);
                                intent.putExtra("loginby","Guest");
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        txtmsg.setText("");
                        txtmsg.setVisibility(View.GONE);
                        btntryagain.setVisibility(View.GONE);
                        Intent intent = new Intent(ActivitySplash.this, ActivitySelectionApp.class);
                            intent.putExtra("loginby","Guest");
                        startActivity(intent);
                        finish();
                    }
                }else{
                   ActivityCompat.requestPermissions(ActivitySplash.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
               }
               }
        });


        dialog.show();


    }



}
