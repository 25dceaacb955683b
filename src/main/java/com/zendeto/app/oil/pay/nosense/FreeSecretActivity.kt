/*
 * Confirms a car plate before it is added to the user's no-sense payment car list. The screen
 * shows the plate from the launching intent, and both commit and cancel must first pass
 * fingerprint verification or a pay password check. onResume loads the protocol status into
 * isOpenNoSense, and the cancel flag set by commit or cancel is read later by whichever
 * verification callback succeeds. After verification the code may call openNoSensePay and open
 * before addCarReq, which starts NoSensePayCarListActivity and finishes this screen.
 */
package com.zendeto.app.oil.pay.nosense

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.CarBean
import com.zendeto.app.oil.data.rec.RespNoSensePayProtocolStatusBean
import com.zendeto.app.oil.data.req.ReqCardAddBean
import com.zendeto.app.oil.data.req.ReqCheckPayPwd
import com.zendeto.app.oil.data.req.ReqModifyPayStateBean
import com.zendeto.app.oil.data.req.ReqSensePayBean
import com.zendeto.app.oil.data.req.UserIdBean
import com.zendeto.app.oil.personal.safe.SetPayPwdActivity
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
import com.zendeto.framework.app.util.StatusBarUtil
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback
import kotlinx.android.synthetic.main.activity_free_secret.*

class FreeSecretActivity : BaseActivity() {

    // carNum and carOilType come from the launching intent and are sent unchanged in
    // ReqCardAddBean by addCarReq.
    private var carNum = ""
    private var carOilType = ""
    var popupWindow: PopupWindow? = null

    // commit sets this to false and cancel sets it to true before verification; both verification
    // success paths read it to send add-car flag "2" instead of "1".
    private var cancel: Boolean = false
    private var randomKeyboardDialog: RandomKeyboardDialog? = null
    private val payDialogHelper = PayDialogHelper(this)

    // When isFirst is true and isOpenNoSense is false, openNoSensePay runs before the car is
    // added.
    private var isFirst = false
    private var isOpenNoSense = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.darkMode(this)
        setContentView(R.layout.activity_free_secret)
        setCommTitle("确认车牌信息")
        // Both extras must be present: getStringExtra returns null when one is absent, and
        // assigning that to these non-null String fields throws.
        carOilType = intent.getStringExtra("carOilType")
        carNum = intent.getStringExtra("carNum")
        isFirst = intent.getBooleanExtra("isFirst", false)
        accountTv.text = carNum
        serviceTv.setOnClickListener {
            showPayPop()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the status is reloaded after returning from
        // SetPayPwdActivity; the network dialog shown here is dismissed in both callbacks.
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqNoSensePayProtocolStatus(UserIdBean(), object : WebDataSubscriber<RespNoSensePayProtocolStatusBean>() {
            override fun onSuccess(t: ResponseBean?, w: RespNoSensePayProtocolStatusBean?) {
                dismissNetworkDialog()
                // feel_Flag 为 "2" 表示未签约
                isOpenNoSense = w?.feel_Flag != "2"

            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                // On error isOpenNoSense keeps its previous value, which is false on the first
                // load.
                toastShort(e?.errorMessage)
            }

        })
    }

    fun showPayPop() {

        // Any earlier popup is dismissed, so only one is shown; the field is reused by the close
        // icon and by the dismiss listener.
        if (popupWindow != null && popupWindow != null) {
            popupWindow?.dismiss()
        }

        val contentView = LayoutInflater.from(this).inflate(R.layout.free_pay_pop, null, false)
        contentView.findViewById<ImageView>(R.id.ivAKeyClose).setOnClickListener { popupWindow?.dismiss() }
        popupWindow = PopupWindow(contentView)
        popupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow?.isOutsideTouchable = false
        popupWindow?.isTouchable = true
        popupWindow?.isFocusable = true

        // Dims the activity to 40% opacity while the popup is visible; the dismiss listener
        // restores 1f for the close icon and for any other dismissal.
        val lp = window.attributes
        lp.alpha = 0.4f
        window.attributes = lp

        popupWindow?.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)

        popupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow?.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
    }

    // Called with a View, as a layout click handler. Without a pay password the alert offers
    // setup: "取消" also finishes the activity, while "确定" opens SetPayPwdActivity and leaves this
    // screen in place.
    fun commit(view: View) {
        if (!SpManager.getInstance().userPreferences.isHasPayPwd) {
            dialogHelper.alert("温馨提示", "您还未设置支付密码是否前往设置？", "取消", DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                finish()
            }, "确定", DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                startActivity(SetPayPwdActivity::class.java)
            })
            return
        }
        cancel = false
        selectPayWay("")
    }

    private fun open() {
        // Runs only after successful verification with the checkbox checked; the car is added with
        // flag "1" only if reqOpenNoPayPwd succeeds, and on error the user only sees a toast.
        RetrofitClientProxy.getInstance().reqOpenNoPayPwd(ReqModifyPayStateBean("1"), object : WebDataSubscriber<WebResponseBody>() {
            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                addCarReq("1")
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                toastShort(e?.errorMessage)
            }

        })
    }

    /**
     * 取消操作
     */
    fun cancel(view: View) {
        // Cancelling also goes through verification; its success path calls addCarReq("2").
        cancel = true
        selectPayWay("")
    }

    /**
     * 选择支付方式，优先指纹
     */
    private fun selectPayWay(tips: String) {
        // When fingerprintPayCheck returns false, the password dialog is used directly; tips is
        // passed on so that dialog shows the same hint.
        if (FingerprintsUtil.fingerprintPayCheck()) {
            if (FingerprintsUtil.enrolledFingerprints(this)) {
                // When enrolledFingerprints returns true, the fingerprint path is skipped: the
                // user confirms this alert and then gets the password dialog.
                dialogHelper.alert("温馨提示", "系统检测到您的指纹信息发生变化，请输入支付密码验证", "", null, "确定", DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    showPayPwdDialog(tips)
                })
            } else {
                // showFingerprintPayDialog returns the helper, so the lock dialog starts at once
                // on the same chain; the mode listener either opens the password dialog or
                // restarts the lock dialog with a new callback.
                payDialogHelper.showFingerprintPayDialog(object : FingerprintPayDialog.ChangeModeListener {
                    override fun startPayPwdMode() {
                        showPayPwdDialog(tips)
                    }

                    override fun startFingerprintLockMode() {
                        payDialogHelper.showFingerprintLockDialog(MySoterProcessCallback(tips))
                    }

                    override fun onCancel() {
                    }
                }, "").showFingerprintLockDialog(MySoterProcessCallback(tips))
            }
        } else {
            showPayPwdDialog(tips)
        }
    }

    /**
     * 密码验证
     */
    fun showPayPwdDialog(tips: String) {
        // A visible keyboard dialog is dismissed and dropped so two do not stack, for example when
        // a failed checkPayPwd reopens it.
        if (randomKeyboardDialog != null && randomKeyboardDialog?.isShowing == true) {
            randomKeyboardDialog?.dismiss()
            randomKeyboardDialog = null
        }
        randomKeyboardDialog = object : RandomKeyboardDialog(this, R.style.randomkey_dialog) {
            override fun onCloseRandomKeyBoard() {
                super.onCloseRandomKeyBoard()
                randomKeyboardDialog?.dismiss()
            }

            override fun onDoneRandomKeyBoard(keys: String) {
                super.onDoneRandomKeyBoard(keys)
                // Rejects empty input and input shorter than five characters, such as "1234"; the
                // dialog stays open so the user can retry.
                if (TextUtils.isEmpty(keys) || keys.length < 5) {
                    toastShort("请输入有效支付密码")
                    return
                }
                if (randomKeyboardDialog != null) {
                    // The keyboard closes before the request; if the check fails, onError opens a
                    // new one.
                    randomKeyboardDialog?.cancel()
                }
                checkPayPwd(keys)
            }
        }
        randomKeyboardDialog?.setTips(tips)
        randomKeyboardDialog?.setGravityBottom()
        randomKeyboardDialog?.setCanceledOnTouchOutside(false)
        randomKeyboardDialog?.show()
        randomKeyboardDialog?.widthMatchParent()
    }

    /**
     * 指纹回调
     */
    inner class MySoterProcessCallback(private val tips: String) : SoterProcessCallback<SoterProcessAuthenticationResult> {

        override fun onResult(result: SoterProcessAuthenticationResult) {
            // The success routing matches checkPayPwd's onSuccess, so changes must be made to
            // both.
            if (result.isSuccess) {
                payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                if (cancel) {
                    addCarReq("2")
                } else if (isFirst && !isOpenNoSense) {
                    openNoSensePay()
                } else {
                    if (!checkbox.isChecked) {
                        addCarReq("1")
                    } else {
                        open()
                    }
                }
            } else {
                // Failures are routed by errCode: 12, 11, 3 and 22 close both dialogs and fall
                // back to the password dialog with the original tips; 24 closes only the lock
                // dialog and leaves the pay dialog open; 25 falls back with a fixed failure
                // message; any other code shows an alert first.
                if (result.errCode == 12
                        || result.errCode == 11
                        || result.errCode == 3
                        || result.errCode == 22) {
                    payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                    showPayPwdDialog(tips)
                } else if (result.errCode == 24) {
                    payDialogHelper.closeFingerprintLockDialog()
                } else if (result.errCode == 25) {
                    payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                    showPayPwdDialog("指纹验证失败，请输入支付密码验证")
                } else {
                    payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                    dialogHelper.alert("温馨提示", "指纹调用失败，将为您切换到支付密码校验", "", null, "知道了", DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        showPayPwdDialog(tips)
                    })
                }
            }
        }
    }


    /**
     * 密码校验
     */
    fun checkPayPwd(pwd: String) {
        // The password is sent as Util.MD5HexStr(pwd) together with customerId from the user
        // preferences.
        RetrofitClientProxy.getInstance().reqCheckPayPwd(ReqCheckPayPwd(SpManager.getInstance().userPreferences.customerId, Util.MD5HexStr(pwd)), object : WebDataSubscriber<WebResponseBody>() {
            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                if (cancel) {
                    addCarReq("2")
                } else if (isFirst && !isOpenNoSense) {
                    openNoSensePay()
                } else {
                    if (!checkbox.isChecked) {
                        addCarReq("1")
                    } else {
                        open()
                    }
                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {

                // Reopens the password dialog with the server message as its tips so the user can
                // retry; if e is null, the string template yields the text "null".
                showPayPwdDialog("${e?.errorMessage}")
            }

        })
    }


    // Shows the network dialog, which addCarReq later dismisses; any errCode other than "0000"
    // shows errMsg and stops without adding the car.
    private fun openNoSensePay() {
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqNoSensePayCardList(ReqSensePayBean("1"), object : WebDataSubscriber<WebResponseBody>() {
            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                dismissNetworkDialog()
                if (w?.errCode == "0000") {
                    if (!checkbox.isChecked) {
                        addCarReq("1")
                    } else {
                        open()
                    }
                } else {
                    toastShort(w?.errMsg)
                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }

        })
    }

    // flag is "1" on the commit paths and "2" on the cancel path. The next screen always gets
    // isFirst true, whatever this activity received, and finish removes this screen from the back
    // stack.
    private fun addCarReq(flag: String) {
        RetrofitClientProxy.getInstance().reqAddCar(ReqCardAddBean(carNum, carOilType, flag), object : WebDataSubscriber<CarBean>() {
            override fun onSuccess(t: ResponseBean?, w: CarBean?) {
                dismissNetworkDialog()
                val intent = Intent(this@FreeSecretActivity,NoSensePayCarListActivity::class.java)
                intent.putExtra("isFirst",true)
                intent.putExtra("isOpenNoSense",isOpenNoSense)
                startActivity(intent)
                finish()
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }
}
