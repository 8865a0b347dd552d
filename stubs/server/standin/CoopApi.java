// Stand-in for the company's server (not part of the app): the partner programme endpoints (plans, contracts, income, withdrawals).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's endpoints for the partner programme: the plans, contracts (signed PDF kept, paid by
 * WeChat or Alipay, so they stay unpaid), the income of paid contracts and its withdrawals. A paid
 * contract earns its money times its plan's yearly rate / 365 a day (in whole cents), for each whole
 * day since it was paid within the plan's months; the withdraw balance is that income less what was
 * withdrawn. Paid contracts come from the seed (the member of long standing) and the test call.
 */
final class CoopApi {
    static final double PRICE = 1500;
    /** Income plans: title, name (sent back as "month"), yearly rate in %. */
    static final String[][] PLANS = {{"3个月 年化收益8%", "3", "8"}, {"6个月 年化收益10%", "6", "10"}, {"12个月 年化收益12%", "12", "12"}};
    static final int PAGE = 10;
    static final long DAY = 24 * 3600 * 1000L;

    /** status: 0 unpaid, 1 running, 2 finished, 3 cancelled; type: 1 franchise, 2 agent. */
    static class Contract {
        String contract_id, order_code, money, number, create_time, status = "0", is_payment = "0", type, month;
        transient String member_id, name, card, mobile;
        transient byte[] pdf;
        /** When it was paid (ms); 0 while unpaid. */
        transient long paid;
    }

    /** A withdrawal, or a contract's income of one day, in the keys of the record lists (invest_id is its id). */
    static class Record {
        String invest_id, order_code, money, create_time, years = "", number = "";
        transient String member_id, payment_mode, account;
    }

    private final StandInServer s;
    private final List<Contract> contracts = new ArrayList<>();
    private final List<Record> withdraws = new ArrayList<>();

    CoopApi(StandInServer s) {
        this.s = s;
        s.api("/api.php/v2.Contract/memberInfo", r -> s.member(r, this::memberInfo));
        s.api("/api.php/v2.Contract/submit", r -> s.member(r, (q, m) -> submit(q, m, "2")));
        s.api("/api.php/v2.Contract/submits", r -> s.member(r, (q, m) -> submit(q, m, "1")));
        s.api("/api.php/v2.Contract/into", r -> s.member(r, this::contracts));
        s.api("/api.php/v2.Contract/showContract", r -> s.member(r, (q, m) -> {
            Contract c = contract(m, q.get("contract_id"));
            if (c == null) return StandInServer.refuse("合同不存在");
            JsonObject o = StandInServer.gson.toJsonTree(c).getAsJsonObject();
            o.addProperty("contract", "https://" + StandInServer.SERVICE + "/index.php/Contract/show?contract_id=" + c.contract_id);
            return StandInServer.ok(o);
        }));
        s.api("/api.php/v2.Contract/cancelContract", r -> s.member(r, (q, m) -> {
            Contract c = contract(m, q.get("contract_id"));
            if (c == null || !"0".equals(c.status)) return StandInServer.refuse("该合同不能取消");
            c.status = "3";
            return StandInServer.answer("1000", "合同已取消", null);
        }));
        s.api("/api.php/v2.Withdraw/balance", r -> s.member(r, (q, m) -> {
            JsonObject d = new JsonObject();
            d.addProperty("balance", yuan(balance(m)));
            return StandInServer.ok(d);
        }));
        s.api("/api.php/v2.Withdraw/getAuth", r -> s.member(r, (q, m) -> {
            JsonObject d = new JsonObject();
            d.addProperty("contents", "apiname=com.alipay.account.auth&auth_type=AUTHACCOUNT&target_id=" + m.member_id + "_" + s.state.newId());
            return StandInServer.ok(d);
        }));
        s.api("/api.php/Payment/into", r -> "33".equals(r.get("type")) ? s.member(r, this::pay) : null);
        s.api("/api.php/v2.Withdraw/submit", r -> s.member(r, this::withdraw));
        s.api("/api.php/v2.Withdraw/into", r -> s.member(r, (q, m) -> byDay(withdrawals(m), "暂无提现记录")));
        s.api("/api.php/v2.Invest/into", r -> s.member(r, (q, m) -> byDay(income(m), "暂无收益记录")));
        // The member of long standing: two vehicles on the 12-month plan, paid four weeks ago.
        paid("1", "2", "12", System.currentTimeMillis() - 28 * DAY);
    }

    /** A paid franchise contract (neither WeChat nor Alipay pays here): for the seed and the test call. */
    void paid(String memberId, String number, String month, long paidAt) {
        Contract c = newContract(memberId, "1", number, month, paidAt);
        c.status = c.is_payment = "1";
        c.paid = paidAt;
        contracts.add(c);
    }

