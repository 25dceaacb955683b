/*
 * Verification request body with merchant sequence, card id, code and protocol id, each defaulting
 * to empty.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqVerifyBean
(
		// merchant_seq,卡ID,验证码,协议号
		var merchant_seq: String = "",
		var bank_card_id: String = "", var verify_code: String = "",
		var protocol_id: String = ""
) : BodyBean()
