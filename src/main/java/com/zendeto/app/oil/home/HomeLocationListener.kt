/*
 * Drives the home page from location updates. A successful fix stores the position on the fragment
 * and starts the weather, notice and station requests. Null locations and error codes other than 0
 * and 12 are ignored.
 */
package com.zendeto.app.oil.home

import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.zendeto.app.oil.R
import com.zendeto.framework.app.base.BaseFragmentActivity

/**
 * Refreshes the home page on a location fix; error code 12 asks the user to turn on GPS.
 */
class HomeLocationListener(private val fragment: HomeFragment) : AMapLocationListener {

    override fun onLocationChanged(location: AMapLocation?) {
        if  (location != null && location.errorCode == 0) {
            // lp and mapLocation are set before doQueryGAS because DoQueryGasSubscriber reads
            // fragment.lp to measure the station distance.
            fragment.lp = LatLonPoint(location.latitude, location.longitude)
            fragment.mapLocation = location
            fragment.view!!.findViewById<TextView>(R.id.cityTv)?.text = location.city
            fragment.getWeather(location.adCode)
            fragment.initNoticeList(location.adCode)
            fragment.doQueryGAS(location)
        } else if (location != null && location.errorCode == 12) {
            (fragment.activity as? BaseFragmentActivity)?.dialogHelper
                ?.alert("温馨提示", "请打开GPS开关",
                    "取消", GpsDialogNegativeListener(), "确定", GpsDialogPositiveListener(this))
        }
    }

}
