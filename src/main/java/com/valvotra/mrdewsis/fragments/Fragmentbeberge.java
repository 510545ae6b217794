package com.valvotra.mrdewsis.fragments;

import android.widget.ListAdapter;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.Adapterbeberge;
import com.valvotra.mrdewsis.webserrvice.Helper;

/**
 * "Beverages" tab of ScrollableTabsActivityRestaurants: the items of the food sections titled like the tab.
 */
public class Fragmentbeberge extends FragmentAll {
    @Override
    ListAdapter adapter() {
        Helper.ARrbebergeitemlist = itemsOfSectionsTitled("beverage");
        return new Adapterbeberge(getActivity(), Helper.ARrbebergeitemlist, R.layout.rowsrestaurantitems);
    }
}
