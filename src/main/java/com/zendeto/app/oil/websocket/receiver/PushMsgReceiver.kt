/*
 * Turns push broadcasts that carry a PushBillMsgBean under "data" into screens or alerts, choosing
 * the branch by the bean's CODE. When the app is in the background, a home-screen intent is queued
 * first, so the screen for each code is launched on top of it in one startActivities call. Codes
 * that need an existing screen take the top activity from ActivityCollections. If there is none,
 * only the queued home intent is launched. For code K001, queryNotPayOrder ties the flow to the
 * unpaid-order request and to the orderList preference.
 */
package com.zendeto.app.oil.websocket.receiver

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.zendeto.app.oil.OilApplication
import com.zendeto.app.oil.account.RefundStatusActivity
import com.zendeto.app.oil.bill.BillDetailActivity
import com.zendeto.app.oil.bill.BillRechargeDetailActivity
import com.zendeto.app.oil.data.CancelOrderEventBean
import com.zendeto.app.oil.data.local.BillBean
import com.zendeto.app.oil.data.rec.OrderListArrBean
import com.zendeto.app.oil.data.rec.RechargeBillBean
import com.zendeto.app.oil.data.rec.RespNotPayOrderBean
import com.zendeto.app.oil.data.req.ReqQueryCouponListBean
import com.zendeto.app.oil.data.req.UserIdBean
import com.zendeto.app.oil.home.HomeFragmentActivity
import com.zendeto.app.oil.home.OneKeyPayOrderActivity
import com.zendeto.app.oil.pay.PayOrderAmtActivity
import com.zendeto.app.oil.websocket.PushBillMsgBean
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.ui.ActivityCollections
import com.zendeto.framework.app.ui.DialogHelper
import com.zendeto.framework.app.util.NotPayPopUtil
import com.zendeto.framework.sharedpreferences.SpManager
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus

class PushMsgReceiver : BasePushmsgBroadcastReceiver() {
    /**
     * super.onReceive runs before any check. The method then returns with no effect when the
     * intent is null, the "data" extra is not a PushBillMsgBean, or there is no application
     * instance.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        if (intent == null) {
            return
        }

        val serializableExtra = intent.getSerializableExtra("data")
        if (serializableExtra != null && serializableExtra is PushBillMsgBean) {

            // Stays empty while the app is visible. Each branch below appends its own target
            // intent, so the home intent, when present, is always at index 0.
            var array: Array<Intent> = arrayOf()
            if (OilApplication.instance == null) return
            // If appLifecycleObserver is null, the comparison gives null rather than false, so the
            // app is treated as visible and no home intent is queued.
            if (OilApplication.instance?.appLifecycleObserver?.isVisibility() == false) {//应用在后台时先打开首页
                // This local intent shadows the broadcast intent only inside this block. The later
                // action check still reads the incoming broadcast.
                val intent = Intent(context, HomeFragmentActivity::class.java)
                intent.addCategory("android.intent.category.LAUNCHER")
                intent.action = "android.intent.action.MAIN"
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("data", serializableExtra)
                array = arrayOf(intent)
            }
            val bean = serializableExtra
            if ("C00" == bean.CODE || "C11" == bean.CODE) {//充值
                // For C00 and C11, the recharge detail opens only for this read action. Any other
                // action leaves the code with no effect at all.
                if ("mpos.websocket.WebSocketService.ACTION_MESSAGE_READ" == intent.action) {
                    try {
                        val detailIntent = Intent(context, BillRechargeDetailActivity::class.java)
                        detailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        val infoStr: String? = bean.infoStr
                        // A missing infoStr returns before anything starts, including a queued
                        // home intent.
                        infoStr ?: return
                        val gson = Gson()
                        val rechargeBillBean = gson.fromJson(infoStr.toString(), RechargeBillBean::class.java)
                        detailIntent.putExtra("data", BillBean(2, null, rechargeBillBean))
                        array = if (array.isNotEmpty()) {
                            // This appends detailIntent after the home intent. A size-1 array becomes
                            // size 2, with home at index 0 and the detail at index 1, and the last
                            // intent ends up on top.
                            Array(array.size + 1) { if (it >= array.size) detailIntent else array[it] }
                        } else {
                            arrayOf(detailIntent)
                        }
                        // Any failure here is swallowed without feedback, including a Gson parse
                        // error on infoStr.
                        context.startActivities(array)
                    } catch (e: Exception) {}
                }
            } else if ("00" == bean.CODE || "09" == bean.CODE) {
                // A null or empty infoStr ends handling without launching anything.
                if (TextUtils.isEmpty(bean.infoStr)) return
                try {
                    // A malformed infoStr throws here and reaches the catch below, which shows the
                    // exception message as a long toast.
                    val orderListArrBean = Gson().fromJson(bean.infoStr, OrderListArrBean::class.java)
                    val intent = Intent(context, BillDetailActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("bean", orderListArrBean)
                    array = if (array.isNotEmpty()) {
                        Array(array.size + 1) { if (it >= array.size) intent else array[it] }
                    } else {
                        arrayOf(intent)
                    }
                    context.startActivities(array)
                    // Runs only after startActivities returns without throwing. It clears
                    // activities registered under that name once the bill detail is up.
                    ActivityCollections.getInstance().removeActivityAll("QrCodePayActivity")
                } catch (e: Exception) {
                    Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
                }
            } else if ("W001" == bean.CODE) {
                // The whole bean travels under "content" unparsed, so nothing can fail before the
                // launch itself.
                val intent = Intent(context, PayOrderAmtActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("content", serializableExtra)
                array = if (array.isNotEmpty()) {
                    Array(array.size + 1) { if (it >= array.size) intent else array[it] }
                } else {
                    arrayOf(intent)
                }
                try {
                    context.startActivities(array)
                } catch (e: Exception) { }
            } else if ("11" == bean.CODE) {
                // With no tracked top activity, the alert is dropped and only the queued intents
                // are started.
                val activity = ActivityCollections.getInstance().topActivity()
                if (activity == null) {
                    try {
                        context.startActivities(array)
                    } catch (e: Exception) { }
                    return
                }
                // The refund screen reloads its status first, and then the alert is shown over it.
                if (activity is RefundStatusActivity) {
                    activity.refundStatus()
                }
                DialogHelper(activity).alert("温馨提示", bean.CONTENT, "", null, "知道了") { _, _ -> }
            } else if ("12" == bean.CODE) {
                val activity = ActivityCollections.getInstance().topActivity()
                if (activity == null) {
                    try {
                        context.startActivities(array)
                    } catch (e: Exception) { }
                    return
                }
                // The callback runs when the dismiss button is pressed. It opens the refund screen
                // unless that screen is already the top activity, which avoids stacking a second
                // copy.
                DialogHelper(activity).alert("温馨提示", bean.CONTENT, "", null, "知道了") { _, _ ->
                    if (activity !is RefundStatusActivity) {
                        activity.startActivity(Intent(activity, RefundStatusActivity::class.java))
                    }
                }
            } else if ("K001" == bean.CODE) {
                Log.e("K001--------------------", "K001--------------------")
                val activity = ActivityCollections.getInstance().topActivity()
                if (activity == null) {
                    try {
                        context.startActivities(array)
                    } catch (e: Exception) { }
                    return
                }
                // A refuel_status of "6" notifies EventBus subscribers with
                // CancelOrderEventBean(true) and then checks for unpaid orders. Any other status
                // opens the one-key pay screen from the top activity, so no NEW_TASK flag is
                // needed.
                if ("6" == bean.refuel_status) {
                    EventBus.getDefault().post(CancelOrderEventBean(true))
                    queryNotPayOrder(activity)
                } else {
                    val intent = Intent(activity, OneKeyPayOrderActivity::class.java)
                    intent.putExtra("PushBillMsgBean", serializableExtra)
                    intent.putExtra("intoType", "3")
                    activity.startActivity(intent)
                }
            } else {
                // Every code not matched above gets the same alert with the bean's CONTENT and no
                // further action.
                val activity = ActivityCollections.getInstance().topActivity()
                if (activity == null) {
                    try {
                        context.startActivities(array)
                    } catch (e: Exception) { }
                    return
                }
                DialogHelper(activity).alert("温馨提示", bean.CONTENT, "", null, "知道了") { _, _ -> }
            }
            return
        }
    }

    /**
     * Stores whether unpaid orders exist in the orderList preference and shows the unpaid-order
     * pop-up over activity when there are any. Errors are ignored and leave the preference unchanged.
     */
    private fun queryNotPayOrder(activity: Activity) {
        RetrofitClientProxy.getInstance().reqQueryNotPayOrder(UserIdBean(), object : WebDataSubscriber<RespNotPayOrderBean>() {
            override fun onSuccess(t: ResponseBean?, w: RespNotPayOrderBean?) {
                // A null response or null list returns here and leaves the preference as it was. A
                // list of two orders stores true and shows the pop-up, while an empty list stores
                // false.
                val isNotEmpty = w?.list_order?.isNotEmpty() ?: return
                if (isNotEmpty) {
                    SpManager.getInstance().userPreferences.orderList = true
                    NotPayPopUtil.showOrderPop(activity)
                } else {
                    SpManager.getInstance().userPreferences.orderList = false
                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
            }
        })
    }

    /**
     * 查询订单详情
     */
    private fun getOrderDetail(context: Context, bean: OrderListArrBean) {
        // Looks up the order by bean.orderId. On success it marks the returned bean as coming from
        // the message list and opens the one-key pay screen with intoType "3", the same extras
        // K001 uses.
        RetrofitClientProxy.getInstance().reqNotPayOrderDetail(ReqQueryCouponListBean(bean.orderId), object : WebDataSubscriber<PushBillMsgBean>() {
            override fun onSuccess(t: ResponseBean?, w: PushBillMsgBean?) {
                // A null body skips the flag, but the screen is still launched, with a null extra.
                if (w != null) w.from_msg_list = true
                val intent = Intent(context, OneKeyPayOrderActivity::class.java)
                // NEW_TASK is set because the context here may not be an activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("PushBillMsgBean", w)
                intent.putExtra("intoType", "3")
                context.startActivity(intent)
            }
            // Errors are dropped, so no screen opens when the request fails.
            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
            }
        })
    }
}
