package com.zendeto.app.oil.pay

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zendeto.app.oil.R
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.sharedpreferences.SpManager

/** 付款码: the user's pay code for the station's scanner; closed by PushMsgReceiver once the bill comes. */
class QrCodePayActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_code_pay)
        setCommTitle("付款码")
        val code = SpManager.getInstance().userPreferences.customerId
        val size = 240
        val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size, size)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        for (x in 0 until size) for (y in 0 until size) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        findViewById<ImageView>(R.id.ivPayCode).setImageBitmap(bitmap)
        findViewById<TextView>(R.id.tvPayCode).text = code
    }
}
