/*
 * Lets the signed-in user confirm a change of login phone number with an SMS code sent to the
 * stored phone number. sendPhoneCode checks the stored number, starts a 60-second countdown bound
 * to the tapped view and asks PublicConnector to send a code. commit then checks the typed code,
 * puts it into the shared request object and submits it. On success that same request object is
 * passed on to NewPhoneNumActivity and this screen closes, while the countdown is torn down in
 * onDestroy.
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
 * 修改登陆手机号
 */
class PhoneNumModifyActivity : BaseActivity() {
    /**时间计时器*/
    private var timeC: TimeCount? = null

    /**
     * Built once per activity from the stored customer id; only its code field is changed later,
     * and the whole object travels to the next screen as the "data" extra.
     */
    private val modifyPhoneNum = ReqModifyPhoneNum(SpManager.getInstance().userPreferences.customerId, "1", "", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_num_modify)
        setCommTitle("更改登录手机号")
        // The arguments 3, 4 and '*' go to Util.replaceCharInStr to mask part of the stored number
        // before it is shown.
        findViewById<TextView>(R.id.phoneNumTv).setText(Util.replaceCharInStr(SpManager.getInstance().userPreferences.phoneNum, 3, 4, '*'))
    }

    fun commit(view: View) {
        val code = findViewById<EditText>(R.id.code).getText().toString()
        if (TextUtils.isEmpty(code)) {
            toastShort("验证码不能为空")
            return
        }
        // An empty code is already rejected above with its own message; here any code shorter than
        // 6 characters is rejected, while longer ones pass.
        if (code.length < 6) {
            toastShort("验证码格式不对")
            return
        }
        modifyPhoneNum.code = code
        showNetworkDialog()
        // The network dialog is dismissed in both callbacks, so it closes whichever way the
        // request ends.
        RetrofitClientProxy.getInstance().reqModifyPhoneNum(modifyPhoneNum, object : WebDataSubscriber<WebResponseBody>(){
            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }

            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                dismissNetworkDialog()
                val toIntent = Intent(this@PhoneNumModifyActivity, NewPhoneNumActivity::class.java)
                toIntent.putExtra("data", modifyPhoneNum)
                startActivity(toIntent)
                this@PhoneNumModifyActivity.finish()
            }
        })
    }

    // 检验 手机号是否有效
    private fun isPhoneNumValid(phone: String): Boolean {
        return Util.isPhone(phone)
    }

    /**
     * 发送手机验证码
     */
    fun sendPhoneCode(view: View) {
        val phone = SpManager.getInstance().userPreferences.phoneNum
        if (!isPhoneNumValid(phone)) {
            toastShort("手机号格式不正确")
            return
        }
        // An earlier countdown is destroyed before a new one replaces it, so repeated taps don't
        // leave two timers driving the same button.
        if (timeC != null) {
            timeC!!.destroyTimer()
        }
        // 1000 * 60 ms total with 1000 ms ticks gives a 60-second countdown ticking once per
        // second.
        timeC = TimeCount((1000 * 60).toLong(), 1000)
        timeC!!.setPhoneCodeBtn(view as TextView?)
        timeC!!.start()
        PublicConnector.sendPhoneCode(this, phone, "5", timeC!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // timeC stays null if no code was ever requested, so there is nothing to stop in that
        // case.
        if (timeC != null) {
            timeC!!.destroyTimer()
        }
    }
}
