// Stand-in for the company's server (not part of the app): the ride, order and order-payment endpoints.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The stand-in's endpoints for the ride screens: bike info, unlocking (by the server, or over Bluetooth
 * for a lock whose battery is too low for its modem), riding, pause, lock, the bill, its coupons,
 * payment of an order (Payment/into type "3") and the order lists.
 */
final class RideApi {
    /** Price: UNIT yuan for each started half hour; unlocking needs at least UNIT in the balance. */
    static final double UNIT = 2.0;
    /** A lock whose battery is below this keeps its modem off: it is opened and locked over Bluetooth. */
    static final int BLE_BATTERY = 30;
    static final int PAGE = 10;

    /** A ride, with the keys of the app's OrderBean. status: 0 waiting for the Bluetooth unlock, 1 riding,
     *  2 paused, 3 locked and unpaid, 4 paid. money: the price, after payment the amount paid. */
    static class Order {
        String order_id, order_code, member_id, vehicle_id, number, status = "0", start_time, start_path, end_time = "",
                end_path = "", duration_time = "", distance = "", money = "0.00", mc_id = "";
        transient long start;
        transient double lat, lng;
        transient String token;
    }

    /** A ride coupon: discount yuan off one order; is_disable "1" allows balance payment only; order_id: the order it paid. */
    static class Coupon { String mc_id, member_id, name, remark, discount, is_disable = "0", endTime, order_id = ""; }

    private final StandInServer s;
    private final SecureRandom random = new SecureRandom();

    RideApi(StandInServer s) {
        this.s = s;
        s.api("/api.php/Vehicle/info_prices", this::bikeInfo);
        s.api("/api.php/Vehicle/search", r -> s.member(r, (q, m) -> {
            State.Bike b = bike(q.get("vehicle_id"), true);
            return b == null ? StandInServer.refuse("车辆不存在") : StandInServer.answer("1000", b.number + "正在鸣笛，请循声找车", null);
        }));
        s.api("/api.php/v2.order/unlock", r -> s.member(r, this::unlock));
        s.api("/api.php/v2.order/btUnLock", r -> s.member(r, this::btUnlock));
        s.api("/api.php/Vehicle/current", r -> s.member(r, this::current));
        s.api("/api.php/Vehicle/journey_details", r -> s.member(r, this::journey));
        s.api("/api.php/v2.order/open_off", r -> s.member(r, this::pauseOrContinue));
        s.api("/api.php/v2.order/lock", r -> s.member(r, this::lock));
        s.api("/api.php/Order/price", r -> s.member(r, this::price));
        s.api("/api.php/Order/coupon", r -> s.member(r, this::coupons));
        s.api("/api.php/Payment/into", r -> "3".equals(r.get("type")) ? s.member(r, this::pay) : null);
        s.api("/api.php/Order/into", r -> s.member(r, this::orders));
        s.api("/api.php/Order/details", r -> s.member(r, (q, m) -> {
            Order o = order(m, q.get("order_id"));
            if (o == null) return StandInServer.refuse("订单不存在");
            JsonObject d = StandInServer.gson.toJsonTree(o).getAsJsonObject();
            d.addProperty("feedback_id", MessageApi.feedbackId(m, o.order_id));
            return StandInServer.ok(d);
        }));
        s.api(StandInServer.STAGING, "/api.php/v3.order_baby/member_trip", r -> s.member(r, (q, m) -> {
            JsonArray list = new JsonArray();
            String[][] kinds = {{"2", "单车行程"}, {"3", "婴童车行程"}};
            for (String[] k : kinds) {
                JsonObject o = new JsonObject();
                o.addProperty("type_id", k[0]);
                o.addProperty("name", k[1]);
                list.add(o);
            }
            return StandInServer.ok(list);
        }));
    }

    private JsonObject bikeInfo(StandInServer.Req r) {
        State.Bike b = bike(r.get("number"), false);
        if (b == null) return StandInServer.refuse("车辆不存在，请核对车辆编号");
        JsonObject d = new JsonObject();
        d.addProperty("vehicle_id", String.valueOf(b.vehicle_id));
        d.addProperty("number", b.number);
        d.addProperty("battery", b.battery + "%");
        d.addProperty("billing", money(UNIT) + "元/30分钟");
        d.addProperty("content", "不足30分钟按30分钟计费，临时停车照常计费");
        d.addProperty("journey", b.journey + "km");
        State.Station st = station(b.blat, b.blng);
        d.addProperty("city_path", st == null ? "" : st.city_path);
        for (State.Area a : s.state.areas) if (State.inside(a.bfixed_path, b.blat, b.blng)) d.addProperty("area_id", a.area_id);
        return StandInServer.ok(d);
    }

