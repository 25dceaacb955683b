package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/** 重置交易密码申请:身份证正反面及手持照(Base64) */
data class ReqDealPwdResetPhotos(
        var customerId: String = "",
        var photoFront: String = "",
        var photoBack: String = "",
        var photoHold: String = ""
) : BodyBean()
