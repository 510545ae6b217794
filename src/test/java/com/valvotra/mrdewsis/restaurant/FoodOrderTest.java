/*
 * Drives the restaurant checkout from start to finish under Robolectric. Each test opens the food
 * home through the launcher, signs a user in or signs one up, and fills the local cart. It then
 * walks the billing, complimentary, payment and thank-you screens against the back end behind
 * server. The static helpers build a screen, then use waitUntil to poll until a view shows that
 * the screen's asynchronous replies have arrived; asserting earlier would read empty views.
 * Results are checked on screen, in the back end's store and in the shared prefs that billing
 * writes. The static promo and payment flags outlive a test, so they are reset where they are set.
 */
package com.valvotra.mrdewsis.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.paytm.pgsdk.PaytmPGService;
import com.payu.checkout.PayUCheckout;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityPaymentdetailsRest;
import com.valvotra.mrdewsis.activity.ActivityThankyoufinal;
import com.valvotra.mrdewsis.activity.ActivityVerificationOrder;
import com.valvotra.mrdewsis.activity.Activitybillingdetailsrest2;
import com.valvotra.mrdewsis.activity.FragmentCartRestaurant;
import com.valvotra.mrdewsis.activity.FragmentComplimentory;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;
import com.valvotra.mrdewsis.activity.MerchantActivity;
import com.valvotra.mrdewsis.activity.PaymentGatwayPayuTestValvotra;
import com.valvotra.mrdewsis.activity.SwipeMainActivityAddress;
import com.valvotra.mrdewsis.activity.SwipeMainActivityLoginSignupRestaurants;
import com.valvotra.mrdewsis.fragments.FragmentProducts;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Store.User;

public class FoodOrderTest extends FoodTest {

    /** The billing screen as the cart's checkout opens it, once its address and promo replies are in. */
    static Activitybillingdetailsrest2 billing() {
        // setup() runs the activity through create, start and resume, so billing's requests are
        // already sent when ready starts polling.
        return ready(Robolectric.buildActivity(Activitybillingdetailsrest2.class).setup().get());
    }

    static Activitybillingdetailsrest2 ready(final Activitybillingdetailsrest2 b) {
        waitUntil("the billing replies", new Callable<Boolean>() {
            public Boolean call() {
                // The promo list gets an adapter only once its reply is handled, so this is taken
                // as the sign that billing has loaded.
                return ((ListView) b.findViewById(R.id.lstpromo2)).getAdapter() != null;
            }
        });
        return b;
    }

    /** Adds a home address through the billing screen's "Add address" and comes back to billing. */
    static void addAddress(final Activitybillingdetailsrest2 b) {
        b.findViewById(R.id.btnaddadress).performClick();
        final SwipeMainActivityAddress add = next(b, SwipeMainActivityAddress.class);
        // page looks through the pager's fragments for the one holding the save button, lays it
        // out and returns its view.
        View home = page(add, R.id.btnaddaddress);
        // City is not typed here; the first test finds Allahabad saved, the city picked on the
        // launcher's dialog.
        type(home, R.id.etname, "Asha Verma", R.id.etflathouse, "12 Lal Kothi", R.id.sparea, "Civil Lines");
        home.findViewById(R.id.btnaddaddress).performClick();
        waitUntil("the saved address", new Callable<Boolean>() {
            public Boolean call() {
                // The address screen finishes after the back end accepts the address, and the test
                // waits for that before going back to billing.
                return add.isFinishing();
            }
        });
        // Pausing and resuming billing stands in for coming back from the address screen, so that
        // billing can show the new address that the next wait expects.
        resume(b);
        waitUntil("the address shown", new Callable<Boolean>() {
            public Boolean call() {
                return text(b, R.id.txtaddrname).equals("Asha Verma");
            }
        });
    }

    /** Picks a date (0 today, 1 tomorrow) and a time in the slot dialog. */
    static void slot(Activity b, int date, int time) {
        b.findViewById(R.id.ic_edittimeslot).performClick();
        Dialog slot = ShadowDialog.getLatestDialog();
        // Each idle lets the dialog's spinner listeners run before the next selection or the
        // submit reads their state.
        idle();
        ((Spinner) slot.findViewById(R.id.sp_date)).setSelection(date);
        idle();
        ((Spinner) slot.findViewById(R.id.sptime)).setSelection(time);
        idle();
        slot.findViewById(R.id.btnsubmit).performClick();
    }

