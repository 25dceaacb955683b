package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * Reply of both the account opening and its status query.
 */
data class RespOpenAccount(
        var code: String = "",
        var message: String = "",
        var channelJnlNo: String = "",
        var eAcNoStatus: String = "",
        var queryStatus: String = "",
        var queryErrNumber: String = "",
        var openMessage: String = ""
) : WebResponseBody()
