package backend;

import static backend.BackendServer.amount;
import static backend.BackendServer.arr;
import static backend.BackendServer.envelope;
import static backend.BackendServer.fail;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;

import backend.BackendServer.Req;
import backend.Store.Card;
import backend.Store.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shop back end, restaurant area: home data (the whole catalogue, with the grocery part from
 * ShopGroceryApi), promo codes, restaurant orders and the order history of all three shops.
 * Also the promo rules and the payment step that grocery orders share.
 */
final class ShopFoodApi {

    private final Store st;

    private ShopFoodApi(Store st) {
        this.st = st;
    }

    static void register(BackendServer s, Store st) {
        ShopFoodApi a = new ShopFoodApi(st);
        s.shop("e_gethomedata2.php", a::homeData);
        s.shop("e_getpromocode.php", a::promoList);
        s.shop("e_getcheckpromocode.php", a::checkPromo);
        s.shop("e_createorder.php", a::createOrder);
        s.shop("e_gethistory.php", a::history);
    }

    private Object homeData(Req r) throws JSONException {
        JSONObject cfg = st.config, add = cfg.getJSONObject("root").getJSONArray("addlist").getJSONObject(0);
        JSONObject d = obj("mainsection", st.foodSections, "submenulist", st.foodMenus, "itemlist", st.foodItems,
                "citylist", st.cities, "arealist", st.areas,
                "timeslotlist", st.timeslots.getJSONArray("timeslotlist"),
                "timeslotlistrest", st.timeslots.getJSONArray("timeslotlistrest"),
                "lastupdate", arr(obj("calltosupport", add.getString("calltosupport"),
                        "versionName", add.getString("versionName"), "datetime", add.getString("lastupdate"),
                        "datetimefood", add.getString("lastupdatefood"))),
                "othercharges", cfg.getJSONArray("othercharges"),
                "otherchargesgrocery", cfg.getJSONArray("otherchargesgrocery"),
                "paymentlist", cfg.getJSONArray("paymentlist"));
        ShopGroceryApi.addHomeData(st, d);
        return ok("success", arr(d));
    }

    /** The promo lists by shop; promo_status "false" marks a code this user can no longer use. */
    private Object promoList(Req r) throws JSONException {
        JSONArray rest = new JSONArray(), groc = new JSONArray(), med = new JSONArray();
        for (int i = 0; i < st.promos.length(); i++) {
            JSONObject p = st.promos.getJSONObject(i);
            if (!p.getString("status").equals("1") || !inDates(p)) {
                continue;
            }
            String type = p.getString("promo_type");
            JSONObject row = obj("promo_id", p.getString("promo_id"), "promo_code", p.getString("promo_code"),
                    "prmo_message", p.getString("prmo_message"), "add_to_wallete_rs", p.getString("add_to_wallete_rs"),
                    "off_in_order_rs", p.getString("off_in_order_rs"), "add_to_wallate_in", p.getString("add_to_wallate_in"),
                    "off_in_order_in", p.getString("off_in_order_in"), "promo_image", p.getString("promo_image"),
                    "minimumorder", p.getString("minimumorder"), "promo_type", type,
                    "promo_status", usedUp(p, r.p("user_id")) ? "false" : "true");
            (type.equals("1") ? rest : type.equals("2") ? groc : med).put(row);
        }
        return ok("success", arr(obj("promolist_rest", rest, "promolist_grocery", groc, "promolist_medicine", med)));
    }

    /** promotype 1 = restaurant, 2 = grocery, 3 = medicine. The app checks the minimum and the items itself. */
    private Object checkPromo(Req r) throws JSONException {
        JSONObject p = Store.find(st.promos, "promo_code", r.p("promo_code"));
        String problem = promoProblem(st, p, r.p("promotype"), r.p("user_id"), null, null);
        if (problem != null) {
            return fail(problem);
        }
        return ok("Promo code applied", arr(obj("promo_id", p.getString("promo_id"),
                "promo_code", p.getString("promo_code"), "forcategories", p.getString("forcategories"),
                "minimumorder", p.getString("minimumorder"), "add_to_wallete_rs", p.getString("add_to_wallete_rs"),
                "off_in_order_rs", p.getString("off_in_order_rs"), "add_to_wallate_in", p.getString("add_to_wallate_in"),
                "off_in_order_in", p.getString("off_in_order_in"), "prmo_message", p.getString("prmo_message"))));
    }

