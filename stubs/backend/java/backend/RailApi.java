package backend;

import static backend.BackendServer.amount;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.result;

import backend.BackendServer.Req;
import backend.Store.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Rail meal service (POST, JSON body, replies {"<Name>Result": ...}; ShowBookingHistory and
 * GetOutletOnOutlet_Id answer with their own top-level keys, as the app reads them) and the
 * PNR look-up. Accounts are the shop's accounts: the rail Id is the shop user_id.
 */
final class RailApi {

    private final Store st;

    private RailApi(Store st) {
        this.st = st;
    }

    static void register(BackendServer s, Store st) {
        RailApi a = new RailApi(st);
        s.rail("UserLogin", a::login);
        s.rail("NewUserRegistration", a::register);
        s.rail("OtpGeneration", a::otpGeneration);
        s.rail("OtpVerification", a::otpVerification);
        s.rail("user_activation", a::activation);
        s.rail("GetTrainList", a::trains);
        s.rail("GetStationList", a::stations);
        s.rail("Get_only_live_StationList", a::liveStations);
        s.rail("GetStationListOnTrain_No", a::trainStations);
        s.rail("GetStationListOnPnr_No", a::pnrStations);
        s.rail("GetOutletOnSt_Code", a::stationOutlets);
        s.rail("GetOutletOnOutlet_Id", a::outletMenu);
        s.rail("GetPromoCodeList", a::promos);
        s.rail("CreateOrder", a::createOrder);
        s.rail("ShowBookingHistory", a::history);
    }

    // ---- accounts ----

    private JSONObject userResult(User u) {
        return obj("Email", u.email, "Id", u.id, "MobileNo", u.mobile,
                "Name", (u.name + " " + u.lastname).trim(), "Password", u.password,
                "VerifiedStatus", u.verified ? "1" : "0", "myreferralcode", u.refCode, "User_otp", u.otp,
                "tempuserid", u.id, "wallet_amount", num(u.wallet));
    }

    private Object login(Req r) throws JSONException {
        JSONObject b = r.json();
        User u = st.userByLogin(b.optString("Email").trim());
        if (u == null || !u.password.equals(b.optString("Password"))) {
            return result("UserLogin", obj("Msg", "Invalid email id or password", "Status", "0"));
        }
        return result("UserLogin", userResult(u));
    }

    private Object register(Req r) throws JSONException {
        JSONObject b = r.json();
        String email = b.optString("Email").trim(), mobile = b.optString("MobileNo").trim();
        if (email.isEmpty() || mobile.isEmpty() || b.optString("Password").isEmpty()) {
            return result("NewUserRegistration", obj("Msg", "Please fill in email, mobile number and password", "Status", "0"));
        }
        if (st.userByLogin(email) != null || st.userByLogin(mobile) != null) {
            return result("NewUserRegistration", obj("Msg", "This email id or mobile number is already registered", "Status", "0"));
        }
        User referrer = null;
        if (!b.optString("Referralcode").trim().isEmpty()) {
            referrer = st.userByReferral(b.optString("Referralcode").trim());
            if (referrer == null) {
                return result("NewUserRegistration", obj("Msg", "The referral code is not valid", "Status", "2"));
            }
        }
        User u = st.addUser(b.optString("Name").trim(), email, mobile, b.optString("Password"));
        u.gender = b.optString("Gender");
        if (referrer != null) {
            u.otherRefCode = referrer.refCode;
            u.wallet = st.config.getDouble("referralbonus");
        }
        st.issueOtp(u);
        return result("NewUserRegistration", userResult(u));
    }

    /** The user named by UserId / tempuserid / MobileNo / Email in the body. */
    private User who(JSONObject b) {
        for (String k : new String[]{"UserId", "userid", "tempuserid", "Id"}) {
            User u = st.userById(b.optString(k).trim());
            if (u != null) {
                return u;
            }
        }
        for (String k : new String[]{"MobileNo", "Email"}) {
            if (!b.optString(k).trim().isEmpty() && st.userByLogin(b.optString(k).trim()) != null) {
                return st.userByLogin(b.optString(k).trim());
            }
        }
        return null;
    }

    /** Issues a new code: {"UserId"|"tempuserid"|"MobileNo"} -> Status, Msg, User_otp. */
    private Object otpGeneration(Req r) {
        User u = who(r.json());
        if (u == null) {
            return result("OtpGeneration", obj("Status", "0", "Msg", "User not found"));
        }
        String code = st.issueOtp(u);
        return result("OtpGeneration", obj("Status", "1", "Msg", "A verification code has been sent to " + u.mobile,
                "User_otp", code, "tempuserid", u.id));
    }

