/*
 * Holds only a page total, and because it has no default, every construction must supply one.
 */
package com.zendeto.app.oil.data.rec

import java.io.Serializable

data class PageInfo(
        var total_page: Int
) : Serializable
