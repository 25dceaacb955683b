package oilserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendeto.framework.comm.CommandBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/** Payment: payment password, balance, one-key refuel orders and merchant bills (seed "pay"), and the coupons (seed "coupons"). */
public class PayHandlers {

    public static class Account {
        public BigDecimal balance = BigDecimal.ZERO;
        public String idName = "", idCard = "";
        String payPwd;
        boolean resetAllowed;
        /** Fingerprint pay is on: the fingerprint switch turns it on with its PAY_PWD_CHECK (it tells nothing when turned off). */
        public boolean fingerprint;
    }

    /** A coupon of seed "coupons" ("state" valid, used or expired; ReduceCost in yuan; min_amount the least order it takes). */
    public static class Coupon {
        public String id, phone, state;
        public BigDecimal reduceCost, minAmount;
        public boolean used;
        /** The coupon as the wallet and an order's coupon list answer it. */
        JsonObject json;
    }

    /** A refuel order (refuel_status 1 wait, 2 refuelling, 3 done/to pay, 4 paid, 5 pay failed, 6 cancelled) or a merchant bill (bill). */
    public static class Order {
        public String id, phone, entId, authCode, refuelType, status = "1", couponId = "", failReason = "";
        public BigDecimal authAmount, orderAmt, couponAmt = BigDecimal.ZERO, payAmt = BigDecimal.ZERO;
        public boolean bill, qr;
        public String entName = "";
        public long timeStamp = System.currentTimeMillis();
    }

    public static class Data {
        JsonObject seed;
        public final Map<String, Account> accounts = new HashMap<>();
        public final Map<String, Coupon> coupons = new LinkedHashMap<>();
        public final Map<String, Order> orders = new LinkedHashMap<>();
        int nextId;

        public Account account(String phone) {
            return accounts.computeIfAbsent(phone, p -> new Account());
        }

        public boolean payPwdIs(String phone, String plain) {
            return Objects.equals(account(phone).payPwd, State.md5(plain));
        }

        /** A refuel order waiting at the pump, with its refuel code. */
        public synchronized Order order(String phone, String entId, String refuelType, BigDecimal authAmount) {
            Order o = new Order();
            o.id = "R" + (++nextId);
            o.phone = phone;
            o.entId = entId;
            o.refuelType = refuelType;
            o.authAmount = authAmount;
            o.authCode = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
            orders.put(o.id, o);
            return o;
        }

        /** The station's side: the pump starts (status 2), or ends with amount yuan (status 3, the user's first usable coupon attached). */
        public synchronized Order refuel(String orderId, String amount) {
            Order o = orders.get(orderId);
            if (amount == null) {
                o.status = "2";
                return o;
            }
            o.status = "3";
            o.orderAmt = new BigDecimal(amount);
            for (Coupon c : usable(o)) {
                o.couponId = c.id;
                o.couponAmt = c.reduceCost;
                break;
            }
            return o;
        }

        /** The station's cashier: a bill of orderFen (less discountFen) to the user, pushed to it as W001. */
        public synchronized Order bill(String phone, long orderFen, long discountFen) {
            Order o = new Order();
            o.id = "B" + (++nextId);
            o.phone = phone;
            o.bill = true;
            o.orderAmt = BigDecimal.valueOf(orderFen, 2);
            o.couponAmt = BigDecimal.valueOf(discountFen, 2);
            orders.put(o.id, o);
            return o;
        }

        /** A station's scanner reads the user's pay code (the customer id): a pre-order the user pays with the password. */
        public synchronized Order scanPayCode(State state, String code, String entName, long amountFen) {
            for (State.User u : state.users.values()) if (u.id.equals(code)) {
                Order o = bill(u.phone, amountFen, 0);
                o.qr = true;
                o.entName = entName;
                return o;
            }
            return null;
        }

        List<Coupon> usable(Order o) {
            List<Coupon> list = new ArrayList<>();
            for (Coupon c : coupons.values()) {
                if (c.phone.equals(o.phone) && !c.used && "valid".equals(c.state) && o.orderAmt != null && o.orderAmt.compareTo(c.minAmount) >= 0) list.add(c);
            }
            return list;
        }

        Order open(String phone) {
            for (Order o : orders.values()) if (!o.bill && o.phone.equals(phone) && "1235".contains(o.status)) return o;
            return null;
        }
    }

