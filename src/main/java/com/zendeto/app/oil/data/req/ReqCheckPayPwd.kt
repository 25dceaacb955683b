package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqCheckPayPwd(var user_id: String = "", var pay_pwd: String = "") : BodyBean()
