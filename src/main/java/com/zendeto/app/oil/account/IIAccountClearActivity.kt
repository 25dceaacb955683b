/*
 * Runs the SMS-verified closing of the electronic account. onCreate masks the stored bank phone
 * and requests a password-control random, and the success callback writes randJnlNo and random
 * into the shared request before showing the password field. sendPhoneCode starts a countdown and
 * asks for an SMS code, and getBankCodeId stores the returned task id in that same request. commit
 * checks the code, the task id and the password length before sending the pre-transaction, so a
 * code must be requested first; clearIIAccount sends the final request.
 */
package com.zendeto.app.oil.account

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.app.oil.TimeCount
import com.zendeto.app.oil.data.rec.RespPassGuardRandom
import com.zendeto.app.oil.data.req.ReqClearIIAccountPre
import com.zendeto.app.oil.data.req.UserIdBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.PublicConnector
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.callback.BankCodeCallback
import com.zendeto.framework.callback.CallBackUtils
import com.zendeto.framework.callback.RandomNumCallback
import com.zendeto.framework.sharedpreferences.SpManager

import kotlinx.android.synthetic.main.activity_iiaccount_clear.*

/**
 *
 * @Description:电子账户销户界面
 */

class IIAccountClearActivity : BaseActivity(), BankCodeCallback, RandomNumCallback {
    // Countdown bound to the send-code button; replaced on each send and destroyed in onDestroy.
    private var timeC: TimeCount? = null
    // Single request filled across callbacks: random data and SMS task id first, then code and
    // password in commit.
    private val reqClearIIAccountPre = ReqClearIIAccountPre()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_iiaccount_clear)
        setCommTitle("手机短信验证")
        // The password field stays hidden and disabled until a random has arrived to configure it.
        accountOldPwdEt.visibility = View.INVISIBLE
        accountOldPwdEt.isEnabled = false
        val phone = SpManager.getInstance().userPreferences.getBankPhoneNum()
        if (!TextUtils.isEmpty(phone)) {
            //手机号不为空
            phoneNumEt.setText(Util.replaceCharInStr(phone, 3, 4, '*'))
            // The masked number is shown read-only; sendPhoneCode reads the stored number, not
            // this field.
            phoneNumEt.isEnabled = false
        }
        guardRandomNew()
    }

    /**
     * @Description:获取密码控件随机数
     */
    private fun guardRandomNew() {
        accountOldPwdEt.isEnabled = false
        // Registers this activity before the request so getRandomNumSuccess or getRandomNumError
        // reaches it.
        CallBackUtils.setRandomNumCallback(this)
        PublicConnector.getRandomNum(this)
    }

    override fun getRandomNumSuccess(respPassGuardRandom: RespPassGuardRandom) {
        reqClearIIAccountPre.randJnlNo = respPassGuardRandom.randJnlNo!!
        reqClearIIAccountPre.random = respPassGuardRandom.random
        Util.setConf(accountOldPwdEt, respPassGuardRandom.random)
        accountOldPwdEt.visibility = View.VISIBLE
        accountOldPwdEt.isEnabled = true
    }

    override fun getRandomNumError() {
        accountOldPwdEt.isEnabled = false
    }

    /**
     * @Description:电子账户销户
     */
    fun clearIIAccount() {
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqClearIIAccount(UserIdBean(), IIAccountClearSubscriber(this))
    }

    /**
     * @Description:电子账户销户预交易
     */
    fun commit(view: View) {
        val msgCode = codeEt.text.toString()
        if (TextUtils.isEmpty(msgCode)) {
            toastShort("验证码不能为空")
            return
        }
        if (msgCode.length < 6) {
            toastShort("验证码格式不正确")
            return
        }
        if (TextUtils.isEmpty(reqClearIIAccountPre.messageTaskId)) {
            toastShort("请先获取验证码")
            return
        }
        // output3 is treated as the entered length and output1 as the value sent as pwdResult.
        if (accountOldPwdEt.output3 != 6) {
            toastShort("密码长度不是6位数")
            return
        }
        reqClearIIAccountPre.messageCode = msgCode
        reqClearIIAccountPre.pwdResult = accountOldPwdEt.output1
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqClearIIAccountPre(reqClearIIAccountPre, IIAccountCommitSubscriber(this))
    }

    /**
     * @Description:获取手机验证码
     */
    fun sendPhoneCode(view: View) {
        val phone = SpManager.getInstance().userPreferences.getBankPhoneNum()
        if (!Util.isPhone(phone)) {
            toastShort("手机号格式不正确")
            return
        }
        // Destroys any running countdown so two timers do not update the same button.
        timeC?.destroyTimer()
        timeC = TimeCount(60000, 1000)
        timeC?.setPhoneCodeBtn(view as TextView)
        timeC?.start()
        CallBackUtils.setCallBack(this)
        PublicConnector.sendBankPhoneCode(this, phone, "C04", timeC!!)
    }

    // Until this runs, commit stops with the prompt to request a code first.
    override fun getBankCodeId(codeId: String) {
        reqClearIIAccountPre.messageTaskId = codeId
    }

    override fun onDestroy() {
        super.onDestroy()
        timeC?.destroyTimer()
    }
}
