/*
 * Runs grocery orders end to end: login, sign-up with an SMS code, billing with address, slot and
 * promo, payment by cash, Paytm or PayU, the confirmation screen, and the order history with
 * reorder. Tests build on GroceryTest helpers that seed a signed-in shopper and fill the cart from
 * the staples section. They then step screen by screen, building activities directly or taking the
 * next started one, and check the text shown, the JSON orders the backend store receives and the
 * local cart database. Gateway results follow the static paid flags of PaytmPGService and
 * PayUCheckout, which each test that sets them resets in finally.
 */
package com.valvotra.mrdewsis.grocery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.paytm.pgsdk.PaytmPGService;
import com.payu.checkout.PayUCheckout;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityAddAddresshome;
import com.valvotra.mrdewsis.activity.ActivityHistoryDetailsGrocery;
import com.valvotra.mrdewsis.activity.ActivityHistoryGrocery;
import com.valvotra.mrdewsis.activity.ActivityPaymentdetailsGrocery;
import com.valvotra.mrdewsis.activity.ActivityThankyoufinalG;
import com.valvotra.mrdewsis.activity.ActivityVerificationOrderGrocery;
import com.valvotra.mrdewsis.activity.Activitybillingdetailsgrocery;
import com.valvotra.mrdewsis.activity.FragmentCartGroceries;
import com.valvotra.mrdewsis.activity.MainActivityShivpcheck;
import com.valvotra.mrdewsis.activity.MerchantActivity2;
import com.valvotra.mrdewsis.activity.PaymentGatwayPayuTestValvotra;
import com.valvotra.mrdewsis.activity.ScrollableTabsActivityMyBooking;
import com.valvotra.mrdewsis.activity.SwipeMainActivityAddress;
import com.valvotra.mrdewsis.activity.SwipeMainActivityLoginSignupGrocery;
import com.valvotra.mrdewsis.fragments.FragmentLoginGrocery;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.Helper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import backend.Store;

public class GroceryOrderTest extends GroceryTest {

