/*
 * Places medicine orders end to end through Robolectric, then reads what the test back end stored
 * in medicineOrders and compares it with the confirmation screen. Most tests log in and store the
 * delivery slots, reach billing through typedToBilling or photosToBilling, and reach
 * ActivityThankyoufinalM through checkout. One test stays a guest to check input validation and
 * the redirect to sign-up, and the last checks only the rate-us button with every network reported
 * missing. medicineOrders is kept in the order the orders were placed, so get(0) is a test's first
 * order.
 */
package com.valvotra.mrdewsis.medicine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityThankyoufinalM;
import com.valvotra.mrdewsis.activity.ActivityUploadmedicine;
import com.valvotra.mrdewsis.activity.Activitybillingdetailsmedicine;
import com.valvotra.mrdewsis.activity.ActivitygetStartedMedicin;
import com.valvotra.mrdewsis.activity.Activitytypemedicine;
import com.valvotra.mrdewsis.activity.SwipeMainActivityAddress;
import com.valvotra.mrdewsis.activity.SwipeMainActivityLoginSignupMedicine;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import backend.Store.User;

public class MedicineOrderTest extends MedicineTest {

    @Test
    public void aTypedOrderIsPlacedAndConfirmed() throws Exception {
        User u = loggedIn();
        slotsLoaded();
        // A fresh medicine home shows the medicine start fragment in container_body.
        assertTrue(shown(medicineHome()) instanceof ActivitygetStartedMedicin);
        ActivityThankyoufinalM done = checkout(typedToBilling("Crocin 500 x 10 + Cetirizine x 5"));

        JSONObject order = server.store().medicineOrders.get(0);
        assertEquals(u.id, order.getString("passenger_id"));
        assertEquals("Crocin 500 x 10 + Cetirizine x 5", order.getString("medicinebytype"));
        // This is the Home address that loggedIn saved, written as flat, landmark, area and city.
        assertEquals("12A Landmark- Park, Area-Civil Lines, City- Allahabad", order.getString("delivery_address"));
        // The confirmation shows the booking id with "000" in front, so booking 42 reads "00042".
        assertEquals("000" + order.getString("booking_id"), textOf(done.getWindow().getDecorView(), R.id.txtorderno));
        assertEquals("Crocin 500 x 10 + Cetirizine x 5", textOf(done.getWindow().getDecorView(), R.id.txtordertype));
    }

    @Test
    public void aQuickOrderUploadsThePhotosAndShowsThem() throws Exception {
        loggedIn();
        slotsLoaded();
        // photosToBilling has two box ids, so two photos fill both prescription slots and are the
        // most it takes.
        File first = photo("rx-front.png"), second = photo("rx-back.png");
        ActivityThankyoufinalM done = checkout(photosToBilling(first, second));

        JSONObject order = server.store().medicineOrders.get(0);
        // Each upload is looked up under the name the order stored in bookingimg1 or bookingimg2,
        // and it must match the picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(first.toPath()), server.store().uploads.get(order.getString("bookingimg1")));
        assertArrayEquals(Files.readAllBytes(second.toPath()), server.store().uploads.get(order.getString("bookingimg2")));
        assertEquals("000" + order.getString("booking_id"), textOf(done.getWindow().getDecorView(), R.id.txtorderno));
        assertEquals(View.VISIBLE, done.findViewById(R.id.lnimages).getVisibility());
        // A drawable in the second thumbnail shows that both photos were loaded on the
        // confirmation screen.
        assertNotNull(((ImageView) done.findViewById(R.id.img2)).getDrawable());
    }

    @Test
    public void anEmptyListOrNoPhotoIsRefusedAndAGuestIsSentToSignUp() {
        // Nothing is logged in here, so once validation passes the order goes to the login/signup
        // pager instead of billing.
        Activitytypemedicine type = next(click(medicineHome(), R.id.rltypeorder), Activitytypemedicine.class);
        click(type, R.id.btnsubmit);
        assertEquals("Please enter your prescription details", ShadowToast.getTextOfLatestToast());
        ActivityUploadmedicine up = next(click(medicineHome(), R.id.rlquickorder), ActivityUploadmedicine.class);
        click(up, R.id.btnsubmit);
        assertEquals("Please add a photo of your prescription", ShadowToast.getTextOfLatestToast());

        // The type activity opened at the start is reused, and its submitted text must be kept in
        // the selectedtypemedicinedetails preference.
        text(type, R.id.etmedicinedetails, "Dolo 650");
        next(click(type, R.id.btnsubmit), SwipeMainActivityLoginSignupMedicine.class);
        assertEquals("Dolo 650", prefs.GetSharedPreferences("selectedtypemedicinedetails"));
    }

