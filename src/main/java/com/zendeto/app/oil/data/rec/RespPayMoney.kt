/*
 * Holds a payment reply as a mutable data class on top of WebResponseBody, with every string field
 * empty by default.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * Only PrePayData can be null, so callers must check it, and OrderAmt and TotalAmt are strings
 * that need parsing before arithmetic.
 */
data class RespPayMoney (var code: String="",
                          var message: String = "",

                          var ChannelJnlNo: String = "",
                          var TransDate : String = "",
                          var PrePayData: WxBean? = null,
                          var OrderId: String = "",
                          var phone: String = "",
                          var OrderAmt:String="",
                          var TotalAmt: String = "") : WebResponseBody()
