package com.zendeto.framework.app.base

import android.content.Context
import android.view.View
import android.widget.TextView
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
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.callback.BankCodeCallback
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

    /** A bank screen's code button: checks the phone, restarts the countdown on view and sends; null when refused. */
    fun <A> sendBankCode(activity: A, view: View, phone: String?, type: String, old: TimeCount?): TimeCount?
            where A : BaseActivity, A : BankCodeCallback {
        if (!Util.isPhone(phone)) {
            activity.toastShort("手机号格式不正确")
            return null
        }
        old?.destroyTimer()
        val t = TimeCount(60000, 1000)
        t.setPhoneCodeBtn(view as TextView)
        t.start()
        CallBackUtils.setCallBack(activity)
        sendBankPhoneCode(activity, phone!!, type, t)
        return t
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
