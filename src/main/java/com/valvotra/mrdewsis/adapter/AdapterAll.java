/*
 * Builds menu rows from maps of string fields and keeps each row's quantity in step with a cart
 * held through DatabaseHandlershiv. getCustomView serves both getView and getDropDownView. It
 * fills in the name and prices, reads the stored quantity to show a line total, and binds new
 * minus and plus listeners to the row. Each listener reads the quantity back from the row's
 * TextView, changes it by one, redraws the total and then inserts, updates or deletes the cart
 * record, so the displayed text is the working copy of the quantity between clicks. An offer price
 * counts only when it is not "", "0" or the string "null".
 */
package com.valvotra.mrdewsis.adapter;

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

public class AdapterAll extends BaseAdapter {

    private Activity activity;
    /**
     * Row maps keyed by "id", "menu_item_name", "price_rate", "offer_price" and the other fields
     * copied into the cart on insert; the list is held by reference, so getCount and the listeners
     * see later changes made to it.
     */
    private ArrayList<HashMap<String, String>> data;
    /**
     * Held per instance. Each constructor sets it to an inflater from its own activity.
     */
    private LayoutInflater inflater = null;
    ProfileSessionManager profsession;
    /**
     * Layout resource inflated for rows whose convertView is null; it stays 0 until the
     * constructor sets it.
     */
    private int m_nlayoutID = 0;
    /**
     * Cart store read on every row bind and written by every click that changes a quantity.
     */
    DatabaseHandlershiv dbshiv;
    public AdapterAll(Activity a, ArrayList<HashMap<String, String>> d, int listRow) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        profsession = new ProfileSessionManager(activity);
        m_nlayoutID = listRow;
        dbshiv=new DatabaseHandlershiv(activity);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
    /**
     * Reuses convertView when the list hands one back; a new row is inflated with a null parent,
     * so this call does not apply root layout params from the row XML.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(m_nlayoutID, null);
        TextView txtproductname = (TextView) vi.findViewById(R.id.txtname);
        TextView txttotalprice = (TextView) vi.findViewById(R.id.txttotalprice);
        TextView txtrupeevalue = (TextView) vi.findViewById(R.id.txtrupeevalue);
        TextView txtpriceactual = (TextView) vi.findViewById(R.id.txtpriceactual);
        TextView txtqty = (TextView) vi.findViewById(R.id.txtqty);
        ImageView btnminus = (ImageView) vi.findViewById(R.id.btnminus);
        ImageView btnplus = (ImageView) vi.findViewById(R.id.btnplus);
        RelativeLayout rloffer =(RelativeLayout)vi.findViewById(R.id.rloffer);

        HashMap<String, String> ListVal = new HashMap<String, String>();
        ListVal = data.get(position);
        double Totalamount;

        txtproductname.setText(ListVal.get("menu_item_name"));
        txtrupeevalue.setText(ListVal.get("price_rate"));

        // A return of 0 is taken to mean the id has no cart record, so the row shows zero quantity
        // and a zero total without reading a stored quantity.
        if (dbshiv.CheckExistitemCart(ListVal.get("id")) == 0) {
            txttotalprice.setText("Total : \u20B9 0");
            txtqty.setText("0");
        }else {
            // The stored quantity is multiplied by the offer price when one applies, else by
            // price_rate; e.g. offer_price "80", price_rate "100" and quantity 3 give 240.0, shown
            // as " Total : ₹240.0".
            double qty = Double.parseDouble(dbshiv.getItemQtybyId(ListVal.get("id")));
            if(!ListVal.get("offer_price").equals("") && !ListVal.get("offer_price").equals("0") && !ListVal.get("offer_price").equals("null")) {
                Totalamount = Double.parseDouble(ListVal.get("offer_price")) * qty;
            } else {
                Totalamount = Double.parseDouble(ListVal.get("price_rate")) * qty;
            }
            txttotalprice.setText(" Total : \u20B9" + String.valueOf(Totalamount));
            txtqty.setText(dbshiv.getItemQtybyId(ListVal.get("id")));
        }

        // Offer rows show the rloffer block with price_rate as the original price and offer_price
        // as the current price; other rows hide the block and show price_rate as the price.
        if (!ListVal.get("offer_price").equals("") && !ListVal.get("offer_price").equals("0") && !ListVal.get("offer_price").equals("null")){
            rloffer.setVisibility(View.VISIBLE);
            txtpriceactual.setText("\u20B9  " + ListVal.get("price_rate"));
            txtrupeevalue.setText("Price : "+"\u20B9  " + ListVal.get("offer_price"));
        }else {
            rloffer.setVisibility(View.GONE);
            txtpriceactual.setText("\u20B9  " + ListVal.get("offer_price"));
            txtrupeevalue.setText("Price : "+"\u20B9  " + ListVal.get("price_rate"));
        }

        // Listeners are rebuilt on every bind because list rows are recycled; each captures this
        // row's view and current position, so a click acts on the item now shown.
        btnminus.setOnClickListener(new btnMinus(vi, position));
        btnplus.setOnClickListener(new btnPlus(vi, position));

        return vi;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, not the row map; callers that need the data must index data
     * directly.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Decrements the quantity shown in the row and mirrors it into the cart; a click at 0 does
     * nothing.
     */
    private class btnMinus implements View.OnClickListener {
        View cview;
        int pos;

