/*
 * Serializable record of an order's id, amount and time, as strings.
 */
package com.zendeto.app.oil.data.rec

import java.io.Serializable

data class RespOrderListBean(
    var order_amt : String = "",
    var order_id : String = "",
    var order_time : String = ""
) : Serializable
