/*
 * Binds notification rows, each a map of string fields, into list cards, showing the title, the
 * message and the not_type text only when each is non-empty and not the literal "null". Row images
 * load through the Universal Image Loader singleton, using the display options built in the
 * constructor. Tapping a row's delete icon removes that row from the local database by its
 * "colid", reloads the whole list and installs a fresh adapter on the static view held by
 * Notifications. A separate path fetches one bitmap over HTTP GET in an AsyncTask and shows it in
 * a single remembered image view.
 */
package com.valvotra.mrdewsis.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvotra.mrdewsis.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewAdapternotification extends RecyclerView.Adapter<RecyclerViewHoldersnotification> {
	private Context context;
	ArrayList<HashMap<String, String>> data;
	ImageLoaderisoft imgloader;
	ImageView selectedimageview;
	com.nostra13.universalimageloader.core.ImageLoader imageloader;
	DisplayImageOptions options;
	String selectedurl;
	public RecyclerViewAdapternotification(Context context, ArrayList<HashMap<String, String>> data) {
		this.context = context;
		this.data = data;
		imgloader = new ImageLoaderisoft(context);
		// Runs on every construction, including each rebuild after a delete.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		// A placeholder shows while loading, and a transparent drawable shows for empty or failed
		// URLs; RGB_565 drops alpha and uses less memory per pixel, and a radius of 0 keeps the
		// corners square.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loadingp)
		.showImageForEmptyUri(R.drawable.ic_transparent)
		.showImageOnFail(R.drawable.ic_transparent)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(0)).build();
	}


	@Override
	public RecyclerViewHoldersnotification onCreateViewHolder(ViewGroup parent, int viewType) {
		View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notificationadapter, parent, false);
		RecyclerViewHoldersnotification rcv = new RecyclerViewHoldersnotification(layoutView);
		return rcv;
	}

	@Override
	public void onBindViewHolder(final RecyclerViewHoldersnotification holder, final int position) {
		HashMap<String, String> fragValue = new HashMap<String, String>();
		fragValue=data.get(position);
		// Each map must contain this key, since get returns null for a missing key and equals
		// would then throw; the "null" check catches values stored as that text.
		if (!fragValue.get("not_title").equals("") && !fragValue.get("not_title").equals("null")){
			holder. txttitle.setText(fragValue.get("not_title"));
			holder. txttitle.setVisibility(View.VISIBLE);
		}else{
			holder. txttitle.setVisibility(View.GONE);
		}
		if (!fragValue.get("not_message").equals("") && !fragValue.get("not_message").equals("null")){
			holder. txtmessage.setText(fragValue.get("not_message"));
			holder. txtmessage.setVisibility(View.VISIBLE);
		}else{
			holder. txtmessage.setVisibility(View.GONE);
		}
		// Values of three characters or fewer are hidden, so "abc" is hidden but "2 min" is shown.
		if (!fragValue.get("not_type").equals("") && !fragValue.get("not_type").equals("null")
		&& fragValue.get("not_type").length()>3){
			holder. nottime.setText(fragValue.get("not_type"));
			holder. nottime.setVisibility(View.VISIBLE);

		}else{
			holder.nottime.setVisibility(View.GONE);
		}
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(fragValue.get("not_image"),holder.notifcationimage,options);
		// The listener keeps the position from bind time and replaces any listener set by an
		// earlier bind.
		holder.ic_delete.setOnClickListener(new btndelete(position));
	}
	public class btndelete implements View.OnClickListener {
		int pos;
		btndelete(int position) {
			pos = position;
		}
		public void onClick(View v) {
			HashMap<String, String> fragValue = new HashMap<String, String>();
			fragValue=data. get(pos);
			DatabaseHandlershiv dbshiv=new DatabaseHandlershiv(context);
			// The list is not edited in place; the whole table is reread and this adapter is
			// replaced by a new one.
			dbshiv. DeleteOneNotification(fragValue.get("colid"));
			Helper.ArrNotificaitonlist=dbshiv. getNotification();
			Notifications.rcAdapter = new RecyclerViewAdapternotification(context,Helper.ArrNotificaitonlist);
			Notifications.rView.setLayoutManager(Notifications.lLayout);
			Notifications.rView.setAdapter(Notifications.rcAdapter);
		}
	}
	@Override
	public int getItemCount() {
		return this.data.size();
	}
	// Returns image given the url of the image.
	public static Bitmap downloadImage(String URL) {
		Bitmap bitmap = null;
		InputStream in = null;
		BitmapFactory.Options bmOptions;
		bmOptions = new BitmapFactory.Options();
		// A sample size of 1 decodes at full resolution.
		bmOptions.inSampleSize = 1;
		try {
			in = getHttpConnection(URL);
			bitmap = BitmapFactory.decodeStream(in, null, bmOptions);
			if (in != null) {
				in.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			System.out.println("downloadImage" + e1.toString());
		}
		// Stays null when an IOException occurs or decoding yields no bitmap.
		return bitmap;
	}
	// Makes HttpURLConnection and returns InputStream
	public static InputStream getHttpConnection(String urlString) throws IOException {
		InputStream stream = null;
		URL url = new URL(urlString);
		// Exceptions from URL parsing or openConnection reach the caller, but a non-HTTP
		// connection fails the cast inside the try, is logged, and gives null.
		URLConnection connection = url.openConnection();
		try {
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			httpConnection.setRequestMethod("GET");
			httpConnection.connect();
			// Only a 200 response yields a stream; any other code returns null.
			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				stream = httpConnection.getInputStream();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("downloadImage" + ex.toString());
		}
		return stream;
	}
	public void displayimageurl(ImageView img, String imgurl) {
		// These shared fields hold a single target, so a second call overwrites the view and URL
		// that a still-running earlier task will use.
		selectedimageview=img;
		selectedurl=imgurl;
		new AsyncGettingBitmapFromUrl().execute();
	}
	// Task for downloading the image in background
	private class AsyncGettingBitmapFromUrl extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread and sets the loading drawable as the background, not the
			// image.
			selectedimageview.setBackgroundResource(R.drawable.ic_loadingp);
			super.onPreExecute();
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			System.out.println("doInBackground");
			// Reads the shared URL field; the execute parameters are ignored.
			Bitmap bitmap = downloadImage(selectedurl);
			return bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A failed download hides the view instead of leaving the placeholder.
			if (bitmap != null) {
				selectedimageview.setImageBitmap(bitmap);
				selectedimageview.setVisibility(View.VISIBLE);
			} else {
				selectedimageview.setVisibility(View.GONE);
			}

		}
	}


}
