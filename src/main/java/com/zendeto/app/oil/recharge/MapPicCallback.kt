/*
 * Receives the OkHttp download of the station map image and shows it in the activity's ivMap, or
 * toasts the error.
 */
package com.zendeto.app.oil.recharge

import android.graphics.BitmapFactory
import android.widget.ImageView

import com.zendeto.app.oil.R

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class MapPicCallback(val activity: OilStationDetailActivity) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        activity.runOnUiThread { activity.toastShort(e.toString()) }
    }

    override fun onResponse(call: Call, response: Response) {
        val bytes = response.body()!!.bytes()
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // OkHttp calls back off the main thread, so both paths post to runOnUiThread; an
        // undecodable body yields a null bitmap, which clears the image.
        activity.runOnUiThread { activity.findViewById<ImageView>(R.id.ivMap).setImageBitmap(bitmap) }
    }

}
