/*
 * Paged history request; page and length default to zero, and user_id to empty.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqInvoiceHistoryList(
    var page: Int = 0,//开始页
    var user_id: String = "",
    var length: Int = 0,//每页条数
) :
    BodyBean()
