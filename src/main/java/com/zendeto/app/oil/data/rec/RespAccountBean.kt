package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/** 我的账户:余额、电子账号、绑定卡 */
data class RespAccountBean(
        var code: String = "",
        var message: String = "",
        var availableBalance: String = "",
        var eAcNo: String = "",
        var tAcNo: String = "",
        var bankName: String = ""
) : WebResponseBody()
