package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/** step 1: 验证原手机, 2: 绑定新手机 */
data class ReqModifyPhoneNum(var userId: String = "", var step: String = "1", var code: String = "", var newPhone: String = "") : BodyBean()
