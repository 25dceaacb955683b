/*
 * Creates the client lazily on the first startLocation and reuses it afterwards. Its single
 * callback passes each fix to every registered listener.
 */
package com.zendeto.app.oil.home

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener

/**
 * One location client for the app; screens add and remove their listeners, each fix reaches them all.
 */
object LocationHelper {
    private var client: AMapLocationClient? = null
    private val listeners = ArrayList<AMapLocationListener>()

    @JvmStatic
    fun startLocation(context: Context?) {
        if (client == null) {
            // The application context keeps the client from holding a screen; a null context
            // throws on this first call.
            client = AMapLocationClient(context!!.applicationContext)
            // Iterating a copy lets a listener remove itself during the callback without a
            // ConcurrentModificationException.
            client!!.setLocationListener { location -> ArrayList(listeners).forEach { it.onLocationChanged(location) } }
        }
        // Stop then start, so every call restarts positioning on the one shared client.
        client!!.stopLocation()
        client!!.startLocation()
    }

    @JvmStatic
    fun setAMapLocationListener(listener: AMapLocationListener) {
        // A listener already present is not added again, so it gets each fix once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    @JvmStatic
    fun reAMapLocationListener(listener: AMapLocationListener) {
        listeners.remove(listener)
    }
}
