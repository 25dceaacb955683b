package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/**
 * 银行卡列表 参数
 */
data class ReqBankCardListBean(var user_id: String = "") : BodyBean()
