/*
 * Request extending UserIdBean with ValidType and OrderId, both defaulting to empty strings.
 */
package com.zendeto.app.oil.data.req

data class ReqDisCountListBean(
    var ValidType:String="",
    var OrderId:String = "",
):UserIdBean()
