package com.zendeto.app.oil.splash

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.zendeto.app.oil.home.HomeFragmentActivity
import com.zendeto.app.oil.login.AppLoginActivity
import com.zendeto.app.oil.welcome.WelcomeActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.sharedpreferences.SpManager

/**
 * 启动页: the guide on a first run, then the login screen or, with a stored token, the home screen.
 */
class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = SpManager.getInstance().userPreferences
        if (!prefs.isFirst) {
            startActivity(WelcomeActivity::class.java)
        } else if (TextUtils.isEmpty(prefs.userToken)) {
            startActivity(Intent(this, AppLoginActivity::class.java).putExtra("flag", 1))
        } else {
            HomeFragmentActivity.startLauncherHome(this)
        }
        finish()
    }
}
