/*
 * Settings screen whose click handlers, bound to views by method name, open the account-safety,
 * payment-method, app-version, FAQ and feedback screens. Half a second after creation a posted
 * runnable shows the unpaid-order popup when the stored orderList flag is set, and onDestroy
 * removes that runnable so it cannot fire on a dead activity. onResume refreshes the red dot on
 * every return to the front. Logout stops the websocket, clears stored credentials and the order
 * flag, and reopens login.
 */
package com.zendeto.app.oil.personal.about

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView

import com.zendeto.app.oil.OilApplication
import com.zendeto.app.oil.R
import com.zendeto.app.oil.login.AppLoginActivity
import com.zendeto.app.oil.personal.payway.PayWayActivity
import com.zendeto.app.oil.personal.safe.AccountSafeActivity
import com.zendeto.app.oil.personal.safe.FingerprintLockActivity
import com.zendeto.app.oil.personal.safe.SetPayPwdActivity
import com.zendeto.app.oil.websocket.WebSocketTool
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.H5WebActivity
import com.zendeto.framework.app.util.FingerprintsUtil
import com.zendeto.framework.app.util.NotPayPopUtil
import com.zendeto.framework.sharedpreferences.SpManager

class AboutActivity : BaseActivity() {

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread.
     */
    private val mHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        setCommTitle("设置")
        mHandler.postDelayed(mRunnable,500)
    }

    /**
     * Rechecked here rather than once in onCreate so the dot updates after returning from the
     * fingerprint screen.
     */
    override fun onResume() {
        super.onResume()
        if (FingerprintsUtil.isShowRedPoint(this)) {
            findViewById<ImageView>(R.id.redDotIv).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.redDotIv).visibility = View.GONE
        }
    }

    fun pwd(view: View) {
        startActivity(AccountSafeActivity::class.java)
    }

    fun fingerprintUnlock(view: View) {

        // Only the exact string "1" opens the fingerprint lock; any other value, including null,
        // leads to the prompt offering SetPayPwdActivity.
        if (SpManager.getInstance().userPreferences.hasPayPwd=="1"){
            startActivity(FingerprintLockActivity::class.java)
        }else{
            dialogHelper.alert("温馨提示","您还未设置支付密码是否前往设置？","取消",DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()

            },"确定",DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                startActivity(SetPayPwdActivity::class.java)

            })
        }
    }

    fun repayType(view: View) {
        startActivity(Intent(this, PayWayActivity::class.java))
    }

    fun appVersion(view: View) {
        startActivity(Intent(this, AboutAppActivity::class.java))
    }

    fun commonProblem(view: View) {
        H5WebActivity.startH5WebActivity(this, "https://help.example/faq.html")
    }

    fun feedback(view: View) {
        startActivity(Intent(this, FeedBackActivity::class.java))
    }

    fun commit(view: View) {
        dialogHelper.alert("温馨提示", "是否要退出当前登录？", "取消", DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
        }, "确定", DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            // Any existing login screen is removed before the new one starts, then the home screen
            // is removed.
            removeActivity("AppLoginActivity")
            startActivity(AppLoginActivity::class.java)
            removeActivity("HomeFragmentActivity")
            WebSocketTool.wsStop(OilApplication.instance?.applicationContext)
            SpManager.getInstance().userPreferences.clearPWD()
            // Cleared so the delayed order popup does not show on this flag in the next session.
            SpManager.getInstance().userPreferences.orderList=false
            finish()
        })
    }

    private val mRunnable = object : Runnable {
        override fun run() {
            if (SpManager.getInstance().userPreferences.orderList) {
              NotPayPopUtil.showOrderPop(this@AboutActivity)
            }
        }
    }

    override fun onDestroy() {
        mHandler.removeCallbacks(mRunnable)
        super.onDestroy()
    }
}
