/*
 * Shows cart rows for items stored through DatabaseHandlershiv and keeps that store, the row and
 * the totals in FragmentCartRestaurant in step as the user changes quantities or deletes an item.
 * getCustomView reads each item's quantity from the store, shows a line total and prices, and
 * wires minus, plus and delete listeners bound to the row and its position. Each handler writes to
 * the store first. It then puts the cart total, which is the store's total plus the
 * "selecteddeliverycharege" preference, and the item count into FragmentCartRestaurant's static
 * views. Those static fields have to be assigned before any tap, or the handlers throw.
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
import com.valvotra.mrdewsis.activity.FragmentCartRestaurant;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterGroceriescartlist extends BaseAdapter {
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    ProfileSessionManager profsession;
    /**
     * Static, so each constructor call replaces the inflater used by every instance of this
     * adapter.
     */
    private static LayoutInflater inflater = null;
    private int m_nlayoutID = 0;
    DatabaseHandlershiv dbshiv;

    public AdapterGroceriescartlist(Activity a, ArrayList<HashMap<String, String>> d, int m_nlayoutID) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        profsession = new ProfileSessionManager(activity);
        this.m_nlayoutID = m_nlayoutID;
        dbshiv = new DatabaseHandlershiv(a);
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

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
        RelativeLayout rloffer = (RelativeLayout) vi.findViewById(R.id.rloffer);
        ImageView ic_delete = (ImageView) vi.findViewById(R.id.ic_delete);


        HashMap<String, String> fragValue = new HashMap<String, String>();
        fragValue = data.get(position);

        txtproductname.setText(fragValue.get("menu_item_name"));
        txtrupeevalue.setText(fragValue.get("price_rate"));


        // A result of 0 from CheckExistitemCart takes the not-in-cart branch, which shows a zero
        // total and a zero quantity.
        if (!(dbshiv.CheckExistitemCart(fragValue.get("id")) == 0)) {

            // The payable unit price is offer_price unless that is empty, "0" or "null", in which
            // case price_rate is used. The product is a double, so the text ends in ".0":
            // price_rate "40" with no offer and a quantity of 3 shows " Total : ₹120.0".
            double qty = Integer.parseInt(dbshiv.getItemQtybyId(fragValue.get("id")));
            double Totalamount;
            if (fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")) {
                Totalamount = Integer.parseInt(fragValue.get("price_rate")) * qty;
            } else {
                Totalamount = Integer.parseInt(fragValue.get("offer_price")) * qty;
            }
            txttotalprice.setText(" Total : ₹" + String.valueOf(Totalamount));
            // The quantity text comes from the store, and the minus and plus handlers later parse
            // this text back as their starting quantity.
            txtqty.setText(dbshiv.getItemQtybyId(fragValue.get("id")));
        } else {
            txttotalprice.setText("Total : ₹ 0");
            txtqty.setText("0");


        }


        // The same three no-offer values as above. With no offer, txtrupeevalue shows price_rate
        // and rloffer is hidden; with an offer, txtrupeevalue shows offer_price and txtpriceactual
        // shows price_rate after the rupee sign.
        if (fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")) {
            rloffer.setVisibility(View.GONE);
            txtpriceactual.setText("₹" + "  " + fragValue.get("offer_price"));
            txtrupeevalue.setText(fragValue.get("price_rate"));
        } else {
            rloffer.setVisibility(View.VISIBLE);
            txtpriceactual.setText("₹" + "  " + fragValue.get("price_rate"));
            txtrupeevalue.setText(fragValue.get("offer_price"));
        }

        btnminus.setOnClickListener(new btnMinus(vi, position));
        btnplus.setOnClickListener(new btnPlus(vi, position));
        // Listeners are recreated on each bind, so a recycled row acts on its newest position.
        ic_delete.setOnClickListener(new btndelete(vi, position));


        return vi;
    }

    private class btndelete implements View.OnClickListener {
        int pos;
        View cview;

        public btndelete(View view, int positon) {
            cview = view;
            pos = positon;

        }

        @Override
        public void onClick(View view) {

            HashMap<String, String> fragValue = new HashMap<String, String>();
            fragValue = data.get(pos);


            // Removes the item by id, then reloads the whole cart from the store into
            // Helper.ArrcartRestaurant and sets a new adapter on FragmentCartRestaurant.rView, so
            // the list is rebuilt without the deleted row.
            dbshiv.DeleteOneCart(fragValue.get("id"));
            Helper.ArrcartRestaurant = dbshiv.getItemCart();
            AdapterGroceriescartlist rcAdapter = new AdapterGroceriescartlist(activity, Helper.ArrcartRestaurant, R.layout.rowscartrestaurant);
            FragmentCartRestaurant.rView.setAdapter(rcAdapter);
            // The total is the store's amount plus the delivery charge preference, both parsed as
            // int, so 250 and 30 show "₹ 280". A non-numeric value in either throws
            // NumberFormatException.
            FragmentCartRestaurant.txttotalamountvalue.setText("₹ " + String.valueOf(Integer.parseInt(dbshiv.getTotalAmount()) + Integer.parseInt(profsession.GetSharedPreferences("selecteddeliverycharege"))));
            FragmentCartRestaurant.btncartcount.setText(dbshiv.getTotalItemCount());


        }

    }

    private class btnMinus implements View.OnClickListener {
        int pos;
        View cview;

        public btnMinus(View view, int positon) {
            cview = view;
            pos = positon;

        }

        @Override
        public void onClick(View view) {

            HashMap<String, String> fragValue = new HashMap<String, String>();
            fragValue = data.get(pos);


            TextView txtqty = (TextView) cview.findViewById(R.id.txtqty);
            // The starting quantity is the row's displayed text, not the value held in the store.
            TextView txttoalamount = (TextView) cview.findViewById(R.id.txttotalprice);
            String strqty = txtqty.getText().toString();
            int qtyint = Integer.parseInt(strqty);
            // At 0 nothing happens, so neither the store nor the totals change.
            if (qtyint > 0) {
                qtyint = qtyint - 1;

                txtqty.setText(String.valueOf(qtyint));
                String payableprice;
                if (fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")) {
                    payableprice = fragValue.get("price_rate");
                    // This uses int arithmetic, so there is no ".0": offer_price "45" with the
                    // quantity going from 3 to 2 shows "Total: ₹ 90".
                    txttoalamount.setText("Total: ₹ " + String.valueOf((Integer.parseInt(fragValue.get("price_rate")) * qtyint)));

                } else {
                    payableprice = fragValue.get("offer_price");
                    txttoalamount.setText("Total: ₹ " + String.valueOf((Integer.parseInt(fragValue.get("offer_price")) * qtyint)));

                }

                // When the quantity reaches 0, the item is removed from the store if it is there;
                // either way the row shows zero.
                if (qtyint <= 0) {
                    if (dbshiv.CheckExistitemCart(fragValue.get("id")) == 0) {
                        txttoalamount.setText("Total: ₹ 0");
                        txtqty.setText("0");
                    } else {

                        dbshiv.DeleteOneCart(fragValue.get("id"));


                        txttoalamount.setText("Total: ₹ 0");
                        txtqty.setText("0");
                    }


                } else {
                    // Above 0, the item is inserted when the store lacks it; otherwise its
                    // quantity and payable price are updated.
                    if (dbshiv.CheckExistitemCart(fragValue.get("id")) == 0) {

                        dbshiv.InsertItemCart(fragValue.get("id"), fragValue.get("menu_item_name"),
                                fragValue.get("section_id"), fragValue.get("category_id"),
                                fragValue.get("imgurl"), fragValue.get("imgname"),
                                fragValue.get("price_rate"), fragValue.get("description"), fragValue.get("offer_price"), String.valueOf(qtyint), payableprice);

                    } else {
                        dbshiv.updatCart(fragValue.get("id"), fragValue.get("price_rate"), fragValue.get("offer_price"), String.valueOf(qtyint), payableprice);

                        txttoalamount.setText("Total: ₹ " + String.valueOf((Integer.parseInt(payableprice) * qtyint)));
                        txtqty.setText(String.valueOf(qtyint));

                    }
                }

                // The cart total and count are refreshed after every decrement from a positive
                // quantity, including the one that removes the item.
                FragmentCartRestaurant.txttotalamountvalue.setText("₹ " + String.valueOf(Integer.parseInt(dbshiv.getTotalAmount()) + Integer.parseInt(profsession.GetSharedPreferences("selecteddeliverycharege"))));
                FragmentCartRestaurant.btncartcount.setText(dbshiv.getTotalItemCount());
            }

        }

    }

    private class btnPlus implements View.OnClickListener {
        int pos;
        View cview;

        public btnPlus(View view, int positon) {
            cview = view;
            pos = positon;

        }

        @Override
        public void onClick(View view) {

            HashMap<String, String> fragValue = new HashMap<String, String>();
            fragValue = data.get(pos);


            TextView txtqty = (TextView) cview.findViewById(R.id.txtqty);
            TextView txttoalamount = (TextView) cview.findViewById(R.id.txttotalprice);
            String strqty = txtqty.getText().toString();
            // Starts from the displayed quantity and has no upper bound: "2" becomes 3.
            int qtyint = Integer.parseInt(strqty);

            qtyint = qtyint + 1;

            txtqty.setText(String.valueOf(qtyint));
            String payableprice;
            if (fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")) {
                payableprice = fragValue.get("price_rate");
                txttoalamount.setText("Total: ₹ " + String.valueOf((Integer.parseInt(fragValue.get("price_rate")) * qtyint)));
            } else {
                payableprice = fragValue.get("offer_price");
                txttoalamount.setText("Total: ₹ " + String.valueOf((Integer.parseInt(fragValue.get("offer_price")) * qtyint)));

            }

            // The first add inserts the full item with its quantity and payable price; later taps
            // update only the price fields and quantity for the existing id.
            if (dbshiv.CheckExistitemCart(fragValue.get("id")) == 0) {
                dbshiv.InsertItemCart(fragValue.get("id"), fragValue.get("menu_item_name"),
                        fragValue.get("section_id"), fragValue.get("category_id"),
                        fragValue.get("imgurl"), fragValue.get("imgname"),
                        fragValue.get("price_rate"), fragValue.get("description"), fragValue.get("offer_price"), String.valueOf(qtyint), payableprice);

            } else {
                dbshiv.updatCart(fragValue.get("id"), fragValue.get("price_rate"), fragValue.get("offer_price"), String.valueOf(qtyint), payableprice);

            }
            // Refreshes the cart total and item count after every increment, once the store has
            // been written.
            FragmentCartRestaurant.txttotalamountvalue.setText("₹ " + String.valueOf(Integer.parseInt(dbshiv.getTotalAmount()) + Integer.parseInt(profsession.GetSharedPreferences("selecteddeliverycharege"))));
            FragmentCartRestaurant.btncartcount.setText(dbshiv.getTotalItemCount());


        }

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the cart item's map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
