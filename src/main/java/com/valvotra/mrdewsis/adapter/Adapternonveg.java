/*
 * Shows one list row per menu item, with its name, its price, an offer block and the cart quantity
 * and total read from DatabaseHandlershiv. Plus and minus buttons change the quantity in the cart
 * store. getView and getDropDownView both go through getCustomView, which fills a new or reused
 * row from the item map at that position. It then attaches a fresh btnMinus and btnPlus listener
 * that keeps that row view and position. At click time each listener reads the quantity shown on
 * screen, writes the new value back to the row and inserts, updates or deletes the cart record
 * through the shared dbshiv handler.
 */
package com.valvotra.mrdewsis.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("CutPasteId")
public class Adapternonveg extends BaseAdapter {
    private Activity activity;
    /**
     * Item maps for the rows, read by key (id, menu_item_name, price_rate, offer_price and so on).
     * The listeners look up data.get(pos) when clicked, so the list must still hold the same item
     * at that index.
     */
    private ArrayList<HashMap<String, String>> data;
    /**
     * Held per instance; each constructor sets it to the inflater of its own activity.
     */
    private LayoutInflater inflater = null;

    ProfileSessionManager profsession;
    DatabaseHandlershiv dbshiv;

    /**
     * Layout inflated for each new row; it must contain every id looked up in getCustomView and in
     * the listeners, or findViewById returns null there.
     */
    private int m_nlayoutID = 0;

    public Adapternonveg(Activity a, ArrayList<HashMap<String, String>> d, int nlayoutID) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        profsession = new ProfileSessionManager(activity);
        m_nlayoutID = nlayoutID;

        // One cart handler per adapter, used both when binding rows and by both click listeners.
        dbshiv = new DatabaseHandlershiv(activity);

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

        // A reused convertView keeps the text, visibility and listeners of whatever item it last
        // showed. That is why every field below is set again on each call.
        View vi = cview;
        if (cview == null) {
            vi = inflater.inflate(m_nlayoutID, null);

        }

        TextView txtproductname, txttotalprice, txtrupeevalue, txtpriceactual, txtqty;
        ImageView btnminus, btnplus;

        RelativeLayout rloffer;


        txtproductname = (TextView) vi.findViewById(R.id.txtname);
        txttotalprice = (TextView) vi.findViewById(R.id.txttotalprice);
        txtrupeevalue = (TextView) vi.findViewById(R.id.txtrupeevalue);
        txtpriceactual = (TextView) vi.findViewById(R.id.txtpriceactual);

        txtqty = (TextView) vi.findViewById(R.id.txtqty);

        btnminus = (ImageView) vi.findViewById(R.id.btnminus);
        btnplus = (ImageView) vi.findViewById(R.id.btnplus);

        rloffer = (RelativeLayout) vi.findViewById(R.id.rloffer);


        HashMap<String, String> fragValue = new HashMap<String, String>();
        fragValue = data.get(position);

        txtproductname.setText(fragValue.get("menu_item_name"));

        txtrupeevalue.setText(fragValue.get("price_rate"));


        // A result of 0 means this id has no cart record, so the row shows a zero quantity and
        // total.
        if (dbshiv.CheckExistitemCart(fragValue.get("id")) == 0) {


            txttotalprice.setText("Total : \u20B9 0");


            txtqty.setText("0");

        } else {
            // The total is the unit price times the stored quantity. For example, offer_price "45"
            // and quantity "2" give "Total : ₹90.0", since the total is rounded to paise and
            // printed as a double.
            double qty = Double.parseDouble(dbshiv.getItemQtybyId(fragValue.get("id")));

            double Totalamount;


            // Quantity comes from the cart store as text and is parsed as a double. The offer
            // price is used unless it is "", "0" or "null", in which case the plain price_rate is
            // charged.
            if (fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")) {

                Totalamount = Double.parseDouble((fragValue.get("price_rate"))) * qty;


            } else {

                Totalamount = Double.parseDouble((fragValue.get("offer_price"))) * qty;


            }

            txttotalprice.setText(" Total : \u20B9" + String.valueOf(Math.round(Totalamount * 100) / 100.0));

            // The stored quantity text is written as it is. The listeners later parse this same
            // text with Integer.parseInt.
            txtqty.setText(dbshiv.getItemQtybyId(fragValue.get("id")));

        }


        // Same no-offer test as above. With an offer, the offer block is shown, txtpriceactual
        // shows the original price_rate and the Price line shows offer_price. Without one, the
        // block is hidden and the Price line shows price_rate.
        if (fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")) {


            rloffer.setVisibility(View.GONE);

            txtpriceactual.setText("\u20B9  " + fragValue.get("offer_price"));
            txtrupeevalue.setText("Price : \u20B9  " + fragValue.get("price_rate"));


        } else {
            rloffer.setVisibility(View.VISIBLE);

            txtpriceactual.setText("\u20B9  " + fragValue.get("price_rate"));

            txtrupeevalue.setText("Price : \u20B9  " + fragValue.get("offer_price"));

        }


        // New listeners are attached on every bind, so a recycled row view never keeps the
        // position of the item it showed before.
        btnminus.setOnClickListener(new btnMinus(vi, position));
        btnplus.setOnClickListener(new btnPlus(vi, position));

        return vi;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, not the item map.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Handles the minus tap for one row. The quantity on screen is taken as the current value, not
     * a fresh read from the cart store.
     */
    private class btnMinus implements View.OnClickListener {
        View cview;
        int pos;

