/*
 * Handles the close-account reply for IIAccountClearActivity, always dismissing the progress
 * dialog first. On code DS00000 it sets realNameStatus to "3", shows a toast, removes the two
 * account screens by name and finishes the current one after 1500 ms.
 */
package com.zendeto.app.oil.account

import com.zendeto.app.oil.data.rec.RespClearIIAccount
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.sharedpreferences.SpManager

/**
 * Answer of closing the II account: the user no longer has one, and the account screens close.
 */
class IIAccountClearSubscriber(private val activity: IIAccountClearActivity) : WebDataSubscriber<RespClearIIAccount>() {
    override fun onSuccess(t: ResponseBean?, w: RespClearIIAccount?) {
        activity.dismissNetworkDialog()
        // A null reply also lands here, because null is not equal to DS00000, and it shows a null
        // message.
        if (w?.code != "DS00000") {
            activity.toastShort(w?.message)
            return
        }
        SpManager.getInstance().userPreferences.realNameStatus = "3"
        activity.toastShort("电子账户销户成功")
        activity.removeActivity("IIAccountClearDescriptionActivity")
        activity.removeActivity("IIAccountActivity")
        activity.delayedFinish(1500)
    }

    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
        activity.dismissNetworkDialog()
        activity.toastShort(e?.errorMessage)
    }
}
