/*
 * Product browsing screen with seven category tabs (Veg, Non-Veg, Beverages, Desserts, Bread,
 * South-Indian, View All) in a ViewPager. The starting tab comes from the "selectedservicetype"
 * value read through ProfileSessionManager, so the session object must exist before setupViewPager
 * runs. The cart icon and the place-order button both open FragmentCart, and the menu icon simply
 * finishes this activity. The inner adapter pairs each fragment with its tab title by index.
 */
package com.valvotra.mrdewsis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.fragments.FragmentAll;
import com.valvotra.mrdewsis.fragments.FragmentNonVeg;
import com.valvotra.mrdewsis.fragments.FragmentVeg;
import com.valvotra.mrdewsis.fragments.Fragmentbeberge;
import com.valvotra.mrdewsis.fragments.Fragmentbread;
import com.valvotra.mrdewsis.fragments.Fragmentdesserts;
import com.valvotra.mrdewsis.fragments.Fragmentsouthindian;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.List;

public class ScrollableTabsActivityRestaurants extends AppCompatActivity {

    //Initializing the tablayout
    private TabLayout tabLayout;

    TextView txttitle;
    //Initializing view pager
    private ViewPager viewPager;

    ProfileSessionManager profsession;
    ImageView ic_main_menu;
    Button btnplaceorder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrollable_tabsrestaurants);
        // setupViewPager reads the stored category through profsession, so it has to be created
        // before that call.
        profsession = new ProfileSessionManager(ScrollableTabsActivityRestaurants.this);
        //Initializing viewPager
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        setupViewPager(viewPager);
        profsession = new ProfileSessionManager(ScrollableTabsActivityRestaurants.this);

        ic_main_menu= (ImageView) findViewById(R.id.ic_main_menu);
        btnplaceorder= (Button) findViewById(R.id.btnplaceorder);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Linked after setupViewPager has set the adapter, so the tab labels come from the
        // adapter's titles.
        tabLayout.setupWithViewPager(viewPager);

        txttitle = (TextView)findViewById(R.id.txttitle);
        txttitle.setText("Products");

        ImageView img_cart=(ImageView)findViewById(R.id.img_cart);

        img_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ScrollableTabsActivityRestaurants.this,FragmentCart.class);
                startActivity(i);
            }
        });
        btnplaceorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ScrollableTabsActivityRestaurants.this,FragmentCart.class);
                startActivity(i);
            }
        });
        ic_main_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes this screen, so the user returns to whatever activity is below it
                // in the back stack.
                finish();

            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // The order of these calls sets each tab's index (Veg 0 through View All 6), and the
        // preference checks below select tabs by those indices. Reordering or inserting a tab
        // means updating those indices too.
        adapter.addFrag(new FragmentVeg(), "Veg");
        adapter.addFrag(new FragmentNonVeg(), "Non-Veg");
        adapter.addFrag(new Fragmentbeberge(), "Beverages");
        adapter.addFrag(new Fragmentdesserts(), "Desserts");
        adapter.addFrag(new Fragmentbread(), "Bread");
        adapter.addFrag(new Fragmentsouthindian(), "South-Indian");
        adapter.addFrag(new FragmentAll(), "View All");

        viewPager.setAdapter(adapter);
        // Maps the stored category to its tab index. Note that the value "All" selects index 6,
        // whose tab label is "View All", not "All".
        if(profsession.GetSharedPreferences("selectedservicetype").equals("Veg")) {
            viewPager.setCurrentItem(0);
        }
        else if(profsession.GetSharedPreferences("selectedservicetype").equals("Non-Veg")) {
            viewPager.setCurrentItem(1);
        }
        else if(profsession.GetSharedPreferences("selectedservicetype").equals("Beverages")) {
            viewPager.setCurrentItem(2);
        }
        else if(profsession.GetSharedPreferences("selectedservicetype").equals("Desserts")) {
            viewPager.setCurrentItem(3);
        }
        else if(profsession.GetSharedPreferences("selectedservicetype").equals("Bread")) {
            viewPager.setCurrentItem(4);
        }
        else if(profsession.GetSharedPreferences("selectedservicetype").equals("South-Indian")) {
            viewPager.setCurrentItem(5);
        }
        else if(profsession.GetSharedPreferences("selectedservicetype").equals("All")) {
            viewPager.setCurrentItem(6);
        }
        else{
            viewPager.setCurrentItem(0);
        }

    }

    /**
     * Same pairing as in the bookings screen: addFrag appends a fragment and its title together,
     * and getItem and getPageTitle read the same index from the two lists.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
