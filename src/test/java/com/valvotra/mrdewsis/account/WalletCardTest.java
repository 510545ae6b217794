/*
 * Exercises the wallet balance screen and the card screen reached from the drawer: card login for
 * guests, attaching and removing a card for a signed-in user, requesting a new card, and
 * recharging through PayU. Tests seed users and cards in the backend store, link them with
 * attach(), and drive the card dialogs with enterCard(), which ends by accepting the confirmation
 * dialog. Results are checked on screen, in the store's Card and User records and in shared
 * preferences. The PayU outcome follows the static PayUCheckout.paid flag, which the test that
 * sets it puts back in finally.
 */
package com.valvotra.mrdewsis.account;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.payu.checkout.PayUCheckout;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityDewsisCash;
import com.valvotra.mrdewsis.activity.ActivityWallet;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;
import com.valvotra.mrdewsis.activity.PaymentGatwayPayuTestValvotraRecharge;
import com.valvotra.mrdewsis.activity.SwipeMainActivityLoginSignupNormal;
import com.valvotra.mrdewsis.webserrvice.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Store.Card;
import backend.Store.User;

public class WalletCardTest extends AccountTest {

    /** The card screen from the drawer, once it has shown what the server holds. */
    private ActivityDewsisCash cardScreen(String balance) {
        MainActivityRestaurants home = home();
        click(home, R.id.lndewsiscard);
        ActivityDewsisCash screen = next(home, ActivityDewsisCash.class);
        textIs(screen.getWindow().getDecorView(), R.id.txtcardvalancevalue, balance);
        return screen;
    }

    /** Card login / attach: mobile and card number, then the confirmation's OK. */
    private void enterCard(View screen, String mobile, String number) {
        // The login button opens a form dialog; after verify, a confirmation dialog shows the
        // mobile with "91 " in front, and its OK performs the card login or attach.
        click(screen, R.id.btnlogin);
        View form = dialog();
        type(form, R.id.etemailid, mobile);
        type(form, R.id.etcardnumber, number);
        click(form, R.id.btnverify);
        assertEquals("91 " + mobile, text(dialog(), R.id.txtmobileno));
        click(dialog(), R.id.btnok);
    }

    /**
     * Sets both sides of the link, the card's user id and the user's card number, since the store
     * keeps them in separate records.
     */
    private static void attach(User u, Card c) {
        c.userId = u.id;
        u.cardNumber = c.number;
    }

    @Test
    public void theWalletShowsTheBalanceOfTheLoggedInUserOrTheServersMessage() {
        User user = loggedIn();
        MainActivityRestaurants home = home();
        click(home, R.id.lnwallet);
        View v = next(home, ActivityWallet.class).getWindow().getDecorView();
        // The balance is shown with a plus sign and the rupee sign, and the label reads "Earned".
        textIs(v, R.id.txtwalletebalacevalue, "+  \u20B9 150");
        assertEquals("Earned", text(v, R.id.txtmesage));

        user.password = "changed";
        // After the server-side password changes, a freshly built wallet screen gets the server's
        // message in a dialog instead of a balance.
        Robolectric.buildActivity(ActivityWallet.class).setup();
        dialogSays("Invalid email id or password");
    }

