/*
 * Takes a pushed bill from the launching intent and shows it for payment, with the pay, order and
 * combined discount amounts. The user can either cancel or pay. Cancelling goes through a
 * confirmation dialog that closes the screen and sends a cancel request for the order. Paying
 * first tries fingerprint authentication when FingerprintsUtil allows it, and otherwise uses a
 * random-keyboard password dialog. Both paths end in pay(), which reads orderId and payAmt as set
 * in onCreate.
 */
package com.zendeto.app.oil.pay

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespOneKeyPayBean
import com.zendeto.app.oil.data.req.ReqCancelPayOrder
import com.zendeto.app.oil.data.req.ReqOneKeyPayBean
import com.zendeto.app.oil.data.req.ReqQrConsume
import com.zendeto.app.oil.home.OneKeyPayResultActivity
import com.zendeto.app.oil.randmonkeyboard.FingerprintPayDialog
import com.zendeto.app.oil.randmonkeyboard.PayDialogHelper
import com.zendeto.app.oil.randmonkeyboard.RandomKeyboardDialog
import com.zendeto.app.oil.websocket.PushBillMsgBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.BaseSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.FingerprintsUtil
import com.zendeto.framework.app.util.Util
import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback
import kotlinx.android.synthetic.main.activity_pay_order_amt.*

class PayOrderAmtActivity : BaseActivity() {

    // Null only until onCreate assigns it. onCreate finishes and returns when it is null, so the
    // later `!!` reads depend on that early exit.
    private var pushBillMsgBean: PushBillMsgBean? = null
    // Yuan-formatted pay amount passed to the fingerprint and password dialogs; it stays empty
    // until the end of onCreate.
    private var payAmt: String = ""
    // Sum in fen of the discount and the coupon deduction. Each part that fails to parse counts as
    // 0.
    private var offerAmt: Int = 0
    private var orderId: String = ""
    private val payDialogHelper = PayDialogHelper(this)
    // Kept so showPayPwdDialog can dismiss a previous dialog and the back-key listener can check
    // whether it is showing.
    private var randomKeyboardDialog: RandomKeyboardDialog? = null

