/*
 * Collects a phone number, an SMS code and a twice-entered six-digit trade password, then submits
 * an account-opening request and routes the user by the result. onCreate takes the ReqOpenAccount
 * from the intent and asks PublicConnector for a random value. getRandomNumSuccess stores that
 * value on the request and configures both password fields with it. sendPhoneCode starts a
 * countdown and requests a code whose task id comes back through getBankCodeId, and commit will
 * not submit until that id is set. After a rejected or failed request the inputs are reset and a
 * new random is fetched; some rejection codes open a popup that leads into card signing through
 * sign.
 */
package com.zendeto.app.oil.pay

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.app.oil.TimeCount
import com.zendeto.app.oil.data.RefreshDataEventBean
import com.zendeto.app.oil.data.local.OpenAccountLocalData
import com.zendeto.app.oil.data.rec.RespOpenAccount
import com.zendeto.app.oil.data.rec.ResSignedBean
import com.zendeto.app.oil.data.rec.RespPassGuardRandom
import com.zendeto.app.oil.data.req.ReqOpenAccount
import com.zendeto.app.oil.data.req.ReqSignedBean
import com.zendeto.app.oil.personal.bank.BankCardVerifyActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.PublicConnector
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.callback.BankCodeCallback
import com.zendeto.framework.callback.CallBackUtils
import com.zendeto.framework.callback.RandomNumCallback
import com.zendeto.framework.sharedpreferences.SpManager
import com.cfca.mobile.sipcryptor.CodeException

import kotlinx.android.synthetic.main.activity_account_pwd.*

import org.greenrobot.eventbus.EventBus

/**
 * Implements both callback interfaces so PublicConnector results land in getRandomNumSuccess and
 * getBankCodeId; each request registers this activity through CallBackUtils just before it is
 * sent.
 */