    @Test
    public void aCardHolderLogsInWithMobileAndCardNumberAndAHolderWithoutAccountIsSentToSignUp() {
        attach(server.store().addUser("Asha", "asha@example.com", "5550102001", "secret1"), server.store().card("DC10001"));
        // No card is attached to this session yet, so the balance reads "N/A" before any card
        // login.
        ActivityDewsisCash screen = cardScreen("\u20B9 N/A");
        View v = screen.getWindow().getDecorView();
        enterCard(v, "5550101001", "DC10009");
        // A mobile and card number pair the store does not hold gives the wrong-details dialog.
        dialogSays("The card number or mobile number is wrong");

        enterCard(v, "5550101002", "DC10002");
        // A card with no app account leads to sign-up, with the card number and the holder's first
        // name left in Helper statics for the sign-up form.
        startedIs(screen, SwipeMainActivityLoginSignupNormal.class);
        assertEquals("DC10002", Helper.cardnumber);
        assertEquals("Rahul Singh", Helper.fbfirstname);

        // The card attached to a store user logs that user in and shows the card's balance, holder
        // name and expiry.
        enterCard(v, "5550101001", "DC10001");
        textIs(v, R.id.txtcardvalancevalue, "\u20B9 500");
        assertEquals("Asha Verma", text(v, R.id.txtname));
        assertEquals("31-12-2099", text(v, R.id.txtcardexpdate));
        assertEquals("true", prefs.GetSharedPreferences("loginstatus"));
    }

    @Test
    public void aLoggedInUserAttachesACardRemovesItAndRequestsANewOne() {
        User user = loggedIn();
        View v = cardScreen("\u20B9 N/A").getWindow().getDecorView();
        enterCard(v, "5550101002", "DC10002");
        textIs(v, R.id.txtcardvalancevalue, "\u20B9 250");
        assertEquals("DC10002", text(v, R.id.txtcarnumber));
        // Attaching writes the signed-in user's id onto the card in the store.
        assertEquals(user.id, server.store().card("DC10002").userId);

        click(v, R.id.btnremovecard);
        click(dialog(), R.id.btnyes);
        textIs(v, R.id.txtcardvalancevalue, "\u20B9 N/A");
        // Removing clears the card's userId to an empty string, and the screen falls back to
        // "N/A".
        assertEquals("", server.store().card("DC10002").userId);

        click(v, R.id.btnsignup);
        // The request dialog is prefilled with the signed-in user's mobile; the confirmation
        // quotes the store's request number, 1 for the first request.
        assertEquals("5550102001", text(dialog(), R.id.etmobileno));
        click(dialog(), R.id.AlertMsgOk);
        dialogSays("Your request for a Dewsis card has been received (request no. 1)");
        assertEquals("Asha", server.store().cardRequests.get(0).optString("name"));
    }

    @Test
    public void anExpiredCardIsRechargedThroughPayuOnlyWhenPaid() {
        User user = loggedIn();
        Card card = server.store().card("DC10003");
        attach(user, card);
        ActivityDewsisCash screen = cardScreen("\u20B9 300");
        View v = screen.getWindow().getDecorView();
        // This card's expiry has passed, so the date field shows "Card Expired" instead of a date.
        assertEquals("Card Expired", text(v, R.id.txtcardexpdate));
        click(v, R.id.btnrechargecard);
        click(dialog(), R.id.AlertMsgOk);
        PaymentGatwayPayuTestValvotraRecharge payu = next(screen, PaymentGatwayPayuTestValvotraRecharge.class);
        // The recharge screen is started with the amount "100" passed as a string extra.
        assertEquals("100", payu.getIntent().getStringExtra("RECHARGE_AMT"));
        toastSays("Transaction Failure : Payment not made");
        // An unpaid checkout leaves the card balance at 300.
        assertEquals(300, card.balance, 0);

        PayUCheckout.paid = true;
        try {
            click(v, R.id.btnrechargecard);
            click(dialog(), R.id.AlertMsgOk);
            next(screen, PaymentGatwayPayuTestValvotraRecharge.class);
            toastSays("Your Dewsis card has been recharged with Rs 100");
        } finally {
            // Reset in finally so later tests start with unpaid checkouts even if an assertion
            // above fails.
            PayUCheckout.paid = false;
        }
        // A paid recharge adds 100 to 300, moves the expiry to Helper.afterrechargedate and stores
        // the new balance as "400.0" in preferences.
        assertEquals(400, card.balance, 0);
        assertEquals(Helper.afterrechargedate, card.expdate);
        assertEquals("400.0", prefs.GetSharedPreferences("cart_balance"));
    }
}
