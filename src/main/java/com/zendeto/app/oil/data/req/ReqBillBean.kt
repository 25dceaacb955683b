/*
 * Request body with QueryType, TimeBegin and TimeEnd, all passed as text.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqBillBean(var QueryType: String = "", var TimeBegin: String = "", var TimeEnd: String = "") : BodyBean()
