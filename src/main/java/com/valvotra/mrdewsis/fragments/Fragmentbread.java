package com.valvotra.mrdewsis.fragments;

import android.widget.ListAdapter;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.Adapterbread;
import com.valvotra.mrdewsis.webserrvice.Helper;

/**
 * "Bread" tab of ScrollableTabsActivityRestaurants: the items of the food sections titled like the tab.
 */
public class Fragmentbread extends FragmentAll {
    @Override
    ListAdapter adapter() {
        Helper.ARrbreaditemlist = itemsOfSectionsTitled("bread");
        return new Adapterbread(getActivity(), Helper.ARrbreaditemlist, R.layout.rowsrestaurantitems);
    }
}
