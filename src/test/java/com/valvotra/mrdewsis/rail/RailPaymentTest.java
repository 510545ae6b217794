/*
 * Tests the rail payment screen: promo codes, the default tax rate, the wallet's share of a
 * cash-on-delivery order, and online payment through the Paytm and PayU screens. Each test logs in
 * with a wallet amount and fills the cart. payment() then builds the screen directly and waits
 * until the wallet button shows its total. promo applies a code and waits for a fresh alert, and
 * static paid flags switch both checkouts between unpaid and paid. Results come from the screen's
 * texts, toasts, and the orders and wallet in the back end's store.
 */
package com.valvotra.mrdewsis.rail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.payu.checkout.PayUCheckout;
import com.paytm.pgsdk.PaytmPGService;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.railwork.ActivityPaymentdetailsRail;
import com.valvotra.mrdewsis.railwork.ActivityThankyoufinalRail;
import com.valvotra.mrdewsis.railwork.MerchantActivityrail;
import com.valvotra.mrdewsis.railwork.PaymentGatwayPayuTestValvotraRail;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerRail;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Store.User;

/**
 * The payment screen is built without the delivery details, so each test sets up the login and
 * cart it reads first.
 */
public class RailPaymentTest extends RailTest {

    /** The payment screen as Rail_DeliveryDetail and the OTP screen open it, once the wallet is shown. */
    private static ActivityPaymentdetailsRail payment() {
        // The wallet total is fetched, so the wait makes sure it is in place before a test clicks
        // anything.
        final ActivityPaymentdetailsRail pay = Robolectric.buildActivity(ActivityPaymentdetailsRail.class).setup().get();
        waitUntil("the wallet", new Callable<Boolean>() {
            public Boolean call() {
                return text(pay, R.id.btnwallet).startsWith("Total");
            }
        });
        return pay;
    }

