/*
 * Signs a user in with a phone number plus either a password or an SMS code, then opens the home
 * screen. On creation it clears the stored token and password, and if a token was stored it sends
 * a logout request for it in the background. codeLogin switches which input row is visible, and
 * attemptLogin reads that visibility to pick the validation rules and loginType. A successful
 * login copies the response into SpManager user preferences, which is how later screens see the
 * session. sendPhoneCode keeps one TimeCount in timeC, and onDestroy releases it.
 */
package com.zendeto.app.oil.login

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatDelegate
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton

import com.zendeto.app.oil.R
import com.zendeto.app.oil.TimeCount
import com.zendeto.app.oil.data.rec.RespLoginBean
import com.zendeto.app.oil.data.req.ReqLoginBean
import com.zendeto.app.oil.data.req.ReqLoginOutBean
import com.zendeto.app.oil.home.HomeFragmentActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.PublicConnector
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.ui.ActivityCollections
import com.zendeto.framework.app.util.StatusBarUtil
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import kotlinx.android.synthetic.main.activity_app_login.*

/**
 * @desc 登录界面
 */

class AppLoginActivity : BaseActivity() {

    val name = this.toString()
    // Holds the countdown attached to the send-code button. It is replaced on each sendPhoneCode
    // and destroyed in onDestroy.
    private var timeC: TimeCount? = null
    // Comes from the "flag" intent extra and defaults to 0. Only the value 1 makes the back key
    // ask for a second press and then end the process; any other value just finishes the screen.
    var flag: Int = 0
    // Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
    // the first press always falls outside the 2000 ms window.
    private var mExitTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.darkMode(this)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        setContentView(R.layout.activity_app_login)
        setCommTitle("")
        flag = intent.getIntExtra("flag", 0)
        // The old token is read before the token is cleared so it can still be sent to loginOut
        // below. Because the clear happens first, the stored token is empty even if that logout
        // call fails.
        var oldToken = SpManager.getInstance().userPreferences.userToken
        SpManager.getInstance().userPreferences.userToken = ""
        SpManager.getInstance().userPreferences.clearPWD()
        // Done, or IME_NULL from a hardware enter key, submits the form. Returning true consumes
        // the event.
        password.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    attemptLogin()
                    return true
                }
                return false
            }
        })
        sign_in_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                attemptLogin()
            }
        })
        // Prefills the phone field with the loginId saved by the last successful login, and moves
        // the cursor to the end of it.
        if (!TextUtils.isEmpty(SpManager.getInstance().userPreferences.loginId)) {
            email.setText(SpManager.getInstance().userPreferences.loginId)
            email.setSelection(email.text.length)
        }

        if (!TextUtils.isEmpty(oldToken)) {
            showNetworkDialog()
            // The logout result is ignored: both callbacks only dismiss the dialog, and no error
            // is shown.
            RetrofitClientProxy.getInstance().loginOut(ReqLoginOutBean(oldToken), object : WebDataSubscriber<WebResponseBody>() {
                override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                    dismissNetworkDialog()
                }

                override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                    dismissNetworkDialog()
                }
            })
        }
        // The clear icon is visible only while the phone field has text.
        email.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length > 0) {
                    iv_remove.visibility = View.VISIBLE
                } else {
                    iv_remove.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        iv_remove.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                email.setText("")
            }
        })


        tv_register.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(AppRegActivity::class.java)
            }
        })


        // The phone extra is added only when the typed text passes Util.isPhone; otherwise the
        // reset screen opens without it.
        tv_find_password.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var mIntent = Intent(this@AppLoginActivity, ResetUserPwdActivity::class.java)
                mIntent.putExtra("isFromLogin", true)
                if (Util.isPhone(email.text.toString())) {
                    mIntent.putExtra("phone", email.text.toString())
                }
                startActivity(mIntent)
            }
        })

    }

    // Bound to a ToggleButton; any other view type makes the cast throw. Checked shows the
    // password as plain text, unchecked masks it, and both cases keep the cursor at the end.
    fun openPassword(view: View) {
        if ((view as ToggleButton).isChecked) {
            password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            password.setSelection(password.text.length)
        } else {
            password.transformationMethod = PasswordTransformationMethod.getInstance()
            password.setSelection(password.text.length)
        }
    }

    // Checks run in order and the first failure shows a toast and returns. The phone must be
    // non-empty and valid. If codeLayout is visible, the code needs at least 6 characters and
    // loginType is 2; otherwise the password needs at least 6 characters and loginType is 1.
    private fun attemptLogin() {
        var emailStr = email.text.toString()
        var passwordStr = password.text.toString()
        var codeStr = code.text.toString()
        var loginType: Int
        if (TextUtils.isEmpty(emailStr)) {
            toastShort("手机号不能为空")
            return
        }
        if (!Util.isPhone(emailStr)) {
            toastShort("请输入正确的手机号码")
            return
        }
        if (codeLayout.visibility == View.VISIBLE) {
            if (TextUtils.isEmpty(codeStr)) {
                toastShort("验证码不能为空")
                return
            } else if (codeStr.length < 6) {
                toastShort("验证码太短")
                return
            }
            loginType = 2
        } else {
            if (TextUtils.isEmpty(passwordStr)) {
                toastShort("请输入登录密码")
                return
            } else if (passwordStr.length < 6) {
                toastShort("密码长度有误")
                return
            }
            loginType = 1
        }
        showNetworkDialog()
        // Both the MD5 hex of the password field and the code text are sent whichever mode is
        // active; the server is left to use the one matching loginType.
        RetrofitClientProxy.getInstance().login(ReqLoginBean(emailStr, loginType, Util.MD5HexStr(passwordStr), codeStr), object : WebDataSubscriber<RespLoginBean>() {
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
                // loginId is the phone number as typed, not a value from the response. loginType
                // is stored as the string "1" or "2".
                SpManager.getInstance().userPreferences.loginId = emailStr
                SpManager.getInstance().userPreferences.loginType = "" + loginType
                SpManager.getInstance().userPreferences.changeDevStatus = w?.is_change()
                SpManager.getInstance().userPreferences.bioType = w?.bio_type
                // Finishing here keeps this screen off the back stack behind home.
                HomeFragmentActivity.startLauncherHome(application)
                finish()
            }

            // The error is shown as a toast, and the form keeps its input so the user can retry.
            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any running countdown so it does not keep driving a button on a destroyed screen.
        timeC?.destroyTimer()
    }

    // Chooses the mode by comparing the label text with its two fixed strings; any other text
    // leaves everything unchanged. Code mode hides the password row and the find-password link,
    // and the other mode restores them.
    fun codeLogin(view: View) {
        if (tv_sms_login.text == "短信登录") {
            tv_sms_login.text = "账号登录"
            codeLayout.visibility = View.VISIBLE
            passwordLayout.visibility = View.GONE
            tv_find_password.visibility = View.GONE
        } else if (tv_sms_login.text == "账号登录") {
            tv_sms_login.text = "短信登录"
            codeLayout.visibility = View.GONE
            passwordLayout.visibility = View.VISIBLE
            tv_find_password.visibility = View.VISIBLE
        }
    }

    // The phone must be valid before a code is requested.
    fun sendPhoneCode(view: View) {
        var phone = email!!.text.toString()
        if (!Util.isPhone(phone)) {
            toastShort("请输入正确的手机号码")
            return
        }
        // The previous timer is destroyed before a new one is created, so only one countdown
        // drives the tapped button.
        if (timeC != null) {
            timeC!!.destroyTimer()
        }
        timeC = TimeCount(60000, 1000)
        timeC!!.phoneCodeBtn = (view as TextView)
        timeC!!.start()
        // The type argument "2" is passed, along with the same timer instance that was just
        // started.
        PublicConnector.sendPhoneCode(this, phone, "2", timeC!!)
    }

    // For example, with flag 1: a press at t=0 differs from mExitTime by more than 2000 ms, so it
    // shows the toast and records t=0. A press at t=1500 differs by 1500 ms, so it destroys the
    // tracked activities and kills the process. Every back press is consumed, and other keys fall
    // through to the default.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flag == 1) {
                if (System.currentTimeMillis() - mExitTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                    mExitTime = System.currentTimeMillis()
                } else {
                    ActivityCollections.getInstance().destroy()
                    android.os.Process.killProcess(android.os.Process.myPid())
                }
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
