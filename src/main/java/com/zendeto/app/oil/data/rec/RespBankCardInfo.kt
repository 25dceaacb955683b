/*
 * Response with code plus isSupportOpenAccount and needUploadFlag, all kept as strings rather than
 * booleans.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class RespBankCardInfo(
        var code: String = "",
        var isSupportOpenAccount: String = "",
        var needUploadFlag: String = ""
) : WebResponseBody()
