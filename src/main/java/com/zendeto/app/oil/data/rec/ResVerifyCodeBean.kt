/*
 * Holds a verify-code reply's order, date, amount, message and code as strings.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * Fields are non-null strings that default to empty when omitted.
 */
data class ResVerifyCodeBean(var order_id: String = "",
                             var trans_date: String = "",
                             var order_amt: String = "",
                             var message: String = "",
                             var code: String = "") : WebResponseBody()
