package com.valvotra.mrdewsis.medicine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.valvotra.mrdewsis.BackendTest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityThankyoufinalM;
import com.valvotra.mrdewsis.activity.ActivityUploadmedicine;
import com.valvotra.mrdewsis.activity.Activitybillingdetailsmedicine;
import com.valvotra.mrdewsis.activity.Activitytypemedicine;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Base64;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.Store.User;

/** Shared steps of the medicine and order-history tests. */
public abstract class MedicineTest extends BackendTest {

    /** A GET to the shop back end, as the app sends it; returns the "response" object. */
    protected JSONObject shop(String nameAndQuery) throws Exception {
        InputStream in = new URL(server.shopRoot() + nameAndQuery.replace(" ", "%20")).openStream();
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return new JSONObject(body).getJSONObject("response");
    }

    /** A verified customer with a home address, logged in: the prefs FragmentLoginMedicine sets. */
    protected User loggedIn() throws Exception {
        User u = server.store().addUser("Asha", "asha@mail.example", "5550102020", "secret1");
        u.verified = true;
        shop("e_add_address.php?user_id=" + u.id + "&addresslabel=Home&name=Park&flat_house=12A&area=Civil Lines&city=Allahabad");
        prefs.SetSharedPreferences("id", u.id);
        prefs.SetSharedPreferences("username", u.name);
        prefs.SetSharedPreferences("user_email", u.email);
        prefs.SetSharedPreferences("user_mobile", u.mobile);
        prefs.SetSharedPreferences("userpassword", u.password);
        prefs.SetSharedPreferences("walletbalace", "0");
        prefs.SetSharedPreferences("cart_number", "");
        prefs.SetSharedPreferences("verifiedstatus", "true");
        prefs.SetSharedPreferences("loginstatus", "true");
        return u;
    }

    /** The delivery slots, stored as the home-data loaders store them (the billing screen reads them). */
    protected void slotsLoaded() throws Exception {
        JSONObject home = shop("e_gethomedata2.php?").getJSONArray("data").getJSONObject(0);
        new DatabaseHandlershiv(RuntimeEnvironment.getApplication()).Inserttimeslot(home.getJSONArray("timeslotlist"), "false");
    }

    /** A prescription photo in the app's files, as the picker's copy would be. */
    protected File photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        out.close();
        return f;
    }

    /** Medicine home -> Quick order -> each photo given as the picker's answer -> billing (logged in). */
    protected Activitybillingdetailsmedicine photosToBilling(File... photos) {
        ActivityUploadmedicine up = next(click(medicineHome(), R.id.rlquickorder), ActivityUploadmedicine.class);
        int[] boxes = {R.id.imgprescription1, R.id.imgprescription2};
        for (int i = 0; i < photos.length; i++) {
            click(up, boxes[i]);
            shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(photos[i])));
            shadowOf(Looper.getMainLooper()).idle();
        }
        return next(click(up, R.id.btnsubmit), Activitybillingdetailsmedicine.class);
    }

    /** The food host opened with frag "m_inner", as the daily offers and the medicine history do. */
    protected MainActivityRestaurants medicineHome() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MainActivityRestaurants.class).putExtra("frag", "m_inner");
        return Robolectric.buildActivity(MainActivityRestaurants.class, in).setup().get();
    }

    /** Medicine home -> Type order -> the typed list submitted -> billing (logged in). */
    protected Activitybillingdetailsmedicine typedToBilling(String text) {
        Activitytypemedicine type = next(click(medicineHome(), R.id.rltypeorder), Activitytypemedicine.class);
        text(type, R.id.etmedicinedetails, text);
        return next(click(type, R.id.btnsubmit), Activitybillingdetailsmedicine.class);
    }

    /** Waits for the saved address, checks out and follows to the confirmation. */
    protected ActivityThankyoufinalM checkout(final Activitybillingdetailsmedicine billing) {
        waitUntil("the address", new Callable<Boolean>() {
            public Boolean call() {
                return !prefs.GetSharedPreferences("selectectedaddress").isEmpty();
            }
        });
        click(billing, R.id.btncheckout);
        waitUntil("the order", new Callable<Boolean>() {
            public Boolean call() {
                return billing.isFinishing();
            }
        });
        return next(billing, ActivityThankyoufinalM.class);
    }

    /** The view of the pager's page of that type, once the pager has made it. */
    protected static View page(final FragmentActivity host, final Class<? extends Fragment> type) {
        final View[] found = new View[1];
        waitUntil("the " + type.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                layOut(host.getWindow().getDecorView());
                for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                    found[0] = type.isInstance(f) && f.getView() != null ? f.getView() : found[0];
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    protected static <T extends Activity> T click(T activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static void text(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }
}
