/*
 * Drives the small-amount password-free payment screen: each time it resumes it hides the toggle
 * and asks the server for the current state. Turning the feature on is reached through a
 * verification step, either a fingerprint result handled by MySoterProcessCallback or a payment
 * password typed on a random keyboard dialog and checked by checkPayPwd. Both paths end in open(),
 * which sends state "1", while close() sends state "2"; each sets the toggle from the reply. At
 * most one keyboard dialog is held in randomKeyboardDialog, and each new prompt replaces it.
 */
package com.zendeto.app.oil.personal.payway

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.req.ReqCheckPayPwd
import com.zendeto.app.oil.data.req.ReqModifyPayStateBean
import com.zendeto.app.oil.data.req.UserIdBean
import com.zendeto.app.oil.randmonkeyboard.PayDialogHelper
import com.zendeto.app.oil.randmonkeyboard.RandomKeyboardDialog
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.H5WebActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.NotPayPopUtil
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback
import kotlinx.android.synthetic.main.activity_pay_way.*

class PayWayActivity : BaseActivity() {
    var url = ""

    // Created during activity construction on the main thread, so mRunnable runs on the main
    // thread.
    private var mHandler = Handler()
    // Shows the unpaid-order popup only when the stored orderList flag is set; onCreate posts it
    // 500 ms after the layout is set.
    private var mRunnable = Runnable {
        val userPreferences = SpManager.getInstance().userPreferences
        if (userPreferences.orderList) {
            NotPayPopUtil.showOrderPop(this)
        }
    }

