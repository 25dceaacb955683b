/*
 * Binds each TrdListBean to one row showing its name, its amount prefixed with ¥ and its time,
 * each as received.
 */
package com.zendeto.app.oil.bill

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.TrdListBean

/** The charge lines of an order. */
class ChargeDetailAdapter(layoutResId: Int, data: List<TrdListBean>) : BaseQuickAdapter<TrdListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: TrdListBean?) {
        helper?.setText(R.id.tvTrdName, item?.trd_name)
        // A null item prints "¥null", because the template formats the null amount.
        helper?.setText(R.id.tvTrdAmount, "¥${item?.trd_amt}")
        helper?.setText(R.id.tvTrdTime, item?.trd_time)
    }
}
