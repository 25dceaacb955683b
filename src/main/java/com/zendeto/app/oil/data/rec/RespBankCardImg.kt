/*
 * Response carrying the imgSeq and message strings, both empty by default.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class RespBankCardImg(var imgSeq: String = "", var message: String = "") : WebResponseBody()
