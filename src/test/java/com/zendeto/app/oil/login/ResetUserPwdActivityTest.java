/*
 * Resets a forgotten password from the login screen's recovery path with an SMS code the server
 * issues. It then confirms on the server that the new password works and the old one does not.
 */
package com.zendeto.app.oil.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ResetUserPwdActivityTest extends ServerTest {

    @Test
    public void resetsForgottenPasswordWithSmsCode() {
        String phone = "13800138000";
        // "isFromLogin" and "phone" are the extras the recovery link from the login screen sends.
        // The phone extra pre-fills the phone field checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetUserPwdActivity.class)
                .putExtra("isFromLogin", true).putExtra("phone", phone);
        ResetUserPwdActivity a = Robolectric.buildActivity(ResetUserPwdActivity.class, intent).setup().get();
        assertEquals(phone, a.<android.widget.EditText>findViewById(R.id.phone).getText().toString());

        click(a, "获取验证码");
        // The code is sent asynchronously, so the test waits for the server to issue one before
        // typing it.
        idleUntil(() -> server.state.lastCode(phone) != null);
        type(a, R.id.code, server.state.lastCode(phone));
        type(a, R.id.userPassword, "newpass123");
        type(a, R.id.userPassword2, "newpass123");
        click(a, "确定");
        idleUntil(a::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.passwordIs(phone, "newpass123"));
        // "abc12345" is this account's seed password and must stop working after the reset.
        assertFalse(server.state.passwordIs(phone, "abc12345"));
    }
}
