/*
 * Drives a two-page ViewPager for the general sign-up and login screens, with getCount giving the
 * total, getItem creating each page and getPageTitle naming it.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valvotra.mrdewsis.fragments.FragmentLoginnormal;
import com.valvotra.mrdewsis.fragments.FragmentSignupnormal;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

public class MyFragmentPagerAdapterloginsignupnormal extends FragmentPagerAdapter {
    // Activity for sharedpreference
    Activity activity;
    // for changing fragment
    Fragment fragment;
    // sharedpreferene manager
    com.valvotra.mrdewsis.webserrvice.ProfileSessionManager session;
    int position;

    public MyFragmentPagerAdapterloginsignupnormal(FragmentManager fm, int position, Activity activity) {
        super(fm);
        this.position = position;
        this.activity = activity;
        session = new ProfileSessionManager(activity);
    }

    @Override
    public Fragment getItem(int index) {
        // Both cases build a new fragment on every call and keep no reference to it. An index
        // other than 0 or 1 yields null, so any new page needs both a case and a higher getCount.
        switch (index) {

            case 0:
                return new FragmentSignupnormal();
            case 1:
                return new FragmentLoginnormal();
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Index 0 reads "Page #0" and index 1 reads "Page #1".
        return "Page #" + position;
    }

}