    private var randomKeyboardDialog: RandomKeyboardDialog? = null
    /**
     * 指纹支付的帮助
     */
    private val payDialogHelper = PayDialogHelper(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_way)
        setCommTitle("小额免密")
        msgLayout.setOnClickListener {
            H5WebActivity.startH5WebActivity(this,"https://pay.example/paymod.html")
        }
        mHandler.postDelayed(mRunnable,500)
    }

    override fun onDestroy() {
        // Removing the pending runnable stops the popup from being shown against a destroyed
        // activity if the user leaves within the 500 ms delay.
        mHandler.removeCallbacks(mRunnable)
        super.onDestroy()
    }

    override fun onResume(){
        super.onResume()
        // Runs on every resume, not just creation, so the toggle reflects the server state after
        // returning from another screen.
        queryPayPwdStatus()
    }
    private fun open(){
        // State "1" requests opening; the toggle is checked only once the server accepts, and
        // forced back to unchecked on failure.
        RetrofitClientProxy.getInstance().reqOpenNoPayPwd(ReqModifyPayStateBean("1"),object :WebDataSubscriber<WebResponseBody>(){
            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                toggleButton.setChecked(true)
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                toastShort(e?.errorMessage)
                toggleButton.setChecked(false)
            }

        })
    }
    fun close(){
        // State "2" requests closing; success leaves the toggle as the user set it, and failure
        // puts it back to checked and shows the error.
        RetrofitClientProxy.getInstance().reqOpenNoPayPwd(ReqModifyPayStateBean("2"),object :WebDataSubscriber<WebResponseBody>(){
            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                toastShort(e?.errorMessage)
                toggleButton.setChecked(true)
            }

        })
    }
    private fun queryPayPwdStatus() {
        showNetworkDialog()
        // The toggle stays hidden while the status request is in flight, and the result goes to
        // QueryPayPwdStatusSubscriber.
        toggleButton.visibility = View.GONE

        RetrofitClientProxy.getInstance().reqPayPwdStatus(UserIdBean(),QueryPayPwdStatusSubscriber(this))
    }
    fun showPayPwdDialog(tips: String) {
        // Dismisses a dialog that is still showing so two keyboards never stack, then builds a
        // fresh one.
        if (randomKeyboardDialog != null && randomKeyboardDialog!!.isShowing) {
            randomKeyboardDialog?.dismiss()
            randomKeyboardDialog = null
        }
        randomKeyboardDialog = object : RandomKeyboardDialog(this, R.style.randomkey_dialog) {

            override fun onCloseRandomKeyBoard() {
                super.onCloseRandomKeyBoard()
                if (randomKeyboardDialog != null) {
                    randomKeyboardDialog?.dismiss()
                }
            }

            override fun onDoneRandomKeyBoard(keys: String) {
                super.onDoneRandomKeyBoard(keys)
                // A null, empty or short entry, such as four digits, is rejected with a toast and
                // leaves the dialog open for another try.
                if (TextUtils.isEmpty(keys) || keys.length < 5) {
                    toastShort("请输入有效支付密码")
                    return
                }
                if (randomKeyboardDialog != null) {
                    // The dialog is cancelled before the check, so a failed check must open a new
                    // one through showPayPwdDialog.
                    randomKeyboardDialog?.cancel()
                }
                checkPayPwd(keys)
            }
        }
        randomKeyboardDialog?.setTips(tips)
        randomKeyboardDialog?.setGravityBottom()
        randomKeyboardDialog?.setCanceledOnTouchOutside(false)
        randomKeyboardDialog?.show()
        // Width is set only after show() in this sequence.
        randomKeyboardDialog?.widthMatchParent()
    }
    /**
     * 校验支付密码，成功后开通小额免密
     *
     * @param pwd 用户输入的支付密码
     */
    fun checkPayPwd(pwd: String) {
        // The password is sent as an MD5 hex digest together with the stored customerId, never as
        // the typed text.
        RetrofitClientProxy.getInstance().reqCheckPayPwd(ReqCheckPayPwd(SpManager.getInstance().userPreferences.customerId,Util.MD5HexStr(pwd)), object :WebDataSubscriber<WebResponseBody>(){
            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                toggleButton.setChecked(true)
                open()
            }
            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                // On a failed check the keyboard is shown again, with the server's error message
                // as the tip.
                showPayPwdDialog("${e?.errorMessage}")
            }

        })
    }
    // Maps a fingerprint authentication result to the next step: open the feature, fall back to
    // the password keyboard, or show an alert.
    inner class MySoterProcessCallback : SoterProcessCallback<SoterProcessAuthenticationResult> {
        private var tips: String = ""

        constructor(tips: String) {
            this.tips = tips
        }

        override fun onResult(soterProcessAuthenticationResult: SoterProcessAuthenticationResult) {
            if (soterProcessAuthenticationResult.isSuccess) {
                // 指纹校验成功，开通小额免密
                payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                // Both fingerprint dialogs are closed before the open request is sent.
                open()
            } else if (soterProcessAuthenticationResult.errCode == 12
                    || soterProcessAuthenticationResult.errCode == 11
                    || soterProcessAuthenticationResult.errCode == 3
                    || soterProcessAuthenticationResult.errCode == 22) {
                // 弹出支付密码输入框
                payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                showPayPwdDialog("")
            } else if (soterProcessAuthenticationResult.errCode == 24) {
                // For code 24 only the lock dialog is closed, leaving the fingerprint pay dialog
                // in place, and no password prompt follows.
                payDialogHelper.closeFingerprintLockDialog()
            } else if(soterProcessAuthenticationResult.errCode == 25){
                payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                showPayPwdDialog("")
            }else {
                // 其它错误
                payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                // Any code not matched above closes both dialogs and shows an alert whose button
                // hands control to SoterFallbackClickListener.
                dialogHelper.alert("温馨提示", "指纹调用失败，将为您切换到支付密码校验", "", null, "知道了", SoterFallbackClickListener())
            }
        }
    }
    /**
     * 指纹调用失败后切换到支付密码校验
     */
    inner class SoterFallbackClickListener:DialogInterface.OnClickListener{
        /**
         * This method will be invoked when a button in the dialog is clicked.
         *
         * @param dialog The dialog that received the click.
         * @param which  The button that was clicked (e.g.
         * [android.content.DialogInterface.BUTTON1]) or the position
         * of the item clicked.
         */
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Any button click opens the password keyboard with no tip, whatever the value of
            // which.
            showPayPwdDialog("")
        }

    }
}
