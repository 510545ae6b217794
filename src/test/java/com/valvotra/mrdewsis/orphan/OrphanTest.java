package com.valvotra.mrdewsis.orphan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvotra.mrdewsis.BackendTest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Store;

/** Helpers of the tests of the screens that nothing in the app starts. */
public abstract class OrphanTest extends BackendTest {

    /** A verified user of the back end, logged in as the app's login leaves the prefs. */
    protected Store.User logIn() {
        Store.User u = server.store().addUser("Asha", "asha@example.com", "5550100777", "secret1");
        u.verified = true;
        prefs.SetSharedPreferences("id", u.id);
        prefs.SetSharedPreferences("username", u.name);
        prefs.SetSharedPreferences("user_email", u.email);
        prefs.SetSharedPreferences("user_mobile", u.mobile);
        prefs.SetSharedPreferences("userpassword", u.password);
        prefs.SetSharedPreferences("verifiedstatus", "true");
        prefs.SetSharedPreferences("walletbalace", "0");
        prefs.SetSharedPreferences("loginstatus", "true");
        return u;
    }

    /**
     * The food home (MainActivityRestaurants) of a returning user (the config's cache dates are
     * stored, so nothing is cleared), once its own first screen shows the catalogue it cached.
     */
    protected MainActivityRestaurants foodHome() {
        prefs.SetSharedPreferences("lastupdatedatetime", "2024-01-01 10:00:00");
        prefs.SetSharedPreferences("lastupdatedatetimefood", "2024-01-01 10:00:00");
        MainActivityRestaurants home = Robolectric.buildActivity(MainActivityRestaurants.class).setup().get();
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.recycler_view);
        waitUntil("the food sections", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
            }
        });
        return home;
    }

    /** The food home showing the given fragment in its container_body. */
    protected MainActivityRestaurants hostIn(Fragment fragment) {
        MainActivityRestaurants host = foodHome();
        show(host, fragment);
        return host;
    }

    protected static void show(FragmentActivity host, Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Fragment shown(FragmentActivity host) {
        return host.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** Selects a row of a spinner of the host's container_body, as a user's pick does. */
    protected static void choose(FragmentActivity host, int spinner, int position) {
        layOut(host.findViewById(R.id.container_body));
        ((Spinner) host.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static Callable<Boolean> shownIs(final FragmentActivity host, final Class<? extends Fragment> type) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return type.isInstance(shown(host));
            }
        };
    }

    protected static void waitForToast(final String text) {
        waitUntil("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits for a dialog whose txtmessage shows the text. */
    protected static void waitForDialog(final String text) {
        waitUntil("dialog " + text, new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                TextView t = d == null ? null : (TextView) d.findViewById(R.id.txtmessage);
                return t != null && d.isShowing() && text.equals(t.getText().toString());
            }
        });
    }
}
