/*
 * Adapter that turns a list of outlet maps into rows of the outlet dialog, inflating the layout it
 * is given and filling three text views for each position. The list is held by reference and only
 * read, so its size and order at draw time decide the rows.
 */
package com.valvotra.mrdewsis.railwork.rail_adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.Helper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the outlet dialog: outlet name, cuisines and minimum order of each outlet map built by
 * Rail_stationlist.InsertOutletList (Helper.Key_outlet_* keys).
 */
public class Adapteroutletlist extends BaseAdapter {
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private static LayoutInflater inflater = null;
    /**
     * Row layout passed by the caller; it must hold txtoutletname, txtdescription and minorder.
     */
    private int m_nlayoutID = 0;

    public Adapteroutletlist(Activity a, ArrayList<HashMap<String, String>> d, int ulayoutResourceId) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_nlayoutID = ulayoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused as it is and all three texts are overwritten, so no value from
        // its previous position remains.
        if (convertView == null)
            vi = inflater.inflate(m_nlayoutID, null);

        TextView txtoutletname = (TextView) vi.findViewById(R.id.txtoutletname);
        TextView txtdescription = (TextView) vi.findViewById(R.id.txtdescription);
        TextView minorder = (TextView) vi.findViewById(R.id.minorder);

        HashMap<String, String> fragValue = data.get(position);
        txtoutletname.setText(fragValue.get(Helper.Key_outlet_name));
        txtdescription.setText(fragValue.get(Helper.Key_outlet_cusins));
        // A missing minimum-order key makes the concatenation show "null" after the rupee prefix.
        minorder.setText("Min order ₹ " + fragValue.get(Helper.Key_outlet_minorder));
        return vi;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the map, so callers read the outlet with data.get(position).
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
