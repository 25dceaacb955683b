/*
 * Drives the II account screens against the bank server as the seeded II user. Each test starts a
 * screen with the extras its caller would pass, types into fields, taps buttons by their text,
 * then asserts on the toast and on the server's account record, which the screens change through
 * requests. Passwords are checked as the SHA-256 hex of the plain digits, and the two review tests
 * run a refused round with a wrong ID number before an accepted one with the account's own.
 */
package com.zendeto.app.oil.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zendeto.app.oil.BankServerTest;
import com.zendeto.app.oil.R;
import com.zendeto.app.oil.personal.safe.CheckDataActivity;
import com.zendeto.app.oil.personal.safe.CheckProgressActivity;
import com.zendeto.app.oil.personal.safe.OpenAccountPwdActivity;
import com.zendeto.app.oil.personal.safe.ReplacePhone2Activity;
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

import java.math.BigInteger;
import java.security.MessageDigest;

import oilserver.BankHandlers;

/** The II account's screens, started as the account menu (DealPwdActivity) and overview start them. */
public class IIAccountTest extends BankServerTest {
    /**
     * The server's live record for the user's account: tests set fields on it, such as
     * exceptionStatus or balance, to steer the server, and read fields back to see what a screen
     * changed.
     */
    private BankHandlers.Account account;

    @Before
    public void signIn() {
        login(II_USER);
        account = bank(II_USER).account;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Puts at most one extra: an Integer goes in as an int, any other value is cast to String when
     * key is set, and a null key starts the screen with no extras. For example open(X, "realName",
     * "李四") gives a String extra.
     */
    private static <T extends Activity> T open(Class<T> cls, String key, Object value) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (value instanceof Integer) i.putExtra(key, (Integer) value); else if (key != null) i.putExtra(key, (String) value);
        return start(cls, i);
    }

    private static String sha(String s) throws Exception {
        // The 1 keeps the digest positive, and %064x pads to 64 hex digits because BigInteger
        // drops leading zeros; a digest starting with byte 0x0a still yields 64 characters
        // beginning "0a".
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"))));
    }

    @Test
    public void myAccountShowsBalanceAndCard() {
        MyAccountActivity my = start(MyAccountActivity.class, null);
        // The balance appears only after the server answers; the card line is then the bank name,
        // two spaces, and the card's first and last four digits.
        idleUntil(() -> "128.50".equals(text(my, R.id.tvBalance)));
        assertEquals("民生银行  6226 **** **** 7766", text(my, R.id.tvBankCard));
    }

