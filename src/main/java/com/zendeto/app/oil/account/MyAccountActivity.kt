/*
 * Loads the account summary once in onCreate using the stored customerId and fills three text
 * views from the reply. A progress dialog covers the request and is dismissed on every outcome. A
 * null reply or a code other than DS00000 only shows a toast and leaves the views as laid out.
 */
package com.zendeto.app.oil.account

import android.os.Bundle
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespAccountBean
import com.zendeto.app.oil.data.req.ReqAccountBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager

/**
 * 我的账户: the II account's balance, its number and the bound card.
 */
class MyAccountActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_account)
        setCommTitle("我的账户")
        showNetworkDialog()
        // The request runs once per onCreate, so the figures are not refreshed while the screen
        // stays open.
        RetrofitClientProxy.getInstance().reqUserInfo(ReqAccountBean(SpManager.getInstance().userPreferences.customerId), object : WebDataSubscriber<RespAccountBean>() {
            override fun onSuccess(t: ResponseBean?, w: RespAccountBean?) {
                dismissNetworkDialog()
                if (w == null || w.code != "DS00000") {
                    toastShort(w?.message)
                    return
                }
                findViewById<TextView>(R.id.tvBalance).text = Util.formatYuan(w.availableBalance)
                findViewById<TextView>(R.id.tvEAcNo).text = Util.formatBankCardNum(w.eAcNo)
                // tAcNo is masked with '*' through replaceCharInStr before the digits are grouped,
                // and the bank name and card are joined by two spaces.
                findViewById<TextView>(R.id.tvBankCard).text = w.bankName + "  " + Util.formatBankCardNum(Util.replaceCharInStr(w.tAcNo, 4, 4, '*'))
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }
}
