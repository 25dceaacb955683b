/*
 * Finds oil stations near the device, lists them, and hands a chosen station to a detail page or
 * to an external map app for navigation. onCreate registers locationListener and starts location.
 * Each usable fix rebuilds mapBeans, stores the position in lp, lx and ly, and calls doQueryGAS,
 * whose response replaces the adapter's data. A navigation tap fills fromAndTo and opens the
 * map-picker sheet through navigationClick, showDialog and initSelectRv, and the startGaode,
 * startBaidu or startTencent launchers read fromAndTo. mapBeans stays empty until the first usable
 * fix, so a navigation tap before then only shows the not-installed alert.
 */
package com.zendeto.app.oil.personal.gift

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.RouteSearch.FromAndTo
import com.zendeto.app.oil.OilApplication
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.NavigationBean
import com.zendeto.app.oil.data.rec.RespNavigationListBean
import com.zendeto.app.oil.data.req.ReqNavigationListBean
import com.zendeto.app.oil.home.LocationHelper
import com.zendeto.app.oil.navigation.AMapUtil
import com.zendeto.app.oil.navigation.NavigationFragment.MapBean
import com.zendeto.app.oil.recharge.OilStationDetailActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.activity_oil_station_list.*

/**
 * 加油站列表页
 */
class OilStationListActivity : BaseActivity() {

