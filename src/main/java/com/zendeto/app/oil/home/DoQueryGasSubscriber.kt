/*
 * Fills the home page's station card from a station query. It stops the pull-to-refresh spinner,
 * then takes the first station in the list and shows its logo, name, address and price range. It
 * also measures the station's distance from fragment.lp. That distance goes to the fragment as
 * display text and is captured by the one-key pay and detail click handlers. A sticky event
 * carries the area code and station id to other subscribers. fragment.lp must be set before the
 * response arrives, which HomeLocationListener does before it calls doQueryGAS.
 */
package com.zendeto.app.oil.home

import android.support.v4.widget.SwipeRefreshLayout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.services.core.LatLonPoint
import com.zendeto.app.oil.GlideRequestOptions
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.RechargeEventBean
import com.zendeto.app.oil.data.rec.RespNavigationListBean
import com.zendeto.app.oil.navigation.AMapUtil
import com.zendeto.app.oil.recharge.OilStationDetailActivity
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus

/**
 * Shows the nearest gas station on the home page and wires its click actions.
 */
class DoQueryGasSubscriber(
    private val fragment: HomeFragment,
    private val location: AMapLocation
) : WebDataSubscriber<RespNavigationListBean>() {

    override fun onSuccess(t: ResponseBean?, w: RespNavigationListBean?) {
        // The spinner is stopped on both the success and error paths, so a pull-down refresh ends
        // whichever way the request finishes.
        if (fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout) != null) {
            fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        }
        w?.listArr!!.let {
            // An empty list leaves the card as it was, and only the spinner stops.
            if (it.isNotEmpty()) {
                Glide.with(fragment).load("https://oil-images.example" + it[0].logo)
                    .apply(GlideRequestOptions.homeBottomOpt).into(
                        fragment.view!!.findViewById<ImageView>(R.id.iv_oil_pic)
                    )
                fragment.view!!.findViewById<TextView>(R.id.oil_title).text = it[0].fullName
                fragment.view!!.findViewById<TextView>(R.id.oil_address).text = it[0].location

                val sourcePoint = fragment.lp
                // location_y is used as the latitude and location_x as the longitude, which
                // matches LatLonPoint's (latitude, longitude) order.
                val targetPoint =
                    LatLonPoint(it[0].location_y.toDouble(), it[0].location_x.toDouble())
                val distance = AMapUtil.calculateLineDistance(
                    AMapUtil.convertToLatLng(sourcePoint),
                    AMapUtil.convertToLatLng(targetPoint)
                )
                fragment.dist = AMapUtil.getFriendlyLength(distance.toInt())
                val oil = "${Util.formatFen2Yuan(it[0].oil_Price.minPrice)}~${Util.formatFen2Yuan(
                    it[0].oil_Price.maxPrice
                )}/升"
                val oilStyleText = SpannableStringBuilder(oil)
                // The span covers only the last character, the unit after the slash, and sets it
                // to 10 dp. For an 11-character text it runs from index 10 to 11.
                oilStyleText.setSpan(
                    AbsoluteSizeSpan(10, true),
                    oil.length - 1,
                    oil.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                fragment.view!!.findViewById<TextView>(R.id.oil_price).text = oilStyleText
                fragment.view!!.findViewById<ImageView>(R.id.ivOneKeyPay).apply {
                    setOnClickListener { _ ->
                        fragment.checkOrderState(
                            it[0].cust_id,
                            it[0].fullName,
                            it[0].location,
                            "https://oil-images.example" + it[0].logo,
                            distance
                        )
                    }
                }


                // Because the event is sticky, a subscriber that registers later still receives
                // the latest area code and station id.
                EventBus.getDefault()
                    .postSticky(RechargeEventBean(location.adCode, it[0].cust_id))
                fragment.view!!.findViewById<RelativeLayout>(R.id.rlIntoOilDetail)
                    .setOnClickListener { _ ->
                        it[0].myLocation_x = fragment.lp?.longitude.toString()
                        it[0].myLocation_y = fragment.lp?.latitude.toString()
                        OilStationDetailActivity.startOilStationDetailActivity(
                            fragment.activity,
                            it[0],
                            fragment.dist,
                            distance
                        )
                    }


            }
        }

    }

    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
        if (fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout) != null) {
            fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        }
        fragment.toastShort(e?.errorMessage)
    }

}
