/*
 * Binds a train's stops, each a string map, to timeline rows showing arrival time, a day label and
 * the station name, and styles each row by whether the stop has outlets. getView and
 * getDropDownView both go through getCustomView, which reads the keys arr_Time, days, outlet_Count
 * and st_name from the map at the given position.
 */
package com.valvotra.mrdewsis.railwork.rail_adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterStationList extends BaseAdapter {
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so it is shared by every instance and replaced by each constructor.
     */
    private static LayoutInflater inflater = null;
    private int m_nlayoutID = 0;
    String daycount = "";
    ProfileSessionManager profsession;
    DatabaseHandlershivgrocery dbshiv;

    public AdapterStationList(Activity a, ArrayList<HashMap<String, String>> d, int ulayoutResourceId) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        profsession = new ProfileSessionManager(activity);
        m_nlayoutID = ulayoutResourceId;
        dbshiv = new DatabaseHandlershivgrocery(activity);
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    /**
     * A recycled convertView keeps its earlier colours and visibility, which is why both branches
     * below set every styled property.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(m_nlayoutID, null);

        TextView txtstationtime = (TextView) vi.findViewById(R.id.txtstationtime);
        TextView txtdaycount = (TextView) vi.findViewById(R.id.txtdaycount);
        TextView txtstation = (TextView) vi.findViewById(R.id.txtstation);
        View viewoval = (View) vi.findViewById(R.id.viewoval);
        TextView viewmenu = (TextView) vi.findViewById(R.id.viewmenu);
        LinearLayout lnview = (LinearLayout) vi.findViewById(R.id.lnview);

        HashMap<String, String> cmap = new HashMap<String, String>();
        final HashMap<String, String> fragValue = data
                .get(position);

        txtstationtime.setText(fragValue.get("arr_Time"));
        // With daycount at its initial empty string, the day label is hidden only for stops whose
        // days value is empty; otherwise it shows, so days 2 gives Day 2.
        if (daycount.equals(fragValue.get("days"))) {
            txtdaycount.setVisibility(View.GONE);
            txtdaycount.setText("Day " + (fragValue.get("days")));
        } else {
            txtdaycount.setVisibility(View.VISIBLE);
            txtdaycount.setText("Day " + (fragValue.get("days")));
        }

        // outlet_Count must be a numeric string; any value above zero, such as 1, gives a white
        // row with green text and shows the menu label, while 0 greys the row and hides the label.
        if (Double.parseDouble(fragValue.get("outlet_Count")) > 0) {

            lnview.setBackgroundColor(Color.parseColor("#ffffff"));
            txtstation.setTextColor(Color.parseColor("#6EAE12"));
            txtstationtime.setTextColor(Color.parseColor("#6EAE12"));

            viewoval.setBackgroundResource(R.drawable.btnovalheadercolor);
            viewmenu.setVisibility(View.VISIBLE);
        } else {
            lnview.setBackgroundColor(Color.parseColor("#F3F3F3"));
            txtstation.setTextColor(Color.parseColor("#808080"));
            txtstationtime.setTextColor(Color.parseColor("#808080"));

            viewoval.setBackgroundResource(R.drawable.btnovalgray);
            viewmenu.setVisibility(View.GONE);
        }
        txtstation.setText(fragValue.get("st_name"));
        return vi;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the stop's map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
