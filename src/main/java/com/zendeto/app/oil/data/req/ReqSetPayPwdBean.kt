package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqSetPayPwdBean(var CustId: String = "", var PayPwd: String = "", var ConfirmPwd: String = "") : BodyBean()
