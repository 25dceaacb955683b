/*
 * Paged request body holding page index and page size, extending BodyBean.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqInvoiceNameListBean(var page: Int, var limit: Int) : BodyBean()
