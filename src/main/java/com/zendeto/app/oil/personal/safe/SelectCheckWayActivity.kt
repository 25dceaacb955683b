/*
 * Lets the user verify their identity before changing the bound phone number, either with the
 * payment password (by fingerprint when the device allows it) or through the phone path.
 * payPwdCheck picks the route: the fingerprint dialogs from PayDialogHelper report to
 * MySoterProcessCallback, and typed passwords flow from showPayPwdDialog to checkPayPwd.
 * Fingerprint success and password success both end in runSuccess, which opens NewPhoneNumActivity
 * and finishes this screen. Failures loop back into showPayPwdDialog, which keeps a single
 * keyboard dialog in randomKeyboardDialog.
 */
package com.zendeto.app.oil.personal.safe

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ToggleButton
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.req.ReqCheckPayPwd
import com.zendeto.app.oil.data.req.ReqModifyPhoneNum
import com.zendeto.app.oil.randmonkeyboard.FingerprintPayDialog
import com.zendeto.app.oil.randmonkeyboard.PayDialogHelper
import com.zendeto.app.oil.randmonkeyboard.RandomKeyboardDialog
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.FingerprintsUtil
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback

/**
 * 修改绑定手机号-选择验证方式
 */
class SelectCheckWayActivity : BaseActivity() {

