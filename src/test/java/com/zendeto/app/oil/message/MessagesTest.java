/*
 * Drives the message screens against the test server as a signed-in user. The type list opens a
 * category list whose rows come from the server's messages. A row's "查看详情" link opens either a
 * bill detail or a one-key order screen, depending on the message. The tests also check that a
 * list re-reads order status when resumed, and that opening a message's detail marks it read on
 * the server. Lists fill asynchronously, so every read waits with idleUntil until the recycler
 * holds the expected number of rows.
 */
package com.zendeto.app.oil.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.SignedInTest;
import com.zendeto.app.oil.bill.BillDetailActivity;
import com.zendeto.app.oil.data.rec.MsgBean;
import com.zendeto.app.oil.data.rec.OrderListArrBean;
import com.zendeto.app.oil.home.OneKeyPayOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import oilserver.BillState;

import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends SignedInTest {

    /**
     * Opens the list for the category number passed in the "data" extra and waits until exactly
     * count rows are bound. Any other count keeps the wait going, so callers must know how many
     * messages the server holds for that category.
     */
    private MessageListActivity list(int data, int count) {
        MessageListActivity a = start(MessageListActivity.class, intent(MessageListActivity.class).putExtra("data", data));
        idleUntil(() -> rows(a, R.id.recyclerView2).size() == count);
        return a;
    }

    @Test
    public void eachCategoryListsItsOwnAndANoticeOpensItsOrderOrBill() {
        MessageTypeActivity t = start(MessageTypeActivity.class, intent(MessageTypeActivity.class));
        click(t, "加油消息");
        // Robolectric records started activities without launching them, so the intent the type
        // screen started is taken with next and started by hand.
        Intent i = next(t, MessageListActivity.class);
        MessageListActivity a = start(MessageListActivity.class, i);
        idleUntil(() -> rows(a, R.id.recyclerView2).size() == 1);
        assertEquals("充值成功", ((MsgBean) rows(a, R.id.recyclerView2).get(0)).getInfo_title());
        click(a, "查看详情");
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The bill detail receives the row's order as an OrderListArrBean under "bean"; here it is
        // order R1001 with order_source "2".
        OrderListArrBean bill = (OrderListArrBean) next(a, BillDetailActivity.class).getSerializableExtra("bean");
        assertEquals("R1001", bill.getOrderId());
        assertEquals("2", bill.getOrder_source());

        MessageListActivity system = list(2, 1);
        assertEquals("当前授权码为：6688", ((android.widget.TextView) row(system, R.id.recyclerView2, 0).findViewById(R.id.tvAuthCode)).getText().toString());
        // The status of server bill B1001 decides whether the category-3 row shows its detail
        // link: with "5" the link is hidden, and with "2" it is visible.
        BillState.Bill paid = server.state.bills.bill("B1001");
        paid.status = "5";
        // Built through an ActivityController instead of list() so that the same screen can be
        // paused and resumed below.
        ActivityController<MessageListActivity> pay = Robolectric.buildActivity(MessageListActivity.class, intent(MessageListActivity.class).putExtra("data", 3)).setup();
        idleUntil(() -> rows(pay.get(), R.id.recyclerView2).size() == 1);
        assertEquals(View.GONE, row(pay.get(), R.id.recyclerView2, 0).findViewById(R.id.tvLookDetail).getVisibility());
        paid.status = "2";
        // The screen fetches again on resume, so the wait is for the row's detail status to read
        // "2" before the link is checked again.
        pay.pause().resume();
        idleUntil(() -> "2".equals(((MsgBean) rows(pay.get(), R.id.recyclerView2).get(0)).getDetail().getOrder_status()));
        assertEquals(View.VISIBLE, row(pay.get(), R.id.recyclerView2, 0).findViewById(R.id.tvLookDetail).getVisibility());
        // Category 1 holds three rows; its first detail link leads to the one-key order screen,
        // where the real pay amount reads ¥290.00.
        MessageListActivity all = list(1, 3);
        click(all, "查看详情");
        idleUntil(() -> shadowOf(all).peekNextStartedActivity() != null);
        OneKeyPayOrderActivity order = start(OneKeyPayOrderActivity.class, next(all, OneKeyPayOrderActivity.class));
        assertEquals("¥290.00", text(order, R.id.tvRealPayAmount));
    }

    @Test
    public void detailShowsOneMessageAndClosesWithoutSeqId() {
        // Without a "seqId" extra the detail screen finishes at once.
        assertTrue(start(MessageDetailActivity.class, intent(MessageDetailActivity.class)).isFinishing());
        MessageDetailActivity a = start(MessageDetailActivity.class, intent(MessageDetailActivity.class).putExtra("seqId", "M3"));
        idleUntil(() -> "充值成功".equals(text(a, R.id.msgTitleTv)));
        assertEquals("您已成功充值500.00元", text(a, R.id.msgTv));
        // Loading M3 also sets that message's read flag in the server state.
        assertTrue(server.state.bills.msgs.stream().anyMatch(m -> m.id.equals("M3") && m.read));
    }
}
