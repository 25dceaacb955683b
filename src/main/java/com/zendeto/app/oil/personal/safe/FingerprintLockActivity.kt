/*
 * Lets the user switch fingerprint payment on or off, and keeps the choice in a bean that is read
 * from and written back through FingerprintsUtil. Turning it on runs fingerprintCheck, asks for
 * the pay password on a random keyboard, and verifies it with the server. On success, runSuccess
 * stores lock "2" together with the enrolled-fingerprint count. Turning it off only sets "1" in
 * memory after the user confirms. onResume compares the stored count with the device's current one
 * and switches payment off when they differ, and finish writes the in-memory bean so unsaved
 * changes reach storage on exit.
 */
package com.zendeto.app.oil.personal.safe

import android.app.KeyguardManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat
import android.text.TextUtils

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.req.ReqCheckPayPwd
import com.zendeto.app.oil.randmonkeyboard.RandomKeyboardDialog
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.FingerprintsUtil
import com.zendeto.framework.app.util.NotPayPopUtil
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import com.tencent.soter.wrapper.SoterWrapperApi
import kotlinx.android.synthetic.main.activity_fingerprint_lock.*

class FingerprintLockActivity : BaseActivity() {

    private var randomKeyboardDialog: RandomKeyboardDialog? = null
    // Loaded once when the activity is built, and edited by the methods below. It reaches storage
    // through runSuccess or finish, while enrolledFingerprints and fingerprintPayCheck read a
    // fresh copy from storage instead.
    val fingerprintLockBean = FingerprintsUtil.fromFingerprintLockJson()

    private val mHandler = Handler()
    // Runs 500 ms after onCreate and shows the order pop-up only when the user preference
    // orderList is set.
    private val mRunnable = Runnable {
        //显示支付提醒框
        val userPreferences = SpManager.getInstance().userPreferences
        if (userPreferences.orderList) {
            NotPayPopUtil.showOrderPop(this@FingerprintLockActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fingerprint_lock)
        setCommTitle("生物识别")

        // Cleared in memory only; it is stored when finish writes the bean.
        fingerprintLockBean.isShowRedPoint = false
        // Only "2" shows the switch on; "1" and any other value, such as "0" or "-1" set by
        // fingerprintCheck, shows it off.
        when (FingerprintsUtil.getFingerprintLock()) {
            "1" -> toggleButton.isChecked = false
            "2" -> toggleButton.isChecked = true
            else -> toggleButton.isChecked = false
        }
        toggleButton.setOnClickListener {
            // The click has already flipped the switch, so isChecked here is the new state the
            // user asked for.
            if (toggleButton.isChecked) {// 点击开启
                if (fingerprintCheck()) {
                    // 手机支持指纹和解锁并至少在手机中添加一个指纹
                    showPayPwdDialog("开通指纹支付，请输入密码")
                } else {
                    // The device checks failed, so the switch is put back off; fingerprintCheck
                    // has already shown a toast giving the reason.
                    toggleButton.isChecked = false
                    // Only above Android Q is the user offered a jump to the system settings; on
                    // older versions the toast is the only feedback.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        //如果是大于ANDROID_Q版 直接打开系统设置
                        getDialogHelper().alert("设备支持指纹识别", "设备为开启指纹识别, 是否进入系统设置进行操作", "取消",null, "确认", { _, _ ->
                            startFingerprintManager()
                        })
                    }
                }
            } else {// 点击关闭
                closeFingerprintLockDialog()
            }
        }
        mHandler.postDelayed(mRunnable, 500)
    }

    override fun onDestroy() {
        // Drops the pending pop-up so it cannot run after the activity is destroyed.
        mHandler.removeCallbacks(mRunnable)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        //如果支付指纹的时候 系统指纹信息发生变化  则关闭指纹支付  并显示提示
        if (fingerprintPayCheck()) {
            if (enrolledFingerprints()) {
                // finish saves this bean, so it must hold the "1" just stored too.
                fingerprintLockBean.fingerprintLock = "1"
                toggleButton.isChecked = false
                getDialogHelper().alert("温馨提示",
                        "系统检测到您的指纹信息发生变化已关闭指纹支付，请输入支付密码重新验证", "", null, "确定", { _, _ ->
                })
            }
        }
    }

