// Part of the stand-in for the restaurant platform's ordering API: its data and rules.
package orderingserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/** Locations and menus from the seed, accounts, sessions, reset codes and orders, with the API's rules. */
final class Store {

    /** A request that fails: its HTTP status and the answer's body. */
    static final class Failure extends RuntimeException {
        final int code;
        final JSONObject body;

        Failure(int code, JSONObject body) {
            this.code = code;
            this.body = body;
        }
    }

    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    private static final String[] ADDRESS_FIELDS = {"street_address1", "street_address2", "city", "state", "zip"};
    private static final List<String> STATES = Arrays.asList(("AL AK AZ AR CA CO CT DE DC FL GA HI ID IL IN IA KS KY LA ME MD MA"
            + " MI MN MS MO MT NE NV NH NJ NM NY NC ND OH OK OR PA RI SC SD TN TX UT VT VA WA WV WI WY").split(" "));

    private final String seedText;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, JSONArray> menus = new HashMap<>();
    private final List<JSONObject> users = new ArrayList<>();
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final Map<Integer, JSONArray> orders = new HashMap<>();
    private JSONArray restaurants;
    private JSONArray coupons;
    private int nextId;
    private int nextOrderId;

    Store(String seedText) throws JSONException {
        this.seedText = seedText;
        reset();
    }

    /** Reloads the seed: fresh accounts, no orders, sessions or reset codes. */
    synchronized void reset() throws JSONException {
        JSONObject seed = new JSONObject(this.seedText);
        this.restaurants = seed.getJSONArray("restaurants");
        this.menus.clear();
        for (int i = 0; i < this.restaurants.length(); i++) {
            JSONObject r = this.restaurants.getJSONObject(i);
            this.menus.put(r.getInt("id"), (JSONArray) r.remove("menus"));
            r.put("hours", hours(r.getJSONArray("hours")));
        }
        this.coupons = seed.getJSONArray("coupons");
        this.users.clear();
        JSONArray seedUsers = seed.getJSONArray("users");
        for (int i = 0; i < seedUsers.length(); i++) {
            this.users.add(seedUsers.getJSONObject(i));
        }
        this.sessions.clear();
        this.resetCodes.clear();
        this.orders.clear();
        this.nextId = 100;
        this.nextOrderId = 1001;
    }

    synchronized void expireSessions() {
        this.sessions.clear();
    }

    synchronized String resetCodeFor(String email) {
        return this.resetCodes.get(email.toLowerCase(Locale.US));
    }

    synchronized JSONObject userJson(String email) throws JSONException {
        JSONObject u = findByEmail(email);
        return u == null ? null : userJson(u);
    }

    synchronized JSONArray ordersOf(String email) throws JSONException {
        JSONObject u = findByEmail(email);
        return u == null ? new JSONArray() : newestFirst(u);
    }

    // ---- locations

    synchronized JSONObject restaurants() throws JSONException {
        return ok().put("restaurants", this.restaurants);
    }

    synchronized JSONObject menus(int restaurantId) throws JSONException {
        JSONArray m = this.menus.get(restaurantId);
        if (m == null) {
            throw notFound();
        }
        return ok().put("menus", m);
    }

    // ---- logins and passwords

    synchronized JSONObject login(JSONObject in) throws JSONException {
        String email = s(in, "email");
        String password = in.isNull("password") ? "" : in.optString("password");
        JSONObject errors = new JSONObject();
        if (email.isEmpty()) {
            errors.put("email", "Please enter your e-mail address.");
        }
        if (password.isEmpty()) {
            errors.put("password", "Please enter your password.");
        }
        check(errors);
        JSONObject u = findByEmail(email);
        if (u == null) {
            errors.put("email", "No account uses that e-mail address.");
        } else if (!password.equals(u.optString("password"))) {
            errors.put("password", "That password is not correct.");
        }
        check(errors);
        return session(u, "email");
    }

    synchronized JSONObject loginFacebook(JSONObject in) throws JSONException {
        String facebookId = s(in, "facebook_id");
        if (s(in, "token").isEmpty()) {
            throw fields(new JSONObject().put("token", "Facebook did not sign you in."));
        }
        JSONObject u = findBy("facebook_id", facebookId);
        if (u == null) {
            u = newUser("Facebook User", "").put("facebook_id", facebookId);
        }
        return session(u, "facebook");
    }

