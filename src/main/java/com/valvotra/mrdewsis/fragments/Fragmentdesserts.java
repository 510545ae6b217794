package com.valvotra.mrdewsis.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.Adapterdeserts;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * "Desserts" tab of ScrollableTabsActivityRestaurants:
 * the active items of the food sections titled like the tab, with +/- cart buttons.
 */
public class Fragmentdesserts extends Fragment {
    ListView lstitems;
    DatabaseHandlershiv dbshiv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurantitems, container, false);
        lstitems = (ListView) view.findViewById(R.id.lstitems);
        dbshiv = new DatabaseHandlershiv(getActivity());

        // The items of every food section whose title names this tab
        // (e.g. "Desserts" or "Dessert").
        Helper.ARrdesertsitemlist = new ArrayList<HashMap<String, String>>();
        ArrayList<HashMap<String, String>> sections = dbshiv.getMainSection();
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).get("title").toLowerCase().contains("dessert")) {
                Helper.ARrdesertsitemlist.addAll(dbshiv.getItemSectionwise(sections.get(i).get("id")));
            }
        }
        Adapterdeserts adapter = new Adapterdeserts(getActivity(), Helper.ARrdesertsitemlist, R.layout.rowsrestaurantitems);
        lstitems.setAdapter(adapter);
        return view;
    }
}
