package oilserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendeto.framework.comm.CommandBean;

import java.util.ArrayList;
import java.util.List;

/** Coupons by valid type and gift cards by type, from the seed's "coupons" and "gifts" of each phone. */
public class GiftHandlers {

    static void register(OilServer s) {
        s.on(CommandBean.GET_DIS_COUNT_LIST, r -> {
            if (!r.str("OrderId").isEmpty()) return PayHandlers.orderCoupons(r);
            String phone = r.user().phone, type = r.str("ValidType");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : of(r, "coupons", phone)) {
                String state = str(c, "state"), oil = str(c, "OilType");
                boolean valid = "valid".equals(state);
                if ("1".equals(type) && valid && !"2".equals(oil) || "5".equals(type) && valid && "2".equals(oil)
                        || "4".equals(type) && !valid || "3".equals(type) && "expired".equals(state)) list.add(c);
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
