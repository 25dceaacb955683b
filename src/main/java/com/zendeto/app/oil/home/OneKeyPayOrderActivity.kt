/*
 * Shows one fuel order and takes the user through paying for it. onCreate fills the screen from
 * launch extras, where intoType picks the source: plain scan extras, a RespOrderStateBean or a
 * PushBillMsgBean. onNewIntent fills it again from a newer pushed bill. The text written on the
 * bottom button also acts as the screen state: its click handler cancels, finishes or starts
 * payment from that text, and the coupon row is enabled only while the text ends in the payment
 * suffix. Payment goes through selectPayWay, then fingerprint authentication
 * (MySoterProcessCallback) or the random-keyboard password dialog with checkPayPwd, and ends in
 * pay, which sends order_id, the password hash and coupon_id. Those two ids and orderAmount are
 * shared by the fill-in code, the coupon picker round trip and the payment request, and EventBus
 * stays registered from onCreate to onDestroy.
 */
package com.zendeto.app.oil.home

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.CancelOrderEventBean
import com.zendeto.app.oil.data.RefreshDataEventBean
import com.zendeto.app.oil.data.rec.RespDisCouponListBean
import com.zendeto.app.oil.data.rec.RespOneKeyPayBean
import com.zendeto.app.oil.data.rec.RespOrderStateBean
import com.zendeto.app.oil.data.req.ReqCheckPayPwd
import com.zendeto.app.oil.data.req.ReqDisCountListBean
import com.zendeto.app.oil.data.req.ReqOneKeyPayBean
import com.zendeto.app.oil.randmonkeyboard.FingerprintPayDialog
import com.zendeto.app.oil.randmonkeyboard.PayDialogHelper
import com.zendeto.app.oil.randmonkeyboard.RandomKeyboardDialog
import com.zendeto.app.oil.websocket.PushBillMsgBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.FingerprintsUtil
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import kotlinx.android.synthetic.main.activity_one_key_pay_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps the order identity, amounts and chosen coupon as mutable strings that start empty. They
 * are filled only from Intent extras, the coupon picker result or server replies.
 * savedInstanceState is passed to the superclass but never read here, so the fields come back only
 * from the Intent.
 */
class OneKeyPayOrderActivity : BaseActivity() {

    /**
     * Shown as the refuel code. In scan mode it comes from an extra; in order-list mode it comes
     * from the state bean. Push mode shows the bean's auth_code directly and leaves this field
     * empty.
     */
    private var auth_code = ""
    /**
     * Set only in scan and order-list modes; push mode builds its labels straight from
     * pushBillMsgBean.
     */
    private var auth_amount = ""//支付金额
    /**
     * Read from the extras only in scan mode.
     */
    private var time_stamp = ""
    /**
     * The base amount that onActivityResult subtracts the picked coupon from. It must hold a
     * numeric string before the coupon picker returns. Every mode sets it: scan mode from the
     * auth_amount extra, the other modes from order_amt.
     */
    private var orderAmount = ""//订单金额
    /**
     * lateinit, and assigned only in the intoType "3" branches of onCreate and onNewIntent.
     * Reading it in another mode throws UninitializedPropertyAccessException.
     */
    private lateinit var pushBillMsgBean: PushBillMsgBean
    /**
     * Assigned only in the intoType "2" branch; the same lateinit rule applies.
     */
    private lateinit var respOrderStateBean: RespOrderStateBean

    /**
     * Compared as a string in both onCreate and onNewIntent; onNewIntent acts only on "3".
     */
    private var intoType = ""//intoType=1,直接扫码过来的
    // intoType=2,我的订单列表跳过来的
    // intoType=3,推送过来的
    private var isSelectFill = false//是否选择的加满油

    /**
     * Station id, name and address come from extras in scan and order-list modes. Push mode shows
     * ent_name and ent_addr from the bean instead and leaves these fields empty.
     */
    private var oilId = ""//加油站id
    private var oilName = ""
    private var oilAddress = ""
    /**
     * Every mode sets this. It is the key for both the coupon-list request and the payment
     * request.
     */
    var order_id = ""

    /**
     * Stays empty until a status branch copies the bean's coupon_id or the coupon picker returns
     * one. Its value at the moment pay runs is what the server receives.
     */
    private var coupon_id = ""

