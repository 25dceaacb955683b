/*
 * Holds a region's oil prices as a response body, with every field defaulting to an empty value.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class RespTodayOilPriceBean(
    var region_id: String = "",
    var prov: String = "",
    var hang_date: String = "",
    var update_time: String = "",
    var oil_price_list: MutableList<TodayOilPriceBean> = mutableListOf()) : WebResponseBody()
