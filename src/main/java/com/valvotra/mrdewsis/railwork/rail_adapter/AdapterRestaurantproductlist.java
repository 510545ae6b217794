/*
 * Binds restaurant menu rows, each held as a map of strings, to list row views, for both the list
 * and its dropdown. Each row shows the item's name, description, veg or non-veg icon and unit
 * price, and reads its quantity and total from the local cart database. The plus and minus
 * listeners are rebuilt on every bind. They take the quantity shown in the row, add or subtract
 * one, and write the change to the cart database as an insert, update or delete. They then redraw
 * the row and refresh the item count and bottom bar held in static fields of
 * ScrollViewShivcheckorg.
 */
package com.valvotra.mrdewsis.railwork.rail_adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.customview.MyButton;
import com.valvotra.mrdewsis.customview.MyTextView;
import com.valvotra.mrdewsis.railwork.ScrollViewShivcheckorg;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerRail;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("InflateParams")
public class AdapterRestaurantproductlist extends BaseAdapter {
    private Activity activity;
    /**
     * Row maps are read by item_id, item_name, item_price, item_description and item_veg_nonveg,
     * and the insert path also reads category_id, item_image and outlet_id. A null description or
     * type value throws on the equals check.
     */
    private ArrayList<HashMap<String, String>> data;

    /**
     * Static, so every adapter instance shares one inflater, and each constructor call replaces
     * it.
     */
    private static LayoutInflater inflater = null;
    /**
     * Cart store that holds each item's persisted quantity; rows and listeners read and write
     * quantities through it.
     */
    DatabaseHandlerRail dbshiv;
    ProfileSessionManager profsession;
    int selectedcat = 0;


    /**
     * listRow is the layout resource inflated for every new row. It is stored in m_nlayoutID,
     * whose field initializer runs before this body, so the 0 default is overwritten.
     */
    public AdapterRestaurantproductlist(Activity a, ArrayList<HashMap<String, String>> d, int listRow, int selectedcats) {

        activity = a;
        data = d;

        selectedcat = selectedcats;
        profsession = new ProfileSessionManager(activity);

        dbshiv = new DatabaseHandlerRail(activity);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_nlayoutID = listRow;
    }


