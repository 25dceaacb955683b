/*
 * Checks the II account overview for the seeded II user. The test starts IIAccountActivity with
 * the bank name, bound card number and logo in its intent, waits until the server's answer fills
 * in the real name, then compares the masked phone, ID and card numbers, the account number stored
 * in preferences, and the account number handed on to the menu screen.
 */
package com.zendeto.app.oil.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zendeto.app.oil.BankServerTest;
import com.zendeto.app.oil.R;
import com.zendeto.app.oil.personal.safe.CheckDataActivity;
import com.zendeto.app.oil.personal.safe.CheckProgressActivity;
import com.zendeto.app.oil.personal.safe.OpenAccountPwdActivity;
import com.zendeto.app.oil.personal.safe.ReplacePhoneActivity;
import com.zendeto.app.oil.personal.safe.ResetDealPawActivity;
import com.zendeto.app.oil.personal.safe.ResetPwdActivity;
import com.zendeto.app.oil.personal.safe.ResultActivity;
import com.zendeto.app.oil.personal.safe.UnlockAccountActivity;
import com.zendeto.framework.sharedpreferences.SpManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import oilserver.BankHandlers;

public class IIAccountOverviewTest extends BankServerTest {
    private BankHandlers.Account account;

    /**
     * Runs after the base class resets the server; account is read back from the bank server's
     * customer after login, so it is the record the screens will show.
     */
    @Before
    public void signIn() {
        login(II_USER);
        account = bank(II_USER).account;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private IIAccountActivity overview() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IIAccountActivity.class)
                .putExtra("bankName", "民生银行").putExtra("bankId", account.tAcNo).putExtra("bankLogo", "logo/cmbc.png");
        IIAccountActivity a = start(IIAccountActivity.class, i);
        // realNameTv shows 李四 only once the server's answer has been handled on the main looper,
        // so this wait is what puts the screen's data in place before the assertions.
        idleUntil(() -> "李四".equals(text(a, R.id.realNameTv)));
        return a;
    }

    private DealPwdActivity manage() {
        IIAccountActivity a = overview();
        click(a, "管理");
        return next(a, DealPwdActivity.class);
    }

    @Test
    public void overviewShowsTheMaskedAccountAndOpensItsMenu() {
        IIAccountActivity a = overview();
        // The masks keep the phone's first three and last four digits, the ID number's first six,
        // and the card's last four in groups of four.
        assertEquals("139****9000", text(a, R.id.bankPhoneNumTv));
        assertEquals("340104************", text(a, R.id.idNumTv));
        assertEquals("**** **** **** 7766", text(a, R.id.bankCardNumTv));
        // Loading the overview stores account.eAcNo in UserPreferences, read back here without any
        // further click.
        assertEquals(account.eAcNo, SpManager.getInstance().getUserPreferences().getIIAccountNum());
        click(a, "管理");
        // next fails unless 管理 launched DealPwdActivity, then starts it with that intent, whose
        // EAcNo extra must be the same account number.
        assertEquals(account.eAcNo, next(a, DealPwdActivity.class).getIntent().getStringExtra("EAcNo"));

    }
}