    private static final Map<State, Data> DATA = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** This run's payment data (made afresh from the seed after each reset). */
    public static synchronized Data data(State state) {
        Data d = DATA.get(state);
        if (d != null && d.seed == state.seed) return d;
        d = new Data();
        d.seed = state.seed;
        JsonObject pay = state.seed.getAsJsonObject("pay");
        for (Map.Entry<String, JsonElement> e : pay.getAsJsonObject("accounts").entrySet()) {
            JsonObject a = e.getValue().getAsJsonObject();
            Account acc = d.account(e.getKey());
            acc.balance = a.get("balance").getAsBigDecimal();
            acc.idName = a.get("idName").getAsString();
            acc.idCard = a.get("idCard").getAsString();
            if (a.has("payPwd")) acc.payPwd = State.md5(a.get("payPwd").getAsString());
        }
        for (JsonElement e : state.seed.getAsJsonArray("coupons")) {
            Coupon c = new Coupon();
            c.json = e.getAsJsonObject().deepCopy();
            c.id = c.json.get("ID").getAsString();
            c.phone = c.json.get("phone").getAsString();
            c.state = c.json.get("state").getAsString();
            c.used = "used".equals(c.state);
            c.reduceCost = c.json.get("ReduceCost").getAsBigDecimal();
            c.minAmount = c.json.get("min_amount").getAsBigDecimal();
            d.coupons.put(c.id, c);
        }
        DATA.put(state, d);
        return d;
    }

    static void register(OilServer s) {
        s.on(CommandBean.PAY_PWD_CHECK, r -> {
            checkPayPwd(r, r.str("pay_pwd")).fingerprint = true;
            PersonalHandlers.me(r.user()).phoneVerified = true;
            return null;
        });
        s.on(CommandBean.SETPAYPWD, PayHandlers::setPayPwd);
        s.on(CommandBean.MODIFYPWD, PayHandlers::modifyPwd);
        s.on(CommandBean.PASSWORD_MESSAGE_VERIFY, PayHandlers::realName);
        s.on(CommandBean.CHECK_AMOUNT, r -> {
            checkAmount(r, r.str("refuel_type"), r.str("refuel_amt"));
            return null;
        });
        s.on(CommandBean.GET_REFUEL_CODE, PayHandlers::refuelCode);
        s.on(CommandBean.QUERY_ORDER_STATE, PayHandlers::orderState);
        s.on(CommandBean.CANCEL_ORDER, PayHandlers::cancelOrder);
        s.on(CommandBean.ONE_KEY_PAY, PayHandlers::pay);
        s.on(CommandBean.CANCEL_PAY_ORDER, PayHandlers::cancelBill);
        s.on(CommandBean.PRE_ORDER_STATUS, PayHandlers::preOrderStatus);
        s.on(CommandBean.QR_CONSUME, r -> {
            Order o = order(r, r.str("order_id"));
            if (!o.qr) throw new OilServer.Refusal("1206", "订单不存在");
            Object b = pay(r);
            JsonObject bill = new JsonObject();
            bill.addProperty("CODE", "00");
            bill.addProperty("TITLE", "支付成功");
            bill.add("INFO", BillHandlers.orderRow(r.state.bills.bill(o.id)));
            s.push.send(r.user(), bill);
            return b;
        });
    }

    private static Data data(OilServer.Request r) {
        return data(r.state);
    }

    /** An empty password is a fingerprint confirmed on the device, taken while the user's fingerprint pay is on. */
    static Account checkPayPwd(OilServer.Request r, String md5) throws OilServer.Refusal {
        Account a = data(r).account(r.user().phone);
        if (a.payPwd == null) throw new OilServer.Refusal("1101", "您还未设置支付密码");
        if (md5.isEmpty() && !a.fingerprint) throw new OilServer.Refusal("1106", "指纹支付未开通，请使用支付密码");
        if (!md5.isEmpty() && !a.payPwd.equalsIgnoreCase(md5)) throw new OilServer.Refusal("1102", "支付密码错误，请重新输入");
        return a;
    }

    private static Object setPayPwd(OilServer.Request r) throws OilServer.Refusal {
        Account a = data(r).account(r.user().phone);
        if (a.payPwd != null && !a.resetAllowed) throw new OilServer.Refusal("1103", "支付密码已设置");
        if (!r.str("pay_pwd").equals(r.str("confirm_pwd"))) throw new OilServer.Refusal("1105", "两次密码不一致");
        a.payPwd = r.str("pay_pwd").toLowerCase(Locale.ROOT);
        a.resetAllowed = false;
        return null;
    }

