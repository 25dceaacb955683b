/*
 * Serializable entry in which coupon_num is a string, like the name and type.
 */
package com.zendeto.app.oil.data.rec

import java.io.Serializable

data class RechargeCouponListBean(var coupon_name: String = "", var coupon_type: String = "", var coupon_num: String = "") : Serializable
