/*
 * Starts the route planning screen with the same extras the station detail's navigate button
 * passes: a RouteSearch.FromAndTo pair under "data" and the station's NavigationBean under
 * "dataBean". Once the main looper is idle, the route result is on screen: the station's full
 * name, the formatted distance and time, and the markers on the map.
 */
package com.zendeto.app.oil.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.zendeto.app.oil.R;
import com.zendeto.app.oil.data.rec.NavigationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Route planning, started as the station detail's navigate button starts it. */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanTest {
    @Test
    public void showsRouteToStation() {
        NavigationBean station = new NavigationBean();
        station.setFullName("合肥长江西路加油站");
        station.setLocation("合肥市蜀山区长江西路100号");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoutePlanActivity.class)
                .putExtra("data", new RouteSearch.FromAndTo(new LatLonPoint(31.8206, 117.2272), new LatLonPoint(31.8250, 117.2300)))
                .putExtra("dataBean", station);
        RoutePlanActivity a = Robolectric.buildActivity(RoutePlanActivity.class, intent).setup().get();
        // Idling the main looper lets the route search result that is posted back reach the views
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("合肥长江西路加油站", ((TextView) a.findViewById(R.id.tvRouteName)).getText().toString());
        // The expected text has two spaces between the distance and the time, and the comparison
        // is exact.
        assertEquals("556m  约1分钟", ((TextView) a.findViewById(R.id.tvRouteInfo)).getText().toString());
        // The map must hold exactly two markers for this route.
        assertEquals(2, ((MapView) a.findViewById(R.id.aMapView)).markers.size());
    }
}
