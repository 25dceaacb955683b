package com.zendeto.app.oil.bill

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.login.AppLoginActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.sharedpreferences.SpManager

/** The result of a finished change; type "1": the login phone was changed, so the user logs in again. */
class SuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_success)
        setCommTitle("修改成功")
        if ("1" == intent.getStringExtra("type")) {
            findViewById<TextView>(R.id.tvSuccess).text = "登录手机号修改成功，请使用新手机号重新登录"
        }
    }

    fun commit(view: View) {
        SpManager.getInstance().userPreferences.clearPWD()
        removeAllActivityExclude("SuccessActivity")
        startActivity(AppLoginActivity::class.java)
        finish()
    }
}
