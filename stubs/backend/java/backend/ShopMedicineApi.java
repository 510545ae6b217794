package backend;

import static backend.BackendServer.envelope;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;

import backend.BackendServer.Part;
import backend.BackendServer.Req;
import backend.Store.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shop back end, medicine area: orders typed as text and orders sent as prescription images
 * (multipart/form-data; the files are kept and served at /uploads/<name>). The shop prices a
 * medicine order later, so it is stored with a payable amount of "0".
 */
final class ShopMedicineApi {

    private final Store st;

    private ShopMedicineApi(Store st) {
        this.st = st;
    }

    static void register(BackendServer s, Store st) {
        ShopMedicineApi a = new ShopMedicineApi(st);
        s.shop("e_createbookingtypemedicine.php", a::typedOrder);
        s.shop("e_createmedicineorderbyimage.php", a::imageOrder);
    }

    private Object typedOrder(Req r) throws JSONException {
        if (r.p("medicinebytype").isEmpty()) {
            return fail("Please type the medicines you need");
        }
        return order(r, "", "");
    }

    /** Text parts as in the typed order; up to two image parts (bookingimg1/bookingimg2, else in order). */
    private Object imageOrder(Req r) throws JSONException {
        Part[] img = new Part[2];
        for (Part f : r.files) {
            int slot = "bookingimg2".equals(f.name) ? 1 : "bookingimg1".equals(f.name) ? 0 : img[0] == null ? 0 : 1;
            if (f.data.length > 0 && img[slot] == null) {
                img[slot] = f;
            }
        }
        if (img[0] == null && img[1] == null) {
            return fail("Please attach a photo of your prescription");
        }
        String n1 = save(img[0]), n2 = save(img[1]);
        return order(r, n1, n2);
    }

    private String save(Part p) {
        if (p == null) {
            return "";
        }
        int dot = p.fileName.lastIndexOf('.');
        String name = "rx" + (st.uploads.size() + 1) + (dot >= 0 ? p.fileName.substring(dot) : ".jpg");
        st.uploads.put(name, p.data);
        return name;
    }

    private Object order(Req r, String img1, String img2) throws JSONException {
        User u = st.userById(r.p("passenger_id"));
        if (u == null) {
            return fail("Please login to place your order");
        }
        // A code that does not apply is left off the order instead of refusing it: the app
        // may send the code of an earlier order here (the price is settled later anyway).
        String code = r.p("usedpromocode"), note = "";
        String problem = code.isEmpty() || code.equals("null") ? ""
                : ShopFoodApi.promoProblem(st, Store.find(st.promos, "promo_code", code), "3", u.id, null, null);
        if (problem == null) {
            note = ", promo code " + code + " applied";
        } else {
            note = problem.isEmpty() ? "" : " (promo code " + code + " not applied: " + problem + ")";
            code = "";
        }
        String id = st.newBookingId();
        String up = st.base + "/uploads/";
        JSONObject o = obj("booking_id", id, "passenger_id", u.id, "passengername", r.p("passengername"),
                "passengermobile", r.p("passengermobile"), "passengeremailid", r.p("passengeremailid"),
                "delivery_address", r.p("delivery_address"), "bookingcdate", Store.now(),
                "deliverytime", r.p("deliverytime"), "deliverytype", r.p("deliverytype"), "remarks", r.p("remarks"),
                "promocode_descount", r.p("promocode_descount"), "usedpromocode", code,
                "totalpayableamount", "0", "bookingstatus", "0", "medicinebytype", r.p("medicinebytype"),
                "bookingimg1", img1, "bookingimg2", img2,
                "bookingimg1url", img1.isEmpty() ? "" : up + img1, "bookingimg2url", img2.isEmpty() ? "" : up + img2);
        st.medicineOrders.add(o);
        return envelope("1", "Your medicine order has been placed, order no. " + id + note, "bookingid", id);
    }
}
