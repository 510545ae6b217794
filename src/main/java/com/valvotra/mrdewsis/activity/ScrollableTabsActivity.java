/*
 * Shows three promo fragments in a ViewPager under a TabLayout. onCreate adds the restaurant,
 * grocery and medicine fragments in that order, so pages 0, 1 and 2 are those tabs. It then
 * selects the page whose index Helper.selectedpager holds. setupWithViewPager builds one tab per
 * page from getPageTitle. The header's right part and the cart icon are hidden, and the menu icon
 * closes the screen.
 */
package com.valvotra.mrdewsis.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.fragments.Fragmentgrocerypromo;
import com.valvotra.mrdewsis.fragments.Fragmentmedicinepromo;
import com.valvotra.mrdewsis.fragments.Fragmentrestpromo;
import com.valvotra.mrdewsis.webserrvice.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers & promotions: Restaurant, Grocery and Medicine tabs, each listing that shop's promo
 * codes. It opens on the tab Helper.selectedpager names.
 */
public class ScrollableTabsActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    RelativeLayout header_right_lay;
    TextView txttitle;
    ImageView ic_main_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrollable_tabs);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // All three pages are added before setAdapter, because adding one later would change
        // getCount without telling the pager.
        adapter.addFrag(new Fragmentrestpromo(), "Restaurant");
        adapter.addFrag(new Fragmentgrocerypromo(), "Grocery");
        adapter.addFrag(new Fragmentmedicinepromo(), "Medicine");
        viewPager.setAdapter(adapter);
        // The value is a page index, so 1 opens Grocery. ViewPager clamps an index outside 0 to 2
        // to the nearest page.
        viewPager.setCurrentItem(Helper.selectedpager);

        header_right_lay = (RelativeLayout) findViewById(R.id.header_right_lay);
        header_right_lay.setVisibility(View.INVISIBLE);
        findViewById(R.id.img_cart).setVisibility(View.INVISIBLE);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // It runs after setAdapter so that the tabs can be built from the adapter's titles; from
        // then on tab selection and swipes stay in step.
        tabLayout.setupWithViewPager(viewPager);

        txttitle = (TextView) findViewById(R.id.txttitle);
        txttitle.setText("Offer & Promotions");

        ic_main_menu = (ImageView) findViewById(R.id.ic_main_menu);
        ic_main_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends this activity, returning to the screen that started it.
                finish();
            }
        });
    }

    /**
     * Holds fragments and titles in two parallel lists. Only addFrag fills them, so index i of one
     * always matches index i of the other.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a fragment here only when the fragment manager has
            // none for that position yet; otherwise it reattaches the one it has.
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
