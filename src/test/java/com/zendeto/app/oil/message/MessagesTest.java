package com.zendeto.app.oil.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.SignedInTest;
import com.zendeto.app.oil.bill.BillDetailActivity;
import com.zendeto.app.oil.data.rec.MsgBean;
import com.zendeto.app.oil.data.rec.OrderListArrBean;
import com.zendeto.app.oil.home.OneKeyPayOrderActivity;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends SignedInTest {

    private MessageListActivity list(int data, int count) {
        MessageListActivity a = start(MessageListActivity.class, intent(MessageListActivity.class).putExtra("data", data));
        idleUntil(() -> rows(a, R.id.recyclerView2).size() == count);
        return a;
    }

    @Test
    public void eachCategoryListsItsOwnAndANoticeOpensItsOrderOrBill() {
        MessageTypeActivity t = start(MessageTypeActivity.class, intent(MessageTypeActivity.class));
        click(t, "加油消息");
        Intent i = next(t, MessageListActivity.class);
        MessageListActivity a = start(MessageListActivity.class, i);
        idleUntil(() -> rows(a, R.id.recyclerView2).size() == 1);
        assertEquals("充值成功", ((MsgBean) rows(a, R.id.recyclerView2).get(0)).getInfo_title());
        click(a, "查看详情");
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        OrderListArrBean bill = (OrderListArrBean) next(a, BillDetailActivity.class).getSerializableExtra("bean");
        assertEquals("R1001", bill.getOrderId());
        assertEquals("2", bill.getOrder_source());

        MessageListActivity system = list(2, 1);
        assertEquals("当前授权码为：6688", ((android.widget.TextView) row(system, R.id.recyclerView2, 0).findViewById(R.id.tvAuthCode)).getText().toString());
        list(3, 1);
        MessageListActivity all = list(1, 3);
        click(all, "查看详情");
        idleUntil(() -> shadowOf(all).peekNextStartedActivity() != null);
        OneKeyPayOrderActivity order = start(OneKeyPayOrderActivity.class, next(all, OneKeyPayOrderActivity.class));
        assertEquals("¥290.00", text(order, R.id.tvRealPayAmount));
    }

    @Test
    public void detailShowsOneMessageAndClosesWithoutSeqId() {
        assertTrue(start(MessageDetailActivity.class, intent(MessageDetailActivity.class)).isFinishing());
        MessageDetailActivity a = start(MessageDetailActivity.class, intent(MessageDetailActivity.class).putExtra("seqId", "M3"));
        idleUntil(() -> "充值成功".equals(text(a, R.id.msgTitleTv)));
        assertEquals("您已成功充值500.00元", text(a, R.id.msgTv));
        assertTrue(server.state.bills.msgs.stream().anyMatch(m -> m.id.equals("M3") && m.read));
    }
}
