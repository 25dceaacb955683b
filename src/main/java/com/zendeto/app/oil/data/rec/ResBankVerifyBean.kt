package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
string merchant_seq M 用户唯一标识
 string bank_card_id M 绑定的银行卡ID
 string protocol_id M 支付指令信息
 */
data class ResBankVerifyBean(
        var merchant_seq: String = "",
        var bank_card_id: String = "",
        var protocol_id: String = ""
): WebResponseBody() {

}
