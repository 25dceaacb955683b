/*
 * Carries the four refuel request fields in a BodyBean.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/**
 * Only refuel_type has no default, so every caller must pass it.
 */
data class ReqRefuelCode(var ent_id: String = "",
                         var refuel_type: Int,
                         var refuel_amt: String = "",
                         var pay_pwd: String = "") : BodyBean()
