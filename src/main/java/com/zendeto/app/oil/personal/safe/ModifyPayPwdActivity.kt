/*
 * Changes the pay password. commit reads the three fields, stops at the first failing rule with a
 * toast, and otherwise sends the customer id with the MD5 hex of the old, new and repeated
 * passwords. The three helpers reject passwords whose digits all rise by one, all fall by one or
 * are all the same. Success shows a toast and closes the page; the forgot link opens
 * SafeProveActivity.
 */
package com.zendeto.app.oil.personal.safe

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.req.ReqModifyPwdBean
import com.zendeto.app.oil.pay.SafeProveActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import kotlinx.android.synthetic.main.activity_modify_pay_pwd.*

class ModifyPayPwdActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_pay_pwd)
        setCommTitle("修改支付密码")
        tv_forget.setOnClickListener { startActivity(SafeProveActivity::class.java) }
    }

    fun commit(view: View) {
        val oldPwd = userPassword.text.toString()
        val newPwd = newUserPassword.text.toString()
        val repeatPwd = repeatUserPassword.text.toString()
        if (TextUtils.isEmpty(oldPwd)) {
            toastShort("原密码不能为空")
            return
        }

        if (TextUtils.isEmpty(newPwd)) {
            toastShort("新密码不能为空")
            return
        }

        // Length is checked before the pattern helpers, so they only ever see six characters; this
        // test itself does not check that they are digits.
        if (newPwd.length != 6) {
            toastShort("只支持6位数字")
            return
        }

        // Examples: "123456", "654321" and "111111" are rejected, while "135790" passes all three
        // helpers.
        if (isOrderNumeric(newPwd) || isDesOrderNumber(newPwd) || isSameNumber(newPwd)) {
            toastShort("不能是相同或连续的数字")
            return
        }

        // The repeat field is compared only after the new password passes the rules, so a mismatch
        // is reported last.
        if (newPwd != repeatPwd) {
            toastShort("两次密码不一致")
            return
        }
        showNetworkDialog()
        RetrofitClientProxy.getInstance().modifyPwd(
                ReqModifyPwdBean(
                        SpManager.getInstance().userPreferences.customerId,
                        Util.MD5HexStr(oldPwd),
                        Util.MD5HexStr(newPwd),
                        Util.MD5HexStr(repeatPwd),
                        "1"),
                object : WebDataSubscriber<WebResponseBody>() {
                    override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                        dismissNetworkDialog()
                        toastShort("修改成功")
                        // The page closes 1500 ms after the success toast.
                        delayedFinish(1500)
                    }

                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        dismissNetworkDialog()
                        toastShort(e?.errorMessage)
                    }
                }
        )
    }

    /**
     * 判断数字是否是递增的数字
     */
    fun isOrderNumeric(numOrStr: String): Boolean {
        // Each character is parsed with toInt as a decimal number and compared with the one before
        // it. An empty or one-character string returns true because no pair is checked. In
        // "123456" every step is +1, giving true; "123457" fails at the last pair.
        for (i in 0 until numOrStr.length) {
            if (i > 0 && !numOrStr[i].toString().toInt().equals(numOrStr[i - 1].toString().toInt() + 1)) {
                return false
            }
        }
        return true
    }

    /**
     * 判断数字是否是递减的数字
     */
    fun isDesOrderNumber(numOrStr: String): Boolean {
        for (i in 0 until numOrStr.length) {
            // Same walk, but each digit must be one less than the previous: "654321" gives true,
            // "654320" gives false.
            if (i > 0 && !numOrStr[i].toString().toInt().equals(numOrStr[i - 1].toString().toInt() - 1)) {
                return false
            }
        }
        return true
    }

    /**
     * 判断数字是否是相同的数字
     */
    fun isSameNumber(numOrStr: String): Boolean {
        for (i in 0 until numOrStr.length) {
            // Same walk, but neighbours must be equal: "000000" gives true, "000001" gives false.
            if (i > 0 && !numOrStr[i].toString().toInt().equals(numOrStr[i - 1].toString().toInt())) {
                return false
            }
        }
        return true
    }
}
