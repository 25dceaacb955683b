package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/**
 * 取消订单 请求
 */
data class ReqCancelOrderBean(var order_id: String = "") : BodyBean()
