/*
 * Covers guest sign-up, mobile code verification, login with remember-me and password recovery on
 * the food side, each started from the drawer's sign-up entry. fromDrawer() opens the swipe
 * screen, and signUp() and login() fill the page fragment that page() returns. The tests then
 * check the started activity, the user record in the backend store and the values written to the
 * app's shared preferences. Verification reads the code from the last message the store sent to
 * the mobile number, so sign-up has to succeed before any code can be typed.
 */
package com.valvotra.mrdewsis.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityVerificationOrder;
import com.valvotra.mrdewsis.activity.Activitybillingdetailsrest2;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;
import com.valvotra.mrdewsis.activity.SwipeMainActivityLoginSignupNormal;
import com.valvotra.mrdewsis.fragments.FragmentLoginnormal;
import com.valvotra.mrdewsis.fragments.FragmentSignupnormal;

import org.junit.Test;

import java.time.Duration;

import backend.Store.User;

public class SignupLoginTest extends AccountTest {

    /** The login/sign-up pages as the drawer's sign-up entry opens them for a guest. */
    private SwipeMainActivityLoginSignupNormal fromDrawer() {
        MainActivityRestaurants home = home();
        click(home, R.id.lnsignup);
        return next(home, SwipeMainActivityLoginSignupNormal.class);
    }

    /** Fills the sign-up form (title "Mr") and sends it. */
    private void signUp(View form, String email, String mobile, String password, String confirm, String referral) {
        // Index 1 of the title spinner is the entry stored as "Mr"; the short idle lets the
        // spinner's selection callback run on the main looper before the text fields are filled.
        Spinner title = (Spinner) form.findViewById(R.id.spgender);
        title.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        type(form, R.id.etusername, "Ravi");
        type(form, R.id.etlstname, "Kumar");
        type(form, R.id.etemailid, email);
        type(form, R.id.etmobile, mobile);
        type(form, R.id.etpassword, password);
        type(form, R.id.etconfirmpassword, confirm);
        // An empty referral goes through without the referral dialog; an unknown code raises it,
        // as the third test shows.
        type(form, R.id.etReferalcode, referral);
        click(form, R.id.btnsignup);
    }

