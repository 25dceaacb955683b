package com.zendeto.app.oil.account

import android.content.DialogInterface

/** 取消 of an alert: closes it. */
object CancelAlertClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
