/*
 * Request body carrying only a userId string, empty by default.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqOpenAccountQuery(var userId: String = "") : BodyBean()
