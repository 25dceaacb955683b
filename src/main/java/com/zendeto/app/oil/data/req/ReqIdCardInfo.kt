package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/** 开户人姓名、身份证号及照片流水号 */
data class ReqIdCardInfo(
        var userId: String = "",
        var cifName: String = "",
        var idNo: String = "",
        var imgSeq: String = ""
) : BodyBean()
