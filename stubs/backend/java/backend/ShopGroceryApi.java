package backend;

import static backend.BackendServer.amount;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;

import backend.BackendServer.Req;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Shop back end, grocery area: its part of the home data and grocery orders. */
final class ShopGroceryApi {

    private final Store st;

    private ShopGroceryApi(Store st) {
        this.st = st;
    }

    static void register(BackendServer s, Store st) {
        ShopGroceryApi a = new ShopGroceryApi(st);
        s.shop("e_createordergrocery.php", a::createOrder);
    }

    /** Adds the grocery sections, categories and items to the e_gethomedata2 element. */
    static void addHomeData(Store st, JSONObject d) throws JSONException {
        d.put("mainsection_grocery", st.grocerySections);
        d.put("submenulist_grocery", st.groceryCategories);
        d.put("itemlist_grocery", st.groceryItems);
    }

    /**
     * itemlist [{item_id, qtyid, item_qty_unit, item_mrp, item_sellingprice, item_totalprice, item_quantity}];
     * each line is priced from the catalogue pack named by item_qty_unit.
     */
    private Object createOrder(Req r) throws JSONException {
        JSONArray sent = ShopFoodApi.jsonList(r.p("itemlist"));
        JSONArray items = new JSONArray();
        double total = 0;
        for (int i = 0; i < sent.length(); i++) {
            JSONObject s = sent.getJSONObject(i);
            JSONObject item = Store.find(st.groceryItems, "item_id", s.optString("item_id"));
            if (item == null || !item.optString("item_statuss", "true").equals("true")) {
                return fail("Sorry, item " + s.optString("item_id") + " is not available");
            }
            JSONObject pack = pack(item, s.optString("item_qty_unit"));
            if (pack == null) {
                return fail("Sorry, " + item.getString("item_name") + " is not available in " + s.optString("item_qty_unit"));
            }
            int qty = (int) amount(s.optString("item_quantity"));
            if (qty <= 0) {
                return fail("Please check the quantity of " + item.getString("item_name"));
            }
            String selling = pack.getString("sellingprice");
            double price = selling.isEmpty() || selling.equals("0") || selling.equals("null")
                    ? amount(pack.getString("mrp")) : amount(selling);
            JSONObject cat = Store.find(st.groceryCategories, "category_id", item.getString("category_id"));
            items.put(ShopFoodApi.historyItem(i + 1, item.getString("item_id"),
                    cat == null ? "" : cat.getString("category_title"),
                    item.getString("item_name") + " (" + pack.getString("quantity") + ")", price, qty,
                    item.getString("imageurl")));
            total += price * qty;
        }
        return ShopFoodApi.placeOrder(st, r, st.groceryOrders, items, total, new JSONObject());
    }

    /** The pack of the item with that unit text (the item's own unit when it has no qtylist). */
    private static JSONObject pack(JSONObject item, String unit) throws JSONException {
        JSONArray packs = item.optJSONArray("qtylist");
        if (packs == null || packs.length() == 0) {
            return unit.equalsIgnoreCase(item.getString("qtyunit"))
                    ? obj("quantity", unit, "mrp", item.getString("mrp"), "sellingprice", item.getString("sellingprice")) : null;
        }
        return Store.find(packs, "quantity", unit);
    }
}
