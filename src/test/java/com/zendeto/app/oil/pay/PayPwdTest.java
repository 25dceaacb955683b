/*
 * Covers the payment password and fingerprint pay screens as a signed-in user. Password tests type
 * into the screens' fields, read the latest toast for refusals, and check the server's stored
 * password through pay().payPwdIs. Fingerprint tests shape Robolectric's package manager, keyguard
 * and fingerprint manager shadows, then read the saved lock from FingerprintsUtil. There, "2"
 * follows turning fingerprint pay on and "1" follows turning it off.
 */
package com.zendeto.app.oil.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;

import com.tencent.soter.wrapper.SoterWrapperApi;
import com.zendeto.app.oil.R;
import com.zendeto.app.oil.personal.safe.FingerprintLockActivity;
import com.zendeto.app.oil.personal.safe.ModifyPayPwdActivity;
import com.zendeto.app.oil.personal.safe.SafeProvePreActivity;
import com.zendeto.app.oil.personal.safe.SetPayPwdActivity;
import com.zendeto.app.oil.personal.safe.SettingPayPwdActivity;
import com.zendeto.framework.app.util.FingerprintsUtil;
import com.zendeto.framework.sharedpreferences.SpManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** Setting, changing and resetting (by real name) the payment password; the fingerprint pay switch. */
public class PayPwdTest extends PayTest {

    @Test
    public void setsPayPassword() {
        String phone = "13900139000";
        login(phone, false);
        SetPayPwdActivity a = Robolectric.setupActivity(SetPayPwdActivity.class);
        // Each row holds the new password, its repeat and the expected toast. All rows go through
        // one screen, so each row's values are typed over the last row's.
        String[][] refused = {{"", "", "新密码不能为空"}, {"246810", "246811", "两次密码不一致"},
                {"123456", "123456", "不能是相同或连续的数字"}, {"888888", "888888", "不能是相同或连续的数字"}};
        for (String[] r : refused) {
            type(a, R.id.newUserPassword, r[0]);
            type(a, R.id.repeatUserPassword, r[1]);
            click(a, "确定");
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        type(a, R.id.newUserPassword, "246810");
        type(a, R.id.repeatUserPassword, "246810");
        click(a, "确定");
        idleUntil(a::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay().payPwdIs(phone, "246810"));
        // Success updates the server password and also marks the local preferences as having a pay
        // password.
        assertTrue(SpManager.getInstance().getUserPreferences().isHasPayPwd());
    }

    @Test
    public void changesPayPassword() {
        login(PHONE, true);
        ModifyPayPwdActivity a = Robolectric.setupActivity(ModifyPayPwdActivity.class);
        // The wrong old password is refused by the server. The new-password fields keep their
        // text, so only the old password is retyped below.
        type(a, R.id.userPassword, "111222");
        type(a, R.id.newUserPassword, "246810");
        type(a, R.id.repeatUserPassword, "246810");
        click(a, "确定");
        idleUntil(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.userPassword, PAY_PWD);
        click(a, "确定");
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay().payPwdIs(PHONE, "246810"));
    }

