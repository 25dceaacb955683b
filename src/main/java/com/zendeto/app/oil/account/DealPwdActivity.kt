/*
 * Screen for managing an electronic account, where each row starts one flow: password change,
 * unlock, password reset, bound-phone change or account closing. The reset and phone rows ask the
 * server for the status of an earlier change request through reqDealPawCheckResult. The two rows
 * differ only in mobileType, and each branches on code, auditStatus and status to open a result,
 * progress, data-check or edit screen. The phone row first runs a lock check and only then queries
 * the change status, which may in turn fetch account details before opening
 * ModifyBankPhoneActivity. Closing the account goes through a centered popup that dims the window
 * until it is dismissed. EAcNo, bankId and realName come from the launching Intent and are
 * forwarded to the screens opened.
 */
package com.zendeto.app.oil.account

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespIIAccountDetail
import com.zendeto.app.oil.data.rec.RespModifyBankPhoneNumNoCodeProgress
import com.zendeto.app.oil.data.req.ReqDealPawChangeResult
import com.zendeto.app.oil.data.req.UserIdBean
import com.zendeto.app.oil.personal.safe.CheckDataActivity
import com.zendeto.app.oil.personal.safe.CheckProgressActivity
import com.zendeto.app.oil.personal.safe.ReplacePhoneActivity
import com.zendeto.app.oil.personal.safe.ResetDealPawActivity
import com.zendeto.app.oil.personal.safe.ResultActivity
import com.zendeto.app.oil.personal.safe.UnlockAccountActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import kotlinx.android.synthetic.main.activity_deal_pwd.*

class DealPwdActivity : BaseActivity() {

    private var totalAmount = ""

