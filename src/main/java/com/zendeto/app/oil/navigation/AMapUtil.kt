/*
 * Provides stateless map helpers. getFriendlyLength switches to kilometres with one decimal from
 * exactly 1000 m, calculateLineDistance gives haversine metres, convertToLatLng turns a search
 * point into a map point and keeps null, and getBitmap decodes a drawable resource.
 */
package com.zendeto.app.oil.navigation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint

object AMapUtil {

    /** Metres under 1 km as "850m", longer ones as "1.2km". */
    @JvmStatic
    fun getFriendlyLength(lenMeter: Int): String =
            if (lenMeter < 1000) "${lenMeter}m" else String.format("%.1fkm", lenMeter / 1000.0)

    /** Great-circle distance in metres. */
    @JvmStatic
    fun calculateLineDistance(a: LatLng?, b: LatLng?): Double {
        // Either point missing yields 0 m rather than an exception.
        if (a == null || b == null) return 0.0
        val r = Math.PI / 180
        // Haversine on a sphere of radius 6,371,000 m. Points one degree of latitude apart give
        // 2·6371000·asin(sin 0.5°) ≈ 111,195 m.
        val h = Math.pow(Math.sin((b.latitude - a.latitude) * r / 2), 2.0) +
                Math.cos(a.latitude * r) * Math.cos(b.latitude * r) * Math.pow(Math.sin((b.longitude - a.longitude) * r / 2), 2.0)
        return 2 * 6371000 * Math.asin(Math.sqrt(h))
    }

    @JvmStatic
    fun convertToLatLng(point: LatLonPoint?): LatLng? = point?.let { LatLng(it.latitude, it.longitude) }

    @JvmStatic
    fun getBitmap(context: Context, resId: Int): Bitmap = BitmapFactory.decodeResource(context.resources, resId)
}
