package com.valvotra.mrdewsis.adapter;

import android.app.Activity;

import com.valvotra.mrdewsis.webserrvice.Helper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Spinner adapter for area rows (maps from DatabaseHandlershiv); each row shows Helper.Key_area_name
 * in the TextView txtname of the given row layout.
 */
public class AdapterSpinnerArea extends AdapterSpinnerCity {

	public AdapterSpinnerArea(Activity a, ArrayList<HashMap<String, String>> d, int listRow) {
		super(a, d, listRow, Helper.Key_area_name);
	}
}
