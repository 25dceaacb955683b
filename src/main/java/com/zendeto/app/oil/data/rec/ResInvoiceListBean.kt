/*
 * Serializable record of one order entry whose string fields each default to empty.
 */
package com.zendeto.app.oil.data.rec

import java.io.Serializable

data class ResInvoiceListBean(
		var id: String = "",
		var user_id: String = "",
		var pay_amt: String = "",
		var order_time: String = "",
        var oil_number: String = "",
        var oil_type: String = "",
        var enterprise_name: String = "",
        var content: String = "",
		var select_state: Boolean = false
): Serializable
