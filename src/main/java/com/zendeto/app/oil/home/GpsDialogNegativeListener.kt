/*
 * Dialog button listener whose click only dismisses the dialog.
 */
package com.zendeto.app.oil.home

import android.content.DialogInterface

class GpsDialogNegativeListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
