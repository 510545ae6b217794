/*
 * Tests the food home's start-up config handling, the upgrade and close screens, and push-token
 * registration against the test server. Each test changes the server's config list through
 * addlist(), starts the home one or more times with home(), and then checks stored prefs, the
 * local menu database, which activities finish and which screens start next.
 */
package com.valvotra.mrdewsis.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityUpgradeApp;
import com.valvotra.mrdewsis.activity.Activityclose;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.Store.User;

public class ConfigAndTokenTest extends AccountTest {

    /**
     * Reads the food sections the app stores locally.
     */
    private final DatabaseHandlershiv db = new DatabaseHandlershiv(RuntimeEnvironment.getApplication());

    /** The first start (it stores the config and its dates), then a second one that has the food menu. */
    private MainActivityRestaurants settledHome() {
        // The first start stores the config and finishes itself; the second start, with the dates
        // already stored, fills the menu.
        MainActivityRestaurants first = home();
        home();
        waitUntil("the food menu", new Callable<Boolean>() {
            public Boolean call() {
                // The count comes back as a string; the server's seed data has 4 sections.
                return db.FoodsectionCount().equals("4");
            }
        });
        // Returns the first start so a test can check that it finished.
        return first;
    }

    @Test
    public void theConfigIsStoredAtStartAndANewFoodDateClearsTheMenuAndRestartsTheHome() throws Exception {
        MainActivityRestaurants first = settledHome();
        assertEquals("LOCAL00000000000001", prefs.GetSharedPreferences("paytmmid"));
        assertEquals("0", prefs.GetSharedPreferences("closeappstatus"));
        assertEquals("28", prefs.GetSharedPreferences("newversionname"));
        assertEquals("FOOD50", prefs.GetSharedPreferences("homepromocode"));
        assertEquals(4, Helper.Arrdailyoffer.size());
        assertTrue(first.isFinishing());

        // The next start sees a food date newer than the stored one.
        addlist().put("lastupdatefood", "2024-02-01 10:00:00");
        MainActivityRestaurants second = home();
        prefIs("lastupdatedatetimefood", "2024-02-01 10:00:00");
        // A new food date empties the menu table; the home then finishes and restarts itself,
        // which next() checks.
        assertEquals("0", db.FoodsectionCount());
        assertTrue(second.isFinishing());
        next(second, MainActivityRestaurants.class);
    }

    @Test
    public void anotherVersionOpensTheUpgradeScreenWhoseButtonsGoToTheStoreOrHome() throws Exception {
        settledHome();
        addlist().put("versionName", "29");
        // This start only stores the new version; the start after it is the one that opens the
        // upgrade screen.
        home();
        prefIs("newversionname", "29");
        MainActivityRestaurants home = home();
        startedIs(home, ActivityUpgradeApp.class);
        assertTrue(home.isFinishing());
        ActivityUpgradeApp upgrade = next(home, ActivityUpgradeApp.class);
        assertEquals("A new version of the app is available, please update.", text(upgrade.getWindow().getDecorView(), R.id.txtmessage));
        click(upgrade, R.id.btnsubmit);
        Intent store = shadowOf(upgrade).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.valvotra.mrdewsis&hl=en", store.getDataString());
        // Skip finishes the upgrade screen and opens the home instead.
        click(upgrade, R.id.btnskip);
        assertTrue(upgrade.isFinishing());
        next(upgrade, MainActivityRestaurants.class);
    }

    @Test
    public void theUpgradeScreenOpensTheHomeOnceWhenTheVersionIsCurrentAndTheDataDateIsNew() throws Exception {
        MainActivityRestaurants home = settledHome();
        // The started screens are one list for all activities: the starts so far are passed over.
        while (shadowOf(home).getNextStartedActivity() != null) ;
        addlist().put("lastupdate", "2024-02-01 10:00:00");
        // Built directly rather than started by the home, so only its own starts are counted.
        ActivityUpgradeApp upgrade = Robolectric.buildActivity(ActivityUpgradeApp.class).setup().get();
        prefIs("lastupdatedatetime", "2024-02-01 10:00:00");
        assertTrue(upgrade.isFinishing());
        assertEquals(MainActivityRestaurants.class.getName(), shadowOf(upgrade).getNextStartedActivity().getComponent().getClassName());
        // A second read of the queue must find nothing, proving a single start.
        assertNull("the home opens once", shadowOf(upgrade).getNextStartedActivity());
    }

    @Test
    public void theCloseAppSwitchShowsItsMessageAndItsButtonEndsTheApp() throws Exception {
        // Switched on before the first start, so the first config reply already carries it.
        addlist().put("closeapp", "1");
        MainActivityRestaurants home = home();
        click(dialogSays("The app is closed for maintenance, please come back later."), R.id.btnno);
        Intent close = startedIs(home, Activityclose.class);
        assertEquals("true", close.getStringExtra("close"));
        // The clear-task flag leaves no earlier screen behind the close screen.
        assertTrue((close.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(next(home, Activityclose.class).isFinishing());
    }

    @Test
    public void thePushTokenMadeAtTheFirstStartReachesTheServerForAGuestAndForAUser() {
        home();
        waitUntil("a push token", new Callable<Boolean>() {
            public Boolean call() {
                // Waits until a token longer than 20 characters is stored.
                return prefs.GetSharedPreferences("devicetoken").length() > 20;
            }
        });
        final String token = prefs.GetSharedPreferences("devicetoken");
        // A second start sends the stored token while no one is logged in.
        home();
        waitUntil("the guest's token at the server", new Callable<Boolean>() {
            public Boolean call() {
                // Holds the store's monitor while iterating the token list the server fills.
                synchronized (server.store()) {
                    for (String[] t : server.store().deviceTokens) {
                        // Each entry pairs a user id with a token; an empty id marks the guest's
                        // token.
                        if (t[0].isEmpty() && t[1].equals(token)) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        });
        final User user = loggedIn();
        // After login, the next start attaches the same token to the user's record.
        home();
        waitUntil("the user's token at the server", new Callable<Boolean>() {
            public Boolean call() {
                return token.equals(user.deviceToken);
            }
        });
    }
}
