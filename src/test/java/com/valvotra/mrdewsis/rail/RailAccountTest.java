/*
 * Drives rail sign-up, OTP verification and login against the test back end. Each test reaches the
 * login-signup screen one of two ways: from the home's login entry through loginScreen, or from
 * the delivery details' login choice. Results are read from toasts, alert dialogs, the prefs the
 * app writes and the back end's store of users. Checks the app makes on the spot are asserted at
 * once, while answers that need a back-end reply are polled with waitUntil or waitForAlert.
 */
package com.valvotra.mrdewsis.rail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.railwork.ActivityPaymentdetailsRail;
import com.valvotra.mrdewsis.railwork.ActivityVerificationRail;
import com.valvotra.mrdewsis.railwork.FragmentLoginnormalrail;
import com.valvotra.mrdewsis.railwork.MainActivityRail;
import com.valvotra.mrdewsis.railwork.Rail_DeliveryDetail;
import com.valvotra.mrdewsis.railwork.SwipeMainActivityLoginSignupRail;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Store.User;

/** Rail sign-up, OTP and login, from the delivery details' login choice or the rail drawer's login entry. */
public class RailAccountTest extends RailTest {

    /**
     * For a guest, the home's lnsignup entry leads to the login-signup screen.
     */
    private static SwipeMainActivityLoginSignupRail loginScreen() {
        MainActivityRail home = home();
        home.findViewById(R.id.lnsignup).performClick();
        return next(home, SwipeMainActivityLoginSignupRail.class);
    }

    /**
     * Polls instead of asserting once, because these alerts appear only after the back end has
     * replied.
     */
    private static void waitForAlert(final String message) {
        waitUntil(message, new Callable<Boolean>() {
            public Boolean call() {
                return alert().equals(message);
            }
        });
    }

    @Test
    public void theOtpScreenRefusesAWrongCodeAndAcceptsAResentOne() {
        fillCart();
        Rail_DeliveryDetail d = delivery("2401234567");
        d.findViewById(R.id.btncheckout).performClick();
        // A guest's checkout shows a dialog that offers login or guest; btnaslogin takes the login
        // path.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnaslogin).performClick();
        ActivityVerificationRail otp = signUp(next(d, SwipeMainActivityLoginSignupRail.class), "ravi@example.com", "9123456780");
        assertEquals("We have sent a verification code to +91 9123456780", text(otp, R.id.txtmessage));
        // "0000" is not the code issued for this number, so verify must refuse it with a toast and
        // stay on the OTP screen.
        fill(otp.findViewById(android.R.id.content), R.id.etverificationcode, "0000");
        otp.findViewById(R.id.btnverify).performClick();
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());

        // Resending issues a fresh code, so the wait ends on the toast naming the number before
        // the code for that number is filled in.
        otp.findViewById(R.id.txtresend).performClick();
        waitUntil("the new code", new Callable<Boolean>() {
            public Boolean call() {
                return "A verification code has been sent to 9123456780".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        fill(otp.findViewById(android.R.id.content), R.id.etverificationcode, code("9123456780"));
        otp.findViewById(R.id.btnverify).performClick();
        // With items in the cart, a verified sign-up goes on to payment, sets the rail login
        // status and marks the stored user verified.
        await(otp, ActivityPaymentdetailsRail.class);
        assertEquals("true", prefs.GetSharedPreferences("loginstatusrail"));
        assertTrue(server.store().userByLogin("ravi@example.com").verified);
    }

    @Test
    public void signUpRefusesMismatchedPasswordsAndARegisteredEmail() {
        // The store already holds this email under another mobile, so the sign-up clashes on the
        // email alone.
        server.store().addUser("Asha Rao", "ravi@example.com", "9876543210", "secret1");
        View form = signUpForm(loginScreen(), "ravi@example.com", "9123456780");
        // The confirm password differs by one character from the form's password, so the alert
        // comes from a local check and needs no wait.
        fill(form, R.id.etconfirmpassword, "pass124");
        form.findViewById(R.id.btnsignup).performClick();
        assertEquals("Password and confirm password not match", alert());
        fill(form, R.id.etconfirmpassword, "pass123");
        form.findViewById(R.id.btnsignup).performClick();
        waitForAlert("This email id or mobile number is already registered");
    }

    @Test
    public void logInNeedsTheRightPassword() {
        // The user is stored as verified; the first attempt uses a wrong password and the back end
        // refuses it.
        User u = server.store().addUser("Asha Rao", "asha@example.com", "9876543210", "secret1");
        u.verified = true;
        final SwipeMainActivityLoginSignupRail swipe = loginScreen();
        swipe.findViewById(R.id.txtlogin).performClick();
        View form = fragment(swipe, FragmentLoginnormalrail.class).getView();
        fill(form, R.id.etusername, "asha@example.com", R.id.etpassword, "secret2");
        form.findViewById(R.id.btnlogin).performClick();
        waitForAlert("Invalid email id or password");

        fill(form, R.id.etpassword, "secret1");
        form.findViewById(R.id.btnlogin).performClick();
        // A successful login closes the login-signup screen and stores the user's id under
        // useridrail.
        waitUntil("the login", new Callable<Boolean>() {
            public Boolean call() {
                return swipe.isFinishing();
            }
        });
        assertEquals("true", prefs.GetSharedPreferences("loginstatusrail"));
        assertEquals(u.id, prefs.GetSharedPreferences("useridrail"));
    }

    @Test
    public void aSignUpWithAnEmptyRailCartLogsInAndGoesBackInsteadOfToPayment() {
        // No cart is filled here, so a verified OTP closes the screen instead of opening payment;
        // a null next started activity shows that nothing was launched.
        final ActivityVerificationRail otp = signUp(loginScreen(), "ravi@example.com", "9123456780");
        fill(otp.findViewById(android.R.id.content), R.id.etverificationcode, code("9123456780"));
        otp.findViewById(R.id.btnverify).performClick();
        waitUntil("the OTP screen to close", new Callable<Boolean>() {
            public Boolean call() {
                return otp.isFinishing();
            }
        });
        assertEquals("true", prefs.GetSharedPreferences("loginstatusrail"));
        assertNull(shadowOf(otp).getNextStartedActivity());
    }
}
