/*
 * Binds restaurant offer rows, each a string map with a promo code, message and image, to views
 * for both list and drop-down display. Construction stores the activity, list and row layout, and
 * initializes the shared image loader before any row is bound. getCustomView shows the code panel
 * and message only for meaningful text and loads the image asynchronously. The copy button's
 * RowClick reads the code at its saved position when pressed, copies it to the clipboard and shows
 * a success toast.
 */
package com.valvotra.mrdewsis.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.activity.ImageLoaderisoft;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterOffersrest extends BaseAdapter {

	private Activity activity;
	/**
	 * Shared by reference with the caller. It is read again on every bind and click, so each map
	 * must carry the code, message and image keys.
	 */
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Each instance inflates through the activity passed to its own constructor.
	 */
	private LayoutInflater inflater = null;
	String strselectedcarname;
	/**
	 * Layout id given as listRow. The row it names must contain all the ids found in
	 * getCustomView.
	 */
	private int m_nlayoutID = 0;
	ProfileSessionManager profsession;
	CustomToast ct;

	ImageLoaderisoft imagloader;
	DisplayImageOptions options;
	ImageLoader imageloader;

	public AdapterOffersrest(Activity a, ArrayList<HashMap<String, String>> d,
							int listRow) {
		activity = a;
		data = d;
		ct = new CustomToast(a);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      profsession=new ProfileSessionManager(activity);

		m_nlayoutID = listRow;
		imagloader = new ImageLoaderisoft(a);
		// Default configuration for the ImageLoader singleton, which must exist before
		// displayImage runs. The imageloader field is not set here.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(a));
		// One option set for all rows. It shows a placeholder while loading or for an empty URI
		// and an error image on failure, caches in memory and on disk, and respects EXIF rotation.
		// It decodes RGB_565 at two bytes per pixel and keeps square corners through radius 0.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_loadingp)
				.showImageForEmptyUri(R.drawable.ic_loadingp)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(0)).build();

	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		return getCustomView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	@SuppressWarnings("deprecation")
	public View getCustomView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		if (convertView == null) {
			// New rows are inflated only when convertView is null. A recycled view is rebound in
			// full below.
			vi = inflater.inflate(m_nlayoutID, null);
		}
		TextView txtpromocode = (TextView) vi.findViewById(R.id.txtpromocode);
		TextView txtpromomessage = (TextView) vi.findViewById(R.id.txtpromomessage);
		Button btncopy =(Button) vi.findViewById(R.id.btncopy);
		ImageView imgproduct = (ImageView) vi.findViewById(R.id.imgproduct);



		HashMap<String, String> fragValue = new HashMap<String, String>();
		fragValue = data.get(position);

		TextView lblpromocode=(TextView) vi.findViewById(R.id.lblpromocode);
		LinearLayout lnpromo=(LinearLayout) vi.findViewById(R.id.lnpromo);
		// Shows the panel only for a code longer than one character other than the text "null".
		// For example, "EAT15" shows it, while "null", "" and "Z" hide it. Both branches run so a
		// reused view loses the previous row's visibility. The key must be present, because
		// length() is called first.
		if (fragValue.get(Helper.Key_promo_code).length() > 1 && !fragValue.get(Helper.Key_promo_code).equals("") && !fragValue.get(Helper.Key_promo_code).equals("null")) {
			lnpromo.setVisibility(View.VISIBLE);
		}else{
			lnpromo.setVisibility(View.GONE);
		}
        txtpromocode.setText(fragValue.get(Helper.Key_promo_code));
		// The message is shown and filled under the same rule as the code. Otherwise it is hidden
		// and its old text stays but is not visible.
		if (fragValue.get(Helper.Key_prmo_message).length() > 1 && !fragValue.get(Helper.Key_prmo_message).equals("") && !fragValue.get(Helper.Key_prmo_message).equals("null")) {
			txtpromomessage.setText(fragValue.get(Helper.Key_prmo_message));
			txtpromomessage.setVisibility(View.VISIBLE);
		}else{
			txtpromomessage.setVisibility(View.GONE);
		}


		// A new listener per bind ties the button to this position, even when the view is later
		// reused.
		btncopy.setOnClickListener(new RowClick(vi,position));
		// Loads asynchronously with the constructor's options. The ImageView shows the loading
		// drawable until the image arrives or the error drawable appears.
		ImageLoader.getInstance().displayImage(fragValue.get(Helper.Key_promo_image), imgproduct, options);

		return vi;

	}

	/**
	 * Saves only the index and reads the row map from data at click time.
	 */
	private class RowClick implements View.OnClickListener {
		View cview;
		int pos;

		public RowClick(View cview, int position) {
			this.cview = cview;
			this.pos = position;

		}

		@Override
		public void onClick(View v) {
			HashMap<String, String> fragValue = new HashMap<String, String>();
			fragValue = data.get(pos);

			// API levels below Honeycomb use android.text.ClipboardManager.setText. Later levels
			// set a plain-text ClipData labelled "Copied Text". Both show the code in the toast.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(fragValue.get(Helper.Key_promo_code));
				ct.showToastSuccess(fragValue.get(Helper.Key_promo_code)+" Text copied to Clipboar");
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", fragValue.get(Helper.Key_promo_code));
				clipboard.setPrimaryClip(clip);
				ct.showToastSuccess(fragValue.get(Helper.Key_promo_code)+" Text copied to Clipboar");
			}
		}
	}


	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position boxed as an Integer instead of the row map.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
