package com.zendeto.app.oil.personal

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import android.widget.ImageView
import com.zendeto.framework.sharedpreferences.SpManager

/** Decodes the stored head image (Base64) off the main thread and shows it in iv. */
class HeaderImgRunnable(private val iv: ImageView) : Runnable {
    override fun run() {
        val img = SpManager.getInstance().userPreferences.userHeaderImg
        if (TextUtils.isEmpty(img)) return
        val bytes = Base64.decode(img, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return
        iv.post { iv.setImageBitmap(bitmap) }
    }
}
