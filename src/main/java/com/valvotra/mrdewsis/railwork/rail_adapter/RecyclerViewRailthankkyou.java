/*
 * Lists cart items for the rail thank-you screen in the row_railthankyoulist layout, as display
 * only. Name, price, description and veg or non-veg icon come from each map. Quantity and line
 * total come from the local DatabaseHandlerRail cart by item_id, so the cart must still hold those
 * rows when the list is shown. Totals are shown as plain numbers without a currency sign.
 */
package com.valvotra.mrdewsis.railwork.rail_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerRail;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewRailthankkyou extends RecyclerView.Adapter<RecyclerViewRailthankkyou.ViewHolder> {

    /**
     * One map per item, read by item_id, item_name, item_price, item_description and
     * item_veg_nonveg.
     */
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
    String selectedbookingid = "";
    String selectedbookingstatus = "";
    String selected_booking_alloted_id = "";
    LayoutInflater inflater;
    Context context;
    ProfileSessionManager profsession;

    DatabaseHandlerRail dbshiv;


    /**
     * Keeps a reference to the caller's list and opens the cart database used while binding.
     */
    public RecyclerViewRailthankkyou(Context context, ArrayList<HashMap<String, String>> mList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.arrlist = mList;
        profsession = new ProfileSessionManager(this.context);
        dbshiv = new DatabaseHandlerRail(context);
    }

    @Override
    public RecyclerViewRailthankkyou.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View row = inflater.inflate(R.layout.row_railthankyoulist, viewGroup, false);
        RecyclerViewRailthankkyou.ViewHolder viewHolder = new RecyclerViewRailthankkyou.ViewHolder(row);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewRailthankkyou.ViewHolder holder, int position) {
        HashMap<String, String> fragValue = new HashMap<>();
        fragValue = arrlist.get(position);


        // item_description must be present. An empty value hides the description and its
        // container, and any other value shows it.
        if (fragValue.get("item_description").equals((""))) {
            holder.txtdescription.setVisibility(View.GONE);
            holder.rldesc.setVisibility(View.GONE);
        } else {
            holder.txtdescription.setVisibility(View.VISIBLE);
            holder.rldesc.setVisibility(View.VISIBLE);
            holder.txtdescription.setText(fragValue.get("item_description"));
        }


        // Any value other than exactly "veg", including a different case, gets the non-veg icon.
        if (fragValue.get("item_veg_nonveg").equals("veg")) {
            holder.ic_typev.setImageResource(R.drawable.ic_veg);
        } else {
            holder.ic_typev.setImageResource(R.drawable.ic_nonveg);
        }

        holder.txtproductname.setText(fragValue.get("item_name"));
        holder.txtprice.setText(fragValue.get("item_price"));

        // Items with no cart row show "Qty. : 0" and a total of "0" instead of failing a lookup.
        if (dbshiv.CheckExistitemCart(fragValue.get("item_id")) == 0) {

            holder.txtqty.setText("Qty. : 0");

            holder.txttotalprice.setText("0");

        } else {
            holder.txtqty.setText("Qty. : " + dbshiv.getItemQtybyId(fragValue.get("item_id")));
            // Example: stored quantity "2" and price "75" give a total of 150. The int cast drops
            // fractions, so 2 × 99.5 shows 199.
            double itemamt = Double.parseDouble(dbshiv.getItemQtybyId(fragValue.get("item_id")));
            double singleitemprice = Double.parseDouble(fragValue.get("item_price"));
            double totalamt = itemamt * singleitemprice;
            int totalamount = (int) totalamt;
            holder.txttotalprice.setText("" + totalamount);


        }


    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    /**
     * Caches the row's child views; txttotalamt and imgrest are looked up but never set in this
     * adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View vi;
        TextView txtproductname, txtdescription, txtprice, txttotalamt, txttotalprice, txtqty;
        ImageView imgrest;

        RelativeLayout rldesc;

        ImageView ic_typev;

        public ViewHolder(View itemView) {
            super(itemView);
            this.vi = itemView;
            txtproductname = (TextView) vi.findViewById(R.id.txtproductname);
            txtdescription = (TextView) vi.findViewById(R.id.txtdescription);
            txtprice = (TextView) vi.findViewById(R.id.txtprice);
            txttotalamt = (TextView) vi.findViewById(R.id.txttotalamt);
            txttotalprice = (TextView) vi.findViewById(R.id.txttotalprice);
            txtqty = (TextView) vi.findViewById(R.id.txtqty);
            imgrest = (ImageView) vi.findViewById(R.id.imgrest);
            rldesc = (RelativeLayout) vi.findViewById(R.id.rldesc);
            ic_typev = (ImageView) vi.findViewById(R.id.ic_typev);
        }
    }
}
