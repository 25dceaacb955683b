/*
 * Drives the station detail screen end to end. It seeds one appraisal for station S002 and a
 * NavigationBean holding station and user coordinates, opens the screen through its companion
 * starter, and checks the header, the service and oil lists, the star bar and the appraisal rows.
 * It then follows the route-plan link and the external-map chooser, which reports that AMap is not
 * installed. Last, it follows the one-key pay button, whose distance warning must be confirmed
 * before OneKeyPayActivity starts with the station id. dialogShows searches the current dialog's
 * window for a text.
 */
package com.zendeto.app.oil.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.SignedInTest;
import com.zendeto.app.oil.data.rec.NavigationBean;
import com.zendeto.app.oil.home.OneKeyPayActivity;
import com.zendeto.app.oil.navigation.RoutePlanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import oilserver.BillState;

public class OilStationDetailTest extends SignedInTest {

    @Test
    public void showsStationAndLeadsToRouteMapsAndOneKeyPay() {
        BillState.Appraise ap = new BillState.Appraise();
        ap.stationId = "S002"; ap.phone = PHONE; ap.orderId = "B1"; ap.star = "4"; ap.text = "加油很快";
        server.state.bills.appraisals.add(ap);
        NavigationBean b = new NavigationBean();
        b.setCust_id("S002"); b.setFullName("合肥政务区加油站"); b.setLocation("合肥市蜀山区潜山路88号"); b.setLogo("/logo/s002.png");
        b.setLocation_x("117.2100"); b.setLocation_y("31.8000"); b.setMyLocation_x("117.2272"); b.setMyLocation_y("31.8206");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The companion starter runs on a throwaway activity and its recorded intent is then
        // started, so the extras are the ones the app's own starter builds.
        OilStationDetailActivity.Companion.startOilStationDetailActivity(caller, b, "2.7km", 2678.0);
        OilStationDetailActivity a = start(OilStationDetailActivity.class, shadowOf(caller).getNextStartedActivity());
        // The appraisal list fills only after the server answers, so the test idles until it has
        // rows.
        idleUntil(() -> !rows(a, R.id.appraise_recyclerView).isEmpty());
        row(a, R.id.appraise_recyclerView, 0); // lays the head out
        assertEquals("电话：0551-65432100", text(a, R.id.tv_phone));
        idleUntil(() -> rows(a, R.id.extra_serve_recyclerView).size() == 2); // after the icon font loads
        assertEquals("洗车", ((TextView) row(a, R.id.free_serve_recyclerView, 1).findViewById(R.id.tv_free_des)).getText().toString());
        assertEquals("周末营业", ((TextView) row(a, R.id.extra_serve_recyclerView, 1).findViewById(R.id.tv_des)).getText().toString());
        assertEquals(4f, a.<RatingBar>findViewById(R.id.gasStarBar1).getRating(), 0);
        assertEquals("¥8.01/L", ((TextView) row(a, R.id.oil_serve_recyclerView, 1).findViewById(R.id.tv_oil_name)).getText().toString());
        assertEquals("开业当月加油满300减20", ((TextView) row(a, R.id.appraise_recyclerView, 1).findViewById(R.id.tvDes)).getText().toString());
        // Star "4" becomes four ★, followed by the user's phone masked to its first three and last
        // four digits.
        assertEquals("★★★★ 138****8000", ((TextView) row(a, R.id.appraise_recyclerView, 2).findViewById(R.id.tvTitle)).getText().toString());

        a.findViewById(R.id.rl_navigation).performClick();
        assertEquals(b, next(a, RoutePlanActivity.class).getSerializableExtra("dataBean"));
        a.findViewById(R.id.rlToNav).performClick();
        // The chooser's list is measured and laid out at 480x800 by hand, because
        // findViewHolderForAdapterPosition gives no holder before a layout pass.
        RecyclerView maps = dialog().findViewById(R.id.selectRecyclerView);
        maps.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        maps.layout(0, 0, 480, 800);
        maps.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(dialogShows("您的手机未安装 高德地图 应用，请先安装。"));
        clickInDialog("确定");

        a.findViewById(R.id.ivOneKeyPay).performClick();
        // The distance dialog appears asynchronously, and "继续" goes on to start the pay screen.
        idleUntil(() -> dialogShows("您距离当前油站较远，如已到站请继续"));
        clickInDialog("继续");
        // peek leaves the intent queued, so next() below can still take it.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("S002", next(a, OneKeyPayActivity.class).getStringExtra("oilId"));
    }

    /**
     * True only while a dialog is showing and some view in its window matches; findViewsWithText
     * matches case-insensitively on contained text.
     */
    private static boolean dialogShows(String text) {
        ArrayList<View> found = new ArrayList<>();
        if (dialog() != null && dialog().isShowing()) dialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
