/*
 * Sets the payment password from two entry fields. commit runs cheap local checks in order (empty,
 * length 6, both entries equal, digit pattern), each returning early with a toast before any
 * network call. Only input that passes every check is sent to the server with both fields passed
 * through Util.MD5HexStr. On success hasPayPwd becomes "1", which SelectCheckWayActivity reads to
 * offer password verification.
 */
package com.zendeto.app.oil.personal.safe

import android.os.Bundle
import android.text.TextUtils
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

/**
 * 设置支付密码
 */
class SetPayPwdActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_pay_pwd)
        setCommTitle("设置支付密码")
    }

    fun commit(view: View) {
        var newPwd = findViewById<EditText>(R.id.newUserPassword).text.toString()
        var repeatPwd = findViewById<EditText>(R.id.repeatUserPassword).text.toString()
        if (TextUtils.isEmpty(newPwd)) {
            toastShort("新密码不能为空")
            return
        }
        // Length is checked before the match, so "12345" gets the length toast even if the repeat
        // field differs.
        if (newPwd.length != 6) {
            toastShort("只支持6位数字")
            return
        }
        if (newPwd != repeatPwd) {
            toastShort("两次密码不一致")
            return
        }

        // Runs only on matching length-6 input: "123456" (ascending), "654321" (descending) and
        // "111111" (all equal) are rejected, while "123457" passes because 7 is not 5 + 1.
        if (!checkData(newPwd)) {
            toastShort("不能是相同或连续的数字")
            return
        }

        showNetworkDialog()

        RetrofitClientProxy.getInstance().setPayPwd(ReqSetPayPwdBean(SpManager.getInstance().userPreferences.customerId, Util.MD5HexStr(newPwd), Util.MD5HexStr(repeatPwd)),
                object : WebDataSubscriber<WebResponseBody>() {
                    override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                        dismissNetworkDialog()
                        toastShort("设置成功")
                        // The flag is stored locally only after server success; on error it stays
                        // unchanged and the activity stays open for another try.
                        SpManager.getInstance().userPreferences.hasPayPwd = "1"
                        finish()
                    }

                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        dismissNetworkDialog()
                        toastShort("${e?.errorMessage}")
                    }
                })
    }


    private fun checkData(pwd: String): Boolean {
        // True only when none of the three patterns match.
        return !(isOrderNumeric(pwd) || isDesOrderNumber(pwd) || isSameNumber(pwd))
    }

    /**
     * Walks adjacent pairs, parsing each character as its own number, and returns false at the
     * first pair where the digit is not the previous one plus 1; a string of length 0 or 1 returns
     * true because no pair is compared.
     */
    fun isOrderNumeric(numOrStr: String): Boolean {
        for (i in 0 until numOrStr.length) {
            if (i > 0) {
                val num = "" + numOrStr[i]
                val pre = "" + numOrStr[i - 1]
                if (Integer.parseInt(num) != Integer.parseInt(pre) + 1) {
                    return false
                }
            }
        }
        return true
    }


    /**
     * Same walk requiring each digit to be the previous one minus 1, e.g. "987654" returns true.
     */
    fun isDesOrderNumber(numOrStr: String): Boolean {
        for (i in 0 until numOrStr.length) {
            if (i > 0) {
                val num = "" + numOrStr[i]
                val pre = "" + numOrStr[i - 1]
                if (Integer.parseInt(num) != Integer.parseInt(pre) - 1) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Same walk requiring each digit to equal the previous one.
     */
    fun isSameNumber(numOrStr: String): Boolean {
        for (i in 0 until numOrStr.length) {
            if (i > 0) {
                val num = "" + numOrStr[i]
                val pre = "" + numOrStr[i - 1]
                if (Integer.parseInt(num) != Integer.parseInt(pre)) {
                    return false
                }
            }
        }
        return true
    }

}
