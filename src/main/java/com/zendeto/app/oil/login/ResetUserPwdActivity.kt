/*
 * Handles a password reset: the screen requests an SMS code and submits a new password together
 * with that code. Where the phone number comes from depends on the boolean extra "isFromLogin".
 * When it is set, the number field is editable and prefilled from the "phone" extra. Otherwise the
 * stored loginId is shown masked through Util.hintPhone, and the field is locked. sendPhoneCode
 * and commit both fill phoneNum from the same source, and the countdown timer is stopped in
 * onDestroy.
 */
package com.zendeto.app.oil.login

import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ToggleButton
import com.zendeto.app.oil.R
import com.zendeto.app.oil.TimeCount
import com.zendeto.app.oil.data.req.ReqBackPwdBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.PublicConnector
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager

class ResetUserPwdActivity : BaseActivity() {

    /**
     * Countdown bound to the send-code button; a new one is created on each valid send.
     */
    private var timeC: TimeCount? = null
    /**
     * Outside login mode this holds the unmasked loginId, because the field shows only the masked
     * form and cannot be read back.
     */
    var phoneNum = ""
    var isFromLogin: Boolean  = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_user_pwd)
        setCommTitle("忘记登录密码")
        isFromLogin = intent.getBooleanExtra("isFromLogin",false)
        if(isFromLogin){
            findViewById<EditText>(R.id.phone).isEnabled = true
            findViewById<EditText>(R.id.phone).setText(intent.getStringExtra("phone"))
        }else{
            phoneNum  = SpManager.getInstance().userPreferences.loginId
            findViewById<EditText>(R.id.phone).setText(Util.hintPhone(phoneNum))
            findViewById<EditText>(R.id.phone).isEnabled = false
        }
    }



    /**
     * Checks stop at the first failure. For example, code "12345" gives the too-short toast before
     * either password is examined. Both passwords must each pass Util.isLoginPwd and must then
     * match.
     */
    fun commit(view: View) {
        val newPwd = findViewById<EditText>(R.id.userPassword).text.toString()
        val newPwd2 = findViewById<EditText>(R.id.userPassword2).text.toString()
        val verificationCode = findViewById<EditText>(R.id.code).text.toString()
        if (TextUtils.isEmpty(verificationCode)) {
            toastShort("验证码不能为空")
            return
        } else if (verificationCode.length < 6) {
            toastShort("验证码太短")
            return
        } else if (TextUtils.isEmpty(newPwd)) {
            toastShort("请输入新密码")
            return
        } else if (! Util.isLoginPwd(newPwd)) {
            toastShort(getString(R.string.login_pwd_err_str))
            return
        } else if (TextUtils.isEmpty(newPwd2)) {
            toastShort("请输入确认密码")
            return
        } else if (! Util.isLoginPwd(newPwd2)) {
            toastShort(getString(R.string.login_pwd_err_str))
            return
        } else if (newPwd != newPwd2) {
            toastShort("两次密码不一致")
            return
        }

        if(isFromLogin){
            // In login mode the number is read again at submit time, so the request uses whatever
            // the field holds now.
            phoneNum = findViewById<EditText>(R.id.phone).text.toString()
            findViewById<EditText>(R.id.phone).setText("")
        }

        showNetworkDialog()
        // Only the MD5 hex digest of the new password is sent; the confirmation copy is used for
        // local matching alone.
        RetrofitClientProxy.getInstance().resetPwd(ReqBackPwdBean(phoneNum,Util.MD5HexStr(newPwd),verificationCode),
                object : WebDataSubscriber<WebResponseBody>() {
                    override fun onError(e: ExceptionHandle.ResponseThrowable?) { dismissNetworkDialog(); toastShort(e?.errorMessage) }
                    override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                        toastShort("密码重置成功")
                        finish()
                    }
                })
    }

    fun sendPhoneCode(view: View) {

        // Outside login mode the stored loginId is read again on every tap instead of relying on
        // the value cached in onCreate.
        if(isFromLogin){
            phoneNum = findViewById<EditText>(R.id.phone).text.toString()
        }else{
            phoneNum = SpManager.getInstance().userPreferences.loginId
        }

        if (TextUtils.isEmpty(phoneNum)) {
            toastShort("请输入手机号码")
        } else if (! Util.isPhone(phoneNum)) {
            toastShort("请输入正确的手机号码")
        } else {
            // Destroying any running timer first keeps repeated taps from leaving two countdowns
            // driving the same button.
            timeC?.destroyTimer()
            timeC = TimeCount(60000, 1000)
            // The cast throws ClassCastException unless the tapped view is a TextView.
            timeC?.setPhoneCodeBtn(view as TextView)
            timeC?.start()
            // "3" selects the reset-password message template
            PublicConnector.sendPhoneCode(this,phoneNum,"3",timeC!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it does not keep running after the screen is gone.
        timeC?.destroyTimer()
    }

    /**
     * Switches the first password field between plain and masked text, following the toggle's
     * checked state.
     */
    fun openPassword(view: View) {
        val toggleButton: ToggleButton = view as ToggleButton
        if (toggleButton.isChecked()) {
              findViewById<EditText>(R.id.userPassword).transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
              findViewById<EditText>(R.id.userPassword).transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }
}
