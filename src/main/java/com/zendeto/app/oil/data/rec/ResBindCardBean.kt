package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * 银行卡
 */
data class ResBindCardBean(
        var bank_no: String = "",
        var bank_name: String = "",
        var type: String = "",                //卡的类型
        var status: String = "",              //绑卡状态
        var channel_type: String = "",
        var bank_id: String = "",
        var channel_id: String = ""
) : WebResponseBody()
