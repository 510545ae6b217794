/*
 * Takes one new user through a whole rail order. The user searches a train, opens an outlet's
 * menu, adds two items, fills the delivery form and signs up with an OTP from the login choice.
 * After paying cash on delivery, the test checks the confirmation against the order the back end
 * stored, the emptied local cart and the single row of the order history. Each screen is reached
 * from the one before through next or await, so a step that fails to start its screen stops the
 * chain there.
 */
package com.valvotra.mrdewsis.rail;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.railwork.ActivityHistoryrail;
import com.valvotra.mrdewsis.railwork.ActivityPaymentdetailsRail;
import com.valvotra.mrdewsis.railwork.ActivityThankyoufinalRail;
import com.valvotra.mrdewsis.railwork.ActivityVerificationRail;
import com.valvotra.mrdewsis.railwork.MainActivityRail;
import com.valvotra.mrdewsis.railwork.RailCart;
import com.valvotra.mrdewsis.railwork.Rail_DeliveryDetail;
import com.valvotra.mrdewsis.railwork.ScrollViewShivcheckorg;
import com.valvotra.mrdewsis.railwork.SwipeMainActivityLoginSignupRail;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerRail;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** A new user from the rail home to a cash-on-delivery order, its confirmation and the order history. */
public class RailJourneyTest extends RailTest {

    @Test
    public void aNewUserOrdersTwoItemsCashOnDeliveryAndFindsTheOrderInHistory() throws Exception {
        MainActivityRail home = home();
        // Train 12417, station row 1 and outlet 0 give the menu; page 0 is its first tab.
        ScrollViewShivcheckorg menu = openOutlet(home, searchTrain(home, "12417"), 1, 0);
        ListView meals = page(menu, 0);
        // txtadd adds meal 0 and btnplus adds meal 1, so the cart holds two items.
        meals.getChildAt(0).findViewById(R.id.txtadd).performClick();
        meals.getChildAt(1).findViewById(R.id.btnplus).performClick();
        menu.findViewById(R.id.txtcheckout).performClick();

        RailCart cart = next(menu, RailCart.class);
        assertEquals("₹ 346", text(cart, R.id.txtgrandtotal));
        cart.findViewById(R.id.btncheckout).performClick();
        Rail_DeliveryDetail delivery = next(cart, Rail_DeliveryDetail.class);
        // Every delivery field is filled, because an empty one is refused with an alert before the
        // login choice can appear.
        fill(delivery.findViewById(android.R.id.content), R.id.et_date, "20-08-2030", R.id.etcoachno, "S4",
                R.id.etseatno, "32", R.id.etpnr, "2401234567", R.id.et_name, "Ravi Kumar",
                R.id.etphonenumber, "9123456780", R.id.etemailid, "ravi@example.com");
        delivery.findViewById(R.id.btncheckout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnaslogin).performClick();

        ActivityVerificationRail otp = signUp(next(delivery, SwipeMainActivityLoginSignupRail.class),
                "ravi@example.com", "9123456780");
        ((TextView) otp.findViewById(R.id.etverificationcode)).setText(code("9123456780"));
        otp.findViewById(R.id.btnverify).performClick();
        // The cart is not empty, so a verified OTP leads on to payment instead of closing the
        // screen.
        ActivityPaymentdetailsRail pay = await(otp, ActivityPaymentdetailsRail.class);
        pay.findViewById(R.id.btncod).performClick();

        ActivityThankyoufinalRail thanks = await(pay, ActivityThankyoufinalRail.class);
        // railOrders holds what the back end received; the confirmation must echo its order_id,
        // the passenger, the train text and the coach and seat pair.
        JSONObject order = server.store().railOrders.get(0);
        assertEquals(order.getString("order_id"), text(thanks, R.id.txtorderno));
        assertEquals("Ravi Kumar", text(thanks, R.id.txtpname));
        assertEquals("12417 , Prayagraj Express", text(thanks, R.id.txttrain));
        assertEquals("S4 / 32", text(thanks, R.id.txtseat));
        assertEquals(2, ((RecyclerView) thanks.findViewById(R.id.lstproduct)).getAdapter().getItemCount());
        // The order carries station code CNB from station row 1 and an order_total of 330, while
        // the cart's grand total read 346.
        assertEquals("CNB", order.getString("station"));
        assertEquals("330", order.getString("order_total"));

        // btnhome empties the local rail cart, so its count reads "0" before the home reopens.
        thanks.findViewById(R.id.btnhome).performClick();
        assertEquals("0", new DatabaseHandlerRail(thanks).getTotalItemCount());
        MainActivityRail again = next(thanks, MainActivityRail.class);
        again.findViewById(R.id.lnbooking).performClick();
        // The history activity exposes its list through the static field lstitem, so the wait
        // polls that field until the list has an adapter.
        waitUntil("the order history", new Callable<Boolean>() {
            public Boolean call() {
                return ActivityHistoryrail.lstitem != null && ActivityHistoryrail.lstitem.getAdapter() != null;
            }
        });
        RecyclerView history = ActivityHistoryrail.lstitem;
        layOut(history);
        assertEquals(1, history.getAdapter().getItemCount());
        View row = history.getChildAt(0);
        // The history row shows the same order id with a "#" in front and lists the order's two
        // products.
        assertEquals("#" + order.getString("order_id"), ((TextView) row.findViewById(R.id.txtbookingid)).getText().toString());
        assertEquals(2, ((RecyclerView) row.findViewById(R.id.lstproduct)).getAdapter().getItemCount());
    }
}