    private static Object modifyPwd(OilServer.Request r) throws OilServer.Refusal {
        State.User u = r.user();
        if (!r.str("new_pwd").equals(r.str("confirm_pwd"))) throw new OilServer.Refusal("1105", "两次密码不一致");
        if ("2".equals(r.str("type"))) {
            if (!r.state.passwordMatches(u, r.str("old_pwd"))) throw new OilServer.Refusal("1003", "原密码错误");
            r.state.setPassword(u, r.str("new_pwd"));
            return null;
        }
        Account a = data(r).account(u.phone);
        if (a.payPwd == null || !a.payPwd.equalsIgnoreCase(r.str("old_pwd"))) throw new OilServer.Refusal("1102", "原支付密码错误");
        a.payPwd = r.str("new_pwd").toLowerCase(Locale.ROOT);
        return null;
    }

    /** The real-name check before a new payment password: the SMS code, name and ID on record. */
    private static Object realName(OilServer.Request r) throws OilServer.Refusal {
        State.User u = r.user();
        r.state.useCode(u.phone, r.str("code"));
        Account a = data(r).account(u.phone);
        if (!a.idName.equals(r.str("name")) || !a.idCard.equalsIgnoreCase(r.str("idCard"))) {
            throw new OilServer.Refusal("1104", "姓名或身份证号与实名信息不符");
        }
        a.resetAllowed = true;
        return null;
    }

    /** refuel_type 1 fills up (up to the balance), 2 a fixed amount; returns the amount authorised. */
    private static BigDecimal checkAmount(OilServer.Request r, String type, String amount) throws OilServer.Refusal {
        State.User u = r.user();
        if (data(r).open(u.phone) != null) throw new OilServer.Refusal("1201", "您有未完成的加油订单");
        BigDecimal balance = data(r).account(u.phone).balance;
        BigDecimal amt;
        try {
            amt = "1".equals(type) ? balance : new BigDecimal(amount);
        } catch (NumberFormatException e) {
            throw new OilServer.Refusal("1202", "请输入正确的金额");
        }
        if (amt.signum() <= 0 && !"1".equals(type)) throw new OilServer.Refusal("1202", "请输入正确的金额");
        if (amt.signum() <= 0 || amt.compareTo(balance) > 0) throw new OilServer.Refusal("1203", "余额不足");
        return amt.setScale(2, RoundingMode.HALF_UP);
    }

    private static Object refuelCode(OilServer.Request r) throws OilServer.Refusal {
        checkPayPwd(r, r.str("pay_pwd"));
        BigDecimal amount = checkAmount(r, r.str("refuel_type"), r.str("refuel_amt"));
        Order o = data(r).order(r.user().phone, r.str("ent_id"), r.str("refuel_type"), amount);
        JsonObject b = new JsonObject();
        b.addProperty("order_id", o.id);
        b.addProperty("auth_code", o.authCode);
        b.addProperty("auth_amount", o.authAmount.toPlainString());
        b.addProperty("time_stamp", "" + o.timeStamp);
        return b;
    }

    /** A failed payment (5) is reported as refuelled and waiting for payment (3, with its fail_reason), so it is paid again. */
    private static Object orderState(OilServer.Request r) throws OilServer.Refusal {
        JsonObject b = orderState(data(r), data(r).open(r.user().phone));
        if ("5".equals(b.get("refuel_status").getAsString())) b.addProperty("refuel_status", "3");
        return b;
    }

    static JsonObject orderState(Data d, Order o) {
        JsonObject b = new JsonObject();
        b.addProperty("refuel_status", o == null ? "0" : o.status);
        if (o == null) return b;
        b.addProperty("order_id", o.id);
        b.addProperty("auth_code", o.authCode);
        b.addProperty("order_amt", (o.orderAmt != null ? o.orderAmt : o.authAmount).toPlainString());
        b.addProperty("refuel_type", o.refuelType);
        b.addProperty("pay_type", "1");
        b.addProperty("user_bal", d.account(o.phone).balance.toPlainString());
        b.addProperty("coupon_id", o.couponId);
        b.addProperty("coupon_amt", o.couponId.isEmpty() ? "" : o.couponAmt.toPlainString());
        b.addProperty("fail_reason", o.failReason);
        return b;
    }

    /** The coupons usable for an order (GET_DIS_COUNT_LIST with OrderId), as the wallet lists them. */
    static Object orderCoupons(OilServer.Request r) throws OilServer.Refusal {
        List<JsonObject> list = new ArrayList<>();
        for (Coupon c : data(r).usable(order(r, r.str("OrderId")))) list.add(c.json);
        JsonObject body = PersonalHandlers.obj("couponList", list);
        body.addProperty("TotalCount", "" + list.size());
        return body;
    }

