// Stand-in for the company's server (not part of the app): the account endpoints (member info, avatar, nickname, mobile, real name, help).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

/** The stand-in's endpoints for the account screens: member info, avatar/nickname/mobile, real name, help articles. */
final class AccountApi {
    static final int PAGE = 10;
    private final StandInServer server;
    private final State state;
    private int uploads;

    AccountApi(StandInServer s) {
        server = s;
        state = s.state;
        seedHelp();
        s.api("/api.php/Member/get_info", r -> member(s.session(r)));
        s.api("/api.php/Member/set_info", this::setInfo);
        s.api("/api.php/Member/auth", this::auth);
        s.api("/api.php/Article/cate", r -> {
            JsonArray list = new JsonArray();
            state.cates.stream().sorted((a, b) -> a.sort.compareTo(b.sort)).forEach(c -> list.add(StandInServer.gson.toJsonTree(c)));
            return StandInServer.ok(list);
        });
        s.api("/api.php/Article/into", this::articles);
    }

    private static JsonObject member(State.Member m) {
        return m == null ? StandInServer.over() : StandInServer.ok(StandInServer.gson.toJsonTree(m));
    }

    /** One change per call, as the screens send them: face (base64 picture), nickname, or mobile with its SMS code. */
    private JsonObject setInfo(StandInServer.Req r) {
        State.Member m = server.session(r);
        if (m == null) return StandInServer.over();
        if (r.p.containsKey("face")) {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(r.get("face"));
                if (ImageIO.read(new ByteArrayInputStream(bytes)) == null) return StandInServer.refuse("头像上传失败");
            } catch (Exception e) {
                return StandInServer.refuse("头像上传失败");
            }
            m.face = server.upload("/uploads/face/" + m.member_id + "-" + (++uploads) + ".jpg", bytes);
        } else if (r.p.containsKey("nickname")) {
            if (r.get("nickname").trim().isEmpty()) return StandInServer.refuse("请输入昵称");
            m.nickname = r.get("nickname").trim();
        } else if (r.p.containsKey("mobile")) {
            String mobile = r.get("mobile").trim(), code = r.get("verify_code").trim();
            if (!mobile.matches("1\\d{10}")) return StandInServer.refuse("手机号码格式错误");
            State.Member other = state.member(mobile);
            if (other != null && other != m) return StandInServer.refuse("该手机号已被使用");
            if (!code.equals(state.codes.get(mobile)) && !(state.lastCodeMobile == null && code.equals(state.lastCode))) {
                return StandInServer.refuse("验证码错误");
            }
            state.codes.remove(mobile);
            if (code.equals(state.lastCode)) state.lastCode = null;
            m.mobile = m.account = mobile;
        } else {
            return StandInServer.refuse("没有要修改的信息");
        }
        return StandInServer.answer("1000", "修改成功", StandInServer.gson.toJsonTree(m));
    }

    /** Real-name check: a name and an 18-character ID card number whose check digit is right. */
    private JsonObject auth(StandInServer.Req r) {
        State.Member m = server.session(r);
        if (m == null) return StandInServer.over();
        String name = r.get("name").trim(), card = r.get("card").trim().toUpperCase();
        if (name.isEmpty()) return StandInServer.refuse("请输入真实姓名");
        if (!card.matches("\\d{17}[\\dX]")) return StandInServer.refuse("身份证号码格式错误");
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (card.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        if ("10X98765432".charAt(sum % 11) != card.charAt(17)) return StandInServer.refuse("身份证号码有误");
        m.name = name;
        m.card = card;
        return StandInServer.answer("1000", "认证成功", StandInServer.gson.toJsonTree(m));
    }

    /** Help articles: of one category (cate_id) and/or the top ones (is_top=1), PAGE a page from p=1. */
    private JsonObject articles(StandInServer.Req r) {
        int p = r.get("p").matches("\\d+") ? Math.max(1, Integer.parseInt(r.get("p"))) : 1, skip = (p - 1) * PAGE;
        JsonArray list = new JsonArray();
        for (State.Article a : state.articles) {
            if (!r.get("cate_id").isEmpty() && !a.cate_id.equals(r.get("cate_id"))) continue;
            if ("1".equals(r.get("is_top")) && !"1".equals(a.is_top)) continue;
            if (skip-- > 0 || list.size() == PAGE) continue;
            JsonObject o = new JsonObject();
            o.addProperty("article_id", a.article_id);
            o.addProperty("title", a.title);
            list.add(o);
        }
        return StandInServer.ok(list);
    }

    /** Adds three categories to the seeded one and articles to each ("*" marks a top article). */
    private void seedHelp() {
        String[][] seed = {
                {"用车指南", "*如何还车", "*可以在哪里停车", "如何临时锁车", "找不到车辆怎么办", "扫码后无法开锁怎么办",
                        "禁停区是什么", "如何查看附近车辆", "骑行中手机没电了怎么办", "骑行时需要注意什么",
                        "如何使用婴童车", "如何查看行程记录", "如何联系客服"},
                {"计费与支付", "*如何计费", "如何充值", "支付失败怎么办", "如何使用优惠券"},
                {"押金与退款", "*为什么要交押金", "如何退押金", "退押金多久到账"},
                {"故障与违章", "*违章记录如何处理", "车辆故障如何反馈", "如何缴纳违章罚款"}};
        for (int i = 0; i < seed.length; i++) {
            String cateId = String.valueOf(i + 1);
            if (i > 0) {
                State.Cate c = new State.Cate();
                c.cate_id = c.sort = cateId;
                c.name = seed[i][0];
                c.logo = "https://" + StandInServer.SERVICE + "/uploads/cate" + cateId + ".png";
                state.cates.add(c);
            }
            for (int j = 1; j < seed[i].length; j++) {
                State.Article a = new State.Article();
                a.article_id = String.valueOf(state.articles.size() + 1);
                a.cate_id = cateId;
                a.is_top = seed[i][j].startsWith("*") ? "1" : "0";
                a.title = seed[i][j].replace("*", "");
                state.articles.add(a);
            }
        }
    }
}
