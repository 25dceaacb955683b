/*
 * Shows nearby stations on an AMap MapView and in a RecyclerView. onViewCreated wires the list,
 * posts NavDataRunnable and registers with LocationHelper before starting positioning. Each good
 * fix is kept in lp and sent as a navigation-list request that GasQuerySubscriber handles. Row
 * taps open station detail measured from lp, and navigationClick opens RoutePlanActivity with
 * fromAndTo and that row's bean. Every MapView lifecycle call is forwarded, and onDestroy removes
 * the location listener.
 */
package com.zendeto.app.oil.navigation

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.route.RouteSearch
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.NavigationBean
import com.zendeto.app.oil.data.req.ReqNavigationListBean
import com.zendeto.app.oil.home.LocationHelper
import com.zendeto.app.oil.recharge.OilStationDetailActivity
import com.zendeto.framework.app.base.BaseFragment
import com.zendeto.framework.app.base.RetrofitClientProxy

/**
 * The map of nearby stations with their list; a station opens its detail, its navigate button plans
 * the route to it.
 */
class NavigationFragment : BaseFragment(), AMapLocationListener {
    /**
     * Taken from the MapView in onViewCreated; it is null before that, which zoomToSpan tolerates
     * through its safe call.
     */
    var aMap: AMap? = null
    var gasBitmapDescriptor: BitmapDescriptor? = null
    /**
     * Sent to RoutePlanActivity as the "data" extra; when it is null, that screen only shows a
     * toast and plans no route.
     */
    var fromAndTo: RouteSearch.FromAndTo? = null
    /**
     * Position of the last successful fix. While it is null, openDetail gets a 0 m distance and
     * the text "null" for both coordinates.
     */
    var lp: LatLonPoint? = null
    val navLatLngs: MutableList<NavLatLng> = arrayListOf()
    var firstLoadData = false
    /**
     * Every marker added by addToMapDrawable and addOldPoiSearchedToMapDrawable, so that
     * clearMarkers can remove them all together.
     */
    val markers: MutableList<Marker> = arrayListOf()
    /**
     * Replaced by addOldPoiSearchedToMapDrawable with the marker it re-adds, so the next call
     * copies the newest one.
     */
    var poiSearchedMarker: Marker? = null
    /**
     * Starts at NEARBY; locationModeUi and searchResultListModeUi switch it.
     */
    var modeUiType = NavMode.NEARBY
    private var mapView: MapView? = null
    /**
     * lateinit, so setNavData or navigationClick before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var gasListAdapter: GasListAdapter

    data class MapBean(val name: String, val pkgName: String, val isInstalled: Boolean)

    data class NavLatLng(val latitude: Double, val longitude: Double)

    enum class NavMode { NEARBY, LOCATION, SEARCH_RESULT }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_navigation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapView = view.findViewById(R.id.aMapView)
        // MapView.onCreate must get the saved state before map is read on the next line; the later
        // lifecycle calls are forwarded in onResume, onPause and onDestroy.
        mapView!!.onCreate(savedInstanceState)
        aMap = mapView!!.map
        gasListAdapter = GasListAdapter(this, R.layout.gas_list_item, arrayListOf())
        // The tapped item is cast to NavigationBean, so the adapter must hold only those beans.
        gasListAdapter.setOnItemClickListener { adapter, _, position: Int -> openDetail(adapter.getItem(position) as NavigationBean) }
        view.findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = gasListAdapter
        }
        // View.post queues the runnable on the UI thread, so it runs after onViewCreated has
        // returned.
        view.post(NavDataRunnable(this, view))
        // Registering before starting ensures the first fix reaches this fragment; startLocation
        // restarts positioning even when it is already running.
        LocationHelper.setAMapLocationListener(this)
        LocationHelper.startLocation(activity)
    }

    override fun onLocationChanged(location: AMapLocation?) {
        // errorCode 0 means success. A null fix or any other code only shows a toast and keeps the
        // previous lp.
        if (location == null || location.errorCode != 0) {
            toastShort("定位失败，无法查询附近油站")
            return
        }
        lp = LatLonPoint(location.latitude, location.longitude)
        // x is longitude and y latitude, the same convention openDetail uses for location_x and
        // location_y. Each fix sends a fresh request.
        RetrofitClientProxy.getInstance().reqNavigationList(ReqNavigationListBean(
                Location_x = location.longitude.toString(), Location_y = location.latitude.toString(),
                area_code = location.adCode, Province = location.province, City = location.city, District = location.district),
                GasQuerySubscriber(this, null, location, false))
    }

    private fun openDetail(bean: NavigationBean) {
        val range = AMapUtil.calculateLineDistance(AMapUtil.convertToLatLng(lp), LatLng(bean.location_y.toDouble(), bean.location_x.toDouble()))
        bean.myLocation_x = lp?.longitude.toString()
        bean.myLocation_y = lp?.latitude.toString()
        OilStationDetailActivity.startOilStationDetailActivity(activity, bean, AMapUtil.getFriendlyLength(range.toInt()), range)
    }

    /**
     * The clicked view must sit inside a list row: findContainingItemView finds that row and its
     * adapter position selects the bean, and a view outside the list makes the !! throw.
     */
    fun navigationClick(v: View) {
        val list = view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // The keys "data" and "dataBean" are the ones RoutePlanActivity reads.
        startActivity(Intent(activity, RoutePlanActivity::class.java).putExtra("data", fromAndTo)
                .putExtra("dataBean", gasListAdapter.getItem(list.getChildAdapterPosition(list.findContainingItemView(v)!!))))
    }

