package com.valvotra.mrdewsis.rail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvotra.mrdewsis.BackendTest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.railwork.ActivityVerificationRail;
import com.valvotra.mrdewsis.railwork.FragmentSignupnormalrail;
import com.valvotra.mrdewsis.railwork.MainActivityRail;
import com.valvotra.mrdewsis.railwork.Rail_DeliveryDetail;
import com.valvotra.mrdewsis.railwork.ScrollViewShivcheckorg;
import com.valvotra.mrdewsis.railwork.SwipeMainActivityLoginSignupRail;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerRail;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Store.User;

/** Rail tests: the rail home as the app opens it, its screens, a logged-in rail user, a filled rail cart. */
public abstract class RailTest extends BackendTest {

    /** The rail home as ActivitySelectionApp starts it. */
    protected static MainActivityRail home() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityRail.class).putExtra("loginby", "Guest");
        return Robolectric.buildActivity(MainActivityRail.class, intent).setup().get();
    }

    /** Types a train number and boarding date on the rail home, searches and waits for the station rows. */
    protected static RecyclerView searchTrain(MainActivityRail home, String train) {
        fill(home.findViewById(R.id.container_body), R.id.ettrainnumber, train, R.id.etboardingdate, "20-08-2030");
        home.findViewById(R.id.btnsearch).performClick();
        return stations(home);
    }

    protected static RecyclerView stations(final MainActivityRail home) {
        waitUntil("the station list", new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView list = (RecyclerView) home.findViewById(R.id.lststation);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        return (RecyclerView) home.findViewById(R.id.lststation);
    }

    /** Taps a station row and picks an outlet of its dialog; returns the outlet's menu with its tabs loaded. */
    protected static ScrollViewShivcheckorg openOutlet(MainActivityRail home, RecyclerView stations, int station, int outlet) {
        tapRow(stations, station);
        waitUntil("the outlet dialog", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.lstoutlet) != null;
            }
        });
        ListView outlets = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lstoutlet);
        layOut(outlets);
        outlets.performItemClick(outlets.getChildAt(outlet), outlet, outlet);
        final ScrollViewShivcheckorg menu = next(home, ScrollViewShivcheckorg.class);
        waitUntil("the menu tabs", new Callable<Boolean>() {
            public Boolean call() {
                return menu.findViewById(R.id.rlloading).getVisibility() == View.GONE && page(menu, 0) != null;
            }
        });
        return menu;
    }

    /** The item list of a menu tab, laid out. */
    protected static ListView page(ScrollViewShivcheckorg menu, int tab) {
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("num") == tab && f.getView() != null) {
                ListView list = ((ListFragment) f).getListView();
                layOut(list);
                return list;
            }
        }
        return null;
    }

    /** The delivery details of the cart, filled in as a passenger would. */
    protected static Rail_DeliveryDetail delivery(String pnr) {
        Rail_DeliveryDetail d = Robolectric.buildActivity(Rail_DeliveryDetail.class).setup().get();
        fill(d.findViewById(android.R.id.content), R.id.et_date, "20-08-2030", R.id.etcoachno, "S4", R.id.etseatno, "32",
                R.id.etpnr, pnr, R.id.et_name, "Asha Rao", R.id.etphonenumber, "9876543210", R.id.etemailid, "asha@example.com");
        return d;
    }

    /** Fills the sign-up page of the rail login screen and sends it; returns the OTP screen it opens. */
    protected static ActivityVerificationRail signUp(SwipeMainActivityLoginSignupRail swipe, String email, String mobile) {
        View form = signUpForm(swipe, email, mobile);
        form.findViewById(R.id.btnsignup).performClick();
        return await(swipe, ActivityVerificationRail.class);
    }

    protected static View signUpForm(SwipeMainActivityLoginSignupRail swipe, String email, String mobile) {
        View form = fragment(swipe, FragmentSignupnormalrail.class).getView();
        layOut(form);
        ((Spinner) form.findViewById(R.id.spgender)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        fill(form, R.id.etusername, "Ravi", R.id.etlstname, "Kumar", R.id.etemailid, email, R.id.etmobile, mobile,
                R.id.etpassword, "pass123", R.id.etconfirmpassword, "pass123");
        return form;
    }

    /** The fragment of that class the activity shows, once it has a view. */
    protected static <T extends Fragment> T fragment(final FragmentActivity a, final Class<T> type) {
        final Fragment[] found = new Fragment[1];
        waitUntil(type.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                    if (type.isInstance(f) && f.getView() != null) {
                        found[0] = f;
                    }
                }
                return found[0] != null;
            }
        });
        return type.cast(found[0]);
    }

    /** Waits until the activity starts another, then builds that one. */
    protected static <T extends Activity> T await(final Activity from, Class<T> expected) {
        waitUntil(expected.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return next(from, expected);
    }

    /** Sets texts: view id, text, view id, text ... */
    protected static void fill(View root, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) root.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** The code of the last verification message the server sent to a mobile. */
    protected String code(String mobile) {
        return server.store().lastMessageTo(mobile).replaceAll("\\D", "");
    }

    /** A verified user with a wallet, logged in with the prefs FragmentLoginnormalrail sets. */
    protected User loggedIn(double wallet) {
        User u = server.store().addUser("Asha Rao", "asha@example.com", "9876543210", "secret1");
        u.verified = true;
        u.wallet = wallet;
        set("emailidrail", u.email, "useridrail", u.id, "usermobilerail", u.mobile, "usernamerail", u.name,
                "userpasswordrail", u.password, "verifiedstatusrail", "1", "walletbalacerail", "" + (int) wallet,
                "loginstatusrail", "true", "ownreferralcoderail", u.refCode);
        return u;
    }

    /**
     * Two Veg Thali (140) and one Samosa (40) of Kanpur Rasoi at Kanpur, with the prefs the station, outlet and
     * delivery screens leave.
     */
    protected void fillCart() {
        DatabaseHandlerRail db = new DatabaseHandlerRail(RuntimeEnvironment.getApplication());
        db.InsertItemCartgrocery("5011", "Veg Thali", "1", "Dal, sabzi, rice and four roti", "image", "140", "501", "2", "veg");
        db.InsertItemCartgrocery("5013", "Samosa (2 pcs)", "2", "With chutney", "image", "40", "501", "1", "veg");
        set("train_no", "12417", "train_name", "Prayagraj Express", "st_code", "CNB", "st_name", "Kanpur Central",
                "arr_time", "00:45", "days", "2", "rail_outlet_number", "501", "rail_outlet_name", "Kanpur Rasoi",
                "rail_outlet_minorder", "100", "rail_taxes", "5", "rail_deliverydate", "20-08-2030",
                "rail_coachno", "S4", "rail_seatno", "32", "rail_pnrno", "2401234567", "rail_pname", "Asha Rao",
                "rail_pnumber", "9876543210", "rail_pemailid", "asha@example.com");
    }

    protected void set(String... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            prefs.SetSharedPreferences(keysAndValues[i], keysAndValues[i + 1]);
        }
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The message of the latest dialog ("" when it has none). */
    protected static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null ? null : (TextView) d.findViewById(R.id.txtmessage);
        return message == null ? "" : message.getText().toString();
    }
}
