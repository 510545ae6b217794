/*
 * Checks the medicine tab of the order-history screen, first with no orders and then with two
 * orders placed through the shared checkout steps. medicineTab waits for the history pager,
 * switches tabs through tabtransfer and returns the medicine page's view. The empty page's
 * order-now button must lead to the food host showing the medicine start fragment. A new history
 * activity is built after the orders so the list is fetched again, and row 0 is expected to hold
 * the order placed second.
 */
package com.valvotra.mrdewsis.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityHistory;
import com.valvotra.mrdewsis.activity.ActivityHistoryDetailsMedicine;
import com.valvotra.mrdewsis.activity.ActivityHistoryMedicine;
import com.valvotra.mrdewsis.activity.ActivitygetStartedMedicin;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;
import com.valvotra.mrdewsis.activity.SwipeMainActivityHistory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class MedicineHistoryTest extends MedicineTest {

    /** The three-tab history on its medicine tab: that page's view. */
    private static View medicineTab(SwipeMainActivityHistory history) {
        // Waiting for the first page ensures the tab bar is laid out before tabtransfer is
        // clicked.
        page(history, ActivityHistory.class);
        click(history, R.id.tabtransfer);
        return page(history, ActivityHistoryMedicine.class);
    }

    @Test
    public void theMedicineHistoryListsTheUsersOrdersAndShowsEach() throws Exception {
        loggedIn();
        slotsLoaded();
        SwipeMainActivityHistory history = Robolectric.buildActivity(SwipeMainActivityHistory.class).setup().get();
        final View empty = medicineTab(history);
        // lnempty becoming visible is how the page shows that it received no orders.
        waitUntil("no orders", new Callable<Boolean>() {
            public Boolean call() {
                return empty.findViewById(R.id.lnempty).getVisibility() == View.VISIBLE;
            }
        });
        empty.findViewById(R.id.btnordernow).performClick();
        assertTrue(shown(next(history, MainActivityRestaurants.class)) instanceof ActivitygetStartedMedicin);

        checkout(typedToBilling("Dolo 650"));
        checkout(photosToBilling(photo("rx.png")));
        // A fresh history activity is built so the list is loaded again with both orders.
        history = Robolectric.buildActivity(SwipeMainActivityHistory.class).setup().get();
        final ListView list = (ListView) medicineTab(history).findViewById(R.id.lstitem);
        waitUntil("both orders", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // Laying out the list creates its row views, so getChildAt can read them.
        layOut(list);
        // Store index 1 is the photo order, placed second, and the list shows it in row 0, so
        // newer orders come first.
        JSONObject photoOrder = server.store().medicineOrders.get(1);
        assertEquals(photoOrder.getString("booking_id"), textOf(list.getChildAt(0), R.id.txtbookingid));
        assertEquals("Pending", textOf(list.getChildAt(0), R.id.txtbookingstatus));

        list.performItemClick(list.getChildAt(0), 0, 0);
        ActivityHistoryDetailsMedicine details = next(history, ActivityHistoryDetailsMedicine.class);
        // The photo order has one photo, so the first image is visible and the second is INVISIBLE
        // rather than GONE.
        assertEquals(View.VISIBLE, details.findViewById(R.id.img1).getVisibility());
        assertEquals(View.INVISIBLE, details.findViewById(R.id.img2).getVisibility());
        list.performItemClick(list.getChildAt(1), 1, 1);
        details = next(history, ActivityHistoryDetailsMedicine.class);
        // The typed order has no photos, so the whole image row is GONE and its typed text is
        // shown instead.
        assertEquals(View.GONE, details.findViewById(R.id.lnimages).getVisibility());
        assertEquals("Dolo 650", textOf(details.getWindow().getDecorView(), R.id.txtprescriptiontype));
        assertEquals("N/A yet", textOf(details.getWindow().getDecorView(), R.id.txttotalskipforpay));
    }
}
