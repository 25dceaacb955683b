/*
 * Unlocks either the II account or the deal password, chosen once from the unlockPwd extra, after
 * an SMS code is checked. At start it loads the account detail to get the bank phone, stores the
 * number in preferences and shows it masked. sendPhoneCode sends the code to that stored number,
 * and the send callback supplies the task id that commit needs. The order is therefore: detail
 * loaded, code sent, code typed, commit. The countdown timer is kept across sends and destroyed
 * with the activity.
 */
package com.zendeto.app.oil.personal.safe

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.TimeCount
import com.zendeto.app.oil.data.rec.RespChannelMsg
import com.zendeto.app.oil.data.rec.RespIIAccountDetail
import com.zendeto.app.oil.data.req.ReqUnlockAccountPwd
import com.zendeto.app.oil.data.req.UserIdBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.PublicConnector
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.callback.BankCodeCallback
import com.zendeto.framework.sharedpreferences.SpManager

/**
 * Unlocks a frozen or locked II account (UNLOCK_ACC), or with "unlockPwd" the deal password
 * (UNLOCK_OPEN_ACCOUNT_PWD), after an SMS code to the bank phone.
 */
class UnlockAccountActivity : BaseActivity(), BankCodeCallback {
    /**
     * Countdown of the send button; each send either reuses it or replaces it.
     */
    private var timeC: TimeCount? = null
    private var unlockPwd = false
    /**
     * Collects bankId at start, messageTaskId from the send callback and messageCode at commit.
     */
    private val req = ReqUnlockAccountPwd()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unlock_account)
        unlockPwd = intent.getBooleanExtra("unlockPwd", false)
        setCommTitle(if (unlockPwd) "交易密码解锁" else "账户解锁")
        req.bankId = intent.getStringExtra("bankId") ?: ""
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqIIAccountDetail(UserIdBean(), object : WebDataSubscriber<RespIIAccountDetail>() {
            override fun onSuccess(t: ResponseBean?, w: RespIIAccountDetail?) {
                dismissNetworkDialog()
                // Stored in preferences because sendPhoneCode reads the number from there, not
                // from the view.
                SpManager.getInstance().userPreferences.bankPhoneNum = w?.mobilePhone
                findViewById<TextView>(R.id.phoneNumEt).text = Util.hintPhone(w?.mobilePhone)
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }

    fun sendPhoneCode(view: View) {
        // When the send returns null the previous timer is kept, so onDestroy can still stop it.
        timeC = PublicConnector.sendBankCode(this, view, SpManager.getInstance().userPreferences.bankPhoneNum, "P03", timeC) ?: timeC
    }

    override fun getBankCodeId(codeId: String) {
        req.messageTaskId = codeId
    }

    fun commit(view: View) {
        val code = findViewById<EditText>(R.id.codeEt).text.toString()
        when {
            TextUtils.isEmpty(code) -> toastShort("验证码不能为空")
            // Codes shorter than six characters are refused; longer ones pass this check.
            code.length < 6 -> toastShort("验证码格式不正确")
            // messageTaskId stays empty until getBankCodeId runs, so a code typed before any send
            // is refused.
            TextUtils.isEmpty(req.messageTaskId) -> toastShort("请先获取验证码")
            else -> {
                req.messageCode = code
                val subscriber = object : WebDataSubscriber<RespChannelMsg>() {
                    override fun onSuccess(t: ResponseBean?, w: RespChannelMsg?) {
                        dismissNetworkDialog()
                        if (w?.code == "DS00000") {
                            toastShort("解锁成功")
                            delayedFinish(1500)
                        } else {
                            toastShort(w?.message)
                        }
                    }

                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        dismissNetworkDialog()
                        toastShort(e?.errorMessage)
                    }
                }
                showNetworkDialog()
                // One subscriber serves both endpoints; only the request path differs with the
                // mode.
                if (unlockPwd) RetrofitClientProxy.getInstance().reqUnlockOpenAccountPwd(req, subscriber)
                else RetrofitClientProxy.getInstance().reqUnlockOpenAccount(req, subscriber)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timeC?.destroyTimer()
    }
}
