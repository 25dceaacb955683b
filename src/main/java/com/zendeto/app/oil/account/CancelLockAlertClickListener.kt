package com.zendeto.app.oil.account

import android.content.DialogInterface

/** 取消 of the lock alert: closes it. */
object CancelLockAlertClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
