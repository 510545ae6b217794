/*
 * Checks how an outlet's menu fills the local rail cart. Opening a station's outlet stores its
 * code and arrival time, the tabs list meals, plus buttons count items and a toggle filters the
 * list. Adding from a second outlet asks whether to replace the cart. The cart is read directly
 * through DatabaseHandlerRail and then through the cart screen's row icon.
 */
package com.valvotra.mrdewsis.rail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.railwork.MainActivityRail;
import com.valvotra.mrdewsis.railwork.RailCart;
import com.valvotra.mrdewsis.railwork.ScrollViewShivcheckorg;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerRail;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A station's outlets, an outlet's menu tabs and the rail cart they fill. */
public class RailMenuTest extends RailTest {

    @Test
    public void anOutletsMenuFillsTheRailCartOneOutletAtATime() {
        MainActivityRail home = home();
        RecyclerView stations = searchTrain(home, "12417");
        ScrollViewShivcheckorg menu = openOutlet(home, stations, 1, 0);
        // Opening outlet 0 of station row 1 stores that station's code and arrival time in the
        // prefs.
        assertEquals("CNB", prefs.GetSharedPreferences("st_code"));
        assertEquals("00:45", prefs.GetSharedPreferences("arr_time"));
        assertEquals("Kanpur Rasoi", text(menu, R.id.txtOutletname));
        assertEquals("Snacks", ((ViewPager) menu.findViewById(R.id.viewPager)).getAdapter().getPageTitle(1));
        ListView meals = page(menu, 0);
        assertEquals(2, meals.getCount());
        assertEquals("Chicken Biryani", ((TextView) meals.getChildAt(1).findViewById(R.id.txtproductname)).getText().toString());
        // Two plus clicks on the same meal give it a quantity of two, shown as "2 Item".
        meals.getChildAt(0).findViewById(R.id.btnplus).performClick();
        meals.getChildAt(0).findViewById(R.id.btnplus).performClick();
        assertEquals("2 Item", text(menu, R.id.txtitemqty));

        // toggleButton1 narrows the meals to one row, which keeps its quantity of 2; the second
        // click switches the filter off again.
        menu.findViewById(R.id.toggleButton1).performClick();
        meals = page(menu, 0);
        assertEquals(1, meals.getCount());
        assertEquals("2", ((TextView) meals.getChildAt(0).findViewById(R.id.txtqty)).getText().toString());
        menu.findViewById(R.id.toggleButton1).performClick();

        ScrollViewShivcheckorg other = openOutlet(home, stations, 1, 1);
        ListView biryani = page(other, 0);
        biryani.getChildAt(0).findViewById(R.id.btnplus).performClick();
        // Adding from another outlet while the cart holds items asks first, and btnno keeps the
        // old cart of 2.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btnno).performClick();
        DatabaseHandlerRail cart = new DatabaseHandlerRail(menu);
        assertEquals("2", cart.getTotalItemCount());
        biryani.getChildAt(0).findViewById(R.id.btnplus).performClick();
        // btnyes empties the cart and adds the new meal alone, so the count is 1 and the only item
        // is Mutton Biryani.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        assertEquals("1", cart.getTotalItemCount());
        assertEquals("Mutton Biryani", cart.getItemCart().get(0).get("item_name"));
        other.findViewById(R.id.btncart).performClick();
        RecyclerView rows = (RecyclerView) next(other, RailCart.class).findViewById(R.id.lststation);
        layOut(rows);
        // The cart row's type icon for this meal is created from ic_nonveg.
        assertEquals(R.drawable.ic_nonveg, shadowOf(((ImageView) rows.getChildAt(0).findViewById(R.id.ic_typev)).getDrawable()).getCreatedFromResId());
    }
}