    private static Object preOrderStatus(OilServer.Request r) throws OilServer.Refusal {
        JsonObject b = new JsonObject();
        b.addProperty("status", "0");
        for (Order o : data(r).orders.values()) if (o.qr && o.phone.equals(r.user().phone) && "1".equals(o.status)) {
            b.addProperty("status", "1");
            b.addProperty("order_id", o.id);
            b.addProperty("order_amt", o.orderAmt.toPlainString());
            b.addProperty("ent_name", o.entName);
        }
        return b;
    }

    private static Order order(OilServer.Request r, String id) throws OilServer.Refusal {
        Order o = data(r).orders.get(id);
        if (o == null || !o.phone.equals(r.user().phone)) throw new OilServer.Refusal("1206", "订单不存在");
        return o;
    }

    private static Object cancelOrder(OilServer.Request r) throws OilServer.Refusal {
        Order o = order(r, r.str("order_id"));
        if (o.bill || !"1".equals(o.status)) throw new OilServer.Refusal("1204", "订单当前状态不可取消");
        o.status = "6";
        return null;
    }

    private static Object cancelBill(OilServer.Request r) throws OilServer.Refusal {
        Order o = order(r, r.str("order_id"));
        if (!o.bill || !"1".equals(o.status)) throw new OilServer.Refusal("1204", "订单当前状态不可取消");
        o.status = "6";
        return null;
    }

    /** Pays a finished refuel order (with an optional coupon) or a merchant bill from the balance. */
    private static Object pay(OilServer.Request r) throws OilServer.Refusal {
        Order o = order(r, r.str("order_id"));
        Account a = checkPayPwd(r, r.str("pay_pwd"));
        if (o.bill ? !"1".equals(o.status) : !"35".contains(o.status)) throw new OilServer.Refusal("1207", "订单当前状态不可支付");
        Coupon c = null;
        if (!o.bill) {
            o.couponAmt = BigDecimal.ZERO;
            if (!r.str("coupon_id").isEmpty()) {
                c = data(r).coupons.get(r.str("coupon_id"));
                if (c == null || !data(r).usable(o).contains(c)) throw new OilServer.Refusal("1205", "优惠券不可用");
                o.couponAmt = c.reduceCost;
            }
            o.couponId = c == null ? "" : c.id;
        }
        BigDecimal due = o.orderAmt.subtract(o.couponAmt).max(BigDecimal.ZERO);
        if (due.compareTo(a.balance) > 0) {
            o.status = o.bill ? o.status : "5";
            o.failReason = "余额不足";
            throw new OilServer.Refusal("1203", "余额不足");
        }
        a.balance = a.balance.subtract(due);
        if (c != null) c.used = true;
        o.payAmt = due;
        o.status = "4";
        traces(r.state, o);
        JsonObject b = new JsonObject();
        b.addProperty("pay_amt", due.toPlainString());
        b.addProperty("coupon_amt", o.couponAmt.toPlainString());
        return b;
    }

    /** A paid order's consumption bill (bill list and detail), its consumption notice and the order to invoice. */
    private static void traces(State state, Order o) {
        JsonObject st = o.bill ? null : StationHandlers.find(state.seed, "stations", "Cust_id", o.entId);
        String station = st == null ? o.entName : st.get("FullName").getAsString();
        BillState.Bill b = new BillState.Bill();
        b.id = o.id;
        b.phone = o.phone;
        b.source = "1";
        b.status = "2";
        b.station = station;
        b.stationId = o.bill ? "" : o.entId;
        b.amt = o.orderAmt.toPlainString();
        b.pay = o.payAmt.toPlainString();
        b.coupon = o.couponAmt.toPlainString();
        b.payType = o.qr ? "1" : o.bill ? "2" : "4";
        b.payString = o.qr ? "二维码付款" : o.bill ? "其他消费" : "一键支付";
        b.time = System.currentTimeMillis() / 1000;
        state.bills.bills.add(b);
        BillState.Msg m = new BillState.Msg();
        m.id = "M" + o.id;
        m.phone = o.phone;
        m.type = "3";
        m.title = "消费成功";
        m.text = "您在" + station + "消费" + b.pay + "元";
        m.orderId = o.id;
        m.time = b.time;
        state.bills.msgs.add(m);
        InvoiceHandlers.inv(state, state.users.get(o.phone)).orders.add(InvoiceHandlers.order(o.id, b.pay, station, ""));
    }
}
