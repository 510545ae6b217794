/*
 * Binds section tiles for a grocery grid: each map in data gives a title, a second text line and
 * an image URL. The constructor sets up the Universal Image Loader and one set of display options,
 * and onBindViewHolder fills each holder's text and starts its image load with those options.
 */
package com.valvotra.mrdewsis.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvotra.mrdewsis.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewAdaptergrocery extends RecyclerView.Adapter<RecyclerViewHoldersgrocery> {
	private Context context;
	ArrayList<HashMap<String, String>> data;
	ImageLoaderisoft imgloader;
	com.nostra13.universalimageloader.core.ImageLoader imageloader;
	DisplayImageOptions options;

	public RecyclerViewAdaptergrocery(Context context, ArrayList<HashMap<String, String>> data) {
		this.context = context;

		this.data = data;
		imgloader = new ImageLoaderisoft(context);
		// ImageLoader is a process-wide singleton, so this setup is shared with every screen that
		// uses it.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.init(ImageLoaderConfiguration.createDefault(context));
		// The ic_loadingp drawable shows while loading, for an empty URL and on failure. RGB_565
		// uses 2 bytes per pixel against 4 for ARGB_8888, and a corner radius of 0 keeps the
		// corners square.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loadingp).showImageForEmptyUri(R.drawable.ic_loadingp).showImageOnFail(R.drawable.ic_loadingp).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(0)).build();

	}

	@Override
	public RecyclerViewHoldersgrocery onCreateViewHolder(ViewGroup parent, int viewType) {
		View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowhomegridviewgrocery, null);
		RecyclerViewHoldersgrocery rcv = new RecyclerViewHoldersgrocery(layoutView);

		return rcv;
	}

	@Override
	public void onBindViewHolder(RecyclerViewHoldersgrocery holder, int position) {
		HashMap<String, String> fragValue = new HashMap<String, String>();
		fragValue = data.get(position);
		// The values are parsed as HTML, so "&amp;" shows as "&". Both section_title and
		// sectionicon must be present in every map, because the parser fails on null.
		holder.txtmenuname.setText(Html.fromHtml(fragValue.get("section_title")));

		holder.txtsubmenu.setText(Html.fromHtml(fragValue.get("sectionicon")));
		// The sectionimage URL loads asynchronously into imgmainimage; a missing key counts as an
		// empty URL, so the placeholder stays.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.displayImage(fragValue.get("sectionimage"), holder.imgmainimage, options);
	}

	@Override
	public int getItemCount() {
		// One tile per map in data, so data must not be null.
		return this.data.size();
	}

}
