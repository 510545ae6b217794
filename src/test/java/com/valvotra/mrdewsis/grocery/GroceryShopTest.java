/*
 * Robolectric tests that drive the grocery screens against the test server: the grocery home, its
 * sections and category tabs, search, the cart and checkout, daily offers, promo codes and the
 * local catalogue database. Each test builds activities through the GroceryTest helpers, taps
 * views, then idles the main looper or waits on a condition before comparing exact on-screen
 * texts. The cart is kept in a local database that every screen reads, so totals built in one
 * section carry into the next section, the product details screen and the cart screen.
 */
package com.valvotra.mrdewsis.grocery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivitySearch;
import com.valvotra.mrdewsis.activity.Activitybillingdetailsgrocery;
import com.valvotra.mrdewsis.activity.FragmentCartGroceries;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;
import com.valvotra.mrdewsis.activity.MainActivityShivpcheck;
import com.valvotra.mrdewsis.activity.MyFragment;
import com.valvotra.mrdewsis.activity.ScrollableTabsActivity;
import com.valvotra.mrdewsis.activity.SliderActivity;
import com.valvotra.mrdewsis.activity.SwipeMainActivityLoginSignupGrocery;
import com.valvotra.mrdewsis.fragments.Fragmentgrocerypromo;
import com.valvotra.mrdewsis.fragments.Fragmentproductdetails;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.widget.SlidingTabLayout;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Each test gets a fresh instance, so homeCtl and sectionCtl start null and openSection first
 * opens the grocery home itself.
 */
public class GroceryShopTest extends GroceryTest {

