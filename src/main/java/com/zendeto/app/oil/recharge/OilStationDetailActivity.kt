/*
 * Shows one fuel station's detail screen. The station arrives as a NavigationBean extra, and its
 * detail is requested from the back end; the success callback fills a header view with the map,
 * address, rating, label and service lists, and that header sits on top of the appraisal list. The
 * map is set up once, gets a single station marker and fits its camera to the station. A static
 * map image is fetched separately over HTTP. Tapping the navigation row or the marker stores a
 * from/to pair built from the bean's coordinates (x is longitude, y is latitude), then opens a
 * bottom sheet where the user picks a navigation app launched by URI. Location updates are
 * registered in onResume and removed in onPause. A delayed runnable may show an unpaid-order
 * popup.
 */
package com.zendeto.app.oil.recharge

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.zendeto.app.oil.OilApplication
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.AdsenserListBean
import com.zendeto.app.oil.data.rec.NavigationBean
import com.zendeto.app.oil.data.rec.OilListBean
import com.zendeto.app.oil.data.rec.RespOilDetailBean
import com.zendeto.app.oil.data.rec.ServiceAddedBean
import com.zendeto.app.oil.data.rec.ServiceFreeBean
import com.zendeto.app.oil.data.rec.SpecialMessageBean
import com.zendeto.app.oil.data.req.ReqOilDetailBean
import com.zendeto.app.oil.data.req.ReqOrderStateBean
import com.zendeto.app.oil.home.LocationHelper
import com.zendeto.app.oil.navigation.AMapUtil
import com.zendeto.app.oil.navigation.NavigationFragment
import com.zendeto.app.oil.navigation.RoutePlanActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.rpc.retrofit.RetrofitClient
import com.zendeto.framework.app.util.NotPayPopUtil
import com.zendeto.framework.app.util.PermissionUtils
import com.zendeto.framework.app.util.StatusBarUtil
import com.zendeto.framework.sharedpreferences.SpManager
import com.zendeto.framework.sharedpreferences.UserPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.io.File
import java.util.ArrayList
import okhttp3.OkHttpClient
import okhttp3.Request

