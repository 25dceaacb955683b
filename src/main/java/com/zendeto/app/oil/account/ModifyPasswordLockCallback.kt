/*
 * Handles the three results of IIAccountDetailHelp.getIIAccountLock for the password-change flow,
 * closing the network dialog first in each. onLock shows a locked-account alert whose unlock
 * button opens UnlockAccountActivity with outer.activity.bankId. onCall opens
 * OpenAccountPwdActivity. onFail routes to onCall, so a failed lock query proceeds as if the
 * account were unlocked.
 */
package com.zendeto.app.oil.account

import android.content.Intent

import com.zendeto.app.oil.personal.safe.OpenAccountPwdActivity
import com.zendeto.app.oil.personal.safe.UnlockAccountActivity

class ModifyPasswordLockCallback(val outer: ModifyPasswordClickListener) : IIAccountDetailHelp.IIAccountLockCall {
    override fun onLock(lock: String) {
        outer.activity.dismissNetworkDialog()
        outer.activity.dialogHelper.alert("账户锁定", "账户因6个月无交易被锁定请先解锁再使用", "取消", CancelAlertClickListener, "去解锁", { dialog, _ ->
            run {
                dialog.dismiss()
                val intent = Intent(outer.activity, UnlockAccountActivity::class.java)
                intent.putExtra("bankId", outer.activity.bankId)
                outer.activity.startActivity(intent)

            }
        })
    }

    override fun onCall(lock: String) {
        outer.activity.dismissNetworkDialog()
        outer.activity.startActivity(OpenAccountPwdActivity::class.java)
    }

    override fun onFail(fail: String) {
        outer.activity.dismissNetworkDialog()
        onCall("0")
    }
}
