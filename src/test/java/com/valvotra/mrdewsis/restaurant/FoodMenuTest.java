package com.valvotra.mrdewsis.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.ActivitySearch;
import com.valvotra.mrdewsis.activity.ActivitygetStartedRestaurant;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.valvotra.mrdewsis.fragments.FragmentProducts;
import com.valvotra.mrdewsis.fragments.FragmentVeg;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class FoodMenuTest extends FoodTest {

    @Test
    public void foodHomeShowsTheDownloadedSectionsAndTheHomePromo() {
        MainActivityRestaurants home = openFoodHome();
        assertTrue(shown(home) instanceof ActivitygetStartedRestaurant);
        assertEquals("3", new DatabaseHandlershiv(home).FoodsectionCount());
        assertEquals("Flat Rs 50 off on food orders above Rs 300", alert());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FOOD50", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Opens the section at a grid position and waits for its sub-menu grid. */
    FragmentVeg openSection(MainActivityRestaurants home, int position, final int menus) {
        tapRow((RecyclerView) home.findViewById(R.id.recycler_view), position);
        idle();
        final FragmentVeg veg = (FragmentVeg) shown(home);
        layOut(veg.getView());
        final RecyclerView grid = (RecyclerView) veg.getView().findViewById(R.id.recyclerviewmenu);
        waitFor("the sub-menus", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() == menus;
            }
        });
        return veg;
    }

    @Test
    public void aSectionShowsItsSubMenusAndTheSpinnerSwitchesToViewAll() throws Exception {
        JSONArray sections = seed("foodSections");
        sections.put(new JSONObject().put("id", "9").put("title", "View All").put("section_items", "")
                .put("imgurl", "").put("imgurlslide", ""));
        MainActivityRestaurants home = openFoodHome();
        FragmentVeg veg = openSection(home, 1, 2);
        assertEquals("Non-Veg Meals", text(home, R.id.txttitle));
        RecyclerView grid = (RecyclerView) veg.getView().findViewById(R.id.recyclerviewmenu);
        layOut(grid);
        assertEquals("Chicken", text(grid.getChildAt(0), R.id.txtmenuname));

        ((Spinner) veg.getView().findViewById(R.id.spmenu)).setSelection(3);
        idle();
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("View All", text(home, R.id.txttitle));
    }

    @Test
    public void aSubMenuListsItsItemsAndPlusMinusFillTheCart() {
        MainActivityRestaurants home = openFoodHome();
        FragmentVeg veg = openSection(home, 0, 2);
        tapRow((RecyclerView) veg.getView().findViewById(R.id.recyclerviewmenu), 1);
        idle();
        FragmentProducts products = (FragmentProducts) shown(home);
        assertEquals("Curries", text(home, R.id.txttitle));
        ListView list = (ListView) products.getView().findViewById(R.id.rcsummary);
        layOut(list);
        View paneer = list.getChildAt(0);
        assertEquals("Paneer Butter Masala", text(paneer, R.id.txtname));
        paneer.findViewById(R.id.btnplus).performClick();
        paneer.findViewById(R.id.btnplus).performClick();
        list.getChildAt(1).findViewById(R.id.btnplus).performClick();
        paneer.findViewById(R.id.btnminus).performClick();
        assertEquals("1", text(paneer, R.id.txtqty));
        assertEquals("2", text(home, R.id.btncartcount));
        assertEquals("Cart Total: \u20B9 300", text(products.getView(), R.id.txttotalamount));

        paneer.findViewById(R.id.btnreciepe).performClick();
        assertEquals("Paneer, tomato, butter, cream and spices",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtreciepedetails));
    }

    /** Taps a row of the search list. */
    static void pick(ActivitySearch search, int position) {
        ListView list = (ListView) search.findViewById(R.id.lstsearch);
        layOut(list);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void searchOpensTheSectionOrTheItemFoundByName() {
        MainActivityRestaurants home = openFoodHome();
        home.findViewById(R.id.rlnotification).performClick();
        ActivitySearch search = next(home, ActivitySearch.class);
        pick(search, 0);
        assertTrue(search.isFinishing());
        resume(home);
        FragmentVeg veg = (FragmentVeg) shown(home);
        layOut(veg.getView());
        idle();
        assertEquals("Desserts", text(home, R.id.txttitle));
        resume(home);
        assertEquals("the search result opens once", 1, home.getSupportFragmentManager().getBackStackEntryCount());

        home.findViewById(R.id.rlnotification).performClick();
        search = next(home, ActivitySearch.class);
        ((EditText) search.findViewById(R.id.etsearch)).setText("biryani");
        pick(search, 1);
        resume(home);
        ListView items = (ListView) shown(home).getView().findViewById(R.id.rcsummary);
        waitFor("the biryani list", new Callable<Boolean>() {
            public Boolean call() {
                return items.getAdapter() != null;
            }
        });
        layOut(items);
        assertEquals("Mutton Biryani", text(items.getChildAt(1), R.id.txtname));
    }
}