class AccountPwdActivity : BaseActivity(), BankCodeCallback, RandomNumCallback {
    /**
     * Countdown bound to the send-code button; replaced on every send and destroyed by
     * clearEditPwd and onDestroy.
     */
    private var timeC: TimeCount? = null
    /**
     * Assigned in onCreate and filled in over the screen's life with the random, random journal
     * number, message task id, SMS code, phone and password result before it is sent.
     */
    lateinit var openAccount: ReqOpenAccount
    /**
     * popupWindow holds the success popup and popupWindow2 the failure popup; each is dismissed
     * before a new one replaces it.
     */
    var popupWindow: PopupWindow? = null
    var popupWindow2: PopupWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_pwd)
        setCommTitle("手机短信验证")
        // The non-null cast throws if the "data" extra is missing or is not a ReqOpenAccount.
        openAccount = intent.getSerializableExtra("data") as ReqOpenAccount
        openAccount.userId = SpManager.getInstance().userPreferences.customerId
        // Fetched up front because both password fields need the random before they are usable.
        guardRandom()

    }

    /**
     * Paired with saveOpenAccountUiData through onResume and onPause, so the phone number typed
     * here is kept in OpenAccountLocalData while the screen is away.
     */
    private fun setOpenAccountUiData() {
        //设置手机号
        phoneNumEt.setText(OpenAccountLocalData.mobilePhone)
    }


    private fun saveOpenAccountUiData() {

        OpenAccountLocalData.mobilePhone = phoneNumEt.text.toString()
    }

    override fun onResume() {
        super.onResume()
        setOpenAccountUiData()
    }

    override fun onPause() {
        super.onPause()
        saveOpenAccountUiData()

    }


    override fun getRandomNumError() {

    }

    /**
     *  获取随机数
     */
    internal fun guardRandom() {
        // The callback must be registered before the request, or the result would not reach
        // getRandomNumSuccess.
        CallBackUtils.setRandomNumCallback(this)
        PublicConnector.getRandomNum(this)
    }

    override fun getRandomNumSuccess(respPassGuardRandom: RespPassGuardRandom) {

        // The !! throws if the response carries no randJnlNo.
        openAccount.randJnlNo = respPassGuardRandom.randJnlNo!!
        openAccount.random = respPassGuardRandom.random
        Util.setConf(accountPwdEt0, respPassGuardRandom.random)
        Util.setConf(accountPwdEt1, respPassGuardRandom.random)
    }

    /**
     * Blanking messageTaskId makes commit ask for a fresh code; the countdown is stopped so the
     * send button can be used again.
     */
    fun clearEditPwd() {
        codeEt.setText("")
        accountPwdEt0.clear()
        accountPwdEt1.clear()
        openAccount.messageTaskId = ""

        timeC?.destroyTimer()
    }

    @Throws(CodeException::class)
    fun commit(view: View) {
        val mPhone = phoneNumEt.text.toString()
        val messageCode = codeEt.text.toString()
        /*****************************************************校验*********************************************************/
        if (!Util.isPhone(mPhone)) {
            toastShort("手机号格式不正确")
            return
        }
        if (TextUtils.isEmpty(messageCode)) {
            toastShort("验证码不能为空")
            return
        }
        if (messageCode.length < 6) {
            toastShort("验证码格式不正确")
            return
        }
        // output3 must equal 6 on each field; the toast treats it as the password length.
        if (accountPwdEt0.output3 != 6) {
            toastShort("密码长度不是6位数")
            return
        }
        if (accountPwdEt1.output3 != 6) {
            toastShort("密码长度不是6位数")
            return
        }
        if (!accountPwdEt0.inputEqualsWith(accountPwdEt1)) {
            toastShort("两次交易密码输入不一致")
            return
        }
        // messageTaskId is only filled by getBankCodeId after a send, and clearEditPwd empties it
        // again.
        if (TextUtils.isEmpty(openAccount.messageTaskId)) {
            toastShort("请先获取验证码")
            return
        }
        /*****************************************************网络请求*********************************************************/
        openAccount.messageCode = messageCode
        openAccount.mobilePhone = mPhone
        // Only the first field's output1 is sent, for both result and confirmation, which relies
        // on the equality check above.
        openAccount.pwdResult = accountPwdEt0.output1
        openAccount.pwdResultConfirm = openAccount.pwdResult


        // Every callback below dismisses this dialog first.
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqOpenAccount(openAccount, object : WebDataSubscriber<RespOpenAccount>() {
            override fun onSuccess(t: ResponseBean?, w: RespOpenAccount?) {
                dismissNetworkDialog()

                val code = w?.code
                // "DS00000" marks an accepted request; eAcNoStatus then picks success ("00"),
                // failure ("01") or pending review ("02").
                if ("DS00000" == w?.code) {
                    when (w!!.eAcNoStatus) {
                        "00" -> {//开户成功
                            // A stored bank-card flag of "1" is promoted to "2" both in
                            // preferences and locally before the check. Example: bank "1" with car
                            // "2" becomes "2" and "2", so the alert shows; bank "1" with car "0"
                            // saves "2" but takes the popup branch.
                            var payCheckBankCard = SpManager.getInstance().userPreferences.noSensePayCheckBankCard
                            val payCheckCard = SpManager.getInstance().userPreferences.noSensePayCheckCar
                            if ("1" == payCheckBankCard) {
                                SpManager.getInstance().userPreferences.noSensePayCheckBankCard = "2"
                                payCheckBankCard = "2"
                            }
                            if ("2" == payCheckBankCard && "2" == payCheckCard) {
                                getDialogHelper()
                                        .alert("温馨提示", "恭喜您开通无感支付！", "", null, "知道了", DialogInterface.OnClickListener { _, _ ->
                                            removeActivity("UserIdCardActivity")
                                            removeActivity("AddBankCardActivity")
                                            finish()
                                        })
                            } else {
                                // Other listeners are told to refresh before the success popup is
                                // shown.
                                EventBus.getDefault().post(RefreshDataEventBean(true))
                                showPayPop(w )
                            }


                        }
                        "01" -> {//失败
                            toastShort("开户失败,请换张银行卡尝试")
                            // The result screen gets the message, the status code "01" and the
                            // channel journal number; then the back stack is cleared except the
                            // home activity.
                            val resultIntent = Intent(this@AccountPwdActivity, OpenAccountResultActivity::class.java)
                            resultIntent.putExtra("data", "开户失败,请换张银行卡尝试")
                            resultIntent.putExtra("code", "01")
                            resultIntent.putExtra("ChannelJnlNo", w.channelJnlNo);
                            startActivity(resultIntent)
                            removeAllActivityExclude("HomeFragmentActivity")
                        }
                        "02" -> {//审核中
                            // Same hand-off as the failure branch, with code "02" for a pending
                            // review.
                            val resultIntent = Intent(this@AccountPwdActivity, OpenAccountResultActivity::class.java)
                            resultIntent.putExtra("data", "审核中")
                            resultIntent.putExtra("code", "02")
                            resultIntent.putExtra("ChannelJnlNo", w.channelJnlNo)
                            startActivity(resultIntent)
                            removeAllActivityExclude("HomeFragmentActivity")
                        }
                    }
                } else {
                    // The server message is shown, the inputs are reset and a new random is
                    // fetched, since clearEditPwd empties the password fields; a specific toast or
                    // popup then follows by code.
                    toastShort(w?.message)
                    clearEditPwd()
                    guardRandom()
                    when (code) {
                        "DS01007" -> {
                            toastLong("短信验证码不存在，请重新输入")
                        }
                        "DS03I08" -> {
                            toastLong("短信验证码已过期，请重新发送")
                        }
                        "DS01008" -> {
                            toastLong("短信验证码已失效，请重新发送")
                        }
                        "DS04007" -> {
                            toastLong("证件号输入错误，请重新输入")
                        }
                        "DS02015" -> {
                            // "DS02015" shows the identity-document text of showPop, and any
                            // unlisted code shows the other text.
                            showPop("1")
                        }
                        "DS01046" -> {
                            toastLong("设置交易密码失败，请重新设置")
                        }
                        else -> {
                            showPop("2")
                        }
                    }

                }
            }

            // Local helper of the subscriber; it shows the success layout and its button completes
            // the flow.
            fun showPayPop(w: RespOpenAccount) {
                popupWindow?.dismiss()
                val view = LayoutInflater.from(this@AccountPwdActivity).inflate(R.layout.success_pop, null, false)
                val ok = view.findViewById<TextView>(R.id.bt_ok)

                ok.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View) {
                        // Dismisses, clears the stack except home, records real-name status "2",
                        // and closes the earlier ID and card screens along with this one.
                        popupWindow?.dismiss()
                        removeAllActivityExclude("HomeFragmentActivity")
                        SpManager.getInstance().userPreferences.setRealNameStatus("2")
                        removeActivity("UserIdCardActivity")
                        removeActivity("AddBankCardActivity")
                        finish()
                    }
                })
                popupWindow = PopupWindow(view)
                popupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
                popupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                popupWindow?.setBackgroundDrawable(ColorDrawable(0))
                popupWindow?.setOutsideTouchable(false)
                popupWindow?.isTouchable = true
                popupWindow?.isFocusable = true
                //透明度 变亮变暗
                val lp = getWindow().getAttributes()
                // Dims the activity window to 40% while the popup is up; the dismiss listener
                // below restores full opacity.
                lp.alpha = 0.4f
                getWindow().setAttributes(lp)
                popupWindow?.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
                //输入法
                popupWindow?.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)//设置需要输入法
                popupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                popupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        //恢复透明度
                        val lp = getWindow().getAttributes()
                        lp.alpha = 1f
                        getWindow().setAttributes(lp)
                    }
                })
            }

            // A transport or parsing error gets the same reset as a rejected request, so the next
            // commit uses a new random and a new code.
            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
                clearEditPwd()
                guardRandom()
            }
        })
    }

    /**
     * Flag "1" shows the identity-document message and any other flag shows the busy message; both
     * offer to continue binding the card another way.
     */
    internal fun showPop(flag: String) {
        popupWindow2?.dismiss()
        val view = LayoutInflater.from(this).inflate(R.layout.fail_pop, null, false)
        if (flag == "1") {
            view.findViewById<TextView>(com.ubfs.oil.station.R.id.tvDes).setText("当前仅支持身份证\n如需使用其他类型证件\n将为您切换其他方式继续绑卡")
        } else {
            view.findViewById<TextView>(com.ubfs.oil.station.R.id.tvDes).setText("用户您好！\n因当前绑卡人数过多\n将为您切换其他方式继续绑卡")
        }
        val cancel = view.findViewById<TextView>(R.id.tvClose)
        val ok = view.findViewById<TextView>(R.id.tvOk)
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                popupWindow2?.dismiss()
            }
        })
        // Confirming closes the upload and ID screens, reads bank id, bank type and channel from
        // preferences and starts sign with them.
        ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                popupWindow2?.dismiss()
                removeActivity("IdCardUploadActivity")
                removeActivity("UserIdCardActivity")
                removeActivity("BankCardUploadActivity")
                val bankId = SpManager.getInstance().userPreferences.bankId
                val bankType = SpManager.getInstance().userPreferences.bankType
                val channelId = SpManager.getInstance().userPreferences.channelId
                sign(bankId, bankType, channelId)
            }
        })
        popupWindow2 = PopupWindow(view)
        popupWindow2?.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow2?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow2?.setBackgroundDrawable(ColorDrawable(0))
        popupWindow2?.setOutsideTouchable(false)
        popupWindow2?.isTouchable = true
        popupWindow2?.isFocusable = true
        //透明度 变亮变暗
        val lp = getWindow().getAttributes()
        // Same dimming and restore as the success popup.
        lp.alpha = 0.4f
        getWindow().setAttributes(lp)
        popupWindow2?.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
        //输入法
        popupWindow2?.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)//设置需要输入法
        popupWindow2?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow2?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                //恢复透明度
                val lp = getWindow().getAttributes()
                lp.alpha = 1f
                getWindow().setAttributes(lp)
            }
        })
    }

    /**
     * 银行卡签约
     */
    private fun sign(bankId: String, bankType: String, channelId: String) {
        // Sends the stored card number with the channel. A sign_info of "1" opens
        // BankCardVerifyActivity with the returned identity fields plus the given bank id and
        // type, then closes this screen; any other value shows "card already bound".
        showNetworkDialog()
        val cardNo = SpManager.getInstance().userPreferences.bankNo
        RetrofitClientProxy.getInstance().reqSigned(ReqSignedBean(cardNo, channelId), object : WebDataSubscriber<ResSignedBean>() {
            override fun onSuccess(t: ResponseBean?, w: ResSignedBean?) {
                dismissNetworkDialog()
                if ("1" == w?.sign_info) {
                    val intent = Intent(this@AccountPwdActivity, BankCardVerifyActivity::class.java)
                    val bankCardNo = SpManager.getInstance().userPreferences.bankNo
                    intent.putExtra("bankCardNo", bankCardNo)
                    intent.putExtra("channelId", channelId)
                    intent.putExtra("name", w?.real_name)
                    intent.putExtra("type", w?.certificate_type)
                    intent.putExtra("idNo", w?.id_no)
                    intent.putExtra("protocolId", w?.protocol_id)
                    intent.putExtra("bankId", bankId)
                    intent.putExtra("bankType", bankType)

                    startActivity(intent)
                    finish()
                } else {
                    toastShort("该卡已绑定")
                }
            }

            // Errors only dismiss the dialog and show the message, leaving the failure popup path
            // open for retry.
            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })

    }


    /**
     * 发送验证码
     */
    fun sendPhoneCode(view: View) {
        val phoneNum = phoneNumEt.text.toString()
        // Checks the number before the timer starts, so a bad number neither locks the button nor
        // sends a request.
        if (!Util.isPhone(phoneNum)) {
            toastShort("手机号格式不正确")
            return
        }

        // Stops any running countdown so two timers never drive the same button.
        timeC?.destroyTimer()
        // 60000 ms with a 1000 ms tick gives a 60-step, one-second countdown.
        timeC = TimeCount(60000, 1000)
        timeC?.setPhoneCodeBtn(view as TextView)
        timeC?.start()

        CallBackUtils.setCallBack(this)
        // timeC was just assigned, so the !! cannot fail here; the timer is handed over along with
        // the phone number and "C01".
        PublicConnector.sendBankPhoneCode(this, phoneNum, "C01", timeC!!)
    }


    /**
     * Stores the task id that commit requires before it submits.
     */
    override fun getBankCodeId(codeId: String) {
        openAccount.messageTaskId = codeId

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it does not keep ticking after the activity is destroyed.
        timeC?.destroyTimer()

    }
}
