/*
 * Request body with customerId and mobileType, both text and empty by default.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqDealPawChangeResult(var customerId: String = "", var mobileType: String = "") : BodyBean()
