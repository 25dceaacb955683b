/*
 * Binds each GridBean of the home grid to its cell: the title text and color, the icon when a
 * resource id is set, and the red dot.
 */
package com.zendeto.app.oil.home

import android.view.View
import com.zendeto.app.oil.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Grid items of the home page: title, color, icon and an optional red dot.
 */
class GridPullRefreshAdapter(
    gridBeans: MutableList<GridBean>,
    layoutResId: Int,
    data: List<GridBean>?
) : BaseQuickAdapter<GridBean, BaseViewHolder>(layoutResId, data as MutableList<GridBean>?) {

    override fun convert(helper: BaseViewHolder?, item: GridBean?) {
        helper?.setText(R.id.gridTextView, item?.title)
        helper?.setTextColor(R.id.gridTextView, item?.color!!)
        item?.resId?.let { helper?.setImageResource(R.id.gridImageView, it) }
        // The dot is set to VISIBLE or GONE on every bind because recycled cells keep the
        // visibility of their previous item.
        if (item?.redDot!!) {
            helper?.getView<View>(com.ubfs.oil.station.R.id.redDotIv)?.visibility = View.VISIBLE
        } else {
            helper?.getView<View>(com.ubfs.oil.station.R.id.redDotIv)?.visibility = View.GONE
        }

    }

}
