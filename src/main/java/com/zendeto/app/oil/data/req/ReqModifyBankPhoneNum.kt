package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/** 更换银行预留手机(原手机可接收短信) */
data class ReqModifyBankPhoneNum(
        var oldMessageTaskId: String = "",
        var oldMessageCode: String = "",
        var mobilePhone: String = "",
        var messageTaskId: String = "",
        var messageCode: String = "",
        var randJnlNo: String = "",
        var random: String = "",
        var pwdResult: String = ""
) : BodyBean()