class OilStationDetailActivity : BaseActivity(), AMap.OnMarkerClickListener,AMap.InfoWindowAdapter,
    PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener, AMap.OnMapClickListener,RouteSearch.OnRouteSearchListener,
    AMap.OnMyLocationChangeListener{
    /**
     * Obtained in initMap from aMapView and null before that, which is why map calls go through ?.
     * here.
     */
    var aMap: AMap? = null
    private lateinit var aMapView: MapView
    /**
     * Inflated without a parent and later attached as the appraisal adapter's header, so views
     * inside it are looked up through headLayout.
     */
    private lateinit var headLayout: View
    private lateinit var footLayout: View
    private lateinit var footLayout2: View
    private lateinit var none:View
    private lateinit var extra_serve_recyclerView: RecyclerView
    private lateinit var oil_serve_recyclerView: RecyclerView
    private lateinit var free_serve_recyclerView: RecyclerView
    lateinit var coupon_recyclerView: RecyclerView
    lateinit var llCouponMessage: LinearLayout
    private lateinit var oilServeAdapter: BaseQuickAdapter<OilListBean, BaseViewHolder>
    private lateinit var freeServeAdapter: BaseQuickAdapter<ServiceFreeBean, BaseViewHolder>
    private lateinit var extraServeAdapter: BaseQuickAdapter<ServiceAddedBean, BaseViewHolder>
    private lateinit var appraiseAdapter: BaseQuickAdapter<SpecialMessageBean, BaseViewHolder>
    private lateinit var couponAdapter: BaseQuickAdapter<SpecialMessageBean, BaseViewHolder>
    private var isLoadMore = false
    /**
     * Distance text from the intent, shown after a fixed prefix in tvDist.
     */
    private var dist: String = ""
    /**
     * Passed unchanged to checkOrderState when the one-key pay icon is tapped; defaults to 0.0
     * when the extra is absent.
     */
    private var range: Double=0.0

    private lateinit  var bean: NavigationBean
    lateinit  var respOilDetailBean: RespOilDetailBean
    private var fontIconTypeface: Typeface? = null


    /**
     * Last successful fix as a LatLonPoint; only locationListener writes it.
     */
    private var lp: LatLonPoint? = null
    var infoWindow: View? = null
    /**
     * Holds at most one live sheet, because showDialog cancels the previous one before building a
     * new one.
     */
    private var sheetDialog: BottomSheetDialog? = null
    /**
     * Appraisal page counter, starting at 1; the "look more" footer click raises it and sets
     * isLoadMore.
     */
    private var page = 1

    /**
     * 设置起终点
     */
    private var fromAndTo: RouteSearch.FromAndTo? = null

    /**
     * 用来操作路径搜索
     */
    private var mRouteSearch: RouteSearch? = null

    /**
     * 当前定位
     */
    private var cLocation: AMapLocation? = null
    var gasBitmapDescriptor: BitmapDescriptor? = null//加油站位置
    var searchBitmapDescriptor: BitmapDescriptor? = null//搜索结果圆标
    /**
     * Points the camera is fitted to. onCreate adds only the station, built as (location_y,
     * location_x), so the list holds latitude before longitude.
     */
    val navLatLngs: MutableList<NavigationFragment.NavLatLng> = arrayListOf()
    private val mapBeans: ArrayList<NavigationFragment.MapBean> = arrayListOf()//可用于导航的高德/百度/腾讯地图及是否已安装
    /**
     * Every marker added through addToMapDrawable, so findMarker, hideMarkers, showMarkers and
     * clearMarkers act on exactly these.
     */
    private val markers = ArrayList<Marker>()

    // 定位成功时记录当前位置
    private val locationListener = AMapLocationListener { location ->
        if (location != null && location.errorCode == 0) {
            cLocation = location
            lp = LatLonPoint(location.latitude, location.longitude)
        }
    }

    companion object {


        /**
         * @param context
         * @param dataBean  加油站 bean
         * @param dist  距离
         *
         */
        fun startOilStationDetailActivity(context: Context?,dataBean: NavigationBean,dist:String,range:Double) {
            // The extra keys "data", "dist" and "range" must match the reads in onCreate. dataBean
            // must be Serializable, because onCreate reads it with getSerializableExtra and casts
            // it. A null context builds the intent but starts nothing.
            val intent = Intent(context, OilStationDetailActivity::class.java)
            intent.putExtra("data", dataBean)
            intent.putExtra("dist",dist)
            intent.putExtra("range",range)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.darkMode(this)
        setContentView(R.layout.activity_oil_detail)
        // Cast without a fallback, so the screen cannot open without a NavigationBean under
        // "data".
        bean = intent.getSerializableExtra("data") as NavigationBean
        dist = intent.getStringExtra("dist")
        range = intent.getDoubleExtra("range",0.0)
        // The header is inflated before the adapters, because each init*Adapter looks up its
        // RecyclerView inside headLayout.
        headLayout = layoutInflater.inflate(R.layout.activity_oil_detail_head, null)
        llCouponMessage = headLayout.findViewById<LinearLayout>(R.id.llCouponMessage)
        val ivReturn = headLayout.findViewById<ImageView>(R.id.ivReturn)
        ivReturn.setOnClickListener { finish() }
        aMapView = headLayout.findViewById<MapView>(com.ubfs.oil.station.R.id.aMapView)
        // MapView needs its lifecycle forwarded: onCreate here with the saved state, then
        // onResume, onPause and onDestroy in the matching callbacks below.
        aMapView.onCreate(savedInstanceState)
        footLayout = layoutInflater.inflate(R.layout.activity_oil_detail_foot, null)
        footLayout2 = layoutInflater.inflate(R.layout.activity_oil_detail_foot2, null)
        none = layoutInflater.inflate(R.layout.activity_oil_detail_none, null)
        // The request goes out before the adapters and map exist. Its success callback uses
        // oilServeAdapter, appraiseAdapter, aMap and gasBitmapDescriptor, so the init calls that
        // follow must be done before it runs.
        initDetailData()
        initCouponAdapter()
        initOilServeAdapter()
        initFreeServeAdapter()
        initExtraServeAdapter()
        initAppraiseAdapter()

        // initMap must run before zoomToSpan, which moves the camera through aMap. initMapMark
        // must run before the detail callback places the station marker.
        initMap()
        initMapMark()
        initNavMaps()
        navLatLngs.add(NavigationFragment.NavLatLng(bean.location_y.toDouble(),bean.location_x.toDouble()))
        zoomToSpan(navLatLngs)
        // Location starts at once only when this check returns true. Otherwise
        // onRequestPermissionsResult starts it for request codes 86 and 87 once they are granted.
        if (PermissionUtils.verifyWifiPermissions(this)) {
            LocationHelper.startLocation(OilApplication.getInstance())
        }
        //加载更多
        footLayout.findViewById<ConstraintLayout>(R.id.cl_look_more).setOnClickListener({
            // Only the flag and counter change here; nothing else happens on the click.
            isLoadMore = true
            page++
        })
        headLayout.findViewById<RelativeLayout>(R.id.rl_navigation).setOnClickListener({
            try {
                val from_ = LatLonPoint(bean.myLocation_y.toDouble(), bean.myLocation_x.toDouble())
                val to_ =  LatLonPoint(bean?.location_y!!.toDouble(), bean.location_x.toDouble())
                val fromAndTo_ = RouteSearch.FromAndTo(from_, to_)

                val intent = Intent(this, RoutePlanActivity::class.java)
                intent.putExtra("data", fromAndTo_)
                intent.putExtra("dataBean", bean)
                // RoutePlanActivity receives both the from/to pair and the whole bean.
                startActivity(intent)
            } catch (e: Exception) {
                toastShort("经纬度解析失败")
            }
        })
        getMapPic()
        val tvDist = headLayout.findViewById<TextView>(R.id.tvDist)
        tvDist.text = "距离您的位置" + dist
        headLayout.findViewById<RelativeLayout>(R.id.rlToNav).setOnClickListener {
            val from = LatLonPoint(bean.myLocation_y.toDouble(), bean.myLocation_x.toDouble())
            val to =  LatLonPoint(bean.location_y.toDouble(), bean.location_x.toDouble())
            val fromAndTo = RouteSearch.FromAndTo(from, to)
            // Stored on the field because startGaode, startBaidu and startTencent read the
            // destination back through getFromAndTo after the user picks an app.
            setFromAndTo(fromAndTo)
            if (mapBeans.isEmpty()) {
                dialogHelper.alert("温馨提示", "您的手机未安装高德地图，百度地图，腾讯地图应用，请先安装其中之一。", "", null, "确定", DialogInterface.OnClickListener { _, _ -> })
                return@setOnClickListener
            }
            showDialog()
        }
        // Checks the order preference 500 ms after creation. onDestroy removes the callback so it
        // cannot fire after the screen is gone.
        mHandler.postDelayed(mRunnable, 500)
        headLayout.findViewById<ImageView>(com.ubfs.oil.station.R.id.ivOneKeyPay).setOnClickListener {
            // The logo is built by appending the bean's path to the back end's base URL.
            checkOrderState(bean.cust_id,bean.fullName,bean.location,RetrofitClient.serverUrl().trimEnd('/') + bean.logo,range)
        }
    }


    /**
     * Queries the order state for the station's cust_id. What is done with the result, including
     * range, title, location and logo, is up to CheckOrderStateSubscriber, which gets this
     * activity as well.
     */
    private fun checkOrderState(custId: String,title: String,location: String,logo: String,range:Double) {
        RetrofitClientProxy.getInstance().reqQueryOrderState(ReqOrderStateBean(custId),
                CheckOrderStateSubscriber(this, range, custId, title, location, logo))
    }

    /**
     * Requests a static map image around the station: longitude and latitude, in that order in the
     * location parameter, each shifted by the fixed offsets in the URL, at zoom 15 and size
     * 650*280. The call is asynchronous and its result goes to MapPicCallback. A new OkHttpClient
     * is built on each call.
     */
    private fun getMapPic() {
        val client = OkHttpClient()
        val request: Request = Request.Builder()
                .url("https://restapi.amap.com/v3/staticmap?location=${bean.location_x.toDouble() + 0.002911},${bean.location_y.toDouble() + 0.001498}&zoom=15&size=650*280&key=YOUR_AMAP_WEB_KEY")
                .build()
        client.newCall(request).enqueue(MapPicCallback(this))
    }

    private fun initNavMaps() {
        // Clearing first keeps repeated calls from duplicating entries. One entry is added per
        // app, installed or not, so the list ends with three entries in a fixed order with their
        // install flags.
        mapBeans.clear()
        if (isAppInstalled(this, "com.autonavi.minimap")) {
            mapBeans.add(NavigationFragment.MapBean("高德地图", "com.autonavi.minimap", true))
        } else {
            mapBeans.add(NavigationFragment.MapBean("高德地图", "com.autonavi.minimap", false))
        }
        if (isAppInstalled(this, "com.baidu.BaiduMap")) {
            mapBeans.add(NavigationFragment.MapBean("百度地图", "com.baidu.BaiduMap", true))
        } else {
            mapBeans.add(NavigationFragment.MapBean("百度地图", "com.baidu.BaiduMap", false))
        }
        if (isAppInstalled(this, "com.tencent.map")) {
            mapBeans.add(NavigationFragment.MapBean("腾讯地图", "com.tencent.map", true))
        } else {
            mapBeans.add(NavigationFragment.MapBean("腾讯地图", "com.tencent.map", false))
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not present. The empty
     * catch leaves pkgInfo null, so the method returns false, as it also does for a null context.
     */
    private fun isAppInstalled(context: Context?, pkgName: String): Boolean {
        var pkgInfo: PackageInfo? = null
        try {
            pkgInfo = context?.packageManager?.getPackageInfo(pkgName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return pkgInfo != null
    }


    /**
     * The content view and its list are rebuilt on every call, so the sheet always reflects the
     * current mapBeans.
     */
    private fun showDialog() {
        if (sheetDialog != null)
            sheetDialog!!.cancel()
        sheetDialog = BottomSheetDialog(this)
        val contentView: View =
                layoutInflater.inflate(R.layout.route_plan_select_map, null)
        contentView.findViewById<View>(R.id.closeLayout).setOnClickListener { sheetDialog?.dismiss() }
        val selectRecyclerView: RecyclerView = contentView.findViewById(R.id.selectRecyclerView)
        initSelectRv(selectRecyclerView)
        sheetDialog!!.setContentView(contentView)
        sheetDialog!!.show()
    }
    /**
     * Every entry is listed. The click decides: an installed entry launches the matching app by
     * its package name, and a missing one shows an alert naming that app. The else branch names
     * all three apps for a package name not in the table.
     */
    private fun initSelectRv(selectRecyclerView: RecyclerView) {
        selectRecyclerView.layoutManager = LinearLayoutManager(this)
        val mAdapter: BaseQuickAdapter<*, *> =
                object : BaseQuickAdapter<NavigationFragment.MapBean, BaseViewHolder>(R.layout.route_plan_select_map_list_item, mapBeans) {
                    override fun convert(helper: BaseViewHolder?, item: NavigationFragment.MapBean?) {
                        helper?.setText(R.id.mapNameTv, item?.name)
                    }
                }
        mAdapter.setEnableLoadMore(false)
        mAdapter.setOnItemClickListener({ adapter, _, position ->
            if ((adapter.getItem(position) as NavigationFragment.MapBean).isInstalled) {
                when ((adapter.getItem(position) as NavigationFragment.MapBean).pkgName) {
                    "com.autonavi.minimap" -> startGaode()
                    "com.baidu.BaiduMap" -> startBaidu()
                    "com.tencent.map" -> startTencent()
                }
            } else {
                val name: String = when ((adapter.getItem(position) as NavigationFragment.MapBean).pkgName) {
                    "com.autonavi.minimap" -> "高德地图"
                    "com.baidu.BaiduMap" -> "百度地图"
                    "com.tencent.map" -> "腾讯地图"
                    else -> "高德地图，百度地图，腾讯地图 其中之一"
                }
                dialogHelper.alert("温馨提示", "您的手机未安装 $name 应用，请先安装。", "", null, "确定", DialogInterface.OnClickListener { _, _ -> })
            }
        })
        selectRecyclerView.adapter = mAdapter
    }

    /**
     * The first call gets the map, wires the click, marker and location listeners plus the route
     * search, and sets the UI options. A later call only clears overlays and reapplies the
     * location style. onCreate calls it once.
     */
    private fun initMap() {
        if (aMap == null) {
            aMap = aMapView.getMap()
            aMap?.setOnMapClickListener(this)
            aMap?.setOnMarkerClickListener(this)
            aMap?.setOnMyLocationChangeListener (this)
            mRouteSearch = RouteSearch(this@OilStationDetailActivity)
            mRouteSearch!!.setRouteSearchListener(this)
            aMap?.setInfoWindowAdapter(this)
            // This zoom does not last, because zoomToSpan moves the camera again later in onCreate
            // to fit the station.
            aMap?.moveCamera(CameraUpdateFactory.zoomBy(24f))
            aMap?.mapType = AMap.MAP_TYPE_NORMAL
            aMap?.setMyLocationStyle(locationStyle()) //设置定位蓝点的Style
            aMap?.uiSettings?.isMyLocationButtonEnabled = false //设置默认定位按钮是否显示，非必需设置。
            aMap?.uiSettings?.isZoomControlsEnabled = false
            aMap?.uiSettings?.isTiltGesturesEnabled = false
            aMap?.uiSettings?.isRotateGesturesEnabled = false
            aMap?.isMyLocationEnabled = true // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        } else {
            aMap?.clear()
            aMap?.setMyLocationStyle(locationStyle()) //设置定位蓝点的Style
            aMap?.isMyLocationEnabled = true // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
            aMap?.uiSettings?.isScaleControlsEnabled = false
            aMap = aMapView.map
        }
    }

    private fun initMapMark() {
        // Both icons are decoded from mipmaps into bitmap descriptors; gasBitmapDescriptor is the
        // icon used for the station marker.
        gasBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(AMapUtil.getBitmap(this, R.mipmap.home_details_map_positioning))
        searchBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(AMapUtil.getBitmap(this, R.mipmap.nav_search_result))
    }

    /**
     * Builds a fresh style on each call, and initMap and onResume both apply it. The interval is
     * 1000 * 120 = 120000 ms, so two minutes. The camera follows without centring, and alpha 0
     * makes the accuracy circle fill and border invisible.
     */
    private fun locationStyle(): MyLocationStyle? {
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nav_location))
        myLocationStyle.interval(1000 * 120)
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER)
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))
        return myLocationStyle
    }


    /**
     * Codes 86 and 87 differ only in the toast shown on denial. In both cases the first grant
     * result alone decides whether location starts.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            86 -> {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LocationHelper.startLocation(OilApplication.getInstance())
                } else {
                    toastShort("GPS定位权限关闭，无法定位")
                }
            }
            87 -> {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LocationHelper.startLocation(OilApplication.getInstance())
                } else {
                    toastShort("定位权限关闭，无法定位")
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    /**
     * Adds one marker per POI at its latitude and longitude, with title, snippet and the given
     * icon. Each marker is recorded in markers and its info window is opened right away.
     */
    private fun addToMapDrawable(aMap: AMap, list: List<PoiItem>, bitmapDescriptor: BitmapDescriptor?) {
        for (poiItem in list) {
            var marker: Marker = aMap.addMarker(MarkerOptions().position(LatLng(poiItem.latLonPoint.latitude, poiItem.latLonPoint.longitude)).title(poiItem.title).snippet(poiItem.snippet).icon(bitmapDescriptor))
            markers.add(marker)
            marker.showInfoWindow()
        }
    }

    /**
     * 重新缩放地图范围，将给定坐标放到可见区域
     */
    fun zoomToSpan(nas: List<NavigationFragment.NavLatLng>?) {
        val bounds = getLatLngBounds(nas)
        aMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 300))
    }
    /**
     * A single point, as in onCreate, gives bounds that collapse to that point. zoomToSpan then
     * applies a padding of 300.
     */
    private fun getLatLngBounds(nas: List<NavigationFragment.NavLatLng>?): LatLngBounds {
        val b: LatLngBounds.Builder = LatLngBounds.builder()
        if (nas != null) {
            for (nl in nas) {
                b.include(LatLng(nl.latitude, nl.longitude))
            }
        }
        return b.build()
    }
    /**
     * Matches on exact double equality of both coordinates, so the LatLng must carry the very
     * values a marker was created with. Returns the first match, or null.
     */
    private fun findMarker(latLng: LatLng): Marker?{
        for (marker in markers){
            val options = marker.options
            val position = options.position
            if (position.latitude == latLng.latitude && position.longitude == latLng.longitude){
                return marker
            }
        }
        return null
    }

    private fun hideMarkers(){
        for (marker in markers){
            marker.isVisible = false
        }
    }

    private fun showMarkers(){
        for (marker in markers){
            marker.isVisible = true
        }
    }

    private fun hideMarker(marker: Marker?){
        marker?.isVisible = false
    }

    /**
     * Removes every marker from the map before clearing the list, so no removed marker stays
     * referenced.
     */
    private fun clearMarkers(){
        for (marker in markers){
            marker.remove()
        }
        markers.clear()
    }

    override fun onMyLocationChange(p0: Location?) {

    }


    /**
     * Detaches locationListener, the counterpart of the registration in onResume, so fixes stop
     * updating cLocation and lp while the screen is in the background.
     */
    override fun onPause() {
        super.onPause()
        aMapView.onPause()
        LocationHelper.reAMapLocationListener(locationListener)
    }

    /**
     * The listener is set again and the location layer re-enabled on each resume, since onPause
     * removed the listener.
     */
    override fun onResume() {
        super.onResume()
        LocationHelper.setAMapLocationListener(locationListener)
        aMapView.onResume()
        aMap?.setMyLocationStyle(locationStyle()) //设置定位蓝点的Style
        aMap?.isMyLocationEnabled = true // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }


    /**
     * marker点击以及弹框处理
     */
    override fun onMarkerClick(p0: Marker?): Boolean {
        val from = LatLonPoint(bean.myLocation_y.toDouble(), bean.myLocation_x.toDouble())
        val to =  LatLonPoint(bean.location_y.toDouble(), bean.location_x.toDouble())
        fromAndTo = RouteSearch.FromAndTo(from, to)
        if (mapBeans.isEmpty()) {
            dialogHelper.alert("温馨提示", "您的手机未安装高德地图，百度地图，腾讯地图应用，请先安装其中之一。", "", null, "确定", DialogInterface.OnClickListener { _, _ -> })
            return false
        }
        showDialog()
        return true
    }

    override fun getInfoContents(p0: Marker?): View {
        TODO("not implemented")
    }

    override fun getInfoWindow(p0: Marker?): View? {
        TODO("not implemented")
    }

    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
        TODO("not implemented")
    }

    override fun onPoiSearched(p0: PoiResult?, p1: Int) {
        TODO("not implemented")
    }

    override fun onGetInputtips(p0: MutableList<Tip>?, p1: Int) {
        TODO("not implemented")
    }

    override fun onMapClick(p0: LatLng?) {
        TODO("not implemented")
    }

    override fun onDriveRouteSearched(p0: DriveRouteResult?, p1: Int) {
        TODO("not implemented")
    }

    override fun onBusRouteSearched(p0: BusRouteResult?, p1: Int) {
        TODO("not implemented")
    }

    override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {
        TODO("not implemented")
    }

    override fun onWalkRouteSearched(p0: WalkRouteResult?, p1: Int) {
        TODO("not implemented")
    }

    /**
     * 初始化详情数据
     */
    private fun initDetailData() {
        RetrofitClientProxy.getInstance().reqGetOilDetail(ReqOilDetailBean(bean.cust_id, bean.location_x, bean.location_y), object : WebDataSubscriber<RespOilDetailBean>() {
            override fun onSuccess(t: ResponseBean?, w: RespOilDetailBean?) {
                showInfo(w)
                respOilDetailBean = w!!
                initTypeFace(w)
                // A null oilList leaves that section as laid out. An empty one hides its title,
                // list and divider. Otherwise the adapter's data is replaced.
                if ((w?.oilList)!=null) {
                    if (w.oilList.size <= 0) {
                        findViewById<TextView>(R.id.tv_service).visibility = View.GONE
                        oil_serve_recyclerView.visibility = View.GONE
                        findViewById<View>(R.id.v_line_03).visibility = View.GONE

                    } else {
                        //油品和服务
                        oilServeAdapter.replaceData(w.oilList)
                    }
                }

                if (!w.specialMessage.isEmpty()) {
                    // The activity title row is only ever made visible here, when specialMessage
                    // has entries. Otherwise it keeps the visibility from the layout.
                    headLayout.findViewById<LinearLayout>(R.id.llActivityTitle).visibility = View.VISIBLE
                }

                // addData appends rather than replaces, so each successful response adds its
                // messages to the appraisal list.
                appraiseAdapter.addData(w.specialMessage)
                val locaList: ArrayList<PoiItem> = ArrayList<PoiItem>()
                // The station's point is the single POI that gets a marker.
                val stationPoint = LatLonPoint(bean.location_y.toDouble(), bean.location_x.toDouble()) // 开始规划路线的终点
                val destname = bean.fullName //终点的poi名称
                // The POI is built with an empty id and snippet; only the point and the station
                // name feed the marker.
                locaList.add(PoiItem("", stationPoint,  destname,""))
                addToMapDrawable(aMap!!, locaList, gasBitmapDescriptor)
            }
            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                toastShort(e?.errorMessage)
            }
        })
    }


    /**
     * 加载字体图标
     * @param w
     */
    private fun initTypeFace(w: RespOilDetailBean?) {
        if (!TextUtils.isEmpty(w?.serviceIconUrl)) {
            val simpleTarget: SimpleTarget<File> = object : SimpleTarget<File>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    findViewById<TextView>(R.id.tv_free_service).visibility = View.GONE
                    findViewById<View>(R.id.v_free).visibility = View.GONE
                    free_serve_recyclerView.visibility = View.GONE
                    findViewById<View>(R.id.v_line).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_add_service).visibility = View.GONE
                    findViewById<View>(R.id.v_add).visibility = View.GONE
                    extra_serve_recyclerView.visibility = View.GONE
                    findViewById<View>(R.id.v_line2).visibility = View.GONE
                }

                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    // A missing or empty file leaves the sections untouched. If
                    // Typeface.createFromFile or the list update throws, the downloaded file is
                    // deleted.
                    if (resource.exists() && resource.length() > 0) {
                        try {
                            fontIconTypeface = Typeface.createFromFile(resource)
                            // The typeface is set before the adapters get data, so every bound row
                            // finds fontIconTypeface non-null.
                            if (w!!.serviceFree.size <= 0) {
                                findViewById<TextView>(R.id.tv_free_service).visibility = View.GONE
                                findViewById<View>(R.id.v_free).visibility = View.GONE
                                free_serve_recyclerView.visibility = View.GONE
                                findViewById<View>(R.id.v_line).visibility = View.GONE
                            } else {
                                //免费服务
                                freeServeAdapter.replaceData(w!!.serviceFree)
                            }
                            if (w!!.serviceAdded.size <= 0) {
                                findViewById<TextView>(R.id.tv_add_service).visibility = View.GONE
                                findViewById<View>(R.id.v_add).visibility = View.GONE
                                extra_serve_recyclerView.visibility = View.GONE
                                findViewById<View>(R.id.v_line2).visibility = View.GONE
                            } else {
                                //付费服务
                                extraServeAdapter.replaceData(w?.serviceAdded)
                            }
                        } catch (e: Exception) {
                            resource.delete()
                        }
                    }
                }
            }
            Glide.with(this).asFile().load(RetrofitClient.serverUrl().trimEnd('/') + w?.serviceIconUrl).into(simpleTarget)
        }else{
            findViewById<TextView>(R.id.tv_free_service).visibility = View.GONE
            findViewById<View>(R.id.v_free).visibility = View.GONE
            free_serve_recyclerView.visibility = View.GONE
            findViewById<View>(R.id.v_line).visibility = View.GONE
            findViewById<TextView>(R.id.tv_add_service).visibility = View.GONE
            findViewById<View>(R.id.v_add).visibility = View.GONE
            extra_serve_recyclerView.visibility = View.GONE
            findViewById<View>(R.id.v_line2).visibility = View.GONE
        }
    }

    /**
     * 显示基本信息
     */
    private fun showInfo(w: RespOilDetailBean?) {
        headLayout.findViewById<RatingBar>(R.id.gasStarBar1).rating = (w?.voteSum)!!.toFloat()
        headLayout.findViewById<TextView>(R.id.tv_location).text = "地址：${w.location}"
        headLayout.findViewById<TextView>(com.ubfs.oil.station.R.id.tv_phone).text = "电话：${w.entTell}"
        headLayout.findViewById<TextView>(R.id.tv_oid_name).text = w?.fullName
        headLayout.findViewById<TextView>(R.id.tv_distance).text = w?.range?.let { AMapUtil.getFriendlyLength(Integer.parseInt(it)) }

        /*宣传语*/
        var tvLabel = ""
        // jumpLevel "1" and "2" pick a label. Any other value hides the whole label row, and the
        // text view still gets the empty string.
        if (w.jumpLevel == "1"){
            tvLabel = "本站暂不支持跨站支付"
        }else if(w.jumpLevel == "2"){
            tvLabel = "本站支持跨站支付"
        }else{
            headLayout.findViewById<LinearLayout>(R.id.llLabel).visibility = View.GONE
        }
        headLayout.findViewById<TextView>(R.id.tvLabel).text = tvLabel
    }


    /**
     * 油品服务
     */
    private fun initOilServeAdapter() {
        oil_serve_recyclerView = headLayout.findViewById<RecyclerView>(R.id.oil_serve_recyclerView)
        oil_serve_recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        oilServeAdapter = OilServeAdapter(R.layout.oil_serve_list_item, ArrayList())
        oilServeAdapter.setEnableLoadMore(false)
        oil_serve_recyclerView.adapter = oilServeAdapter
    }

    /**
     * 免费服务
     */
    private fun initFreeServeAdapter() {
        // Free services are laid out six per row.
        free_serve_recyclerView = headLayout.findViewById<RecyclerView>(R.id.free_serve_recyclerView)
        free_serve_recyclerView.layoutManager = GridLayoutManager(this, 6)
        freeServeAdapter = object : BaseQuickAdapter<ServiceFreeBean, BaseViewHolder>(R.layout.free_serve_list_item,
                ArrayList()) {
            override fun convert(helper: BaseViewHolder?, item: ServiceFreeBean?) {
                val tv_free_logo = helper?.getView<TextView>(R.id.tv_free_logo)
                if (fontIconTypeface != null && tv_free_logo != null) {
                    tv_free_logo.typeface = fontIconTypeface
                }
                // code is parsed as HTML before display. Android N and later use
                // FROM_HTML_MODE_LEGACY; older versions use the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_free_logo?.text = Html.fromHtml(item?.code, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    tv_free_logo?.text = Html.fromHtml(item?.code)
                }
                helper?.setText(R.id.tv_free_des, item?.name)
            }
        }
        freeServeAdapter.setEnableLoadMore(false)
        free_serve_recyclerView.adapter = freeServeAdapter
    }

    /**
     * 附加服务
     */
    private fun initExtraServeAdapter() {
        // Vertical list of paid services. Each row shows the icon code, the name and
        // conditiondesc.
        extra_serve_recyclerView = headLayout.findViewById<RecyclerView>(R.id.extra_serve_recyclerView)
        extra_serve_recyclerView.layoutManager = LinearLayoutManager(this)
        extraServeAdapter = object : BaseQuickAdapter<ServiceAddedBean, BaseViewHolder>(R.layout.extra_serve_list_item,
                ArrayList()) {
            override fun convert(helper: BaseViewHolder?, item: ServiceAddedBean?) {
                val tv_pic = helper?.getView<TextView>(R.id.tv_pic)
                if (fontIconTypeface != null && tv_pic != null) {
                    tv_pic.typeface = fontIconTypeface
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_pic?.text = Html.fromHtml(item?.code, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    tv_pic?.text = Html.fromHtml(item?.code)
                }
                helper?.setText(R.id.tv_name, item?.name)
                helper?.setText(com.ubfs.oil.station.R.id.tv_des, item?.conditiondesc)
            }
        }
        extraServeAdapter.setEnableLoadMore(false)
        extra_serve_recyclerView.adapter = extraServeAdapter
    }


    /**
     * 优惠券
     */
    private fun initCouponAdapter() {
        // The coupon list lives in the header. CouponAdapter receives this activity as its first
        // argument.
        coupon_recyclerView = headLayout.findViewById<RecyclerView>(R.id.coupon_recyclerView)
        coupon_recyclerView.layoutManager = LinearLayoutManager(this)
        couponAdapter = CouponAdapter(
            this,
            R.layout.oil_coupon_list_item,
            ArrayList()
        )
        couponAdapter.setEnableLoadMore(false)
        coupon_recyclerView.adapter = couponAdapter
    }

    /**
     * 点赞
     */
    private fun initAppraiseAdapter() {
        // Unlike the other lists, this RecyclerView comes from the activity layout. setHeaderView
        // puts headLayout at the top of it, so the whole detail scrolls as one list.
        val appraise_recyclerView = findViewById<RecyclerView>(R.id.appraise_recyclerView)
        appraise_recyclerView.layoutManager = LinearLayoutManager(this)
        appraiseAdapter = AppraiseAdapter(R.layout.oil_appraise_list_item,
                ArrayList())

        appraiseAdapter.setHeaderView(headLayout)

        appraise_recyclerView.adapter = appraiseAdapter
    }

    /**
     * The pending runnable is removed before teardown so the unpaid-order popup cannot run on a
     * destroyed activity. The MapView is then destroyed after super.
     */
    override fun onDestroy() {
        mHandler.removeCallbacks(mRunnable)
        super.onDestroy()
        aMapView.onDestroy()
    }

    /**
     * Read by the three app launchers. onMarkerClick assigns the field directly and rlToNav goes
     * through setFromAndTo.
     */
    fun getFromAndTo(): RouteSearch.FromAndTo? {
        return fromAndTo
    }

    fun setFromAndTo(bean: RouteSearch.FromAndTo?) {
        fromAndTo = bean
    }

    /**
     * Opens the AMap app's navigation to the destination's latitude and longitude. Any exception,
     * including a missing target activity or an unset pair, is caught and shown as an address
     * error toast.
     */
    private fun startGaode() {
        try {
            val uri: Uri = Uri.parse("androidamap://navi?sourceApplication=加油站&poiname=fuelapp&lat=${getFromAndTo()!!.to.latitude}&lon=${getFromAndTo()!!.to.longitude}&dev=0&style=2")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.autonavi.minimap")
            startActivity(intent)
        }catch (e:Exception){
            e.printStackTrace()
            toastShort("地址解析错误")
        }
    }

    private fun startBaidu() {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.addCategory("android.intent.category.DEFAULT")
        // Sends the same latitude and longitude used on the AMap side, declared as gcj02 through
        // coord_type.
        intent.data = Uri.parse("baidumap://map/navi?coord_type=gcj02&location=${getFromAndTo()!!.to.latitude},${getFromAndTo()!!.to.longitude}&src=andr.baidu.openAPIdemo")
        startActivity(intent)
    }

    private fun startTencent() {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.addCategory("android.intent.category.DEFAULT")
        // Asks for a driving route from the pair's start to its destination, both given as
        // latitude,longitude.
        intent.data = Uri.parse("qqmap://map/routeplan?type=drive&fromcoord=${getFromAndTo()!!.from.latitude},${getFromAndTo()!!.from.longitude}&tocoord=${getFromAndTo()!!.to.latitude},${getFromAndTo()!!.to.longitude}&referer=YOUR_TENCENT_MAP_KEY")
        startActivity(intent)
    }

    private fun initBanner(mAdsenser: ArrayList<AdsenserListBean>?) {
    }

    /**
     * Created during construction on the main thread, so the no-argument Handler posts mRunnable
     * to the main looper.
     */
    private val mHandler: Handler = Handler()
    /**
     * Reads the user preferences when it runs and shows the unpaid-order popup only when orderList
     * is true.
     */
    private val mRunnable = Runnable {
        val userPreferences: UserPreferences =
            SpManager.getInstance().userPreferences
        if (userPreferences.orderList==true){
            NotPayPopUtil.showOrderPop(this)
        }
    }

}
