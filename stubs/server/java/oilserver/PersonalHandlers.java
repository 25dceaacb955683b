package oilserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.zendeto.framework.comm.CommandBean;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** The "me" area: user info, head image, nickname, login password and phone, password-free pay, update, about, feedback. */
public class PersonalHandlers {

    /** What the stand-in keeps for one user besides State.User. */
    public static class Me {
        public String nickName = "", headImg = "", secretFlag = "2";
        public boolean phoneVerified;
        public final List<String[]> feedback = new ArrayList<>();
    }

    private static final Map<State.User, Me> MES = new WeakHashMap<>();

    public static synchronized Me me(State.User u) {
        return MES.computeIfAbsent(u, k -> new Me());
    }

    static void register(OilServer s) {
        s.on(CommandBean.USER_INFO, PersonalHandlers::userInfo);
        s.on(CommandBean.UPLOAD_HEADER_IMG, r -> {
            if (r.str("img").isEmpty()) throw new OilServer.Refusal("2001", "图片不能为空");
            me(r.user()).headImg = r.str("img");
            return new JsonObject();
        });
        s.on(CommandBean.NICK_NAME, r -> {
            String n = r.str("nick_name").trim();
            if (n.isEmpty() || n.length() > 10) throw new OilServer.Refusal("2002", "昵称须为1-10位字符");
            me(r.user()).nickName = n;
            return null;
        });
        s.on(CommandBean.MODIFY_PHONE, PersonalHandlers::modifyPhone);
        s.on(CommandBean.PAY_PWD_STATUS, r -> obj("secret_flat", me(r.user()).secretFlag));
        s.on(CommandBean.OPEN_NOPAYPWD, r -> {
            String type = r.str("type");
            if (!"1".equals(type) && !"2".equals(type)) throw new OilServer.Refusal("2004", "参数错误");
            Me me = me(r.user());
            if ("1".equals(type) && payPwd(r.state, r.user()) == null) throw new OilServer.Refusal("2005", "请先设置支付密码");
            me.secretFlag = type;
            return null;
        });
        s.on(CommandBean.APP_UPDATE, r -> {
            JsonObject app = r.state.seed.getAsJsonObject("app").deepCopy();
            app.addProperty("file_path", s.url() + "files/" + app.get("app_name").getAsString() + ".apk");
            return app;
        });
        s.on(CommandBean.ABOUT, r -> {
            JsonObject about = r.state.seed.getAsJsonObject("about");
            if (!about.has(r.str("type"))) throw new OilServer.Refusal("2006", "暂无内容");
            return obj("text", about.get(r.str("type")).getAsString());
        });
        s.on(CommandBean.FEEDBACK, r -> {
            State.User u = r.user();
            if (!r.str("type").matches("[124]")) throw new OilServer.Refusal("2007", "请选择问题类型");
            if (r.str("remark").trim().isEmpty()) throw new OilServer.Refusal("2008", "请输入意见再提交");
            me(u).feedback.add(new String[]{r.str("type"), r.str("remark")});
            return null;
        });
    }

    static Object userInfo(OilServer.Request r) throws OilServer.Refusal {
        State.User u = r.user();
        Me me = me(u);
        Map<String, Object> b = new HashMap<>();
        b.put("UserName", u.userName);
        b.put("NikeName", me.nickName);
        b.put("Sex", "");
        b.put("CertStatus", BankHandlers.certStatus(r.state, u));
        b.put("PayPassWordStatus", payPwd(r.state, u) == null ? "0" : "1");
        String balance = PayHandlers.data(r.state).account(u.phone).balance.toPlainString();
        b.put("TotalAmt", balance);
        b.put("usable_bal", balance);
        b.put("RechargeAmt", balance);
        long giftAmt = 0;
        int giftCards = 0;
        // The user's gift cards (type 1) still valid as the gift list counts them, prices in fen.
        for (JsonObject g : GiftHandlers.of(r, "gifts", u.phone)) if ("1".equals(GiftHandlers.str(g, "card_type")) && GiftHandlers.str(g, "card_status").compareTo("3") < 0) {
            giftAmt += Long.parseLong(GiftHandlers.str(g, "price"));
            giftCards++;
        }
        b.put("TotalGiftAmt", "" + giftAmt);
        b.put("UserStatus", u.userStatus);
        b.put("HeadImg", me.headImg);
        BankHandlers.Customer c = BankHandlers.customer(r.state, u);
        BankHandlers.Account a = c.account;
        // The II account's bound card, else the first card.
        BankHandlers.Card card = c.cards.isEmpty() ? null : c.cards.get(0);
        for (BankHandlers.Card x : c.cards) if (a != null && x.bank_no.equals(a.tAcNo)) card = x;
        b.put("BankLogo", card == null ? "" : card.min_logo_url);
        b.put("BankName", card == null ? "" : card.bank_name);
        b.put("BankCardno", card == null ? "" : card.bank_no);
        b.put("GiftCardNum", "" + giftCards);
        List<Object> cards = new ArrayList<>();
        if (a != null) cards.add(BankHandlers.obj("user_accno", a.eAcNo, "month", a.openDate.substring(5, 7), "day", a.openDate.substring(8)));
        b.put("card_list", obj("user_card_list", cards));
        return b;
    }

    /** The payment password is kept by PayHandlers (MD5 hex, null when not set). */
    static String payPwd(State state, State.User u) {
        return PayHandlers.data(state).account(u.phone).payPwd;
    }

    /** Step 1 checks the SMS code of the current phone; step 2 (after step 1, the payment password, or a fingerprint while fingerprint pay is on) moves the login to the new phone. */
    static Object modifyPhone(OilServer.Request r) throws OilServer.Refusal {
        State.User u = r.user();
        Me me = me(u);
        if ("1".equals(r.str("step"))) {
            r.state.useCode(u.phone, r.str("code"));
            me.phoneVerified = true;
            return null;
        }
        if (!"2".equals(r.str("step"))) throw new OilServer.Refusal("2004", "参数错误");
        if (!me.phoneVerified && !PayHandlers.data(r.state).account(u.phone).fingerprint) throw new OilServer.Refusal("2013", "请先完成身份验证");
        String phone = r.str("newPhone");
        if (!phone.matches("1\\d{10}")) throw new OilServer.Refusal("1006", "手机号码格式不正确");
        if (r.state.users.containsKey(phone)) throw new OilServer.Refusal("1005", "该手机号已注册");
        r.state.useCode(phone, r.str("code"));
        synchronized (r.state) {
            r.state.users.remove(u.phone);
            PayHandlers.Data pay = PayHandlers.data(r.state);
            if (pay.accounts.containsKey(u.phone)) pay.accounts.put(phone, pay.accounts.remove(u.phone));
            r.state.tokens.replaceAll((t, p) -> p.equals(u.phone) ? phone : p);
            u.phone = phone;
            r.state.users.put(phone, u);
        }
        me.phoneVerified = false;
        return null;
    }

    /** Serves the update package that APP_UPDATE announces. */
    static void serveFile(HttpExchange ex, State state) throws java.io.IOException {
        JsonObject app = state.seed.getAsJsonObject("app");
        // The body is only a short line of text naming the package and its version, not an
        // installable APK, even though the Content-Type header announces one.
        byte[] data = ("package " + app.get("app_name").getAsString() + " version " + app.get("id").getAsString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, new com.google.gson.Gson().toJsonTree(value));
        return o;
    }
}
