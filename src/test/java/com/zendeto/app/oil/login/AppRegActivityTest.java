/*
 * Fills the one-page registration form, steps through its local checks and registers a new phone.
 * A second test shows the server refusing a phone that already has an account. fill() ticks the
 * agreement box and types all four fields, so each test changes only what it checks.
 */
package com.zendeto.app.oil.login;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.EditText;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.ServerTest;
import com.zendeto.framework.sharedpreferences.SpManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AppRegActivityTest extends ServerTest {

    /**
     * The agreement checkbox is ticked first so the register click goes on to field checks.
     */
    private static AppRegActivity fill(String phone, String code, String pwd, String again) {
        AppRegActivity a = Robolectric.buildActivity(AppRegActivity.class).setup().get();
        a.<CheckBox>findViewById(R.id.checkbox).setChecked(true);
        type(a, R.id.email, phone);
        type(a, R.id.code, code);
        type(a, R.id.password, pwd);
        type(a, R.id.et_password_again, again);
        return a;
    }

    @Test
    public void registersAndLogsIn() {
        String phone = "13700137000";
        // Starts with an empty code and mismatched passwords so the local checks can fail one at a
        // time.
        AppRegActivity a = fill(phone, "", "abc12345", "abc12346");
        click(a, "获取验证码");
        idleUntil(() -> server.state.lastCode(phone) != null);
        click(a, "注册");
        // Field errors are set synchronously on click, so no wait is needed. String.valueOf turns
        // a missing error into "null" and lets the assertion fail with a readable value.
        assertEquals("验证码不能为空", String.valueOf(a.<EditText>findViewById(R.id.code).getError()));
        type(a, R.id.code, server.state.lastCode(phone));
        // "abc12" has 5 characters, below the 6 to 16 the error text states.
        type(a, R.id.password, "abc12");
        click(a, "注册");
        assertEquals("密码为6-16位字母和数字组合", String.valueOf(a.<EditText>findViewById(R.id.password).getError()));
        type(a, R.id.password, "abc12345");
        click(a, "注册");
        assertEquals("密码不一致", String.valueOf(a.<EditText>findViewById(R.id.et_password_again).getError()));
        type(a, R.id.et_password_again, "abc12345");
        click(a, "注册");
        idleUntil(a::isFinishing);
        AppLoginActivityTest.assertLoggedInAndHomeStarted(phone);
        // A newly registered user is stored with real-name status "1", unlike the seed user in the
        // SMS login test.
        assertEquals("1", SpManager.getInstance().getUserPreferences().getRealNameStatus());
    }

    @Test
    public void refusesARegisteredPhone() {
        // 13800138000 already exists in the seed. The code is never requested, so the refusal
        // comes from the server's registration answer.
        AppRegActivity a = fill("13800138000", "123456", "abc12345", "abc12345");
        click(a, "注册");
        idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
    }
}
