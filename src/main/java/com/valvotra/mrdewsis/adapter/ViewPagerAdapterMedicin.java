package com.valvotra.mrdewsis.adapter;

import android.app.Activity;

/**
 * Banner pager of the medicine home (ActivitygetStartedMedicin): one ImageView per drawable id,
 * the same pager as the grocery home's ViewPagerAdapterLogin.
 */
public class ViewPagerAdapterMedicin extends ViewPagerAdapterLogin {

	public ViewPagerAdapterMedicin(Activity act, int[] imgadd) {
		super(act, imgadd);
	}
}
