package com.zendeto.app.oil.recharge

import android.content.DialogInterface

/** 确定 of the navigate row's alert that no map app is installed: closes it. */
object NoMapAppConfirmListener : DialogInterface.OnClickListener {
    /**
     * A shared stateless instance that dismisses the dialog whichever button is pressed.
     */
    override fun onClick(di: DialogInterface, i: Int) = di.dismiss()
}
