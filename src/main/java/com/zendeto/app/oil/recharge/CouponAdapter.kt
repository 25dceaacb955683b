/*
 * Binds coupon rows for OilStationDetailActivity. Each row gets its title and subtitle, and the
 * card's size and background depend on whether the subtitle is empty. Every bind sets a new
 * recharge click listener and hides the recharge button when the station's detail bean asks for
 * it. Because it reads activity.respOilDetailBean, the activity must have loaded that bean before
 * any row binds.
 */
package com.zendeto.app.oil.recharge

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView

import com.zendeto.app.oil.data.rec.SpecialMessageBean
import com.zendeto.framework.app.util.Util
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ubfs.oil.station.R

class CouponAdapter(private val activity: OilStationDetailActivity, layoutResId: Int, data: List<SpecialMessageBean>?) : BaseQuickAdapter<SpecialMessageBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: SpecialMessageBean?) {
        helper?.setText(R.id.tv_title, item?.title)
        helper?.setText(R.id.tv_content, item?.sub_title)

        val clCouponBg = helper?.getView<ConstraintLayout>(com.zendeto.app.oil.R.id.cl_coupon_bg)!!
        val layoutParams = clCouponBg.layoutParams
        // An empty sub_title gives a 58dp card with the short background; any other text gives
        // 85dp with the recharge background.
        when {
            item?.sub_title!!.isEmpty() -> {
                layoutParams.height = Util.dip2px(activity, 58f)
                helper?.setBackgroundRes(com.zendeto.app.oil.R.id.cl_coupon_bg, com.zendeto.app.oil.R.mipmap.gasstationdetails_inanimation_box)
            }
            else -> {
                layoutParams.height = Util.dip2px(activity, 85f)
                helper?.setBackgroundRes(com.zendeto.app.oil.R.id.cl_coupon_bg, com.zendeto.app.oil.R.mipmap.oil_recharge_bg)
            }
        }
        // Assigning the params back makes the view request a new layout with the changed height.
        clCouponBg.layoutParams = layoutParams


        //Step1  监听充值点击
        helper?.getView<View>(R.id.tv_recharge)?.setOnClickListener(RechargeClickListener(this))

        //Step2  隐藏充值按钮
        if ("1" == activity.respOilDetailBean.jumpLevel
                && "2" == activity.respOilDetailBean.onlinePay) {
            // With jumpLevel "1" and onlinePay "2", an empty-subtitle row also hides the
            // activity's whole coupon header and list, not just this row.
            if (item?.sub_title!!.isEmpty()) {
                activity.llCouponMessage.visibility = View.GONE
                activity.coupon_recyclerView.visibility = View.GONE
            }
            helper?.getView<TextView>(R.id.tv_recharge)!!.visibility = View.GONE
        }
    }

}
