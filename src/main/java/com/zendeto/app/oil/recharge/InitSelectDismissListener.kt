package com.zendeto.app.oil.recharge

import android.content.DialogInterface

object InitSelectDismissListener : DialogInterface.OnClickListener {
    /**
     * A shared stateless instance that dismisses the dialog whichever button is pressed.
     */
    override fun onClick(di: DialogInterface, i: Int) = di.dismiss()
}
