package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Full-screen gallery pager: one whole image per drawable id, in the same order as the gallery
 * grid, so a grid position is also the page index. The slider pager, with the image fitted whole.
 */
public class ViewPagerAdaptergallery extends ViewPagerAdapterLogin {

	public ViewPagerAdaptergallery(Activity act, int[] imgadd) {
		super(act, imgadd);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView img = (ImageView) super.instantiateItem(container, position);
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return img;
	}
}
