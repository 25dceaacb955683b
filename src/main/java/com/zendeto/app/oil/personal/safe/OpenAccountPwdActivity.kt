/*
 * Screen for changing the trading password. On creation it hides the three password inputs, loads
 * the bank phone number and requests two server randoms: one for the old-password input and one
 * shared by both new-password inputs. Each random and its journal number go into the single
 * ReqModifyOpenAccountPwd object, and each input is configured with its random before it is shown.
 * sendPhoneCode starts a countdown and asks for an SMS code, and the task id comes back later
 * through getBankCodeId. commit checks the phone, the code, the task id and the inputs, fills the
 * request with the inputs' output1 values and submits it.
 */
package com.zendeto.app.oil.personal.safe

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.app.oil.TimeCount
import com.zendeto.app.oil.data.rec.RespIIAccountDetail
import com.zendeto.app.oil.data.rec.RespPassGuardRandom
import com.zendeto.app.oil.data.req.ReqModifyOpenAccountPwd
import com.zendeto.app.oil.data.req.ReqPassGuardRandom
import com.zendeto.app.oil.data.req.UserIdBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.PublicConnector
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.ui.DialogHelper
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.callback.BankCodeCallback
import com.zendeto.framework.callback.CallBackUtils
import com.zendeto.framework.sharedpreferences.SpManager
import com.cfca.mobile.sipcryptor.CodeException
import kotlinx.android.synthetic.main.activity_open_account_pwd.*

class OpenAccountPwdActivity : BaseActivity(), BankCodeCallback {

