package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/** card_type 1: 卡, 3: 优惠券 */
data class ReqGiftList(var user_id: String = "", var card_type: String = "", var status: String = "", var cust_id: String = "") : BodyBean()
