/*
 * Request body carrying one TokenId string, empty by default.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqLoginOutBean(var TokenId: String = "") : BodyBean()
