package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqRealNameMessage(var Name: String = "", var IdCard: String = "", var Phone: String = "",
                              var SmsCode: String = "") : BodyBean()
