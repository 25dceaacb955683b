package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/** 银行应答码及信息 */
data class RespResetDealPassword(
        var code: String = "",
        var message: String = ""
) : WebResponseBody()
