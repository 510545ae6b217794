package com.valvotra.mrdewsis.railwork.rail_adapter;

import android.app.Activity;

import com.valvotra.mrdewsis.adapter.AdapterSpinnerCity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Spinner rows of the city dialog: one row per map, showing its Helper.Key_city_name value. The
 * row layout also holds R.id.radiobutton, which the dialog hides on selection.
 */
public class Adaptercitylist extends AdapterSpinnerCity {

    public Adaptercitylist(Activity a, ArrayList<HashMap<String, String>> d, int ulayoutResourceId) {
        super(a, d, ulayoutResourceId);
    }
}
