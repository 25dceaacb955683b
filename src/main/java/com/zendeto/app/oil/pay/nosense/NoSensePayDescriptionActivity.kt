/*
 * Shows the description page for no-sense pay, with an image banner and a service agreement
 * checkbox. commit and serviceText take a View, the signature Android's XML onClick attribute
 * needs. commit checks the checkbox first and then whether a pay password exists. Without a
 * password it offers to go and set one. With one it opens car number entry marked as first time
 * and closes this page.
 */
package com.zendeto.app.oil.pay.nosense

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zendeto.app.oil.R
import com.zendeto.app.oil.personal.car.AddCarNumActivity
import com.zendeto.app.oil.personal.safe.SetPayPwdActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.GlideImageLoader
import com.zendeto.framework.app.base.H5WebActivity
import com.zendeto.framework.app.util.StatusBarUtil
import com.zendeto.framework.sharedpreferences.SpManager
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import kotlinx.android.synthetic.main.activity_no_sense_pay_description.*

class NoSensePayDescriptionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.darkMode(this)
        setContentView(R.layout.activity_no_sense_pay_description)
        setCommTitle("无感支付")
        // Pre-checked, so commit passes the agreement check unless the user unticks the box.
        checkbox.isChecked = true
        initBanner()
        iv_return.setOnClickListener { finish() }
    }

    fun commit(view: View) {
        if (checkbox.isChecked) {
            var user = SpManager.getInstance().userPreferences
            if (!user.isHasPayPwd) {
                // Cancel closes this page as well. Confirm opens password setup but leaves this
                // page in place, so the user comes back here and can commit again.
                dialogHelper.alert("温馨提示", "您未设置支付密码，请先设置支付密码", "取消", DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    finish()
                }, "确定", DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    startActivity(SetPayPwdActivity::class.java)
                })
            } else {
                startActivity(Intent(this, AddCarNumActivity::class.java).apply {
                    putExtra("isFirst", true)
                })
                // Finishing here means going back from car number entry skips this page.
                finish()
            }
        } else {
            toastShort("请阅读并勾选服务协议才能开通")
        }
    }

    fun serviceText(view: View) {
        // Opens the service agreement in the app's in-app web page screen.
        H5WebActivity.startH5WebActivity(this, "https://pay-service.example/debit.html")
    }

    private fun initBanner() {
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        banner.setImageLoader(GlideImageLoader())
        banner.setImages(listOf(R.mipmap.noninductive_banner_1, R.mipmap.noninductive_banner_2))
        banner.setBannerAnimation(Transformer.Default)
        banner.isAutoPlay(true)
        // With autoplay on, each slide stays for 5000 ms before the banner advances.
        banner.setDelayTime(5000)
        banner.setIndicatorGravity(BannerConfig.CENTER)
        // The listener is empty, so tapping a slide does nothing.
        banner.setOnBannerListener { }
        banner.start()
    }
}
