/*
 * Lets a signed-in user change their login password. The forget-password link opens
 * ResetUserPwdActivity. commit checks the three fields locally, then sends the customer id and the
 * three passwords, each passed through Util.MD5HexStr, to modifyPwd. On success it stores the new
 * value in user preferences, stops the websocket and closes several named screens. After two
 * seconds it opens the login screen and finishes, so the user must sign in again with the new
 * password.
 */
package com.zendeto.app.oil.personal.safe

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.zendeto.app.oil.OilApplication
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.req.ReqModifyPwdBean
import com.zendeto.app.oil.login.AppLoginActivity
import com.zendeto.app.oil.login.ResetUserPwdActivity
import com.zendeto.app.oil.websocket.WebSocketTool
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager

/**
 * 修改密码界面
 */
class ModifyPwdActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_pwd)
        setCommTitle("修改登录密码")

        findViewById<TextView>(R.id.tv_forget_password).setOnClickListener {
            startActivity(ResetUserPwdActivity::class.java)
        }
    }

    /**
     * Takes a View so it can serve as a click handler. Checks run in a fixed order, and the first
     * failure shows its toast and returns without a request. For example, an old password of
     * "12345" passes the empty check but stops at the length check. The new password must pass
     * Util.isLoginPwd, and the repeat must equal it exactly.
     */
    fun commit(view: View) {
        val userPassword = findViewById<EditText>(R.id.userPassword).text.toString()
        val newUserPassword = findViewById<EditText>(R.id.newUserPassword).text.toString()
        val repeatUserPassword = findViewById<EditText>(R.id.repeatUserPassword).text.toString()
        if (TextUtils.isEmpty(userPassword)) {
            toastShort("原密码不能为空")
            return
        } else if (userPassword.length < 6) {
            toastShort("原密码长度有误")
            return
        } else if (TextUtils.isEmpty(newUserPassword)) {
            toastShort("密码不能为空")
            return
        } else if (!Util.isLoginPwd(newUserPassword)) {
            toastShort(getString(R.string.login_pwd_err_str))
            return
        } else if (newUserPassword != repeatUserPassword) {
            toastShort("两次密码不一致")
            return
        }
        // The progress dialog opened here is dismissed in both callbacks, so any new callback path
        // must dismiss it too.
        showNetworkDialog()
        val preferences = SpManager.getInstance().userPreferences
        RetrofitClientProxy.getInstance().modifyPwd(ReqModifyPwdBean(preferences.customerId, Util.MD5HexStr(userPassword), Util.MD5HexStr(newUserPassword), Util.MD5HexStr(repeatUserPassword), "2"), object : WebDataSubscriber<WebResponseBody?>() {

            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                dismissNetworkDialog()
                toastShort("修改成功请重新登录")
                // The new password is stored in the same Util.MD5HexStr form that was sent to the
                // server, not as plain text.
                SpManager.getInstance().userPreferences.userPwd = Util.MD5HexStr(newUserPassword)
                WebSocketTool.wsStop(OilApplication.getInstance()?.applicationContext)
                // Screens are closed by plain class-name strings, so renaming any of these
                // activities means updating these literals.
                removeActivity("AppLoginActivity")
                removeActivity("AccountSafeActivity")
                removeActivity("ModifyPwdPreActivity")
                removeActivity("AboutActivity")
                delayedFinish()
                // The post to the main looper runs on the UI thread after 2000 ms, which leaves
                // the success toast visible before the home screen is removed and login opens.
                Handler(Looper.getMainLooper()).postDelayed({
                    removeActivity("HomeFragmentActivity")
                    startActivity(AppLoginActivity::class.java)
                    finish()
                }, 2000)
            }

            // On failure the typed fields are kept, so the user can correct them and submit again.
            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }

        })


    }
}
