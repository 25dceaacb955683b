/*
 * Carries page and row totals as serializable data, with both defaulting to zero.
 */
package com.zendeto.app.oil.data.rec

import java.io.Serializable

data class PageBean(
        var total_page: Int = 0,//总页数
        var total_row: Int = 0//总数量
) : Serializable
