/*
 * Pairs an oil name with its price, both stored as strings.
 */
package com.zendeto.app.oil.data.rec

data class TodayOilPriceBean(
    var oil: String = "",
    var price: String = "")
