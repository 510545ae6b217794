package com.valvotra.mrdewsis.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.Helper;

/**
 * The daily-offer carousel of SliderActivity: one MyFragment page per offer in
 * Helper.Arrdailyoffer, at most SliderActivity.PAGES (one dot each). As its page transformer it
 * draws the centred page full size and shrinks its neighbours.
 */
public class MyPagerAdapter extends FragmentPagerAdapter implements ViewPager.PageTransformer {

    public final static float BIG_SCALE = 1.0f;
    public final static float SMALL_SCALE = 0.7f;
    public final static float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;

    private SliderActivity context;

    public MyPagerAdapter(SliderActivity context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        float scale = position == SliderActivity.FIRST_PAGE ? BIG_SCALE : SMALL_SCALE;
        return MyFragment.newInstance(context, position, scale);
    }

    @Override
    public int getCount() {
        return Math.min(Helper.Arrdailyoffer.size(), SliderActivity.PAGES);
    }

    @Override
    public void transformPage(View page, float position) {
        MyLinearLayout root = (MyLinearLayout) page.findViewById(R.id.root);
        root.setScaleBoth(scaleAt(position));
    }

    /** position 0 is the centred page, -1/+1 its neighbours. */
    static float scaleAt(float position) {
        float scale = BIG_SCALE - Math.abs(position) * DIFF_SCALE;
        return scale < SMALL_SCALE ? SMALL_SCALE : scale;
    }
}
