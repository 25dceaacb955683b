package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/** 更换银行预留手机(原手机不能接收短信,照片审核) */
data class ReqModifyBankPhoneNumNoCode(
        var mobilePhone: String = "",
        var messageTaskId: String = "",
        var messageCode: String = "",
        var randJnlNo: String = "",
        var random: String = "",
        var pwdResult: String = "",
        var photoFront: String = "",
        var photoBack: String = "",
        var photoHold: String = ""
) : BodyBean()
