/*
 * Holds a price range as two strings that default to empty, and it can be serialized.
 */
package com.zendeto.app.oil.data.rec

import java.io.Serializable

data class OilPriceSectionBean(
        var maxPrice: String = "",
        var minPrice: String = ""
) : Serializable
