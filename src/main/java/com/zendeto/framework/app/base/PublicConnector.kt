package com.zendeto.framework.app.base

import android.content.Context
import android.widget.Toast
import com.zendeto.app.oil.TimeCount
import com.zendeto.app.oil.data.rec.RespPassGuardRandom
import com.zendeto.app.oil.data.rec.RespSendCode
import com.zendeto.app.oil.data.req.ReqPassGuardRandom
import com.zendeto.app.oil.data.req.ReqPhoneBean
import com.zendeto.app.oil.data.req.ReqSendCode
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.callback.CallBackUtils

/** Requests shared by several screens: SMS codes and the secure keyboard's random. */
object PublicConnector {

    fun sendPhoneCode(context: Context, phone: String, type: String, timeC: TimeCount) {
        RetrofitClientProxy.getInstance().phoneCode(ReqPhoneBean(phone, type), object : WebDataSubscriber<WebResponseBody>() {
            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                Toast.makeText(context, "验证码已发送", Toast.LENGTH_SHORT).show()
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) = codeFailed(context, timeC, e)
        })
    }

    fun sendBankPhoneCode(context: Context, phone: String, type: String, timeC: TimeCount) {
        RetrofitClientProxy.getInstance().reqBankSendCode(ReqSendCode(phone, type), object : WebDataSubscriber<RespSendCode>() {
            override fun onSuccess(t: ResponseBean?, w: RespSendCode?) {
                CallBackUtils.getCallBack()?.getBankCodeId(w?.messageTaskId ?: "")
                Toast.makeText(context, "验证码已发送", Toast.LENGTH_SHORT).show()
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) = codeFailed(context, timeC, e)
        })
    }

    fun getRandomNum(context: Context) {
        RetrofitClientProxy.getInstance().reqPassGuardRandom(ReqPassGuardRandom(), object : WebDataSubscriber<RespPassGuardRandom>() {
            override fun onSuccess(t: ResponseBean?, w: RespPassGuardRandom?) {
                if (w != null) CallBackUtils.getRandomNumCallback()?.getRandomNumSuccess(w)
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                CallBackUtils.getRandomNumCallback()?.getRandomNumError()
                Toast.makeText(context, e?.errorMessage, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun codeFailed(context: Context, timeC: TimeCount, e: ExceptionHandle.ResponseThrowable?) {
        timeC.destroyTimer()
        Toast.makeText(context, e?.errorMessage, Toast.LENGTH_SHORT).show()
    }
}
