/*
 * Checks the bank-selection list and the account-opening result screen against the bank test
 * server. The selection test waits for four banks, then switches to the credit tab while
 * SUPPORT_BANK_LIST answers lack their list field, and waits for an empty list. The result test
 * sets the server's openStatus for NEW_USER before each start and waits for the matching message.
 */
package com.zendeto.app.oil.personal.bank;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendeto.app.oil.BankServerTest;
import com.zendeto.app.oil.R;
import com.zendeto.app.oil.pay.OpenAccountResultActivity;
import com.zendeto.framework.comm.CommandBean;
import com.zendeto.framework.sharedpreferences.SpManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The list of supported banks to choose from, and the screen that shows how the bank answered an account opening. */
public class BankCardsTest extends BankServerTest {

    @Test
    public void selectBankListsTheSupportedBanks() {
        login(NEW_USER);
        SelectBankActivity s = start(SelectBankActivity.class, null);
        RecyclerView list = s.findViewById(R.id.recyclerView);
        idleUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 4);
        withoutFields(CommandBean.SUPPORT_BANK_LIST, () -> {
            click(s, "信用卡");
            idleUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        }, "list");
    }

    @Test
    public void resultScreenShowsWhatTheBankAnswers() {
        login(NEW_USER);
        // Each pair holds the openStatus set on the server and the text the screen must show. The
        // intent always carries the same data and code extras, so each different text shows that
        // the message follows the server's answer.
        String[][] answers = {{"02", "您的账户正在添加银行卡处理中，请耐心等待"}, {"01", "开户失败,请换张银行卡尝试"}, {"00", "电子账户开通成功"}};
        for (String[] ans : answers) {
            bank(NEW_USER).openStatus = ans[0];
            OpenAccountResultActivity r = start(OpenAccountResultActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), OpenAccountResultActivity.class).putExtra("data", "审核中").putExtra("code", "02"));
            idleUntil(() -> ans[1].equals(((TextView) r.findViewById(R.id.openAccountStatusTv)).getText().toString()));
        }
        // After the last round, with status 00, the stored real-name status is 2.
        assertEquals("2", SpManager.getInstance().getUserPreferences().getRealNameStatus());
    }
}
