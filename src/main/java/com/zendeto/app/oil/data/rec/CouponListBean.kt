/*
 * Holds one coupon entry as Gson reads it from JSON, binding most fields to capitalized keys
 * through SerializedName, and extends WebResponseBody.
 */
package com.zendeto.app.oil.data.rec

import com.google.gson.annotations.SerializedName
import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * ID and CouponType carry no SerializedName, so Gson matches them by their exact property names;
 * isSelect and couponRule have defaults, so Kotlin code may omit them when constructing one.
 */
data class CouponListBean(
    @SerializedName("CouponName") var couponName: String
    , var ID: String

    , var CouponType: String

    , @SerializedName("ReduceCost") var reduceCost: String
    , @SerializedName("RangeType") var rangeType: String

    , @SerializedName("StartTime") var startTime: String

    , @SerializedName("EndTime") var endTime: String

    , @SerializedName("ValidTime") var validTime: String
    , @SerializedName("CouponRange") var couponRange: String

    , @SerializedName("OilType") var oilType: String
    , @SerializedName("UseType") var useType: String

    , @SerializedName("RuleState") var ruleState: String
    //使用范围
    , @SerializedName("RangeTypeString") var rangeTypeString: String


    , @SerializedName("CouponStatus") var couponStatus: String

    , var isSelect: Boolean = false

    , @SerializedName("CouponRule") var couponRule: ArrayList<String> = ArrayList())
    : WebResponseBody()
