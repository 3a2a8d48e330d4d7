package com.fentatec.ekg.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stands in for the app's backend hosts: the REST server of app/network/ApiService.java (paths
 * under v1/, replies in the Rsp envelope {code,msg,data}), the STS token URL that OssManager reads
 * with a plain GET, and the file host that update and report downloads (@Url) fetch from.
 * Test-only: it listens on 127.0.0.1 on a free port and keeps everything in memory. Point the app
 * at it with the system property ekg.api.url = baseUrl(). The base URL has no trailing slash, since
 * OssManager appends "/" + "v1/stsToken" and this server refuses a path starting with "//".
 */
public class BackendServer {

    /** Envelope code for a missing or unknown token (ApiException.isUnauthorized). */
    public static final int UNAUTHORIZED = 401;

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;

    private final Map<String, String> smsCodes = new HashMap<>();      // phone -> last code sent
    private final Map<String, JsonObject> users = new HashMap<>();     // id -> {id,phone,avatar,token}
    private final Map<String, String> tokens = new HashMap<>();        // token -> user id
    private final Map<String, JsonObject> userInfos = new HashMap<>(); // user id -> profile
    private final Map<String, JsonArray> devices = new HashMap<>();    // user id -> [{id,type}]
    private final Map<String, JsonObject> records = new LinkedHashMap<>();
    private final Map<String, String> reports = new HashMap<>();       // record id -> report URL
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<String, JsonObject> memberSets = new LinkedHashMap<>();
    private final List<JsonObject> fees = new ArrayList<>();
    private final List<JsonObject> updates = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JsonObject> workouts = new ArrayList<>(); // Workout.adapter's fields, with id and userId

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** For example "http://127.0.0.1:40123". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** How many workouts userId has posted. */
    public synchronized int workoutCount(String userId) {
        return (int) workouts.stream().filter(w -> userId.equals(w.get("userId").getAsString())).count();
    }

