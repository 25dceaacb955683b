/*
 * Exercises the recharge tab. It checks the card and balance display and the tier grid from the
 * server. It then checks the amount rules and the gift sheet, and hands over to RechargeActivity,
 * which pays from a bank card placed on the server and raises the balance. A second test checks
 * that the activity images follow the seeded ad group with ScopeType "8". A third checks that the
 * tab keeps its balance when its fragment view is recreated inside HomeFragmentActivity. open()
 * starts the screen through its companion starter from a throwaway activity. recharge() resets
 * toasts first, so an older toast with the same text cannot satisfy the wait.
 */
package com.zendeto.app.oil.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendeto.app.oil.R;
import com.zendeto.app.oil.SignedInTest;
import com.zendeto.app.oil.data.RechargeEventBean;
import com.zendeto.app.oil.home.HomeFragmentActivity;
import com.zendeto.app.oil.personal.bank.AddBankCardActivity;
import com.zendeto.framework.app.base.H5WebActivity;
import com.zendeto.framework.sharedpreferences.SpManager;
import com.zendeto.framework.sharedpreferences.UserPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import oilserver.BankHandlers;
import oilserver.PayHandlers;

public class RechargeTest extends SignedInTest {

    private static RechargeFragmentActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RechargeFragmentActivity.Companion.startRechargeFragmentActivity(caller);
        return start(RechargeFragmentActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    private static void recharge(RechargeFragmentActivity a, String amount, String toast) {
        ShadowToast.reset();
        type(a, R.id.etRechargeAmount, amount);
        click(a, "充值");
        idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void topsUpTheOilAccountFromACard() {
        UserPreferences p = SpManager.getInstance().getUserPreferences();
        p.setUserCardNo("1000200030004000");
        p.setTotalAmount("500.00");
        RechargeFragmentActivity a = open();
        // The stored card number is shown in groups of four digits.
        assertEquals("1000 2000 3000 4000", text(a, R.id.tvCardID));
        assertEquals("余额：500.00", text(a, R.id.tvAmount));
        // The grid fills after the server answers; two is the seeded tier count.
        idleUntil(() -> rows(a, R.id.gridRecyclerView).size() == 2);

        // Before any card exists on the server, pressing 充值 pops a window whose "添加银行卡" entry
        // starts AddBankCardActivity.
        click(a, "充值");
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        clickIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "添加银行卡");
        next(a, AddBankCardActivity.class);

        BankHandlers.Card card = new BankHandlers.Card();
        card.id = "K1"; card.bank_no = "6226221234567890"; card.bank_name = "民生银行";
        // The card goes straight into the server state of the signed-in user, so the later payment
        // finds it without the add-card screen.
        BankHandlers.customer(server.state, server.state.users.get(PHONE)).cards.add(card);
        // Empty and negative amounts are each refused with their own toast.
        recharge(a, "", "请输入充值金额");
        recharge(a, "-5", "充值金额不能小于1元");
        // Picking the first tier opens a bottom sheet listing its gifts.
        row(a, R.id.gridRecyclerView, 0).performClick();
        idleUntil(() -> dialog() instanceof BottomSheetDialog && dialog().isShowing());
        RecyclerView gifts = dialog().findViewById(R.id.giftPopRecycleView);
        // The sheet's list is laid out by hand so its rows exist to be clicked.
        gifts.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        gifts.layout(0, 0, 480, 800);
        clickIn(gifts, "立减券 X2张");
        clickInDialog("总价值：20元");
        clickInDialog("立即充值");

        Intent i = next(a, RechargeActivity.class);
        // The chosen gifts, worth 20 in total, arrive as the "discounts" extra.
        assertEquals("20", i.getStringExtra("discounts"));
        RechargeActivity r = start(RechargeActivity.class, i);
        idleUntil(() -> text(r, R.id.tvBankCard).equals("民生银行（7890）"));
        click(r, "确认充值");
        // The six digits are pressed on the dialog's keypad one key at a time.
        for (char c : "135792".toCharArray()) clickInDialog("" + c);
        idleUntil(() -> text(r, R.id.tvResult).equals("充值成功"));
        assertEquals("余额：1000.00", text(r, R.id.tvBalance));
        // The balance is checked on screen and in the server's pay account, both at 1000.00.
        assertEquals(new BigDecimal("1000.00"), PayHandlers.data(server.state).account(PHONE).balance);

        // A third tier for station S003 is added, with least_cost 300 and reduce_cost 10.
        server.state.seed.getAsJsonArray("rechargeTiers").add(JsonParser.parseString(
                "{'CustId':'S003','least_cost':'300','reduce_cost':'10','rule_id':'T3','gift_list':[{'coupon_name':'加油立减券','coupon_type':'1','coupon_num':'1'}]}"));
        // A sticky RechargeEventBean for S003 makes the already open tab reload its tiers, now
        // three.
        EventBus.getDefault().postSticky(new RechargeEventBean("340123", "S003"));
        idleUntil(() -> rows(a, R.id.gridRecyclerView).size() == 3);
        row(a, R.id.gridRecyclerView, 2).performClick();
        idleUntil(() -> dialog() instanceof BottomSheetDialog && dialog().isShowing());
        // The sheet's total of 10 is the tier's reduce_cost, and payAmount carries its least_cost
        // 300.
        clickInDialog("总价值：10元");
        clickInDialog("立即充值");
        assertEquals("300", next(a, RechargeActivity.class).getStringExtra("payAmount"));

        // With no tiers the stand-in answers without a body.
        server.state.seed.remove("rechargeTiers");
        RechargeFragmentActivity none = open();
        // A freshly opened tab still shows six grid entries when the seed has no tiers.
        idleUntil(() -> rows(none, R.id.gridRecyclerView).size() == 6);
    }

    @Test
    public void activityImagesFollowTheAdList() {
        // Finds the ad group with ScopeType "8" and drops its second Adsenser entry; the left
        // image still opens its page and the right one opens nothing.
        JsonObject ads = null;
        for (JsonElement e : server.state.seed.getAsJsonArray("ads"))
            if ("8".equals(e.getAsJsonObject().get("ScopeType").getAsString())) ads = e.getAsJsonObject();
        ads.getAsJsonArray("Adsenser").remove(1);
        RechargeFragmentActivity a = open();
        // Click listeners appear only once the ads have loaded.
        idleUntil(() -> a.findViewById(R.id.ivRechargeLeft).hasOnClickListeners());
        a.findViewById(R.id.ivRechargeLeft).performClick();
        assertEquals("https://oil-h5.example/recharge-gift", next(a, H5WebActivity.class).getStringExtra("url"));
        a.findViewById(R.id.ivRechargeRight).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        server.state.seed.getAsJsonArray("ads").remove(ads);
        RechargeFragmentActivity none = open();
        // With no ScopeType "8" group at all, the whole activity row is hidden.
        idleUntil(() -> none.findViewById(R.id.llActivity).getVisibility() == View.GONE);
    }

    /** The tab host's pager: the recharge tab chosen before the first layout, then its view recreated. */
    @Test
    public void rechargeTabInTheTabHost() {
        SpManager.getInstance().getUserPreferences().setTotalAmount("500.00");
        ActivityController<HomeFragmentActivity> c = Robolectric.buildActivity(HomeFragmentActivity.class, intent(HomeFragmentActivity.class)).create();
        c.get().findViewById(R.id.ll_recharge).performClick();
        HomeFragmentActivity home = c.start().postCreate(null).resume().visible().get();
        // Idling the main looper runs the pending fragment work before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = home.getSupportFragmentManager().getFragments().stream().filter(x -> x instanceof RechargeFragment).findFirst().get();
        // commitNow detaches and reattaches at once, destroying and rebuilding the fragment's
        // view; the new view must still show the stored 500.00.
        home.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        assertEquals("余额：500.00", ((TextView) f.getView().findViewById(R.id.tvAmount)).getText().toString());
    }
}
