/*
 * Checks the two password fields and sends a registration request with the phone number, the MD5
 * hex of the password and the SMS code from AppRegCodeActivity. When registration succeeds, login
 * runs with the same number and password. Its success callback stores the returned account fields
 * in the user preferences, starts HomeFragmentActivity, calls removeActivity for the earlier login
 * and registration screens, and finishes this one. Both requests show the network dialog first and
 * dismiss it in both callbacks.
 */
package com.zendeto.app.oil.login

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespLoginBean
import com.zendeto.app.oil.data.rec.RespRegBean
import com.zendeto.app.oil.data.req.ReqLoginBean
import com.zendeto.app.oil.data.req.ReqRegBean
import com.zendeto.app.oil.home.HomeFragmentActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.StatusBarUtil
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager

import kotlinx.android.synthetic.main.activity_app_reg_password.*

class AppRegPasswordActivity : BaseActivity() {

    // Filled from the extras set by AppRegCodeActivity; a missing extra becomes an empty string.
    var phoneNum: String = ""
    var smsCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.darkMode(this)
        setContentView(R.layout.activity_app_reg_password)
        phoneNum = intent.getStringExtra("phoneNum") ?: ""
        smsCode = intent.getStringExtra("smsCode") ?: ""
        sign_in_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val et = this@AppRegPasswordActivity.findViewById<EditText>(R.id.et_password)
                val pwd = et.text.toString()
                val et1 = this@AppRegPasswordActivity.findViewById<EditText>(R.id.et_password_again)
                val pwdAgain = et1.text.toString()
                // The checks run in order and stop at the first failure, focusing that field and
                // setting its error text: empty password, password rejected by Util.isLoginPwd,
                // empty confirmation, then mismatch.
                if (TextUtils.isEmpty(pwd)) {
                    findViewById<View>(R.id.et_password).requestFocus()
                    findViewById<EditText>(R.id.et_password).error = "请输入密码"
                    return
                }
                if (!Util.isLoginPwd(pwd)) {
                    findViewById<View>(R.id.et_password).requestFocus()
                    findViewById<EditText>(R.id.et_password).error = getString(R.string.login_pwd_err_str)
                    return
                }
                if (TextUtils.isEmpty(pwdAgain)) {
                    findViewById<View>(R.id.et_password_again).requestFocus()
                    findViewById<EditText>(R.id.et_password_again).error = "请输入确认密码"
                    return
                }
                // This is a plain string comparison, so a trailing space in only one field counts
                // as a mismatch.
                if (pwd != pwdAgain) {
                    findViewById<View>(R.id.et_password_again).requestFocus()
                    findViewById<EditText>(R.id.et_password_again).error = "密码不一致"
                    return
                }

                showNetworkDialog()
                // Only the MD5 hex of the password goes into the request, while the plain pwd
                // stays in this closure for the follow-up login call.
                RetrofitClientProxy.getInstance().appReg(
                    ReqRegBean(phoneNum, Util.MD5HexStr(pwd), smsCode),
                    object : WebDataSubscriber<RespRegBean?>() {
                        override fun onSuccess(t: ResponseBean?, w: RespRegBean?) {
                            dismissNetworkDialog()
                            // loginType "2" is stored here and then overwritten with "1" by
                            // login's success callback, so it stays "2" only when that login
                            // fails.
                            SpManager.getInstance().userPreferences.loginId = phoneNum
                            SpManager.getInstance().userPreferences.loginType = "2"
                            // Registration success leads straight into login with the same number
                            // and password, so the user does not type them again.
                            login(phoneNum, pwd)
                        }

                        // On failure the screen stays open with both fields intact, so the user
                        // can submit again.
                        override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                            dismissNetworkDialog()
                            toastShort(e?.errorMessage)
                        }
                    })
            }
        })

        iv_return.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    // loginId and pwd are the just-registered phone number and the plain password, which is hashed
    // again here for the request.
    fun login(loginId: String, pwd: String) {
        showNetworkDialog()
        RetrofitClientProxy.getInstance().login(
            ReqLoginBean(loginId, 1, Util.MD5HexStr(pwd), ""),
            object : WebDataSubscriber<RespLoginBean>() {
                override fun onSuccess(t: ResponseBean?, w: RespLoginBean?) {
                    dismissNetworkDialog()
                    // If w is null, each of these setters receives null.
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
                    bundle.putInt("from", 1)
                    // The home screen is started from the application context, with "from" set to
                    // 1 in the bundle.
                    HomeFragmentActivity.startLauncherHome(this@AppRegPasswordActivity.application, bundle)

                    // Called with the names of the earlier login and registration screens before
                    // this activity finishes itself.
                    removeActivity("AppLoginActivity")
                    removeActivity("AppRegPhoneActivity")
                    removeActivity("AppRegCodeActivity")

                    finish()
                }

                // Registration has already succeeded at this point, so loginId and loginType "2"
                // stay stored while the user remains on this screen.
                override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                    dismissNetworkDialog()
                    toastShort(e?.errorMessage)
                }
            })
    }
}
