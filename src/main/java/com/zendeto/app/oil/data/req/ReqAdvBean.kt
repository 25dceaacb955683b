package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/** 广告位类型,多个用逗号分隔 */
data class ReqAdvBean(var ad_type_id: String = "") : BodyBean()
