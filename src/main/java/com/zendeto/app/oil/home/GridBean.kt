package com.zendeto.app.oil.home

/**
 * A shortcut of a grid: label, icon and label colour.
 */
class GridBean(label: String, imageRId: Int, iconBgColor: Int) {
    val title = label
    val resId = imageRId
    val color = iconBgColor
    var redDot: Boolean? = false
}
