/*
 * Covers the rail cart's totals and remarks and the delivery details that follow it. The cart is
 * opened from the home's cart badge, and its plus and minus buttons change the totals. At the
 * delivery checkout, an empty field is refused with an alert, a guest is sent to the login-signup
 * screen, and a logged-in user's PNR is looked up with the back end before payment opens.
 */
package com.valvotra.mrdewsis.rail;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.railwork.ActivityPaymentdetailsRail;
import com.valvotra.mrdewsis.railwork.MainActivityRail;
import com.valvotra.mrdewsis.railwork.RailCart;
import com.valvotra.mrdewsis.railwork.Rail_DeliveryDetail;
import com.valvotra.mrdewsis.railwork.SwipeMainActivityLoginSignupRail;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The rail cart and the delivery details that follow it. */
public class RailCartTest extends RailTest {

    @Test
    public void theHomeCartBadgeOpensTheRailCartWhoseTotalsFollowQuantitiesAndWhichKeepsRemarks() {
        // While the cart is empty, the badge refuses with a toast and opens nothing.
        home().findViewById(R.id.img_cart).performClick();
        assertEquals("Please select some item in your cart first", ShadowToast.getTextOfLatestToast());
        fillCart();
        MainActivityRail home = home();
        assertEquals("3", text(home, R.id.btncartcount));
        home.findViewById(R.id.img_cart).performClick();
        RailCart cart = next(home, RailCart.class);
        // The filled cart has row 0 at ₹ 140 twice and row 1 at ₹ 40 once, so items come to 320,
        // taxes of 5 % are 16, and the grand total is 336.
        assertEquals("₹ 320", text(cart, R.id.txtitemprice));
        assertEquals("₹ 16", text(cart, R.id.txttaxes));
        assertEquals("₹ 336", text(cart, R.id.txtgrandtotal));

        RecyclerView rows = (RecyclerView) cart.findViewById(R.id.lststation);
        layOut(rows);
        // The rows are laid out first so getChildAt finds them; one more of row 1 adds 40, giving
        // 360, taxes of 18 and a total of 378.
        rows.getChildAt(1).findViewById(R.id.btnplus).performClick();
        assertEquals("₹ 360", text(cart, R.id.txtitemprice));
        assertEquals("₹ 18", text(cart, R.id.txttaxes));
        assertEquals("₹ 378", text(cart, R.id.txtgrandtotal));
        // One less of row 0 takes 140 off, leaving 220 plus 11 in taxes, which is 231.
        rows.getChildAt(0).findViewById(R.id.btnminus).performClick();
        assertEquals("₹ 231", text(cart, R.id.txtgrandtotal));

        fill(cart.findViewById(android.R.id.content), R.id.etremarks, "Less spicy");
        cart.findViewById(R.id.btncheckout).performClick();
        next(cart, Rail_DeliveryDetail.class);
        // The remarks typed in the cart are saved to the prefs once checkout moves on to the
        // delivery details.
        assertEquals("Less spicy", prefs.GetSharedPreferences("rail_remarks"));
    }

    @Test
    public void deliveryDetailsRefuseAnEmptyFieldAndSendAGuestToLogIn() {
        fillCart();
        Rail_DeliveryDetail d = delivery("2401234567");
        // Only the date is emptied, so the first check fires; messages are compared exactly as the
        // app words them, misspelling included.
        fill(d.findViewById(android.R.id.content), R.id.et_date, "");
        d.findViewById(R.id.btncheckout).performClick();
        assertEquals("Plesae select delivery date", alert());
        fill(d.findViewById(android.R.id.content), R.id.et_date, "20-08-2030", R.id.etemailid, "");
        d.findViewById(R.id.btncheckout).performClick();
        assertEquals("Plesae enter passenger email id", alert());

        fill(d.findViewById(android.R.id.content), R.id.etemailid, "asha@example.com");
        d.findViewById(R.id.btncheckout).performClick();
        // The guest choice also leads to login-signup, and the date picked in the form has been
        // stored on the way.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnasguest).performClick();
        next(d, SwipeMainActivityLoginSignupRail.class);
        assertEquals("20-08-2030", prefs.GetSharedPreferences("rail_deliverydate"));
    }

    @Test
    public void aLoggedInUsersPnrIsLookedUpBeforePayment() {
        loggedIn(0);
        fillCart();
        // A PNR the back end does not know brings an alert instead of the payment screen.
        final Rail_DeliveryDetail wrong = delivery("1111111111");
        wrong.findViewById(R.id.btncheckout).performClick();
        waitUntil("the PNR refusal", new Callable<Boolean>() {
            public Boolean call() {
                return alert().equals("Your PNR number not found, please enter valid pnr number");
            }
        });
        // A known PNR opens payment, and the coach from the lookup, C2, is stored along with
        // search_by set to pnr.
        Rail_DeliveryDetail d = delivery("2407654321");
        d.findViewById(R.id.btncheckout).performClick();
        await(d, ActivityPaymentdetailsRail.class);
        assertEquals("C2", prefs.GetSharedPreferences("rail_coachno"));
        assertEquals("pnr", prefs.GetSharedPreferences("search_by"));
    }
}
