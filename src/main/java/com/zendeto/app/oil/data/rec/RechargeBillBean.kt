package com.zendeto.app.oil.data.rec

import java.io.Serializable

/** A recharge bill as a push carries it. */
data class RechargeBillBean(var order_id: String = "", var enterprise_name: String = "", var order_amt: String = "", var gift_amt: String = "",
                            var pay_type: String = "", var order_status: String = "", var pay_time: String = "") : Serializable