    /** Refusal states: 0 a message only, 1 no real name, 2 no deposit, 4 balance below UNIT, 3 unpaid fines. */
    private JsonObject unlock(StandInServer.Req r, State.Member m) {
        State.Bike b = bike(r.get("vehicle_id"), true);
        String why = find(m, "12") != null ? "您有进行中的订单" : find(m, "3") != null ? "您有未支付的订单，请先支付"
                : b == null ? "车辆不存在" : !"0".equals(b.vehicle_status) ? "车辆已被使用" : null;
        if (why != null) return refusal(why, 0);
        if (m.card.isEmpty()) return refusal("请先完成实名认证", 1);
        if (!"1".equals(m.is_deposit)) return refusal("请先缴纳押金", 2);
        if (Double.parseDouble(m.balance) < UNIT) return refusal("余额不足" + money(UNIT) + "元，请先充值", 4);
        if (MessageApi.owesFine(m)) return refusal("您有未处理的违章，请先处理", 3);
        m.orders.removeIf(o -> "0".equals(o.status));
        Order o = new Order();
        o.order_id = s.state.newId();
        o.member_id = m.member_id;
        o.vehicle_id = String.valueOf(b.vehicle_id);
        o.number = b.number;
        o.lat = b.blat;
        o.lng = b.blng;
        o.start_path = place(station(b.blat, b.blng));
        o.token = String.format("%016x%016x", random.nextLong(), random.nextLong());
        m.orders.add(0, o);
        if (bluetooth(b)) return StandInServer.answer("1000", "车辆网络信号弱，请打开手机蓝牙，靠近车辆开锁", ble(o, b));
        start(o, b);
        JsonObject d = ride(o);
        d.addProperty("type", 0);
        return StandInServer.answer("1000", "开锁成功，祝您骑行愉快", d);
    }

    /** Reports a Bluetooth unlock of the order that was waiting for it: the ride starts. */
    private JsonObject btUnlock(StandInServer.Req r, State.Member m) {
        Order o = order(m, r.get("order_id"));
        State.Bike b = o == null || !"0".equals(o.status) ? null : bike(o.vehicle_id, true);
        if (b == null || !"1".equals(r.get("status"))) return refusal("订单不存在或已开锁", 0);
        if (!"0".equals(b.vehicle_status)) return refusal("车辆已被使用", 0);
        start(o, b);
        return StandInServer.answer("1000", "开锁成功，祝您骑行愉快", ride(o));
    }

    private JsonObject current(StandInServer.Req r, State.Member m) {
        Order o = find(m, "12");
        if (o == null) return StandInServer.refuse("没有进行中的订单");
        int secs = (int) ((System.currentTimeMillis() - o.start) / 1000);
        JsonObject d = new JsonObject();
        d.addProperty("run_times", secs);
        d.addProperty("run_time", clock(secs));
        d.addProperty("money", money(price(secs)));
        d.addProperty("number", o.number);
        return StandInServer.ok(d);
    }

    /** The ride's track, newest point first; the locks report no positions while riding, so it holds the start. */
    private JsonObject journey(StandInServer.Req r, State.Member m) {
        Order o = find(m, "12");
        if (o == null) return StandInServer.refuse("没有进行中的订单");
        JsonObject p = new JsonObject(), d = new JsonObject();
        p.addProperty("lat", o.lat);
        p.addProperty("lng", o.lng);
        JsonArray gps = new JsonArray();
        gps.add(p);
        d.add("gps", gps);
        return StandInServer.ok(d);
    }

    /** Pause and continue share one path: it toggles the ride. type 1 reports one done over Bluetooth. */
    private JsonObject pauseOrContinue(StandInServer.Req r, State.Member m) {
        Order o = find(m, "12");
        State.Bike b = o == null || !o.vehicle_id.equals(r.get("vehicle_id")) ? null : bike(o.vehicle_id, true);
        if (b == null) return StandInServer.refuse("没有进行中的订单");
        if ("0".equals(r.get("type")) && bluetooth(b)) return StandInServer.answer("1000", "车辆网络信号弱，请打开手机蓝牙，靠近车辆操作", ble(o, b));
        o.status = b.vehicle_status = "1".equals(o.status) ? "2" : "1";
        JsonObject d = new JsonObject();
        d.addProperty("type", 0);
        d.addProperty("vehicle_status", o.status);
        return StandInServer.answer("1000", "1".equals(o.status) ? "已继续骑行" : "已临时停车，计费继续", d);
    }

