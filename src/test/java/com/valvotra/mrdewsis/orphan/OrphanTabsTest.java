/*
 * Checks screens built on a tabbed ViewPager: the restaurant menu tabs fed from the local food
 * cache, the three promo pages for restaurant, grocery and medicine codes, and the book-a-table
 * pager with login and sign-up. pageList finds a page's fragment by the tag FragmentPagerAdapter
 * gives it ("android:switcher:" plus the pager id and the position) and lays out its list so the
 * rows exist. rowText reads a TextView inside one of those laid-out rows. Each tab selection is
 * followed by idling the main looper, so the new page's fragment exists before it is looked up.
 */
package com.valvotra.mrdewsis.orphan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.Activitybillingdetailsrest2;
import com.valvotra.mrdewsis.activity.FragmentCart;
import com.valvotra.mrdewsis.activity.ScrollableTabsActivityRestaurants;
import com.valvotra.mrdewsis.activity.SwipeMainActivity;
import com.valvotra.mrdewsis.activity.SwipeMainActivityBookATable;
import com.valvotra.mrdewsis.fragments.FragmentSignup;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import backend.Store;

public class OrphanTabsTest extends OrphanTest {

    /** The list of the pager's page at the given position, laid out. */
    private static ListView pageList(FragmentActivity activity, int pager, int page, int list) {
        // A page that has never been instantiated has no fragment, so f would be null; pages are
        // selected before they are read.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + page);
        ListView l = (ListView) f.getView().findViewById(list);
        // Without layout the list has no child views, and rowText would fail on a null row.
        layOut(l);
        return l;
    }

    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void restaurantTabsListTheCachedItemsAndTheCartIconOpensTheCart() {
        foodHome();
        // selectedservicetype decides which tab opens first; Non-Veg makes the pager start at
        // position 1.
        prefs.SetSharedPreferences("selectedservicetype", "Non-Veg");
        ScrollableTabsActivityRestaurants tabs = Robolectric.buildActivity(ScrollableTabsActivityRestaurants.class).setup().get();
        assertEquals(7, ((TabLayout) tabs.findViewById(R.id.tabs)).getTabCount());
        assertEquals(1, ((ViewPager) tabs.findViewById(R.id.viewpager)).getCurrentItem());
        ListView nonveg = pageList(tabs, R.id.viewpager, 1, R.id.lstitems);
        assertEquals(4, nonveg.getCount());
        assertEquals("Butter Chicken", rowText(nonveg, 0, R.id.txtname));
        nonveg.getChildAt(0).findViewById(R.id.btnplus).performClick();
        assertEquals("1", rowText(nonveg, 0, R.id.txtqty));
        // The plus button writes the new quantity to the local cart database, keyed by item id
        // "201" and stored as the string "1".
        assertEquals("1", new DatabaseHandlershiv(tabs).getItemQtybyId("201"));

        ((TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gulab Jamun", rowText(pageList(tabs, R.id.viewpager, 3, R.id.lstitems), 0, R.id.txtname));
        // Page 2 was created as a neighbour of page 3, but its list has no items, so its count is
        // 0.
        assertEquals(0, pageList(tabs, R.id.viewpager, 2, R.id.lstitems).getCount());
        ((TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(6).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, pageList(tabs, R.id.viewpager, 6, R.id.lstitems).getCount());

        ((TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Page 0 holds a tile grid rather than a list, so its view is fetched and laid out
        // directly.
        View veg = tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView();
        layOut(veg);
        final RecyclerView tiles = (RecyclerView) veg.findViewById(R.id.recyclerviewmenu);
        waitUntil("the Veg tiles", new Callable<Boolean>() {
            public Boolean call() {
                return tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0;
            }
        });
        // Tapping the first tile fills container_body with that tile's item summary, whose first
        // row is Veg Thali.
        tapRow(tiles, 0);
        ListView items = (ListView) tabs.findViewById(R.id.container_body).findViewById(R.id.rcsummary);
        layOut(items);
        assertEquals("Veg Thali", rowText(items, 0, R.id.txtname));

        tabs.findViewById(R.id.img_cart).performClick();
        next(tabs, FragmentCart.class);
    }

    @Test
    public void promoTabsListTheRestaurantGroceryAndMedicineCodes() {
        logIn();
        SwipeMainActivity promos = Robolectric.buildActivity(SwipeMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewPager) promos.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("Offer & Promotions", ((TextView) promos.findViewById(R.id.txttitle)).getText().toString());
        // Page 0 lists 3 codes; after the switch, page 2 lists 1 (MED10) and page 1 lists 2.
        waitForRows(promos, 0, 3);
        // tabtransfer switches the pager and shows its imgtransfer marker before the other pages
        // are read.
        promos.findViewById(R.id.tabtransfer).performClick();
        assertEquals(View.VISIBLE, promos.findViewById(R.id.imgtransfer).getVisibility());
        waitForRows(promos, 2, 1);
        waitForRows(promos, 1, 2);
        assertEquals("MED10", rowText(pageList(promos, R.id.pager, 2, R.id.lstpromo), 0, R.id.txtpromocode));
    }

    /**
     * pageList is called again on every check, so the wait ends as soon as the page's current list
     * adapter holds exactly the given number of rows.
     */
    private static void waitForRows(final FragmentActivity activity, final int page, final int rows) {
        waitUntil("page " + page + " rows", new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter a = pageList(activity, R.id.pager, page, R.id.lstpromo).getAdapter();
                return a != null && a.getCount() == rows;
            }
        });
    }

    @Test
    public void bookATableLogsInOnItsFirstPageAndOffersSignUpOnTheSecond() {
        Store.User u = server.store().addUser("Asha", "asha@example.com", "5550100777", "secret1");
        // The user is marked verified, so the first login attempt fails only because of the wrong
        // password.
        u.verified = true;
        SwipeMainActivityBookATable book = Robolectric.buildActivity(SwipeMainActivityBookATable.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) book.findViewById(R.id.viewpager);
        ((EditText) book.findViewById(R.id.etusername)).setText(u.email);
        ((EditText) book.findViewById(R.id.etpassword)).setText("wrong");
        book.findViewById(R.id.btnlogin).performClick();
        // A wrong password gives this dialog and leaves loginstatus unchanged, so the next wait
        // can be met only by the correct password.
        waitForDialog("The password you entered is wrong");
        ((EditText) book.findViewById(R.id.etpassword)).setText(u.password);
        book.findViewById(R.id.btnlogin).performClick();
        waitUntil("the login", new Callable<Boolean>() {
            public Boolean call() {
                return "true".equals(prefs.GetSharedPreferences("loginstatus"));
            }
        });
        // A successful login here continues to the restaurant billing screen.
        next(book, Activitybillingdetailsrest2.class);

        // textsignup moves the pager to page 1, whose item is FragmentSignup.
        book.findViewById(R.id.textsignup).performClick();
        assertEquals(1, pager.getCurrentItem());
        // getItem on this adapter returns a fragment for position 1, so this checks the page's
        // type rather than the instance on screen.
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof FragmentSignup);
    }
}
