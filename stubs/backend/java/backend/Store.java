package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory state of the back-end replacement and the seed catalogue it was started with.
 * All access happens under the lock of this object (the server takes it per request).
 */
public final class Store {

    /** A customer; the same account serves the shop and the rail service. */
    public static final class User {
        public String id, password, name, lastname = "", email, mobile, gender = "";
        public String otp = "", refCode, otherRefCode = "", otherRefStatus = "", deviceToken = "";
        public String imiNumber = "", socialId = "", image = "";
        public boolean verified;
        public double wallet;
        public String cardNumber = "";
        public final List<JSONObject> addresses = new ArrayList<JSONObject>();
    }

    /** A Dewsis cash card. */
    public static final class Card {
        public String number, mobile, name, expdate, userId = "";
        public double balance;

        public boolean valid() {
            try {
                Date exp = new SimpleDateFormat("dd-MM-yyyy").parse(expdate);
                return !exp.before(new SimpleDateFormat("dd-MM-yyyy").parse(Store.today("dd-MM-yyyy")));
            } catch (Exception e) {
                return false;
            }
        }
    }

    /** "http://127.0.0.1:<port>", put in place of "{base}" in the seed files. */
    final String base;
    final SecureRandom random = new SecureRandom();

    public final List<User> users = new ArrayList<User>();
    public final Map<String, Card> cards = new HashMap<String, Card>();
    /** Messages "sent" by SMS or e-mail: {to, text}. */
    public final List<String[]> outbox = new ArrayList<String[]>();
    /** Push tokens received: {user id ("" when none), token}. */
    public final List<String[]> deviceTokens = new ArrayList<String[]>();
    public final List<JSONObject> foodOrders = new ArrayList<JSONObject>();
    public final List<JSONObject> groceryOrders = new ArrayList<JSONObject>();
    public final List<JSONObject> medicineOrders = new ArrayList<JSONObject>();
    public final List<JSONObject> railOrders = new ArrayList<JSONObject>();
    public final List<JSONObject> cardRequests = new ArrayList<JSONObject>();
    public final List<JSONObject> suggestions = new ArrayList<JSONObject>();
    /** Files received with medicine orders, served at /uploads/<name>. */
    public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

    private int nextUser = 1001, nextBooking = 5001, nextRail = 9001, nextAddress = 1, nextRequest = 1;

    // seed catalogue
    public final JSONObject config;
    public final JSONArray cities, areas, foodSections, foodMenus, foodItems;
    public final JSONArray grocerySections, groceryCategories, groceryItems, promos, staticPages;
    public final JSONArray trains, stations, outlets, pnrs, railPromos;
    public final JSONObject timeslots;

    Store(String base) {
        this.base = base;
        try {
            config = new JSONObject(seed("config.json"));
            timeslots = new JSONObject(seed("timeslots.json"));
            cities = new JSONArray(seed("cities.json"));
            areas = new JSONArray(seed("areas.json"));
            foodSections = new JSONArray(seed("food_sections.json"));
            foodMenus = new JSONArray(seed("food_menus.json"));
            foodItems = new JSONArray(seed("food_items.json"));
            grocerySections = new JSONArray(seed("grocery_sections.json"));
            groceryCategories = new JSONArray(seed("grocery_categories.json"));
            groceryItems = new JSONArray(seed("grocery_items.json"));
            promos = new JSONArray(seed("promos.json"));
            staticPages = new JSONArray(seed("static_pages.json"));
            trains = new JSONArray(seed("rail_trains.json"));
            stations = new JSONArray(seed("rail_stations.json"));
            outlets = new JSONArray(seed("rail_outlets.json"));
            pnrs = new JSONArray(seed("rail_pnrs.json"));
            railPromos = new JSONArray(seed("rail_promos.json"));
            JSONArray c = new JSONArray(seed("cards.json"));
            for (int i = 0; i < c.length(); i++) {
                JSONObject o = c.getJSONObject(i);
                Card card = new Card();
                card.number = o.getString("card_number");
                card.mobile = o.getString("mobile_no");
                card.name = o.getString("cardname");
                card.expdate = o.getString("card_expdate");
                card.balance = o.getDouble("card_balance");
                cards.put(card.number, card);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("bad seed data", e);
        }
    }

    /** A seed file's text from the class path (/seed/...) or stubs/backend/seed/, with {base} filled in. */
    private String seed(String file) {
        try {
            InputStream in = Store.class.getResourceAsStream("/seed/" + file);
            if (in == null) {
                in = new FileInputStream(new File("stubs/backend/seed", file));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), "UTF-8").replace("{base}", base);
        } catch (IOException e) {
            throw new IllegalStateException("seed file missing: " + file, e);
        }
    }

    // ---- users ----

    public User addUser(String name, String email, String mobile, String password) {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.name = name;
        u.email = email;
        u.mobile = mobile;
        u.password = password;
        u.refCode = "dw" + u.id;
        users.add(u);
        return u;
    }

    public User userById(String id) {
        for (User u : users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    /** By e-mail (any case) or mobile number. */
    public User userByLogin(String login) {
        for (User u : users) {
            if (u.email.equalsIgnoreCase(login) || u.mobile.equals(login)) {
                return u;
            }
        }
        return null;
    }

    /** Own referral code, with or without the leading "dw". */
    User userByReferral(String code) {
        String c = code.toLowerCase().startsWith("dw") ? code.substring(2) : code;
        for (User u : users) {
            if (u.refCode.substring(2).equalsIgnoreCase(c)) {
                return u;
            }
        }
        return null;
    }

    /** Issues a new random 4-digit code for the user and "sends" it to the mobile. */
    String issueOtp(User u) {
        u.otp = String.valueOf(1000 + random.nextInt(9000));
        send(u.mobile, "Your verification code is " + u.otp);
        return u.otp;
    }

    void send(String to, String text) {
        outbox.add(new String[]{to, text});
    }

    /** The last message sent to a mobile number or e-mail, or null. */
    public String lastMessageTo(String to) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i)[0].equals(to)) {
                return outbox.get(i)[1];
            }
        }
        return null;
    }

    public Card card(String number) {
        return cards.get(number);
    }

    String newBookingId() {
        return String.valueOf(nextBooking++);
    }

    String newRailOrderId() {
        return String.valueOf(nextRail++);
    }

    String newAddressId() {
        return String.valueOf(nextAddress++);
    }

    String newRequestId() {
        return String.valueOf(nextRequest++);
    }

    // ---- catalogue look-ups ----

    /** The first row of the array whose key equals the value, or null. */
    static JSONObject find(JSONArray rows, String key, String value) {
        for (int i = 0; i < rows.length(); i++) {
            JSONObject o = rows.optJSONObject(i);
            if (o != null && o.optString(key).equalsIgnoreCase(value)) {
                return o;
            }
        }
        return null;
    }

    static String today(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String now() {
        return today("yyyy-MM-dd HH:mm:ss");
    }
}
