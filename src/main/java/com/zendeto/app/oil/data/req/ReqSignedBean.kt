/*
 * Request body carrying a bank code and channel id, each defaulting to empty.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqSignedBean
(
		// 银行编码,通道id
		var bank_no: String = "", var channel_id: String = ""
) : BodyBean()
