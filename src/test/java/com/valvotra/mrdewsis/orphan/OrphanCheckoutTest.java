/*
 * Covers the checkout screens: the delivery address list, promo entry for restaurant, grocery and
 * rail billing, the billing, payment and thank-you pages, the My Cart screen and manual restaurant
 * location. Tests put data into the back-end store, such as addresses on a user, and build each
 * activity with Robolectric. They wait for server-loaded lists to reach an expected size, then tap
 * views and check toasts, dialogs, shared preferences and static fields that one screen sets on
 * another. The promo tests build their billing screen first and then read its static views, such
 * as btnapplynew and promomessage, after the promo screen has written to them.
 */
package com.valvotra.mrdewsis.orphan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityDisplayAddress;
import com.valvotra.mrdewsis.activity.ActivityPaymentdetails;
import com.valvotra.mrdewsis.activity.ActivityThankyou;
import com.valvotra.mrdewsis.activity.ActivityThankyougrocery;
import com.valvotra.mrdewsis.activity.ActivityThankyourest;
import com.valvotra.mrdewsis.activity.Activitybillingdetails;
import com.valvotra.mrdewsis.activity.Activitybillingdetailsgrocery;
import com.valvotra.mrdewsis.activity.ActivitygetStartedRestaurant;
import com.valvotra.mrdewsis.activity.FragmentLoginSignup;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;
import com.valvotra.mrdewsis.activity.Activitybillingdetailsrest2;
import com.valvotra.mrdewsis.activity.SwipeMainActivityAddress;
import com.valvotra.mrdewsis.fragments.FragmentManuallocationrestaurants;
import com.valvotra.mrdewsis.fragments.Fragmentapplypromo;
import com.valvotra.mrdewsis.fragments.Fragmentapplypromogrocery;
import com.valvotra.mrdewsis.railwork.ActivityThankyoufinalRail;
import com.valvotra.mrdewsis.railwork.Activitybillingdetailsrail;
import com.valvotra.mrdewsis.webserrvice.Helper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.Store;

public class OrphanCheckoutTest extends OrphanTest {

    /**
     * Adds an address JSON object to the user's list in the store. The address_id is the label's
     * first letter, so "Home" and "Office" get the distinct ids "H" and "O"; every address gets
     * sno "1", city Allahabad and a delivery charge of "20".
     */
    private static void addAddress(Store.User u, String label, String name, String flat, String area) throws Exception {
        u.addresses.add(new JSONObject().put("address_id", label.substring(0, 1)).put("addresslabel", label)
                .put("name", name).put("flat_house", flat).put("street", "").put("area", area)
                .put("city", "Allahabad").put("user_id", u.id).put("gps_lat", "").put("gps_long", "")
                .put("areadeliverycharge", "20").put("sno", "1"));
    }

