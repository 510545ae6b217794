package com.valvotra.mrdewsis.grocery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotra.mrdewsis.BackendTest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.Activitybillingdetailsgrocery;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;
import com.valvotra.mrdewsis.activity.MainActivityShivpcheck;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Store;

/** Grocery helpers: the grocery home as the app opens it, a section, rows and texts. */
abstract class GroceryTest extends BackendTest {

    ActivityController<MainActivityRestaurants> homeCtl;
    ActivityController<MainActivityShivpcheck> sectionCtl;

    /** MainActivityRestaurants with frag "g_inner" (as grocery history and the daily offers send it), the grid loaded. */
    MainActivityRestaurants openGroceryHome() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivityRestaurants.class).putExtra("frag", "g_inner");
        homeCtl = Robolectric.buildActivity(MainActivityRestaurants.class, i).setup();
        final RecyclerView grid = (RecyclerView) homeCtl.get().findViewById(R.id.recycler_view);
        waitUntil("the grocery sections", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2;
            }
        });
        return homeCtl.get();
    }

    /** Taps a section tile of the grocery home and builds the section screen. */
    MainActivityShivpcheck openSection(int position) {
        MainActivityRestaurants home = homeCtl == null ? openGroceryHome() : homeCtl.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap is not a double tap
        tapRow((RecyclerView) home.findViewById(R.id.recycler_view), position);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivityShivpcheck.class.getName(), started.getComponent().getClassName());
        sectionCtl = Robolectric.buildActivity(MainActivityShivpcheck.class, started).setup();
        return sectionCtl.get();
    }

    /** The product list of the category tab at a position of the section screen. */
    static ListView productList(MainActivityShivpcheck section, int tab) {
        idle();
        for (Fragment f : section.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("position") == tab) {
                return (ListView) f.getView().findViewById(android.R.id.list);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** A verified shopper with a Home address on the server, logged in as the app's login leaves the prefs. */
    Store.User loggedInShopper() throws JSONException {
        Store.User u = server.store().addUser("Asha", "asha@example.com", "9876543210", "secret");
        u.verified = true;
        u.addresses.add(new JSONObject().put("address_id", "1").put("addresslabel", "Home").put("name", "Near Park")
                .put("flat_house", "12B").put("street", "").put("area", "Civil Lines").put("city", "Allahabad")
                .put("gps_lat", "").put("gps_long", "").put("areadeliverycharge", "0").put("user_id", u.id).put("sno", "1"));
        String[] kv = {"id", u.id, "userpassword", "secret", "username", "Asha", "user_email", u.email, "user_mobile",
                u.mobile, "walletbalace", "0", "cart_number", "", "verifiedstatus", "true", "loginstatus", "true"};
        for (int i = 0; i < kv.length; i += 2) {
            prefs.SetSharedPreferences(kv[i], kv[i + 1]);
        }
        return u;
    }

    /** Puts atta (5 kg, 225) and rice (1 kg, 110) in the cart through the Staples section, n times each. */
    MainActivityShivpcheck shopStaples(int atta, int rice) {
        MainActivityShivpcheck section = openSection(0);
        ListView list = productList(section, 0);
        for (int i = 0; i < atta + rice; i++) {
            row(list, i < atta ? 0 : 1).findViewById(R.id.btnplus).performClick();
        }
        return section;
    }

    /** Billing as the cart's checkout opens it, with the saved address shown. */
    Activitybillingdetailsgrocery openBilling() {
        final Activitybillingdetailsgrocery billing = Robolectric.buildActivity(Activitybillingdetailsgrocery.class).setup().get();
        waitUntil("the address", new Callable<Boolean>() {
            public Boolean call() {
                return text(billing, R.id.txtaddrname).equals("Near Park");
            }
        });
        return billing;
    }

    /** Waits until an activity is started (Robolectric keeps one queue for all activities). */
    static void waitStart(final Activity from) {
        waitUntil("a started activity", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
    }

    /** Waits for a started activity and takes it from the queue; returns its class name. */
    static String started(Activity from) {
        waitStart(from);
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Waits for the activity to start the expected one and builds it. */
    static <T extends Activity> T await(Activity from, Class<T> expected) {
        waitStart(from);
        return next(from, expected);
    }

    static void waitToast(final String text) {
        waitUntil("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static void waitDialog(final String text) {
        waitUntil("dialog " + text, new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtmessage) != null
                        && text.equals(text(ShadowDialog.getLatestDialog().findViewById(R.id.txtmessage)));
            }
        });
    }

    /** Pauses and resumes an activity, as coming back to it from the screen above. */
    static void comeBack(ActivityController<?> ctl) {
        ctl.pause().resume();
        idle();
    }

    /** The laid-out row of a ListView. */
    static View row(ListView list, int position) {
        layOut(list);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
