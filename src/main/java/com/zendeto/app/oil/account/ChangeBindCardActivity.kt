/*
 * Builds one ReqModifyBankCard step by step and sends it once the form passes its checks. onCreate
 * puts the old card from the intent into the request and asks for a PassGuard random. The random
 * callback stores randJnlNo and random in the request and shows the password field. Sending the
 * SMS code returns messageTaskId through getBankCodeId, and commit checks the fields in order
 * before posting.
 */
package com.zendeto.app.oil.account

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.passguard.PassGuardEdit
import com.zendeto.app.oil.R
import com.zendeto.app.oil.TimeCount
import com.zendeto.app.oil.data.rec.RespModifyBankCard
import com.zendeto.app.oil.data.rec.RespPassGuardRandom
import com.zendeto.app.oil.data.req.ReqModifyBankCard
import com.zendeto.app.oil.view.BankCardTextWatcher
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.PublicConnector
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.callback.BankCodeCallback
import com.zendeto.framework.callback.CallBackUtils
import com.zendeto.framework.callback.RandomNumCallback
import com.zendeto.framework.sharedpreferences.SpManager

/**
 * Binds another card to the II account (extra "bankId": the card bound now): new number, SMS code
 * to the bank phone and the deal password.
 */
class ChangeBindCardActivity : BaseActivity(), BankCodeCallback, RandomNumCallback {
    private var timeC: TimeCount? = null
    private val req = ReqModifyBankCard()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_bind_card)
        setCommTitle("更换绑定卡")
        // A missing extra becomes an empty string rather than null.
        req.oldTAcNo = intent.getStringExtra("bankId") ?: ""
        BankCardTextWatcher.bind(findViewById(R.id.etBankNo))
        findViewById<TextView>(R.id.phoneNumEt).text = Util.hintPhone(SpManager.getInstance().userPreferences.bankPhoneNum)
        guardRandom()
    }

    private fun guardRandom() {
        CallBackUtils.setRandomNumCallback(this)
        PublicConnector.getRandomNum(this)
    }

    override fun getRandomNumSuccess(respPassGuardRandom: RespPassGuardRandom) {
        req.randJnlNo = respPassGuardRandom.randJnlNo ?: ""
        req.random = respPassGuardRandom.random ?: ""
        Util.setConf(findViewById(R.id.accountPwdEt), respPassGuardRandom.random)
        findViewById<View>(R.id.accountPwdEt).visibility = View.VISIBLE
    }

    override fun getRandomNumError() {}

    fun sendPhoneCode(view: View) {
        // If sendBankCode returns null, the timer held so far is kept, so onDestroy can still stop
        // it.
        timeC = PublicConnector.sendBankCode(this, view, SpManager.getInstance().userPreferences.bankPhoneNum, "C02", timeC) ?: timeC
    }

    override fun getBankCodeId(codeId: String) {
        req.messageTaskId = codeId
    }

    fun commit(view: View) {
        val cardNo = Util.trimAll(findViewById<EditText>(R.id.etBankNo).text.toString())
        val code = findViewById<EditText>(R.id.codeEt).text.toString()
        val pwd = findViewById<PassGuardEdit>(R.id.accountPwdEt)
        when {
            TextUtils.isEmpty(cardNo) -> toastShort("请输入银行卡号")
            TextUtils.isEmpty(code) -> toastShort("验证码不能为空")
            // Six characters is the minimum length, so a code such as 12345 stops here.
            code.length < 6 -> toastShort("验证码格式不正确")
            // messageTaskId stays empty until getBankCodeId fires, so a typed code is refused if
            // no code was ever sent.
            TextUtils.isEmpty(req.messageTaskId) -> toastShort("请先获取验证码")
            // The toast treats output3 as the entered length, and any value other than 6 blocks
            // the request.
            pwd.output3 != 6 -> toastShort("密码长度不是6位数")
            else -> {
                req.newTAcNo = cardNo
                req.messageCode = code
                req.pwdResult = pwd.output1
                showNetworkDialog()
                RetrofitClientProxy.getInstance().reqModifyBankCard(req, object : WebDataSubscriber<RespModifyBankCard>() {
                    override fun onSuccess(t: ResponseBean?, w: RespModifyBankCard?) {
                        dismissNetworkDialog()
                        if (w?.code == "DS00000") {
                            toastShort("绑定卡更换成功")
                            delayedFinish(1500)
                        } else {
                            toastShort(w?.message)
                            // When the server rejects the request, the password field is emptied
                            // and a new random is fetched. That fetch overwrites randJnlNo and
                            // random in req before the next attempt. A transport error in onError
                            // does neither.
                            pwd.clear()
                            guardRandom()
                        }
                    }

                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        dismissNetworkDialog()
                        toastShort(e?.errorMessage)
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a running countdown so its ticks no longer reach this screen's button.
        timeC?.destroyTimer()
    }
}
