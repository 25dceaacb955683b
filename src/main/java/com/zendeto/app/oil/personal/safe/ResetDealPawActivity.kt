/*
 * Resets the deal password in a fixed order: a PassGuard random is fetched first, and only when it
 * arrives are both password fields configured with it and shown. commit then checks the two fields
 * and sends their output together with the random and any SMS code read at start. The shared
 * request object collects each piece as it comes, so it carries the state between onCreate, the
 * random callback and commit. A rejected reset fetches a new random before the retry, and a
 * successful one also closes the SMS-code screen.
 */
package com.zendeto.app.oil.personal.safe

import android.os.Bundle
import android.view.View
import cn.passguard.PassGuardEdit
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespPassGuardRandom
import com.zendeto.app.oil.data.rec.RespResetDealPassword
import com.zendeto.app.oil.data.req.ReqResetPassword
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.PublicConnector
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.callback.CallBackUtils
import com.zendeto.framework.callback.RandomNumCallback

/**
 * Sets a new deal password, after a passed review or with the SMS code of
 * ResetDealPawCodeActivity ("oldCode", "codeId").
 */
class ResetDealPawActivity : BaseActivity(), RandomNumCallback {
    /**
     * Filled in three steps: the SMS code at creation, the random when it arrives, and the
     * password at commit.
     */
    private val req = ReqResetPassword()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_deal_paw)
        setCommTitle("重置交易密码")
        // Absent extras become empty strings rather than null.
        req.messageCode = intent.getStringExtra("oldCode") ?: ""
        req.messageTaskId = intent.getStringExtra("codeId") ?: ""
        guardRandom()
    }

    private fun guardRandom() {
        CallBackUtils.setRandomNumCallback(this)
        PublicConnector.getRandomNum(this)
    }

    override fun getRandomNumSuccess(respPassGuardRandom: RespPassGuardRandom) {
        req.randJnlNo = respPassGuardRandom.randJnlNo ?: ""
        req.random = respPassGuardRandom.random ?: ""
        // Both fields get the same random, and this is the only place the shown code makes them
        // visible.
        for (id in intArrayOf(R.id.accountNewPwdEt1, R.id.accountNewPwdEt2)) {
            Util.setConf(findViewById(id), respPassGuardRandom.random)
            findViewById<View>(id).visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing, so after a failed fetch the fields are neither configured nor revealed here.
     */
    override fun getRandomNumError() {}

    fun commit(view: View) {
        val pwd1 = findViewById<PassGuardEdit>(R.id.accountNewPwdEt1)
        val pwd2 = findViewById<PassGuardEdit>(R.id.accountNewPwdEt2)
        // output3 must equal 6 on both fields; any other value stops here with the length toast.
        if (pwd1.output3 != 6 || pwd2.output3 != 6) {
            toastShort("密码长度不是6位数")
            return
        }
        if (!pwd1.inputEqualsWith(pwd2)) {
            toastShort("两次密码不一致")
            return
        }
        // The confirm value is copied from the first field because the equality check above has
        // already passed.
        req.pwdResult = pwd1.output1
        req.pwdResultConfirm = req.pwdResult
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqResetPassword(req, object : WebDataSubscriber<RespResetDealPassword>() {
            override fun onSuccess(t: ResponseBean?, w: RespResetDealPassword?) {
                dismissNetworkDialog()
                if (w?.code == "DS00000") {
                    toastShort("交易密码重置成功")
                    removeActivity("ResetDealPawCodeActivity")
                    delayedFinish(1500)
                } else {
                    toastShort(w?.message)
                    // On a rejected reset a fresh random is fetched and both fields are
                    // reconfigured, then the user may retry.
                    guardRandom()
                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }
}
