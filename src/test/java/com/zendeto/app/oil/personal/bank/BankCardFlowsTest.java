/*
 * Walks the bank-card flows end to end against the bank test server. It covers listing cards,
 * unbinding a card and the first-card mark on the list; card-number entry with grouping, bank
 * lookup and camera scanning; SMS verification of a card; the supported-bank tabs; and opening an
 * electronic account across the card, ID, password and result screens. Tests switch between
 * NEW_USER and II_USER with login(), and the per-user bank record read through bank() is checked
 * after the steps. Camera scans are simulated by setting CaptureActivity.cardNumber, running
 * ZOcrActivity on the launched intent and handing its result back.
 */
package com.zendeto.app.oil.personal.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.turui.ocr.scanner.CaptureActivity;
import com.zendeto.app.oil.BankServerTest;
import com.zendeto.app.oil.R;
import com.zendeto.app.oil.ZOcrActivity;
import com.zendeto.app.oil.account.IIAccountActivity;
import com.zendeto.app.oil.pay.AccountPwdActivity;
import com.zendeto.app.oil.pay.BankCardActivity;
import com.zendeto.app.oil.pay.BankCardUploadActivity;
import com.zendeto.app.oil.pay.OpenAccountResultActivity;
import com.zendeto.app.oil.pay.SupportBankListActivity;
import com.zendeto.app.oil.pay.UserIdCardActivity;
import com.zendeto.app.oil.personal.safe.CheckProgressActivity;
import com.zendeto.framework.sharedpreferences.SpManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

public class BankCardFlowsTest extends BankServerTest {
    /**
     * The three card numbers fed in as input. Each has 16 digits, so the entry field groups it
     * into four blocks of four.
     */
    static final String ICBC = "6222020200112233", CMBC = "6226220012345678", ABC = "6228480011223344";

    private static RecyclerView list(android.app.Activity a) {
        // Goes through laidOut before returning, so the row views read with getChildAt exist.
        return (RecyclerView) laidOut(a.findViewById(R.id.recyclerView));
    }

    private static int rows(RecyclerView r) {
        // Counts the adapter's data, not child views, so it works before layout and includes rows
        // that are off screen.
        return ((BaseQuickAdapter<?, ?>) r.getAdapter()).getData().size();
    }

    @Test
    public void myCardsListUnbindAndOverview() {
        login(NEW_USER);
        // NEW_USER has no cards, so the list screen finishes itself and launches the add-card
        // screen instead.
        BankCarListActivity empty = start(BankCarListActivity.class, null);
        idleUntil(empty::isFinishing);
        assertEquals(AddBankCardActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());

        login(II_USER);
        BankCarListActivity a = start(BankCarListActivity.class, null);
        // II_USER starts with two cards. Row 1 is unbound below, which leaves one card on the
        // server.
        idleUntil(() -> rows(list(a)) == 2);
        assertEquals("工商银行", ((TextView) list(a).getChildAt(1).findViewById(R.id.tvBankName)).getText().toString());
        // Tapping the card background offers unbinding, and confirming the dialog removes the card
        // on the server, as the following wait shows.
        list(a).getChildAt(1).findViewById(R.id.llCardBg).performClick();
        clickDialog("确定解除绑定");
        idleUntil(() -> bank(II_USER).cards.size() == 1);
        // The remaining row carries the first-card label, and tapping it opens the account
        // overview, whose bankId must be the account's tAcNo.
        list(a).getChildAt(0).findViewById(R.id.tvFirstCard).performClick();
        IIAccountActivity overview = next(a, IIAccountActivity.class);
        assertEquals(bank(II_USER).account.tAcNo, overview.getIntent().getStringExtra("bankId"));
    }

    @Test
    public void firstCardLabelOnlyOnItsRow() {
        login(II_USER);
        // The test keeps the controller so that the same activity can go through pause, stop,
        // restart and resume to reload its list.
        ActivityController<BankCarListActivity> c = Robolectric.buildActivity(BankCarListActivity.class).setup();
        idleUntil(() -> rows(list(c.get())) == 2);
        java.util.Collections.reverse(bank(II_USER).cards); // the account's card comes second once the list is reloaded
        // This lifecycle round trip makes the same instance load the list again and pick up the
        // reversed server order.
        c.pause().stop().restart().start().resume();
        idleUntil(() -> "工商银行".equals(((TextView) list(c.get()).getChildAt(0).findViewById(R.id.tvBankName)).getText().toString()));
        // The first-card label follows the card, not the row position: after the reversal it is
        // hidden on row 0 and shown on row 1.
        assertEquals(View.GONE, list(c.get()).getChildAt(0).findViewById(R.id.tvFirstCard).getVisibility());
        assertEquals(View.VISIBLE, list(c.get()).getChildAt(1).findViewById(R.id.tvFirstCard).getVisibility());
    }

