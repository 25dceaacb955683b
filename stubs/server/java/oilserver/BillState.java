package oilserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Bills (consumption orders and recharges), messages, refunds and station appraisals of one run. */
public class BillState {
    public static class Bill {
        public String id, phone, source, status, station = "", stationId = "", amt, pay = "", discount = "0", gift = "0", coupon = "0",
                payType = "", payString = "", oilNumber = "", oilType = "", liters = "", price = "", topBoy = "";
        public long time, ageDays;
        public String[][] trd = {};
    }

    public static class Msg {
        public String id, phone, type, title, text, orderId = "", authCode = "";
        public boolean read;
        public long time, ageDays;
    }

    public static class Refund {
        public String phone, status, amt, reason = "";
        public long time;
    }

    public static class Appraise {
        public String stationId, phone, orderId, star, text;
        public long time;
    }

    public final List<Bill> bills = new ArrayList<>();
    public final List<Msg> msgs = new ArrayList<>();
    public final Map<String, Refund> refunds = new HashMap<>();
    public final List<Appraise> appraisals = new ArrayList<>();

    void reset(JsonObject seed) {
        Gson g = new Gson();
        long now = System.currentTimeMillis() / 1000;
        bills.clear();
        msgs.clear();
        refunds.clear();
        appraisals.clear();
        if (seed.has("bills")) bills.addAll(Arrays.asList(g.fromJson(seed.get("bills"), Bill[].class)));
        if (seed.has("notices")) msgs.addAll(Arrays.asList(g.fromJson(seed.get("notices"), Msg[].class)));
        if (seed.has("refunds")) for (Refund r : g.fromJson(seed.get("refunds"), Refund[].class)) refunds.put(r.phone, r);
        if (seed.has("appraisals")) appraisals.addAll(Arrays.asList(g.fromJson(seed.get("appraisals"), Appraise[].class)));
        for (Bill b : bills) b.time = now - b.ageDays * 86400;
        for (Msg m : msgs) m.time = now - m.ageDays * 86400;
        for (Refund r : refunds.values()) r.time = now - 86400;
    }

    public Bill bill(String id) {
        for (Bill b : bills) if (b.id.equals(id)) return b;
        return null;
    }
}
