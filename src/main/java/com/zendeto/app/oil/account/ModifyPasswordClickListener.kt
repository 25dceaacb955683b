package com.zendeto.app.oil.account

import android.view.View
import com.zendeto.framework.sharedpreferences.SpManager

/**
 * 修改交易密码: without an II account it offers to add a card; otherwise the lock check decides.
 */
class ModifyPasswordClickListener(val activity: DealPwdActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (SpManager.getInstance().userPreferences.realNameStatus != "2") {
            activity.dialogHelper.alert("温馨提示", "请先添加银行卡开通电子账户", "取消", CancelAlertClickListener, "去添加", AddBankCardClickListener(this))
            return
        }
        activity.showNetworkDialog()
        IIAccountDetailHelp.getIIAccountLock(activity, ModifyPasswordLockCallback(this))
    }
}
