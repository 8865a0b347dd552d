// Stand-in for the company's server (not part of the app): the stroller (walk-baby) endpoints.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The stand-in's endpoints for the stroller ("walk baby") screens, on https://staging.example: the
 * stroller points, a stroller's price rule, unlocking (a ride opens), the pay data for its first hour
 * (the payment stays unpaid), the ride in use, its receipt and the trip list. A ride ends when the
 * stroller's lock reports it was locked at a point with a free place (v3.Device/lock, the lock's call).
 */
final class BabyApi {
    static final double PRICE = 2.00;
    static final String BILLING = money(PRICE) + "元/小时，不足1小时按1小时计",
            PRICES = "开锁时先付首小时" + money(PRICE) + "元，还车时按使用时长结算",
            CONTENT = "请在童车网点内还车，将童车推入停放位锁好即结束行程";

    static final class Point { String city_path; double blat, blng; int network_range = 50, places; }

    static final class Stroller { String number; Point at; }

    static final class Order {
        String order_id, order_code, number, start_path, start_time, end_path = "", end_time = "", status = "1";
        transient String member_id;
        transient long start, end;
    }

    private final StandInServer s;
    private final List<Point> points = new ArrayList<>();
    private final List<Stroller> strollers = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();

    BabyApi(StandInServer s) {
        this.s = s;
        point("杭州市下城区武林广场童车点", 30.2743, 120.1553, 6, "BB2001", "BB2002", "BB2003", "BB2004");
        point("杭州市下城区延安路童车点", 30.2760, 120.1580, 2, "BB2005", "BB2006");
        point("杭州市下城区体育场路童车点", 30.2725, 120.1530, 3);
        s.api(StandInServer.STAGING, "/api.php/v3.Vehicle/network", this::points);
        s.api(StandInServer.STAGING, "/api.php/v3.Vehicle/info_prices", this::rule);
        s.api(StandInServer.STAGING, "/api.php/v3.Vehicle/using", r -> s.member(r, (q, m) -> {
            Order o = running(m.member_id);
            JsonObject d = o == null ? new JsonObject() : json(o);
            d.addProperty("vehicle_status", o == null ? "0" : "1");
            return StandInServer.ok(d);
        }));
        s.api(StandInServer.STAGING, "/api.php/v3.Vehicle/unlock", r -> s.member(r, (q, m) -> unlock(r, m)));
        s.api(StandInServer.STAGING, "/api.php/v3.Payment/into", r -> s.member(r, (q, m) -> pay(r, m)));
        s.api(StandInServer.STAGING, "/api.php/v3.Vehicle/current", r -> s.member(r, (q, m) -> {
            Order o = running(m.member_id), last = null;
            if (o != null) {
                JsonObject d = json(o);
                d.addProperty("billing_rules", BILLING);
                d.addProperty("price_rules", PRICES);
                d.addProperty("content", CONTENT);
                return StandInServer.ok(d);
            }
            for (Order e : orders) if (e.member_id.equals(m.member_id)) last = e;
            JsonObject d = new JsonObject();
            d.addProperty("order_id", last == null ? "" : last.order_id);
            return StandInServer.answer("1001", "童车已归还，行程已结束", d);
        }));
        s.api(StandInServer.STAGING, "/api.php/v3.order_baby/current_end", r -> s.member(r, (q, m) -> {
            Order found = null;
            for (Order o : orders) {
                if (o.member_id.equals(m.member_id) && "4".equals(o.status)
                        && (r.get("order_id").isEmpty() || o.order_id.equals(r.get("order_id")))) found = o;
            }
            return found == null ? StandInServer.refuse("订单不存在") : StandInServer.ok(json(found));
        }));
        s.api(StandInServer.STAGING, "/api.php/v3.order_baby/trip_list", r -> s.member(r, (q, m) -> {
            List<Order> mine = new ArrayList<>();
            // Stroller trips are type_id "3" in the trip kinds (v3.order_baby/member_trip).
            for (Order o : orders) if (o.member_id.equals(m.member_id) && r.get("type_id").matches("3?")) mine.add(0, o);
            int p = r.get("p").matches("\\d+") ? Math.max(1, Integer.parseInt(r.get("p"))) : 1;
            JsonArray list = new JsonArray();
            for (int i = (p - 1) * 10; i < Math.min(mine.size(), p * 10); i++) list.add(json(mine.get(i)));
            return StandInServer.ok(list);
        }));
        s.api(StandInServer.STAGING, "/api.php/v3.Device/lock", this::locked);
    }

    private void point(String path, double lat, double lng, int places, String... numbers) {
        Point p = new Point();
        p.city_path = path; p.blat = lat; p.blng = lng; p.places = places;
        points.add(p);
        for (String n : numbers) {
            Stroller st = new Stroller();
            st.number = n; st.at = p;
            strollers.add(st);
        }
    }

    private int parked(Point p) {
        int n = 0;
        for (Stroller st : strollers) if (st.at == p) n++;
        return n;
    }

    private Stroller stroller(String number) {
        for (Stroller st : strollers) if (st.number.equalsIgnoreCase(number.trim())) return st;
        return null;
    }

    private Order running(String memberId) {
        for (Order o : orders) if (o.member_id.equals(memberId) && "1".equals(o.status)) return o;
        return null;
    }

