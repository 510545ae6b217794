package com.valvotra.mrdewsis.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.Adapternonveg;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * "Non-Veg" tab of ScrollableTabsActivityRestaurants:
 * the active items of the food sections titled like the tab, with +/- cart buttons.
 */
public class FragmentNonVeg extends Fragment {
    ListView lstitems;
    DatabaseHandlershiv dbshiv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurantitems, container, false);
        lstitems = (ListView) view.findViewById(R.id.lstitems);
        dbshiv = new DatabaseHandlershiv(getActivity());

        // The items of every food section whose title names this tab
        // (e.g. "Non-Veg" or "Non-Veg Meals").
        Helper.ARrnonvegitemlist = new ArrayList<HashMap<String, String>>();
        ArrayList<HashMap<String, String>> sections = dbshiv.getMainSection();
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).get("title").toLowerCase().contains("non-veg")) {
                Helper.ARrnonvegitemlist.addAll(dbshiv.getItemSectionwise(sections.get(i).get("id")));
            }
        }
        Adapternonveg adapter = new Adapternonveg(getActivity(), Helper.ARrnonvegitemlist, R.layout.rowsrestaurantitems);
        lstitems.setAdapter(adapter);
        return view;
    }
}
