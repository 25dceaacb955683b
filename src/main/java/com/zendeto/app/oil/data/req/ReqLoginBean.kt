package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/** LoginType 1: password (MD5 hex), 2: SMS code. */
data class ReqLoginBean(var LoginId: String = "", var LoginType: Int = 1, var Password: String = "", var SmsCode: String = "") : BodyBean()
