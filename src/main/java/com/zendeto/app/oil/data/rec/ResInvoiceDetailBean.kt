package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * 开票详情
 */
data class ResInvoiceDetailBean(
        var data: ResInvoiceDetailDataBean = ResInvoiceDetailDataBean()
) : WebResponseBody()
