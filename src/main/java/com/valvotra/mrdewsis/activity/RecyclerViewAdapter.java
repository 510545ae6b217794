/*
 * Binds food section maps to grid cells of a RecyclerView. onCreateViewHolder inflates the grid
 * cell, onBindViewHolder copies the map at a position into its holder, and getItemCount reports
 * the list size. The constructor initialises the Universal Image Loader singleton. Every bind then
 * loads its image URL through it with the shared options, caching in memory and on disk.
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

/**
 * Home grid of the food sections (maps from DatabaseHandlershiv.getMainSection): title, the
 * section's items line (stored as "imgname") and its image. Same grid as RecyclerViewAdaptergrocery.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {
	private Context context;
	ArrayList<HashMap<String, String>> data;
	/**
	 * Shared by all cells: the loading drawable shows while loading, for an empty URL and on
	 * failure. RGB_565 stores two bytes per pixel instead of four. A radius of 0 keeps square
	 * corners.
	 */
	DisplayImageOptions options;

	public RecyclerViewAdapter(Context context, ArrayList<HashMap<String, String>> data) {
		this.context = context;
		this.data = data;
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loadingp).showImageForEmptyUri(R.drawable.ic_loadingp).showImageOnFail(R.drawable.ic_loadingp).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(0)).build();
	}

	@Override
	public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
		// The grocery home grid's cell holds every view RecyclerViewHolders looks up.
		View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowhomegridviewgrocery, null);
		RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
		return rcv;
	}

	@Override
	public void onBindViewHolder(RecyclerViewHolders holder, int position) {
		HashMap<String, String> fragValue = new HashMap<String, String>();
		// The map is the list's own entry. Html.fromHtml renders markup in the texts, so "&amp;"
		// shows as "&".
		fragValue = data.get(position);
		holder.txtmenuname.setText(Html.fromHtml(fragValue.get("title")));
		holder.txtsubmenu.setText(Html.fromHtml(fragValue.get("imgname")));
		// Cells are reused, so the image is requested on every bind, and the loading drawable
		// shows until the new URL's picture arrives.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.displayImage(fragValue.get("imgurl"), holder.imgmainimage, options);
	}

	@Override
	public int getItemCount() {
		// The size is read on each call, so any change to the list must be followed by a notify
		// call on the adapter.
		return this.data.size();
	}

}
