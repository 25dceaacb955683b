/*
 * Response body carrying pay_amt as a string, empty by default.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class ConsumeBillBean(var pay_amt: String = "") : WebResponseBody()