    /**
     * Reads a TextView's text by id; a view of any other type would throw ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void displayAddressPicksTheDeliveryAddressBillingShows() throws Exception {
        Store.User u = logIn();
        addAddress(u, "Home", "Asha", "12 Park Road", "Civil Lines");
        addAddress(u, "Office", "Asha at work", "4th floor, Tower B", "Katra");
        ActivityDisplayAddress list = Robolectric.buildActivity(ActivityDisplayAddress.class).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.lstaddress);
        waitUntil("the addresses", new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both addresses; a null adapter means the load has not finished yet.
                return rows.getAdapter() != null && rows.getAdapter().getCount() == 2;
            }
        });
        // Every dialog shown so far must be closed once the list has loaded, so a progress dialog
        // left open fails here with this message.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse("a progress dialog stays", d.isShowing());
        list.findViewById(R.id.btnaddmore).performClick();
        next(list, SwipeMainActivityAddress.class);
        // The add-more button opens the address pager on its first page, which is recorded in the
        // static Helper.selectedpager.
        assertEquals(0, Helper.selectedpager);

        layOut(rows);
        // Row 1 is the Office address; picking it finishes the list, and a newly built billing
        // screen then shows its name, flat and area.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertTrue(list.isFinishing());
        final Activitybillingdetailsrest2 billing = Robolectric.buildActivity(Activitybillingdetailsrest2.class).setup().get();
        waitUntil("the delivery address", new Callable<Boolean>() {
            public Boolean call() {
                return text(billing, R.id.txtaddrname).equals("Asha at work");
            }
        });
        assertEquals("4th floor, Tower B", text(billing, R.id.txtaddrflate_house));
        // The area appears in the view named txtaddrstreet, because the stored street is empty.
        assertEquals("Katra", text(billing, R.id.txtaddrstreet));
    }

    @Test
    public void aReloadThatBreaksOffAtAnIncompleteAddressLeavesEachRowPickingWhatItShows() throws Exception {
        Store.User u = logIn();
        addAddress(u, "Home", "Asha", "12 Park Road", "Civil Lines");
        addAddress(u, "Office", "Asha at work", "4th floor, Tower B", "Katra");
        ActivityController<ActivityDisplayAddress> screen = Robolectric.buildActivity(ActivityDisplayAddress.class).setup();
        ListView rows = (ListView) screen.get().findViewById(R.id.lstaddress);
        waitForRows(rows, 2);
        // Removing area from the second address makes that record incomplete before the reload.
        u.addresses.get(1).remove("area");
        // Pausing and resuming the screen makes it load the list again, this time with the
        // incomplete record present.
        screen.pause().resume();
        // The reload shows a progress dialog, so the latest dialog being hidden means the reload
        // has ended.
        waitUntil("the reload", new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        layOut(rows);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // Even after a reload that broke off at the incomplete address, tapping row 1 must store
        // the name that row shows.
        assertEquals("Asha at work", prefs.GetSharedPreferences("selectectedname"));
    }

    /**
     * Accepts a ListView or a RecyclerView, and any other type throws ClassCastException; it waits
     * until the adapter is set and holds exactly the given number of rows.
     */
    private static void waitForRows(final Object list, final int rows) {
        waitUntil(rows + " rows", new Callable<Boolean>() {
            public Boolean call() {
                return list instanceof ListView ? ((ListView) list).getAdapter() != null && ((ListView) list).getCount() == rows
                        : ((RecyclerView) list).getAdapter() != null && ((RecyclerView) list).getAdapter().getItemCount() == rows;
            }
        });
    }

    /**
     * Types a code into etpromocode and taps the given apply button, since the rail billing
     * screen's button id differs from the promo screens'.
     */
    private static void applyCode(Activity screen, String code, int button) {
        ((EditText) screen.findViewById(R.id.etpromocode)).setText(code);
        screen.findViewById(button).performClick();
    }

    @Test
    public void applyPromoChecksATypedCodeAndAppliesItToTheRestaurantBilling() {
        logIn();
        // The restaurant billing screen is built first because applying a code on the promo screen
        // writes into its static btnapplynew.
        Robolectric.buildActivity(Activitybillingdetailsrest2.class).setup();
        Fragmentapplypromo promo = Robolectric.buildActivity(Fragmentapplypromo.class).setup().get();
        waitForRows(promo.findViewById(R.id.lstpromo), 3);
        // Codes are tried in order: an empty code gives a toast, OLDFOOD an expiry toast, FOOD50 a
        // dialog because its minimum order of 300 is not met, and FIRST10 is applied, stored under
        // selectedpromocode and closes the promo screen.
        applyCode(promo, "", R.id.btnapply);
        waitForToast("Please enter promocode first");
        applyCode(promo, "OLDFOOD", R.id.btnapply);
        waitForToast("This promo code has expired");
        applyCode(promo, "FOOD50", R.id.btnapply);
        waitForDialog("This promocode valid for minimum order of Rs. 300");
        applyCode(promo, "FIRST10", R.id.btnapply);
        waitForToast("Promo code applied");
        assertEquals("Applied Promocode", Activitybillingdetailsrest2.btnapplynew.getText().toString());
        assertEquals("FIRST10", prefs.GetSharedPreferences("selectedpromocode"));
        assertTrue(promo.isFinishing());
    }

    @Test
    public void applyPromoGroceryAppliesATypedCodeToTheGroceryBilling() {
        logIn();
        // Built first for the same reason: the grocery promo screen sets the static promomessage
        // on it.
        Robolectric.buildActivity(Activitybillingdetailsgrocery.class).setup();
        Fragmentapplypromogrocery promo = Robolectric.buildActivity(Fragmentapplypromogrocery.class).setup().get();
        waitForRows(promo.findViewById(R.id.lstpromo), 2);
        applyCode(promo, "GROC5", R.id.btnapply);
        waitForToast("Promo code applied");
        // The message shown is the promo's description, not the code that was typed.
        assertEquals("5% off on groceries", Activitybillingdetailsgrocery.promomessage.getText().toString());
        assertTrue(promo.isFinishing());
    }