    @Test
    public void checkoutNeedsAnAddressAndSendsTheChosenSlotAndDeliveryType() throws Exception {
        User u = loggedIn();
        // Clearing the address loggedIn saved makes the first checkout hit the missing-address
        // message.
        u.addresses.clear();
        slotsLoaded();
        Activitybillingdetailsmedicine billing = typedToBilling("Dolo 650");
        // Waits for the latest dialog, which is taken to be the address request's loading dialog,
        // to close before checking out.
        waitUntil("the address list", new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing(); // the address request's wait is over
            }
        });
        click(billing, R.id.btncheckout);
        assertEquals("Please add address for booking", textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtmessage));
        // The address is added directly through the shop back end, and onResume is then called by
        // hand so billing picks it up.
        next(click(billing, R.id.btnaddadress), SwipeMainActivityAddress.class);
        shop("e_add_address.php?user_id=" + u.id + "&addresslabel=Office&name=Mall&flat_house=4B&area=Katra&city=Allahabad");
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(billing); // back from the address screen

        click(billing, R.id.ic_edittimeslot);
        Dialog slots = ShadowDialog.getLatestDialog();
        ((Spinner) slots.findViewById(R.id.sp_date)).setSelection(1);
        // Each selection is given time to be delivered before the next one. Date index 1 is
        // expected to mean tomorrow, and time index 2 to mean 11:00 AM - 01:00 PM.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((Spinner) slots.findViewById(R.id.sptime)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        slots.findViewById(R.id.btnsubmit).performClick();
        click(billing, R.id.ic_editdeliverytype);
        // Ticking pickup in the delivery-type dialog must store the order's deliverytype as "Take
        // Away".
        ShadowDialog.getLatestDialog().findViewById(R.id.chkpickup).performClick();
        checkout(billing);

        JSONObject order = server.store().medicineOrders.get(0);
        // The expected date uses d-M-yyyy with no zero padding, so day 5 of month 3 reads "5-3-"
        // followed by the year.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(new SimpleDateFormat("d-M-yyyy").format(tomorrow.getTime()) + ", 11:00 AM - 01:00 PM",
                order.getString("deliverytime"));
        assertEquals("Take Away", order.getString("deliverytype"));
        // The Office address added above is used: flat 4B, landmark Mall, area Katra.
        assertEquals("4B Landmark- Mall, Area-Katra, City- Allahabad", order.getString("delivery_address"));
    }

    @Test
    public void aPromoCodeIsCheckedAndNotCarriedIntoTheNextOrder() throws Exception {
        loggedIn();
        slotsLoaded();
        final Activitybillingdetailsmedicine billing = typedToBilling("Dolo 650");
        // GROC30 must be refused for this shop with a toast, after which MED10 is accepted and its
        // message shown.
        text(billing, R.id.etpromocode, "GROC30");
        click(billing, R.id.btnapplypromo);
        waitUntil("the refusal", new Callable<Boolean>() {
            public Boolean call() {
                return "This promo code is not valid for this shop".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        text(billing, R.id.etpromocode, "MED10");
        click(billing, R.id.btnapplypromo);
        waitUntil("the promo", new Callable<Boolean>() {
            public Boolean call() {
                return "10% off on medicines".equals(textOf(billing.getWindow().getDecorView(), R.id.promomessage));
            }
        });
        // The second order goes through a new billing screen without a promo, and its
        // usedpromocode must be empty, so the applied code is not kept for later orders.
        checkout(billing);
        checkout(typedToBilling("Dolo 650"));

        assertEquals("MED10", server.store().medicineOrders.get(0).getString("usedpromocode"));
        assertEquals("", server.store().medicineOrders.get(1).getString("usedpromocode"));
    }

    @Test
    public void rateUsWithoutANetworkSaysSo() {
        // Built with no extras and no login, because only the rate-us check runs here.
        ActivityThankyoufinalM done = Robolectric.buildActivity(ActivityThankyoufinalM.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network and both the Wi-Fi and mobile entries are cleared, so no connectivity
        // lookup finds a network.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        click(done, R.id.btnrateus);
        assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());
    }
}
