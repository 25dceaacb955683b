package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqBillParamsBean(var CustomerId: String = "", var QueryType: String = "", var TimeBegin: String = "", var TimeEnd: String = "",
                             var Page: Int = 1, var OilCrop: String = "", var AccType: String = "") : BodyBean()