    // Countdown for the code button. It is replaced on every send and stopped in onDestroy.
    private var timeC: TimeCount? = null
    // Built once, with the customerId read at construction. The random callbacks, getBankCodeId
    // and commit each fill in different fields of this same object.
    val modifyOpenAccountPwd = ReqModifyOpenAccountPwd(SpManager.getInstance().userPreferences.customerId)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_account_pwd)
        setCommTitle("修改交易密码")
        // The inputs stay hidden until their random has arrived and been set with Util.setConf, so
        // nothing can be typed into an unconfigured input.
        accountOldPwdEt.setVisibility(View.INVISIBLE)//              先隐藏               密码控件
        accountNewPwdEt1.setVisibility(View.INVISIBLE)
        accountNewPwdEt2.setVisibility(View.INVISIBLE)
        // These three requests are started together, and the order of their responses is not
        // fixed.
        reqAccountDetail()
        getOldPwdRandom(this)
        getNewPwdRandom(this)
    }

    var isOldRandom: Boolean = false
    var isNewRandom: Boolean = false

    private fun reqAccountDetail() {
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqIIAccountDetail(UserIdBean(), object : WebDataSubscriber<RespIIAccountDetail>() {
            override fun onSuccess(t: ResponseBean?, w: RespIIAccountDetail?) {
                dismissNetworkDialog()
                // The value is stored even when it is null. commit and sendPhoneCode read the
                // number from preferences, not from this field.
                SpManager.getInstance().userPreferences.bankPhoneNum = w?.mobilePhone
                if (!TextUtils.isEmpty(w?.mobilePhone)) {
                    // The field is locked only when a number exists. Otherwise it stays editable.
                    phoneNumEt.setText(Util.replaceCharInStr(w?.mobilePhone, 3, 4, '*'))
                    phoneNumEt.setEnabled(false)
                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                // On failure, the number cached by an earlier successful call is shown instead.
                val bankPhoneNum = SpManager.getInstance().userPreferences.bankPhoneNum
                if (!TextUtils.isEmpty(bankPhoneNum)) {
                    phoneNumEt.setText(Util.replaceCharInStr(bankPhoneNum, 3, 4, '*'))
                    phoneNumEt.setEnabled(false)
                }
            }
        });
    }

    var flag = 0

    fun getOldPwdRandom(activity: Activity) {
        RetrofitClientProxy.getInstance().reqPassGuardRandom(ReqPassGuardRandom(), object : WebDataSubscriber<RespPassGuardRandom>() {
            override fun onSuccess(t: ResponseBean?, w: RespPassGuardRandom?) {
                // An empty journal number or random opens a dialog. "Retry" calls this method
                // again, and "Cancel" closes the screen.
                if (TextUtils.isEmpty(w?.randJnlNo) || TextUtils.isEmpty(w?.random)) {
                    DialogHelper(activity).alert("温馨提示", "随机数下发失败，请重试", "重试", { di, i ->
                        di.dismiss()
                        getOldPwdRandom(activity)
                    }, "取消", { di, i ->
                        di.dismiss()
                        activity.finish()
                    })
                } else {
                    // Both values were checked as non-empty above, so the non-null assertions here
                    // do not throw.
                    modifyOpenAccountPwd.oldRandJnlNo = w?.randJnlNo!!
                    modifyOpenAccountPwd.oldRandom = w!!.random

                    Util.setConf(accountOldPwdEt, w?.random)
                    accountOldPwdEt.setVisibility(View.VISIBLE)
                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                // A network error only shows a toast. The old-password input stays hidden and no
                // retry is offered.
                DialogHelper(activity).toast(e?.errorMessage, 1500)
            }
        });
    }

    fun getNewPwdRandom(activity: Activity) {
        RetrofitClientProxy.getInstance().reqPassGuardRandom(ReqPassGuardRandom(), object : WebDataSubscriber<RespPassGuardRandom>() {
            override fun onSuccess(t: ResponseBean?, w: RespPassGuardRandom?) {
                if (TextUtils.isEmpty(w?.randJnlNo) || TextUtils.isEmpty(w?.random)) {
                    DialogHelper(activity).alert("温馨提示", "随机数下发失败，请重试", "重试", { di, i ->
                        di.dismiss()
                        getNewPwdRandom(activity)
                    }, "取消", { di, i ->
                        di.dismiss()
                        activity.finish()
                    })
                } else {
                    modifyOpenAccountPwd.newRandJnlNo = w?.randJnlNo!!
                    modifyOpenAccountPwd.newRandom = w!!.random
                    // Both new-password inputs get the same random, but only this one journal
                    // number is sent with the request.
                    Util.setConf(accountNewPwdEt1, w!!.random)
                    Util.setConf(accountNewPwdEt2, w!!.random)

                    accountNewPwdEt1.setVisibility(View.VISIBLE)
                    accountNewPwdEt2.setVisibility(View.VISIBLE)
                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                DialogHelper(activity).toast(e?.errorMessage, 1500)
            }
        });
    }

    /**
     * 开户密码修改
     */
    @Throws(CodeException::class)
    fun commit(view: View) {
        // The number comes from preferences, which reqAccountDetail filled.
        val bankPhoneNum = SpManager.getInstance().userPreferences.bankPhoneNum
        val code = codeEt.text.toString()
        if (!Util.isPhone(bankPhoneNum)) {
            toastShort("手机号格式不正确")
            return
        }
        if (TextUtils.isEmpty(code)) {
            toastShort("验证码不能为空")
            return
        }
        // Codes shorter than 6 characters are rejected, while longer codes pass this check.
        if (code.length < 6) {
            toastShort("验证码格式不正确")
            return
        }
        // messageTaskId is set only by getBankCodeId, so a code must be requested before
        // committing.
        if (TextUtils.isEmpty(modifyOpenAccountPwd.messageTaskId)) {
            toastShort("请先获取验证码")
            return
        }
        // output3 must equal 6, which matches the message about a six-digit length.
        if (accountOldPwdEt.output3 != 6) {
            toastShort("原密码长度不是6位数")
            return
        }
        if (accountNewPwdEt1.output3 != 6 || accountNewPwdEt2.output3 != 6) {
            toastShort("密码长度不是6位数")
            return
        }
        if (!accountNewPwdEt1.inputEqualsWith(accountNewPwdEt2)) {
            toastShort("两次密码不一致")
            return
        }
        modifyOpenAccountPwd.messageCode = code
        modifyOpenAccountPwd.oldPwdResult = accountOldPwdEt.output1
        modifyOpenAccountPwd.newPwdResult = accountNewPwdEt1.output1
        // The confirm field copies the first input's result. The second input is used only in the
        // equality check above.
        modifyOpenAccountPwd.newPwdResultConfirm = modifyOpenAccountPwd.newPwdResult
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqModifyOpenAccountPwd(modifyOpenAccountPwd, object : WebDataSubscriber<WebResponseBody>() {
            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                dismissNetworkDialog()
                toastShort("交易密码修改成功")
                // Waits 1500 ms before closing so the success toast can be seen.
                delayedFinish(1500)
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }

    fun sendPhoneCode(view: View) {
        val bankPhoneNum = SpManager.getInstance().userPreferences.bankPhoneNum
        if (!Util.isPhone(bankPhoneNum)) {
            toastShort("手机号格式不正确")
            return
        }
        // Stops any running countdown before replacing it, so repeated taps do not leave two
        // timers driving the button.
        timeC?.destroyTimer()
        // A total of 60000 ms with a 1000 ms tick gives 60 ticks.
        timeC = TimeCount(60000, 1000)
        timeC?.setPhoneCodeBtn(view as TextView)
        timeC?.start()
        // Registers this screen so the code request can deliver its task id to getBankCodeId.
        CallBackUtils.setCallBack(this)
        PublicConnector.sendBankPhoneCode(this, bankPhoneNum, "P01", timeC!!)
    }

    // Each new send overwrites the id, so commit always uses the latest one.
    override fun getBankCodeId(codeId: String) {
        modifyOpenAccountPwd.messageTaskId = codeId
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it does not keep updating the button after the screen is gone.
        timeC?.destroyTimer()
    }

}
