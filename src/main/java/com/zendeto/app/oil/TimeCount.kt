/*
 * Countdown that drives a verification-code button. While the timer runs, each tick disables the
 * button, greys it out and shows the seconds left. When the timer finishes, the button is enabled
 * again in red with a retry label. Every change to the button is skipped when phoneCodeBtn is
 * null.
 */
package com.zendeto.app.oil

import android.graphics.Color
import android.os.CountDownTimer
import android.widget.TextView

/**
 * @description 倒计时
 */
open class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    /*用于改变控件的显示*/
    @JvmField
    var phoneCodeBtn: TextView? = null

    fun setPhoneCodeBtn(v: TextView?) {
        phoneCodeBtn = v
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so onFinish is called first to restore the
     * button.
     */
    fun destroyTimer() {
        onFinish()
        cancel()
    }

    //不设置按钮显示
    fun destroyTimerNoFinish() {
        cancel()
    }

    override fun onFinish() {
        enableView(this.phoneCodeBtn, true)
        phoneCodeBtn?.let { it.text = "再次获取" }
    }

    override fun onTick(millisUntilFinished: Long) {
        enableView(this.phoneCodeBtn, false)
        // Integer division drops the fraction, so 59500 ms left is shown as 59s.
        phoneCodeBtn?.let { it.text = "重新获取(" + millisUntilFinished / 1000 + "s)" }
    }

    private fun enableView(phoneCodeBtn: TextView?, enable: Boolean) {
        if (phoneCodeBtn != null) {
            phoneCodeBtn.isEnabled = enable
        }
        if (!enable) {
            phoneCodeBtn?.let { it.setTextColor(Color.parseColor("#B2B2B2")) }
        } else {
            phoneCodeBtn?.let { it.setTextColor(Color.parseColor("#EE4035")) }
        }

    }
}
