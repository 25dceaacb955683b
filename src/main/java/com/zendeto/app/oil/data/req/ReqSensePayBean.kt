/*
 * BodyBean request with a single Feel_Flag string that defaults to empty.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqSensePayBean(var Feel_Flag: String = "") : BodyBean()
