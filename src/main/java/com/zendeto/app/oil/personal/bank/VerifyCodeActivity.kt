/*
 * Checks the SMS code sent while adding a bank card. On creation it starts a 60-second countdown
 * on the get-code button and reads the card identifiers from the intent. verify sends the typed
 * code with those identifiers; on success it closes two earlier screens by name and finishes.
 * sendPhoneCode restarts the countdown and requests a new code, and the identifiers that come back
 * replace the ones verify will send. onDestroy stops the countdown.
 */
package com.zendeto.app.oil.personal.bank

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.app.oil.TimeCount
import com.zendeto.app.oil.data.rec.ResBankVerifyBean
import com.zendeto.app.oil.data.req.ReqBankVerifyBean
import com.zendeto.app.oil.data.req.ReqVerifyBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util

class VerifyCodeActivity : BaseActivity() {
    /**
     * The timer is destroyed before each restart and in onDestroy.
     */
    private var timeC: TimeCount? = null
    private var merchant_seq = ""
    private var bank_card_id = ""
    private var protocol_id = ""
    private var phone = ""
    /**
     * The request that is sent again whenever a new code is requested. initView replaces it with
     * the intent extra.
     */
    private var reqBankVerifyBean:ReqBankVerifyBean=ReqBankVerifyBean()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_code)
        setCommTitle("手机短信验证")
        initView()
    }

    private fun initView() {
        timeC?.destroyTimer()
        // 60 000 ms in total, with a tick every 1000 ms.
        timeC = TimeCount((1000*60).toLong(), 1000)
        timeC?.setPhoneCodeBtn(findViewById(R.id.tvGetCode))
        timeC?.start()

        // These fields are non-null Strings. If any of these extras or resBankVerifyBean is
        // missing, initView throws here.
        merchant_seq = intent.getStringExtra("merchant_seq")
        bank_card_id = intent.getStringExtra("bank_card_id")
        protocol_id = intent.getStringExtra("protocol_id")
        phone = intent.getStringExtra("phone")
        reqBankVerifyBean=intent.getSerializableExtra("resBankVerifyBean") as ReqBankVerifyBean
        findViewById<Button>(R.id.btVerify).setOnClickListener {
            verify()
        }
        findViewById<TextView>(R.id.tvTop).text = "验证码已发送至" + Util.hintPhone(phone)
    }


    private fun verify() {
        // The dialog is shown before the empty-code check, so that path has to dismiss it before
        // returning.
        showNetworkDialog()
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.codeEt).text.toString())) {
            dismissNetworkDialog()
            toastShort("请输入验证码")
            return
        }
        // Sends the current identifiers, which a successful getVerifyCode may have replaced after
        // a resend.
        RetrofitClientProxy.getInstance().reqVerify(ReqVerifyBean(merchant_seq,bank_card_id,findViewById<EditText>(R.id.codeEt).text.toString(),protocol_id), object : WebDataSubscriber<WebResponseBody>() {
            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                dismissNetworkDialog()
                toastShort("银行卡添加成功")
                // Removes both earlier steps of the add-card flow by name, then finishes this
                // screen through delayedFinish.
                removeActivity("BankCardVerifyActivity")
                removeActivity("AddBankCardActivity")
                delayedFinish()
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }

        })
    }

    /**
     * Restarts the countdown from the beginning before asking the server for a new code.
     */
    fun sendPhoneCode(view: View) {
        timeC?.destroyTimer()
        timeC?.start()
        getVerifyCode()
    }

    private fun  getVerifyCode(){
        RetrofitClientProxy.getInstance().reqBankVerify(reqBankVerifyBean,object :WebDataSubscriber<ResBankVerifyBean>(){
            override fun onSuccess(t: ResponseBean?, w: ResBankVerifyBean?) {
                dismissNetworkDialog()
                // A null response keeps the previous identifiers. Otherwise all three are
                // overwritten for the next verify.
                if (w!=null){
                    merchant_seq=w.merchant_seq
                    bank_card_id=w.bank_card_id
                    protocol_id=w.protocol_id
                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it no longer updates the button after the activity is destroyed.
        timeC?.destroyTimer()
    }
}
