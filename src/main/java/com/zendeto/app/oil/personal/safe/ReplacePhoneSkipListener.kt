package com.zendeto.app.oil.personal.safe

import android.content.DialogInterface

/** 跳过 of the locked-password alert after changing the bank phone. */
class ReplacePhoneSkipListener(val outer: ReplacePhoneCommitSubscriber) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
