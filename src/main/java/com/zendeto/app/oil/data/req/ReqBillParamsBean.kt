/*
 * Paged request body: page is the only Int and starts at 1, while the six other fields are text
 * that is empty by default.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqBillParamsBean(var CustId: String = "",
                             var QueryType: String = "",
                             var TimeBegin: String = "",
                             var TimeEnd: String = "",
                             var page: Int = 1,
                             var OilCrop: String = "",
                             var AccType: String = "") : BodyBean()
