/*
 * Request body bundling an order id, a payment password and a coupon id, each defaulting to an
 * empty string.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqOneKeyPayBean(
        //订单id
        var order_id: String = "",
        //支付密码
        var pay_pwd: String = "",
        //代金券id
        var coupon_id: String = ""
) : BodyBean()