    /** The code last sent by SMS to phone, as the user would read it; null if none. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Serves bytes under files/name and returns the absolute URL. */
    public synchronized String addFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return baseUrl() + "/files/" + name;
    }

    /** Publishes an update of type (AndroidPerson, SCI311_BLE, SCI311_APOL) whose file is served here. */
    public synchronized void addUpdate(String type, String version, String memo, String fileName, byte[] bytes) {
        JsonObject update = new JsonObject();
        update.addProperty("type", type);
        update.addProperty("version", version);
        update.addProperty("memo", memo);
        update.addProperty("fileName", addFile(fileName, bytes));
        update.addProperty("size", bytes.length);
        updates.add(update);
    }

    /** As addUpdate, the app's own update flagged mandatory (SUpdate.mustUpgrade) when mustUpgrade. */
    public synchronized void addUpdate(String type, String version, String memo, String fileName, byte[] bytes, boolean mustUpgrade) {
        addUpdate(type, version, memo, fileName, bytes);
        updates.get(updates.size() - 1).addProperty("mustUpgrade", mustUpgrade);
    }

    /** Adds a membership set to the catalogue; unit 1 month, 2 season. Returns its id. */
    public synchronized String addMemberSet(String name, int duration, int unit, int reportLimit, String displayPrice) {
        JsonObject set = new JsonObject();
        set.addProperty("id", newId());
        set.addProperty("name", name);
        set.addProperty("duration", duration);
        set.addProperty("unit", unit);
        set.addProperty("reportLimit", reportLimit);
        set.addProperty("displayPrice", displayPrice);
        memberSets.put(set.get("id").getAsString(), set);
        return set.get("id").getAsString();
    }

    /** Adds a diagnosis price for records of deviceType lasting durationMin..durationMax seconds. */
    public synchronized void addFee(String deviceType, String displayPrice, int durationMin, int durationMax) {
        JsonObject fee = new JsonObject();
        fee.addProperty("deviceType", deviceType);
        fee.addProperty("displayPrice", displayPrice);
        fee.addProperty("durationMin", durationMin);
        fee.addProperty("durationMax", durationMax);
        fees.add(fee);
    }

    /** A doctor's finished report: the record becomes diagnosed (2) and the PDF is served here. */
    public synchronized void addReport(String recordId, String fileName, byte[] pdf) {
        records.get(recordId).addProperty("diagnosed", 2);
        reports.put(recordId, addFile(fileName, pdf));
    }

    // Store: physical membership cards, memberships held per user, and paying from one.
    private final Map<String, JsonObject> cards = new HashMap<>(); // card no -> {setId, password}

    /** Issues a physical card for the membership set, opened with password; returns its number. */
    public synchronized String issueCard(String setId, String password) {
        String cardNo = "VIP" + newId();
        JsonObject card = new JsonObject();
        card.addProperty("setId", setId);
        card.addProperty("password", password);
        cards.put(cardNo, card);
        return cardNo;
    }

    /** Test-side only: marks an order paid, as the payment provider's notice would; a membership order grants its plan. */
    public synchronized void markPaid(String orderId) {
        JsonObject order = orders.get(orderId);
        order.addProperty("status", 2);
        if (order.has("membershipId")) {
            grant(order.get("userId").getAsString(), memberSets.get(order.get("membershipId").getAsString()));
        }
    }

    /** The user holds the membership set's plan from today on. */
    private void grant(String userId, JsonObject set) {
        int months = set.get("duration").getAsInt() * new int[]{0, 1, 3, 12}[set.get("unit").getAsInt()];
        java.time.LocalDate today = java.time.LocalDate.now();
        JsonObject member = new JsonObject();
        member.addProperty("membershipStartTime", today.minusDays(1).toString());
        member.addProperty("membershipEndTime", today.plusMonths(months).toString());
        member.add("membershipReportLimit", set.get("reportLimit"));
        member.add("membershipReportRemain", set.get("reportLimit"));
        userInfos.computeIfAbsent(userId, k -> new JsonObject()).add("userMembership", member);
    }

    /** The record kept under this id, with the patient put on it; null when there is none. */
    public synchronized JsonObject record(String id) {
        return records.get(id);
    }

    /** The membership routes; null for any other route. */
    private JsonObject storeRoute(String key, String id, JsonObject body, String userId) {
        JsonObject info = userInfos.get(userId);
        JsonObject member = info != null && info.has("userMembership") ? info.getAsJsonObject("userMembership") : null;
        if ("GET membershipCard/".equals(key)) {
            JsonObject card = cards.get(id);
            if (card == null || card.has("userId")) {
                return rsp(404, "no such card", null);
            }
            JsonObject set = memberSets.get(card.get("setId").getAsString()).deepCopy();
            set.add("membershipRightsList", new JsonArray());
            return rsp(200, "ok", set);
        }
        if ("POST membershipCard".equals(key)) {
            JsonObject card = body.has("cardNo") ? cards.get(body.get("cardNo").getAsString()) : null;
            if (card == null || card.has("userId") || !card.get("password").equals(body.get("password"))) {
                return rsp(403, "wrong card or activation code", null);
            }
            card.addProperty("userId", userId);
            grant(userId, memberSets.get(card.get("setId").getAsString()));
            return rsp(201, "ok", null);
        }
        JsonObject order = body.has("orderId") ? orders.get(body.get("orderId").getAsString()) : null;
        if ("POST confirmOrder".equals(key) && order != null && userId.equals(order.get("userId").getAsString())
                && body.has("payType") && body.get("payType").getAsInt() == 4 && member != null
                && member.get("membershipEndTime").getAsString().compareTo(java.time.LocalDate.now().toString()) >= 0) {
            int limit = member.get("membershipReportLimit").getAsInt();
            int remain = member.get("membershipReportRemain").getAsInt();
            if (limit != Integer.MAX_VALUE && remain <= 0) {
                return null; // refused below
            }
            member.addProperty("membershipReportRemain", limit == Integer.MAX_VALUE ? remain : remain - 1);
            order.addProperty("status", 2);
            if (order.has("ecgDataId")) {
                records.get(order.get("ecgDataId").getAsString()).addProperty("diagnosed", 1);
            }
            JsonObject pay = new JsonObject();
            pay.addProperty("payType", 4);
            return rsp(200, "ok", pay);
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] out;
        int status = 200;
        if (path.startsWith("/files/")) {
            synchronized (this) {
                out = files.get(path.substring("/files/".length()));
            }
        } else {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = exchange.getRequestURI().getRawQuery();
            String filters = query != null && query.startsWith("filters=")
                    ? URLDecoder.decode(query.substring("filters=".length()), StandardCharsets.UTF_8) : null;
            JsonObject reply;
            synchronized (this) {
                this.query = exchange.getRequestURI().getQuery();
                try {
                    reply = route(exchange.getRequestMethod(), path.substring(1).split("/"),
                            parse(body), parse(filters), exchange.getRequestHeaders().getFirst("token"));
                } catch (RuntimeException e) {
                    reply = rsp(400, "bad request: " + e, null);
                }
            }
            out = reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        }
        if (out == null) {
            status = 404;
            out = new byte[0];
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject route(String method, String[] p, JsonObject body, JsonObject filters, String token) {
        if (p.length < 2 || !"v1".equals(p[0])) {
            return null;
        }
        String id = p[p.length - 1];
        String key = method + " " + p[1] + (p.length > 2 ? "/" : "");
        if ("POST code".equals(key)) {
            if (!body.has("phone")) {
                return rsp(400, "phone required", null);
            }
            smsCodes.put(body.get("phone").getAsString(), String.format(Locale.US, "%06d", random.nextInt(1000000)));
            return rsp(200, "ok", null);
        }
        if ("POST login".equals(key)) {
            return login(body);
        }
        JsonObject family = family(key, id, body, token == null ? null : tokens.get(token));
        if (family != null) {
            return family;
        }
        String userId = token == null ? null : tokens.get(token);
        if (userId == null) {
            return rsp(UNAUTHORIZED, "unauthorized", null);
        }
        // Profile: the newer screens put height and weight to the profile as well.
        if ("PUT userInfo/".equals(key) && userId.equals(id) && (body.has("height") || body.has("weight"))) {
            JsonObject kept = userInfos.computeIfAbsent(userId, k -> new JsonObject());
            kept.addProperty("id", userId);
            for (String field : new String[]{"height", "weight"}) {
                if (body.has(field)) {
                    kept.add(field, body.get(field));
                }
            }
        }
        JsonObject store = storeRoute(key, id, body, userId);
        if (store != null) {
            return store;
        }
        switch (key) {
            case "POST userInfo":
            case "PUT userInfo/":
                if (p.length > 2 && !userId.equals(id)) {
                    return rsp(403, "forbidden", null);
                }
                JsonObject info = userInfos.get(userId);
                if (info == null) {
                    info = new JsonObject();
                    info.addProperty("id", userId);
                    userInfos.put(userId, info);
                }
                for (String field : new String[]{"name", "lastName", "gender", "birthday", "pacemaker"}) {
                    if (body.has(field)) {
                        info.add(field, body.get(field));
                    }
                }
                return rsp(p.length > 2 ? 202 : 201, "ok", info);
            case "GET userInfo":
                return rsp(200, "ok", userInfos.get(userId));
            case "PUT user/":
                if (!userId.equals(id)) {
                    return rsp(403, "forbidden", null);
                }
                users.get(userId).add("avatar", body.get("avatar"));
                return rsp(202, "ok", users.get(userId));
            case "POST device":
                JsonArray bound = devicesOf(userId);
                if (find(bound, body.get("deviceId")) == null) {
                    JsonObject device = new JsonObject();
                    device.add("id", body.get("deviceId"));
                    device.add("type", body.get("type"));
                    bound.add(device);
                }
                return rsp(201, "ok", null);
            case "GET device":
                return rsp(200, "ok", devicesOf(userId));
            case "DELETE device/":
                JsonObject unbound = find(devicesOf(userId), new JsonPrimitive(id));
                if (unbound == null) {
                    return rsp(404, "device not bound", null);
                }
                devicesOf(userId).remove(unbound);
                return rsp(204, "ok", null);
            case "POST ecgData":
                JsonObject record = body.deepCopy();
                record.addProperty("id", newId());
                record.addProperty("userId", userId);
                JsonObject from = find(devicesOf(userId), body.get("deviceId"));
                record.addProperty("deviceType", from != null && from.has("type") ? from.get("type").getAsString() : "311Patch");
                record.addProperty("sourceType", 0);
                record.addProperty("favorite", 0);
                record.addProperty("diagnosed", 0);
                records.put(record.get("id").getAsString(), record);
                return rsp(201, "ok", record);
            case "GET ecgData":
                String whose = filters.has("userId") ? filters.get("userId").getAsString() : userId;
                JsonObject granted = followOf(userId, whose);
                if (!whose.equals(userId) && (granted == null || granted.get("state").getAsInt() != 1)) {
                    return rsp(403, "not followed", null);
                }
                return rsp(200, "ok", listRecords(whose, filters));
            case "POST ecgData/":
                return rsp(200, "ok", countRecords(userId, body));
            case "PUT ecgData/":
            case "DELETE ecgData/":
                JsonObject own = records.get(id);
                if (own == null || !userId.equals(own.get("userId").getAsString())) {
                    return rsp(400, "no such record", null);
                }
                if (method.equals("PUT")) {
                    own.add("favorite", body.get("favorite"));
                    return rsp(202, "ok", null);
                }
                records.remove(id);
                reports.remove(id);
                return rsp(204, "ok", null);
            case "POST workout":
                JsonObject workout = null;
                for (JsonObject w : workouts) {
                    if (userId.equals(w.get("userId").getAsString()) && w.get("startTime").equals(body.get("startTime"))) {
                        workout = w; // uploaded again: the same workout
                    }
                }
                if (workout == null) {
                    workout = new JsonObject();
                    workout.addProperty("id", newId());
                    workout.addProperty("userId", userId);
                    workouts.add(workout);
                }
                for (String field : body.keySet()) {
                    workout.add(field, body.get(field));
                }
                return rsp(201, "ok", workout);
            case "GET workout":
                String owner = param("userId");
                JsonObject following = followOf(userId, owner);
                if (!userId.equals(owner) && (following == null || following.get("state").getAsInt() != 1)) {
                    return rsp(403, "forbidden", null);
                }
                JsonArray started = new JsonArray();
                for (JsonObject w : workouts) {
                    long start = w.get("startTime").getAsLong();
                    if (owner.equals(w.get("userId").getAsString())
                            && start >= Long.parseLong(param("startTime")) && start <= Long.parseLong(param("endTime"))) {
                        started.add(w);
                    }
                }
                return rsp(200, "ok", started);
            case "PUT patient/":
                JsonObject treated = records.get(id);
                if (treated == null || !userId.equals(treated.get("userId").getAsString())) {
                    return rsp(400, "no such record", null);
                }
                JsonObject patient = body.deepCopy();
                patient.addProperty("id", id);
                treated.add("patient", patient);
                return rsp(202, "ok", patient);
            case "GET stsToken":
                JsonObject sts = new JsonObject();
                sts.addProperty("accessKeyId", "STS.stub." + userId);
                sts.addProperty("accessKeySecret", UUID.randomUUID().toString());
                sts.addProperty("securityToken", UUID.randomUUID().toString());
                sts.addProperty("expiration", utc(System.currentTimeMillis() + 3600_000L, "yyyy-MM-dd'T'HH:mm:ss'Z'"));
                return rsp(200, "ok", sts);
            case "POST membership":
                JsonArray sets = new JsonArray();
                memberSets.values().forEach(sets::add);
                return rsp(200, "ok", sets);
            case "POST purchaseMembership":
                JsonObject set = body.has("membershipId") ? memberSets.get(body.get("membershipId").getAsString()) : null;
                if (set == null) {
                    return rsp(400, "no such membership", null);
                }
                JsonObject purchase = newOrder(userId, set.get("name").getAsString(), set.get("displayPrice").getAsString());
                purchase.add("membershipId", set.get("id"));
                return rsp(201, "ok", purchase);
            case "POST chargeStandard":
                JsonArray matching = new JsonArray();
                for (JsonObject fee : fees) {
                    if (fee.get("deviceType").equals(body.get("deviceType"))) {
                        matching.add(fee);
                    }
                }
                return rsp(200, "ok", matching);
            case "POST diagnosis":
                JsonObject ecg = body.has("ecgDataId") ? records.get(body.get("ecgDataId").getAsString()) : null;
                if (ecg == null || !userId.equals(ecg.get("userId").getAsString())) {
                    return rsp(400, "no such record", null);
                }
                long seconds = (ecg.get("endTime").getAsLong() - ecg.get("startTime").getAsLong()) / 1000;
                for (JsonObject fee : fees) {
                    if (fee.get("deviceType").equals(ecg.get("deviceType"))
                            && seconds >= fee.get("durationMin").getAsLong() && seconds <= fee.get("durationMax").getAsLong()) {
                        JsonObject diagnosis = newOrder(userId, "ECG diagnosis", fee.get("displayPrice").getAsString());
                        diagnosis.add("ecgDataId", ecg.get("id"));
                        return rsp(201, "ok", diagnosis);
                    }
                }
                return rsp(400, "no charge standard for this record", null);
            case "POST confirmOrder":
                JsonObject order = body.has("orderId") ? orders.get(body.get("orderId").getAsString()) : null;
                if (order == null || !userId.equals(order.get("userId").getAsString())) {
                    return rsp(400, "no such order", null);
                }
                int payType = body.has("payType") ? body.get("payType").getAsInt() : 0;
                if (payType == 4) {
                    return rsp(422, "no membership reports left", null);
                }
                if (payType != 1 && payType != 2) {
                    return rsp(400, "unknown payType", null);
                }
                // Awaiting payment; nothing here ever pays it.
                order.addProperty("status", 1);
                JsonObject pay = new JsonObject();
                pay.addProperty("payType", payType);
                if (payType == 1) {
                    pay.addProperty("alipayParams", "out_trade_no=" + order.get("id").getAsString() + "&sign=");
                } else {
                    pay.addProperty("appid", "stub-appid");
                    pay.addProperty("partnerid", "stub-partner");
                    pay.addProperty("prepayid", "stub-prepay-" + order.get("id").getAsString());
                    pay.addProperty("package", "Sign=WXPay");
                    pay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                    pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    pay.addProperty("sign", "");
                }
                return rsp(200, "ok", pay);
            case "GET order/":
                JsonObject mine = orders.get(id);
                if (mine == null || !userId.equals(mine.get("userId").getAsString())) {
                    return rsp(400, "no such order", null);
                }
                return rsp(200, "ok", mine);
            case "GET diagnoseReport/":
                JsonObject diagnosed = records.get(id);
                if (diagnosed == null || !userId.equals(diagnosed.get("userId").getAsString()) || !reports.containsKey(id)) {
                    return rsp(400, "no report", null);
                }
                return rsp(200, "ok", new JsonPrimitive(reports.get(id)));
            case "GET software/":
                JsonArray list = new JsonArray();
                for (JsonObject update : updates) {
                    if (("," + id + ",").contains("," + update.get("type").getAsString() + ",")) {
                        list.add(update);
                    }
                }
                return rsp(200, "ok", list);
            default:
                return null;
        }
    }

    // Family following, registration and account cancellation.
    private String query;                                           // the decoded query of the request being served
    private final List<JsonObject> follows = new ArrayList<>();     // {id, follower, followed, state, createTime}

    /** The family, register and cancel routes; null for any other route. */
    private JsonObject family(String key, String id, JsonObject body, String userId) {
        if ("POST register".equals(key)) {
            String account = body.has("account") ? body.get("account").getAsString() : "";
            if (account.isEmpty() || !body.has("password") || userByPhone(account) != null) {
                return rsp(400, account.isEmpty() ? "account required" : "account exists", null);
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", newId());
            user.addProperty("phone", account);
            users.put(user.get("id").getAsString(), user);
            return rsp(201, "ok", null);
        }
        if (!key.matches("(DELETE user|GET user|POST follow|GET follow|DELETE follow|GET follower|PUT follower)/?")) {
            return null;
        }
        if (userId == null) {
            return rsp(UNAUTHORIZED, "unauthorized", null);
        }
        switch (key) {
            case "DELETE user/":
                String phone = users.get(userId).get("phone").getAsString();
                String code = smsCodes.get(phone);
                if (!userId.equals(id) || !body.has("account") || !phone.equals(body.get("account").getAsString())) {
                    return rsp(403, "forbidden", null);
                }
                if (code == null || !body.has("code") || !code.equals(body.get("code").getAsString())) {
                    return rsp(403, "wrong verification code", null);
                }
                smsCodes.remove(phone);
                users.remove(userId);
                userInfos.remove(userId);
                tokens.values().removeIf(userId::equals);
                follows.removeIf(f -> userId.equals(f.get("follower").getAsString()) || userId.equals(f.get("followed").getAsString()));
                return rsp(204, "ok", null);
            case "GET user/":
                String wanted = query != null && query.startsWith("phone=") ? query.substring("phone=".length()) : "";
                JsonObject found = userByPhone(wanted);
                return found == null ? rsp(404, "用户不存在", null) : rsp(200, "ok", follow(found.get("id").getAsString(), 0));
            case "POST follow":
                JsonObject target = body.has("phone") ? userByPhone(body.get("phone").getAsString()) : null;
                if (target == null || userId.equals(target.get("id").getAsString())) {
                    return rsp(404, "用户不存在", null);
                }
                JsonObject request = followOf(userId, target.get("id").getAsString());
                if (request == null) {
                    request = new JsonObject();
                    request.addProperty("id", newId());
                    request.addProperty("follower", userId);
                    request.add("followed", target.get("id"));
                    request.addProperty("createTime", utc(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    follows.add(request);
                }
                if (request.get("state") == null || request.get("state").getAsInt() == 2) {
                    request.addProperty("state", 0);
                }
                JsonObject state = new JsonObject();
                state.add("id", request.get("id"));
                state.add("followerUserId", request.get("follower"));
                state.add("followedUserId", request.get("followed"));
                state.add("createTime", request.get("createTime"));
                state.add("state", request.get("state"));
                return rsp(201, "ok", state);
            case "GET follow":
            case "GET follower":
                boolean mine = key.equals("GET follow");
                JsonArray people = new JsonArray();
                for (JsonObject f : follows) {
                    if (userId.equals(f.get(mine ? "follower" : "followed").getAsString())) {
                        people.add(follow(f.get(mine ? "followed" : "follower").getAsString(), f.get("state").getAsInt()));
                    }
                }
                return rsp(200, "ok", people);
            case "DELETE follow/":
                JsonObject followed = followOf(userId, id);
                if (followed == null) {
                    return rsp(404, "not following", null);
                }
                follows.remove(followed);
                return rsp(204, "ok", null);
            case "PUT follower/":
                JsonObject asked = followOf(id, userId);
                if (asked == null || !body.has("followState")) {
                    return rsp(404, "no such request", null);
                }
                asked.add("state", body.get("followState"));
                return rsp(202, "ok", null);
            default:
                return null;
        }
    }

    /** The value of name in the query of the request being served; null if none. */
    private String param(String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** The follow of follower to followed; null if none. */
    private JsonObject followOf(String follower, String followed) {
        for (JsonObject f : follows) {
            if (follower.equals(f.get("follower").getAsString()) && followed.equals(f.get("followed").getAsString())) {
                return f;
            }
        }
        return null;
    }

    private JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (phone.equals(u.get("phone").getAsString())) {
                return u;
            }
        }
        return null;
    }

    /** A user as the family screens show one (SFollow), with the state of the follow. */
    private JsonObject follow(String userId, int state) {
        JsonObject user = users.get(userId);
        JsonObject info = userInfos.getOrDefault(userId, new JsonObject());
        JsonObject follow = info.deepCopy();
        follow.remove("id");
        follow.addProperty("userId", userId);
        follow.add("phone", user.get("phone"));
        follow.add("avatarUrl", user.get("avatar"));
        follow.addProperty("followState", state);
        return follow;
    }

    private JsonObject login(JsonObject body) {
        String phone = body.has("phone") ? body.get("phone").getAsString() : null;
        String code = smsCodes.get(phone);
        if (code == null || !body.has("code") || !code.equals(body.get("code").getAsString())) {
            return rsp(403, "wrong verification code", null);
        }
        smsCodes.remove(phone);
        JsonObject user = null;
        for (JsonObject u : users.values()) {
            if (phone.equals(u.get("phone").getAsString())) {
                user = u;
            }
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", newId());
            user.addProperty("phone", phone);
            users.put(user.get("id").getAsString(), user);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("id").getAsString());
        user.addProperty("token", token);
        JsonObject login = new JsonObject();
        login.addProperty("token", token);
        login.add("user", user);
        return rsp(200, "ok", login);
    }

    /** Newest first; filters {page (from 0), size[, minTime, maxTime][, favorite][, diagnosed][, userId of a followed person]}. */
    private JsonArray listRecords(String userId, JsonObject filters) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject r : records.values()) {
            long start = r.get("startTime").getAsLong();
            if (userId.equals(r.get("userId").getAsString())
                    && (!filters.has("minTime") || start >= filters.get("minTime").getAsLong())
                    && (!filters.has("maxTime") || start <= filters.get("maxTime").getAsLong())
                    && (!filters.has("favorite") || r.get("favorite").getAsInt() == filters.get("favorite").getAsInt())
                    && (!filters.has("diagnosed") || r.get("diagnosed").getAsInt() == filters.get("diagnosed").getAsInt())) {
                hits.add(r);
            }
        }
        hits.sort((a, b) -> Long.compare(b.get("startTime").getAsLong(), a.get("startTime").getAsLong()));
        int size = filters.has("size") ? filters.get("size").getAsInt() : hits.size();
        int from = (filters.has("page") ? filters.get("page").getAsInt() : 0) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(hits.size(), from + size); i++) {
            page.add(hits.get(i));
        }
        return page;
    }

    /** Records per local day within {minTime,maxTime}, newest day first: {date yyyy-MM-dd, count, timestamp}. */
    private JsonArray countRecords(String userId, JsonObject range) {
        Map<String, JsonObject> days = new HashMap<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (JsonObject r : records.values()) {
            long start = r.get("startTime").getAsLong();
            if (userId.equals(r.get("userId").getAsString())
                    && start >= range.get("minTime").getAsLong() && start <= range.get("maxTime").getAsLong()) {
                String date = format.format(new Date(start));
                JsonObject day = days.get(date);
                if (day == null) {
                    day = new JsonObject();
                    day.addProperty("date", date);
                    day.addProperty("count", 0);
                    try {
                        day.addProperty("timestamp", format.parse(date).getTime());
                    } catch (java.text.ParseException e) {
                        throw new IllegalStateException(e);
                    }
                    days.put(date, day);
                }
                day.addProperty("count", day.get("count").getAsInt() + 1);
            }
        }
        List<JsonObject> sorted = new ArrayList<>(days.values());
        sorted.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        JsonArray out = new JsonArray();
        sorted.forEach(out::add);
        return out;
    }

    /** Status 0 created; confirmOrder moves it to 1 (awaiting payment). */
    private JsonObject newOrder(String userId, String productName, String displayPrice) {
        JsonObject order = new JsonObject();
        order.addProperty("id", newId());
        order.addProperty("userId", userId);
        order.addProperty("status", 0);
        order.addProperty("currency", "CNY");
        order.addProperty("productName", productName);
        order.addProperty("displayPrice", displayPrice);
        orders.put(order.get("id").getAsString(), order);
        return order;
    }

    private JsonArray devicesOf(String userId) {
        return devices.computeIfAbsent(userId, k -> new JsonArray());
    }

    private static JsonObject find(JsonArray list, JsonElement id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static String utc(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static JsonObject parse(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new JsonObject();
        }
        JsonElement element = JsonParser.parseString(json);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject rsp(int code, String msg, JsonElement data) {
        JsonObject rsp = new JsonObject();
        rsp.addProperty("code", code);
        rsp.addProperty("msg", msg);
        rsp.add("data", data);
        return rsp;
    }
}
