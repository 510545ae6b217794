/*
 * Lets the user browse and search sections and items drawn from two local database handlers, then
 * passes the choice back through static fields on Helper. onCreate picks the sources by
 * Helper.filtertype: "A" loads both, "G" only the grocery handler, "R" only the other. It fills
 * Arrlist with the section rows shown at first, and ArrlistProduct with item rows used only for
 * filtering. A text watcher swaps the list between the section rows, when the box is empty, and
 * the filtered items in searchListtemp. The click handler reads whichever list the current text
 * implies, sets Helper fields and finishes, leaving the next screen to the code that reads Helper.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.Adaptersearchcatlist;
import com.valvotra.mrdewsis.adapter.Adaptersearchproductlistlist;
import com.valvotra.mrdewsis.fragments.Fragmentproductdetails;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivitySearch extends Activity {
    ListView lstsearch;
    Activity act;
    DatabaseHandlershiv dbshiv;
    DatabaseHandlershivgrocery dbgrocery;
    EditText etsearch;
    ImageView imgback;
    
    CustomToast ct;
    /**
     * Arrlist holds the section rows behind the unfiltered list. ArrlistProduct holds every item
     * row and is filled once, in onCreate; later typing never reloads it.
     */
    ArrayList<HashMap<String, String>> Arrlist, ArrlistProduct;

    ProfileSessionManager profsession;
    /**
     * Rebuilt on every non-empty edit; list positions index into it only while the search box has
     * text.
     */
    ArrayList<HashMap<String, String>> searchListtemp;
    /**
     * Keys of the form "id searchtype" already placed in searchListtemp during one filter pass.
     */
    ArrayList<String> AllreadyAddedFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profsession = new ProfileSessionManager(this);
        setContentView(R.layout.activitysearch);
        dbshiv = new DatabaseHandlershiv(this);
        dbgrocery = new DatabaseHandlershivgrocery(this);


        lstsearch = (ListView)findViewById(R.id.lstsearch);
        imgback = (ImageView)findViewById(R.id.imgback);
        etsearch = (EditText)findViewById(R.id.etsearch);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing isSearch marks that the user left without choosing anything.
                Helper.isSearch = "false";
                finish();
            }
        });
        lstsearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

               // The text length decides which list the position belongs to, matching the adapter
               // afterTextChanged set: non-empty text shows searchListtemp, empty text shows
               // Arrlist.
               if( etsearch.getText().toString().length()>0){
                   // An item whose "searchtype" is "G" sets the grocery selection fields and a new
                   // Fragmentproductdetails in Helper.frag; any other type sets the menu and
                   // submenu fields instead.
                   if(searchListtemp.get(position).get("searchtype").equals("G")) {
                       Helper.Selectedsectionid = searchListtemp.get(position).get("section_id");
                       Helper.Selectedcategoryid = searchListtemp.get(position).get("category_id");
                       Helper.Selectedproductid = searchListtemp.get(position).get("id");
                       Helper.Selectedgrocerytab=0;
                       Helper.isSearch = "false";
                       Helper.searchfor = "GI";
                       Helper.frag = new Fragmentproductdetails();
                       finish();
                   }
                   else{
                       Helper.selectedmenuid = searchListtemp.get(position).get("section_id");
                       Helper.selectedsubmenuid = searchListtemp.get(position).get("category_id");
                       Helper.isSearch = "true";
                        // Rows with no "id" key report "0" as the selected product.
                        if(searchListtemp.get(position).containsKey("id")){
                            Helper.Selectedproductid = searchListtemp.get(position).get("id");

                        }else{
                            Helper.Selectedproductid = "0";
                        }

                       Helper.searchfor = "RI";
                       finish();
                   }
               }else{
                   if(Arrlist.get(position).get("searchtype").equals("G")){
                       Helper.Selectedsectionid = Arrlist.get(position).get("section_id");
                       Helper.Selectedsectionname = Arrlist.get(position).get("section_title");
                       Helper.Selectedgrocerytab=0;
                       Helper.isSearch = "false";
                       Helper.searchfor = "GI";
                       // A grocery section opens MainActivityShivpcheck explicitly before this
                       // screen finishes; the other branches only finish.
                       Intent i = new Intent(ActivitySearch.this, MainActivityShivpcheck.class);
                       startActivity(i);
                       finish();

                   }
                   else{
                       Helper.selectedmenuid = Arrlist.get(position).get("section_id");
                       // Scans the whole menu list without stopping, so the last entry whose id
                       // matches wins; if none matches, Selectedpos keeps its previous value.
                       for (int p = 0; p < Helper.ArrMenulist.size(); p++) if (Helper.ArrMenulist.get(p).get("id").equals(Helper.selectedmenuid)) Helper.Selectedpos = p;
                       Helper.isSearch = "true";
                       Helper.searchfor = "R";
                        finish();
                   }
               }
            }
        });

        if(Helper.filtertype.equals("A")){
            Arrlist = new ArrayList<HashMap<String, String>>();
            ArrlistProduct = new ArrayList<HashMap<String, String>>();
            // Both handlers append to the same list, so under "A" the grocery rows come before the
            // restaurant rows.
            dbgrocery.getSearchGrocery(Arrlist);
           dbshiv .getMainSectionrestaurantSearch(Arrlist);
            Adaptersearchcatlist arrtimingpm = new Adaptersearchcatlist(this,Arrlist,R.layout.rowslistsearchcat);
            lstsearch.setAdapter(arrtimingpm);
            dbgrocery.getItemAllSearchGrocery(ArrlistProduct);
            dbshiv.getItemAllSearch(ArrlistProduct);

        }else if(Helper.filtertype.equals("G")){
            Arrlist = new ArrayList<HashMap<String, String>>();
            dbgrocery.getSearchGrocery(Arrlist);
            Adaptersearchcatlist arrtimingpm = new Adaptersearchcatlist(this,Arrlist,R.layout.rowslistsearchcat);
            lstsearch.setAdapter(arrtimingpm);
            ArrlistProduct = new ArrayList<HashMap<String, String>>();
            dbgrocery.getItemAllSearchGrocery(ArrlistProduct);
        }else if(Helper.filtertype.equals("R")){
            Arrlist = new ArrayList<HashMap<String, String>>();
           dbshiv .getMainSectionrestaurantSearch(Arrlist);
            Adaptersearchcatlist arrtimingpm = new Adaptersearchcatlist(this,Arrlist,R.layout.rowslistsearchcat);
            lstsearch.setAdapter(arrtimingpm);
            ArrlistProduct = new ArrayList<HashMap<String, String>>();
            dbshiv.getItemAllSearch(ArrlistProduct);
        }

        etsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String tempstr = "";
                System.out.println("temstr "+tempstr);
                if (s != null) {
                    tempstr = s.toString();
                    System.out.println("temstr2 "+tempstr);
                }
                // Clearing the box reloads the section rows from the database for the current
                // filter type; the item list is not reloaded.
                if (tempstr == null || tempstr.length() == 0) {
                    if(Helper.filtertype.equals("A")){
                        Arrlist = new ArrayList<HashMap<String, String>>();
                        dbgrocery.getSearchGrocery(Arrlist);
                        dbshiv .getMainSectionrestaurantSearch(Arrlist);
                        Adaptersearchcatlist arrtimingpm = new Adaptersearchcatlist(ActivitySearch.this,Arrlist,R.layout.rowslistsearchcat);
                        lstsearch.setAdapter(arrtimingpm);
                    }else if(Helper.filtertype.equals("G")){
                        Arrlist = new ArrayList<HashMap<String, String>>();
                        dbgrocery.getSearchGrocery(Arrlist);
                        Adaptersearchcatlist arrtimingpm = new Adaptersearchcatlist(ActivitySearch.this,Arrlist,R.layout.rowslistsearchcat);
                        lstsearch.setAdapter(arrtimingpm);
                    }else if(Helper.filtertype.equals("R")){
                        Arrlist = new ArrayList<HashMap<String, String>>();
                        dbshiv .getMainSectionrestaurantSearch(Arrlist);
                        Adaptersearchcatlist arrtimingpm = new Adaptersearchcatlist(ActivitySearch.this,Arrlist,R.layout.rowslistsearchcat);
                        lstsearch.setAdapter(arrtimingpm);
                    }
                    System.out.println("temstr3 "+tempstr);
                } else {
                    System.out.println("temstr4 "+tempstr);
                    HashMap<String, String> map;
                    HashMap<String, String> menuValue;

                    // Starting with fresh lists means each edit filters the full item list again
                    // rather than narrowing the previous result.
                    searchListtemp = new ArrayList<HashMap<String, String>>();
                    AllreadyAddedFilter = new ArrayList<String>();
                    // Any exception in the loop, for example a row missing "menu_item_name", is
                    // swallowed before setAdapter runs, so the previous list stays on screen.
                    try {
                        for (int i = 0; i < ArrlistProduct.size(); i++) {
                            menuValue = new HashMap<String, String>();
                            menuValue = ArrlistProduct.get(i);
                            map = new HashMap<String, String>();
                            System.out.println("temstr5 "+tempstr);
                                // Case-insensitive substring match on name or offer price; typing
                                // "9" keeps an item whose offer_price is "199" even if its name
                                // has no 9.
                                if (menuValue.get("menu_item_name").toLowerCase().contains(tempstr.toLowerCase())||
                                        menuValue.get("offer_price").toLowerCase().contains(tempstr.toLowerCase())) {
                                    // The put inside this print sets searchtype to "G" first; the
                                    // next line overwrites it with the item's own value.
                                    System.out.println("temstr8 "+tempstr+" caffename "+map.put("searchtype", "G"));
                                    map.put("searchtype", menuValue.get("searchtype"));
                                    map.put("colid", menuValue.get("colid"));
                                    map.put("id", menuValue.get("id"));
                                    map.put("menu_item_name", menuValue.get("menu_item_name"));

                                    map.put("section_id", menuValue.get("section_id"));
                                    map.put("category_id", menuValue.get("category_id"));

                                    map.put("imgurl", menuValue.get("imgurl"));

                                    map.put("imgname", menuValue.get("imgname"));
                                    map.put("price_rate", menuValue.get("price_rate"));

                                    map.put("description", menuValue.get("description"));
                                    map.put("offer_price", menuValue.get("offer_price"));

                                    // The same id may appear in both handlers, so the key pairs id
                                    // with searchtype: id "12" of type "G" gives "12 G" and is
                                    // kept apart from id "12" of another type, while a second "12
                                    // G" row is dropped.
                                    if (!AllreadyAddedFilter.contains(menuValue.get("id")+" "+ menuValue.get("searchtype"))) {
                                        searchListtemp.add(map);
                                        AllreadyAddedFilter.add(menuValue.get("id")+" "+ menuValue.get("searchtype"));
                                    }
                                }

                        }
                        // Item rows use the same row layout as section rows but a different
                        // adapter class.
                        Adaptersearchproductlistlist arrtimingpm = new Adaptersearchproductlistlist(ActivitySearch.this, searchListtemp, R.layout.rowslistsearchcat);
                        lstsearch.setAdapter(arrtimingpm);
                    } catch (Exception e) {
                    }
                }

            }
        });

    }




}
