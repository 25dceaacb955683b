/*
 * Shows the detail of one message, identified by the required seqId extra. A Retrofit request
 * fetches the detail and fills four TextViews, with a progress dialog shown for the duration of
 * the call. Separately, a runnable is posted 500 ms after creation and may show an order popup
 * based on a stored preference. onDestroy removes that runnable from the shared Handler.
 */
package com.zendeto.app.oil.message

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespMsgDetailBean
import com.zendeto.app.oil.data.req.ReqMsgDetailBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.NotPayPopUtil
import com.zendeto.framework.sharedpreferences.SpManager

class MessageDetailActivity : BaseActivity() {
    private val mHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_detail)
        setCommTitle("消息详情")
        val id = intent.getStringExtra("seqId")
        // A missing or empty seqId closes the screen before the request or the delayed popup is
        // scheduled.
        if (TextUtils.isEmpty(id)) {
            finish()
            return
        }
        // Both onError and onSuccess dismiss this dialog, so it closes whichever way the request
        // ends.
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqMsgDetail(ReqMsgDetailBean(id),
                object : WebDataSubscriber<RespMsgDetailBean>() {

                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        dismissNetworkDialog()
                        toastShort(e?.errorMessage)
                    }

                    override fun onSuccess(r: ResponseBean?, w: RespMsgDetailBean?) {
                        dismissNetworkDialog()
                        // If w is null, the safe calls pass null text to every view.
                        findViewById<TextView>(R.id.msgTitleTv).text = w?.title
                        findViewById<TextView>(R.id.msgTimeTv).text = w?.time
                        findViewById<TextView>(R.id.msgTv).text = w?.text
                        findViewById<TextView>(R.id.msgAuthorNameTv).text = w?.authorName
                    }
                })

        // The popup check does not wait for the request, so it can run before or after the detail
        // arrives.
        mHandler.postDelayed(mRunnable, 500)
    }

    override fun onDestroy() {
        // Removing the callback before super stops a pending popup from running on a destroyed
        // activity.
        mHandler.removeCallbacks(mRunnable)
        super.onDestroy()
    }

    // Shows the order popup if the stored order flag is set
    private val mRunnable = object : Runnable {
        override fun run() {
            // The flag is read when the runnable fires, so it picks up any change made in the
            // first 500 ms.
            val orderList = SpManager.getInstance().userPreferences.orderList
            if (orderList) {
                NotPayPopUtil.showOrderPop(this@MessageDetailActivity)
            }
        }
    }
}
