/*
 * Covers the settings, sharing and customer-service screens. Each settings entry is clicked by its
 * label and must launch its own screen. Logging out through the confirm dialog must open the login
 * screen, revoke the token on the server and blank it locally. The sharing test calls the page's
 * JsInterface directly and reads what was recorded in WXAPIFactory.SENT.
 */
package com.zendeto.app.oil.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zendeto.app.oil.R;
import com.zendeto.app.oil.login.AppLoginActivity;
import com.zendeto.app.oil.personal.about.AboutActivity;
import com.zendeto.app.oil.personal.about.AboutAppActivity;
import com.zendeto.app.oil.personal.about.FeedBackActivity;
import com.zendeto.app.oil.personal.payway.PayWayActivity;
import com.zendeto.app.oil.personal.safe.AccountSafeActivity;
import com.zendeto.app.oil.share.ShareWebActivity;
import com.zendeto.framework.app.base.H5WebActivity;
import com.zendeto.framework.app.base.JsInterface;
import com.zendeto.framework.sharedpreferences.SpManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends MeTest {

    @Test
    public void entriesOpenTheirScreensAndLogoutReturnsToLogin() {
        login();
        // The token is read before logout, so the server can be asked afterwards whether this
        // exact token still exists.
        String token = SpManager.getInstance().getUserPreferences().getUserToken();
        AboutActivity a = start(AboutActivity.class);
        click(a, "账户安全");
        started(a, AccountSafeActivity.class);
        click(a, "小额免密");
        started(a, PayWayActivity.class);
        click(a, "关于我们");
        started(a, AboutAppActivity.class);
        click(a, "常见问题");
        started(a, H5WebActivity.class);
        click(a, "反馈与建议");
        started(a, FeedBackActivity.class);
        click(a, "退出登录");
        clickDialog("确定");
        // Logout must lead to the login screen, and the settings screen must finish, which the
        // final assert checks.
        next(a, AppLoginActivity.class);
        // The server-side removal is waited for, not asserted at once, because it happens after
        // the login screen is launched.
        idleUntil(() -> !server.state.hasToken(token));
        assertEquals("", SpManager.getInstance().getUserPreferences().getUserToken());
        assertTrue(a.isFinishing());
    }

    @Test
    public void inviteFriendsSharesTheLinkThroughTheMessagingApp() {
        String id = login().id;
        String url = "https://oil-app.example/app/invite/lottery?user_id=" + id;
        ShareWebActivity a = start(ShareWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareWebActivity.class).putExtra("url", url));
        // SENT is static and can keep shares from earlier tests, so it is cleared before counting.
        WXAPIFactory.SENT.clear();
        JsInterface page = new JsInterface(a);
        // The URL set through the page bridge, with its extra parameter, is what must be sent, not
        // the URL the screen was opened with.
        page.setShareUrl(url + "&from=share");
        page.shareWXSceneSession();
        assertEquals(1, WXAPIFactory.SENT.size());
        assertEquals(url + "&from=share", WXAPIFactory.SENT.get(0).message.mediaObject.webpageUrl);
    }

    @Test
    public void customerServiceDials() {
        login();
        ServiceActivity a = start(ServiceActivity.class);
        a.findViewById(R.id.ll_service).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
