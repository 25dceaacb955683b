/*
 * Handles the reply to the password-free pay query for PayWayActivity. The reply dismisses the
 * progress dialog, sets the toggle from secret_flat == "1" and makes it visible. The click
 * listener then calls back into the activity. Each successful reply installs a new listener,
 * replacing the last one.
 */
package com.zendeto.app.oil.personal.payway

import android.view.View
import android.widget.ToggleButton
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespPayPwdStatus
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle

/** Shows the password-free pay state; switching on asks for the payment password, off closes it. */
class QueryPayPwdStatusSubscriber(private val activity: PayWayActivity) : WebDataSubscriber<RespPayPwdStatus>() {

    override fun onSuccess(t: ResponseBean?, w: RespPayPwdStatus?) {
        activity.dismissNetworkDialog()
        val toggle = activity.findViewById<ToggleButton>(R.id.toggleButton)
        toggle.isChecked = w?.secret_flat == "1"
        toggle.visibility = View.VISIBLE
        toggle.setOnClickListener {
            if (toggle.isChecked) {
                // The click has already flipped the toggle on, so it is put straight back to off.
                // Switching on only opens showPayPwdDialog; the toggle does not change here.
                toggle.isChecked = false
                activity.showPayPwdDialog("")
            } else {
                // Switching off calls close() directly, with no password.
                activity.close()
            }
        }
    }

    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
        activity.dismissNetworkDialog()
        activity.toastShort(e?.errorMessage)
    }
}
