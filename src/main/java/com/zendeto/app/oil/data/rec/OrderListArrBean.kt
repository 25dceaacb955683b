/*
 * Holds one order record that Gson builds from a web response, as a WebResponseBody subtype.
 * Properties with @SerializedName bind to PascalCase JSON keys. The others, such as oil_number,
 * OilAccNo, EntType, top_boy, price_unit, liters and order_source, bind under their own Kotlin
 * names when Gson uses its default field naming. Amounts and times are kept as strings.
 */
package com.zendeto.app.oil.data.rec

import com.google.gson.annotations.SerializedName
import com.zendeto.framework.app.rpc.data.WebResponseBody
import java.util.ArrayList

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson can use.
 * Keys missing from the JSON then stay "" or an empty TrdListBean list instead of null. As a data
 * class, equals, hashCode and copy cover all 26 properties.
 */
data class OrderListArrBean(
        //所属用户
        @SerializedName("FullName") var fullName:String="",
        //所属卡名称
        @SerializedName("OilCardName") var oilCardName:String="" ,
        //支付时间
        @SerializedName("PayTime") var payTime:String="",
        //下单时间
        @SerializedName("OrderTime") var orderTime:String="",
        //订单类型
        @SerializedName("OrderType") var orderType:String="",
        //支付方式
        @SerializedName("PayType") var payType:String="",
        //账单总额
        @SerializedName("OrderAmt") var orderAmt:String="",
        //支付总额
        @SerializedName("PayAmt") var payAmt:String="",
        //优惠金额
        @SerializedName("DiscountAmt") var discountAmt:String="",
        //赠送金额
        @SerializedName("GiftAmt") var giftAmt:String="",
        //消费红包
        @SerializedName("CouponTransAmt") var couponTransAmt:String="",
        //订单状态
        @SerializedName("OrderStatus") var orderStatus:String="",
        //流水id
        @SerializedName("OrderId") var orderId:String="",
        //加油站
        @SerializedName("OilSite") var oilSite:String="",
        var oil_number:String="",
        @SerializedName("OilType") var oilType:String="",
        @SerializedName("Estimate") var estimate:String="",
        @SerializedName("PayMent") var payMent:String="",
        var OilAccNo:String="",
        @SerializedName("ConsumePayString") var consumePayString:String="",
        var EntType:String="",
        @SerializedName("TrdList") var trdList:ArrayList<TrdListBean> =ArrayList() ,
        var top_boy:String="",
        var price_unit:String="",
        var liters:String="",
        var order_source:String=""

): WebResponseBody()
