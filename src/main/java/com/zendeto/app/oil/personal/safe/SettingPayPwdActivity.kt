/*
 * Checks a six-digit payment password typed twice in plain EditTexts. If it passes, it sends MD5
 * hex digests of both entries for the stored customer id. On success it records in preferences
 * that a payment password exists, then closes.
 */
package com.zendeto.app.oil.personal.safe

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.req.ReqSetPayPwdBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager

/** Sets the new payment password after the real-name check (SafeProveActivity, flag 1). */
class SettingPayPwdActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_pay_pwd)
        // flag 1 only changes the title; the request is the same either way.
        setCommTitle(if (intent.getIntExtra("flag", 0) == 1) "重置支付密码" else "设置支付密码")
    }

    fun commit(view: View) {
        val pwd = findViewById<EditText>(R.id.newUserPassword).text.toString()
        val pwd2 = findViewById<EditText>(R.id.repeatUserPassword).text.toString()
        // The first failing rule picks the toast, and an empty string means every rule passed.
        val msg = when {
            pwd.isEmpty() -> "新密码不能为空"
            !pwd.matches(Regex("\\d{6}")) -> "只支持6位数字"
            pwd != pwd2 -> "两次密码不一致"
            // Catches six equal digits or a run inside either string: 111111 and 456789 fail,
            // while 890123 passes because it wraps past 9.
            pwd.toSet().size == 1 || "0123456789".contains(pwd) || "9876543210".contains(pwd) -> "不能是相同或连续的数字"
            else -> ""
        }
        if (msg.isNotEmpty()) {
            toastShort(msg)
            return
        }
        showNetworkDialog()
        RetrofitClientProxy.getInstance().setPayPwd(ReqSetPayPwdBean(SpManager.getInstance().userPreferences.customerId,
                Util.MD5HexStr(pwd), Util.MD5HexStr(pwd2)), object : WebDataSubscriber<WebResponseBody>() {
            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                dismissNetworkDialog()
                toastShort("设置成功")
                SpManager.getInstance().userPreferences.hasPayPwd = "1"
                finish()
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }
}
