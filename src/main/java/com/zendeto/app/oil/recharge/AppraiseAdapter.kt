/*
 * Binds each SpecialMessageBean row into the given layout, putting title into tvTitle and
 * sub_title into tvDes; a null item leaves both texts null.
 */
package com.zendeto.app.oil.recharge

import com.zendeto.app.oil.data.rec.SpecialMessageBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ubfs.oil.station.R

class AppraiseAdapter(layoutResId: Int, data: List<SpecialMessageBean>?) : BaseQuickAdapter<SpecialMessageBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: SpecialMessageBean?) {
        helper?.setText(R.id.tvTitle, item?.title)
        helper?.setText(R.id.tvDes, item?.sub_title)
    }

}
