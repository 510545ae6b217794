/*
 * Checks that orders placed at the back end appear in the app's history screens. These are the
 * restaurant history reached from the food drawer, the Grocery and Restaurant tabs under My Orders
 * in the profile, and the three-tab history that adds medicine orders. Before each test,
 * threeOrders places one order per shop for the logged-in user and keeps the booking ids the
 * server returns. Each test then waits for a history list to hold exactly one row and compares
 * that row's booking id with the stored one. A separate test sends a volume key to My Orders and
 * expects the screen to stay open.
 */
package com.valvotra.mrdewsis.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityHistory;
import com.valvotra.mrdewsis.activity.ActivityHistoryDetails;
import com.valvotra.mrdewsis.activity.ActivityHistoryGrocery;
import com.valvotra.mrdewsis.activity.ActivityHistoryMedicine;
import com.valvotra.mrdewsis.activity.FragmentCart;
import com.valvotra.mrdewsis.activity.FragmentProfile;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;
import com.valvotra.mrdewsis.activity.ScrollableTabsActivityMyBooking;
import com.valvotra.mrdewsis.activity.SwipeMainActivityHistory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

import backend.Store.User;

public class OrderHistoryTest extends MedicineTest {

    /**
     * Booking ids returned by the three create-order calls; the food and grocery endpoints answer
     * under "booking_id", the medicine endpoint under "bookingid".
     */
    private String food, grocery, medicine;

    /** A restaurant, a grocery and a typed medicine order of the logged-in user, placed at the back end. */
    @Before
    public void threeOrders() throws Exception {
        User u = loggedIn();
        // The item list travels as URL-encoded JSON: two of item 101 at a payable and skip-for-pay
        // total of 300, which is the "₹ 300" the restaurant test later reads back from both the
        // row and the details screen.
        food = shop("e_createorder.php?user_id=" + u.id + "&itemlist="
                + URLEncoder.encode("[{\"item_id\":\"101\",\"item_quantity\":\"2\"}]", "UTF-8")
                + "&totalpayableamount=300&total_skipforpay=300&pay_cash_online=0").getString("booking_id");
        grocery = shop("e_createordergrocery.php?user_id=" + u.id + "&itemlist="
                + URLEncoder.encode("[{\"item_id\":\"1101\",\"item_qty_unit\":\"5 kg\",\"item_quantity\":\"1\"}]", "UTF-8")
                + "&totalpayableamount=225&total_skipforpay=225&pay_cash_online=0").getString("booking_id");
        // The medicine order is placed by type alone, with no item list, and identifies the same
        // user through passenger_id rather than user_id.
        medicine = shop("e_createbookingtypemedicine.php?passenger_id=" + u.id + "&medicinebytype=Dolo")
                .getString("bookingid");
    }

    /** Waits for the list on a history page to hold its one order; returns that row, laid out. */
    private static View onlyRow(View page) {
        final ListView list = (ListView) page.findViewById(R.id.lstitem);
        // The adapter may still be null until the history's own load finishes, so null counts as
        // not ready; any count other than one, including a duplicate order, keeps the wait going.
        waitUntil("the order", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        // A ListView creates its child views only on layout, so without this getChildAt(0) would
        // return null.
        layOut(list);
        return list.getChildAt(0);
    }

    @Test
    public void restaurantOrdersFromTheFoodDrawerShowTheirItemsAndAmounts() {
        MainActivityRestaurants host = Robolectric.buildActivity(MainActivityRestaurants.class).setup().get();
        click(host, R.id.lnbooking);
        assertTrue(shown(host) instanceof ActivityHistory);
        View row = onlyRow(shown(host).getView());
        assertEquals(food, textOf(row, R.id.txtbookingid));
        assertEquals("₹ 300", textOf(row, R.id.txttotalskipforpay));

        // performItemClick at position 0 goes through the list's item click listener, which is
        // expected to open ActivityHistoryDetails for that booking.
        ListView list = (ListView) shown(host).getView().findViewById(R.id.lstitem);
        list.performItemClick(row, 0, 0);
        ActivityHistoryDetails details = next(host, ActivityHistoryDetails.class);
        // The details screen reuses the lstitem id for its item list, so onlyRow also finds the
        // single ordered item there.
        View item = onlyRow(details.getWindow().getDecorView());
        assertEquals("Veg Thali", textOf(item, R.id.txtitemname));
        assertEquals("₹ 300", textOf(details.getWindow().getDecorView(), R.id.txttotalpayableamout));
    }

    @Test
    public void myOrdersFromTheProfileHasGroceryAndRestaurantTabsAndTheCart() {
        MainActivityRestaurants host = Robolectric.buildActivity(MainActivityRestaurants.class).setup().get();
        FragmentProfile profile = next(click(host, R.id.rlprofile), FragmentProfile.class);
        ScrollableTabsActivityMyBooking orders = next(click(profile, R.id.rlmyorder), ScrollableTabsActivityMyBooking.class);
        TabLayout tabs = (TabLayout) orders.findViewById(R.id.tabs);
        // Exactly two tabs are expected, Grocery first, so medicine orders are not part of My
        // Orders.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Grocery", tabs.getTabAt(0).getText().toString());
        assertEquals("Restaurant", tabs.getTabAt(1).getText().toString());
        assertEquals(grocery, textOf(onlyRow(page(orders, ActivityHistoryGrocery.class)), R.id.txtbookingid));
        assertEquals(food, textOf(onlyRow(page(orders, ActivityHistory.class)), R.id.txtbookingid));

        assertTrue(orders.findViewById(R.id.img_cart).isShown());
        next(click(orders, R.id.img_cart), FragmentCart.class);
    }

    @Test
    public void aVolumeKeyLeavesMyOrdersOpen() {
        ScrollableTabsActivityMyBooking orders = Robolectric.buildActivity(ScrollableTabsActivityMyBooking.class).setup().get();
        // onKeyDown is called directly rather than dispatched through the window, so only the
        // activity's own key handling is exercised.
        orders.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(orders.isFinishing());
    }

    @Test
    public void theThreeTabHistoryListsEachShopsOrders() {
        SwipeMainActivityHistory history = Robolectric.buildActivity(SwipeMainActivityHistory.class).setup().get();
        assertEquals(food, textOf(onlyRow(page(history, ActivityHistory.class)), R.id.txtbookingid));
        assertEquals(grocery, textOf(onlyRow(page(history, ActivityHistoryGrocery.class)), R.id.txtbookingid));
        // The medicine page is read only after tapping tabtransfer; the food and grocery pages are
        // read without switching.
        click(history, R.id.tabtransfer);
        assertEquals(medicine, textOf(onlyRow(page(history, ActivityHistoryMedicine.class)), R.id.txtbookingid));
    }
}
