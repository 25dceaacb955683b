package com.zendeto.app.oil.recharge

import android.content.DialogInterface

/** 确定 of a marker tap's alert that no map app is installed: closes it. */
object MarkerNoMapAppConfirmListener : DialogInterface.OnClickListener {
    /**
     * A shared stateless instance that dismisses the dialog whichever button is pressed.
     */
    override fun onClick(di: DialogInterface, i: Int) = di.dismiss()
}
