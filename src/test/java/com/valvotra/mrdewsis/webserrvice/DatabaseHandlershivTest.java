/*
 * Checks DatabaseHandlershiv's local tables on Robolectric's application context: cart counts and
 * totals as quantities change, and a menu refresh replacing the stored sections.
 */
package com.valvotra.mrdewsis.webserrvice;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlershivTest {

    @Test
    public void cartTotalsUsePayablePriceElseRateAndFollowQuantityChanges() {
        DatabaseHandlershiv db = new DatabaseHandlershiv(RuntimeEnvironment.getApplication());
        // Each line is quantity times the payable price, or times the rate when payable is the
        // string null: 2×120 + 1×80 = 320.
        db.InsertItemCart("1", "Paneer", "10", "20", "", "", "150", "", "0", "2", "120");
        db.InsertItemCart("2", "Dal", "10", "20", "", "", "80", "", "0", "1", "null");
        assertEquals("3", db.getTotalItemCount());
        assertEquals("320", db.getTotalAmount());

        db.updatCart("1", "150", "0", "3", "120");
        // Inserting item 2 again replaces its quantity instead of adding to it: 3 + 2 = 5 items
        // and 3×120 + 2×80 = 520.
        db.InsertItemCart("2", "Dal", "10", "20", "", "", "80", "", "0", "2", "null");
        assertEquals("5", db.getTotalItemCount());
        assertEquals("520", db.getTotalAmount());

        db.DeleteOneCart("1");
        // With item 1 deleted, only item 2 is left: 2×80 = 160.
        assertEquals("160", db.getTotalAmount());
    }

    @Test
    public void aRefreshedMenuReplacesTheStoredSections() throws Exception {
        DatabaseHandlershiv db = new DatabaseHandlershiv(RuntimeEnvironment.getApplication());
        JSONObject section = new JSONObject().put("id", "3").put("title", "Starters").put("section_items", "2")
                .put("imgurl", "").put("imgurlslide", "");
        assertEquals("1", db.InsertMainSection(new JSONArray().put(section), "false"));
        // section.put changes the same object, so the second insert carries Soups; with true the
        // stored sections are replaced, leaving one.
        assertEquals("1", db.InsertMainSection(new JSONArray().put(section.put("title", "Soups")), "true"));
        assertEquals("1", db.FoodsectionCount());
    }
}
