/*
 * Request body for checking an amount; refuel_type alone has no default, so every caller must pass
 * it.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqCheckAmount(
    var user_id: String = "",
    var ent_id: String = "",
    var refuel_type: Int,//1 ：虚拟；2 实体
    var refuel_amt: String = ""
) :
    BodyBean()
