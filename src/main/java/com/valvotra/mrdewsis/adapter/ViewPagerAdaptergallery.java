package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Full-screen gallery pager: one whole image per drawable id, in the same order as the gallery
 * grid, so a grid position is also the page index.
 */
public class ViewPagerAdaptergallery extends PagerAdapter {

	Activity activity;
	int[] imgadd;

	public ViewPagerAdaptergallery(Activity act, int[] imgadd) {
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
		img.setLayoutParams(new ViewPager.LayoutParams());
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		img.setImageResource(imgadd[position]);
		container.addView(img);
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
