// Stand-in for the app's back end (not to be had): one JSON endpoint on loopback that checks each
// request's Sign, runs the handler registered for its CommandID against in-memory state seeded from
// stubs/server/seed.json, and answers {RetCode, RetMsg, CommandID, Body}.
package oilserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.zendeto.bskits.BskitsTool;
import com.zendeto.framework.comm.CommandBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OilServer {

    /** Handles one command; returns the reply Body (a JsonElement, bean or map; null for none). */
    public interface Handler {
        Object handle(Request req) throws Refusal;
    }

    /** A refused request: a non-"0000" RetCode with its message. */
    public static class Refusal extends Exception {
        public final String code;

        public Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class Request {
        public final int command;
        public final JsonObject head;
        public final JsonObject body;
        public final State state;

        Request(int command, JsonObject head, State state) {
            this.command = command;
            this.head = head;
            this.body = head.has("Body") && head.get("Body").isJsonObject() ? head.getAsJsonObject("Body") : new JsonObject();
            this.state = state;
        }

        public String str(String field) {
            JsonElement e = body.get(field);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        public String token() {
            return head.has("TokenId") ? head.get("TokenId").getAsString() : "";
        }

        /** The signed-in user of this request, or a refusal. */
        public State.User user() throws Refusal {
            return state.userOfToken(token());
        }
    }

    private static final Pattern SIGN = Pattern.compile("\"Sign\":\"([^\"]*)\",");
    private static final Gson GSON = new Gson();

    public final State state = new State();
    public final PushSocket push = new PushSocket(state);
    private final Map<Integer, Handler> handlers = new HashMap<>();
    private HttpServer http;

    public OilServer() {
        UserHandlers.register(this);
        PersonalHandlers.register(this);
        InvoiceHandlers.register(this);
        GiftHandlers.register(this);
        PayHandlers.register(this);
        HomeHandlers.register(this);
        BankHandlers.register(this);
        BillHandlers.register(this);
        CarHandlers.register(this);
        StationHandlers.register(this);
    }

    /** Sets the handler of command and gives back the one it replaces. */
    public Handler on(int command, Handler handler) {
        return handlers.put(command, handler);
    }

    public OilServer start(int port) throws Exception {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", exchange -> {
            byte[] reply = answer(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        http.createContext("/files/", exchange -> PersonalHandlers.serveFile(exchange, state));
        http.createContext("/fonts/", exchange -> StationHandlers.serveFont(exchange, state));
        push.start();
        http.createContext("/ws", exchange -> {
            exchange.getResponseHeaders().set("Location", push.url());
            exchange.sendResponseHeaders(307, -1);
            exchange.close();
        });
        http.start();
        log("listening on " + url());
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void reset() throws Exception {
        state.reset(JsonParser.parseString(new String(Files.readAllBytes(seedPath()), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** The seed file (system property oil.seed); files the stand-in serves lie beside it. */
    static Path seedPath() {
        return Paths.get(System.getProperty("oil.seed", "stubs/server/seed.json"));
    }

    String answer(String raw) {
        synchronized (state) {
            return answerLocked(raw);
        }
    }

    private String answerLocked(String raw) {
        JsonObject reply = new JsonObject();
        try {
            JsonObject head = JsonParser.parseString(raw).getAsJsonObject();
            int command = head.get("CommandID").getAsInt();
            reply.addProperty("CommandID", "" + command);
            checkSign(raw, command);
            Handler handler = handlers.get(command);
            if (handler == null) throw new Refusal("9404", "暂不支持该业务");
            Object body = handler.handle(new Request(command, head, state));
            if (body != null) reply.add("Body", GSON.toJsonTree(body));
            reply.addProperty("RetCode", "0000");
            reply.addProperty("RetMsg", "成功");
            log("command " + command + " ok");
        } catch (Refusal r) {
            reply.addProperty("RetCode", r.code);
            reply.addProperty("RetMsg", r.getMessage());
            log("command " + reply.get("CommandID").getAsString() + " refused: " + r.getMessage());
        } catch (Exception e) {
            reply.addProperty("RetCode", "9999");
            reply.addProperty("RetMsg", "系统繁忙，请稍后再试");
            e.printStackTrace();
        }
        return reply.toString();
    }

    /** The app signs the request string without its Sign field (WebJsonHelper.signPostData). */
    private static void checkSign(String raw, int command) throws Exception {
        if (command == CommandBean.DATASIGN_CSR || command == CommandBean.GETSQEID
                || command == CommandBean.BANK_CARD_IMG || command == CommandBean.ID_CARD_IMG) return;
        Matcher m = SIGN.matcher(raw);
        int start = -1, end = 0;
        String sign = "";
        while (m.find()) {
            start = m.start();
            end = m.end();
            sign = m.group(1);
        }
        String signed = start < 0 ? "" : (raw.substring(0, start) + raw.substring(end)).replace("\"Sign\":\"\",", "");
        if (start < 0 || !BskitsTool.signData(signed).equals(URLDecoder.decode(sign, "utf-8"))) {
            throw new Refusal("9001", "签名校验失败");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void log(String line) {
        System.out.println("[oilserver] " + line);
    }

    /** Starts the stand-in on the port of server_url in src/main/res/values/config.xml. */
    public static void main(String[] args) throws Exception {
        String config = new String(Files.readAllBytes(Paths.get("src/main/res/values/config.xml")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("name=\"server_url\">https?://[^:/]+:(\\d+)").matcher(config);
        if (!m.find()) throw new IllegalStateException("no server_url port in config.xml");
        new OilServer().start(Integer.parseInt(m.group(1)));
    }
}