    /** {"UserId"|"tempuserid", "Otp"} -> Status "1" and the account verified, or Status "0". */
    private Object otpVerification(Req r) {
        JSONObject b = r.json();
        User u = who(b);
        String code = b.has("Otp") ? b.optString("Otp") : b.has("User_otp") ? b.optString("User_otp") : b.optString("otp");
        if (u == null || u.otp.isEmpty() || !u.otp.equals(code.trim())) {
            return result("OtpVerification", obj("Status", "0", "Msg", "The verification code is wrong"));
        }
        u.verified = true;
        return result("OtpVerification", obj("Status", "1", "Msg", "Your account has been verified"));
    }

    private Object activation(Req r) {
        User u = who(r.json());
        if (u == null) {
            return result("user_activation", obj("Status", "0", "Msg", "User not found"));
        }
        u.verified = true;
        return result("user_activation", userResult(u));
    }

    // ---- trains, stations, outlets ----

    private int outletCount(String stCode) throws JSONException {
        int n = 0;
        for (int i = 0; i < st.outlets.length(); i++) {
            n += st.outlets.getJSONObject(i).getString("st_code").equalsIgnoreCase(stCode) ? 1 : 0;
        }
        return n;
    }

    private String stationName(String code) {
        JSONObject s = Store.find(st.stations, "st_code", code);
        return s == null ? code : s.optString("st_name");
    }

    private Object trains(Req r) throws JSONException {
        JSONObject b = r.json();
        String q = (b.has("search") ? b.optString("search") : b.optString("Train_no")).trim().toLowerCase();
        JSONArray out = new JSONArray();
        for (int i = 0; i < st.trains.length(); i++) {
            JSONObject t = st.trains.getJSONObject(i);
            JSONObject first = t.getJSONArray("stops").getJSONObject(0);
            if (t.getString("Train_no").startsWith(q) || t.getString("Train_Name").toLowerCase().contains(q)) {
                out.put(obj("Train_no", t.getString("Train_no"), "Train_Name", t.getString("Train_Name"),
                        "st_code", first.getString("st_code"), "st_name", stationName(first.getString("st_code")),
                        "arr_Time", first.getString("arr_Time"), "dep_Time", first.getString("dep_Time"),
                        "days", first.getString("days"), "st_NO", "1",
                        "outlet_Count", String.valueOf(outletCount(first.getString("st_code")))));
            }
        }
        return result("GetTrainList", out);
    }

