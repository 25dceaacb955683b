package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody
import java.io.Serializable

/** The no-sense pay deduction order: pay ways by sort. */
data class RespPaySortList(var listArr: List<PaySortBean> = ArrayList()) : WebResponseBody()

data class PaySortBean(var pay_name: String = "", var sort: String = "") : Serializable