    // Account number shown in the close-account popup and passed on as the EAcNo extra to
    // IIAccountClearDescriptionActivity.
    private var EAcNo = ""
    // The current close-account popup, kept so that a new showPayPop call can dismiss the previous
    // one first.
    var popupWindow: PopupWindow? = null
    // Forwarded as the bankId extra to UnlockAccountActivity when the unlock button of the lock
    // alert is pressed.
    var bankId = ""
    // Passed as the realName extra to ModifyBankPhoneActivity and CheckDataActivity.
    private var realName = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deal_pwd)
        setCommTitle("电子账户管理")
        EAcNo = intent.getStringExtra("EAcNo")
        bankId = intent.getStringExtra("bankId")
        realName = intent.getStringExtra("realName")
        initView()
    }

    private fun initView() {
        //修改交易密码
        llModifyPassword.setOnClickListener(ModifyPasswordClickListener(this))
        //交易密码解锁
        llDealPwdUnlock.setOnClickListener(UnlockClickListener(this))
        //重置交易密码
        llResetPassword.setOnClickListener {
            // Reset flow: the next screen depends on the server status of an earlier reset
            // request, as mapped in queryResult.
            queryResult()
        }
        //修改绑定手机号
        var isClicking: Boolean = true
        // isClicking is captured by this lambda and lives across clicks. It is cleared on entry
        // and set back in every callback, so taps made while the lock query runs are ignored.
        llBindPhone.setOnClickListener {
            if (!isClicking) return@setOnClickListener
            isClicking = false
            showNetworkDialog()
            // The other flow rows are disabled while the query runs so that no second flow can
            // start, and each callback re-enables them. llCloseAccount stays enabled.
            llModifyPassword.isEnabled = false
            llResetPassword.isEnabled = false
            llDealPwdUnlock.isEnabled = false
            //查看是否锁账户

            IIAccountDetailHelp.getIIAccountLock(this, object : IIAccountDetailHelp.IIAccountLockCall {
                override fun onLock(lock: String) {
                    dismissNetworkDialog()
                    llModifyPassword.isEnabled = true
                    llResetPassword.isEnabled = true
                    llDealPwdUnlock.isEnabled = true
                    // Locked: only the unlock button moves on, opening UnlockAccountActivity with
                    // bankId, and the phone-change query is not made.
                    dialogHelper.alert("账户锁定", "账户因6个月无交易被锁定请先解锁再使用", "取消", CancelLockAlertClickListener, "去解锁", { dialog, _ ->
                        dialog.dismiss()
                        val intent = Intent(this@DealPwdActivity, UnlockAccountActivity::class.java)
                        intent.putExtra("bankId", bankId)
                        startActivity(intent)
                    })
                    isClicking = true
                }

                override fun onCall(lock: String) {
                    dismissNetworkDialog()
                    llModifyPassword.isEnabled = true
                    llResetPassword.isEnabled = true
                    llDealPwdUnlock.isEnabled = true
                    // Unlocked: continue with the phone-change status query, which shows its own
                    // network dialog.
                    queryPhoneChangeResult()
                    isClicking = true
                }

                override fun onFail(fail: String) {
                    dismissNetworkDialog()
                    llModifyPassword.isEnabled = true
                    llResetPassword.isEnabled = true
                    llDealPwdUnlock.isEnabled = true
                    // A failed lock query is treated as unlocked. onCall repeats the dismiss and
                    // re-enable steps, then runs queryPhoneChangeResult.
                    onCall("0")
                    isClicking = true
                }

            })
        }
        //注销账户
        llCloseAccount.setOnClickListener {
            showPayPop(0)
        }
    }

    /**
     * 弹出框
     */
    fun showPayPop(type: Int) {
        // Dismissing an open popup fires its dismiss listener, which restores the window alpha
        // before the new popup dims it again.
        popupWindow?.dismiss()
        val popView = LayoutInflater.from(this).inflate(R.layout.close_account_pop, null, false)
        val tvCArdNo = popView.findViewById<TextView>(R.id.tvCArdNo)
        tvCArdNo.text = EAcNo
        popView.findViewById<TextView>(R.id.tvClose).setOnClickListener { popupWindow?.dismiss() }
        popView.findViewById<Button>(R.id.btCancelAccount).setOnClickListener {
            popupWindow?.dismiss()
            // A userStatus of "0" blocks closing: an alert is shown and this screen stays open.
            // Any other value, including null, opens the closing description screen and finishes
            // this activity.
            if (SpManager.getInstance().userPreferences.userStatus == "0") {
                dialogHelper.alert("销户提醒", "您的账户处于禁用状态，暂时无法使用该项服务！", "", null, "确定", DisabledAccountConfirmListener)
            } else {
                val intent = Intent(this@DealPwdActivity, IIAccountClearDescriptionActivity::class.java)
                intent.putExtra("EAcNo", EAcNo)
                startActivity(intent)
                finish()
            }
        }
        popupWindow = PopupWindow(popView)
        popupWindow?.width = LinearLayout.LayoutParams.MATCH_PARENT
        popupWindow?.height = LinearLayout.LayoutParams.WRAP_CONTENT
        // 0x000000 read as an ARGB int has zero alpha, so this background drawable is fully
        // transparent.
        popupWindow?.setBackgroundDrawable(ColorDrawable(0x000000))
        popupWindow?.isOutsideTouchable = false
        popupWindow?.isTouchable = true
        popupWindow?.isFocusable = true
        //设置背景颜色变暗
        val lp = window.attributes
        // Alpha 0.4 makes the whole activity window translucent while the popup is shown, and the
        // dismiss listener below sets it back to 1.
        lp.alpha = 0.4f
        window.attributes = lp
        //设置位置
        popupWindow?.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
        //设置输入法模式
        popupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        //添加pop窗口关闭事件
        popupWindow?.setOnDismissListener {
            // Runs on each dismissal, whether from the close button, the cancel-account button or
            // a later showPayPop, so the window returns to full opacity.
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
    }

    private fun dismissPopupWindow() {
        popupWindow?.dismiss()
    }

    fun queryPhoneChangeResult() {
        showNetworkDialog()
        // Same request as queryResult but with mobileType "1", and the branches below lead into
        // the phone-change screens.
        RetrofitClientProxy.getInstance().reqDealPawCheckResult(ReqDealPawChangeResult(
                customerId = SpManager.getInstance().userPreferences.customerId, mobileType = "1"),
                object : WebDataSubscriber<RespModifyBankPhoneNumNoCodeProgress>() {
                    override fun onSuccess(t: ResponseBean?, w: RespModifyBankPhoneNumNoCodeProgress?) {
                        dismissNetworkDialog()
                        // Code DS01110 skips the status checks and goes straight to the account
                        // detail fetch.
                        if (w?.code == "DS01110") {
                            reqAccountDetail()
                            return
                        }
                        // Example: auditStatus "0" with status "2" opens CheckProgressActivity
                        // with sing 4, and auditStatus "0" with status "0" opens ResultActivity
                        // with flag 2. Every combination not matched by the first three branches,
                        // including a null response, ends in reqAccountDetail.
                        if (w?.auditStatus == "0" && w?.status == "0") {
                            val intent = Intent(this@DealPwdActivity, ResultActivity::class.java)
                            intent.putExtra("flag", 2)
                            startActivity(intent)
                        } else if (w?.auditStatus == "0" && w?.status == "1") {
                            val intent = Intent(this@DealPwdActivity, CheckProgressActivity::class.java)
                            intent.putExtra("sing", 3)
                            startActivity(intent)
                        } else if (w?.auditStatus == "0" && w?.status == "2") {
                            val intent = Intent(this@DealPwdActivity, CheckProgressActivity::class.java)
                            intent.putExtra("sing", 4)
                            startActivity(intent)
                        } else if (w?.auditStatus == "1" && w?.status == "1") {
                            reqAccountDetail()
                        } else if (w?.auditStatus == "1" && w?.status == "2") {
                            reqAccountDetail()
                        } else {
                            reqAccountDetail()
                        }
                    }

                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        dismissNetworkDialog()
                        // A failed request only shows a toast, and no screen is opened.
                        toastShort(e?.errorMessage)
                    }
                })
    }

    private fun reqAccountDetail() {
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqIIAccountDetail(UserIdBean(), object : WebDataSubscriber<RespIIAccountDetail>() {
            override fun onSuccess(t: ResponseBean?, w: RespIIAccountDetail?) {
                dismissNetworkDialog()
                // The phone number from the detail response is stored as bankPhoneNum before
                // ModifyBankPhoneActivity opens, and a null response assigns null.
                SpManager.getInstance().userPreferences.bankPhoneNum = w?.mobilePhone
                val intent = Intent(this@DealPwdActivity, ModifyBankPhoneActivity::class.java)
                intent.putExtra("realName", realName)
                startActivity(intent)
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                // On error the same screen still opens, but bankPhoneNum in preferences is left as
                // it was.
                val intent = Intent(this@DealPwdActivity, ModifyBankPhoneActivity::class.java)
                intent.putExtra("realName", realName)
                startActivity(intent)
            }
        })
    }

    private fun showPop() {
        dialogHelper.alert("原手机号", "交易密码${Util.hintPhone(SpManager.getInstance().userPreferences.bankPhoneNum)}手机号码 能否接收到短信", "能接收", { dialog, _ ->
            dialog.dismiss()
            startActivity(ReplacePhoneActivity::class.java)
        }, "不能接收", { dialog, _ ->
            dialog.dismiss()
            val intent = Intent(this@DealPwdActivity, CheckDataActivity::class.java)
            intent.putExtra("type", 1)
            intent.putExtra("realName", realName)
            startActivity(intent)
        }, true, true)
    }

    //    查询交易密码审核结果
    private fun queryResult() {
        showNetworkDialog()
        // Uses mobileType "3" here, against "1" in queryPhoneChangeResult, and the branches lead
        // into the password-reset screens.
        RetrofitClientProxy.getInstance().reqDealPawCheckResult(ReqDealPawChangeResult(
                customerId = SpManager.getInstance().userPreferences.customerId, mobileType = "3"),
                object : WebDataSubscriber<RespModifyBankPhoneNumNoCodeProgress>() {
                    override fun onSuccess(t: ResponseBean?, w: RespModifyBankPhoneNumNoCodeProgress?) {
                        dismissNetworkDialog()
                        // DS01110 goes straight to CheckDataActivity, the same screen reached by
                        // the last two branches.
                        if (w?.code == "DS01110") {
                            val intent = Intent(this@DealPwdActivity, CheckDataActivity::class.java)
                            intent.putExtra("realName", realName)
                            startActivity(intent)
                            return
                        }
                        if (w?.auditStatus == "0" && w?.status == "0") {
                            val intent = Intent(this@DealPwdActivity, ResultActivity::class.java)
                            intent.putExtra("flag", 1)
                            startActivity(intent)
                        } else if (w?.auditStatus == "0" && w?.status == "1") {
                            val intent = Intent(this@DealPwdActivity, CheckProgressActivity::class.java)
                            intent.putExtra("sing", 1)
                            startActivity(intent)
                        } else if (w?.auditStatus == "0" && (w?.status == "2" || w?.status == "5")) {
                            val intent = Intent(this@DealPwdActivity, CheckProgressActivity::class.java)
                            intent.putExtra("sing", 2)
                            startActivity(intent)
                        } else if (w?.auditStatus == "1" && w?.status == "1") {
                            startActivity(ResetDealPawActivity::class.java)
                        } else if (w?.auditStatus == "1" && (w?.status == "2" || w?.status == "5")) {
                            val intent = Intent(this@DealPwdActivity, CheckDataActivity::class.java)
                            intent.putExtra("realName", realName)
                            startActivity(intent)

                        } else {
                            // Any unmatched combination, including a null response, falls back to
                            // CheckDataActivity with realName.
                            val intent = Intent(this@DealPwdActivity, CheckDataActivity::class.java)
                            intent.putExtra("realName", realName)
                            startActivity(intent)
                        }
                    }

                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        dismissNetworkDialog()
                        toastShort(e?.errorMessage)
                    }

                })
    }
}
