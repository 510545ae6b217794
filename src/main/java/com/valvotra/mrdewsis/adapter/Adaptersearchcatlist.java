package com.valvotra.mrdewsis.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Search screen's section list (food and grocery sections, maps from getMainSectionrestaurantSearch
 * and getSearchGrocery); each row shows the "section_title" in txtname.
 */
public class Adaptersearchcatlist extends AdapterSpinnerCity {

	public Adaptersearchcatlist(Activity a, ArrayList<HashMap<String, String>> d, int listRow) {
		super(a, d, listRow, "section_title");
	}
}