    // Route from lp to the tapped station, set by the row's navigation listener and read by all
    // three map launchers.
    var fromAndTo: FromAndTo? = null
    // Device position from the latest usable fix; null until one arrives. It is the route's start
    // point and the origin for the detail page's distance.
    var lp: LatLonPoint? = null
    // Keeps only the current bottom sheet so showDialog can cancel the previous one before
    // building a new one.
    private var sheetDialog: BottomSheetDialog? = null
    // Coupon filter from the launching intent, sent unchanged with every station query.
    private var couponRange = ""
    // Longitude (lx) and latitude (ly) of the latest fix, kept as strings because the request bean
    // takes them that way.
    private var lx = ""
    private var ly = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oil_station_list)
        setCommTitle("油站列表")
        couponRange = intent.getStringExtra("CouponRange")
        // The listener is set before location starts, so the fixes delivered after startLocation
        // reach it.
        LocationHelper.setAMapLocationListener(locationListener)
        LocationHelper.startLocation(OilApplication.instance)
        // Installs the empty station adapter that doQueryGAS later casts and fills.
        initAdapter()
    }

    private fun doQueryGAS(req: ReqNavigationListBean) {
        // Both callbacks dismiss this dialog, so it closes on success and on error.
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqNavigationList(
            req,
            object : WebDataSubscriber<RespNavigationListBean>() {
                override fun onSuccess(t: ResponseBean?, w: RespNavigationListBean?) {
                    dismissNetworkDialog()
                    // Only the first entry of each response is flagged; convert() shows tvFlag only
                    // for items whose flag is "1".
                    w?.listArr?.firstOrNull()?.flag = "1"
                    // This cast holds because initAdapter installed an adapter of exactly this
                    // type.
                    val adapter = recyclerView.adapter as BaseQuickAdapter<NavigationBean, BaseViewHolder>
                    // orEmpty turns a null response or list into an empty list, so the old rows
                    // are cleared rather than kept.
                    adapter.replaceData(w?.listArr.orEmpty())
                }

                override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                    dismissNetworkDialog()
                    toastShort(e?.errorMessage)
                }
            })
    }

    private val locationListener = object : AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation?) {
            // Only a fix with error code 0 counts. A null location gives the toast "定位失败null".
            if (location != null && location.errorCode == 0) {
                // The installed map apps are checked again on every fix, so an app installed while
                // the page is open appears after the next fix.
                initNavMaps()

                lp = LatLonPoint(location.latitude, location.longitude)
                lx = location.longitude.toString()
                ly = location.latitude.toString()
                // Every usable fix sends a new query and replaces the list, with query_type passed
                // as the literal "1".
                doQueryGAS(ReqNavigationListBean(Location_x = lx, Location_y = ly, query_type = "1", CouponRange = couponRange))
            } else {
                toastShort("定位失败" + location?.errorCode)
            }
        }
    }

    private fun initAdapter() {
        val adapter = object : BaseQuickAdapter<NavigationBean, BaseViewHolder>(
            R.layout.oil_station_item,
            ArrayList()
        ) {
            override fun convert(helper: BaseViewHolder?, item: NavigationBean?) {
                if(item?.flag == "1"){
                    helper?.getView<TextView>(R.id.tvFlag)?.visibility = View.VISIBLE
                } else {
                    helper?.getView<TextView>(R.id.tvFlag)?.visibility = View.GONE
                }
                helper?.setText(com.ubfs.oil.station.R.id.gasNameTv, item?.fullName)
                helper?.setText(R.id.gasAddress, item?.location)
                // The range string is parsed to Int and formatted by AMapUtil.getFriendlyLength.
                var distance = if(item?.range != null) AMapUtil.getFriendlyLength(item.range!!.toInt()) else null
                helper?.setText(R.id.gasDistance, distance.toString())
                // The listener is set again on every bind, so a recycled row navigates to the
                // station it currently shows.
                helper?.getView<LinearLayout>(R.id.llNavigation)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Stations store longitude in location_x and latitude in location_y, and
                        // LatLonPoint takes latitude first. For example, x "116.40" and y "39.90"
                        // become LatLonPoint(39.90, 116.40).
                        fromAndTo = FromAndTo(
                            lp,
                            LatLonPoint(item?.location_y?.toDouble()!!, item.location_x.toDouble())
                        )
                        navigationClick(v)
                    }
                })
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The detail page gets a straight-line distance computed here from lp, not the
                // server's range. It receives both the formatted text and the raw value.
                val bean = adapter.data[position] as NavigationBean
                val des = LatLonPoint(bean.location_y.toDouble(), bean.location_x.toDouble())
                val distanceF = AMapUtil.calculateLineDistance(AMapUtil.convertToLatLng(lp), AMapUtil.convertToLatLng(des))
                val distance = AMapUtil.getFriendlyLength(distanceF.toInt())
                // The device position is copied into the bean so the detail page receives it
                // together with the station.
                bean.myLocation_x = lp?.longitude.toString()
                bean.myLocation_y = lp?.latitude.toString()
                OilStationDetailActivity.startOilStationDetailActivity(
                    this@OilStationListActivity,
                    bean,
                    distance,
                    distanceF
                )
            }
        })
    }

    /**
     * 跳转到地图APP
     */
    fun navigationClick(view: View) {
        // initNavMaps always adds three entries, so this branch is reached only before the first
        // usable fix.
        if (mapBeans.isEmpty()) {
            dialogHelper.alert("温馨提示", "您的手机未安装高德地图，百度地图，腾讯地图应用，请先安装其中之一。", "", null, "确定",
                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
            return
        }
        showDialog()
    }


    // 显示地图界面
    private val mapBeans = ArrayList<MapBean>()
    // A fresh view and adapter are built on each call. Cancelling first leaves at most one sheet
    // open.
    private fun showDialog() {
        sheetDialog?.cancel()
        sheetDialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.route_plan_select_map, null)
        val closeLayout = view.findViewById<View>(R.id.closeLayout)
        closeLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                sheetDialog?.dismiss()
            }
        })
        val selectRecyclerView = view.findViewById<RecyclerView>(R.id.selectRecyclerView)
        initSelectRv(selectRecyclerView)
        sheetDialog?.setContentView(view)
        sheetDialog?.show()
    }

    /**
     * 初始化地图选择列表
     */
    private fun initSelectRv(selectRecyclerView: RecyclerView) {
        selectRecyclerView.setLayoutManager(LinearLayoutManager(this))
        // The adapter uses mapBeans itself as its data, so it shows whatever initNavMaps last
        // produced.
        val mapAdapter =
            object : BaseQuickAdapter<MapBean, BaseViewHolder>(
                R.layout.route_plan_select_map_list_item,
                mapBeans
            ) {
                override fun convert(helper: BaseViewHolder?, item: MapBean?) {
                    helper?.setText(R.id.mapNameTv, item?.name)
                }
            }
        // The list is a fixed set of map apps, so paging is turned off.
        mapAdapter.setEnableLoadMore(false)
        mapAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(mAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // An installed app is launched by matching its package name. Otherwise the alert
                // names that app, and the generic name stays only if the package matches none of
                // the three.
                if ((mAdapter.getItem(i) as MapBean).isInstalled) {
                    when ((mAdapter.getItem(i) as MapBean).pkgName) {
                        "com.autonavi.minimap" -> startGaode()
                        "com.baidu.BaiduMap" -> startBaidu()
                        "com.tencent.map" -> startTencent()
                    }
                } else {
                    var name = "高德地图，百度地图，腾讯地图 其中之一"
                    when ((mAdapter.getItem(i) as MapBean).pkgName) {
                        "com.autonavi.minimap" -> name = "高德地图"
                        "com.baidu.BaiduMap" -> name = "百度地图"
                        "com.tencent.map" -> name = "腾讯地图"
                    }
                    this@OilStationListActivity.dialogHelper.alert("温馨提示", "您的手机未安装 $name 应用，请先安装。", "", null, "确定",
                        DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                }
            }
        }
        selectRecyclerView.setAdapter(mapAdapter)
    }

    /**
     * 启动高德App进行导航
     */
    private fun startGaode() {
        // Exceptions from building the URI or from startActivity are caught and shown as a toast.
        // The URI carries only the destination.
        try {
            val intent = Intent(
                "android.intent.action.VIEW",
                Uri.parse(
                    "androidamap://navi?sourceApplication=加油站&poiname=fuelstop&lat="
                            + fromAndTo!!.to.latitude + "&lon=" + fromAndTo!!.to.longitude + "&dev=0&style=2"
                )
            )
            intent.setPackage("com.autonavi.minimap")
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            toastShort("地址解析错误")
        }

    }

    /**
     * 启动百度App进行导航
     */
    private fun startBaidu() {
        // No package is set, so the system resolves the baidumap scheme. Only the destination is
        // sent, tagged as gcj02 coordinates.
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.addCategory("android.intent.category.DEFAULT")
        intent.data =
            Uri.parse("baidumap://map/navi?coord_type=gcj02&location=" + fromAndTo!!.to.latitude + "," + fromAndTo!!.to.longitude + "&src=andr.baidu.openAPIdemo")
        startActivity(intent)
    }

    /**
     * 启动腾讯App进行导航
     */
    private fun startTencent() {
        // Unlike the other two launchers, this URI carries both fromAndTo.from and the
        // destination.
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.addCategory("android.intent.category.DEFAULT")
        intent.data =
            Uri.parse("qqmap://map/routeplan?type=drive&fromcoord=${fromAndTo!!.from.latitude},${fromAndTo!!.from.longitude}" + "&tocoord=${fromAndTo!!.to.latitude},${fromAndTo!!.to.longitude}&referer=YOUR_TENCENT_MAP_KEY");
        startActivity(intent)
    }

    /**
     * 初始化地图数据
     */
    private fun initNavMaps() {
        // Clearing first keeps repeated fixes from adding duplicates. Entries always come in the
        // order Gaode, Baidu, Tencent, each flagged installed or not.
        mapBeans.clear()
        if (isAppInstalled(this, "com.autonavi.minimap")) {
            mapBeans.add(MapBean("高德地图", "com.autonavi.minimap", true))
        } else {
            mapBeans.add(MapBean("高德地图", "com.autonavi.minimap", false))
        }
        if (isAppInstalled(this, "com.baidu.BaiduMap")) {
            mapBeans.add(MapBean("百度地图", "com.baidu.BaiduMap", true))
        } else {
            mapBeans.add(MapBean("百度地图", "com.baidu.BaiduMap", false))
        }
        if (isAppInstalled(this, "com.tencent.map")) {
            mapBeans.add(MapBean("腾讯地图", "com.tencent.map", true))
        } else {
            mapBeans.add(MapBean("腾讯地图", "com.tencent.map", false))
        }
    }

    // getPackageInfo throws NameNotFoundException for a missing package, which is caught so the
    // result is false. A null context also yields false.
    private fun isAppInstalled(context: Context?, pkgName: String?): Boolean {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context?.packageManager?.getPackageInfo(pkgName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
        }

        return packageInfo != null
    }

    override fun onDestroy() {
        // Hands LocationHelper the same listener object that onCreate registered, before
        // super.onDestroy runs.
        LocationHelper.reAMapLocationListener(locationListener)
        super.onDestroy()
    }
}
