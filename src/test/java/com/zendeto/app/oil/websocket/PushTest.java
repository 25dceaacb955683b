package com.zendeto.app.oil.websocket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zendeto.app.oil.pay.PayOrderAmtActivity;
import com.zendeto.app.oil.pay.PayTest;
import com.zendeto.framework.sharedpreferences.SpManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.List;

import oilserver.State;

/** Issue 12, pushed bills: the signed-in user's socket gets the stand-in's bill and broadcasts it to PushMsgReceiver; the bill is paid. */
public class PushTest extends PayTest {
    @Test
    public void merchantBillReachesReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        State.User user = server.state.users.get("13800138000");
        String token = server.state.newToken(user);
        SpManager.getInstance().getUserPreferences().setUserToken(token);
        SpManager.getInstance().getUserPreferences().setCustomerId(user.id);
        WebSocketTool.wsConnect(app);
        // The host (the job scheduler) runs the enqueued work.
        Robolectric.buildService(WsJobIntentService.class).create().get().onHandleWork(new Intent().putExtra(WsJobIntentService.TOKEN, token));
        idleUntil(() -> server.push.connected(user));
        server.push.merchantBill(user, "合肥长江西路加油站", 1250);
        idleUntil(() -> !bills(app).isEmpty());
        PushBillMsgBean bill = (PushBillMsgBean) bills(app).get(0).getSerializableExtra("data");
        assertEquals("W001", bill.getCODE());
        assertEquals("1250", bill.getORDER_AMT());
        assertEquals("合肥长江西路加油站", bill.getSELLER());

        // PushMsgReceiver opens the bill's pay screen with it.
        PayOrderAmtActivity screen = Robolectric.buildActivity(PayOrderAmtActivity.class,
                new Intent(app, PayOrderAmtActivity.class).putExtra("content", bill)).setup().get();
        click(screen, "支付");
        typeKeys(PAY_PWD);
        idleUntil(screen::isFinishing);
        assertEquals(new BigDecimal("487.50"), pay().account(user.phone).balance);
    }

    private static List<Intent> bills(Application app) {
        List<Intent> all = shadowOf(app).getBroadcastIntents();
        all.removeIf(i -> !WsJobIntentService.ACTION.equals(i.getAction()));
        return all;
    }
}
