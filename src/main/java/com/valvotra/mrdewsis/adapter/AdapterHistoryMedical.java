/*
 * Binds one row per order with its booking id, delivery address, delivery date and a label for its
 * booking status. getView and getDropDownView both delegate to getCustomView, so list rows and
 * dropdown rows look the same. The three inner click listeners work on restaurant cart rows
 * instead. They edit the quantity and total text in a row view, keep the DatabaseHandlershiv cart
 * table in step, and write the grand total and item count into static views on
 * FragmentCartRestaurant. The inflater is static and shared across instances.
 */
package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityHistory;
import com.valvotra.mrdewsis.activity.FragmentCartRestaurant;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterHistoryMedical extends BaseAdapter
    {
        private Activity activity;
        /**
         * Shared by all instances; each constructor call overwrites it with the inflater of the
         * newest activity.
         */
        private static LayoutInflater inflater = null;
        private ArrayList<HashMap<String, String>> data;
        private int m_nlayoutID = 0;
        ProfileSessionManager profsession;
        DatabaseHandlershiv dbshiv;
        /**
         * The layout id must contain txtbookingid, txtbookingstatus, txtdeliveryaddr and
         * txtdeliverytime, because getCustomView looks them up without null checks.
         */
        public AdapterHistoryMedical(Activity a, ArrayList<HashMap<String, String>> d,int nlayoutID) {
            activity = a;
            data = d;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            profsession = new ProfileSessionManager(activity);
            m_nlayoutID = nlayoutID;
            dbshiv=new DatabaseHandlershiv(activity);
        }

        @Override
        public int getCount() {
             return data.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position rather than the row map.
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
         * Reuses convertView when one is given, otherwise inflates a new row with no parent, then
         * fills in the text from the order map at position.
         */
        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (vi == null) {
                vi = inflater.inflate(m_nlayoutID, null);
            }


            TextView txtbookingid = (TextView) vi.findViewById(R.id.txtbookingid);
            TextView txtbookingstatus = (TextView) vi.findViewById(R.id.txtbookingstatus);
            TextView txtdeliveryaddr = (TextView) vi.findViewById(R.id.txtdeliveryaddr);
            TextView txtdeliverytime = (TextView) vi.findViewById(R.id.txtdeliverytime);

            HashMap<String, String> fragValue = new HashMap<String, String>();
                fragValue = data.get(position);


            txtbookingid.setText(fragValue.get(ActivityHistory.Key_bookingid));
            txtdeliveryaddr.setText(fragValue.get(ActivityHistory.Key_delivery_address));
            txtdeliverytime.setText(fragValue.get(ActivityHistory.Key_order_deliverydate));

            // Uses the booking status key rather than a payment status. Codes 0 to 3 give Pending,
            // Confirmed, Cancelled and Completed, and any other code, a non-numeric one included,
            // shows Pending.
            if(fragValue.get(ActivityHistory.Key_bookingstatus).equals("0"))
            {
                txtbookingstatus.setText("Pending");
            }
            else if(fragValue.get(ActivityHistory.Key_bookingstatus).equals("1"))
            {
                txtbookingstatus.setText("Confirmed");
            }
            else if(fragValue.get(ActivityHistory.Key_bookingstatus).equals("2"))
            {
                txtbookingstatus.setText("Cancelled");
            }
            else if(fragValue.get(ActivityHistory.Key_bookingstatus).equals("3"))
            {
                txtbookingstatus.setText("Completed");
            }
            else
            {
                txtbookingstatus.setText("Pending");
            }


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
                TextView txttoalamount=(TextView)cview.findViewById(R.id.txttotalprice);
                String strqty=txtqty.getText().toString();
                // The quantity comes from the displayed text rather than from data, so non-numeric
                // text throws NumberFormatException.
                int qtyint=Integer.parseInt(strqty);

                // At 0 the click does nothing, so the quantity never goes below zero.
                if(qtyint>0) {
                    qtyint--;
                    txtqty.setText(String.valueOf(qtyint));
                    String payableprice="";
                    // The unit price is offer_price unless that is "", "0" or "null", in which
                    // case price_rate is used. For example, price_rate "120", offer_price "0" and
                    // new quantity 2 show "Total: ₹ 240". Both prices are parsed as int, so a
                    // decimal price throws.
                    if(fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0")|| fragValue.get("offer_price").equals("null"))
                    {
                        payableprice=fragValue.get("price_rate");
                        txttoalamount.setText("Total: "+"\u20B9 "+String.valueOf(Integer.parseInt(fragValue.get("price_rate"))*qtyint));
                    }
                    else
                    {
                        payableprice=fragValue.get("offer_price");
                        txttoalamount.setText("Total: "+"\u20B9 "+String.valueOf(Integer.parseInt(fragValue.get("offer_price"))*qtyint));
                    }

                    // When the quantity reaches zero, the row is removed from the cart table if it
                    // exists, and both labels are reset to zero either way.
                    if(qtyint<=0) {
                        if(dbshiv.CheckExistitemCart(fragValue.get("id")) == 0)
                        {
                            txttoalamount.setText("Total: "+"\u20B9 0");
                            txtqty.setText("0");
                        }
                        else
                        {
                            dbshiv.DeleteOneCart(fragValue.get("id"));
                            txttoalamount.setText("Total: "+"\u20B9 0");
                            txtqty.setText("0");
                        }
                    }
                    else
                    {
                        // A positive quantity inserts the item when the cart has no row for its
                        // id, and otherwise updates quantity and payable price. The row labels
                        // were already set above.
                        if (dbshiv.CheckExistitemCart(fragValue.get("id")) == 0) {
                            dbshiv.InsertItemCart(fragValue.get("id"), fragValue.get("menu_item_name"), fragValue.get("section_id"), fragValue.get("category_id"), fragValue.get("imgurl"), fragValue.get("imgname"), fragValue.get("price_rate"), fragValue.get("description"), fragValue.get("offer_price"), String.valueOf(qtyint), payableprice);
                        } else {
                            dbshiv.updatCart(fragValue.get("id"), fragValue.get("price_rate"), fragValue.get("offer_price"), String.valueOf(qtyint), payableprice);
                            txttoalamount.setText("Total: "+"\u20B9 "+String.valueOf(Integer.parseInt(payableprice)*qtyint));
                            txtqty.setText(String.valueOf(qtyint));
                        }
                    }


                    // The grand total is the database cart total plus the delivery charge saved in
                    // session preferences, both parsed as int, e.g. 240 + 30 shows "₹ 270". The
                    // static FragmentCartRestaurant views must already exist.
                    FragmentCartRestaurant.txttotalamountvalue.setText("\u20B9 "+String.valueOf(Integer.parseInt(dbshiv.getTotalAmount())+Integer.parseInt(profsession.GetSharedPreferences("selecteddeliverycharege"))));
                    FragmentCartRestaurant.btncartcount.setText(dbshiv.getTotalItemCount());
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
                TextView txttoalamount=(TextView)cview.findViewById(R.id.txttotalprice);
                String strqty=txtqty.getText().toString();
                int qtyint=Integer.parseInt(strqty);
                // Starts from the displayed quantity, e.g. "2" becomes 3, and with offer_price
                // "90" the row shows "Total: ₹ 270".
                qtyint++;

                    txtqty.setText(String.valueOf(qtyint));
                String payableprice="";
                if(fragValue.get("offer_price").equals("") || fragValue.get("offer_price").equals("0")|| fragValue.get("offer_price").equals("null"))
                {
                    payableprice=fragValue.get("price_rate");
                    txttoalamount.setText("Total: "+"\u20B9 "+String.valueOf(Integer.parseInt(fragValue.get("price_rate"))*qtyint));
                }
                else
                {
                    payableprice=fragValue.get("offer_price");
                    txttoalamount.setText("Total: "+"\u20B9 "+String.valueOf(Integer.parseInt(fragValue.get("offer_price"))*qtyint));
                }

                // An existence count of 0 means the item is not yet in the cart, so it is inserted
                // with the full set of fields. Otherwise only its prices and quantity are updated.
                if(dbshiv.CheckExistitemCart(fragValue.get("id"))==0) {
                    dbshiv.InsertItemCart(fragValue.get("id"), fragValue.get("menu_item_name"), fragValue.get("section_id"), fragValue.get("category_id"), fragValue.get("imgurl"), fragValue.get("imgname"), fragValue.get("price_rate"), fragValue.get("description"), fragValue.get("offer_price"), String.valueOf(qtyint),payableprice);
                }
                else
                {
                    dbshiv.updatCart(fragValue.get("id"), fragValue.get("price_rate"), fragValue.get("offer_price"), String.valueOf(qtyint),payableprice);
                }
                FragmentCartRestaurant.txttotalamountvalue.setText("\u20B9 "+String.valueOf(Integer.parseInt(dbshiv.getTotalAmount())+Integer.parseInt(profsession.GetSharedPreferences("selecteddeliverycharege"))));
                FragmentCartRestaurant.btncartcount.setText(dbshiv.getTotalItemCount());
            }
        }

        ////////////////////////////////////////////////// /end Plus  /////////////////////////////////////


        private class btndelete implements View.OnClickListener
        {
            int pos;
            View cview;
            public btndelete(View cview,int pos)
            {
                this.cview=cview;
                this.pos=pos;
            }

            @Override
            public void onClick(View view) {
                HashMap<String, String> fragValue = new HashMap<String, String>();
                fragValue = data.get(pos);

                dbshiv.DeleteOneCart(fragValue.get("id"));
                Helper.ArrcartRestaurant=dbshiv.getItemCart();
                // The new adapter's constructor also overwrites the shared static inflater.
                AdapterHistoryMedical rcAdapter = new AdapterHistoryMedical(activity,Helper.ArrcartRestaurant,R.layout.rowscartrestaurant);
                FragmentCartRestaurant.rView.setAdapter(rcAdapter);
                FragmentCartRestaurant.txttotalamountvalue.setText("\u20B9 "+String.valueOf(Integer.parseInt(dbshiv.getTotalAmount())+Integer.parseInt(profsession.GetSharedPreferences("selecteddeliverycharege"))));
                FragmentCartRestaurant.btncartcount.setText(dbshiv.getTotalItemCount());



            }
        }
    }
