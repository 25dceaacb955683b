/*
 * Request body carrying one title_id, which defaults to an empty string.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqDeleteInvoiceBean(
    var title_id: String = "",
) :
    BodyBean()
