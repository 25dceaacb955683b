/*
 * Exercises one-key refuelling as a signed-in user against the pay handlers' server data. Each
 * test seeds an order with pay().order and pay().refuel, then opens the order screen in one of two
 * ways: from an order-state query (checkedOrder) or from a pushed bill (pushedOrder). The test
 * clicks the pay button by its exact label, types the password on the dialog keyboard, and checks
 * the balance the server account keeps. Robolectric does not follow started activities, so each
 * next screen is built from the previous screen's next started intent.
 */
package com.zendeto.app.oil.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.bill.BillListActivity;
import com.zendeto.app.oil.data.rec.RespOrderStateBean;
import com.zendeto.app.oil.data.req.ReqOrderStateBean;
import com.zendeto.app.oil.home.OneKeyPayActivity;
import com.zendeto.app.oil.home.OneKeyPayOrderActivity;
import com.zendeto.app.oil.home.OneKeyPayResultActivity;
import com.zendeto.app.oil.home.SelectCouponListActivity;
import com.zendeto.app.oil.personal.gift.GiftListFragmentActivity;
import com.zendeto.app.oil.personal.invoice.InvoiceFragmentActivity;
import com.zendeto.app.oil.personal.safe.SetPayPwdActivity;
import com.zendeto.app.oil.websocket.PushBillMsgBean;
import com.zendeto.framework.app.base.RetrofitClientProxy;
import com.zendeto.framework.app.rpc.data.ResponseBean;
import com.zendeto.framework.app.rpc.data.WebDataSubscriber;
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import oilserver.BillState;
import oilserver.PayHandlers;

/** One-key refuelling: the refuel code, the order's states, paying (password, coupon, fingerprint, again after a failure) and cancelling; what a paid order leaves. */
public class OneKeyPayTest extends PayTest {

