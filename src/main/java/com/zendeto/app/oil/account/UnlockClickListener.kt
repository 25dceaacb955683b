package com.zendeto.app.oil.account

import android.content.Intent
import android.view.View
import com.zendeto.app.oil.personal.safe.UnlockAccountActivity
import com.zendeto.framework.sharedpreferences.SpManager

/**
 * 交易密码解锁: without an II account it offers to add a card; otherwise it opens the unlock
 * screen for the deal password.
 */
class UnlockClickListener(val activity: DealPwdActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (SpManager.getInstance().userPreferences.realNameStatus != "2") {
            activity.dialogHelper.alert("温馨提示", "请先添加银行卡开通电子账户", "取消", CancelAlertClickListener, "去添加", UnlockAddBankCardClickListener(this))
            return
        }
        val intent = Intent(activity, UnlockAccountActivity::class.java)
        intent.putExtra("bankId", activity.bankId)
        intent.putExtra("unlockPwd", true)
        activity.startActivity(intent)
    }
}
