/*
 * Pages are built on demand. instantiateItem creates an ImageView for the drawable at that index,
 * adds it to the container and returns it as the page key. destroyItem removes that view again,
 * and isViewFromObject matches a view to its key by identity.
 */
package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pager of the home slider: one full-size ImageView per drawable id, in the order given.
 */
public class ViewPagerAdapterLogin extends PagerAdapter {

	Activity activity;
	int[] imgadd;

	public ViewPagerAdapterLogin(Activity act, int[] imgadd) {
		this.activity = act;
		this.imgadd = imgadd;
	}

	@Override
	public int getCount() {
		return imgadd.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView img = new ImageView(activity);
		// Default ViewPager LayoutParams fill the pager. FIT_XY stretches the drawable over the
		// whole page, ignoring its aspect ratio.
		img.setLayoutParams(new ViewPager.LayoutParams());
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setImageResource(imgadd[position]);
		container.addView(img);
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key returned by instantiateItem is the view itself, so it can be removed directly.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
