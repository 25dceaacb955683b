/*
 * Turns the account-detail request into a three-way callback. onLock fires when acState is "1",
 * onCall receives whatever acState came back in every other case, and onFail receives the error
 * message. Nulls are turned into empty strings before they reach the caller.
 */
package com.zendeto.app.oil.account

import android.content.Context
import com.zendeto.app.oil.data.rec.RespIIAccountDetail
import com.zendeto.app.oil.data.req.UserIdBean
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle

/**
 * Asks the account detail whether the II account is locked (AcState "1": six months without a trade).
 */
object IIAccountDetailHelp {
    interface IIAccountLockCall {
        fun onLock(lock: String)
        fun onCall(lock: String)
        fun onFail(fail: String)
    }

    fun getIIAccountLock(context: Context, call: IIAccountLockCall) {
        RetrofitClientProxy.getInstance().reqIIAccountDetail(UserIdBean(), object : WebDataSubscriber<RespIIAccountDetail>() {
            override fun onSuccess(t: ResponseBean?, w: RespIIAccountDetail?) {
                // A null reply goes to onCall with an empty string, not to onFail.
                if (w?.acState == "1") call.onLock(w.acState) else call.onCall(w?.acState ?: "")
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                call.onFail(e?.errorMessage ?: "")
            }
        })
    }
}
