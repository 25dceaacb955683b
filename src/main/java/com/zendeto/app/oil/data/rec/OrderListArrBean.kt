package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody
import java.util.ArrayList

/**
 * Every field defaults to an empty string or an empty list, so this order record can be built with
 * no arguments. Amounts, times and liters are held as strings and must be parsed before any
 * arithmetic or comparison.
 */
data class OrderListArrBean(
        //所属用户
        var FullName :String="",
        //所属卡名称
        var OilCardName:String="" ,
        //支付时间
        var PayTime:String="",
        //下单时间
        var OrderTime:String="",
        //订单类型
        var OrderType:String="",
        //支付方式
        var PayType:String="",
        //账单总额
        var OrderAmt:String="",
        //支付总额
        var PayAmt:String="",
        //优惠金额
        var DiscountAmt:String="",
        //赠送金额
        var GiftAmt:String="",
        //消费红包
        var CouponTransAmt:String="",
        //订单状态
        var OrderStatus:String="",
        //流水id
        var OrderId:String="",
        //加油站
        var OilSite:String="",
        var oil_number:String="",
        var OilType:String="",
        var Estimate:String="",
        var PayMent:String="",
        var OilAccNo:String="",
        var ConsumePayString:String="",
        var EntType:String="",
        var TrdList:ArrayList<TrdListBean> =ArrayList() ,
        var top_boy:String="",
        var price_unit:String="",
        var liters:String="",
        var order_source:String=""

): WebResponseBody()
