package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/**
 * 开发票
 */
data class ReqOpenInvoiceBean (
        var order_ids: String = "",
        var title_id: String = "",
        var title_type: String = "",
        var title_name: String = "",
        var tax_no: String = "",
        var company_addr: String = "",
        var company_phone: String = "",
        var bank_name: String = "",
        var bank_no: String = "",
        var email: String = "",
        var tel: String = ""
        ) : BodyBean()
