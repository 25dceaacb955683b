package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/**
 * Limit is a string; the bank lists also send type and name (null for none).
 */
data class ReqSupportBankBean
(
		// 通道,卡类型,页码,每页条数
		var channel_type: String? = "", var card_type: String = "", var page: Int = 1, var limit: String = "",
		var type: Int = 0, var name: String? = null
) : BodyBean()
