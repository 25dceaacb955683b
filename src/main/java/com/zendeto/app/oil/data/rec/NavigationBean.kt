package com.zendeto.app.oil.data.rec

import java.io.Serializable

/**
 * 描述：加油站列表实体类
 */
data class NavigationBean(
        var FullName: String ="",//加油站名称
        var Location: String = "",//加油站地址
        var Range: String = "",//距离我的距离
        var Rebate: String = "",//折扣
        var VoteSum: String = "", //好评度
        var Cust_id: String= "",//标识ID
        var Coupon_Val: ArrayList<String> = ArrayList(), //优惠信息
        var LessType: String= "",//优惠类型
        var Oil_Types: ArrayList<String> = ArrayList(), //油品信息
        var Service: ArrayList<GASServiceBean>  = ArrayList(), //加油站服务信息
        var Less_Val: OilPriceBean = OilPriceBean(), //正常优惠
        var Location_x: String= "", //加油站坐标-x
        var Logo: String = "",//加油站图标url
        var Location_y: String = "",//加油站坐标-y
        var myLocation_y: String = "",//我的坐标-y
        var myLocation_x: String = "", //我的坐标-x
        var Oil_Price: OilPriceSectionBean = OilPriceSectionBean(),  //油品价格
        var type: String = "",
        var url: String = "", // 链接
        var herf:String = "",
        var flag: String = ""
): Serializable {}