    /** Restaurant order: itemlist [{item_id, item_qty_unit, item_quantity}], itemlistcomp [{item_id, item_itemname, item_quantity}]. */
    private Object createOrder(Req r) throws JSONException {
        JSONArray sent = jsonList(r.p("itemlist"));
        JSONArray items = new JSONArray();
        double total = 0;
        for (int i = 0; i < sent.length(); i++) {
            JSONObject s = sent.getJSONObject(i);
            JSONObject item = Store.find(st.foodItems, "id", s.optString("item_id"));
            int qty = (int) amount(s.optString("item_quantity"));
            if (item == null || !item.optString("item_status", "true").equals("true")) {
                return fail("Sorry, item " + s.optString("item_id") + " is not available");
            }
            if (qty <= 0) {
                return fail("Please check the quantity of " + item.getString("menu_item_name"));
            }
            String offer = item.getString("offer_price");
            double price = offer.isEmpty() || offer.equals("0") || offer.equals("null") ? amount(item.getString("price_rate")) : amount(offer);
            JSONObject menu = Store.find(st.foodMenus, "id", item.getString("category_id"));
            items.put(historyItem(i + 1, item.getString("id"), menu == null ? "" : menu.getString("title"),
                    item.getString("menu_item_name"), price, qty, item.getString("imageurl")));
            total += price * qty;
        }
        JSONArray comp = jsonList(r.p("itemlistcomp"));
        for (int i = 0; i < comp.length(); i++) {
            if (Store.find(st.config.getJSONArray("complimentorylist"), "item_id", comp.getJSONObject(i).optString("item_id")) == null) {
                return fail("Sorry, the complimentary item is not available");
            }
        }
        return placeOrder(st, r, st.foodOrders, items, total, obj("itemlistcomp", comp));
    }

    /** One element holding the user's restaurant, grocery and medicine orders, newest first. */
    private Object history(Req r) throws JSONException {
        String uid = r.p("user_id");
        if (st.userById(uid) == null) {
            return fail("Please login to see your orders");
        }
        return ok("success", arr(obj("rest_historylist", ordersOf(st.foodOrders, "user_id", uid),
                "g_historylist", ordersOf(st.groceryOrders, "user_id", uid),
                "m_historylist", ordersOf(st.medicineOrders, "passenger_id", uid))));
    }

