package com.zendeto.app.oil.data.rec

import java.io.Serializable

/** One charge line of an order. */
data class TrdListBean(var trd_name: String = "", var trd_amt: String = "", var trd_time: String = "") : Serializable
