/*
 * Shows the user's orders in two swipeable tabs, Grocery at index 0 and Restaurant at index 1,
 * through an inner FragmentPagerAdapter. onCreate reads the "frag" extra before setupViewPager,
 * which uses it to pick the starting tab; after that, TabLayout is linked to the filled pager. The
 * cart icon opens FragmentCart. The menu icon and the back key both start MainActivityRestaurants
 * with "frag" set to "userchoice" and then finish this screen.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.List;

public class ScrollableTabsActivityMyBooking extends AppCompatActivity {

    //Initializing the tablayout
    private TabLayout tabLayout;
    RelativeLayout header_right_lay;
    TextView txttitle;
    //Initializing view pager
    private ViewPager viewPager;
    String page = "";
    ImageView ic_main_menu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrollable_tabs);
        profsession = new ProfileSessionManager(ScrollableTabsActivityMyBooking.this);
        // Null when the launching intent has no "frag" extra; setupViewPager then leaves the pager
        // on its first page.
        page= getIntent().getStringExtra("frag");
        //Initializing viewPager
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Must run after page is read, since it decides the starting tab from it.
        setupViewPager(viewPager);
        profsession = new ProfileSessionManager(ScrollableTabsActivityMyBooking.this);

        ic_main_menu= (ImageView) findViewById(R.id.ic_main_menu);
        header_right_lay=(RelativeLayout)findViewById(R.id.header_right_lay);
        header_right_lay.setVisibility(View.INVISIBLE);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Runs after the pager has its adapter, so the tabs take their labels from getPageTitle
        // ("Grocery", "Restaurant").
        tabLayout.setupWithViewPager(viewPager);

        txttitle = (TextView)findViewById(R.id.txttitle);
        txttitle.setText("My Orders");
        ImageView img_cart=(ImageView)findViewById(R.id.img_cart);

        img_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ScrollableTabsActivityMyBooking.this,FragmentCart.class);
                startActivity(i);
            }
        });
        ic_main_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(ScrollableTabsActivityMyBooking.this, MainActivityRestaurants.class);
                in.putExtra("frag", "userchoice");
                startActivity(in);
                finish();

            }
        });
    }
    ProfileSessionManager profsession;
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new ActivityHistoryGrocery(),"Grocery");
        adapter.addFrag(new ActivityHistory(), "Restaurant");

        viewPager.setAdapter(adapter);
        // Example: "r_order" selects index 1, the Restaurant tab; "g_order" or any other non-null
        // value selects index 0, Grocery.
        if(page != null) {
            if (page.equals("g_order")) {
                viewPager.setCurrentItem(0);
            } else if(page.equals("r_order")) {
                viewPager.setCurrentItem(1);
            }else{
                viewPager.setCurrentItem(0);
            }
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens the "userchoice" screen and finishes this activity before the default key
        // handling runs; other keys get only the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        Intent in = new Intent(ScrollableTabsActivityMyBooking.this, MainActivityRestaurants.class);
        in.putExtra("frag", "userchoice");
        startActivity(in);
        finish();
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Keeps the fragments and their tab titles in two lists filled side by side by addFrag, so
     * position i always pairs fragment i with title i. All pages must be added before setAdapter,
     * because the pager reads getCount when the adapter is set.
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

        /**
         * Adding to both lists in one call is what keeps their indices matched.
         */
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
