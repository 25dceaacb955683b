/*
 * Response body whose data list holds ResInvoiceListBean entries and starts empty.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class ResInvoiceList(
		var data: ArrayList<ResInvoiceListBean> = ArrayList()
) : WebResponseBody()
