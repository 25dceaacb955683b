/*
 * Copies a user-info reply into the shared user preferences inside one run block on
 * userPreferences. A null reply returns early and leaves every stored value as it was.
 */
package com.zendeto.app.oil.personal

import com.zendeto.app.oil.data.rec.RespUserInfoBean
import com.zendeto.framework.sharedpreferences.SpManager

/** Keeps the user-info reply in the preferences that the other screens read. */
object UserInfoHelper {
    fun saveUserInfo(w: RespUserInfoBean?) {
        w ?: return
        // Each assignment maps one reply field to one preference. certStatus goes through
        // setRealNameStatus, and HeadImg becomes userHeaderImg, the value HeaderImgRunnable
        // decodes.
        SpManager.getInstance().userPreferences.run {
            userName = w.UserName
            setRealNameStatus(w.certStatus)
            hasPayPwd = w.PayPassWordStatus
            totalAmt = w.totalAmt
            giftAmt = w.totalGiftAmt
            bankName = w.bankName
            userStatus = w.UserStatus
            custStatus = w.CustStatus
            defaultPwdStatus = w.DefaultPwd
            userHeaderImg = w.HeadImg
        }
    }
}
