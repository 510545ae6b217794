/*
 * Drives the medicine login and sign-up screens through Robolectric against the test back end in
 * server, from a guest's typed order to the OTP screen and billing. guestOrder submits a typed
 * order with no login, which lands on the login/signup pager, and page picks the sign-up or login
 * fragment's view out of it. Each test first makes a wrong entry, waits for the dialog or toast it
 * raises, then corrects it, so the order of fill and performClick calls matters. The tests end by
 * checking the store's user record or the saved login preferences.
 */
package com.valvotra.mrdewsis.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityVerificationOrderMedicine;
import com.valvotra.mrdewsis.activity.Activitybillingdetailsmedicine;
import com.valvotra.mrdewsis.activity.Activitytypemedicine;
import com.valvotra.mrdewsis.activity.SwipeMainActivityLoginSignupMedicine;
import com.valvotra.mrdewsis.fragments.FragmentLoginMedicine;
import com.valvotra.mrdewsis.fragments.FragmentSignupmedicine;
import com.valvotra.mrdewsis.fragments.GoogleLoginActivity;
import com.valvotra.mrdewsis.webserrvice.Helper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Store.User;

public class MedicineAccountTest extends MedicineTest {

    /** A guest's typed order submitted: the login/signup screen it leads to. */
    private SwipeMainActivityLoginSignupMedicine guestOrder() throws Exception {
        // Slots are stored before the order because the billing screen reached later reads them.
        slotsLoaded();
        Activitytypemedicine type = next(click(medicineHome(), R.id.rltypeorder), Activitytypemedicine.class);
        text(type, R.id.etmedicinedetails, "Dolo 650");
        // With no login preferences set, submitting the typed list opens the login/signup pager
        // instead of billing.
        return next(click(type, R.id.btnsubmit), SwipeMainActivityLoginSignupMedicine.class);
    }

