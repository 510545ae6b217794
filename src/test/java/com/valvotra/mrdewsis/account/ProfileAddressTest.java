/*
 * Tests the profile screen, the address forms it opens, and the billing screen's address and promo
 * list. loggedIn() seeds a user; profile() starts the home, waits for the cities, taps the drawer
 * item and takes the profile that starts. Each test then types into fields, clicks, and checks
 * toasts, dialogs, prefs and the user record kept by the server.
 */
package com.valvotra.mrdewsis.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityAddAddresshome;
import com.valvotra.mrdewsis.activity.ActivityAddAddressoffice;
import com.valvotra.mrdewsis.activity.ActivityAddAddressothers;
import com.valvotra.mrdewsis.activity.Activitybillingdetailsrest2;
import com.valvotra.mrdewsis.activity.FragmentProfile;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;
import com.valvotra.mrdewsis.activity.SwipeMainActivityAddress;
import com.valvotra.mrdewsis.activity.SwipeMainActivityLoginSignupNormal;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Store.User;

public class ProfileAddressTest extends AccountTest {

    /** The profile as the drawer opens it for a logged-in user, once the home has the cities. */
    private FragmentProfile profile() {
        MainActivityRestaurants home = home();
        waitUntil("the cities", new Callable<Boolean>() {
            public Boolean call() {
                // Three cities come from the server's seed data; the address forms' city spinners
                // are filled from them.
                return new DatabaseHandlershiv(RuntimeEnvironment.getApplication()).getcity().size() == 3;
            }
        });
        // For a logged-in user this drawer item starts the profile.
        click(home, R.id.lnsignup);
        return next(home, FragmentProfile.class);
    }

