package com.zendeto.app.oil.home

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.CancelOrderEventBean
import com.zendeto.app.oil.data.rec.RespOneKeyPayBean
import com.zendeto.app.oil.data.req.ReqCheckPayPwd
import com.zendeto.app.oil.data.req.ReqOneKeyPayBean
import com.zendeto.app.oil.randmonkeyboard.FingerprintPayDialog
import com.zendeto.app.oil.randmonkeyboard.PayDialogHelper
import com.zendeto.app.oil.randmonkeyboard.RandomKeyboardDialog
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.FingerprintsUtil
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OneKeyPayOrderActivity : BaseActivity() {



    var order_id = ""
    private var coupon_id = ""


    private var randomKeyboardDialog: RandomKeyboardDialog? = null
    private val payDialogHelper: PayDialogHelper = PayDialogHelper(this@OneKeyPayOrderActivity)

    override fun getLayoutId() = R.layout.activity_one_key_pay_order

    /**
     * 指纹识别支付方式选择
     */
    private fun selectPayWay(tips: String) {
        if (FingerprintsUtil.fingerprintPayCheck()) {
            if (FingerprintsUtil.enrolledFingerprints(this)) {
                getDialogHelper().alert("温馨提示", "系统检测到您的指纹信息发生变化，请输入支付密码验证", "",
                    null, "确定", DialogInterface.OnClickListener { di, pos ->
                        di.dismiss()
                        showPayPwdDialog(tips)
                    })
            } else {
                payDialogHelper.showFingerprintPayDialog(object : FingerprintPayDialog.ChangeModeListener {
                    override fun startPayPwdMode() {
                        showPayPwdDialog(tips)
                    }

                    override fun startFingerprintLockMode() {
                        payDialogHelper.showFingerprintLockDialog(MySoterProcessCallback(tips))
                    }

                    override fun onCancel() {
                        finish()
                    }

                }, "").showFingerprintLockDialog(MySoterProcessCallback(tips))
            }
        } else {
            showPayPwdDialog(tips)
        }
    }

    /**
     * 弹出支付密码输入框
     */
    fun showPayPwdDialog(tips: String) {
        if (randomKeyboardDialog?.isShowing == true) {
            randomKeyboardDialog?.dismiss()
            randomKeyboardDialog = null
        }
        randomKeyboardDialog =
                object : RandomKeyboardDialog(this@OneKeyPayOrderActivity, R.style.randomkey_dialog) {

                    override fun onCloseRandomKeyBoard() {
                        super.onCloseRandomKeyBoard()
                        randomKeyboardDialog?.dismiss()
                    }

                    override fun onDoneRandomKeyBoard(keys: String) {
                        super.onDoneRandomKeyBoard(keys)
                        if (TextUtils.isEmpty(keys) || keys.length < 5) {
                            toastShort("请输入有效支付密码")
                            return
                        } else {
                            randomKeyboardDialog?.cancel()
                            checkPayPwd(keys)
                        }
                    }
                }

        randomKeyboardDialog?.setTips(tips)
        randomKeyboardDialog?.setGravityBottom()
        randomKeyboardDialog?.setCanceledOnTouchOutside(false)
        randomKeyboardDialog?.show()
        randomKeyboardDialog?.widthMatchParent()
    }

    fun checkPayPwd(pwd: String) {
        RetrofitClientProxy.getInstance().reqCheckPayPwd(ReqCheckPayPwd(SpManager.getInstance().userPreferences.customerId, Util.MD5HexStr(pwd)), object : WebDataSubscriber<WebResponseBody>() {

            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                pay(Util.MD5HexStr(pwd))
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                showPayPwdDialog("${e?.errorMessage}")
            }
        })
    }

    private fun pay(md5HexStr: String) {
        RetrofitClientProxy.getInstance().reqOneKeyPay(ReqOneKeyPayBean(order_id, md5HexStr, coupon_id), object : WebDataSubscriber<RespOneKeyPayBean>() {
            override fun onSuccess(t: ResponseBean?, w: RespOneKeyPayBean?) {
                startActivity(Intent(this@OneKeyPayOrderActivity, OneKeyPayResultActivity::class.java).putExtra("payAmount", w?.pay_amt))
                finish()
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                toastShort(e?.errorMessage)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // EventBus 加油员终止消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(bean: CancelOrderEventBean) {
        if (bean.isCancel) {
            getDialogHelper().alert("", "加油员已取消当前加油订单", "", DialogInterface.OnClickListener { di, pos ->
                di.dismiss()
            }, "确定", DialogInterface.OnClickListener { di, pos ->
                di.dismiss()
                finish()
            })
        }
    }

    /**
     * 取消订单
     */
    private fun cancelOrder() {
        getDialogHelper().alert("", "您要取消当前加油订单吗？", "不加了", DialogInterface.OnClickListener { di, pos ->
            di.dismiss()
            finish()
        }, "继续加油", DialogInterface.OnClickListener { di, pos ->
            di.dismiss()
        })
    }


    /**
     * 说明弹窗
     */
    var popupWindow: PopupWindow? = null
        private set

    private fun showPayPop() {
        if (popupWindow != null) {
            popupWindow?.dismiss()
        }
        val codeExplainLayout = LayoutInflater.from(this).inflate(R.layout.code_explain_pop, null, false)
        codeExplainLayout.findViewById<TextView>(R.id.tvOk).setOnClickListener {
            popupWindow?.dismiss()
        }
        popupWindow = PopupWindow(codeExplainLayout)
        popupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow?.isOutsideTouchable = false
        popupWindow?.isTouchable = true
        popupWindow?.isFocusable = true
        val params = this@OneKeyPayOrderActivity.window.attributes
        params.alpha = 0.4f//设置透明度
        this@OneKeyPayOrderActivity.window.attributes = params
        popupWindow?.showAtLocation(this@OneKeyPayOrderActivity.window.decorView, Gravity.CENTER, 0, 0)
        popupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow?.setOnDismissListener {
            val params = this@OneKeyPayOrderActivity.window.attributes
            params.alpha = 1.0f
            this@OneKeyPayOrderActivity.window.attributes = params
        }
    }

    /**
     * 指纹识别回调
     */
    inner class MySoterProcessCallback(private var tips: String) : SoterProcessCallback<SoterProcessAuthenticationResult> {
        override fun onResult(result: SoterProcessAuthenticationResult) {
            if (result.isSuccess) {
                payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                pay("")
            } else {
                when (result.errCode) {
                    12, 11, 3, 22 -> {
                        payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                        showPayPwdDialog(tips)
                    }
                    24 -> payDialogHelper.closeFingerprintLockDialog()
                    25 -> {
                        payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                        showPayPwdDialog("指纹验证失败，请输入支付密码验证")
                    }
                    else -> {
                        payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                        getDialogHelper().alert("温馨提示", "指纹调用失败，将为您切换到支付密码校验", "", null, "知道了", DialogInterface.OnClickListener { di, pos ->
                            di.dismiss()
                            showPayPwdDialog(tips)
                        })
                    }
                }
            }
        }
    }

}
