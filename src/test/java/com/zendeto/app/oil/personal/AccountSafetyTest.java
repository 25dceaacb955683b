/*
 * Tests of the account safety screens, run through MeTest: changing the login phone by an SMS to
 * the old phone, by pay password, or by fingerprint; changing the login password; and the
 * password-free pay switch. Verification codes come from server.state.lastCode, and results are
 * checked both in SpManager's preferences and in the server's user records. keys types the pay
 * password into the dialog one digit at a time.
 */
package com.zendeto.app.oil.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.bill.SuccessActivity;
import com.zendeto.app.oil.login.AppLoginActivity;
import com.zendeto.app.oil.personal.payway.PayWayActivity;
import com.zendeto.app.oil.personal.safe.AccountSafeActivity;
import com.zendeto.app.oil.personal.safe.ModifyPwdActivity;
import com.zendeto.app.oil.personal.safe.NewPhoneNumActivity;
import com.zendeto.app.oil.personal.safe.PhoneNumModifyActivity;
import com.zendeto.app.oil.personal.safe.PhoneNumModifyActivityPre;
import com.zendeto.app.oil.personal.safe.SelectCheckWayActivity;
import com.zendeto.framework.sharedpreferences.SpManager;

import android.view.View;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import oilserver.PayHandlers;
import oilserver.PersonalHandlers;
import oilserver.State;

public class AccountSafetyTest extends MeTest {

    @Test
    public void loginPhoneChangesByOldPhoneSms() {
        login();
        PhoneNumModifyActivity a = start(PhoneNumModifyActivity.class);
        // The current phone is shown masked, with its middle four digits hidden.
        assertEquals("138****8000", a.<TextView>findViewById(R.id.phoneNumTv).getText().toString());
        // A three-digit code is refused by format before any request is made.
        type(a, R.id.code, "123");
        click(a, "下一步");
        assertEquals("验证码格式不对", ShadowToast.getTextOfLatestToast());
        click(a, "获取验证码");
        // The code only exists once the server has answered the request for it, so the test waits
        // for it.
        idleUntil(() -> server.state.lastCode(PHONE) != null);
        type(a, R.id.code, server.state.lastCode(PHONE));
        click(a, "下一步");
        String phone = "13700137000";
        newPhone(next(a, NewPhoneNumActivity.class), phone);
        // Both the saved phone and the login id switch to the new number.
        assertEquals(phone, SpManager.getInstance().getUserPreferences().getPhoneNum());
        assertEquals(phone, SpManager.getInstance().getUserPreferences().getLoginId());
        // The server re-keys the user under the new phone, and the password carries over
        // unchanged.
        assertNull(server.state.users.get(PHONE));
        assertTrue(server.state.passwordIs(phone, "abc12345"));
        assertFalse(server.state.users.containsKey(PHONE));
    }

    @Test
    public void loginPhoneVerifiedByPayPassword() {
        State.User u = login();
        SpManager.getInstance().getUserPreferences().setHasPayPwd("1");
        AccountSafeActivity menu = start(AccountSafeActivity.class);
        click(menu, "修改登录手机号");
        PhoneNumModifyActivityPre pre = next(menu, PhoneNumModifyActivityPre.class);
        click(pre, "更换手机号");
        SelectCheckWayActivity a = next(pre, SelectCheckWayActivity.class);
        click(a, "通过支付密码验证");
        // Choosing pay password verification brings up the key dialog, where the password is
        // typed.
        keys();
        started(a, NewPhoneNumActivity.class);
        // The server records that the phone change was verified.
        assertTrue(PersonalHandlers.me(u).phoneVerified);
    }

    @Test
    public void loginPhoneChangesByFingerprint() {
        State.User u = login();
        SpManager.getInstance().getUserPreferences().setHasPayPwd("1");
        fingerprintPay("2");
        // With fingerprint enabled on the server account, the same choice reaches
        // NewPhoneNumActivity with no digits typed.
        PayHandlers.data(server.state).account(PHONE).fingerprint = true;
        SelectCheckWayActivity a = start(SelectCheckWayActivity.class);
        click(a, "通过支付密码验证");
        newPhone(next(a, NewPhoneNumActivity.class), "13700137000");
        // The logged-in user record is changed in place, so u shows the new phone.
        assertEquals("13700137000", u.phone);
    }

    /** Binds the login to phone on the new-phone screen, with the SMS code sent to it. */
    private static void newPhone(NewPhoneNumActivity b, String phone) {
        type(b, R.id.phoneNumEt, phone);
        click(b, "获取验证码");
        // The code is issued to the new phone, so it is read under that number, not PHONE.
        idleUntil(() -> server.state.lastCode(phone) != null);
        type(b, R.id.code, server.state.lastCode(phone));
        click(b, "确定");
        // The success screen is opened with type "1".
        assertEquals("1", started(b, SuccessActivity.class).getStringExtra("type"));
    }

    @Test
    public void loginPasswordChangesAndLogsInAgain() {
        login();
        AccountSafeActivity menu = start(AccountSafeActivity.class);
        click(menu, "修改登录密码");
        ModifyPwdActivity a = next(menu, ModifyPwdActivity.class);
        // A five-character old password is refused by its length.
        type(a, R.id.userPassword, "abc12");
        click(a, "确定");
        assertEquals("原密码长度有误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.userPassword, "abc12345");
        type(a, R.id.newUserPassword, "xyz789");
        type(a, R.id.repeatUserPassword, "xyz789");
        click(a, "确定");
        waitToast("修改成功请重新登录");
        // Advancing the main looper's clock by two seconds runs the delayed step that returns to
        // the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        started(a, AppLoginActivity.class);
        // The server now accepts only the new password.
        assertTrue(server.state.passwordIs(PHONE, "xyz789"));
        assertFalse(server.state.passwordIs(PHONE, "abc12345"));
    }

    @Test
    public void passwordFreePaySwitch() {
        State.User u = login();
        ToggleButton toggle = payWayToggle();
        // Password-free pay starts off for a fresh login.
        assertFalse(toggle.isChecked());
        toggle.performClick();
        keys();
        // Turning it on requires the pay password, and the server then holds secretFlag "1".
        idleUntil(() -> "1".equals(PersonalHandlers.me(u).secretFlag));
        // A new PayWayActivity is started so the toggle shows what the server now reports, not the
        // earlier screen's local state.
        ToggleButton again = payWayToggle();
        assertTrue(again.isChecked());
        again.performClick();
        // Turning it off asks for no password and sets secretFlag to "2".
        idleUntil(() -> "2".equals(PersonalHandlers.me(u).secretFlag));
        assertFalse(again.isChecked());
    }

    private static ToggleButton payWayToggle() {
        ToggleButton toggle = start(PayWayActivity.class).findViewById(R.id.toggleButton);
        // The toggle stays hidden until the pay way reply arrives, so visibility marks that
        // loading has finished.
        idleUntil(() -> toggle.getVisibility() == View.VISIBLE);
        return toggle;
    }

    private static void keys() {
        for (char c : "135792".toCharArray()) clickDialog("" + c);
    }
}