    /** Ends the ride at the gps sent: refused with type 1 when the lock needs Bluetooth, with type 2 outside
     *  a station unless the rider confirmed (type 2); the order is then priced from its time. */
    private JsonObject lock(StandInServer.Req r, State.Member m) {
        Order o = find(m, "12");
        State.Bike b = o == null || !o.vehicle_id.equals(r.get("vehicle_id")) ? null : bike(o.vehicle_id, true);
        if (b == null) return StandInServer.refuse("没有进行中的订单");
        String type = r.get("type");
        if ("0".equals(type) && bluetooth(b)) return StandInServer.answer("1001", "车辆网络信号弱，请打开手机蓝牙，靠近车辆还车", ble(o, b));
        double[] g = StandInServer.gps(r);
        if (g != null && g[0] == 0 && g[1] == 0) g = null;
        State.Station st = g == null ? null : station(g[0], g[1]);
        JsonObject d = new JsonObject();
        if (st == null && !"2".equals(type)) {
            d.addProperty("type", 2);
            return StandInServer.answer("1001", "您不在还车站点内，确定在当前位置还车吗？", d);
        }
        long end = System.currentTimeMillis();
        int secs = (int) ((end - o.start) / 1000);
        o.status = "3";
        o.end_time = time(end);
        o.duration_time = clock(secs);
        o.money = money(price(secs));
        o.end_path = place(st);
        if (g != null) {
            o.distance = String.format(Locale.US, "%.2fkm", State.km(o.lat, o.lng, g[0], g[1]));
            b.blat = g[0];
            b.blng = g[1];
        }
        b.fixed_id = st == null ? 0 : st.fixed_id;
        b.vehicle_status = "0";
        d.addProperty("order_id", o.order_id);
        d.addProperty("money", o.money);
        return StandInServer.answer("1000", "还车成功", d);
    }

    private JsonObject price(StandInServer.Req r, State.Member m) {
        Order o = order(m, r.get("order_id"));
        if (o == null || !"3".equals(o.status)) return StandInServer.refuse("订单不存在或已支付");
        int n = 0;
        for (Coupon c : coupons(m)) if (c.order_id.isEmpty()) n++;
        JsonObject d = new JsonObject();
        d.addProperty("money", o.money);
        d.addProperty("balance", m.balance);
        d.addProperty("tips", Double.parseDouble(m.balance) < Double.parseDouble(o.money) ? "余额不足，请充值或选择其他支付方式" : "");
        d.addProperty("coupon_number", n);
        d.addProperty("number", o.number);
        d.addProperty("run_time", o.duration_time);
        return StandInServer.ok(d);
    }

    /** The member's unused coupons; is_check "1" marks the one sent as mc_id (the earlier choice). */
    private JsonObject coupons(StandInServer.Req r, State.Member m) {
        JsonArray list = new JsonArray();
        for (Coupon c : coupons(m)) {
            if (!c.order_id.isEmpty()) continue;
            JsonObject o = StandInServer.gson.toJsonTree(c).getAsJsonObject();
            o.addProperty("is_check", c.mc_id.equals(r.get("mc_id")) ? "1" : "0");
            list.add(o);
        }
        return StandInServer.ok(list);
    }

    /** Pays order ids less the coupon mc_id: mode 1 from the balance; 2 (WeChat) and 3 (Alipay) answer
     *  the pay data for the app to hand to them, and the order stays unpaid until they confirm. */
    private JsonObject pay(StandInServer.Req r, State.Member m) {
        Order o = order(m, r.get("ids"));
        if (o == null || !"3".equals(o.status)) return StandInServer.refuse("订单不存在或已支付");
        Coupon c = null;
        for (Coupon x : coupons(m)) if (x.mc_id.equals(r.get("mc_id")) && x.order_id.isEmpty()) c = x;
        if (c == null && !r.get("mc_id").isEmpty()) return StandInServer.refuse("优惠券不可用");
        double due = Math.max(0, Double.parseDouble(o.money) - (c == null ? 0 : Double.parseDouble(c.discount)));
        String mode = r.get("payment_mode");
        if ("1".equals(mode)) {
            double balance = Double.parseDouble(m.balance);
            if (balance < due) return StandInServer.refuse("余额不足，请充值或选择其他支付方式");
            m.balance = money(balance - due);
            o.money = money(due);
            o.status = "4";
            s.wallet.record(m, "2", money(due), "骑行消费");
            if (c != null) {
                c.order_id = o.order_id;
                o.mc_id = c.mc_id;
            }
            return StandInServer.answer("1000", "支付成功", null);
        }
        if (c != null && "1".equals(c.is_disable)) return StandInServer.refuse("该优惠券仅限余额支付");
        JsonObject d = new JsonObject();
        if ("2".equals(mode)) {
            String[][] fields = {{"appid", "YOUR_WX_APP_ID"}, {"noncestr", String.format("%016x", random.nextLong())},
                    {"package", "Sign=WXPay"}, {"partnerid", "standin"}, {"prepayid", "wx" + o.order_code + money(due).replace(".", "")},
                    {"timestamp", String.valueOf(System.currentTimeMillis() / 1000)}};
            StringBuilder signed = new StringBuilder();
            for (String[] f : fields) {
                d.addProperty(f[0], f[1]);
                signed.append(f[0]).append('=').append(f[1]).append('&');
            }
            // This sign is a keyless SHA-256 of the fields, unlike WeChat Pay, which checks a sign
            // made with the merchant key.
            d.addProperty("sign", sha(signed.toString()));
        } else if ("3".equals(mode)) {
            String contents = "out_trade_no=" + o.order_code + "&total_amount=" + money(due) + "&subject=骑行订单" + o.number;
            // This sign is a plain SHA-256 digest, unlike Alipay, whose app payment string must be
            // signed with the merchant's RSA key.
            d.addProperty("contents", contents + "&sign=" + sha(contents));
        } else {
            return StandInServer.refuse("不支持的支付方式");
        }
        return StandInServer.ok(d);
    }

