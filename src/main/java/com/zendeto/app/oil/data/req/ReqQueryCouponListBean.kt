/*
 * Request body carrying a single order id.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/**
 * The order id defaults to an empty string and stays mutable.
 */
data class ReqQueryCouponListBean(
    var order_id: String = ""
) : BodyBean()
