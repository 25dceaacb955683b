package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * 免密支付状态
 */
data class RespNoSensePayProtocolStatusBean(
        var Feel_Flag: String = ""
) : WebResponseBody()
