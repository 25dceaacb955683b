package com.zendeto.app.oil.home

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

/**
 * Opens the system location settings so that GPS can be switched on.
 */
class GpsDialogPositiveListener(private val listener: HomeLocationListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        (dialog as Dialog).context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}
