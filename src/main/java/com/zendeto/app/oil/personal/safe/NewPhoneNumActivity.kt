/*
 * Handles the second step of changing the login phone number. onCreate takes the request object
 * built by the previous step from the "data" extra, clears its code and marks it as step "2".
 * sendPhoneCode checks the new number, starts a 60-second countdown on the tapped button and asks
 * PublicConnector to send a code. commit checks the number and code, fills them into the same
 * request object and sends it with reqModifyPhoneNum. On success it saves the new number in
 * preferences and opens SuccessActivity with type "1". The countdown is shared with onDestroy,
 * which stops it.
 */
package com.zendeto.app.oil.personal.safe

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.app.oil.TimeCount
import com.zendeto.app.oil.bill.SuccessActivity
import com.zendeto.app.oil.data.req.ReqModifyPhoneNum
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.PublicConnector
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager

/**
 * 新手机号码
 */
class NewPhoneNumActivity : BaseActivity() {
    /**
     * This is null until the first code request, and each new request replaces it.
     */
    private var timeC: TimeCount? = null
    private lateinit var modifyPhoneNum: ReqModifyPhoneNum
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_phone_num)
        setCommTitle("更改登录手机号")
        // Requires that the starting intent carry a ReqModifyPhoneNum under "data"; a missing or
        // different extra makes this cast throw.
        modifyPhoneNum = intent.getSerializableExtra("data") as ReqModifyPhoneNum
        modifyPhoneNum.code = ""
        modifyPhoneNum.step = "2" //更改手机号第二步
    }

    fun commit(view: View) {
        // Clears error marks left on the fields by an earlier attempt before validating again.
        findViewById<AutoCompleteTextView>(R.id.phoneNumEt).error = null
        findViewById<EditText>(R.id.code).error = null
        val phoneNum = findViewById<AutoCompleteTextView>(R.id.phoneNumEt).text.toString()
        val phoneCode = findViewById<EditText>(R.id.code).text.toString()
        // Checks run in order and stop at the first failure. For example, a valid number with code
        // "12345" gets past the empty check but is rejected as too short.
        if (TextUtils.isEmpty(phoneNum)) {
            toastShort("手机号不能为空")
            return
        } else if (!isPhoneNumValid(phoneNum)) {
            toastShort("手机号格式不正确")
            return
        } else if (TextUtils.isEmpty(phoneCode)) {
            toastShort("验证码不能为空")
            return
        } else if (phoneCode.length < 6) {
            toastShort("验证码太短")
            return
        }
        showNetworkDialog()
        // The request fields are written only after every check passes, so a rejected attempt
        // leaves the request object as onCreate set it.
        modifyPhoneNum.code = phoneCode
        modifyPhoneNum.newPhone = phoneNum
        RetrofitClientProxy.getInstance().reqModifyPhoneNum(modifyPhoneNum, object : WebDataSubscriber<WebResponseBody?>() {
            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }

            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                dismissNetworkDialog()
                // Preferences are updated only after the server accepts the change, and both the
                // login id and the phone number take the new value.
                SpManager.getInstance().userPreferences.loginId = modifyPhoneNum.newPhone
                SpManager.getInstance().userPreferences.phoneNum = modifyPhoneNum.newPhone
                val intent = Intent(this@NewPhoneNumActivity, SuccessActivity::class.java)
                intent.putExtra("type", "1")
                startActivity(intent)
            }

        })
    }

    private fun isPhoneNumValid(phoneNum: String): Boolean {
        return Util.isPhone(phoneNum)
    }

    //发送验证码
    fun sendPhoneCode(view: View) {
        val phoneNum = findViewById<AutoCompleteTextView>(R.id.phoneNumEt).text.toString()
        if (TextUtils.isEmpty(phoneNum)) {
            toastShort("手机号不能为空")
            return
        }
        if (!isPhoneNumValid(phoneNum)) {
            toastShort("手机号格式不正确")
            return
        }
        // The previous countdown is destroyed first so two timers never drive the same button. 60
        // * 1000 ms with a 1000 ms tick gives 60 ticks.
        timeC?.destroyTimer()
        timeC = TimeCount(60 * 1000, 1000)
        timeC?.setPhoneCodeBtn(view as TextView)
        timeC?.start()
        PublicConnector.sendPhoneCode(this, phoneNum, "7", timeC!!);
    }

    /**
     * Stops the countdown so it does not keep ticking against the button after the activity is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        timeC?.destroyTimer()
    }

}
