/*
 * Dialog button handler that closes its dialog, then opens AddBankCardActivity through the
 * activity held by outer.
 */
package com.zendeto.app.oil.account

import android.content.DialogInterface

import com.zendeto.app.oil.personal.bank.AddBankCardActivity

class AddBankCardClickListener(val outer: ModifyPasswordClickListener) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        outer.activity.startActivity(AddBankCardActivity::class.java)
    }

}
