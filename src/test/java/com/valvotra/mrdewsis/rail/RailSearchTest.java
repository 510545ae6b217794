/*
 * Drives the rail home screen under Robolectric to check its searches. One test searches a train
 * number and checks the station count, the route and the second station row. It then goes back and
 * searches a PNR. The other test checks the refusals for an empty form, a missing boarding date
 * and an unknown PNR. The server-backed results are polled with waitUntil rather than asserted
 * straight after the click.
 */
package com.valvotra.mrdewsis.rail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.railwork.MainActivityRail;

import org.junit.Test;

import java.util.concurrent.Callable;

public class RailSearchTest extends RailTest {

    /**
     * Lays the list out first so getChildAt finds attached rows; row counts on-screen children,
     * not adapter positions.
     */
    private static String station(RecyclerView list, int row) {
        layOut(list);
        return ((TextView) list.getChildAt(row).findViewById(R.id.txtstation)).getText().toString();
    }

    @Test
    public void aTrainNumberListsItsStationsAndAPnrListsItsJourney() {
        final MainActivityRail home = home();
        RecyclerView list = searchTrain(home, "18191");
        assertEquals("WOW ! 4 STATION FOUND", text(home, R.id.txtnoofstation));
        assertEquals("LKO || FBD", text(home, R.id.txt_from_to));
        assertEquals("Kanpur Central", station(list, 1));

        home.onBackPressed();
        // Idling the main looper lets the back navigation finish before the PNR field is looked up
        // inside container_body.
        shadowOf(Looper.getMainLooper()).idle();
        fill(home.findViewById(R.id.container_body), R.id.etpnr, "2401234567");
        home.findViewById(R.id.btnsearch).performClick();
        // The view may be missing mid-navigation, so the condition checks for null before it
        // compares the route text.
        waitUntil("the PNR journey", new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.txt_from_to) != null && text(home, R.id.txt_from_to).equals("ALD || NDLS");
            }
        });
        assertEquals("12417", text(home, R.id.txttrainnumber));
        assertEquals("Kanpur Central", station(stations(home), 1));
    }

    @Test
    public void aSearchWithoutTrainOrDateOrWithAnUnknownPnrIsRefused() {
        MainActivityRail home = home();
        home.findViewById(R.id.btnsearch).performClick();
        assertEquals("Please enter train number or PNR number", alert());
        fill(home.findViewById(R.id.container_body), R.id.ettrainnumber, "12417");
        home.findViewById(R.id.btnsearch).performClick();
        assertEquals("Please select boarding date", alert());
        // The train number is still filled and no date is set, yet the test expects the
        // unknown-PNR refusal rather than the date prompt.
        fill(home.findViewById(R.id.container_body), R.id.etpnr, "9999999999");
        home.findViewById(R.id.btnsearch).performClick();
        waitUntil("the PNR refusal", new Callable<Boolean>() {
            public Boolean call() {
                // startsWith is used because only the opening words of the refusal are fixed here.
                return alert().startsWith("Your PNR number not found");
            }
        });
    }
}