    /**
     * Sets text on a view inside a fragment's page, whereas text() looks the id up on the
     * activity.
     */
    private static void fill(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /**
     * Polls until the newest dialog is showing and its txtmessage reads exactly the given text. A
     * dismissed dialog, or one without that view, does not count.
     */
    private void waitForMessage(final String message) {
        waitUntil(message, new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.txtmessage) != null
                        && message.equals(((TextView) d.findViewById(R.id.txtmessage)).getText().toString());
            }
        });
    }

    /** Types the code on the OTP screen; the right one leads on to billing. */
    private void verify(final ActivityVerificationOrderMedicine otp, String mobile) {
        // A short code is tried first, and the assertion below expects the app to reject it with a
        // toast before the real one is typed.
        text(otp, R.id.etverificationcode, "12");
        click(otp, R.id.btnverify);
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        // The real code is read from the last message the store sent to this mobile, with every
        // non-digit removed, so "Code: 4821" becomes "4821".
        text(otp, R.id.etverificationcode, server.store().lastMessageTo(mobile).replaceAll("\\D", ""));
        click(otp, R.id.btnverify);
        // The OTP activity finishing is the sign that it has moved on, and next then expects
        // billing to be the screen it started.
        waitUntil("billing", new Callable<Boolean>() {
            public Boolean call() {
                return otp.isFinishing();
            }
        });
        next(otp, Activitybillingdetailsmedicine.class);
        // After a correct code, the store's user must be marked verified and the loginstatus
        // preference must hold the string "true".
        assertTrue(server.store().userByLogin(mobile).verified);
        assertEquals("true", prefs.GetSharedPreferences("loginstatus"));
    }

    @Test
    public void aNewUserSignsUpAndTheCodeSentToHimLogsHimIn() throws Exception {
        // Declared final so the anonymous Callable below can read host.
        final SwipeMainActivityLoginSignupMedicine host = guestOrder();
        View signup = page(host, FragmentSignupmedicine.class);
        // The permission is granted before the Google button is clicked, after which
        // Helper.toactivity must be "M" and GoogleLoginActivity must be started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        signup.findViewById(R.id.googleplus).performClick();
        assertEquals("M", Helper.toactivity);
        next(host, GoogleLoginActivity.class);

        ((Spinner) signup.findViewById(R.id.spgender)).setSelection(1);
        // Laying out the window and idling the main looper for 100 ms gives the spinner's
        // selection time to be delivered before the fields are filled.
        layOut(host.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        fill(signup, R.id.etusername, "Ravi");
        fill(signup, R.id.etlstname, "Kumar");
        fill(signup, R.id.etemailid, "ravi@mail.example");
        fill(signup, R.id.etmobile, "5550103030");
        fill(signup, R.id.etpassword, "pass12");
        // The confirmation differs from the password by one character, so the first submit must
        // stop at the mismatch message.
        fill(signup, R.id.etconfirmpassword, "pass13");
        signup.findViewById(R.id.btnsignup).performClick();
        waitForMessage("Password and confirm password not match");
        fill(signup, R.id.etconfirmpassword, "pass12");
        signup.findViewById(R.id.btnsignup).performClick();
        // The pager host finishing marks the move to the OTP screen after a successful sign-up.
        waitUntil("the OTP screen", new Callable<Boolean>() {
            public Boolean call() {
                return host.isFinishing();
            }
        });
        verify(next(host, ActivityVerificationOrderMedicine.class), "5550103030");
    }

    @Test
    public void anUnverifiedUserLogsInWithTheRightPasswordAndCode() throws Exception {
        // The user is added without setting verified, so even the right password is expected to
        // lead to the OTP screen.
        server.store().addUser("Meena", "meena@mail.example", "5550104040", "pass12");
        final SwipeMainActivityLoginSignupMedicine host = guestOrder();
        click(host, R.id.txtlogin);
        View login = page(host, FragmentLoginMedicine.class);
        // Submitting with an empty username comes first, to get the validation message.
        login.findViewById(R.id.btnlogin).performClick();
        waitForMessage("Please enter username");
        fill(login, R.id.etusername, "meena@mail.example");
        // pass21 differs from the stored pass12, so the back end's wrong-password message is
        // expected.
        fill(login, R.id.etpassword, "pass21");
        login.findViewById(R.id.btnlogin).performClick();
        waitForMessage("The password you entered is wrong");
        fill(login, R.id.etpassword, "pass12");
        login.findViewById(R.id.btnlogin).performClick();
        waitUntil("the OTP screen", new Callable<Boolean>() {
            public Boolean call() {
                return host.isFinishing();
            }
        });
        verify(next(host, ActivityVerificationOrderMedicine.class), "5550104040");
    }

    /** "Dewsis card" on the login page: mobile and card number, then the confirmation's OK. */
    private static void cardLogin(View login, String mobile, String number) {
        // The card dialog is captured right away, because the confirmation shown after verify
        // becomes the latest dialog.
        login.findViewById(R.id.txtnewuser).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        ((TextView) card.findViewById(R.id.etemailid)).setText(mobile);
        ((TextView) card.findViewById(R.id.etcardnumber)).setText(number);
        card.findViewById(R.id.btnverify).performClick();
        // OK is pressed on the confirmation dialog, and then the card dialog itself is dismissed
        // so it does not stay over the login page.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        card.dismiss();
    }

    @Test
    public void aDewsisCardLogsItsHolderInOrStartsASignUp() throws Exception {
        // Card DC10002 is tied to a verified user through both the user's cardNumber and the
        // card's userId. DC10001 is not linked to anyone here.
        User u = server.store().addUser("Rahul", "rahul@mail.example", "5550104141", "pass12");
        u.verified = true;
        u.cardNumber = "DC10002";
        server.store().card("DC10002").userId = u.id;
        final SwipeMainActivityLoginSignupMedicine host = guestOrder();
        click(host, R.id.txtlogin);
        View login = page(host, FragmentLoginMedicine.class);
        // Mobile 5550101002 with DC10001 must be refused. The same mobile is accepted later with
        // DC10002, so the check is on the pair.
        cardLogin(login, "5550101002", "DC10001");
        waitForMessage("The card number or mobile number is wrong");
        // The matching pair for the unlinked card starts a sign-up: Helper.cardnumber takes the
        // card number, and a new pager opens with the card's mobile already filled in.
        cardLogin(login, "5550101001", "DC10001");
        waitUntil("the sign-up", new Callable<Boolean>() {
            public Boolean call() {
                return "DC10001".equals(Helper.cardnumber);
            }
        });
        View signup = page(next(host, SwipeMainActivityLoginSignupMedicine.class), FragmentSignupmedicine.class);
        assertEquals("5550101001", ((TextView) signup.findViewById(R.id.etmobile)).getText().toString());

        // The first pager's login view is used again. A card linked to a verified user goes
        // straight to billing and stores that user's id in the preferences.
        cardLogin(login, "5550101002", "DC10002");
        waitUntil("billing", new Callable<Boolean>() {
            public Boolean call() {
                return host.isFinishing();
            }
        });
        next(host, Activitybillingdetailsmedicine.class);
        assertEquals(u.id, prefs.GetSharedPreferences("id"));
        assertEquals("true", prefs.GetSharedPreferences("loginstatus"));
    }

    @Test
    public void aForgottenPasswordIsSentToTheRegisteredEmail() throws Exception {
        // The forgot-password dialog takes the email. The test expects an in-app message naming
        // that email and a store message to it that contains the stored password.
        server.store().addUser("Meena", "meena@mail.example", "5550104040", "pass12");
        SwipeMainActivityLoginSignupMedicine host = guestOrder();
        click(host, R.id.txtlogin);
        page(host, FragmentLoginMedicine.class).findViewById(R.id.txtforgotpassword).performClick();
        Dialog forgot = ShadowDialog.getLatestDialog();
        ((TextView) forgot.findViewById(R.id.etemailid)).setText("meena@mail.example");
        forgot.findViewById(R.id.AlertMsgOk).performClick();
        waitForMessage("Your password has been sent to meena@mail.example");
        assertEquals("Your password is pass12", server.store().lastMessageTo("meena@mail.example"));
    }
}
