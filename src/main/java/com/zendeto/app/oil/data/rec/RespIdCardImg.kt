package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/** 身份证照片流水号 */
data class RespIdCardImg(
        var imgSeq: String = "",
        var message: String = ""
) : WebResponseBody()
