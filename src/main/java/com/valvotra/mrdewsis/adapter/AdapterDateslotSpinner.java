package com.valvotra.mrdewsis.adapter;

import android.app.Activity;

import com.valvotra.mrdewsis.webserrvice.Helper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Spinner adapter for the delivery dates of the billing screens. Each map holds the date under
 * Helper.Key_dateslot ("d-M-yyyy"), shown in the row's txtname.
 */
public class AdapterDateslotSpinner extends AdapterSpinnerCity {

	public AdapterDateslotSpinner(Activity a, ArrayList<HashMap<String, String>> d, int listRow) {
		super(a, d, listRow, Helper.Key_dateslot);
	}
}
