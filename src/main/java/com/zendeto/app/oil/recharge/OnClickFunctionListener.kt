/*
 * Adapts a Kotlin lambda to DialogInterface.OnClickListener, forwarding the dialog and button
 * index unchanged.
 */
package com.zendeto.app.oil.recharge

import android.content.DialogInterface

class OnClickFunctionListener(val function: (DialogInterface, Int) -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        function(di, i)
    }
}
