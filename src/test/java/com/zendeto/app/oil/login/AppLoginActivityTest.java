/*
 * Logs in against the server through the login screen, by password and by SMS code, and checks
 * what the app stores afterwards. Opening the login screen with a stored token must revoke that
 * token on the server and clear it locally. assertLoggedInAndHomeStarted is shared with the
 * registration tests, which end in the same signed-in state.
 */
package com.zendeto.app.oil.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.ServerTest;
import com.zendeto.app.oil.home.HomeFragmentActivity;
import com.zendeto.framework.sharedpreferences.SpManager;
import com.zendeto.framework.sharedpreferences.UserPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AppLoginActivityTest extends ServerTest {
    /**
     * The seeded account with password "abc12345" used by the password test.
     */
    static final String PHONE = "13800138000";

    /**
     * Checks that the stored token is one the server still accepts and that customer id, phone and
     * user status "1" were saved. It then checks that the next activity started on the application
     * is the home screen.
     */
    static void assertLoggedInAndHomeStarted(String phone) {
        UserPreferences p = SpManager.getInstance().getUserPreferences();
        assertTrue(server.state.hasToken(p.getUserToken()));
        assertEquals(server.state.users.get(phone).id, p.getCustomerId());
        assertEquals(phone, p.getPhoneNum());
        assertEquals("1", p.getUserStatus());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeFragmentActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void logsInWithPasswordAfterAWrongOne() {
        AppLoginActivity a = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
        type(a, R.id.email, PHONE);
        click(a, "找回密码");
        // "找回密码" opens password recovery with the typed phone passed as the "phone" extra.
        assertEquals(PHONE, shadowOf(a).getNextStartedActivity().getStringExtra("phone"));
        type(a, R.id.password, "wrong123");
        click(a, "登录");
        idleUntil(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.password, "abc12345");
        click(a, "登录");
        idleUntil(a::isFinishing);
        assertEquals("张三", SpManager.getInstance().getUserPreferences().getUserName());
        assertLoggedInAndHomeStarted(PHONE);
    }

    /** By the seed II-account holder, whose answer says real-named. */
    @Test
    public void logsInWithTheIssuedSmsCodeOnly() {
        String phone = "13900139000";
        AppLoginActivity a = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
        type(a, R.id.email, phone);
        click(a, "短信登录");
        click(a, "获取验证码");
        // The code is sent asynchronously, so the test waits until the server has issued one
        // before reading it.
        idleUntil(() -> server.state.lastCode(phone) != null);
        assertTrue(a.<TextView>findViewById(R.id.tv_send_code).getText().toString().startsWith("重新获取("));
        String code = server.state.lastCode(phone);
        // A wrong code is chosen so it can never equal the issued one: "654321" if the issued code
        // is "123456", otherwise "123456".
        type(a, R.id.code, code.equals("123456") ? "654321" : "123456");
        click(a, "登录");
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.code, code);
        click(a, "登录");
        idleUntil(a::isFinishing);
        // Login type "2" is stored for SMS login. This seed user's answer marks them real-named,
        // stored as "2".
        assertEquals("2", SpManager.getInstance().getUserPreferences().getLoginType());
        assertEquals("2", SpManager.getInstance().getUserPreferences().getRealNameStatus());
        assertLoggedInAndHomeStarted(phone);
    }

    @Test
    public void openingLogsTheStoredTokenOut() {
        String token = server.state.newToken(server.state.users.get(PHONE));
        SpManager.getInstance().getUserPreferences().setUserToken(token);
        Robolectric.buildActivity(AppLoginActivity.class).setup();
        // The logout request is asynchronous. The test waits until the server drops the token,
        // then checks the local token was cleared.
        idleUntil(() -> !server.state.hasToken(token));
        assertEquals("", SpManager.getInstance().getUserPreferences().getUserToken());
    }
}