    private JSONArray stationRows(boolean liveOnly) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < st.stations.length(); i++) {
            JSONObject s = st.stations.getJSONObject(i);
            boolean live = outletCount(s.getString("st_code")) > 0;
            if (live || !liveOnly) {
                out.put(obj("Message", "Success", "Status", "1", "st_id", s.getString("st_id"),
                        "st_code", s.getString("st_code"), "st_name", s.getString("st_name"),
                        "outlet_availability_status", live ? "1" : "0"));
            }
        }
        return out;
    }

    private Object stations(Req r) throws JSONException {
        return result("GetStationList", stationRows(false));
    }

    private Object liveStations(Req r) throws JSONException {
        return result("Get_only_live_StationList", stationRows(true));
    }

    /** The train's stops with their outlet counts ([] for an unknown train). */
    private JSONArray route(String trainNo) throws JSONException {
        JSONObject t = Store.find(st.trains, "Train_no", trainNo.trim());
        JSONArray out = new JSONArray();
        if (t == null) {
            return out;
        }
        JSONArray stops = t.getJSONArray("stops");
        for (int i = 0; i < stops.length(); i++) {
            JSONObject s = stops.getJSONObject(i);
            out.put(obj("Message", "Success", "Status", "1", "Train_no", t.getString("Train_no"),
                    "Train_Name", t.getString("Train_Name"), "st_NO", String.valueOf(i + 1),
                    "st_code", s.getString("st_code"), "st_name", stationName(s.getString("st_code")),
                    "arr_Time", s.getString("arr_Time"), "dep_Time", s.getString("dep_Time"), "days", s.getString("days"),
                    "outlet_Count", String.valueOf(outletCount(s.getString("st_code")))));
        }
        return out;
    }

    private Object trainStations(Req r) throws JSONException {
        return result("GetStationListOnTrain_No", route(r.json().optString("Train_no")));
    }

    private Object pnrStations(Req r) throws JSONException {
        JSONObject p = Store.find(st.pnrs, "pnr", r.json().optString("pnr_no").trim());
        return result("GetStationListOnPnr_No", p == null ? new JSONArray() : route(p.getString("train_no")));
    }

    private static JSONObject outletHead(JSONObject o) throws JSONException {
        return obj("Message", "Success", "Status", "1", "outlet_id", o.getString("outlet_id"),
                "outlet_name", o.getString("outlet_name"), "outlet_minorder", o.getString("outlet_minorder"),
                "outlet_cusins", o.getString("outlet_cusins"), "taxes", o.getString("taxes"), "taxunit", o.getString("taxunit"));
    }

    private Object stationOutlets(Req r) throws JSONException {
        String code = r.json().optString("st_code").trim();
        JSONArray out = new JSONArray();
        for (int i = 0; i < st.outlets.length(); i++) {
            JSONObject o = st.outlets.getJSONObject(i);
            if (o.getString("st_code").equalsIgnoreCase(code)) {
                out.put(outletHead(o));
            }
        }
        return result("GetOutletOnSt_Code", out);
    }

    private Object outletMenu(Req r) throws JSONException {
        JSONObject o = Store.find(st.outlets, "outlet_id", r.json().optString("Outlet_id").trim());
        JSONArray list = new JSONArray();
        if (o != null) {
            JSONObject head = outletHead(o);
            head.put("Meal_Type", o.getString("Meal_Type"));
            head.put("OutletMenuList", o.getJSONArray("OutletMenuList"));
            list.put(head);
        }
        return obj("ouletlistlist", list);
    }

    // ---- promos, orders, history ----

    /** Codes not yet expired; the app checks the code, status and minimum amount itself. */
    private Object promos(Req r) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", java.util.Locale.US);
        JSONArray out = new JSONArray();
        for (int i = 0; i < st.railPromos.length(); i++) {
            JSONObject p = st.railPromos.getJSONObject(i);
            if (!f.parse(p.getString("expirydate")).before(new java.util.Date())) {
                out.put(p);
            }
        }
        return result("GetPromoCodeList", out);
    }

    private static JSONObject failOrder(String msg) {
        return result("CreateOrder", obj("Msg", msg));
    }

    /** Prices the items from the outlet menu, checks the minimum order and the wallet, stores the order. */
    private Object createOrder(Req r) throws Exception {
        JSONObject b = r.json();
        JSONObject outlet = Store.find(st.outlets, "outlet_id", b.optString("outlet").trim());
        if (outlet == null) {
            return failOrder("Please choose an outlet");
        }
        if (!b.optString("station").isEmpty() && !b.optString("station").equalsIgnoreCase(outlet.getString("st_code"))) {
            return failOrder(outlet.getString("outlet_name") + " does not deliver at " + b.optString("station"));
        }
        if (b.optString("PName").trim().isEmpty() || b.optString("PMobile").trim().isEmpty()) {
            return failOrder("Please enter the passenger name and mobile number");
        }
        JSONArray sent = b.optJSONArray("item_list");
        if (sent == null || sent.length() == 0) {
            return failOrder("Your cart is empty");
        }
        String id = st.newRailOrderId();
        double tax = amount(outlet.getString("taxes")), total = 0;
        JSONArray details = new JSONArray();
        for (int i = 0; i < sent.length(); i++) {
            JSONObject s = sent.getJSONObject(i);
            JSONObject[] found = menuItem(outlet, s.optString("item_id"));
            int qty = (int) amount(s.optString("qty"));
            if (found == null || qty <= 0) {
                return failOrder("Sorry, " + s.optString("item", "an item") + " is not available");
            }
            double price = amount(found[1].getString("ItemPrice")), line = price * qty;
            int gst = (int) (line * tax / 100);
            total += line;
            details.put(obj("OrderId", id, "menu_id", found[0].getString("MenuId"), "qty", String.valueOf(qty),
                    "price", num(price), "discount", "0", "pur_price", num(line), "unique_id", found[1].getString("ItemId"),
                    "item", found[1].getString("ItemName"), "vendor_Code", outlet.getString("outlet_id"),
                    "item_GST", String.valueOf(gst), "TotalBasePriceOfItem", num(line + gst),
                    "item_id", found[1].getString("ItemId")));
        }
        if (total < amount(outlet.getString("outlet_minorder"))) {
            return failOrder("Minimum order for " + outlet.getString("outlet_name") + " is Rs " + outlet.getString("outlet_minorder"));
        }
        double wallet = amount(b.optString("Wallet_Amt"));
        User u = st.userById(b.optString("MUserId").trim());
        if (wallet > 0) {
            if (u == null || wallet > u.wallet + 0.001) {
                return failOrder("Your wallet balance is not enough");
            }
            u.wallet -= wallet;
        }
        String date = b.optString("delevery_date");
        try {
            date = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", java.util.Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (Exception e) {
            // kept as sent
        }
        String source = b.optString("txn_source");
        st.railOrders.add(obj("StatusType", "Booked", "order_id", id, "customer_id", b.optString("MUserId"),
                "pnr", b.optString("pnr"), "order_date", b.optString("order_date"), "order_time", b.optString("order_time"),
                "delevery_time", b.optString("delevery_time"), "delevery_date", date, "train_no", b.optString("train_no"),
                "station", b.optString("station"), "coach", b.optString("coach"), "seat", b.optString("seat"),
                "outlet", outlet.getString("outlet_name"), "Dis", b.optString("Dis"), "OrderSource", b.optString("OrderSource"),
                "userCode", b.optString("MUserId"), "ModeOfPayment", b.optString("ModeofPayment"),
                "PName", b.optString("PName"), "PMobile", b.optString("PMobile"),
                "Alternate_Phone", b.optString("Altertnate_phone"), "Email_Id", b.optString("Email_Id"),
                "AddToCart", "", "Payment", source.isEmpty() ? "COD" : source, "FinalOrd_status", "Pending",
                "order_total", num(total), "finalAmount", b.optString("finalAmount"), "Total_GST", b.optString("Total_GST"),
                "DueAmount", b.optString("DueAmount"), "PayAmount", b.optString("PayAmount"), "Class", b.optString("Class"),
                "Del_Charge", b.optString("Del_Charge"), "txn_source", source, "txn_id", b.optString("txn_id"),
                "MUserId", b.optString("MUserId"), "Wallet_Amt", num(wallet), "OrderDetails", details));
        return result("CreateOrder", obj("Status", "1", "OrderId", id, "OrderStatus", "Booked",
                "Msg", "Your order has been placed, order no. " + id));
    }

    /** {menu, item} of the outlet's item with that id, or null. */
    private static JSONObject[] menuItem(JSONObject outlet, String itemId) throws JSONException {
        JSONArray menus = outlet.getJSONArray("OutletMenuList");
        for (int i = 0; i < menus.length(); i++) {
            JSONObject item = Store.find(menus.getJSONObject(i).getJSONArray("ItemMenuList"), "ItemId", itemId.trim());
            if (item != null) {
                return new JSONObject[]{menus.getJSONObject(i), item};
            }
        }
        return null;
    }

    private Object history(Req r) {
        return obj("BookingHistory", ShopFoodApi.ordersOf(st.railOrders, "MUserId", r.json().optString("UserId").trim()));
    }

    /** GET pnrUrl + pnr: the journey of a known PNR, else {"status":"failure"}. */
    static JSONObject pnr(Store st, String pnr) throws JSONException {
        JSONObject p = Store.find(st.pnrs, "pnr", pnr.trim());
        JSONObject t = p == null ? null : Store.find(st.trains, "Train_no", p.getString("train_no"));
        if (t == null) {
            return obj("status", "failure", "message", "PNR not found");
        }
        JSONArray stops = t.getJSONArray("stops"), stations = new JSONArray();
        boolean on = false;
        for (int i = 0; i < stops.length(); i++) {
            JSONObject s = stops.getJSONObject(i);
            on |= s.getString("st_code").equals(p.getString("boarding"));
            if (on) {
                JSONObject name = Store.find(st.stations, "st_code", s.getString("st_code"));
                stations.put(obj("code", s.getString("st_code"), "name", name == null ? "" : name.getString("st_name"),
                        "dayCount", s.getString("days"), "arrival", s.getString("arr_Time"),
                        "departure", s.getString("dep_Time"), "halt", s.getString("halt"),
                        "stationSerialNumber", String.valueOf(i + 1)));
            }
            if (on && s.getString("st_code").equals(p.getString("destination"))) {
                break;
            }
        }
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, p.getInt("days_from_today"));
        return obj("status", "success", "result", obj("stations", stations,
                "trainInfo", obj("trainNo", t.getString("Train_no"), "name", t.getString("Train_Name"),
                        "boarding", p.getString("boarding"), "destination", p.getString("destination"),
                        "dt", new SimpleDateFormat("dd-MM-yyyy").format(cal.getTime())),
                "seatInfo", obj("coach", p.getString("coach"), "berth", p.getString("berth"),
                        "noOfSeats", p.getString("noOfSeats"))));
    }
}
