/*
 * Exercises the rail home's drawer entries, namely the offers list and its copy buttons, the
 * profile with logout, the share screen's SMS invite and the wallet, along with the push token the
 * home sends to the back end. Tests that need a session call loggedIn with a wallet amount before
 * home(), so the home opens for a signed-in user. Results are read from views, the clipboard, the
 * started intent, the prefs and the back end's store.
 */
package com.valvotra.mrdewsis.rail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityWallet;
import com.valvotra.mrdewsis.activity.FragmentShare;
import com.valvotra.mrdewsis.fragments.FragmentProfileRail;
import com.valvotra.mrdewsis.railwork.MainActivityRail;
import com.valvotra.mrdewsis.railwork.SwipeMainActivityLoginSignupRail;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.Store.User;

/** The rail drawer's offers, profile, share and wallet, and the home's push registration. */
public class RailDrawerTest extends RailTest {

    @Test
    public void theOffersListTheCodesAndCopyOneToTheClipboard() {
        final MainActivityRail home = home();
        home.findViewById(R.id.lnoffers).performClick();
        // The offers are fetched, so the wait ends only once the list exists and has an adapter.
        waitUntil("the offers", new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView list = (RecyclerView) home.findViewById(R.id.lstpromo);
                return list != null && list.getAdapter() != null;
            }
        });
        RecyclerView list = (RecyclerView) home.findViewById(R.id.lstpromo);
        layOut(list);
        // Three offers are served, and row 1 shows TRAIN10; its copy button places that code as
        // the first item of the clip.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("TRAIN10", ((TextView) list.getChildAt(1).findViewById(R.id.txtpromocode)).getText().toString());
        list.getChildAt(1).findViewById(R.id.btncopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TRAIN10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theProfileShowsTheUserAndLogoutEndsTheSession() {
        loggedIn(0);
        MainActivityRail home = home();
        // For a logged-in user, the lnsignup entry that opens login for a guest opens the profile
        // instead.
        home.findViewById(R.id.lnsignup).performClick();
        FragmentProfileRail profile = next(home, FragmentProfileRail.class);
        assertEquals("Asha Rao", text(profile, R.id.et_name));
        assertEquals("asha@example.com", text(profile, R.id.et_email));
        assertEquals("9876543210", text(profile, R.id.et_mobile));
        profile.findViewById(R.id.lnlogout).performClick();
        // Logout asks for confirmation first; btnyes sets the login status to "false", empties the
        // stored id and opens the login-signup screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        next(profile, SwipeMainActivityLoginSignupRail.class);
        assertEquals("false", prefs.GetSharedPreferences("loginstatusrail"));
        assertEquals("", prefs.GetSharedPreferences("useridrail"));
    }

    @Test
    public void theShareEntryInvitesWithTheRailUsersCode() {
        User u = loggedIn(0);
        MainActivityRail home = home();
        home.findViewById(R.id.lnshare).performClick();
        FragmentShare share = next(home, FragmentShare.class);
        share.findViewById(R.id.rlsms).performClick();
        // The SMS choice starts an activity whose sms_body extra holds the invite, which opens
        // with the referral code the store gave the user.
        String sms = shadowOf(share).getNextStartedActivity().getStringExtra("sms_body");
        assertTrue(sms, sms.startsWith("Use my code " + u.refCode + " and get"));
    }

    @Test
    public void theWalletEntryShowsTheBalanceAndTheHomeSendsItsPushToken() {
        loggedIn(250);
        MainActivityRail home = home();
        // The home sends its token through a back-end call, so the test waits for the store to
        // list one; element 1 of the first entry must equal the token kept in the prefs.
        waitUntil("the push token", new Callable<Boolean>() {
            public Boolean call() {
                return server.store().deviceTokens.size() > 0;
            }
        });
        assertEquals(prefs.GetSharedPreferences("devicetoken"), server.store().deviceTokens.get(0)[1]);
        home.findViewById(R.id.lnwallet).performClick();
        final ActivityWallet wallet = next(home, ActivityWallet.class);
        // The balance is fetched, so the wait compares the exact text for 250, including the plus
        // sign and the rupee symbol.
        waitUntil("the balance", new Callable<Boolean>() {
            public Boolean call() {
                return text(wallet, R.id.txtwalletebalacevalue).equals("+  ₹ 250");
            }
        });
    }
}
