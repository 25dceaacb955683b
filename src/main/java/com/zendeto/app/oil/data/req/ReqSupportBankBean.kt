package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/**
 * Page has no default, so callers must supply it; limit is a string.
 */
data class ReqSupportBankBean
(
		// 通道,卡类型,页码,每页条数
		var channel_type: String = "", var card_type: String = "", var page: Int, var limit: String = ""
) : BodyBean()
