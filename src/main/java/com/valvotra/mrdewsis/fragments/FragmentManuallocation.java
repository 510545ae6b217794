/*
 * Lets the user choose a city and then an area from lists read from a local database, and saves
 * the choice in ProfileSessionManager preferences. Cities go into the static Helper.Arrcity.
 * Picking one stores its id and name, loads its areas into Helper.ArrArealist and rebuilds the
 * area spinner. The area listener reads that same static list to store area id, name and delivery
 * charge. The button swaps ActivitygetStarted into container_body.
 */
package com.valvotra.mrdewsis.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivitygetStarted;
import com.valvotra.mrdewsis.adapter.AdapterSpinnerArea;
import com.valvotra.mrdewsis.adapter.AdapterSpinnerCity;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

public class FragmentManuallocation extends Fragment{
    Button btnPaynow;
    Spinner et_city, sparea;
    DatabaseHandlershiv dbshiv;
    ProfileSessionManager profsession;
    public FragmentManuallocation() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.manuallocation, container, false);
        dbshiv = new DatabaseHandlershiv(getActivity());
        profsession = new ProfileSessionManager(getActivity());

        btnPaynow = (Button) view.findViewById(R.id.btnPaynow);
        btnPaynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new ActivitygetStarted());
            }
        });
        et_city = (Spinner) view.findViewById(R.id.et_city);
        sparea = (Spinner) view.findViewById(R.id.sparea);
        // Loaded each time the view is created. The city adapter and the city listener share this
        // list, so spinner positions match list indexes.
        Helper.Arrcity = dbshiv.getcity();
        AdapterSpinnerCity adspcit = new AdapterSpinnerCity(getActivity(), Helper.Arrcity, R.layout.spinnerrestaurantsubmenu);
        et_city.setAdapter(adspcit);
        // Android's Spinner reports its first item as selected once it is laid out. So the first
        // city and its areas are stored even if the user never touches the spinner.
        et_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(Helper.Arrcity.size()>0){
                    profsession.SetSharedPreferences("selectectedcityid", Helper.Arrcity.get(position).get("city_id"));
                    profsession.SetSharedPreferences("selectectedcity",Helper.Arrcity.get(position).get("city_name"));
                    Helper.ArrArealist = dbshiv.getArea(Helper.Arrcity.get(position).get("city_id"));
                    if(Helper.ArrArealist.size()>0){
                        AdapterSpinnerArea adsArea = new AdapterSpinnerArea(getActivity(), Helper.ArrArealist, R.layout.spinnerrestaurantsubmenu);
                        sparea.setAdapter(adsArea);
                    }
                    else{
                        // A city with no areas still gets a fresh empty adapter, so the previous
                        // city's areas disappear. The three area keys are blanked so they don't
                        // keep an area from another city.
                        sparea.setAdapter(new AdapterSpinnerArea(getActivity(), Helper.ArrArealist, R.layout.spinnerrestaurantsubmenu));
                        profsession.SetSharedPreferences("selectectedareaid", "");
                        profsession.SetSharedPreferences("selectectedarea", "");
                        profsession.SetSharedPreferences("selecteddeliverycharege", "");
                    }
                }else{
                    // With an empty city list only the city name is cleared; the stored city id
                    // keeps its earlier value.
                    profsession.SetSharedPreferences("selectectedcity", "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sparea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the selected position in the area list loaded for the current city, and
                // writes nothing when that list is empty.
                if(Helper.ArrArealist.size()>0){
                    profsession.SetSharedPreferences("selectectedareaid", Helper.ArrArealist.get(position).get("area_id"));
                    profsession.SetSharedPreferences("selectectedarea",Helper.ArrArealist.get(position).get("area_name"));
                    profsession.SetSharedPreferences("selecteddeliverycharege",Helper.ArrArealist.get(position).get("areadeliverycharge"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        return view;
    }
    /**
     * Replaces whatever is in container_body under the tag fragment, with a fade, and adds the
     * swap to the back stack so back returns to this location screen.
     */
    private void changeFragment(Fragment targetFragment) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_body, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
    }
}
