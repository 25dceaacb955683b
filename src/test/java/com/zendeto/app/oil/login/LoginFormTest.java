/*
 * Checks the login screen's local behaviour with no server behind it: field validation toasts,
 * switching between SMS and password forms, and the show-password toggle. It uses the plain
 * Robolectric runner, so any failure here is in the screen itself.
 */
package com.zendeto.app.oil.login;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zendeto.app.oil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginFormTest {

    @Test
    public void localChecksAndFormSwitches() {
        AppLoginActivity login = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.email);
        EditText password = login.findViewById(R.id.password);
        View signIn = login.findViewById(R.id.sign_in_button);

        // The checks run in order, empty phone, then malformed phone, then short password, and
        // each click reports only the first failing check.
        signIn.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        phone.setText("12345");
        signIn.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13800138000");
        password.setText("123");
        signIn.performClick();
        assertEquals("密码长度有误", ShadowToast.getTextOfLatestToast());

        TextView sms = login.findViewById(R.id.tv_sms_login);
        // The first click shows the code layout and hides the password layout. The second click
        // brings the password form back.
        sms.performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.codeLayout).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.passwordLayout).getVisibility());
        sms.performClick();
        assertEquals(View.GONE, login.findViewById(R.id.codeLayout).getVisibility());

        // The eye toggle is found by position as the second child of the password layout.
        View eye = ((ViewGroup) login.findViewById(R.id.passwordLayout)).getChildAt(1);
        eye.performClick();
        // Each click flips the field between shown text and masked text.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
