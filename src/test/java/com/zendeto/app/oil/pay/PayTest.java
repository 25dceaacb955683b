package com.zendeto.app.oil.pay;

import com.zendeto.app.oil.ServerTest;
import com.zendeto.framework.sharedpreferences.SpManager;
import com.zendeto.framework.sharedpreferences.UserPreferences;

import org.robolectric.shadows.ShadowDialog;

import oilserver.PayHandlers;
import oilserver.State;

/** Tests of the pay screens: a signed-in user (as log-in leaves it) and the password keyboard. */
public abstract class PayTest extends ServerTest {
    protected static final String PHONE = "13800138000", PAY_PWD = "135792";

    protected static PayHandlers.Data pay() {
        return PayHandlers.data(server.state);
    }

    protected static void login(String phone, boolean hasPayPwd) {
        State.User u = server.state.users.get(phone);
        UserPreferences p = SpManager.getInstance().getUserPreferences();
        p.setUserToken(server.state.newToken(u));
        p.setCustomerId(u.id);
        p.setPhoneNum(phone);
        p.setHasPayPwd(hasPayPwd ? "1" : "0");
        p.setTotalAmount(pay().account(phone).balance.toPlainString());
    }

    /** Clicks the shown view with text in the latest dialog. */
    protected static void clickInDialog(String text) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Types digits on the shown password keyboard. */
    protected static void typeKeys(String digits) {
        for (char c : digits.toCharArray()) clickInDialog("" + c);
    }
}
