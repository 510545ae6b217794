/*
 * Drives the signed-in drawer's sharing, info and notification entries on the food home screen and
 * checks what each one hands to the system or the server. Each test starts from loggedIn() and
 * home() of AccountTest, clicks drawer rows, and reads the next started Intent from the
 * Robolectric shadow of the activity that fired it, so each click's Intent has to be read before
 * the next click queues another. The invite text comes from INVITE filled with the user's referral
 * code. The suggestion and notification tests read back what the backend store or the local
 * notification database then holds.
 */
package com.valvotra.mrdewsis.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivityPrivacy;
import com.valvotra.mrdewsis.activity.ActivitySuggestion;
import com.valvotra.mrdewsis.activity.ActivityTMC;
import com.valvotra.mrdewsis.activity.FragmentShare;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;
import com.valvotra.mrdewsis.activity.Notifications;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import backend.Store.User;

public class ShareInfoNotificationTest extends AccountTest {

    /**
     * Template whose single %s takes User.refCode; every share path checked here must produce
     * exactly String.format(INVITE, refCode), so any change to the app's wording has to be
     * mirrored here.
     */
    private static final String INVITE = "Use my code %s and get \u20B9 100 to place an order of Food"
            + " https://play.google.com/store/apps/details?id=com.valvotra.mrdewsis";

    @Test
    public void theInviteWithTheUsersOwnCodeGoesOutThroughTheChosenAppAndTheReferPopUpOpensIt() {
        User user = loggedIn();
        // The static is set before home() builds the home screen, which is expected to open with
        // the "Refer & Earn" dialog checked on the next line.
        Helper.addmore = "SA";
        MainActivityRestaurants home = home();
        click(dialogSays("Refer & Earn"), R.id.btnrefer);
        // The refer button opens the share screen directly; this first FragmentShare is taken off
        // the started queue so the drawer path below reads its own.
        next(home, FragmentShare.class);
        click(home, R.id.lnshare);
        FragmentShare share = next(home, FragmentShare.class);
        assertEquals(user.refCode, text(share.getWindow().getDecorView(), R.id.txtinvitecode));
        click(share, R.id.rlwhatsapp);
        // The messaging share goes out wrapped in a chooser, so the real send Intent is unwrapped
        // from EXTRA_INTENT before its action, package and text are checked.
        Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(String.format(INVITE, user.refCode), sent.getStringExtra(Intent.EXTRA_TEXT));
        click(share, R.id.rlsms);
        // The SMS path starts its Intent directly and carries the invite in the "sms_body" extra
        // rather than EXTRA_TEXT.
        assertEquals(String.format(INVITE, user.refCode), shadowOf(share).getNextStartedActivity().getStringExtra("sms_body"));
    }

    @Test
    public void theFacebookInviteCarriesTheInviteText() {
        User user = loggedIn();
        MainActivityRestaurants home = home();
        click(home, R.id.lnshare);
        FragmentShare share = next(home, FragmentShare.class);
        click(share, R.id.rlfb);
        // Unlike the messaging share, this Intent is not wrapped in a chooser, so package and text
        // are read straight from it.
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.facebook.katana", sent.getPackage());
        assertEquals(String.format(INVITE, user.refCode), sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyTermsSupportRateUsAndASuggestionOpenFromTheDrawer() throws Exception {
        final User user = loggedIn();
        MainActivityRestaurants home = home();
        click(home, R.id.lnprivacy);
        assertEquals("Privacy Policy", text(next(home, ActivityPrivacy.class).getWindow().getDecorView(), R.id.txttitle));
        click(home, R.id.lntmc);
        assertEquals("Terms & Conditions", text(next(home, ActivityTMC.class).getWindow().getDecorView(), R.id.txttitle));
        click(home, R.id.lncalltosupport);
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The support row must start a dial Intent with the number filled in, not place the call
        // itself.
        assertEquals("tel:5550100100", dial.getDataString());

        click(home, R.id.lnrateus);
        // Rating runs through a chain of dialogs: two yes answers lead to the store page whose
        // address is checked below, and the no answer on the dialog after that leads to the
        // suggestion screen.
        click(dialog(), R.id.btnyes);
        click(dialog(), R.id.btnyes);
        assertEquals("https://play.google.com/store/apps/details?id=com.valvotra.mrdewsis&hl=en",
                shadowOf(home).getNextStartedActivity().getDataString());
        click(dialog(), R.id.btnno);
        next(home, ActivitySuggestion.class);

        click(home, R.id.lnsuggestion);
        ActivitySuggestion suggestion = next(home, ActivitySuggestion.class);
        // Sending with an empty box must be refused with a toast before anything goes to the
        // server.
        click(suggestion, R.id.btnsend);
        toastSays("Please write your suggestion");
        type(suggestion.getWindow().getDecorView(), R.id.etsuggestion, "More veg thalis & sweets, please");
        click(suggestion, R.id.btnsend);
        toastSays("Thank you for your suggestion");
        assertTrue(suggestion.isFinishing());
        // The first suggestion the backend stored must carry the typed text and the signed-in
        // user's id.
        JSONObject sent = server.store().suggestions.get(0);
        assertEquals("More veg thalis & sweets, please", sent.getString("message"));
        assertEquals(user.id, sent.getString("user_id"));
    }

    @Test
    public void notificationsListWhatTheDeviceHoldsDeleteOneAndClearTheUnreadBadge() {
        DatabaseHandlershiv db = new DatabaseHandlershiv(RuntimeEnvironment.getApplication());
        db.InsertNotificaiton("Weekend offer", "Flat Rs 50 off on food", "", "2024-01-05 10:00");
        db.InsertNotificaiton("Order delivered", "Your order 5001 was delivered", "", "2024-01-06 12:00");
        // The storage permission is granted before home() so it is already held when the home
        // screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivityRestaurants home = home();
        // The badge counts the rows inserted above: two unread rows give "2".
        assertEquals("2", text(home.getWindow().getDecorView(), R.id.btnnotcount));
        click(home, R.id.lnnotification);
        // Opening the list marks everything read, so the badge drops to "0" while the rows
        // themselves stay.
        assertEquals("0", text(home.getWindow().getDecorView(), R.id.btnnotcount));
        RecyclerView list = Notifications.rView;
        // RecyclerView binds child views only during layout, so without this findViewByPosition
        // would return null.
        layOut(list);
        // Position 0 holds the row inserted last, so the list runs newest first: "Order delivered"
        // comes before "Weekend offer".
        View newest = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Order delivered", text(newest, R.id.txttitle));
        assertEquals("Your order 5001 was delivered", text(newest, R.id.txtmessage));
        click(newest, R.id.ic_delete);
        // rView is read again from the static field after the delete and laid out again, so the
        // one remaining row is bound at position 0.
        layOut(Notifications.rView);
        assertEquals(1, Notifications.rView.getAdapter().getItemCount());
        assertEquals("Weekend offer", text(Notifications.rView.getLayoutManager().findViewByPosition(0), R.id.txttitle));
    }
}
