/*
 * Wraps a reply's coupon list, which starts empty rather than null.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class RespQueryCouponListBean(var coupon_list: ArrayList<RespCouponListBean> = ArrayList()) : WebResponseBody()
