package com.valvotra.mrdewsis.fragments;

import android.widget.ListAdapter;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.Adapterdeserts;
import com.valvotra.mrdewsis.webserrvice.Helper;

/**
 * "Desserts" tab of ScrollableTabsActivityRestaurants: the items of the food sections titled like the tab.
 */
public class Fragmentdesserts extends FragmentAll {
    @Override
    ListAdapter adapter() {
        Helper.ARrdesertsitemlist = itemsOfSectionsTitled("dessert");
        return new Adapterdeserts(getActivity(), Helper.ARrdesertsitemlist, R.layout.rowsrestaurantitems);
    }
}
