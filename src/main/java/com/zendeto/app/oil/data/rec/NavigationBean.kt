package com.zendeto.app.oil.data.rec

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 描述：加油站列表实体类
 */
data class NavigationBean(
        @SerializedName("FullName") var fullName: String ="",//加油站名称
        @SerializedName("Location") var location: String = "",//加油站地址
        @SerializedName("Range") var range: String = "",//距离我的距离
        var Rebate: String = "",//折扣
        var VoteSum: String = "", //好评度
        @SerializedName("Cust_id") var cust_id: String= "",//标识ID
        var Coupon_Val: ArrayList<String> = ArrayList(), //优惠信息
        var LessType: String= "",//优惠类型
        var Oil_Types: ArrayList<String> = ArrayList(), //油品信息
        var Service: ArrayList<GASServiceBean>  = ArrayList(), //加油站服务信息
        var Less_Val: OilPriceBean = OilPriceBean(), //正常优惠
        @SerializedName("Location_x") var location_x: String= "", //加油站坐标-x
        @SerializedName("Logo") var logo: String = "",//加油站图标url
        @SerializedName("Location_y") var location_y: String = "",//加油站坐标-y
        var myLocation_y: String = "",//我的坐标-y
        var myLocation_x: String = "", //我的坐标-x
        @SerializedName("Oil_Price") var oil_Price: OilPriceSectionBean = OilPriceSectionBean(),  //油品价格
        var type: String = "",
        var url: String = "", // 链接
        var herf:String = "",
        var flag: String = ""
): Serializable {}
