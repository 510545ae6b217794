/*
 * Offers two ways on, and each replaces the fragment in container_body and adds the step to the
 * back stack, so Back returns here. The manual button opens FragmentManuallocation. The location
 * button first checks that the GPS provider is on, then reads its last known fix. With a fix,
 * latitude and longitude are written to the profile prefs and ActivitygetStarted is shown;
 * otherwise an error toast appears and the page stays.
 */
package com.valvotra.mrdewsis.fragments;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivitygetStarted;
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

/**
 * First page of MainActivity: use the device's location (its last GPS fix is stored as userlat /
 * userlong, the prefs the address pages fill from) and go on to the grocery home, or choose city
 * and area by hand in FragmentManuallocation.
 */
public class FragmentLocationChoice extends Fragment {
    Button btncurrentlocation, btnmanuallocation;
    ProfileSessionManager profsession;
    CustomToast ct;

    public FragmentLocationChoice() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragmentlocationchoice, container, false);
        profsession = new ProfileSessionManager(getActivity());
        ct = new CustomToast(getActivity());

        btnmanuallocation = (Button) view.findViewById(R.id.btnmanuallocation);
        btnmanuallocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new FragmentManuallocation());
            }
        });

        btncurrentlocation = (Button) view.findViewById(R.id.btncurrentlocation);
        btncurrentlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationManager service = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                // With GPS off no lookup is tried, and the user stays on this page.
                if (!service.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    ct.showToastError("Please turn on GPS, or choose your city and area");
                    return;
                }
                Location location = null;
                try {
                    // This gives the last fix the system cached, not a fresh one, or null when
                    // there is none yet. Without location permission it throws SecurityException,
                    // which is caught here. location then stays null and falls into the
                    // unavailable branch.
                    location = service.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                if (location == null) {
                    ct.showToastError("Your location is not available, please choose your city and area");
                } else {
                    // Stored as decimal strings through String.valueOf, so 12.9716 becomes
                    // "12.9716", and must be parsed back by readers.
                    profsession.SetSharedPreferences("userlat", String.valueOf(location.getLatitude()));
                    profsession.SetSharedPreferences("userlong", String.valueOf(location.getLongitude()));
                    changeFragment(new ActivitygetStarted());
                }
            }
        });

        return view;
    }

    /**
     * The "fragment" tag lets other code find the shown page with findFragmentByTag.
     * addToBackStack(null) lets Back restore this page. commit runs the change asynchronously,
     * after the current click handler returns.
     */
    private void changeFragment(Fragment targetFragment) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_body, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
    }
}
