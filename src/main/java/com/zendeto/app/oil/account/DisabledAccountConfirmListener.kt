package com.zendeto.app.oil.account

import android.content.DialogInterface

/** 确定 of the disabled-account alert: closes it. */
object DisabledAccountConfirmListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
