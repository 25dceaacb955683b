package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/** 支付密码(MD5)校验 */
data class ReqCheckPayPwd(var user_id: String = "", var pay_pwd: String = "") : BodyBean()