    @Test
    public void railBillingListsPromosChecksTheMinimumAndGoesOnWithTheRemark() {
        Store.User u = logIn();
        // The rail screen reads the user id from useridrail rather than from the login, so it is
        // copied there.
        prefs.SetSharedPreferences("useridrail", u.id);
        Activitybillingdetailsrail billing = Robolectric.buildActivity(Activitybillingdetailsrail.class).setup().get();
        waitForRows(billing.findViewById(R.id.lstpromo), 3);
        applyCode(billing, "FOOD50", R.id.btnapplypromo);
        waitForDialog("This promocode valid for minimum order of Rs. 300");
        // After the typed FOOD50 fails its minimum, a code is applied from a row's own Apply
        // control; RecyclerView rows need layout before getChildAt returns them.
        RecyclerView promos = (RecyclerView) billing.findViewById(R.id.lstpromo);
        layOut(promos);
        promos.getChildAt(1).findViewById(R.id.txtpromoapply).performClick(); // the FIRST10 row's Apply
        waitForToast("Promo code applied");
        assertEquals("10% off on your first food order", text(billing, R.id.promomessage));
        assertEquals(View.VISIBLE, billing.findViewById(R.id.btnremove).getVisibility());

        ((EditText) billing.findViewById(R.id.etremarks)).setText("Seat near the door");
        billing.findViewById(R.id.btncheckout).performClick();
        next(billing, ActivityThankyoufinalRail.class);
        // The remark typed before checkout is stored under "remark" on the way to the final rail
        // screen.
        assertEquals("Seat near the door", prefs.GetSharedPreferences("remark"));
    }

    @Test
    public void billingPaymentAndThankYouPagesEndOnTheFoodHome() {
        // All three thank-you screens read this booking id and show it with a "dwr-" prefix, so
        // 5001 becomes "Order Number: dwr-5001".
        prefs.SetSharedPreferences("bookingidselected", "5001");
        Activity billing = Robolectric.buildActivity(Activitybillingdetails.class).setup().get();
        billing.findViewById(R.id.btnPaynow).performClick();
        Activity payment = next(billing, ActivityPaymentdetails.class);
        payment.findViewById(R.id.btncod).performClick();
        Activity thanks = next(payment, ActivityThankyou.class);
        // The first thank-you page is the one reached through billing and cash on delivery; the
        // restaurant and grocery pages are built directly and must behave the same way.
        for (Activity a : new Activity[]{thanks, Robolectric.buildActivity(ActivityThankyourest.class).setup().get(),
                Robolectric.buildActivity(ActivityThankyougrocery.class).setup().get()}) {
            assertEquals("Order Number: dwr-5001", text(a, R.id.txtbookingid));
            a.findViewById(R.id.btnhome).performClick();
            Intent home = shadowOf(a).getNextStartedActivity();
            assertEquals(MainActivityRestaurants.class.getName(), home.getComponent().getClassName());
            // Both flags together clear the task, so back from the food home cannot return to a
            // thank-you page.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
            assertTrue(a.isFinishing());
        }
        // Helper.addmore holds "SA" once the thank-you pages have run.
        assertEquals("SA", Helper.addmore);

        // FragmentLoginSignup is an activity titled My Cart, and its menu icon finishes it.
        Activity cart = Robolectric.buildActivity(FragmentLoginSignup.class).setup().get();
        assertEquals("My Cart", text(cart, R.id.txttitle));
        cart.findViewById(R.id.ic_main_menu).performClick();
        assertTrue(cart.isFinishing());
    }

    @Test
    public void manualLocationForRestaurantsStoresCityAreaAndChargeThenOpensTheFoodHome() {
        final MainActivityRestaurants host = hostIn(new FragmentManuallocationrestaurants());
        // City row 0 and area row 2 store Allahabad, Katra and a delivery charge of 30.
        choose(host, R.id.et_city, 0);
        choose(host, R.id.sparea, 2);
        assertEquals("Allahabad", prefs.GetSharedPreferences("selectectedcity"));
        assertEquals("Katra", prefs.GetSharedPreferences("selectectedarea"));
        assertEquals("30", prefs.GetSharedPreferences("selecteddeliverycharege"));
        host.findViewById(R.id.btnPaynow).performClick();
        waitUntil("the food home", shownIs(host, ActivitygetStartedRestaurant.class));
    }
}
