/*
 * Sets up the pay-complete layout and title, then requests the ads with ReqAdvBean("4"). The reply
 * goes to PayCompleteBannerSubscriber, which gets this activity.
 */
package com.zendeto.app.oil.pay

import android.os.Bundle
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.req.ReqAdvBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy

/** 支付完成: the ads banner under the result. */
class PayCompleteActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_complete)
        setCommTitle("支付完成")
        RetrofitClientProxy.getInstance().reqAdv(ReqAdvBean("4"), PayCompleteBannerSubscriber(this))
    }
}
