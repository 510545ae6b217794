package com.valvotra.mrdewsis.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Spinner adapter for the food main sections (maps from DatabaseHandlershiv.getMainSection); each
 * row shows the section's "title" in the TextView txtname of the given row layout.
 */
public class AdapterSpinnerrestaurantspinnermaimenu extends AdapterSpinnerCity {

	public AdapterSpinnerrestaurantspinnermaimenu(Activity a, ArrayList<HashMap<String, String>> d, int listRow) {
		super(a, d, listRow, "title");
	}
}
