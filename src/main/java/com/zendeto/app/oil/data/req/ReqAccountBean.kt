package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/** 我的账户 */
data class ReqAccountBean(
        var userId: String = ""
) : BodyBean()
