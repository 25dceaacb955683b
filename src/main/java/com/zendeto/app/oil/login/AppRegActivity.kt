/*
 * Registers a new account from a phone number, an SMS verification code and a password, then logs
 * in straight away with the same credentials. The sign-in button listener in onCreate validates
 * each field in a fixed order, stopping at the first failure, and only then calls appReg. On
 * success, login is called with the raw password, stores the returned profile in SpManager and
 * opens the home screen. sendPhoneCode and onDestroy share the timeC countdown. onCreate also
 * builds the agreement text from two clickable spans, which open web pages.
 */
package com.zendeto.app.oil.login

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton

import com.zendeto.app.oil.R
import com.zendeto.app.oil.TimeCount
import com.zendeto.app.oil.data.rec.RespLoginBean
import com.zendeto.app.oil.data.rec.RespRegBean
import com.zendeto.app.oil.data.req.ReqLoginBean
import com.zendeto.app.oil.data.req.ReqRegBean
import com.zendeto.app.oil.home.HomeFragmentActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.H5WebActivity
import com.zendeto.framework.app.base.PublicConnector
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.StatusBarUtil
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import kotlinx.android.synthetic.main.activity_app_reg.*

class AppRegActivity : BaseActivity() {

    // Countdown for the verification-code button, created by sendPhoneCode and stopped by
    // sendPhoneCode and onDestroy; null until a code is first requested.
    private var timeC: TimeCount? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.darkMode(this)
        setContentView(R.layout.activity_app_reg)
        setCommTitle("")

        iv_return.setOnClickListener { finish() }