    synchronized JSONObject loginGoogle(JSONObject in) throws JSONException {
        String googleId = s(in, "google_id");
        JSONObject u = findBy("google_id", googleId);
        if (u == null) {
            u = findByEmail(s(in, "email"));
        }
        if (u == null) {
            u = newUser(s(in, "name"), s(in, "email"));
        }
        u.put("google_id", googleId);
        return session(u, "google");
    }

    synchronized JSONObject logout(String session) throws JSONException {
        if (session != null) {
            this.sessions.remove(session);
        }
        return ok();
    }

    synchronized JSONObject forgotPassword(JSONObject in) throws JSONException {
        JSONObject u = findByEmail(s(in, "email"));
        if (u == null) {
            throw fields(new JSONObject().put("email", s(in, "email").isEmpty() ? "Please enter your e-mail address."
                    : "No account uses that e-mail address."));
        }
        String email = u.getString("email");
        String code = String.format(Locale.US, "%06d", this.random.nextInt(1000000));
        this.resetCodes.put(email.toLowerCase(Locale.US), code);
        System.out.println("Password reset code for " + email + ": " + code);
        return ok();
    }

    synchronized JSONObject resetPassword(JSONObject in) throws JSONException {
        String email = s(in, "email").toLowerCase(Locale.US);
        String password = in.isNull("password") ? "" : in.optString("password");
        JSONObject errors = new JSONObject();
        String code = this.resetCodes.get(email);
        if (code == null || !code.equals(s(in, "code"))) {
            errors.put("code", "That code is not valid.");
        }
        if (password.length() < 8 || !password.matches(".*\\d.*")) {
            errors.put("password", "Your password needs at least 8 characters, one of them a digit.");
        }
        if (!password.equals(in.isNull("password_confirmation") ? "" : in.optString("password_confirmation"))) {
            errors.put("password_confirmation", "The passwords do not match.");
        }
        check(errors);
        findByEmail(email).put("password", password);
        this.resetCodes.remove(email);
        return ok();
    }

    // ---- the user's own data

    synchronized JSONObject updateUser(String session, JSONObject in) throws JSONException {
        JSONObject u = user(session, true);
        if (in.has("opt_out")) {
            u.put("opt_out", in.optBoolean("opt_out"));
        }
        if (in.has("push_id")) {
            u.put("push_id", in.isNull("push_id") ? JSONObject.NULL : in.optString("push_id"));
        }
        return ok().put("user", userJson(u));
    }

    /** Stores the address for a logged-in user; without a session only checks it and answers it with id -1. */
    synchronized JSONObject addAddress(String session, JSONObject in) throws JSONException {
        JSONObject u = user(session, false);
        JSONObject errors = new JSONObject();
        JSONObject a = address(in, errors);
        check(errors);
        if (u != null) {
            a.put("id", this.nextId++);
            u.getJSONArray("addresses").put(a);
        }
        return ok().put("address", a);
    }

    synchronized JSONObject changeAddress(String session, int id, JSONObject in) throws JSONException {
        JSONObject stored = byId(user(session, true).getJSONArray("addresses"), id);
        if (stored == null) {
            throw notFound();
        }
        JSONObject errors = new JSONObject();
        JSONObject a = address(in, errors);
        check(errors);
        for (String f : ADDRESS_FIELDS) {
            stored.put(f, a.get(f));
        }
        return ok().put("address", stored);
    }

    synchronized JSONObject deleteAddress(String session, int id) throws JSONException {
        JSONArray addresses = user(session, true).getJSONArray("addresses");
        for (int i = 0; i < addresses.length(); i++) {
            if (addresses.getJSONObject(i).optInt("id") == id) {
                addresses.remove(i);
                return ok();
            }
        }
        throw notFound();
    }

    synchronized JSONObject addPhone(String session, JSONObject in) throws JSONException {
        JSONObject u = user(session, true);
        String digits = s(in, "phone_number").replaceAll("\\D", "");
        if (digits.length() != 10) {
            throw fields(new JSONObject().put("phone_number", "Please enter a 10-digit phone number."));
        }
        JSONObject phone = new JSONObject().put("id", this.nextId++).put("phone_number", digits);
        u.getJSONArray("phones").put(phone);
        return ok().put("phone", phone);
    }

