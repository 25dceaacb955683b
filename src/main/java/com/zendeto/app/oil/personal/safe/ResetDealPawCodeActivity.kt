/*
 * Collects an SMS code sent to the stored bank phone number before the trade password is reset.
 * sendPhoneCode starts a 60-second countdown, registers this activity with CallBackUtils and asks
 * PublicConnector to send the code with type "P04". The code id then comes back through
 * getBankCodeId. commit forwards the typed code and that id to ResetDealPawActivity, so a code
 * must have been requested first.
 */
package com.zendeto.app.oil.personal.safe

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.app.oil.TimeCount
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.PublicConnector
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.callback.BankCodeCallback
import com.zendeto.framework.callback.CallBackUtils
import com.zendeto.framework.sharedpreferences.SpManager

/**
 * 重置交易密码发送验证码
 */
class ResetDealPawCodeActivity : BaseActivity(), BankCodeCallback {
    /**
     * Stays empty until getBankCodeId is called, and commit refuses to continue while it is empty.
     */
    private var codeId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rest_deal_paw_code)
        setCommTitle("重置交易密码")
    }

    fun commit(view: View) {
        val oldCode = findViewById<EditText>(R.id.etCode).text.toString()
        if (TextUtils.isEmpty(oldCode)) {
            toastShort("验证码不能为空")
            return
        }
        if (oldCode.length < 6) {
            toastShort("验证码格式不对")
            return
        }
        // Checked after the code format, so a typed code of 6 or more characters without a
        // requested code still gets the "request a code first" message.
        if (TextUtils.isEmpty(codeId)) {
            toastShort("请先获取验证码")
            return
        }
        val toIntent = Intent(this@ResetDealPawCodeActivity, ResetDealPawActivity::class.java)
        toIntent.putExtra("oldCode", oldCode)
        toIntent.putExtra("codeId", codeId)
        // This screen is not finished, so going back returns here with the code still typed.
        startActivity(toIntent)
    }

    override fun getBankCodeId(codeId: String) {
        this.codeId = codeId
    }

    /**时间计时器*/
    private var timeC: TimeCount? = null

    /**
     * 发送手机验证码
     */
    fun sendPhoneCode(view: View) {
        val bankPhoneNum = SpManager.getInstance().userPreferences.bankPhoneNum
        if (!Util.isPhone(bankPhoneNum)) {
            toastShort("手机号格式不正确")
            return
        }
        if (timeC != null) {
            timeC!!.destroyTimer()
        }
        timeC = TimeCount((1000 * 60).toLong(), 1000)
        timeC!!.setPhoneCodeBtn(view as TextView)
        timeC!!.start()
        // Registers this activity as the BankCodeCallback whose getBankCodeId sets codeId.
        CallBackUtils.setCallBack(this)
        PublicConnector.sendBankPhoneCode(this, bankPhoneNum, "P04", timeC!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (timeC != null) {
            timeC!!.destroyTimer()
        }
    }
}
