/*
 * Collects up to two prescription photos for a quick medicine order. Each image box starts the
 * system picker with its own request code. onActivityResult turns the returned Uri into a readable
 * file path with toFile, keeps it in selectedimg1 or selectedimg2 and shows a downsampled preview.
 * Submit needs at least one path; it saves both paths and the order type to preferences, then
 * opens medicine billing when logged in, or the medicine login/signup screen otherwise.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Quick medicine order: the user picks up to two prescription photos; their file paths go to the
 * prefs selectedmedicalimg1/selectedmedicalimg2 (read by the billing upload and the thank-you
 * screen), then on as in Activitytypemedicine: billing when logged in, else login/signup.
 */
public class ActivityUploadmedicine extends Activity {

	/**
	 * These request codes also name the slot: onActivityResult matches them to pick the box, and
	 * toFile puts them in the copied file's name.
	 */
	static final int PICK_IMAGE1 = 1;
	static final int PICK_IMAGE2 = 2;

	ImageView imgback, imgprescription1, imgprescription2;
	Button btnsubmit;
	ProfileSessionManager profsession;
	CustomToast ct;
	/**
	 * An empty string means no photo in that slot, and an empty slot is saved as "" on submit.
	 */
	String selectedimg1 = "", selectedimg2 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityuploadmedicine);
		profsession = new ProfileSessionManager(this);
		ct = new CustomToast(this);

		TextView txttitle = (TextView) findViewById(R.id.txttitle);
		txttitle.setText("Upload Prescription");
		imgback = (ImageView) findViewById(R.id.imgback);
		imgprescription1 = (ImageView) findViewById(R.id.imgprescription1);
		imgprescription2 = (ImageView) findViewById(R.id.imgprescription2);
		btnsubmit = (Button) findViewById(R.id.btnsubmit);

		imgprescription1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickImage(PICK_IMAGE1);
			}
		});
		imgprescription2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickImage(PICK_IMAGE2);
			}
		});

		btnsubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Either slot alone is enough; only both empty is refused.
				if (selectedimg1.equals("") && selectedimg2.equals("")) {
					ct.showToastError("Please add a photo of your prescription");
				} else {
					profsession.SetSharedPreferences("selectedmedicalordertype", "QuickOrder");
					profsession.SetSharedPreferences("selectedmedicalimg1", selectedimg1);
					profsession.SetSharedPreferences("selectedmedicalimg2", selectedimg2);
					boolean status = profsession.GetSharedPreferences("loginstatus").equals("true");
					if (status) {
						Intent i = new Intent(ActivityUploadmedicine.this, Activitybillingdetailsmedicine.class);
						startActivity(i);
					} else {
						// The login screen starts on its first page, with no social-login details
						// left over from an earlier attempt.
						Helper.selectedpager = 0;
						Helper.fb_id = "";
						Helper.fbfirstname = "";
						Helper.fblastname = "";
						Helper.fbemail = "";
						Intent i = new Intent(ActivityUploadmedicine.this, SwipeMainActivityLoginSignupMedicine.class);
						startActivity(i);
					}
				}
			}
		});

		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** Opens the system picker for an image; its answer comes back in onActivityResult. */
	void pickImage(int requestCode) {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");
		try {
			startActivityForResult(i, requestCode);
		} catch (ActivityNotFoundException e) {
			// If no app answers GET_CONTENT, the gallery pick intent is tried with the same
			// request code.
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or an empty result leaves the slot's earlier photo in place.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		String path = toFile(data.getData(), requestCode);
		if (path == null) {
			ct.showToastError("This photo could not be read, please choose another");
		} else if (requestCode == PICK_IMAGE1) {
			selectedimg1 = path;
			imgprescription1.setImageBitmap(preview(path));
		} else if (requestCode == PICK_IMAGE2) {
			selectedimg2 = path;
			imgprescription2.setImageBitmap(preview(path));
		}
	}

	/**
	 * The picked image as a file path: a file Uri's own path, else the content copied into the
	 * app's files dir (prescription1.jpg / prescription2.jpg), so that the upload can read it.
	 */
	String toFile(Uri uri, int slot) {
		// A file Uri already names a readable path, so it is used as is, without copying.
		if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
			return uri.getPath();
		}
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			// Each slot has one fixed file name, so picking again for that slot overwrites its
			// earlier copy.
			File file = new File(getFilesDir(), "prescription" + slot + ".jpg");
			OutputStream out = new FileOutputStream(file);
			try {
				Utils.CopyStream(in, out);
			} finally {
				in.close();
				out.close();
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A small copy of the photo for the preview box (about 500 px on the long side). */
	Bitmap preview(String path) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		int sample = 1;
		// The sample size doubles while halving once more still leaves at least 500 px. For
		// 4000×3000 it goes 2, 4, 8 (4000/8 = 500) and stops at 8, giving about 500×375. If the
		// bounds could not be read, outWidth is -1 and sample stays 1.
		while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 500) {
			sample = sample * 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
