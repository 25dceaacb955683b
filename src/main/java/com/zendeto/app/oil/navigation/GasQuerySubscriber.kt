/*
 * Handles the station-list response for NavigationFragment. If a keyword search comes back empty,
 * it falls back to the fragment's doSearchQuery. Otherwise it clears the markers and draws one per
 * station, and when iconUrl is present it fetches that icon with Glide and redraws the markers
 * with it. The list reaches setNavData after the icon attempt, or at once when there is no icon.
 * Next it rebuilds navLatLngs from the device location plus result points, zooms the map to span
 * them and, for keyword searches, switches the UI mode by result count. Errors only show a toast.
 */
package com.zendeto.app.oil.navigation

import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.TextUtils

import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.zendeto.app.oil.data.rec.NavigationBean
import com.zendeto.app.oil.data.rec.RespNavigationListBean
import com.zendeto.app.oil.navigation.NavigationFragment.NavLatLng
import com.zendeto.app.oil.navigation.NavigationFragment.NavMode
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import java.io.File
import java.util.concurrent.ExecutionException

/**
 * isZB is read only at the end, where it allows the old searched marker to be re-added outside
 * SEARCH_RESULT mode.
 */
class GasQuerySubscriber constructor(private val fragment:NavigationFragment, private val keyWord:String?,
    private val location:AMapLocation, private val isZB:Boolean):WebDataSubscriber<RespNavigationListBean>(){

    override fun onSuccess(t: ResponseBean?, w: RespNavigationListBean?) {
        // The first station is marked "1" before anything else runs, and a null or empty list is
        // left untouched.
        w?.listArr?.firstOrNull()?.flag = "1"
        // Folding a null response or list into an empty list lets the code below skip null checks.
        val listArr = w?.listArr?: arrayListOf()
        // The early return leaves the current markers and list in place and hands the keyword and
        // the device's city to doSearchQuery.
        if (listArr.isEmpty() && !TextUtils.isEmpty(keyWord)){
            fragment.doSearchQuery(keyWord, location.city)
            return
        }
       //地图上添加油站标签
        fragment.clearMarkers()
        // With an icon, setNavData moves into the Glide callbacks, so it runs once whether the
        // download succeeds or fails.
        if (!TextUtils.isEmpty(w?.iconUrl)){
            // Once the icon file arrives, it is decoded at original size, markers are redrawn with
            // it and the list is filled; if the download fails, the list is filled all the same.
            val target = object : SimpleTarget<File>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    fragment.setNavData(listArr)
                }

                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    try {
                        val bitmap = BitmapFactory.decodeFile(resource.path)  //图片的原始大小
                        fragment.gasBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
                        // Clearing again removes the markers drawn synchronously below with the
                        // old descriptor, so no station appears twice.
                        fragment.clearMarkers()
                        fragment.addToMapDrawable(fragment.aMap!!, getPoiItems(listArr),fragment.gasBitmapDescriptor)
                        fragment.setNavData(listArr)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    } catch (e: ExecutionException) {
                        e.printStackTrace()
                    }
                }
            }
            // iconUrl is appended to a fixed host, and Glide ties the request to the fragment's
            // lifecycle.
            Glide.with(fragment)
                .asFile()
                .load("https://oil-station.example" + w?.iconUrl)
                .into(target)
        }else{
            fragment.setNavData(listArr)
        }
        //地图上添加油站标签
        fragment.addToMapDrawable(fragment.aMap!!, getPoiItems(listArr),fragment.gasBitmapDescriptor)
        fragment.run {
            // navLatLngs always begins with the device position, so the zoom span includes the
            // user.
            navLatLngs.clear()
            navLatLngs.add(
                NavLatLng(
                    location.latitude,
                    location.longitude
                )
            )
            // With a keyword the list cannot be empty here because of the early return; more than
            // one result switches to list mode and exactly one switches to location mode for that
            // station.
            if (!TextUtils.isEmpty(keyWord)){
                listArr.forEach {
                    navLatLngs.add(NavLatLng(it.location_y!!.toDouble(), it.location_x.toDouble()))
                }
                if (listArr.size > 1){
                    fragment.searchResultListModeUi()
                }
                else if (listArr.size == 1){
                    fragment.locationModeUi(listArr[0])
                }
            }else{
                listArr.forEachIndexed { index, navigationBean ->
                    if (index <= 1){ //列表取前两个，用来最佳视野缩放
                        navLatLngs.add(NavLatLng(navigationBean.location_y!!.toDouble(), navigationBean.location_x.toDouble()))
                    }
                }
            }
            fragment.zoomToSpan(
                navLatLngs
            )

            // The flag flips on every successful response instead of being set once.
            firstLoadData = !firstLoadData
            // The old searched marker comes back only if it exists, is no longer among the markers
            // (clearMarkers may have dropped it), and the mode is SEARCH_RESULT or isZB is true.
            if (fragment.poiSearchedMarker != null && fragment.markers.contains(fragment.poiSearchedMarker!!).not() &&
                (fragment.modeUiType == NavMode.SEARCH_RESULT || isZB)){
                addOldPoiSearchedToMapDrawable(fragment.aMap!!)
            }
        }
    }

    /**
     * The map and list are not changed on error, and only errorMessage is shown.
     */
    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
        fragment.apply {
            toastShort(e?.errorMessage)
        }
    }

    /**
     * 标记在地图上的点
     */
    private fun getPoiItems(listArr:List<NavigationBean>):List<PoiItem>{
        // Each PoiItem gets an empty id, fullName as title and location as snippet, and a null
        // location_y throws.
        val tempList = arrayListOf<PoiItem>()
        listArr.forEach {
            val latLonPoint = LatLonPoint(it.location_y!!.toDouble(), it.location_x.toDouble())
            tempList.add(
                PoiItem(
                    "",
                    latLonPoint,
                    it.fullName,
                    it.location
                )
            )
        }
       return tempList
    }

}
