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

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Shop back end, account area: config, sign-up, login, OTP, passwords, profile, addresses,
 * wallet, Dewsis card, device tokens, suggestions and static pages.
 */
final class ShopAccountApi {

    private final Store st;

    private ShopAccountApi(Store st) {
        this.st = st;
    }

    static void register(BackendServer s, Store st) {
        ShopAccountApi a = new ShopAccountApi(st);
        s.shop("approot.php", a::config);
        s.shop("e_signupcheck.php", a::signup);
        s.shop("e_logins.php", a::login);
        s.shop("e_verifyaccount.php", a::verify);
        s.shop("e_resentmessage.php", a::resend);
        s.shop("forgotpassword.php", a::forgotPassword);
        s.shop("e_changepassword.php", a::changePassword);
        s.shop("e_getprofile.php", a::profile);
        s.shop("e_updateprofile.php", a::updateProfile);
        s.shop("e_add_address.php", a::addAddress);
        s.shop("e_getaddress_timeslot.php", a::addresses);
        s.shop("e_getwallateamt_cartamt.php", a::wallet);
        s.shop("e_cartlogin.php", a::cardLogin);
        s.shop("e_attachecartwithuser.php", a::attachCard);
        s.shop("e_removecard.php", a::removeCard);
        s.shop("e_cardrequest.php", a::cardRequest);
        s.shop("e_updatedewsiscard_status_eze.php", a::rechargeCard);
        s.shop("updatedevicetoken.php", a::deviceToken);
        s.shop("updaterealdevicetoken.php", a::deviceToken);
        s.shop("e_sendsuggestion.php", a::suggestion);
        s.shop("staticdetails.php", a::staticPages);
    }

    /** getRootIp: version gate, close-app switch, Paytm ids, daily offers, home promo, cache dates. */
    private Object config(Req r) throws JSONException {
        return ok("success", arr(st.config.getJSONObject("root")));
    }

    private Object signup(Req r) throws JSONException {
        String email = r.p("email"), mobile = r.p("mobile"), password = r.p("password");
        if (email.isEmpty() || mobile.isEmpty() || password.isEmpty() || r.p("name").isEmpty()) {
            return fail("Please fill in name, email, mobile number and password");
        }
        if (st.userByLogin(email) != null) {
            return fail("This email id is already registered, please login");
        }
        if (st.userByLogin(mobile) != null) {
            return fail("This mobile number is already registered, please login");
        }
        User referrer = null;
        if (!r.p("otherreferalcode").isEmpty()) {
            referrer = st.userByReferral(r.p("otherreferalcode"));
            if (referrer == null) {
                return envelope("2", "The referral code you entered is not valid");
            }
        }
        Card card = null;
        if (!r.p("cartnumber").isEmpty()) {
            card = st.card(r.p("cartnumber"));
            if (card == null || !card.userId.isEmpty()) {
                return fail("This Dewsis card cannot be added to a new account");
            }
        }
        User u = st.addUser(r.p("name"), email, mobile, password);
        u.lastname = r.p("lastname");
        u.gender = r.p("gender");
        u.imiNumber = r.p("imi_number");
        u.socialId = r.p("social_appid");
        u.deviceToken = r.p("device_token");
        if (referrer != null) {
            u.otherRefCode = referrer.refCode;
            u.wallet = st.config.getDouble("referralbonus");
        }
        if (card != null) {
            card.userId = u.id;
            u.cardNumber = card.number;
        }
        String code = st.issueOtp(u);
        return envelope("1", "Registration successful, a verification code has been sent to " + mobile,
                "user_id", u.id, "verification_code", code,
                "referredappliedstatus", referrer != null ? "true" : "false");
    }

    private Object login(Req r) throws JSONException {
        User u = st.userByLogin(r.p("email"));
        if (u == null) {
            return fail("This email id or mobile number is not registered");
        }
        if (!u.password.equals(r.p("password"))) {
            return fail("The password you entered is wrong");
        }
        if (!u.verified) {
            st.issueOtp(u);
        }
        return ok("Login successful", arr(userRow(st, u)));
    }

