/*
 * Shows cart items in a list, one row per item, and lets the user change or remove them. Each row
 * comes from a map of string fields and shows the item's name, price, an optional offer, the
 * quantity and a line total; the quantity is read from the local cart database. The plus, minus
 * and delete listeners each hold the row view and its position. When clicked, they write the
 * change to the cart database and then update the fragment's static grand-total and cart-count
 * views. The grand total adds the delivery charge saved in profile shared preferences.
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
import com.valvotra.mrdewsis.activity.FragmentCartRestaurant;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterRestaurantcartlist extends BaseAdapter {
    private Activity activity;
    /**
     * Static, so every instance shares one inflater, and each constructor call replaces it.
     */
    private static LayoutInflater inflater = null;
    /**
     * Each map is read by key (id, menu_item_name, price_rate, offer_price and the other fields
     * passed to InsertItemCart), and the listeners look it up again by position.
     */
    private ArrayList<HashMap<String, String>> data;
    /**
     * Layout resource inflated for each new row; it must contain every view id that getCustomView
     * looks up.
     */
    private int m_nlayoutID = 0;
    ProfileSessionManager profsession;
    DatabaseHandlershiv dbshiv;

    public AdapterRestaurantcartlist(Activity c, ArrayList<HashMap<String, String>> d, int listrow) {
        /********** Take passed values **********/
        activity = c;
        data = d;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        profsession = new ProfileSessionManager(activity);
        m_nlayoutID = listrow;
        dbshiv = new DatabaseHandlershiv(activity);
    }

    /**
     * The drop-down and the normal list use the same row binding.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }


    /**
     * Reuses convertView when the list hands one back and inflates the layout only otherwise, so
     * every field and listener below must be set again each time a row is bound.
     */
    public View getCustomView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(m_nlayoutID, null);
        TextView txtproductname = (TextView) vi.findViewById(R.id.txtname);
        TextView txttotalprice = (TextView) vi.findViewById(R.id.txttotalprice);
        TextView txtrupeevalue = (TextView) vi.findViewById(R.id.txtrupeevalue);
        TextView txtpriceactual = (TextView) vi.findViewById(R.id.txtpriceactual);
        TextView txtqty = (TextView) vi.findViewById(R.id.txtqty);
        ImageView btnminus = (ImageView) vi.findViewById(R.id.btnminus);
        ImageView btnplus = (ImageView) vi.findViewById(R.id.btnplus);
        RelativeLayout rloffer = (RelativeLayout) vi.findViewById(R.id.rloffer);
        ImageView ic_delete = (ImageView) vi.findViewById(R.id.ic_delete);
        HashMap<String, String> fragValue = new HashMap<String, String>();
        fragValue = data.get(position);
        txtproductname.setText(fragValue.get("menu_item_name"));
        txtrupeevalue.setText(fragValue.get("price_rate"));

        // A result of 0 means the item is not in the cart database, so the row shows quantity 0
        // and a zero total.
        if (dbshiv.CheckExistitemCart(fragValue.get("id")) == 0) {
            txttotalprice.setText("Total : ₹ 0");
            txtqty.setText("0");

        } else {
            // The quantity is stored as a string, and the total is computed as a double, so an
            // offer of 50 with quantity 2 displays as "Total : ₹100.0".
            double qty = Integer.parseInt(dbshiv.getItemQtybyId(fragValue.get("id")));
            double Totalamount;
            // The offer price is used only when it is not empty, not "0" and not the text "null";
            // otherwise the regular price_rate is charged.
            if (!fragValue.get("offer_price").equals("") && !fragValue.get("offer_price").equals("0") && !fragValue.get("offer_price").equals("null")) {
                Totalamount = Integer.parseInt(fragValue.get("offer_price")) * qty;

            } else {
                Totalamount = Integer.parseInt(fragValue.get("price_rate")) * qty;

            }

            txttotalprice.setText(" Total : ₹" + String.valueOf(Totalamount));
            txtqty.setText(dbshiv.getItemQtybyId(fragValue.get("id")));
        }
        // With an active offer, the offer panel appears, the regular price goes in the
        // actual-price field and the main price field shows the offer price.
        if (!fragValue.get("offer_price").equals("") && !fragValue.get("offer_price").equals("0") && !fragValue.get("offer_price").equals("null")) {
            rloffer.setVisibility(View.VISIBLE);
            txtpriceactual.setText("₹  " + fragValue.get("price_rate"));
            txtrupeevalue.setText(fragValue.get("offer_price"));
        } else {
            rloffer.setVisibility(View.GONE);
            txtpriceactual.setText("₹  " + fragValue.get("offer_price"));
            txtrupeevalue.setText(fragValue.get("price_rate"));
        }


        // New listeners are attached on every bind, so a recycled view always acts on the position
        // it is showing now.
        btnminus.setOnClickListener(new btnMinus(vi, position));
        btnplus.setOnClickListener(new btnPlus(vi, position));
        ic_delete.setOnClickListener(new btndelete(vi, position));


        return vi;
    }

    /**
     * Removes the item from the cart, then rebuilds the whole list from a fresh cart query.
     */
    private class btndelete implements View.OnClickListener {

        View cview;
        int pos;

        public btndelete(View cview, int position) {
            this.cview = cview;
            pos = position;


        }

        @Override
        public void onClick(View v) {
            HashMap<String, String> fragValue = new HashMap<String, String>();
            fragValue = data.get(pos);
            dbshiv.DeleteOneCart(fragValue.get("id"));
            Helper.ArrcartRestaurant = dbshiv.getItemCart();
            // A new adapter over the reloaded cart is set on the fragment's list, because the
            // removed row must disappear from the data this adapter holds.
            AdapterRestaurantcartlist rcAdapter = new AdapterRestaurantcartlist(activity, Helper.ArrcartRestaurant, R.layout.rowscartrestaurant);
            FragmentCartRestaurant.rView.setAdapter(rcAdapter);
            // Grand total = the database's total amount + the stored delivery charge; for example,
            // 250 and 30 show "₹ 280". Both values must parse as integers.
            FragmentCartRestaurant.txttotalamountvalue.setText("₹ " + String.valueOf(Integer.parseInt(dbshiv.getTotalAmount()) + Integer.parseInt(profsession.GetSharedPreferences("selecteddeliverycharege"))));
            FragmentCartRestaurant.btncartcount.setText(dbshiv.getTotalItemCount());
        }

    }

    /**
     * Lowers the quantity by one, using the number in the row's quantity text as the starting
     * value; at 0 the click does nothing.
     */
    private class btnMinus implements View.OnClickListener {

        View cview;
        int pos;

        public btnMinus(View cview, int position) {
            this.cview = cview;
            pos = position;


        }

        @Override
        public void onClick(View v) {
            HashMap<String, String> fragValue = new HashMap<String, String>();
            fragValue = data.get(pos);
            TextView txtqty = (TextView) cview.findViewById(R.id.txtqty);
            TextView txttoalamount = (TextView) cview.findViewById(R.id.txttotalprice);
            String strqty = txtqty.getText().toString();
            int qtyint = Integer.parseInt(strqty);
            if (qtyint > 0) {
                qtyint--;
                txtqty.setText(String.valueOf(qtyint));
                String payableprice;
                if (!fragValue.get("offer_price").equals("") && !fragValue.get("offer_price").equals("0") && !fragValue.get("offer_price").equals("null")) {
                    payableprice = fragValue.get("offer_price");
                    // This total uses integer multiplication, so it shows no decimal part, unlike
                    // the total built in getCustomView.
                    txttoalamount.setText("Total: ₹ " + String.valueOf(Integer.parseInt(fragValue.get("offer_price")) * qtyint));
                } else {
                    payableprice = fragValue.get("price_rate");
                    txttoalamount.setText("Total: ₹ " + String.valueOf(Integer.parseInt(fragValue.get("price_rate")) * qtyint));
                }
                // Going down to zero takes the item out of the cart database, if it is there, and
                // resets the row to 0.
                if (qtyint <= 0) {
                    //remove
                    if (dbshiv.CheckExistitemCart(fragValue.get("id")) == 0) {

                        txttoalamount.setText("Total: ₹ 0");
                        txtqty.setText("0");
                    } else {
                        dbshiv.DeleteOneCart(fragValue.get("id"));
                        txttoalamount.setText("Total: ₹ 0");
                        txtqty.setText("0");
                    }

                } else {
                    // If the item is not in the database, it is inserted with the new quantity;
                    // otherwise its quantity and payable price are updated.
                    if (dbshiv.CheckExistitemCart(fragValue.get("id")) == 0) {
                        dbshiv.InsertItemCart(fragValue.get("id"), fragValue.get("menu_item_name"), fragValue.get("section_id"), fragValue.get("category_id"), fragValue.get("imgurl"), fragValue.get("imgname"), fragValue.get("price_rate"), fragValue.get("description"), fragValue.get("offer_price"), String.valueOf(qtyint), payableprice);
                    } else {
                        dbshiv.updatCart(fragValue.get("id"), fragValue.get("price_rate"), fragValue.get("offer_price"), String.valueOf(qtyint), payableprice);
                        txttoalamount.setText("Total: ₹ " + String.valueOf(Integer.parseInt(payableprice) * qtyint));
                        txtqty.setText(String.valueOf(qtyint));
                    }


                }


                // Refreshes the fragment's grand total and item count after the database change,
                // just as delete does.
                FragmentCartRestaurant.txttotalamountvalue.setText("₹ " + String.valueOf(Integer.parseInt(dbshiv.getTotalAmount()) + Integer.parseInt(profsession.GetSharedPreferences("selecteddeliverycharege"))));
                FragmentCartRestaurant.btncartcount.setText(dbshiv.getTotalItemCount());

            }

        }

    }

    /**
     * Raises the quantity by one, up to 10 per item, using the number in the row's quantity text
     * as the starting value.
     */
    private class btnPlus implements View.OnClickListener {

        View cview;
        int pos;

        public btnPlus(View cview, int position) {
            this.cview = cview;
            pos = position;


        }

        @Override
        public void onClick(View v) {

            HashMap<String, String> fragValue = new HashMap<String, String>();
            fragValue = data.get(pos);
            TextView txtqty = (TextView) cview.findViewById(R.id.txtqty);
            TextView txttoalamount = (TextView) cview.findViewById(R.id.txttotalprice);
            String strqty = txtqty.getText().toString();
            int qtyint = Integer.parseInt(strqty);
            qtyint++;
            // For example, a row at 10 becomes 11 here, so the alert is shown and neither the row
            // nor the database changes.
            if (qtyint > 10) {
                Helper.customalerterror("You can add 10 maximum quantities for each item", activity);
            } else {
                txtqty.setText(String.valueOf(qtyint));
                String payableprice;
                if (!fragValue.get("offer_price").equals("") && !fragValue.get("offer_price").equals("0") && !fragValue.get("offer_price").equals("null")) {
                    payableprice = fragValue.get("offer_price");
                    // The line total uses the same offer-or-regular-price rule as getCustomView
                    // and the same integer multiplication as btnMinus.
                    txttoalamount.setText("Total: ₹ " + String.valueOf(Integer.parseInt(fragValue.get("offer_price")) * qtyint));
                } else {
                    payableprice = fragValue.get("price_rate");
                    txttoalamount.setText("Total: ₹ " + String.valueOf(Integer.parseInt(fragValue.get("price_rate")) * qtyint));
                }

                // The first addition inserts the full item record; later clicks only update its
                // quantity and payable price.
                if (dbshiv.CheckExistitemCart(fragValue.get("id")) == 0) {
                    dbshiv.InsertItemCart(fragValue.get("id"), fragValue.get("menu_item_name"), fragValue.get("section_id"), fragValue.get("category_id"), fragValue.get("imgurl"), fragValue.get("imgname"), fragValue.get("price_rate"), fragValue.get("description"), fragValue.get("offer_price"), String.valueOf(qtyint), payableprice);

                } else {
                    dbshiv.updatCart(fragValue.get("id"), fragValue.get("price_rate"), fragValue.get("offer_price"), String.valueOf(qtyint), payableprice);
                }
                FragmentCartRestaurant.txttotalamountvalue.setText("₹ " + String.valueOf(Integer.parseInt(dbshiv.getTotalAmount()) + Integer.parseInt(profsession.GetSharedPreferences("selecteddeliverycharege"))));
                FragmentCartRestaurant.btncartcount.setText(dbshiv.getTotalItemCount());

            }

        }

    }

    @Override
    public int getCount() {
        // One row for each map in the data list.
        return data.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, not the map at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }


}
