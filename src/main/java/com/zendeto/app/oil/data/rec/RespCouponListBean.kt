package com.zendeto.app.oil.data.rec

import java.io.Serializable

 /**
  * All parameters have defaults, so Kotlin also generates a no-argument constructor; Serializable
  * lets the whole bean, isSelect included, be serialized.
  */
 data class RespCouponListBean(
     var id: String = "", // 兑换券id
     var card_code: String = "", // 加油卡卡号
    var start_time: String = "", // 开始时间
    var end_time: String = "", // 结束时间
    var valid_time: String = "", // 兑换有效期
    var coupon_range: String = "", // 适用范围 （文字描述）
    var range_type: String = "", // 适用范围
    var coupon_type: String = "", // 类型
    var oil_type: String = "", // 油品类型
    var use_type: String = "", // 使用方式
    var reduce_cost: String = "", // 减免费用
    var coupon_name: String = "", // 名称
    var coupon_rule: List<String> = ArrayList(), // 使用规则
    var range_type_string: String = "",
    var isSelect: Boolean = false //是否选中
) : Serializable