        public btnMinus(View v, int position) {
            cview = v;
            pos = position;
        }

        @Override
        public void onClick(View vd) {
            HashMap<String, String> ListVal = new HashMap<String, String>();
            ListVal = data.get(pos);
            TextView txtqty = (TextView) cview.findViewById(R.id.txtqty);
            TextView txttoalamount = (TextView) cview.findViewById(R.id.txttotalprice);
            String payableprice;
            String strqty = txtqty.getText().toString();
            // Integer.parseInt throws NumberFormatException if the row text is not a whole number,
            // so the quantity text set by getCustomView must stay integral.
            int qtyint = Integer.parseInt(strqty);
            if (qtyint > 0) {
                --qtyint;
                txtqty.setText(String.valueOf(qtyint));
                if(!ListVal.get("offer_price").equals("") && !ListVal.get("offer_price").equals("0") && !ListVal.get("offer_price").equals("null")){
                    payableprice=ListVal.get("offer_price");
                    // The total redrawn on click uses the "Total: Rs." format; e.g. quantity 2 at
                    // an offer price of 80 gives "Total: Rs.160.0".
                    txttoalamount.setText("Total: Rs." + String.valueOf(qtyint * Double.parseDouble(ListVal.get("offer_price"))));
                }else {
                    payableprice=ListVal.get("price_rate");
                    txttoalamount.setText("Total: Rs." + String.valueOf(qtyint * Double.parseDouble(ListVal.get("price_rate"))));
                }

                // Reaching 0 deletes the cart record if one exists and resets the row to zero
                // either way.
                if (qtyint <= 0) {
                    if (dbshiv.CheckExistitemCart(ListVal.get("id")) == 0) {
                        txttoalamount.setText("Total: Rs.0");
                        txtqty.setText("0");
                    } else {
                        dbshiv.DeleteOneCart(ListVal.get("id"));
                        txttoalamount.setText("Total: Rs.0");
                        txtqty.setText("0");
                    }
                } else {
                    // A positive quantity with no cart record is inserted with the chosen payable
                    // price; otherwise the existing record's prices and quantity are overwritten.
                    if (dbshiv.CheckExistitemCart(ListVal.get("id")) == 0) {
                        dbshiv.InsertItemCart(ListVal.get("id"), ListVal.get("menu_item_name"),
                                ListVal.get("section_id"), ListVal.get("category_id"),
                                ListVal.get("imgurl"), ListVal.get("imgname"),
                                ListVal.get("price_rate"), ListVal.get("description"),
                                ListVal.get("offer_price"),
                                String.valueOf(qtyint),payableprice);
                    } else {
                        dbshiv.updatCart(ListVal.get("id"),
                                ListVal.get("price_rate"), ListVal.get("offer_price"),
                                String.valueOf(qtyint),payableprice);
                        txttoalamount.setText("Total: Rs." + String.valueOf(qtyint * Double.parseDouble(payableprice)));
                        txtqty.setText(String.valueOf(qtyint));
                    }
                }
            }
        }
    }

    /**
     * Increments the row quantity with no upper bound and redraws the total, then inserts the item
     * into the cart if it has no record or updates the existing one.
     */
    private class btnPlus implements View.OnClickListener {
        View cview;
        int pos;

        public btnPlus(View v, int position) {
            cview = v;
            pos = position;
        }

        @Override
        public void onClick(View vd) {
            HashMap<String, String> ListVal = new HashMap<String, String>();
            ListVal = data.get(pos);
            TextView txtqty = (TextView) cview.findViewById(R.id.txtqty);

            TextView txttoalamount = (TextView) cview.findViewById(R.id.txttotalprice);
            String payableprice;
            String strqty = txtqty.getText().toString();
            int qtyint = Integer.parseInt(strqty);
            qtyint++;
            txtqty.setText(String.valueOf(qtyint));
            if(!ListVal.get("offer_price").equals("") && !ListVal.get("offer_price").equals("0") && !ListVal.get("offer_price").equals("null")){
                payableprice=ListVal.get("offer_price");
                txttoalamount.setText("Total: Rs." + String.valueOf(qtyint * Double.parseDouble(ListVal.get("offer_price"))));
            }else {
                payableprice=ListVal.get("price_rate");
                txttoalamount.setText("Total: Rs." + String.valueOf(qtyint * Double.parseDouble(ListVal.get("price_rate"))));
            }
                if (dbshiv.CheckExistitemCart(ListVal.get("id")) == 0) {
                    dbshiv.InsertItemCart(ListVal.get("id"), ListVal.get("menu_item_name"),
                            ListVal.get("section_id"), ListVal.get("category_id"),
                            ListVal.get("imgurl"), ListVal.get("imgname"),
                            ListVal.get("price_rate"), ListVal.get("description"),
                            ListVal.get("offer_price"),
                            String.valueOf(qtyint),payableprice);
                } else {
                    dbshiv.updatCart(ListVal.get("id"),
                            ListVal.get("price_rate"), ListVal.get("offer_price"),
                            String.valueOf(qtyint),payableprice);
                }
        }
    }
}
