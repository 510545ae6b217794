/*
 * Shows a list of promo codes, one row per map of string fields keyed by Helper constants. Binding
 * writes the code, its discount as a percentage or a rupee amount, the minimum order, the message
 * and an expiry date reformatted from the stored string. Each row's copy button puts that row's
 * code on the system clipboard and confirms with a CustomToast success message, picking the
 * clipboard API by platform level.
 */
package com.valvotra.mrdewsis.railwork.rail_adapter;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerRail;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class RecyclerViewPromocoderail extends RecyclerView.Adapter<RecyclerViewPromocoderail.ViewHolder> {


    ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
    LayoutInflater inflater;
    String selectedbookingid = "";
    String selectedbookingstatus = "";
    String selected_booking_alloted_id = "";
    Context context;
    DatabaseHandlerRail dbshiv;
    ProfileSessionManager profsession;

    /**
     * Keeps the caller's list object itself rather than a copy; both the rows and the copy button
     * read from it.
     */
    public RecyclerViewPromocoderail(Context context, ArrayList<HashMap<String, String>> mList) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        this.arrlist = mList;
        profsession = new ProfileSessionManager(this.context);
        dbshiv = new DatabaseHandlerRail(context);

    }


    @Override
    public RecyclerViewPromocoderail.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.rowspromocoderail, parent, false);
        RecyclerViewPromocoderail.ViewHolder viewHolder = new ViewHolder(row);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewPromocoderail.ViewHolder holder, final int position) {
        HashMap<String, String> fragValue = new HashMap<>();
        fragValue = arrlist.get(position);

        // Set the data to the views here
        holder.txtpromocode.setText(fragValue.get(Helper.Key_rail_promo_code));
        // A type of exactly "P" shows the amount as a percentage, so 10 becomes "Discount : 10 %";
        // any other value shows it in rupees as "Discount : ₹ 10". The type key must be present,
        // because equals on a null value throws and the bind fails.
        if(fragValue.get(Helper.Key_rail_promo_discounttype).equals("P")){
            holder.txtdiscount.setText("Discount : "+fragValue.get(Helper.Key_rail_promo_percentamount) + " %");
        }else{
            holder.txtdiscount.setText("Discount : ₹ "+fragValue.get(Helper.Key_rail_promo_percentamount));
        }
        holder.txtminorder.setText("Min Order : ₹ "+fragValue.get(Helper.Key_rail_promo_minimumamount));
        holder.txtpromomessage.setText(fragValue.get(Helper.Key_rail_promo_message));
        // Falls back to the raw string: parsing month/day/year with 12-hour time and AM/PM yields
        // day-month-year, while a null or differently shaped value throws into the empty catch and
        // leaves the original text.
        String date = fragValue.get(Helper.Key_rail_promo_expirydate);
        try {
            date= fragValue.get(Helper.Key_rail_promo_expirydate);
            SimpleDateFormat spf=new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
            Date newDate=spf.parse(date);
            spf= new SimpleDateFormat("dd-MM-yyyy");
            date = spf.format(newDate);
            System.out.println(date);
        }catch (Exception e){

        }
        holder.txtexpirydate.setText("Expiry Date : "+date);

        // Binding sets a new listener each time, so a recycled button always carries the listener
        // for its latest row; the click looks that row up again in arrlist by the bound position.
        holder.btncopy.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  HashMap<String, String> fragValue = new HashMap<>();
                  fragValue = arrlist.get(position);
                  CustomToast ct = new CustomToast(context);
                  // Below API level 11 only the older android.text.ClipboardManager exists, and it
                  // takes plain text through setText; newer levels wrap the code in a ClipData.
                  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                      ClipboardManager clipboard = (ClipboardManager) context
                              .getSystemService(Context.CLIPBOARD_SERVICE) ;
                      clipboard.setText(fragValue.get(Helper.Key_rail_promo_code));
                      ct.showToastSuccess(fragValue.get(Helper.Key_rail_promo_code)+" Text copied to Clipboar");
                  } else {
                      android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                              .getSystemService(Context.CLIPBOARD_SERVICE) ;
                      // "Copied Text" is the clip's user-visible label, and the promo code itself
                      // is its content.
                      ClipData clip = ClipData
                              .newPlainText("Copied Text", fragValue.get(Helper.Key_rail_promo_code));
                      clipboard.setPrimaryClip(clip);
                      ct.showToastSuccess(fragValue.get(Helper.Key_rail_promo_code)+" Text copied to Clipboar");
                  }
              }

          }
        );



    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows; changes to the list need a notify call before they appear.
        return arrlist.size();
    }

    /**
     * Looks up the row's six views once when the row is created; binding then only sets text and
     * the button listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        View vi;
        TextView txtpromocode;
        TextView  txtdiscount;
        TextView txtminorder;
        TextView txtpromomessage;
        TextView txtexpirydate;
        Button btncopy;

        public ViewHolder(View vi) {

            super(vi);
            this.vi = vi;
            txtpromocode = (TextView)vi. findViewById(R.id.txtpromocode);
            txtdiscount = (TextView)vi. findViewById(R.id.txtdiscount);
            txtminorder = (TextView)vi. findViewById(R.id.txtminorder);
            txtpromomessage = (TextView)vi. findViewById(R.id.txtpromomessage);
            txtexpirydate = (TextView)vi. findViewById(R.id.txtexpirydate);
            btncopy = (Button) vi.findViewById(R.id.btncopy);



        }


    }

}