    /**
     * Built once with this activity at construction. selectPayWay and MySoterProcessCallback share
     * it, so the callback can close the fingerprint dialogs that selectPayWay opened.
     */
    private val payDialogHelper = PayDialogHelper(this)
    /**
     * Holds the password dialog currently shown, so showPayPwdDialog can dismiss it before opening
     * a new one.
     */
    private var randomKeyboardDialog: RandomKeyboardDialog? = null
    /**
     * Holds the explanation popup currently shown, so a second request dismisses it before
     * inflating a new one.
     */
    var popupWindow: PopupWindow? = null

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById or synthetic view access below, or the
        // lookups find nothing.
        setContentView(R.layout.activity_one_key_pay_order)
        setCommTitle("一键支付")
        // Registered before the branches run and unregistered in onDestroy. While the activity
        // lives, event() receives CancelOrderEventBean on the main thread.
        EventBus.getDefault().register(this)
        // The right-hand title text becomes a second entry point to the same explanation popup as
        // tvCodeExplain.
        findViewById<TextView>(R.id.title_tv_amount).text = "说明"
        findViewById<TextView>(R.id.title_tv_amount).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_tv_amount).setOnClickListener {
            showPayPop()
        }
        // The coupon row starts disabled and hidden. The coupon branches below show it; it opens the
        // coupon picker only while the order waits for payment.
        findViewById<LinearLayout>(R.id.llCoupon).isEnabled = false
        findViewById<LinearLayout>(R.id.llCoupon).visibility = View.GONE
        // getStringExtra returns null when the extra is absent. Assigning that platform value to
        // this non-null field throws right here, so every launcher must supply intoType; the same
        // holds for each String extra read below.
        intoType = intent.getStringExtra("intoType")
        // A value other than "1", "2" or "3" leaves every section at its layout defaults, apart
        // from the coupon row hidden above.
        when (intoType) {
            "1" -> {
                //扫码过来的
                oilId = intent.getStringExtra("oilId")
                oilName = intent.getStringExtra("oilName")
                oilAddress = intent.getStringExtra("oilAddress")
                order_id = intent.getStringExtra("order_id")
                auth_code = intent.getStringExtra("auth_code")
                auth_amount = intent.getStringExtra("auth_amount")
                // orderAmount takes the same auth_amount extra, so a coupon picked later is
                // subtracted from the requested amount.
                orderAmount = intent.getStringExtra("auth_amount")
                time_stamp = intent.getStringExtra("time_stamp")
                // Defaults to false when absent, which selects the fixed-amount label.
                isSelectFill = intent.getBooleanExtra("isSelectFill", false)
                // Scan mode hides the finished-order details. The wait, refueling and finish
                // blocks keep their layout visibility because this branch never touches them.
                findViewById<LinearLayout>(R.id.llOrderFinishDes).visibility = View.GONE

                findViewById<TextView>(R.id.tvRefuelCode).text = auth_code
                if (isSelectFill) {
                    findViewById<TextView>(R.id.tvPayAmount).text = "加满"
                } else {
                    findViewById<TextView>(R.id.tvPayAmount).text = "加¥$auth_amount"
                }

                // This mode shows the balance cached in the shared preferences; the other modes
                // show the server's user_bal from their bean.
                val userPreferences = SpManager.getInstance().userPreferences
                findViewById<TextView>(R.id.tvAmount).text = "余额：¥${userPreferences.totalAmount}"
                findViewById<TextView>(R.id.tvOilName).text = oilName
                findViewById<TextView>(R.id.tvOilAddress).text = oilAddress
            }
            "2" -> {
                oilId = intent.getStringExtra("oilId")
                oilName = intent.getStringExtra("oilName")
                oilAddress = intent.getStringExtra("oilAddress")
                // The extra must be a RespOrderStateBean. A missing extra turns this into a cast
                // of null to a non-null type, which throws.
                respOrderStateBean = intent.getSerializableExtra("respOrderStateBean") as RespOrderStateBean
                auth_code = respOrderStateBean.auth_code
                // Both the display amount and the coupon base amount take order_amt.
                auth_amount = respOrderStateBean.order_amt
                orderAmount = respOrderStateBean.order_amt
                order_id = respOrderStateBean.order_id
                findViewById<TextView>(R.id.tvRefuelCode).text = auth_code
                // refuel_type "1" means a full tank and "2" a fixed amount, matching the
                // onNewIntent labels. Any other value leaves tvPayAmount with its layout text.
                when (respOrderStateBean.refuel_type) {
                    "1" -> {
                        findViewById<TextView>(R.id.tvPayAmount).text = "加满"
                    }
                    "2" -> {
                        findViewById<TextView>(R.id.tvPayAmount).text = "加¥$auth_amount"
                    }
                }
                findViewById<TextView>(R.id.tvAmount).text = "余额：¥" + respOrderStateBean.user_bal
                findViewById<TextView>(R.id.tvOilName).text = oilName
                findViewById<TextView>(R.id.tvOilAddress).text = oilAddress
                // refuel_status picks the visible status block. Each branch sets only the blocks
                // it lists, so a block a branch does not mention keeps its layout visibility.
                when (respOrderStateBean.refuel_status) {
                    "1" -> {
                        //待加油
                        findViewById<LinearLayout>(R.id.llWaitRefuel).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.llRefueling).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llFinish).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llOrderFinishDes).visibility = View.GONE
                        findViewById<Button>(R.id.btGetOilCode).visibility = View.VISIBLE
                        // The cancel label routes the bottom button to cancelOrder. Because it
                        // does not end in the payment suffix, the coupon row also stays disabled.
                        findViewById<Button>(R.id.btGetOilCode).text = "取消订单"
                        findViewById<TextView>(R.id.tvBottomDes).visibility = View.VISIBLE
                    }
                    "2" -> {
                        //加油中
                        findViewById<LinearLayout>(R.id.llWaitRefuel).visibility = View.GONE
                        // While fuel is flowing, the bottom button is hidden, so the user has no
                        // action until a newer status arrives through onNewIntent.
                        findViewById<LinearLayout>(R.id.llRefueling).visibility = View.VISIBLE
                        findViewById<Button>(R.id.btRefueling).visibility = View.VISIBLE

                        findViewById<LinearLayout>(R.id.llFinish).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llOrderFinishDes).visibility = View.GONE
                        findViewById<Button>(R.id.btGetOilCode).visibility = View.GONE
                        findViewById<TextView>(R.id.tvBottomDes).visibility = View.GONE
                    }
                    "3" -> {
                        // Status "3" splits on fail_reason. An empty reason means refuelling
                        // finished and payment is due; a non-empty reason shows the failure block
                        // with a retry label.
                        if (TextUtils.isEmpty(respOrderStateBean.fail_reason)) {
                            //加油完成,待付款
                            findViewById<LinearLayout>(R.id.llWaitRefuel).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.llRefueling).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.llFinish).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.llOrderFinishDes).visibility = View.VISIBLE
                            findViewById<Button>(R.id.btGetOilCode).visibility = View.VISIBLE
                            // The first pay label uses the full amount. The coupon block below
                            // replaces it with the discounted amount when the order carries a
                            // coupon.
                            findViewById<Button>(R.id.btGetOilCode).text = "¥${auth_amount}去付款"
                            findViewById<TextView>(R.id.tvOrderAmount).text = "¥$auth_amount"
                            findViewById<TextView>(R.id.tvBottomDes).visibility = View.GONE
                            // In this branch the coupon row shows when coupon_id is non-empty,
                            // whatever coupon_amt holds.
                            if (!TextUtils.isEmpty(respOrderStateBean.coupon_id)) {
                                coupon_id = respOrderStateBean.coupon_id
                                //有优惠
                                findViewById<LinearLayout>(R.id.llCoupon).visibility = View.VISIBLE
                                findViewById<View>(R.id.vCoupon).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tvCoupon).text = respOrderStateBean.coupon_amt
                                findViewById<TextView>(R.id.tvRealPayAmount).text = "¥" + Util.formatYuan2(respOrderStateBean.order_amt.toDouble() - respOrderStateBean.coupon_amt.toDouble())
                                // The button text ends in "去付款", so the enable rule after the
                                // branches turns the coupon row on and a click starts payment.
                                findViewById<Button>(R.id.btGetOilCode).text = "¥" + Util.formatYuan2(respOrderStateBean.order_amt.toDouble() - respOrderStateBean.coupon_amt.toDouble()) + "去付款"
                            }
                        } else {
                            //加油失败,待付款
                            findViewById<LinearLayout>(R.id.llWaitRefuel).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.llRefueling).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.llFinish).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.llFail).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.llOrderFinishDes).visibility = View.VISIBLE
                            findViewById<Button>(R.id.btGetOilCode).visibility = View.VISIBLE
                            // The retry label also ends in "付款", so the coupon row is enabled and
                            // a click goes to selectPayWay, not to cancel or finish.
                            findViewById<Button>(R.id.btGetOilCode).text = "¥${respOrderStateBean.order_amt}重新付款"
                            findViewById<TextView>(R.id.tvOrderAmount).text = "¥${respOrderStateBean.order_amt}"
                            findViewById<TextView>(R.id.tvBottomDes).visibility = View.GONE
                            findViewById<TextView>(R.id.tvOrderState).text = "待支付"
                            findViewById<TextView>(R.id.tvFailMessage).text = respOrderStateBean.fail_reason
                            // Pay type "3" retitles the screen and hides the service row. It also
                            // shows the order amount as the fill label whatever refuel_type was.
                            if (respOrderStateBean.pay_type == "3") {
                                //无感支付
                                setCommTitle("无感支付")
                                findViewById<TextView>(R.id.tvBottomDes).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.llService).visibility = View.GONE
                                findViewById<TextView>(R.id.tvPayAmount).text = "加¥" + respOrderStateBean.order_amt
                                findViewById<TextView>(R.id.tvFinishStateDes).text = "车辆加油完成，待支付"
                                // For pay type "3" a non-empty coupon_amt is enough, so "0" still
                                // shows the row, with a payable amount equal to the order amount.
                                if (!TextUtils.isEmpty(respOrderStateBean.coupon_amt)) {
                                    coupon_id = respOrderStateBean.coupon_id
                                    findViewById<LinearLayout>(R.id.llCoupon).visibility = View.VISIBLE
                                    findViewById<View>(R.id.vCoupon).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tvCoupon).text = respOrderStateBean.coupon_amt
                                    findViewById<TextView>(R.id.tvRealPayAmount).text = "¥" + Util.formatYuan2(respOrderStateBean.order_amt.toDouble() - respOrderStateBean.coupon_amt.toDouble())
                                    findViewById<Button>(R.id.btGetOilCode).text = "¥" + Util.formatYuan2(respOrderStateBean.order_amt.toDouble() - respOrderStateBean.coupon_amt.toDouble()) + "去付款"
                                }
                            } else {
                                // Other pay types need coupon_amt to parse above zero. Example:
                                // "0" keeps the row hidden, while "5" shows it and computes
                                // order_amt − 5.
                                if (!TextUtils.isEmpty(respOrderStateBean.coupon_amt)) {
                                    if (respOrderStateBean.coupon_amt.toDouble() > 0) {
                                        coupon_id = respOrderStateBean.coupon_id
                                        findViewById<LinearLayout>(R.id.llCoupon).visibility = View.VISIBLE
                                        findViewById<View>(R.id.vCoupon).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tvCoupon).text = respOrderStateBean.coupon_amt
                                        findViewById<TextView>(R.id.tvRealPayAmount).text = "¥" + Util.formatYuan2(respOrderStateBean.order_amt.toDouble() - respOrderStateBean.coupon_amt.toDouble())
                                        // The retry label keeps the undiscounted order_amt even
                                        // though tvRealPayAmount shows the discounted figure.
                                        findViewById<Button>(R.id.btGetOilCode).text = "¥${respOrderStateBean.order_amt}重新付款"
                                    }
                                }
                            }
                        }
                    }
                }
            }
            "3" -> {
                //推送过来的
                findViewById<Button>(R.id.btRefueling).visibility = View.GONE

                // Push mode needs a PushBillMsgBean extra under this key; a missing one makes the
                // cast throw.
                pushBillMsgBean = intent.getSerializableExtra("PushBillMsgBean") as PushBillMsgBean
                order_id = pushBillMsgBean.order_id
                // auth_amount stays empty in this mode, and only orderAmount carries the bill
                // amount into the coupon maths.
                orderAmount = pushBillMsgBean.order_amt
                // The title and service rows are set once here from pay_type. Some status branches
                // below set them again for the same pay type.
                if (pushBillMsgBean.pay_type == "3") {
                    //无感支付
                    setCommTitle("无感支付")
                    findViewById<LinearLayout>(R.id.llService).visibility = View.GONE
                    findViewById<TextView>(R.id.tvBottomDes).visibility = View.GONE
                } else {
                    setCommTitle("一键支付")
                }
                findViewById<TextView>(R.id.tvRefuelCode).text = pushBillMsgBean.auth_code
                when (pushBillMsgBean.refuel_type) {
                    "1" -> {
                        findViewById<TextView>(R.id.tvPayAmount).text = "加满"
                    }
                    "2" -> {
                        // The fixed-amount label uses refuel_amt. The pay type "3" branches of
                        // statuses 3, 4 and 5 later replace it with order_amt.
                        findViewById<TextView>(R.id.tvPayAmount).text = "加¥" + pushBillMsgBean.refuel_amt
                    }
                }
                findViewById<TextView>(R.id.tvAmount).text = "余额：¥" + pushBillMsgBean.user_bal
                findViewById<TextView>(R.id.tvOilName).text = pushBillMsgBean.ent_name
                findViewById<TextView>(R.id.tvOilAddress).text = pushBillMsgBean.ent_addr
                // Push bills add statuses "4" and "5" to the three that order-list mode handles.
                when (pushBillMsgBean.refuel_status) {
                    "1" -> {
                        //待加油
                        findViewById<LinearLayout>(R.id.llWaitRefuel).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.llRefueling).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llFinish).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llOrderFinishDes).visibility = View.GONE
                        findViewById<Button>(R.id.btGetOilCode).visibility = View.VISIBLE
                        findViewById<Button>(R.id.btGetOilCode).text = "取消订单"
                        // The bottom description appears for every pay type except "3", whose
                        // branch above already hid it.
                        if (pushBillMsgBean.pay_type != "3") {
                            findViewById<TextView>(R.id.tvBottomDes).visibility = View.VISIBLE
                        }
                    }
                    "2" -> {
                        //加油中
                        findViewById<LinearLayout>(R.id.llWaitRefuel).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llRefueling).visibility = View.VISIBLE
                        findViewById<Button>(R.id.btRefueling).visibility = View.VISIBLE

                        findViewById<LinearLayout>(R.id.llFinish).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llOrderFinishDes).visibility = View.GONE
                        findViewById<Button>(R.id.btGetOilCode).visibility = View.GONE
                        findViewById<TextView>(R.id.tvBottomDes).visibility = View.GONE
                    }
                    "3" -> {
                        // Same split as order-list mode: an empty fail_reason means finished and
                        // awaiting payment.
                        if (TextUtils.isEmpty(pushBillMsgBean.fail_reason)) {
                            //加油完成,待付款
                            findViewById<LinearLayout>(R.id.llWaitRefuel).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.llRefueling).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.llFinish).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.llOrderFinishDes).visibility = View.VISIBLE
                            findViewById<Button>(R.id.btGetOilCode).visibility = View.VISIBLE
                            // Pay label with the full amount. The coupon blocks below change it to
                            // the discounted figure.
                            findViewById<Button>(R.id.btGetOilCode).text = "¥${pushBillMsgBean.order_amt}去付款"
                            findViewById<TextView>(R.id.tvOrderAmount).text = "¥${pushBillMsgBean.order_amt}"
                            findViewById<TextView>(R.id.tvBottomDes).visibility = View.GONE

                            if (pushBillMsgBean.pay_type == "3") {
                                // The order-state text is set only for pay type "3" in this
                                // finished sub-branch; for other types it keeps whatever the
                                // layout holds.
                                findViewById<TextView>(R.id.tvOrderState).text = "待支付"
                                //无感支付
                                setCommTitle("无感支付")
                                findViewById<LinearLayout>(R.id.llService).visibility = View.GONE
                                findViewById<TextView>(R.id.tvBottomDes).visibility = View.GONE
                                findViewById<TextView>(R.id.tvPayAmount).text = "加¥" + pushBillMsgBean.order_amt
                                findViewById<TextView>(R.id.tvFinishStateDes).text = "车辆加油完成，待支付"
                                // Pay type "3" shows the coupon row whenever coupon_amt is
                                // non-empty.
                                if (!TextUtils.isEmpty(pushBillMsgBean.coupon_amt)) {
                                    coupon_id = pushBillMsgBean.coupon_id
                                    findViewById<LinearLayout>(R.id.llCoupon).visibility = View.VISIBLE
                                    findViewById<View>(R.id.vCoupon).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tvCoupon).text = pushBillMsgBean.coupon_amt
                                    findViewById<TextView>(R.id.tvRealPayAmount).text = "¥" + Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())
                                    findViewById<Button>(R.id.btGetOilCode).text = "¥" + Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble()) + "去付款"
                                }
                            } else {
                                // Other pay types test coupon_id here, while the failed branch
                                // below tests coupon_amt.
                                if (!TextUtils.isEmpty(pushBillMsgBean.coupon_id)) {
                                    coupon_id = pushBillMsgBean.coupon_id
                                    findViewById<LinearLayout>(R.id.llCoupon).visibility = View.VISIBLE
                                    findViewById<View>(R.id.vCoupon).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tvCoupon).text = pushBillMsgBean.coupon_amt
                                    findViewById<TextView>(R.id.tvRealPayAmount).text = "¥" + Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())
                                    findViewById<TextView>(R.id.tvFinishStateDes).text = "车辆加油完成，待支付"
                                    // The discounted pay label ends in "去付款", so the coupon row
                                    // becomes tappable.
                                    findViewById<Button>(R.id.btGetOilCode).text = "¥" + Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble()) + "去付款"
                                }
                            }
                        } else {
                            //加油失败,待付款
                            findViewById<LinearLayout>(R.id.llWaitRefuel).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.llRefueling).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.llFinish).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.llFail).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.llOrderFinishDes).visibility = View.VISIBLE
                            findViewById<Button>(R.id.btGetOilCode).visibility = View.VISIBLE
                            findViewById<Button>(R.id.btGetOilCode).text = "¥${pushBillMsgBean.order_amt}重新付款"
                            findViewById<TextView>(R.id.tvOrderAmount).text = "¥${pushBillMsgBean.order_amt}"
                            findViewById<TextView>(R.id.tvBottomDes).visibility = View.GONE
                            findViewById<TextView>(R.id.tvOrderState).text = "待支付"
                            // The server's failure reason is shown as-is in the failure block.
                            findViewById<TextView>(R.id.tvFailMessage).text = pushBillMsgBean.fail_reason
                            if (pushBillMsgBean.pay_type == "3") {
                                //无感支付
                                setCommTitle("无感支付")
                                findViewById<LinearLayout>(R.id.llService).visibility = View.GONE
                                findViewById<TextView>(R.id.tvBottomDes).visibility = View.GONE
                                findViewById<TextView>(R.id.tvPayAmount).text = "加¥" + pushBillMsgBean.order_amt
                                findViewById<TextView>(R.id.tvFinishStateDes).text = "车辆加油完成，待支付"
                                if (!TextUtils.isEmpty(pushBillMsgBean.coupon_amt)) {
                                    coupon_id = pushBillMsgBean.coupon_id
                                    findViewById<LinearLayout>(R.id.llCoupon).visibility = View.VISIBLE
                                    findViewById<View>(R.id.vCoupon).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tvCoupon).text = pushBillMsgBean.coupon_amt
                                    findViewById<TextView>(R.id.tvRealPayAmount).text = "¥" + Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())
                                    findViewById<Button>(R.id.btGetOilCode).text = "¥" + Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble()) + "去付款"
                                }
                            } else {

                                // A coupon shows only when coupon_amt is non-empty and parses
                                // above zero.
                                if (!TextUtils.isEmpty(pushBillMsgBean.coupon_amt)) {
                                    if (pushBillMsgBean.coupon_amt.toDouble() > 0) {
                                        coupon_id = pushBillMsgBean.coupon_id
                                        findViewById<LinearLayout>(R.id.llCoupon).visibility = View.VISIBLE
                                        findViewById<View>(R.id.vCoupon).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tvCoupon).text = pushBillMsgBean.coupon_amt
                                        findViewById<TextView>(R.id.tvRealPayAmount).text = "¥" + Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())
                                        // As in order-list mode, the retry label keeps the full
                                        // order_amt beside the discounted tvRealPayAmount.
                                        findViewById<Button>(R.id.btGetOilCode).text = "¥${pushBillMsgBean.order_amt}重新付款"
                                    }
                                }
                            }
                        }
                        // Asks other EventBus subscribers to refresh after a status-3 bill. Status
                        // "4" posts the same event; statuses "1", "2" and "5" post nothing.
                        EventBus.getDefault().post(RefreshDataEventBean(true))
                    }
                    "4" -> {
                        //加油成功
                        findViewById<TextView>(R.id.tvAmount).text = "余额：¥${pushBillMsgBean.user_bal}"

                        findViewById<LinearLayout>(R.id.llWaitRefuel).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llRefueling).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llFinish).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.llOrderFinishDes).visibility = View.VISIBLE
                        findViewById<Button>(R.id.btGetOilCode).visibility = View.VISIBLE
                        // Bills opened from the message list hide the done button. Its text is
                        // still set to "完成" below, so the coupon row stays disabled.
                        if (pushBillMsgBean.from_msg_list) {
                            //从消息列表过来的
                            findViewById<Button>(R.id.btGetOilCode).visibility = View.GONE
                        }
                        findViewById<Button>(R.id.btGetOilCode).text = "完成"
                        findViewById<TextView>(R.id.tvOrderAmount).text = "¥${pushBillMsgBean.order_amt}"
                        findViewById<TextView>(R.id.tvBottomDes).visibility = View.GONE
                        // Shows the server's pay_amt first. Pay type "3" with a coupon replaces it
                        // with order_amt − coupon_amt.
                        findViewById<TextView>(R.id.tvRealPayAmount).text = "¥${pushBillMsgBean.pay_amt}"
                        if (pushBillMsgBean.pay_type == "3") {
                            //无感支付
                            setCommTitle("无感支付")
                            findViewById<LinearLayout>(R.id.llService).visibility = View.GONE
                            findViewById<TextView>(R.id.tvBottomDes).visibility = View.GONE
                            findViewById<TextView>(R.id.tvPayAmount).text = "加¥" + pushBillMsgBean.order_amt
                            findViewById<TextView>(R.id.tvFinishStateDes).text = "车辆加油完成，已支付"
                            if (!TextUtils.isEmpty(pushBillMsgBean.coupon_amt)) {
                                // The coupon id is stored even though this paid state offers no
                                // further payment.
                                coupon_id = pushBillMsgBean.coupon_id
                                //有优惠金额,显示右边的支付金额 = 订单金额 - 优惠金额
                                findViewById<LinearLayout>(R.id.llCoupon).visibility = View.VISIBLE
                                findViewById<View>(R.id.vCoupon).visibility = View.VISIBLE
                                // Only the paid state shows the separate pay-amount row and its
                                // divider.
                                findViewById<LinearLayout>(R.id.llPayAmount).visibility = View.VISIBLE
                                findViewById<View>(R.id.vPayAmount).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tvCoupon).text = pushBillMsgBean.coupon_amt
                                findViewById<TextView>(R.id.tvRealPayAmount).text = "¥" + Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())
                            }
                        } else {
                            if (!TextUtils.isEmpty(pushBillMsgBean.coupon_amt)) {
                                if (pushBillMsgBean.coupon_amt.toDouble() > 0) {
                                    //有优惠金额,显示右边的支付金额 = 订单金额 - 优惠金额
                                    findViewById<LinearLayout>(R.id.llCoupon).visibility = View.VISIBLE
                                    findViewById<View>(R.id.vCoupon).visibility = View.VISIBLE
                                    findViewById<LinearLayout>(R.id.llPayAmount).visibility = View.VISIBLE
                                    findViewById<View>(R.id.vPayAmount).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tvCoupon).text = pushBillMsgBean.coupon_amt
                                    findViewById<TextView>(R.id.tvRealPayAmount).text = "¥" + Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())
                                    findViewById<Button>(R.id.btGetOilCode).text = "完成"
                                    // This assignment runs after the subtraction one, so for these
                                    // pay types the row ends up showing the server's pay_amt.
                                    // Example: order_amt "100", coupon_amt "10", pay_amt "89"
                                    // leave "¥89".
                                    findViewById<TextView>(R.id.tvRealPayAmount).text = "¥${pushBillMsgBean.pay_amt}"
                                }
                            }
                        }
                        EventBus.getDefault().post(RefreshDataEventBean(true))
                    }
                    "5" -> {
                        //加油后其他原因失败,待付款
                        findViewById<LinearLayout>(R.id.llWaitRefuel).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llRefueling).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llFinish).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llFail).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.llOrderFinishDes).visibility = View.VISIBLE
                        findViewById<Button>(R.id.btGetOilCode).visibility = View.VISIBLE
                        findViewById<Button>(R.id.btGetOilCode).text = "¥${pushBillMsgBean.order_amt}重新付款"
                        findViewById<TextView>(R.id.tvOrderAmount).text = "¥${pushBillMsgBean.order_amt}"
                        findViewById<TextView>(R.id.tvBottomDes).visibility = View.GONE
                        findViewById<TextView>(R.id.tvOrderState).text = "待支付"
                        // Failure text comes straight from the bill, as in the status-3 failure
                        // branch.
                        findViewById<TextView>(R.id.tvFailMessage).text = pushBillMsgBean.fail_reason
                        if (pushBillMsgBean.pay_type == "3") {
                            //无感支付
                            setCommTitle("无感支付")
                            findViewById<LinearLayout>(R.id.llService).visibility = View.GONE
                            findViewById<TextView>(R.id.tvBottomDes).visibility = View.GONE
                            findViewById<TextView>(R.id.tvPayAmount).text = "加¥" + pushBillMsgBean.order_amt
                            findViewById<TextView>(R.id.tvFinishStateDes).text = "车辆加油完成，待支付"
                            // Pay type "3": any non-empty coupon_amt shows the row and switches
                            // the button to the discounted "去付款" label.
                            if (!TextUtils.isEmpty(pushBillMsgBean.coupon_amt)) {
                                coupon_id = pushBillMsgBean.coupon_id
                                findViewById<LinearLayout>(R.id.llCoupon).visibility = View.VISIBLE
                                findViewById<View>(R.id.vCoupon).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tvCoupon).text = pushBillMsgBean.coupon_amt
                                findViewById<TextView>(R.id.tvRealPayAmount).text = "¥" + Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())
                                findViewById<Button>(R.id.btGetOilCode).text = "¥" + Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble()) + "去付款"
                            }
                        } else {
                            // Other pay types show the coupon only above zero and keep the
                            // full-amount retry label.
                            if (!TextUtils.isEmpty(pushBillMsgBean.coupon_amt)) {
                                if (pushBillMsgBean.coupon_amt.toDouble() > 0) {
                                    coupon_id = pushBillMsgBean.coupon_id
                                    findViewById<LinearLayout>(R.id.llCoupon).visibility = View.VISIBLE
                                    findViewById<View>(R.id.vCoupon).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tvCoupon).text = pushBillMsgBean.coupon_amt
                                    findViewById<TextView>(R.id.tvRealPayAmount).text = "¥" + Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())
                                    findViewById<Button>(R.id.btGetOilCode).text = "¥${pushBillMsgBean.order_amt}重新付款"
                                }
                            }
                        }
                    }
                }
            }
        }

        // Enables the coupon row only while the button offers payment. Example: "¥90.00去付款" and
        // "¥100重新付款" end in "付款" and enable it; "取消订单" and "完成" do not. A disabled view does not
        // deliver clicks to the listener set next.
        llCoupon.isEnabled = btGetOilCode.text.endsWith("付款")
        llCoupon.setOnClickListener { selectCoupon() }
        //说明
        findViewById<TextView>(R.id.tvCodeExplain).setOnClickListener {
            showPayPop()
        }
        // Compares the label with the exact strings written by the branches. Any other label, such
        // as a pay or retry label, starts payment with empty tips.
        findViewById<Button>(R.id.btGetOilCode).setOnClickListener {
            if (findViewById<Button>(R.id.btGetOilCode).text == "取消订单") {
                cancelOrder()
            } else if (findViewById<Button>(R.id.btGetOilCode).text == "完成") {
                finish()
            } else {
                selectPayWay("")
            }
        }
    }


    // Fills the order screen from the pushed bill according to refuel type, refuel status and payment type
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Makes later getIntent calls return this push and not the launch intent.
        setIntent(intent)
        // Clears the coupon row from the previous bill before the new one is applied. The enabled
        // flag is worked out again at the end.
        llCoupon.visibility = View.GONE
        llCoupon.isEnabled = false
        // Same precondition as onCreate: a missing intoType makes this non-null assignment throw.
        intoType = intent.getStringExtra("intoType")
        // Only push bills are handled, so any other intoType leaves the screen as it was, apart
        // from the coupon row just hidden.
        when(intoType){
            "3" -> {
                // Hidden first, and shown again only by status "2".
                btRefueling.visibility = View.GONE
                pushBillMsgBean = intent.getSerializableExtra("PushBillMsgBean") as PushBillMsgBean
                order_id = pushBillMsgBean.order_id
                orderAmount = pushBillMsgBean.order_amt
                // Same pay type "3" handling as the onCreate push path: different title, with the
                // service row and bottom description hidden.
                if(pushBillMsgBean.pay_type == "3"){
                    setCommTitle("无感支付")
                    llService.visibility = View.GONE
                    tvBottomDes.visibility = View.GONE
                }else{
                    setCommTitle("一键支付")
                }
                tvRefuelCode.text = pushBillMsgBean.auth_code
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

                // Status handling mirrors the onCreate push path, using synthetic view references
                // in place of findViewById.
                when (pushBillMsgBean.refuel_status) {
                    "1" -> {//等待加油
                        llWaitRefuel.visibility = View.VISIBLE
                        llRefueling.visibility = View.GONE
                        llFinish.visibility = View.GONE
                        llOrderFinishDes.visibility = View.GONE
                        btGetOilCode.visibility = View.VISIBLE
                        // The cancel label sends the next click to cancelOrder and keeps the
                        // coupon row disabled.
                        btGetOilCode.text = "取消订单"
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
                        btGetOilCode.text = "¥${pushBillMsgBean.order_amt}去付款"
                        tvOrderAmount.text = "¥${pushBillMsgBean.order_amt}"
                        tvBottomDes.visibility = View.GONE
                        // Sets the order-state text for every pay type here, where onCreate's
                        // finished branch sets it only for pay type "3".
                        tvOrderState.text = "待支付"
                        if(pushBillMsgBean.pay_type == "3"){
                            setCommTitle("无感支付")
                            llService.visibility = View.GONE
                            tvBottomDes.visibility = View.GONE
                            tvPayAmount.text = "加¥${pushBillMsgBean.order_amt}"
                            tvFinishStateDes.text = "车辆加油完成，待支付"
                            // Pay type "3" shows the coupon for any non-empty coupon_amt and
                            // charges order_amt − coupon_amt; for example "50" and "5" give
                            // formatYuan2(45.0).
                            if(!TextUtils.isEmpty(pushBillMsgBean.coupon_amt)){
                                coupon_id = pushBillMsgBean.coupon_id
                                llCoupon.visibility = View.VISIBLE
                                vCoupon.visibility = View.VISIBLE
                                tvCoupon.text = pushBillMsgBean.coupon_amt
                                tvRealPayAmount.text = "¥${Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())}"
                                btGetOilCode.text = "¥${Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())}去付款"
                            }
                        }else{
                            // Other pay types show the coupon when coupon_id is present and switch
                            // to the discounted pay label.
                            if(!TextUtils.isEmpty(pushBillMsgBean.coupon_id)){
                                coupon_id = pushBillMsgBean.coupon_id
                                llCoupon.visibility = View.VISIBLE
                                vCoupon.visibility = View.VISIBLE
                                tvCoupon.text = pushBillMsgBean.coupon_amt
                                tvRealPayAmount.text = "¥${Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())}"
                                tvFinishStateDes.text = "车辆加油完成，待支付"
                                btGetOilCode.text = "¥${Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())}去付款"
                            }
                        }
                        // Notifies subscribers of the finished bill, as onCreate does for statuses
                        // 3 and 4.
                        EventBus.getDefault().post(RefreshDataEventBean(true))
                    }
                    "4" -> {//支付成功
                        // The paid bill carries the new balance, so it replaces the one shown
                        // before.
                        tvAmount.text = "余额：¥${pushBillMsgBean.user_bal}"
                        llWaitRefuel.visibility = View.GONE
                        llRefueling.visibility = View.GONE
                        llFinish.visibility = View.VISIBLE
                        llOrderFinishDes.visibility = View.VISIBLE
                        btGetOilCode.visibility = View.VISIBLE
                        btGetOilCode.text = "完成"
                        tvOrderAmount.text = "¥${pushBillMsgBean.order_amt}"
                        tvBottomDes.visibility = View.GONE
                        // Starts from the server's pay_amt. Pay type "3" with a coupon replaces it
                        // with the computed difference.
                        tvRealPayAmount.text = "¥${pushBillMsgBean.pay_amt}"
                        if(pushBillMsgBean.pay_type == "3"){
                            setCommTitle("无感支付")
                            llService.visibility = View.GONE
                            tvBottomDes.visibility = View.GONE
                            tvPayAmount.text = "加¥${pushBillMsgBean.order_amt}"
                            tvFinishStateDes.text = "车辆加油完成，已支付"
                            if(!TextUtils.isEmpty(pushBillMsgBean.coupon_amt)){
                                coupon_id = pushBillMsgBean.coupon_id
                                llCoupon.visibility = View.VISIBLE
                                vCoupon.visibility = View.VISIBLE
                                llPayAmount.visibility = View.VISIBLE
                                vPayAmount.visibility = View.VISIBLE
                                tvCoupon.text = pushBillMsgBean.coupon_amt
                                tvRealPayAmount.text = "¥${Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())}"
                            }
                        }else{
                            if(!TextUtils.isEmpty(pushBillMsgBean.coupon_amt)){
                                if(pushBillMsgBean.coupon_amt.toDouble() > 0){
                                    llCoupon.visibility = View.VISIBLE
                                    vCoupon.visibility = View.VISIBLE
                                    llPayAmount.visibility = View.VISIBLE
                                    vPayAmount.visibility = View.VISIBLE
                                    tvCoupon.text = pushBillMsgBean.coupon_amt
                                    tvRealPayAmount.text = "¥${Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())}"
                                    btGetOilCode.text = "完成"
                                    // Written after the computed value, so pay_amt is what stays
                                    // on screen for these pay types.
                                    tvRealPayAmount.text = "¥${pushBillMsgBean.pay_amt}"
                                }
                            }
                        }
                        // Posted for the paid status as well.
                        EventBus.getDefault().post(RefreshDataEventBean(true))
                    }
                    "5" -> {//支付失败
                        llWaitRefuel.visibility = View.GONE
                        llRefueling.visibility = View.GONE
                        llFinish.visibility = View.GONE
                        llFail.visibility = View.VISIBLE
                        llOrderFinishDes.visibility = View.VISIBLE
                        btGetOilCode.visibility = View.VISIBLE
                        // The retry label ends in "付款", so the coupon row becomes tappable and the
                        // button leads to selectPayWay.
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
                            // Pay type "3": a non-empty coupon_amt switches the button to the
                            // discounted pay label.
                            if(!TextUtils.isEmpty(pushBillMsgBean.coupon_amt)){
                                coupon_id = pushBillMsgBean.coupon_id
                                llCoupon.visibility = View.VISIBLE
                                vCoupon.visibility = View.VISIBLE
                                tvCoupon.text = pushBillMsgBean.coupon_amt
                                tvRealPayAmount.text = "¥${Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())}"
                                btGetOilCode.text = "¥${Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())}去付款"
                            }
                        }else{
                            if(!TextUtils.isEmpty(pushBillMsgBean.coupon_amt)){
                                if(pushBillMsgBean.coupon_amt.toDouble() > 0){
                                    coupon_id = pushBillMsgBean.coupon_id
                                    llCoupon.visibility = View.VISIBLE
                                    vCoupon.visibility = View.VISIBLE
                                    tvCoupon.text = pushBillMsgBean.coupon_amt
                                    tvRealPayAmount.text = "¥${Util.formatYuan2(pushBillMsgBean.order_amt.toDouble() - pushBillMsgBean.coupon_amt.toDouble())}"
                                    // For pay types other than "3", the retry button keeps the
                                    // full order amount even when a coupon is shown.
                                    btGetOilCode.text = "¥${pushBillMsgBean.order_amt}重新付款"
                                    tvFailMessage.text = pushBillMsgBean.fail_reason
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs again because the branches above may have changed the button label; the rule is the
        // same as at the end of onCreate.
        llCoupon.isEnabled = btGetOilCode.text.endsWith("付款")
    }

    /**
     * Fetches the coupons available for order_id, then opens the picker with that list and the
     * current coupon_id. Request code 1 is the one onActivityResult accepts. On error only a toast
     * appears, and the current coupon stays as it was.
     */
    private fun selectCoupon() {
        RetrofitClientProxy.getInstance().reqDisCountList(ReqDisCountListBean("1", order_id), object : WebDataSubscriber<RespDisCouponListBean>() {
            override fun onSuccess(t: ResponseBean?, w: RespDisCouponListBean?) {
                startActivityForResult(Intent(this@OneKeyPayOrderActivity, SelectCouponListActivity::class.java).putExtra("couponList", w).putExtra("couponId", coupon_id), 1)
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                toastShort(e?.errorMessage)
            }
        })
    }

    /**
     * Applies the coupon the picker returned. Its id replaces coupon_id for the next pay call, and
     * the shown amounts are worked out again from orderAmount.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other request codes, cancelled pickers and empty results, so the current coupon
        // stays in effect.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null) return
        coupon_id = data.getStringExtra("couponId")
        tvCoupon.text = data.getStringExtra("couponAmount")
        val pay = Util.formatYuan2(orderAmount.toDouble() - tvCoupon.text.toString().toDouble())
        tvRealPayAmount.text = "¥$pay"
        // Always writes the "去付款" label, even over a retry label, so a click still starts payment.
        btGetOilCode.text = "¥${pay}去付款"
    }

    /**
     * 指纹识别支付方式选择
     */
    private fun selectPayWay(tips: String) {
        // When fingerprint payment is available, fingerprint authentication comes first; otherwise
        // the password dialog opens straight away.
        if (FingerprintsUtil.fingerprintPayCheck()) {
            if (FingerprintsUtil.enrolledFingerprints(this)) {
                // When enrolledFingerprints reports true, fingerprint payment is skipped: an alert
                // is shown and its confirm button opens the password dialog with the same tips.
                getDialogHelper().alert("温馨提示", "系统检测到您的指纹信息发生变化，请输入支付密码验证", "",
                    null, "确定", DialogInterface.OnClickListener { di, pos ->
                        di.dismiss()
                        showPayPwdDialog(tips)
                    })
            } else {
                // Opens the fingerprint pay dialog with a listener for switching modes, then
                // chains straight into the lock dialog. Authentication therefore starts at once
                // and reports to a callback that keeps the tips.
                payDialogHelper.showFingerprintPayDialog(object : FingerprintPayDialog.ChangeModeListener {
                    override fun startPayPwdMode() {
                        showPayPwdDialog(tips)
                    }

                    override fun startFingerprintLockMode() {
                        payDialogHelper.showFingerprintLockDialog(MySoterProcessCallback(tips))
                    }

                    override fun onCancel() {
                        // Cancelling the fingerprint dialog closes the whole order screen, not
                        // just the dialog.
                        finish()
                    }

                }, "").showFingerprintLockDialog(MySoterProcessCallback(tips))
            }
        } else {
            showPayPwdDialog(tips)
        }
    }

    /**
     * 弹出支付密码输入框
     */
    fun showPayPwdDialog(tips: String) {
        // Only one password dialog exists at a time: a showing one is dismissed and dropped before
        // a new one is built.
        if (randomKeyboardDialog?.isShowing == true) {
            randomKeyboardDialog?.dismiss()
            randomKeyboardDialog = null
        }
        randomKeyboardDialog =
                object : RandomKeyboardDialog(this@OneKeyPayOrderActivity, R.style.randomkey_dialog) {

                    // Closing the keyboard dismisses the dialog without paying, and the order
                    // screen stays as it is.
                    override fun onCloseRandomKeyBoard() {
                        super.onCloseRandomKeyBoard()
                        randomKeyboardDialog?.dismiss()
                    }

                    override fun onDoneRandomKeyBoard(keys: String) {
                        super.onDoneRandomKeyBoard(keys)
                        // Needs at least five characters. Example: "1234" shows a toast and keeps
                        // the dialog open, while "123456" goes on to the server check.
                        if (TextUtils.isEmpty(keys) || keys.length < 5) {
                            toastShort("请输入有效支付密码")
                            return
                        } else {
                            // The dialog closes before the network check. If the check fails,
                            // checkPayPwd opens a fresh one.
                            randomKeyboardDialog?.cancel()
                            checkPayPwd(keys)
                        }
                    }
                }

        // The tips carry a retry hint, such as the server's error text after a failed password
        // check.
        randomKeyboardDialog?.setTips(tips)
        randomKeyboardDialog?.setGravityBottom()
        randomKeyboardDialog?.setCanceledOnTouchOutside(false)
        randomKeyboardDialog?.show()
        randomKeyboardDialog?.widthMatchParent()
    }

    fun checkPayPwd(pwd: String) {
        // Sends the customer id from preferences and the MD5 hex of the entered password. The same
        // hash is computed again and passed to pay once the check passes.
        RetrofitClientProxy.getInstance().reqCheckPayPwd(ReqCheckPayPwd(SpManager.getInstance().userPreferences.customerId, Util.MD5HexStr(pwd)), object : WebDataSubscriber<WebResponseBody>() {

            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                pay(Util.MD5HexStr(pwd))
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                // A rejected password reopens the keyboard with the server's message as the tip,
                // so the user can retry in place.
                showPayPwdDialog("${e?.errorMessage}")
            }
        })
    }

    private fun pay(md5HexStr: String) {
        // Sends order_id, the password hash and coupon_id as they stand now, so a coupon picked
        // after the screen was filled is the one used.
        RetrofitClientProxy.getInstance().reqOneKeyPay(ReqOneKeyPayBean(order_id, md5HexStr, coupon_id), object : WebDataSubscriber<RespOneKeyPayBean>() {
            override fun onSuccess(t: ResponseBean?, w: RespOneKeyPayBean?) {
                // On success the result screen gets the server's pay_amt, and this order screen
                // closes.
                startActivity(Intent(this@OneKeyPayOrderActivity, OneKeyPayResultActivity::class.java).putExtra("payAmount", w?.pay_amt))
                finish()
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                // On failure the screen stays with its label unchanged, so the user can press the
                // button again.
                toastShort(e?.errorMessage)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when registration is still active, pairing with the registration in
        // onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // EventBus 加油员终止消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(bean: CancelOrderEventBean) {
        // Acts only when isCancel is set. Both alert buttons close the alert, but only the confirm
        // button also closes the order screen.
        if (bean.isCancel) {
            getDialogHelper().alert("", "加油员已取消当前加油订单", "", DialogInterface.OnClickListener { di, pos ->
                di.dismiss()
            }, "确定", DialogInterface.OnClickListener { di, pos ->
                di.dismiss()
                finish()
            })
        }
    }

    /**
     * 取消订单
     */
    private fun cancelOrder() {
        // The "不加了" button gets a CancelOrderListener built with this activity; the "继续加油" button
        // only closes the alert.
        getDialogHelper().alert("", "您要取消当前加油订单吗？", "不加了", CancelOrderListener(this), "继续加油", DialogInterface.OnClickListener { di, pos ->
            di.dismiss()
        })
    }


    /**
     * 说明弹窗
     */
    private fun showPayPop() {
        // Dismissing the old popup runs its dismiss listener, which sets alpha back to 1.0. The
        // new popup then dims the window again, so the order of these steps keeps the dimming
        // right.
        if (popupWindow != null) {
            popupWindow?.dismiss()
        }
        // Inflated without a parent, so the popup's own width and height settings below set its
        // size.
        val codeExplainLayout = LayoutInflater.from(this).inflate(R.layout.code_explain_pop, null, false)
        codeExplainLayout.findViewById<TextView>(R.id.tvOk).setOnClickListener {
            popupWindow?.dismiss()
        }
        // A fresh PopupWindow per call; the OK button closes whichever popup popupWindow holds at
        // the time of the click.
        popupWindow = PopupWindow(codeExplainLayout)
        popupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A transparent background drawable, together with focusable true, lets the popup take key
        // input while nothing is drawn behind its content.
        popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow?.isOutsideTouchable = false
        popupWindow?.isTouchable = true
        popupWindow?.isFocusable = true
        // Sets the activity window's alpha to 0.4 for as long as the popup is shown.
        val params = this@OneKeyPayOrderActivity.window.attributes
        params.alpha = 0.4f//设置透明度
        this@OneKeyPayOrderActivity.window.attributes = params
        // Shown centred over the whole activity window through the decor view.
        popupWindow?.showAtLocation(this@OneKeyPayOrderActivity.window.decorView, Gravity.CENTER, 0, 0)
        popupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // Runs on every dismissal, from the OK button or from a replacement popup, and sets the
        // window alpha back to 1.0.
        popupWindow?.setOnDismissListener {
            val params = this@OneKeyPayOrderActivity.window.attributes
            params.alpha = 1.0f
            this@OneKeyPayOrderActivity.window.attributes = params
        }
    }

    /**
     * 指纹识别回调
     */
    inner class MySoterProcessCallback(private var tips: String) : SoterProcessCallback<SoterProcessAuthenticationResult> {
        /**
         * Exposes the outer activity to code that holds this callback.
         */
        val activity get() = this@OneKeyPayOrderActivity
        override fun onResult(result: SoterProcessAuthenticationResult) {
            // A successful fingerprint closes both fingerprint dialogs and pays at once, without
            // the password check.
            if (result.isSuccess) {
                payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                pay("")
            } else {
                when (result.errCode) {
                    // These codes close both dialogs and fall back to the password dialog with the
                    // original tips.
                    12, 11, 3, 22 -> {
                        payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                        showPayPwdDialog(tips)
                    }
                    // This code closes only the lock dialog and leaves the fingerprint pay dialog,
                    // with its mode listener, on screen.
                    24 -> payDialogHelper.closeFingerprintLockDialog()
                    25 -> {
                        // This code closes both dialogs and opens the password dialog with a
                        // fingerprint-failure tip.
                        payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                        showPayPwdDialog("指纹验证失败，请输入支付密码验证")
                    }
                    else -> {
                        payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                        // Any other code closes both dialogs and shows an alert. Its confirm
                        // button gets a PayPwdFallbackListener built with this callback.
                        getDialogHelper().alert("温馨提示", "指纹调用失败，将为您切换到支付密码校验", "", null, "知道了", PayPwdFallbackListener(this))
                    }
                }
            }
        }
    }
}
