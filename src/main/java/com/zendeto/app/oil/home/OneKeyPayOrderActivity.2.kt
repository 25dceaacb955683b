package com.zendeto.app.oil.home

import android.content.Intent
import android.os.Build
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.view.View
import com.zendeto.app.oil.data.RefreshDataEventBean
import com.zendeto.app.oil.websocket.PushBillMsgBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.util.Util
import kotlinx.android.synthetic.main.activity_one_key_pay_order.*
import org.greenrobot.eventbus.EventBus

class OneKeyPayOrderActivity : BaseActivity(){
    var order_id = ""

    private lateinit var pushBillMsgBean : PushBillMsgBean

    private var orderAmount = ""

    private var couponId = ""

    private var intoType = ""

    // Fills the order screen from the pushed bill according to refuel type, refuel status and payment type
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent() calls return this bill and not the one
        // the activity was first started with.
        setIntent(intent)
        // The coupon row is hidden and disabled for every new intent, so a previous bill's coupon
        // does not stay on screen. Only the coupon branches below show it again.
        llCoupon.visibility = View.GONE
        llCoupon.isEnabled = false
        // The intent must carry "intoType". A missing extra fails when it is assigned to this
        // non-null field. Only "3" fills the screen; any other value leaves the views as they are,
        // apart from the coupon row.
        intoType = intent.getStringExtra("intoType")
        when(intoType){
            "3" -> {
                btRefueling.visibility = View.GONE
                // The intent must also carry a PushBillMsgBean under this key, or the cast throws.
                pushBillMsgBean = intent.getSerializableExtra("PushBillMsgBean") as PushBillMsgBean
                order_id = pushBillMsgBean.order_id
                orderAmount = pushBillMsgBean.order_amt
                // Pay type "3" uses the 无感支付 title and hides the service row and the bottom note.
                // The status branches below repeat this for their own views.
                if(pushBillMsgBean.pay_type == "3"){
                    setCommTitle("无感支付")
                    llService.visibility = View.GONE
                    tvBottomDes.visibility = View.GONE
                }else{
                    setCommTitle("一键支付")
                }
                tvRefuelCode.text = pushBillMsgBean.auth_code
                // Refuel types other than "1" and "2" leave the pay amount text unchanged.
                when(pushBillMsgBean.refuel_type){
                    "1" -> {//加满
                        tvPayAmount.text = "加满"
                    }
                    "2" -> {//定金额
                        tvPayAmount.text = "加¥${pushBillMsgBean.refuel_amt}"
                    }
                }
                tvAmount.text = "余额：¥${pushBillMsgBean.user_bal}"
                tvOilName.text = pushBillMsgBean.ent_name
                tvOilAddress.text = pushBillMsgBean.ent_addr

                when (pushBillMsgBean.refuel_status) {
                    "1" -> {//等待加油
                        llWaitRefuel.visibility = View.VISIBLE
                        llRefueling.visibility = View.GONE
                        llFinish.visibility = View.GONE
                        llOrderFinishDes.visibility = View.GONE
                        btGetOilCode.visibility = View.VISIBLE
                        btGetOilCode.text = "取消订单"
                        // The bottom note is hidden above for pay type "3", so it comes back only
                        // for other pay types.
                        if(pushBillMsgBean.pay_type != "3"){
                            tvBottomDes.visibility = View.VISIBLE
                        }
                    }
                    "2" -> {//正在加油
                        llWaitRefuel.visibility = View.GONE
                        llRefueling.visibility = View.VISIBLE
                        btRefueling.visibility = View.VISIBLE
                        llFinish.visibility = View.GONE
                        llOrderFinishDes.visibility = View.GONE
                        btGetOilCode.visibility = View.GONE
                        tvBottomDes.visibility = View.GONE
                    }
                    "3" -> {//加油完成
                        llWaitRefuel.visibility = View.GONE
                        llRefueling.visibility = View.GONE
                        llFinish.visibility = View.VISIBLE
                        llOrderFinishDes.visibility = View.VISIBLE
                        btGetOilCode.visibility = View.VISIBLE
                        tvFinishStateDes.text = "车辆加油完成，待支付"
                        // Shows the full order amount. The coupon branches below replace it with
                        // the net amount.
                        btGetOilCode.text = "¥${pushBillMsgBean.order_amt}去付款"
                        tvOrderAmount.text = "¥${pushBillMsgBean.order_amt}"
                        tvBottomDes.visibility = View.GONE
                        tvOrderState.text = "待支付"
                        if(pushBillMsgBean.pay_type == "3"){
                            setCommTitle("无感支付")
                            llService.visibility = View.GONE
                            tvBottomDes.visibility = View.GONE
                            tvPayAmount.text = "加¥${pushBillMsgBean.order_amt}"
                            tvFinishStateDes.text = "车辆加油完成，待支付"
                            if(!TextUtils.isEmpty(pushBillMsgBean.coupon_amt)){
                                couponId = pushBillMsgBean.coupon_id
                                llCoupon.visibility = View.VISIBLE
                                vCoupon.visibility = View.VISIBLE
                                tvCoupon.text = pushBillMsgBean.coupon_amt
                                // Net amount is order_amt minus coupon_amt, passed through
                                // Util.formatYuan2. For example, "100.00" and "5" give 95.0 before
                                // formatting.
                                tvRealPayAmount.text = "¥${Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())}"
                                btGetOilCode.text = "¥${Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())}去付款"
                            }
                        }else{
                            if(!TextUtils.isEmpty(pushBillMsgBean.coupon_id)){
                                couponId = pushBillMsgBean.coupon_id
                                llCoupon.visibility = View.VISIBLE
                                vCoupon.visibility = View.VISIBLE
                                tvCoupon.text = pushBillMsgBean.coupon_amt
                                tvRealPayAmount.text = "¥${Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())}"
                                tvFinishStateDes.text = "车辆加油完成，待支付"
                                btGetOilCode.text = "¥${Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())}去付款"
                            }
                        }
                        // Tells listeners to reload their data once refuelling has finished. Only
                        // the finished (3) and paid (4) states post this.
                        EventBus.getDefault().post(RefreshDataEventBean(true))
                    }
                    "4" -> {//支付成功
                        tvAmount.text = "余额：¥${pushBillMsgBean.user_bal}"
                        llWaitRefuel.visibility = View.GONE
                        llRefueling.visibility = View.GONE
                        llFinish.visibility = View.VISIBLE
                        llOrderFinishDes.visibility = View.VISIBLE
                        btGetOilCode.visibility = View.VISIBLE
                        btGetOilCode.text = "完成"
                        tvOrderAmount.text = "¥${pushBillMsgBean.order_amt}"
                        tvBottomDes.visibility = View.GONE
                        // Shows the charged amount pay_amt. For pay type "3" with a coupon, it is
                        // replaced by order_amt minus coupon_amt.
                        tvRealPayAmount.text = "¥${pushBillMsgBean.pay_amt}"
                        if(pushBillMsgBean.pay_type == "3"){
                            setCommTitle("无感支付")
                            llService.visibility = View.GONE
                            tvBottomDes.visibility = View.GONE
                            tvPayAmount.text = "加¥${pushBillMsgBean.order_amt}"
                            tvFinishStateDes.text = "车辆加油完成，已支付"
                            if(!TextUtils.isEmpty(pushBillMsgBean.coupon_amt)){
                                couponId = pushBillMsgBean.coupon_id
                                llCoupon.visibility = View.VISIBLE
                                vCoupon.visibility = View.VISIBLE
                                llPayAmount.visibility = View.VISIBLE
                                vPayAmount.visibility = View.VISIBLE
                                tvCoupon.text = pushBillMsgBean.coupon_amt
                                tvRealPayAmount.text = "¥${Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())}"
                            }
                        }else{
                            if(!TextUtils.isEmpty(pushBillMsgBean.coupon_amt)){
                                // For other pay types, the coupon and pay rows appear only when
                                // coupon_amt parses to a value above zero. An empty or zero amount
                                // shows no coupon.
                                if(pushBillMsgBean.coupon_amt.toDouble() > 0){
                                    llCoupon.visibility = View.VISIBLE
                                    vCoupon.visibility = View.VISIBLE
                                    llPayAmount.visibility = View.VISIBLE
                                    vPayAmount.visibility = View.VISIBLE
                                    tvCoupon.text = pushBillMsgBean.coupon_amt
                                    tvRealPayAmount.text = "¥${Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())}"
                                    btGetOilCode.text = "完成"
                                    // This is the text left on screen: pay_amt replaces the
                                    // difference set two lines above.
                                    tvRealPayAmount.text = "¥${pushBillMsgBean.pay_amt}"
                                }
                            }
                        }
                        EventBus.getDefault().post(RefreshDataEventBean(true))
                    }
                    "5" -> {//支付失败
                        llWaitRefuel.visibility = View.GONE
                        llRefueling.visibility = View.GONE
                        llFinish.visibility = View.GONE
                        // The failure view shows fail_reason. The retry button offers the full
                        // order amount unless the pay-type-"3" coupon branch changes it.
                        llFail.visibility = View.VISIBLE
                        llOrderFinishDes.visibility = View.VISIBLE
                        btGetOilCode.visibility = View.VISIBLE
                        btGetOilCode.text = "¥${pushBillMsgBean.order_amt}重新付款"
                        tvOrderAmount.text = "¥${pushBillMsgBean.order_amt}"
                        tvBottomDes.visibility = View.GONE
                        tvOrderState.text = "待支付"
                        tvFailMessage.text = pushBillMsgBean.fail_reason
                        if(pushBillMsgBean.pay_type == "3"){
                            setCommTitle("无感支付")
                            llService.visibility = View.GONE
                            tvBottomDes.visibility = View.GONE
                            tvPayAmount.text = "加¥${pushBillMsgBean.order_amt}"
                            tvFinishStateDes.text = "车辆加油完成，待支付"
                            if(!TextUtils.isEmpty(pushBillMsgBean.coupon_amt)){
                                couponId = pushBillMsgBean.coupon_id
                                llCoupon.visibility = View.VISIBLE
                                vCoupon.visibility = View.VISIBLE
                                tvCoupon.text = pushBillMsgBean.coupon_amt
                                tvRealPayAmount.text = "¥${Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())}"
                                btGetOilCode.text = "¥${Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())}去付款"
                            }
                        }else{
                            if(!TextUtils.isEmpty(pushBillMsgBean.coupon_amt)){
                                if(pushBillMsgBean.coupon_amt.toDouble() > 0){
                                    llCoupon.visibility = View.VISIBLE
                                    vCoupon.visibility = View.VISIBLE
                                    tvCoupon.text = pushBillMsgBean.coupon_amt
                                    tvRealPayAmount.text = "¥${Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())}"
                                    // For pay types other than "3", the retry button keeps the
                                    // full order amount even when a coupon is shown. The real-pay
                                    // text ends as pay_amt.
                                    btGetOilCode.text = "¥${pushBillMsgBean.order_amt}重新付款"
                                    tvRealPayAmount.text = "¥${pushBillMsgBean.pay_amt}"
                                    tvFailMessage.text = pushBillMsgBean.fail_reason
                                }
                            }
                        }
                    }
                }
            }
        }
    }


}
