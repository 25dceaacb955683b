package oilserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The back end's push socket: the app opens <server_url>ws (the stand-in redirects it here), sends
 * {"type":"auth","token":…}, and then gets the bills of its user as PushBillMsgBean JSON.
 */
public class PushSocket {
    private final State state;
    private final MockWebServer server = new MockWebServer();
    private final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();

    PushSocket(State state) {
        this.state = state;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket ws, String text) {
                        try {
                            JsonObject m = JsonParser.parseString(text).getAsJsonObject();
                            if ("auth".equals(m.get("type").getAsString())) {
                                String token = m.get("token").getAsString();
                                OilServer.log("push socket of user " + state.userOfToken(token).id + " open");
                                sockets.put(token, ws);
                            }
                        } catch (Exception e) {
                            ws.close(1008, "auth failed");
                        }
                    }

                    @Override
                    public void onClosed(WebSocket ws, int code, String reason) {
                        sockets.values().remove(ws);
                    }

                    @Override
                    public void onFailure(WebSocket ws, Throwable t, Response response) {
                        sockets.values().remove(ws);
                    }
                });
            }
        });
    }

    void start() throws Exception {
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
    }

    void stop() throws Exception {
        server.shutdown();
    }

    String url() {
        return server.url("/ws").toString();
    }

    public boolean connected(State.User u) {
        return sockets.keySet().stream().anyMatch(t -> u.phone.equals(state.tokens.get(t)));
    }

    /** Sends a bill to the sockets signed in with one of the user's tokens; false when there is none. */
    public boolean send(State.User u, JsonObject bill) {
        OilServer.log("push to user " + u.id + ": " + bill);
        boolean sent = false;
        for (Map.Entry<String, WebSocket> e : sockets.entrySet())
            if (u.phone.equals(state.tokens.get(e.getKey()))) sent |= e.getValue().send(bill.toString());
        return sent;
    }

    /** A merchant's bill to pay (W001): made the user's order to pay (PayHandlers' orders) and pushed to the user. */
    public JsonObject merchantBill(State.User u, String seller, int amountFen) {
        PayHandlers.Order o = PayHandlers.data(state).bill(u.phone, amountFen, 0);
        o.entName = seller;
        JsonObject bill = new JsonObject();
        bill.addProperty("CODE", "W001");
        bill.addProperty("TITLE", "待支付账单");
        bill.addProperty("SELLER", seller);
        bill.addProperty("ORDERID", o.id);
        bill.addProperty("ORDER_AMT", "" + amountFen);
        bill.addProperty("PAY_AMT", "" + amountFen);
        bill.addProperty("DISCOUNT_AMT", "0");
        bill.addProperty("CONTENT", seller + "向您发起收款");
        send(u, bill);
        return bill;
    }
}
