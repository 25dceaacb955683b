package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/** 更换绑定卡 */
data class ReqModifyBankCard(
        var oldTAcNo: String = "",
        var newTAcNo: String = "",
        var messageTaskId: String = "",
        var messageCode: String = "",
        var randJnlNo: String = "",
        var random: String = "",
        var pwdResult: String = ""
) : BodyBean()
