/*
 * Lets the user pick how to change the bank card phone: the new-phone entry opens
 * ReplacePhoneActivity, and the old-phone entry opens CheckDataActivity with type 1 and the
 * realName received from the starting intent, while the current number is shown through
 * Util.hintPhone.
 */
package com.zendeto.app.oil.account

import android.content.Intent
import android.os.Bundle

import com.zendeto.app.oil.R
import com.zendeto.app.oil.personal.safe.CheckDataActivity
import com.zendeto.app.oil.personal.safe.ReplacePhoneActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager

import kotlinx.android.synthetic.main.activity_modify_bank_phone.*

class ModifyBankPhoneActivity : BaseActivity() {
    private var realName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_bank_phone)
        setCommTitle("银行卡手机号")
        // Kept in a field so the click listener can forward it to CheckDataActivity.
        realName = intent.getStringExtra("realName")
        tv_phone.text = Util.hintPhone(SpManager.getInstance().userPreferences.getBankPhoneNum())

        ll_new_phone.setOnClickListener { startActivity(ReplacePhoneActivity::class.java) }
        ll_old_phone.setOnClickListener {
            val intent = Intent(this, CheckDataActivity::class.java)
            intent.putExtra("type", 1)
            intent.putExtra("realName", realName)
            startActivity(intent)
        }
    }
}
