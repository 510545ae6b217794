package com.valvotra.mrdewsis.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Spinner adapter for the delivery time slots of the billing screens. Each map is a row of the
 * time slot tables (or their "To Day N/A" / "Time-slot N/A" placeholder); its "timeslot" text is
 * shown in the row's txtname.
 */
public class AdapterTimeslotSpinner extends AdapterSpinnerCity {

	public AdapterTimeslotSpinner(Activity a, ArrayList<HashMap<String, String>> d, int listRow) {
		super(a, d, listRow, "timeslot");
	}
}
