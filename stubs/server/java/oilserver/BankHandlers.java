/*
 * Answers the app's bank commands, registered on OilServer, from per-user Customer records that
 * are built on first use from the seed's "iiAccounts" and "banks" and kept in a WeakHashMap keyed
 * by user. A card number is recognised only if it has 16 to 19 digits and starts with a seeded
 * bin. Quick-pay cards are bound in three calls: sign leaves a protocol id in pending, auth checks
 * it and sends an SMS code, and authReturn uses that code and adds the card. Deal passwords are
 * recovered with a random issued under a journal number and stored hashed. Three wrong passwords
 * lock the account, and closing it takes clearPre before clear.
 */
package oilserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zendeto.framework.comm.CommandBean;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

/** Bank cards, the secure keyboard's random and the electronic (II) account of the bank. */
public class BankHandlers {
    static final String OK = "DS00000";

    /** A bound card, as the card list shows it. */
    public static class Card {
        public String id, bank_no, bank_name, min_logo_url, phone = "", type, channel_name, channel_type, account_no;
    }

    /** The II account: the bank's e-account with its bound card and deal password. */
    public static class Account {
        public String eAcNo, tAcNo, cifName, idNo, mobilePhone, openDate, balance = "0.00";
        public String acState = "0", exceptionStatus = "", pwd = "";
        public int pwdErrors;
        boolean clearChecked;
    }

    /** One user's bank data; reviews map mobileType ("1" phone change, "3" deal password reset) to {auditStatus, status, new phone, ID number on the photo}. */
    public static class Customer {
        public final List<Card> cards = new ArrayList<>();
        public Account account;
        public boolean closed;
        public String openStatus = "", realName = "", idNo = "";
        public final Map<String, String[]> reviews = new HashMap<>();
        final Map<String, String> randoms = new HashMap<>();
        final Map<String, String[]> pending = new HashMap<>();
        final Map<String, String> images = new HashMap<>();
        String idName = "", idNumber = "";
    }

    private static final Map<State.User, Customer> CUSTOMERS = new WeakHashMap<>();
    private static int serial = 100;

    static void register(OilServer s) {
        s.on(CommandBean.QUERY_BANK_CARD_INFORMATION, r -> cardInfo(r, r.str("card_no")));
        s.on(CommandBean.BIND_INFORMATION, BankHandlers::bind);
        s.on(CommandBean.SIGN, BankHandlers::sign);
        s.on(CommandBean.BANK_AUTH, BankHandlers::auth);
        s.on(CommandBean.BANK_AUTH_RETURN, BankHandlers::authReturn);
        s.on(CommandBean.BANK_CARD_LIST, r -> obj("list", customer(r).cards));
        s.on(CommandBean.DELETE_BANK_CARD, r -> {
            if (!customer(r).cards.removeIf(c -> c.id.equals(r.str("bank_id")))) throw new OilServer.Refusal("2004", "该银行卡不存在");
            return null;
        });
        s.on(CommandBean.SUPPORT_BANK_LIST, BankHandlers::supportBanks);
        s.on(CommandBean.PASS_GUARD_EDIT_RANDOM, r -> {
            String jnl = UUID.randomUUID().toString().replace("-", ""), random = UUID.randomUUID().toString();
            customer(r).randoms.put(jnl, random);
            return obj("randJnlNo", jnl, "random", random);
        });
        s.on(CommandBean.BANK_CARD_INFO, BankHandlers::openCardInfo);
        s.on(CommandBean.BANK_CARD_IMG, r -> image(r, r.str("img")));
        s.on(CommandBean.ID_CARD_IMG, r -> image(r, r.str("idCardFront").isEmpty() ? "" : r.str("idCardBack")));
        s.on(CommandBean.ID_CARD_INFO, BankHandlers::idCardInfo);
        s.on(CommandBean.OPEN_ACCOUNT, BankHandlers::openAccount);
        s.on(CommandBean.OPEN_ACCOUNT_QUERY, r -> obj("code", OK, "queryStatus", customer(r).openStatus, "queryErrNumber", "0", "openMessage", "开户申请审核未通过"));
        s.on(CommandBean.II_ACCOUNT_DETAIL, BankHandlers::detail);
        s.on(CommandBean.ACCOUNT_DATA, BankHandlers::accountData);
        s.on(CommandBean.MODIFY_OPEN_ACCOUNT_PWD, BankHandlers::modifyPwd);
        s.on(CommandBean.UNLOCK_ACC, r -> unlock(r, false));
        s.on(CommandBean.UNLOCK_OPEN_ACCOUNT_PWD, r -> unlock(r, true));
        s.on(CommandBean.MODIFY_BANK_PHONE_NUM_NO_CODE_PROGRESS, BankHandlers::review);
        s.on(CommandBean.MODIFY_BANK_PHONE_NUM, BankHandlers::modifyPhone);
        s.on(CommandBean.MODIFY_BANK_PHONE_NUM_NO_CODE, BankHandlers::modifyPhoneNoCode);
        s.on(CommandBean.DEAL_PASSWORD_RESET_APPLY, BankHandlers::resetApply);
        s.on(CommandBean.DEAL_PASSWORD_RESET, BankHandlers::reset);
        s.on(CommandBean.MODIFY_BANK_CARD, BankHandlers::modifyCard);
        s.on(CommandBean.II_ACCOUNT_CLEAR_PRE, BankHandlers::clearPre);
        s.on(CommandBean.II_ACCOUNT_CLEAR, BankHandlers::clear);
    }

