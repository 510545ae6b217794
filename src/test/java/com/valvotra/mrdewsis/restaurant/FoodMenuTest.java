/*
 * Exercises the restaurant side of the app under Robolectric against the test backend. It covers
 * the home screen and its promo, sections and sub-menus, the item lists with their plus and minus
 * buttons, search, cart totals and checkout, offers, the photo gallery and reorder from history.
 * It also checks how the downloaded config steers the start: closing the app, asking for an
 * upgrade, prompting a referred user to share, and sending the push token. Tests open the home
 * through FoodTest helpers and drive views by id. Results are read from views, dialogs, the
 * clipboard, the local cart database and the server's store. Several tests set static Helper
 * fields and SharedPreferences directly to reach a state without going through the screens.
 */
package com.valvotra.mrdewsis.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivitySearch;
import com.valvotra.mrdewsis.activity.ActivitygetStartedRestaurant;
import com.valvotra.mrdewsis.activity.FragmentCartRestaurant;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.fragments.FragmentProducts;
import com.valvotra.mrdewsis.fragments.FragmentVeg;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import backend.Store.User;

public class FoodMenuTest extends FoodTest {

    @Test
    public void foodHomeShowsTheDownloadedSectionsAndTheHomePromo() {
        MainActivityRestaurants home = openFoodHome();
        assertTrue(shown(home) instanceof ActivitygetStartedRestaurant);
        // The section count comes from the local database the home fills from the downloaded data,
        // not from a view.
        assertEquals("4", new DatabaseHandlershiv(home).FoodsectionCount());
        assertEquals("Flat Rs 50 off on food orders above Rs 300", alert());

        // The promo dialog's yes button is what puts the promo code on the clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FOOD50", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aSectionShowsItsSubMenusAndTheSpinnerSwitchesToViewAll() {
        MainActivityRestaurants home = openFoodHome();
        FragmentVeg veg = openSection(home, 1, 2);
        assertEquals("Non-Veg Meals", text(home, R.id.txttitle));
        // Declared final so the waitUntil callback can read it.
        final RecyclerView grid = (RecyclerView) veg.getView().findViewById(R.id.recyclerviewmenu);
        layOut(grid);
        assertEquals("Chicken", text(grid.getChildAt(0), R.id.txtmenuname));

        ((Spinner) veg.getView().findViewById(R.id.spmenu)).setSelection(3);
        // Idling runs the spinner's selection callback; position 3 is the "View All" entry, which
        // reloads the grid with all six sub-menus, so the count is polled.
        idle();
        waitUntil("every sub-menu", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getItemCount() == 6;
            }
        });
        assertEquals("View All", text(home, R.id.txttitle));
    }

    @Test
    public void aSubMenuListsItsItemsAndPlusMinusFillTheCart() {
        MainActivityRestaurants home = openFoodHome();
        ListView list = openItems(home, 0, 1);
        assertEquals("Curries", text(home, R.id.txttitle));
        View paneer = list.getChildAt(0);
        assertEquals("Paneer Butter Masala", text(paneer, R.id.txtname));
        // Worked example: two plus taps and one minus on Paneer leave it at 1. One plus on the
        // next row adds 1 more, so the badge reads 2 and the total is 300.
        paneer.findViewById(R.id.btnplus).performClick();
        paneer.findViewById(R.id.btnplus).performClick();
        list.getChildAt(1).findViewById(R.id.btnplus).performClick();
        paneer.findViewById(R.id.btnminus).performClick();
        assertEquals("1", text(paneer, R.id.txtqty));
        assertEquals("2", text(home, R.id.btncartcount));
        // The total is read through the static txttotalamount field of FragmentProducts, not
        // through the item list.
        assertEquals("Cart Total: \u20B9 300", FragmentProducts.txttotalamount.getText().toString());

        paneer.findViewById(R.id.btnreciepe).performClick();
        assertEquals("Paneer, tomato, butter, cream and spices",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtreciepedetails));
    }

    @Test
    public void anItemStopsAtTenInTheCart() {
        View row = openItems(openFoodHome(), 1, 1).getChildAt(0);
        // Eleven taps: the first ten raise the quantity to 10 and the eleventh is refused with the
        // alert. Both the row and the local cart database stay at 10.
        for (int i = 0; i < 11; i++) {
            row.findViewById(R.id.btnplus).performClick();
        }
        assertEquals("10", text(row, R.id.txtqty));
        assertEquals("You can add 10 maximum quantities for each item", alert());
        assertEquals("10", new DatabaseHandlershiv(row.getContext()).getTotalItemCount());
    }

    /** Taps a row of the search list. */
    static void pick(ActivitySearch search, int position) {
        ListView list = (ListView) search.findViewById(R.id.lstsearch);
        // Layout is needed before getChildAt can return the row to pass to performItemClick.
        layOut(list);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void searchOpensTheSectionOrTheItemFoundByName() {
        MainActivityRestaurants home = openFoodHome();
        // The rlnotification area opens the search screen rather than a notification list.
        home.findViewById(R.id.rlnotification).performClick();
        ActivitySearch search = next(home, ActivitySearch.class);
        pick(search, 0);
        assertTrue(search.isFinishing());
        // The search finishes itself after a pick, and resuming the home is what opens the chosen
        // result.
        resume(home);
        FragmentVeg veg = (FragmentVeg) shown(home);
        layOut(veg.getView());
        idle();
        assertEquals("Desserts", text(home, R.id.txttitle));
        // A second resume must not push the result again, which the back-stack count of 1 checks.
        resume(home);
        assertEquals("the search result opens once", 1, home.getSupportFragmentManager().getBackStackEntryCount());

        home.findViewById(R.id.rlnotification).performClick();
        search = next(home, ActivitySearch.class);
        ((EditText) search.findViewById(R.id.etsearch)).setText("biryani");
        // With "biryani" typed, row 1 opens an item list, and its adapter is set asynchronously,
        // hence the wait.
        pick(search, 1);
        resume(home);
        final ListView items = (ListView) shown(home).getView().findViewById(R.id.rcsummary);
        waitUntil("the biryani list", new Callable<Boolean>() {
            public Boolean call() {
                return items.getAdapter() != null;
            }
        });
        layOut(items);
        assertEquals("Mutton Biryani", text(items.getChildAt(1), R.id.txtname));
    }

    @Test
    public void aSectionOpenedBeforeTheMenuListIsReadCanBeLeft() {
        MainActivityRestaurants home = openFoodHome();
        // An empty ArrMenulist with a pending search stands for a search result that arrives
        // before the menu list is read; the home still shows FragmentVeg, and back must return to
        // the start fragment.
        Helper.ArrMenulist = new ArrayList<>();
        Helper.isSearch = "true";
        Helper.searchfor = "R";
        resume(home);
        assertTrue(shown(home) instanceof FragmentVeg);
        home.onBackPressed();
        idle();
        // Idled twice so work posted while the first pass ran also completes before the check.
        idle();
        assertTrue(shown(home) instanceof ActivitygetStartedRestaurant);
    }

    @Test
    public void homeDataWithoutItemsIsFetchedOnceMoreAndThenLeftAlone() {
        JSONArray items = server.store().foodItems;
        // The home data then carries no items, which is the case where the app fetches again.
        while (items.length() > 0) {
            items.remove(0);
        }
        // A one-element array so the anonymous listener can count; only queued requests whose URL
        // contains e_gethomedata2 are counted.
        final int[] fetches = {0};
        MyApplication.getInstance().getRequestQueue().addRequestEventListener(new RequestQueue.RequestEventListener() {
            public void onRequestEvent(Request<?> request, int event) {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().contains("e_gethomedata2")) {
                    fetches[0]++;
                }
            }
        });
        launchFood();
        waitUntil("the home data fetches to stop", new Callable<Boolean>() {
            // seen starts at -1 so the first call records a time. The condition holds once at
            // least one fetch happened and the count stayed unchanged for 1.5 seconds, so repeated
            // fetches keep it false.
            int seen = -1;
            long since;
            public Boolean call() {
                if (fetches[0] != seen) {
                    seen = fetches[0];
                    since = System.currentTimeMillis();
                }
                return seen > 0 && System.currentTimeMillis() - since > 1500;
            }
        });
    }

    @Test
    public void aHomeLeftBeforeItsDataIsReadOpensNoUpgradeScreen() throws Exception {
        // Version "29" on the server is what opens the upgrade screen in the test further down;
        // here the home is torn down before that reply is read.
        server.store().config.getJSONObject("root").getJSONArray("addlist").getJSONObject(0).put("versionName", "29");
        MainActivityRestaurants home = launchFood();
        final View process = home.findViewById(R.id.rlprocess);
        home.finish();
        // finish alone only marks the activity; calling onDestroy through the instrumentation
        // tears it down before the home data arrives.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(home);
        waitUntil("the home data read", new Callable<Boolean>() {
            public Boolean call() {
                return process.getVisibility() == View.GONE;
            }
        });
        assertFalse(startedAny(home, "ActivityUpgradeApp"));
    }

    @Test
    public void cartChangesTheTotalsAndChecksOutToLoginOrBilling() {
        MainActivityRestaurants home = openFoodHome();
        home.findViewById(R.id.img_cart).performClick();
        assertEquals("Please select some item in your cart first", toast());
        // Worked totals: 510 = 2 × 150 + 1 × 210. Plus on row 0 adds 150 and gives 660. Deleting
        // row 1 removes 210 and gives 450, leaving 3 units.
        cart("101", 2);
        cart("202", 1);
        home.findViewById(R.id.img_cart).performClick();
        FragmentCartRestaurant cart = next(home, FragmentCartRestaurant.class);
        assertEquals("\u20B9 510", text(cart, R.id.txttotalamountvalue));
        ListView list = (ListView) cart.findViewById(R.id.lstcart);
        layOut(list);
        list.getChildAt(0).findViewById(R.id.btnplus).performClick();
        assertEquals("\u20B9 660", text(cart, R.id.txttotalamountvalue));
        list.getChildAt(1).findViewById(R.id.ic_delete).performClick();
        assertEquals("\u20B9 450", text(cart, R.id.txttotalamountvalue));
        assertEquals("3", text(cart, R.id.btncartcount));

        cart.findViewById(R.id.btncheckout).performClick();
        // As a guest the checkout opens the login pager; after signedIn the same button opens
        // billing.
        assertEquals("SwipeMainActivityLoginSignupRestaurants", started(cart));
        signedIn();
        cart.findViewById(R.id.btncheckout).performClick();
        assertEquals("Activitybillingdetailsrest2", started(cart));

        // Deleting a row changed the list, so it is laid out again before the remaining row is
        // reached.
        layOut(list);
        list.getChildAt(0).findViewById(R.id.ic_delete).performClick();
        cart.findViewById(R.id.btncheckout).performClick();
        assertEquals("Please select some item in your cart first", toast());
    }

    @Test
    public void offersListTheCodesToCopyAndTheGalleryPagesThroughPhotos() {
        MainActivityRestaurants home = openFoodHome();
        home.findViewById(R.id.lnoffers).performClick();
        idle();
        final ListView offers = (ListView) shown(home).getView().findViewById(R.id.lstpromo);
        waitUntil("the offers", new Callable<Boolean>() {
            public Boolean call() {
                return offers.getAdapter() != null;
            }
        });
        // Three offers are expected, and row 1 carries the FIRST10 code that its copy button puts
        // on the clipboard.
        assertEquals(3, offers.getAdapter().getCount());
        layOut(offers);
        assertEquals("FIRST10", text(offers.getChildAt(1), R.id.txtpromocode));
        offers.getChildAt(1).findViewById(R.id.btncopy).performClick();
        ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FIRST10", clip.getPrimaryClip().getItemAt(0).getText().toString());

        home.findViewById(R.id.lngal).performClick();
        idle();
        GridView grid = (GridView) shown(home).getView().findViewById(R.id.lstgal);
        layOut(grid);
        assertEquals(12, grid.getAdapter().getCount());
        // Of 12 photos the 11th, index 10, is opened. Two taps on next stop at 11, the last index,
        // and previous returns to 10.
        grid.performItemClick(grid.getChildAt(10), 10, 10);
        Dialog pager = ShadowDialog.getLatestDialog();
        ViewPager photos = (ViewPager) pager.findViewById(R.id.pagergal);
        assertEquals(10, photos.getCurrentItem());
        pager.findViewById(R.id.ic_next).performClick();
        pager.findViewById(R.id.ic_next).performClick();
        assertEquals(11, photos.getCurrentItem());
        pager.findViewById(R.id.ic_privious).performClick();
        assertEquals(10, photos.getCurrentItem());
    }

    @Test
    public void aSignedInUserWithNoStoredWalletBalanceComesBackToTheHome() {
        signedIn();
        MainActivityRestaurants home = openFoodHome();
        // An empty stored balance must not stop the resumed home from showing the signed-in user's
        // name.
        prefs.SetSharedPreferences("walletbalace", "");
        resume(home);
        assertEquals("Asha", text(home, R.id.txtmenu_signups));
    }

    @Test
    public void reorderFromHistoryPutsTheItemsInTheCart() throws Exception {
        User u = signedIn();
        MainActivityRestaurants home = openFoodHome();
        // Places an order for two of item 203 through the backend, so the reorder below fills the
        // cart with those two units and totals 460.
        shop("e_createorder.php?user_id=" + u.id + "&itemlist=" + URLEncoder.encode(
                "[{\"item_id\":\"203\",\"item_qty_unit\":\"unit\",\"item_quantity\":\"2\"}]", "UTF-8"));
        home.findViewById(R.id.lnbooking).performClick();
        idle();
        final ListView orders = (ListView) shown(home).getView().findViewById(R.id.lstitem);
        waitUntil("the orders", new Callable<Boolean>() {
            public Boolean call() {
                return orders.getAdapter() != null && orders.getAdapter().getCount() == 1;
            }
        });
        layOut(orders);
        orders.getChildAt(0).findViewById(R.id.btnreorder).performClick();
        FragmentCartRestaurant cart = next(home, FragmentCartRestaurant.class);
        assertEquals("\u20B9 460", text(cart, R.id.txttotalamountvalue));
    }

    @Test
    public void theConfigCanCloseTheApp() throws Exception {
        JSONObject config = server.store().config;
        // closeapp "1" makes the home show the maintenance alert, whose no button opens
        // Activityclose.
        config.getJSONObject("root").getJSONArray("addlist").getJSONObject(0).put("closeapp", "1");
        final MainActivityRestaurants home = launchFood();
        waitUntil("the close alert", new Callable<Boolean>() {
            public Boolean call() {
                return alerted("The app is closed for maintenance, please come back later.") != null;
            }
        });
        alerted("The app is closed for maintenance, please come back later.").findViewById(R.id.btnno).performClick();
        assertTrue(startedAny(home, "Activityclose"));
    }

    @Test
    public void aNewVersionOnTheServerOpensTheUpgradeScreen() throws Exception {
        JSONObject config = server.store().config;
        config.getJSONObject("root").getJSONArray("addlist").getJSONObject(0).put("versionName", "29");
        awaitStart(launchFood(), "ActivityUpgradeApp");
    }

    @Test
    public void theHomeDataAsksAUserWhoCameByReferralToShare() {
        User referrer = server.store().addUser("Ravi", "ravi@mail.example", "5550102002", "secret2");
        User u = signedIn();
        // The referrer's code is set both on the server user and in the prefs, so the home data
        // sees a referred user and shows the share prompt.
        u.otherRefCode = referrer.refCode;
        prefs.SetSharedPreferences("otherreferalcode", referrer.refCode);
        launchFood();
        waitUntil("the share prompt", new Callable<Boolean>() {
            public Boolean call() {
                return alerted("Share & Earn") != null;
            }
        });
        // Showing the prompt sets the share flag in prefs to "false".
        assertEquals("false", prefs.GetSharedPreferences("sharesmssatus"));
    }

    @Test
    public void theFirstStartSendsTheNewPushToken() {
        // A first launch must send a push token, which the server's store records.
        launchFood();
        waitUntil("the push token sent", new Callable<Boolean>() {
            public Boolean call() {
                return !server.store().deviceTokens.isEmpty();
            }
        });
    }
}