    /**
     * Adds one marker per POI with its title, snippet and the given icon. Markers already on the
     * map stay, and every new one is tracked for clearMarkers.
     */
    fun addToMapDrawable(map: AMap, list: List<PoiItem>, descriptor: BitmapDescriptor?) {
        list.forEach {
            markers.add(map.addMarker(MarkerOptions().position(LatLng(it.latLonPoint.latitude, it.latLonPoint.longitude))
                    .title(it.title).snippet(it.snippet).icon(descriptor)))
        }
    }

    /**
     * Does nothing when poiSearchedMarker is null; otherwise it copies that marker's position,
     * title and snippet into a new tracked marker.
     */
    fun addOldPoiSearchedToMapDrawable(map: AMap) {
        poiSearchedMarker?.let { old ->
            poiSearchedMarker = map.addMarker(MarkerOptions().position(old.position).title(old.title).snippet(old.snippet))
            markers.add(poiSearchedMarker!!)
        }
    }

    /**
     * Removes only the tracked markers from the map, then empties the list.
     */
    fun clearMarkers() {
        markers.forEach { it.remove() }
        markers.clear()
    }

    /** No station matches the keyword in the city. */
    fun doSearchQuery(keyWord: String?, city: String?) {
        toastShort("${city ?: ""}未找到与“$keyWord”相关的油站")
    }

    fun setNavData(list: List<NavigationBean>) {
        gasListAdapter.replaceData(list)
    }

    fun locationModeUi(bean: NavigationBean) {
        // Only records the mode; this method changes nothing else.
        modeUiType = NavMode.LOCATION
    }

    fun searchResultListModeUi() {
        modeUiType = NavMode.SEARCH_RESULT
    }

    /**
     * Fits every point in view with 100 pixels of padding. An empty list returns early and leaves
     * the camera where it is.
     */
    fun zoomToSpan(points: List<NavLatLng>) {
        if (points.isEmpty()) return
        val b = LatLngBounds.builder()
        points.forEach { b.include(LatLng(it.latitude, it.longitude)) }
        aMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 100))
    }

    /**
     * MapView must receive onResume and onPause to run and pause its map with the fragment.
     */
    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onDestroy() {
        // Unregistering first means no later fix reaches this fragment once its map is destroyed.
        LocationHelper.reAMapLocationListener(this)
        mapView?.onDestroy()
        super.onDestroy()
    }
}
