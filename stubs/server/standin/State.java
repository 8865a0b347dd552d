// Stand-in for the company's server (not part of the app): the in-memory state the stand-in server
// answers from. Field names are the JSON keys the app reads; Gson writes the objects as they are.
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class State {
    public static class Pt { double lat, lng; Pt(double lat, double lng) { this.lat = lat; this.lng = lng; } }

    public static class Area { String area_id, area_name; List<Pt> bfixed_path = new ArrayList<>(); }

    public static class Station {
        int fixed_id; String area_id = "1", name, slogan, city_path, fixed_type = "1", is_forbid = "0", network_range = "30";
        double blat, blng, lat, lng; List<Pt> bfixed_path = new ArrayList<>();
    }

    public static class Bike {
        int vehicle_id, fixed_id; String number, device, type_id = "2", battery, journey, remark = "", red_packet = "0", vehicle_status = "0";
        double blat, blng;
    }

    public static class Ad { String ad_id, type, area_id = "0", title, picture, link_url; }

    public static class Cate { String cate_id, name, logo, sort; }

    public static class Article { String article_id, cate_id, title, content, is_top; }

    public static class Message { String messages_id, member_id, title, contents, create_time; int is_read; }

    public static class Member {
        String member_id, account, email = "", mobile, nickname, scan_url = "", name = "", card = "", face = "", token,
                is_account = "0", state = "1", alias, join_tel = "400-000-0001", service_tel = "400-000-0002",
                safety_url = "", remark = "", is_deposit = "0", is_bank_card = "0", member_token, deposit = "0.00", balance = "0.00";
        int is_partner;
        /** When the deposit came in (ms); a refund by the payment's own route is taken for a year after it. */
        transient long deposit_paid;
        transient List<MessageApi.Violation> violations = new ArrayList<>(); transient List<MessageApi.Feedback> feedbacks = new ArrayList<>();
        transient List<RideApi.Order> orders = new ArrayList<>(); transient List<RideApi.Coupon> coupons = new ArrayList<>();
    }

    /** The newest app version the update check offers; a test may raise it. */
    public String version = "1.0";
    public final List<Area> areas = new ArrayList<>();
    public final List<Station> stations = new ArrayList<>();
    public final List<Bike> bikes = new ArrayList<>();
    public final List<Ad> ads = new ArrayList<>();
    public final List<Cate> cates = new ArrayList<>();
    public final List<Article> articles = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Member> members = new ArrayList<>();
    /** SMS codes by mobile; lastCode is the code issued last, lastCodeMobile null when its mobile was unreadable. */
    public final Map<String, String> codes = new HashMap<>();
    public String lastCode, lastCodeMobile;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 100;

    State() {
        Area a = new Area();
        a.area_id = "1";
        a.area_name = "杭州市下城区";
        double[][] ring = {{30.2941, 120.1551}, {30.2803, 120.1791}, {30.2581, 120.1700}, {30.2581, 120.1402}, {30.2803, 120.1311}};
        for (double[] p : ring) a.bfixed_path.add(new Pt(p[0], p[1]));
        a.bfixed_path.add(a.bfixed_path.get(0));
        areas.add(a);
        station(1, "武林广场站", "杭州市下城区武林广场", 30.2745, 120.1560, "0");
        station(2, "西湖文化广场站", "杭州市下城区中山北路", 30.2790, 120.1620, "0");
        station(3, "延安路禁停区", "杭州市上城区延安路", 30.2700, 120.1640, "1");
        bike(1001, 1, 30.27452, 120.15598, 95);
        bike(1002, 1, 30.27448, 120.15605, 62);
        bike(1003, 2, 30.27903, 120.16197, 41);
        bike(1004, 0, 30.27480, 120.15420, 88);
        bike(1005, 0, 30.27330, 120.15660, 25);
        String[] adTitles = {"启动广告", "弹窗活动", "顶部横幅"};
        for (int i = 1; i <= 3; i++) {
            Ad ad = new Ad();
            ad.ad_id = ad.type = String.valueOf(i);
            ad.title = adTitles[i - 1];
            ad.picture = "https://service.example/uploads/ad" + i + ".png";
            ad.link_url = "https://service.example/index.php/Ad/details?ad_id=" + i;
            ads.add(ad);
        }
        Cate c = new Cate();
        c.cate_id = "1"; c.name = "用车指南"; c.logo = "https://service.example/uploads/cate1.png"; c.sort = "1";
        cates.add(c);
        Article t = new Article();
        t.article_id = "1"; t.cate_id = "1"; t.is_top = "1"; t.title = "如何扫码用车";
        t.content = "打开应用，点击扫码用车，对准车上的二维码即可开锁。";
        articles.add(t);
        // A member of long standing: real name checked, deposit paid 400 days ago.
        Member old = new Member();
        old.member_id = "1"; old.account = old.mobile = "13800000001"; old.nickname = "用户0001"; old.alias = "moonfire_1";
        old.name = "李四"; old.card = "110101198001010010"; old.deposit = "99.00"; old.is_deposit = "1";
        old.deposit_paid = System.currentTimeMillis() - 400L * 24 * 3600 * 1000;
        members.add(old);
    }

    private void station(int id, String name, String address, double lat, double lng, String forbid) {
        Station s = new Station();
        s.fixed_id = id; s.name = name; s.slogan = name; s.city_path = address; s.is_forbid = forbid;
        s.blat = s.lat = lat; s.blng = s.lng = lng;
        double d = 0.0003;
        double[][] ring = {{d, -d}, {d, d}, {-d, d}, {-d, -d}};
        for (double[] p : ring) s.bfixed_path.add(new Pt(lat + p[0], lng + p[1]));
        stations.add(s);
    }

    private void bike(int id, int fixedId, double lat, double lng, int battery) {
        Bike b = new Bike();
        b.vehicle_id = id; b.fixed_id = fixedId; b.blat = lat; b.blng = lng;
        b.number = "MF" + id; b.device = "D0" + id;
        b.battery = String.valueOf(battery); b.journey = String.valueOf(battery * 60 / 100);
        bikes.add(b);
    }

    String newId() { return String.valueOf(++nextId); }

    String newCode() { return String.format("%06d", random.nextInt(1000000)); }

    String newToken() { return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()); }

    Member member(String mobileOrId) {
        for (Member m : members) if (m.member_id.equals(mobileOrId) || m.mobile.equals(mobileOrId)) return m;
        return null;
    }

    Member byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Member m : members) if (token.equals(m.token)) return m;
        return null;
    }

    /** Finds the member with that mobile or creates one, with a welcome message. */
    Member memberForMobile(String mobile) {
        Member m = member(mobile);
        if (m != null) return m;
        m = new Member();
        m.member_id = newId();
        m.account = m.mobile = mobile;
        m.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        m.alias = "moonfire_" + m.member_id;
        members.add(m);
        Message msg = new Message();
        msg.messages_id = newId(); msg.member_id = m.member_id;
        msg.title = "欢迎使用"; msg.contents = "欢迎加入，祝您骑行愉快。";
        msg.create_time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
        messages.add(msg);
        return m;
    }

    /** Records a paid deposit and/or a balance (null leaves it) for the member with that mobile or id (a new mobile makes a member). */
    synchronized void recordPayment(String mobileOrMemberId, String deposit, String balance) {
        Member m = member(mobileOrMemberId);
        if (m == null) m = memberForMobile(mobileOrMemberId);
        if (deposit != null) {
            m.deposit = deposit;
            m.is_deposit = Double.parseDouble(deposit) > 0 ? "1" : "0";
            m.deposit_paid = System.currentTimeMillis();
        }
        if (balance != null) m.balance = balance;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, dLat = (lat2 - lat1) * r, dLng = (lng2 - lng1) * r;
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    static boolean inside(List<Pt> ring, double lat, double lng) {
        boolean in = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            Pt a = ring.get(i), b = ring.get(j);
            if ((a.lat > lat) != (b.lat > lat) && lng < (b.lng - a.lng) * (lat - a.lat) / (b.lat - a.lat) + a.lng) in = !in;
        }
        return in;
    }
}
