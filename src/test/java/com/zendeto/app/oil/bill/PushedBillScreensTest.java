/*
 * Feeds push messages straight into the push receiver and checks which bill or refund screen each
 * one brings up. The first test uses a message-read action carrying a JSON bill. The second keeps
 * a message screen on top so the push dialog has a host, then cancels a refund and pushes again to
 * refresh the open screen.
 */
package com.zendeto.app.oil.bill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.SignedInTest;
import com.zendeto.app.oil.account.RefundStatusActivity;
import com.zendeto.app.oil.message.MessageTypeActivity;
import com.zendeto.app.oil.websocket.PushBillMsgBean;
import com.zendeto.app.oil.websocket.receiver.PushMsgReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushedBillScreensTest extends SignedInTest {

    /**
     * The content text is the same for every push, and only code, action and info vary per test.
     * onReceive is called directly instead of broadcasting, so the receiver runs synchronously.
     */
    private static void push(String code, String action, String info) {
        PushBillMsgBean b = new PushBillMsgBean();
        b.setCODE(code);
        b.setCONTENT("退款进度有更新");
        b.setInfoStr(info);
        new PushMsgReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(action).putExtra("data", b));
    }

    @Test
    public void rechargeBillShowsThePushedBill() {
        // pay_type "1" is the value the screen below renders as "银行卡充值", and order_status "2" as
        // "充值成功".
        push("C00", "mpos.websocket.WebSocketService.ACTION_MESSAGE_READ", "{\"order_id\":\"R9\",\"enterprise_name\":\"合肥长江西路加油站\",\"order_amt\":\"500.00\","
                + "\"gift_amt\":\"20.00\",\"pay_type\":\"1\",\"order_status\":\"2\",\"pay_time\":\"1700000000\"}");
        Intent i;
        // Pushing can start more than one activity, so started intents are drained until the
        // recharge detail screen comes up.
        do i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!BillRechargeDetailActivity.class.getName().equals(i.getComponent().getClassName()));
        BillRechargeDetailActivity a = start(BillRechargeDetailActivity.class, i);
        assertEquals("¥500.00", text(a, R.id.tvDealAmount));
        assertEquals("充值成功", text(a, R.id.tvDealState));
        assertEquals("银行卡充值", text(a, R.id.tvPayWay));
    }

    @Test
    public void refundPushOpensTheRefundWhichCanBeCancelledAndRefreshes() {
        // Started first so the push dialog has a foreground activity to show over.
        MessageTypeActivity top = start(MessageTypeActivity.class, intent(MessageTypeActivity.class));
        push("12", "", null);
        clickInDialog("知道了");
        idleUntil(() -> shadowOf(top).peekNextStartedActivity() != null);
        RefundStatusActivity a = start(RefundStatusActivity.class, next(top, RefundStatusActivity.class));
        idleUntil(() -> "审核中".equals(text(a, R.id.tvRefundState)));
        assertEquals("¥100.00", text(a, R.id.tvRefundAmount));
        click(a, "取消退款");
        clickInDialog("是");
        idleUntil(() -> "已取消".equals(text(a, R.id.tvRefundState)));
        // Cancelling sets the server-side refund status to "4". The test then sets it to "2" and
        // sends push "11", expecting the open screen to reload and show "已退款".
        assertEquals("4", server.state.bills.refunds.get(PHONE).status);
        server.state.bills.refunds.get(PHONE).status = "2";
        push("11", "", null);
        idleUntil(() -> "已退款".equals(text(a, R.id.tvRefundState)));
    }
}