    override fun finish() {
        //关闭当前页面时要将状态存入本地
        FingerprintsUtil.saveUserFingerprintsStatus(fingerprintLockBean)
        super.finish()
    }

    /**
     * 支持指纹支付的时候   查看系统指纹是否发生变化
     */
    private fun enrolledFingerprints(): Boolean {
        val fromFingerprintLockJson = FingerprintsUtil.fromFingerprintLockJson()
        // count is the number of fingerprints saved by runSuccess, and a count of 0 or less skips
        // the comparison. Example: saved 2 and the device now has 3, so lock "1" is stored and
        // true is returned; saved 2 and still 2 returns false.
        if ((fromFingerprintLockJson.count > 0)
                && (fromFingerprintLockJson.count != FingerprintsUtil.getEnrolledFingerprints(this@FingerprintLockActivity))) {
            // Written to storage at once, keeping the saved count, so the switch-off holds even if
            // finish is never reached.
            fromFingerprintLockJson.fingerprintLock = "1"
            FingerprintsUtil.saveUserFingerprintsStatus(fromFingerprintLockJson)
            return true
        }
        return false
    }

    /**
     * 查看本地是否存在开启指纹支付
     */
    private fun fingerprintPayCheck(): Boolean {
        // Reads storage, not fingerprintLockBean, so an unsaved close from
        // closeFingerprintLockDialog still counts as on here.
        if (FingerprintsUtil.fromFingerprintLockJson().fingerprintLock == "2") {
            return true
        }
        return false
    }

    internal fun closeFingerprintLockDialog() {
        // Cancel sets the switch back on, because the click that led here already turned it off;
        // confirm sets lock "1" in memory only and leaves saving to finish.
        getDialogHelper().alert("关闭支付指纹吗？", "关闭后每次支付都需要输入密码", "取消", { dialog, _ ->
            dialog?.dismiss()
            toggleButton?.isChecked = true
        }, "确定", { dialog, _ ->
            dialog?.dismiss()
            fingerprintLockBean.fingerprintLock = "1"
            toggleButton?.isChecked = false
        })
    }

