package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/** Type: the SMS template ("1" register, "2" login, "3" reset password, ...). */
data class ReqPhoneBean(var Phone: String = "", var Type: String = "") : BodyBean()
