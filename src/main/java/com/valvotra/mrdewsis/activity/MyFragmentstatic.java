/*
 * Builds one slider page that shows its index and a placeholder image, scaled by a factor given
 * when it is made. newInstance packs pos and scale into the arguments Bundle, which onCreateView
 * reads back. Each time the view is created, it also compares a fixed build version with the
 * newest version held in shared preferences and opens the upgrade screen when they differ.
 */
package com.valvotra.mrdewsis.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

public class MyFragmentstatic extends Fragment {
	/**
	 * Static, so it holds the pos of whichever page newInstance built last, not this instance's;
	 * read the arguments for a page's own index.
	 */
	public static int position;
	public static DatabaseHandlershivgrocery dbshivgc;
	public static DatabaseHandlershiv dbshiv;
	com.nostra13.universalimageloader.core.ImageLoader imageloader;
	DisplayImageOptions options;
	ProfileSessionManager profsession;
	String versionName = "";

	public static Fragment newInstance(SliderActivity context, int pos, float scale) {
		Bundle b = new Bundle();
		b.putInt("pos", pos);
		b.putFloat("scale", scale);
		position = pos;
		// Passing values as arguments lets the framework rebuild the fragment with the same pos
		// and scale after it is recreated.
		return Fragment.instantiate(context, MyFragmentstatic.class.getName(), b);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container the fragment has no place in a layout, so no view is built.
		if (container == null) {
			return null;
		}
		LinearLayout l = (LinearLayout) inflater.inflate(R.layout.mf, container, false);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.init(ImageLoaderConfiguration.createDefault(getActivity()));
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loadingdailyoffer).showImageForEmptyUri(R.drawable.ic_loadingdailyoffer).showImageOnFail(R.drawable.ic_loadingdailyoffer).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(0)).build();
		profsession = new ProfileSessionManager(getActivity());
		dbshiv = new DatabaseHandlershiv(getActivity());
		dbshivgc = new DatabaseHandlershivgrocery(getActivity());
		// This build's version is fixed here. With "28" and a stored "newversionname" of "29", the
		// upgrade screen opens; with a stored "28", an empty string or "null", nothing happens.
		versionName= "28";
		profsession.GetSharedPreferences("newversionname");
		// ask the user to upgrade when the stored newest version differs from this one
		if (versionName != null && (!profsession.GetSharedPreferences("newversionname").equals("")) && (!profsession.GetSharedPreferences("newversionname").equals("null")) && (!versionName.equals("")) && (!versionName.equals("null")) && (!versionName.equals(profsession.GetSharedPreferences("newversionname")))) {
			Intent i = new Intent(getActivity(), ActivityUpgradeApp.class);
			startActivity(i);
		}
		int pos = this.getArguments().getInt("pos");
		TextView tv = (TextView) l.findViewById(R.id.text);
		tv.setText("Position = " + pos);
		ImageView content = (ImageView) l.findViewById(R.id.content);
		content.setBackgroundResource(R.drawable.ic_loadingdailyoffer);
		// The root must be a MyLinearLayout in R.layout.mf, or the cast throws; setScaleBoth
		// applies this page's scale.
		MyLinearLayout root = (MyLinearLayout) l.findViewById(R.id.root);
		float scale = this.getArguments().getFloat("scale");
		root.setScaleBoth(scale);
		return l;
	}
}
