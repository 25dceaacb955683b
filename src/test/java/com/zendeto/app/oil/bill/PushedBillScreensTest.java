package com.zendeto.app.oil.bill;

import static org.junit.Assert.assertEquals;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.SignedInTest;
import com.zendeto.app.oil.account.RefundStatusActivity;
import com.zendeto.app.oil.data.local.BillBean;
import com.zendeto.app.oil.data.rec.RechargeBillBean;

import org.junit.Test;

public class PushedBillScreensTest extends SignedInTest {

    @Test
    public void rechargeBillShowsThePushedBill() {
        RechargeBillBean bill = new RechargeBillBean("R9", "合肥长江西路加油站", "500.00", "20.00", "1", "2", "1700000000");
        BillRechargeDetailActivity a = start(BillRechargeDetailActivity.class,
                intent(BillRechargeDetailActivity.class).putExtra("data", new BillBean(2, null, bill)));
        assertEquals("¥500.00", text(a, R.id.tvDealAmount));
        assertEquals("充值成功", text(a, R.id.tvDealState));
        assertEquals("银行卡充值", text(a, R.id.tvPayWay));
    }

    @Test
    public void refundUnderReviewCanBeCancelled() {
        RefundStatusActivity a = start(RefundStatusActivity.class, intent(RefundStatusActivity.class));
        idleUntil(() -> "审核中".equals(text(a, R.id.tvRefundState)));
        assertEquals("¥100.00", text(a, R.id.tvRefundAmount));
        click(a, "取消退款");
        clickInDialog("是");
        idleUntil(() -> "已取消".equals(text(a, R.id.tvRefundState)));
        assertEquals("4", server.state.bills.refunds.get(PHONE).status);
    }
}
