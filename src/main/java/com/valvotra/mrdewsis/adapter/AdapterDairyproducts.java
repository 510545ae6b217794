/*
 * Binds a list of string maps, one per product, to inflated rows that show name, price, unit and
 * quantity, and lets the user change the quantity with minus and plus buttons. getView and
 * getDropDownView both delegate to getCustomView, which fills the row and attaches fresh click
 * listeners bound to that row view and its position. The listeners read the quantity from the
 * row's text, change it, and write it back both to the text and to the map held in data, so the
 * next rebind shows the new value.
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
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterDairyproducts extends BaseAdapter {
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    ProfileSessionManager profsession;
    /**
     * Static, so each constructor call replaces the inflater used by every instance of this
     * adapter.
     */
    private static LayoutInflater inflater = null;
    /**
     * Layout resource inflated for each new row; it has to contain every view id looked up in
     * getCustomView.
     */
    private int m_nlayoutID = 0;

    public AdapterDairyproducts(Activity a, ArrayList<HashMap<String, String>> d, int m_nlayoutID) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        profsession = new ProfileSessionManager(activity);
        this.m_nlayoutID = m_nlayoutID;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled convertView is reused as it is and only a null one is inflated, so every view
        // below has to be set on each call or a previous row's values would show.
        if (convertView == null)
            vi = inflater.inflate(m_nlayoutID, null);


        TextView txtproductname = (TextView) vi.findViewById(R.id.txtname);
        TextView txtunit = (TextView) vi.findViewById(R.id.txtunit);
        TextView txtrupeevalue = (TextView) vi.findViewById(R.id.txtrupeevalue);
        TextView txtpriceactual = (TextView) vi.findViewById(R.id.txtpriceactual);
        TextView txtqty = (TextView) vi.findViewById(R.id.txtqty);

        ImageView view = (ImageView) vi.findViewById(R.id.imgproduct);
        ImageView btnminus = (ImageView) vi.findViewById(R.id.btnminus);
        ImageView btnplus = (ImageView) vi.findViewById(R.id.btnplus);
        RelativeLayout rloffer = (RelativeLayout) vi.findViewById(R.id.rloffer);


        HashMap<String, String> fragValue = new HashMap<String, String>();
        // The map is the element stored in data, not a copy, so the listener writes below change
        // the list this adapter owns.
        fragValue = data.get(position);

        txtproductname.setText(fragValue.get(Helper.Key_productname));
        txtrupeevalue.setText(fragValue.get(Helper.Key_itemprice));
        txtunit.setText(fragValue.get(Helper.Key_itemunit));
        txtqty.setText(fragValue.get(Helper.Key_itemqty));


        // The offer block is hidden only when the actual price is exactly the text "0"; a missing
        // key gives null, and calling equals on it throws a NullPointerException.
        if (fragValue.get(Helper.Key_itempriceactual).equals("0")) {
            rloffer.setVisibility(View.GONE);
        } else {
            rloffer.setVisibility(View.VISIBLE);
        }
        txtpriceactual.setText("₹" + "  " + fragValue.get(Helper.Key_itempriceactual));

        // New listeners replace any left on a recycled row, so each click acts on the position
        // bound last.
        btnminus.setOnClickListener(new btnMinus(vi, position));
        btnplus.setOnClickListener(new btnPlus(vi, position));

        return vi;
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
            String strqty = txtqty.getText().toString();
            // The quantity is parsed from the displayed text rather than the map, and non-numeric
            // text throws NumberFormatException. At 0 the click does nothing, so the count never
            // goes below zero; for example "2" becomes 1, and both the map and the text then read
            // "1".
            int qtyint = Integer.parseInt(strqty);
            if (qtyint > 0) {
                qtyint = qtyint - 1;

                fragValue.put(Helper.Key_itemqty, String.valueOf(qtyint));

                txtqty.setText(String.valueOf(qtyint));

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
            String strqty = txtqty.getText().toString();
            // There is no upper bound: for example "4" becomes 5, which is stored as "5" in the
            // map and shown in the row.
            int qtyint = Integer.parseInt(strqty);

            qtyint = qtyint + 1;

            fragValue.put(Helper.Key_itemqty, String.valueOf(qtyint));

            txtqty.setText(String.valueOf(qtyint));

        }

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the row's map, so callers read the data from the list by
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
