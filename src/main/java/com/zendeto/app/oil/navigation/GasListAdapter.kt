/*
 * Binds each station record to a list row, showing the flag marker, the name, the address and the
 * distance formatted by AMapUtil. The row's navigation button writes a route into the owning
 * NavigationFragment, from its lp point to the station, before calling navigationClick, so the
 * route is set by the time that method runs.
 */
package com.zendeto.app.oil.navigation

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.RouteSearch
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.NavigationBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GasListAdapter(
    val fragment: NavigationFragment,
    layoutResId: Int,
    data: MutableList<NavigationBean>?
) :
    BaseQuickAdapter<NavigationBean,BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder?, item: NavigationBean?) {
        // Only the value "1" shows tvFlag, and GasQuerySubscriber puts that value on the first
        // item of each result.
        if (item?.flag == "1"){
            val textView = helper?.getView<TextView>(R.id.tvFlag)
            textView?.visibility = View.VISIBLE
        }
        helper?.setText(com.ubfs.oil.station.R.id.gasNameTv,item?.fullName)
        helper?.setText(R.id.gasAddress,item?.location)
        // range passes through toInt before formatting, so only whole units reach
        // getFriendlyLength.
        helper?.setText(R.id.gasDistance,item?.range?.let { AMapUtil.getFriendlyLength(it.toInt()) }.toString())
        val llNavigation = helper?.getView<LinearLayout>(R.id.llNavigation)
        llNavigation?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // LatLonPoint takes latitude first, so location_y is used as latitude and
                // location_x as longitude.
                fragment.fromAndTo = RouteSearch.FromAndTo(
                    fragment.lp, LatLonPoint(
                        item!!.location_y!!.toDouble(),
                        item.location_x.toDouble()
                    )
                )
                fragment.navigationClick(v)
            }
        })
    }
}