        sign_in_button.setOnClickListener {

            // Clear errors left from an earlier attempt so that only the field failing this time
            // shows one.
            email.error = null
            code.error = null
            password.error = null

            // These locals shadow the synthetic views of the same names, so the views below are
            // reached through this.email, this.code and this.password.
            val email = email.text.toString()
            val code = code.text.toString()
            val password = password.text.toString()
            val passwordAgain = et_password_again.text.toString()

            // Checks run in a fixed order: agreement checkbox, then phone, code, password and
            // confirmation, each returning at its first failure. For example, with the box
            // unchecked and every field empty, only the agreement toast appears.
            if (!checkbox.isChecked) {
                toastShort("请先同意安徽加油用户协议")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(email)) {
                this.email.requestFocus()
                this.email.error = "手机号不能为空"
                return@setOnClickListener
            }

            // The field named email holds the phone number and is validated with Util.isPhone.
            if (!Util.isPhone(email)) {
                this.email.requestFocus()
                this.email.error = "请输入正确的手机号码"
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(code)) {
                this.code.requestFocus()
                this.code.error = "验证码不能为空"
                return@setOnClickListener
            }

            // Only a minimum length is checked here, so "12345" is rejected and any code of six or
            // more characters is sent to the server.
            if (code.length < 6) {
                this.code.requestFocus()
                this.code.error = "验证码太短"
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(password)) {
                this.password.requestFocus()
                this.password.error = "密码不能为空"
                return@setOnClickListener
            }

            if (!Util.isLoginPwd(password)) {
                this.password.requestFocus()
                this.password.error = getString(R.string.login_pwd_err_str)
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(passwordAgain)) {
                this.et_password_again.requestFocus()
                this.et_password_again.error = "请输入确认密码"
                return@setOnClickListener
            }

            if (password != passwordAgain) {
                this.et_password_again.requestFocus()
                this.et_password_again.error = "密码不一致"
                return@setOnClickListener
            }

            showNetworkDialog()
            // The password goes to the server as Util.MD5HexStr of the text, matching what login
            // sends for the same password.
            RetrofitClientProxy.getInstance().appReg(ReqRegBean(email, Util.MD5HexStr(password), code), object : WebDataSubscriber<RespRegBean>() {

                override fun onSuccess(t: ResponseBean?, w: RespRegBean?) {
                    dismissNetworkDialog()
                    // loginType is set to "2" here but is overwritten with "1" once the login
                    // below succeeds.
                    SpManager.getInstance().userPreferences.loginId = email
                    SpManager.getInstance().userPreferences.loginType = "2"
                    // Passes the plain password, because login applies the MD5 step itself;
                    // passing an already hashed value would hash it twice.
                    login(email, password)
                }

                override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                    dismissNetworkDialog()
                    toastShort(e?.errorMessage)
                }
            })

        }

        serviceTv.text = "已同意"
        // Each agreement title becomes its own span, and each span opens a different page when
        // tapped.
        val name = SpannableString("《安徽加油服务协议》")
        setSpannableStringClick(name, object : MyClickableSpan() {
            override fun onClick(widget: View) {
                H5WebActivity.startH5WebActivity(this@AppRegActivity, "https://fuel-portal.example/reg_protocol.html")
            }
        })
        val name2 = SpannableString("《用户隐私协议》")
        setSpannableStringClick(name2, object : MyClickableSpan() {
            override fun onClick(widget: View) {
                H5WebActivity.startH5WebActivity(this@AppRegActivity, "https://fuel-portal.example/privacy_protocol.html")
            }
        })

        // A second foreground span over the whole text is added to each title after the click
        // span.
        name.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 0, name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        name2.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 0, name2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        serviceTv.append(name)
        serviceTv.append(name2)
        // Without LinkMovementMethod the ClickableSpan taps would not be delivered.
        serviceTv.movementMethod = LinkMovementMethod.getInstance()
    }

    // Logs in with a phone number and a plain password, and is used here only after a successful
    // registration.
    fun login(loginId: String, pwd: String) {
        showNetworkDialog()
        RetrofitClientProxy.getInstance().login(ReqLoginBean(loginId, 1, Util.MD5HexStr(pwd), ""), object : WebDataSubscriber<RespLoginBean>() {

            override fun onSuccess(t: ResponseBean?, w: RespLoginBean?) {
                dismissNetworkDialog()
                // If the response body is null, each of these fields is stored as null.
                SpManager.getInstance().userPreferences.userToken = w?.tokenId
                SpManager.getInstance().userPreferences.phoneNum = w?.phone
                SpManager.getInstance().userPreferences.email = w?.email
                SpManager.getInstance().userPreferences.customerId = w?.userId
                SpManager.getInstance().userPreferences.userName = w?.userName
                SpManager.getInstance().userPreferences.userStatus = w?.userStatus
                SpManager.getInstance().userPreferences.realNameStatus = w?.certStatus
                SpManager.getInstance().userPreferences.loginId = loginId
                SpManager.getInstance().userPreferences.loginType = "1"
                val bundle = Bundle()
                // Home is opened with from set to 1, and the login screen is then passed by name
                // to removeActivity so that back navigation does not return to it.
                bundle.putInt("from", 1)
                HomeFragmentActivity.startLauncherHome(application, bundle)
                removeActivity("AppLoginActivity")
                finish()
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }

    // Linked to the show-password toggle. When it is checked the password shows as plain text, and
    // when unchecked it is masked again.
    fun openPassword(view: View) {
        if ((view as ToggleButton).isChecked) {
            this.password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            // Changing the transformation method moves the cursor, so both branches put it back at
            // the end of the text.
            this.password.setSelection(this.password.text.length)
        } else {
            this.password.transformationMethod = PasswordTransformationMethod.getInstance()
            this.password.setSelection(this.password.text.length)
        }
    }

    // Colors the text and makes the whole string, from 0 to its length, clickable.
    private fun setSpannableStringClick(spannableStr: SpannableString, clickableSpan: ClickableSpan) {
        setAgreementTextColor(spannableStr)
        spannableStr.setSpan(clickableSpan, 0, spannableStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun setAgreementTextColor(spannableString: SpannableString) {
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#BAD1FF")),
                0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    // Checks the phone number before starting a countdown, so an invalid number neither starts the
    // timer nor sends a request.
    fun sendPhoneCode(view: View) {
        val email = email.text.toString()
        if (!Util.isPhone(email)) {
            this.email.requestFocus()
            this.email.error = "请输入正确的手机号码"
            return
        }

        // Any earlier countdown is stopped first, so that two timers never drive the same button.
        timeC?.destroyTimer()
        // 60 * 1000 ms total with a 1000 ms interval, which gives 60 one-second ticks.
        timeC = TimeCount((60 * 1000).toLong(), 1000)
        timeC?.phoneCodeBtn = view as TextView
        timeC?.start()

        // The !! cannot fail, because timeC was assigned just above.
        PublicConnector.sendPhoneCode(this, email, "1", timeC!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any countdown still held when the screen is destroyed.
        timeC?.destroyTimer()
    }

    var cancel = false

    // Base for the agreement links: it draws them in a fixed color with no underline, and each
    // subclass supplies its own onClick.
    abstract class MyClickableSpan : ClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#BAD1FF")
            ds.isUnderlineText = false
        }
    }

}
