package com.zendeto.app.oil.data.rec

import com.google.gson.annotations.SerializedName
import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * totalCount (TotalCount on the wire) is held as a String; couponList defaults to empty rather than null.
 */
data class RespDisCouponListBean(

    @SerializedName("TotalCount") var totalCount: String = "",

    var couponList: ArrayList<CouponListBean> = ArrayList()

) : WebResponseBody()
