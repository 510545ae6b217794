/*
 * Shows one read-only row per menu item on an order confirmation list, with the item name, the
 * cart quantity and a line total. These are read from the same DatabaseHandlershiv cart store that
 * the ordering screen writes. getView and getDropDownView both call getCustomView, which reuses or
 * inflates the row and then fills it from the item map at that position.
 */
package com.valvotra.mrdewsis.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("CutPasteId")
public class Adapterorderconfirmation extends BaseAdapter {
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so all instances share one inflater; each constructor replaces it with the inflater
     * of the newest activity.
     */
    private static LayoutInflater inflater = null;

    ProfileSessionManager profsession;
    DatabaseHandlershiv dbshiv;

    private int m_nlayoutID = 0;

    public Adapterorderconfirmation(Activity a, ArrayList<HashMap<String, String>> d, int nlayoutID) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        profsession = new ProfileSessionManager(activity);
        m_nlayoutID = nlayoutID;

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

        View vi = cview;
        if (cview == null) {
            vi = inflater.inflate(m_nlayoutID, null);

        }

        TextView txtproductname, txttotalprice, txtqty;


        txtproductname = vi.findViewById(R.id.txtname);
        txttotalprice = vi.findViewById(R.id.txttotalprice);

        txtqty = vi.findViewById(R.id.txtqty);

        HashMap<String, String> fragValue = new HashMap<String, String>();
        fragValue = data.get(position);



        txtproductname.setText(fragValue.get("menu_item_name"));

        txtqty.setText("Quantity : " + fragValue.get("price_rate"));


        // Items with no cart record show quantity and total as 0. Otherwise the stored quantity is
        // parsed as a double and multiplied by the unit price.
        if (dbshiv.CheckExistitemCart(fragValue.get("id")) == 0) {


            txttotalprice.setText("Total : \u20B9 0");


            txtqty.setText("Quantity : 0");

        } else {
            double qty = Double.parseDouble(dbshiv.getItemQtybyId(fragValue.get("id")));

            double Totalamount;


            // The offer price counts unless it is "", "0" or "null"; otherwise price_rate is used.
            if (fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")) {

                Totalamount = Double.parseDouble((fragValue.get("price_rate"))) * qty;


            } else {

                Totalamount = Double.parseDouble((fragValue.get("offer_price"))) * qty;


            }

            // The total is printed as a raw double, with no rounding. For example, offer_price
            // "50" and quantity "2" show " Total : ₹100.0".
            txttotalprice.setText(" Total : \u20B9" + String.valueOf(Totalamount));

            txtqty.setText("Quantity : " + dbshiv.getItemQtybyId(fragValue.get("id")));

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
