/*
 * Response body with one invoice title's full details: the list entry's fields plus business
 * address and phone, bank details, and recipient email and phone.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * Unlike ResInvoiceNameBean, it has no default flag and extends WebResponseBody instead of
 * implementing Serializable.
 */
data class ResInvoiceNameDetailBean (
        var id: String = "",
        /**
         * 抬头类型
         */
        var title_type: String = "",

        var title_name: String = "",
        var tax_number: String = "",
        var busi_addr: String = "",
        var busi_tel: String = "",
        var bank_name: String = "",
        var bank_account: String = "",
        var recv_email: String = "",
        var recv_phone: String = ""
) : WebResponseBody()
