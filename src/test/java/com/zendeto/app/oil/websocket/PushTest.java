package com.zendeto.app.oil.websocket;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.zendeto.app.oil.pay.PayOrderAmtActivity;
import com.zendeto.app.oil.pay.PayTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import oilserver.State;

/** Pushed bills: the signed-in user's socket gets the stand-in's bill and broadcasts it to PushMsgReceiver; the bill is paid. */
public class PushTest extends PayTest {
    @Test
    public void merchantBillReachesReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        State.User user = server.state.users.get(PHONE);
        login(PHONE, true);
        connectPush();
        server.push.merchantBill(user, "合肥长江西路加油站", 1250);
        PushBillMsgBean bill = lastPush();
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
}
