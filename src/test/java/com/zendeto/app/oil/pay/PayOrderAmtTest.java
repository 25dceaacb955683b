/*
 * Opens the merchant bill screen with a W001 PushBillMsgBean whose amounts are in cents. The test
 * then either pays it with the password or cancels it, and checks the server order and balance.
 * open() only fills the bean with the given order id, so the server bill must be created first for
 * the ids to match.
 */
package com.zendeto.app.oil.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.websocket.PushBillMsgBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import oilserver.PayHandlers;

/** A merchant bill pushed to the user (W001): paid with the password, or cancelled. */
public class PayOrderAmtTest extends PayTest {

    /**
     * ORDER_AMT 10000, PAY_AMT 9500 and DISCOUNT_AMT 500 are shown as "- 95.00" and "- 5.00", i.e.
     * divided by 100.
     */
    private static PayOrderAmtActivity open(String orderId) {
        PushBillMsgBean b = new PushBillMsgBean();
        b.setCODE("W001");
        b.setORDERID(orderId);
        b.setORDER_AMT("10000");
        b.setPAY_AMT("9500");
        b.setDISCOUNT_AMT("500");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PayOrderAmtActivity.class).putExtra("content", b);
        return Robolectric.buildActivity(PayOrderAmtActivity.class, i).setup().get();
    }

    @Test
    public void paysBillWithPassword() {
        login(PHONE, true);
        PayOrderAmtActivity a = open(pay().bill(PHONE, 10000, 500).id);
        assertEquals("- 95.00", ((TextView) a.findViewById(R.id.payAmtTv)).getText().toString());
        assertEquals("- 5.00", ((TextView) a.findViewById(R.id.offerAmtTv)).getText().toString());
        click(a, "支付");
        typeKeys(PAY_PWD);
        idleUntil(a::isFinishing);
        assertEquals("95.00", shadowOf(a).getNextStartedActivity().getStringExtra("payAmount"));
        // 500.00 - 95.00 = 405.00.
        assertEquals(new BigDecimal("405.00"), pay().account(PHONE).balance);
    }

    @Test
    public void cancelsBillOrRefusesEmptyOrder() {
        login(PHONE, true);
        PayHandlers.Order o = pay().bill(PHONE, 10000, 500);
        PayOrderAmtActivity a = open(o.id);
        click(a, "取消");
        clickInDialog("确定");
        // Cancelling is confirmed in a dialog and reaches the server asynchronously, so the test
        // waits for the order's status to read "6".
        idleUntil(() -> "6".equals(o.status));
        // An empty order id makes the screen refuse the bill with a toast.
        open("");
        assertEquals("无效的订单", ShadowToast.getTextOfLatestToast());
    }
}
