package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

import java.util.ArrayList

/**
 * 获取未支付订单响应
 */
data class RespNotPayOrderBean(
        var list_order:ArrayList<RespOrderListBean> = ArrayList()
) : WebResponseBody()