    /** The bank data of user, started from the seed's "iiAccounts" entry for the phone. */
    public static synchronized Customer customer(State state, State.User u) {
        Customer c = CUSTOMERS.get(u);
        if (c != null) return c;
        c = new Customer();
        CUSTOMERS.put(u, c);
        for (JsonElement e : array(state, "iiAccounts")) {
            JsonObject s = e.getAsJsonObject();
            if (!u.phone.equals(s.get("phone").getAsString())) continue;
            JsonObject bank = bankOf(state, s.get("tAcNo").getAsString());
            Account a = newAccount(c, s.get("tAcNo").getAsString(), s.get("cifName").getAsString(), s.get("idNo").getAsString(), s.get("mobilePhone").getAsString());
            a.pwd = State.sha256(s.get("pwd").getAsString());
            a.balance = s.get("balance").getAsString();
            c.cards.add(card(bank, a.tAcNo, "1", a.mobilePhone));
            for (JsonElement no : s.getAsJsonArray("cards")) c.cards.add(card(bankOf(state, no.getAsString()), no.getAsString(), "2", a.mobilePhone));
        }
        return c;
    }

    /** The real-name status that the user's bank record implies: "2" with an II account, "3" once it is closed, else "1" (none yet). */
    public static String certStatus(State state, State.User u) {
        Customer c = customer(state, u);
        return c.account != null ? "2" : c.closed ? "3" : "1";
    }

    static Customer customer(OilServer.Request r) throws OilServer.Refusal {
        return customer(r.state, r.user());
    }

    static JsonObject cardInfo(OilServer.Request r, String no) throws OilServer.Refusal {
        customer(r);
        JsonObject b = known(r, no);
        return obj("type", b.get("card_type").getAsString(), "card_no", no, "bank_name", b.get("name").getAsString(),
                "min_logo_url", b.get("min_logo_url").getAsString(), "bank_id", b.get("bank_id").getAsString());
    }

    /** Channel type "1" opens an II account with the card; a user who has one signs the card ("2"). */
    static Object bind(OilServer.Request r) throws OilServer.Refusal {
        String no = r.str("bank_no");
        JsonObject b = known(r, no);
        boolean bound = customer(r).cards.stream().anyMatch(c -> c.bank_no.equals(no));
        return obj("bank_no", no, "bank_name", b.get("name").getAsString(), "type", b.get("card_type").getAsString(), "status", bound ? "01" : "99",
                "channel_type", customer(r).account != null ? "2" : b.get("channel_type").getAsString(), "bank_id", b.get("bank_id").getAsString(), "channel_id", b.get("channel_id").getAsString());
    }

    static Object sign(OilServer.Request r) throws OilServer.Refusal {
        Customer c = customer(r);
        String no = r.str("bank_no");
        JsonObject b = known(r, no);
        if (!b.get("channel_id").getAsString().equals(r.str("channel_id"))) throw new OilServer.Refusal("2002", "通道不匹配");
        if (c.cards.stream().anyMatch(x -> x.bank_no.equals(no))) return obj("sign_info", "0");
        String protocol = "P" + (++serial);
        c.pending.put(protocol, new String[]{no, ""});
        return obj("id_no", c.idNo, "real_name", c.realName, "protocol_id", protocol, "sign_info", "1", "certificate_type", c.idNo.isEmpty() ? "" : "1");
    }

