package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * 一键支付响应
 */
data class RespOneKeyPayBean(
        var pay_amt: String = "",//支付金额
        var coupon_amt: String = ""//优惠券金额
) : WebResponseBody()
