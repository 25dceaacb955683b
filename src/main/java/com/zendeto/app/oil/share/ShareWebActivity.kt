/*
 * Shows a web page in a WebView with JavaScript on, and registers this activity, wrapped in a
 * JsInterface, under the name android. It offers three ways to pass on an invitation link: a
 * WeChat webpage message to a chat or the timeline, a QR code dialog, and a clipboard copy. The
 * WeChat share reads the link from preferences, while the QR and clipboard methods take it as an
 * argument.
 */
package com.zendeto.app.oil.share

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zendeto.app.oil.R
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.JsInterface
import com.zendeto.framework.sharedpreferences.SpManager

/** The invitation page; its script shares the invitation link through the messaging app. */
class ShareWebActivity : BaseActivity() {

    companion object {
        /**
         * Static for Java callers, so they can call it without going through Companion.
         */
        @JvmStatic
        fun startShareWebActivity(context: Context, url: String) {
            context.startActivity(Intent(context, ShareWebActivity::class.java).putExtra("url", url))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_web)
        setCommTitle("邀请有礼")
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(JsInterface(this), "android")
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    fun getShareUrl(): String? = SpManager.getInstance().userPreferences.shareUrl

    /** Scene 0: a chat, 1: the timeline; returns a message for the user, or "" once sent. */
    fun sharePageWeb(scene: Int): String {
        val url = getShareUrl()
        // A null or empty stored link returns the failure message without sending anything.
        if (url.isNullOrEmpty()) return "邀请链接获取失败"
        val req = SendMessageToWX.Req()
        // The timestamp keeps each transaction id distinct between shares.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = WXMediaMessage(WXWebpageObject().apply { webpageUrl = url }).apply { title = "邀请有礼" }
        // Any scene other than 0 goes to the timeline.
        req.scene = if (scene == 0) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        return if (WXAPIFactory.createWXAPI(this, null).sendReq(req)) "" else "分享失败"
    }

    fun showShareQrDialog(url: String) {
        val size = 480
        // The matrix is 480 by 480, and each module is copied pixel by pixel, which takes 230,400
        // setPixel calls.
        val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        for (x in 0 until size) for (y in 0 until size) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        AlertDialog.Builder(this).setTitle("邀请二维码").setView(ImageView(this).apply { setImageBitmap(bitmap) })
                .setPositiveButton("关闭", null).show()
    }

    fun showShareClipboard(url: String) {
        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip = ClipData.newPlainText("url", url)
        toastShort("邀请链接已复制")
    }
}