    static Object auth(OilServer.Request r) throws OilServer.Refusal {
        Customer c = customer(r);
        String[] p = c.pending.get(r.str("protocol_id"));
        if (p == null || !p[0].equals(r.str("bank_no"))) throw new OilServer.Refusal("2003", "签约信息不存在，请重新添加");
        if (!r.str("phone").matches("1\\d{10}")) throw new OilServer.Refusal("1006", "手机号码格式不正确");
        if (!c.idNo.isEmpty() && !(c.realName.equals(r.str("real_name")) && c.idNo.equals(r.str("id_no")))) throw new OilServer.Refusal("2005", "姓名或证件号与已认证信息不一致");
        String seq = "M" + (++serial);
        c.pending.put(seq, new String[]{p[0], r.str("phone"), r.str("real_name"), r.str("id_no")});
        r.state.issueCode(r.str("phone"));
        return obj("merchant_seq", seq, "bank_card_id", p[0], "protocol_id", r.str("protocol_id"));
    }

    static Object authReturn(OilServer.Request r) throws OilServer.Refusal {
        Customer c = customer(r);
        String[] p = c.pending.get(r.str("merchant_seq"));
        if (p == null || p.length < 4) throw new OilServer.Refusal("2003", "签约信息不存在，请重新添加");
        r.state.useCode(p[1], r.str("verify_code"));
        c.pending.remove(r.str("merchant_seq"));
        c.cards.add(card(known(r, p[0]), p[0], "2", p[1]));
        if (c.idNo.isEmpty()) {
            c.realName = p[2];
            c.idNo = p[3];
        }
        return null;
    }

