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

public class IIAccountTest extends BankServerTest {
    private BankHandlers.Account account;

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
        idleUntil(() -> "李四".equals(text(a, R.id.realNameTv)));
        return a;
    }

    private DealPwdActivity manage() {
        IIAccountActivity a = overview();
        click(a, "管理");
        return next(a, DealPwdActivity.class);
    }

    @Test
    public void overviewMenuAndMyAccount() {
        IIAccountActivity a = overview();
        assertEquals("139****9000", text(a, R.id.bankPhoneNumTv));
        assertEquals(account.eAcNo, SpManager.getInstance().getUserPreferences().getIIAccountNum());
        click(a, "管理");
        assertEquals(account.eAcNo, next(a, DealPwdActivity.class).getIntent().getStringExtra("EAcNo"));

        MyAccountActivity my = start(MyAccountActivity.class, null);
        idleUntil(() -> "128.50".equals(text(my, R.id.tvBalance)));
    }

    @Test
    public void changeDealPassword() {
        DealPwdActivity m = manage();
        click(m, "修改交易密码");
        OpenAccountPwdActivity a = next(m, OpenAccountPwdActivity.class);
        idleUntil(() -> a.findViewById(R.id.accountNewPwdEt2).isShown() && a.findViewById(R.id.accountOldPwdEt).isShown());
        type(a, R.id.codeEt, sendCode(a, "获取验证码"));
        type(a, R.id.accountOldPwdEt, "13579");
        click(a, "确定");
        assertEquals("原密码长度不是6位数", ShadowToast.getTextOfLatestToast());
        type(a, R.id.accountOldPwdEt, "135790");
        type(a, R.id.accountNewPwdEt1, "864200");
        type(a, R.id.accountNewPwdEt2, "864201");
        click(a, "确定");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.accountNewPwdEt2, "864200");
        click(a, "确定");
        waitToast("交易密码修改成功");
        assertEquals(oilserverSha("864200"), account.pwd);
    }

    private static String oilserverSha(String s) throws RuntimeException {
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
            return String.format("%064x", new java.math.BigInteger(1, d));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void resetDealPasswordThroughReview() throws Exception {
        DealPwdActivity m = manage();
        click(m, "重置交易密码");
        CheckDataActivity data = next(m, CheckDataActivity.class);
        click(data, "下一步");
        assertEquals("缺少身份证背面照", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.idFrontIv, R.id.idBackIv, R.id.idHandIv}) {
            data.findViewById(id).performClick();
            clickDialog("拍照上传");
            photo(data, null);
        }
        click(data, "下一步");
        ResetPwdActivity apply = next(data, ResetPwdActivity.class);
        click(apply, "提交审核");
        assertEquals(1, next(apply, ResultActivity.class).getIntent().getIntExtra("flag", 0));
        assertEquals("0", bank(II_USER).reviews.get("3")[1]);

        bank(II_USER).reviews.get("3")[1] = "1";
        click(m, "重置交易密码");
        CheckProgressActivity progress = next(m, CheckProgressActivity.class);
        assertEquals("审核成功", text(progress, R.id.tv_result));
        click(progress, "下一步");
        ResetDealPawActivity reset = next(progress, ResetDealPawActivity.class);
        idleUntil(() -> reset.findViewById(R.id.accountNewPwdEt1).isShown());
        type(reset, R.id.accountNewPwdEt1, "975310");
        type(reset, R.id.accountNewPwdEt2, "975310");
        click(reset, "确定");
        waitToast("交易密码重置成功");
        assertEquals(oilserverSha("975310"), account.pwd);
    }

    @Test
    public void unlockFrozenAccountAndChangeBoundCard() {
        account.exceptionStatus = "1";
        IIAccountActivity a = overview();
        click(a, "账户解冻");
        UnlockAccountActivity unlock = next(a, UnlockAccountActivity.class);
        idleUntil(() -> text(unlock, R.id.phoneNumEt).startsWith("139"));
        type(unlock, R.id.codeEt, sendCode(unlock, "获取验证码"));
        click(unlock, "解锁");
        waitToast("解锁成功");
        assertEquals("", account.exceptionStatus);

        IIAccountActivity b = overview();
        click(b, "更换绑定卡");
        clickDialog("确定");
        ChangeBindCardActivity change = next(b, ChangeBindCardActivity.class);
        type(change, R.id.etBankNo, "6222021234567890");
        type(change, R.id.codeEt, sendCode(change, "获取验证码"));
        idleUntil(() -> change.findViewById(R.id.accountPwdEt).isShown());
        type(change, R.id.accountPwdEt, "135790");
        click(change, "确定");
        waitToast("绑定卡更换成功");
        assertEquals("6222021234567890", account.tAcNo);
    }

    @Test
    public void changeBankPhone() {
        DealPwdActivity m = manage();
        click(m, "更换银行预留手机");
        ModifyBankPhoneActivity modify = next(m, ModifyBankPhoneActivity.class);
        click(modify, "原手机号能接收短信");
        ReplacePhoneActivity r = next(modify, ReplacePhoneActivity.class);
        type(r, R.id.etOldCode, sendCode(r, "获取原手机验证码"));
        type(r, R.id.etNewPhoneNum, "13600136000");
        type(r, R.id.etCode, sendCode(r, "获取验证码"));
        idleUntil(() -> r.findViewById(R.id.accountOldPwdEt).isShown());
        type(r, R.id.accountOldPwdEt, "135790");
        click(r, "确定");
        waitToast("手机号码修改成功");
        assertEquals("13600136000", account.mobilePhone);
        assertEquals("13600136000", SpManager.getInstance().getUserPreferences().getBankPhoneNum());
    }

    @Test
    public void closeAccount() {
        account.balance = "0.00";
        SpManager.getInstance().getUserPreferences().setBankPhoneNum(account.mobilePhone); // cached by the earlier account screens
        DealPwdActivity m = manage();
        click(m, "销户");
        org.robolectric.shadows.ShadowApplication.getInstance().getLatestPopupWindow().getContentView().findViewById(R.id.btCancelAccount).performClick();
        IIAccountClearDescriptionActivity d = next(m, IIAccountClearDescriptionActivity.class);
        click(d, "销户");
        IIAccountClearActivity c = next(d, IIAccountClearActivity.class);
        idleUntil(() -> c.findViewById(R.id.accountOldPwdEt).isShown());
        type(c, R.id.codeEt, sendCode(c, "获取验证码"));
        type(c, R.id.accountOldPwdEt, "135790");
        click(c, "销户");
        waitToast("电子账户销户成功");
        assertNull(bank(II_USER).account);
        assertEquals("3", SpManager.getInstance().getUserPreferences().getRealNameStatus());
    }
}
