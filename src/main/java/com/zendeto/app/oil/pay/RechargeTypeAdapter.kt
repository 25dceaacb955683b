/*
 * Binds each AccountListBean to a payment-type row: it picks the icon from payNo, shows the pay
 * name, and shows or hides the selection checkbox from isSelect.
 */
package com.zendeto.app.oil.pay

import android.view.View
import android.widget.ImageView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.AccountListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RechargeTypeAdapter(layoutResId: Int, data: MutableList<AccountListBean>?) : BaseQuickAdapter<AccountListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: AccountListBean?) {
        helper?.getView<ImageView>(R.id.iv_pay_type_icon)?.visibility = View.VISIBLE
        // Only payNo "1" gets the balance icon; any other value, including null, gets the
        // gift-card icon.
        if ("1" == item?.payNo) {
            helper?.getView<ImageView>(R.id.iv_pay_type_icon)?.setImageResource(R.mipmap.akey_payment_thebalanceof)
        } else {
            helper?.getView<ImageView>(R.id.iv_pay_type_icon)?.setImageResource(R.mipmap.akey_payment_thegiftcard)
        }
        helper?.setText(R.id.tv_recharge_type, item?.getPayName())
        // The !! throws if the item or its isSelect is null.
        helper?.setVisible(R.id.cb_select, item?.isSelect!!)
    }
}
