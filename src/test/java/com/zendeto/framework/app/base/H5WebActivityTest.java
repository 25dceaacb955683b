/*
 * Starts H5WebActivity through its static starter and checks that its WebView loads the given URL.
 * It then calls the JavaScript interface registered as "android" directly. A path beginning with
 * "." opens nothing. "/invite.html?user_id=" opens a new page on the same host with the customer
 * id appended. startLogin starts AppLoginActivity.
 */
package com.zendeto.framework.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.ServerTest;
import com.zendeto.app.oil.login.AppLoginActivity;
import com.zendeto.framework.sharedpreferences.SpManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class H5WebActivityTest extends ServerTest {

    @Test
    public void pageOpensPagesOnItsHostAndStartsLogin() {
        Application app = RuntimeEnvironment.getApplication();
        H5WebActivity.startH5WebActivity(Robolectric.buildActivity(Activity.class).setup().get(), "https://h5.example/page.html");
        // The application shadow records starts from every activity, including the throwaway
        // caller.
        Intent i = shadowOf(app).getNextStartedActivity();
        H5WebActivity h = Robolectric.buildActivity(H5WebActivity.class, i).setup().get();
        WebView web = h.findViewById(R.id.webView);
        assertEquals("https://h5.example/page.html", shadowOf(web).getLastLoadedUrl());

        JsInterface js = (JsInterface) shadowOf(web).getJavascriptInterface("android");
        js.startNewPage(".attacker.example/steal?id=");
        assertNull(shadowOf(app).getNextStartedActivity());
        js.startNewPage("/invite.html?user_id=");
        assertEquals("https://h5.example/invite.html?user_id=" + SpManager.getInstance().getUserPreferences().getCustomerId(),
                shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        js.startLogin();
        // The login start appears only after the looper runs, so the test idles for it.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(AppLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