    @Test
    public void addCardGroupsNumberShowsBankScansAndRefuses() {
        login(NEW_USER);
        AddBankCardActivity a = start(AddBankCardActivity.class, null);
        click(a, "下一步");
        // With an empty number, the next step is refused with the enter-number toast.
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.tvBankNo, "6222020200112233");
        // A typed number is grouped with spaces; for example, 6222020200112233 becomes 6222 0202
        // 0011 2233.
        assertEquals("6222 0202 0011 2233", ((TextView) a.findViewById(R.id.tvBankNo)).getText().toString());
        View d = a.getWindow().getDecorView();
        // Lays the window out again one pixel shorter, so that a layout pass runs after the number
        // is typed. The bank details are then waited for, not asserted at once.
        d.layout(0, 0, d.getWidth(), d.getHeight() - 1);
        idleUntil(() -> a.findViewById(R.id.llBankMessage).getVisibility() == View.VISIBLE);
        assertEquals("工商银行    储蓄卡", ((TextView) a.findViewById(R.id.tvBankName)).getText().toString());

        // This number passes the input checks, but the server's lookup refuses it with the toast
        // awaited below.
        type(a, R.id.tvBankNo, "6200000000000000");
        click(a, "下一步");
        waitToast("无此卡信息");

        // The scanner returns the number held in this static field. The field is reset to null
        // right after, so no later scan sees the leftover value.
        CaptureActivity.cardNumber = CMBC;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        a.findViewById(R.id.ivPhoto).performClick();
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        // Runs the OCR screen on the intent the add screen launched, then hands its result code
        // and data back as the add screen's activity result.
        ZOcrActivity z = start(ZOcrActivity.class, scan);
        shadowOf(a).receiveResult(scan, shadowOf(z).getResultCode(), shadowOf(z).getResultIntent());
        CaptureActivity.cardNumber = null;
        while (shadowOf(a).getNextStartedActivity() != null) ;
        assertEquals("6226 2200 1234 5678", ((TextView) a.findViewById(R.id.tvBankNo)).getText().toString());
        click(a, "下一步");
        UserIdCardActivity id = next(a, UserIdCardActivity.class);
        // The scanned number, without the display spaces, is what reaches the ID screen inside the
        // ReqOpenAccount extra.
        assertEquals(CMBC, ((com.zendeto.app.oil.data.req.ReqOpenAccount) id.getIntent().getSerializableExtra("data")).getTAcNo());

