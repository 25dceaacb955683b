/*
 * Serializable record of one invoice history entry, where every field is a string that defaults to
 * empty.
 */
package com.zendeto.app.oil.data.rec

import java.io.Serializable

data class ResInvoiceHistoryListBean(
		var id : String = "",
		var order_amount : String = "",
		var title_type : String = "",
		var invoice_date : String = "",
		var oil_number : String = "",
		var oil_type : String = "",
		var content : String = "",
		var enterprise_name : String = ""
) : Serializable
