/*
 * Lists complimentary items and caps how many can be chosen in total, keeping the choices in a
 * separate complimentary cart through DatabaseHandlershiv. Each bind reads the item's stored
 * quantity and compares the cart's total count with Helper.totalcomplimentoryitem to decide which
 * buttons are active, grey and bound. A successful click changes the quantity by one and writes
 * the complimentary cart. It then sets a new adapter over Helper.ArrComplimentorylsit on
 * FragmentComplimentory.lstcompitem, so every row is rebound and checks the cap against the new
 * total.
 */
package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.FragmentComplimentory;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterComplimentorycartlist extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static and shared by all instances; each constructor replaces it with an inflater from its
     * own activity.
     */
    private static LayoutInflater inflater = null;
    ProfileSessionManager profsession;
    private int m_nlayoutID = 0;
    DatabaseHandlershiv dbshiv;

    public AdapterComplimentorycartlist(Activity a, ArrayList<HashMap<String, String>> d, int listRow) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        profsession = new ProfileSessionManager(activity);
        m_nlayoutID = listRow;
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

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(m_nlayoutID, null);
        TextView txtproductname = (TextView) vi.findViewById(R.id.txtname);
        TextView txtqty = (TextView) vi.findViewById(R.id.txtqty);

        ImageView btnminus = (ImageView) vi.findViewById(R.id.btnminus);
        ImageView btnplus = (ImageView) vi.findViewById(R.id.btnplus);

        HashMap<String, String> ListVal = new HashMap<String, String>();
        ListVal = data.get(position);

        txtproductname.setText(ListVal.get("menu_item_name"));

        // A result of 0 is taken to mean there is no stored record, so the row starts at quantity
        // 0 and only the cap decides the buttons.
        if (dbshiv.CheckExistitemComp(ListVal.get("id")) == 0) {
            txtqty.setText("0");
            // A cap of 0 disables both buttons and attaches no listener; the text is drawn in
            // "#80808080", whose leading byte gives the grey partial alpha.
            if (Helper.totalcomplimentoryitem == 0){
                btnplus.setImageResource(R.drawable.plusdisable);
                btnminus.setImageResource(R.drawable.minus_disable);
                btnplus.setClickable(false);
                btnminus.setClickable(false);
                txtproductname.setTextColor(Color.parseColor("#80808080"));
                txtqty.setTextColor(Color.parseColor("#80808080"));
            }else if(Integer.parseInt(dbshiv.getTotalItemCountComp())>=Helper.totalcomplimentoryitem) {
                btnplus.setImageResource(R.drawable.plusdisable);
                btnminus.setImageResource(R.drawable.minus_disable);
                btnplus.setClickable(false);
                btnminus.setClickable(true);
                btnminus.setOnClickListener(new btnMinus(vi, position));
                txtproductname.setTextColor(Color.parseColor("#80808080"));
                txtqty.setTextColor(Color.parseColor("#80808080"));
            }else {
                btnplus.setImageResource(R.drawable.btn_plus);
                btnminus.setImageResource(R.drawable.minus_disable);
                btnplus.setClickable(true);
                btnminus.setClickable(true);
                btnminus.setOnClickListener(new btnMinus(vi, position));
                btnplus.setOnClickListener(new btnPlus(vi, position));
                txtproductname.setTextColor(Color.parseColor("#808080"));
                txtqty.setTextColor(Color.parseColor("#808080"));
            }
        } else {
            // The stored quantity is shown as it is, so it must be a whole-number string for the
            // click handlers' Integer.parseInt.
            txtqty.setText(dbshiv.getcompcartQtybyId(ListVal.get("id")));
            if (Helper.totalcomplimentoryitem == 0){
                btnplus.setImageResource(R.drawable.plusdisable);
                btnminus.setImageResource(R.drawable.minus_disable);
                btnplus.setClickable(false);
                btnminus.setClickable(false);
                txtproductname.setTextColor(Color.parseColor("#80808080"));
                txtqty.setTextColor(Color.parseColor("#80808080"));
            }
            else if(Integer.parseInt(dbshiv.getTotalItemCountComp())>=Helper.totalcomplimentoryitem) {
                btnplus.setImageResource(R.drawable.plusdisable);
                btnminus.setImageResource(R.drawable.btn_minus);
                btnplus.setClickable(false);
                btnminus.setClickable(true);
                btnminus.setOnClickListener(new btnMinus(vi, position));
                txtproductname.setTextColor(Color.parseColor("#808080"));
                txtqty.setTextColor(Color.parseColor("#808080"));
            }else {
                btnplus.setImageResource(R.drawable.btn_plus);
                btnminus.setImageResource(R.drawable.btn_minus);
                btnplus.setClickable(true);
                btnminus.setClickable(true);
                btnminus.setOnClickListener(new btnMinus(vi, position));
                btnplus.setOnClickListener(new btnPlus(vi, position));
                txtproductname.setTextColor(Color.parseColor("#808080"));
                txtqty.setTextColor(Color.parseColor("#808080"));
            }
        }
        return vi;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Lowers the row's quantity while it is above zero, deleting the record at 0 and otherwise
     * inserting or updating it, with no cap check since lowering the count cannot exceed the cap.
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
            TextView txtproductname = (TextView) cview.findViewById(R.id.txtname);
            TextView txtqty = (TextView) cview.findViewById(R.id.txtqty);
            ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
            ImageView btnplus = (ImageView) cview.findViewById(R.id.btnplus);

            String strqty = txtqty.getText().toString();
            int qtyint = Integer.parseInt(strqty);
            if (qtyint > 0) {
                --qtyint;
                txtqty.setText(String.valueOf(qtyint));
                // At 0 the record is deleted if present, and the row text is 0 either way.
                if (qtyint <= 0) {
                    if (dbshiv.CheckExistitemComp(ListVal.get("id")) == 0) {
                        txtqty.setText("0");
                    } else {
                        dbshiv.DeleteOneCartComp(ListVal.get("id"));
                        txtqty.setText("0");
                    }
                } else {
                    if (dbshiv.CheckExistitemComp(ListVal.get("id")) == 0) {
                        dbshiv.InsertCartComp(ListVal.get("id"), ListVal.get("menu_item_name"),
                                String.valueOf(qtyint));
                        txtqty.setText(String.valueOf(qtyint));
                    } else {
                        dbshiv.updatCartComp(ListVal.get("id"), String.valueOf(qtyint));
                        txtqty.setText(String.valueOf(qtyint));
                    }
                }

                // Replacing the adapter rebinds every row, so rows that were blocked at the cap
                // get their plus button back once the total drops below it.
                AdapterComplimentorycartlist rcAdapter = new AdapterComplimentorycartlist(activity, Helper.ArrComplimentorylsit,R.layout.rowscomplimentory);
                FragmentComplimentory.lstcompitem.setAdapter(rcAdapter);
            }
        }
    }

    /**
     * Raises the quantity by one only when the cart's total count plus this one stays within the
     * cap.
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
            TextView txtproductname = (TextView) cview.findViewById(R.id.txtname);
            TextView txtqty = (TextView) cview.findViewById(R.id.txtqty);
            ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
            ImageView btnplus = (ImageView) cview.findViewById(R.id.btnplus);

            String strqty = txtqty.getText().toString();
            int qtyint = Integer.parseInt(strqty);
            qtyint++;
            // qtyint has already been incremented, but it is neither shown nor stored in the two
            // blocked branches, so the row keeps its old quantity.
            if (Helper.totalcomplimentoryitem == 0){
                btnplus.setImageResource(R.drawable.plusdisable);
                btnminus.setImageResource(R.drawable.minus_disable);
                btnplus.setClickable(false);
                btnminus.setClickable(false);

            }else if(Integer.parseInt(dbshiv.getTotalItemCountComp())+1>Helper.totalcomplimentoryitem) {
                btnplus.setImageResource(R.drawable.plusdisable);
                btnminus.setImageResource(R.drawable.btn_minus);
                btnplus.setClickable(false);
                btnminus.setClickable(true);
                btnminus.setOnClickListener(new btnMinus(cview, pos));
            } else {
                if (dbshiv.CheckExistitemComp(ListVal.get("id")) == 0) {
                    dbshiv.InsertCartComp(ListVal.get("id"), ListVal.get("menu_item_name"),
                            String.valueOf(qtyint));
                    txtqty.setText(String.valueOf(qtyint));
                } else {
                    dbshiv.updatCartComp(ListVal.get("id"), String.valueOf(qtyint));
                    txtqty.setText(String.valueOf(qtyint));
                }

                // The adapter is replaced only after a successful add, so every row checks the cap
                // against the new total; the blocked branches update only this row's buttons.
                AdapterComplimentorycartlist rcAdapter = new AdapterComplimentorycartlist(activity, Helper.ArrComplimentorylsit,R.layout.rowscomplimentory);
                FragmentComplimentory.lstcompitem.setAdapter(rcAdapter);
            }
        }
    }
}
