package com.valvotra.mrdewsis.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.AdapterAll;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * "View All" tab of ScrollableTabsActivityRestaurants:
 * every active item of every food section, with +/- cart buttons.
 * The other tabs extend it with the items of the sections titled like the tab and their own adapter.
 */
public class FragmentAll extends Fragment {
    ListView lstitems;
    DatabaseHandlershiv dbshiv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurantitems, container, false);
        lstitems = (ListView) view.findViewById(R.id.lstitems);
        dbshiv = new DatabaseHandlershiv(getActivity());
        lstitems.setAdapter(adapter());
        return view;
    }

    ListAdapter adapter() {
        Helper.ARrAllitemlist = dbshiv.getItemAll();
        return new AdapterAll(getActivity(), Helper.ARrAllitemlist, R.layout.rowsrestaurantitems);
    }

    /** The items of every food section whose title names the tab (e.g. "non-veg" in "Non-Veg Meals"). */
    ArrayList<HashMap<String, String>> itemsOfSectionsTitled(String keyword) {
        ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
        ArrayList<HashMap<String, String>> sections = dbshiv.getMainSection();
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).get("title").toLowerCase().contains(keyword)) {
                items.addAll(dbshiv.getItemSectionwise(sections.get(i).get("id")));
            }
        }
        return items;
    }
}
