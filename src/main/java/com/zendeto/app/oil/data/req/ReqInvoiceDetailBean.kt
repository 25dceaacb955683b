/*
 * Request body holding one id string, which stays empty unless the caller sets it.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqInvoiceDetailBean(
    var id: String = "",
) :
    BodyBean()
