/*
 * Handles the close-account pre-check for IIAccountClearActivity. The progress dialog is dismissed
 * first. Code DS00000 then calls clearIIAccount, and anything else, a null reply included, shows
 * the server message.
 */
package com.zendeto.app.oil.account

import com.zendeto.app.oil.data.rec.RespIIAccountDetailPre
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle

/**
 * Answer of the close-account pre-check: when it passes, the account is closed.
 */
class IIAccountCommitSubscriber(private val activity: IIAccountClearActivity) : WebDataSubscriber<RespIIAccountDetailPre>() {
    override fun onSuccess(t: ResponseBean?, w: RespIIAccountDetailPre?) {
        activity.dismissNetworkDialog()
        if (w?.code == "DS00000") activity.clearIIAccount() else activity.toastShort(w?.message)
    }

    /**
     * Transport errors only show the error message and never reach clearIIAccount.
     */
    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
        activity.dismissNetworkDialog()
        activity.toastShort(e?.errorMessage)
    }
}
