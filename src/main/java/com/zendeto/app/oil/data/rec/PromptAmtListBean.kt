/*
 * Describes one spend-and-reduce rule with its list of gift coupons, as a WebResponseBody subtype.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

import java.util.ArrayList

/**
 * Every field has a default, so Kotlin also provides a no-argument constructor on the JVM.
 */
data class PromptAmtListBean(

        var gift_list: ArrayList<RechargeCouponListBean> = ArrayList(),//赠送

        var least_cost: String = "",//满总消费

        var reduce_cost: String = "",//减总消费

        var rule_id: String = "" /*规则id*/

) : WebResponseBody()
