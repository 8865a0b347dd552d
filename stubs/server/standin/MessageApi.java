// Stand-in for the company's server (not part of the app): the message, fault report and violation endpoints.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

/** The stand-in's endpoints for the message screens, fault reports and violations. */
public final class MessageApi {
    static final int PAGE = 10;
    static final String[] FORMS = {"车辆无法开锁", "车辆无法锁车", "刹车失灵", "车灯/车铃损坏", "电量不足", "费用有疑问", "其他"};

    /** A fault report on an order; form_id holds the ticked types (1-based indexes into FORMS). */
    static class Feedback { int feedback_id; String order_id, content, reply; List<String> photo = new ArrayList<>(); List<Integer> form_id = new ArrayList<>(); }

    /** state: 0 unprocessed, 1 appeal under review, 2 appeal rejected, 3 appeal approved, 4 revoked. */
    static class Violation {
        String violation_id, vehicle_number, title, remark = "", address, money, is_payment = "0", reply = "", order_id = "", create_time, explain = "";
        int state; List<String> picture = new ArrayList<>(), handing = new ArrayList<>();
        boolean unpaid() { return "0".equals(is_payment) && state != 3 && state != 4; }
    }

    private final StandInServer s;

    MessageApi(StandInServer s) {
        this.s = s;
        s.api("/api.php/Messages/into", r -> s.member(r, this::messages));
        s.api("/api.php/Messages/readMessage", r -> s.member(r, this::read));
        s.api("/api.php/Messages/deleteMessage", r -> s.member(r, this::delete));
        s.api("/api.php/Messages/details", r -> s.member(r, this::details));
        s.api("/api.php/order_feedback/form", r -> StandInServer.ok(forms(null)));
        s.api("/api.php/order_feedback/submit", r -> s.member(r, this::submitFeedback));
        s.api("/api.php/order_feedback/details", r -> s.member(r, this::feedbackDetails));
        s.api("/api.php/Violation/into", r -> s.member(r, this::violations));
        s.api("/api.php/Violation/details", r -> s.member(r, (q, m) -> {
            Violation v = violation(m, q.get("violation_id"));
            return v == null ? StandInServer.refuse("违章记录不存在") : StandInServer.ok(StandInServer.gson.toJsonTree(v));
        }));
        s.api("/api.php/Violation/handing", r -> s.member(r, this::appeal));
        s.api("/api.php/Payment/into", r -> "4".equals(r.get("type")) ? s.member(r, this::payFine) : null);
    }

    /** Test-only: records an unprocessed violation for the member with that mobile or id; answers its violation_id. */
    public static String recordViolation(StandInServer s, String mobileOrMemberId, String vehicleNumber, String address, String title, String money) {
        synchronized (s.state) {
            Violation v = new Violation();
            v.violation_id = s.state.newId();
            v.vehicle_number = vehicleNumber; v.address = address; v.title = title; v.money = money;
            v.create_time = now();
            v.picture.add("https://service.example/uploads/violation" + v.violation_id + ".png");
            s.state.member(mobileOrMemberId).violations.add(v);
            return v.violation_id;
        }
    }

    /** Whether the member has a fine neither paid nor cleared by an appeal (unlocking is refused then). */
    static boolean owesFine(State.Member m) {
        for (Violation v : m.violations) if (v.unpaid()) return true;
        return false;
    }

    /** The feedback_id of the member's report on that order, 0 when none was sent. */
    static int feedbackId(State.Member m, String orderId) {
        for (Feedback f : m.feedbacks) if (f.order_id.equals(orderId)) return f.feedback_id;
        return 0;
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }

    private static int page(StandInServer.Req r) { return r.get("p").matches("\\d+") ? Math.max(1, Integer.parseInt(r.get("p"))) : 1; }

    // ---- messages ----

    private JsonObject messages(StandInServer.Req r, State.Member m) {
        List<State.Message> mine = new ArrayList<>();
        for (int i = s.state.messages.size() - 1; i >= 0; i--) {
            if (s.state.messages.get(i).member_id.equals(m.member_id)) mine.add(s.state.messages.get(i));
        }
        JsonArray out = new JsonArray();
        for (int i = (page(r) - 1) * PAGE; i < Math.min(mine.size(), page(r) * PAGE); i++) out.add(StandInServer.gson.toJsonTree(mine.get(i)));
        return StandInServer.ok(out);
    }

    private State.Message message(State.Member m, String id) {
        for (State.Message msg : s.state.messages) if (msg.messages_id.equals(id) && msg.member_id.equals(m.member_id)) return msg;
        return null;
    }

    private JsonObject read(StandInServer.Req r, State.Member m) {
        State.Message msg = message(m, r.get("messages_id"));
        if (msg == null) return StandInServer.refuse("消息不存在");
        msg.is_read = 1;
        return StandInServer.answer("1000", "已读", null);
    }

    private JsonObject delete(StandInServer.Req r, State.Member m) {
        State.Message msg = message(m, r.get("messages_id"));
        if (msg == null) return StandInServer.refuse("消息不存在");
        s.state.messages.remove(msg);
        return StandInServer.answer("1000", "删除成功", null);
    }

    private JsonObject details(StandInServer.Req r, State.Member m) {
        State.Message msg = message(m, r.get("messages_id"));
        return msg == null ? StandInServer.refuse("消息不存在") : StandInServer.ok(StandInServer.gson.toJsonTree(msg));
    }

    // ---- fault reports ----

