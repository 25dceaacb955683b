package com.zendeto.app.oil.recharge

import android.content.DialogInterface

/** 确定 of the alert that the picked map app is not installed: closes it. */
object MapNotInstalledConfirmListener : DialogInterface.OnClickListener {
    /**
     * A shared stateless instance that dismisses the dialog whichever button is pressed.
     */
    override fun onClick(di: DialogInterface, i: Int) = di.dismiss()
}