    @Test
    public void groceryHomeLoadsTheSectionsFromTheServerAndOneTapOpensOneSection() {
        MainActivityRestaurants home = openGroceryHome();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recycler_view);
        // Rows of the RecyclerView exist only after layout, so getChildAt would return null
        // without this step.
        layOut(grid);
        assertEquals("Staples", text(grid.getChildAt(0), R.id.txtmenuname));
        assertEquals("0", text(home, R.id.btncartcount));
        // Four pages are expected in the banner pager.
        assertEquals(4, ((ViewPager) home.findViewById(R.id.pagerAdds)).getAdapter().getCount());
        // Opening a section takes the started intent from the queue, so an empty queue afterwards
        // shows that one tap started exactly one screen.
        MainActivityShivpcheck section = openSection(1);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Snacks and Drinks", text(section, R.id.txtsectiontitle));
    }

    @Test
    public void aSectionShowsCategoryTabsWhoseProductsGoToTheCartWithTheirPackSize() {
        MainActivityShivpcheck section = openSection(0);
        SlidingTabLayout tabs = (SlidingTabLayout) section.findViewById(R.id.tabs);
        layOut(tabs);
        // The first child of the strip holds the tab views, and its first child is the first
        // category's title.
        assertEquals("Atta and Rice", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getText().toString());
        View atta = row(productList(section, 0), 0);
        assertEquals("Whole Wheat Atta", text(atta, R.id.txtname));
        atta.findViewById(R.id.btnplus).performClick();
        atta.findViewById(R.id.btnplus).performClick();
        assertEquals("2", text(section, R.id.btncartcount));
        // Two atta packs at 225 each give 450.
        assertEquals("Cart Total ₹ 450", text(section, R.id.txttotalamount));

        atta.findViewById(R.id.imgspin).performClick();
        ListView packs = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lstqty);
        // Row 1 of the pack dialog is the 10 kg pack. The quantity stays 2, so 880 means 440 per
        // pack. The text has two spaces after "Total" and is compared exactly.
        packs.performItemClick(row(packs, 1), 1, 1);
        assertEquals("10 kg", text(atta, R.id.txtunit));
        assertEquals("Cart Total  ₹ 880", text(section, R.id.txttotalamount));
        // A fresh section screen reads the cart again, which shows the chosen pack and line total
        // were stored, not only drawn.
        View again = row(productList(openSection(0), 0), 0);
        assertEquals("10 kg", text(again, R.id.txtunit));
        assertEquals(" Total : ₹ 880", text(again, R.id.txttotalprice));

        MainActivityShivpcheck drinks = openSection(1);
        View mango = row(productList(drinks, 1), 0);
        mango.findViewById(R.id.btnplus).performClick();
        mango.findViewById(R.id.btnplus).performClick();
        mango.findViewById(R.id.imgspin).performClick();
        packs = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lstqty);
        packs.performItemClick(row(packs, 1), 1, 1);
        // The total spans sections: 930 minus the 880 of atta leaves 50 for two mango packs of the
        // second size.
        assertEquals("Cart Total  ₹ 930", text(drinks, R.id.txttotalamount));
    }

    @Test
    public void searchFromASectionOpensSectionsAndAPickedProductShowsItsDetailsWherePlusAddsIt() {
        MainActivityShivpcheck section = openSection(0);
        section.findViewById(R.id.imgnotification).performClick();
        ActivitySearch search = next(section, ActivitySearch.class);
        // With no query typed, the list shows sections, so row 0 is a section and picking it opens
        // that section screen.
        ListView hits = (ListView) search.findViewById(R.id.lstsearch);
        assertEquals("Snacks and Drinks", text(row(hits, 0), R.id.txtname));
        hits.performItemClick(row(hits, 0), 0, 0);
        assertEquals("Snacks and Drinks", text(next(search, MainActivityShivpcheck.class), R.id.txtsectiontitle));

        section.findViewById(R.id.imgnotification).performClick();
        search = next(section, ActivitySearch.class);
        hits = (ListView) search.findViewById(R.id.lstsearch);
        ((EditText) search.findViewById(R.id.etsearch)).setText("juice");
        // Setting the text filters the list; "juice" leaves two hits, with Orange Juice second.
        assertEquals(2, hits.getCount());
        assertEquals("Orange Juice", text(row(hits, 1), R.id.txtname));
        hits.performItemClick(row(hits, 1), 1, 1);
        assertTrue(search.isFinishing());
        // Pausing and resuming each screen below the search, in stack order, lets each one react
        // to the pick. The section finishes itself, and the home then shows the product details
        // fragment.
        comeBack(sectionCtl);
        assertTrue(section.isFinishing());
        comeBack(homeCtl);
        MainActivityRestaurants home = homeCtl.get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof Fragmentproductdetails);
        assertEquals("Orange Juice", text(home, R.id.txtname));
        // Plus on the details screen adds to the same cart, so both the line quantity and the home
        // badge read 1.
        home.findViewById(R.id.btnplus).performClick();
        assertEquals("1", text(home, R.id.txtqty));
        assertEquals("1", text(home, R.id.btncartcount));
    }

    @Test
    public void aProductPickedBySearchFromTheGroceryHomeGoesInAndOutOfTheCart() {
        // These static fields outlive a single activity, so they are reset before a run that only
        // uses the home screen.
        MainActivityShivpcheck.btncartcount = null; // no section screen opened in this run
        MainActivityShivpcheck.txttotalamount = MainActivityShivpcheck.txtfreemsg = null;
        MainActivityRestaurants home = openGroceryHome();
        home.findViewById(R.id.rlnotification).performClick();
        ActivitySearch search = next(home, ActivitySearch.class);
        ((EditText) search.findViewById(R.id.etsearch)).setText("juice");
        ListView hits = (ListView) search.findViewById(R.id.lstsearch);
        hits.performItemClick(row(hits, 1), 1, 1);
        comeBack(homeCtl);
        home.findViewById(R.id.btnplus).performClick();
        home.findViewById(R.id.btnplus).performClick();
        // Two juices at 120 make 240, and one minus brings the line back to 120 and the badge to
        // 1.
        assertEquals(" Total : ₹ 240", text(home, R.id.txttotalprice));
        home.findViewById(R.id.btnminus).performClick();
        assertEquals(" Total : ₹ 120", text(home, R.id.txttotalprice));
        assertEquals("1", text(home, R.id.btncartcount));
    }

    @Test
    public void theCartChangesQuantitiesDeletesRowsAndChecksOutToLoginOrBillingButNotWhenEmpty() {
        MainActivityShivpcheck section = openSection(0);
        // Booking with nothing added gives only the empty-cart toast.
        section.findViewById(R.id.lnbooknow).performClick();
        assertEquals("Your cart is empty,Please add some items", ShadowToast.getTextOfLatestToast());
        ListView products = productList(section, 0);
        row(products, 0).findViewById(R.id.btnplus).performClick();
        row(products, 1).findViewById(R.id.btnplus).performClick();
        section.findViewById(R.id.lnbooknow).performClick();
        FragmentCartGroceries cart = next(section, FragmentCartGroceries.class);
        ListView rows = (ListView) cart.findViewById(R.id.lstcart);
        // Atta 225 plus rice 110 makes 335.
        assertEquals("₹ 335", text(cart, R.id.txttotalamountvalue));
        row(rows, 1).findViewById(R.id.btnplus).performClick();
        assertEquals("3", text(cart, R.id.btncartcount));
        // A second rice makes three items and 225 + 2 × 110 = 445. This text has a leading space
        // and the first total has none.
        assertEquals(" ₹ 445", text(cart, R.id.txttotalamountvalue));
        // Deleting row 0 removes the atta line, so the rice row moves to position 0.
        row(rows, 0).findViewById(R.id.ic_delete).performClick();
        assertEquals(1, rows.getCount());
        assertEquals("Basmati Rice", text(row(rows, 0), R.id.txtname));
        row(rows, 0).findViewById(R.id.btnminus).performClick();
        assertEquals("₹ 110", text(cart, R.id.txttotalamountvalue));

        cart.findViewById(R.id.btncheckout).performClick();
        // The login state is read from the prefs at each tap, so the same button leads to login
        // first and to billing after "loginstatus" is set.
        assertEquals(SwipeMainActivityLoginSignupGrocery.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        prefs.SetSharedPreferences("loginstatus", "true");
        cart.findViewById(R.id.btncheckout).performClick();
        assertEquals(Activitybillingdetailsgrocery.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        row(rows, 0).findViewById(R.id.ic_delete).performClick();
        cart.findViewById(R.id.btncheckout).performClick();
        // Once the last row is deleted, checkout starts nothing, even while logged in, and shows
        // the empty-cart toast again.
        assertNull(shadowOf(cart).getNextStartedActivity());
        assertEquals("Your cart is empty,Please add some items", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void plusStopsAtTenAndMinusToZeroTakesTheProductOutOfTheCart() {
        MainActivityShivpcheck section = openSection(1);
        View chips = row(productList(section, 0), 1);
        // Eleven taps check the cap: the eleventh is refused with a dialog, and 10 chips at 35
        // give 350.
        for (int i = 0; i < 11; i++) {
            chips.findViewById(R.id.btnplus).performClick();
        }
        assertEquals("10", text(chips, R.id.txtqty));
        assertEquals("You can add 10 maximum quantities for each item", text(ShadowDialog.getLatestDialog().findViewById(R.id.txtmessage)));
        assertEquals("Cart Total ₹ 350", text(section, R.id.txttotalamount));
        assertEquals(" Total : ₹ 350", text(chips, R.id.txttotalprice));
        // Ten minus taps bring the quantity to zero, and the product is then gone from the stored
        // cart, not just shown as 0.
        for (int i = 0; i < 10; i++) {
            chips.findViewById(R.id.btnminus).performClick();
        }
        assertEquals("0", text(section, R.id.btncartcount));
        assertEquals(" Total : ₹ 0", text(chips, R.id.txttotalprice));
        assertEquals(0, new DatabaseHandlershivgrocery(section).getItemCartgrocery().size());
    }

    @Test
    public void dailyOffersFromASectionShowTheCarouselAndTheGroceryOfferOpensTheGroceryHome() {
        // The app's start screen, built without extras, fills the food catalogue; the test waits
        // for it before opening a section.
        Robolectric.buildActivity(MainActivityRestaurants.class).setup();
        final DatabaseHandlershiv food = new DatabaseHandlershiv(RuntimeEnvironment.getApplication());
        waitUntil("the food catalogue the app's start screen loads", new Callable<Boolean>() {
            public Boolean call() {
                return food.FoodItemCount() > 0;
            }
        });
        MainActivityShivpcheck section = openSection(0);
        // Storage permission is granted before the tap, so the offers screen runs with it already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        section.findViewById(R.id.imgdailyoffer).performClick();
        assertTrue(section.isFinishing());
        final SliderActivity slider = next(section, SliderActivity.class);
        waitUntil("the offers", new Callable<Boolean>() {
            public Boolean call() {
                return slider.findViewById(R.id.rlorg).getVisibility() == View.VISIBLE;
            }
        });
        // Offer pages are fragments that exist only once the pager has run its pending work.
        idle();
        View groc = null;
        for (Fragment f : slider.getSupportFragmentManager().getFragments()) {
            // Only the page at position 2 is the grocery offer. If no such fragment is found, groc
            // stays null and the click below fails the test.
            if (f instanceof MyFragment && f.getArguments().getInt("pos") == 2) {
                groc = f.getView().findViewById(R.id.content);
            }
        }
        groc.performClick();
        // The grocery offer sends the same "g_inner" extra that openGroceryHome uses to open the
        // grocery home.
        assertEquals("g_inner", shadowOf(slider).getNextStartedActivity().getStringExtra("frag"));
    }

    @Test
    public void dailyOffersClosedBeforeTheirReplyAskForNothingAfterwards() {
        // An empty "addstatus" makes the screen ask the server again, and a non-empty value later
        // shows that the reply arrived.
        prefs.SetSharedPreferences("addstatus", "");
        // Only create is called, so the screen is closed before it is ever resumed.
        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class).create().get();
        slider.findViewById(R.id.btnclose).performClick();
        assertTrue(slider.isFinishing());
        waitUntil("the offers reply", new Callable<Boolean>() {
            public Boolean call() {
                return !prefs.GetSharedPreferences("addstatus").isEmpty();
            }
        });
        idle();
        // The reply arrives after the close and must not show any dialog on the finished screen.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void offersFromTheSectionDrawerListTheGroceryCodesAndCopyOne() {
        MainActivityShivpcheck section = openSection(0);
        section.findViewById(R.id.lnoffers).performClick();
        ScrollableTabsActivity offers = next(section, ScrollableTabsActivity.class);
        TabLayout tabs = (TabLayout) offers.findViewById(R.id.tabs);
        // The three tab titles are joined so one comparison checks both their text and their
        // order.
        assertEquals("Restaurant Grocery Medicine", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        ((ViewPager) offers.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Idling lets the pager create the Grocery page, so its fragment can be found.
        idle();
        ListView list = null;
        for (Fragment f : offers.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == Fragmentgrocerypromo.class) {
                list = (ListView) f.getView().findViewById(R.id.lstpromo);
            }
        }
        final ListView codes = list;
        // The adapter is set only after the codes come back from the server.
        waitUntil("the grocery codes", new Callable<Boolean>() {
            public Boolean call() {
                return codes.getAdapter() != null;
            }
        });
        assertEquals(2, codes.getCount());
        View groc30 = row(codes, 0);
        assertEquals("GROC30", text(groc30, R.id.txtpromocode));
        groc30.findViewById(R.id.btncopy).performClick();
        // The toast text is compared exactly as the app shows it.
        assertEquals("GROC30 Text copied to Clipboar", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) offers.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GROC30", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void reloadingTheCatalogueUpdatesCategoriesInPlace() throws Exception {
        DatabaseHandlershivgrocery db = new DatabaseHandlershivgrocery(RuntimeEnvironment.getApplication());
        // The template uses single quotes for readability, and replace turns them into the double
        // quotes JSONArray expects. The key "secction_id" is written exactly as the handler reads
        // it.
        String tea = "[{'category_id':'31','secction_id':'3','category_title':'%s','categorycdate':'','categoryimage':''}]";
        assertEquals("1", db.InsertSubCategorygrocery(new JSONArray(String.format(tea, "Tea").replace('\'', '"')), "false"));
        // Inserting the same category_id with a new title still returns "1", the count stays at
        // one, and the search read returns the new title. So a reload rewrites the existing row
        // instead of adding a second one.
        assertEquals("1", db.InsertSubCategorygrocery(new JSONArray(String.format(tea, "Tea and Coffee").replace('\'', '"')), "false"));
        assertEquals("1", db.Grocerycategorycount());
        assertEquals("Tea and Coffee", db.getSubMenugrocerySEARCH("3").get(0).get("category_title"));
    }
}
