/*
 * Cancels the order whose id is held by the given OneKeyPayOrderActivity when a dialog button is
 * clicked. On success it posts RefreshDataEventBean(true) on the default EventBus and finishes the
 * activity. On error the activity stays open and shows the error message as a short toast.
 */
package com.zendeto.app.oil.home

import android.content.DialogInterface
import com.zendeto.app.oil.data.RefreshDataEventBean
import com.zendeto.app.oil.data.req.ReqCancelOrderBean
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import org.greenrobot.eventbus.EventBus

class CancelOrderListener(private val activity: OneKeyPayOrderActivity) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, id: Int) {
        // The dialog closes before the request starts, so it is gone whatever the result.
        di.dismiss()

        RetrofitClientProxy.getInstance().reqCancelOrder(ReqCancelOrderBean(activity.order_id), object : WebDataSubscriber<WebResponseBody>() {
            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {

                EventBus.getDefault().post(RefreshDataEventBean(true))
                activity.finish()
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                activity.toastShort(e?.errorMessage)
            }

        })
    }
}
