/*
 * Collects the SMS verification code for the phone number passed in the launching intent, then
 * forwards the number and the typed code to AppRegPasswordActivity. sendPhoneCode requests a code
 * for that number and drives a TimeCount on the tapped view. The one TimeCount kept in timeC is
 * replaced on every send and destroyed in onDestroy.
 */
package com.zendeto.app.oil.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.app.oil.TimeCount
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.PublicConnector
import com.zendeto.framework.app.util.StatusBarUtil
import com.zendeto.framework.app.util.Util

import kotlinx.android.synthetic.main.activity_app_reg_code.*

class AppRegCodeActivity : BaseActivity() {

    // Null until the first sendPhoneCode call; each later call destroys the old instance before
    // creating a new one.
    private var timeC: TimeCount? = null
    var phoneNum: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.darkMode(this)
        setContentView(R.layout.activity_app_reg_code)
        // A missing extra becomes an empty string, so phoneNum is never null.
        phoneNum = intent.getStringExtra("phoneNum") ?: ""
        sign_in_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val et = this@AppRegCodeActivity.code
                val text = et.text.toString()
                if (TextUtils.isEmpty(text)) {
                    toastShort("验证码不能为空")
                    return
                }
                // Only a lower bound is enforced: five characters are rejected, while six or more
                // pass with no digit check here.
                if (text.length < 6) {
                    toastShort("验证码太短")
                    return
                }
                // The code is not checked against the server on this screen; it travels as smsCode
                // and is sent later with the registration request.
                val intent1 = Intent(
                    this@AppRegCodeActivity,
                    AppRegPasswordActivity::class.java
                )
                intent1.putExtra("phoneNum", phoneNum)
                intent1.putExtra("smsCode", text)
                startActivity(intent1)
            }
        })

        iv_return.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    public fun sendPhoneCode(view: View) {
        if (!Util.isPhone(phoneNum)) {
            toastShort("请输入正确的手机号码")
            return
        }
        // Destroying the previous timer first keeps an older countdown from still acting on the
        // button after a resend.
        if (timeC != null) {
            timeC!!.destroyTimer()
        }
        // Created and started before the request so the same instance can be handed to
        // PublicConnector.sendPhoneCode.
        timeC = TimeCount(60 * 1000, 1000)
        // The cast throws ClassCastException if this method is invoked with a view that is not a
        // TextView.
        timeC!!.setPhoneCodeBtn(view as TextView)
        timeC!!.start()
        PublicConnector.sendPhoneCode(this, phoneNum, "1", timeC!!)
        tv_phone.visibility = View.VISIBLE
        tv_phone.text = "验证码已发送至" + phoneNum
    }

    // Destroys any running timer so it does not keep acting after the screen is gone.
    override fun onDestroy() {
        super.onDestroy()
        if (timeC != null) {
            timeC!!.destroyTimer()
        }
    }

}
