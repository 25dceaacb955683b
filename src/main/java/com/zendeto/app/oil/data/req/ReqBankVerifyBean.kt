package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/**
 * 银行卡三四要绑卡请求
 */
data class ReqBankVerifyBean(var real_name: String = "",
                             var id_no: String = "",
                             var phone: String = "",
                             var bank_no: String = "",
                             var protocol_id: String = "",
                             var bank_id: String = "",
                             var channel_id: String = "",
                             var bank_type: String = "",
                             var certificate_type: String = ""
                             ) : BodyBean()
