/*
 * Response body whose data list holds invoice history entries and starts empty.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class ResInvoiceHistoryList(
		var data: ArrayList<ResInvoiceHistoryListBean> = ArrayList()
) : WebResponseBody()