    /**
     * The single password keyboard dialog; showPayPwdDialog replaces it on every call, and its own
     * callbacks read this field to dismiss or cancel it.
     */
    private var randomKeyboardDialog: RandomKeyboardDialog? = null
    /**
     * Shared by the fingerprint branch of payPwdCheck and by MySoterProcessCallback, which closes
     * its lock and pay dialogs through chained close calls.
     */
    private val payDialogHelper = PayDialogHelper(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_check_way)
        setCommTitle("选择验证方式")
    }

    /**
     * 支付密码验证
     */
    fun payPwdCheck(view: View) {
        // Only the exact string "1" counts as having a payment password; any other value goes to
        // the set-password prompt. SetPayPwdActivity writes "1" after a successful save.
        if (SpManager.getInstance().userPreferences.hasPayPwd == "1") {
            // 手机支持指纹支付
            if (FingerprintsUtil.fingerprintPayCheck()) {
                //当判断指纹是否发生变化监听到有一个指纹发生了变化，则让用户手动输入密码
                if (FingerprintsUtil.enrolledFingerprints(this@SelectCheckWayActivity)) {
                    // When enrolledFingerprints reports true, fingerprint is skipped and the
                    // alert's only button leads to password entry.
                    dialogHelper
                            .alert("温馨提示", "系统检测到您的指纹信息发生变化，请输入支付密码验证", "", null, "确定", DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                                showPayPwdDialog("")
                            })
                } else {
                    // The fingerprint pay dialog is shown, and the chained call then opens the
                    // lock dialog with a new callback, so scanning starts without a further tap.
                    payDialogHelper.showFingerprintPayDialog(object : FingerprintPayDialog.ChangeModeListener {

                        // Cancelling the fingerprint dialog finishes the whole activity, not just
                        // the dialog.
                        override fun onCancel() {
                            finish()
                        }

                        override fun startPayPwdMode() {
                            showPayPwdDialog("")
                        }

                        override fun startFingerprintLockMode() {
                            // Each switch back to fingerprint builds a fresh callback with empty
                            // tips.
                            payDialogHelper.showFingerprintLockDialog(MySoterProcessCallback(""))
                        }
                    }, "").showFingerprintLockDialog(MySoterProcessCallback(""))
                }
            } else {
                // Devices that fail fingerprintPayCheck go straight to password entry.
                showPayPwdDialog("")
            }

        }
        // 用户未设置支付密码
        else {
            dialogHelper.alert("温馨提示", "您还未设置支付密码是否前往设置？", "取消", DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            }, "确定", DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                // This activity stays open, so after setting a password the user returns here and
                // must tap again.
                startActivity(SetPayPwdActivity::class.java)
            })
        }
    }

    /**
     * 绑定手机验证验证
     */
    fun phoneCheck(view: View) {
        // Phone verification hands off to PhoneNumModifyActivity and removes this screen from the
        // back stack.
        startActivity(PhoneNumModifyActivity::class.java)
        finish()
    }

    /**
     * 弹出支付密码输入框
     */
    fun showPayPwdDialog(tips : String){
        // A showing dialog is dismissed and dropped before a new one is built, so retries after a
        // failed checkPayPwd do not stack dialogs; one that exists but is hidden is simply
        // overwritten.
        if (randomKeyboardDialog != null) {
            if (randomKeyboardDialog?.isShowing!!) {
                randomKeyboardDialog?.dismiss()
                randomKeyboardDialog = null
            }
        }
        randomKeyboardDialog = object : RandomKeyboardDialog(this@SelectCheckWayActivity, R.style.randomkey_dialog) {

            // Closing the keyboard also unchecks the toggleButton in the dialog layout, if that
            // view exists.
            override fun onCloseRandomKeyBoard() {
                super.onCloseRandomKeyBoard()
                randomKeyboardDialog?.dismiss()
                val toggleButton = this.findViewById<ToggleButton>(R.id.toggleButton)
                if (toggleButton != null) {
                    toggleButton.isChecked = false
                }
            }

            // Empty input or input under 5 characters only shows a toast and leaves the dialog
            // open; for example "1234" is rejected, while "123456" cancels the dialog and is sent
            // for checking.
            override fun onDoneRandomKeyBoard(keys: String) {
                super.onDoneRandomKeyBoard(keys)
                if (!TextUtils.isEmpty(keys)) {
                    if (keys.length >= 5) {
                        if (randomKeyboardDialog != null) {
                            randomKeyboardDialog?.cancel()
                        }
                        checkPayPwd(keys)
                    } else {
                        toastShort("请输入有效支付密码")
                    }
                } else {
                    toastShort("请输入有效支付密码")
                }
            }

        }
        randomKeyboardDialog?.setTips(tips)
        randomKeyboardDialog?.setGravityBottom()
        randomKeyboardDialog?.setCanceledOnTouchOutside(false)
        randomKeyboardDialog?.show()
        randomKeyboardDialog?.widthMatchParent()
    }

    /**
     * 验证支付密码
     */
    fun checkPayPwd(pwd : String) {
        // The network dialog opened here is dismissed in both the success and the error callback.
        showNetworkDialog()
        // The request carries customerId from preferences and the result of Util.MD5HexStr(pwd),
        // not the typed keys.
        RetrofitClientProxy.getInstance().reqCheckPayPwd(ReqCheckPayPwd(SpManager.getInstance().userPreferences.customerId, Util.MD5HexStr(pwd)),
                object : WebDataSubscriber<WebResponseBody>() {
                    override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                        dismissNetworkDialog()
                        runSuccess()

                    }

                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        dismissNetworkDialog()
                        // On failure the keyboard reopens with the server message as its tips; if
                        // e is null, the template yields the text "null".
                        showPayPwdDialog("${e?.errorMessage}")
                    }
                })
    }

    /**
     * 验证成功之后，跳转页面，结束此页面
     */
    private fun runSuccess(){
        // Reached from both fingerprint and password success; the "data" extra is a
        // ReqModifyPhoneNum built from customerId, "1" and two empty strings.
        var intent = Intent(this@SelectCheckWayActivity, NewPhoneNumActivity::class.java)
        intent.putExtra("data", ReqModifyPhoneNum(SpManager.getInstance().userPreferences.customerId, "1", "", ""))
        startActivity(intent)
        finish()
    }


    /**
     * 指纹交易监听回调
     */
    inner class MySoterProcessCallback : SoterProcessCallback<SoterProcessAuthenticationResult> {

        private var tips = ""

        constructor(tips: String) {
            this.tips = tips
        }

        /**
         * Success closes both dialogs and proceeds. Codes 12, 11, 3, 22 and 25 close both and open
         * password entry directly. Code 24 closes only the lock dialog, leaving the pay dialog up
         * so the user can pick a mode. Any other failure closes both and shows an alert whose
         * button opens password entry.
         */
        override fun onResult(result: SoterProcessAuthenticationResult) {
            if (result.isSuccess) {
                payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                runSuccess()
            } else if (result.errCode == 12 ||
                    result.errCode == 11 ||
                    result.errCode == 3 ||
                    result.errCode == 22) {
                payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                showPayPwdDialog("")
            } else if (result.errCode == 24) {
                payDialogHelper.closeFingerprintLockDialog()
            } else if (result.errCode == 25) {
                payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                showPayPwdDialog("")
            }
            else {
                payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                dialogHelper.alert("温馨提示", "指纹调用失败，将为您切换到支付密码校验", "", null, "知道了", DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    showPayPwdDialog("")
                })
            }
        }
    }

}
