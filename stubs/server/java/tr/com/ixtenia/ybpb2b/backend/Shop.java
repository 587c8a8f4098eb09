// Part of the stand-in for the maker's B2B backend: the shop's state (loaded from data.json and then
// kept in memory) and the work behind each endpoint: sessions, prices, carts, combos, orders, accounts.
package tr.com.ixtenia.ybpb2b.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class Shop {

    /** The failure text that the app compares to forget remembered credentials. */
    static final String WRONG_LOGIN = "Kullan\u0131c\u0131 ad\u0131 veya \u015fifre yanl\u0131\u015f";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Locale TR = new Locale("tr", "TR");
    private static final ZoneId SHOP_ZONE = ZoneId.of("Europe/Istanbul");
    private static final DateTimeFormatter DISPLAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final BigDecimal HUNDRED = new BigDecimal(100);
    /** Product fields that only the server uses. */
    private static final String[] INTERNAL = {"vatRate", "unitFactors"};

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static final class Session {
        String id;
        String email;
        String customerId;
        LocalDate deliveryDate;
        long lastUsed;
    }

    /** A cart or order line; a combo line holds its products in subs. */
    private static final class Line {
        String position;
        String productId;
        String unit;
        BigDecimal quantity;
        boolean foc;
        String comboType;
        List<Line> subs;
    }

    private static final class Order {
        String id;
        String customerId;
        LocalDate created;
        LocalDate delivery;
        String alias;
        String paymentType;
        JsonObject rendered;
    }

    /** What a combo selection comes to. */
    private static final class Evaluation {
        String failure;
        String warning = "";
        boolean ready;
        boolean paidDone;
        BigDecimal percent = BigDecimal.ZERO;
        JsonObject conditions = new JsonObject();
        Map<String, BigDecimal> paid = new LinkedHashMap<>();
        Map<String, BigDecimal> foc = new LinkedHashMap<>();
    }

    private final Path file;
    volatile boolean verbose;

    private JsonObject data;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> customers = new LinkedHashMap<>();
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, JsonObject> combos = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, List<Line>> carts = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<JsonObject> devices = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    /** The body of the last order sent, as received. */
    private JsonObject lastOrderRequest;
    private final List<JsonObject> outbox = new ArrayList<>();
    private long nextOrderNo;
    private final SecureRandom random = new SecureRandom();

    Shop(Path file) throws IOException {
        this.file = file;
        load();
    }

    synchronized void load() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        users.clear();
        customers.clear();
        products.clear();
        combos.clear();
        sessions.clear();
        carts.clear();
        orders.clear();
        devices.clear();
        comments.clear();
        outbox.clear();
        for (JsonElement e : data.getAsJsonArray("users")) {
            users.put(lower(str(e.getAsJsonObject(), "email")), e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : data.getAsJsonArray("customers")) {
            customers.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : data.getAsJsonArray("products")) {
            products.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("combos")) {
            combos.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        nextOrderNo = data.get("nextOrderNo").getAsLong();
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject seed = e.getAsJsonObject();
            Order order = new Order();
            order.id = str(seed, "id");
            order.customerId = str(seed, "customerId");
            order.created = LocalDate.parse(str(seed, "createDate"));
            order.delivery = LocalDate.parse(str(seed, "deliveryDate"));
            order.alias = str(seed, "statusAlias");
            order.paymentType = str(seed, "paymentType");
            List<Line> lines = new ArrayList<>();
            for (JsonElement l : seed.getAsJsonArray("lines")) {
                Line line = new Line();
                line.position = String.valueOf(10 * (lines.size() + 1));
                line.productId = str(l.getAsJsonObject(), "productId");
                line.unit = str(l.getAsJsonObject(), "unit");
                line.quantity = new BigDecimal(str(l.getAsJsonObject(), "quantity"));
                // a combo line: its chosen products follow it in subs, free ones marked foc
                if (l.getAsJsonObject().has("subs")) {
                    line.comboType = str(l.getAsJsonObject(), "comboType");
                    line.subs = new ArrayList<>();
                    for (JsonElement u : l.getAsJsonObject().getAsJsonArray("subs")) {
                        Line sub = new Line();
                        sub.position = String.valueOf(Integer.parseInt(line.position) + line.subs.size() + 1);
                        sub.productId = str(u.getAsJsonObject(), "productId");
                        sub.unit = str(u.getAsJsonObject(), "unit");
                        sub.quantity = new BigDecimal(str(u.getAsJsonObject(), "quantity"));
                        sub.foc = u.getAsJsonObject().has("foc") && u.getAsJsonObject().get("foc").getAsBoolean();
                        line.subs.add(sub);
                    }
                }
                lines.add(line);
            }
            order.rendered = render(order.customerId, lines, order.delivery);
            orders.add(order);
        }
    }

    String keystorePassword() {
        return str(data, "keystorePassword");
    }

    synchronized void expireSessions() {
        sessions.clear();
    }

    /** A copy of the user with this e-mail as held now, or null. */
    synchronized JsonObject user(String email) {
        JsonObject user = users.get(lower(email));
        return user == null ? null : user.deepCopy();
    }

    /** Copies of the devices registered through secured/notification. */
    synchronized List<JsonObject> devices() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject device : devices) {
            copy.add(device.deepCopy());
        }
        return copy;
    }

    synchronized List<JsonObject> comments() {
        return new ArrayList<>(comments);
    }

    synchronized JsonObject lastOrderRequest() {
        return lastOrderRequest;
    }

    /** Checks the Basic Authorization header against the app's string_B2BYBP:string_B1_to_by. */
    synchronized boolean authorized(String header) {
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
            return false;
        }
        JsonObject auth = data.getAsJsonObject("basicAuth");
        try {
            String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            return pair.equals(str(auth, "user") + ":" + str(auth, "password"));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Answers one rest/... call; path is the part after rest/. */
    synchronized Reply call(String method, String path, JsonObject p) {
        String route = method + " " + path;
        switch (route) {
            case "POST login":
                return json(login(p));
            case "GET materials":
                return json(withProducts(ok(), null, null));
            case "POST user":
                return json(userAction(p));
            case "POST catalog-pdf":
                return catalogPdf(p);
            case "GET secured/nonCustomer":
                return json(guest());
            default:
                break;
        }
        if (!path.startsWith("secured/")) {
            return notFound();
        }
        Session s = session(str(p, "sessionId"));
        if (s == null) {
            JsonObject expired = new JsonObject();
            expired.addProperty("code", 401);
            return json(expired);
        }
        switch (route) {
            case "POST secured/notification":
                return json(registerDevice(s, p));
            case "GET secured/customer":
                return json(searchCustomers(s, p));
            case "POST secured/customer":
                return json(switchCustomer(s, p));
            case "GET secured/profile":
                return json(financialInformation(s));
            case "POST secured/profile":
                return json(profileAction(s, p));
            case "GET secured/products":
                return json(products(s, p));
            case "GET secured/catalog":
                return json(catalog(s, p));
            case "GET secured/cart":
                return json(cart(s, p));
            case "POST secured/cart":
                return json(cartAction(s, p));
            case "DELETE secured/cart":
                return json(deleteCartLine(s, p));
            case "POST secured/orders":
                return json(placeOrder(s, p));
            case "GET secured/orders":
                return json(listOrders(s));
            case "DELETE secured/orders":
                return json(cancelOrder(s, p));
            case "GET secured/order":
                return json(orderDetail(s, p));
            case "GET secured/combo":
                return json(comboDetail(s, p));
            case "POST secured/combo":
                return json(validateCombo(s, p));
            case "POST secured/product":
                return json(comment(s, p));
            default:
                return notFound();
        }
    }

    // ---- sessions and users

    private Session session(String id) {
        Session s = id == null ? null : sessions.get(id);
        long now = System.currentTimeMillis();
        if (s != null && now - s.lastUsed > data.get("sessionTimeoutMinutes").getAsLong() * 60000L) {
            sessions.remove(id);
            return null;
        }
        if (s != null) {
            s.lastUsed = now;
        }
        return s;
    }

    private Session open(String email, String customerId) {
        Session s = new Session();
        s.id = UUID.randomUUID().toString();
        s.email = email;
        s.customerId = customerId;
        s.lastUsed = System.currentTimeMillis();
        sessions.put(s.id, s);
        return s;
    }

    private JsonObject login(JsonObject p) {
        JsonObject keys = data.getAsJsonObject("loginKeys");
        String email = str(p, str(keys, "name"));
        String password = str(p, str(keys, "password"));
        JsonObject user = email == null ? null : users.get(lower(email));
        if (user == null || password == null || !password.equals(str(user, "password"))) {
            return failure(WRONG_LOGIN);
        }
        Session s = open(lower(email), str(user, "customerId"));
        user.addProperty("lastUserType", str(p, str(keys, "userType")));
        user.addProperty("lastBrowserType", str(p, str(keys, "browserType")));
        JsonObject r = ok();
        r.add("user", userJson(s));
        return r;
    }

    private JsonObject guest() {
        Session s = open(null, null);
        JsonObject r = ok();
        r.add("user", userJson(s));
        return r;
    }

    private JsonObject user(Session s) {
        return s.email == null ? data.getAsJsonObject("guest") : users.get(s.email);
    }

    /** The user as the app reads it; a staff session with a chosen customer is that customer's user. */
    private JsonObject userJson(Session s) {
        JsonObject user = user(s);
        JsonObject customer = s.customerId == null ? null : customers.get(s.customerId);
        List<LocalDate> dates = deliveryDates(customer);
        LocalDate firstDate = dates.isEmpty() ? null : dates.get(0);

        JsonObject master = new JsonObject();
        master.addProperty("name", str(user, "name"));
        master.addProperty("surname", str(user, "surname"));
        master.addProperty("eMailAddress", s.email == null ? "" : str(user, "email"));
        JsonObject company = customer != null ? customer : user;
        master.addProperty("companyName", or(str(company, "companyName"), ""));
        master.addProperty("address", or(str(company, "address"), ""));
        master.addProperty("mobilePhoneNo", or(str(company, "mobilePhoneNo"), ""));
        master.addProperty("agreementAccepted", or(str(user, "agreementAccepted"), "true"));
        master.addProperty("blockageOrder", customer == null ? "false" : or(str(customer, "blockageOrder"), "false"));
        String deliveryDate = customer == null ? null : str(customer, "deliveryDate");
        master.addProperty("deliveryDate", deliveryDate != null ? deliveryDate : firstDate == null ? "" : appDate(firstDate));
        master.addProperty("onlyDistributionChannel", customer != null && customer.has("onlyDistributionChannel")
                && customer.get("onlyDistributionChannel").getAsBoolean());

        JsonObject out = new JsonObject();
        out.addProperty("cartCount", customer == null ? 0 : cart(s.customerId).size());
        JsonArray catalogs = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("catalogs")) {
            JsonObject c = new JsonObject();
            c.addProperty("id", str(e.getAsJsonObject(), "id"));
            c.addProperty("description", str(e.getAsJsonObject(), "description"));
            catalogs.add(c);
        }
        out.add("catalogs", catalogs);
        JsonArray dateList = new JsonArray();
        for (LocalDate d : dates) {
            dateList.add(appDate(d));
        }
        out.add("deliveryDates", dateList);
        out.add("generalDefinitions", data.getAsJsonObject("generalDefinitions").deepCopy());
        JsonObject hierarchy = data.getAsJsonObject("hierarchyList").deepCopy();
        for (Map.Entry<String, JsonElement> e : hierarchy.entrySet()) {
            JsonObject item = e.getValue().getAsJsonObject();
            item.addProperty("url", url(str(item, "url")));
        }
        out.add("hierarchyList", hierarchy);
        out.addProperty("isCustomer", customer != null);
        out.addProperty("isCustomerSelectable", user.has("isCustomerSelectable") && user.get("isCustomerSelectable").getAsBoolean());
        out.addProperty("loginAddress", str(data, "baseUrl"));
        out.add("masterData", master);
        out.addProperty("passwordShouldChange", or(str(user, "passwordShouldChange"), "false"));
        out.add("paymentTypes", customer != null ? customer.getAsJsonArray("paymentTypes").deepCopy()
                : keysOf(data.getAsJsonObject("generalDefinitions").getAsJsonObject("paymentTypes")));
        out.addProperty("sessionId", s.id);
        JsonObject showcase = new JsonObject();
        LocalDate priceDate = deliveryDate != null ? parseAppDate(deliveryDate) : firstDate;
        for (JsonElement e : data.getAsJsonArray("showcase")) {
            JsonObject product = products.get(e.getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("id", str(product, "id"));
            item.addProperty("description", str(product, "description"));
            item.addProperty("listPrice", str(product, "listPrice"));
            item.addProperty("price", money(unitPrice(product, s.customerId, priceDate)));
            item.addProperty("imageUrl", url(product.getAsJsonArray("images").get(0).getAsString()));
            showcase.add(str(product, "id"), item);
        }
        out.add("showcaseList", showcase);
        out.add("supportInfoList", data.getAsJsonArray("supportInfoList").deepCopy());
        out.addProperty("warningMessage", customer == null ? "" : or(str(customer, "warningMessage"), ""));
        return out;
    }

    private JsonObject registerDevice(Session s, JsonObject p) {
        if (s.email == null) {
            return failure("Bu i\u015flem i\u00e7in giri\u015f yapmal\u0131s\u0131n\u0131z");
        }
        JsonObject device = new JsonObject();
        device.addProperty("email", s.email);
        device.addProperty("mobileSessionId", str(p, "mobileSessionId"));
        device.addProperty("amazonArn", str(p, "amazonArn"));
        device.addProperty("deviceId", str(p, "deviceId"));
        for (int i = devices.size() - 1; i >= 0; i--) {
            if (String.valueOf(str(devices.get(i), "deviceId")).equals(String.valueOf(str(p, "deviceId")))) {
                devices.remove(i);
            }
        }
        devices.add(device);
        return ok();
    }

    private JsonObject searchCustomers(Session s, JsonObject p) {
        JsonObject user = user(s);
        if (s.email == null || !user.has("customerIds")) {
            return failure("M\u00fc\u015fteri se\u00e7me yetkiniz yok");
        }
        String text = lower(or(str(p, "searchText"), "").trim());
        JsonArray list = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("customerIds")) {
            JsonObject customer = customers.get(e.getAsString());
            if (text.isEmpty() || lower(str(customer, "name")).contains(text) || lower(str(customer, "id")).contains(text)) {
                JsonObject c = new JsonObject();
                c.addProperty("id", str(customer, "id"));
                c.addProperty("name", str(customer, "name"));
                list.add(c);
            }
        }
        JsonObject r = ok();
        r.add("customers", list);
        return r;
    }

    private JsonObject switchCustomer(Session s, JsonObject p) {
        JsonObject user = user(s);
        if (s.email == null || !user.has("customerIds")) {
            return failure("M\u00fc\u015fteri se\u00e7me yetkiniz yok");
        }
        String id = str(p, "customerId");
        boolean allowed = false;
        for (JsonElement e : user.getAsJsonArray("customerIds")) {
            allowed |= e.getAsString().equals(id);
        }
        if (!allowed) {
            return failure("M\u00fc\u015fteri bulunamad\u0131");
        }
        s.customerId = id;
        s.deliveryDate = null;
        JsonObject r = ok();
        r.add("user", userJson(s));
        return r;
    }

    private JsonObject profileAction(Session s, JsonObject p) {
        if (s.email == null) {
            return failure("Bu i\u015flem i\u00e7in giri\u015f yapmal\u0131s\u0131n\u0131z");
        }
        JsonObject user = users.get(s.email);
        String action = str(p, "action");
        if ("changePassword".equals(action)) {
            String oldPassword = str(p, "oldPassword");
            String password = str(p, "password");
            if (oldPassword == null || !oldPassword.equals(str(user, "password"))) {
                return failure("Mevcut \u015fifreniz yanl\u0131\u015f");
            }
            if (password == null || password.length() < 6) {
                return failure("Yeni \u015fifre en az 6 karakter olmal\u0131d\u0131r");
            }
            if (password.equals(oldPassword)) {
                return failure("Yeni \u015fifre eskisiyle ayn\u0131 olamaz");
            }
            user.addProperty("password", password);
            user.addProperty("passwordShouldChange", "false");
            return ok();
        }
        if ("acceptAgreement".equals(action)) {
            user.addProperty("agreementAccepted", "true");
            JsonObject r = ok();
            r.add("user", userJson(s));
            return r;
        }
        return failure("Bilinmeyen i\u015flem");
    }

    /** Forgot password (action forgotPassword) or sign-up (any other body). */
    private JsonObject userAction(JsonObject p) {
        if ("forgotPassword".equals(str(p, "action"))) {
            String email = str(p, "emailAddress");
            JsonObject user = email == null ? null : users.get(lower(email.trim()));
            if (user == null) {
                return failure("Bu e-posta adresiyle kay\u0131tl\u0131 bir kullan\u0131c\u0131 bulunamad\u0131");
            }
            String token = UUID.randomUUID().toString();
            user.addProperty("passwordResetToken", token);
            mail(str(user, "email"), "\u015eifre s\u0131f\u0131rlama", url("sifre-sifirla?token=" + token));
            JsonObject r = ok();
            r.addProperty("message", "\u015eifre s\u0131f\u0131rlama ba\u011flant\u0131s\u0131 e-posta adresinize g\u00f6nderildi");
            return r;
        }
        String email = or(str(p, "emailAddress"), str(p, "email"));
        String name = str(p, "name");
        String surname = str(p, "surname");
        String firmName = or(str(p, "firmName"), str(p, "companyName"));
        if (blank(email) || blank(name) || blank(surname) || blank(firmName)) {
            return failure("L\u00fctfen zorunlu alanlar\u0131 doldurunuz");
        }
        email = email.trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return failure("Ge\u00e7erli bir e-posta adresi giriniz");
        }
        if (users.containsKey(lower(email))) {
            return failure("Bu e-posta adresiyle kay\u0131tl\u0131 bir kullan\u0131c\u0131 var");
        }
        JsonObject customer = new JsonObject();
        String customerId = "C" + (900 + customers.size());
        customer.addProperty("id", customerId);
        customer.addProperty("name", firmName);
        customer.addProperty("companyName", firmName);
        customer.addProperty("address", or(str(p, "firmAddress"), str(p, "address")));
        customer.addProperty("mobilePhoneNo", or(str(p, "phone"), str(p, "mobilePhoneNo")));
        customer.addProperty("vatNo", str(p, "vatNo"));
        customer.addProperty("province", str(p, "province"));
        customer.addProperty("blockageOrder", "false");
        JsonArray payment = new JsonArray();
        payment.add(keysOf(data.getAsJsonObject("generalDefinitions").getAsJsonObject("paymentTypes")).get(0));
        customer.add("paymentTypes", payment);
        customers.put(customerId, customer);

        String password = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("name", name.trim());
        user.addProperty("surname", surname.trim());
        user.addProperty("isCustomerSelectable", false);
        user.addProperty("customerId", customerId);
        user.addProperty("agreementAccepted", "false");
        user.addProperty("passwordShouldChange", "true");
        user.addProperty("canInformMe", str(p, "canInformMe"));
        users.put(lower(email), user);
        mail(email, "\u00dcyeli\u011finiz olu\u015fturuldu", "Ge\u00e7ici \u015fifreniz: " + password);
        JsonObject r = ok();
        r.addProperty("message", "Kayd\u0131n\u0131z al\u0131nd\u0131, ge\u00e7ici \u015fifreniz e-posta adresinize g\u00f6nderildi");
        return r;
    }

    private void mail(String to, String subject, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("to", to);
        m.addProperty("subject", subject);
        m.addProperty("text", text);
        outbox.add(m);
        if (verbose) {
            System.out.println("mail to " + to + ": " + subject + " - " + text);
        }
    }

    // ---- products and prices

    private JsonObject products(Session s, JsonObject p) {
        JsonObject actions = data.getAsJsonObject("actions");
        String action = str(p, "action");
        LocalDate date = epochDate(str(p, "deliveryDate"));
        if (str(actions, "prices").equals(action)) {
            return prices(s, p, date);
        }
        if (!str(actions, "products").equals(action)) {
            return failure("Bilinmeyen i\u015flem");
        }
        if (s.email == null) {
            return failure("Bu i\u015flem i\u00e7in giri\u015f yapmal\u0131s\u0131n\u0131z");
        }
        if (date == null || (s.customerId != null && !deliveryDates(customers.get(s.customerId)).contains(date))) {
            return dateFailure();
        }
        s.deliveryDate = date;
        return withProducts(ok(), s.customerId, date);
    }

    private JsonObject prices(Session s, JsonObject p, LocalDate date) {
        if (s.customerId == null) {
            return noCustomer(s);
        }
        if (date == null || !deliveryDates(customers.get(s.customerId)).contains(date)) {
            return dateFailure();
        }
        String hierarchyId = str(p, "hierarchyId");
        JsonObject prices = new JsonObject();
        boolean known = false;
        for (JsonObject product : products.values()) {
            if (String.valueOf(hierarchyId).equals(str(product, "firstHierarchyId"))
                    || String.valueOf(hierarchyId).equals(str(product, "secondHierarchyId"))) {
                known = true;
                if (new BigDecimal(str(product, "listPrice")).signum() != 0) {
                    prices.addProperty(str(product, "id"), money(unitPrice(product, s.customerId, date)));
                }
            }
        }
        if (!known) {
            JsonObject r = failure("Kategori bulunamad\u0131");
            r.addProperty("message", "Kategori bulunamad\u0131");
            return r;
        }
        JsonObject r = ok();
        r.add("prices", prices);
        r.addProperty("message", "");
        return r;
    }

    private JsonObject dateFailure() {
        JsonObject r = failure("Se\u00e7ilen teslimat tarihi ge\u00e7erli de\u011fil");
        r.addProperty("message", "Se\u00e7ilen teslimat tarihi i\u00e7in fiyat bulunamad\u0131");
        return r;
    }

    private JsonObject withProducts(JsonObject r, String customerId, LocalDate date) {
        JsonObject list = new JsonObject();
        for (JsonObject product : products.values()) {
            JsonObject item = product.deepCopy();
            for (String key : INTERNAL) {
                item.remove(key);
            }
            item.add("images", images(product));
            item.addProperty("specialPrice", money(unitPrice(product, customerId, date)));
            list.add(str(product, "id"), item);
        }
        JsonObject comboList = new JsonObject();
        for (JsonObject combo : combos.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("id", str(combo, "id"));
            item.addProperty("description", str(combo, "description"));
            item.addProperty("type", str(combo, "type"));
            item.addProperty("url", url(str(combo, "url")));
            comboList.add(str(combo, "id"), item);
        }
        JsonObject all = new JsonObject();
        all.add("productsList", list);
        all.add("comboList", comboList);
        r.add("products", all);
        return r;
    }

    private JsonArray images(JsonObject product) {
        JsonArray images = new JsonArray();
        for (JsonElement e : product.getAsJsonArray("images")) {
            JsonObject image = new JsonObject();
            image.addProperty("url", url(e.getAsString()));
            images.add(image);
        }
        return images;
    }

    /** The price of one product unit (product.unit): the customer's special price for the date, else the list price. */
    private BigDecimal unitPrice(JsonObject product, String customerId, LocalDate date) {
        if (customerId != null && date != null) {
            for (JsonElement e : data.getAsJsonArray("specialPrices")) {
                JsonObject sp = e.getAsJsonObject();
                if (customerId.equals(str(sp, "customerId")) && str(product, "id").equals(str(sp, "productId"))
                        && !date.isBefore(LocalDate.parse(str(sp, "from"))) && !date.isAfter(LocalDate.parse(str(sp, "to")))) {
                    return new BigDecimal(str(sp, "price"));
                }
            }
        }
        return new BigDecimal(str(product, "listPrice"));
    }

    /** How many product units (product.unit) one unit of the given kind is; null for a unit the product lacks. */
    private static BigDecimal factor(JsonObject product, String unit) {
        JsonObject factors = product.getAsJsonObject("unitFactors");
        if (unit == null || !factors.has(unit)) {
            return null;
        }
        return new BigDecimal(str(factors, unit)).divide(new BigDecimal(str(factors, str(product, "unit"))), 6, RoundingMode.HALF_UP);
    }

    private JsonObject catalog(Session s, JsonObject p) {
        if (s.email == null) {
            return failure("Bu i\u015flem i\u00e7in giri\u015f yapmal\u0131s\u0131n\u0131z");
        }
        for (JsonElement e : data.getAsJsonArray("catalogs")) {
            JsonObject catalog = e.getAsJsonObject();
            if (str(catalog, "id").equals(str(p, "catalogId"))) {
                JsonArray materials = new JsonArray();
                for (JsonElement id : catalog.getAsJsonArray("materials")) {
                    JsonObject product = products.get(id.getAsString());
                    JsonObject material = new JsonObject();
                    material.addProperty("id", str(product, "id"));
                    material.addProperty("description", str(product, "description"));
                    material.add("images", images(product));
                    material.add("productInfo", product.getAsJsonArray("productInfo").deepCopy());
                    materials.add(material);
                }
                JsonObject r = ok();
                r.add("catalogMaterials", materials);
                return r;
            }
        }
        return failure("Katalog bulunamad\u0131");
    }

    private Reply catalogPdf(JsonObject p) {
        JsonElement catalog = p.get("catalog");
        JsonElement materials = p.get("catalogMaterials");
        if (catalog == null || !catalog.isJsonObject() || materials == null || !materials.isJsonArray()) {
            return new Reply(400, "application/json; charset=utf-8",
                    GSON.toJson(failure("Katalog bilgisi eksik")).getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(200, "application/pdf", CatalogPdf.build(catalog.getAsJsonObject(), materials.getAsJsonArray(),
                LocalDate.now(SHOP_ZONE).format(DISPLAY)));
    }

    private JsonObject comment(Session s, JsonObject p) {
        if (s.email == null) {
            return failure("Bu i\u015flem i\u00e7in giri\u015f yapmal\u0131s\u0131n\u0131z");
        }
        if (!products.containsKey(str(p, "productId"))) {
            return failure("\u00dcr\u00fcn bulunamad\u0131");
        }
        if (blank(str(p, "comment"))) {
            return failure("Yorum bo\u015f olamaz");
        }
        JsonObject c = new JsonObject();
        c.addProperty("email", s.email);
        c.addProperty("productId", str(p, "productId"));
        c.addProperty("comment", str(p, "comment").trim());
        c.addProperty("date", LocalDate.now(SHOP_ZONE).toString());
        comments.add(c);
        JsonObject r = ok();
        r.addProperty("message", "Yorumunuz i\u00e7in te\u015fekk\u00fcrler");
        return r;
    }

    // ---- cart

    private List<Line> cart(String customerId) {
        List<Line> cart = carts.get(customerId);
        if (cart == null) {
            cart = new ArrayList<>();
            carts.put(customerId, cart);
        }
        return cart;
    }

    private JsonObject noCustomer(Session s) {
        JsonObject r = failure(s.email == null ? "Bu i\u015flem i\u00e7in giri\u015f yapmal\u0131s\u0131n\u0131z" : "L\u00fctfen \u00f6nce bir m\u00fc\u015fteri se\u00e7iniz");
        r.addProperty("message", str(r, "failure"));
        return r;
    }

    private JsonObject cartCount(String customerId) {
        JsonObject r = ok();
        r.addProperty("cartCount", cart(customerId).size());
        return r;
    }

    private static String nextPosition(List<Line> cart) {
        int max = 0;
        for (Line line : cart) {
            max = Math.max(max, Integer.parseInt(line.position));
        }
        return String.valueOf(max + 10);
    }

    private static Line find(List<Line> cart, String position, String productId) {
        for (Line line : cart) {
            if (line.position.equals(position) && line.productId.equals(productId)) {
                return line;
            }
        }
        return null;
    }

    private JsonObject cartAction(Session s, JsonObject p) {
        if (s.customerId == null) {
            return noCustomer(s);
        }
        String action = str(p, "action");
        if ("add".equals(action) && "combo".equals(str(p, "type"))) {
            return addCombo(s, p);
        }
        if ("add".equals(action)) {
            return addProduct(s, p);
        }
        if ("update".equals(action)) {
            return updateLine(s, p);
        }
        return failure("Bilinmeyen i\u015flem");
    }

    private JsonObject addProduct(Session s, JsonObject p) {
        JsonObject product = products.get(str(p, "productId"));
        if (product == null || new BigDecimal(str(product, "listPrice")).signum() == 0) {
            return failure("\u00dcr\u00fcn bulunamad\u0131");
        }
        String unit = or(str(p, "unit"), str(product, "unit"));
        if (factor(product, unit) == null) {
            return failure("Ge\u00e7ersiz birim");
        }
        BigDecimal amount = quantity(str(p, "amount"));
        if (amount == null) {
            return failure("Ge\u00e7ersiz miktar");
        }
        List<Line> cart = cart(s.customerId);
        for (Line line : cart) {
            if (line.subs == null && line.productId.equals(str(product, "id")) && line.unit.equals(unit)) {
                line.quantity = line.quantity.add(amount);
                return cartCount(s.customerId);
            }
        }
        Line line = new Line();
        line.position = nextPosition(cart);
        line.productId = str(product, "id");
        line.unit = unit;
        line.quantity = amount;
        cart.add(line);
        return cartCount(s.customerId);
    }

    private JsonObject updateLine(Session s, JsonObject p) {
        Line line = find(cart(s.customerId), str(p, "positionNumber"), str(p, "productId"));
        if (line == null) {
            return failure("Sepet sat\u0131r\u0131 bulunamad\u0131");
        }
        if (line.subs != null) {
            return failure("Kampanya sat\u0131r\u0131 g\u00fcncellenemez");
        }
        String unit = or(str(p, "unit"), line.unit);
        if (factor(products.get(line.productId), unit) == null) {
            return failure("Ge\u00e7ersiz birim");
        }
        BigDecimal quantity = quantity(str(p, "quantity"));
        if (quantity == null) {
            return failure("Ge\u00e7ersiz miktar");
        }
        line.unit = unit;
        line.quantity = quantity;
        return cartCount(s.customerId);
    }

    private JsonObject deleteCartLine(Session s, JsonObject p) {
        if (s.customerId == null) {
            return noCustomer(s);
        }
        List<Line> cart = cart(s.customerId);
        Line line = find(cart, str(p, "positionNumber"), str(p, "productId"));
        if (line == null) {
            return failure("Sepet sat\u0131r\u0131 bulunamad\u0131");
        }
        cart.remove(line);
        JsonObject r = cartCount(s.customerId);
        r.add("order", cartOrder(s, or(epochDate(str(p, "deliveryDate")), s.deliveryDate)));
        return r;
    }

    private JsonObject cart(Session s, JsonObject p) {
        if (s.customerId == null) {
            return noCustomer(s);
        }
        LocalDate date = or(epochDate(str(p, "deliveryDate")), s.deliveryDate);
        if (date == null) {
            return dateFailure();
        }
        JsonObject r = cartCount(s.customerId);
        r.add("order", cartOrder(s, date));
        return r;
    }

    /** The cart priced for the date, with the reason it can't be ordered yet ("" when it can). */
    private JsonObject cartOrder(Session s, LocalDate date) {
        List<Line> cart = cart(s.customerId);
        JsonObject order = render(s.customerId, cart, date);
        BigDecimal minimum = new BigDecimal(str(data, "minimumOrderAmount"));
        String error = "";
        if (cart.isEmpty()) {
            error = "Sepetiniz bo\u015f";
        } else if (date == null || !deliveryDates(customers.get(s.customerId)).contains(date)) {
            error = "Se\u00e7ilen teslimat tarihi ge\u00e7erli de\u011fil";
        } else if (new BigDecimal(str(order, "net")).compareTo(minimum) < 0) {
            error = "Sipari\u015f tutar\u0131 en az " + String.format(TR, "%,.2f", minimum) + " TL olmal\u0131d\u0131r";
        }
        order.addProperty("errorMessage", error);
        return order;
    }

    /**
     * Prices the lines for the customer and date: each line, then total (at list prices), discount,
     * net, VAT and gross (net plus VAT, the amount to pay).
     */
    private JsonObject render(String customerId, List<Line> lines, LocalDate date) {
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO}; // list value, net, vat
        JsonObject items = new JsonObject();
        for (Line line : lines) {
            JsonObject item;
            if (line.subs == null) {
                item = renderLine(line, customerId, date, BigDecimal.ZERO, sums);
            } else {
                JsonObject combo = combos.get(line.productId);
                BigDecimal paid = BigDecimal.ZERO;
                for (Line sub : line.subs) {
                    paid = sub.foc ? paid : paid.add(sub.quantity);
                }
                BigDecimal percent = "1".equals(line.comboType) ? bestPercent(combo, paid) : BigDecimal.ZERO;
                BigDecimal net = BigDecimal.ZERO;
                JsonArray subs = new JsonArray();
                for (Line sub : line.subs) {
                    JsonObject subItem = renderLine(sub, customerId, date, percent, sums);
                    subItem.addProperty("comboType", line.comboType);
                    net = net.add(new BigDecimal(str(subItem, "price")));
                    subs.add(subItem);
                }
                item = new JsonObject();
                item.addProperty("productId", line.productId);
                item.addProperty("positionNumber", line.position);
                item.addProperty("unit", str(data, "comboUnit"));
                item.addProperty("quantity", 1.0);
                item.addProperty("description", str(combo, "description"));
                item.addProperty("price", money(net));
                item.addProperty("isFoc", false);
                item.addProperty("comboType", line.comboType);
                item.add("subOrderItemsList", subs);
            }
            items.add(line.position, item);
        }
        JsonObject order = new JsonObject();
        order.add("orderItems", items);
        order.addProperty("total", money(sums[0]));
        order.addProperty("discount", money(sums[0].subtract(sums[1])));
        order.addProperty("net", money(sums[1]));
        order.addProperty("totalVat", money(sums[2]));
        order.addProperty("gross", money(sums[1].add(sums[2])));
        return order;
    }

    private JsonObject renderLine(Line line, String customerId, LocalDate date, BigDecimal percent, BigDecimal[] sums) {
        JsonObject product = products.get(line.productId);
        BigDecimal units = factor(product, line.unit).multiply(line.quantity);
        BigDecimal list = new BigDecimal(str(product, "listPrice")).multiply(units).setScale(2, RoundingMode.HALF_UP);
        BigDecimal net = line.foc ? BigDecimal.ZERO : unitPrice(product, customerId, date).multiply(units)
                .multiply(HUNDRED.subtract(percent)).divide(HUNDRED, 2, RoundingMode.HALF_UP);
        BigDecimal vat = net.multiply(new BigDecimal(str(product, "vatRate"))).divide(HUNDRED, 2, RoundingMode.HALF_UP);
        sums[0] = sums[0].add(list);
        sums[1] = sums[1].add(net);
        sums[2] = sums[2].add(vat);
        JsonObject item = new JsonObject();
        item.addProperty("productId", line.productId);
        item.addProperty("positionNumber", line.position);
        item.addProperty("unit", line.unit);
        item.addProperty("quantity", line.quantity.doubleValue());
        item.addProperty("description", str(product, "description"));
        item.addProperty("price", money(net));
        item.addProperty("isFoc", line.foc);
        return item;
    }

    // ---- combos

    private JsonObject comboDetail(Session s, JsonObject p) {
        if (s.email == null) {
            return failure("Bu i\u015flem i\u00e7in giri\u015f yapmal\u0131s\u0131n\u0131z");
        }
        JsonObject combo = combos.get(str(p, "comboId"));
        if (combo == null) {
            return failure("Kampanya bulunamad\u0131");
        }
        if (str(p, "comboType") != null && !str(p, "comboType").equals(str(combo, "type"))) {
            return failure("Kampanya tipi uyu\u015fmuyor");
        }
        Evaluation blank = evaluate(combo, new JsonObject());
        JsonObject product = new JsonObject();
        product.add("conditions", blank.conditions);
        product.add("focProducts", zeroes(combo.getAsJsonArray("focProducts")));
        product.add("paidProducts", zeroes(combo.getAsJsonArray("paidProducts")));
        JsonObject r = ok();
        r.add("product", product);
        return r;
    }

    private static JsonObject zeroes(JsonArray ids) {
        JsonObject map = new JsonObject();
        for (JsonElement id : ids) {
            map.addProperty(id.getAsString(), 0);
        }
        return map;
    }

    private JsonObject validateCombo(Session s, JsonObject p) {
        if (s.email == null) {
            return failure("Bu i\u015flem i\u00e7in giri\u015f yapmal\u0131s\u0131n\u0131z");
        }
        JsonObject temp = p.has("comboTemp") && p.get("comboTemp").isJsonObject() ? p.getAsJsonObject("comboTemp") : new JsonObject();
        JsonObject combo = combos.get(or(str(temp, "comboId"), str(p, "comboId")));
        if (combo == null) {
            return failure("Kampanya bulunamad\u0131");
        }
        Evaluation ev = evaluate(combo, temp);
        if (ev.failure != null) {
            JsonObject r = failure(ev.failure);
            r.addProperty("message", ev.failure);
            return r;
        }
        JsonObject validation = new JsonObject();
        validation.addProperty("comboId", str(combo, "id"));
        validation.add("conditions", ev.conditions);
        validation.addProperty("paidDone", ev.paidDone);
        validation.addProperty("readyToCart", ev.ready);
        validation.addProperty("price", str(render(s.customerId, comboLines(combo, ev, "0"), s.deliveryDate), "net"));
        validation.addProperty("warning", ev.warning);
        JsonObject r = ok();
        r.add("validation", validation);
        r.addProperty("message", ev.warning);
        return r;
    }

    private JsonObject addCombo(Session s, JsonObject p) {
        JsonObject temp = p.has("comboTemp") && p.get("comboTemp").isJsonObject() ? p.getAsJsonObject("comboTemp") : new JsonObject();
        JsonObject combo = combos.get(or(str(temp, "comboId"), str(p, "comboId")));
        if (combo == null) {
            return failure("Kampanya bulunamad\u0131");
        }
        Evaluation ev = evaluate(combo, temp);
        if (ev.failure != null) {
            return failure(ev.failure);
        }
        if (!ev.ready) {
            return failure("Kampanya ko\u015fullar\u0131 sa\u011flanmad\u0131");
        }
        List<Line> cart = cart(s.customerId);
        cart.addAll(comboLines(combo, ev, nextPosition(cart)));
        return cartCount(s.customerId);
    }

    /** The combo as one cart line at the position, with a sub line per chosen product. */
    private List<Line> comboLines(JsonObject combo, Evaluation ev, String position) {
        Line line = new Line();
        line.position = position;
        line.productId = str(combo, "id");
        line.unit = str(data, "comboUnit");
        line.quantity = BigDecimal.ONE;
        line.comboType = str(combo, "type");
        line.subs = new ArrayList<>();
        int n = Integer.parseInt(position);
        for (int pass = 0; pass < 2; pass++) {
            for (Map.Entry<String, BigDecimal> e : (pass == 0 ? ev.paid : ev.foc).entrySet()) {
                if (e.getValue().signum() > 0) {
                    Line sub = new Line();
                    sub.position = String.valueOf(++n);
                    sub.productId = e.getKey();
                    sub.unit = str(products.get(e.getKey()), "unit");
                    sub.quantity = e.getValue();
                    sub.foc = pass == 1;
                    line.subs.add(sub);
                }
            }
        }
        List<Line> lines = new ArrayList<>();
        lines.add(line);
        return lines;
    }

    /**
     * Computes each condition from the quantities in comboTemp. Type "1": a condition is fulfilled
     * once the paid quantity reaches its minimum (its discount then applies). Type "2": paid is done
     * once the paid quantity reaches a set, and the condition is fulfilled when exactly the free
     * quantity those sets earn is chosen.
     */
    private Evaluation evaluate(JsonObject combo, JsonObject temp) {
        Evaluation ev = new Evaluation();
        String[] kinds = {"paidProducts", "focProducts"};
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO};
        for (int k = 0; k < 2; k++) {
            Map<String, BigDecimal> target = k == 0 ? ev.paid : ev.foc;
            List<String> allowed = new ArrayList<>();
            for (JsonElement id : combo.getAsJsonArray(kinds[k])) {
                allowed.add(id.getAsString());
            }
            JsonElement chosen = temp.get(kinds[k]);
            if (chosen == null || !chosen.isJsonObject()) {
                continue;
            }
            for (Map.Entry<String, JsonElement> e : chosen.getAsJsonObject().entrySet()) {
                if (!allowed.contains(e.getKey())) {
                    ev.failure = "\u00dcr\u00fcn bu kampanyaya dahil de\u011fil: " + e.getKey();
                    return ev;
                }
                BigDecimal amount;
                try {
                    amount = new BigDecimal(e.getValue().getAsString().trim());
                } catch (RuntimeException bad) {
                    amount = null;
                }
                if (amount == null || amount.signum() < 0 || amount.stripTrailingZeros().scale() > 0) {
                    ev.failure = "Ge\u00e7ersiz miktar: " + e.getKey();
                    return ev;
                }
                target.put(e.getKey(), amount);
                sums[k] = sums[k].add(amount);
            }
        }
        for (Map.Entry<String, JsonElement> e : combo.getAsJsonObject("conditions").entrySet()) {
            JsonObject rule = e.getValue().getAsJsonObject();
            boolean fulfill;
            boolean paidDone;
            if ("1".equals(str(combo, "type"))) {
                fulfill = sums[0].compareTo(new BigDecimal(str(rule, "minQuantity"))) >= 0;
                paidDone = fulfill;
                if (fulfill && new BigDecimal(str(rule, "discountPercent")).compareTo(ev.percent) > 0) {
                    ev.percent = new BigDecimal(str(rule, "discountPercent"));
                }
            } else {
                BigDecimal set = new BigDecimal(str(rule, "paidQuantity"));
                BigDecimal earned = sums[0].divideToIntegralValue(set).multiply(new BigDecimal(str(rule, "focQuantity")));
                paidDone = sums[0].compareTo(set) >= 0;
                fulfill = paidDone && sums[1].compareTo(earned) == 0;
                if (sums[1].compareTo(earned) > 0) {
                    ev.warning = "En fazla " + earned.toPlainString() + " adet bedava \u00fcr\u00fcn se\u00e7ebilirsiniz";
                }
            }
            JsonObject condition = new JsonObject();
            condition.addProperty("condition", str(rule, "condition"));
            condition.addProperty("fulfill", fulfill);
            condition.addProperty("paidDone", paidDone);
            ev.conditions.add(e.getKey(), condition);
            ev.ready |= fulfill;
            ev.paidDone |= paidDone;
        }
        return ev;
    }

    private static BigDecimal bestPercent(JsonObject combo, BigDecimal paid) {
        BigDecimal best = BigDecimal.ZERO;
        for (Map.Entry<String, JsonElement> e : combo.getAsJsonObject("conditions").entrySet()) {
            JsonObject rule = e.getValue().getAsJsonObject();
            if (paid.compareTo(new BigDecimal(str(rule, "minQuantity"))) >= 0
                    && new BigDecimal(str(rule, "discountPercent")).compareTo(best) > 0) {
                best = new BigDecimal(str(rule, "discountPercent"));
            }
        }
        return best;
    }

    // ---- orders and account

    private JsonObject placeOrder(Session s, JsonObject p) {
        lastOrderRequest = p.deepCopy();
        if (s.customerId == null) {
            return noCustomer(s);
        }
        JsonObject customer = customers.get(s.customerId);
        if ("true".equals(str(customer, "blockageOrder"))) {
            return failure(or(str(customer, "warningMessage"), "Sipari\u015f veremezsiniz"));
        }
        LocalDate date = epochDate(str(p, "deliveryDate"));
        if (date == null || !deliveryDates(customer).contains(date)) {
            return failure("Se\u00e7ilen teslimat tarihi ge\u00e7erli de\u011fil");
        }
        boolean payment = false;
        for (JsonElement e : customer.getAsJsonArray("paymentTypes")) {
            payment |= e.getAsString().equals(str(p, "paymentType"));
        }
        if (!payment) {
            return failure("Ge\u00e7ersiz \u00f6deme tipi");
        }
        JsonObject rendered = cartOrder(s, date);
        if (!str(rendered, "errorMessage").isEmpty()) {
            return failure(str(rendered, "errorMessage"));
        }
        rendered.remove("errorMessage");
        Order order = new Order();
        order.id = String.valueOf(nextOrderNo++);
        order.customerId = s.customerId;
        order.created = LocalDate.now(SHOP_ZONE);
        order.delivery = date;
        order.alias = "o";
        order.paymentType = str(p, "paymentType");
        order.rendered = rendered;
        orders.add(order);
        cart(s.customerId).clear();
        JsonObject r = cartCount(s.customerId);
        r.addProperty("id", order.id);
        return r;
    }

    private JsonObject listOrders(Session s) {
        if (s.customerId == null) {
            return noCustomer(s);
        }
        JsonObject names = data.getAsJsonObject("orderStatuses");
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            if (order.customerId.equals(s.customerId)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", order.id);
                o.addProperty("createDate", order.created.format(DISPLAY));
                o.addProperty("orderDate", order.delivery.format(DISPLAY));
                o.addProperty("status", str(names, order.alias));
                o.addProperty("statusAlias", order.alias);
                o.addProperty("total", str(order.rendered, "gross"));
                o.addProperty("paymentType", order.paymentType);
                o.addProperty("canCancel", cancellable(order));
                list.add(o);
            }
        }
        JsonObject r = ok();
        r.add("orders", list);
        return r;
    }

    private boolean cancellable(Order order) {
        for (JsonElement e : data.getAsJsonArray("cancellableStatuses")) {
            if (e.getAsString().equals(order.alias)) {
                return true;
            }
        }
        return false;
    }

    private Order findOrder(Session s, String id) {
        for (Order order : orders) {
            if (order.id.equals(id) && order.customerId.equals(s.customerId)) {
                return order;
            }
        }
        return null;
    }

    private JsonObject cancelOrder(Session s, JsonObject p) {
        if (s.customerId == null) {
            return noCustomer(s);
        }
        Order order = findOrder(s, str(p, "orderId"));
        if (order == null) {
            return failure("Sipari\u015f bulunamad\u0131");
        }
        if (!cancellable(order)) {
            return failure("Bu sipari\u015f art\u0131k iptal edilemez");
        }
        order.alias = "i";
        return ok();
    }

    private JsonObject orderDetail(Session s, JsonObject p) {
        if (s.customerId == null) {
            return noCustomer(s);
        }
        Order order = findOrder(s, str(p, "orderId"));
        if (order == null) {
            return failure("Sipari\u015f bulunamad\u0131");
        }
        JsonObject r = ok();
        r.add("orderItems", order.rendered.getAsJsonObject("orderItems").deepCopy());
        return r;
    }

    /** The account summary: running balance over the documents, and the limit left after open orders. */
    private JsonObject financialInformation(Session s) {
        if (s.customerId == null) {
            return noCustomer(s);
        }
        JsonObject source = data.getAsJsonObject("financialInformation").getAsJsonObject(s.customerId);
        if (source == null) {
            return failure("Hesap bilgisi bulunamad\u0131");
        }
        JsonObject info = source.deepCopy();
        JsonArray documents = (JsonArray) info.remove("documents");
        BigDecimal balance = BigDecimal.ZERO;
        JsonArray details = new JsonArray();
        for (JsonElement e : documents) {
            JsonObject document = e.getAsJsonObject();
            balance = balance.add(new BigDecimal(str(document, "debt"))).subtract(new BigDecimal(str(document, "amount")));
            JsonObject detail = new JsonObject();
            detail.addProperty("documentDate", LocalDate.parse(str(document, "documentDate")).atStartOfDay(SHOP_ZONE).toInstant().toEpochMilli());
            detail.addProperty("documentNo", str(document, "documentNo"));
            detail.addProperty("debt", money(new BigDecimal(str(document, "debt"))));
            detail.addProperty("amount", money(new BigDecimal(str(document, "amount"))));
            detail.addProperty("balance", money(balance));
            details.add(detail);
        }
        BigDecimal open = BigDecimal.ZERO;
        for (Order order : orders) {
            if (order.customerId.equals(s.customerId) && "ohk".contains(order.alias)) {
                open = open.add(new BigDecimal(str(order.rendered, "gross")));
            }
        }
        info.add("financialDetails", details);
        info.addProperty("balance", money(balance));
        info.addProperty("remainingLimit", money(new BigDecimal(str(info, "creditLimit")).subtract(balance).subtract(open)));
        JsonObject r = ok();
        r.add("financialInformation", info);
        return r;
    }

    // ---- dates

    private List<LocalDate> deliveryDates(JsonObject customer) {
        JsonArray list = customer != null && customer.has("deliveryDates") ? customer.getAsJsonArray("deliveryDates")
                : data.getAsJsonArray("deliveryDates");
        List<LocalDate> dates = new ArrayList<>();
        for (JsonElement e : list) {
            dates.add(parseAppDate(e.getAsString()));
        }
        return dates;
    }

    /** "yyyy,M,d" with a zero-based month, as the app reads it. */
    private static LocalDate parseAppDate(String value) {
        String[] parts = value.split(",");
        return LocalDate.of(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) + 1, Integer.parseInt(parts[2].trim()));
    }

    private static String appDate(LocalDate date) {
        return date.getYear() + "," + (date.getMonthValue() - 1) + "," + date.getDayOfMonth();
    }

    /** The app sends a delivery date as the epoch ms of its midnight GMT, or the text "null". */
    private static LocalDate epochDate(String millis) {
        try {
            return Instant.ofEpochMilli(Long.parseLong(millis.trim())).atZone(ZoneOffset.UTC).toLocalDate();
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- small helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null || key == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static <T> T or(T value, T fallback) {
        return value != null ? value : fallback;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(TR);
    }

    /** Numbers travel as strings with two decimals; zero as "0.0", which the app tests for. */
    private static String money(BigDecimal value) {
        BigDecimal v = value.setScale(2, RoundingMode.HALF_UP);
        return v.signum() == 0 ? "0.0" : v.toPlainString();
    }

    private static BigDecimal quantity(String value) {
        try {
            BigDecimal q = new BigDecimal(value.trim());
            return q.signum() > 0 ? q : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String url(String path) {
        return path == null || path.startsWith("http") ? path : str(data, "baseUrl") + path;
    }

    private static JsonArray keysOf(JsonObject map) {
        JsonArray keys = new JsonArray();
        for (String key : map.keySet()) {
            keys.add(key);
        }
        return keys;
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("code", 200);
        return r;
    }

    private static JsonObject failure(String text) {
        JsonObject r = ok();
        r.addProperty("failure", text);
        return r;
    }

    private static Reply json(JsonObject body) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }
}
