/*
 * Displays a list of past rail orders, one row per map of string fields keyed by Helper constants.
 * onCreateViewHolder inflates the row layout, and the ViewHolder looks up its views once;
 * onBindViewHolder then writes labelled text into them, reformats the delivery date and passes the
 * order-details JSON string to setItems. setItems turns that string's items into maps and attaches
 * a new RecyclerViewRailitemhistory adapter to the row's nested list, so each order shows its own
 * item list inside its row.
 */
package com.valvotra.mrdewsis.railwork.rail_adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerRail;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecyclerViewHistoryRail extends RecyclerView.Adapter<RecyclerViewHistoryRail.ViewHolder> {
    /**
     * Replaced by the constructor's list; its size is the row count that getItemCount reports.
     */
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
LayoutInflater inflater;
    String selectedbookingid="";
    String selectedbookingstatus="";
    String selected_booking_alloted_id="";
    Context context;
    ProfileSessionManager profsession;
    DatabaseHandlerRail dbshiv;
    /**
     * Keeps the caller's list object itself rather than a copy, so rows are read from whatever
     * that list holds when they are bound.
     */
    public RecyclerViewHistoryRail(Context context , ArrayList<HashMap<String, String>> mList ) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.arrlist = mList;
        profsession = new ProfileSessionManager(this.context);
        dbshiv = new DatabaseHandlerRail(context);

    }


    @Override
    public RecyclerViewHistoryRail.ViewHolder onCreateViewHolder( final ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.rowsorderhistoryrail, parent, false);
        RecyclerViewHistoryRail.ViewHolder viewHolder = new ViewHolder(row);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHistoryRail.ViewHolder holder, final int position) {
        HashMap<String, String> fragValue = new HashMap<>();
        // A key missing from the map yields null, which string concatenation shows as the text
        // "null" after the label instead of failing.
        fragValue = arrlist.get(position);

        // Set the data to the views here
        holder.txtbookingid.setText("#"+fragValue.get(Helper.Key_rail_h_order_id));
        holder.txtstname.setText("St.Code : "+fragValue.get(Helper.Key_rail_h_station) );
        holder.txtcoach.setText("Coach : "+fragValue.get(Helper.Key_rail_h_coach));
        holder.txtseatno.setText("Seat No. : "+fragValue.get(Helper.Key_rail_h_seat));
        holder.txtpnr.setText("PNR No. : "+fragValue.get(Helper.Key_rail_h_pnr));

        // Starts as the raw value so that, if reformatting fails, the row still shows the text
        // exactly as received.
        String date = fragValue.get(Helper.Key_rail_h_delevery_date);
        try {
            date= fragValue.get(Helper.Key_rail_h_delevery_date);
            // Parses month/day/year with 12-hour time and an AM/PM marker, then formats it as
            // day-month-year with the time dropped; a null or differently shaped value makes parse
            // throw, and the catch leaves the raw string in place.
            SimpleDateFormat spf=new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
            Date newDate=spf.parse(date);
            spf= new SimpleDateFormat("dd-MM-yyyy");
            date = spf.format(newDate);
            System.out.println(date);
        }catch (Exception e){

        }


        holder.txtdelevery_date.setText("Del. Date : "+date);
        holder.txtdelevery_time.setText("Del. Time : "+fragValue.get(Helper.Key_rail_h_delevery_time));
        holder.txtpname.setText("P. Name : "+fragValue.get(Helper.Key_rail_h_PName));
        holder.txtpmobile.setText("P Mobile : "+fragValue.get(Helper.Key_rail_h_PMobile));
        holder.txtfinalamount.setText("₹ "+fragValue.get(Helper.Key_rail_h_finalAmount));
        // Shows the order total and GST values side by side with the final amount; nothing here
        // adds them up or checks that they match.
        holder.txtfinalamountlabel.setText("Item Amount(₹"+fragValue.get(Helper.Key_rail_h_order_total)+")+"+"Taxes(₹"+fragValue.get(Helper.Key_rail_h_Total_GST)+")");

        holder.txttotalpaid.setText("₹ "+fragValue.get(Helper.Key_rail_h_PayAmount));
        // Paid and due amounts are displayed as stored strings, with no arithmetic on them.
        holder.txttotalskipforpay.setText("₹ "+fragValue.get(Helper.Key_rail_h_DueAmount));

        // Order details arrive as a JSON array string; if it is null or unparseable, the nested
        // list is cleared.
        try {
            setItems(new JSONArray(fragValue.get(Helper.Key_rail_h_OrderDetails)), holder.lstproduct);
        }catch (Exception e){
            holder.lstproduct.setAdapter(null);
        }

        }



    /**
     * Builds one map per JSON item and attaches a fresh adapter to the row's nested list. Every
     * key is read with getString, so one item lacking any key aborts the whole list and the nested
     * list is cleared.
     */
    public void setItems(final JSONArray jarritems, final RecyclerView rv_product  ) {

            // Built fresh on each call, so each bind gives the nested list its own data,
            // independent of other rows.
            ArrayList<HashMap<String, String>> arrproduct = new ArrayList<>();
            try {


                // An empty array adds nothing, and the nested list still gets an adapter with zero
                // items.
                for (int i = 0; i < jarritems.length(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    JSONObject jobitem = jarritems.getJSONObject(i);
                    map.put(Helper.Key_rail_h_OrderId, jobitem.getString("OrderId"));
                    map.put(Helper.Key_rail_h_menu_id, jobitem.getString("menu_id"));
                    map.put(Helper.Key_rail_h_qty, jobitem.getString("qty"));
                    map.put(Helper.Key_rail_h_price, jobitem.getString("price"));
                    map.put(Helper.Key_rail_h_discount, jobitem.getString("discount"));
                    map.put(Helper.Key_rail_h_pur_price, jobitem.getString("pur_price"));
                    map.put(Helper.Key_rail_h_unique_id, jobitem.getString("unique_id"));
                    map.put(Helper.Key_rail_h_item, jobitem.getString("item"));
                    map.put(Helper.Key_rail_h_vendor_Code, jobitem.getString("vendor_Code"));
                    map.put(Helper.Key_rail_h_item_GST, jobitem.getString("item_GST"));
                    map.put(Helper.Key_rail_h_TotalBasePriceOfItem, jobitem.getString("TotalBasePriceOfItem"));
                    map.put(Helper.Key_rail_h_item_id, jobitem.getString("item_id"));
                    arrproduct.add(map);
                }
                // A one-column grid, so each item takes a full row of the nested list.
                GridLayoutManager lLayout = new GridLayoutManager(context, 1);
                // A new adapter on each bind replaces whatever a recycled row's nested list showed
                // for an earlier order.
                RecyclerViewRailitemhistory Adapter = new RecyclerViewRailitemhistory(context, arrproduct);
                rv_product.setLayoutManager(lLayout);
                rv_product.setAdapter(Adapter);
            } catch (Exception e) {
                rv_product.setAdapter(null);
            }


    }

        @Override
    public int getItemCount() {
        // Row count follows the held list, so a change to that list needs a notify call before the
        // view updates.
        return arrlist.size();
    }

    /**
     * Finds each child view once when the row is created, so binding only sets text; the layout
     * must contain every id looked up here, since a missing one leaves its field null and the
     * later setText throws.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        View vi;
        TextView txtbookingid;
        TextView  txtstname;
        TextView txtpnr;
        TextView txtcoach;
        TextView txtseatno;
        TextView  txtdelevery_date;
        TextView txtdelevery_time;
        TextView txtpname;
        TextView txtpmobile;
        TextView txtfinalamount;
        TextView txtfinalamountlabel;
        TextView txttotalpaid;
        TextView txttotalskipforpay;
        RecyclerView lstproduct;


        public ViewHolder(View vi) {

            super(vi);
            this.vi = vi;
            txtbookingid = (TextView)vi. findViewById(R.id.txtbookingid);
            txtstname = (TextView)vi. findViewById(R.id.txtstname);
            txtpnr = (TextView)vi. findViewById(R.id.txtpnr);
            txtcoach = (TextView)vi. findViewById(R.id.txtcoach);
            txtseatno = (TextView)vi. findViewById(R.id.txtseatno);
            txtdelevery_date = (TextView)vi. findViewById(R.id.txtdelevery_date);
            txtdelevery_time = (TextView)vi. findViewById(R.id.txtdelevery_time);
            txtpname = (TextView)vi. findViewById(R.id.txtpname);
            txtpmobile = (TextView)vi. findViewById(R.id.txtpmobile);
            txtfinalamount = (TextView)vi. findViewById(R.id.txtfinalamount);
            txtfinalamountlabel = (TextView)vi. findViewById(R.id.txtfinalamountlabel);
            txttotalpaid = (TextView)vi. findViewById(R.id.txttotalpaid);
            txttotalskipforpay = (TextView)vi. findViewById(R.id.txttotalskipforpay);
            lstproduct = (RecyclerView)vi. findViewById(R.id.lstproduct);



        }

    }

}
