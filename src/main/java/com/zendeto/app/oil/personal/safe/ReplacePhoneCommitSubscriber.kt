/*
 * Handles the reply to a ReplacePhoneActivity submission, treating failures like the other
 * subscriber. On code "DS00000" it stores the typed new number as the bank phone number, shows a
 * success toast, removes three activities by name and finishes after a delay. "DS03I09" shows a
 * dialog with skip and retrieve listeners, and other codes toast the server message.
 */
package com.zendeto.app.oil.personal.safe

import android.widget.EditText

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespModifyBankCard
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.sharedpreferences.SpManager

class ReplacePhoneCommitSubscriber(val activity: ReplacePhoneActivity) : WebDataSubscriber<RespModifyBankCard>() {
    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
        activity.dismissNetworkDialog()
        activity.guardRandomOld()
        activity.toastShort(e?.errorMessage)
    }

    override fun onSuccess(t: ResponseBean?, w: RespModifyBankCard?) {
        activity.dismissNetworkDialog()
        activity.guardRandomOld()
        if (w?.code == "DS00000") {
            // The new number is read from the input field when the reply arrives, not from the
            // request that was sent.
            SpManager.getInstance().userPreferences.bankPhoneNum = activity.findViewById<EditText>(R.id.etNewPhoneNum).text.toString()
            activity.toastShort("手机号码修改成功")
            activity.removeActivity("ModifyBankPhoneActivity")
            activity.removeActivity("DealPwdActivity")
            activity.removeActivity("IIAccountActivity")
            // The 1500 value is passed to delayedFinish, so the activity is not closed at once.
            activity.delayedFinish(1500)
            return
        }
        if(w?.code == "DS03I09"){
            activity.getDialogHelper().alert("交易密码锁定", "${w?.message}", "跳过", ReplacePhoneSkipListener(this), "找回密码", ReplacePhoneRetrieveListener(this))
        }else {
            activity.toastShort(w?.message)
        }
    }
}
