package com.valvotra.mrdewsis.fragments;

import android.widget.ListAdapter;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.AdapterOffersmedicine;
import com.valvotra.mrdewsis.webserrvice.Helper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The medicine tab of the offers screen: the medicine promo codes of e_getpromocode
 * (promolist_medicine), each with a copy button.
 */
public class Fragmentmedicinepromo extends Fragmentgrocerypromo {

	@Override
	String promoListName() {
		return "promolist_medicine";
	}

	@Override
	ArrayList<HashMap<String, String>> shownPromos() {
		return Helper.Arrpromomedicine;
	}

	@Override
	ListAdapter adapter(ArrayList<HashMap<String, String>> promos) {
		Helper.Arrpromomedicine = promos;
		return new AdapterOffersmedicine(getActivity(), promos, R.layout.rowspromocode);
	}
}
