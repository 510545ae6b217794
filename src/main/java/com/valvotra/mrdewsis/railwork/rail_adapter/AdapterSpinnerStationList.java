package com.valvotra.mrdewsis.railwork.rail_adapter;

import android.app.Activity;

import com.valvotra.mrdewsis.adapter.AdapterSpinnerCity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Spinner rows of a train's stations, one map per station (keys st_name, st_code, st_no,
 * train_no). The row layout's root is the TextView txtname that shows the station name.
 */
public class AdapterSpinnerStationList extends AdapterSpinnerCity {

    public AdapterSpinnerStationList(Activity a, ArrayList<HashMap<String, String>> d, int ulayoutResourceId) {
        super(a, d, ulayoutResourceId, "st_name");
    }
}