    /** An order as the app reads it: the time so far (run_times seconds while it runs, run_time as a clock) and its price. */
    private static JsonObject json(Order o) {
        long secs = ((o.end > 0 ? o.end : System.currentTimeMillis()) - o.start) / 1000;
        String fee = money(Math.max(1, (secs + 3599) / 3600) * PRICE);
        String clock = String.format(Locale.ROOT, "%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60);
        JsonObject d = StandInServer.gson.toJsonTree(o).getAsJsonObject();
        d.addProperty("run_times", "1".equals(o.status) ? String.valueOf(secs) : clock);
        d.addProperty("run_time", clock);
        d.addProperty("total", fee);
        d.addProperty("money", fee);
        return d;
    }

    private static String money(double yuan) { return String.format(Locale.ROOT, "%.2f", yuan); }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** Points within 5 km of the gps: can_number = strollers to borrow, vehicle_number = free places to return to. */
    private JsonObject points(StandInServer.Req r) {
        double[] g = StandInServer.gps(r);
        if (g == null) return StandInServer.refuse("定位信息错误");
        JsonArray list = new JsonArray();
        for (Point p : points) {
            if (State.km(g[0], g[1], p.blat, p.blng) > 5) continue;
            JsonObject o = StandInServer.gson.toJsonTree(p).getAsJsonObject();
            o.addProperty("can_number", parked(p));
            o.addProperty("vehicle_number", p.places - parked(p));
            list.add(o);
        }
        return StandInServer.ok(list);
    }

    /** A parked stroller's price rule: money is what is paid as it unlocks (the first hour). */
    private JsonObject rule(StandInServer.Req r) {
        Stroller st = stroller(r.get("number"));
        if (st == null) return StandInServer.refuse("未找到该童车");
        if (st.at == null) return StandInServer.refuse("该童车正在使用中");
        JsonObject d = new JsonObject();
        d.addProperty("money", money(PRICE));
        return StandInServer.ok(d);
    }

    /** Needs a paid deposit; opens a ride on a parked stroller (again for the member's own running one, so paying can be retried). */
    private JsonObject unlock(StandInServer.Req r, State.Member m) {
        if (!"1".equals(m.is_deposit)) return StandInServer.refuse("请先缴纳押金");
        Stroller st = stroller(r.get("number"));
        Order o = running(m.member_id);
        if (o != null) return st != null && o.number.equals(st.number) ? StandInServer.ok(json(o)) : StandInServer.refuse("您有正在使用的童车");
        if (st == null) return StandInServer.refuse("未找到该童车");
        if (st.at == null) return StandInServer.refuse("该童车正在使用中");
        o = new Order();
        o.order_id = s.state.newId();
        o.order_code = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.order_id;
        o.member_id = m.member_id; o.number = st.number; o.start_path = st.at.city_path;
        o.start = System.currentTimeMillis(); o.start_time = now();
        st.at = null;
        orders.add(o);
        return StandInServer.ok(json(o));
    }

    /** The pay data for the ride's first hour: WeChat's PayReq fields ("2") or Alipay's order string ("3"). Nothing is paid. */
    private JsonObject pay(StandInServer.Req r, State.Member m) {
        Order o = running(m.member_id);
        if (o == null || !o.number.equalsIgnoreCase(r.get("number"))) return StandInServer.refuse("没有待支付的童车订单");
        String money = money(PRICE), stamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject d = new JsonObject();
        if ("2".equals(r.get("payment_mode"))) {
            d.addProperty("appid", "wx_standin");
            d.addProperty("partnerid", "1900000109");
            d.addProperty("prepayid", "wx" + stamp + o.order_id);
            d.addProperty("package", "Sign=WXPay");
            d.addProperty("noncestr", s.state.newToken());
            d.addProperty("timestamp", stamp);
            d.addProperty("sign", Integer.toHexString((d.toString() + money).hashCode()).toUpperCase());
        } else if ("3".equals(r.get("payment_mode"))) {
            d.addProperty("contents", "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + o.order_code
                    + "&total_amount=" + money + "&subject=童车" + o.number + "首小时&timestamp=" + stamp);
        } else {
            return StandInServer.refuse("不支持的支付方式");
        }
        return StandInServer.ok(d);
    }

    /** The lock's report {number, gps}: inside a point's range with a free place, the ride ends and the stroller parks there. */
    private JsonObject locked(StandInServer.Req r) {
        double[] g = StandInServer.gps(r);
        Stroller st = stroller(r.get("number"));
        Order o = null;
        for (Order e : orders) if (st != null && e.number.equals(st.number) && "1".equals(e.status)) o = e;
        if (o == null || g == null) return StandInServer.refuse("童车未在使用");
        for (Point p : points) {
            if (State.km(g[0], g[1], p.blat, p.blng) * 1000 > p.network_range) continue;
            if (parked(p) >= p.places) return StandInServer.refuse("该网点已停满");
            st.at = p;
            o.end = System.currentTimeMillis(); o.end_time = now(); o.end_path = p.city_path; o.status = "4";
            return StandInServer.ok(json(o));
        }
        return StandInServer.refuse("请在童车网点内还车");
    }
}
