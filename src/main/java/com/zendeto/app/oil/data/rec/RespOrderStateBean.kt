/*
 * Holds an order's refuel and payment state, coupon deduction, user balance and failure reason,
 * typed as a WebResponseBody.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * Each field is a mutable String defaulting to empty, so a default-built instance holds no nulls;
 * the generated equals, hashCode and copy use only these fields, not inherited WebResponseBody
 * state.
 */
data class RespOrderStateBean(
    var order_id : String = "",
    /**
     * 加油状态
     */
    var refuel_status : String = "",
    /**
     * 授权码
     */
    var auth_code : String = "",
    /**
     * 支付现金
     */
    var order_amt : String = "",
    /**
     * 支付状态
     */
    var order_status : String = "",
    var pay_mode : String = "",
    /**
     * 支付方式
     */
    var pay_type : String = "",
    /**
     * 加油类型
     */
    var refuel_type : String = "",
    /**
     * 用户余额
     */
    var user_bal : String = "",
    var coupon_id: String = "",
    /**
     * 优惠券减免金额及显示
     */
    var coupon_amt: String = "",
    /**
     * 失败原因
     */
    var fail_reason : String = ""

) : WebResponseBody()
