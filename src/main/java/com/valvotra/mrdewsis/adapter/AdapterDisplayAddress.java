/*
 * Shows saved addresses as rows with a label, a name, the flat or house, and "area, city" text,
 * and sends a tap on the edit icon to the address screen. getView and getDropDownView both use
 * getCustomView, which fills the row and attaches an edit listener bound to that row's position.
 * The listener picks a pager index from the address label and stores it in the static
 * Helper.selectedpager, then starts SwipeMainActivityAddress; the index is passed on only through
 * that shared field, not through the Intent.
 */
package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.SwipeMainActivityAddress;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterDisplayAddress extends BaseAdapter {
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    ProfileSessionManager profsession;
    DatabaseHandlershiv dbshiv;
    /**
     * Static, so each constructor call replaces the inflater used by every instance of this
     * adapter.
     */
    private static LayoutInflater inflater = null;
    private int m_nlayoutID = 0;

    public AdapterDisplayAddress(Activity a, ArrayList<HashMap<String, String>> d, int m_nlayoutID) {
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
        // A recycled convertView is reused and only a null one is inflated, so each text below has
        // to be set on every bind.
        if (convertView == null)
            vi = inflater.inflate(m_nlayoutID, null);


        TextView txtlabel = (TextView) vi.findViewById(R.id.txtlabel);
        TextView txtname = (TextView) vi.findViewById(R.id.txtname);
        TextView txtflate_house = (TextView) vi.findViewById(R.id.txtflate_house);
        TextView txtarea = (TextView) vi.findViewById(R.id.txtarea);

        ImageView imgedit = (ImageView) vi.findViewById(R.id.imgedit);


        HashMap<String, String> fragValue = new HashMap<String, String>();
        fragValue = data.get(position);

        txtlabel.setText(fragValue.get(Helper.Key_addresslabel));
        txtname.setText(fragValue.get(Helper.Key_name));
        txtflate_house.setText(fragValue.get(Helper.Key_flat_house));
        // Area and city are joined with a comma and a space; a missing value prints as "null", so
        // an area X with no city shows "X, null".
        txtarea.setText(fragValue.get(Helper.Key_area) + ", " + fragValue.get(Helper.Key_city));


        // A new listener is attached on each bind, so a recycled row edits the position it was
        // bound to last.
        imgedit.setOnClickListener(new btnedit(vi, position));

        return vi;
    }

    private class btnedit implements View.OnClickListener {
        int pos;
        View cview;

        public btnedit(View view, int positon) {
            cview = view;
            pos = positon;

        }

        @Override
        public void onClick(View view) {

            HashMap<String, String> fragValue = new HashMap<String, String>();
            fragValue = data.get(pos);

            // Matching is exact and case-sensitive: "Home" gives 0, "Office" 1 and "Other" 2. Any
            // other label leaves selectedpager at whatever value it held before, and a null label
            // throws.
            if (fragValue.get(Helper.Key_addresslabel).equals("Home")) {
                Helper.selectedpager = 0;
            } else if (fragValue.get(Helper.Key_addresslabel).equals("Office")) {
                Helper.selectedpager = 1;
            } else if (fragValue.get(Helper.Key_addresslabel).equals("Other")) {
                Helper.selectedpager = 2;
            }
            // The Intent carries no extras; the chosen address type reaches the next screen only
            // through Helper.selectedpager.
            Intent i = new Intent(activity, SwipeMainActivityAddress.class);
            activity.startActivity(i);
        }

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the address map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