    /**
     * Types the login pair and ticks the remember-me box before pressing login, so every
     * successful login through here also stores rememberstatus.
     */
    private View login(SwipeMainActivityLoginSignupNormal pages, String email, String password) {
        View form = page(pages, FragmentLoginnormal.class);
        type(form, R.id.etusername, email);
        type(form, R.id.etpassword, password);
        ((CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
        click(form, R.id.btnlogin);
        return form;
    }

    @Test
    public void aNewUserSignsUpFromTheDrawerAndTheCodeSentToTheMobileVerifiesAndLogsIn() {
        SwipeMainActivityLoginSignupNormal pages = fromDrawer();
        signUp(page(pages, FragmentSignupnormal.class), "ravi@example.com", "5550102002", "pass123", "pass123", "");
        startedIs(pages, ActivityVerificationOrder.class);
        User user = server.store().userByLogin("ravi@example.com");
        assertEquals("Mr", user.gender);
        // The device token sent at sign-up must be the one the app holds in preferences; the
        // length check rules out an empty or very short value.
        assertEquals(prefs.GetSharedPreferences("devicetoken"), user.deviceToken);
        assertTrue(user.deviceToken.length() > 20);

        ActivityVerificationOrder otp = next(pages, ActivityVerificationOrder.class);
        // The number appears after a line break with "+91" in front, and the double space before
        // "code" is part of the expected text.
        assertEquals("We have sent a  code to \n+915550102002", text(otp.getWindow().getDecorView(), R.id.txtmessage));
        // A one-digit code can never match, so this checks the refusal toast and that the user
        // stays unverified.
        type(otp.getWindow().getDecorView(), R.id.etverificationcode, "1");
        click(otp, R.id.btnverify);
        toastSays("Wrong verification code");
        assertFalse(user.verified);

        String sms = server.store().lastMessageTo("5550102002");
        // The code is taken as the last four characters of the message sent to the mobile number,
        // whatever text comes before it.
        type(otp.getWindow().getDecorView(), R.id.etverificationcode, sms.substring(sms.length() - 4));
        click(otp, R.id.btnverify);
        startedIs(otp, Activitybillingdetailsrest2.class);
        assertTrue(user.verified);
        // Only after verification is the login state written: loginstatus "true" and the server's
        // user id.
        assertEquals("true", prefs.GetSharedPreferences("loginstatus"));
        assertEquals(user.id, prefs.GetSharedPreferences("id"));
    }

    @Test
    public void aPasswordWithAnAmpersandAndASpaceReachesTheServerWhole() {
        SwipeMainActivityLoginSignupNormal pages = fromDrawer();
        signUp(page(pages, FragmentSignupnormal.class), "ravi@example.com", "5550102002", "pa&ss 12", "pa&ss 12", "");
        startedIs(pages, ActivityVerificationOrder.class);
        // The password must arrive unchanged: an unencoded & would end the parameter in a query
        // string and a space needs escaping, so both have to survive the sign-up request.
        assertEquals("pa&ss 12", server.store().userByLogin("ravi@example.com").password);
    }

    @Test
    public void theSignUpFormRefusesAMismatchAndAnUnknownReferralCodeCanBeDropped() {
        SwipeMainActivityLoginSignupNormal pages = fromDrawer();
        View form = page(pages, FragmentSignupnormal.class);
        signUp(form, "ravi@example.com", "5550102002", "pass123", "pass124", "");
        // Mismatched passwords are caught on the device: a dialog shows and no user is created on
        // the server.
        dialogSays("Password and confirm password not match");
        assertNull(server.store().userByLogin("ravi@example.com"));

        signUp(form, "ravi@example.com", "5550102002", "pass123", "pass123", "dw9999");
        // An unknown referral code is only a warning; answering yes goes on with sign-up, and the
        // user is stored with an empty otherRefCode.
        click(dialogSays("The referral code you entered is not valid"), R.id.btnyes);
        startedIs(pages, ActivityVerificationOrder.class);
        assertEquals("", server.store().userByLogin("ravi@example.com").otherRefCode);
    }

    @Test
    public void aVerifiedUserLogsInWithRememberMeAndAWrongPasswordGetsTheServersMessage() {
        User user = server.store().addUser("Asha", "asha@example.com", "5550102001", "se#cret+1");
        // Marked verified so that a correct login goes straight to billing instead of the
        // verification screen.
        user.verified = true;
        SwipeMainActivityLoginSignupNormal pages = fromDrawer();
        login(pages, "asha@example.com", "wrong");
        // The wrong-password dialog shows the server's message text, and loginstatus stays empty.
        dialogSays("The password you entered is wrong");
        assertEquals("", prefs.GetSharedPreferences("loginstatus"));

        login(pages, "asha@example.com", "se#cret+1");
        startedIs(pages, Activitybillingdetailsrest2.class);
        assertEquals("true", prefs.GetSharedPreferences("loginstatus"));
        // rememberstatus is "true" because login() ticks the checkbox before every attempt.
        assertEquals("true", prefs.GetSharedPreferences("rememberstatus"));
        assertEquals("Asha", prefs.GetSharedPreferences("username"));
    }

    @Test
    public void forgotPasswordMailsThePasswordAndAnUnverifiedUserIsSentToTheCode() {
        server.store().addUser("Asha", "asha@example.com", "5550102001", "secret1");
        SwipeMainActivityLoginSignupNormal pages = fromDrawer();
        click(page(pages, FragmentLoginnormal.class), R.id.txtforgotpassword);
        View ask = dialog();
        type(ask, R.id.etemailid, "asha@example.com");
        click(ask, R.id.AlertMsgOk);
        dialogSays("Your password has been sent to asha@example.com");
        // The store's outbox holds a mail with the user's current password.
        assertEquals("Your password is secret1", server.store().lastMessageTo("asha@example.com"));

        login(pages, "asha@example.com", "secret1");
        // addUser leaves the user unverified, so even the correct password routes to the
        // verification screen and loginstatus stays empty.
        startedIs(pages, ActivityVerificationOrder.class);
        assertEquals("", prefs.GetSharedPreferences("loginstatus"));
    }
}
