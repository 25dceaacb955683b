/*
 * Runs the identity check for resetting the payment password: the name and ID-card fields are
 * pre-filled from intent extras, the user requests an SMS code, and commit sends the code with the
 * stored phone number. On success it opens SettingPayPwdActivity and closes itself. timeC holds
 * the countdown shared by sendPhoneCode and onDestroy, so each new request and teardown replaces
 * or stops it.
 */
package com.zendeto.app.oil.pay

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.TimeCount
import com.zendeto.app.oil.data.req.ReqRealNameMessage
import com.zendeto.app.oil.personal.safe.SettingPayPwdActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.PublicConnector
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import kotlinx.android.synthetic.main.activity_safe_prove.*

class SafeProveActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safe_prove)
        setCommTitle("重置支付密码")
        initView()

    }

    private fun initView() {
        // Only shows the result of Util.hintPhone; commit sends the raw stored number, not this
        // field's text.
        phoneNumEt.text = Util.hintPhone(SpManager.getInstance().userPreferences.phoneNum)
        et_name.setText(intent.getStringExtra("etName"))
        et_idcard.setText(intent.getStringExtra("etIdcard"))
        // Returning false leaves the editor action to the default handling.
        et_name.setOnEditorActionListener { _, _, _ -> false }


    }
    fun commit(view:View){
        var name = et_name.text.toString()
        var idCard = et_idcard.text.toString()
        var phone = phoneNumEt.text.toString()
        var code = codeEt.text.toString()

        if(TextUtils.isEmpty(code)){
            toastShort("验证码不能为空")
            return
        }
        // Only codes shorter than 6 are rejected, so "12345" fails while a code of 6 or more
        // characters goes to the server.
        if(code.length<6){
            toastShort("验证码格式不正确")
            return
        }
        showNetworkDialog()
        // The network dialog opened above is dismissed in both callbacks, so each outcome must end
        // through one of them.
        RetrofitClientProxy.getInstance().reqRealNameMessage(ReqRealNameMessage(name, idCard, SpManager.getInstance().userPreferences.phoneNum,code),object : WebDataSubscriber<WebResponseBody>() {
            override fun onSuccess(responseBean: ResponseBean?, webResponseBody: WebResponseBody?) {
                dismissNetworkDialog()
                // SettingPayPwdActivity reads the extras flag = 1 and password = "0".
                var intent = Intent(this@SafeProveActivity, SettingPayPwdActivity::class.java)
                intent.putExtra("flag",1)
                intent.putExtra("password","0" )
                startActivity(intent)
                finish()
            }

            override fun onError(exception: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                // errorMessage is null when no exception object arrives, so the toast gets null.
                toastShort(exception?.errorMessage)
            }
        })
    }

    // Null until the first code request.
    private var timeC: TimeCount? = null
    fun sendPhoneCode(view: View) {
        codeEt.requestFocus()
        var phone = SpManager.getInstance().getUserPreferences().getPhoneNum()
        // An earlier countdown is torn down before timeC is replaced, so repeated taps keep only
        // the newest one.
        timeC?.destroyTimer()
        // 60000 ms total with 1000 ms ticks gives 60 ticks.
        timeC = TimeCount(60000, 1000)
        // Throws ClassCastException if the clicked view is not a TextView.
        timeC?.phoneCodeBtn = view as TextView?
        timeC?.start()
        PublicConnector.sendPhoneCode(this, phone, "6",  timeC!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        timeC?.destroyTimer()
    }

}
