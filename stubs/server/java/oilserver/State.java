package oilserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/** The stand-in's data for one run: seed, users, tokens and the SMS codes it issued. */
public class State {

    public static class User {
        public String id, phone, userName = "", email = "", userStatus = "1";
        String salt, digest;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    public JsonObject seed;
    public final Map<String, User> users = new HashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    private int nextId;
    public final BillState bills = new BillState();
    public final CarState cars = new CarState();

    synchronized void reset(JsonObject seed) {
        this.seed = seed;
        users.clear();
        tokens.clear();
        smsCodes.clear();
        nextId = 1000;
        bills.reset(seed);
        cars.reset(seed);
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            addUser(u.get("phone").getAsString(), md5(u.get("password").getAsString())).userName = u.get("userName").getAsString();
        }
    }

    public synchronized User addUser(String phone, String pwdMd5) {
        User u = new User();
        u.id = "" + (++nextId);
        u.phone = phone;
        setPassword(u, pwdMd5);
        users.put(phone, u);
        return u;
    }

    /** Keeps a salted SHA-256 digest of the MD5 hex that the app sends. */
    public void setPassword(User u, String pwdMd5) {
        u.salt = UUID.randomUUID().toString();
        u.digest = sha256(u.salt + pwdMd5.toLowerCase(Locale.ROOT));
    }

    public boolean passwordMatches(User u, String pwdMd5) {
        return u.digest.equals(sha256(u.salt + pwdMd5.toLowerCase(Locale.ROOT)));
    }

    /** Whether phone's password is plain (as the app's MD5 hex of it would be checked). */
    public synchronized boolean passwordIs(String phone, String plain) {
        return passwordMatches(users.get(phone), md5(plain));
    }

    public synchronized String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.phone);
        return token;
    }

    public synchronized boolean hasToken(String token) {
        return tokens.containsKey(token);
    }

    public synchronized User userOfToken(String token) throws OilServer.Refusal {
        User u = token == null ? null : users.get(tokens.get(token));
        if (u == null) throw new OilServer.Refusal("1001", "登录已失效，请重新登录");
        return u;
    }

    /** Issues a six-digit code for key (a phone or a task id) and logs it. */
    public synchronized String issueCode(String key) {
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        smsCodes.put(key, code);
        OilServer.log("SMS code for " + key + ": " + code);
        return code;
    }

    /** Takes the code issued for key; refuses a wrong or missing one. */
    public synchronized void useCode(String key, String code) throws OilServer.Refusal {
        if (code == null || !code.equals(smsCodes.get(key))) throw new OilServer.Refusal("1004", "验证码错误");
        smsCodes.remove(key);
    }

    public synchronized String lastCode(String key) {
        return smsCodes.get(key);
    }

    static String md5(String s) {
        return hex("MD5", s);
    }

    static String sha256(String s) {
        return hex("SHA-256", s);
    }

    private static String hex(String alg, String s) {
        try {
            byte[] d = MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%0" + d.length * 2 + "x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
