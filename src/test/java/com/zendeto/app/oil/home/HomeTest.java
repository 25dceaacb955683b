/*
 * Runs the app from its launcher entry and checks the tab host, the home page and the stations map
 * against seeded server data. Each test first marks the signed-in user's phone as the login id and
 * sets a fixed map location property, which is cleared afterwards. Most tests go through launch(),
 * which follows the splash screen to whatever activity it opens. Reflection reads private
 * listeners and popup fields that have no public accessor. Several tests change the server seed
 * before launching, so the app reads the changed data on its first requests.
 */
package com.zendeto.app.oil.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.zendeto.app.oil.R;
import com.zendeto.app.oil.SignedInTest;
import com.zendeto.app.oil.account.MyAccountActivity;
import com.zendeto.app.oil.data.rec.NavigationBean;
import com.zendeto.app.oil.navigation.NavigationActivity;
import com.zendeto.app.oil.navigation.RoutePlanActivity;
import com.zendeto.app.oil.pay.QrCodePayActivity;
import com.zendeto.app.oil.pay.nosense.NoSensePayCheckActivity;
import com.zendeto.app.oil.personal.PersonalFragment;
import com.zendeto.app.oil.recharge.OilStationDetailActivity;
import com.zendeto.app.oil.recharge.RechargeFragmentActivity;
import com.zendeto.app.oil.splash.SplashActivity;
import com.zendeto.framework.app.base.H5WebActivity;
import com.zendeto.framework.app.util.NotPayPopUtil;
import com.zendeto.framework.sharedpreferences.SpManager;
import com.zendeto.framework.sharedpreferences.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;

import oilserver.HomeHandlers;
import oilserver.PayHandlers;
import oilserver.State;

/** The start with a stored token, the tab host, the home page, its ads, rewards and reminder, the stations map. */
public class HomeTest extends SignedInTest {
    /**
     * The seeded user for the signed-in phone; its id appears in the H5 URLs checked below.
     */
    private State.User user;
    private final UserPreferences prefs = SpManager.getInstance().getUserPreferences();

    @Before
    public void located() {
        // The value is a latitude, longitude, province, city, district and area code. A system
        // property outlives the test, so unlocated() clears it for the next test.
        System.setProperty("amap.location", "31.8206,117.2272,安徽省,合肥市,蜀山区,340104");
        user = server.state.users.get(PHONE);
        // Marks the first-run flag and login id before any activity is built, since launch() reads
        // preferences through the splash screen.
        prefs.setFirst(true);
        prefs.setLoginId(user.phone);
    }

    @After
    public void unlocated() {
        System.clearProperty("amap.location");
    }

