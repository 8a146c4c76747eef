/*
 * Part of the backend stand-in (VodServer): the money and promotion paths, with their data in
 * seed-pay.json (packages and prices in points, card codes, orders, withdrawal records, promotion
 * tiers and lists, the feedback board). It replaces the real backend's pay, VIP, withdrawal,
 * promotion and feedback services and the pay page, which it answers for any request that
 * carries an order the app opened (the app builds that address itself). Billing is plain: an order
 * the app opens stays unpaid; only markPaid, which a test calls itself, pays it. No path pays one.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public final class PayRoutes {
    private final VodServer server;
    private final JsonObject pay;
    private int orderCount;

    private PayRoutes(VodServer server, JsonObject pay) {
        this.server = server;
        this.pay = pay;
    }

    public static void register(VodServer server) {
        JsonObject pay = VodServer.seed("seed-pay.json");
        server.data.add("pay", pay);
        PayRoutes routes = new PayRoutes(server, pay);
        server.rawRoute("api/pay/tip", routes::payTip);
        server.route("api/vip/packages", routes::scoreList);
        server.route("api/pay/order", routes::pointPurchase);
        server.route("api/pay/order-status", routes::checkOrder);
        server.route("api/pay/redeem-card", routes::cardBuy);
        server.rawRoute("shop/cards", routes::cardShop);
        // The app builds the pay page's address itself; the stand-in knows it only by the order
        // that the request carries.
        server.fallbackRoute(routes::payPage);
        server.route("api/vip/exchange", routes::upgrade);
        server.route("api/agent/price", call -> points("points", pay.get("agentPoints").getAsInt()));
        server.route("api/agent/join", routes::changeAgents);
        server.route("api/user/profile", routes::userInfo);
        server.route("api/withdraw/tip", call -> message("tip", pay.get("withdrawTip").getAsString()));
        server.route("api/withdraw/records", routes::withdrawRecords);
        server.route("api/withdraw/request", routes::withdraw);
        server.route("api/promotion/tiers", call -> pay.get("expandTiers"));
        server.route("api/promotion/list", routes::expandList);
        server.route("api/feedback/list", routes::feedbackList);
        server.route("api/feedback/post", routes::addFeedback);
    }

    /**
     * Pays an order as the pay provider's notice would, crediting its points to the user who
     * opened it. Only tests call this; no path of the stand-in reaches it.
     */
    public static void markPaid(VodServer server, String orderCode) {
        JsonObject pay = server.data.getAsJsonObject("pay");
        JsonObject order = new PayRoutes(server, pay).order(orderCode);
        if (order == null || order.get("status").getAsInt() != 0) {
            throw new IllegalArgumentException("no unpaid order " + orderCode);
        }
        order.addProperty("status", 1);
        JsonObject user = null;
        for (JsonElement element : server.data.getAsJsonArray("users")) {
            if (element.getAsJsonObject().get("id").getAsInt() == order.get("userId").getAsInt()) {
                user = element.getAsJsonObject();
            }
        }
        user.addProperty("points", user.get("points").getAsInt() + order.get("points").getAsInt());
    }

    // ---- recharge ----

    private Object payTip(VodServer.Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("url", pay.get("cardShop").getAsBoolean() ? server.baseUrl() + "shop/cards" : "");
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 200);
        envelope.addProperty("msg", pay.get("payTip").getAsString());
        envelope.add("data", data);
        return envelope;
    }

    private Object scoreList(VodServer.Call call) {
        JsonObject packages = pay.getAsJsonObject("packages");
        JsonObject priceGroup = new JsonObject();
        for (String name : new String[] {"week", "month", "year"}) {
            priceGroup.addProperty(name + "Price", packages.get(name).getAsInt());
        }
        JsonObject list = new JsonObject();
        list.add("priceGroup", priceGroup);
        list.add("scoreInfo", packages.deepCopy());
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    private Object pointPurchase(VodServer.Call call) throws VodServer.ApiError {
        JsonObject user = server.currentUser(call);
        int money;
        try {
            money = Integer.parseInt(call.param("money", "").trim());
        } catch (NumberFormatException e) {
            throw new VodServer.ApiError(400, "the amount must be a whole number of yuan");
        }
        if (money <= 0) {
            throw new VodServer.ApiError(400, "the amount must be at least 1 yuan");
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderCode", String.format("PO%d%04d", System.currentTimeMillis() / 1000, ++orderCount));
        order.addProperty("userId", user.get("id").getAsInt());
        order.addProperty("money", money);
        order.addProperty("points", money * pay.get("pointsPerYuan").getAsInt());
        order.addProperty("status", 0);
        order.addProperty("time", System.currentTimeMillis() / 1000);
        pay.getAsJsonArray("orders").add(order);
        return message("orderCode", order.get("orderCode").getAsString());
    }

    private Object checkOrder(VodServer.Call call) throws VodServer.ApiError {
        JsonObject order = ownOrder(server.currentUser(call), call.param("order", ""));
        return points("status", order.get("status").getAsInt());
    }

    private Object cardBuy(VodServer.Call call) throws VodServer.ApiError {
        JsonObject user = server.currentUser(call);
        String code = call.param("card", "").trim();
        for (JsonElement element : pay.getAsJsonArray("cards")) {
            JsonObject card = element.getAsJsonObject();
            if (card.get("code").getAsString().equals(code)) {
                if (!card.get("usedBy").isJsonNull()) {
                    throw new VodServer.ApiError(400, "this card code has been used");
                }
                card.addProperty("usedBy", user.get("id").getAsInt());
                int points = card.get("points").getAsInt();
                user.addProperty("points", user.get("points").getAsInt() + points);
                return message("msg", "Card redeemed: " + points + " points added, " + user.get("points").getAsInt() + " in all");
            }
        }
        throw new VodServer.ApiError(400, "no such card code");
    }

    private Object cardShop(VodServer.Call call) {
        return page("Card codes", "<p>" + pay.get("payTip").getAsString() + "</p>"
                + "<p>This is the backend stand-in: it sells no card codes.</p>");
    }

    /** The pay page for a request that carries an order the app opened; null for any other request. */
    private Object payPage(VodServer.Call call) {
        JsonObject order = null;
        String payType = null;
        List<String> values = new ArrayList<>(call.params.values());
        values.addAll(List.of(call.path.split("/")));
        for (String value : values) {
            JsonObject found = order(value);
            if (found != null) {
                order = found;
            }
            for (JsonElement type : pay.getAsJsonArray("payTypes")) {
                if (type.getAsString().equals(value)) {
                    payType = value;
                }
            }
        }
        if (order == null) {
            return null;
        }
        String code = order.get("orderCode").getAsString();
        boolean paid = order.get("status").getAsInt() != 0;
        return page("Order " + code,
                "<p id=\"order\">Order " + code + ": " + order.get("money").getAsInt() + " yuan for "
                        + order.get("points").getAsInt() + " points" + (payType == null ? "" : ", paid with " + payType) + ".</p>"
                        + "<p id=\"status\">" + (paid ? "Paid." : "Unpaid. This stand-in takes no payment.") + "</p>");
    }

    // ---- VIP and agents ----

    private Object upgrade(VodServer.Call call) throws VodServer.ApiError {
        JsonObject user = server.currentUser(call);
        if (!user.get("id").getAsString().equals(call.param("user", ""))) {
            throw new VodServer.ApiError(403, "that is not your account");
        }
        String name = call.param("plan", "");
        JsonObject packages = pay.getAsJsonObject("packages");
        if (!packages.has(name)) {
            throw new VodServer.ApiError(400, "no such package");
        }
        int cost = packages.get(name).getAsInt();
        int points = user.get("points").getAsInt();
        if (points < cost) {
            throw new VodServer.ApiError(400, "not enough points: " + cost + " needed, " + points + " held");
        }
        long now = System.currentTimeMillis() / 1000;
        long from = user.has("vipUntil") ? Math.max(now, user.get("vipUntil").getAsLong()) : now;
        long until = from + pay.getAsJsonObject("packageDays").get(name).getAsLong() * 86400;
        user.addProperty("points", points - cost);
        user.addProperty("vipUntil", until);
        JsonObject group = new JsonObject();
        group.addProperty("groupName", pay.get("vipGroupName").getAsString());
        user.add("group", group);
        int days = pay.getAsJsonObject("packageDays").get(name).getAsInt();
        return message("msg", "VIP extended by " + days + (days == 1 ? " day; " : " days; ") + (points - cost) + " points left");
    }

    private Object changeAgents(VodServer.Call call) throws VodServer.ApiError {
        JsonObject user = server.currentUser(call);
        if ("yes".equals(user.get("isAgent").getAsString())) {
            throw new VodServer.ApiError(400, "you are an agent already");
        }
        int cost = pay.get("agentPoints").getAsInt();
        int points = user.get("points").getAsInt();
        if (points < cost) {
            throw new VodServer.ApiError(400, "not enough points: " + cost + " needed, " + points + " held");
        }
        user.addProperty("points", points - cost);
        user.addProperty("isAgent", "yes");
        return message("msg", "You are an agent now; " + (points - cost) + " points left");
    }

    /** The signed-in user, with the promotion level and the people still needed for the next. */
    private Object userInfo(VodServer.Call call) throws VodServer.ApiError {
        JsonObject user = server.publicView(server.currentUser(call));
        int promoted = promotionsOf(user.get("id").getAsInt()).size();
        JsonObject tiers = pay.getAsJsonObject("expandTiers");
        int level = 1;
        int nextCount = 0;
        for (int tier = 2; tier <= 5; tier++) {
            int needed = tiers.getAsJsonObject("v" + tier).get("personNum").getAsInt();
            if (promoted >= needed) {
                level = tier;
            } else {
                nextCount = needed - promoted;
                break;
            }
        }
        user.addProperty("level", String.valueOf(level));
        user.addProperty("nextCount", nextCount);
        return user;
    }

    // ---- withdrawal ----

    private Object withdrawRecords(VodServer.Call call) throws VodServer.ApiError {
        int id = server.currentUser(call).get("id").getAsInt();
        return pageOf(call, select(pay.getAsJsonArray("withdrawals"), record -> record.get("userId").getAsInt() == id), "userId");
    }

    private Object withdraw(VodServer.Call call) throws VodServer.ApiError {
        JsonObject user = server.currentUser(call);
        String account = call.param("account", "").trim();
        String name = call.param("name", "").trim();
        JsonObject types = pay.getAsJsonObject("withdrawTypes");
        String type = call.param("method", "");
        if (account.isEmpty() || name.isEmpty()) {
            throw new VodServer.ApiError(400, "enter the account and the name");
        }
        if (!types.has(type)) {
            throw new VodServer.ApiError(400, "no such way to be paid");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(call.param("money", "").trim());
        } catch (NumberFormatException e) {
            throw new VodServer.ApiError(400, "enter the amount in yuan");
        }
        BigDecimal coin = new BigDecimal(user.get("coin").getAsString());
        if (money.compareTo(BigDecimal.ONE) < 0) {
            throw new VodServer.ApiError(400, "the least you can withdraw is 1 yuan");
        }
        if (money.compareTo(coin) > 0) {
            throw new VodServer.ApiError(400, "not enough coins: " + coin.toPlainString() + " held");
        }
        user.addProperty("coin", coin.subtract(money).setScale(2).toPlainString());
        JsonObject record = new JsonObject();
        record.addProperty("userId", user.get("id").getAsInt());
        record.addProperty("points", money.multiply(BigDecimal.valueOf(pay.get("pointsPerYuan").getAsInt())).intValue());
        record.addProperty("money", money.setScale(2).toPlainString());
        record.addProperty("status", 0);
        record.addProperty("time", System.currentTimeMillis() / 1000);
        pay.getAsJsonArray("withdrawals").add(record);
        return message("msg", "Withdrawal of " + record.get("money").getAsString() + " yuan to " + types.get(type).getAsString()
                + " " + account + " requested");
    }

    // ---- promotion ----

    private Object expandList(VodServer.Call call) throws VodServer.ApiError {
        int id = server.currentUser(call).get("id").getAsInt();
        List<JsonObject> promoted = promotionsOf(id);
        JsonObject page = (JsonObject) pageOf(call, promoted, "inviter");
        page.addProperty("total", promoted.size());
        page.addProperty("count", promoted.size());
        return page;
    }

    private List<JsonObject> promotionsOf(int id) {
        return select(pay.getAsJsonArray("promotions"), promotion -> promotion.get("inviter").getAsInt() == id);
    }

    // ---- feedback ----

    private Object feedbackList(VodServer.Call call) {
        return pageOf(call, select(pay.getAsJsonArray("feedback"), post -> true));
    }

    private Object addFeedback(VodServer.Call call) throws VodServer.ApiError {
        JsonObject user = server.currentUser(call);
        String content = call.param("content", "").trim();
        if (content.isEmpty()) {
            throw new VodServer.ApiError(400, "write your feedback first");
        }
        JsonObject post = new JsonObject();
        post.addProperty("userName", user.get("nickname").getAsString());
        post.addProperty("time", System.currentTimeMillis() / 1000);
        post.addProperty("comment", content);
        post.addProperty("reply", "");
        pay.getAsJsonArray("feedback").add(post);
        return null;
    }

    // ---- shared ----

    JsonObject order(String code) {
        for (JsonElement element : pay.getAsJsonArray("orders")) {
            if (element.getAsJsonObject().get("orderCode").getAsString().equals(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject ownOrder(JsonObject user, String code) throws VodServer.ApiError {
        JsonObject order = order(code);
        if (order == null || order.get("userId").getAsInt() != user.get("id").getAsInt()) {
            throw new VodServer.ApiError(404, "no such order");
        }
        return order;
    }

    /** The rows that pass the test, newest first. */
    private static List<JsonObject> select(JsonArray rows, Predicate<JsonObject> test) {
        List<JsonObject> selected = new ArrayList<>();
        for (JsonElement element : rows) {
            if (test.test(element.getAsJsonObject())) {
                selected.add(element.getAsJsonObject());
            }
        }
        selected.sort(Comparator.comparingLong((JsonObject row) -> row.get("time").getAsLong()).reversed());
        return selected;
    }

    /** The page the request asks for ("page" from 1, "limit" rows), without the named fields. */
    private static Object pageOf(VodServer.Call call, List<JsonObject> rows, String... hidden) {
        int page = Math.max(1, parse(call.param("page", "1"), 1));
        int limit = Math.min(50, Math.max(1, parse(call.param("limit", "10"), 10)));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) {
            JsonObject row = rows.get(i).deepCopy();
            for (String field : hidden) {
                row.remove(field);
            }
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("currentPage", page);
        answer.add("list", list);
        return answer;
    }

    private static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject message(String field, String value) {
        JsonObject answer = new JsonObject();
        answer.addProperty(field, value);
        return answer;
    }

    private static JsonObject points(String field, int value) {
        JsonObject answer = new JsonObject();
        answer.addProperty(field, value);
        return answer;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                + title + "</h2>" + body + "</body></html>";
    }
}
