/*
 * Shows one car passed in through the intent, lets the user switch its no-sense payment flag on or
 * off, and lets them delete the car. Each resume asks the server for pay-password status and only
 * then shows and wires the toggle. Switching off is sent at once. Switching on first needs
 * fingerprint or pay-password verification: selectPayWay picks the route, MySoterProcessCallback
 * or checkPayPwd confirm it, and both end in setNoSensePay("1"). The toggle reflects the server
 * result, not the tap.
 */
package com.zendeto.app.oil.personal.car

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.CarBean
import com.zendeto.app.oil.data.rec.RespPayPwdStatus
import com.zendeto.app.oil.data.req.ReqCardRemoveBean
import com.zendeto.app.oil.data.req.ReqCheckPayPwd
import com.zendeto.app.oil.data.req.ReqOpenCarNoSensePayBean
import com.zendeto.app.oil.data.req.UserIdBean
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
import kotlinx.android.synthetic.main.activity_edit_car_data.*

class SetCarNoSenseStatusActivity : BaseActivity() {

    // Read lazily by the delete button's lambda, so assigning it after the listener is set in
    // onCreate still takes effect.
    var carBean: CarBean? = null
    private var randomKeyboardDialog: RandomKeyboardDialog? = null
    // Built with this activity at construction and released in onDestroy; it owns the fingerprint
    // dialogs.
    private val payDialogHelper = PayDialogHelper(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_car_data)
        setCommTitle("车辆信息")
        title_tv_amount.text = "删除"
        // The lambda reads carBean when clicked, not when the listener is set.
        title_tv_amount.setOnClickListener { removeCar(carBean) }
        title_tv_amount.setTextColor(Color.WHITE)
        title_tv_amount.visibility = View.VISIBLE
        carBean = intent.getSerializableExtra("data") as CarBean
        cardNumTv.text = carBean?.plate_Number
        toggleButton.isChecked = carBean?.feel_Flag == "1"
        // An 8-character plate gets the first label; any other length, or a null plate, gets the
        // second.
        if (carBean?.plate_Number?.length == 8) {
            cardTypeTv.text = "新能源"
        } else {
            cardTypeTv.text = "燃油车"
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toggle stays hidden until a fresh status reply arrives.
        queryPayPwdStatus()
    }

    override fun onDestroy() {
        super.onDestroy()
        payDialogHelper.release()
    }

