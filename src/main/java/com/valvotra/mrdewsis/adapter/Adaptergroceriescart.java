/*
 * Shows the grocery cart from DatabaseHandlershivgrocery as list rows keyed by "item_id", each
 * with an image loaded through Universal Image Loader. The price charged is sellingprice unless
 * that is "", "0" or "null", when mrp is used. Totals are BigDecimal products printed with
 * stripTrailingZeros().toPlainString(). The plus, minus and delete listeners update the row text
 * and the database. They then refresh the cart count and total views held statically by
 * FragmentCartGroceries, so that fragment must have set them before any click. Delete rebuilds the
 * whole list from the database into Helper.ArrcartGroceries and installs a new adapter.
 */
package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.FragmentCartGroceries;
import com.valvotra.mrdewsis.activity.ImageLoaderisoft;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class Adaptergroceriescart extends BaseAdapter {
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so it is shared by every instance and reassigned by each constructor.
     */
    private static LayoutInflater inflater = null;
    ProfileSessionManager profsession;
    private int m_nlayoutID = 0;
    /**
     * Shared handle that the constructor sets and that each listener's constructor replaces with a
     * new handler for the same activity. getCustomView and all listeners use whichever handler was
     * made last.
     */
    DatabaseHandlershivgrocery dbshiv;
    DisplayImageOptions options;
    ImageLoaderisoft imgloader;

    public Adaptergroceriescart(Activity a, ArrayList<HashMap<String, String>> d,int listRow) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        profsession = new ProfileSessionManager(activity);
        this.m_nlayoutID = listRow;
        dbshiv=new DatabaseHandlershivgrocery(a);

        // The global loader is initialised with default settings in every constructor, before the
        // first displayImage call in getCustomView.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(a));


        // The placeholder is shown while loading, for a missing URL and on failure. Images are
        // cached in memory and on disk, EXIF orientation is applied, and RGB_565 uses 2 bytes per
        // pixel instead of the 4 of ARGB_8888. A corner radius of 0 leaves the corners square.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.empty_photo)
                .showImageForEmptyUri(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // Binds one cart row: name, unit, prices, quantity and product image.
    public View getCustomView(int position, View convertView, final ViewGroup parent) {
        View vi = convertView;
        // A recycled view is reused as is, and every field and listener below is overwritten for
        // the new position.
        if (convertView == null)
            vi = inflater.inflate(m_nlayoutID, null);
        final TextView txtproductname = (TextView) vi.findViewById(R.id.txtname);
        final TextView txttotalprice = (TextView) vi.findViewById(R.id.txttotalprice);
        final TextView txtrupeevalue = (TextView) vi.findViewById(R.id.txtrupeevalue);
        final  TextView txtpriceactual=(TextView) vi.findViewById(R.id.txtpriceactual);
        ImageView imgproduct=(ImageView)vi.findViewById(R.id.imgproduct);
        final TextView txtunit = (TextView) vi.findViewById(R.id.txtunit);
        final TextView txtqty = (TextView) vi.findViewById(R.id.txtqty);
        final ImageView btnminus = (ImageView) vi.findViewById(R.id.btnminus);
        final ImageView btnplus = (ImageView) vi.findViewById(R.id.btnplus);
        final ImageView ic_delete = (ImageView) vi.findViewById(R.id.ic_delete);
        RelativeLayout rloffer = (RelativeLayout) vi.findViewById(R.id.rloffer);
        HashMap<String, String> fragValue = new HashMap<String, String>();
        fragValue = data.get(position);
        txtproductname.setText(fragValue.get("item_name"));
        txtunit.setText(fragValue.get("qtyunit"));
        txtrupeevalue.setText(fragValue.get("sellingprice"));
        // A result of 0 means the item is not in the cart, so the row shows quantity 0 and a zero
        // total.
        if(dbshiv.CheckExistitemCart(fragValue.get("item_id"))==0){
            txttotalprice.setText("Total : ₹ 0");
            txtqty.setText("0");
        }else {
            // The quantity must be a whole number; prices may carry paise. For example, sellingprice
            // "99" with a stored quantity of "3" shows " Total : ₹ 297", and "99.50" shows 298.5.
            int qty=Integer.parseInt(dbshiv.getItemQtybyIdgrocery(fragValue.get("item_id")));
            BigDecimal Totalamount;
            if(fragValue.get("sellingprice").equals("") ||
                    fragValue.get("sellingprice").equals("0") || fragValue.get("sellingprice").equals("null")){
                Totalamount=new BigDecimal(fragValue.get("mrp")).multiply(new BigDecimal(qty));
            } else {
                Totalamount=new BigDecimal(fragValue.get("sellingprice")).multiply(new BigDecimal(qty));
            }
            txttotalprice.setText(" Total : ₹ " + Totalamount.stripTrailingZeros().toPlainString());
            txtqty.setText(dbshiv.getItemQtybyIdgrocery(fragValue.get("item_id")));
        }
        // This overwrites the bare sellingprice set above with a labelled price. With no selling
        // price, both text views show mrp.
        if(fragValue.get("sellingprice").equals("") ||
                fragValue.get("sellingprice").equals("0") || fragValue.get("sellingprice").equals("null")){
            rloffer.setVisibility(View.GONE);
            txtpriceactual.setText("₹ " + fragValue.get("mrp"));
            txtrupeevalue.setText("₹ " + fragValue.get("mrp"));
        }else {
            // The badge is shown only when the two strings differ. For example, "99" and "99.00"
            // count as different and show it, even though the values are equal.
            if(fragValue.get("sellingprice").equals(fragValue.get("mrp"))){
                rloffer.setVisibility(View.GONE);
            }else{
                rloffer.setVisibility(View.VISIBLE);
            }
            String actual= fragValue.get("mrp");
            String seling=fragValue.get("sellingprice");
            txtpriceactual.setText("₹ " + actual);
            txtrupeevalue.setText("₹ " + seling);
        }

        btnminus.setOnClickListener(new btnMinus(vi,position));
        btnplus.setOnClickListener(new btnPlus(vi,position));
        ic_delete.setOnClickListener(new btndelete(vi,position));

        // Loads asynchronously into the row's image view, which shows the placeholder until the
        // image arrives.
        ImageLoader.getInstance().displayImage(fragValue.get("imageurl"), imgproduct, options);


        return vi;
    }

    /**
     * Lowers the quantity by one. At zero it removes the item, then refreshes the fragment's cart
     * count and total.
     */
    private class btnMinus implements View.OnClickListener {
        View cview;
        int pos;
        public btnMinus(View vi, int position) {
            cview=vi;
            pos=position;
            // Runs on every bind, so each row bound replaces the adapter-wide handler.
            dbshiv=new DatabaseHandlershivgrocery(activity);
        }

        @Override
        public void onClick(View v) {
            HashMap<String, String> fragValue = new HashMap<String, String>();
            fragValue = data.get(pos);
            TextView txtqty=(TextView)cview.findViewById(R.id.txtqty);
            TextView txttoalamount=(TextView)cview.findViewById(R.id.txttotalprice);
            String strqty=txtqty.getText().toString();
            // The starting value is the row's text, which getCustomView set from the stored
            // quantity and which must hold a whole number.
            int qtyint=Integer.parseInt(strqty);
            String payableprice;
            // At 0 the click changes nothing, not even the fragment totals.
            if(qtyint>0){
                qtyint=qtyint-1;
                txtqty.setText(String.valueOf(qtyint));
                if(fragValue.get("sellingprice").equals("") ||
                        fragValue.get("sellingprice").equals("0") || fragValue.get("sellingprice").equals("null")){
                    payableprice=fragValue.get("mrp");
                    // Example: mrp "45.50" and quantity 2 give 91.00, which stripTrailingZeros
                    // reduces to 91. toPlainString then prints "91", where toString would print
                    // 100 as "1E+2".
                    txttoalamount.setText("Total: ₹ " + new BigDecimal(fragValue.get("mrp")).multiply(new BigDecimal(qtyint)).stripTrailingZeros().toPlainString());

                } else {
                    payableprice=fragValue.get("sellingprice");
                    txttoalamount.setText("Total: ₹ " + new BigDecimal(fragValue.get("sellingprice")).multiply(new BigDecimal(qtyint)).stripTrailingZeros().toPlainString());
                }

                // Reaching zero deletes the cart entry if present. Both branches reset the row to
                // 0 and a zero total.
                if(qtyint<=0){
                    if(dbshiv.CheckExistitemCart(fragValue.get("item_id"))==0){
                        txttoalamount.setText("Total: ₹ 0");
                        txtqty.setText("0");
                    }else{
                        dbshiv.DeleteOneCartgrocery(fragValue.get("item_id"));
                        txttoalamount.setText("Total: ₹ 0");
                        txtqty.setText("0");
                    }
                }else {
                    // payableprice stores the unit price actually charged, sellingprice or mrp,
                    // alongside both raw prices and the unit.
                    if(dbshiv.CheckExistitemCart(fragValue.get("item_id"))==0){
                        dbshiv.InsertItemCartgrocery(fragValue.get("item_id"),fragValue.get("item_name"),
                                fragValue.get("section_id"),fragValue.get("category_id")
                                ,fragValue.get("imageurl"),fragValue.get("mrp")
                                ,fragValue.get("sellingprice"),String.valueOf(qtyint),payableprice,fragValue.get("qtyunit"));
                    }else{
                        dbshiv.updatCart(fragValue.get("item_id"),fragValue.get("mrp"),
                                fragValue.get("sellingprice"),String.valueOf(qtyint),payableprice,fragValue.get("qtyunit"));
                        txttoalamount.setText("Total: ₹ " + new BigDecimal(payableprice).multiply(new BigDecimal(qtyint)).stripTrailingZeros().toPlainString());
                        txtqty.setText(String.valueOf(qtyint));
                    }
                }
                // The footer is read back from the database rather than adjusted in memory, so it
                // reflects every row's saved quantity.
                FragmentCartGroceries.btncartcount.setText(dbshiv.getTotalItemCount());
                FragmentCartGroceries.txttotalamountvalue.setText("₹ " + dbshiv.getTotalAmountgrocery());
            }

        }
    }
    /**
     * Raises the quantity by one up to 10, saves it, and refreshes the fragment's cart count and
     * total.
     */
    private class btnPlus implements View.OnClickListener {
        int pos;
        View cview;
        public btnPlus(View vi, int position) {
            cview=vi;
            pos=position;
            dbshiv=new DatabaseHandlershivgrocery(activity);
        }
        @Override
        public void onClick(View v) {
            HashMap<String, String> fragValue = new HashMap<String, String>();
            fragValue = data.get(pos);
            TextView txtqty=(TextView)cview.findViewById(R.id.txtqty);
            TextView txttoalamount=(TextView)cview.findViewById(R.id.txttotalprice);
            String strqty=txtqty.getText().toString();
            int qtyint=Integer.parseInt(strqty);
            qtyint=qtyint+1;
            // From 10, the next click gives 11 and shows an error instead. The row text, the
            // database and the totals stay at 10.
            if(qtyint>10){
                Helper.customalerterror("You can add 10 maximum quantities for each item",activity);
            }else {
                txtqty.setText(String.valueOf(qtyint));
                String payableprice;
                if(fragValue.get("sellingprice").equals("") ||
                        fragValue.get("sellingprice").equals("0") || fragValue.get("sellingprice").equals("null")){
                    payableprice=fragValue.get("mrp");
                    txttoalamount.setText("Total: ₹ " + new BigDecimal(fragValue.get("mrp")).multiply(new BigDecimal(qtyint)).stripTrailingZeros().toPlainString());
                } else {
                    payableprice=fragValue.get("sellingprice");
                    txttoalamount.setText("Total: ₹" + new BigDecimal(fragValue.get("sellingprice")).multiply(new BigDecimal(qtyint)).stripTrailingZeros().toPlainString());
                }

                // Inserts on the first add and updates afterwards, so each item has at most one
                // cart entry through this path.
                if(dbshiv.CheckExistitemCart(fragValue.get("item_id"))==0){
                    dbshiv.InsertItemCartgrocery(fragValue.get("item_id"),fragValue.get("item_name"),
                            fragValue.get("section_id"),fragValue.get("category_id")
                            ,fragValue.get("imageurl"),fragValue.get("mrp")
                            ,fragValue.get("sellingprice"),String.valueOf(qtyint),payableprice,fragValue.get("qtyunit"));
                }else{
                    dbshiv.updatCart(fragValue.get("item_id"),fragValue.get("mrp"),
                            fragValue.get("sellingprice"),String.valueOf(qtyint),payableprice,fragValue.get("qtyunit"));
                }
                FragmentCartGroceries.btncartcount.setText(dbshiv.getTotalItemCount());
                FragmentCartGroceries.txttotalamountvalue.setText(" ₹ " + dbshiv.getTotalAmountgrocery());
            }



        }
    }
    /**
     * Deletes the row's item from the cart whatever its quantity, then rebuilds the list shown by
     * the fragment.
     */
    private class btndelete implements View.OnClickListener {
        int pos;
        View cview;
        public btndelete(View vi, int position) {
            cview=vi;
            pos=position;
            dbshiv=new DatabaseHandlershivgrocery(activity);
        }
        @Override
        public void onClick(View v) {
            HashMap<String, String> fragValue = new HashMap<String, String>();
            fragValue = data.get(pos);

            dbshiv.DeleteOneCartgrocery(fragValue.get("item_id"));
            Helper.ArrcartGroceries=new ArrayList<HashMap<String, String>>();
            // The list is re-read from the database, so rows after the deleted one move up and the
            // positions match the database again.
            Helper.ArrcartGroceries=dbshiv.getItemCartgrocery();
            // A new adapter is used instead of notifying this one, because this adapter still
            // holds the old list. Every row is rebound with fresh positions and listeners.
            Adaptergroceriescart rcAdapter = new Adaptergroceriescart(activity, Helper.ArrcartGroceries,R.layout.rowscartgrocery);
            FragmentCartGroceries.rView.setAdapter(rcAdapter);

            // The count and total are re-read after the delete so the footer matches the rebuilt
            // list.
            FragmentCartGroceries.btncartcount.setText(dbshiv.getTotalItemCount());
            FragmentCartGroceries.txttotalamountvalue.setText(" ₹ " + dbshiv.getTotalAmountgrocery());


        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, boxed, not the item's map. Callers that need the data must
     * index into the list they passed in.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
