package com.zendeto.app.oil.data.req

/**
 * 开通车辆失感支付
 */
data class ReqOpenCarNoSensePayBean (
    var Car_Id: String = "",
    var Feel_Flag: String = ""
): UserIdBean()
