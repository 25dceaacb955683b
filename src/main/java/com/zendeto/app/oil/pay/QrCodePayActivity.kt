/*
 * Shows the customer id as a 240×240 QR code, then polls the pre-order status every 2 s through a
 * Handler. A reply with status "1" and an order id not seen before pauses polling and opens a
 * random-keyboard dialog for the payment password. That order id and the MD5 hex of the keys go to
 * the consume request. Polling resumes after the dialog is closed or the payment succeeds, while a
 * failed payment reopens the dialog with the error text. orderId is the shared state that stops
 * one order from prompting twice.
 */
package com.zendeto.app.oil.pay

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.ConsumeBillBean
import com.zendeto.app.oil.data.rec.RespPreOrderStatus
import com.zendeto.app.oil.data.req.ReqPreOrderStatus
import com.zendeto.app.oil.data.req.ReqQrConsume
import com.zendeto.app.oil.randmonkeyboard.RandomKeyboardDialog
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager

/** 付款码: the user's pay code for the station's scanner; follows the pre-order it makes, closed by PushMsgReceiver once the bill comes. */
class QrCodePayActivity : BaseActivity() {
    /**
     * Created with the activity, so poll runs on the thread that built it. Every re-poll is
     * scheduled here, which lets onDestroy stop them all with removeCallbacks.
     */
    private val handler = Handler()
    private val poll = Runnable { preOrderStatus() }
    /**
     * Holds the id of the last pre-order that opened the dialog. It starts empty, so the first
     * status-"1" order always prompts, and a repeat of that id only keeps polling.
     */
    private var orderId = ""
    private var randomKeyboardDialog: RandomKeyboardDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_code_pay)
        setCommTitle("付款码")
        val code = SpManager.getInstance().userPreferences.customerId
        val size = 240
        val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size, size)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        // Each matrix cell maps to one pixel: true is black, false is white. That makes 240 × 240
        // = 57,600 setPixel calls on the main thread.
        for (x in 0 until size) for (y in 0 until size) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        findViewById<ImageView>(R.id.ivPayCode).setImageBitmap(bitmap)
        findViewById<TextView>(R.id.tvPayCode).text = code
        // The first poll runs straight away rather than after 2 s.
        handler.post(poll)
    }

    override fun onDestroy() {
        handler.removeCallbacks(poll)
        super.onDestroy()
    }

    /** Asks for the password once for each new pre-order; polls again every 2 s otherwise. */
    private fun preOrderStatus() {
        RetrofitClientProxy.getInstance().reqPreOrderStatus(ReqPreOrderStatus(), object : WebDataSubscriber<RespPreOrderStatus>() {
            override fun onSuccess(t: ResponseBean?, w: RespPreOrderStatus?) {
                // The new-order branch schedules no further poll, so polling stops while the
                // dialog is open. The dialog's close, success and error paths decide when, or
                // whether, it restarts.
                if (w != null && w.status == "1" && w.order_id != orderId) {
                    orderId = w.order_id
                    showPayPwdDialog("向${w.ent_name}付款¥${w.order_amt}")
                } else handler.postDelayed(poll, 2000)
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                handler.postDelayed(poll, 2000)
            }
        })
    }

    private fun showPayPwdDialog(tips: String) {
        // Dismisses any earlier dialog first, so an error reshown by onError does not stack on top
        // of the old one.
        randomKeyboardDialog?.dismiss()
        randomKeyboardDialog = object : RandomKeyboardDialog(this@QrCodePayActivity, R.style.randomkey_dialog) {
            override fun onCloseRandomKeyBoard() {
                super.onCloseRandomKeyBoard()
                dismiss()
                // Closing the dialog without paying restarts the poll. The same orderId is kept,
                // so that order does not prompt again.
                handler.postDelayed(poll, 2000)
            }

            override fun onDoneRandomKeyBoard(keys: String) {
                super.onDoneRandomKeyBoard(keys)
                // Null or fewer than 5 keys only shows a toast, and the dialog stays open for
                // another try.
                if (TextUtils.isEmpty(keys) || keys.length < 5) {
                    toastShort("请输入有效支付密码")
                    return
                }
                cancel()
                // Uses the orderId recorded when the dialog opened. Only the MD5 hex of the keys
                // is sent, never the raw keys.
                RetrofitClientProxy.getInstance().reqQrConsume(ReqQrConsume(orderId, Util.MD5HexStr(keys)), object : WebDataSubscriber<ConsumeBillBean>() {
                    override fun onSuccess(t: ResponseBean?, w: ConsumeBillBean?) {
                        toastShort("支付成功¥${w?.pay_amt}")
                        handler.postDelayed(poll, 2000)
                    }

                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        // A failed payment reopens the dialog with the server's message as its
                        // tips, without re-polling. If errorMessage is null, the tips read "null".
                        showPayPwdDialog("${e?.errorMessage}")
                    }
                })
            }
        }
        randomKeyboardDialog?.setTips(tips)
        randomKeyboardDialog?.setGravityBottom()
        randomKeyboardDialog?.setCanceledOnTouchOutside(false)
        randomKeyboardDialog?.show()
        randomKeyboardDialog?.widthMatchParent()
    }
}
