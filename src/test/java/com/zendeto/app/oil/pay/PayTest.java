package com.zendeto.app.oil.pay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zendeto.app.oil.ServerTest;
import com.zendeto.app.oil.websocket.PushBillMsgBean;
import com.zendeto.app.oil.websocket.WebSocketTool;
import com.zendeto.app.oil.websocket.WsJobIntentService;
import com.zendeto.framework.sharedpreferences.SpManager;
import com.zendeto.framework.sharedpreferences.UserPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import oilserver.PayHandlers;
import oilserver.State;

/** Tests of the pay screens: a signed-in user (as log-in leaves it) and the password keyboard. */
public abstract class PayTest extends ServerTest {
    protected static final String PHONE = "13800138000", PAY_PWD = "135792";

    protected static PayHandlers.Data pay() {
        return PayHandlers.data(server.state);
    }

    protected static void login(String phone, boolean hasPayPwd) {
        State.User u = server.state.users.get(phone);
        UserPreferences p = SpManager.getInstance().getUserPreferences();
        p.setUserToken(server.state.newToken(u));
        p.setCustomerId(u.id);
        p.setPhoneNum(phone);
        p.setHasPayPwd(hasPayPwd ? "1" : "0");
        p.setTotalAmount(pay().account(phone).balance.toPlainString());
    }

    /** Connects the signed-in user's push socket as log-in does; the host (the job scheduler) runs the enqueued work. */
    protected static void connectPush() {
        String token = SpManager.getInstance().getUserPreferences().getUserToken();
        WebSocketTool.wsConnect(RuntimeEnvironment.getApplication());
        Robolectric.buildService(WsJobIntentService.class).create().get().onHandleWork(new Intent().putExtra(WsJobIntentService.TOKEN, token));
        idleUntil(() -> server.push.connected(server.state.users.get(SpManager.getInstance().getUserPreferences().getPhoneNum())));
    }

    /** The bill that the socket broadcast last, once there is one. */
    protected static PushBillMsgBean lastPush() {
        idleUntil(() -> !pushes().isEmpty());
        List<Intent> all = pushes();
        return (PushBillMsgBean) all.get(all.size() - 1).getSerializableExtra("data");
    }

    private static List<Intent> pushes() {
        List<Intent> all = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        all.removeIf(i -> !WsJobIntentService.ACTION.equals(i.getAction()));
        return all;
    }

    /** Clicks the shown view with text in the latest dialog. */
    protected static void clickInDialog(String text) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Types digits on the shown password keyboard. */
    protected static void typeKeys(String digits) {
        for (char c : digits.toCharArray()) clickInDialog("" + c);
    }
}