    /**
     * Dropdown rows use the same binding as list rows, so both show the same quantity controls.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = getCustomView(position, convertView, parent);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getCustomView(position, convertView, parent);
        return view;
    }

    private int m_nlayoutID = 0;

    /**
     * Recycles convertView when given. Every widget is reset on each call, in both branches of
     * each check, so a recycled view keeps nothing from the row it showed before.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        if (convertView == null) {
            // Inflated with a null parent, so the row's root layout params are not applied.
            vi = inflater.inflate(m_nlayoutID, null);
        }
        MyTextView txtproductname = (MyTextView) vi.findViewById(R.id.txtproductname);
        MyTextView txtdescription = (MyTextView) vi.findViewById(R.id.txtdescription);
        MyTextView txtprice = (MyTextView) vi.findViewById(R.id.txtprice);
        MyTextView txttotalprice = (MyTextView) vi.findViewById(R.id.txttotalprice);
        MyTextView txtqty = (MyTextView) vi.findViewById(R.id.txtqty);
        TextView txtqtyimg = (TextView) vi.findViewById(R.id.txtqtyimg);

        ImageView btnminus = (ImageView) vi.findViewById(R.id.btnminus);
        ImageView btnplus = (ImageView) vi.findViewById(R.id.btnplus);
        ImageView imgrest = (ImageView) vi.findViewById(R.id.imgrest);
        RelativeLayout rldesc = (RelativeLayout) vi.findViewById(R.id.rldesc);
        final ImageView ic_typev = (ImageView) vi.findViewById(R.id.ic_typev);

        HashMap<String, String> fragValue = new HashMap<String, String>();
        fragValue = data.get(position);

        RelativeLayout rlbutton = (RelativeLayout) vi.findViewById(R.id.rlbutton);
        rlbutton.setVisibility(View.VISIBLE);


        // Tapping the item image adds one unit, just as the plus button does.
        imgrest.setOnClickListener(new btnPlus(vi, position));

        // An empty description hides both the text and its container, so no blank gap is left in
        // the row.
        if (fragValue.get("item_description").equals("")) {
            txtdescription.setVisibility(View.GONE);
            rldesc.setVisibility(View.GONE);
        } else {
            txtdescription.setVisibility(View.VISIBLE);
            rldesc.setVisibility(View.VISIBLE);
            txtdescription.setText(fragValue.get("item_description"));
        }
        // Any value other than exactly "veg" gets the non-veg icon.
        if (fragValue.get("item_veg_nonveg").equals("veg")) {
            ic_typev.setImageResource(R.drawable.ic_veg);
        } else {
            ic_typev.setImageResource(R.drawable.ic_nonveg);
        }
        txtproductname.setText(fragValue.get("item_name"));


        txtprice.setText(fragValue.get("item_price"));
        // Quantity comes from the cart database, not from the row map. The total is quantity times
        // price, truncated to int: "3" and "49.5" give 148.5, which shows as 148.
        if (dbshiv.CheckExistitemCart(fragValue.get("item_id")) == 0) {
            txtqty.setText("0");
            txttotalprice.setText("Total Price : ₹" + " 0");
        } else {
            txtqty.setText(dbshiv.getItemQtybyId(fragValue.get("item_id")));
            int totalamount = (int) (Double.parseDouble(dbshiv.getItemQtybyId(fragValue.get("item_id"))) * Double.parseDouble(fragValue.get("item_price")));

            txttotalprice.setText("Total Price : ₹ " + totalamount);

        }
        // Re-reads the quantity just displayed to pick the minus state: 0 gives a disabled minus
        // and an empty badge in the deactive colours.
        if (Integer.parseInt(txtqty.getText().toString().trim()) == 0) {
            btnminus.setImageResource(R.drawable.btn_minusdisable);
            txtqtyimg.setText("");
            txtqtyimg.setBackgroundColor(Helper.backdeactive);
            txtqtyimg.setTextColor(Helper.textdeactive);
        } else {
            btnminus.setImageResource(R.drawable.btn_minus);
            txtqtyimg.setText(txtqty.getText().toString().trim());
            txtqtyimg.setBackgroundColor(Helper.backactive);
            txtqtyimg.setTextColor(Helper.textactive);
        }


        btnplus.setImageResource(R.drawable.btn_plus);
        // Fresh listeners capture this view and position, so a recycled view acts on the row it
        // currently shows.
        btnminus.setOnClickListener(new btnMinus(vi, position));

        btnplus.setOnClickListener(new btnPlus(vi, position));

        return vi;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the row map, so callers must look up data themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a borderless, untitled dialog from the confirmation layout with the given message.
     * The no button dismisses it, and the dialog is made cancelable after it is shown.
     */
    public void customalertconfirmation(String message, final Activity act,
                                        final HashMap<String, String> fragValue, final View cview) {
        final Dialog dialog = new Dialog(act);
        Log.i("Dialog", "Created");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alertconfirmation);
        dialog.closeOptionsMenu();
        MyTextView txtmessage = (MyTextView) dialog.findViewById(R.id.txtmessage);
        txtmessage.setText(message);
        MyButton btnno = (MyButton) dialog.findViewById(R.id.btnno);
        MyButton btnyes = (MyButton) dialog.findViewById(R.id.btnyes);
        btnyes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btnno.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(true);
    }

    // ========Minus Button

    private class btnMinus implements OnClickListener {
        /**
         * Both are fixed when the row is bound: pos picks the row map, and cview is the row whose
         * widgets get updated.
         */
        int pos;
        View cview;

        public btnMinus(View vw, int position) {
            this.cview = vw;
            this.pos = position;
        }

        @Override
        public void onClick(View view) {
            HashMap<String, String> cmap = (HashMap<String, String>) data
                    .get(pos);
            MyTextView txttotalprice = (MyTextView) cview.findViewById(R.id.txttotalprice);
            MyTextView txtqty = (MyTextView) cview.findViewById(R.id.txtqty);
            ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
            ImageView btnplus = (ImageView) cview.findViewById(R.id.btnplus);
            TextView txtqtyimg = (TextView) cview.findViewById(R.id.txtqtyimg);

            // The new quantity is the displayed value minus one, not a fresh database read, so the
            // row text must match the cart before the click.
            int intqty = (int) (Double.parseDouble(txtqty.getText().toString().trim()) - 1);
            // Reaching zero, for example from 1 to 0, removes the item from the cart and resets
            // the row to its empty look.
            if (intqty == 0) {
                dbshiv.DeleteOneCartgrocery(cmap.get("item_id"));
                txtqty.setText("0");
                txttotalprice.setText("Total Price : ₹ 0");
                btnminus.setImageResource(R.drawable.btn_minusdisable);
                txtqtyimg.setText("");
                Toast.makeText(activity, "One Quantity Removed from your cart", Toast.LENGTH_SHORT).show();
                txtqtyimg.setBackgroundColor(Helper.backdeactive);
                txtqtyimg.setTextColor(Helper.textdeactive);
            } else if (intqty < 0) {
                dbshiv.DeleteOneCartgrocery(cmap.get("item_id"));
                txtqty.setText("0");

                txttotalprice.setText("Total Price : ₹ 0");
                btnminus.setImageResource(R.drawable.btn_minusdisable);
                txtqtyimg.setText("");

                txtqtyimg.setBackgroundColor(Helper.backdeactive);
                txtqtyimg.setTextColor(Helper.textdeactive);
            } else {
                // Still positive, for example 3 to 2: the cart row is updated with the new
                // quantity, and the total is price times quantity, truncated.
                int inttotalamt = (int) (Double.parseDouble(cmap.get("item_price")) * intqty);
                dbshiv.updatCart(cmap.get("item_id"), cmap.get("item_price"), intqty + "");

                txtqty.setText(intqty + "");
                txttotalprice.setText("Total Price : ₹ " + inttotalamt);
                Toast.makeText(activity, "One Quantity Removed from your cart", Toast.LENGTH_SHORT).show();
                if (Integer.parseInt(txtqty.getText().toString().trim()) == 0) {
                    btnminus.setImageResource(R.drawable.btn_minusdisable);
                    txtqtyimg.setText("");
                    txtqtyimg.setBackgroundColor(Helper.backdeactive);
                    txtqtyimg.setTextColor(Helper.textdeactive);
                } else {
                    btnminus.setImageResource(R.drawable.btn_minus);
                    txtqtyimg.setText(intqty + "");
                    txtqtyimg.setBackgroundColor(Helper.backactive);
                    txtqtyimg.setTextColor(Helper.textactive);
                }
            }
            // After any change, the header count is reloaded from the cart total. If the bottom
            // bar is hidden, the cart button is hidden and the bar is animated in.
            ScrollViewShivcheckorg.txtitemqty.setText(dbshiv.getTotalItemCount() + " Item");
            if (ScrollViewShivcheckorg.rlbottom.getVisibility() == View.GONE) {

                ScrollViewShivcheckorg.btncart.setVisibility(View.GONE);
                ScrollViewShivcheckorg.btncart.startAnimation(ScrollViewShivcheckorg.animHide);
                ScrollViewShivcheckorg.rlbottom.setVisibility(View.VISIBLE);
                ScrollViewShivcheckorg.rlbottom.startAnimation(ScrollViewShivcheckorg.animShow);
            }


        }
    }

    private class btnPlus implements OnClickListener {
        int pos;
        View cview;

        public btnPlus(View vw, int position) {
            this.cview = vw;
            pos = position;
        }

        @Override
        public void onClick(View view) {
            HashMap<String, String> cmap = (HashMap<String, String>) data.get(pos);
            MyTextView txttotalprice = (MyTextView) cview.findViewById(R.id.txttotalprice);
            MyTextView txtqty = (MyTextView) cview.findViewById(R.id.txtqty);
            ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
            ImageView btnplus = (ImageView) cview.findViewById(R.id.btnplus);
            TextView txtqtyimg = (TextView) cview.findViewById(R.id.txtqtyimg);

            // The new quantity is the displayed value plus one, for example 0 to 1.
            int intqty = (int) (Double.parseDouble(txtqty.getText().toString().trim()) + 1);
            // An item not yet in the cart is inserted with all its map fields and the new
            // quantity. An item already in the cart has its quantity updated instead.
            if (dbshiv.CheckExistitemCart(cmap.get("item_id")) <= 0) {
                dbshiv.InsertItemCartgrocery(cmap.get("item_id"), cmap.get("item_name"), cmap.get("category_id"), cmap.get("item_description"), cmap.get("item_image"),
                        cmap.get("item_price"), cmap.get("outlet_id"), intqty + "", cmap.get("item_veg_nonveg"));
                int inttotalamt = (int) (Double.parseDouble(cmap.get("item_price")) * intqty);
                txtqty.setText(intqty + "");
                txttotalprice.setText("Total Price : ₹ " + inttotalamt);
                Toast.makeText(activity, "One Quantity Added  to your cart", Toast.LENGTH_SHORT).show();
                txtqtyimg.setText(intqty + "");
                txtqtyimg.setBackgroundColor(Helper.backactive);
                txtqtyimg.setTextColor(Helper.textactive);
                // After any add the quantity is at least 1, so the minus button is always shown as
                // enabled.
                btnminus.setImageResource(R.drawable.btn_minus);
            } else {
                int inttotalamt = (int) (Double.parseDouble(cmap.get("item_price")) * intqty);
                dbshiv.updatCart(cmap.get("item_id"), cmap.get("item_price"), intqty + "");
                txtqty.setText(intqty + "");
                txttotalprice.setText("Total Price : ₹ " + inttotalamt);
                Toast.makeText(activity, "One Quantity Added  to your cart", Toast.LENGTH_SHORT).show();
                btnminus.setImageResource(R.drawable.btn_minus);
                txtqtyimg.setText(intqty + "");
                txtqtyimg.setBackgroundColor(Helper.backactive);
                txtqtyimg.setTextColor(Helper.textactive);
            }
            // Same cart summary refresh as in the minus listener, so the header count and bottom
            // bar track both kinds of change.
            ScrollViewShivcheckorg.txtitemqty.setText(dbshiv.getTotalItemCount() + " Item");
            if (ScrollViewShivcheckorg.rlbottom.getVisibility() == View.GONE) {

                ScrollViewShivcheckorg.btncart.setVisibility(View.GONE);
                ScrollViewShivcheckorg.btncart.startAnimation(ScrollViewShivcheckorg.animHide);
                ScrollViewShivcheckorg.rlbottom.setVisibility(View.VISIBLE);
                ScrollViewShivcheckorg.rlbottom.startAnimation(ScrollViewShivcheckorg.animShow);
            }
        }
    }
}