    /**
     * Carries the extras the station screen passes: station id S1, name, address and an empty
     * picture.
     */
    private static Intent startIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), OneKeyPayActivity.class).putExtra("oilId", "S1")
                .putExtra("oilName", "一号油站").putExtra("oilAddress", "一号路").putExtra("oilPic", "");
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void getsRefuelCodeThenCancels() {
        // A user without a pay password is sent to set one: confirming the dialog finishes the
        // screen and starts SetPayPwdActivity.
        login("13900139000", false);
        OneKeyPayActivity none = Robolectric.buildActivity(OneKeyPayActivity.class, startIntent()).setup().get();
        click(none, "获取加油码");
        clickInDialog("确定");
        idleUntil(none::isFinishing);
        assertEquals(SetPayPwdActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());

        login(PHONE, true);
        OneKeyPayActivity a = Robolectric.buildActivity(OneKeyPayActivity.class, startIntent()).setup().get();
        click(a, "获取加油码");
        // An empty amount is refused with a toast before any keyboard appears.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etAmount, "200");
        click(a, "获取加油码");
        idleUntil(() -> ShadowDialogs.keyboardShown());
        typeKeys("111111");
        // A wrong password shows a tip on the keyboard and leaves it open, so the right password
        // is typed into the same dialog.
        idleUntil(() -> ShadowDialogs.keyboardTips().contains("支付密码错误"));
        typeKeys(PAY_PWD);
        idleUntil(a::isFinishing);
        // Takes the first order in the server's map, which assumes the server holds only the order
        // created here.
        PayHandlers.Order o = pay().orders.values().iterator().next();
        OneKeyPayOrderActivity order = Robolectric.buildActivity(OneKeyPayOrderActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The refuel code shown is the server order's authCode, and the amount line reads
        // "加¥200.00" for the 200 typed.
        assertEquals(o.authCode, text(order, R.id.tvRefuelCode));
        assertEquals("加¥200.00", text(order, R.id.tvPayAmount));
        click(order, "取消订单");
        clickInDialog("不加了");
        idleUntil(order::isFinishing);
        // After "不加了" is confirmed, the server order's status becomes "6".
        assertEquals("6", o.status);
    }

    /** The order screen as 一键加油 opens it from the order-state check (intoType "2"). */
    private static OneKeyPayOrderActivity checkedOrder() {
        // The one-element array lets the anonymous subscriber hand its result out. onError leaves
        // it null, so the idleUntil below only ends on a successful reply.
        RespOrderStateBean[] state = new RespOrderStateBean[1];
        RetrofitClientProxy.getInstance().reqQueryOrderState(new ReqOrderStateBean("S1"), new WebDataSubscriber<RespOrderStateBean>() {
            @Override
            public void onSuccess(ResponseBean response, RespOrderStateBean w) {
                state[0] = w;
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
            }
        });
        idleUntil(() -> state[0] != null);
        // intoType "2" with the queried RespOrderStateBean reproduces the order screen as it opens
        // after an order-state check for station S1.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OneKeyPayOrderActivity.class).putExtra("oilId", "S1")
                .putExtra("oilName", "一号油站").putExtra("oilAddress", "一号路").putExtra("intoType", "2")
                .putExtra("respOrderStateBean", state[0]);
        return Robolectric.buildActivity(OneKeyPayOrderActivity.class, i).setup().get();
    }

    /** The order screen as a pushed order bill opens it (intoType "3"). */
    private static OneKeyPayOrderActivity pushedOrder(PushBillMsgBean bill) {
        // intoType "3" with the PushBillMsgBean takes the screen's push path, with no station
        // extras.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OneKeyPayOrderActivity.class).putExtra("intoType", "3")
                .putExtra("PushBillMsgBean", bill);
        return Robolectric.buildActivity(OneKeyPayOrderActivity.class, i).setup().get();
    }

    @Test
    public void paysFinishedOrderWithChosenCouponByPassword() {
        login(PHONE, true);
        // The order of 200.00 is refuelled in full, and before any coupon is picked the screen
        // shows ¥190.00 to pay, i.e. 10.00 off.
        PayHandlers.Order o = pay().order(PHONE, "S001", "2", new BigDecimal("200.00"));
        pay().refuel(o.id, "200.00");
        OneKeyPayOrderActivity a = checkedOrder();
        assertEquals("¥190.00", text(a, R.id.tvRealPayAmount));
        View row = a.findViewById(R.id.llCoupon);
        assertTrue(row.isEnabled());
        row.performClick();
        idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        SelectCouponListActivity p = Robolectric.buildActivity(SelectCouponListActivity.class, pick.intent).setup().get();
        ExpandableListView list = p.findViewById(R.id.expandableListView);
        // Selects the child at position 1 of the coupon list; "选择" then sets it as the screen's
        // result.
        list.performItemClick(list.getChildAt(1), 1, 1);
        click(p, "选择");
        // The coupon screen's result is handed back to the order screen by hand. After that the
        // pay button reads ¥185.00, which is 15.00 off the 200.00.
        shadowOf(a).receiveResult(pick.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        click(a, "¥185.00去付款");
        typeKeys(PAY_PWD);
        idleUntil(a::isFinishing);
        OneKeyPayResultActivity r = Robolectric.buildActivity(OneKeyPayResultActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("¥185.00", text(r, R.id.tvAmount));
        // 500.00 - 185.00 leaves 315.00 on the account.
        assertEquals(new BigDecimal("315.00"), pay().account(PHONE).balance);
        // The chosen coupon C3 is marked used, while C1 stays unused.
        assertTrue(pay().coupons.get("C3").used && !pay().coupons.get("C1").used);

        BillListActivity bills = Robolectric.buildActivity(BillListActivity.class, new Intent(RuntimeEnvironment.getApplication(), BillListActivity.class)
                .putExtra("OilCrop", "").putExtra("AccType", "")).setup().get();
        // Once loaded, the bill list's outgoing total reads ¥475.00.
        idleUntil(() -> "¥475.00".equals(text(bills, R.id.tvOut)));
        // The newest server message refers to this order and to the 185.00 actually paid.
        BillState.Msg m = server.state.bills.msgs.get(server.state.bills.msgs.size() - 1);
        assertEquals(o.id, m.orderId);
        assertEquals("您在合肥长江西路加油站消费185.00元", m.text);
        InvoiceFragmentActivity invoices = Robolectric.setupActivity(InvoiceFragmentActivity.class);
        // laidOut forces layout so the RecyclerView has bound children to count; three invoice
        // rows are expected.
        idleUntil(() -> ((RecyclerView) laidOut(invoices.findViewById(R.id.recyclerView))).getChildCount() == 3);
        GiftListFragmentActivity wallet = Robolectric.setupActivity(GiftListFragmentActivity.class);
        // The wallet's second fragment lists used coupons: two of them, with the coupon just spent
        // at position 0.
        ExpandableListView used = wallet.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.expandableListView);
        idleUntil(() -> used.getCount() == 2);
        assertEquals("柴油满150减15", ((TextView) used.getAdapter().getView(0, null, used).findViewById(R.id.couponTitle)).getText().toString());
    }

    @Test
    public void paysFailedOrderOnTheSecondTry() {
        login(PHONE, true);
        PayHandlers.Order o = pay().order(PHONE, "S1", "2", new BigDecimal("80.00"));
        pay().refuel(o.id, "80.00");
        // A balance of 50.00 is below the 80.00 due, so the first try ends with "余额不足".
        pay().account(PHONE).balance = new BigDecimal("50.00");
        OneKeyPayOrderActivity a = checkedOrder();
        click(a, "¥80.00去付款");
        typeKeys(PAY_PWD);
        waitToast("余额不足");
        pay().account(PHONE).balance = new BigDecimal("100.00");
        // A fresh checkedOrder re-reads the failed state, so the button now says "重新付款". With
        // 100.00, paying 80.00 leaves 20.00.
        OneKeyPayOrderActivity again = checkedOrder();
        click(again, "¥80.00重新付款");
        typeKeys(PAY_PWD);
        idleUntil(again::isFinishing);
        assertEquals(new BigDecimal("20.00"), pay().account(PHONE).balance);
    }

    @Test
    public void retriesFailedPaymentWithTheOrdersCoupon() {
        login(PHONE, true);
        PayHandlers.Order o = pay().order(PHONE, "S1", "1", new BigDecimal("500.00"));
        pay().refuel(o.id, "220.00");
        // The order is refuelled for 220.00 and then set to status "5" with a fail reason, the
        // state a failed payment leaves.
        o.status = "5";
        o.failReason = "余额不足";
        PushBillMsgBean bill = new PushBillMsgBean();
        bill.setOrder_id(o.id);
        bill.setOrder_amt("220.00");
        bill.setPay_amt("220.00");
        bill.setCoupon_id(o.couponId);
        // The bill carries the order's coupon worth 10, so the real pay amount reads ¥210.00 while
        // the button keeps the 220.00 order amount.
        bill.setCoupon_amt("10");
        bill.setRefuel_status("5");
        bill.setFail_reason(o.failReason);
        OneKeyPayOrderActivity a = pushedOrder(bill);
        assertEquals("¥210.00", text(a, R.id.tvRealPayAmount));
        click(a, "¥220.00重新付款");
        typeKeys(PAY_PWD);
        idleUntil(a::isFinishing);
        // 500.00 - 210.00 = 290.00: the retry charges the coupon-reduced amount.
        assertEquals(new BigDecimal("290.00"), pay().account(PHONE).balance);
    }

    @Test
    public void paysPushedOrderByFingerprint() {
        login(PHONE, true);
        // With fingerprintPay("2") the pay button takes the fingerprint path, while the server
        // account's fingerprint flag is still off.
        fingerprintPay("2");
        PayHandlers.Order o = pay().order(PHONE, "S1", "1", new BigDecimal("500.00"));
        pay().refuel(o.id, "80.00");
        PushBillMsgBean bill = new PushBillMsgBean();
        bill.setOrder_id(o.id);
        bill.setOrder_amt("80.00");
        // refuel_type "1" makes the amount line read "加满" instead of a sum.
        bill.setRefuel_type("1");
        bill.setRefuel_status("3");
        bill.setAuth_code(o.authCode);
        OneKeyPayOrderActivity a = pushedOrder(bill);
        assertEquals("加满", text(a, R.id.tvPayAmount));
        click(a, "¥80.00去付款");
        // With the server flag off, the payment is refused with a toast and the balance stays
        // 500.00.
        waitToast("指纹支付未开通，请使用支付密码");
        assertEquals(new BigDecimal("500.00"), pay().account(PHONE).balance);
        pay().account(PHONE).fingerprint = true;
        click(a, "¥80.00去付款");
        idleUntil(a::isFinishing);
        // Once the server flag is on, the same button pays with no keyboard. The result intent
        // carries "80.00", and 500.00 - 80.00 leaves 420.00.
        assertEquals("80.00", shadowOf(a).getNextStartedActivity().getStringExtra("payAmount"));
        assertEquals(new BigDecimal("420.00"), pay().account(PHONE).balance);
    }
}
