package oilserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendeto.framework.comm.CommandBean;

import java.util.ArrayList;
import java.util.List;

/** Coupons by valid type (PayHandlers' coupon store) and gift cards by type (the seed's "gifts" of each phone). */
public class GiftHandlers {

    static void register(OilServer s) {
        s.on(CommandBean.GET_DIS_COUNT_LIST, r -> {
            if (!r.str("OrderId").isEmpty()) return PayHandlers.orderCoupons(r);
            String phone = r.user().phone, type = r.str("ValidType");
            List<JsonObject> list = new ArrayList<>();
            // "1" the usable (可用), "5" the used (已使用), "4" the invalid ones (已失效) and "3" the expired ones (失效券).
            for (PayHandlers.Coupon c : PayHandlers.data(r.state).coupons.values()) {
                if (!c.phone.equals(phone)) continue;
                boolean valid = "valid".equals(c.state);
                if ("1".equals(type) && valid && !c.used || "5".equals(type) && c.used
                        || "4".equals(type) && !valid && !c.used || "3".equals(type) && "expired".equals(c.state)) list.add(c.json);
            }
            JsonObject body = PersonalHandlers.obj("couponList", list);
            body.addProperty("TotalCount", "" + list.size());
            return body;
        });
        s.on(CommandBean.GIFT_LIST, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : of(r, "gifts", r.user().phone)) {
                boolean invalid = str(g, "card_status").compareTo("3") >= 0;
                if (str(g, "card_type").equals(r.str("card_type")) && invalid == "2".equals(r.str("status"))) list.add(g);
            }
            return PersonalHandlers.obj("cardList", list);
        });
    }

    static List<JsonObject> of(OilServer.Request r, String key, String phone) {
        List<JsonObject> list = new ArrayList<>();
        if (r.state.seed.has(key)) for (JsonElement e : r.state.seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (phone.equals(str(o, "phone"))) list.add(o);
        }
        return list;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : "";
    }
}
