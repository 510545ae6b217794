/*
 * Supplies a fixed number of placeholder pages and rescales each one while it scrolls, using
 * MyPagerAdapter.scaleAt, so these pages shrink exactly as the offer pages do.
 */
package com.valvotra.mrdewsis.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valvotra.mrdewsis.R;

/**
 * The placeholder carousel SliderActivity shows while the offers load: SliderActivity.PAGES
 * MyFragmentstatic pages, scaled like MyPagerAdapter's.
 */
public class MyPagerAdapter2 extends FragmentPagerAdapter implements ViewPager.PageTransformer {

    private SliderActivity context;

    public MyPagerAdapter2(SliderActivity context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the first page starts at full size; the transformer rescales the others as soon as
        // they move.
        float scale = position == SliderActivity.FIRST_PAGE ? MyPagerAdapter.BIG_SCALE : MyPagerAdapter.SMALL_SCALE;
        return MyFragmentstatic.newInstance(context, position, scale);
    }

    @Override
    public int getCount() {
        return SliderActivity.PAGES;
    }

    @Override
    public void transformPage(View page, float position) {
        MyLinearLayout root = (MyLinearLayout) page.findViewById(R.id.root);
        // An offset of 0.5 gives 1.0 - 0.5 × 0.3 = 0.85, and any offset of 1 or more is held at
        // 0.7.
        root.setScaleBoth(MyPagerAdapter.scaleAt(position));
    }
}
