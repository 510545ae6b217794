/*
 * Shows each food item of the rail cart as a row with name, price, optional description, veg or
 * non-veg icon and a quantity stepper backed by the DatabaseHandlerRail cart table. Binding reads
 * the stored quantity for each item_id, and the btnPlus and btnMinus listeners change it by one by
 * inserting, updating or deleting that cart row. After each change they recompute item total, tax
 * and grand total from the database and write them into static text views of RailCart and, when
 * its views exist, Rail_DeliveryDetail. The tax rate is read from the "rail_taxes" preference of
 * ProfileSessionManager, and the results are saved back there as "rail_totalitemprice",
 * "rail_grandtotal" and "rail_gstamount".
 */
package com.valvotra.mrdewsis.railwork.rail_adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.customview.MyButton;
import com.valvotra.mrdewsis.customview.MyTextView;
import com.valvotra.mrdewsis.railwork.RailCart;
import com.valvotra.mrdewsis.railwork.Rail_DeliveryDetail;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerRail;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewRailCart extends RecyclerView.Adapter<RecyclerViewRailCart.ViewHolder> {

    /**
     * One map per row; the code reads the keys item_id, item_name, item_price, item_description,
     * item_veg_nonveg, category_id, item_image and outlet_id from it.
     */
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
    String selectedbookingid = "";
    String selectedbookingstatus = "";
    String selected_booking_alloted_id = "";
    LayoutInflater inflater;
    Context context;
    ProfileSessionManager profsession;
    RecyclerView rviewplaced;
    /**
     * Cart store. onBindViewHolder reads quantities from it, and the click listeners write to it
     * and read the cart totals back.
     */
    DatabaseHandlerRail dbshiv;


    /**
     * Keeps a reference to the caller's list rather than a copy, so rows always reflect that
     * list's current contents.
     */
    public RecyclerViewRailCart(Context context, ArrayList<HashMap<String, String>> mList, RecyclerView rviewplaced) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.arrlist = mList;
        profsession = new ProfileSessionManager(this.context);
        this.rviewplaced = rviewplaced;
        dbshiv = new DatabaseHandlerRail(context);
    }

    @Override
    public RecyclerViewRailCart.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View row = inflater.inflate(R.layout.row_railcartlist, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(row);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HashMap<String, String> fragValue = new HashMap<>();
        fragValue = arrlist.get(position);
        // The stepper block is forced visible each time, so a recycled row never keeps a hidden
        // state.
        holder.rlbutton.setVisibility(View.VISIBLE);

        // A tap on the item image adds one unit, exactly like the plus button.
        holder.imgrest.setOnClickListener(new btnPlus(holder.vi, position));

        // item_description must be present in the map; an empty string hides both the text and its
        // container.
        if (fragValue.get("item_description").equals((""))) {
            holder.txtdescription.setVisibility(View.GONE);
            holder.rldesc.setVisibility(View.GONE);
        } else {
            holder.txtdescription.setVisibility(View.VISIBLE);
            holder.rldesc.setVisibility(View.VISIBLE);
            holder.txtdescription.setText(fragValue.get("item_description"));
        }


        if (fragValue.get("item_veg_nonveg").equals("veg")) {
            holder.ic_typev.setImageResource(R.drawable.ic_veg);
        } else {
            holder.ic_typev.setImageResource(R.drawable.ic_nonveg);
        }

        holder.txtproductname.setText(fragValue.get("item_name"));

        holder.txtprice.setText(fragValue.get("item_price"));

        // A count of 0 means the item_id has no cart row, so quantity and line total show zero.
        if (dbshiv.CheckExistitemCart(fragValue.get("item_id")) == 0) {

            holder.txtqty.setText("0");

            holder.txttotalprice.setText(" \u20b9 0");


        } else {
            // Example: stored quantity "3" and item_price "120" give 3 × 120 = 360, shown as "₹
            // 360". The int cast drops any fraction, so a price of 99.5 gives 298, not 298.5.
            holder.txtqty.setText(dbshiv.getItemQtybyId(fragValue.get("item_id")));

            double itemamt = Double.parseDouble(dbshiv.getItemQtybyId(fragValue.get("item_id")));
            double singleitemprice = Double.parseDouble(fragValue.get("item_price"));
            double totalamt = itemamt * singleitemprice;
            int totalamount = (int) totalamt;

            holder.txttotalprice.setText("\u20b9 " + totalamount);


        }

        // The minus icon looks disabled when the shown quantity is 0. The text must be a plain
        // integer here, or parseInt throws.
        if (Integer.parseInt(holder.txtqty.getText().toString().trim()) == 0) {
            holder.btnminus.setImageResource(R.drawable.btn_minusdisable);
        } else {
            holder.btnminus.setImageResource(R.drawable.btn_minus);
        }

        holder.btnplus.setImageResource(R.drawable.btn_plus);

        // Each listener captures the row view and the position at bind time, and on a click it
        // looks up arrlist and the child views through them.
        holder.btnminus.setOnClickListener(new btnMinus(holder.vi, position));

        holder.btnplus.setOnClickListener(new btnPlus(holder.vi, position));


    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    /**
     * Caches the child views of one inflated row_railcartlist layout so binding avoids repeated
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View vi;
        MyTextView txtproductname, txtdescription, txtprice, txttotalprice, txtqty;
        RelativeLayout rlbutton;
        ImageView btnminus, btnplus, imgrest, ic_typev;

        RelativeLayout rldesc;

        public ViewHolder(View itemView) {
            super(itemView);
            this.vi = itemView;
            txtproductname = (MyTextView) vi.findViewById(R.id.txtproductname);
            txtdescription = (MyTextView) vi.findViewById(R.id.txtdescription);
            txtprice = (MyTextView) vi.findViewById(R.id.txtprice);
            txttotalprice = (MyTextView) vi.findViewById(R.id.txttotalprice);
            txtqty = (MyTextView) vi.findViewById(R.id.txtqty);
            btnminus = (ImageView) vi.findViewById(R.id.btnminus);
            btnplus = (ImageView) vi.findViewById(R.id.btnplus);
            imgrest = (ImageView) vi.findViewById(R.id.imgrest);
            rldesc = (RelativeLayout) vi.findViewById(R.id.rldesc);
            ic_typev = (ImageView) vi.findViewById(R.id.ic_typev);
            rlbutton = (RelativeLayout) vi.findViewById(R.id.rlbutton);
        }
    }

    /**
     * Decrements one item by one unit, then refreshes every cart total shown on screen and saved
     * in preferences.
     */
    private class btnMinus implements View.OnClickListener {
        int pos;
        View cview;

        public btnMinus(View view, int position) {
            this.cview = view;
            this.pos = position;
        }


        @Override
        public void onClick(View view) {
            HashMap<String, String> cmap = arrlist.get(pos);
            MyTextView txttotalprice = (MyTextView) this.cview.findViewById(R.id.txttotalprice);
            MyTextView txtqty = (MyTextView) this.cview.findViewById(R.id.txtqty);
            ImageView btnminus = (ImageView) this.cview.findViewById(R.id.btnminus);
            ImageView btnplus = (ImageView) this.cview.findViewById(R.id.btnplus);


            // The starting quantity is taken from the displayed text, not the database, so the
            // row's text must match the stored quantity.
            double currentqty = Double.parseDouble(txtqty.getText().toString().trim());
            int intqty = (int) (currentqty - 1);

            // Going from 1 to 0 deletes the cart row and shows a toast. A negative result, from
            // pressing minus at 0, also deletes the row and resets the display, but shows no
            // toast.
            if (intqty == 0) {
                dbshiv.DeleteOneCartgrocery(cmap.get("item_id"));
                txtqty.setText("" + 0);
                txttotalprice.setText("\u20b9 0");
                btnminus.setImageResource(R.drawable.btn_minusdisable);
                Toast.makeText(context, "One Quantity Removed from your cart", Toast.LENGTH_SHORT).show();

            } else if (intqty < 0) {
                dbshiv.DeleteOneCartgrocery(cmap.get("item_id"));
                txtqty.setText("" + 0);
                txttotalprice.setText("\u20b9 0");
                btnminus.setImageResource(R.drawable.btn_minusdisable);

            } else {
                // Example: shown quantity 4 and price "50" become 3 units, stored as "3", with a
                // line total of 3 × 50 = 150.
                double totalamt = intqty * Double.parseDouble(cmap.get("item_price"));
                int inttotalamt = (int) totalamt;
                dbshiv.updatCart(cmap.get("item_id"), cmap.get("item_price"), intqty+"");
                txtqty.setText("" + intqty);
                txttotalprice.setText("\u20b9 " + inttotalamt);
                Toast.makeText(context, "One Quantity Removed from your cart", Toast.LENGTH_SHORT).show();
                // intqty is at least 1 in this branch, so this check keeps the enabled minus
                // image.
                if (Integer.parseInt(txtqty.getText().toString().trim()) == 0) {
                    btnminus.setImageResource(R.drawable.btn_minusdisable);

                } else {
                    btnminus.setImageResource(R.drawable.btn_minus);

                }
            }


            // Tax is the cart total times the percentage in "rail_taxes": a total of 250 at "5"
            // gives 12.5. The taxes view shows the truncated value 12.
            double taxes = Double.parseDouble(dbshiv.getTotalItemAmount()) * Double.parseDouble(profsession.GetSharedPreferences("rail_taxes")) / 100;
            int taxx = (int) taxes;
            RailCart.txttaxes.setText("\u20B9 " + taxx);

            double taxdouble = taxes;
            double priceamt = Double.parseDouble(dbshiv.getTotalItemAmount());
            // Continuing the example, 12.5 + 250 = 262.5. RailCart shows the truncated value 262
            // as the grand total.
            double grandtotal = taxdouble + priceamt;
            int totalamt = (int) grandtotal;

            RailCart.txtgrandtotal.setText("\u20B9 " + totalamt);
            RailCart.txttotalitemprice2.setText("\u20B9 " + totalamt);
            RailCart.txttotalitemcount2.setText("(" + dbshiv.getTotalItemCount() + " Items)");
            // The GST and item price fields receive the unrounded values, so "₹ 12.5" can appear
            // here next to the truncated "₹ 12".
            RailCart.txtgst.setText("\u20B9 " + taxes);
            RailCart.txtitemprice.setText("\u20B9 " + dbshiv.getTotalItemAmount());


            //////////////////////////////// Set gst //////////////////////////////////////
            if (Rail_DeliveryDetail.txtgst != null) {
                // These views are only written when Rail_DeliveryDetail has set them; its total
                // shows the untruncated grand total, such as 262.5.
                Rail_DeliveryDetail.txtgst.setText("\u20B9 " + taxes);
                Rail_DeliveryDetail.txtitemprice.setText("\u20B9 " + dbshiv.getTotalItemAmount());
                Rail_DeliveryDetail.txttotalamount.setText("\u20B9 " + grandtotal);
                Rail_DeliveryDetail.totalitemcount.setText("(" + dbshiv.getTotalItemCount() + " Items)");
            }
            //////////////////////////////// Set gst //////////////////////////////////////


            //////////////////////////////// Addes values in profile //////////////////////////////////////
            profsession.SetSharedPreferences("rail_totalitemprice",dbshiv.getTotalItemAmount());
            // Grand total and tax are stored as double strings, for example "262.5" and "12.5",
            // for other screens to read.
            profsession.SetSharedPreferences("rail_grandtotal",""+grandtotal);
            profsession.SetSharedPreferences("rail_gstamount",""+taxes);
            //////////////////////////////// Addes values in profile //////////////////////////////////////


        }
    }

    /**
     * Increments one item by one unit, inserting a cart row on the first add, then recomputes and
     * publishes the same totals as btnMinus.
     */
    private class btnPlus implements View.OnClickListener {
        int pos;
        View cview;

        public btnPlus(View view, int position) {
            this.cview = view;
            this.pos = position;

        }

        @Override
        public void onClick(View window) {
            HashMap<String, String> cmap = arrlist.get(pos);
            MyTextView txttotalprice = (MyTextView) this.cview.findViewById(R.id.txttotalprice);
            MyTextView txtqty = (MyTextView) this.cview.findViewById(R.id.txtqty);
            ImageView btnminus = (ImageView) this.cview.findViewById(R.id.btnminus);
            ImageView btnplus = (ImageView) this.cview.findViewById(R.id.btnplus);


            // The new quantity is the displayed number plus one, so it stays in step with the
            // database only while the row text is current.
            double currentqty = Double.parseDouble(txtqty.getText().toString().trim());
            int intqty = (int) (currentqty + 1);

            // A missing row (count 0 or less) calls for an insert of the full item with quantity 1
            // from a shown 0. Otherwise the existing row's quantity is overwritten.
            if (dbshiv.CheckExistitemCart(cmap.get("item_id")) <= 0) {

                dbshiv.InsertItemCartgrocery(cmap.get("item_id"), cmap.get("item_name"), cmap.get("category_id"),
                        cmap.get("item_description"), cmap.get("item_image"), cmap.get("item_price"),
                        cmap.get("outlet_id"), intqty + "", cmap.get("item_veg_nonveg"));
                double totalamt = intqty * Double.parseDouble(cmap.get("item_price"));
                int inttotalamt = (int) totalamt;
                txtqty.setText("" + intqty);
                txttotalprice.setText("\u20b9 " + inttotalamt);
                Toast.makeText(context, "One Quantity Added  to your cart", Toast.LENGTH_SHORT).show();

                btnminus.setImageResource(R.drawable.btn_minus);
            } else {

                // Example: shown quantity 2 and price "80" become 3 units, with a line total of
                // 240.
                double totalamt = intqty * Double.parseDouble(cmap.get("item_price"));
                int inttotalamt = (int) totalamt;
                dbshiv.updatCart(cmap.get("item_id"), cmap.get("item_price"), intqty + "");

                txtqty.setText("" + intqty);
                txttotalprice.setText("\u20b9 " + inttotalamt);
                Toast.makeText(context, "One Quantity Added  to your cart", Toast.LENGTH_SHORT).show();
                btnminus.setImageResource(R.drawable.btn_minus);

            }


            // Same tax and total derivation as in btnMinus, run again after this change so that
            // every total view agrees with the database.
            double taxes = Double.parseDouble(dbshiv.getTotalItemAmount()) * Double.parseDouble(profsession.GetSharedPreferences("rail_taxes")) / 100;
            int taxx = (int) taxes;
            RailCart.txttaxes.setText("\u20B9 " + taxx);

            double taxdouble = taxes;
            double priceamt = Double.parseDouble(dbshiv.getTotalItemAmount());
            double grandtotal = taxdouble + priceamt;
            int totalamt = (int) grandtotal;
            RailCart.txtgrandtotal.setText("\u20B9 " + totalamt);

            RailCart.txttotalitemprice2.setText("\u20B9 " + totalamt);
            RailCart.txttotalitemcount2.setText("(" + dbshiv.getTotalItemCount() + " Items)");

            RailCart.txtgst.setText("\u20B9 " + taxes);
            RailCart.txtitemprice.setText("\u20B9 " + dbshiv.getTotalItemAmount());

            //////////////////////////////// Set gst //////////////////////////////////////
            if (Rail_DeliveryDetail.txtgst != null) {
                // These views are updated only while Rail_DeliveryDetail has them assigned.
                Rail_DeliveryDetail.txtgst.setText("\u20B9 " + taxes);
                Rail_DeliveryDetail.txtitemprice.setText("\u20B9 " + dbshiv.getTotalItemAmount());
                Rail_DeliveryDetail.txttotalamount.setText("\u20B9 " + grandtotal);

                Rail_DeliveryDetail.totalitemcount.setText("(" + dbshiv.getTotalItemCount() + " Items)");
            }
            //////////////////////////////// Set gst //////////////////////////////////////

            //////////////////////////////// Addes values in profile //////////////////////////////////////
            profsession.SetSharedPreferences("rail_totalitemprice",dbshiv.getTotalItemAmount());
            // Stores the recomputed totals under the same preference keys btnMinus writes.
            profsession.SetSharedPreferences("rail_grandtotal",""+grandtotal);
            profsession.SetSharedPreferences("rail_gstamount",""+taxes);
            //////////////////////////////// Addes values in profile //////////////////////////////////////

        }
    }

    /**
     * Shows a title-less dialog with a transparent window background and the given message, using
     * the custom_alertconfirmation layout. The No button dismisses it.
     */
    public void customalertconfirmation(String message, Activity act, final HashMap<String, String> fragValue, final View cview) {
        final Dialog dialog = new Dialog(act);
        Log.i("Dialog", "Created");


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alertconfirmation);
        dialog.closeOptionsMenu();


        MyTextView txtmessage = (MyTextView) dialog.findViewById(R.id.txtmessage);
        txtmessage.setText(message);

        MyButton btnno = (MyButton) dialog.findViewById(R.id.btnno);
        MyButton btnyes = (MyButton) dialog.findViewById(R.id.btnyes);


        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        dialog.show();
        // Cancelable lets the back key close the dialog as well as the No button.
        dialog.setCancelable(true);
    }





}
