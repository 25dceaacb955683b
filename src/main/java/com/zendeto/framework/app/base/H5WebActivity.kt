/*
 * Opens the url from its intent in a WebView with JavaScript enabled, and gives the page's script
 * a JsInterface bound to this screen under the name "android". The bar title follows each loaded
 * page's title. The helpers below share the stored invitation link through a share sheet, or show
 * a given url as a QR code dialog or put it on the clipboard.
 */
package com.zendeto.framework.app.base

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zendeto.app.oil.R
import com.zendeto.framework.sharedpreferences.SpManager

/** Shows a web page; its script reaches the app through JsInterface ("android"). */
open class H5WebActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun startH5WebActivity(context: Context, url: String) {
            context.startActivity(Intent(context, H5WebActivity::class.java).putExtra("url", url))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_h5_web)
        // The title starts blank; onPageFinished later sets it to the page's title, or keeps it
        // blank when that title is null.
        setCommTitle("")
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(JsInterface(this), "android")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                setCommTitle(view.title ?: "")
            }
        }
        // A missing "url" extra loads an empty string.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    fun getShareUrl(): String? = SpManager.getInstance().userPreferences.shareUrl

    /** Shares the invitation link through the system's share sheet (scene 0 chat, 1 timeline). */
    fun sharePageWeb(scene: Int): String {
        val url = getShareUrl()
        // Returns a message instead of showing it; an empty string means the chooser was started.
        if (url.isNullOrEmpty()) return "邀请链接获取失败"
        // Only the chooser caption depends on scene: any value other than 0 gets the timeline
        // caption.
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, url), if (scene == 0) "分享给好友" else "分享到朋友圈"))
        return ""
    }

    fun showShareQrDialog(url: String) {
        val size = 480
        val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        // Paints the 480 × 480 matrix one pixel at a time, 230400 setPixel calls on the calling
        // thread: set bits black, clear bits white.
        for (x in 0 until size) for (y in 0 until size) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        AlertDialog.Builder(this).setTitle("邀请二维码").setView(ImageView(this).apply { setImageBitmap(bitmap) })
                .setPositiveButton("关闭", null).show()
    }

    fun showShareClipboard(url: String) {
        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("url", url))
        toastShort("邀请链接已复制")
    }
}
