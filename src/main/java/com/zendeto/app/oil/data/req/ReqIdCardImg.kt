package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/** 身份证正反面照片(Base64) */
data class ReqIdCardImg(
        var userId: String = "",
        var idCardFront: String = "",
        var idCardBack: String = ""
) : BodyBean()
