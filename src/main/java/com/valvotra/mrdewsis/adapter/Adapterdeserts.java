/*
 * Shows menu items, each a map of strings, as list rows, with the quantity already in the cart
 * kept by DatabaseHandlershiv and plus and minus buttons that change it. getView and
 * getDropDownView both hand off to getCustomView, which reads the cart for the row's "id" and
 * fills in the prices. Each bind attaches new listener objects that hold the row view and
 * position. A click reads the current quantity from the row's text rather than the database,
 * updates that text and the total, then inserts, updates or deletes the cart row to match. Every
 * price choice uses offer_price unless it is "", "0" or "null", and falls back to price_rate
 * otherwise.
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
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class Adapterdeserts extends BaseAdapter {
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so it is shared by every instance and reassigned by each constructor.
     */
    private static LayoutInflater inflater = null;
    ProfileSessionManager profsession;
    /**
     * Layout resource passed in as listRow; it is inflated for every row that has no recycled
     * view.
     */
    private int m_nlayoutID = 0;
    /**
     * Cart store used by getCustomView to show saved quantities and by both listeners to write
     * changes.
     */
    DatabaseHandlershiv dbshiv;

    public Adapterdeserts(Activity a, ArrayList<HashMap<String, String>> d,int listRow) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        profsession = new ProfileSessionManager(activity);
        this.m_nlayoutID = listRow;
        dbshiv=new DatabaseHandlershiv(a);
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // Binds one row: name, prices, offer badge and the quantity stored in the cart.
    public View getCustomView(int position, View convertView, final ViewGroup parent) {
        View vi = convertView;
        // A recycled view is reused as is, and every field below is overwritten, so no state from
        // its previous position survives. A fresh view is inflated without a parent.
        if (convertView == null)
            vi = inflater.inflate(m_nlayoutID, null);
        final TextView txtproductname = (TextView) vi.findViewById(R.id.txtname);
        final TextView txttotalprice = (TextView) vi.findViewById(R.id.txttotalprice);
        final TextView txtrupeevalue = (TextView) vi.findViewById(R.id.txtrupeevalue);
        final TextView txtpriceactual = (TextView) vi.findViewById(R.id.txtpriceactual);
        final TextView txtqty = (TextView) vi.findViewById(R.id.txtqty);
        final ImageView btnminus = (ImageView) vi.findViewById(R.id.btnminus);
        final ImageView btnplus = (ImageView) vi.findViewById(R.id.btnplus);
        RelativeLayout rloffer = (RelativeLayout) vi.findViewById(R.id.rloffer);
        HashMap<String, String> fragValue = new HashMap<String, String>();
        fragValue = data.get(position);
        txtproductname.setText(fragValue.get("menu_item_name"));
        txtrupeevalue.setText(fragValue.get("price_rate"));
        // A result of 0 means the item is not in the cart, so the row starts at quantity 0 and a
        // zero total.
        if(dbshiv.CheckExistitemCart(fragValue.get("id"))==0){
            txttotalprice.setText("Total : ₹ 0");
            txtqty.setText("0");
        }else {
            // The quantity is parsed as a double for the total but shown as the stored text. For
            // example, price_rate "120" with quantity "2" and no offer gives " Total : ₹240.0",
            // because String.valueOf on a double keeps ".0".
            double qty=Double.parseDouble(dbshiv.getItemQtybyId(fragValue.get("id")));
            double Totalamount;
            if(fragValue.get("offer_price").equals("") ||
                    fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")){
                Totalamount=Double.parseDouble(fragValue.get("price_rate"))*qty;
            } else {
                Totalamount=Double.parseDouble(fragValue.get("offer_price"))*qty;
            }
            txttotalprice.setText(" Total : ₹" + String.valueOf(Totalamount));
            txtqty.setText(dbshiv.getItemQtybyId(fragValue.get("id")));
        }
        // This overwrites the bare price set above. With no offer the badge is hidden and the main
        // price shows price_rate. With an offer the struck value txtpriceactual shows price_rate
        // and the main price shows offer_price.
        if(fragValue.get("offer_price").equals("") ||
                fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")){
            rloffer.setVisibility(View.GONE);
            txtpriceactual.setText("₹  " + fragValue.get("offer_price"));
            txtrupeevalue.setText("Price : ₹  " + fragValue.get("price_rate"));
        }else {
            rloffer.setVisibility(View.VISIBLE);
            txtpriceactual.setText("₹  " + fragValue.get("price_rate"));
            txtrupeevalue.setText("Price : ₹  " + fragValue.get("offer_price"));
        }

        // New listeners replace those left on a recycled view, so clicks always act on the
        // position this view now shows.
        btnminus.setOnClickListener(new btnMinus(vi,position));
        btnplus.setOnClickListener(new btnPlus(vi,position));

        return vi;
    }

    /**
     * Lowers the row's quantity by one. When it reaches zero it removes the item from the cart.
     */
    private class btnMinus implements View.OnClickListener {
        View cview;
        int pos;
        public btnMinus(View vi, int position) {
            cview=vi;
            pos=position;
        }

        @Override
        public void onClick(View v) {
            HashMap<String, String> fragValue = new HashMap<String, String>();
            fragValue = data.get(pos);
            TextView txtqty=(TextView)cview.findViewById(R.id.txtqty);
            TextView txttoalamount=(TextView)cview.findViewById(R.id.txttotalprice);
            String strqty=txtqty.getText().toString();
            // The starting value is the text in the row, so the row and the cart agree only as
            // long as getCustomView and these listeners keep that text in step.
            int qtyint=Integer.parseInt(strqty);
            String payableprice;
            // At 0 the click does nothing, so the quantity never goes below zero.
            if(qtyint>0){
                qtyint=qtyint-1;
                txtqty.setText(String.valueOf(qtyint));
                // Example: offer_price "0" and price_rate "50", going from 3 to 2, charges
                // price_rate and shows "Total: Rs.100.0".
                if(fragValue.get("offer_price").equals("") ||
                        fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")){
                    payableprice=fragValue.get("price_rate");
                    txttoalamount.setText("Total: Rs." + String.valueOf(qtyint * Double.parseDouble(fragValue.get("price_rate"))));

                } else {
                    payableprice=fragValue.get("offer_price");
                    txttoalamount.setText("Total: Rs." + String.valueOf(qtyint * Double.parseDouble(fragValue.get("offer_price"))));
                }

                // Reaching zero deletes the cart entry if one exists. In both cases the row resets
                // to 0.
                if(qtyint<=0){
                    if(dbshiv.CheckExistitemCart(fragValue.get("id"))==0){
                        txttoalamount.setText("Total: Rs.0");
                        txtqty.setText("0");
                    }else{
                        dbshiv.DeleteOneCart(fragValue.get("id"));
                        txttoalamount.setText("Total: Rs.0");
                        txtqty.setText("0");
                    }
                }else {
                    // payableprice stores the unit price actually charged, which is the offer
                    // price or price_rate chosen above, next to both raw prices.
                    if(dbshiv.CheckExistitemCart(fragValue.get("id"))==0){
                        dbshiv.InsertItemCart(fragValue.get("id"),fragValue.get("menu_item_name"),
                                fragValue.get("section_id"),fragValue.get("category_id")
                                ,fragValue.get("imgurl"),fragValue.get("imgname")
                                ,fragValue.get("price_rate"),fragValue.get("description"),
                                fragValue.get("offer_price"),String.valueOf(qtyint),payableprice);
                    }else{
                        dbshiv.updatCart(fragValue.get("id"),fragValue.get("price_rate"),
                                fragValue.get("offer_price"),String.valueOf(qtyint),payableprice);
                        txttoalamount.setText("Total: Rs." + String.valueOf(qtyint * Double.parseDouble(payableprice)));
                        txtqty.setText(String.valueOf(qtyint));
                    }
                }

            }

        }
    }
    /**
     * Raises the row's quantity by one with no upper limit, then saves it by inserting a new cart
     * entry or updating the existing one.
     */
    private class btnPlus implements View.OnClickListener {
        int pos;
        View cview;
        public btnPlus(View vi, int position) {
            cview=vi;
            pos=position;
        }
        @Override
        public void onClick(View v) {
            HashMap<String, String> fragValue = new HashMap<String, String>();
            fragValue = data.get(pos);
            TextView txtqty=(TextView)cview.findViewById(R.id.txtqty);
            TextView txttoalamount=(TextView)cview.findViewById(R.id.txttotalprice);
            String strqty=txtqty.getText().toString();
            int qtyint=Integer.parseInt(strqty);
            qtyint=qtyint+1;
            txtqty.setText(String.valueOf(qtyint));
            String payableprice;
            if(fragValue.get("offer_price").equals("") ||
                    fragValue.get("offer_price").equals("0") || fragValue.get("offer_price").equals("null")){
                payableprice=fragValue.get("price_rate");
                txttoalamount.setText("Total: Rs." + String.valueOf(qtyint * Double.parseDouble(fragValue.get("price_rate"))));
            } else {
                payableprice=fragValue.get("offer_price");
                txttoalamount.setText("Total: Rs." + String.valueOf(qtyint * Double.parseDouble(fragValue.get("offer_price"))));
            }

            if(dbshiv.CheckExistitemCart(fragValue.get("id"))==0){
                dbshiv.InsertItemCart(fragValue.get("id"),fragValue.get("menu_item_name"),
                        fragValue.get("section_id"),fragValue.get("category_id")
                        ,fragValue.get("imgurl"),fragValue.get("imgname")
                        ,fragValue.get("price_rate"),fragValue.get("description"),
                        fragValue.get("offer_price"),String.valueOf(qtyint),payableprice);
            }else{
                dbshiv.updatCart(fragValue.get("id"),fragValue.get("price_rate"),
                        fragValue.get("offer_price"),String.valueOf(qtyint),payableprice);
            }


        }
    }
    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, boxed, not the item's map. Callers that need the data must
     * index into the list they passed in.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
