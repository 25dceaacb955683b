package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/**
 * 获取订单状态
 */
data class ReqOrderStateBean (
        var ent_id: String = ""
) : BodyBean()
