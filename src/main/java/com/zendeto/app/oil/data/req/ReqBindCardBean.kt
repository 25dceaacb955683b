package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/**
 * 删除 请求
 */
data class ReqBindCardBean(var bank_no: String = ""  ) : BodyBean()
