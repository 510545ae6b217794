/*
 * Drives two home screens hosted inside MainActivityRestaurants. ActivityUserChoice has a slider,
 * search, a notification bell and a restaurant tile; ActivityUserChoice2 has ad pagers, a welcome
 * line, help, call and shop tiles. Each test places its screen in the host with hostIn, taps views
 * by id and waits until the host shows the expected next screen, dialog or started intent. The
 * second test first sets shared preferences to steer the restaurant tile through a stale-cache
 * reload, the referral share dialog and the close-for-maintenance flag.
 */
package com.valvotra.mrdewsis.orphan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivitySearch;
import com.valvotra.mrdewsis.activity.ActivityUserChoice;
import com.valvotra.mrdewsis.activity.ActivityUserChoice2;
import com.valvotra.mrdewsis.activity.ActivitygetStarted;
import com.valvotra.mrdewsis.activity.ActivitygetStartedMedicin;
import com.valvotra.mrdewsis.activity.ActivitygetStartedRestaurant;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;
import com.valvotra.mrdewsis.activity.Notifications;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.Store;

public class OldHomesTest extends OrphanTest {

    @Test
    public void userChoiceShowsTheSliderAndOpensSearchTheBellAndTheRestaurantHome() {
        final MainActivityRestaurants host = hostIn(new ActivityUserChoice());
        assertEquals("Home", ((TextView) host.findViewById(R.id.txttitle)).getText().toString());
        // isFlipping is true only once the flipper has been started, so this shows the slider
        // begins cycling as soon as the screen is created.
        assertTrue(((ViewFlipper) host.findViewById(R.id.flipper1)).isFlipping());

        // search needs the food and the grocery caches: the first tap loads the missing one
        final DatabaseHandlershivgrocery groceries = new DatabaseHandlershivgrocery(host);
        // The first tap only fills the missing grocery catalogue and does not open search; the
        // wait proves the cache holds items before the second tap is expected to open
        // ActivitySearch.
        host.findViewById(R.id.rlnotification).performClick();
        waitUntil("the grocery catalogue", new Callable<Boolean>() {
            public Boolean call() {
                return groceries.GroceryItemcount() > 0;
            }
        });
        host.findViewById(R.id.rlnotification).performClick();
        next(host, ActivitySearch.class);

        // Storage permission is granted before the bell is tapped, and the tap is then expected to
        // reach the notifications screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.findViewById(R.id.imgnot).performClick();
        waitUntil("notifications", shownIs(host, Notifications.class));
        // Back from notifications must restore ActivityUserChoice in the same host, so the
        // restaurant tile tapped below belongs to the home screen again.
        host.onBackPressed();
        waitUntil("back home", shownIs(host, ActivityUserChoice.class));

        host.findViewById(R.id.imgrestaurants).performClick();
        waitUntil("the restaurant home", shownIs(host, ActivitygetStartedRestaurant.class));
    }

    @Test
    public void userChoiceRestaurantTileRefillsAStaleCacheAndObeysTheCloseFlag() {
        final MainActivityRestaurants host = hostIn(new ActivityUserChoice());
        // The referrer's refCode is stored under otherreferalcode below, which makes the logged-in
        // user a referred user for the share dialog.
        Store.User referrer = server.store().addUser("Ravi", "ravi@example.com", "5550100888", "secret2");
        logIn();
        prefs.SetSharedPreferences("otherreferalcode", referrer.refCode);

        // a cached section count other than the server's: the four food tables are loaded again,
        // then a referred user is asked to share
        prefs.SetSharedPreferences("mainsectionlength", "5");
        host.findViewById(R.id.rlrest).performClick();
        waitForDialog("Share & Earn");
        assertEquals("4", prefs.GetSharedPreferences("mainsectionlength"));
        // Neither the reload nor the share dialog moves the host away from the home screen.
        assertTrue(shown(host) instanceof ActivityUserChoice);

        // With closeappstatus set to "1", the restaurant tile shows the maintenance dialog instead
        // of opening the restaurant home, as the following assertion confirms.
        prefs.SetSharedPreferences("closeappstatus", "1");
        host.findViewById(R.id.imgrestaurants).performClick();
        waitForDialog("The app is closed for maintenance, please come back later.");
        assertTrue(shown(host) instanceof ActivityUserChoice);
    }

    @Test
    public void userChoice2ShowsTheAdsAndTheUserAndOpensEachShop() {
        Store.User u = logIn();
        final MainActivityRestaurants host = hostIn(new ActivityUserChoice2());
        // The dot row is filled once the ads arrive; four dots match the four pages of the first
        // ad pager checked next.
        waitUntil("the ad pagers", new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewGroup) host.findViewById(R.id.lndot5)).getChildCount() == 4;
            }
        });
        assertEquals(4, ((ViewPager) host.findViewById(R.id.pagerAdds1)).getAdapter().getCount());
        assertEquals("Hi, Welcome " + u.name, ((TextView) host.findViewById(R.id.txtwelcome)).getText().toString());

        host.findViewById(R.id.rlhelp).performClick();
        waitForDialog("For shopping in Restaurant section click on Resturant icon\n\n and For Grocery shopping click on grocery section for bookings");
        host.findViewById(R.id.rlcall).performClick();
        // getNextStartedActivity returns the intent the call tile started; ACTION_DIAL opens the
        // dialer with the support number filled in, without placing the call.
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100123", dial.getDataString());

        host.findViewById(R.id.imggrocery).performClick();
        waitUntil("the grocery home", shownIs(host, ActivitygetStarted.class));
        // Back must restore ActivityUserChoice2 in the host before the medicine tile can be
        // tapped.
        host.onBackPressed();
        waitUntil("back", shownIs(host, ActivityUserChoice2.class));
        host.findViewById(R.id.imgmedicine).performClick();
        waitUntil("the medicine home", shownIs(host, ActivitygetStartedMedicin.class));
    }
}