    /** The fault types {form_id, name}; with is_check when a report's ticks are given. */
    private static JsonArray forms(Feedback f) {
        JsonArray out = new JsonArray();
        for (int i = 1; i <= FORMS.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("form_id", i);
            o.addProperty("name", FORMS[i - 1]);
            if (f != null) o.addProperty("is_check", f.form_id.contains(i) ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    /** The base64 pictures of a JSON array as stored picture addresses; null when one is not a picture. */
    private List<String> pictures(String json, String name) {
        List<String> out = new ArrayList<>();
        if (json.isEmpty()) return out;
        for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
            byte[] bytes;
            try {
                bytes = e.isJsonNull() ? new byte[0] : Base64.getMimeDecoder().decode(e.getAsString());
            } catch (IllegalArgumentException bad) {
                bytes = new byte[0];
            }
            if (bytes.length == 0) return null;
            out.add(s.upload("/uploads/" + name + "_" + (out.size() + 1) + ".jpg", bytes));
        }
        return out;
    }

    private JsonObject submitFeedback(StandInServer.Req r, State.Member m) {
        if (r.get("order_id").isEmpty()) return StandInServer.refuse("订单不存在");
        if (feedbackId(m, r.get("order_id")) > 0) return StandInServer.refuse("该订单已反馈");
        if (r.get("content").trim().isEmpty()) return StandInServer.refuse("请描述您遇到的问题");
        Feedback f = new Feedback();
        StringBuilder names = new StringBuilder();
        for (JsonElement e : new JsonParser().parse(r.get("form_id").isEmpty() ? "[]" : r.get("form_id")).getAsJsonArray()) {
            int id = e.getAsInt();
            if (id < 1 || id > FORMS.length) return StandInServer.refuse("故障类型错误");
            if (!f.form_id.contains(id)) f.form_id.add(id);
            names.append(names.length() > 0 ? "、" : "").append(FORMS[id - 1]);
        }
        if (f.form_id.isEmpty()) return StandInServer.refuse("请选择故障类型");
        f.feedback_id = Integer.parseInt(s.state.newId());
        f.photo = pictures(r.get("photo"), "feedback" + f.feedback_id);
        if (f.photo == null) return StandInServer.refuse("图片上传失败");
        f.order_id = r.get("order_id");
        f.content = r.get("content").trim();
        f.reply = "已收到您关于" + names + "的反馈，我们会尽快处理。";
        m.feedbacks.add(f);
        JsonObject d = new JsonObject();
        d.addProperty("feedback_id", f.feedback_id);
        return StandInServer.answer("1000", "反馈成功", d);
    }

    private JsonObject feedbackDetails(StandInServer.Req r, State.Member m) {
        for (Feedback f : m.feedbacks) {
            if (!String.valueOf(f.feedback_id).equals(r.get("feedback_id"))) continue;
            JsonObject d = new JsonObject();
            d.addProperty("reply", f.reply);
            d.addProperty("content", f.content);
            d.add("photo", StandInServer.gson.toJsonTree(f.photo));
            d.add("feedback_list", forms(f));
            return StandInServer.ok(d);
        }
        return StandInServer.refuse("反馈不存在");
    }

    // ---- violations ----

    static Violation violation(State.Member m, String id) {
        for (Violation v : m.violations) if (v.violation_id.equals(id)) return v;
        return null;
    }

    private JsonObject violations(StandInServer.Req r, State.Member m) {
        JsonArray out = new JsonArray();
        for (int i = m.violations.size() - 1 - (page(r) - 1) * PAGE; i >= 0 && i > m.violations.size() - 1 - page(r) * PAGE; i--) {
            Violation v = m.violations.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("violation_id", v.violation_id);
            o.addProperty("title", v.title);
            o.addProperty("create_time", v.create_time);
            o.addProperty("state", v.state);
            out.add(o);
        }
        return StandInServer.ok(out);
    }

    private JsonObject appeal(StandInServer.Req r, State.Member m) {
        Violation v = violation(m, r.get("violation_id"));
        if (v == null) return StandInServer.refuse("违章记录不存在");
        if (v.state == 1) return StandInServer.refuse("申诉正在审核中");
        if (!v.unpaid()) return StandInServer.refuse("该违章已处理");
        if (r.get("explain").trim().isEmpty()) return StandInServer.refuse("请您输入内容");
        List<String> photos = pictures(r.get("handing"), "handing" + v.violation_id + "_" + s.state.newId());
        if (photos == null) return StandInServer.refuse("图片上传失败");
        v.explain = r.get("explain").trim();
        v.handing = photos;
        v.state = 1;
        return StandInServer.answer("1000", "提交成功，请等待审核", null);
    }

    /** PAY type "4": the fine of one of the member's violations; it stays unpaid until the payment arrives. */
    private JsonObject payFine(StandInServer.Req r, State.Member m) {
        Violation v = violation(m, r.get("ids"));
        if (v == null) return StandInServer.refuse("违章记录不存在");
        if (!v.unpaid()) return StandInServer.refuse("该违章无需缴纳罚款");
        if (!v.money.equals(r.get("money"))) return StandInServer.refuse("罚款金额不符");
        String no = "F" + v.violation_id + "_" + s.state.newId();
        JsonObject d = new JsonObject();
        if ("2".equals(r.get("payment_mode"))) {
            d.addProperty("appid", "YOUR_WX_APP_ID");
            d.addProperty("partnerid", "standin");
            d.addProperty("prepayid", "wx" + no);
            d.addProperty("package", "Sign=WXPay");
            d.addProperty("noncestr", s.state.newToken());
            d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign here is a random token, unlike WeChat Pay, whose app payment checks a sign
            // computed over these fields with the merchant key.
            d.addProperty("sign", s.state.newToken());
        } else if ("3".equals(r.get("payment_mode"))) {
            d.addProperty("contents", "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + no + "&subject=违章罚款&total_amount=" + v.money);
        } else {
            return StandInServer.refuse("不支持的支付方式");
        }
        return StandInServer.ok(d);
    }
}