    fun showPayPwdDialog(tips: String) {
        // Dismisses any keyboard still showing before the reference is replaced, so only one is on
        // screen.
        if (randomKeyboardDialog != null && randomKeyboardDialog?.isShowing!!) {
            randomKeyboardDialog?.dismiss()
            randomKeyboardDialog = null
        }
        randomKeyboardDialog = object : RandomKeyboardDialog(this@FingerprintLockActivity, R.style.randomkey_dialog) {
            // Closing the keyboard without finishing aborts enabling, so the switch goes back off.
            override fun onCloseRandomKeyBoard() {
                super.onCloseRandomKeyBoard()
                randomKeyboardDialog?.dismiss()
                toggleButton?.isChecked = false
            }

            override fun onDoneRandomKeyBoard(keys: String) {
                super.onDoneRandomKeyBoard(keys)
                // Input of 5 or more characters closes the keyboard and goes to the server;
                // shorter or empty input keeps it open with a toast.
                if (!TextUtils.isEmpty(keys) && keys.length >= 5) {
                    if (randomKeyboardDialog != null) {
                        randomKeyboardDialog?.cancel()
                    }
                    checkPayPwd(keys)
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

    fun checkPayPwd(pwd: String) {
        showNetworkDialog()
        // Only the customer id and the MD5 hex of the password are sent.
        RetrofitClientProxy.getInstance().reqCheckPayPwd(
                ReqCheckPayPwd(SpManager.getInstance().userPreferences.customerId, Util.MD5HexStr(pwd)),
                object : WebDataSubscriber<WebResponseBody>() {
                    override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                        dismissNetworkDialog()
                        // 手机支持指纹和解锁并至少在手机中添加一个指纹
                        if (fingerprintCheck()) {
                            // The device is checked again after the server accepts the password;
                            // if that fails, runSuccess is skipped and fingerprintCheck has
                            // already shown a toast and set lock "0" or "-1".
                            runSuccess()
                        }
                    }

                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        dismissNetworkDialog()
                        // Shows the server's error message; the switch is left as it is.
                        toastShort(e?.errorMessage)
                    }
                })
    }

    internal fun runSuccess() {
        toastShort("开通成功")
        toggleButton?.isChecked = true
        fingerprintLockBean.fingerprintLock = "2"
        //开通后存入本地
        fingerprintLockBean.count = FingerprintsUtil.getEnrolledFingerprints(this@FingerprintLockActivity)
        // Saved immediately, unlike closing, which waits for finish.
        FingerprintsUtil.saveUserFingerprintsStatus(fingerprintLockBean)
    }

    /**
     * 启动指纹管理页面
     */
    internal fun startFingerprintManager() {
        val intent = Intent()
        val intent1 = Intent()
        val intent2 = Intent()
        val intent3 = Intent()
        intent.setClassName("com.android.settings",
                "com.android.settings.Settings\$FingerprintEnrollSuggestionActivity")
        intent1.setClassName("com.coloros.fingerprint",
                "com.coloros.fingerprint.FingerLockActivity")
        intent2.setClassName("com.android.settings",
                "com.android.settings.fingerprint.FingerprintSettingsActivity")
        intent3.action = Settings.ACTION_SETTINGS // 调出系统设置

        // 依次尝试, 打开第一个可用的页面
        val list = listOf(intent, intent1, intent2, intent3)
        // Tries each intent in order and starts the first one that some activity resolves: three
        // fingerprint screens, then general settings. If none resolves, nothing starts.
        for (it in list) {
            if (packageManager.queryIntentActivities(it, 0).size > 0) {
                // The settings fallback keeps its own action.
                if (it.action == null) it.action = Intent.ACTION_VIEW
                startActivity(it)
                break
            }
        }
    }

    /**
     * 检查指纹支持状态
     */
    internal fun fingerprintCheck(): Boolean {
        var hasEnrolledFingerprints = false
        try {
            val fingerprintManagerCompat = FingerprintManagerCompat.from(this)
            // Missing hardware sets "-1" but does not return, so the keyguard check still runs and
            // the result then depends on isSupportSoter alone.
            if (!fingerprintManagerCompat.isHardwareDetected) {
                // 手机不支持指纹功能
                toastShort("系统不支持指纹功能")
                fingerprintLockBean.fingerprintLock = "-1"
            } else {
                // 是否添加了指纹
                hasEnrolledFingerprints = fingerprintManagerCompat.hasEnrolledFingerprints()
                // 手机没有添加指纹
                if (!hasEnrolledFingerprints) {
                    toastShort("至少在系统中添加一个指纹")
                    fingerprintLockBean.fingerprintLock = "0"
                    return false
                }
            }

            // The lock screen is checked only from Android M; a device without a secure keyguard
            // returns false with lock "0".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!getSystemService<KeyguardManager>(KeyguardManager::class.java).isKeyguardSecure) {
                    // 手机未开启锁屏功能
                    toastShort("屏幕未设置锁屏 请先设置锁屏并添加一个指纹")
                    fingerprintLockBean.fingerprintLock = "0"
                    return false
                }
            }
        } catch (e: Exception) {
            // 手机不支持指纹功能
            toastShort("系统不支持指纹功能")
            // Any exception from the checks counts as missing hardware: lock "-1" and no enrolled
            // fingerprints.
            fingerprintLockBean.fingerprintLock = "-1"
            hasEnrolledFingerprints = false
        }

        // Soter support alone makes the result true; otherwise it is true only when fingerprints
        // are enrolled and no earlier check returned false.
        return SoterWrapperApi.isSupportSoter() || hasEnrolledFingerprints
    }
}