    @Test
    public void changeDealPassword() throws Exception {
        OpenAccountPwdActivity a = start(OpenAccountPwdActivity.class, null);
        // isShown() holds only when the view and all its parents are visible, so typing waits
        // until the screen has shown both password fields.
        idleUntil(() -> a.findViewById(R.id.accountNewPwdEt2).isShown() && a.findViewById(R.id.accountOldPwdEt).isShown());
        type(a, R.id.codeEt, sendCode(a, "获取验证码"));
        // Five digits fail a check made on the device: the toast is already set right after the
        // click, with no wait for the server.
        type(a, R.id.accountOldPwdEt, "13579");
        click(a, "确定");
        assertEquals("原密码长度不是6位数", ShadowToast.getTextOfLatestToast());
        type(a, R.id.accountOldPwdEt, "135790");
        // 864200 and 864201 differ in the last digit only, so the mismatch toast is again
        // immediate.
        type(a, R.id.accountNewPwdEt1, "864200");
        type(a, R.id.accountNewPwdEt2, "864201");
        click(a, "确定");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.accountNewPwdEt2, "864200");
        click(a, "确定");
        waitToast("交易密码修改成功");
        // The server keeps the hash, so a successful change shows as the SHA-256 of 864200.
        assertEquals(sha("864200"), account.pwd);
    }

    /** Photographs the ID card with number idNo on the three slots of the ID photo screen. */
    private static void idPhotos(CheckDataActivity data, String idNo) throws Exception {
        // For each slot the click opens a choice dialog, 拍照上传 starts the camera, and photo returns
        // an ID card image that carries idNo as a QR code.
        for (int id : new int[]{R.id.idFrontIv, R.id.idBackIv, R.id.idHandIv}) {
            data.findViewById(id).performClick();
            clickDialog("拍照上传");
            photo(data, null, idNo);
        }
        while (shadowOf(data).getNextStartedActivity() != null) ;
    }

    /** The account menu as the overview's 管理 opens it. */
    private DealPwdActivity menu() {
        // Each call starts a new menu, so its clicks go by the state left by the steps before.
        return start(DealPwdActivity.class, new Intent(RuntimeEnvironment.getApplication(), DealPwdActivity.class)
                .putExtra("EAcNo", account.eAcNo).putExtra("bankId", account.tAcNo).putExtra("realName", "李四"));
    }

    @Test
    public void resetDealPasswordThroughReview() throws Exception {
        // 下一步 with no photos reports the back photo missing, and with only the back photo reports
        // the front, so the back is checked first.
        CheckDataActivity data = open(CheckDataActivity.class, "realName", "李四");
        click(data, "下一步");
        assertEquals("缺少身份证背面照", ShadowToast.getTextOfLatestToast());
        data.findViewById(R.id.idFrontIv).performClick(); // the front photo cancelled, the back one goes to the back slot
        clickDialog("拍照上传");
        // A cancelled camera result must leave the front slot empty, and the photo taken next must
        // land in the back slot that was tapped, not the front.
        shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        data.findViewById(R.id.idBackIv).performClick();
        clickDialog("拍照上传");
        photo(data, null);
        click(data, "下一步");
        assertEquals("缺少身份证正面照", ShadowToast.getTextOfLatestToast());
        CheckProgressActivity progress = null;
        // The first round's ID number differs from account.idNo and its review ends 审核失败; the
        // second uses the account's own and ends 审核成功.
        for (String idNo : new String[]{"340104199202021234", account.idNo}) {
            if (progress != null) { // the refused review's result has been shown: 重置交易密码 asks for the photos again
                assertEquals("审核失败", text(progress, R.id.tv_result));
                DealPwdActivity again = menu();
                again.findViewById(R.id.llResetPassword).performClick();
                data = next(again, CheckDataActivity.class);
            }
            idPhotos(data, idNo);
            click(data, "下一步");
            ResetPwdActivity apply = next(data, ResetPwdActivity.class);
            click(apply, "提交审核");
            // The result screen gets flag 1 for this submission; the phone change below passes 2.
            assertEquals(1, next(apply, ResultActivity.class).getIntent().getIntExtra("flag", 0));
            assertEquals("0", bank(II_USER).reviews.get("3")[1]);

            DealPwdActivity menu = menu();
            menu.findViewById(R.id.llResetPassword).performClick();
            // While a review is pending, 重置交易密码 opens the progress screen rather than the photo
            // screen; its result is checked at the start of the next round or after the loop.
            progress = next(menu, CheckProgressActivity.class);
        }
        assertEquals("审核成功", text(progress, R.id.tv_result));
        click(progress, "下一步");
        ResetDealPawActivity reset = next(progress, ResetDealPawActivity.class);
        idleUntil(() -> reset.findViewById(R.id.accountNewPwdEt1).isShown());
        type(reset, R.id.accountNewPwdEt1, "975310");
        type(reset, R.id.accountNewPwdEt2, "975310");
        click(reset, "确定");
        waitToast("交易密码重置成功");
        // The reset goes through the review, with no old password, yet must store the hash of
        // 975310.
        assertEquals(sha("975310"), account.pwd);
    }

    @Test
    public void unlockFrozenAccountAndChangeBoundCard() {
        // Marks the account on the server as frozen; a successful unlock clears this field.
        account.exceptionStatus = "1";
        UnlockAccountActivity unlock = open(UnlockAccountActivity.class, "bankId", account.tAcNo);
        // The screen fills in the bank phone from the server; the II user's number starts with
        // 139, so this waits for that answer.
        idleUntil(() -> text(unlock, R.id.phoneNumEt).startsWith("139"));
        type(unlock, R.id.codeEt, sendCode(unlock, "获取验证码"));
        click(unlock, "解锁");
        waitToast("解锁成功");
        assertEquals("", account.exceptionStatus);

        // Uses the card number read before the unlock; on success the server replaces tAcNo with
        // the number typed here.
        ChangeBindCardActivity change = open(ChangeBindCardActivity.class, "bankId", account.tAcNo);
        idleUntil(() -> change.findViewById(R.id.accountPwdEt).isShown());
        type(change, R.id.etBankNo, "6222021234567890");
        type(change, R.id.codeEt, sendCode(change, "获取验证码"));
        type(change, R.id.accountPwdEt, "135790");
        click(change, "确定");
        waitToast("绑定卡更换成功");
        assertEquals("6222021234567890", account.tAcNo);
    }

    @Test
    public void changeBankPhone() {
        // Puts the current bank phone in preferences, so the test can see the change replace it
        // there as well as on the server.
        SpManager.getInstance().getUserPreferences().setBankPhoneNum(account.mobilePhone);
        ModifyBankPhoneActivity modify = open(ModifyBankPhoneActivity.class, "realName", "李四");
        modify.findViewById(R.id.ll_new_phone).performClick();
        // This route sends one code to the current bank phone and another to the new number, and
        // both are typed before 确定.
        ReplacePhoneActivity r = next(modify, ReplacePhoneActivity.class);
        idleUntil(() -> r.findViewById(R.id.accountOldPwdEt).isShown());
        type(r, R.id.etOldCode, sendCode(r, "获取原手机验证码"));
        type(r, R.id.etNewPhoneNum, "13600136000");
        type(r, R.id.etCode, sendCode(r, "获取验证码"));
        type(r, R.id.accountOldPwdEt, "135790");
        click(r, "确定");
        waitToast("手机号码修改成功");
        assertEquals("13600136000", account.mobilePhone);
        assertEquals("13600136000", SpManager.getInstance().getUserPreferences().getBankPhoneNum());
    }

    @Test
    public void changeBankPhoneThroughReviewOfIdPhotos() throws Exception {
        // Each round gives the ID number photographed, the expected review result and the expected
        // bank phone afterwards. account.mobilePhone is read once, here, so the refused round must
        // leave the old number in place.
        String[][] rounds = {{"340104199202021234", "审核失败", account.mobilePhone}, {account.idNo, "审核成功", "13600136000"}};
        for (String[] round : rounds) {
            ModifyBankPhoneActivity modify = open(ModifyBankPhoneActivity.class, "realName", "李四");
            // ll_old_phone goes through ID photos and a review instead of a code sent to the old
            // phone.
            modify.findViewById(R.id.ll_old_phone).performClick();
            CheckDataActivity data = next(modify, CheckDataActivity.class);
            idPhotos(data, round[0]);
            click(data, "下一步");
            ReplacePhone2Activity r = next(data, ReplacePhone2Activity.class);
            idleUntil(() -> r.findViewById(R.id.accountOldPwdEt).isShown());
            type(r, R.id.etNewPhoneNum, "13600136000");
            type(r, R.id.etCode, sendCode(r, "获取验证码"));
            type(r, R.id.accountOldPwdEt, "135790");
            click(r, "提交审核");
            assertEquals(2, next(r, ResultActivity.class).getIntent().getIntExtra("flag", 0));

            DealPwdActivity menu = menu();
            menu.findViewById(R.id.llBindPhone).performClick();
            // The phone is compared only after the progress screen has shown the result:
            // 13600136000 on the accepted round, the old number on the refused one.
            assertEquals(round[1], text(next(menu, CheckProgressActivity.class), R.id.tv_result));
            assertEquals(round[2], account.mobilePhone);
            menu.findViewById(R.id.llBindPhone).performClick(); // the result has been shown: the change screen opens
            next(menu, ModifyBankPhoneActivity.class);
        }
    }

    @Test
    public void closeAccount() {
        IIAccountActivity o = start(IIAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), IIAccountActivity.class)
                .putExtra("bankName", "民生银行").putExtra("bankId", account.tAcNo).putExtra("bankLogo", "logo/cmbc.png"));
        idleUntil(() -> "李四".equals(text(o, R.id.realNameTv)));
        click(o, "管理");
        DealPwdActivity m = next(o, DealPwdActivity.class);
        m.findViewById(R.id.llCloseAccount).performClick();
        // The close entry opens a popup window, and its btCancelAccount button leads on to the
        // description screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btCancelAccount).performClick();
        IIAccountClearDescriptionActivity d = next(m, IIAccountClearDescriptionActivity.class);
        click(d, "销户");
        IIAccountClearActivity c = next(d, IIAccountClearActivity.class);
        idleUntil(() -> c.findViewById(R.id.accountOldPwdEt).isShown());
        type(c, R.id.codeEt, sendCode(c, "获取验证码"));
        type(c, R.id.accountOldPwdEt, "135790");
        click(c, "销户");
        // The seeded balance is 128.50, so the first attempt is refused; setting the shared record
        // to 0.00 lets the same screen's second tap succeed.
        waitToast("账户余额不为零，请先转出余额");

        account.balance = "0.00";
        click(c, "销户");
        waitToast("电子账户销户成功");
        // Closing removes the account from the customer and leaves "3" as the stored real-name
        // status.
        assertNull(bank(II_USER).account);
        assertEquals("3", SpManager.getInstance().getUserPreferences().getRealNameStatus());
    }
}
