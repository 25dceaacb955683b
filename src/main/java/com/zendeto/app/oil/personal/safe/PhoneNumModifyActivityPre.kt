/*
 * Shows the stored login phone number, formatted by Util.hintPhone, as the first step of changing
 * it; commit moves on to SelectCheckWayActivity.
 */
package com.zendeto.app.oil.personal.safe

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager

/**
 * 修改登陆手机号
 */
class PhoneNumModifyActivityPre : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_pre)
        setCommTitle("登录手机号")
        findViewById<TextView>(R.id.tv_phone).setText(Util.hintPhone(SpManager.getInstance().userPreferences.phoneNum))
    }

    fun commit(view: View) {
        startActivity(SelectCheckWayActivity::class.java)
        // Finishing here keeps this screen off the back stack once the next one opens.
        finish()
    }
}
