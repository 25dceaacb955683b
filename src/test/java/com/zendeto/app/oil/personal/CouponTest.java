/*
 * Tests of the coupon screens, run through MeTest. The wallet has three tabs whose coupon counts
 * come from the seed. One test checks that closing the wallet before its replies arrive logs no
 * ExceptionHandle error. The station list for a coupon takes its location from the system property
 * amap.location; the tests set and clear that property themselves and expect the nearest station's
 * flag on the first row only.
 */
package com.zendeto.app.oil.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.personal.gift.FailureCouponActivity;
import com.zendeto.app.oil.personal.gift.GiftListFragmentActivity;
import com.zendeto.app.oil.personal.gift.InvalidGiftListActivity;
import com.zendeto.app.oil.personal.gift.OilStationListActivity;
import com.zendeto.app.oil.recharge.OilStationDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import oilserver.PayHandlers;

public class CouponTest extends MeTest {

    /** The coupon list of the wallet's tab i (可用, 已使用, 已失效). */
    private static ExpandableListView tab(GiftListFragmentActivity a, int i) {
        // Fragments are read by index, so the index follows the tab order.
        return a.getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.expandableListView);
    }

    private static String text(ExpandableListView list, int row, int id) {
        // A fresh row view is built from the adapter with no view to reuse, so its text can be
        // read even if the list was never laid out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void walletTabsListTheirCouponsAndOpenTheInvalidOnes() {
        login();
        GiftListFragmentActivity a = start(GiftListFragmentActivity.class);
        // The seed gives two usable coupons, one used and one expired; the wait ends once all
        // three tabs have loaded.
        idleUntil(() -> tab(a, 0).getCount() == 2 && tab(a, 1).getCount() == 1 && tab(a, 2).getCount() == 1);
        ExpandableListView valid = tab(a, 0);
        assertEquals("汽油满200减10", text(valid, 0, R.id.couponTitle));
        assertEquals("10", text(valid, 0, R.id.tvCouponAmount));
        View rules = valid.getExpandableListAdapter().getChildView(0, 0, true, null, valid);
        // The rules child view gives each rule a bullet and a trailing newline.
        assertEquals("●  满200元可用\n", ((TextView) rules.findViewById(R.id.expand_child)).getText().toString());
        assertEquals("柴油满150减15", text(valid, 1, R.id.couponTitle));
        // Group 0's flat position is 0, but group 1's flat position moves past any child rows that
        // group 0 shows once expanded, so it is worked out with getFlatListPosition.
        valid.performItemClick(null, 0, 0);
        valid.performItemClick(null, valid.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        // Expanding group 1 collapses group 0, so only one group is open at a time.
        assertFalse(valid.isGroupExpanded(0));
        assertTrue(valid.isGroupExpanded(1));
        assertEquals("满100减5", text(tab(a, 1), 0, R.id.couponTitle));
        assertEquals("柴油满300减15", text(tab(a, 2), 0, R.id.couponTitle));
        // The expired tab's header opens the invalid coupon list titled "失效券".
        a.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.title_tv_amount).performClick();
        assertEquals("失效券", started(a, InvalidGiftListActivity.class).getStringExtra("title"));
    }

    @Test
    public void walletLeftBeforeItsRepliesTakesThemWithoutError() {
        login();
        // With used coupons removed, the used tab should show its empty page view.
        PayHandlers.data(server.state).coupons.values().removeIf(c -> c.used);
        // The log is cleared so the check at the end sees only what this test logs.
        ShadowLog.clear();
        // The stand-in answers only once the wallet is closed.
        synchronized (server.state) {
            // The wallet is created and destroyed while server.state is locked, so any reply
            // reaches only the destroyed fragments.
            Robolectric.buildActivity(GiftListFragmentActivity.class).setup().pause().stop().destroy();
        }
        GiftListFragmentActivity a = start(GiftListFragmentActivity.class);
        View used = a.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.tv_empty_page);
        idleUntil(() -> tab(a, 0).getCount() == 2 && used.getVisibility() == View.VISIBLE && tab(a, 2).getCount() == 1);
        // Replies that land on the destroyed wallet must not cause an ExceptionHandle log entry.
        assertTrue(ShadowLog.getLogsForTag("ExceptionHandle").isEmpty());
    }

    @Test
    public void failedCouponsListTheExpiredOnes() {
        login();
        FailureCouponActivity a = start(FailureCouponActivity.class);
        ExpandableListView list = a.findViewById(R.id.expandableListView);
        idleUntil(() -> list.getCount() == 1);
        assertEquals("柴油满300减15", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.couponTitle)).getText().toString());
    }

    @Test
    public void stationsOfACouponAfterTheLocationFix() {
        login();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OilStationListActivity.class).putExtra("CouponRange", "S002,S003");
        // With no location property, the list fails to get a location and says so in a toast.
        System.clearProperty("amap.location");
        start(OilStationListActivity.class, i);
        waitToast("定位失败12");
        // The property gives latitude, longitude, province, city, district and area code,
        // separated by commas.
        System.setProperty("amap.location", "31.86,117.28,安徽省,合肥市,蜀山区,340104");
        OilStationListActivity a = start(OilStationListActivity.class, i);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Rows exist only after layout; the coupon's range lists two stations, so two rows are
        // expected.
        idleUntil(() -> ((RecyclerView) laidOut(list)).getChildCount() == 2);
        assertEquals("合肥政务区加油站", ((TextView) list.getChildAt(0).findViewById(R.id.gasNameTv)).getText().toString());
        assertEquals("肥西上派加油站", ((TextView) list.getChildAt(1).findViewById(R.id.gasNameTv)).getText().toString());
        // The first row is the nearest station, and only it shows the flag.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tvFlag)).isShown());
        list.getChildAt(0).performClick();
        started(a, OilStationDetailActivity.class);
        // The property and the toasts are cleared so that later tests do not see them.
        System.clearProperty("amap.location");
        ShadowToast.reset();
    }

    @Test
    public void onlyTheNearestStationShowsItsFlagWhileTheListScrolls() {
        login();
        JsonArray stations = server.state.seed.getAsJsonArray("stations");
        StringBuilder range = new StringBuilder("S001");
        // Adds twelve copies of the first three seed stations, with ids T0 to T11, so the range of
        // S001 plus these copies lists thirteen stations.
        for (int n = 0; n < 12; n++) {
            JsonObject s = stations.get(n % 3).getAsJsonObject().deepCopy();
            s.addProperty("Cust_id", "T" + n);
            stations.add(s);
            range.append(",T").append(n);
        }
        System.setProperty("amap.location", "31.86,117.28,安徽省,合肥市,蜀山区,340104");
        OilStationListActivity a = start(OilStationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OilStationListActivity.class).putExtra("CouponRange", range.toString()));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        idleUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 13);
        // Forty steps of 50 pixels in a 480 by 300 viewport scroll the list far enough that rows
        // are reused; at each step, only the row at adapter position 0 may show the flag.
        for (int step = 0; step < 40; step++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 300);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                assertEquals(list.getChildAdapterPosition(row) == 0, row.findViewById(R.id.tvFlag).getVisibility() == View.VISIBLE);
            }
            list.scrollBy(0, 50);
        }
        System.clearProperty("amap.location");
    }
}
