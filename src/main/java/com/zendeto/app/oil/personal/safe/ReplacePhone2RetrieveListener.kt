package com.zendeto.app.oil.personal.safe

import android.content.DialogInterface

/** 找回密码 of the locked-password alert: goes to the SMS step of resetting the deal password. */
class ReplacePhone2RetrieveListener(val outer: ReplacePhone2CommitSubscriber) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        outer.activity.startActivity(ResetDealPawCodeActivity::class.java)
    }
}