    /** Starts the app as the launcher does and returns the activity the splash screen opens. */
    private Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs the splash through create, start and resume, which is where it starts its
        // next activity.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        try {
            // The next activity's class is only known from the intent at runtime. A checked
            // ClassNotFoundException is rethrown unchecked so callers need no throws clause.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static String h5(Activity from) {
        // Asserts that the next started activity is the H5 web screen and returns its "url" extra.
        return next(from, H5WebActivity.class).getStringExtra("url");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Fragment homeFragment(Activity home) {
        // findFirst().get() throws if the home fragment is not attached.
        return ((HomeFragmentActivity) home).getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).findFirst().get();
    }

    /** The update popup the home page shows (its own field). */
    private static PopupWindow updatePop(Activity home) {
        try {
            // Reads the fragment's private popup field. It stays null until the home page decides
            // to show the popup, so callers poll for non-null first.
            Field f = HomeFragment.class.getDeclaredField("orderPopupWindow");
            f.setAccessible(true);
            return (PopupWindow) f.get(homeFragment(home));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void startWithAndWithoutToken() {
        assertTrue(launch() instanceof HomeFragmentActivity);
        // With an empty stored token the splash screen routes to login. The check goes by simple
        // name to avoid importing that class.
        prefs.setUserToken("");
        assertEquals("AppLoginActivity", launch().getClass().getSimpleName());
    }

    @Test
    public void tabHost() {
        Activity home = launch();
        HomeHandlers.Home h = HomeHandlers.home(server.state, user);
        // The app stores a random value and a key from the home handshake in preferences. The wait
        // ends only once both match the server's values and no progress dialog is still showing.
        idleUntil(() -> h.random != null && h.random.equals(prefs.getELGenRandomNum()) && h.elgpk.equals(prefs.getELGenPk())
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
        // Every log under the "randomNum" tag is Base64-decoded, and none may equal the handshake
        // random value.
        assertTrue(ShadowLog.getLogsForTag("randomNum").stream().noneMatch(l -> h.random.equals(new String(Base64.decode(l.msg, Base64.DEFAULT)))));
        ViewPager pager = home.findViewById(R.id.mViewPage);
        home.findViewById(R.id.ll_recharge).performClick();
        // Pager pages are 0 for home, 1 for recharge and 2 for personal, matching the three bottom
        // tabs clicked here.
        assertEquals(1, pager.getCurrentItem());
        home.findViewById(R.id.ll_my).performClick();
        assertEquals(2, pager.getCurrentItem());
        View me = ((HomeFragmentActivity) home).getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PersonalFragment).findFirst().get().getView();
        idleUntil(() -> home.findViewById(R.id.ivRechargeLeft).hasOnClickListeners() && me.findViewById(R.id.banner).getVisibility() == View.VISIBLE);
        assertFalse(ShadowToast.showedToast("数据解析错误"));
        home.findViewById(R.id.ll_home).performClick();
        assertEquals(0, pager.getCurrentItem());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the exit toast. The second, sent with the same event,
        // kills the process.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void homePage() {
        Activity home = launch();
        ShadowActivity.PermissionsRequest ask = shadowOf(home).getLastRequestedPermission();
        // The test grants exactly the permissions the home activity last asked for and replays the
        // result callback, so location-driven loading can proceed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        home.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The title, price, weather and center ad arrive from separate requests, so the test waits
        // until all four are filled before asserting.
        idleUntil(() -> text(home, R.id.oil_title).length() > 0 && text(home, R.id.tvOilPrice).length() > 0
                && text(home, R.id.weatherTv).length() > 0 && home.findViewById(R.id.ivCenterAdv).getVisibility() == View.VISIBLE);
        assertEquals("合肥市", text(home, R.id.cityTv));
        assertEquals("晴18℃", text(home, R.id.weatherTv));
        assertEquals("92#/7.52元，95#/8.05元", text(home, R.id.tvOilPrice));
        assertEquals("合肥长江西路加油站", text(home, R.id.oil_title));
        assertEquals("合肥市蜀山区长江西路100号", text(home, R.id.oil_address));

        ViewGroup banner = home.findViewById(R.id.banner);
        // Gives the banner a fixed 480×200 size and lays it out so its inner pager creates page
        // views. Without this, getChildAt(0) on the pager has nothing to click.
        banner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 480, 200);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        pages.getChildAt(0).performClick();
        assertEquals("https://oil-h5.example/activity?user_id=" + user.id, h5(home));
        home.findViewById(R.id.ivCenterAdv).performClick();
        assertEquals("https://oil-h5.example/center", h5(home));

        // The order matches the shortcut grid rows 0 to 3. Each click must start exactly the class
        // at the same index.
        Class<?>[] shortcuts = {QrCodePayActivity.class, RechargeFragmentActivity.class, NoSensePayCheckActivity.class, MyAccountActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            row(home, R.id.gridRecyclerView, i).performClick();
            next(home, shortcuts[i]);
        }
        home.findViewById(R.id.rlIntoOilDetail).performClick();
        Intent detail = next(home, OilStationDetailActivity.class);
        assertEquals("556m", detail.getStringExtra("dist"));
        assertEquals("S001", ((NavigationBean) detail.getSerializableExtra("data")).getCust_id());
        // Earlier clicks left intents queued. Clearing them lets the peek below detect only the
        // one-key pay start.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.ivOneKeyPay).performClick();
        // One-key pay first shows a confirmation dialog with a message. "继续" continues to the pay
        // screen, which shows the seeded balance.
        idleUntil(() -> dialog().isShowing() && dialog().findViewById(android.R.id.message) != null);
        clickInDialog("继续");
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("余额：¥500.00", text(start(OneKeyPayActivity.class, next(home, OneKeyPayActivity.class)), R.id.tvAmount));
        home.findViewById(R.id.ivMoreOil).performClick();
        next(home, NavigationActivity.class);
    }

    @Test
    public void adAndRewards() throws Exception {
        Activity home = launch();
        idleUntil(() -> dialog() instanceof AdDialog && dialog().isShowing());
        AdDialog ad = (AdDialog) dialog();
        // Clicking the ad image opens the invite page and also dismisses the dialog.
        ad.getAdIv().performClick();
        assertEquals("https://oil-h5.example/invite?user_id=" + user.id, h5(home));
        assertFalse(ad.isShowing());

        // Removes the second entry of every ad group with ScopeType "7" from the seed. The refresh
        // below reads this shorter list, and the home list is expected to settle at one item.
        for (JsonElement group : server.state.seed.getAsJsonArray("ads"))
            if ("7".equals(group.getAsJsonObject().get("ScopeType").getAsString())) group.getAsJsonObject().getAsJsonArray("Adsenser").remove(1);
        // The swipe layout keeps its refresh listener in a private field. Calling onRefresh() on
        // it reloads the page as a pull would.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(home.findViewById(R.id.swipeLayout))).onRefresh();
        // The reward dialogs come one after another, registration first and then invitation. Each
        // must be closed before the next is awaited.
        for (String[] award : new String[][]{{"注册奖励", "10.00"}, {"邀请奖励", "5.00"}}) {
            idleUntil(() -> dialog().isShowing() && dialog().findViewById(R.id.titleTv) != null && award[0].equals(text(dialog().getWindow().getDecorView(), R.id.titleTv)));
            assertEquals(award[1], text(dialog().getWindow().getDecorView(), R.id.amtTv));
            dialog().findViewById(R.id.closeIv).performClick();
        }
        // Runs any pending main-thread work so a dialog queued after the last close would already
        // be showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog().isShowing());
        idleUntil(() -> ((BaseQuickAdapter<?, ?>) ((RecyclerView) homeFragment(home).getView().findViewById(R.id.recyclerView)).getAdapter()).getData().size() == 1);
    }

    @Test
    public void forcedUpdateStaysUpOnBack() {
        // Update mode "2" in the seed makes the home page show the update popup that back must not
        // dismiss.
        server.state.seed.getAsJsonObject("app").addProperty("update_mode", "2");
        Activity home = launch();
        idleUntil(() -> updatePop(home) != null && updatePop(home).isShowing());
        View pop = updatePop(home).getContentView().getRootView();
        // Both key-down and key-up are dispatched to the popup's root view, since a back dismissal
        // can react to either.
        pop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(updatePop(home).isShowing());
    }

    @Test
    public void unpaidOrderReminder() {
        PayHandlers.Data pay = PayHandlers.data(server.state);
        // A 200 order at station S001 refuelled for 180.00 leaves 180.00 unpaid. That amount is
        // what the reminder list row shows.
        PayHandlers.Order order = pay.order(PHONE, "S001", "1", new BigDecimal("200"));
        pay.refuel(order.id, "180.00");
        Activity home = launch();
        idleUntil(() -> NotPayPopUtil.Companion.getOrderPopupWindow() != null && NotPayPopUtil.Companion.getOrderPopupWindow().isShowing());
        // The unpaid-order flag in preferences is set while the reminder is up, and must be
        // cleared once nothing is left to pay.
        assertTrue(prefs.getOrderList());
        PopupWindow pop = NotPayPopUtil.Companion.getOrderPopupWindow();
        pop.getContentView().findViewById(R.id.add_car_button).performClick();
        ActivityController<OrderListActivity> list = Robolectric.buildActivity(OrderListActivity.class, next(home, OrderListActivity.class)).setup();
        idleUntil(() -> rows(list.get(), R.id.recyclerView).size() == 1);
        assertEquals("待支付：¥180.00", text(row(list.get(), R.id.recyclerView, 0), R.id.tvAmount));
        // Status "4" on the order means nothing is unpaid anymore. pause().resume() makes the list
        // reload, after which it finishes itself.
        order.status = "4";
        list.pause().resume();
        idleUntil(() -> list.get().isFinishing());
        assertFalse(prefs.getOrderList());
    }

    @Test
    public void stationsMap() {
        NavigationActivity map = start(NavigationActivity.class, intent(NavigationActivity.class));
        // The seed has three stations. The list and the map markers must both show all three.
        idleUntil(() -> rows(map, R.id.recyclerView).size() == 3);
        assertEquals(3, ((MapView) map.findViewById(R.id.aMapView)).markers.size());
        View first = row(map, R.id.recyclerView, 0);
        assertEquals("合肥长江西路加油站", text(first, R.id.gasNameTv));
        // The same "556m" appears on the home page for station S001, which is listed first here.
        assertEquals("556m", text(first, R.id.gasDistance));
        first.performClick();
        assertEquals("S001", ((NavigationBean) next(map, OilStationDetailActivity.class).getSerializableExtra("data")).getCust_id());
        first.findViewById(R.id.llNavigation).performClick();
        assertEquals("合肥市蜀山区长江西路100号", text(start(RoutePlanActivity.class, next(map, RoutePlanActivity.class)), R.id.tvRouteAddress));
    }
}