    static JSONArray ordersOf(List<JSONObject> orders, String key, String uid) {
        JSONArray out = new JSONArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).optString(key).equals(uid)) {
                out.put(orders.get(i));
            }
        }
        return out;
    }

    static JSONObject historyItem(int n, String id, String category, String name, double price, int qty, String image) {
        return obj("autoid", String.valueOf(n), "booking_id", "", "sub_category", category, "product_id", id,
                "product_name", name, "product_sellingprice", num(price), "product_qty", String.valueOf(qty),
                "totalproductprice", num(price * qty), "productimage", image);
    }

    /** A JSON array sent in the query ([] when absent); decoded once more if it arrived encoded twice. */
    static JSONArray jsonList(String s) {
        try {
            return new JSONArray(s.startsWith("%") ? java.net.URLDecoder.decode(s, "UTF-8") : s);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    // ---- shared by the restaurant and grocery orders ----

    /**
     * Checks the user, promo, wallet and card, takes the wallet and card payments, credits the
     * promo cash-back, the order earning and the referrer's bonus, and stores the order.
     */
    static Object placeOrder(Store st, Req r, List<JSONObject> into, JSONArray items, double total, JSONObject extra)
            throws JSONException {
        User u = st.userById(r.p("user_id"));
        if (u == null) {
            return fail("Please login to place your order");
        }
        if (!u.verified) {
            return fail("Please verify your mobile number before ordering");
        }
        if (items.length() == 0) {
            return fail("Your cart is empty");
        }
        String type = into == st.foodOrders ? "1" : "2";
        JSONObject promo = null;
        double discount = 0, cashback = 0;
        if (!r.p("promoid").isEmpty() && !r.p("promoid").equals("null")) {
            promo = Store.find(st.promos, "promo_id", r.p("promoid"));
            List<String> ids = new ArrayList<String>();
            for (int i = 0; i < items.length(); i++) {
                ids.add(items.getJSONObject(i).getString("product_id"));
            }
            String problem = promoProblem(st, promo, type, u.id, total, ids);
            if (problem != null) {
                return fail(problem);
            }
            discount = Math.min(total, promoValue(promo.getString("off_in_order_rs"), promo.getString("off_in_order_in"), total));
            cashback = promoValue(promo.getString("add_to_wallete_rs"), promo.getString("add_to_wallate_in"), total);
        }
        double byWallet = amount(r.p("paybywallet")), byCard = amount(r.p("paybycart"));
        if (byWallet > u.wallet + 0.001) {
            return fail("Your wallet balance is only Rs " + num(u.wallet));
        }
        Card card = st.card(u.cardNumber);
        if (byCard > 0) {
            if (card == null) {
                return fail("No Dewsis card is attached to your account");
            }
            if (!card.valid()) {
                return fail("Your Dewsis card has expired, please recharge it");
            }
            if (byCard > card.balance + 0.001) {
                return fail("Your Dewsis card balance is only Rs " + num(card.balance));
            }
            card.balance -= byCard;
        }
        u.wallet -= byWallet;
        double earn = cashback + (int) (total * st.config.getDouble("earninwallet") / 100);
        u.wallet += earn;
        if (!u.otherRefCode.isEmpty() && !u.otherRefStatus.equals("Done")) {
            User referrer = st.userByReferral(u.otherRefCode);
            if (referrer != null) {
                referrer.wallet += st.config.getDouble("referralbonus");
            }
            u.otherRefStatus = "Done";
        }
        String id = st.newBookingId();
        for (int i = 0; i < items.length(); i++) {
            items.getJSONObject(i).put("booking_id", id);
        }
        JSONObject o = obj("bookingid", id, "user_id", u.id, "user_name", u.name, "user_mobile", u.mobile,
                "user_email", u.email, "order_createdate", Store.now(), "order_deliverydate", r.p("order_deliverydate"),
                "total_itemprice", num(total), "servicechargeamt", r.p("servicechargeamt"),
                "servicetaxamt", r.p("servicetaxamt"), "vatamt", r.p("vatamt"),
                "deliverychargeamt", r.p("deliverychargeamt"), "promodiscountamt", num(discount),
                "promoccode", promo == null ? "" : promo.getString("promo_code"),
                "promoid", promo == null ? "" : promo.getString("promo_id"),
                "paybywallet", num(byWallet), "paybycart", num(byCard),
                "cartnumber", byCard > 0 ? card.number : "", "pay_cash_online", r.p("pay_cash_online"),
                "totalpayableamount", r.p("totalpayableamount"), "total_paidamount", r.p("total_paidamount"),
                "total_skipforpay", r.p("total_skipforpay"),
                "paymentstatus", r.p("TXNID").isEmpty() ? "0" : "1", "bookingstatus", "0",
                "delivery_address", r.p("delivery_address"), "remarks", r.p("remarks"),
                "deliverytype", r.p("deliverytype"), "requiredchange", r.p("requiredchange"),
                "txnid", r.p("TXNID"), "totalearn", num(earn), "itemlist", items);
        for (String k : keys(extra)) {
            o.put(k, extra.get(k));
        }
        into.add(o);
        return envelope("1", "Your order has been placed, order no. " + id, "booking_id", id,
                "skipcartamt", card == null ? "0" : num(card.balance), "skipwallateamt", num(u.wallet),
                "total_skipforpay", r.p("total_skipforpay"), "totalearn", num(earn));
    }

    /**
     * Why a promo cannot be used, or null. type: "1" restaurant, "2" grocery, "3" medicine.
     * total and itemIds are checked when given (at order time).
     */
    static String promoProblem(Store st, JSONObject p, String type, String userId, Double total, List<String> itemIds)
            throws JSONException {
        if (p == null || !p.getString("status").equals("1")) {
            return "This promo code is not valid";
        }
        if (!type.isEmpty() && !p.getString("promo_type").equals(type)) {
            return "This promo code is not valid for this shop";
        }
        String today = Store.today("yyyy-MM-dd");
        if (today.compareTo(p.getString("validfrom")) < 0) {
            return "This promo code is valid from " + p.getString("validfrom");
        }
        if (today.compareTo(p.getString("validto")) > 0) {
            return "This promo code has expired";
        }
        if (usedUp(st, p, userId)) {
            return "You have already used this promo code";
        }
        if (total != null && total < amount(p.getString("minimumorder"))) {
            return "This promo code is valid for minimum order of Rs. " + p.getString("minimumorder");
        }
        if (itemIds != null && !p.getString("forcategories").equals("all")) {
            List<String> allowed = Arrays.asList(p.getString("forcategories").split("\\s*,\\s*"));
            boolean any = false;
            for (String id : itemIds) {
                any |= allowed.contains(id);
            }
            if (!any) {
                return "This promo code is not valid for selected products";
            }
        }
        return null;
    }

    private boolean inDates(JSONObject p) throws JSONException {
        String today = Store.today("yyyy-MM-dd");
        return today.compareTo(p.getString("validfrom")) >= 0 && today.compareTo(p.getString("validto")) <= 0;
    }

    private boolean usedUp(JSONObject p, String userId) throws JSONException {
        return usedUp(st, p, userId);
    }

    /** A one-time code ("isrepeate" "0") already used in one of the user's orders. */
    static boolean usedUp(Store st, JSONObject p, String userId) throws JSONException {
        if (!p.getString("isrepeate").equals("0")) {
            return false;
        }
        List<JSONObject> all = new ArrayList<JSONObject>(st.foodOrders);
        all.addAll(st.groceryOrders);
        for (JSONObject o : all) {
            if (o.optString("user_id").equals(userId) && o.optString("promoid").equals(p.getString("promo_id"))) {
                return true;
            }
        }
        for (JSONObject o : st.medicineOrders) {
            if (o.optString("passenger_id").equals(userId) && o.optString("usedpromocode").equalsIgnoreCase(p.getString("promo_code"))) {
                return true;
            }
        }
        return false;
    }

    /** "percent" -> % of the total, anything else -> rupees. */
    static double promoValue(String value, String in, double total) {
        double v = amount(value);
        return in.equalsIgnoreCase("percent") ? (int) (total * v / 100) : v;
    }

    static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<String>();
        java.util.Iterator<String> it = o.keys();
        while (it.hasNext()) {
            out.add(it.next());
        }
        return out;
    }
}
