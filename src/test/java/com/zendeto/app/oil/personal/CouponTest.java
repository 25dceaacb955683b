package com.zendeto.app.oil.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.personal.gift.FailureCouponActivity;
import com.zendeto.app.oil.personal.gift.GiftListFragmentActivity;
import com.zendeto.app.oil.personal.gift.InvalidGiftListActivity;
import com.zendeto.app.oil.personal.gift.OilStationListActivity;
import com.zendeto.app.oil.recharge.OilStationDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CouponTest extends MeTest {

    @Test
    public void walletTabsListTheirCouponsAndOpenTheInvalidOnes() {
        login();
        GiftListFragmentActivity a = start(GiftListFragmentActivity.class);
        idleUntil(() -> {
            return ((ExpandableListView) a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.expandableListView)).getCount() == 1;
        });
        ExpandableListView valid = a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.expandableListView);
        assertEquals("汽油满200减10", ((TextView) valid.getAdapter().getView(0, null, valid).findViewById(R.id.couponTitle)).getText().toString());
        ExpandableListView invalid = a.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.expandableListView);
        idleUntil(() -> invalid.getCount() == 1);
        a.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.title_tv_amount).performClick();
        assertEquals("失效券", started(a, InvalidGiftListActivity.class).getStringExtra("title"));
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
        System.clearProperty("amap.location");
        start(OilStationListActivity.class, i);
        waitToast("定位失败12");
        System.setProperty("amap.location", "31.86,117.28,安徽省,合肥市,蜀山区,340104");
        OilStationListActivity a = start(OilStationListActivity.class, i);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        idleUntil(() -> ((RecyclerView) laidOut(list)).getChildCount() == 2);
        assertEquals("合肥政务区加油站", ((TextView) list.getChildAt(0).findViewById(R.id.gasNameTv)).getText().toString());
        assertEquals("肥西上派加油站", ((TextView) list.getChildAt(1).findViewById(R.id.gasNameTv)).getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tvFlag)).isShown());
        list.getChildAt(0).performClick();
        started(a, OilStationDetailActivity.class);
        System.clearProperty("amap.location");
        ShadowToast.reset();
    }
}
