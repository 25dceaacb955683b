/*
 * Adapts a Kotlin function of dialog and clicked button into a DialogInterface.OnClickListener.
 */
package com.zendeto.app.oil.home

import android.content.DialogInterface

class DialogClickListenerWrapper(private val function: (DialogInterface?, Int) -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        function(dialog, which)
    }

}
