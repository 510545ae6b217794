/*
 * Supplies the two pages of a rail signup and login pager: position 0 builds a new signup fragment
 * and position 1 a login fragment. FragmentPagerAdapter keeps created fragments in the manager, so
 * getItem runs only when a page's fragment does not exist yet.
 */
package com.valvotra.mrdewsis.railwork.rail_adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valvotra.mrdewsis.railwork.FragmentLoginnormalrail;
import com.valvotra.mrdewsis.railwork.FragmentSignupnormalrail;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

public class MyFragmentPagerAdapterloginsignuprail extends FragmentPagerAdapter {
	Fragment fragment;
	int position;
	Activity activity;
	ProfileSessionManager session;

	public MyFragmentPagerAdapterloginsignuprail(FragmentManager fm, int pos, Activity act) {
		super(fm);
		position = pos;
		activity = act;
		session = new ProfileSessionManager(activity);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new FragmentSignupnormalrail();
			break;
		case 1:
			fragment = new FragmentLoginnormalrail();
			break;

		default:
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "Page #" + position;
	}
}
