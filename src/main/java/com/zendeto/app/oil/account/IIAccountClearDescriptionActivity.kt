/*
 * Explains closing the electronic account: shows the account number from the EAcNo extra in two
 * views and the stored user name, opens the closing screen from the button, and opens the dialer
 * from tvServer.
 */
package com.zendeto.app.oil.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.sharedpreferences.SpManager

import kotlinx.android.synthetic.main.activity_iiaccount_clear_description.*

/**
 *
 * @Description:注销电子账户说明
 */

class IIAccountClearDescriptionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_iiaccount_clear_description)
        setCommTitle("电子账户销户")
        val accountNum = intent.getStringExtra("EAcNo")
        accountNumTv.text = accountNum
        accountNumTv2.text = accountNum
        realNameTv.text = SpManager.getInstance().userPreferences.getUserName()
        clearIIAccountBtn.setOnClickListener { startActivity(IIAccountClearActivity::class.java) }
        findViewById<TextView>(R.id.tvServer).setOnClickListener {
            //跳转拨号界面
            val data = Uri.parse("tel:" + "4000000000")
            // ACTION_DIAL only fills the number into the dialer; the user still places the call.
            val intent = Intent(Intent.ACTION_DIAL, data)
            startActivity(intent)
        }
    }
}
