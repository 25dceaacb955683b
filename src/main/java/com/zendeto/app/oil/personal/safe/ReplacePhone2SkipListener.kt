package com.zendeto.app.oil.personal.safe

import android.content.DialogInterface

/** 跳过 of the locked-password alert after changing the bank phone. */
class ReplacePhone2SkipListener(val outer: ReplacePhone2CommitSubscriber) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