    @Test
    public void resetsPayPasswordByRealName() {
        login(PHONE, true);
        SafeProvePreActivity pre = Robolectric.setupActivity(SafeProvePreActivity.class);
        type(pre, R.id.et_name, "张三");
        type(pre, R.id.et_idcard, "110105194912310021");
        click(pre, "下一步");
        // The first identity number is refused locally with a format toast; the second, ending in
        // X, passes and starts SafeProveActivity.
        assertEquals("身份证格式不正确", ShadowToast.getTextOfLatestToast());
        type(pre, R.id.et_idcard, "11010519491231002X");
        click(pre, "下一步");
        Intent next = shadowOf(pre).getNextStartedActivity();
        SafeProveActivity a = Robolectric.buildActivity(SafeProveActivity.class, next).setup().get();
        click(a, "获取验证码");
        // The code sent to the phone is read back from the server state and typed in.
        idleUntil(() -> server.state.lastCode(PHONE) != null);
        type(a, R.id.codeEt, server.state.lastCode(PHONE));
        click(a, "提交");
        idleUntil(a::isFinishing);
        Intent setting = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingPayPwdActivity.class.getName(), setting.getComponent().getClassName());
        SettingPayPwdActivity s = Robolectric.buildActivity(SettingPayPwdActivity.class, setting).setup().get();
        type(s, R.id.newUserPassword, "246810");
        type(s, R.id.repeatUserPassword, "246810");
        click(s, "确定");
        idleUntil(s::isFinishing);
        assertTrue(pay().payPwdIs(PHONE, "246810"));
        // The reset replaces the old password rather than adding a second one.
        assertFalse(pay().payPwdIs(PHONE, PAY_PWD));
    }

    @Test
    public void changedSystemFingerprintsTurnFingerprintPayOffAndSettingsOpen() {
        login(PHONE, true);
        // Saves the lock as on with a count of two while the system shadow has no fingerprints, so
        // opening the screen finds the counts differ.
        FingerprintsUtil.FingerprintLockBean fp = FingerprintsUtil.INSTANCE.fromFingerprintLockJson();
        fp.setFingerprintLock("2");
        fp.setCount(2); // two fingerprints when it was turned on, none now
        FingerprintsUtil.INSTANCE.saveUserFingerprintsStatus(fp);
        FingerprintLockActivity a = Robolectric.setupActivity(FingerprintLockActivity.class);
        // Confirming the dialog turns fingerprint pay off, and the saved lock reads "1" once the
        // screen has finished.
        clickInDialog("确定");
        a.finish();
        assertEquals("1", FingerprintsUtil.INSTANCE.getFingerprintLock());
        // No fingerprint set up and no explicit fingerprint settings screen: the general settings open.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.Settings";
        // Makes Settings.ACTION_SETTINGS resolve to an activity so the screen has a settings
        // screen to start.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_SETTINGS), settings);
        FingerprintLockActivity b = Robolectric.setupActivity(FingerprintLockActivity.class);
        // The static flag is changed only around the click and restored in finally, so it cannot
        // outlive the click even if the click throws.
        SoterWrapperApi.supported = false;
        try {
            ((CheckBox) b.findViewById(R.id.toggleButton)).performClick();
        } finally {
            SoterWrapperApi.supported = true;
        }
        clickInDialog("确认");
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's "确认" starts the general settings action.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(b).getNextStartedActivity().getAction());
    }

    @Test
    public void switchesFingerprintPay() {
        login(PHONE, true);
        FingerprintLockActivity a = Robolectric.setupActivity(FingerprintLockActivity.class);
        shadowOf(a.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(a.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // The fingerprint manager shadow is given hardware, but no fingerprints are enrolled yet.
        ShadowFingerprintManager fm = Shadow.extract(a.getSystemService(FingerprintManager.class));
        fm.setIsHardwareDetected(true);
        CheckBox on = a.findViewById(R.id.toggleButton);
        on.performClick();
        // With zero fingerprints the switch refuses with a toast and does not stay checked.
        assertEquals("至少在系统中添加一个指纹", ShadowToast.getTextOfLatestToast());
        assertFalse(on.isChecked());
        fm.setDefaultFingerprints(1);
        on.performClick();
        // Turning it on asks for the pay password. Success sets both the local lock to "2" and the
        // server account's fingerprint flag.
        typeKeys(PAY_PWD);
        idleUntil(() -> "开通成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", FingerprintsUtil.INSTANCE.getFingerprintLock());
        assertTrue(pay().account(PHONE).fingerprint);
        // A second click turns it off after a confirm dialog. The wait lets the dialog close
        // before the screen is finished and the lock is read.
        on.performClick();
        clickInDialog("确定");
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        a.finish();
        assertEquals("1", FingerprintsUtil.INSTANCE.getFingerprintLock());
    }
}
