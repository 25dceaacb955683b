package oilserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.zendeto.framework.comm.CommandBean;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Station detail with its appraisals, recharge tiers, topping up the oil account, appraising a station. */
class StationHandlers {

    static void register(OilServer s) {
        s.on(CommandBean.GET_OIL_DETAIL, StationHandlers::detail);
        s.on(CommandBean.GET_RECHARGE_COUPON_START_AMOUNT, StationHandlers::tiers);
        s.on(CommandBean.PAY_MONEY, StationHandlers::payMoney);
        s.on(CommandBean.APPRAISE, StationHandlers::appraise);
    }

    static JsonObject find(JsonObject seed, String table, String key, String id) {
        if (seed.has(table)) for (JsonElement e : seed.getAsJsonArray(table)) {
            if (id.equals(e.getAsJsonObject().get(key).getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The seed station with its details; 92# and 95# at its lowest and highest price; range in metres from the sent position; appraisals after its messages. */
    static Object detail(OilServer.Request r) throws OilServer.Refusal {
        r.user();
        String id = r.str("Cust_id");
        JsonObject st = find(r.state.seed, "stations", "Cust_id", id);
        if (st == null) throw new OilServer.Refusal("7001", "加油站不存在");
        JsonObject body = st.deepCopy();
        JsonArray oils = new JsonArray();
        for (String[] oil : new String[][]{{"92#", "minPrice"}, {"95#", "maxPrice"}}) {
            JsonObject o = new JsonObject();
            o.addProperty("oil_name", oil[0]);
            o.addProperty("oil_remark", "¥" + new BigDecimal(st.getAsJsonObject("Oil_Price").get(oil[1]).getAsString()).movePointLeft(2) + "/L");
            oils.add(o);
        }
        body.add("oilList", oils);
        body.addProperty("fullName", st.get("FullName").getAsString());
        body.addProperty("location", st.get("Location").getAsString());
        double lat = Double.parseDouble(st.get("Location_y").getAsString()), lng = Double.parseDouble(st.get("Location_x").getAsString());
        double k = Math.PI / 180, dLat = (Double.parseDouble(r.str("Location_y")) - lat) * k, dLng = (Double.parseDouble(r.str("Location_x")) - lng) * k;
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat * k) * Math.cos(lat * k + dLat) * Math.pow(Math.sin(dLng / 2), 2);
        body.addProperty("range", "" + Math.round(2 * 6371000 * Math.asin(Math.sqrt(h))));
        int n = 0, sum = 0;
        JsonArray messages = body.getAsJsonArray("specialMessage");
        for (BillState.Appraise a : r.state.bills.appraisals) {
            if (!a.stationId.equals(id)) continue;
            n++;
            sum += Integer.parseInt(a.star);
            JsonObject m = new JsonObject();
            m.addProperty("title", new String(new char[Integer.parseInt(a.star)]).replace('\0', '★') + " " + a.phone.substring(0, 3) + "****" + a.phone.substring(7));
            m.addProperty("sub_title", a.text);
            messages.add(m);
        }
        body.addProperty("voteSum", n == 0 ? "0" : String.format("%.1f", (double) sum / n));
        return body;
    }

    /** The service icon font a seed station names as serviceIconUrl: the file of that name beside the seed. */
    static void serveFont(HttpExchange ex, State state) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        boolean known = false;
        for (JsonElement e : state.seed.getAsJsonArray("stations")) known |= path.equals(e.getAsJsonObject().get("serviceIconUrl").getAsString());
        byte[] data = known ? Files.readAllBytes(OilServer.seedPath().resolveSibling(path.substring(path.lastIndexOf('/') + 1))) : new byte[0];
        ex.sendResponseHeaders(known ? 200 : 404, known ? data.length : -1);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** The general tiers and those of the station asked for, by amount; no body when the seed has none. */
    static Object tiers(OilServer.Request r) throws OilServer.Refusal {
        r.user();
        if (!r.state.seed.has("rechargeTiers")) return null;
        JsonArray list = new JsonArray();
        for (JsonElement e : r.state.seed.getAsJsonArray("rechargeTiers")) {
            String cust = e.getAsJsonObject().get("CustId").getAsString();
            if (cust.isEmpty() || cust.equals(r.str("CustId"))) list.add(e.deepCopy());
        }
        JsonObject body = new JsonObject();
        body.add("promptAmtList", list);
        return body;
    }

    /** Tops up the oil account from the chosen card; the recharge becomes a bill and a notice. */
    static Object payMoney(OilServer.Request r) throws OilServer.Refusal {
        State.User u = r.user();
        BigDecimal amt;
        try {
            amt = new BigDecimal(r.str("Amount")).setScale(2);
        } catch (Exception e) {
            throw new OilServer.Refusal("7002", "充值金额不正确");
        }
        if (amt.compareTo(BigDecimal.ONE) < 0) throw new OilServer.Refusal("7002", "充值金额不能小于1元");
        if (BankHandlers.customer(r.state, u).cards.stream().noneMatch(c -> c.id.equals(r.str("bank_id")))) throw new OilServer.Refusal("7003", "请选择银行卡");
        PayHandlers.Account acc = PayHandlers.data(r.state).account(u.phone);
        if (acc.payPwd == null || !acc.payPwd.equalsIgnoreCase(r.str("PwdResult"))) throw new OilServer.Refusal("1102", "支付密码错误，请重新输入");
        BillState s = r.state.bills;
        // The chosen card is only checked to belong to the user; nothing is charged to it, and the
        // oil account balance simply grows by the amount.
        BigDecimal balance = acc.balance = acc.balance.add(amt);
        BillState.Bill b = new BillState.Bill();
        b.id = "R" + (2000 + s.bills.size());
        b.phone = u.phone;
        b.source = "2";
        b.status = "2";
        b.amt = b.pay = amt.toPlainString();
        b.gift = r.str("gift_amt").isEmpty() ? "0" : r.str("gift_amt");
        b.payType = "1";
        b.payString = "银行卡充值";
        b.stationId = r.str("CustId");
        b.time = System.currentTimeMillis() / 1000;
        s.bills.add(b);
        BillState.Msg m = new BillState.Msg();
        m.id = "M" + (100 + s.msgs.size());
        m.phone = u.phone;
        m.type = "4";
        m.title = "充值成功";
        m.text = "您已成功充值" + b.amt + "元";
        m.orderId = b.id;
        m.time = b.time;
        s.msgs.add(m);
        JsonObject body = new JsonObject();
        body.addProperty("OrderId", b.id);
        body.addProperty("OrderAmt", b.amt);
        body.addProperty("TotalAmt", balance.toPlainString());
        body.addProperty("TransDate", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        return body;
    }

    /** One appraisal (1 to 5 stars) per paid consumption order of the user, kept for the order's station. */
    static Object appraise(OilServer.Request r) throws OilServer.Refusal {
        State.User u = r.user();
        BillState.Bill b = r.state.bills.bill(r.str("order_id"));
        if (b == null || !b.phone.equals(u.phone) || !"1".equals(b.source) || !b.stationId.equals(r.str("cust_id")))
            throw new OilServer.Refusal("7004", "订单不存在");
        if (!r.str("score").matches("[1-5]")) throw new OilServer.Refusal("7005", "请为本次服务打分");
        for (BillState.Appraise a : r.state.bills.appraisals) if (a.orderId.equals(b.id)) throw new OilServer.Refusal("7006", "该订单已评价");
        BillState.Appraise a = new BillState.Appraise();
        a.stationId = b.stationId;
        a.phone = u.phone;
        a.orderId = b.id;
        a.star = r.str("score");
        a.text = r.str("content");
        a.time = System.currentTimeMillis() / 1000;
        r.state.bills.appraisals.add(a);
        return null;
    }
}