    synchronized JSONObject addCard(String session, JSONObject in) throws JSONException {
        JSONObject u = user(session, true);
        JSONObject errors = new JSONObject();
        JSONObject card = address(in, errors);
        String number = s(in, "number").replaceAll("[ -]", "");
        String type = number.matches("\\d+") ? Payments.cardType(number) : null;
        if (type == null || !Payments.luhn(number)) {
            errors.put("number", "Please enter a valid card number.");
        } else if (type.equals("diners") || type.equals("jcb")) {
            errors.put("card_type", "We do not accept this card type.");
        }
        String expiration = s(in, "expiration_date");
        if (!expiration.matches("(0[1-9]|1[0-2])/\\d\\d")) {
            errors.put("expiration_date", "Please enter the expiration date as MM/YY.");
        } else {
            Calendar now = Calendar.getInstance();
            int month = Integer.parseInt(expiration.substring(0, 2)) + 12 * (2000 + Integer.parseInt(expiration.substring(3)));
            if (month < now.get(Calendar.MONTH) + 1 + 12 * now.get(Calendar.YEAR)) {
                errors.put("expiration_date", "This card has expired.");
            }
        }
        int cvvLength = "amex".equals(type) ? 4 : 3;
        if (!s(in, "cvv").matches("\\d{" + cvvLength + "}")) {
            errors.put("cvv", "Please enter the " + cvvLength + "-digit security code.");
        }
        if (s(in, "cardholder_name").isEmpty()) {
            errors.put("cardholder_name", "Please enter the name on the card.");
        }
        check(errors);
        card.put("id", this.nextId++).put("number", number).put("card_type", type)
                .put("expiration_date", expiration).put("cardholder_name", s(in, "cardholder_name"));
        u.getJSONArray("cards").put(card);
        return ok().put("card", maskedCard(card));
    }

    // ---- carts and orders

    synchronized JSONObject validate(String session, JSONObject cart) throws JSONException {
        user(session, false);
        JSONObject errors = new JSONObject();
        JSONObject validation = validation(cart, errors, new JSONArray());
        return passable(errors, ok().put("validation", validation));
    }

    synchronized JSONObject order(String session, JSONObject cart) throws JSONException {
        JSONObject u = user(session, true);
        JSONObject errors = new JSONObject();
        JSONArray lines = new JSONArray();
        JSONObject totals = validation(cart, errors, lines).getJSONObject("totals");
        boolean cashOnly = restaurant(cart.optInt("restaurant_id")).optBoolean("cash_only");
        if (s(cart, "phone").replaceAll("\\D", "").length() != 10) {
            errors.put("phone", "Please choose a phone number for the order.");
        }
        JSONObject pay = cart.optJSONObject("payment") == null ? new JSONObject() : cart.getJSONObject("payment");
        String type = s(pay, "type");
        String number = null;
        if (cashOnly != type.equals("cash")) {
            errors.put("payment", cashOnly ? "This location takes cash only." : "This location does not take cash.");
        } else if (type.equals("card")) {
            JSONObject card = byId(u.getJSONArray("cards"), pay.optInt("card_id", -1));
            if (card == null) {
                errors.put("card_id", "Please choose a card.");
            } else {
                number = card.getString("number");
            }
        } else if (type.equals("google")) {
            JSONObject card = pay.optJSONObject("card");
            if (card != null) {
                number = s(card, "number").replaceAll("\\D", "");
            } else if (s(pay, "nonce").isEmpty()) {
                errors.put("payment", "Please choose a way to pay.");
            }
        } else if (!type.equals("cash")) {
            errors.put("payment", "Please choose a way to pay.");
        }
        passable(errors, null);
        String status = Payments.charge(number);
        if (!status.equals("approved")) {
            Failure f = fail(422, status.equals("declined") ? "Your card was declined." : "The payment status is unknown.",
                    new JSONObject().put("payment", status));
            f.body.put("payment_status", status);
            throw f;
        }
        JSONObject payment = new JSONObject().put("type", type);
        for (String f : new String[] {"subtotal", "tax", "delivery_fee", "tip", "discount", "total"}) {
            payment.put(f, totals.getDouble(f));
        }
        JSONObject order = new JSONObject().put("id", this.nextOrderId++).put("ordered_time", System.currentTimeMillis() / 1000)
                .put("status", "Received").put("order_type", s(cart, "order_type")).put("restaurant_id", cart.optInt("restaurant_id"))
                .put("payment", payment).put("items", lines);
        if (!this.orders.containsKey(u.getInt("id"))) {
            this.orders.put(u.getInt("id"), new JSONArray());
        }
        this.orders.get(u.getInt("id")).put(order);
        return ok().put("order", order);
    }