    static Object supportBanks(OilServer.Request r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : array(r.state, "banks")) {
            JsonObject b = e.getAsJsonObject();
            if (r.str("card_type").isEmpty() || r.str("card_type").equals(b.get("card_type").getAsString())) {
                all.add(obj("name", b.get("name").getAsString(), "bank_id", b.get("bank_id").getAsString(),
                        "card_type", b.get("card_type").getAsString(), "min_logo_url", b.get("min_logo_url").getAsString()));
            }
        }
        int limit = r.str("limit").isEmpty() ? 20 : Integer.parseInt(r.str("limit"));
        int page = r.body.has("page") ? Math.max(1, r.body.get("page").getAsInt()) : 1;
        List<JsonObject> list = all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit));
        return obj("list", list, "page_info", obj("total_page", (all.size() + limit - 1) / limit));
    }

    static Object openCardInfo(OilServer.Request r) throws OilServer.Refusal {
        customer(r);
        JsonObject b = bankOf(r.state, r.str("tAcNo"));
        if (b == null) return obj("code", "DS01040", "message", "无此卡信息");
        boolean debit = "1".equals(b.get("card_type").getAsString());
        return obj("code", OK, "isSupportOpenAccount", debit ? "0" : "1", "needUploadFlag", b.has("needUpload") ? "2" : "1");
    }

    static Object image(OilServer.Request r, String base64) throws OilServer.Refusal {
        Customer c = customer(r);
        if (base64.isEmpty()) return obj("message", "请上传清晰的照片");
        String seq = "I" + (++serial);
        c.images.put(seq, base64);
        return obj("imgSeq", seq);
    }

    static Object idCardInfo(OilServer.Request r) throws OilServer.Refusal {
        Customer c = customer(r);
        if (!c.images.containsKey(r.str("imgSeq"))) return obj("code", "DS04008", "message", "请先上传身份证照片");
        if (!r.str("idNo").matches("\\d{17}[\\dX]")) return obj("code", "DS04007", "message", "证件号输入错误，请重新输入");
        c.idName = r.str("cifName");
        c.idNumber = r.str("idNo");
        return obj("code", OK);
    }

    static Object openAccount(OilServer.Request r) throws OilServer.Refusal {
        Customer c = customer(r);
        if (c.account != null) return obj("code", "DS01009", "message", "您已开通电子账户");
        if (!codeOk(r)) return obj("code", "DS01007", "message", "短信验证码错误");
        if (c.idNumber.isEmpty() || !c.idNumber.equals(r.str("idNo"))) return obj("code", "DS04007", "message", "证件号输入错误，请重新输入");
        String pwd = password(c, r.str("randJnlNo"), r.str("pwdResult"));
        if (!pwd.matches("\\d{6}") || !pwd.equals(password(c, r.str("randJnlNo"), r.str("pwdResultConfirm")))) return obj("code", "DS01046", "message", "设置交易密码失败");
        JsonObject b = bankOf(r.state, r.str("tAcNo"));
        if (b == null || !"1".equals(b.get("card_type").getAsString())) return obj("code", "DS02015", "message", "该卡不支持开户");
        String status = idInUse(r.state, c.idNumber) ? "01" : b.has("needUpload") ? "02" : "00";
        c.openStatus = status;
        if ("00".equals(status)) {
            Account a = newAccount(c, r.str("tAcNo"), c.idName, c.idNumber, r.str("mobilePhone"));
            a.pwd = State.sha256(pwd);
            c.realName = a.cifName;
            c.idNo = a.idNo;
            c.cards.removeIf(x -> x.bank_no.equals(a.tAcNo));
            c.cards.add(0, card(b, a.tAcNo, "1", a.mobilePhone));
        }
        return obj("code", OK, "eAcNoStatus", status, "channelJnlNo", "J" + (++serial));
    }

    static Object detail(OilServer.Request r) throws OilServer.Refusal {
        Account a = customer(r).account;
        if (a == null) return obj("code", "DS01110", "message", "未开通电子账户");
        return obj("code", OK, "CifName", a.cifName, "TAcNo", a.tAcNo, "IdNo", a.idNo, "MobilePhone", a.mobilePhone, "OpenDate", a.openDate,
                "AcState", a.acState, "EAcNo", a.eAcNo, "AvailableBalance", a.balance, "AcctExceptionStatus", a.exceptionStatus, "IsOpenBankInnerPath", "0");
    }

    static Object accountData(OilServer.Request r) throws OilServer.Refusal {
        Account a = customer(r).account;
        if (a == null) return obj("code", "DS01110", "message", "未开通电子账户");
        return obj("code", OK, "availableBalance", a.balance, "eAcNo", a.eAcNo, "tAcNo", a.tAcNo, "bankName", bankOf(r.state, a.tAcNo).get("name").getAsString());
    }

    static Object modifyPwd(OilServer.Request r) throws OilServer.Refusal {
        Customer c = customer(r);
        Account a = account(c);
        if (!codeOk(r)) throw new OilServer.Refusal("2010", "短信验证码错误");
        JsonObject bad = pwdReply(a, password(c, r.str("oldRandJnlNo"), r.str("oldPwdResult")));
        if (bad != null) throw new OilServer.Refusal("2011", bad.get("message").getAsString());
        String pwd = password(c, r.str("newRandJnlNo"), r.str("newPwdResult"));
        if (!pwd.matches("\\d{6}") || !pwd.equals(password(c, r.str("newRandJnlNo"), r.str("newPwdResultConfirm")))) throw new OilServer.Refusal("2012", "两次密码不一致");
        a.pwd = State.sha256(pwd);
        return null;
    }

    static Object unlock(OilServer.Request r, boolean pwd) throws OilServer.Refusal {
        Account a = account(customer(r));
        if (!codeOk(r)) return obj("code", "DS01007", "message", "短信验证码错误");
        if (pwd) a.pwdErrors = 0;
        else {
            a.acState = "0";
            a.exceptionStatus = "";
        }
        return obj("code", OK, "message", "解锁成功");
    }

    static Object modifyPhone(OilServer.Request r) throws OilServer.Refusal {
        Customer c = customer(r);
        Account a = account(c);
        if (!r.state.smsCodes.containsKey(r.str("oldMessageTaskId"))) return obj("code", "DS01007", "message", "原手机短信验证码错误");
        r.state.useCode(r.str("oldMessageTaskId"), r.str("oldMessageCode"));
        if (!codeOk(r)) return obj("code", "DS01007", "message", "短信验证码错误");
        JsonObject bad = pwdReply(a, password(c, r.str("randJnlNo"), r.str("pwdResult")));
        if (bad != null) return bad;
        a.mobilePhone = r.str("mobilePhone");
        return obj("code", OK, "message", "修改成功");
    }

    static Object modifyPhoneNoCode(OilServer.Request r) throws OilServer.Refusal {
        Customer c = customer(r);
        Account a = account(c);
        if (!codeOk(r)) return obj("code", "DS01007", "message", "短信验证码错误");
        if (r.str("photoFront").isEmpty() || r.str("photoBack").isEmpty() || r.str("photoHold").isEmpty()) return obj("code", "DS04008", "message", "请上传身份证照片");
        JsonObject bad = pwdReply(a, password(c, r.str("randJnlNo"), r.str("pwdResult")));
        if (bad != null) return bad;
        c.reviews.put("1", new String[]{"0", "0", r.str("mobilePhone"), idShown(r.str("photoFront"))});
        return obj("code", OK, "message", "已提交审核");
    }

    static Object resetApply(OilServer.Request r) throws OilServer.Refusal {
        Customer c = customer(r);
        account(c);
        if (r.str("photoFront").isEmpty() || r.str("photoBack").isEmpty() || r.str("photoHold").isEmpty()) return obj("code", "DS04008", "message", "请上传身份证照片");
        c.reviews.put("3", new String[]{"0", "0", "", idShown(r.str("photoFront"))});
        return obj("code", OK, "message", "已提交审核");
    }

    /** A review's status; a pending one is decided now: passed when its ID photo shows the holder's ID number (a phone review then sets the bank phone), else refused.
     *  Once a decided result has been answered, later queries answer auditStatus "1" (the result has been shown). */
    static Object review(OilServer.Request r) throws OilServer.Refusal {
        Customer c = customer(r);
        String[] v = c.reviews.get(r.str("mobileType"));
        if (v == null) return obj("code", "DS01110", "message", "无审核记录");
        if ("0".equals(v[1])) {
            v[1] = c.account != null && c.account.idNo.equals(v[3]) ? "1" : "2";
            if ("1".equals(v[1]) && "1".equals(r.str("mobileType"))) c.account.mobilePhone = v[2];
        }
        JsonObject answer = obj("code", OK, "auditStatus", v[0], "status", v[1]);
        v[0] = "1";
        return answer;
    }

    static Object reset(OilServer.Request r) throws OilServer.Refusal {
        Customer c = customer(r);
        Account a = account(c);
        String[] review = c.reviews.get("3");
        boolean passed = review != null && "1".equals(review[1]);
        if (!passed && !codeOk(r)) return obj("code", "DS01007", "message", "短信验证码错误");
        String pwd = password(c, r.str("randJnlNo"), r.str("pwdResult"));
        if (!pwd.matches("\\d{6}") || !pwd.equals(password(c, r.str("randJnlNo"), r.str("pwdResultConfirm")))) return obj("code", "DS01046", "message", "设置交易密码失败");
        a.pwd = State.sha256(pwd);
        a.pwdErrors = 0;
        c.reviews.remove("3");
        return obj("code", OK, "message", "重置成功");
    }

    static Object modifyCard(OilServer.Request r) throws OilServer.Refusal {
        Customer c = customer(r);
        Account a = account(c);
        if (!codeOk(r)) return obj("code", "DS01007", "message", "短信验证码错误");
        JsonObject bad = pwdReply(a, password(c, r.str("randJnlNo"), r.str("pwdResult")));
        if (bad != null) return bad;
        JsonObject b = bankOf(r.state, r.str("newTAcNo"));
        if (b == null || !"1".equals(b.get("card_type").getAsString())) return obj("code", "DS02008", "message", "暂不支持该银行卡作为绑定卡");
        if (r.str("newTAcNo").equals(a.tAcNo)) return obj("code", "DS02009", "message", "新卡与原绑定卡相同");
        c.cards.removeIf(x -> x.bank_no.equals(a.tAcNo) || x.bank_no.equals(r.str("newTAcNo")));
        a.tAcNo = r.str("newTAcNo");
        c.cards.add(0, card(b, a.tAcNo, "1", a.mobilePhone));
        return obj("code", OK, "message", "更换成功");
    }

    static Object clearPre(OilServer.Request r) throws OilServer.Refusal {
        Customer c = customer(r);
        Account a = account(c);
        if (Double.parseDouble(a.balance) > 0) return obj("code", "DS05001", "message", "账户余额不为零，请先转出余额");
        if (!codeOk(r)) return obj("code", "DS01007", "message", "短信验证码错误");
        JsonObject bad = pwdReply(a, password(c, r.str("randJnlNo"), r.str("pwdResult")));
        if (bad != null) return bad;
        a.clearChecked = true;
        return obj("code", OK);
    }

    static Object clear(OilServer.Request r) throws OilServer.Refusal {
        Customer c = customer(r);
        Account a = account(c);
        if (!a.clearChecked) return obj("code", "DS05002", "message", "请先完成销户验证");
        c.cards.removeIf(x -> x.bank_no.equals(a.tAcNo));
        c.account = null;
        c.openStatus = "";
        c.closed = true;
        return obj("code", OK, "message", "销户成功");
    }

    // ---- helpers

    private static Account newAccount(Customer c, String tAcNo, String name, String idNo, String phone) {
        Account a = new Account();
        a.eAcNo = "6226" + String.format(Locale.ROOT, "%012d", ++serial);
        a.tAcNo = tAcNo;
        a.cifName = name;
        a.idNo = idNo;
        a.mobilePhone = phone;
        a.openDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        c.account = a;
        c.realName = name;
        c.idNo = idNo;
        return a;
    }

    private static Card card(JsonObject b, String no, String channelType, String phone) {
        Card c = new Card();
        c.id = "C" + (++serial);
        c.bank_no = no;
        c.account_no = no;
        c.bank_name = b.get("name").getAsString();
        c.min_logo_url = b.get("min_logo_url").getAsString();
        c.type = b.get("card_type").getAsString();
        c.channel_type = channelType;
        c.channel_name = "1".equals(channelType) ? "电子账户绑定卡" : "快捷支付";
        c.phone = phone;
        return c;
    }

    private static Account account(Customer c) throws OilServer.Refusal {
        if (c.account == null) throw new OilServer.Refusal("2020", "未开通电子账户");
        return c.account;
    }

    /** The SMS code of the request's messageTaskId (taken once). */
    private static boolean codeOk(OilServer.Request r) {
        String id = r.str("messageTaskId");
        if (id.isEmpty() || !r.str("messageCode").equals(r.state.lastCode(id))) return false;
        r.state.smsCodes.remove(id);
        return true;
    }

    /** Reverses the secure field's output with the random issued under jnl. */
    static String password(Customer c, String jnl, String output) {
        String random = c.randoms.get(jnl);
        if (random == null || output.isEmpty()) return "";
        try {
            byte[] k = MessageDigest.getInstance("SHA-256").digest(random.getBytes(StandardCharsets.UTF_8));
            byte[] in = Base64.getDecoder().decode(output);
            for (int i = 0; i < in.length; i++) in[i] ^= k[i % k.length];
            return new String(in, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** Null when pwd is the deal password; three wrong ones lock it until it is unlocked or reset. */
    private static JsonObject pwdReply(Account a, String pwd) {
        if (a.pwdErrors >= 3) return obj("code", "DS03I09", "message", "交易密码已锁定，请找回密码");
        if (State.sha256(pwd).equals(a.pwd)) {
            a.pwdErrors = 0;
            return null;
        }
        return ++a.pwdErrors >= 3 ? obj("code", "DS03I09", "message", "交易密码已锁定，请找回密码") : obj("code", "DS03I01", "message", "交易密码错误");
    }

    /** The ID number that an ID photo (Base64 JPEG) shows: the stand-in reads it from a QR code on the picture ("" when none). */
    static String idShown(String photo) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(photo)));
            int w = img.getWidth(), h = img.getHeight();
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, img.getRGB(0, 0, w, h, null, 0, w))))).getText();
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean idInUse(State state, String idNo) {
        for (State.User u : state.users.values()) {
            Customer c = customer(state, u);
            if (c.account != null && c.account.idNo.equals(idNo)) return true;
        }
        return false;
    }

    private static JsonObject known(OilServer.Request r, String no) throws OilServer.Refusal {
        JsonObject b = bankOf(r.state, no);
        if (b == null) throw new OilServer.Refusal("2001", "无此卡信息");
        return b;
    }

    static JsonObject bankOf(State state, String no) {
        if (no == null || !no.matches("\\d{16,19}")) return null;
        for (JsonElement e : array(state, "banks")) if (no.startsWith(e.getAsJsonObject().get("bin").getAsString())) return e.getAsJsonObject();
        return null;
    }

    private static JsonArray array(State state, String name) {
        return state.seed.has(name) ? state.seed.getAsJsonArray(name) : new JsonArray();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof String) o.addProperty((String) kv[i], (String) v);
            else o.add((String) kv[i], GSON.toJsonTree(v));
        }
        return o;
    }

    private static final com.google.gson.Gson GSON = new com.google.gson.Gson();
}