    fun setNoSensePay(flag: String) {
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqOpenCarNoSensePay(ReqOpenCarNoSensePayBean(carBean?.car_Id ?: "", flag), object : WebDataSubscriber<WebResponseBody>() {
            override fun onSuccess(response: ResponseBean?, body: WebResponseBody?) {
                dismissNetworkDialog()
                // On success the switch shows the requested state: "1" checks it and "0" clears
                // it.
                toggleButton.isChecked = flag == "1"
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                // On failure the switch shows the opposite of the request; for example, a failed
                // "0" leaves it checked.
                toggleButton.isChecked = flag != "1"
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }

    private fun queryPayPwdStatus() {
        toggleButton.visibility = View.GONE
        // If this call fails the toggle stays hidden and has no click listener.
        RetrofitClientProxy.getInstance().reqPayPwdStatus(UserIdBean(), object : WebDataSubscriber<RespPayPwdStatus>() {
            override fun onSuccess(response: ResponseBean?, body: RespPayPwdStatus?) {
                toggleButton.visibility = View.VISIBLE
                // Turning on needs payment verification, turning off is sent directly
                toggleButton.setOnClickListener {
                    // isChecked already holds the post-click state, so checked here means the user
                    // is turning the flag on.
                    if (toggleButton.isChecked) {
                        // Unchecked until verification succeeds and setNoSensePay confirms the
                        // change.
                        toggleButton.isChecked = false
                        selectPayWay("")
                    } else {
                        setNoSensePay("0")
                    }
                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                toastShort(e?.errorMessage)
            }
        })
    }

    fun selectPayWay(tips: String) {
        // Fingerprint is tried only when this check passes; otherwise the password keyboard is
        // shown directly.
        if (FingerprintsUtil.fingerprintPayCheck()) { //是否启用指纹
            // When this returns true, the user is sent to password entry after an alert.
            if (FingerprintsUtil.enrolledFingerprints(this)) {
                dialogHelper.alert("温馨提示", "系统检测到您的指纹信息发生变化，请输入支付密码验证", "", null, "确定", { di, _ ->
                    di.dismiss()
                    showPayPwdDialog(tips)
                })
            } else {

                //弹出选择提示框
                payDialogHelper.showFingerprintPayDialog(object : FingerprintPayDialog.ChangeModeListener {
                    override fun startFingerprintLockMode() {
                        // Choosing fingerprint again reopens the lock dialog with a fresh callback
                        // carrying the same tips.
                        payDialogHelper.showFingerprintLockDialog(MySoterProcessCallback(tips))
                    }

                    override fun startPayPwdMode() {
                        showPayPwdDialog(tips)
                    }

                    // Cancelling does nothing, so the toggle stays unchecked.
                    override fun onCancel() {
                    }
                }, "").showFingerprintLockDialog(MySoterProcessCallback(tips))
            }
        } else {
            showPayPwdDialog(tips)
        }

    }

    // Receives the fingerprint result and either enables the flag or falls back to password entry,
    // keeping tips for the keyboard.
    inner class MySoterProcessCallback constructor(private val tips: String) : SoterProcessCallback<SoterProcessAuthenticationResult> {
        override fun onResult(result: SoterProcessAuthenticationResult) {
            if (result.isSuccess) {
                payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                // Both dialogs are closed before the request so the progress dialog is not
                // covered.
                setNoSensePay("1")
            } else {
                when (result.errCode) {
                    // These codes close both dialogs and switch straight to the keyboard with the
                    // original tips.
                    12, 11, 3, 22 -> {
                        payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                        showPayPwdDialog(tips)
                    }
                    24 -> {
                        // Only the lock dialog is closed, so the mode-choice dialog stays open for
                        // another choice.
                        payDialogHelper.closeFingerprintLockDialog()
                    }
                    25 -> {//手机指纹因多次失败已锁定
                        payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                        // The caller's tips are replaced with a fixed message here.
                        showPayPwdDialog("指纹验证失败，请输入支付密码验证")
                    }
                    else -> {
                        //其余情况提示后切换到随机键盘
                        payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                        dialogHelper.alert("温馨提示", "指纹调用失败，将为您切换到支付密码校验", "", null, "知道了", { di, _ ->
                            di.dismiss()
                            showPayPwdDialog(tips)
                        })
                    }
                }


            }

        }

    }


    fun showPayPwdDialog(tips: String) {

        // A dialog that is still showing is dismissed before the reference is replaced, so at most
        // one keyboard stays visible.
        if (randomKeyboardDialog != null && randomKeyboardDialog!!.isShowing) {
            randomKeyboardDialog?.dismiss()
            randomKeyboardDialog = null
        }

        randomKeyboardDialog = object : RandomKeyboardDialog(this@SetCarNoSenseStatusActivity, R.style.randomkey_dialog) {
            override fun onCloseRandomKeyBoard() {
                super.onCloseRandomKeyBoard()
                randomKeyboardDialog?.dismiss()
            }

            override fun onDoneRandomKeyBoard(keys: String) {
                super.onDoneRandomKeyBoard(keys)
                // Input that is empty or shorter than 5 characters is rejected; the dialog stays
                // open for another try.
                if (TextUtils.isEmpty(keys) || keys.length < 5) {
                    toastShort("请输入有效支付密码")
                    return
                }
                // Closed before the check; a failed check builds a new dialog rather than reusing
                // this one.
                randomKeyboardDialog?.cancel()
                checkPayPwd(keys)
            }
        }


        // Tips are set before show() so they appear on first display.
        randomKeyboardDialog?.setTips(tips)
        randomKeyboardDialog?.setGravityBottom()
        randomKeyboardDialog?.setCanceledOnTouchOutside(false)//设置点击外部不关闭
        randomKeyboardDialog?.show()
        randomKeyboardDialog?.widthMatchParent()
    }

    fun checkPayPwd(pwd: String) {
        // Only the MD5 hex digest of the entered password is sent, together with the stored
        // customer id.
        RetrofitClientProxy.getInstance().reqCheckPayPwd(ReqCheckPayPwd(SpManager.getInstance().userPreferences.customerId, Util.MD5HexStr(pwd)), object : WebDataSubscriber<WebResponseBody>() {
            override fun onSuccess(response: ResponseBean?, body: WebResponseBody?) {
                // A password that passes enables the flag, the same end point as a fingerprint
                // success.
                setNoSensePay("1")
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                // On failure the keyboard reopens with the server's error message as its tips, so
                // the user can retry.
                showPayPwdDialog("" + e?.errorMessage)
            }

        })
    }

    fun removeCar(car: CarBean?) {
        // A null car does nothing, and no progress dialog is shown.
        if (car != null) {
            showNetworkDialog()
            RetrofitClientProxy.getInstance().reqRemoveCar(ReqCardRemoveBean(car.car_Id), object : WebDataSubscriber<WebResponseBody>() {
                override fun onSuccess(response: ResponseBean?, body: WebResponseBody?) {
                    dismissNetworkDialog()
                    toastShort("删除成功")
                    // Finishes only after a delay so the success toast can be seen; on error the
                    // screen stays open.
                    delayedFinish(1500)
                }

                override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                    dismissNetworkDialog()
                    toastShort(e?.errorMessage)
                }
            })

        }
    }


}
