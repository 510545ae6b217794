/*
 * Exercises MainActivity, a shell with a side-menu list that hosts location choice, the grocery
 * home and the menu's pages. openShell prepares the food home, builds the shell and waits for the
 * menu adapter. pick lays out the menu, clicks a row and idles the main looper so the chosen page
 * has started. The tests cover choosing a city and area by hand, using a last GPS fix, opening
 * each menu entry including password change, and logging out. Back presses unwind the pages until
 * the quit dialog leads to the food home.
 */
package com.valvotra.mrdewsis.orphan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityAboutus;
import com.valvotra.mrdewsis.activity.ActivityChangePassword;
import com.valvotra.mrdewsis.activity.ActivityWallet;
import com.valvotra.mrdewsis.activity.ActivitygetStarted;
import com.valvotra.mrdewsis.activity.FragmentProfile;
import com.valvotra.mrdewsis.activity.FragmentShare;
import com.valvotra.mrdewsis.activity.MainActivity;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;
import com.valvotra.mrdewsis.activity.SwipeMainActivityLoginSignupRestaurants;
import com.valvotra.mrdewsis.fragments.FragmentLocationChoice;
import com.valvotra.mrdewsis.fragments.FragmentManuallocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.Store;

public class OldShellTest extends OrphanTest {

    private MainActivity openShell() {
        // foodHome runs before the shell is built, so whatever it prepares is already in place
        // when the shell starts.
        foodHome();
        final MainActivity shell = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu adapter is set only after the shell's own setup work, so nothing may be picked
        // before this wait ends.
        waitUntil("the menu", new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) shell.findViewById(R.id.lvExp)).getAdapter() != null;
            }
        });
        return shell;
    }

    private static void pick(MainActivity shell, int position) {
        ListView menu = (ListView) shell.findViewById(R.id.lvExp);
        // Menu rows exist as views only after layout; the click then passes the position as both
        // the position and the id.
        layOut(menu);
        menu.performItemClick(menu.getChildAt(position), position, position);
        // Idling the main looper runs the work the click posted, so next() sees the page it
        // started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shellPicksCityAndAreaThenShowsTheGroceryHome() {
        MainActivity shell = openShell();
        assertTrue(shown(shell) instanceof FragmentLocationChoice);
        shell.findViewById(R.id.btncurrentlocation).performClick();
        // No location provider is set up in this test, so the current-location button falls back
        // to this toast.
        waitForToast("Your location is not available, please choose your city and area");
        shell.findViewById(R.id.btnmanuallocation).performClick();
        waitUntil("the manual location", shownIs(shell, FragmentManuallocation.class));
        // Row 1 of the city list and row 1 of the area list; the stored city, area and delivery
        // charge all come from the chosen rows.
        choose(shell, R.id.et_city, 1);
        choose(shell, R.id.sparea, 1);
        assertEquals("Lucknow", prefs.GetSharedPreferences("selectectedcity"));
        assertEquals("Gomti Nagar", prefs.GetSharedPreferences("selectectedarea"));
        // The charge is stored as a string under the preference name selecteddeliverycharege
        // exactly as spelled.
        assertEquals("40", prefs.GetSharedPreferences("selecteddeliverycharege"));
        shell.findViewById(R.id.btnPaynow).performClick();
        waitUntil("the grocery home", shownIs(shell, ActivitygetStarted.class));
        final RecyclerView sections = (RecyclerView) shell.findViewById(R.id.recycler_view);
        waitUntil("the grocery sections", new Callable<Boolean>() {
            public Boolean call() {
                return sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0;
            }
        });

        // back out to the first page, where back asks before leaving for the food home
        shell.onBackPressed();
        shell.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        shell.onBackPressed();
        // getLatestDialog returns the quit dialog just shown; its yes button is expected to start
        // the food home and finish the shell.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_quit_button_yes).performClick();
        next(shell, MainActivityRestaurants.class);
        assertTrue(shell.isFinishing());
    }

    @Test
    public void shellMenuOpensEachPageAndLogsOut() {
        Store.User u = logIn();
        MainActivity shell = openShell();
        // The header shows the name of the user who logged in before the shell was built.
        assertEquals(u.name, ((TextView) shell.findViewById(R.id.txtname)).getText().toString());
        // Menu positions used here: 0 profile, 2 wallet, 4 share, 5 about, 6 food home, 3 change
        // password and 7 logout; position 1 is never picked.
        pick(shell, 0);
        next(shell, FragmentProfile.class);
        pick(shell, 2);
        next(shell, ActivityWallet.class);
        pick(shell, 4);
        next(shell, FragmentShare.class);
        pick(shell, 5);
        Activity about = next(shell, ActivityAboutus.class);
        assertEquals("About us", ((TextView) about.findViewById(R.id.txttitle)).getText().toString());
        pick(shell, 6);
        next(shell, MainActivityRestaurants.class);
        pick(shell, 3);
        ActivityChangePassword change = next(shell, ActivityChangePassword.class);
        change.findViewById(R.id.btnupdatepassword).performClick();
        // Validation runs in order: an empty old password first, then the new and repeated
        // passwords compared exactly, case included, so "newsecreT" fails.
        waitForToast("Please enter your old password");
        ((EditText) change.findViewById(R.id.et_oldpassword)).setText(u.password);
        ((EditText) change.findViewById(R.id.etnewpassword)).setText("newsecret");
        ((EditText) change.findViewById(R.id.et_repassword)).setText("newsecreT");
        change.findViewById(R.id.btnupdatepassword).performClick();
        waitForToast("Password and Re-Password does not match");
        ((EditText) change.findViewById(R.id.et_repassword)).setText("newsecret");
        change.findViewById(R.id.btnupdatepassword).performClick();
        waitForToast("Your password has been changed");
        // u.password is the back-end store's record, so this confirms the change reached the
        // server and not just the screen.
        assertEquals("newsecret", u.password);
        assertTrue(change.isFinishing());

        // Logout is picked last, after the password change, and leaves loginstatus as the string
        // "false".
        pick(shell, 7);
        next(shell, SwipeMainActivityLoginSignupRestaurants.class);
        assertEquals("false", prefs.GetSharedPreferences("loginstatus"));
        assertTrue(shell.isFinishing());
    }

    @Test
    public void shellUsesTheLastGpsFixAndShowsTheGroceryHome() {
        MainActivity shell = openShell();
        // Fine location is granted and the GPS provider enabled with a stored fix before the
        // button is tapped, so the current-location path has a last known location to read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = (LocationManager) shell.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.45);
        fix.setLongitude(81.85);
        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shell.findViewById(R.id.btncurrentlocation).performClick();
        waitUntil("the grocery home", shownIs(shell, ActivitygetStarted.class));
        // The fix's coordinates are stored as strings; 25.45 becomes "25.45" and 81.85 becomes
        // "81.85".
        assertEquals("25.45", prefs.GetSharedPreferences("userlat"));
        assertEquals("81.85", prefs.GetSharedPreferences("userlong"));
    }
}
