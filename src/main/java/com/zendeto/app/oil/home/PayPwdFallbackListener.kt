/*
 * On click, dismisses the dialog and has the callback's activity open the payment-password dialog
 * instead.
 */
package com.zendeto.app.oil.home

import android.content.DialogInterface

/**
 * 指纹调用失败时，切换到支付密码校验的按钮点击事件
 */
class PayPwdFallbackListener(private val callback: OneKeyPayOrderActivity.MySoterProcessCallback) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, id: Int) {
        di.dismiss()
        callback.activity.showPayPwdDialog("指纹调用失败，已为您切换到支付密码校验")
    }
}
