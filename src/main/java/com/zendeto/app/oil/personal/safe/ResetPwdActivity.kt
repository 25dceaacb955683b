/*
 * Submits the customer id and the ID photo references stored in the user preferences as a
 * deal-password reset application; the screen takes no input beyond the button. Only a response
 * with code DS00000 moves on to the result screen. Any other code shows the server message and
 * leaves the user here to try again.
 */
package com.zendeto.app.oil.personal.safe

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespModifyDealPaw
import com.zendeto.app.oil.data.req.ReqDealPwdResetPhotos
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.sharedpreferences.SpManager

/**
 * Applies for a deal-password reset with the ID photos stored by CheckDataActivity; the bank
 * reviews them (ResultActivity flag 1).
 */
class ResetPwdActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_pwd)
        setCommTitle("重置交易密码")
    }

    fun commit(view: View) {
        val sp = SpManager.getInstance().userPreferences
        showNetworkDialog()
        // All four values are read from preferences at tap time, so they are whatever was stored
        // before this screen opened.
        RetrofitClientProxy.getInstance().reqModifyDealPaw(ReqDealPwdResetPhotos(sp.customerId, sp.photoFront, sp.photoBack, sp.photoHold), object : WebDataSubscriber<RespModifyDealPaw>() {
            override fun onSuccess(t: ResponseBean?, w: RespModifyDealPaw?) {
                dismissNetworkDialog()
                if (w?.code != "DS00000") {
                    toastShort(w?.message)
                    return
                }
                // Finishing after starting the result screen keeps back navigation from returning
                // to this form.
                startActivity(Intent(this@ResetPwdActivity, ResultActivity::class.java).putExtra("flag", 1))
                finish()
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }
}
