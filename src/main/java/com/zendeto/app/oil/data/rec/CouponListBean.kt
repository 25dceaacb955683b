package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * isSelect and CouponRule count in equals and hashCode, so toggling selection changes equality;
 * amounts and times stay strings.
 */
data class CouponListBean(
    var CouponName: String
    , var ID: String

    , var CouponType: String

    , var ReduceCost: String
    , var RangeType: String

    , var StartTime: String

    , var EndTime: String

    , var ValidTime: String
    , var CouponRange: String

    , var OilType: String
    , var UseType: String

    , var RuleState: String
    //使用范围
    , var RangeTypeString: String


    , var CouponStatus: String

    , var isSelect: Boolean = false

    , var CouponRule: ArrayList<String> = ArrayList())
    : WebResponseBody()
