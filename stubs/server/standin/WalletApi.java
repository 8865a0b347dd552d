// Stand-in for the company's server (not part of the app): the wallet's endpoints. Money only comes in
// through the stand-in's test call (recordPayment): WeChat and Alipay orders are made but never paid.
// A refunded deposit arrives REFUND_SECONDS after the request. It goes back by the payment's own route,
// which takes refunds for ROUTE_DAYS after the payment; an older deposit's refund fails and stays held until
// the member gives an Alipay account in their real name.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static standin.StandInServer.answer;
import static standin.StandInServer.gson;
import static standin.StandInServer.ok;
import static standin.StandInServer.over;
import static standin.StandInServer.refuse;

/** The stand-in's endpoints for the wallet screens. */
public final class WalletApi {
    /** A money movement, as the wallet lists it: type "1" paid in, "2" spent, "3" refunded. */
    static class Finance { String finance_id, member_id, type, money, remark, create_time, name, feedback; transient long due; transient boolean failed; }

    /** An order for WeChat or Alipay; paid stays false, as neither pays here. */
    public static class Order { public String order_id, member_id, type, ids, money, payment_mode; public boolean paid; }

    static final int PAGE = 10, REFUND_SECONDS = 5 * 60, ROUTE_DAYS = 365;
    static final String[] TOP_UPS = {"10", "20", "50", "100", "200", "500"};
    /** Deposit products: type, ids, name, describe, sell_price, activity; type "1" is the deposit itself. */
    static final String[][] DEPOSITS = {{"1", "1", "押金", "用车前缴纳，可随时申请退还", "99.00", ""},
            {"2", "2", "免押金月卡", "30天内免押金用车", "9.90", "限时优惠"}};
    /** Coupons sold on the activity page: coupon_id, name, price. */
    static final String[][] COUPONS = {{"11", "5元骑行券", "4.00"}, {"12", "10元骑行券", "8.00"}};

    private final StandInServer s;
    final List<Finance> finances = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();

    WalletApi(StandInServer s) {
        this.s = s;
        s.api("/api.php/Member/balance", this::balance);
        s.api("/api.php/Member/finance", this::finance);
        s.api("/api.php/v2.member/topUp", r -> {
            JsonArray list = new JsonArray();
            for (String money : TOP_UPS) list.add(object("money", money));
            return ok(list);
        });
        s.api("/api.php/v2.member/depositCoupon", r -> {
            JsonArray list = new JsonArray();
            for (String[] d : DEPOSITS) list.add(object("type", d[0], "ids", d[1], "name", d[2], "describe", d[3], "sell_price", d[4], "total", d[4], "activity", d[5]));
            return ok(list);
        });
        s.api("/api.php/Payment/into", this::pay);
        s.api("/api.php/Member/depositList", this::depositList);
        s.api("/api.php/member_balance/withdraws", this::withdraw);
        s.api("/api.php/Member/depositFeedback", this::refundAccount);
    }

    /** The test call: sets the deposit and/or balance and records what came in. */
    void recordPayment(String mobileOrMemberId, String deposit, String balance) {
        synchronized (s.state) {
            State.Member before = s.state.member(mobileOrMemberId);
            double oldBalance = before == null ? 0 : Double.parseDouble(before.balance);
            s.state.recordPayment(mobileOrMemberId, deposit, balance);
            State.Member m = s.state.member(mobileOrMemberId);
            if (deposit != null && Double.parseDouble(deposit) > 0) record(m, "1", deposit, "缴纳押金");
            if (balance != null && Double.parseDouble(balance) > oldBalance) {
                record(m, "1", String.format("%.2f", Double.parseDouble(balance) - oldBalance), "余额充值");
            }
        }
    }

    /** Records a money movement of the member (another area's spending may too). */
    Finance record(State.Member m, String type, String money, String remark) {
        Finance f = new Finance();
        f.finance_id = s.state.newId();
        f.member_id = m.member_id;
        f.type = type;
        f.money = money;
        f.remark = remark;
        f.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        finances.add(f);
        return f;
    }

