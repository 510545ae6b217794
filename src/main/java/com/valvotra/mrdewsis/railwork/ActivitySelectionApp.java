/*
 * Entry screen that offers two ways to order. One image opens MainActivityRail as a guest; the
 * other opens a city dialog whose spinner leads to MainActivityRestaurants as a guest when its
 * second entry is picked. onCreate also applies an asset font to three labels and starts slide-up
 * animations on two images. It asks for storage permissions when write access is not granted.
 * Leaving with back takes two presses within two seconds.
 */
package com.valvotra.mrdewsis.railwork;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;
import com.valvotra.mrdewsis.railwork.rail_adapter.Adaptercitylist;
import com.valvotra.mrdewsis.webserrvice.Helper;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivitySelectionApp extends Activity {
    ImageView imgdewsis,imgdewsis1,imgrailfood,imgrailfood1;
    TextView txtfoodallahabad,txtrailfoodmessage,txtrailfood;
    /**
     * Set by the first back press and reset by a delayed task 2000 ms later; a second press while
     * it is true exits.
     */
    boolean doubleBackToExitPressedOnce=false;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both read and write are requested together, though only write is checked before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    Animation animFadeIn,animslide_down,animBounce,animFadeOut;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_app);
        txtfoodallahabad=(TextView)findViewById(R.id.txtfoodallahabad);
        txtrailfoodmessage=(TextView)findViewById(R.id.txtrailfoodmessage);
        txtrailfood=(TextView)findViewById(R.id.txtrailfood);
        imgrailfood=(ImageView)findViewById(R.id.imgrailfood);
        imgdewsis=(ImageView)findViewById(R.id.imgdewsis);
        imgrailfood1=(ImageView)findViewById(R.id.imgrailfood1);
        imgdewsis1=(ImageView)findViewById(R.id.imgdewsis1);

        Typeface normalTypeface = Typeface.createFromAsset(getAssets(), "fonts/Kingthings_Organica.ttf");
        txtfoodallahabad.setTypeface(normalTypeface);
        txtrailfood.setTypeface(normalTypeface);
        txtrailfoodmessage.setTypeface(normalTypeface);

        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_in);
        animslide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);

        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_in);
        animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        animBounce = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bounce);

        Animation animslide = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide);

        Animation animslideup1 = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slideup);

        Animation animslideup2 = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slideup2);

        // The two images get different slide-up animations: slideup2 on imgrailfood and slideup1
        // on imgdewsis.
        imgrailfood.startAnimation(animslideup2);
        imgdewsis.startAnimation(animslideup1);

        // Opens the rail screen with "loginby" = "Guest".
        imgdewsis1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(ActivitySelectionApp.this,MainActivityRail.class);
                intent.putExtra("loginby","Guest");
                startActivity(intent);
            }
        });


        imgrailfood1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customalertcity("",ActivitySelectionApp.this);
            }
        });


        // The request is asynchronous, and this class does not override
        // onRequestPermissionsResult, so the screen carries on whatever the user chooses.
        if (!verifyStoragePermissions(this)) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }

    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is granted; read permission does not affect
     * the result.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED ) {
            return false;
        }

        return true;
    }

    /**
     * Builds a fresh list on each call. Index 0 is the "Select City" prompt and index 1 is
     * "Allahabad"; customalertcity relies on that order when it reacts to position 1.
     */
    public ArrayList<HashMap<String, String>> getCity() {

        ArrayList<HashMap<String, String>> arrcitylist = new ArrayList<HashMap<String, String>>();
        String[] arrcity={"Select City","Allahabad"};

        for (int i=0;i<arrcity.length;i++){
            HashMap<String,String> map=new HashMap<String,String>();
            map.put(Helper.Key_city_name,arrcity[i]);
            arrcitylist.add(map);
        }

        return arrcitylist;
    }

    /**
     * The dialog is built on act, while the adapter is given this activity as its context.
     */
    public void customalertcity(String Msg, Activity act) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertcity);
        // This makes the dialog's window background transparent.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        final Spinner spcity = (Spinner) dialog.findViewById(R.id.spcity);
        Adaptercitylist adcity=new Adaptercitylist(this,getCity(),R.layout.rowcitylist);
        spcity.setAdapter(adcity);

        ImageView dialogButton = (ImageView) dialog.findViewById(R.id.btnno);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A Spinner reports its initial position 0 when it is laid out, so that call and any later
        // return to the prompt fall through without starting anything.
        spcity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Hides the radio button in the row view that was just selected, so the closed
                // spinner shows only the city text.
                RadioButton rb= (RadioButton) view.findViewById(R.id.radiobutton);
                rb.setVisibility(View.GONE);
                // Position 1, Allahabad, opens the restaurant screen as a guest and closes the
                // dialog.
                if (i==1){
                    Intent intent=new Intent(ActivitySelectionApp.this,MainActivityRestaurants.class);
                    intent.putExtra("loginby","Guest");
                    startActivity(intent);
                    dialog.dismiss();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is set lets the default back behaviour finish the
        // activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler is created on the main thread, so the reset runs there after 2000 ms and the
        // window for a second press is two seconds.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
}
