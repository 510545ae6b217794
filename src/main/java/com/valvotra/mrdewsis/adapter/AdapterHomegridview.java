/*
 * Binds grid cells for menu entries, setting only the menu name text from each map under
 * Helper.Key_menuname. getView and getDropDownView both delegate to getCustomView. The two inner
 * listeners change a displayed quantity by one and write the new value into the row's map under
 * Helper.Key_itemqty, which is the same map object held in the list passed to the constructor.
 * They touch no database. The inflater is static and shared across instances.
 */
package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterHomegridview extends BaseAdapter 
    {
        private Activity activity;
        /**
         * Shared across instances; each constructor call replaces it with the newest activity's
         * inflater.
         */
        private static LayoutInflater inflater = null;
        private ArrayList<HashMap<String, String>> data;
        private int m_nlayoutID = 0;
        ProfileSessionManager profsession;
        public AdapterHomegridview(Activity a, ArrayList<HashMap<String, String>> d,int nlayoutID) {
            activity = a;
            data = d;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            profsession = new ProfileSessionManager(activity);
            m_nlayoutID = nlayoutID;
        }

        @Override
        public int getCount() {
             return data.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the map.
            return i;
        }

        @Override
        public long getItemId(int i) {
           return i;
        }
        public View getDropDownView(final int position, View convertView, ViewGroup parent) {

            return  getCustomView(position,convertView,parent);
        }
        public View getView(final int position, View convertView, ViewGroup parent) {


            return  getCustomView(position,convertView,parent);
        }

        /**
         * Only the name is set. The icon and main image views are left as inflated, or as a
         * recycled view last had them.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (vi == null) {
                vi = inflater.inflate(m_nlayoutID, null);
            }


            TextView txtmenuname = (TextView) vi.findViewById(R.id.txtmenuname);
            ImageView imgIcon = (ImageView) vi.findViewById(R.id.imgicon);
            ImageView imgMainImage = (ImageView) vi.findViewById(R.id.imgmainimage);


            HashMap<String, String> fragValue = new HashMap<String, String>();
            fragValue = data.get(position);


            txtmenuname.setText(fragValue.get(Helper.Key_menuname));

            return vi;
        }


        //////////////////////////////////////////////////  Minus Qty ////////////////////////////////////

        private class btnMinus implements View.OnClickListener
        {
            int pos;
            View cview;
            public btnMinus( View cview,int pos)
            {
                this.cview=cview;
                this.pos=pos;
            }

            @Override
            public void onClick(View view) {
                HashMap<String, String> fragValue = new HashMap<String, String>();
                fragValue = data.get(pos);
                TextView txtqty=(TextView)cview.findViewById(R.id.txtqty);
                String strqty=txtqty.getText().toString();
                // Parsed from the displayed text, so that text must be an integer.
                int qtyint=Integer.parseInt(strqty);
                // A quantity of 0 is left unchanged, so it never goes negative.
                if(qtyint>0) {
                    qtyint--;
                    fragValue.put(Helper.Key_itemqty, String.valueOf(qtyint));
                    txtqty.setText(String.valueOf(qtyint));

                }
            }
        }

        ////////////////////////////////////////////////// /end minus  ///////////////////////////////////

        //////////////////////////////////////////////////  Plus Qty ////////////////////////////////////
        private class btnPlus implements View.OnClickListener
        {
            int pos;
            View cview;

          public btnPlus( View cview,int pos)
            {
                this.cview=cview;
                this.pos=pos;
            }

            @Override
            public void onClick(View view) {
                HashMap<String, String> fragValue = new HashMap<String, String>();
                fragValue = data.get(pos);
                TextView txtqty=(TextView)cview.findViewById(R.id.txtqty);
                String strqty=txtqty.getText().toString();
                int qtyint=Integer.parseInt(strqty);
                qtyint++;
                fragValue.put(Helper.Key_itemqty,String.valueOf(qtyint));
                txtqty.setText(String.valueOf(qtyint));
            }
        }

        ////////////////////////////////////////////////// /end Plus  /////////////////////////////////////


    }