    private Object verify(Req r) {
        User u = st.userById(r.p("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        if (!r.p("verificationcode").isEmpty() && !r.p("verificationcode").equals(u.otp)) {
            return fail("The verification code is wrong");
        }
        u.verified = r.p("vstatus").equals("true");
        return envelope("1", u.verified ? "Your account has been verified" : "Verification status updated");
    }

    /** Sends the pending verification code again (the app compares the code it holds). */
    private Object resend(Req r) {
        User u = st.userByLogin(r.p("mobileno"));
        if (u == null) {
            return fail("This mobile number is not registered");
        }
        if (u.otp.isEmpty()) {
            st.issueOtp(u);
        } else {
            st.send(u.mobile, "Your verification code is " + u.otp);
        }
        return envelope("1", "The verification code has been sent again to " + u.mobile);
    }

    private Object forgotPassword(Req r) {
        User u = st.userByLogin(r.p("p_email_id"));
        if (u == null) {
            return fail("This email id is not registered");
        }
        st.send(u.email, "Your password is " + u.password);
        return envelope("1", "Your password has been sent to " + u.email);
    }

    private Object changePassword(Req r) {
        User u = st.userById(r.p("id"));
        if (u == null) {
            return fail("Please login first");
        }
        if (r.params.containsKey("oldpassword") && !u.password.equals(r.p("oldpassword"))) {
            return fail("The old password is wrong");
        }
        if (r.p("password").isEmpty()) {
            return fail("Please enter a new password");
        }
        u.password = r.p("password");
        return envelope("1", "Your password has been changed");
    }

    private Object profile(Req r) throws JSONException {
        User u = st.userById(r.p("user_id"));
        if (u == null) {
            return fail("Please login first");
        }
        JSONObject row = userRow(st, u);
        row.put("addresslist", new JSONArray(u.addresses));
        return ok("success", arr(row));
    }

    private Object updateProfile(Req r) {
        User u = st.userById(r.p("user_id"));
        if (u == null) {
            return fail("Please login first");
        }
        String mobile = r.p("user_mobile");
        User other = mobile.isEmpty() ? null : st.userByLogin(mobile);
        if (other != null && other != u) {
            return fail("This mobile number belongs to another account");
        }
        if (!r.p("user_name").isEmpty()) {
            u.name = r.p("user_name");
        }
        if (!mobile.isEmpty()) {
            u.mobile = mobile;
        }
        return envelope("1", "Your profile has been updated");
    }

    /** One address per label (Home / Office / other): a new one replaces the old. */
    private Object addAddress(Req r) throws JSONException {
        User u = st.userById(r.p("user_id"));
        if (u == null) {
            return fail("Please login first");
        }
        if (r.p("name").isEmpty() || r.p("flat_house").isEmpty() || r.p("area").isEmpty() || r.p("city").isEmpty()) {
            return fail("Please fill in name, flat/house, area and city");
        }
        String label = r.p("addresslabel").isEmpty() ? "Other" : r.p("addresslabel");
        JSONObject city = Store.find(st.cities, "city_name", r.p("city"));
        if (city == null) {
            return fail("We do not deliver to " + r.p("city") + " yet");
        }
        String charge = "0";
        for (int i = 0; i < st.areas.length(); i++) {
            JSONObject a = st.areas.getJSONObject(i);
            if (a.getString("city_id").equals(city.getString("city_id"))
                    && a.getString("area_name").equalsIgnoreCase(r.p("area"))) {
                charge = a.getString("areadeliverycharge");
            }
        }
        for (int i = u.addresses.size() - 1; i >= 0; i--) {
            if (u.addresses.get(i).getString("addresslabel").equalsIgnoreCase(label)) {
                u.addresses.remove(i);
            }
        }
        String id = st.newAddressId();
        u.addresses.add(obj("address_id", id, "addresslabel", label, "name", r.p("name"),
                "flat_house", r.p("flat_house"), "street", "", "area", r.p("area"), "city", city.getString("city_name"),
                "gps_lat", r.p("gps_lat"), "gps_long", r.p("gps_long"), "areadeliverycharge", charge,
                "user_id", u.id, "sno", id));
        return envelope("1", "Your " + label + " address has been saved", "addrid", id);
    }

    /** Saved addresses plus the restaurant's complimentary items and their order levels. */
    private Object addresses(Req r) throws JSONException {
        User u = st.userById(r.p("user_id"));
        if (u == null) {
            return fail("Please login first");
        }
        return ok("success", arr(obj("addresslist", new JSONArray(u.addresses),
                "complimentorylist", st.config.getJSONArray("complimentorylist"),
                "complimentorylavel", st.config.getJSONArray("complimentorylavel"))));
    }

    private Object wallet(Req r) throws JSONException {
        User u = st.userById(r.p("user_id"));
        if (u == null) {
            return fail("Please login to see your wallet and card");
        }
        return ok("success", arr(userRow(st, u)));
    }

    /** Log in with a Dewsis card: its holder's account, or the card details to sign up with. */
    private Object cardLogin(Req r) throws JSONException {
        Card c = st.card(r.p("card_number"));
        if (c == null || !c.mobile.equals(r.p("mobile_no"))) {
            return fail("The card number or mobile number is wrong");
        }
        User u = st.userById(c.userId);
        if (u == null) {
            return ok("Please sign up to use your card", arr(obj("tillsignup", "false", "mobile_no", c.mobile,
                    "name", c.name, "cardname", c.name, "cartnumber", c.number)));
        }
        JSONObject row = userRow(st, u);
        row.put("tillsignup", "true");
        return ok("Login successful", arr(row));
    }

    private Object attachCard(Req r) throws JSONException {
        User u = st.userById(r.p("id"));
        if (u == null) {
            return fail("Please login first");
        }
        Card c = st.card(r.p("card_number"));
        if (c == null || !c.mobile.equals(r.p("mobile_no"))) {
            return fail("The card number or mobile number is wrong");
        }
        if (!c.userId.isEmpty() && !c.userId.equals(u.id)) {
            return fail("This card is attached to another account");
        }
        Card old = st.card(u.cardNumber);
        if (old != null) {
            old.userId = "";
        }
        c.userId = u.id;
        u.cardNumber = c.number;
        JSONObject row = userRow(st, u);
        row.put("tillsignup", "true");
        return ok("Your Dewsis card has been attached", arr(row));
    }

    private Object removeCard(Req r) throws JSONException {
        User u = st.userById(r.p("id"));
        if (u == null) {
            return fail("Please login first");
        }
        Card c = st.card(u.cardNumber);
        if (c == null) {
            return fail("No card is attached to your account");
        }
        c.userId = "";
        u.cardNumber = "";
        return ok("Your Dewsis card has been removed", arr(userRow(st, u)));
    }

    private Object cardRequest(Req r) {
        if (r.p("name").isEmpty() || r.p("mobileno").isEmpty()) {
            return fail("Please enter your name and mobile number");
        }
        String id = st.newRequestId();
        st.cardRequests.add(obj("requestid", id, "name", r.p("name"), "mobileno", r.p("mobileno"),
                "email_id", r.p("email_id"), "date", Store.now()));
        return envelope("1", "Your request for a Dewsis card has been received (request no. " + id + ")",
                "requestid", id);
    }

    /** Card recharge after payment: user_id (or id), amount, optional card_expdate (dd-MM-yyyy). */
    private Object rechargeCard(Req r) throws JSONException {
        User u = st.userById(r.p("user_id").isEmpty() ? r.p("id") : r.p("user_id"));
        if (u == null) {
            return fail("Please login first");
        }
        Card c = st.card(u.cardNumber);
        double amt = amount(r.p("amount"));
        if (c == null) {
            return fail("No card is attached to your account");
        }
        if (amt <= 0) {
            return fail("Please enter the recharge amount");
        }
        c.balance += amt;
        if (!r.p("card_expdate").isEmpty()) {
            c.expdate = r.p("card_expdate");
        } else {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, 1);
            c.expdate = new SimpleDateFormat("dd-MM-yyyy").format(cal.getTime());
        }
        return ok("Your Dewsis card has been recharged with Rs " + num(amt), arr(userRow(st, u)));
    }

