/*
 * Response body wrapping the invoice title list, which is empty by default.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class ResInvoiceNameListBean(
        var data: ArrayList<ResInvoiceNameBean> = arrayListOf()) :WebResponseBody()