        public btnMinus(View cview, int position) {
            this.cview = cview;
            pos = position;


        }

        @Override
        public void onClick(View arg0) {
            HashMap<String, String> fragValue;
            fragValue = new HashMap<String, String>();


            fragValue = data.get(pos);

            TextView txtqty, txttoalamount;


            txtqty = (TextView) cview.findViewById(R.id.txtqty);
            txttoalamount = (TextView) cview.findViewById(R.id.txttotalprice);
            String strqty = txtqty.getText().toString();
            // Throws NumberFormatException if the label is not a plain integer.
            int qtyint = Integer.parseInt(strqty);


            String payableprice;

            // At 0 the tap does nothing, so the quantity never goes negative.
            if (qtyint > 0) {
                // For example, "3" with offer_price "45" becomes 2, the label reads "Total:
                // Rs.90.0" and the cart record is updated to quantity "2" with payable price "45".
                qtyint = qtyint - 1;
                txtqty.setText(String.valueOf(qtyint));
                if (fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")) {

                    payableprice = fragValue.get("price_rate");
                    txttoalamount.setText("Total: Rs." + String.valueOf(qtyint * (Double.parseDouble(fragValue.get("price_rate")))));

                } else {
                    payableprice = fragValue.get("offer_price");
                    txttoalamount.setText("Total: Rs." + String.valueOf(qtyint * (Double.parseDouble(fragValue.get("offer_price")))));


                }

                // When the quantity reaches 0, the cart record is deleted if there is one, and the
                // row shows zero either way.
                if (qtyint <= 0) {
                    if (dbshiv.CheckExistitemCart(fragValue.get("id")) == 0) {

                        txttoalamount.setText("Total: Rs.0");

                        txtqty.setText("0");

                    } else {

                        dbshiv.DeleteOneCart(fragValue.get("id"));

                        txttoalamount.setText("Total: Rs.0");
                        txtqty.setText("0");

                    }


                } else if (dbshiv.CheckExistitemCart(fragValue.get("id")) == 0) {
                    // If the item is not yet in the cart, a new record is written with the full
                    // item details, the new quantity and the chosen payable price.
                    dbshiv.InsertItemCart(fragValue.get("id"), fragValue.get("menu_item_name"), fragValue.get("section_id"), fragValue.get("category_id"), fragValue.get("imgurl"), fragValue.get("imgname"), fragValue.get("price_rate"), fragValue.get("description"), fragValue.get("offer_price"), String.valueOf(qtyint), payableprice);


                } else {


                    dbshiv.updatCart(fragValue.get("id"), fragValue.get("price_rate"), fragValue.get("offer_price"), String.valueOf(qtyint), payableprice);

                    // The "Total: Rs." wording set by the listeners stays until getCustomView
                    // rebinds the row with its rupee-sign format.
                    txttoalamount.setText("Total: Rs." + String.valueOf(qtyint * (Double.parseDouble(payableprice))));
                    txtqty.setText(String.valueOf(qtyint));


                }

            }
        }
    }

    /**
     * Handles the plus tap for one row: adds one to the quantity on screen, shows the new total
     * and creates or updates the cart record.
     */
    private class btnPlus implements View.OnClickListener {
        View cview;
        int pos;

        public btnPlus(View cview, int position) {
            this.cview = cview;
            pos = position;

        }

        @Override
        public void onClick(View arg0) {
            HashMap<String, String> fragValue;
            fragValue = new HashMap<String, String>();

            fragValue = data.get(pos);


            TextView txtqty;
            TextView txttoalamount;


            txtqty = (TextView) cview.findViewById(R.id.txtqty);
            txttoalamount = (TextView) cview.findViewById(R.id.txttotalprice);
            String strqty = txtqty.getText().toString();
            int qtyint = Integer.parseInt(strqty);
            String payableprice;

            // There is no upper limit. For example, quantity "0" with price_rate "120" and
            // offer_price "0" becomes 1, shows "Total: Rs.120.0" and inserts a cart record with
            // quantity "1" and payable price "120".
            qtyint = qtyint + 1;
            txtqty.setText(String.valueOf(qtyint));

            if (fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")) {

                payableprice = fragValue.get("price_rate");
                txttoalamount.setText("Total: Rs." + String.valueOf(qtyint * (Double.parseDouble(fragValue.get("price_rate")))));


            } else {
                payableprice = fragValue.get("offer_price");
                txttoalamount.setText("Total: Rs." + String.valueOf(qtyint * (Double.parseDouble(fragValue.get("offer_price")))));


            }
            // The first tap for an item creates its cart record, and later taps only update the
            // quantity and payable price.
            if (dbshiv.CheckExistitemCart(fragValue.get("id")) == 0) {
                dbshiv.InsertItemCart(fragValue.get("id"), fragValue.get("menu_item_name"), fragValue.get("section_id"), fragValue.get("category_id"), fragValue.get("imgurl"), fragValue.get("imgname"), fragValue.get("price_rate"), fragValue.get("description"), fragValue.get("offer_price"), String.valueOf(qtyint), payableprice);

            } else {
                dbshiv.updatCart(fragValue.get("id"), fragValue.get("price_rate"), fragValue.get("offer_price"), String.valueOf(qtyint), payableprice);

            }


        }
    }

}
