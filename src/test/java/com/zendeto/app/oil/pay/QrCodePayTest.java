package com.zendeto.app.oil.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.bill.BillDetailActivity;
import com.zendeto.app.oil.websocket.receiver.PushMsgReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.time.Duration;

import oilserver.PayHandlers;

/** The pay code: the station scans the shown code, the screen asks for the password, the stand-in is paid, the pushed bill closes it and opens its detail. */
public class QrCodePayTest extends PayTest {
    @Test
    public void paysPreOrderOfScannedCode() {
        login(PHONE, true);
        connectPush();
        QrCodePayActivity a = Robolectric.setupActivity(QrCodePayActivity.class);
        String code = ((TextView) a.findViewById(R.id.tvPayCode)).getText().toString();
        assertEquals(server.state.users.get(PHONE).id, code);
        PayHandlers.Order o = pay().scanPayCode(server.state, code, "一号油站", 8800);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return ShadowDialogs.keyboardTips().contains("向一号油站付款¥88.00");
        });
        typeKeys(PAY_PWD);
        idleUntil(() -> "4".equals(o.status));
        assertEquals(new BigDecimal("412.00"), pay().account(PHONE).balance);
        // The stand-in pushes the paid bill; PushMsgReceiver closes this screen and opens the bill's detail.
        new PushMsgReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("data", lastPush()));
        assertTrue(a.isFinishing());
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BillDetailActivity d = Robolectric.buildActivity(BillDetailActivity.class, i).setup().get();
        assertEquals("一号油站", ((TextView) d.findViewById(R.id.tvOilName)).getText().toString());
        assertEquals("¥88.00", ((TextView) d.findViewById(R.id.tvDealAmount)).getText().toString());
        assertEquals("交易成功", ((TextView) d.findViewById(R.id.tvDealState)).getText().toString());
    }
}
