// Stand-in for the app's backend server (which cannot be had): a small working replacement; see the class comment.
package com.welnotix.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's backend server, which cannot be had: a small working server on 127.0.0.1, HTTP on port 80
 * and HTTPS on port 443 (JDK com.sun.net.httpserver + Gson). It answers every path the app posts to, routing by PATH
 * whatever the host; the hosts file stubs/server/hosts sends every host the app names here, and stub.jks (the trust
 * store the tests and the start command name) holds its certificate with a SAN for each https host.
 *
 * <p>It works on its own data: data/backend.json (open cities, kitchens with chef, tiers, meals, recipes and which of
 * the next days are closed or full, redeemable codes, messages, public values) is loaded at start and by reset().
 * Supply days are dated from today on. Accounts, codes, sessions, orders, coupons, profiles and uploads live in memory.
 *
 * <p>Rules. Every POST must carry v=2 and app=welnotix (else 400). sendMessageVc / getVoiceCode make a 6-digit code
 * for the phone and print it to System.out (the SMS gateway's stand-in); the code logs that phone in until a new code
 * is sent to it, because the app logs in again with its saved phone and code (AppController.verifyLogin,
 * PerAvgIntro.login). The first login makes the account. Login answers a session; paths under user/ and order/ need
 * "Authorization: SESSION base64(session)" and answer 403 with a body holding "HTTP Status 403" without it.
 * Orders (ids from one counter, shared with added orders): insertOrder makes state "0" (unpaid) after checking the
 * day (bookable, not full: a day is full when its live orders reach the kitchen's tables), the meal, the tier, the
 * guest count and the coupon, which it spends; there is no real payment, so setOrderPaid (state "1") stands for it;
 * cancelOrder "0" -> "6" gives the coupon back; confirmOrder "3" -> "5"; additionalOrder adds guests/drinks to a paid
 * order within the tier's maximum. notOverOrder lists states 0,1,2,3,7 and isOverOrder 4,5,6,8, newest first.
 * Coupons come from redeeming a code (the data's codes or another user's share code), once per user; they expire
 * after their end date (state "-1"), are listed for an order when its total reaches their minimum, and are spent
 * ("1") by it. POSTs over plain HTTP answer 400: the app's paths are https. signServlet answers the flat pay fields of an unpaid order or added order ({} for anything else).
 * Uploads are stored and served back, with the seed pictures (small plain PNGs made here), to a GET of
 * "/&lt;id&gt;.jpg..." on any host. Dates are yyyy-MM-dd, times yyyy-MM-dd HH:mm:ss.
 *
 * <p>Paths: public/ sendMessageVc, getVoiceCode, login, getOpenCityList, getHomeKitchenIds, getKitchenListByIds,
 * getHtmlTextByKitchenId, getPerCapitaSupplyListByKitchenid, getPublicValueForKey; user/ getAccountInfo,
 * updateAccountInfo, uploadServlet, getRuminateOrderSolution, insertOrder (kitchenid, meal "1"/"2", content = tier id,
 * guestnum, repasttime, arrivaltime, message, privilegeId -> {state "1", message = order id}),
 * getValidPrivilegeListForOrder, getAvailablePrivileges, getPrivilegesHistory, getPrivilegeByCode, getMessageList,
 * getShareText, getShareCode, setUp, updateVersion; order/ notOverOrder, isOverOrder, getOrderDetail, cancelOrder,
 * confirmOrder, additionalOrder; /signServlet. ("x.shtml" each; "//" in a path counts as "/".)
 *
 * <p>For tests (all synchronized): reset(); sendCode(phone) and lastCode(phone); login(phone, code) -> session;
 * user(phone) (profile map, coupons, messages); orders(phone) (newest first); order(id); setOrderPaid(id) (an order
 * or an added order); setOrderState(id, state); redeem(phone, code) -> error text or null; values() (public values,
 * e.g. VERSION); picture(id); answer(path, status, body) (a canned reply); calls(path) (how many requests hit it); served() and inFlight() (request counters).
 */
public class Backend implements HttpHandler, AutoCloseable {

    static final String PIC = "http://pic.kitchen-app.example/", OFF = "暂不提供";

    static class Data { int days; Map<String, String> values; List<City> cities; List<Kitchen> kitchens; List<Code> codes; Code shareCoupon; List<Message> messages; }
    static class City { String id, city; double lat, lng; }
    static class Meal { String time, introduction, statement; }
    static class Tier { String id, title, price, minnum, maxnum, introduction, statement; }
    static class Recipe { String title, imageid, price; }
    static class Kitchen {
        String id, city, types, status, title, chefname, chefimageid, imageid, speciality, honour, skills, address, location, phone, openmeals, intro, statement;
        float widthHeightRatio; int tables; Integer days; List<Integer> closed, full, noLunch, noDinner; Meal lunch, dinner; List<Tier> tiers; List<Recipe> recipes;
    }
    static class Code { String code, title, privilegetype, value, endtime; double minprice; int days; }

    public static class Message { public String id, title, content, addtime, status = "0"; }
    public static class Coupon { public String id, title, privilegetype, value, endtime, valid, state = "0"; public double minprice; }
    public static class User {
        public String id, phone, shareCode;
        public final Map<String, String> profile = new LinkedHashMap<>();
        public final List<Coupon> coupons = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();
        final Set<String> redeemed = new HashSet<>();
    }
    public static class Order {
        public String id, phone, kitchenid, meal, content, repasttime, arrivaltime, message, privilegeId, addtime, paytime = "", state = "0";
        public int guestnum;
        public double original, discount;
        public final List<AddOrder> adds = new ArrayList<>();
    }
    public static class AddOrder { public String id, orderid, content, drinkprice, otherprice, perCapitaPrice, totalPrice; public int addguestnum; public long createtime; public boolean paid; }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final AtomicInteger inFlight = new AtomicInteger();
    private final AtomicLong served = new AtomicLong();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>(), sessions = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, AddOrder> adds = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final List<String> calls = new ArrayList<>();
    private final Map<String, Object[]> answers = new HashMap<>();
    private Data data;
    private int seq;
    private HttpServer http, https;

    public Backend start() throws Exception {
        reset();
        String store = System.getProperty("javax.net.ssl.trustStore", "stubs/server/stub.jks");
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(store)) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(tls));
        https = s;
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", this);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        return this;
    }

    @Override
    public void close() {
        http.stop(0);
        https.stop(0);
    }

    public synchronized void reset() {
        InputStream in = Backend.class.getResourceAsStream("/backend.json");
        try (Reader r = new InputStreamReader(in != null ? in : new FileInputStream("stubs/server/data/backend.json"), UTF_8)) {
            data = gson.fromJson(r, Data.class);
            users.clear(); codes.clear(); sessions.clear(); orders.clear(); adds.clear(); pictures.clear(); calls.clear(); answers.clear();
            seq = 1000;
            for (Kitchen k : data.kitchens) {
                pictures.put(k.imageid, png(30, 20, 0xE8A35A));
                pictures.put(k.chefimageid, png(16, 16, 0x6A8CAF));
                for (Recipe rc : k.recipes) pictures.put(rc.imageid, png(20, 20, 0x8DB36B));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            int status = 200;
            String type = "application/json;charset=UTF-8";
            byte[] out;
            try {
                String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
                if ("GET".equals(ex.getRequestMethod())) {
                    out = picture(path.substring(1).replaceAll("\\.jpg.*", ""));
                    type = out != null && out.length > 1 && out[1] == 'P' ? "image/png" : "image/jpeg";
                    if (out == null) { status = 404; type = "text/html"; out = "<h1>HTTP Status 404</h1>".getBytes(UTF_8); }
                } else {
                    Map<String, String> p = new HashMap<>();
                    byte[] file = form(ex, p);
                    Object reply, answer[];
                    synchronized (this) {
                        calls.add(path);
                        answer = answers.get(path);
                        User u = bySession(ex.getRequestHeaders().getFirst("Authorization"));
                        if (answer != null) { status = (Integer) answer[0]; reply = answer[1]; }
                        else if (!(ex instanceof HttpsExchange)) { status = 400; reply = "HTTP Status 400 - https only"; }
                        else if (!"2".equals(p.get("v")) || !"welnotix".equals(p.get("app"))) { status = 400; reply = "HTTP Status 400 - v and app are required"; }
                        else if ((path.startsWith("/user/") || path.startsWith("/order/")) && u == null) { status = 403; reply = "HTTP Status 403 - 请先登录"; }
                        else reply = route(path, p, u, file);
                        if (reply == null) { status = 404; reply = "HTTP Status 404 - " + path; }
                    }
                    if (status != 200) type = "text/html;charset=UTF-8";
                    out = (answer != null ? (String) answer[1] : status == 200 ? gson.toJson(reply) : "<html><body><h1>" + reply + "</h1></body></html>").getBytes(UTF_8);
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                type = "text/html";
                out = ("<h1>HTTP Status 500 - " + e + "</h1>").getBytes(UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
            inFlight.decrementAndGet();
            served.incrementAndGet();
        }
    }

    private Object route(String path, Map<String, String> p, User u, byte[] file) throws Exception {
        switch (path) {
            case "/public/sendMessageVc.shtml":
            case "/public/getVoiceCode.shtml": {
                String phone = p.get("mobile");
                if (phone == null || !phone.matches("1\\d{10}")) return m("rspCode", "300", "rspDesc", "手机号码格式不正确");
                sendCode(phone);
                return m("rspCode", "200", "rspDesc", "验证码已发送");
            }
            case "/public/login.shtml": {
                String session = login(p.get("mobile"), p.get("code"));
                return session == null ? m("state", "0", "message", "验证码错误") : m("state", "1", "message", "登录成功", "session", session);
            }
            case "/public/getOpenCityList.shtml": {
                List<City> list = new ArrayList<>(data.cities);
                double[] at = point(p.get("lat"), p.get("lon"));
                if (at != null) list.sort((a, b) -> Double.compare(far(at, a.lat, a.lng), far(at, b.lat, b.lng)));
                List<Object> out = new ArrayList<>();
                for (City c : list) out.add(m("id", c.id, "city", c.city));
                return m("rspCode", "200", "list", out);
            }
            case "/public/getHomeKitchenIds.shtml": {
                String name = p.containsKey("cityId") ? p.get("cityId") : str(p.get("city"));
                List<Kitchen> list = new ArrayList<>();
                for (City c : data.cities)
                    if (c.id.equals(name) || c.city.equals(name) || c.city.equals(name + "市"))
                        for (Kitchen k : data.kitchens) if (k.city.equals(c.id) && (p.get("type") == null || k.types.contains(p.get("type")))) list.add(k);
                String[] loc = str(p.get("location")).split(",");
                double[] at = loc.length == 2 ? point(loc[0], loc[1]) : null;
                if (at != null) list.sort((a, b) -> Double.compare(far(at, a.location), far(at, b.location)));
                List<String> ids = new ArrayList<>();
                for (Kitchen k : list) ids.add(k.id);
                return m("state", "1", "message", String.join(",", ids));
            }
            case "/public/getKitchenListByIds.shtml": {
                List<Object> out = new ArrayList<>();
                for (String id : str(p.get("kitchenIds")).split(",")) if (kitchen(id) != null) out.add(kitchenPo(kitchen(id)));
                return m("list", out);
            }
            case "/public/getHtmlTextByKitchenId.shtml": {
                Kitchen k = kitchen(p.get("kitchenId"));
                if (k == null) return m("state", "0", "message", "厨房不存在");
                StringBuilder h = new StringBuilder("<h2>" + k.title + "</h2><img src=\"" + PIC + k.imageid + ".jpg\"/><p>" + k.chefname + " · "
                        + k.speciality + "</p><p>" + k.honour + "</p><p>" + k.intro + "</p><ul>");
                for (Recipe r : k.recipes) h.append("<li><img src=\"").append(PIC).append(r.imageid).append(".jpg\"/>").append(r.title).append(" ￥").append(r.price).append("</li>");
                String open = "0";
                for (int i = 0; i < days(k); i++) if ("1".equals(dayState(k, i))) open = "1";
                return m("state", "1", "supplyStatus", open, "message", Base64.getEncoder().encodeToString((h + "</ul>").getBytes(UTF_8)),
                        "kitchenShareContent", k.chefname + "的" + k.speciality + "：" + k.intro, "kitchenShareImg", k.imageid, "kitchenTitle", k.title,
                        "shareUrl", data.values.get("KITCHEN_URL") + k.id);
            }
            case "/public/getPerCapitaSupplyListByKitchenid.shtml": {
                Kitchen k = kitchen(p.get("kitchenid"));
                List<Object> out = new ArrayList<>();
                for (int i = 0; k != null && i < days(k); i++) {
                    String date = LocalDate.now().plusDays(i).toString(), state = dayState(k, i);
                    List<Object> tiers = new ArrayList<>();
                    for (Tier t : k.tiers) tiers.add(m("id", t.id, "title", t.title, "price", t.price, "minnum", t.minnum, "maxnum", t.maxnum,
                            "introduction", t.introduction, "statement", t.statement, "state", "1".equals(state) ? "1" : "0"));
                    out.add(m("id", k.id + "-" + date, "kitchenid", k.id, "supplydate", date, "title", "0".equals(state) ? "休" : "2".equals(state) ? "满" : "空",
                            "state", state, "tablenum", String.valueOf(Math.max(0, k.tables - booked(k, date))), "issharetable", "0", "meal", k.openmeals,
                            "statement", k.statement, "mealList", Arrays.asList(meal("1", "午餐", k.lunch, offered(k, i, 0)), meal("2", "晚餐", k.dinner, offered(k, i, 1))),
                            "perCapitaList", tiers));
                }
                return m("list", out);
            }
            case "/public/getPublicValueForKey.shtml": {
                String value = data.values.get(p.get("key"));
                return value == null ? m("state", "0", "message", "没有该项") : m("state", "1", "message", value);
            }
            case "/user/getAccountInfo.shtml": {
                Map<String, Object> info = m("state", str(u.profile.get("familyname")).isEmpty() ? 0 : 1, "phone", u.phone);
                info.putAll(u.profile);
                return info;
            }
            case "/user/updateAccountInfo.shtml":
                for (String f : u.profile.keySet()) if (p.containsKey(f)) u.profile.put(f, p.get(f));
                return m("state", "1", "message", "保存成功");
            case "/user/uploadServlet": {
                if (file == null || file.length == 0) return m("state", "0", "message", "没有收到图片");
                String id = "u" + ++seq;
                pictures.put(id, file);
                return m("state", "1", "message", id);
            }
            case "/user/getRuminateOrderSolution.shtml": {
                Order o = order(p, u);
                String error = price(o, u);
                return error != null ? m("state", "0", "message", error) : m("state", "1", "message", money(o.original - o.discount));
            }
            case "/user/insertOrder.shtml": {
                Order o = order(p, u);
                String error = book(o, u);
                if (error != null) return m("state", "0", "message", error);
                o.id = String.valueOf(++seq);
                o.addtime = now();
                orders.put(o.id, o);
                if (!str(o.privilegeId).isEmpty()) coupon(u, o.privilegeId).state = "1";
                note(u, "订单已提交", kitchen(o.kitchenid).title + " " + o.repasttime + " 的订单已提交，请尽快支付。");
                return m("state", "1", "message", o.id);
            }
            case "/user/getValidPrivilegeListForOrder.shtml": {
                Order o = order(p, u);
                o.privilegeId = null;
                price(o, u);
                return m("list", coupons(u, "0", o.original));
            }
            case "/user/getAvailablePrivileges.shtml":
                return m("list", coupons(u, "0", Double.MAX_VALUE));
            case "/user/getPrivilegesHistory.shtml":
                return m("list", coupons(u, "1,-1", Double.MAX_VALUE));
            case "/user/getPrivilegeByCode.shtml": {
                String error = redeem(u.phone, str(p.get("code")).trim());
                return error == null ? m("state", "1", "message", "兑换成功") : m("state", "0", "message", error);
            }
            case "/user/getMessageList.shtml": {
                List<Message> list = new ArrayList<>(u.messages);
                list.addAll(data.messages);
                return m("list", list);
            }
            case "/user/getShareCode.shtml":
                return m("state", "1", "message", shareCode(u));
            case "/user/getShareText.shtml":
                return m("state", "1", "message", data.values.get("SHARE_TEXT"), "uri", data.values.get("SHARE_URL") + shareCode(u));
            case "/user/setUp.shtml":
                return m("rspCode", "200", "phone", data.values.get("CUSTORMER_SERVICE_HOTLINE"), "url", data.values.get("ABOUT_URL"));
            case "/user/updateVersion.shtml":
                return m("rspCode", "200", "result", String.valueOf(newer(data.values.get("VERSION"), str(p.get("version")))));
            case "/order/notOverOrder.shtml":
            case "/order/isOverOrder.shtml": {
                String states = path.contains("not") ? "0,1,2,3,7" : "4,5,6,8";
                List<Order> mine = new ArrayList<>();
                for (Order o : orders(u.phone)) if (states.contains(o.state)) mine.add(o);
                int per = Math.max(1, num(p.get("nperpage"), 20)), from = Math.min(mine.size(), (Math.max(1, num(p.get("curpage"), 1)) - 1) * per);
                List<Object> out = new ArrayList<>();
                for (Order o : mine.subList(from, Math.min(mine.size(), from + per))) out.add(meOrderPo(o));
                return m("rspCode", "200", "result", out);
            }
            case "/order/getOrderDetail.shtml": {
                Order o = mine(u, p.get("orderId"));
                if (o == null) return m("rspCode", "300", "rspDesc", "订单不存在");
                Kitchen k = kitchen(o.kitchenid);
                Tier t = tier(k, o.content);
                double paid = o.original - o.discount, added = 0;
                List<Object> list = new ArrayList<>();
                for (AddOrder a : o.adds) {
                    if (!a.paid) continue;
                    added += Double.parseDouble(a.totalPrice);
                    list.add(m("id", num(a.id, 0), "orderid", a.orderid, "createtime", a.createtime, "addguestnum", a.addguestnum, "perCapitaPrice", a.perCapitaPrice,
                            "drinkprice", a.drinkprice, "otherprice", a.otherprice, "content", a.content, "totalPrice", a.totalPrice));
                }
                return m("rspCode", "200", "orderAddList", list, "orderDetail", m("orderid", o.id, "addtime", o.addtime, "repasttime", o.repasttime,
                        "meal", o.meal, "arrivaltime", o.arrivaltime, "message", o.message, "address", k.address, "location", k.location, "imageid", k.chefimageid,
                        "chefname", k.chefname, "kitchenTitle", k.title, "perCapitaTitle", t.title, "perCapitaPrice", t.price, "guestnum", o.guestnum,
                        "minnum", num(t.minnum, 0), "maxnum", num(t.maxnum, 0), "state", num(o.state, 0), "originalprice", money(o.original),
                        "discountAmount", money(o.discount), "price", money(paid), "orderCountPrice", money(paid + added), "phone", k.phone));
            }
            case "/order/cancelOrder.shtml":
            case "/order/confirmOrder.shtml": {
                Order o = mine(u, p.get("orderId"));
                boolean cancel = path.contains("cancel");
                if (o == null || !o.state.equals(cancel ? "0" : "3")) return m("rspCode", "300", "rspDesc", cancel ? "该订单不能取消" : "该订单不能确认");
                o.state = cancel ? "6" : "5";
                if (cancel && !str(o.privilegeId).isEmpty()) coupon(u, o.privilegeId).state = "0";
                return m("rspCode", "200", "rspDesc", cancel ? "订单已取消" : "订单已确认");
            }
            case "/order/additionalOrder.shtml": {
                Order o = mine(u, p.get("orderId"));
                if (o == null || !o.state.matches("[12]")) return m("rspCode", "300", "rspDesc", "该订单不能追加");
                Tier t = tier(kitchen(o.kitchenid), o.content);
                int guests = num(p.get("addGuestnum"), -1), room = num(t.maxnum, 0) - o.guestnum;
                for (AddOrder a : o.adds) if (a.paid) room -= a.addguestnum;
                double total = guests * Double.parseDouble(t.price) + dbl(p.get("drinkPrice")) + dbl(p.get("otherPrice"));
                if (guests < 0 || guests > room) return m("rspCode", "300", "rspDesc", "最多还可追加" + room + "人");
                if (total <= 0) return m("rspCode", "300", "rspDesc", "追加金额不能为0");
                AddOrder a = new AddOrder();
                a.id = String.valueOf(++seq);
                a.orderid = o.id;
                a.content = str(p.get("content"));
                a.addguestnum = guests;
                a.perCapitaPrice = t.price;
                a.drinkprice = money(dbl(p.get("drinkPrice")));
                a.otherprice = money(dbl(p.get("otherPrice")));
                a.totalPrice = money(total);
                a.createtime = System.currentTimeMillis();
                o.adds.add(a);
                adds.put(a.id, a);
                return m("rspCode", "200", "rspDesc", "追加成功", "id", a.id);
            }
            case "/signServlet": {
                String id = str(p.get("id"));
                Order o = orders.get(id);
                AddOrder a = adds.get(id);
                String fee = o != null && "0".equals(o.state) ? money(o.original - o.discount) : a != null && !a.paid ? a.totalPrice : null;
                if (fee == null) return m();
                Order main = o != null ? o : orders.get(a.orderid);
                Map<String, Object> pay = new TreeMap<>(m("out_trade_no", id, "subject", kitchen(main.kitchenid).title + (a != null ? " 追加订单" : " 家宴"),
                        "body", main.repasttime + ("1".equals(main.meal) ? " 午餐" : " 晚餐"), "total_fee", fee, "service", "mobile.securitypay.pay",
                        "payment_type", "1", "_input_charset", "utf-8", "it_b_pay", "30m"));
                StringBuilder signed = new StringBuilder();
                for (Map.Entry<String, Object> e : pay.entrySet()) signed.append(signed.length() > 0 ? "&" : "").append(e);
                pay.put("sign", Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(signed.toString().getBytes(UTF_8))));
                pay.put("sign_type", "SHA256");
                return pay;
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- rules

    private int days(Kitchen k) {
        return k.days != null ? k.days : data.days;
    }

    private int booked(Kitchen k, String date) {
        int n = 0;
        for (Order o : orders.values()) if (o.kitchenid.equals(k.id) && o.repasttime.equals(date) && !o.state.matches("[46]")) n++;
        return n;
    }

    /** "0" closed (rest day), "2" full, "1" bookable; day i counts from today. */
    private String dayState(Kitchen k, int i) {
        if (k.closed.contains(i)) return "0";
        return k.full.contains(i) || booked(k, LocalDate.now().plusDays(i).toString()) >= k.tables ? "2" : "1";
    }

    private boolean offered(Kitchen k, int i, int meal) {
        return !k.closed.contains(i) && !(meal == 0 ? k.noLunch : k.noDinner).contains(i) && !OFF.equals((meal == 0 ? k.lunch : k.dinner).introduction);
    }

    private static Map<String, Object> meal(String id, String title, Meal meal, boolean offered) {
        return m("id", id, "title", title, "time", meal.time, "introduction", offered ? meal.introduction : OFF, "statement", meal.statement);
    }

    private Order order(Map<String, String> p, User u) {
        Order o = new Order();
        o.phone = u.phone;
        o.kitchenid = p.get("kitchenid");
        o.meal = p.get("meal");
        o.content = p.get("content");
        o.repasttime = str(p.get("repasttime"));
        o.arrivaltime = str(p.get("arrivaltime"));
        o.message = str(p.get("message"));
        o.privilegeId = p.get("privilegeId");
        o.guestnum = num(p.get("guestnum"), 0);
        return o;
    }

    /** Prices a booking (tier price x guests, less the coupon); returns why it cannot, or null. */
    private String price(Order o, User u) {
        Tier t = tier(kitchen(o.kitchenid), o.content);
        if (t == null) return "该套餐不存在";
        if (o.guestnum > num(t.maxnum, 0)) return "最多" + t.maxnum + "人用餐";
        o.original = o.guestnum * Double.parseDouble(t.price);
        if (str(o.privilegeId).isEmpty()) return null;
        Coupon c = coupon(u, o.privilegeId);
        if (c == null || coupons(u, "0", o.original).indexOf(c) < 0) return "该优惠券不可用";
        double off = "discount".equals(c.privilegetype) ? o.original * (1 - Double.parseDouble(c.value) / 10) : Double.parseDouble(c.value);
        o.discount = Math.round(Math.min(o.original, off) * 100) / 100.0;
        return null;
    }

    private String book(Order o, User u) {
        String error = price(o, u);
        if (error != null) return error;
        Kitchen k = kitchen(o.kitchenid);
        long i = -1;
        try { i = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(o.repasttime)); } catch (RuntimeException ignored) { }
        if (i < 0 || i >= days(k) || !"1".equals(dayState(k, (int) i))) return "当天不可预订";
        if (!("1".equals(o.meal) && offered(k, (int) i, 0) || "2".equals(o.meal) && offered(k, (int) i, 1))) return "该餐不提供";
        Tier t = tier(k, o.content);
        if (o.guestnum < num(t.minnum, 0)) return "至少" + t.minnum + "人用餐";
        return null;
    }

    /** The user's coupons in the given states whose minimum is reached by total; past their end date they turn "-1". */
    private static List<Coupon> coupons(User u, String states, double total) {
        List<Coupon> out = new ArrayList<>();
        for (Coupon c : u.coupons) {
            if ("0".equals(c.state) && c.endtime.compareTo(LocalDate.now().toString()) < 0) c.state = "-1";
            if (Arrays.asList(states.split(",")).contains(c.state) && c.minprice <= total) out.add(c);
        }
        return out;
    }

    private static Coupon coupon(User u, String id) {
        for (Coupon c : u.coupons) if (c.id.equals(id)) return c;
        return null;
    }

    private String shareCode(User u) {
        if (u.shareCode == null) u.shareCode = "S" + (8000 + Integer.parseInt(u.id));
        return u.shareCode;
    }

    private void note(User u, String title, String content) {
        Message msg = new Message();
        msg.id = "m" + ++seq;
        msg.title = title;
        msg.content = content;
        msg.addtime = now();
        u.messages.add(0, msg);
    }

    private Order mine(User u, String id) {
        Order o = orders.get(id);
        return o != null && o.phone.equals(u.phone) ? o : null;
    }

    private Kitchen kitchen(String id) {
        for (Kitchen k : data.kitchens) if (k.id.equals(id)) return k;
        return null;
    }

    private static Tier tier(Kitchen k, String id) {
        if (k != null) for (Tier t : k.tiers) if (t.id.equals(id)) return t;
        return null;
    }

    private static Map<String, Object> kitchenPo(Kitchen k) {
        return m("id", k.id, "imageid", k.imageid, "speciality", k.speciality, "title", k.title, "chefname", k.chefname, "address", k.address,
                "status", k.status, "location", k.location, "chefimageid", k.chefimageid, "honour", k.honour, "openmeals", k.openmeals,
                "skills", k.skills, "widthHeightRatio", k.widthHeightRatio);
    }

    private Map<String, Object> meOrderPo(Order o) {
        Kitchen k = kitchen(o.kitchenid);
        Coupon c = str(o.privilegeId).isEmpty() ? null : coupon(users.get(o.phone), o.privilegeId);
        return m("id", o.id, "state", o.state, "addtime", o.addtime, "repasttime", o.repasttime, "meal", o.meal, "arrivaltime", o.arrivaltime,
                "userid", users.get(o.phone).id, "kitchenid", o.kitchenid, "perCapita", tier(k, o.content).title, "guestnum", String.valueOf(o.guestnum),
                "price", money(o.original - o.discount), "paytime", o.paytime, "message", o.message, "content", o.content,
                "privilegeinfo", c == null ? "" : c.title, "kitchen", kitchenPo(k));
    }

    private static boolean newer(String server, String app) {
        String[] a = server.split("\\."), b = app.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? num(a[i], 0) : 0, y = i < b.length ? num(b[i], 0) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    // ---------------------------------------------------------------- for tests

    public synchronized String sendCode(String phone) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[backend] code for " + phone + ": " + code);
        return code;
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Logs a phone in with its current code (making the account on first login); returns the session, or null. */
    public synchronized String login(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) return null;
        if (!users.containsKey(phone)) {
            User u = new User();
            u.id = String.valueOf(users.size() + 1);
            u.phone = phone;
            for (String f : new String[] {"imageid", "sex", "familyname", "age", "occupation", "preference", "salutation", "nickname"}) u.profile.put(f, "");
            u.profile.put("sex", "-1");
            users.put(phone, u);
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, phone);
        return session;
    }

    public synchronized User user(String phone) {
        return users.get(phone);
    }

    /** The phone's orders, newest first. */
    public synchronized List<Order> orders(String phone) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) if (o.phone.equals(phone)) out.add(0, o);
        return out;
    }

    public synchronized Order order(String id) {
        return orders.get(id);
    }

    /** Stands for a payment: an unpaid order turns "1" (paid), an added order counts. */
    public synchronized void setOrderPaid(String id) {
        Order o = orders.get(id);
        AddOrder a = adds.get(id);
        if (o != null && "0".equals(o.state)) {
            o.state = "1";
            o.paytime = now();
            note(users.get(o.phone), "支付成功", "订单" + id + "已支付，期待您的光临。");
        } else if (a != null) {
            a.paid = true;
        } else {
            throw new IllegalArgumentException("no unpaid order " + id);
        }
    }

    public synchronized void setOrderState(String id, String state) {
        orders.get(id).state = state;
    }

    /** Redeems a code (the data's codes, or another user's share code) for the phone; returns why not, or null. */
    public synchronized String redeem(String phone, String code) {
        User u = users.get(phone);
        Code c = null;
        for (Code x : data.codes) if (x.code.equalsIgnoreCase(code)) c = x;
        for (User other : users.values()) if (code.equalsIgnoreCase(other.shareCode)) c = other == u ? null : data.shareCoupon;
        if (c == null) return "优惠码不存在";
        String today = LocalDate.now().toString(), end = LocalDate.now().plusDays(c.days).toString();
        if (c.endtime != null && c.endtime.compareTo(today) < 0) return "优惠码已过期";
        if (!u.redeemed.add(code.toUpperCase(Locale.US))) return "您已兑换过该优惠码";
        Coupon p = new Coupon();
        p.id = "p" + ++seq;
        p.title = c.title;
        p.privilegetype = c.privilegetype;
        p.value = c.value;
        p.minprice = c.minprice;
        p.endtime = c.endtime != null && c.endtime.compareTo(end) < 0 ? c.endtime : end;
        p.valid = c.minprice > 0 ? "满" + (int) c.minprice + "元可用" : "无门槛";
        u.coupons.add(0, p);
        return null;
    }

    public synchronized Map<String, String> values() {
        return data.values;
    }

    public synchronized byte[] picture(String id) {
        return pictures.get(id);
    }

    /** Until reset(), every POST to path answers this status and body as it stands (a failure or a reply the app can't use). */
    public synchronized void answer(String path, int status, String body) {
        answers.put(path, new Object[] {status, body});
    }

    public synchronized int calls(String path) {
        int n = 0;
        for (String c : calls) if (c.equals(path)) n++;
        return n;
    }

    public long served() {
        return served.get();
    }

    public int inFlight() {
        return inFlight.get();
    }

    // ---------------------------------------------------------------- helpers

    private User bySession(String authorization) {
        if (authorization == null || !authorization.startsWith("SESSION ")) return null;
        try {
            String phone = sessions.get(new String(Base64.getDecoder().decode(authorization.substring(8).trim()), UTF_8));
            return phone == null ? null : users.get(phone);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Reads a urlencoded or multipart form into p; returns the bytes of an uploaded file, if any. */
    private static byte[] form(HttpExchange ex, Map<String, String> p) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) bytes.write(buf, 0, n);
        String body = new String(bytes.toByteArray(), ISO_8859_1), type = str(ex.getRequestHeaders().getFirst("Content-Type"));
        decode(str(ex.getRequestURI().getRawQuery()), p);
        if (!type.startsWith("multipart/")) {
            decode(new String(bytes.toByteArray(), UTF_8), p);
            return null;
        }
        byte[] file = null;
        for (String part : body.split(Pattern.quote("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head), value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (headers.contains("filename=")) file = value.getBytes(ISO_8859_1);
            else if (name.find()) p.put(name.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
        }
        return file;
    }

    private static void decode(String form, Map<String, String> p) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** A small PNG of one plain colour. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) raw.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        }
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { raw.writeTo(d); }
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(type.getBytes(ISO_8859_1));
        out.write(body);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static double[] point(String lat, String lng) {
        try {
            double[] at = {Double.parseDouble(lat), Double.parseDouble(lng)};
            return at[0] == 0 && at[1] == 0 ? null : at;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double far(double[] at, double lat, double lng) {
        return (at[0] - lat) * (at[0] - lat) + (at[1] - lng) * (at[1] - lng);
    }

    private static double far(double[] at, String location) {
        String[] ll = location.split(",");
        return far(at, Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
