/*
 * Feeds a three-page ViewPager with the restaurant, grocery and medicine promo fragments for
 * indexes 0, 1 and 2. getItem builds a new fragment on each call, and FragmentPagerAdapter calls
 * it only for a position that has no fragment yet. Page titles are generic numbered labels.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valvotra.mrdewsis.fragments.Fragmentgrocerypromo;
import com.valvotra.mrdewsis.fragments.Fragmentmedicinepromo;
import com.valvotra.mrdewsis.fragments.Fragmentrestpromo;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    Activity activity;
    /**
     * Holds the fragment last built for index 1 or 2; index 0 returns without storing it here.
     */
    Fragment fragment;
    ProfileSessionManager session;

	int position;
	@Override
	public CharSequence getPageTitle(int position) {
		return "Page #" + position;
	}
	public MyFragmentPagerAdapter(FragmentManager fm,int pos,Activity act) {
		super(fm);
        position=pos;
        activity = act;
        session= new ProfileSessionManager(activity);
	}

	@Override
	public Fragment getItem(int index) {

		// Any index outside 0..2 returns null; getCount keeps the pager inside that range.
		switch (index) {
		case 0:
			return new Fragmentrestpromo();
		case 1:
			fragment = new Fragmentgrocerypromo();
			return fragment;
        case 2:
            fragment = new Fragmentmedicinepromo();

            return fragment;


		}
		return null;
	}

	@Override
	public int getCount() {
		return 3;
	}

}
