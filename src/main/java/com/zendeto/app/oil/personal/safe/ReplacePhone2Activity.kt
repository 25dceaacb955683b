/*
 * Fills one ReqModifyBankPhoneNumNoCode across callbacks and the form. getRandomNumSuccess adds
 * the pass-guard random and getBankCodeId the SMS task id. commit then adds the phone, code, the
 * password's output1 and the three photos from preferences. A code must be sent to the new phone
 * before commit's checks pass. The reply is handled by ReplacePhone2CommitSubscriber.
 */
package com.zendeto.app.oil.personal.safe

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import cn.passguard.PassGuardEdit
import com.zendeto.app.oil.R
import com.zendeto.app.oil.TimeCount
import com.zendeto.app.oil.data.rec.RespPassGuardRandom
import com.zendeto.app.oil.data.req.ReqModifyBankPhoneNumNoCode
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.PublicConnector
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.callback.BankCodeCallback
import com.zendeto.framework.callback.CallBackUtils
import com.zendeto.framework.callback.RandomNumCallback
import com.zendeto.framework.sharedpreferences.SpManager

/**
 * New bank phone when the old one can't receive SMS: the ID photos stored by CheckDataActivity go
 * to review with the new phone's code and the deal password.
 */
class ReplacePhone2Activity : BaseActivity(), BankCodeCallback, RandomNumCallback {
    private var timeC: TimeCount? = null
    /**
     * Values written by earlier callbacks stay in this one request until commit sends it, so a
     * second send simply overwrites messageTaskId.
     */
    private val req = ReqModifyBankPhoneNumNoCode()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_replace_phone2)
        setCommTitle("更换银行预留手机")
        guardRandomOld()
    }

    fun guardRandomOld() {
        // Registers this activity as the random-number callback before requesting, so the reply
        // reaches getRandomNumSuccess.
        CallBackUtils.setRandomNumCallback(this)
        PublicConnector.getRandomNum(this)
    }

    override fun getRandomNumSuccess(respPassGuardRandom: RespPassGuardRandom) {
        // Null fields become empty strings. The same random also configures the pass-guard field
        // before it is shown.
        req.randJnlNo = respPassGuardRandom.randJnlNo ?: ""
        req.random = respPassGuardRandom.random ?: ""
        val pwd = findViewById<PassGuardEdit>(R.id.accountOldPwdEt)
        Util.setConf(pwd, respPassGuardRandom.random)
        pwd.visibility = View.VISIBLE
    }

    override fun getRandomNumError() {}

    fun sendPhoneCode(view: View) {
        // sendBankCode gets the old timer. A null result keeps the existing timer, so onDestroy
        // can still stop a countdown that is running.
        timeC = PublicConnector.sendBankCode(this, view, findViewById<EditText>(R.id.etNewPhoneNum).text.toString(), "P06", timeC) ?: timeC
    }

    override fun getBankCodeId(codeId: String) {
        req.messageTaskId = codeId
    }

    fun commit(view: View) {
        val phone = findViewById<EditText>(R.id.etNewPhoneNum).text.toString()
        val code = findViewById<EditText>(R.id.etCode).text.toString()
        val pwd = findViewById<PassGuardEdit>(R.id.accountOldPwdEt)
        // The checks run in order. For example, a valid phone with code "12345" toasts "验证码格式不正确"
        // before the task id is looked at. output3 must equal 6.
        when {
            !Util.isPhone(phone) -> toastShort("手机号格式不正确")
            TextUtils.isEmpty(code) -> toastShort("验证码不能为空")
            code.length < 6 -> toastShort("验证码格式不正确")
            TextUtils.isEmpty(req.messageTaskId) -> toastShort("请先获取验证码")
            pwd.output3 != 6 -> toastShort("密码长度不是6位数")
            else -> {
                val sp = SpManager.getInstance().userPreferences
                req.mobilePhone = phone
                req.messageCode = code
                req.pwdResult = pwd.output1
                req.photoFront = sp.photoFront
                req.photoBack = sp.photoBack
                req.photoHold = sp.photoHold
                showNetworkDialog()
                RetrofitClientProxy.getInstance().reqModifyBankPhoneNumNoCode(req, ReplacePhone2CommitSubscriber(this))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its timer does not outlive the activity.
        timeC?.destroyTimer()
    }
}
