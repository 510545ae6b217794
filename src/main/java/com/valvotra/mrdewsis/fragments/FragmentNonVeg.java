package com.valvotra.mrdewsis.fragments;

import android.widget.ListAdapter;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.Adapternonveg;
import com.valvotra.mrdewsis.webserrvice.Helper;

/**
 * "Non-Veg" tab of ScrollableTabsActivityRestaurants: the items of the food sections titled like the tab.
 */
public class FragmentNonVeg extends FragmentAll {
    @Override
    ListAdapter adapter() {
        Helper.ARrnonvegitemlist = itemsOfSectionsTitled("non-veg");
        return new Adapternonveg(getActivity(), Helper.ARrnonvegitemlist, R.layout.rowsrestaurantitems);
    }
}
