package com.zendeto.app.oil.recharge

import android.view.View

/** A station coupon's 充值 button: opens the recharge centre. */
class RechargeClickListener(private val adapter: CouponAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        RechargeFragmentActivity.startRechargeFragmentActivity(v.context)
    }
}
