/*
 * Binds each OilListBean row, putting oil_name into tv_oil_type and oil_remark into tv_oil_name;
 * nothing else in the row is touched.
 */
package com.zendeto.app.oil.recharge

import com.zendeto.app.oil.data.rec.OilListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ubfs.oil.station.R

class OilServeAdapter(layoutResId: Int, data: List<OilListBean>?) : BaseQuickAdapter<OilListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: OilListBean?) {
        helper?.setText(R.id.tv_oil_type, item?.oil_name)
        helper?.setText(R.id.tv_oil_name, item?.oil_remark)
    }
}
