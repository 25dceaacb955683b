/*
 * Request body with name, idCard, phone and code, all as strings.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqRealNameMessage(var name: String = "", var idCard: String = "", var phone: String = "", var code: String = "") : BodyBean()
