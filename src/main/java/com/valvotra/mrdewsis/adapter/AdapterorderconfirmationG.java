/*
 * Shows one read-only row per grocery item on an order confirmation list, with the name, a product
 * image, the cart quantity and a line total. It uses the item_id, item_name, mrp, sellingprice and
 * imageurl keys and a separate DatabaseHandlershivgrocery cart store. getView and getDropDownView
 * both call getCustomView, which reuses or inflates a row, starts the image load and fills the
 * text from the item map and the cart record. Images are loaded by the shared Universal Image
 * Loader singleton with the display options built in the constructor.
 */
package com.valvotra.mrdewsis.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("CutPasteId")
public class AdapterorderconfirmationG extends BaseAdapter {
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so it is shared by all instances and replaced by each constructor with the inflater
     * of the newest activity.
     */
    private static LayoutInflater inflater = null;

    ProfileSessionManager profsession;
    DatabaseHandlershivgrocery dbshiv;


    private int m_nlayoutID = 0;
    ImageLoader imageloader;
    DisplayImageOptions options;

    public AdapterorderconfirmationG(Activity a, ArrayList<HashMap<String, String>> d, int nlayoutID) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        profsession = new ProfileSessionManager(activity);
        m_nlayoutID = nlayoutID;

        dbshiv = new DatabaseHandlershivgrocery(activity);

        // The singleton must be configured before displayImage is called in getCustomView. Doing
        // it here ensures that happens before any row is bound.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));

        // The placeholder image is shown while loading, for an empty URL and on failure. Images
        // are cached in memory and on disk, decoded as RGB_565, and drawn with a corner radius of
        // 0, so they keep square corners.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.empty_photo)
                .showImageForEmptyUri(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();


    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // This is a function used by getDropDownView() and getView().
    public View getCustomView(final int position, View cview, ViewGroup parent) {

        View vi = cview;
        if (cview == null) {
            vi = inflater.inflate(m_nlayoutID, null);

        }

        TextView txtproductname, txttotalprice, txtqty;


        ImageView imgproduct;


        txtproductname = vi.findViewById(R.id.txtname);
        txttotalprice = vi.findViewById(R.id.txttotalprice);


        txtqty = vi.findViewById(R.id.txtqty);


        imgproduct = vi.findViewById(R.id.imgproduct);


        HashMap<String, String> fragValue = new HashMap<String, String>();
        fragValue = data.get(position);

        txtproductname.setText(fragValue.get("item_name"));


        // A result of 0 means the item_id has no grocery cart record, so the row shows 0 for both
        // quantity and total.
        if (dbshiv.CheckExistitemCart(fragValue.get("item_id")) == 0) {


            ImageLoader.getInstance().displayImage(fragValue.get("imageurl"), imgproduct, options);

            txttotalprice.setText("Total : \u20B9 0");


            txtqty.setText("Quantity : 0");

        } else {
            // The stored quantity must be a whole number, since it is parsed with Integer.parseInt
            // before being widened to double.
            double qty = Integer.parseInt(dbshiv.getItemQtybyIdgrocery(fragValue.get("item_id")));

            double Totalamount;


            // The selling price is charged unless it is "", "0" or "null", in which case mrp is
            // used. Both must be whole-number strings, because Integer.parseInt throws on values
            // like "40.50".
            if (fragValue.get("sellingprice").equals("") || fragValue.get("sellingprice").equals("0") || fragValue.get("sellingprice").equals("null")) {

                Totalamount = Integer.parseInt((fragValue.get("mrp"))) * qty;


            } else {

                Totalamount = Integer.parseInt((fragValue.get("sellingprice"))) * qty;


            }
            // The image is set for every row, whether or not the item is in the cart.
            ImageLoader.getInstance().displayImage(fragValue.get("imageurl"), imgproduct, options);


            // The total is printed without rounding. For example, sellingprice "40" and quantity
            // "3" show " Total : ₹120.0".
            txttotalprice.setText(" Total : \u20B9" + String.valueOf(Totalamount));

            txtqty.setText("Quantity : " + dbshiv.getItemQtybyIdgrocery(fragValue.get("item_id")));

        }


        return vi;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the item map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
