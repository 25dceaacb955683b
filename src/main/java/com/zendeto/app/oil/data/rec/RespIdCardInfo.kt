package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/** 身份证信息提交结果 */
data class RespIdCardInfo(
        var code: String = "",
        var message: String = ""
) : WebResponseBody()
