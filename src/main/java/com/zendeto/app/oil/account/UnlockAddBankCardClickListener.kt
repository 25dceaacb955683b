/*
 * Dialog button handler that dismisses its dialog and opens AddBankCardActivity through the
 * activity held by the UnlockClickListener passed in.
 */
package com.zendeto.app.oil.account

import android.content.DialogInterface

import com.zendeto.app.oil.personal.bank.AddBankCardActivity

class UnlockAddBankCardClickListener(val outer: UnlockClickListener) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        outer.activity.startActivity(AddBankCardActivity::class.java)
    }

}