    static void applyPromo(final Activitybillingdetailsrest2 b, String code, final String answer) {
        ((EditText) b.findViewById(R.id.etpromocode)).setText(code);
        b.findViewById(R.id.btnapplypromo).performClick();
        waitUntil(answer, new Callable<Boolean>() {
            public Boolean call() {
                // Depending on the case, the answer comes as an alert, a toast or the promo
                // message line, so a match on any of the three ends the wait.
                return answer.equals(alert()) || answer.equals(toast()) || answer.equals(text(b, R.id.promomessage));
            }
        });
    }

    static void touch(View v) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent; in the first test each touch alone changes the delivery type
        // text, as the assertions right after show.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /**
     * Checkout first refuses with no address. Then the new address, delivery type, slot and remark
     * are stored in prefs for the complimentary screen that checkout opens.
     */
    @Test
    public void billingTakesANewAddressTheDeliveryTypeAndASlot() throws Exception {
        openFoodHome();
        User u = signedIn();
        cart("101", 2);
        Activitybillingdetailsrest2 b = billing();
        b.findViewById(R.id.btncheckout).performClick();
        assertEquals("Please add address for booking", alert());

        addAddress(b);
        // The address reaches the back end's user record with the city from launch.
        assertEquals("Allahabad", u.addresses.get(0).getString("city"));

        b.findViewById(R.id.ic_editdeliverytype).performClick();
        Dialog type = ShadowDialog.getLatestDialog();
        touch(type.findViewById(R.id.chkdelivery));
        assertEquals("Home Delivery", text(b, R.id.txtdeliverytype));
        // The second touch moves the choice from Home Delivery to Take Away, so the two boxes act
        // as a single choice.
        touch(type.findViewById(R.id.chkpickup));
        assertEquals("Take Away", text(b, R.id.txtdeliverytype));
        type.findViewById(R.id.btnselectd).performClick();

        slot(b, 1, 2);
        // Date position 1 with time position 2 gives the 12:00 PM - 01:00 PM slot; the date text
        // before it is not checked.
        assertTrue(text(b, R.id.txttimeslot).endsWith("   12:00 PM - 01:00 PM"));
        ((EditText) b.findViewById(R.id.etremarks)).setText("Less spicy");
        b.findViewById(R.id.btncheckout).performClick();
        assertEquals("FragmentComplimentory", started(b));
        // The saved address joins house, name, area and city in this exact form.
        assertEquals("12 Lal Kothi Landmark- Asha Verma, Area-Civil Lines, City- Allahabad",
                prefs.GetSharedPreferences("selectectedaddress"));
        assertTrue(prefs.GetSharedPreferences("selectectedtimeslot").endsWith(", 12:00 PM - 01:00 PM"));
        assertEquals("Less spicy", prefs.GetSharedPreferences("remark"));
    }

    /**
     * One item 101 comes to 150 (the payment test shows 300 for two), which is below FOOD50's 300
     * minimum. So FOOD50 is refused and no promo id is stored. FIRST10 picked from the offer list
     * then takes 10%, shown as 15 on payment.
     */
    @Test
    public void aPromoCodeTypedOrPickedAppliesOnlyWhenValidAndOverItsMinimum() throws Exception {
        openFoodHome();
        User u = signedIn();
        withAddress(u);
        cart("101", 1);
        final Activitybillingdetailsrest2 b = billing();
        applyPromo(b, "NOPE", "This promo code is not valid");
        applyPromo(b, "FOOD50", "This promocode valid for minimum order of Rs. 300");
        assertEquals("", prefs.GetSharedPreferences("selectedpromocodeid"));

        ListView offers = (ListView) b.findViewById(R.id.lstpromo2);
        // layOut makes the list build its rows so that getChildAt returns them; row 1 holds
        // FIRST10.
        layOut(offers);
        assertEquals("FIRST10", text(offers.getChildAt(1), R.id.txtpromocode));
        // The copy button on an offer row fills the code field and applies it without a separate
        // tap on apply.
        offers.getChildAt(1).findViewById(R.id.btncopy).performClick();
        waitUntil("the promo applied", new Callable<Boolean>() {
            public Boolean call() {
                return "10% off on your first food order".equals(text(b, R.id.promomessage));
            }
        });
        assertEquals("FIRST10", text(b, R.id.etpromocode));
        // Applying from the offer list must leave billing open rather than move on.
        assertFalse(b.isFinishing());

        b.findViewById(R.id.btncheckout).performClick();
        ActivityPaymentdetailsRest pay = next(b, ActivityPaymentdetailsRest.class);
        assertEquals("\u20B9 15", text(pay, R.id.txtpaybypromo));
        assertEquals("\u20B9 152", text(pay, R.id.txtnetpayable));
    }