    private static JsonObject object(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static double amount(String money) {
        try {
            return Double.parseDouble(money);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The stand-in has one area; its billing setting holds the deposit. */
    private State.Area depositArea() { return s.state.areas.get(0); }

    private JsonObject balance(StandInServer.Req r) {
        State.Member m = s.session(r);
        if (m == null) return over();
        boolean paid = amount(m.deposit) > 0;
        JsonObject d = object("balance", m.balance, "deposit", m.deposit, "setting_id", paid ? depositArea().area_id : "");
        d.addProperty("deposit_count", paid ? 1 : 0);
        Finance failed = failedRefund(m);
        if (failed != null) {
            d.addProperty("finance_id", Integer.parseInt(failed.finance_id));
            d.addProperty("name", failed.name == null ? "" : failed.name);
            d.addProperty("feedback", failed.feedback == null ? "" : failed.feedback);
        }
        return ok(d);
    }

    /** The member's records of one type, newest first, PAGE to a page p. */
    private JsonObject finance(StandInServer.Req r) {
        State.Member m = s.session(r);
        if (m == null) return over();
        int skip = (Math.max(1, (int) amount(r.get("p"))) - 1) * PAGE;
        JsonArray page = new JsonArray();
        for (int i = finances.size() - 1; i >= 0 && page.size() < PAGE; i--) {
            Finance f = finances.get(i);
            if (f.member_id.equals(m.member_id) && f.type.equals(r.get("type")) && skip-- <= 0) page.add(gson.toJsonTree(f));
        }
        return ok(page);
    }

    /**
     * Makes an order for type "1" top-up (any amount), "2" the deposit or "5" a coupon (ids names it, at
     * its price), and answers what WeChat (payment_mode "2") or Alipay ("3") needs; other types are
     * left to their areas.
     */
    private JsonObject pay(StandInServer.Req r) {
        String type = r.get("type"), mode = r.get("payment_mode");
        if (!"1".equals(type) && !"2".equals(type) && !"5".equals(type)) return null;
        State.Member m = s.session(r);
        if (m == null) return over();
        if (!(amount(r.get("money")) > 0)) return refuse("请输入正确的金额");
        if ("2".equals(type) || "5".equals(type)) {
            String price = null;
            for (String[] d : DEPOSITS) if (d[1].equals(r.get("ids")) && "1".equals(d[0]) == "2".equals(type)) price = d[4];
            for (String[] c : COUPONS) if (c[0].equals(r.get("ids")) && "5".equals(type)) price = c[2];
            if (price == null || amount(price) != amount(r.get("money"))) return refuse("商品不存在或价格已变");
        }
        if ("2".equals(type) && amount(m.deposit) > 0) return refuse("您已缴纳押金");
        if (!"2".equals(mode) && !"3".equals(mode)) return refuse("请选择微信或支付宝支付");
        Order o = new Order();
        o.order_id = s.state.newId();
        o.member_id = m.member_id;
        o.type = type;
        o.ids = r.get("ids");
        o.money = r.get("money");
        o.payment_mode = mode;
        orders.add(o);
        String tradeNo = "MF" + o.order_id;
        if ("3".equals(mode)) {
            String contents = "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + tradeNo + "&total_amount=" + o.money;
            // The sign is a hex String.hashCode of the order text, where Alipay's app payment
            // expects an RSA signature made with the merchant's key, so Alipay cannot verify this
            // order and would not accept it.
            return ok(object("contents", contents + "&sign=" + Integer.toHexString(contents.hashCode())));
        }
        JsonObject d = object("appid", "YOUR_WX_APP_ID", "partnerid", "standin", "prepayid", "wx" + tradeNo, "package", "Sign=WXPay",
                "noncestr", s.state.newToken(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // Here too the sign is a hashCode of the JSON text, where WeChat Pay expects an MD5 or
        // HMAC-SHA256 signature over the sorted fields made with the merchant key.
        d.addProperty("sign", Integer.toHexString(d.toString().hashCode()));
        return ok(d);
    }

    /** The areas where the member has a deposit to take back. */
    private JsonObject depositList(StandInServer.Req r) {
        State.Member m = s.session(r);
        if (m == null) return over();
        JsonArray list = new JsonArray();
        if (amount(m.deposit) > 0) {
            JsonObject area = object("md_id", m.member_id, "area_name", depositArea().area_name, "price", m.deposit, "setting_id", depositArea().area_id);
            Finance failed = failedRefund(m);
            area.addProperty("finance_id", failed == null ? 0 : Integer.parseInt(failed.finance_id));
            list.add(area);
        }
        return ok(list);
    }

    /** Refunds the deposit (or, while a refund is on its way, tells it again) with the seconds until it arrives. */
    private JsonObject withdraw(StandInServer.Req r) {
        State.Member m = s.session(r);
        if (m == null) return over();
        long now = System.currentTimeMillis();
        Finance refund = null;
        for (Finance f : finances) if (f.member_id.equals(m.member_id) && "3".equals(f.type) && (f.due > now || f.failed)) refund = f;
        if (refund == null) {
            if (!(amount(m.deposit) > 0)) return refuse("没有可退的押金");
            if (!r.get("setting_id").isEmpty() && !r.get("setting_id").equals(depositArea().area_id)) return refuse("该区域没有押金");
            refund = record(m, "3", m.deposit, "退押金");
            refund.failed = now - m.deposit_paid > ROUTE_DAYS * 24 * 3600 * 1000L;
            if (!refund.failed) refunded(m, refund, now + REFUND_SECONDS * 1000L);
        }
        if (refund.failed) return refuse("押金支付已超过" + ROUTE_DAYS + "天，无法原路退回，请在钱包中填写支付宝账户");
        JsonObject d = object("deposit", refund.money);
        d.addProperty("time", (refund.due - now + 999) / 1000);
        return answer("1000", "退押金申请已提交，押金将原路退回", d);
    }

    private Finance failedRefund(State.Member m) {
        for (Finance f : finances) if (f.member_id.equals(m.member_id) && f.failed) return f;
        return null;
    }

    private static void refunded(State.Member m, Finance refund, long due) {
        refund.failed = false;
        refund.due = due;
        m.deposit = "0.00";
        m.is_deposit = "0";
    }

    /** Pays a failed refund to the Alipay account given (name and account number), which must be in the member's real name. */
    private JsonObject refundAccount(StandInServer.Req r) {
        State.Member m = s.session(r);
        if (m == null) return over();
        if (r.get("name").isEmpty() || r.get("feedback").isEmpty()) return refuse("请填写收款人姓名和账号");
        Finance f = failedRefund(m);
        if (f == null || !f.finance_id.equals(r.get("finance_id"))) return refuse("没有这条退款记录");
        f.name = r.get("name");
        f.feedback = r.get("feedback");
        if (!f.name.equals(m.name)) return refuse("支付宝姓名与实名认证不一致，退款失败");
        refunded(m, f, System.currentTimeMillis());
        return answer("1000", "提交成功，押金已退至该支付宝账户", null);
    }

    /** The coupon pages: the member's coupons (paid coupon orders), the coupons on sale, one coupon. */
    String page(StandInServer.Req r) {
        StringBuilder body = new StringBuilder();
        String title = "活动专区";
        if (r.path.endsWith("/Coupon/member")) {
            title = "我的优惠券";
            for (Order o : orders) {
                if (o.paid && "5".equals(o.type) && o.member_id.equals(r.get("member_id"))) body.append("<li>").append(couponName(o.ids)).append("</li>");
            }
            if (body.length() == 0) body.append("<p>暂无优惠券</p>");
        } else if (r.path.endsWith("/Coupon/details")) {
            title = couponName(r.get("coupon_id"));
            body.append("<p>售价 ").append(r.get("money")).append(" 元</p>");
        } else {
            for (String[] c : COUPONS) {
                body.append("<li><a href=\"https://").append(r.host).append("/index.php/Coupon/details?member_id=").append(r.get("member_id"))
                        .append("&area_id=").append(r.get("area_id")).append("&coupon_id=").append(c[0]).append("&money=").append(c[2])
                        .append("\">").append(c[1]).append(" ").append(c[2]).append("元</a></li>");
            }
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    private static String couponName(String id) {
        for (String[] c : COUPONS) if (c[0].equals(id)) return c[1];
        for (String[] d : DEPOSITS) if (d[1].equals(id)) return d[2];
        return "优惠券";
    }
}
