/*
 * Checks the restaurant login and signup pager against the test backend. It covers password login
 * with a wrong and then a right password, OTP verification of an unverified user, and login by
 * email. It also covers the forgot-password mail, the social buttons, and signup with a wrong and
 * then a right code. The page helper builds the pager, switches to the asked tab and hands back
 * that tab's view. Each test types into that view, clicks, and waits for an alert or the next
 * activity. The store's User objects are read directly for their verified flag and codes, and the
 * "loginstatus" preference shows whether the app treats the user as logged in.
 */
package com.valvotra.mrdewsis.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityVerificationOrder;
import com.valvotra.mrdewsis.activity.SwipeMainActivityLoginSignupRestaurants;
import com.valvotra.mrdewsis.fragments.FacebookLoginActivity;
import com.valvotra.mrdewsis.fragments.GoogleLoginActivity;
import com.valvotra.mrdewsis.webserrvice.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.Store.User;

public class FoodAccountTest extends FoodTest {

    /** The login/signup pager as the cart's checkout opens it for a guest, on the page asked for. */
    static View page(int page) {
        // Helper.selectedpager is static, so it is reset before the screen is built and a value
        // left by another test does not carry over.
        Helper.selectedpager = 0;
        SwipeMainActivityLoginSignupRestaurants screen =
                Robolectric.buildActivity(SwipeMainActivityLoginSignupRestaurants.class).setup().get();
        // Lets the screen finish its setup work before a tab is tapped.
        idle();
        // Page 0 taps the sign-up tab and any other value taps the login tab; the view is then
        // found through the button that page must hold.
        screen.findViewById(page == 0 ? R.id.textsignup : R.id.txtlogin).performClick();
        return page(screen, page == 0 ? R.id.btnsignup : R.id.btnlogin);
    }

    @Test
    public void logInTakesAVerifiedUserToBillingAndAnUnverifiedOneToTheCode() {
        // The user is added without being verified, which is why a right password leads to the
        // code screen below instead of billing.
        User u = server.store().addUser("Asha", "asha@mail.example", "5550102001", "secret1");
        View login = page(1);
        // The mobile number serves as the username here; the email is used for the second login
        // further down.
        type(login, R.id.etusername, "5550102001", R.id.etpassword, "wrong");
        login.findViewById(R.id.btnlogin).performClick();
        waitUntil("the refusal", new Callable<Boolean>() {
            public Boolean call() {
                return "The password you entered is wrong".equals(alert());
            }
        });

        type(login, R.id.etpassword, "secret1");
        login.findViewById(R.id.btnlogin).performClick();
        ActivityVerificationOrder otp = await((Activity) login.getContext(), ActivityVerificationOrder.class);
        // The store's otp field is the code the backend expects for this user.
        type(otp.getWindow().getDecorView(), R.id.etverificationcode, u.otp);
        otp.findViewById(R.id.btnverify).performClick();
        awaitStart(otp, "Activitybillingdetailsrest2");
        assertTrue(u.verified);
        assertEquals("true", prefs.GetSharedPreferences("loginstatus"));

        // Clearing the login flag lets page(1) act as a guest again; the user is now verified, so
        // the email login goes straight to billing.
        prefs.SetSharedPreferences("loginstatus", "false");
        login = page(1);
        type(login, R.id.etusername, "asha@mail.example", R.id.etpassword, "secret1");
        login.findViewById(R.id.btnlogin).performClick();
        awaitStart((Activity) login.getContext(), "Activitybillingdetailsrest2");
        assertEquals("true", prefs.GetSharedPreferences("loginstatus"));
    }

    @Test
    public void forgotPasswordMailsItAndTheSocialButtonsCloseWithoutAnAccount() {
        server.store().addUser("Asha", "asha@mail.example", "5550102001", "secret1");
        View login = page(1);
        login.findViewById(R.id.txtforgotpassword).performClick();
        // The forgot-password link opens a dialog; its email field is typed through the dialog
        // window, and AlertMsgOk sends the request.
        type(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.etemailid, "asha@mail.example");
        ShadowDialog.getLatestDialog().findViewById(R.id.AlertMsgOk).performClick();
        waitUntil("the mail", new Callable<Boolean>() {
            public Boolean call() {
                return "Your password has been sent to asha@mail.example".equals(alert());
            }
        });
        // The store keeps the last message per address, so the mail body can be compared exactly.
        assertEquals("Your password is secret1", server.store().lastMessageTo("asha@mail.example"));

        Activity screen = (Activity) login.getContext();
        login.findViewById(R.id.googleplus).performClick();
        // Each social button starts its activity, which is expected to be finishing already, and
        // no login flag may be set afterwards.
        assertTrue(next(screen, GoogleLoginActivity.class).isFinishing());
        login.findViewById(R.id.fblogin).performClick();
        assertTrue(next(screen, FacebookLoginActivity.class).isFinishing());
        assertFalse("true".equals(prefs.GetSharedPreferences("loginstatus")));
    }

    @Test
    public void signUpSendsACodeAndOnlyTheRightCodeLogsTheNewUserIn() {
        View signup = page(0);
        ((Spinner) signup.findViewById(R.id.spgender)).setSelection(1);
        // Idling runs the spinner's selection callback; position 1 is what makes the stored gender
        // "Mr" below.
        idle();
        type(signup, R.id.etusername, "Neha", R.id.etlstname, "Rao", R.id.etemailid, "neha@mail.example",
                R.id.etmobile, "5550102003", R.id.etpassword, "pass123", R.id.etconfirmpassword, "pass123");
        signup.findViewById(R.id.btnsignup).performClick();
        ActivityVerificationOrder otp = await((Activity) signup.getContext(), ActivityVerificationOrder.class);
        // The user only exists after the signup request, so it is looked up by email after the OTP
        // screen opens.
        User u = server.store().userByLogin("neha@mail.example");
        assertEquals("Mr", u.gender);

        // "0000" is not the sent code, so the test expects a toast and a user that stays
        // unverified.
        type(otp.getWindow().getDecorView(), R.id.etverificationcode, "0000");
        otp.findViewById(R.id.btnverify).performClick();
        assertEquals("Wrong verification code", toast());
        assertFalse(u.verified);

        String sms = server.store().lastMessageTo("5550102003");
        // The code is taken as the last four characters of the SMS the backend recorded for the
        // mobile.
        type(otp.getWindow().getDecorView(), R.id.etverificationcode, sms.substring(sms.length() - 4));
        otp.findViewById(R.id.btnverify).performClick();
        awaitStart(otp, "Activitybillingdetailsrest2");
        assertTrue(u.verified);
        assertEquals("true", prefs.GetSharedPreferences("loginstatus"));
    }
}
