package com.valvotra.mrdewsis.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.Adaptersouthindia;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * "South-Indian" tab of ScrollableTabsActivityRestaurants:
 * the active items of the food sections titled like the tab, with +/- cart buttons.
 */
public class Fragmentsouthindian extends Fragment {
    ListView lstitems;
    DatabaseHandlershiv dbshiv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurantitems, container, false);
        lstitems = (ListView) view.findViewById(R.id.lstitems);
        dbshiv = new DatabaseHandlershiv(getActivity());

        // The items of every food section whose title names this tab
        // (e.g. "South-Indian" or "South Indian").
        Helper.ARrsouthindianitemlist = new ArrayList<HashMap<String, String>>();
        ArrayList<HashMap<String, String>> sections = dbshiv.getMainSection();
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).get("title").toLowerCase().contains("south")) {
                Helper.ARrsouthindianitemlist.addAll(dbshiv.getItemSectionwise(sections.get(i).get("id")));
            }
        }
        Adaptersouthindia adapter = new Adaptersouthindia(getActivity(), Helper.ARrsouthindianitemlist, R.layout.rowsrestaurantitems);
        lstitems.setAdapter(adapter);
        return view;
    }
}