    /**
     * Two of item 102 make 398, which earns one complimentary item. After plus on the first row,
     * plus on a second row leaves the count at 1.
     */
    @Test
    public void complimentaryItemsArePickedUpToTheCountTheOrderReaches() throws Exception {
        openFoodHome();
        withAddress(signedIn());
        cart("102", 2);
        Activitybillingdetailsrest2 b = billing();
        b.findViewById(R.id.btncheckout).performClick();
        FragmentComplimentory comp = next(b, FragmentComplimentory.class);
        assertTrue(text(comp, R.id.txtmessage).startsWith("Your order of \u20B9 398 gets 1 complimentary"));
        ListView list = (ListView) comp.findViewById(R.id.lstcompitem);
        layOut(list);
        list.getChildAt(0).findViewById(R.id.btnplus).performClick();
        // The second row is read from the static list again after the first tap, not from the rows
        // laid out before it.
        layOut(FragmentComplimentory.lstcompitem);
        FragmentComplimentory.lstcompitem.getChildAt(1).findViewById(R.id.btnplus).performClick();
        // The complimentary count is read from the local cart database, not from the screen.
        assertEquals("1", new DatabaseHandlershiv(comp).getTotalItemCountComp());
        comp.findViewById(R.id.btncontinue).performClick();
        assertEquals("ActivityPaymentdetailsRest", started(comp));
    }

    @Test
    public void checkoutRefusesWhenNoSlotIsLeft() throws Exception {
        // Storing an empty slot list before the home opens means billing has no slot to offer, so
        // picking position 0 gives no valid slot and checkout answers with the alert.
        server.store().timeslots.put("timeslotlistrest", new JSONArray());
        openFoodHome();
        withAddress(signedIn());
        cart("101", 1);
        Activitybillingdetailsrest2 b = billing();
        slot(b, 1, 0);
        b.findViewById(R.id.btncheckout).performClick();
        assertEquals("Please select valid time slot for booking", alert());
    }

    /** The payment screen as billing opens it without a promo (billing clears the static promo flag), once the wallet and card reply is in. */
    static ActivityPaymentdetailsRest payment() {
        // Billing clears this static flag before opening payment. Building payment directly has to
        // do the same, or a flag left by another test would change the totals.
        Helper.isapplypromo = "false";
        return ready(Robolectric.buildActivity(ActivityPaymentdetailsRest.class).setup().get());
    }

    static ActivityPaymentdetailsRest ready(final ActivityPaymentdetailsRest p) {
        waitUntil("the wallet and card", new Callable<Boolean>() {
            public Boolean call() {
                // The wallet button's text appears only once the wallet and card reply is handled.
                return text(p, R.id.btnwallet).startsWith("Total Dewsis wallet balance");
            }
        });
        return p;
    }

    /**
     * Two of item 101 give 300; with the service charge of 10 and tax of 15 that makes 325. From a
     * wallet of 100 only 20 is taken, leaving 305 to pay, and the cash order records paybywallet
     * 20.
     */
    @Test
    public void paymentShowsTheTotalsAndTakesTheWalletShare() throws Exception {
        openFoodHome();
        User u = signedIn();
        u.wallet = 100;
        cart("101", 2);
        ActivityPaymentdetailsRest p = payment();
        assertEquals("\u20B9 300", text(p, R.id.txttotalamountvalue));
        assertEquals("\u20B9 10", text(p, R.id.txtservicechargevalue));
        assertEquals("\u20B9 15", text(p, R.id.txtservocetaxvalue));
        assertEquals("\u20B9 325", text(p, R.id.txttotalPayablevalue));
        assertEquals("Attach \n Dewsis card \n ( Missed \u20B9 30)", text(p, R.id.btncartpay));
        p.findViewById(R.id.rlpaybywallet).performClick();
        assertEquals("\u20B9 20", text(p, R.id.txtpaybywallate));
        assertEquals("\u20B9 305", text(p, R.id.txtnetpayable));

        p.findViewById(R.id.btncod).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        awaitStart(p, "ActivityThankyoufinal");
        assertEquals("20", server.store().foodOrders.get(0).getString("paybywallet"));
        // The wallet is checked at the back end after the cash order, not only on screen.
        assertEquals(86.0, u.wallet, 0.001);
    }

