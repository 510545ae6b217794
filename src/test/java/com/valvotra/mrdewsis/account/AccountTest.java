/*
 * Shared helpers for the account tests, built on BackendTest's server and prefs. home() starts the
 * food home as a guest and waits until it has stored the config. loggedIn() seeds a verified user
 * both on the server and in the preference keys the app reads. Every waiting helper polls through
 * waitUntil, which idles the main looper between checks, so server replies and posted UI work are
 * handled while the test waits.
 */
package com.valvotra.mrdewsis.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.valvotra.mrdewsis.BackendTest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Store.User;

/** Helpers of the account tests: the food home, a logged-in user, pages, fields, dialogs and toasts. */
abstract class AccountTest extends BackendTest {

    /** The food home as the service picker opens it, once it has stored the server's config. */
    protected MainActivityRestaurants home() {
        // Each call builds a fresh activity; tests call it repeatedly to mimic later starts, which
        // see the prefs stored by earlier ones.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivityRestaurants.class);
        MainActivityRestaurants home = Robolectric.buildActivity(MainActivityRestaurants.class,
                i.putExtra("loginby", "Guest")).setup().get();
        waitUntil("the config", new Callable<Boolean>() {
            public Boolean call() {
                // A non-empty stored food date marks the config reply as handled; once set it
                // stays set, so a later home() returns after one idle.
                return !prefs.GetSharedPreferences("lastupdatedatetimefood").isEmpty();
            }
        });
        return home;
    }

    /** A verified user on the server, logged in on the device with the prefs the login screen sets. */
    protected User loggedIn() {
        User u = server.store().addUser("Asha", "asha@example.com", "5550102001", "secret1");
        // Set on the server's record directly, without any request from the app.
        u.verified = true;
        u.wallet = 150;
        // Key and value pairs; the wallet string matches the 150 set above, and the cart starts
        // empty.
        String[] kv = {"id", u.id, "userpassword", u.password, "username", u.name, "user_email", u.email,
                "user_mobile", u.mobile, "ownrefrellcode", u.refCode, "walletbalace", "150", "cart_number", "",
                "cart_balance", "0", "verifiedstatus", "true", "loginstatus", "true"};
        // Steps by two, so the array must have an even length.
        for (int i = 0; i < kv.length; i += 2) {
            prefs.SetSharedPreferences(kv[i], kv[i + 1]);
        }
        return u;
    }

    /** The first entry of the server's config list (version, close-app switch, cache dates). */
    protected JSONObject addlist() throws Exception {
        // Tests put values on this object before the next start to change what the config reply
        // carries.
        return server.store().config.getJSONObject("root").getJSONArray("addlist").getJSONObject(0);
    }

    /** The view of a pager page once the pager has made it. */
    protected static View page(final FragmentActivity a, final Class<?> type) {
        // One-slot array, because the anonymous Callable can only capture final variables.
        final View[] found = new View[1];
        waitUntil(type.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                // Lays the window out again on each poll so the pager gets to create its page
                // views.
                layOut(a.getWindow().getDecorView());
                for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                    // If several fragments match, the last one that has a view wins.
                    if (type.isInstance(f) && f.getView() != null) {
                        found[0] = f.getView();
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Runs what the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    protected static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null while no dialog has been shown.
        return d == null ? null : d.getWindow().getDecorView();
    }

    /** Waits until the latest dialog shows the message. */
    protected static View dialogSays(final String message) {
        waitUntil("a dialog saying " + message, new Callable<Boolean>() {
            public Boolean call() {
                View d = dialog();
                // Checks that the message field exists first, since text() casts the view and
                // would fail on a dialog without it.
                return d != null && d.findViewById(R.id.txtmessage) != null && message.equals(text(d, R.id.txtmessage));
            }
        });
        return dialog();
    }

    protected static void toastSays(final String message) {
        waitUntil("a toast saying " + message, new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is compared, so a later, different toast hides an earlier
                // match.
                return message.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected void prefIs(final String key, final String value) {
        waitUntil(key + " = " + value, new Callable<Boolean>() {
            public Boolean call() {
                return value.equals(prefs.GetSharedPreferences(key));
            }
        });
    }

    protected static void textIs(final View root, final int id, final String value) {
        waitUntil("text " + value, new Callable<Boolean>() {
            public Boolean call() {
                return value.equals(text(root, id));
            }
        });
    }

    /** Waits until the last activity started is of the given class, and returns its intent. */
    protected static Intent startedIs(final Activity from, final Class<?> type) {
        waitUntil(type.getSimpleName() + " to start", new Callable<Boolean>() {
            public Boolean call() {
                // Peeks without taking the intent off the queue, so next() can still consume it
                // afterwards.
                Intent i = shadowOf(from).peekNextStartedActivity();
                return i != null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName());
            }
        });
        return shadowOf(from).peekNextStartedActivity();
    }
}