    /** A new unpaid contract, not yet kept. */
    private Contract newContract(String memberId, String type, String number, String month, long time) {
        Contract c = new Contract();
        c.contract_id = s.state.newId();
        c.order_code = "HT" + new SimpleDateFormat("yyyyMMdd").format(new Date(time)) + c.contract_id;
        c.member_id = memberId;
        c.type = type;
        c.number = number;
        c.month = month;
        c.money = yuan(PRICE * Integer.parseInt(number));
        c.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
        return c;
    }

    private Contract contract(State.Member m, String id) {
        for (Contract c : contracts) if (c.member_id.equals(m.member_id) && c.contract_id.equals(id)) return c;
        return null;
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static String yuan(double v) { return String.format("%.2f", v); }

    /** The unit price, the plans, the member's mobile, vehicles in paid contracts and the income they earned. */
    private JsonObject memberInfo(StandInServer.Req r, State.Member m) {
        JsonObject d = new JsonObject();
        d.addProperty("price", yuan(PRICE));
        d.addProperty("mobile", m.mobile);
        int cars = 0;
        for (Contract c : contracts) if (c.member_id.equals(m.member_id) && ("1".equals(c.status) || "2".equals(c.status))) cars += Integer.parseInt(c.number);
        d.addProperty("vehicle_count", String.valueOf(cars));
        d.addProperty("profit", yuan(sum(income(m))));
        JsonArray plans = new JsonArray();
        for (String[] p : PLANS) {
            JsonObject o = new JsonObject();
            o.addProperty("title", p[0]);
            o.addProperty("name", p[1]);
            o.addProperty("type", "1");
            o.addProperty("money", p[2]);
            plans.add(o);
        }
        d.add("regular", plans);
        return StandInServer.ok(d);
    }

    /** A new unpaid contract of type 1 (franchise) or 2 (agent: name, ID card and the SMS code sent to the mobile). */
    private JsonObject submit(StandInServer.Req r, State.Member m, String type) {
        String number = r.get("number").trim();
        if (!number.matches("[1-9]\\d{0,4}")) return StandInServer.refuse("投放车辆至少1辆");
        boolean plan = false;
        for (String[] p : PLANS) plan |= p[1].equals(r.get("month"));
        if (!plan) return StandInServer.refuse("请选择收益方式");
        byte[] pdf;
        try {
            pdf = Base64.getDecoder().decode(r.get("contract"));
        } catch (IllegalArgumentException e) {
            pdf = new byte[0];
        }
        if (!new String(pdf, 0, Math.min(4, pdf.length), StandardCharsets.ISO_8859_1).equals("%PDF")) return StandInServer.refuse("请先签署合同");
        Contract c = newContract(m.member_id, type, number, r.get("month"), System.currentTimeMillis());
        if ("2".equals(type)) {
            c.mobile = r.get("mobile").trim();
            c.name = r.get("name").trim();
            c.card = r.get("card").trim();
            if (c.name.isEmpty()) return StandInServer.refuse("请输入姓名");
            if (!c.card.matches("\\d{17}[\\dXx]")) return StandInServer.refuse("身份证号码格式错误");
            String code = r.get("verify_code").trim();
            if (code.isEmpty() || !code.equals(s.state.codes.get(c.mobile))) return StandInServer.refuse("验证码错误");
            s.state.codes.remove(c.mobile);
        }
        c.pdf = pdf;
        contracts.add(c);
        JsonObject d = new JsonObject();
        d.addProperty("ids", c.contract_id);
        d.addProperty("money", c.money);
        return StandInServer.answer("1000", "合同已提交，请支付", d);
    }

    /** Page p (from 1) of the member's contracts, newest first; status 0 all, 1 not yet finished (0/1), 2 finished. */
    private JsonObject contracts(StandInServer.Req r, State.Member m) {
        int p = r.get("p").matches("\\d+") ? Math.max(1, Integer.parseInt(r.get("p"))) : 1;
        String status = r.get("status");
        List<Contract> mine = new ArrayList<>();
        for (int i = contracts.size() - 1; i >= 0; i--) {
            Contract c = contracts.get(i);
            boolean shown = "1".equals(status) ? "0".equals(c.status) || "1".equals(c.status) : !"2".equals(status) || "2".equals(c.status);
            if (c.member_id.equals(m.member_id) && shown) mine.add(c);
        }
        int from = Math.min((p - 1) * PAGE, mine.size());
        return StandInServer.ok(StandInServer.gson.toJsonTree(mine.subList(from, Math.min(from + PAGE, mine.size()))));
    }

    /** PAY type "33": what WeChat ("2") or Alipay ("3") needs to pay an unpaid contract; it stays unpaid, as neither pays here. */
    private JsonObject pay(StandInServer.Req r, State.Member m) {
        Contract c = contract(m, r.get("ids"));
        if (c == null || !"0".equals(c.status)) return StandInServer.refuse("该合同无需支付");
        if (!c.money.equals(r.get("money"))) return StandInServer.refuse("支付金额不符");
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject d = new JsonObject();
        if ("2".equals(r.get("payment_mode"))) {
            String[] f = {"appid", "YOUR_WX_APP_ID", "partnerid", "standin", "prepayid", "wx" + c.order_code, "package", "Sign=WXPay", "noncestr", s.state.newToken(), "timestamp", stamp};
            for (int i = 0; i < f.length; i += 2) d.addProperty(f[i], f[i + 1]);
            d.addProperty("sign", Integer.toHexString(d.toString().hashCode()).toUpperCase());
        } else if ("3".equals(r.get("payment_mode"))) {
            d.addProperty("contents", "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + c.order_code + "&total_amount=" + c.money + "&subject=合作合同&timestamp=" + stamp);
        } else {
            return StandInServer.refuse("不支持的支付方式");
        }
        return StandInServer.ok(d);
    }

    /** Takes money from the balance to the authorised WeChat (mode 1, code) or Alipay (mode 2, payee_account) account. */
    private JsonObject withdraw(StandInServer.Req r, State.Member m) {
        double money = r.get("money").matches("\\d+(\\.\\d{1,2})?") ? Double.parseDouble(r.get("money")) : 0;
        if (money < 1) return StandInServer.refuse("提现金额不能少于1元");
        if (money > balance(m) + 0.001) return StandInServer.refuse("可提现余额不足");
        String mode = r.get("payment_mode"), account = "1".equals(mode) ? r.get("code") : "2".equals(mode) ? r.get("payee_account") : "";
        if (account.isEmpty()) return StandInServer.refuse("请先授权提现账户");
        String code = r.get("verify_code").trim();
        if (code.isEmpty() || !code.equals(s.state.codes.get(m.mobile))) return StandInServer.refuse("验证码错误");
        s.state.codes.remove(m.mobile);
        Record w = new Record();
        w.invest_id = s.state.newId();
        w.order_code = "TX" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + w.invest_id;
        w.money = yuan(money);
        w.create_time = now();
        w.member_id = m.member_id;
        w.payment_mode = mode;
        w.account = account;
        withdraws.add(w);
        return StandInServer.answer("1000", "提现申请已提交，请等待到账", null);
    }

    /** The member's withdrawals, newest first. */
    private List<Record> withdrawals(State.Member m) {
        List<Record> out = new ArrayList<>();
        for (int i = withdraws.size() - 1; i >= 0; i--) if (withdraws.get(i).member_id.equals(m.member_id)) out.add(withdraws.get(i));
        return out;
    }

    /** The member's income, a record for each paid contract and each whole day it has earned. */
    private List<Record> income(State.Member m) {
        List<Record> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Contract c : contracts) {
            if (!c.member_id.equals(m.member_id) || c.paid == 0) continue;
            double rate = 0;
            for (String[] p : PLANS) if (p[1].equals(c.month)) rate = Double.parseDouble(p[2]);
            long cents = Math.round(Double.parseDouble(c.money) * rate / 365);
            for (long d = Math.min((now - c.paid) / DAY, Integer.parseInt(c.month) * 30L); d >= 1; d--) {
                Record e = new Record();
                e.invest_id = c.contract_id;
                e.order_code = c.order_code;
                e.money = yuan(cents / 100.0);
                e.create_time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(c.paid + d * DAY));
                e.years = c.month;
                e.number = c.number;
                out.add(e);
            }
        }
        return out;
    }

