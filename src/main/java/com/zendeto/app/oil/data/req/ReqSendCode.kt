package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/** Type: the bank SMS template ("C01", "C04", "P01", ...). */
data class ReqSendCode(var Phone: String = "", var Type: String = "") : BodyBean()