    /** The login/sign-up screen as the cart's checkout opens it, on page 0 (sign-up) or 1 (login). */
    View loginPage(int page) {
        // Set before the activity is built so the value is in place when the screen starts and
        // picks its page.
        Helper.selectedpager = page;
        SwipeMainActivityLoginSignupGrocery screen = Robolectric.buildActivity(SwipeMainActivityLoginSignupGrocery.class).setup().get();
        // Idling and laying out lets the pager create its fragments and their views before they
        // are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        layOut(screen.getWindow().getDecorView());
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // For page 1 this matches the login fragment; for page 0 it matches any other
            // fragment, which is the sign-up page. Fragments whose view is not yet created are
            // skipped.
            if (f instanceof FragmentLoginGrocery == (page == 1) && f.getView() != null) {
                return f.getView();
            }
        }
        // Reached when no fragment with a created view matches the requested page.
        throw new AssertionError("no page " + page);
    }

    /**
     * Sets the text directly on the EditText under parent, with no key events; the cast fails if
     * the id names another kind of view.
     */
    static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    @Test
    public void aShopperLogsInByPasswordOrDewsisCardAfterAWrongPasswordAndCanGetThePasswordSent() throws Exception {
        Store.User u = server.store().addUser("Asha", "asha@example.com", "9876543210", "secret");
        u.verified = true;
        Store.Card card = server.store().card("DC10001");
        // The card and user are linked on both sides so the card login below resolves to this
        // user.
        card.userId = u.id;
        u.cardNumber = card.number;
        View login = loginPage(1);
        SwipeMainActivityLoginSignupGrocery screen = (SwipeMainActivityLoginSignupGrocery) login.getContext();
        type(login, R.id.etusername, "asha@example.com");
        type(login, R.id.etpassword, "wrong");
        login.findViewById(R.id.btnlogin).performClick();
        // A wrong password shows the server's message in a dialog.
        waitDialog("The password you entered is wrong");

        login.findViewById(R.id.txtforgotpassword).performClick();
        type(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.etemailid, "asha@example.com");
        ShadowDialog.getLatestDialog().findViewById(R.id.AlertMsgOk).performClick();
        waitDialog("Your password has been sent to asha@example.com");
        // The outbox holds a mail with the current password, "secret".
        assertEquals("Your password is secret", server.store().lastMessageTo("asha@example.com"));

        // The new-user link opens card login: the holder's mobile and the card number are
        // verified, then the confirmation's OK is pressed.
        login.findViewById(R.id.txtnewuser).performClick();
        type(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.etemailid, "5550101001");
        type(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.etcardnumber, "DC10001");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnverify).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        // Card login goes straight to grocery billing and stores the card number under
        // "cart_number".
        assertEquals(Activitybillingdetailsgrocery.class.getName(), started(screen));
        assertEquals("DC10001", prefs.GetSharedPreferences("cart_number"));

        // The same login form, now with the right password, opens billing and sets loginstatus to
        // "true".
        type(login, R.id.etpassword, "secret");
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals(Activitybillingdetailsgrocery.class.getName(), started(screen));
        assertEquals("true", prefs.GetSharedPreferences("loginstatus"));
    }

    @Test
    public void billingShowsTheAddressTakesTypeSlotAndRemarksAndAppliesOnlyGroceryPromosTheGroceryCartMeets() throws Exception {
        loggedInShopper();
        // The section screen is kept so that its product list can change the cart later, while
        // billing is open.
        MainActivityShivpcheck section = shopStaples(1, 1);
        Activitybillingdetailsgrocery billing = openBilling();
        // The saved address of the seeded shopper appears on billing.
        assertEquals("12B", text(billing, R.id.txtaddrflate_house));
        billing.findViewById(R.id.ic_editdeliverytype).performClick();
        // Choosing pickup in the delivery-type dialog turns the delivery type into "Take Away".
        ShadowDialog.getLatestDialog().findViewById(R.id.chkpickup).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnselectd).performClick();
        assertEquals("Take Away", text(billing, R.id.txtdeliverytype));
        billing.findViewById(R.id.ic_edittimeslot).performClick();
        // Idle so the slot dialog's spinners are filled before items are chosen.
        idle();
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.sp_date)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.sptime)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnsubmit).performClick();
        // Date index 1 and time index 2 give a slot ending "11:00 AM - 01:00 PM"; only the end is
        // checked because the front holds the date.
        assertTrue(text(billing, R.id.txttimeslot).endsWith("11:00 AM - 01:00 PM"));

        // Each pair is a code and the toast it must raise: a food code not valid at this shop, and
        // a code that does not exist.
        String[][] refused = {{"FOOD50", "This promo code is not valid for this shop"}, {"NOPE", "This promo code is not valid"}};
        for (String[] r : refused) {
            type(billing.getWindow().getDecorView(), R.id.etpromocode, r[0]);
            billing.findViewById(R.id.btnapplypromo).performClick();
            waitToast(r[1]);
        }
        type(billing.getWindow().getDecorView(), R.id.etpromocode, "GROC30");
        billing.findViewById(R.id.btnapplypromo).performClick();
        // GROC30 needs an order of at least Rs 400, so the smaller cart gets a dialog instead of
        // the discount.
        waitDialog("This promocode valid for minimum order of Rs. 400");
        // One more of the first product lifts the cart over that minimum; billing sees the same
        // cart, so pressing apply again succeeds.
        row(productList(section, 0), 0).findViewById(R.id.btnplus).performClick();
        billing.findViewById(R.id.btnapplypromo).performClick();
        waitToast("Promo code applied");
        assertEquals("Applied", text(billing, R.id.btnapplypromo));
        assertEquals("Flat Rs 30 off on groceries above Rs 400", text(billing, R.id.promomessage));

        type(billing.getWindow().getDecorView(), R.id.etremarks, "Ring twice");
        billing.findViewById(R.id.btncheckout).performClick();
        assertEquals(ActivityPaymentdetailsGrocery.class.getName(), started(billing));
        // Checkout stores the applied promo's id, the remarks and the slot in preferences for the
        // payment screen; the stored slot has a comma before the time range.
        assertEquals("5", prefs.GetSharedPreferences("selectedpromocodeid"));
        assertEquals("Ring twice", prefs.GetSharedPreferences("remark"));
        assertTrue(prefs.GetSharedPreferences("selectectedtimeslot").endsWith(", 11:00 AM - 01:00 PM"));
    }

    /** Puts staples in the cart, applies GROC5 on the billing screen and checks out to the payment screen. */
    private ActivityPaymentdetailsGrocery payingStaplesWithPromo() throws Exception {
        shopStaples(1, 1);
        Activitybillingdetailsgrocery billing = openBilling();
        type(billing.getWindow().getDecorView(), R.id.etpromocode, "GROC5");
        billing.findViewById(R.id.btnapplypromo).performClick();
        waitToast("Promo code applied");
        billing.findViewById(R.id.btncheckout).performClick();
        // await returns the payment screen once billing has started it.
        return await(billing, ActivityPaymentdetailsGrocery.class);
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderWithItsChangeAndPromoAndTheConfirmationShowsIt() throws Exception {
        Store.User u = loggedInShopper();
        ActivityPaymentdetailsGrocery pay = payingStaplesWithPromo();
        // Worked totals: items 335 plus service charge 7 plus delivery 30 give a payable of 372;
        // the GROC5 discount of 16 leaves 356 net.
        assertEquals("₹ 335", text(pay, R.id.txttotalamountvalue));
        assertEquals("₹ 7", text(pay, R.id.txtservicechargevalue));
        assertEquals("₹ 30", text(pay, R.id.txtdeliverychargeamount));
        assertEquals("₹ 372", text(pay, R.id.txttotalPayablevalue));
        assertEquals("₹ 16", text(pay, R.id.txtpaybypromo));
        assertEquals("₹ 356", text(pay, R.id.txtnetpayable));

        pay.findViewById(R.id.btncod).performClick();
        // The cash dialog holds a spinner; its item 2 is sent with the order as requiredchange "Rs
        // 500".
        idle();
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spgender)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        ActivityThankyoufinalG done = await(pay, ActivityThankyoufinalG.class);
        JSONObject order = server.store().groceryOrders.get(0);
        assertEquals(u.id, order.getString("user_id"));
        assertEquals("Rs 500", order.getString("requiredchange"));
        // The order carries the discount 16 and the net payable 356 as total_skipforpay.
        assertEquals("16", order.getString("promodiscountamt"));
        assertEquals("356", order.getString("total_skipforpay"));
        // The confirmation pads order number 5001 to seven digits; the history list shows it
        // unpadded.
        assertEquals("0005001", text(done, R.id.txtorderno));
        // The address line joins house, landmark, area and city from the saved address.
        assertEquals("12B Landmark- Near Park, Area-Civil Lines, City- Allahabad", text(done, R.id.txtaddress));
        // The confirmation shows the payable 372, the figure before the promo discount.
        assertEquals("₹ 372", text(done, R.id.txttotalamount));
        assertEquals("Cash On Delivery", text(done, R.id.txtpaymentmode));
        ListView items = (ListView) done.findViewById(R.id.lstproduct);
        assertEquals("Whole Wheat Atta", text(row(items, 0), R.id.txtname));
        assertEquals(2, items.getCount());

        // With no active network, rate-us refuses with a toast instead of opening anything.
        shadowOf((android.net.ConnectivityManager) done.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        done.findViewById(R.id.btnrateus).performClick();
        assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());
        done.findViewById(R.id.btncontinueshopping).performClick();
        // Continue shopping empties the local cart, so its item count reads "0".
        assertEquals("0", new DatabaseHandlershivgrocery(done).getTotalItemCount());
    }

    @Test
    public void aProductPricedWithPaiseGoesThroughTheCartToThePaymentScreen() throws Exception {
        JSONObject rice = server.store().groceryItems.getJSONObject(1);
        // The rice product and its first pack both get a price with paise, 109.50.
        rice.put("sellingprice", "109.50");
        rice.getJSONArray("qtylist").getJSONObject(0).put("sellingprice", "109.50");
        loggedInShopper();
        MainActivityShivpcheck section = shopStaples(0, 3);
        // Three packs give 3 × 109.5 = 328.5, shown with one decimal rather than rounded.
        assertEquals(" Total : ₹ 328.5", text(row(productList(section, 0), 1), R.id.txttotalprice));
        assertEquals("Cart Total ₹ 328.5", text(section, R.id.txttotalamount));
        section.findViewById(R.id.lnbooknow).performClick();
        FragmentCartGroceries cart = next(section, FragmentCartGroceries.class);
        ListView rows = (ListView) cart.findViewById(R.id.lstcart);
        assertEquals(" Total : ₹ 328.5", text(row(rows, 0), R.id.txttotalprice));
        row(rows, 0).findViewById(R.id.btnminus).performClick();
        // Minus leaves 2 × 109.5 = 219, shown without decimals, and billing passes the same 219 on
        // to payment.
        assertEquals("₹ 219", text(cart, R.id.txttotalamountvalue));
        Activitybillingdetailsgrocery billing = openBilling();
        billing.findViewById(R.id.btncheckout).performClick();
        assertEquals("₹ 219", text(await(billing, ActivityPaymentdetailsGrocery.class), R.id.txttotalamountvalue));
    }

    @Test
    public void paytmAndPayUAnswerUnpaidAndMakeNoOrderUntilPaidThenTheOrderCarriesTheTransaction() throws Exception {
        loggedInShopper();
        // This cart gives an item total of 262 with no promo, the amount every gateway below must
        // charge.
        shopStaples(1, 0);
        Activitybillingdetailsgrocery billing = openBilling();
        billing.findViewById(R.id.btncheckout).performClick();
        ActivityPaymentdetailsGrocery pay = await(billing, ActivityPaymentdetailsGrocery.class);
        pay.findViewById(R.id.btnpaytm).performClick();
        MerchantActivity2 merchant = await(pay, MerchantActivity2.class);
        assertEquals("\u20b9 262", text(merchant, R.id.txtpayment));
        merchant.findViewById(R.id.btnpaytm).performClick();
        idle();
        // While paid is false, Paytm answers with a failure toast; only its start is checked
        // because the toast text goes on after it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Transaction Failure :Payment not made"));
        merchant.findViewById(R.id.btnpayonline).performClick();
        PaymentGatwayPayuTestValvotra payu = next(merchant, PaymentGatwayPayuTestValvotra.class);
        idle();
        assertEquals("Transaction Failure :Payment not made", ShadowToast.getTextOfLatestToast());
        // A failed PayU checkout closes its own screen, and neither failure puts an order in the
        // store.
        assertTrue(payu.isFinishing());
        assertEquals(0, server.store().groceryOrders.size());
        try {
            // With both flags set, each gateway completes and opens the confirmation, so each
            // places one order.
            PaytmPGService.paid = true;
            PayUCheckout.paid = true;
            merchant.findViewById(R.id.btnpaytm).performClick();
            assertEquals(ActivityThankyoufinalG.class.getName(), started(merchant));
            merchant.findViewById(R.id.btnpayonline).performClick();
            assertEquals(ActivityThankyoufinalG.class.getName(), started(next(merchant, PaymentGatwayPayuTestValvotra.class)));
        } finally {
            PaytmPGService.paid = false;
            PayUCheckout.paid = false;
        }
        // Every order carries a transaction id starting "TXN", paymentstatus "1" and the online
        // amount 262, and there are exactly two of them.
        for (JSONObject order : server.store().groceryOrders) {
            assertTrue(order.getString("txnid").startsWith("TXN"));
            assertEquals("1", order.getString("paymentstatus"));
            assertEquals("262", order.getString("pay_cash_online"));
        }
        assertEquals(2, server.store().groceryOrders.size());
    }

    @Test
    public void anOnlinePaymentWithAPromoSendsThePayableAsThePaidTotal() throws Exception {
        loggedInShopper();
        ActivityPaymentdetailsGrocery pay = payingStaplesWithPromo();
        pay.findViewById(R.id.btnpaytm).performClick();
        MerchantActivity2 merchant = await(pay, MerchantActivity2.class);
        try {
            PaytmPGService.paid = true;
            merchant.findViewById(R.id.btnpaytm).performClick();
            assertEquals(ActivityThankyoufinalG.class.getName(), started(merchant));
        } finally {
            PaytmPGService.paid = false;
        }
        // total_paidamount is the payable 372 from the promo breakdown, not the net 356.
        assertEquals("372", server.store().groceryOrders.get(0).getString("total_paidamount"));
    }

    @Test
    public void historyListsOnlyThisShoppersOrdersWithDetailsAndReorderRefillsTheCartAtListedPrices() throws Exception {
        Store.User u = loggedInShopper();
        Store.User other = server.store().addUser("Ravi", "ravi@example.com", "9123456780", "pw");
        other.verified = true;
        openGroceryHome();
        // The other shopper's order goes in first and takes number 5001, so this shopper's order
        // becomes 5002.
        placeOrder(other.id, "[{'item_id':'2101','item_qty_unit':'200 g','item_quantity':'1'}]");
        placeOrder(u.id, "[{'item_id':'1101','item_qty_unit':'10 kg','item_quantity':'2'},{'item_id':'2201','item_qty_unit':'200 ml','item_quantity':'1'}]");
        ScrollableTabsActivityMyBooking bookings = Robolectric.buildActivity(ScrollableTabsActivityMyBooking.class).setup().get();
        waitUntil("the grocery orders", new Callable<Boolean>() {
            public Boolean call() {
                // lstitem is a static list that the history tab fills once the orders load.
                return ActivityHistoryGrocery.lstitem.getAdapter() != null;
            }
        });
        ListView orders = ActivityHistoryGrocery.lstitem;
        // Only the signed-in shopper's order is listed, not the other shopper's.
        assertEquals(1, orders.getCount());
        View order = row(orders, 0);
        assertEquals("5002", text(order, R.id.txtbookingid));
        assertEquals("Pending", text(order, R.id.txtbookingstatus));
        orders.performItemClick(order, 0, 0);
        ActivityHistoryDetailsGrocery details = next(bookings, ActivityHistoryDetailsGrocery.class);
        // The details screen lists both items of the order as placed.
        assertEquals(2, ((ListView) details.findViewById(R.id.lstitem)).getCount());

        order.findViewById(R.id.btnreorder).performClick();
        assertEquals(FragmentCartGroceries.class.getName(), started(bookings));
        HashMap<String, String> atta = new DatabaseHandlershivgrocery(bookings).getItemCartgrocery().get(0);
        // Reorder refills the cart at listed prices: atta quantity 2 at payable 440 each, MRP 470,
        // for the 10 kg pack. The cart total 905 is 2 × 440 = 880 plus 25 for the second item.
        assertEquals("2 440 470 10 kg", atta.get("qty") + " " + atta.get("payableprice") + " " + atta.get("mrp") + " " + atta.get("qtyunit"));
        assertEquals("905", new DatabaseHandlershivgrocery(bookings).getTotalAmountgrocery());
    }

    @Test
    public void aNewShopperOrdersTwoProductsThroughSignUpWithTheSmsCodeAddressAndCashAndSeesTheOrderInHistory() throws Exception {
        MainActivityShivpcheck section = openSection(0);
        ((ViewPager) section.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 of the section pager holds the dal and oil list.
        ListView dalAndOil = productList(section, 1);
        row(dalAndOil, 0).findViewById(R.id.btnplus).performClick();
        View oil = row(dalAndOil, 1);
        oil.findViewById(R.id.btnplus).performClick();
        // The pack dialog lists sizes; row 1 is chosen, which makes the second order item "Mustard
        // Oil (5 L)", as checked at the end.
        oil.findViewById(R.id.imgspin).performClick();
        ListView packs = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lstqty);
        packs.performItemClick(row(packs, 1), 1, 1);
        section.findViewById(R.id.lnbooknow).performClick();
        FragmentCartGroceries cart = next(section, FragmentCartGroceries.class);
        cart.findViewById(R.id.btncheckout).performClick();
        // Checkout without a login starts the grocery login and sign-up screen; loginPage(0) then
        // builds it on its sign-up page.
        assertEquals(SwipeMainActivityLoginSignupGrocery.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        View signup = loginPage(0);
        ((Spinner) signup.findViewById(R.id.spgender)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The last field mismatches the password on purpose, to raise the mismatch dialog first.
        String[] fields = {"Ravi", "Kumar", "ravi@example.com", "9123456780", "pw1234", "pw123"};
        int[] ids = {R.id.etusername, R.id.etlstname, R.id.etemailid, R.id.etmobile, R.id.etpassword, R.id.etconfirmpassword};
        for (int i = 0; i < ids.length; i++) {
            type(signup, ids[i], fields[i]);
        }
        signup.findViewById(R.id.btnsignup).performClick();
        waitDialog("Password and confirm password not match");
        type(signup, R.id.etconfirmpassword, "pw1234");
        signup.findViewById(R.id.btnsignup).performClick();
        ActivityVerificationOrderGrocery otp = await((android.app.Activity) signup.getContext(), ActivityVerificationOrderGrocery.class);
        String sms = server.store().lastMessageTo("9123456780");
        String code = sms.substring(sms.length() - 4);
        // A four-digit code that differs from the sent one is typed, so the refusal is checked
        // whatever code was sent.
        type(otp.getWindow().getDecorView(), R.id.etverificationcode, code.equals("1234") ? "4321" : "1234");
        otp.findViewById(R.id.btnverify).performClick();
        waitToast("Wrong verification code");
        otp.findViewById(R.id.txtresend).performClick();
        waitToast("The verification code has been sent again to 9123456780");
        // Resending adds a second message to the outbox, and the first code is still accepted
        // after it.
        assertEquals(2, server.store().outbox.size());
        type(otp.getWindow().getDecorView(), R.id.etverificationcode, code);
        otp.findViewById(R.id.btnverify).performClick();
        assertEquals(Activitybillingdetailsgrocery.class.getName(), started(otp));
        assertTrue(server.store().userByLogin("9123456780").verified);
        // Billing is built through a controller so it can be brought back later with comeBack.
        ActivityController<Activitybillingdetailsgrocery> billingCtl = Robolectric.buildActivity(Activitybillingdetailsgrocery.class).setup();
        final Activitybillingdetailsgrocery billing = billingCtl.get();
        // A new shopper has no address, so billing shows the add-address button once its data has
        // loaded.
        waitUntil("the add-address button", new Callable<Boolean>() {
            public Boolean call() {
                return billing.findViewById(R.id.btnaddadress).getVisibility() == View.VISIBLE;
            }
        });
        billing.findViewById(R.id.btnaddadress).performClick();
        SwipeMainActivityAddress address = next(billing, SwipeMainActivityAddress.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        layOut(address.getWindow().getDecorView());
        View home = null;
        // Keeps the view of the ActivityAddAddresshome fragment; other fragments leave home as it
        // was.
        for (Fragment f : address.getSupportFragmentManager().getFragments()) {
            home = f instanceof ActivityAddAddresshome ? f.getView() : home;
        }
        type(home, R.id.etname, "Near Park");
        type(home, R.id.etflathouse, "7A");
        type(home, R.id.sparea, "Civil Lines");
        home.findViewById(R.id.btnaddaddress).performClick();
        waitUntil("the address saved", new Callable<Boolean>() {
            public Boolean call() {
                return server.store().userByLogin("9123456780").addresses.size() == 1;
            }
        });
        // Billing is brought back to the foreground, as on returning from the address screen, so
        // it loads the new address.
        comeBack(billingCtl);
        waitUntil("the address shown", new Callable<Boolean>() {
            public Boolean call() {
                return text(billing, R.id.txtaddrflate_house).equals("7A");
            }
        });
        billing.findViewById(R.id.btncheckout).performClick();
        ActivityPaymentdetailsGrocery pay = await(billing, ActivityPaymentdetailsGrocery.class);
        pay.findViewById(R.id.btncod).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        ActivityThankyoufinalG done = await(pay, ActivityThankyoufinalG.class);
        assertEquals("0005001", text(done, R.id.txtorderno));
        // The confirmation total for this cart at seed prices is 946.
        assertEquals("₹ 946", text(done, R.id.txttotalamount));

        Robolectric.buildActivity(ScrollableTabsActivityMyBooking.class).setup();
        waitUntil("the order in grocery history", new Callable<Boolean>() {
            public Boolean call() {
                return ActivityHistoryGrocery.lstitem.getAdapter() != null && ActivityHistoryGrocery.lstitem.getCount() == 1;
            }
        });
        // History lists the same order with its number unpadded, 5001.
        assertEquals("5001", text(row(ActivityHistoryGrocery.lstitem, 0), R.id.txtbookingid));
        JSONArray items = server.store().groceryOrders.get(0).getJSONArray("itemlist");
        assertEquals("Mustard Oil (5 L)", items.getJSONObject(1).getString("product_name"));
    }

    /** Places a cash order on the server as the app's e_createordergrocery request does. */
    void placeOrder(String userId, String items) throws Exception {
        // Builds the request the app sends: single quotes in items become double quotes to form
        // JSON, which is URL-encoded into the itemlist parameter.
        String url = server.shopRoot() + "e_createordergrocery.php?user_id=" + userId + "&order_deliverydate=today&itemlist="
                + URLEncoder.encode(items.replace('\'', '"'), "UTF-8");
        // Opening the stream sends the request; the response is never read, and closing the
        // Scanner closes the stream.
        new java.util.Scanner(new URL(url).openStream()).close();
    }
}