    /** What the member may withdraw: the income less what was withdrawn. */
    private double balance(State.Member m) { return sum(income(m)) - sum(withdrawals(m)); }

    private static double sum(List<Record> records) {
        double total = 0;
        for (Record e : records) total += Double.parseDouble(e.money);
        return total;
    }

    /** Records grouped by day, newest first: {create_time, total, subclass[]}; none is refused with that message, as the lists show it. */
    private static JsonObject byDay(List<Record> records, String none) {
        if (records.isEmpty()) return StandInServer.refuse(none);
        List<Record> sorted = new ArrayList<>(records);
        sorted.sort((a, b) -> b.create_time.compareTo(a.create_time));
        Map<String, JsonObject> days = new LinkedHashMap<>();
        for (Record e : sorted) {
            JsonObject day = days.get(e.create_time.substring(0, 10));
            if (day == null) {
                day = new JsonObject();
                day.addProperty("create_time", e.create_time.substring(0, 10));
                day.addProperty("total", yuan(0));
                day.add("subclass", new JsonArray());
                days.put(e.create_time.substring(0, 10), day);
            }
            day.addProperty("total", yuan(day.get("total").getAsDouble() + Double.parseDouble(e.money)));
            day.getAsJsonArray("subclass").add(StandInServer.gson.toJsonTree(e));
        }
        JsonArray out = new JsonArray();
        for (JsonObject day : days.values()) out.add(day);
        return StandInServer.ok(out);
    }
}
