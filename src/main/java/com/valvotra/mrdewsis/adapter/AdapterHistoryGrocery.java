/*
 * Binds one row per past grocery order, showing its booking id, the cash/online and skip-for-pay
 * amounts, a summed cart, wallet and promo figure, a status label, and a nested list of the
 * ordered products. The rows come from the list of string maps passed to the constructor. getView
 * fills a row and calls setitems, which parses the order's item JSON into the static
 * Helper.Arrproduclist and gives that list to a nested adapter. It also attaches a rebook
 * listener, which reads the same JSON at click time, adds each item to the local grocery cart
 * database, and then opens the grocery cart screen.
 */
package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityHistory;
import com.valvotra.mrdewsis.activity.FragmentCartGroceries;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterHistoryGrocery extends BaseAdapter 
    {
        private Activity activity;
        /**
         * Static, so every instance shares one inflater, and each constructor call replaces it
         * with the inflater of the newest activity.
         */
        private static LayoutInflater inflater = null;
        /**
         * One map per order, keyed by the ActivityHistory key constants, with every value held as
         * a string.
         */
        private ArrayList<HashMap<String, String>> data;
        /**
         * Layout resource inflated for each row; it must contain every view id that getView looks
         * up.
         */
        private int m_nlayoutID = 0;
        ProfileSessionManager profsession;
        DatabaseHandlershivgrocery dbshiv;
        public AdapterHistoryGrocery(Activity a, ArrayList<HashMap<String, String>> d,int nlayoutID) {
            activity = a;
            data = d;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            profsession = new ProfileSessionManager(activity);
            m_nlayoutID = nlayoutID;
            dbshiv=new DatabaseHandlershivgrocery(activity);
        }

        @Override
        public int getCount() {
             return data.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the order map, so callers that need the
            // order must index data directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
           return i;
        }
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (vi == null) {
                // Inflated with no parent, so the layout params on the row layout's root are not
                // applied.
                vi = inflater.inflate(m_nlayoutID, null);
            }


            TextView txtbookingid = (TextView) vi.findViewById(R.id.txtbookingid);
           Button txtbookingstatus = (Button) vi.findViewById(R.id.txtbookingstatus);
            TextView txttotalpaidamout = (TextView) vi.findViewById(R.id.txttotalpaidamout);
            TextView txtpaidbypromotion = (TextView) vi.findViewById(R.id.txtpaidbypromotion);
            TextView txttotalskipforpay = (TextView) vi.findViewById(R.id.txttotalskipforpay);
            ListView lstproduct = (ListView) vi.findViewById(R.id.lstproduct);
            Button btnreorder =(Button)vi.findViewById(R.id.btnreorder);
            HashMap<String, String> fragValue = new HashMap<String, String>();
            // The empty map built on the line above is replaced at once; only the map from data is
            // used.
            fragValue = data.get(position);


            txtbookingid.setText(fragValue.get(ActivityHistory.Key_bookingid));
            txttotalpaidamout.setText("\u20B9 "+fragValue.get(ActivityHistory.Key_pay_cash_online));
           txttotalskipforpay.setText("\u20B9 "+fragValue.get(ActivityHistory.Key_total_skipforpay));

            // Each amount stays 0.0 when its string is "", "null" or "0", and otherwise is parsed.
            // A missing key (null) or non-numeric text throws out of getView.
            double paybycart=0.0,paybywallet=0.0,paybypromo=0.0;
            if(!fragValue.get(ActivityHistory.Key_paybycart).equals("")&&!fragValue.get(ActivityHistory.Key_paybycart).equals("null")&&!fragValue.get(ActivityHistory.Key_paybycart).equals("0")) { paybycart = Double.parseDouble(fragValue.get(ActivityHistory.Key_paybycart));}
            if(!fragValue.get(ActivityHistory.Key_paybywallet).equals("")&&!fragValue.get(ActivityHistory.Key_paybywallet).equals("null")&&!fragValue.get(ActivityHistory.Key_paybywallet).equals("0")) { paybywallet = Double.parseDouble(fragValue.get(ActivityHistory.Key_paybywallet));}
            if(!fragValue.get(ActivityHistory.Key_promodiscountamt).equals("")&&!fragValue.get(ActivityHistory.Key_promodiscountamt).equals("null")&&!fragValue.get(ActivityHistory.Key_promodiscountamt).equals("0")) { paybypromo = Double.parseDouble(fragValue.get(ActivityHistory.Key_promodiscountamt));}

            // The int cast truncates the sum, e.g. wallet 10.5 + cart 20.0 + promo 5.75 = 36.25 is
            // shown as "₹ 36".
            int totalpaidbypromotional=(int)(paybywallet+paybycart+paybypromo);
            txtpaidbypromotion.setText("\u20B9 "+String.valueOf(totalpaidbypromotional));
            // Maps the payment status code to a label. Codes 0 to 3 give Pending, Confirmed,
            // Cancelled and Completed, and any other code also shows Pending.
            if(fragValue.get(ActivityHistory.Key_paymentstatus).equals("0"))
            {
                txtbookingstatus.setText("Pending");
            }
            else if(fragValue.get(ActivityHistory.Key_paymentstatus).equals("1"))
            {
                txtbookingstatus.setText("Confirmed");
            }
            else if(fragValue.get(ActivityHistory.Key_paymentstatus).equals("2"))
            {
                txtbookingstatus.setText("Cancelled");
            }
            else if(fragValue.get(ActivityHistory.Key_paymentstatus).equals("3"))
            {
                txtbookingstatus.setText("Completed");
            }
            else
            {
                txtbookingstatus.setText("Pending");
            }
          setitems(position, lstproduct, fragValue.get(ActivityHistory.Key_itemlist));
            // A new listener is attached on every bind, so a recycled row's button always acts on
            // the position it currently shows.
            btnreorder.setOnClickListener(new rebook(position,vi));
            return vi;
        }

    /**
     * Builds the nested product list for one row. Every JSON object needs all nine fields, or
     * getString throws and the empty catch below leaves the nested ListView with whatever adapter
     * and height it had before.
     */
    public void setitems(int pos,ListView lst,String productlist)
    {
        try {

            JSONArray jarritem = new JSONArray(productlist);
            // Replaced on every call, so after binding it holds the products of the row bound
            // last, and that same list object becomes the nested adapter's data.
            Helper.Arrproduclist = new ArrayList<>();
            for (int ia = 0; ia < jarritem.length(); ia++) {

                JSONObject jobaddata = jarritem.getJSONObject(ia);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(ActivityHistory.Key_autoid, jobaddata.getString("autoid"));
                map.put(ActivityHistory.Key_booking_id, jobaddata.getString("booking_id"));
                map.put(ActivityHistory.Key_sub_category, jobaddata.getString("sub_category"));
                map.put(ActivityHistory.Key_product_id, jobaddata.getString("product_id"));
                map.put(ActivityHistory.Key_product_name, jobaddata.getString("product_name"));
                map.put(ActivityHistory.Key_product_sellingprice, jobaddata.getString("product_sellingprice"));
                map.put(ActivityHistory.Key_product_qty, jobaddata.getString("product_qty"));
                map.put(ActivityHistory.Key_totalproductprice, jobaddata.getString("totalproductprice"));
                map.put(ActivityHistory.Key_productimage, jobaddata.getString("productimage"));
                Helper.Arrproduclist.add(map);
            }
            Adapterorderhistorygnew rcAdapter = new Adapterorderhistorygnew(activity,Helper.Arrproduclist,R.layout.rowsproductsconfirmationgnew);
            lst.setAdapter(rcAdapter);

            // size the nested list so every row (50dp each) is shown
            ViewGroup.LayoutParams lp = lst.getLayoutParams();
            int hight = rcAdapter.getCount() * 50;

            // Converts dp to pixels using the display density, e.g. 3 products give 150dp, which
            // is 300px at density 2.0.
            int Height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, hight, activity.getResources().getDisplayMetrics());
            System.out.println("Result Hight " + Height);


            // The explicit pixel height replaces whatever height the nested ListView had,
            // including one set by an earlier bind of a recycled row.
            lp.height =  Height;
            System.out.println("Result Hight2 " + hight);
            lst.setLayoutParams(lp);

        }catch (Exception e){

        }
    }
    /**
     * Click listener for the reorder button that keeps the row position it was created for; data
     * is read again only when the click happens.
     */
    public class rebook implements View.OnClickListener
    {
        int pos;
        View cview;
        public rebook(int pos,View cview)
    {
        this.pos=pos;
        this.cview=cview;
    }
        @Override
        public void onClick(View v) {

            try{
                JSONArray itemarr=new JSONArray(data.get(pos).get(ActivityHistory.Key_itemlist));
                // An empty item array shows an error alert and does not open the cart.
                if(itemarr.length()>0) {
                    for (int i = 0; i < itemarr.length(); i++) {
                        JSONObject jobaddata = itemarr.getJSONObject(i);
                        // The ordered pack (the one whose selling price, else mrp, is the price the order was
                        // billed at) with its mrp and selling price; an item no longer listed is skipped.
                        for (HashMap<String, String> item : dbshiv.getItembyid(jobaddata.getString("product_id"))) {
                            // An empty qtylist is treated as "[]". No pack can then match, and the
                            // item's own mrp, sellingprice and qtyunit entries are passed on
                            // unchanged.
                            JSONArray packs = new JSONArray(item.get("qtylist").equals("") ? "[]" : item.get("qtylist"));
                            for (int p = 0; p < packs.length(); p++) {
                                JSONObject pack = packs.getJSONObject(p);
                                // A pack's price is its sellingprice unless that is "", "0" or
                                // "null", in which case mrp is used, e.g. sellingprice "0" and mrp
                                // "45" give 45.
                                String price = pack.getString("sellingprice").equals("") || pack.getString("sellingprice").equals("0") || pack.getString("sellingprice").equals("null") ? pack.getString("mrp") : pack.getString("sellingprice");
                                // Exact double equality. Each match overwrites the previous one,
                                // so the last matching pack wins; e.g. for an order billed at 40
                                // with packs priced 45 and 40, the second pack's values are used.
                                if (Double.parseDouble(price) == Double.parseDouble(jobaddata.getString("product_sellingprice"))) {
                                    item.put("mrp", pack.getString("mrp"));
                                    item.put("sellingprice", pack.getString("sellingprice"));
                                    item.put("qtyunit", pack.getString("quantity"));
                                }
                            }
                            // Adds one cart entry per item record found, using the quantity from
                            // the old order rather than anything the user has chosen now.
                            dbshiv.Addtocartreorder(jobaddata.getString("product_id"), jobaddata.getString("product_qty"), item.get("mrp"), item.get("sellingprice"), item.get("qtyunit"));
                        }
                    }
                    // Reached only after every item has been processed. If any parse or JSON error
                    // occurs, the catch stops the loop, items already added stay in the cart, and
                    // the cart screen is not opened.
                    Intent i=new Intent(activity, FragmentCartGroceries.class);
                    activity.startActivity(i);
                }
                else
                {
                    Helper.customalerterror("No Item Available",activity);
                }

            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }
    }
