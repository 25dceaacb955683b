/*
 * Registers a new phone through the three-screen flow: phone, then SMS code, then password. Each
 * screen is built from the intent the previous one started, and the flow ends in the same
 * signed-in state as a login.
 */
package com.zendeto.app.oil.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppRegStepsTest extends ServerTest {

    /**
     * Takes the next started intent and asserts its target class before handing it to the next
     * screen's builder.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void registersInThreeSteps() {
        String phone = "13700137000";
        AppRegPhoneActivity p = Robolectric.buildActivity(AppRegPhoneActivity.class).setup().get();
        // The agreement box must be ticked for "下一步" to move on.
        p.<CheckBox>findViewById(R.id.checkbox).setChecked(true);
        type(p, R.id.email, phone);
        click(p, "下一步");

        AppRegCodeActivity c = Robolectric.buildActivity(AppRegCodeActivity.class, next(p, AppRegCodeActivity.class)).setup().get();
        click(c, "获取验证码");
        idleUntil(() -> server.state.lastCode(phone) != null);
        // The code screen receives the phone from the first screen's intent and shows it in the
        // sent-to text.
        assertEquals("验证码已发送至" + phone, c.<TextView>findViewById(R.id.tv_phone).getText().toString());
        type(c, R.id.code, server.state.lastCode(phone));
        click(c, "下一步");

        // The password screen gets phone and code only through the intent started by the code
        // screen.
        AppRegPasswordActivity w = Robolectric.buildActivity(AppRegPasswordActivity.class, next(c, AppRegPasswordActivity.class)).setup().get();
        type(w, R.id.et_password, "abc12345");
        type(w, R.id.et_password_again, "abc12345");
        click(w, "注册");
        idleUntil(w::isFinishing);
        AppLoginActivityTest.assertLoggedInAndHomeStarted(phone);
    }
}
