package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/** refund_status: 0 none, 1 under review, 2 refunded, 3 refused, 4 cancelled. */
data class RespRefundStatus(var refund_status: String = "", var refund_amt: String = "", var apply_time: String = "", var reason: String = "") : WebResponseBody()