    val reqQrConsume = ReqQrConsume()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_order_amt)

        // A missing extra, or one of another type, yields null, and the activity then finishes
        // without showing anything.
        pushBillMsgBean = if (intent.getSerializableExtra("content") is PushBillMsgBean) intent.getSerializableExtra("content") as PushBillMsgBean else null
        if (pushBillMsgBean == null) {
            finish()
            return
        }

        setCommTitle("支付订单")
        title_tv_amount.text = "取消"
        title_tv_amount.visibility = View.VISIBLE
        title_tv_amount.setOnClickListener {
            showCancelOrder()
        }

        orderId = pushBillMsgBean!!.ORDERID
        payAmtTv.text = "- " + Util.formatFen2Yuan(pushBillMsgBean!!.PAY_AMT)
        orderAmtTv.text = Util.formatFen2Yuan(pushBillMsgBean!!.ORDER_AMT)
        // There is no return here, so the rest of onCreate still runs and the screen closes after
        // 1500 ms.
        if (TextUtils.isEmpty(orderId)) {
            toastShort("无效的订单")
            delayedFinish(1500)
        }

        // Example: DISCOUNT_AMT "300" and CHIT_DEDUCT_AMT "200" give offerAmt 500, so the discount
        // row is shown. If both are zero or unparsable, the row stays hidden.
        try {
            offerAmt = formatAmt(pushBillMsgBean!!.DISCOUNT_AMT)
        } catch (e: Exception) {
        }
        try {
            offerAmt += formatAmt(pushBillMsgBean!!.CHIT_DEDUCT_AMT)
        } catch (e: Exception) {
        }
        if (offerAmt > 0) {
            offerAmtTv.text = "- " + Util.formatFen2Yuan("" + offerAmt)
            offerAmtLayout.visibility = View.VISIBLE
        }

        payAmt = Util.formatFen2Yuan(pushBillMsgBean!!.PAY_AMT)
    }

    // Parses a fen string. Empty, non-numeric or out-of-range text returns 0 instead of throwing.
    private fun formatAmt(amt: String): Int {
        return try {
            Integer.parseInt(amt)
        } catch (e: Exception) {
            0
        }
    }

    // On confirm, the activity finishes before the cancel request is sent. The request's callbacks
    // are empty, so its outcome is ignored. An empty ORDERID skips the request.
    private fun showCancelOrder() {
        dialogHelper.alert("温馨提示", "您是否取消这笔订单，放弃后请选择其他支付方式", "取消", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                "确定", DialogInterface.OnClickListener { dialog, which -> dialog.dismiss()
                    finish()
                    if (TextUtils.isEmpty(pushBillMsgBean!!.ORDERID)) {
                        return@OnClickListener
                    }
                    RetrofitClientProxy.getInstance().reqCancelPayOrder(ReqCancelPayOrder(pushBillMsgBean!!.ORDERID), object : WebDataSubscriber<WebResponseBody>() {
                        public override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {

                        }

                        public override fun onError(e: ExceptionHandle.ResponseThrowable?) {

                        }
                    })
                })
    }

    // Consuming the back key means this screen is never left without the cancel confirmation.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelOrder()
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onBack(v: View?) {
        showCancelOrder()
    }

    // Starts payment with no extra tip text.
    fun payClick(view: View) {
        selectPayWay("")
    }

    private fun selectPayWay(tips: String) {
        // When the fingerprint check passes but enrolledFingerprints returns true, an alert sends
        // the user to password entry instead of fingerprint.
        if (FingerprintsUtil.fingerprintPayCheck()) {
            if (FingerprintsUtil.enrolledFingerprints(this)) {
                dialogHelper.alert("温馨提示", "系统检测到您的指纹信息发生变化，请输入支付密码验证", "", null, "确定",
                        { dialog, _ -> dialog.dismiss()
                            showPayPwdDialog(tips)
                        })
                return
            }
            // Opens the fingerprint pay dialog and then the lock dialog. The listener can switch
            // to the password dialog or reopen the lock dialog, each time with a new callback that
            // carries the same tips.
            payDialogHelper
                    .showFingerprintPayDialog(object : FingerprintPayDialog.ChangeModeListener{
                        override fun startPayPwdMode() {
                            showPayPwdDialog(tips)
                        }

                        override fun startFingerprintLockMode() {
                            payDialogHelper.showFingerprintLockDialog(MySoterProcessCallback(tips))
                        }

                        override fun onCancel() {
                        }
                    }, payAmt)
                    .showFingerprintLockDialog(MySoterProcessCallback(tips))

        } else {
            showPayPwdDialog(tips)
        }
    }

    fun showPayPwdDialog(tips: String) {
        // Ensures only one keypad dialog is live at a time.
        if (randomKeyboardDialog != null && randomKeyboardDialog!!.isShowing) {
            randomKeyboardDialog!!.dismiss()
            randomKeyboardDialog = null
        }
        randomKeyboardDialog = object : RandomKeyboardDialog(this, R.style.randomkey_dialog) {
            override fun onCloseRandomKeyBoard() {
                super.onCloseRandomKeyBoard()
            }

            override fun onDoneRandomKeyBoard(keys: String) {
                super.onDoneRandomKeyBoard(keys)
                // Input that is empty or shorter than 5 characters shows a toast and leaves the
                // dialog open. Otherwise the dialog is cancelled and only the MD5 hex of the keys
                // is sent.
                if (!TextUtils.isEmpty(keys) && keys.length >= 5) {
                    if (randomKeyboardDialog != null) {
                        randomKeyboardDialog?.cancel()
                    }
                    pay(Util.MD5HexStr(keys))
                } else {
                    toastShort("请输入有效支付密码")
                }
            }
        }
        randomKeyboardDialog!!.setTips(tips)
        randomKeyboardDialog!!.setPayAmt(payAmt)

        randomKeyboardDialog!!.setGravityBottom()
        // Back on the keypad finishes the whole activity and skips the cancel confirmation.
        // Checking repeatCount 0 acts only on the first event of a held key.
        randomKeyboardDialog!!.setOnKeyListener({ dialog, keyCode, event ->
            //拦截Back键
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.repeatCount == 0) {
                    if (randomKeyboardDialog!!.isShowing) {
                        finish()
                        return@setOnKeyListener true
                    }
                }
            }
            false
        })
        randomKeyboardDialog!!.setCanceledOnTouchOutside(false)
        randomKeyboardDialog!!.show()
        randomKeyboardDialog!!.widthMatchParent()
    }


    // passwd is the MD5 hex from the keypad, or empty after fingerprint success. On success, the
    // result screen opens with pay_amt and this one finishes. On error, only a toast is shown, so
    // the user can press pay again.
    private fun pay(passwd: String) {
        val reqBean: ReqOneKeyPayBean = ReqOneKeyPayBean(orderId, passwd, "")
        RetrofitClientProxy.getInstance().reqOneKeyPay(reqBean, object : WebDataSubscriber<RespOneKeyPayBean>() {
            public override fun onSuccess(t: ResponseBean?, w: RespOneKeyPayBean?) {
                val intent = Intent(this@PayOrderAmtActivity, OneKeyPayResultActivity::class.java)
                intent.putExtra("payAmount", w?.pay_amt)
                startActivity(intent)
                finish()
            }

            public override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                toastShort(e?.errorMessage)
            }
        })
    }

    // Routes a Soter result. Success pays with an empty password. Codes 12, 11, 3 and 22 close
    // both dialogs and open the password dialog. Code 25 does the same but with a failure tip.
    // Code 24 closes only the lock dialog, leaving the pay dialog open. Any other code closes both
    // and shows an alert before the password dialog.
    inner class MySoterProcessCallback(private val tips: String) : SoterProcessCallback<SoterProcessAuthenticationResult> {
        override fun onResult(result: SoterProcessAuthenticationResult) {
            // Logs at error level for every result, successful ones included.
            Log.e("SoterProcessCallback", result.errMsg + "     " + result.errCode)
            if (result.isSuccess) {
                payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                pay("")
            } else {
                if (result.errCode == 12 || result.errCode == 11 || result.errCode == 3 || result.errCode == 22) {
                    // 进入密码验证界面
                    payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                    showPayPwdDialog(tips)
                } else if (result.errCode == 24) {
                    payDialogHelper.closeFingerprintLockDialog()
                } else if (result.errCode == 25) {
                    payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                    showPayPwdDialog("指纹验证失败，请输入支付密码验证")
                } else {
                    // 其他错误码直接提示
                    payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                    dialogHelper.alert("温馨提示", "指纹调用失败，将为您切换到支付密码校验", "", null, "知道了",
                            DialogInterface.OnClickListener { dialog, which -> dialog.dismiss()
                                showPayPwdDialog(tips)
                            })
                }
            }
        }

    }

    fun reqQrConsume(reqQrConsume: ReqQrConsume) {
    }


}
