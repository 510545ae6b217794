package com.valvotra.mrdewsis.fragments;

import android.widget.ListAdapter;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.Adaptersouthindia;
import com.valvotra.mrdewsis.webserrvice.Helper;

/**
 * "South-Indian" tab of ScrollableTabsActivityRestaurants: the items of the food sections titled like the tab.
 */
public class Fragmentsouthindian extends FragmentAll {
    @Override
    ListAdapter adapter() {
        Helper.ARrsouthindianitemlist = itemsOfSectionsTitled("south");
        return new Adaptersouthindia(getActivity(), Helper.ARrsouthindianitemlist, R.layout.rowsrestaurantitems);
    }
}
