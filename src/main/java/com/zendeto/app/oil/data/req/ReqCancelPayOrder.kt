/*
 * Request body naming one order by its order_id string.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqCancelPayOrder(var order_id: String = "") : BodyBean()
