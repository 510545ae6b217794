/*
 * Shows the rail food cart: the cart rows come from DatabaseHandlerRail, and the station name,
 * outlet name and tax percentage come from ProfileSessionManager preferences. The rows go into a
 * one-column RecyclerView. onCreate works out tax and grand total from the stored item total,
 * shows them, and writes item total, grand total and tax back to preferences. Checkout saves the
 * trimmed remark and opens Rail_DeliveryDetail, while the add-more icon closes this screen.
 */
package com.valvotra.mrdewsis.railwork;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.RecyclerItemClickListener;
import com.valvotra.mrdewsis.railwork.rail_adapter.RecyclerViewRailCart;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerRail;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class RailCart extends Activity{
    DatabaseHandlerRail dbshiv;
    ProfileSessionManager profsession;
    RecyclerView lststation;
    EditText etremarks;
    ImageView ic_addmore;
    TextView txtstationname,txtoutletname;
    Button btncheckout;
    /**
     * These are static so other classes can reach them without a reference to the activity. They
     * hold the views of the most recently created instance and are null until onCreate runs.
     */
    public static TextView  txttitle,
            txttotalitemcount2,
            txttotalitemprice2,txtitemprice,txttaxes,
            txtgrandtotal,
            txtgst;

    /**
     * datetime, Station and halttime are parallel arrays read by the same index in getList. It
     * loops to Station.length, so the other two need at least that many entries.
     */
    String datetime[]={"31 Sep 2017 02:00 AM","31 Sep 2017 04:00 AM","31 Sep 2017 02:00 PM"};
    String Station[]={"Lucknow","Kanpur","Delhi"};
    String halttime[]={"10 Mins","05 Mins","15Mins"};

    /**
     * outletlist, cusine and minorder are parallel arrays read by the same index in getListoutlet.
     * It loops to outletlist.length.
     */
    String outletlist[]={"Mr. Dewsis","Red Chili Restro","Aryan Restaurant","Veg Express","Kalika Hut"};
    String cusine[]={"India,Panjabi,South Indian","Bangali,Gujarati","Inidan,South Indian,North Indian","Inidan,South Indian,North Indian","Inidan,South Indian,North Indian"};
    String minorder[]={"200","300","250","150","100"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rail_cart);
        profsession=new ProfileSessionManager(RailCart.this);
        dbshiv=new DatabaseHandlerRail(RailCart.this);
        lststation=(RecyclerView)findViewById(R.id.lststation);
        txttitle=(TextView)findViewById(R.id.txttitle);
        txtoutletname=(TextView)findViewById(R.id.txtoutletname);
        txtstationname=(TextView)findViewById(R.id.txtstationname);
        etremarks=(EditText)findViewById(R.id.etremarks);
        txtgrandtotal=(TextView)findViewById(R.id.txtgrandtotal);
        txttotalitemprice2 = (TextView) findViewById(R.id.txttotalitemprice2);
        txttotalitemcount2 = (TextView) findViewById(R.id.txttotalitemcount2);
        txttaxes=(TextView)findViewById(R.id.txttaxes);
        txtitemprice=(TextView)findViewById(R.id.txtitemprice);
        txtgst=(TextView)findViewById(R.id.txtgst);
        btncheckout=(Button)findViewById(R.id.btncheckout);

            txttitle.setText("Your Cart");
            txtstationname.setText(profsession.GetSharedPreferences("st_name"));
        txtoutletname.setText(profsession.GetSharedPreferences("rail_outlet_name"));

        ic_addmore = (ImageView) findViewById(R.id.ic_addmore);
        ic_addmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes this activity, returning to whichever screen started it. Nothing is
                // saved here.
                finish();
            }
        });

        // A span count of 1 makes the grid behave as a plain vertical list.
        GridLayoutManager lLayout = new GridLayoutManager(RailCart.this, 1);
        RecyclerViewRailCart Adapter = new RecyclerViewRailCart(RailCart.this, dbshiv.getItemCart(),lststation);
        lststation.setLayoutManager(lLayout);
        lststation.setAdapter(Adapter);


        lststation.addOnItemTouchListener(new RecyclerItemClickListener(RailCart.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
            }
        }));

        // Totals are computed here once; the rows' + and - update them while this screen is open.
        txtitemprice.setText("₹ "+dbshiv.getTotalItemAmount());
        txtitemprice.setText("₹ "+dbshiv.getTotalItemAmount());
        txttotalitemcount2.setText("( " + dbshiv.getTotalItemCount() + " Items )");

        // Tax is the item total times the rail_taxes percentage divided by 100. For example, "500"
        // and "5" give 500 * 5 / 100 = 25.0. Double.parseDouble throws if either string is not
        // numeric, which stops the screen from opening.
        double taxes = Double.parseDouble(dbshiv.getTotalItemAmount()) * Double.parseDouble(profsession.GetSharedPreferences("rail_taxes")) / 100;
        // The cast to int truncates, so a tax of 25.75 shows as "₹ 25". The GST line below shows
        // the full 25.75.
        txttaxes.setText("₹ " + (int) taxes);

        // Continuing the example, 25.0 + 500 gives 525.0. Both grand-total labels show it
        // truncated to a whole number.
        double grandtotal = taxes + Double.parseDouble(dbshiv.getTotalItemAmount());
        txtgrandtotal.setText("₹ " + (int) grandtotal);
        txttotalitemprice2.setText("₹ " + (int) grandtotal);
        txtgst.setText("₹ " + taxes);

        // Saves the totals unrounded as strings, such as "525.0", so they stay in preferences
        // after this screen closes.
        profsession.SetSharedPreferences("rail_totalitemprice",dbshiv.getTotalItemAmount());
        profsession.SetSharedPreferences("rail_grandtotal",""+grandtotal);
        profsession.SetSharedPreferences("rail_gstamount",""+taxes);




        btncheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The remark is trimmed, and a blank field is stored as an empty string, not
                // skipped.
                String strremark = etremarks.getText().toString().trim();
                profsession.SetSharedPreferences("rail_remarks",strremark);
                Intent i = new Intent(RailCart.this,Rail_DeliveryDetail.class);
                startActivity(i);
            }
        });




    }

    /**
     * Builds one map per index, with the keys station, datetime and halt, in array order.
     */
    public ArrayList<HashMap<String, String>> getList() {
        ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
        for (int i=0;i<Station.length;i++)
        {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("station",Station[i]);
            map.put("datetime",datetime[i]);
            map.put("halt",halttime[i]);
            arrlist.add(map);
        }
        return arrlist;
    }

    /**
     * Builds one map per outlet, with the keys outlet, cusion and minorder. Minimum order stays a
     * string.
     */
    public ArrayList<HashMap<String, String>> getListoutlet() {
        ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
        for (int i=0;i<outletlist.length;i++)
        {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("outlet",outletlist[i]);
            map.put("cusion",cusine[i]);
            map.put("minorder",minorder[i]);
            arrlist.add(map);
        }
        return arrlist;
    }
}
