package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/** 账户或交易密码解锁 */
data class ReqUnlockAccountPwd(
        var bankId: String = "",
        var messageTaskId: String = "",
        var messageCode: String = ""
) : BodyBean()