    /** The member's orders but those waiting for a Bluetooth unlock, newest first, PAGE a page (p from 1). */
    private JsonObject orders(StandInServer.Req r, State.Member m) {
        int p = r.get("p").matches("\\d+") ? Math.max(1, Integer.parseInt(r.get("p"))) : 1;
        List<Order> shown = new ArrayList<>();
        for (Order o : m.orders) if (!"0".equals(o.status)) shown.add(o);
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * PAGE; i < Math.min(shown.size(), p * PAGE); i++) list.add(StandInServer.gson.toJsonTree(shown.get(i)));
        return StandInServer.ok(list);
    }

    // ---- helpers ----

    /** The member's first order whose status is one of those characters ("12": riding or paused), or null. */
    static Order find(State.Member m, String statuses) {
        for (Order o : m.orders) if (statuses.contains(o.status)) return o;
        return null;
    }

    private static Order order(State.Member m, String orderId) {
        for (Order o : m.orders) if (o.order_id.equals(orderId)) return o;
        return null;
    }

    /** The member's coupons; the new-rider coupon is issued the first time they are asked for. */
    private List<Coupon> coupons(State.Member m) {
        if (m.coupons.isEmpty()) {
            Coupon c = new Coupon();
            c.mc_id = s.state.newId();
            c.member_id = m.member_id;
            c.name = "新用户骑行券";
            c.discount = "1.00";
            c.remark = "骑行订单立减1元";
            c.endTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 86400000));
            m.coupons.add(c);
        }
        return m.coupons;
    }

    private State.Bike bike(String key, boolean byId) {
        for (State.Bike b : s.state.bikes) if (key.equals(byId ? String.valueOf(b.vehicle_id) : b.number)) return b;
        return null;
    }

    private static boolean bluetooth(State.Bike b) {
        return Integer.parseInt(b.battery) < BLE_BATTERY;
    }

    /** The parkable station holding the point, or null. */
    private State.Station station(double lat, double lng) {
        for (State.Station st : s.state.stations) {
            if (!"0".equals(st.is_forbid)) continue;
            if ("1".equals(st.fixed_type) ? State.inside(st.bfixed_path, lat, lng)
                    : State.km(lat, lng, st.blat, st.blng) * 1000 <= Double.parseDouble(st.network_range)) return st;
        }
        return null;
    }

    private static String place(State.Station st) {
        return st == null ? "站点外" : st.name;
    }

    private static JsonObject ride(Order o) {
        JsonObject d = new JsonObject();
        d.addProperty("order_id", o.order_id);
        d.addProperty("number", o.number);
        return d;
    }

    /** A command for the app to send over Bluetooth (type 1): the lock's device and the ride's key. */
    private static JsonObject ble(Order o, State.Bike b) {
        JsonObject d = ride(o);
        d.addProperty("type", 1);
        d.addProperty("device", b.device);
        d.addProperty("token", o.token);
        return d;
    }

    private void start(Order o, State.Bike b) {
        o.status = b.vehicle_status = "1";
        o.start = System.currentTimeMillis();
        o.start_time = time(o.start);
        o.order_code = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.start)) + o.order_id;
    }

    private static JsonObject refusal(String message, int state) {
        JsonObject d = new JsonObject();
        d.addProperty("state", String.valueOf(state));
        return StandInServer.answer("1001", message, d);
    }

    private static double price(int secs) {
        return UNIT * Math.max(1, Math.ceil(secs / 1800.0));
    }

    static String money(double yuan) {
        return String.format(Locale.US, "%.2f", yuan);
    }

    private static String clock(int secs) {
        return String.format(Locale.US, "%02d:%02d:%02d", secs / 3600, secs % 3600 / 60, secs % 60);
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static String sha(String text) {
        try {
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
