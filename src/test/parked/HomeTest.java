package com.zendeto.app.oil.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zendeto.app.oil.ServerTest;
import com.zendeto.app.oil.splash.SplashActivity;
import com.zendeto.framework.sharedpreferences.SpManager;
import com.zendeto.framework.sharedpreferences.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import oilserver.HomeHandlers;
import oilserver.State;

/** Issue 15: the start with a stored token, the tab host and the home page against the stand-in. */
public class HomeTest extends ServerTest {
    private State.User user;

    @Before
    public void signIn() {
        System.setProperty("amap.location", "31.8206,117.2272,安徽省,合肥市,蜀山区,340104");
        user = server.state.users.get("13800138000");
        UserPreferences p = SpManager.getInstance().getUserPreferences();
        p.setFirst(true);
        p.setUserToken(server.state.newToken(user));
        p.setCustomerId(user.id);
        p.setLoginId(user.phone);
    }

    /** Starts the app as the launcher does and returns the activity the splash screen opens. */
    private Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    private static Class<? extends Activity> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void startWithAndWithoutToken() {
        assertTrue(launch() instanceof HomeFragmentActivity);
        SpManager.getInstance().getUserPreferences().setUserToken("");
        assertEquals("AppLoginActivity", launch().getClass().getSimpleName());
    }

    @Test
    public void tabHost() {
        Activity home = launch();
        HomeHandlers.Home h = HomeHandlers.home(server.state, user);
        UserPreferences p = SpManager.getInstance().getUserPreferences();
        idleUntil(() -> h.random != null && h.random.equals(p.getELGenRandomNum()) && h.elgpk.equals(p.getELGenPk()));
        android.support.v4.view.ViewPager pager = home.findViewById(com.zendeto.app.oil.R.id.mViewPage);
        home.findViewById(com.zendeto.app.oil.R.id.ll_recharge).performClick();
        assertEquals(1, pager.getCurrentItem());
        home.findViewById(com.zendeto.app.oil.R.id.ll_my).performClick();
        assertEquals(2, pager.getCurrentItem());
        home.findViewById(com.zendeto.app.oil.R.id.ll_home).performClick();
        assertEquals(0, pager.getCurrentItem());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homePage() {
        Activity home = launch();
        idleUntil(() -> text(home, com.zendeto.app.oil.R.id.oil_title).length() > 0
                && text(home, com.zendeto.app.oil.R.id.tvOilPrice).length() > 0 && text(home, com.zendeto.app.oil.R.id.weatherTv).length() > 0);
        assertEquals("合肥市", text(home, com.zendeto.app.oil.R.id.cityTv));
        assertEquals("晴18℃", text(home, com.zendeto.app.oil.R.id.weatherTv));
        assertEquals("92#/7.52元，95#/8.05元", text(home, com.zendeto.app.oil.R.id.tvOilPrice));
        assertEquals("合肥长江西路加油站", text(home, com.zendeto.app.oil.R.id.oil_title));
        assertEquals("合肥市蜀山区长江西路100号", text(home, com.zendeto.app.oil.R.id.oil_address));
        assertEquals(View.VISIBLE, home.findViewById(com.zendeto.app.oil.R.id.ivCenterAdv).getVisibility());
        home.findViewById(com.zendeto.app.oil.R.id.rlIntoOilDetail).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("OilStationDetailActivity", detail.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("547m", detail.getStringExtra("dist"));
        home.findViewById(com.zendeto.app.oil.R.id.ivMoreOil).performClick();
        assertEquals("com.zendeto.app.oil.navigation.NavigationActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }
}
