package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * Station detail; range is a distance in metres as text.
 */
data class RespOilDetailBean(
        var fullName: String = "",
        var location: String = "",
        var entTell: String = "",
        var range: String = "",
        var voteSum: String = "",
        var jumpLevel: String = "",
        var onlinePay: String = "",
        var serviceIconUrl: String = "",
        var oilList: ArrayList<OilListBean> = ArrayList(),
        var specialMessage: ArrayList<SpecialMessageBean> = ArrayList(),
        var serviceFree: ArrayList<ServiceFreeBean> = ArrayList(),
        var serviceAdded: ArrayList<ServiceAddedBean> = ArrayList()
) : WebResponseBody()
