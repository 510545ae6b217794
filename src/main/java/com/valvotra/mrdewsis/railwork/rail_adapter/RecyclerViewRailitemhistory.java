/*
 * Lists the items of a past rail order in the row_railthankyoulist layout, without any quantity
 * controls. Each row takes its name, unit price, quantity and purchase price from the map under
 * the Helper.Key_rail_h_* keys, so the list must be built with those keys. The description, its
 * container and the veg icon are hidden on every row.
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
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewRailitemhistory extends RecyclerView.Adapter<RecyclerViewRailitemhistory.ViewHolder> {

    /**
     * History rows keyed by the Helper rail history constants; the adapter only reads them.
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
     * Keeps a reference to the caller's list, so later changes show once the adapter is notified.
     */
    public RecyclerViewRailitemhistory(Context context, ArrayList<HashMap<String, String>> mList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.arrlist = mList;
        profsession = new ProfileSessionManager(this.context);
        dbshiv = new DatabaseHandlerRail(context);
    }

    @Override
    public RecyclerViewRailitemhistory.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View row = inflater.inflate(R.layout.row_railthankyoulist, viewGroup, false);
        RecyclerViewRailitemhistory.ViewHolder viewHolder = new RecyclerViewRailitemhistory.ViewHolder(row);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewRailitemhistory.ViewHolder holder, int position) {
        HashMap<String, String> fragValue = new HashMap<>();
        fragValue = arrlist.get(position);
        // Every row hides these, so none of the shared layout's description or veg parts appears
        // in history.
        holder.txtdescription.setVisibility(View.GONE);
        holder.rldesc.setVisibility(View.GONE);
        holder.ic_typev.setVisibility(View.GONE);

        holder.txtproductname.setText(fragValue.get(Helper.Key_rail_h_item));
        holder.txtprice.setText(fragValue.get(Helper.Key_rail_h_price));
        // Quantity is prefixed with "Qty. : ", so a stored "2" shows as "Qty. : 2".
        holder.txtqty.setText("Qty. : " + fragValue.get(Helper.Key_rail_h_qty));
        // The purchase price is shown exactly as stored, with no currency sign or rounding.
        holder.txttotalprice.setText(fragValue.get(Helper.Key_rail_h_pur_price));


    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    /**
     * Caches the child views of one row_railthankyoulist row. The description and veg views are
     * looked up only so binding can hide them.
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
