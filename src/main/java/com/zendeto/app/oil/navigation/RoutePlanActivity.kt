/*
 * Reads both extras and fills the name and address labels before any null check. It then drops
 * markers at both ends and starts one asynchronous driving search. onDriveRouteSearched writes the
 * distance and the rounded-up travel time into tvRouteInfo. The MapView is created before the
 * early return, so the lifecycle overrides always act on a created view.
 */
package com.zendeto.app.oil.navigation

import android.os.Bundle
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.NavigationBean
import com.zendeto.framework.app.base.BaseActivity
import kotlinx.android.synthetic.main.activity_route_plan.*

/**
 * The driving route from the user (data = RouteSearch.FromAndTo) to a station (dataBean = NavigationBean):
 * both points on the map, the route's distance and time.
 */
class RoutePlanActivity : BaseActivity(), RouteSearch.OnRouteSearchListener {
    private lateinit var mapView: MapView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_plan)
        setCommTitle("路线规划")
        // A missing extra gives null. The bean also ends up null when it is absent or of another
        // type because of the as? cast, and the labels then fall back to 目的地 and an empty address.
        val fromAndTo = intent.getParcelableExtra<RouteSearch.FromAndTo>("data")
        val bean = intent.getSerializableExtra("dataBean") as? NavigationBean
        tvRouteName.text = bean?.fullName ?: "目的地"
        tvRouteAddress.text = bean?.location ?: ""
        // Assigned before the early return below, because onResume, onPause and onDestroy use this
        // lateinit field unconditionally.
        mapView = aMapView
        mapView.onCreate(savedInstanceState)
        // Without endpoints there is nothing to plan: only the toast shows, and the map stays
        // without markers.
        if (fromAndTo == null) {
            toastShort("经纬度解析失败")
            return
        }
        val map = mapView.map
        map.addMarker(MarkerOptions().position(LatLng(fromAndTo.from.latitude, fromAndTo.from.longitude)).title("我的位置"))
        map.addMarker(MarkerOptions().position(LatLng(fromAndTo.to.latitude, fromAndTo.to.longitude)).title(bean?.fullName ?: "目的地"))
        val search = RouteSearch(this)
        search.setRouteSearchListener(this)
        // The query uses DRIVING_SINGLE_DEFAULT, and its answer comes back asynchronously to
        // onDriveRouteSearched through the listener set above.
        search.calculateDriveRouteAsyn(RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT))
    }

    override fun onDriveRouteSearched(result: DriveRouteResult?, code: Int) {
        // Only the first path is shown. A code other than 1000 (success) or a missing path only
        // shows a toast.
        val path = result?.paths?.firstOrNull()
        if (code != 1000 || path == null) {
            toastShort("未找到路线")
            return
        }
        // Seconds rounded up to whole minutes, never below 1: 0 s gives 1, 61 s gives 2, and 3,700
        // s gives 62.
        val minutes = Math.max(1, (path.duration + 59) / 60)
        // From 60 minutes upward, the time is split into hours and minutes: 62 reads 1小时2分钟, while
        // 45 reads 45分钟. The distance is truncated by toInt, so 1999.9 m shows as 1999m.
        tvRouteInfo.text =
                "${AMapUtil.getFriendlyLength(path.distance.toInt())}  约${if (minutes >= 60) "${minutes / 60}小时${minutes % 60}分钟" else "${minutes}分钟"}"
    }

    // Only a driving search is started, so the bus, walk and ride callbacks have nothing to
    // handle.
    override fun onBusRouteSearched(result: BusRouteResult?, code: Int) {}

    override fun onWalkRouteSearched(result: WalkRouteResult?, code: Int) {}

    override fun onRideRouteSearched(result: RideRouteResult?, code: Int) {}

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onDestroy() {
        mapView.onDestroy()
        super.onDestroy()
    }
}