    /**
     * With no card attached, the card button offers a request form filled in with the user's
     * mobile. Attaching card DC10001 then restarts payment, which shows the card's 500 and pays
     * the whole 325 from it, leaving 175.
     */
    @Test
    public void aDewsisCardIsRequestedOrAttachedAndThenPaysTheOrder() throws Exception {
        openFoodHome();
        signedIn();
        cart("101", 2);
        final ActivityPaymentdetailsRest p = payment();
        p.findViewById(R.id.btncartpay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnapplynew).performClick();
        Dialog request = ShadowDialog.getLatestDialog();
        // The request form takes the mobile of the signed-in user, 5550102001.
        assertEquals("5550102001", text(request.getWindow().getDecorView(), R.id.etmobileno));
        request.findViewById(R.id.AlertMsgOk).performClick();
        waitUntil("the request answer", new Callable<Boolean>() {
            public Boolean call() {
                return "Your request for a Dewsis card has been received (request no. 1)".equals(alert());
            }
        });
        assertEquals("Asha", server.store().cardRequests.get(0).getString("name"));

        p.findViewById(R.id.btncartpay).performClick();
        Dialog attach = ShadowDialog.getLatestDialog();
        ((EditText) attach.findViewById(R.id.etemailid)).setText("5550101001");
        ((EditText) attach.findViewById(R.id.etcardnumber)).setText("DC10001");
        // Verifying the card finishes this payment screen and starts a fresh one, which the next
        // two waits pick up.
        attach.findViewById(R.id.btnverify).performClick();
        waitUntil("the payment screen again", new Callable<Boolean>() {
            public Boolean call() {
                return p.isFinishing();
            }
        });
        final ActivityPaymentdetailsRest again = next(p, ActivityPaymentdetailsRest.class);
        waitUntil("the card balance", new Callable<Boolean>() {
            public Boolean call() {
                return "Dewsis \n Cash \n \u20B9  500".equals(text(again, R.id.btncartpay));
            }
        });
        again.findViewById(R.id.btncartpay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        awaitStart(again, "ActivityThankyoufinal");
        assertEquals("325", server.store().foodOrders.get(0).getString("paybycart"));
        assertEquals(175.0, server.store().card("DC10001").balance, 0.001);
    }

    /** Pays the order online from the payment screen through the view given; returns the payment screen it opens. */
    static <T extends Activity> T payOnline(int view, Class<T> screen) {
        ActivityPaymentdetailsRest p = payment();
        p.findViewById(view).performClick();
        // await passes over any other screens started and builds the first one of the given class.
        return await(p, screen);
    }

    /**
     * With the gateway stubs' paid flags false, each gateway shows a failure toast. Set to true,
     * the same path reaches the thank-you screen and stores an order.
     */
    @Test
    public void unpaidOnlinePaymentsAreReportedAndPaidOnesPlaceTheRestaurantOrder() throws Exception {
        openFoodHome();
        signedIn();
        cart("101", 2);
        try {
            MerchantActivity paytm = payOnline(R.id.rlpaytm, MerchantActivity.class);
            idle();
            assertTrue(toast().startsWith("Transaction Failure :Payment not made"));
            // The Paytm screen is built again from its own intent, and recreate below turns it as
            // a rotation would.
            ActivityController<MerchantActivity> turned = Robolectric.buildActivity(MerchantActivity.class, paytm.getIntent()).setup();
            idle();
            // The toast count before the turn must not grow after it; a new toast would mean a
            // second payment attempt was started.
            int shown = ShadowToast.shownToastCount();
            turned.recreate();
            idle();
            assertEquals("a turned payment screen starts no second payment", shown, ShadowToast.shownToastCount());
            PaytmPGService.paid = true;
            awaitStart(payOnline(R.id.rlpaytm, MerchantActivity.class), "ActivityThankyoufinal");
            // A paid Paytm order carries a transaction id starting with TXN.
            assertTrue(server.store().foodOrders.get(0).getString("txnid").startsWith("TXN"));

            PaymentGatwayPayuTestValvotra payu = payOnline(R.id.rlpayumoney, PaymentGatwayPayuTestValvotra.class);
            idle();
            assertEquals("Transaction Failure :Payment not made", toast());
            // A failed PayU payment closes its screen.
            assertTrue(payu.isFinishing());
            PayUCheckout.paid = true;
            awaitStart(payOnline(R.id.rlpayumoney, PaymentGatwayPayuTestValvotra.class), "ActivityThankyoufinal");
            assertEquals("1", server.store().foodOrders.get(1).getString("paymentstatus"));
        } finally {
            PaytmPGService.paid = false;
            PayUCheckout.paid = false;
        }
    }

    /**
     * Starts with an empty cart and covers sign-up with OTP, a new address, a slot, FOOD50 (now
     * above its minimum), cash on delivery and then order history.
     */
    @Test
    public void aNewUserOrdersTwoItemsWithCashOnDeliveryAndHistoryListsTheOrder() throws Exception {
        MainActivityRestaurants home = openFoodHome();
        ListView items = openItems(home, 1, 1);
        items.getChildAt(0).findViewById(R.id.btnplus).performClick();
        items.getChildAt(1).findViewById(R.id.btnplus).performClick();
        // Buy now is read from a static view on FragmentProducts.
        FragmentProducts.txtbuynow.performClick();
        FragmentCartRestaurant cart = next(home, FragmentCartRestaurant.class);
        cart.findViewById(R.id.btncheckout).performClick();
        SwipeMainActivityLoginSignupRestaurants join = next(cart, SwipeMainActivityLoginSignupRestaurants.class);
        View signup = page(join, R.id.btnsignup);
        ((Spinner) signup.findViewById(R.id.spgender)).setSelection(3);
        idle();
        type(signup, R.id.etusername, "Neha", R.id.etlstname, "Rao", R.id.etemailid, "neha@mail.example",
                R.id.etmobile, "5550102003", R.id.etpassword, "pass123", R.id.etconfirmpassword, "pass123");
        signup.findViewById(R.id.btnsignup).performClick();
        ActivityVerificationOrder otp = await(join, ActivityVerificationOrder.class);
        User u = server.store().userByLogin("neha@mail.example");
        // The OTP is read from the back end's user record, since no message arrives during the
        // test.
        type(otp.getWindow().getDecorView(), R.id.etverificationcode, u.otp);
        otp.findViewById(R.id.btnverify).performClick();

        Activitybillingdetailsrest2 b = ready(await(otp, Activitybillingdetailsrest2.class));
        addAddress(b);
        slot(b, 1, 3);
        applyPromo(b, "FOOD50", "Flat Rs 50 off on food orders above Rs 300");
        b.findViewById(R.id.btncheckout).performClick();
        ActivityPaymentdetailsRest pay = ready(next(b, ActivityPaymentdetailsRest.class));
        // The 587 total less the 50 promo gives the 537 net payable; the thank-you screen shows
        // the 587.
        assertEquals("\u20B9 537", text(pay, R.id.txtnetpayable));
        pay.findViewById(R.id.btncod).performClick();
        Dialog cod = ShadowDialog.getLatestDialog();
        idle();
        ((Spinner) cod.findViewById(R.id.spgender)).setSelection(2);
        idle();
        cod.findViewById(R.id.btnyes).performClick();

        ActivityThankyoufinal thanks = await(pay, ActivityThankyoufinal.class);
        JSONObject order = server.store().foodOrders.get(0);
        // The order number on screen is the back end's booking id with 000 in front.
        assertEquals("000" + order.getString("bookingid"), text(thanks, R.id.txtorderno));
        assertEquals("12 Lal Kothi Landmark- Asha Verma, Area-Civil Lines, City- Allahabad", text(thanks, R.id.txtaddress));
        assertTrue(text(thanks, R.id.txttimeslot).endsWith("02:00 PM - 03:00 PM"));
        assertEquals("\u20B9 587", text(thanks, R.id.txttotalamount));
        assertEquals(2, ((ListView) thanks.findViewById(R.id.lstproduct)).getAdapter().getCount());
        assertEquals("Rs 500", order.getString("requiredchange"));
        assertEquals("50", order.getString("promodiscountamt"));

        thanks.findViewById(R.id.btncontinueshopping).performClick();
        // Continue shopping empties the local cart before the home opens again.
        assertEquals("0", new DatabaseHandlershiv(thanks).getTotalItemCount());
        MainActivityRestaurants again = await(thanks, MainActivityRestaurants.class);
        again.findViewById(R.id.lnbooking).performClick();
        idle();
        // The booking tab replaces the fragment in the home's container, and its list fills once
        // the history reply arrives.
        final ListView orders = (ListView) shown(again).getView().findViewById(R.id.lstitem);
        waitUntil("the order in history", new Callable<Boolean>() {
            public Boolean call() {
                return orders.getAdapter() != null && orders.getAdapter().getCount() == 1;
            }
        });
        layOut(orders);
        assertEquals(order.getString("bookingid"), text(orders.getChildAt(0), R.id.txtbookingid));
    }
}
