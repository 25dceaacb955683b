package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * TotalCount is held as a String; couponList defaults to empty rather than null.
 */
data class RespDisCouponListBean(

    var TotalCount: String = "",

    var couponList: ArrayList<CouponListBean> = ArrayList()

) : WebResponseBody()