        // For II_USER, the next step goes to card verification with the number passed as
        // bankCardNo, not to the ID screen as it did for NEW_USER.
        login(II_USER);
        AddBankCardActivity second = start(AddBankCardActivity.class, null);
        type(second, R.id.tvBankNo, CMBC);
        click(second, "下一步");
        assertEquals(CMBC, next(second, BankCardVerifyActivity.class).getIntent().getStringExtra("bankCardNo"));
    }

    @Test
    public void verifyCardBySmsAndRefuseEmptyFields() {
        login(NEW_USER);
        AddBankCardActivity add = start(AddBankCardActivity.class, null);
        type(add, R.id.tvBankNo, ICBC);
        click(add, "下一步");
        BankCardVerifyActivity v = next(add, BankCardVerifyActivity.class);
        // Each row holds the toast expected on the next tap, the id name of the field to fill, and
        // the value. Each tap reports the first empty or invalid field, which is then filled;
        // 137001 triggers the phone-format toast and is replaced by a full number.
        String[][] steps = {{"请输入姓名", "etName", "王五"}, {"请输入证件号", "etIdNo", "340104199202021234"},
                {"请输入手机号", "etPhone", "137001"}, {"手机号格式不正确", "etPhone", "13700137000"}};
        for (String[] s : steps) {
            click(v, "验证");
            assertEquals(s[0], ShadowToast.getTextOfLatestToast());
            // The view id is looked up by its name at runtime, because the table holds names as
            // strings.
            type(v, v.getResources().getIdentifier(s[1], "id", v.getPackageName()), s[2]);
        }
        click(v, "验证");
        // With every field filled but the agreement box unchecked, the step is still refused.
        assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) v.findViewById(R.id.checkbox)).setChecked(true);
        click(v, "验证");
        VerifyCodeActivity code = next(v, VerifyCodeActivity.class);
        click(code, "确定");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // lastCode reads the SMS code the server issued for this phone, so the correct code can be
        // typed.
        type(code, R.id.codeEt, server.state.lastCode("13700137000"));
        click(code, "确定");
        waitToast("银行卡添加成功");
        assertEquals(ICBC, bank(NEW_USER).cards.get(0).bank_no);
    }

    @Test
    public void supportedBanksByType() {
        login(NEW_USER);
        SupportBankListActivity a = start(SupportBankListActivity.class, null);
        // Fragment 0 is the savings tab and fragment 1 the credit tab. Each loads its own list,
        // and the test waits for 3 and 1 banks.
        RecyclerView savings = a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        RecyclerView credit = a.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView);
        idleUntil(() -> rows(savings) == 3 && rows(credit) == 1);

    }

    @Test
    public void openElectronicAccount() throws Exception {
        login(NEW_USER);
        String[][] rounds = {{"340104199001011234", "开户失败,请换张银行卡尝试"}, {"34010419880808123X", null}}; // the seed holder's ID is in use
        for (String[] round : rounds) {
            BankCardActivity card = start(BankCardActivity.class, null);
            if (round[1] == null) next(card, CheckProgressActivity.class); // the card screen shows the refused opening first
            type(card, R.id.bankCardNumEt, CMBC);
            ((CheckBox) card.findViewById(R.id.checkbox)).setChecked(true);
            click(card, "下一步");
            UserIdCardActivity id = next(card, UserIdCardActivity.class);
            // Both ID images are supplied with photo, and the loop below drains the launches this
            // leaves behind.
            photo(id, id.findViewById(R.id.idFrontIv));
            photo(id, id.findViewById(R.id.idBackIv));
            while (shadowOf(id).getNextStartedActivity() != null) ;
            type(id, R.id.etName, "赵六");
            type(id, R.id.etIdNo, round[0]);
            click(id, "下一步");
            AccountPwdActivity pwd = next(id, AccountPwdActivity.class);
            idleUntil(() -> !pwd.openAccount.getRandJnlNo().isEmpty()); // the password fields' random, which the screen asks for at its start
            type(pwd, R.id.phoneNumEt, "13800138000");
            // The code returned by sendCode is typed straight into the code field.
            type(pwd, R.id.codeEt, sendCode(pwd, "获取验证码"));
            type(pwd, R.id.accountPwdEt0, "246810");
            // The second password differs in its last digit, so the mismatch toast must appear and
            // the screen stays open for a retry.
            type(pwd, R.id.accountPwdEt1, "246811");
            click(pwd, "确定");
            assertEquals("两次交易密码输入不一致", ShadowToast.getTextOfLatestToast());
            type(pwd, R.id.accountPwdEt1, "246810");
            click(pwd, "确定");
            if (round[1] != null) {
                waitToast(round[1]);
                next(pwd, OpenAccountResultActivity.class); // the refused opening's result, taken so that no later step reads it
                // A refused opening leaves NEW_USER with no account on the server.
                assertNull(bank(NEW_USER).account);
                continue;
            }
            // A successful opening shows a popup, not a new screen, and its OK button ends the
            // round.
            idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_ok).performClick();
        }
        // After the successful second round, the stored real-name status is 2 and the account
        // holds the name entered.
        assertEquals("2", SpManager.getInstance().getUserPreferences().getRealNameStatus());
        assertEquals("赵六", bank(NEW_USER).account.cifName);
    }

    @Test
    public void cardPhotoWhereNeeded() {
        login(NEW_USER);
        BankCardActivity card = start(BankCardActivity.class, null);
        type(card, R.id.bankCardNumEt, ABC);
        ((CheckBox) card.findViewById(R.id.checkbox)).setChecked(true);
        click(card, "下一步");
        // Unlike CMBC in openElectronicAccount, ABC sends the flow through the card-photo screen
        // before the ID screen.
        BankCardUploadActivity up = next(card, BankCardUploadActivity.class);
        CaptureActivity.cardNumber = ABC;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        up.findViewById(R.id.bankCardIv).performClick();
        Intent scan = shadowOf(up).getNextStartedActivityForResult().intent;
        ZOcrActivity z = start(ZOcrActivity.class, scan);
        shadowOf(up).receiveResult(scan, shadowOf(z).getResultCode(), shadowOf(z).getResultIntent());
        while (shadowOf(up).getNextStartedActivity() != null) ;
        CaptureActivity.cardNumber = null;
        click(up, "下一步");
        next(up, UserIdCardActivity.class);

    }
}
