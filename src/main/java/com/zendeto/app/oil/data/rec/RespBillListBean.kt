/*
 * The totals stay strings, totalPage is an Int, and orderListArr defaults to an empty list.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class RespBillListBean(
        var totalIncomeAmt: String = "",
        var totalPayAmt: String = "",
        var totalPage: Int = 0,
        var orderListArr: ArrayList<OrderListArrBean> = ArrayList()
) : WebResponseBody()
