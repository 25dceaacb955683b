/*
 * Shows the current refund request and lets the user cancel one that is under review. onCreate
 * wires the cancel link to a yes/no alert and calls refundStatus. refundStatus fills the amount,
 * time, reason and state text, and shows the cancel link only for status "1". After a cancel
 * succeeds, refundStatus runs again, so the screen shows the new state without being reopened.
 */
package com.zendeto.app.oil.account

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespRefundStatus
import com.zendeto.app.oil.data.req.UserIdBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle

/** The oil-card refund's state; a refund under review can be cancelled. Refreshed by refund pushes. */
class RefundStatusActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refund_status)
        setCommTitle("退款进度")
        findViewById<View>(R.id.tvCancelRefund).setOnClickListener {
            dialogHelper.alert("温馨提示", "是否取消退款申请？", "否", null, "是") { _, _ -> cancelRefund() }
        }
        refundStatus()
    }

    /**
     * Not private, so it can be called again to reload; each call shows the progress dialog and
     * both callbacks dismiss it.
     */
    fun refundStatus() {
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqRefundStatus(UserIdBean(), object : WebDataSubscriber<RespRefundStatus>() {
            override fun onSuccess(t: ResponseBean?, w: RespRefundStatus?) {
                dismissNetworkDialog()
                // A null reply or a null amount shows just "¥".
                findViewById<TextView>(R.id.tvRefundAmount).text = "¥${w?.refund_amt ?: ""}"
                findViewById<TextView>(R.id.tvApplyTime).text = w?.apply_time
                findViewById<TextView>(R.id.tvReason).text = w?.reason
                // Any status outside "1" to "4", or a null reply, falls through to the no-request
                // text.
                findViewById<TextView>(R.id.tvRefundState).text = when (w?.refund_status) {
                    "1" -> "审核中"
                    "2" -> "已退款"
                    "3" -> "退款失败"
                    "4" -> "已取消"
                    else -> "暂无退款申请"
                }
                findViewById<View>(R.id.tvCancelRefund).visibility = if (w?.refund_status == "1") View.VISIBLE else View.GONE
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }

    private fun cancelRefund() {
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqCancelRefund(UserIdBean(), object : WebDataSubscriber<WebResponseBody>() {
            // Success shows the toast whatever the body holds, then reloads the status.
            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                toastShort("已取消退款申请")
                refundStatus()
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }
}
