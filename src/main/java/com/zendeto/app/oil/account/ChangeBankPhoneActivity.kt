/*
 * Screen for verifying the phone number registered with the user's bank card. It shows that number
 * masked. sendPhoneCode checks the number, restarts a 60-second TimeCount on the clicked button
 * and asks for a code. The code id comes back through getBankCodeId into codeId. commit needs both
 * a code the user typed and that id before it opens ReplacePhoneActivity with the two values.
 */
package com.zendeto.app.oil.account

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.TimeCount
import com.zendeto.app.oil.personal.safe.ReplacePhoneActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.PublicConnector
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.callback.BankCodeCallback
import com.zendeto.framework.callback.CallBackUtils
import com.zendeto.framework.sharedpreferences.SpManager

class ChangeBankPhoneActivity : BaseActivity(), BankCodeCallback {
    private var timeC: TimeCount? = null
    /**
     * Stays empty until getBankCodeId runs, and commit refuses to continue while it is empty.
     */
    private var codeId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_bank_phone)
        setCommTitle("")
        val tvPhone = findViewById<TextView>(R.id.tvPhone)
        val spManager = SpManager.getInstance()
        val userPreferences = spManager.userPreferences
        tvPhone.text = Util.hintPhone(userPreferences.bankPhoneNum)
    }

    fun commit(view: View) {
        val etCode = findViewById<EditText>(R.id.etCode)
        val smsCode = etCode.text.toString()

        // Checks run in this order: empty input, then length, then a missing code id. Only the
        // first failing check shows a toast.
        if (TextUtils.isEmpty(smsCode)) {
            toastShort("验证码不能为空")
            return
        }
        // Only a minimum length is enforced, so a code of 7 or more characters passes.
        if (smsCode.length < 6) {
            toastShort("验证码格式不对")
            return
        }
        if (TextUtils.isEmpty(codeId)) {
            toastShort("请先获取验证码")
            return
        }
        val intent = Intent(this, ReplacePhoneActivity::class.java)
        intent.putExtra("oldCode", smsCode)
        intent.putExtra("codeId", codeId)
        startActivity(intent)
    }

    fun sendPhoneCode(view: View) {
        val spManager = SpManager.getInstance()
        val userPreferences = spManager.userPreferences
        val bankPhoneNum = userPreferences.bankPhoneNum

        if (!Util.isPhone(bankPhoneNum)) {
            toastShort("手机号格式不正确")
            return
        }
        // Destroying the old timer resets the button before a new countdown takes it over, so two
        // timers never update it at once.
        if (timeC != null) {
            timeC!!.destroyTimer()
        }
        // A 60000 ms total with 1000 ms ticks makes the label count down by one second each tick.
        timeC = TimeCount(60000, 1000)
        // The clicked view must be a TextView, or this cast throws.
        timeC!!.phoneCodeBtn = view as TextView
        timeC!!.start()
        // Registers this activity with CallBackUtils before the request is made.
        CallBackUtils.setCallBack(this)
        PublicConnector.sendBankPhoneCode(this, bankPhoneNum, "P05", timeC!!)
    }


    override fun getBankCodeId(codeId: String) {
        this.codeId = codeId
    }

    /**
     * Stops the countdown when the screen goes away. destroyTimer also calls onFinish, which
     * resets the button.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timeC != null) {
            timeC!!.destroyTimer()
        }
    }
}
