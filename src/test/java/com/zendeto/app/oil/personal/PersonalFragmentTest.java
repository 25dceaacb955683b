/*
 * Drives the personal tab inside the home screen against the test server. Each test selects the
 * tab through R.id.ll_my, finds the PersonalFragment among the attached fragments and waits for
 * its server-filled text before asserting. The first test also clicks every shortcut and checks
 * which screen each one launches. The second follows a real-named user's card into the account
 * overview, then reloads the tab with the bank fields left out of USER_INFO and checks that the
 * overview then gets an empty bank name.
 */
package com.zendeto.app.oil.personal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.account.IIAccountActivity;
import com.zendeto.app.oil.bill.BillListActivity;
import com.zendeto.app.oil.data.RefreshDataEventBean;
import com.zendeto.app.oil.home.HomeFragmentActivity;
import com.zendeto.app.oil.personal.about.AboutActivity;
import com.zendeto.app.oil.personal.bank.BankCarListActivity;
import com.zendeto.app.oil.personal.gift.GiftListFragmentActivity;
import com.zendeto.app.oil.personal.info.PersonalInfoActivity;
import com.zendeto.app.oil.personal.invoice.InvoiceFragmentActivity;
import com.zendeto.framework.app.util.Util;
import com.zendeto.framework.comm.CommandBean;
import com.zendeto.framework.sharedpreferences.SpManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import oilserver.BankHandlers;
import oilserver.PersonalHandlers;
import oilserver.State;

public class PersonalFragmentTest extends MeTest {

    @Test
    public void meTabShowsTheStandInsUserAndOpensItsShortcuts() {
        State.User u = login();
        // The nickname is changed on the server before the home screen starts, so the name shown
        // can only come from the tab's own fetch of this profile.
        PersonalHandlers.me(u).nickName = "加油达人";
        HomeFragmentActivity home = start(HomeFragmentActivity.class);
        home.findViewById(R.id.ll_my).performClick();
        View me = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PersonalFragment).findFirst().get().getView();
        // Waiting on the name, instead of asserting at once, lets the profile request finish; the
        // other fields are read only after it.
        idleUntil(() -> "加油达人".equals(text(me, R.id.userNameTv)));
        // The phone from PHONE is shown masked: 13800138000 keeps its first three and last four
        // digits, giving 138****8000.
        assertEquals("138****8000", text(me, R.id.lastLoginTimeTv));
        assertEquals("¥500.00", text(me, R.id.tv_amount));
        assertEquals(View.VISIBLE, me.findViewById(R.id.tvRealNameFlag).getVisibility());
        // ids and screens are parallel arrays, so a click on ids[i] must launch screens[i].
        // started() consumes each launch, so every pass checks only its own click.
        int[] ids = {R.id.userImgIv, R.id.messageCenter, R.id.tv_bank_card, R.id.tv_coupon, R.id.tv_bill, R.id.tv_invoice, R.id.iv_service};
        Class<?>[] screens = {PersonalInfoActivity.class, AboutActivity.class, BankCarListActivity.class, GiftListFragmentActivity.class,
                BillListActivity.class, InvoiceFragmentActivity.class, ServiceActivity.class};
        for (int i = 0; i < ids.length; i++) {
            me.findViewById(ids[i]).performClick();
            started(home, screens[i]);
        }
    }

    @Test
    public void meTabShowsTheCardOfARealNamedUser() {
        // This user is signed in by token alone, without login(), so the card number and gift
        // amount checked below must be written to the preferences by the tab's own load.
        State.User u = server.state.users.get("13900139000");
        SpManager.getInstance().getUserPreferences().setUserToken(server.state.newToken(u));
        HomeFragmentActivity home = start(HomeFragmentActivity.class);
        home.findViewById(R.id.ll_my).performClick();
        View me = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PersonalFragment).findFirst().get().getView();
        String no = BankHandlers.customer(server.state, u).account.eAcNo;
        // The tab shows the number through Util.formatBankCardNum and trimmed, so the wait
        // compares against that form and not the raw account number.
        idleUntil(() -> Util.formatBankCardNum(no).trim().equals(text(me, R.id.tv_card_id)));
        assertEquals(no, SpManager.getInstance().getUserPreferences().getUserCardNo());
        assertEquals(View.GONE, me.findViewById(R.id.tvRealNameFlag).getVisibility());
        assertEquals("10000", SpManager.getInstance().getUserPreferences().getGiftAmt());
        me.findViewById(R.id.tv_e_account).performClick();
        Intent overview = started(home, IIAccountActivity.class);
        assertEquals("民生银行", overview.getStringExtra("bankName"));
        assertEquals("logo/cmbc.png", overview.getStringExtra("bankLogo"));
        assertEquals(BankHandlers.customer(server.state, u).account.tAcNo, overview.getStringExtra("bankId"));
        // A reload that has no card list and no linked bank card clears the bank fields.
        // This tab's own answer has arrived once its refresh mark is cleared (other tests' tabs answer the event too).
        SwipeRefreshLayout swipe = me.findViewById(R.id.swipeLayout);
        withoutFields(CommandBean.USER_INFO, () -> {
            swipe.setRefreshing(true);
            EventBus.getDefault().post(new RefreshDataEventBean(true));
            idleUntil(() -> !swipe.isRefreshing());
        }, "card_list", "BankLogo", "BankName", "BankCardno");
        me.findViewById(R.id.tv_e_account).performClick();
        // With the bank fields gone the overview is still launched, but its bankName extra is now
        // an empty string instead of the earlier name.
        assertEquals("", started(home, IIAccountActivity.class).getStringExtra("bankName"));
    }

    /**
     * Reads the current text of the view with this id under root; the view must be a TextView or
     * the cast fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
