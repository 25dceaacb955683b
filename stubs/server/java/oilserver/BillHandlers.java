package oilserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zendeto.framework.comm.CommandBean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Bills by month and type, messages, the detail behind a notice, and the oil-card refund. */
class BillHandlers {

    static void register(OilServer s) {
        s.on(CommandBean.E_BILL_LIST, BillHandlers::bills);
        s.on(CommandBean.MSG_LIST, BillHandlers::messages);
        s.on(CommandBean.MSG_DETAIL, BillHandlers::message);
        s.on(CommandBean.NEW_MSG_DETAIL, BillHandlers::noticeDetail);
        s.on(CommandBean.REFUND_STATUS, BillHandlers::refundStatus);
        s.on(CommandBean.REFUND_CANCEL, BillHandlers::refundCancel);
    }

    static Object bills(OilServer.Request r) throws OilServer.Refusal {
        State.User u = r.user();
        String type = r.str("QueryType");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long from, to;
        try {
            from = day.parse(r.str("TimeBegin")).getTime() / 1000;
            to = day.parse(r.str("TimeEnd")).getTime() / 1000 + 86400;
        } catch (java.text.ParseException e) {
            throw new OilServer.Refusal("5004", "账单月份不正确");
        }
        List<BillState.Bill> found = new ArrayList<>();
        BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
        for (BillState.Bill b : r.state.bills.bills) {
            if (!b.phone.equals(u.phone) || b.time < from || b.time >= to) continue;
            if ("recharge".equals(type) && !"2".equals(b.source) || "consume".equals(type) && !"1".equals(b.source)) continue;
            found.add(b);
            if ("2".equals(b.status)) {
                if ("2".equals(b.source)) in = in.add(new BigDecimal(b.amt));
                else out = out.add(new BigDecimal(b.pay));
            }
        }
        found.sort((a, b) -> Long.compare(b.time, a.time));
        int page = Math.max(1, r.body.get("page").getAsInt()), size = 10;
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) rows.add(orderRow(found.get(i)));
        JsonObject body = new JsonObject();
        body.add("orderListArr", rows);
        body.addProperty("totalIncomeAmt", in.setScale(2).toPlainString());
        body.addProperty("totalPayAmt", out.setScale(2).toPlainString());
        body.addProperty("totalPage", (found.size() + size - 1) / size);
        return body;
    }

    static JsonObject orderRow(BillState.Bill b) {
        JsonObject o = new JsonObject();
        String[][] f = {{"FullName", b.station}, {"OilCardName", b.station}, {"PayTime", "" + b.time}, {"OrderTime", "" + b.time},
                {"PayType", b.payType}, {"OrderAmt", b.amt}, {"PayAmt", b.pay}, {"DiscountAmt", b.discount}, {"GiftAmt", b.gift},
                {"CouponTransAmt", b.coupon}, {"OrderStatus", b.status}, {"OrderId", b.id}, {"OilSite", b.stationId},
                {"oil_number", b.oilNumber}, {"OilType", b.oilType}, {"PayMent", b.payString}, {"ConsumePayString", b.payString}, {"top_boy", b.topBoy},
                {"price_unit", b.price}, {"liters", b.liters}, {"order_source", b.source}};
        for (String[] kv : f) o.addProperty(kv[0], kv[1]);
        o.add("TrdList", trd(b));
        return o;
    }

    /** A paid (refuel_status 4) or failed (5) consumption bill as its order's push, which a consumption notice opens. */
    static JsonObject orderPush(BillState.Bill b) {
        JsonObject o = new JsonObject();
        String[][] f = {{"order_id", b.id}, {"order_amt", b.amt}, {"pay_amt", b.pay}, {"pay_type", b.payType}, {"coupon_amt", b.coupon},
                {"ent_name", b.station}, {"refuel_status", "2".equals(b.status) ? "4" : "5"}};
        for (String[] kv : f) o.addProperty(kv[0], kv[1]);
        return o;
    }

    private static JsonArray trd(BillState.Bill b) {
        JsonArray a = new JsonArray();
        for (String[] t : b.trd) {
            JsonObject line = new JsonObject();
            line.addProperty("trd_name", t[0]);
            line.addProperty("trd_amt", t[1]);
            line.addProperty("trd_time", time(b.time));
            a.add(line);
        }
        return a;
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    /** msg_type "" lists every category; status "1" lists the unread ones only. */
    static Object messages(OilServer.Request r) throws OilServer.Refusal {
        State.User u = r.user();
        String type = r.str("msg_type");
        boolean unread = "1".equals(r.str("status"));
        List<BillState.Msg> found = new ArrayList<>();
        for (BillState.Msg m : r.state.bills.msgs) {
            if (m.phone.equals(u.phone) && (type.isEmpty() || type.equals(m.type)) && !(unread && m.read)) found.add(m);
        }
        found.sort((a, b) -> Long.compare(b.time, a.time));
        int page = r.str("page").isEmpty() ? 1 : Integer.parseInt(r.str("page"));
        int size = r.str("length").isEmpty() ? 10 : Integer.parseInt(r.str("length"));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            BillState.Msg m = found.get(i);
            BillState.Bill b = r.state.bills.bill(m.orderId);
            JsonObject row = new JsonObject(), detail = new JsonObject();
            row.addProperty("id", m.id);
            row.addProperty("msg_type", m.type);
            row.addProperty("info_title", m.title);
            row.addProperty("info_time", time(m.time));
            row.addProperty("read_status", m.read ? "1" : "0");
            row.addProperty("text", m.text);
            detail.addProperty("order_id", m.orderId);
            detail.addProperty("auth_code", m.authCode);
            detail.addProperty("pay_type", b == null ? "" : b.payType);
            detail.addProperty("order_status", b == null ? "" : b.status);
            detail.addProperty("order_source", b == null ? "" : b.source);
            row.add("detail", detail);
            rows.add(row);
        }
        JsonObject body = new JsonObject(), p = new JsonObject();
        p.addProperty("total_page", (found.size() + size - 1) / size);
        p.addProperty("total_row", found.size());
        body.add("data", rows);
        body.add("page", p);
        body.addProperty("total", found.size());
        return body;
    }

    static Object message(OilServer.Request r) throws OilServer.Refusal {
        State.User u = r.user();
        for (BillState.Msg m : r.state.bills.msgs) {
            if (!m.id.equals(r.str("id")) || !m.phone.equals(u.phone)) continue;
            m.read = true;
            JsonObject body = new JsonObject();
            body.addProperty("title", m.title);
            body.addProperty("time", time(m.time));
            body.addProperty("text", m.text);
            body.addProperty("authorName", "系统消息");
            return body;
        }
        throw new OilServer.Refusal("5001", "消息不存在");
    }

    static Object noticeDetail(OilServer.Request r) throws OilServer.Refusal {
        State.User u = r.user();
        BillState.Bill b = r.state.bills.bill(r.str("order_id"));
        if (b == null || !b.phone.equals(u.phone)) throw new OilServer.Refusal("5002", "订单不存在");
        JsonObject d = new JsonObject();
        String[][] f = {{"order_id", b.id}, {"cust_id", b.stationId}, {"order_time", "" + b.time}, {"pay_time", "" + b.time},
                {"oil_number", b.oilNumber}, {"order_status", b.status}, {"order_amt", b.amt}, {"pay_amt", b.pay},
                {"discount_amt", b.discount}, {"gift_amt", b.gift}, {"chit_deduct_amt", b.coupon}, {"pay_type", b.payType},
                {"top_boy", b.topBoy}, {"price_unit", b.price}, {"liters", b.liters}, {"enterprise_name", b.station},
                {"order_source", b.source}, {"consume_pay_string", b.payString}, {"pay_ment", b.payString}};
        for (String[] kv : f) d.addProperty(kv[0], kv[1]);
        d.add("trd_list", trd(b));
        JsonObject body = new JsonObject();
        body.add("detail", d);
        return body;
    }

    static Object refundStatus(OilServer.Request r) throws OilServer.Refusal {
        BillState.Refund refund = r.state.bills.refunds.get(r.user().phone);
        JsonObject body = new JsonObject();
        body.addProperty("refund_status", refund == null ? "0" : refund.status);
        if (refund != null) {
            body.addProperty("refund_amt", refund.amt);
            body.addProperty("apply_time", time(refund.time));
            body.addProperty("reason", refund.reason);
        }
        return body;
    }

    static Object refundCancel(OilServer.Request r) throws OilServer.Refusal {
        BillState.Refund refund = r.state.bills.refunds.get(r.user().phone);
        if (refund == null || !"1".equals(refund.status)) throw new OilServer.Refusal("5003", "当前没有可取消的退款申请");
        refund.status = "4";
        return null;
    }
}