    private static void promo(ActivityPaymentdetailsRail pay, String code, final String expected) {
        // The dialog shown before the click is kept so the wait needs a new one; without that,
        // PAUSED would match the same-worded alert left over from NOPE.
        final Dialog before = ShadowDialog.getLatestDialog();
        fill(pay.findViewById(android.R.id.content), R.id.etpromocode, code);
        pay.findViewById(R.id.btnapplypromo).performClick();
        waitUntil(expected, new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != before && alert().equals(expected);
            }
        });
    }

    @Test
    public void aPromoNeedsAValidCodeAndItsMinimumAndLowersThePayableAmountAloneWithoutTheWallet() {
        loggedIn(500);
        fillCart();
        // Setting item 5011 to ₹ 140 with quantity 1 brings the items to 180, and 180 plus 9 in
        // taxes is the ₹ 189 payable.
        new DatabaseHandlerRail(RuntimeEnvironment.getApplication()).updatCart("5011", "140", "1");
        ActivityPaymentdetailsRail pay = payment();
        assertEquals("₹ 189", text(pay, R.id.txtnetpayable));
        // NOPE is unknown and PAUSED gets the same refusal, while RAIL50 is refused because 180 is
        // under its 250 minimum.
        promo(pay, "NOPE", "Your entered promocode not valid.");
        promo(pay, "PAUSED", "Your entered promocode not valid.");
        promo(pay, "RAIL50", "This promocode valid for minimum order of Rs. 250");
        fill(pay.findViewById(android.R.id.content), R.id.etpromocode, "TRAIN10");
        pay.findViewById(R.id.btnapplypromo).performClick();
        waitUntil("the promo", new Callable<Boolean>() {
            public Boolean call() {
                return "10% off on your train meal".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // TRAIN10 takes 10 % of 180, which is ₹ 18, off the payable: 189 − 18 = 171.
        assertEquals("₹ 18", text(pay, R.id.txtpaybypromo));
        assertEquals("₹ 171", text(pay, R.id.txtnetpayable));
        // With a promo applied, picking the wallet brings an alert and the payable stays at 171.
        pay.findViewById(R.id.rlpaybywallet).performClick();
        assertTrue(alert().startsWith("Promocode ,Promocode, ₹ 499 Offer, Tiffinly Wallet cannot be availed"));
        assertEquals("₹ 171", text(pay, R.id.txtnetpayable));
    }

    @Test
    public void anOutletWithoutATaxRateOpensThePaymentScreenAtTheDefaultRate() {
        loggedIn(0);
        fillCart();
        set("rail_taxes", "");
        // With rail_taxes empty, the screen still opens and its label shows the 5.6 % default.
        ActivityPaymentdetailsRail pay = payment();
        assertEquals("Taxes (5.6 %) :", text(pay, R.id.txtservicetaxlabel));
    }

    @Test
    public void theWalletPaysItsShareOfACashOnDeliveryOrderForThePickedDate() throws Exception {
        User u = loggedIn(500);
        fillCart();
        ActivityPaymentdetailsRail pay = payment();
        // From the ₹ 336 total the wallet pays ₹ 67, leaving 336 − 67 = 269 to pay on delivery.
        pay.findViewById(R.id.rlpaybywallet).performClick();
        assertEquals("₹ 67", text(pay, R.id.txtpaybywallate));
        assertEquals("₹ 269", text(pay, R.id.txtnetpayable));
        pay.findViewById(R.id.btncod).performClick();
        ActivityThankyoufinalRail thanks = await(pay, ActivityThankyoufinalRail.class);
        assertEquals("₹ 67", text(thanks, R.id.txtwallet));
        JSONObject order = server.store().railOrders.get(0);
        // The order sends 269 as DueAmount and the picked date month first with a midnight time;
        // the user's wallet falls by the same 67, from 500 to 433.
        assertEquals("269", order.getString("DueAmount"));
        assertEquals("08/20/2030 12:00:00 AM", order.getString("delevery_date"));
        assertEquals(433, u.wallet, 0.001);
    }

    @Test
    public void onlinePaymentsSayUnpaidAndPlaceTheOrderWithTheTransactionOncePaid() throws Exception {
        loggedIn(0);
        fillCart();
        ActivityPaymentdetailsRail pay = payment();
        // While the paid flags are false, opening the Paytm screen reports a failed transaction in
        // a toast straight away.
        pay.findViewById(R.id.rlpaytm).performClick();
        MerchantActivityrail paytm = next(pay, MerchantActivityrail.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Transaction Failure :Payment not made"));
        // A second Paytm screen is built from the same intent and then recreated, as on rotation;
        // the toast count must not change, so no second payment is started.
        ActivityController<MerchantActivityrail> turned = Robolectric.buildActivity(MerchantActivityrail.class, paytm.getIntent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = ShadowToast.shownToastCount();
        turned.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a turned payment screen starts no second payment", shown, ShadowToast.shownToastCount());
        // btnpayonline opens the PayU screen, which also fails while unpaid and finishes, and no
        // order exists yet.
        paytm.findViewById(R.id.btnpayonline).performClick();
        PaymentGatwayPayuTestValvotraRail payu = next(paytm, PaymentGatwayPayuTestValvotraRail.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Transaction Failure : Payment not made", ShadowToast.getTextOfLatestToast());
        assertTrue(payu.isFinishing());
        assertEquals(0, server.store().railOrders.size());
        // The flags are static, so finally resets them even when an assertion fails, and no later
        // test runs with payments marked paid.
        try {
            PaytmPGService.paid = true;
            PayUCheckout.paid = true;
            // Once paid, each route places an order: Paytm first, then PayU from the payment
            // screen's rlpayumoney entry.
            paytm.findViewById(R.id.btnpaytm).performClick();
            await(paytm, ActivityThankyoufinalRail.class);
            pay.findViewById(R.id.rlpayumoney).performClick();
            await(next(pay, PaymentGatwayPayuTestValvotraRail.class), ActivityThankyoufinalRail.class);
        } finally {
            PaytmPGService.paid = false;
            PayUCheckout.paid = false;
        }
        // Orders are stored in the order they were placed, so Paytm's is first with a txn_id
        // starting with TXN, and PayU's is second with a non-empty txn_id.
        assertEquals("Paytm", server.store().railOrders.get(0).getString("txn_source"));
        assertTrue(server.store().railOrders.get(0).getString("txn_id").startsWith("TXN"));
        assertEquals("PayU", server.store().railOrders.get(1).getString("txn_source"));
        assertTrue(server.store().railOrders.get(1).getString("txn_id").length() > 0);
    }
}
