package com.valvotra.mrdewsis.restaurant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvotra.mrdewsis.BackendTest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;
import com.valvotra.mrdewsis.fragments.FragmentVeg;
import com.valvotra.mrdewsis.railwork.ActivitySelectionApp;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.Store.User;

/** Shared steps of the food tests: the food home as the launcher reaches it, a signed-in user, the cart. */
abstract class FoodTest extends BackendTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Pauses and resumes an activity, as coming back to it from a screen it started. */
    static void resume(Activity a) {
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(a);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(a);
        idle();
    }

    static Fragment shown(MainActivityRestaurants home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The message of the app's alert shown last. */
    static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        View t = d == null || !d.isShowing() ? null : d.findViewById(R.id.txtmessage);
        return t instanceof TextView ? ((TextView) t).getText().toString() : null;
    }

    /** The app's alert shown so far that says this, or null. */
    static Dialog alerted(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View t = d.findViewById(R.id.txtmessage);
            if (t instanceof TextView && message.equals(((TextView) t).getText().toString())) {
                return d;
            }
        }
        return null;
    }

    /** Consumes the screens started so far; whether one of them is the named one. */
    static boolean startedAny(Activity from, String name) {
        boolean found = false;
        for (String s = started(from); s != null; s = started(from)) {
            found |= s.equals(name);
        }
        return found;
    }

    /** Waits until the screen has started the named one (other screens it started are passed over). */
    static void awaitStart(final Activity from, final String name) {
        waitUntil(name, new Callable<Boolean>() {
            public Boolean call() {
                return startedAny(from, name);
            }
        });
    }

    /** Waits until the screen has started the given one (passing over others) and builds it. */
    static <T extends Activity> T await(final Activity from, final Class<T> screen) {
        final Intent[] found = new Intent[1];
        waitUntil(screen.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && found[0] == null;
                     i = shadowOf(from).getNextStartedActivity()) {
                    found[0] = i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()) ? i : null;
                }
                return found[0] != null;
            }
        });
        return Robolectric.buildActivity(screen, found[0]).setup().get();
    }

    /** The food home a launcher tap opens first (before any restart), with the data requests under way. */
    static MainActivityRestaurants launchFood() {
        ActivitySelectionApp selection = Robolectric.buildActivity(ActivitySelectionApp.class).setup().get();
        selection.findViewById(R.id.imgrailfood1).performClick();
        idle();
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spcity)).setSelection(1);
        idle();
        return next(selection, MainActivityRestaurants.class);
    }

    /** The screen the given one started last, not built. */
    static String started(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        return i == null ? null : i.getComponent() == null ? "" : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /**
     * Launcher screen -> food -> "Allahabad". The first config reply of a fresh install restarts the food
     * home (new data dates); the restarted home is returned once its section grid is shown.
     */
    MainActivityRestaurants openFoodHome() {
        final MainActivityRestaurants first = launchFood();
        waitUntil("the restart after the first config", new Callable<Boolean>() {
            public Boolean call() {
                return first.isFinishing();
            }
        });
        final MainActivityRestaurants home = next(first, MainActivityRestaurants.class);
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.recycler_view);
        waitUntil("the food sections", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
            }
        });
        return home;
    }

    /** Opens the section at a grid position and waits for its sub-menu grid. */
    FragmentVeg openSection(MainActivityRestaurants home, int position, final int menus) {
        tapRow((RecyclerView) home.findViewById(R.id.recycler_view), position);
        idle();
        final FragmentVeg veg = (FragmentVeg) shown(home);
        layOut(veg.getView());
        final RecyclerView grid = (RecyclerView) veg.getView().findViewById(R.id.recyclerviewmenu);
        waitUntil("the sub-menus", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() == menus;
            }
        });
        return veg;
    }

    /** Opens a section, then one of its sub-menus; returns the item list. */
    ListView openItems(MainActivityRestaurants home, int section, int menu) {
        FragmentVeg veg = openSection(home, section, 2);
        tapRow((RecyclerView) veg.getView().findViewById(R.id.recyclerviewmenu), menu);
        idle();
        ListView list = (ListView) shown(home).getView().findViewById(R.id.rcsummary);
        layOut(list);
        return list;
    }

    /** The page of a pager screen that holds the view with this id. */
    static View page(FragmentActivity screen, int id) {
        idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(id) != null) {
                layOut(f.getView());
                idle();
                return f.getView();
            }
        }
        throw new AssertionError("no page with " + id);
    }

    static void type(View root, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) {
            ((EditText) root.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
        }
    }

    /** A verified customer, logged in with the prefs FragmentLoginrest stores. */
    User signedIn() {
        User u = server.store().addUser("Asha", "asha@mail.example", "5550102001", "secret1");
        u.verified = true;
        String[] kv = {"id", u.id, "userpassword", u.password, "username", u.name, "user_email", u.email,
                "user_mobile", u.mobile, "walletbalace", "0", "cart_balance", "", "cart_number", "",
                "verifiedstatus", "true", "loginstatus", "true"};
        for (int i = 0; i < kv.length; i += 2) {
            prefs.SetSharedPreferences(kv[i], kv[i + 1]);
        }
        return u;
    }

    /** A request straight to the shop back end (name.php?query, values already encoded); returns the reply. */
    String shop(String request) throws Exception {
        return new Scanner(new URL(server.shopRoot() + request).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** The user's home address in Civil Lines, Allahabad, saved at the back end. */
    void withAddress(User u) throws Exception {
        shop("e_add_address.php?user_id=" + u.id + "&addresslabel=Home&name=Asha+Verma&flat_house=12+Lal+Kothi"
                + "&area=Civil+Lines&city=Allahabad");
    }

    /** Puts an item of the downloaded menu in the cart, as a re-order does. */
    static void cart(String itemId, int qty) {
        new DatabaseHandlershiv(RuntimeEnvironment.getApplication()).AddtocartRebookR(itemId, String.valueOf(qty));
    }
}
