/*
 * Shows the details of one past order using values read from static Helper fields when the
 * activity is created. onCreate sets up the shared ImageLoader and its display options, then
 * colors four status ovals from the order status code. It also fills the promo-discount and
 * payable-amount labels, and shows either up to two order images or a prescription-type panel.
 * Nothing is fetched here besides the two image URLs, and the screen never refreshes after
 * onCreate.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityHistoryDetailsMedicine extends Activity {
    TextView ovalplaced,ovalconfirmed,ovalshipped,ovaldilivered,txtpaybypromocode,txttotalskipforpay;
    ImageLoader imageloader;
    ImageView img1,img2;
    LinearLayout lnimages,lntypeprescription;
    ImageView ic_main_menu;
    int hight = 0;
    DisplayImageOptions options;
    ArrayList<HashMap<String, String>> arritemlist = new ArrayList<HashMap<String, String>>();
    ProfileSessionManager profsession;
    TextView txtplaced,txtprescriptiontype;
    CustomToast ct;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmenthistorymedical);
        // The ImageLoader singleton must be initialized with a configuration before the
        // displayImage calls further down. Otherwise loading the order images fails.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Both loading and an empty URI show the loading drawable, and a failed load shows the
        // error drawable. Results are cached in memory and on disk. RGB_565 uses two bytes per
        // pixel instead of four. A corner radius of 0 keeps the corners square.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading100)
                .showImageForEmptyUri(R.drawable.loading100)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
        ct=new CustomToast(ActivityHistoryDetailsMedicine.this);
        profsession=new ProfileSessionManager(this);
        lnimages=(LinearLayout)findViewById(R.id.lnimages);
        img1=(ImageView)findViewById(R.id.img1);
        img2=(ImageView)findViewById(R.id.img2);
        lntypeprescription=(LinearLayout)findViewById(R.id.lntypeprescription);
        txtprescriptiontype=(TextView)findViewById(R.id.txtprescriptiontype);
        TextView txttitle=(TextView)findViewById(R.id.txttitle);
        // Each time this screen opens, the stored "selecteddeliverycharege" preference is reset to
        // "0".
        profsession.SetSharedPreferences("selecteddeliverycharege","0");
        txttitle.setText("Order Details");

        ovalplaced=(TextView)findViewById(R.id.ovalplaced);
        ovalconfirmed=(TextView)findViewById(R.id.ovalconfirmed);
        ovalshipped=(TextView)findViewById(R.id.ovalshipped);
        ovaldilivered=(TextView)findViewById(R.id.ovaldilivered);
        txtplaced=(TextView)findViewById(R.id.txtplaced);
        txtpaybypromocode=(TextView)findViewById(R.id.txtpaybypromocode);
        txttotalskipforpay=(TextView)findViewById(R.id.txttotalskipforpay);

        // Status codes fill the ovals cumulatively: "0" colors only placed green, "1" also
        // confirmed, "2" also shipped, and "3" all four. "4" marks the order cancelled: placed is
        // relabeled "Cancelled" and the rest stay red. Any other code leaves the backgrounds from
        // the layout.
        if (Helper.strOrderStatus.equals("0")) {
            ovalplaced.setBackgroundResource(R.drawable.btnovalgreen);
            ovalconfirmed.setBackgroundResource(R.drawable.btnovalred);
            ovalshipped.setBackgroundResource(R.drawable.btnovalred);
            ovaldilivered.setBackgroundResource(R.drawable.btnovalred);
        }
        else if(Helper.strOrderStatus.equals("1"))
        {
            ovalplaced.setBackgroundResource(R.drawable.btnovalgreen);
            ovalconfirmed.setBackgroundResource(R.drawable.btnovalgreen);
            ovalshipped.setBackgroundResource(R.drawable.btnovalred);
            ovaldilivered.setBackgroundResource(R.drawable.btnovalred);
        }
        else if(Helper.strOrderStatus.equals("2"))
        {
            ovalplaced.setBackgroundResource(R.drawable.btnovalgreen);
            ovalconfirmed.setBackgroundResource(R.drawable.btnovalgreen);
            ovalshipped.setBackgroundResource(R.drawable.btnovalgreen);
            ovaldilivered.setBackgroundResource(R.drawable.btnovalred);
        }
        else if(Helper.strOrderStatus.equals("3"))
        {
            ovalplaced.setBackgroundResource(R.drawable.btnovalgreen);
            ovalconfirmed.setBackgroundResource(R.drawable.btnovalgreen);
            ovalshipped.setBackgroundResource(R.drawable.btnovalgreen);
            ovaldilivered.setBackgroundResource(R.drawable.btnovalgreen);
        }
        else if(Helper.strOrderStatus.equals("4"))
        {
            txtplaced.setText("Cancelled");
            ovalplaced.setBackgroundResource(R.drawable.btnovalgreen);
            ovalconfirmed.setBackgroundResource(R.drawable.btnovalred);
            ovalshipped.setBackgroundResource(R.drawable.btnovalred);
            ovaldilivered.setBackgroundResource(R.drawable.btnovalred);
        }
        // Despite its field name, this view is the back image, and clicking it finishes the
        // activity.
        ic_main_menu=(ImageView)findViewById(R.id.imgback);
        ic_main_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // An empty string, "0" or the text "null" all show "₹ 0". Any other value is shown as
        // received, so "25" becomes "₹ 25".
        if(Helper.selectedpaybypromocode.equals("") || Helper.selectedpaybypromocode.equals("0") || Helper.selectedpaybypromocode.equals("null"))
        {
           txtpaybypromocode.setText("₹ 0");
        }
        else
        {
            txtpaybypromocode.setText("₹ "+Helper.selectedpaybypromocode);
        }

        // The same three values mean no amount is known yet, so "N/A yet" is shown instead of a
        // zero price.
        if(Helper.selectedtotalpayableprice.equals("") || Helper.selectedtotalpayableprice.equals("0") || Helper.selectedtotalpayableprice.equals("null"))
        {
            txttotalskipforpay.setText("N/A yet");
        }
        else
        {
            txttotalskipforpay.setText("₹ "+Helper.selectedtotalpayableprice);
        }
        // The prescription-type panel replaces the images only when both image names are empty
        // or the text "null". Otherwise each image checks for these on its own in the else branch.
        if((Helper.selectedorderimage1.equals("") || Helper.selectedorderimage1.equals("null")) && (Helper.selectedorderimage2.equals("") || Helper.selectedorderimage2.equals("null")))
        {
            lnimages.setVisibility(View.GONE);
            lntypeprescription.setVisibility(View.VISIBLE);
            txtprescriptiontype.setText(Helper.selectedprescriptiondetailstype);
        }
        else {
            lnimages.setVisibility(View.VISIBLE);
            lntypeprescription.setVisibility(View.GONE);
            // The prescription type is set in this branch too, even though its panel is hidden, so
            // the text view always holds the current value.
            txtprescriptiontype.setText(Helper.selectedprescriptiondetailstype);
            // Visibility is decided from the image name fields, but the picture is loaded from the
            // matching URL fields. A missing image becomes INVISIBLE rather than GONE, so it keeps
            // its space. For example, if image1 is "null" and image2 is named, img1 keeps its slot
            // and only img2 loads.
            if(Helper.selectedorderimage1.equals("") || Helper.selectedorderimage1.equals("null"))
            {
                img1.setVisibility(View.INVISIBLE);
            }
            else
            {
                img1.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(Helper.selectedorderimage1url, img1, options);
            }
            if(Helper.selectedorderimage2.equals("") || Helper.selectedorderimage2.equals("null"))
            {
                img2.setVisibility(View.INVISIBLE);
            }
            else
            {
                img2.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(Helper.selectedorderimage2url, img2, options);
            }
        }


    }
}
