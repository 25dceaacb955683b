package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/** 支付密码及确认(MD5) */
data class ReqSetPayPwdBean(var user_id: String = "", var pay_pwd: String = "", var confirm_pwd: String = "") : BodyBean()
