/*
 * Shows cart rows from maps keyed by Helper constants and lets minus and plus buttons change each
 * row's quantity. getCustomView fills the row from the map at its position and binds new
 * listeners. Each listener parses the quantity shown, changes it by one and writes it both to the
 * TextView and back into the same map under Helper.Key_itemqty. No database write happens here, so
 * the data list is the only record of the edited quantity, and a later rebind shows it because
 * getCustomView reads Key_itemqty from the map.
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

public class AdapterCarts extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so every AdapterCarts shares one inflater, and each constructor replaces it with one
     * from its own activity.
     */
    private static LayoutInflater inflater = null;
    ProfileSessionManager profsession;
    private int m_nlayoutID = 0;
    public AdapterCarts(Activity a, ArrayList<HashMap<String, String>> d, int listRow) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        profsession = new ProfileSessionManager(activity);
        m_nlayoutID = listRow;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(m_nlayoutID, null);
        TextView txtproductname = (TextView) vi.findViewById(R.id.txtname);
        TextView txtunit=(TextView)vi.findViewById(R.id.txtunit);
        TextView txtrupeevalue = (TextView) vi.findViewById(R.id.txtrupeevalue);
        TextView txtpriceactual = (TextView) vi.findViewById(R.id.txtpriceactual);
        TextView txtqty = (TextView) vi.findViewById(R.id.txtqty);
        ImageView imgproduct = (ImageView) vi.findViewById(R.id.imgproduct);
        ImageView btnminus = (ImageView) vi.findViewById(R.id.btnminus);
        ImageView btnplus = (ImageView) vi.findViewById(R.id.btnplus);
        RelativeLayout rloffer =(RelativeLayout)vi.findViewById(R.id.rloffer);
        HashMap<String, String> ListVal = new HashMap<String, String>();
        ListVal = data.get(position);
        txtproductname.setText(ListVal.get(Helper.Key_productname));
        txtrupeevalue.setText(ListVal.get(Helper.Key_itemprice));
        txtunit.setText(ListVal.get(Helper.Key_itemunit));
        txtqty.setText(ListVal.get(Helper.Key_itemqty));
        // The offer block is hidden only when the actual price is exactly "0"; any other string,
        // including "", shows it, and a missing key makes get return null so the equals call
        // throws.
        if (ListVal.get(Helper.Key_itempriceactual).equals("0")){
            rloffer.setVisibility(View.GONE);
        }else {
            rloffer.setVisibility(View.VISIBLE);
        }
        txtpriceactual.setText("\u20B9  " + ListVal.get(Helper.Key_itempriceactual));
        // Rebound on each call because recycled rows must point at the position they now display.
        btnminus.setOnClickListener(new btnMinus(vi, position));
        btnplus.setOnClickListener(new btnPlus(vi, position));

        return vi;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position, not the row map.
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
     * Decrements only while above zero, so the quantity never goes below 0; put replaces the value
     * in the map held by data, so anything reading data sees the change.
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
            String strqty = txtqty.getText().toString();
            int qtyint = Integer.parseInt(strqty);
            if (qtyint > 0) {
                --qtyint;
                ListVal.put(Helper.Key_itemqty, String.valueOf(qtyint));
                txtqty.setText(String.valueOf(qtyint));
            }
        }
    }

    /**
     * Adds one with no upper limit; e.g. a row showing "4" becomes "5" in both the TextView and
     * the map.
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
            String strqty = txtqty.getText().toString();
            int qtyint = Integer.parseInt(strqty);
            qtyint++;
            ListVal.put(Helper.Key_itemqty, String.valueOf(qtyint));
            txtqty.setText(String.valueOf(qtyint));
        }
    }
}