    synchronized JSONObject orders(String session) throws JSONException {
        return ok().put("orders", newestFirst(user(session, true)));
    }

    /** Checks the cart against the location and its menu, puts the order's lines into lines and answers the totals. */
    private JSONObject validation(JSONObject cart, JSONObject errors, JSONArray lines) throws JSONException {
        JSONObject r = restaurant(cart.optInt("restaurant_id"));
        if (r == null) {
            throw fields(new JSONObject().put("restaurant_id", "This location is not available."));
        }
        String type = s(cart, "order_type");
        boolean delivery = type.equals("delivery");
        if (!(delivery || type.equals("pickup")) || !r.optBoolean(type)) {
            errors.put("order_type", "This location does not offer " + (type.isEmpty() ? "that" : type) + ".");
        }
        if (delivery && cart.optJSONObject("address") == null) {
            errors.put("address", "Please choose a delivery address.");
        }
        String timeError = timeError(r, cart, delivery);
        if (timeError != null) {
            errors.put("time", timeError);
        }
        JSONArray items = cart.optJSONArray("items") == null ? new JSONArray() : cart.getJSONArray("items");
        JSONArray prices = new JSONArray();
        double subtotal = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject line = new JSONObject();
            String error = priceItem(r.getInt("id"), items.optJSONObject(i) == null ? new JSONObject() : items.getJSONObject(i), line);
            if (error != null) {
                errors.put("item_" + i, error);
            }
            subtotal += line.optDouble("price", 0);
            prices.put(new JSONObject().put("price", line.optDouble("price", 0)));
            lines.put(line);
        }
        subtotal = round2(subtotal);
        double discount = 0;
        Object applied = JSONObject.NULL;
        String code = s(cart, "coupon");
        if (!code.isEmpty()) {
            JSONObject c = null;
            for (int i = 0; i < this.coupons.length(); i++) {
                if (this.coupons.getJSONObject(i).getString("code").equalsIgnoreCase(code)) {
                    c = this.coupons.getJSONObject(i);
                }
            }
            if (c == null) {
                errors.put("coupon", "That coupon code is not valid.");
            } else if (c.has("expires") && c.getLong("expires") < System.currentTimeMillis() / 1000) {
                errors.put("coupon", "That coupon has expired.");
            } else if (subtotal < c.optDouble("min_subtotal", 0)) {
                errors.put("coupon", String.format(Locale.US, "This coupon needs a subtotal of at least $%.2f.", c.getDouble("min_subtotal")));
            } else {
                discount = Math.min(subtotal, c.has("percent") ? round2(subtotal * c.getDouble("percent") / 100) : c.getDouble("amount"));
                applied = new JSONObject().put("code", c.getString("code")).put("description", c.getString("description"));
            }
        }
        double fee = delivery ? r.getDouble("delivery_fee") : 0;
        double tip = delivery && r.optBoolean("delivery_has_tip") ? round2(cart.optDouble("tip", 0)) : 0;
        double tax = round2((subtotal - discount) * r.getDouble("tax_rate"));
        JSONObject totals = new JSONObject().put("subtotal", subtotal).put("tax", tax).put("delivery_fee", fee).put("tip", tip)
                .put("discount", discount).put("total", round2(subtotal - discount + tax + fee + tip)).put("coupon", applied);
        return new JSONObject().put("totals", totals).put("items", prices);
    }

    /** Prices one cart item from the menu into line (a past order's item); answers its error or null. */
    private String priceItem(int restaurantId, JSONObject in, JSONObject line) throws JSONException {
        JSONObject item = findItem(this.menus.get(restaurantId), in.optInt("item_id"));
        if (item == null) {
            return "This item is no longer on the menu.";
        }
        String name = item.getString("name");
        JSONObject size = byId(item.getJSONArray("sizes"), in.optInt("size_id"));
        int quantity = in.optInt("quantity");
        if (size == null || quantity < 1) {
            return "Please choose a size and quantity for " + name + ".";
        }
        double each = size.getDouble("price");
        JSONArray options = item.getJSONArray("options");
        JSONArray chosen = in.optJSONArray("options") == null ? new JSONArray() : in.getJSONArray("options");
        for (int i = 0; i < chosen.length(); i++) {
            if (byId(options, chosen.getJSONObject(i).optInt("option_id")) == null) {
                return "The choices for " + name + " have changed.";
            }
        }
        List<String> names = new ArrayList<>();
        for (int o = 0; o < options.length(); o++) {
            JSONObject option = options.getJSONObject(o);
            int count = 0;
            for (int i = 0; i < chosen.length(); i++) {
                JSONArray ids = chosen.getJSONObject(i).optJSONArray("value_ids");
                for (int v = 0; ids != null && chosen.getJSONObject(i).optInt("option_id") == option.getInt("id") && v < ids.length(); v++) {
                    JSONObject value = byId(option.getJSONArray("values"), ids.optInt(v));
                    if (value == null) {
                        return "The choices for " + name + " have changed.";
                    }
                    each += value.getDouble("price");
                    names.add(value.getString("name"));
                    count++;
                }
            }
            if (count == 0 && option.optBoolean("required")) {
                return "Please choose " + option.getString("name") + " for " + name + ".";
            }
            if (count > option.getInt("max")) {
                return "Please choose at most " + option.getInt("max") + " of " + option.getString("name") + " for " + name + ".";
            }
        }
        if (!s(in, "instructions").isEmpty()) {
            names.add(s(in, "instructions"));
        }
        line.put("name", name).put("size", size.getString("name")).put("quantity", quantity)
                .put("price", round2(each * quantity)).put("options", String.join(", ", names));
        return null;
    }

    /** The time error for the cart: asap orders need the location open now, later ones open then and past the lead time. */
    private static String timeError(JSONObject r, JSONObject cart, boolean delivery) throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        boolean asap = cart.optBoolean("asap");
        long time = asap ? now : cart.optLong("time");
        int lead = r.optInt(delivery ? "lead_time_delivery" : "lead_time_pickup");
        if (!asap && time < now + 60L * lead) {
            return "Please choose a time at least " + lead + " minutes from now.";
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time * 1000);
        JSONObject day = r.getJSONArray("hours").getJSONObject(c.get(Calendar.DAY_OF_WEEK) - 1);
        int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        if (minute < day.getInt("open") || minute >= day.getInt("close")) {
            return asap ? "This location is closed now." : "This location is closed at that time.";
        }
        return null;
    }

    // ---- helpers

    private JSONObject restaurant(int id) throws JSONException {
        return byId(this.restaurants, id);
    }

    private JSONObject user(String session, boolean required) throws JSONException {
        if (session == null && !required) {
            return null;
        }
        JSONObject u = session == null ? null : this.sessions.get(session);
        if (u == null) {
            throw fail(401, "Your session has expired. Please log in again.", new JSONObject().put("token", "Your session has expired."));
        }
        return u;
    }

    private JSONObject session(JSONObject u, String loginType) throws JSONException {
        String session = UUID.randomUUID().toString().replace("-", "");
        this.sessions.put(session, u.put("login_type", loginType));
        return ok().put("user", userJson(u)).put("session", session);
    }

    private JSONObject newUser(String name, String email) throws JSONException {
        JSONObject u = new JSONObject().put("id", this.nextId++).put("name", name).put("email", email).put("password", "")
                .put("facebook_id", JSONObject.NULL).put("google_id", JSONObject.NULL).put("opt_out", false)
                .put("push_id", JSONObject.NULL).put("addresses", new JSONArray()).put("phones", new JSONArray())
                .put("cards", new JSONArray());
        this.users.add(u);
        return u;
    }

    private JSONObject findByEmail(String email) {
        return email == null || email.trim().isEmpty() ? null : findBy("email", email.trim());
    }

    private JSONObject findBy(String field, String value) {
        for (JSONObject u : this.users) {
            if (!value.isEmpty() && !u.isNull(field) && u.optString(field).equalsIgnoreCase(value)) {
                return u;
            }
        }
        return null;
    }

    private JSONArray newestFirst(JSONObject u) {
        JSONArray kept = this.orders.get(u.optInt("id"));
        JSONArray out = new JSONArray();
        for (int i = kept == null ? -1 : kept.length() - 1; i >= 0; i--) {
            out.put(kept.opt(i));
        }
        return out;
    }

    /** The user as the API answers it: no password, card numbers masked. */
    private static JSONObject userJson(JSONObject u) throws JSONException {
        JSONObject out = new JSONObject(u.toString());
        out.remove("password");
        JSONArray cards = new JSONArray();
        for (int i = 0; i < u.getJSONArray("cards").length(); i++) {
            cards.put(maskedCard(u.getJSONArray("cards").getJSONObject(i)));
        }
        return out.put("cards", cards);
    }

    private static JSONObject maskedCard(JSONObject card) throws JSONException {
        JSONObject out = new JSONObject(card.toString());
        return out.put("number", Payments.mask(card.getString("number")));
    }

    /** The address fields of in, trimmed (state in capitals), with id -1; their errors go into errors. */
    private static JSONObject address(JSONObject in, JSONObject errors) throws JSONException {
        JSONObject a = new JSONObject().put("id", -1);
        for (String f : ADDRESS_FIELDS) {
            a.put(f, s(in, f));
        }
        a.put("state", a.getString("state").toUpperCase(Locale.US));
        if (a.getString("street_address1").isEmpty()) {
            errors.put("street_address1", "Please enter a street address.");
        }
        if (a.getString("city").isEmpty()) {
            errors.put("city", "Please enter a city.");
        }
        if (!STATES.contains(a.getString("state"))) {
            errors.put("state", "Please choose a state.");
        }
        if (!a.getString("zip").matches("\\d{5}")) {
            errors.put("zip", "Please enter a 5-digit ZIP code.");
        }
        return a;
    }

    private static JSONArray hours(JSONArray spec) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < 7; i++) {
            String[] p = spec.getString(i).split("[-:]");
            int open = p.length == 4 ? Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]) : 0;
            int close = p.length == 4 ? Integer.parseInt(p[2]) * 60 + Integer.parseInt(p[3]) : 0;
            out.put(new JSONObject().put("day", DAYS[i]).put("day_id", i + 1).put("from", open == close ? "Closed" : clock(open))
                    .put("to", open == close ? "Closed" : clock(close)).put("open", open).put("close", close));
        }
        return out;
    }

    private static String clock(int minutes) {
        int h = minutes / 60 % 24;
        return String.format(Locale.US, "%d:%02d %s", h % 12 == 0 ? 12 : h % 12, minutes % 60, h < 12 ? "AM" : "PM");
    }

    private static JSONObject findItem(JSONArray menus, int id) throws JSONException {
        for (int m = 0; menus != null && m < menus.length(); m++) {
            JSONArray items = menus.getJSONObject(m).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject member = byId(item.optJSONArray("members"), id);
                if (item.getInt("id") == id || member != null) {
                    return member != null ? member : item;
                }
            }
        }
        return null;
    }

    private static JSONObject byId(JSONArray array, int id) throws JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.getJSONObject(i).optInt("id") == id) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static String s(JSONObject o, String key) {
        return o.isNull(key) ? "" : o.optString(key).trim();
    }

    private static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", "ok");
    }

    static Failure fail(int code, String message, JSONObject errors) throws JSONException {
        JSONObject body = new JSONObject().put("status", "error").put("message", message);
        return new Failure(code, errors == null ? body : body.put("errors", errors));
    }

    private static Failure notFound() throws JSONException {
        return fail(404, "Not found.", null);
    }

    private static Failure fields(JSONObject errors) throws JSONException {
        return fail(422, errors.getString(errors.keys().next()), errors);
    }

    private static void check(JSONObject errors) throws JSONException {
        if (errors.length() > 0) {
            throw fields(errors);
        }
    }

    /** Throws every field error but a coupon's; a coupon's alone turns body into the warning envelope. */
    private static JSONObject passable(JSONObject errors, JSONObject body) throws JSONException {
        if (errors.length() > (errors.has("coupon") ? 1 : 0)) {
            throw fields(errors);
        }
        if (errors.has("coupon") && body != null) {
            body.put("status", "warning").put("message", errors.getString("coupon")).put("errors", errors);
        }
        return body;
    }
}
