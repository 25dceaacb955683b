/*
 * Request body with a single title_id defaulting to empty, the same shape as ReqDeleteInvoiceBean.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqInvoiceNameDetailBean(
    var title_id: String = "",
) :
    BodyBean()
