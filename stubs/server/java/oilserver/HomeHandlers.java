package oilserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendeto.framework.comm.CommandBean;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The home page: keyboard random, weather, today's prices, nearby stations, ads, rewards, unpaid orders. */
public class HomeHandlers {
    /** The device kit's key, shared with the Bskits stand-in. */
    private static final String KIT_KEY = "bskits-standin-key";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();

    /** One user's home data: rewards shown, keyboard keys. */
    public static class Home {
        public boolean awardsShown;
        public String random, elgpk;
    }

    private static final Map<State.User, Home> HOMES = new WeakHashMap<>();

    static void register(OilServer s) {
        s.on(CommandBean.ELGAMAL_RANDOM, r -> {
            Home h = home(r.state, r.user());
            h.random = hex(16);
            h.elgpk = hex(64);
            return obj("random", kit(h.random), "elgpk", kit(h.elgpk));
        });
        s.on(CommandBean.GET_WEATHER, r -> byRegion(r, "weather", r.str("city_code")));
        s.on(CommandBean.GET_TODAY_OIL_PRICE, r -> obj("oil_price_list", byRegion(r, "oilPrices", r.str("city_code"))));
        s.on(CommandBean.NAVIGATION_GAS_LIST, HomeHandlers::stations);
        s.on(CommandBean.ADVERTISING, r -> {
            List<String> scopes = Arrays.asList(r.str("ad_type_id").split(","));
            JsonArray list = new JsonArray();
            for (JsonElement e : r.state.seed.getAsJsonArray("ads"))
                if (scopes.contains(e.getAsJsonObject().get("ScopeType").getAsString())) list.add(e);
            return obj("ad_list", list);
        });
        s.on(CommandBean.INVITATION_AWARD, r -> {
            Home h = home(r.state, r.user());
            JsonArray list = h.awardsShown ? new JsonArray() : r.state.seed.getAsJsonArray("awards");
            h.awardsShown = true;
            return obj("listScope", list);
        });
        s.on(CommandBean.QUERY_NOT_PAY_ORDER, r -> {
            String phone = r.user().phone;
            List<JsonObject> list = new ArrayList<>();
            for (PayHandlers.Order o : PayHandlers.data(r.state).orders.values())
                if (!o.bill && o.phone.equals(phone) && ("3".equals(o.status) || "5".equals(o.status)))
                    list.add(obj("order_id", o.id, "order_amt", o.orderAmt.toPlainString(), "order_time", "" + o.timeStamp / 1000));
            return obj("list_order", list);
        });
        s.on(CommandBean.QUERY_NOT_PAY_ORDER_DETAIL, r -> {
            PayHandlers.Order o = PayHandlers.data(r.state).orders.get(r.str("order_id"));
            if (o != null && o.phone.equals(r.user().phone)) return PayHandlers.orderState(PayHandlers.data(r.state), o);
            BillState.Bill b = r.state.bills.bill(r.str("order_id"));
            if (b != null && "1".equals(b.source) && b.phone.equals(r.user().phone)) return BillHandlers.orderPush(b);
            throw new OilServer.Refusal("3001", "订单不存在");
        });
    }

    public static synchronized Home home(State state, State.User u) {
        return HOMES.computeIfAbsent(u, k -> new Home());
    }

    /** The seed's stations with Range (metres from the sent position), nearest first. */
    static Object stations(OilServer.Request r) throws OilServer.Refusal {
        r.user();
        double lng = Double.parseDouble(r.str("Location_x")), lat = Double.parseDouble(r.str("Location_y"));
        String key = r.str("KeyWord");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.state.seed.getAsJsonArray("stations")) {
            JsonObject st = e.getAsJsonObject().deepCopy();
            if (!key.isEmpty() && !st.get("FullName").getAsString().contains(key)) continue;
            if (!r.str("CouponRange").isEmpty() && !("," + r.str("CouponRange") + ",").contains("," + st.get("Cust_id").getAsString() + ",")) continue;
            st.addProperty("Range", "" + Math.round(metres(lat, lng, st.get("Location_y").getAsDouble(), st.get("Location_x").getAsDouble())));
            list.add(st);
        }
        list.sort((a, b) -> Long.compare(a.get("Range").getAsLong(), b.get("Range").getAsLong()));
        return obj("listArr", list, "iconUrl", "");
    }

    /** The seed entry of the region: the code itself, else its city (4 digits), else its province (2 digits). */
    private static JsonElement byRegion(OilServer.Request r, String table, String code) throws OilServer.Refusal {
        r.user();
        JsonObject t = r.state.seed.getAsJsonObject(table);
        for (String c : new String[]{code, code.length() == 6 ? code.substring(0, 4) + "00" : "", code.length() == 6 ? code.substring(0, 2) + "0000" : ""})
            if (t.has(c)) return t.get(c);
        throw new OilServer.Refusal("4004", "暂无该地区数据");
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double k = Math.PI / 180, h = Math.pow(Math.sin((lat2 - lat1) * k / 2), 2)
                + Math.cos(lat1 * k) * Math.cos(lat2 * k) * Math.pow(Math.sin((lng2 - lng1) * k / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static String hex(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(Integer.toHexString(RANDOM.nextInt(16)));
        return b.toString();
    }

    /** As the device kit's peer: Base64(IV + AES/CBC of Base64(value)) under SHA-256(KIT_KEY)[0..16). */
    private static String kit(String value) {
        try {
        byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(KIT_KEY.getBytes(StandardCharsets.UTF_8)), 16);
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
        byte[] enc = c.doFinal(Base64.getEncoder().encode(value.getBytes(StandardCharsets.UTF_8)));
        byte[] all = new byte[16 + enc.length];
        System.arraycopy(iv, 0, all, 0, 16);
        System.arraycopy(enc, 0, all, 16, enc.length);
        return Base64.getEncoder().encodeToString(all);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }
}
