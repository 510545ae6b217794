/*
 * Start screen for medicine orders, shown as a fragment inside a host activity whose shared header
 * it reworks. onCreateView inflates the layout and then makes the host header transparent. It also
 * hides the right-side and notification areas, sets the title and starts the image flipper. The
 * profile icon opens the profile screen or the login screen depending on the stored "loginstatus".
 * The two order tiles record "selectedmedicalordertype" in preferences before opening their
 * screens, and later screens can read that value.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.ViewPagerAdapterMedicin;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

@SuppressWarnings("deprecation")
public class ActivitygetStartedMedicin extends Fragment {
	View view;
	Activity act;
	ViewFlipper flipper;
	ViewPagerAdapterMedicin adapter;
	/**
	 * Empty, so the adapter built from it gets no images.
	 */
	int[] imgadd = {};
	String[] ServiceList = { "Fitness", "Spa" };
	int totaladdcount = 0;
	private int mDotsCount;
	ProfileSessionManager profsession;
	CustomToast ct;
	DatabaseHandlershiv dbshivrest;
	DatabaseHandlershivgrocery dbshiv;
	TextView txtmenu_signup;
	RelativeLayout rlquickorder, rltypeorder;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so layout params from a container are not applied to the
		// root.
		view = inflater.inflate(R.layout.activitygetstartedmedicine, null);

		act = getActivity();
		profsession = new ProfileSessionManager(getActivity());
		ct = new CustomToast(getActivity());
		dbshivrest = new DatabaseHandlershiv(getActivity());
		dbshiv = new DatabaseHandlershivgrocery(getActivity());
		// Writes a value into a static field in Helper that other screens share.
		Helper.currentpage = "1";
		profsession = new ProfileSessionManager(getActivity());

		// These lookups search the host activity, not this fragment, so the host layout must
		// contain these ids or the calls that follow throw.
		RelativeLayout rlheaderlay = (RelativeLayout) getActivity()
				.findViewById(R.id.rlheadercolor);
		rlheaderlay.setBackgroundColor(android.graphics.Color.TRANSPARENT);

		RelativeLayout header_right_lay = (RelativeLayout) getActivity()
				.findViewById(R.id.header_right_lay);
		header_right_lay.setVisibility(View.GONE);

		RelativeLayout rlnotification = (RelativeLayout) getActivity()
				.findViewById(R.id.rlnotification);
		ImageView view = (ImageView) getActivity().findViewById(
				R.id.imgnotification);
		rlnotification.setVisibility(View.GONE);
		adapter = new ViewPagerAdapterMedicin(act, imgadd);
		totaladdcount = adapter.getCount();
		int mDotsCount = this.mDotsCount;

		flipper = (ViewFlipper) this.view.findViewById(R.id.flipper1);
		// Started here and again in onResume, so flipping resumes after the fragment comes back.
		flipper.startFlipping();

		txtmenu_signup = (TextView) getActivity().findViewById(
				R.id.txtmenu_signups);
		rlquickorder = (RelativeLayout) this.view.findViewById(R.id.rlquickorder);
		rltypeorder = (RelativeLayout) this.view.findViewById(R.id.rltypeorder);
		TextView txttitle = (TextView) getActivity()
				.findViewById(R.id.txttitle);
		txttitle.setText("Mr.Dewsis");

		ImageView imgprofile = (ImageView) getActivity().findViewById(
				R.id.imgprofile);
		imgprofile.setImageResource(R.drawable.ic_profileicon);
		imgprofile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the exact string "true" counts as signed in; any other value sends the user
				// to the login screen.
				boolean status = profsession.GetSharedPreferences(
						"loginstatus").equals("true");
				if (status) {
					// A failure to start either screen is swallowed, leaving the user on this
					// screen.
					try {
						Intent i = new Intent(ActivitygetStartedMedicin.this
								.getActivity(), FragmentProfile.class);
						startActivity(i);
					} catch (Exception e) {
					}
				} else {
					try {
						Intent i = new Intent(ActivitygetStartedMedicin.this
								.getActivity(),
								SwipeMainActivityLoginSignupNormal.class);
						startActivity(i);
					} catch (Exception e) {
					}
				}
			}
		});
		rltypeorder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set before the Activitytypemedicine screen starts, so that screen can read the
				// order type.
				profsession.SetSharedPreferences("selectedmedicalordertype","TypeOrder");
				Intent i = new Intent(ActivitygetStartedMedicin.this.getActivity(),Activitytypemedicine.class);
				startActivity(i);
			}
		});
		rlquickorder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same as above, but marks a quick order and opens the upload screen.
				profsession.SetSharedPreferences("selectedmedicalordertype","QuickOrder");
				Intent i = new Intent(ActivitygetStartedMedicin.this.getActivity(),ActivityUploadmedicine.class);
				startActivity(i);
			}
		});

		return this.view;

	}

	/**
	 * Swaps the content of container_body for the given fragment with a fade and adds the change
	 * to the back stack, so back returns to this screen.
	 */
	private void changeFragment(final Fragment targetFragment) {
		getActivity().getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.container_body, targetFragment, "fragment")
				.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.addToBackStack(null).commit();
	}

	public void onResume() {

		if (flipper != null) {
			flipper.startFlipping();
		}

		// Flag goes from 0 to 1 on the first resume and stays at 1 after that.
		if (isfirst == 0) {
			isfirst = 1;
		}
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {

		super.onStop();

	}

	/**
	 * Starts at 0 and is set to 1 by the first onResume.
	 */
	int isfirst = 0;
	int selectedimageindex = 0;
}
