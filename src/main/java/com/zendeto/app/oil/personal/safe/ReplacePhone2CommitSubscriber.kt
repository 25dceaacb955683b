/*
 * Handles the reply to a ReplacePhone2Activity submission, and both outcomes dismiss the network
 * dialog and call guardRandomOld first. Code "DS00000" opens ResultActivity and closes the
 * activity, "DS03I09" shows a two-button dialog with skip and retrieve listeners, and any other
 * code shows the server message as a toast.
 */
package com.zendeto.app.oil.personal.safe

import android.content.Intent

import com.zendeto.app.oil.data.rec.RespModifyBankCard
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle

class ReplacePhone2CommitSubscriber(val activity: ReplacePhone2Activity) : WebDataSubscriber<RespModifyBankCard>() {
    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
        activity.dismissNetworkDialog()
        activity.guardRandomOld()
        activity.toastShort(e?.errorMessage)
    }

    override fun onSuccess(t: ResponseBean?, w: RespModifyBankCard?) {
        activity.dismissNetworkDialog()
        activity.guardRandomOld()
        if (w?.code == "DS00000") {
            val toIntent = Intent(activity, ResultActivity::class.java)
            // Flag 2 makes ResultActivity show the bank-phone-change text.
            toIntent.putExtra("flag", 2)
            activity.startActivity(toIntent)
            activity.finish()
            return
        }
        if(w?.code == "DS03I09"){
            activity.getDialogHelper().alert("交易密码锁定", "${w?.message}", "跳过", ReplacePhone2SkipListener(this), "找回密码", ReplacePhone2RetrieveListener(this))
        }else {
            activity.toastShort(w?.message)
        }
    }
}
