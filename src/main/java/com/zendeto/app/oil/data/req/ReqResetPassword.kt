package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/** 重置交易密码 */
data class ReqResetPassword(
        var messageTaskId: String = "",
        var messageCode: String = "",
        var randJnlNo: String = "",
        var random: String = "",
        var pwdResult: String = "",
        var pwdResultConfirm: String = ""
) : BodyBean()
