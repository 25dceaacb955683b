/*
 * Shows the account-security menu. Each handler is a layout onClick target that takes the clicked
 * View and starts one screen through BaseActivity.startActivity with a class.
 */
package com.zendeto.app.oil.personal.safe

import android.os.Bundle
import android.view.View
import com.zendeto.app.oil.R
import com.zendeto.framework.app.base.BaseActivity

/** 账户安全: the menu of the login and payment password / login phone screens. */
class AccountSafeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_safe)
        setCommTitle("账户安全")
    }

    fun loginPwd(view: View) = startActivity(ModifyPwdActivity::class.java)

    fun loginPhone(view: View) = startActivity(PhoneNumModifyActivityPre::class.java)

    fun payPwd(view: View) = startActivity(ModifyPayPwdActivity::class.java)

    /**
     * Resetting the pay password starts at SafeProvePreActivity, while changing it uses
     * ModifyPayPwdActivity.
     */
    fun resetPayPwd(view: View) = startActivity(SafeProvePreActivity::class.java)
}