    private Object deviceToken(Req r) {
        String token = r.p("devicetoken");
        User u = st.userById(r.p("user_id"));
        if (u != null) {
            u.deviceToken = token;
        }
        st.deviceTokens.add(new String[]{u == null ? "" : u.id, token});
        return envelope("1", "Device token saved");
    }

    private Object suggestion(Req r) {
        String text = r.p("message").isEmpty() ? r.p("suggestion") : r.p("message");
        if (text.isEmpty()) {
            return fail("Please write your suggestion");
        }
        st.suggestions.add(obj("user_id", r.p("user_id"), "name", r.p("name"), "email", r.p("email"),
                "mobile", r.p("mobile"), "message", text, "date", Store.now()));
        return envelope("1", "Thank you for your suggestion");
    }

    /** Static texts (terms, privacy, about), all or the one named by type. */
    private Object staticPages(Req r) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < st.staticPages.length(); i++) {
            JSONObject p = st.staticPages.getJSONObject(i);
            if (r.p("type").isEmpty() || p.getString("type").equalsIgnoreCase(r.p("type"))) {
                out.put(p);
            }
        }
        return out.length() == 0 ? fail("No such page") : ok("success", out);
    }

    /** The user record as the app reads it (login, profile, wallet/card, card login/attach). */
    static JSONObject userRow(Store st, User u) {
        Card c = st.card(u.cardNumber);
        String address = "";
        if (!u.addresses.isEmpty()) {
            JSONObject a = u.addresses.get(0);
            address = a.optString("flat_house") + " Landmark- " + a.optString("name") + ", Area-" + a.optString("area")
                    + ", City- " + a.optString("city");
        }
        return obj("user_id", u.id, "user_passsword", u.password, "name", u.name, "lastname", u.lastname,
                "gender", u.gender, "user_email", u.email, "user_mobile", u.mobile, "user_image", u.image,
                "ownrefrellcode", u.refCode, "other_refstatus", u.otherRefStatus, "otherreferalcode", u.otherRefCode,
                "walletbalace", num(u.wallet), "walletstatus", "true", "walletstatusmsg", "",
                "earninwallet", st.config.optString("earninwallet"),
                "card_balance", c == null ? "0" : num(c.balance), "cartnumber", c == null ? "" : c.number,
                "card_expstatus", c != null && c.valid() ? "true" : "false", "card_expdate", c == null ? "" : c.expdate,
                "cardname", c == null ? "" : c.name, "mobile_no", c == null ? "" : c.mobile,
                "cardmobile_no", c == null ? "" : c.mobile, "tillsignup", "true",
                "imi_number", u.imiNumber, "device_token", u.deviceToken, "verificationcode", u.otp,
                "verifiedstatus", u.verified ? "true" : "false", "registered_address", address);
    }
}