    @Test
    public void theProfileShowsTheUserTakesANewNameAndMobileTogglesAndLogsOut() {
        User user = loggedIn();
        FragmentProfile profile = profile();
        View v = profile.getWindow().getDecorView();
        // Waits, since the fields may be filled only after the screen is built.
        textIs(v, R.id.et_email, "asha@example.com");
        type(v, R.id.et_name, "Asha Rani");
        type(v, R.id.et_mobile, "5550102009");
        click(v, R.id.btnupdateprofile);
        toastSays("Your profile has been updated");
        // The update reaches both the server's record and the stored username.
        assertEquals("Asha Rani", user.name);
        assertEquals("5550102009", user.mobile);
        assertEquals("Asha Rani", prefs.GetSharedPreferences("username"));

        click(v, R.id.toggleoffer);
        click(v, R.id.togglepushnoti);
        // One click on each toggle turns its pref to "false".
        assertEquals("false", prefs.GetSharedPreferences("offerstatus"));
        assertEquals("false", prefs.GetSharedPreferences("notification"));

        click(v, R.id.lnlogout);
        // Confirms the logout dialog.
        click(dialog(), R.id.btnyes);
        Intent login = startedIs(profile, SwipeMainActivityLoginSignupNormal.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("false", prefs.GetSharedPreferences("loginstatus"));
        // Logging out clears the stored id along with the login flag.
        assertEquals("", prefs.GetSharedPreferences("id"));
    }

    @Test
    public void theProfileRefusesAnEmptyNameAndAMobileOfAnotherAccount() {
        // A second account that owns the mobile number tried below.
        server.store().addUser("Ravi", "ravi@example.com", "5550102002", "pass123");
        User user = loggedIn();
        View v = profile().getWindow().getDecorView();
        textIs(v, R.id.et_email, "asha@example.com");
        type(v, R.id.et_name, "");
        click(v, R.id.btnupdateprofile);
        // The empty name is refused on the device, before any request is made.
        toastSays("Please enter username");
        type(v, R.id.et_name, "Asha");
        type(v, R.id.et_mobile, "5550102002");
        click(v, R.id.btnupdateprofile);
        toastSays("This mobile number belongs to another account");
        // A refused update leaves the server's record as it was.
        assertEquals("5550102001", user.mobile);
    }

    @Test
    public void aHomeAddressSavedFromTheProfileWithItsGpsPositionIsShownAtBilling() throws Exception {
        User user = loggedIn();
        // The stored position and an enabled GPS provider are what the GPS button copies into the
        // form.
        prefs.SetSharedPreferences("userlat", "25.4358");
        prefs.SetSharedPreferences("userlong", "81.8463");
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        FragmentProfile profile = profile();
        click(profile, R.id.rladdress);
        SwipeMainActivityAddress pages = next(profile, SwipeMainActivityAddress.class);
        // Waits until the pager has made the home form's fragment.
        View form = page(pages, ActivityAddAddresshome.class);
        type(form, R.id.etname, "Asha");
        type(form, R.id.etflathouse, "12 B");
        type(form, R.id.sparea, "Hazratganj");
        ((Spinner) form.findViewById(R.id.et_city)).setSelection(1);
        // Lets the spinner's posted selection callback run, so the form takes the city at index 1
        // before the save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(form, R.id.lngps);
        click(form, R.id.btnaddaddress);
        toastSays("Your Home address has been saved");
        assertTrue(pages.isFinishing());
        JSONObject saved = user.addresses.get(0);
        assertEquals("Lucknow", saved.getString("city"));
        // The saved record also carries a delivery charge and the coordinates taken from the
        // prefs.
        assertEquals("30", saved.getString("areadeliverycharge"));
        assertEquals("25.4358", saved.getString("gps_lat"));
        assertEquals("81.8463", saved.getString("gps_long"));

        // A fresh billing screen shows the saved address under the Home label.
        View billing = Robolectric.buildActivity(Activitybillingdetailsrest2.class).setup().get().getWindow().getDecorView();
        textIs(billing, R.id.txtaddrname, "Asha");
        assertEquals("Home", text(billing, R.id.txtaddrlabel));
        assertEquals("12 B", text(billing, R.id.txtaddrflate_house));
        assertEquals("Hazratganj", text(billing, R.id.txtaddrstreet));
        assertEquals("Lucknow", text(billing, R.id.txtaddrrea_city));
    }

    @Test
    public void anOfficeAddressWhoseNameHoldsAnAmpersandIsSavedWhole() throws Exception {
        User user = loggedIn();
        FragmentProfile profile = profile();
        click(profile, R.id.rladdress);
        SwipeMainActivityAddress pages = next(profile, SwipeMainActivityAddress.class);
        // Switches to the office tab before waiting for that page.
        click(pages, R.id.chkoffice);
        View form = page(pages, ActivityAddAddressoffice.class);
        // An ampersand separates query parameters, so this checks that the name reaches the server
        // whole.
        type(form, R.id.etname, "Asha & Ravi");
        type(form, R.id.etflathouse, "12 B");
        type(form, R.id.sparea, "Hazratganj");
        ((Spinner) form.findViewById(R.id.et_city)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(form, R.id.btnaddaddress);
        toastSays("Your Office address has been saved");
        assertEquals("Asha & Ravi", user.addresses.get(0).getString("name"));
    }

    @Test
    public void eachAddressPageFillsLatitudeAndLongitudeAndAnEmptyFieldIsRefused() {
        loggedIn();
        prefs.SetSharedPreferences("userlat", "25.4358");
        prefs.SetSharedPreferences("userlong", "81.8463");
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Static state shared across tests; resetting it makes the pager start on the first page.
        Helper.selectedpager = 0;
        SwipeMainActivityAddress pages = Robolectric.buildActivity(SwipeMainActivityAddress.class).setup().get();
        int[] tabs = {R.id.chkhome, R.id.chkoffice, R.id.chkother};
        Class<?>[] forms = {ActivityAddAddresshome.class, ActivityAddAddressoffice.class, ActivityAddAddressothers.class};
        View form = null;
        for (int i = 0; i < 3; i++) {
            // Each tab shows its own form, and the GPS button fills latitude and longitude on all
            // three.
            click(pages, tabs[i]);
            form = page(pages, forms[i]);
            click(form, R.id.lngps);
            assertEquals("25.4358", text(form, R.id.etlat));
            assertEquals("81.8463", text(form, R.id.etlong));
        }
        // Only the name is filled on the last form, so the other mandatory fields are still empty.
        type(form, R.id.etname, "Asha");
        click(form, R.id.btnaddaddress);
        toastSays("Fill all mandatory fields to Submit");
        // The refusal happens before any request, so the server holds no address.
        assertEquals(0, server.store().userByLogin("asha@example.com").addresses.size());
    }

    @Test
    public void aCodeTappedInTheBillingPromoListIsCheckedAtTheServer() {
        loggedIn();
        // The first build loads the promo codes into the static Helper list.
        Robolectric.buildActivity(Activitybillingdetailsrest2.class).setup();
        waitUntil("the promo codes", new Callable<Boolean>() {
            public Boolean call() {
                return Helper.Arrpromorest.size() == 3;
            }
        });
        // A second screen built after the list is filled shows all three codes at once.
        Activitybillingdetailsrest2 billing = Robolectric.buildActivity(Activitybillingdetailsrest2.class).create().start().resume().get();
        RecyclerView list = (RecyclerView) billing.findViewById(R.id.lstpromo);
        // Robolectric does not lay out lists, so rows exist only after this.
        layOut(list);
        View food50 = list.getLayoutManager().findViewByPosition(0);
        View first10 = list.getLayoutManager().findViewByPosition(1);
        assertEquals("FOOD50", text(food50, R.id.txtpromoapply));
        food50.performClick();
        // This code needs a larger order, so it is refused with a dialog.
        dialogSays("This promocode valid for minimum order of Rs. 300");
        first10.performClick();
        toastSays("Promo code applied");
        assertEquals("FIRST10", prefs.GetSharedPreferences("selectedpromocode"));
        // The apply button changes its text once a code is applied.
        assertEquals("Applied", text(billing.getWindow().getDecorView(), R.id.btnapplypromo));
    }
}
