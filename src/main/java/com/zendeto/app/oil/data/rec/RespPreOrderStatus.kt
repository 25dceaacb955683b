package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/** The user's pre-order made by a station scanning the pay code: status "1" waits for the user's password. */
data class RespPreOrderStatus(
    var status: String = "",
    var order_id: String = "",
    var order_amt: String = "",
    var ent_name: String = ""
) : WebResponseBody()
