/*
 * Request body pairing a returned code with an account number, both defaulting to empty.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqSingQueryResultBean
(
		// 签约返回参数,银行卡号
		var code: String = "", var account_no: String = ""
) : BodyBean()
