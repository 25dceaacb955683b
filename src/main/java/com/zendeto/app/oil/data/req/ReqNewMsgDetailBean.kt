/*
 * Request body with an order id and a query type, each empty by default.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqNewMsgDetailBean(var order_id: String = "", //订单id
                               var query_type: String = "") : BodyBean()
