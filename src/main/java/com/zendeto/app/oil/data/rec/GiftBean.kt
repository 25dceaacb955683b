/*
 * Serializable card entry; all nine fields, price and end_time included, are strings that default
 * to empty.
 */
package com.zendeto.app.oil.data.rec

import java.io.Serializable

data class GiftBean(
        var card_name: String = "",
        var card_type: String = "",
        var card_status: String = "",
        var card_used_range: String = "",
        var price: String = "",
        var least_cost: String = "",
        var oil_cust: String = "",
        var end_time: String = "",
        var logo_url: String = ""
) : Serializable
