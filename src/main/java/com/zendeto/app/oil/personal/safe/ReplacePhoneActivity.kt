/*
 * Fills a ReqModifyBankPhoneNum from intent extras, two SMS sends, the pass-guard random and the
 * form. Codes go either to the stored bank phone or to the typed new phone. Both sends share one
 * callback, so sendingOld records which one last started and getBankCodeId routes the task id to
 * oldMessageTaskId or messageTaskId. If an earlier screen passed "oldCode", the old-code row is
 * hidden and that code is used. commit checks both codes and task ids, the phone and the password,
 * then sends through ReplacePhoneCommitSubscriber.
 */
package com.zendeto.app.oil.personal.safe

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.passguard.PassGuardEdit
import com.zendeto.app.oil.R
import com.zendeto.app.oil.TimeCount
import com.zendeto.app.oil.data.rec.RespPassGuardRandom
import com.zendeto.app.oil.data.req.ReqModifyBankPhoneNum
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.PublicConnector
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.callback.BankCodeCallback
import com.zendeto.framework.callback.CallBackUtils
import com.zendeto.framework.callback.RandomNumCallback
import com.zendeto.framework.sharedpreferences.SpManager

/**
 * New bank phone while the old one still receives SMS: the old phone's code (or "oldCode"/"codeId"
 * when an earlier screen took it), the new phone's code and the deal password.
 */
class ReplacePhoneActivity : BaseActivity(), BankCodeCallback, RandomNumCallback {
    private var timeC: TimeCount? = null
    private var oldTimeC: TimeCount? = null
    /**
     * True when the most recently started send went to the old phone; read only by getBankCodeId.
     */
    private var sendingOld = false
    private val req = ReqModifyBankPhoneNum()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_replace_phone)
        setCommTitle("更换银行预留手机")
        // Missing extras become empty strings, so the old-code row stays visible and commit
        // requires a typed code.
        req.oldMessageCode = intent.getStringExtra("oldCode") ?: ""
        req.oldMessageTaskId = intent.getStringExtra("codeId") ?: ""
        findViewById<TextView>(R.id.tvOldPhone).text = Util.hintPhone(SpManager.getInstance().userPreferences.bankPhoneNum)
        if (!TextUtils.isEmpty(req.oldMessageCode)) findViewById<View>(R.id.llOldCode).visibility = View.GONE
        guardRandomOld()
    }

    fun guardRandomOld() {
        CallBackUtils.setRandomNumCallback(this)
        PublicConnector.getRandomNum(this)
    }

    override fun getRandomNumSuccess(respPassGuardRandom: RespPassGuardRandom) {
        req.randJnlNo = respPassGuardRandom.randJnlNo ?: ""
        req.random = respPassGuardRandom.random ?: ""
        val pwd = findViewById<PassGuardEdit>(R.id.accountOldPwdEt)
        Util.setConf(pwd, respPassGuardRandom.random)
        pwd.visibility = View.VISIBLE
    }

    override fun getRandomNumError() {}

    fun sendOldCode(view: View) {
        oldTimeC = send(view, SpManager.getInstance().userPreferences.bankPhoneNum, oldTimeC, true) ?: oldTimeC
    }

    fun sendPhoneCode(view: View) {
        timeC = send(view, findViewById<EditText>(R.id.etNewPhoneNum).text.toString(), timeC, false) ?: timeC
    }

    private fun send(view: View, phone: String?, old: TimeCount?, toOld: Boolean): TimeCount? {
        val t = PublicConnector.sendBankCode(this, view, phone, "P05", old)
        // Only a send that returned a timer changes the flag. If an old-phone send is followed by
        // a refused new-phone send, a late task id still goes to oldMessageTaskId.
        if (t != null) sendingOld = toOld
        return t
    }

    override fun getBankCodeId(codeId: String) {
        if (sendingOld) req.oldMessageTaskId = codeId else req.messageTaskId = codeId
    }

    fun commit(view: View) {
        // Reads the typed code while the row is visible, otherwise the code from the intent. For
        // example, a hidden row with "123456" passes the length check.
        val oldCode = if (findViewById<View>(R.id.llOldCode).visibility == View.VISIBLE) findViewById<EditText>(R.id.etOldCode).text.toString() else req.oldMessageCode
        val phone = findViewById<EditText>(R.id.etNewPhoneNum).text.toString()
        val code = findViewById<EditText>(R.id.etCode).text.toString()
        val pwd = findViewById<PassGuardEdit>(R.id.accountOldPwdEt)
        // The checks run in order and only the first failure is toasted. The old code and its task
        // id are checked before anything about the new phone.
        when {
            oldCode.length < 6 -> toastShort("请输入原手机验证码")
            TextUtils.isEmpty(req.oldMessageTaskId) -> toastShort("请先获取原手机验证码")
            !Util.isPhone(phone) -> toastShort("手机号格式不正确")
            TextUtils.isEmpty(code) -> toastShort("验证码不能为空")
            code.length < 6 -> toastShort("验证码格式不正确")
            TextUtils.isEmpty(req.messageTaskId) -> toastShort("请先获取验证码")
            pwd.output3 != 6 -> toastShort("密码长度不是6位数")
            else -> {
                // Writes back the old code that was actually checked, which replaces the intent
                // value when the row was visible.
                req.oldMessageCode = oldCode
                req.mobilePhone = phone
                req.messageCode = code
                req.pwdResult = pwd.output1
                showNetworkDialog()
                RetrofitClientProxy.getInstance().reqModifyBankPhoneNum(req, ReplacePhoneCommitSubscriber(this))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timeC?.destroyTimer()
        // Both countdowns are stopped, since either send may have started one.
        oldTimeC?.destroyTimer()
    }
}
