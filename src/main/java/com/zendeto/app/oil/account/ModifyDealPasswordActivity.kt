/*
 * Verifies an SMS code before the trade password is changed, reusing the change-bank-phone layout.
 * sendPhoneCode restarts a countdown on the tapped button and asks PublicConnector for a code; the
 * id comes back through getBankCodeId and is kept in codeId. commit checks the typed code and that
 * id, then passes both to OpenAccountPwdActivity.
 */
package com.zendeto.app.oil.account

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.app.oil.TimeCount
import com.zendeto.app.oil.personal.safe.OpenAccountPwdActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.PublicConnector
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.callback.BankCodeCallback
import com.zendeto.framework.callback.CallBackUtils
import com.zendeto.framework.sharedpreferences.SpManager

import kotlinx.android.synthetic.main.activity_change_bank_phone.*

class ModifyDealPasswordActivity : BaseActivity(), BankCodeCallback {
    private var timeC: TimeCount? = null
    // Empty until getBankCodeId runs; commit refuses to continue while it is empty.
    private var codeId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_bank_phone)
        setCommTitle("修改交易密码")
        tvPhone.text = Util.hintPhone(SpManager.getInstance().userPreferences.getBankPhoneNum())
    }

    fun commit(view: View) {
        val oldCode = etCode.text.toString()
        if (TextUtils.isEmpty(oldCode)) {
            toastShort("验证码不能为空")
            return
        }
        // Only a minimum length is checked: "12345" is rejected, while "123456" or a longer string
        // passes.
        if (oldCode.length < 6) {
            toastShort("验证码格式不对")
            return
        }
        if (TextUtils.isEmpty(codeId)) {
            toastShort("请先获取验证码")
            return
        }
        val intent = Intent(this, OpenAccountPwdActivity::class.java)
        intent.putExtra("oldCode", oldCode)
        intent.putExtra("codeId", codeId)
        startActivity(intent)
    }

    fun sendPhoneCode(view: View) {
        val phone = SpManager.getInstance().userPreferences.getBankPhoneNum()
        if (!Util.isPhone(phone)) {
            toastShort("手机号格式不正确")
            return
        }
        timeC?.destroyTimer()
        timeC = TimeCount(60000, 1000)
        timeC?.setPhoneCodeBtn(view as TextView)
        timeC?.start()
        // Registering before sending lets getBankCodeId receive the id for this request.
        CallBackUtils.setCallBack(this)
        PublicConnector.sendBankPhoneCode(this, phone, "P01", timeC!!)
    }

    override fun getBankCodeId(codeId: String) {
        this.codeId = codeId
    }

    // Stops the countdown so it does not keep updating the button after the screen is gone.
    override fun onDestroy() {
        super.onDestroy()
        timeC?.destroyTimer()
    }
}
