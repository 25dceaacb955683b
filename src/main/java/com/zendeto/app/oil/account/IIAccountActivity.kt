/*
 * Shows the electronic account for the bank named in the launching intent and lets the user reveal
 * its number, open account management, or unlock or rebind the account. Each resume starts one
 * detail request at a time, and reqAccountDetail fills the views from the reply and keeps it in
 * data. The title action, the number toggle and commit all read data, so before the first reply
 * they see only the initial empty object. commit checks the stored exception status first, then
 * the user status in preferences, then a lock check through IIAccountDetailHelp, and picks a
 * dialog or screen from these.
 */
package com.zendeto.app.oil.account

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.zendeto.app.oil.GlideRequestOptions
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespIIAccountDetail
import com.zendeto.app.oil.data.req.UserIdBean
import com.zendeto.app.oil.personal.safe.UnlockAccountActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.StatusBarUtil
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import com.bumptech.glide.Glide

class IIAccountActivity : BaseActivity() {
    /**
     * True while the full account number is shown; every successful load sets it back to false to
     * match the hidden icon.
     */
    private var flag = false
    private var bankName = ""
    /**
     * Forwarded as an extra to every screen this activity starts.
     */
    var bankId = ""
    private var bankLogo = ""
    private var realName = ""
    /**
     * Holds the last successful reply and is replaced only after the views are filled, so handlers
     * never read a half-applied reply.
     */
    private var data = RespIIAccountDetail()
    /**
     * Set false when a request starts and true on success or error, so onResume never starts a
     * second request while one is pending.
     */
    private var isFinish = true  //数据请求是否完成
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.darkMode(this)
        setContentView(R.layout.activity_iiaccount)
        setCommTitle("电子账户")
        // bankName is shown only after the detail reply arrives, while bankLogo is used at once to
        // load the image.
        bankName = intent.getStringExtra("bankName")
        bankId = intent.getStringExtra("bankId")
        bankLogo = intent.getStringExtra("bankLogo")
        setBankLogo()
        val titleAmountTv = findViewById<TextView>(R.id.title_tv_amount)
        titleAmountTv.visibility = View.VISIBLE
        titleAmountTv.text = "管理"
        // Passes the eAcNo held in data at click time, which before the first successful load is
        // whatever the empty response object holds.
        titleAmountTv.setOnClickListener {
            val intent = Intent(this, DealPwdActivity::class.java)
            intent.putExtra("EAcNo", data.eAcNo)
            intent.putExtra("bankId", bankId)
            intent.putExtra("realName", realName)
            startActivity(intent)
        }
        //卡号的显示或隐藏
        findViewById<ImageView>(R.id.ivVisibleOrNot).setOnClickListener {
            // With no account number there is nothing to reveal, so the icon and text stay
            // unchanged.
            if (TextUtils.isEmpty(data.eAcNo)) {
                return@setOnClickListener
            }
            // Each click flips between the formatted full number and a masked form; for a number
            // ending in 1234 the masked form is three asterisk groups followed by 1234.
            if (!flag) {
                flag = true
                findViewById<ImageView>(R.id.ivVisibleOrNot).setImageResource(R.mipmap.account_electronic_accordingto_icon)
                findViewById<TextView>(R.id.cardNumTv).text =
                    Util.formatBankCardNum(data.eAcNo).trim()
            } else {
                flag = false
                findViewById<TextView>(R.id.cardNumTv).text =
                    "****    ****    ****    ${data.eAcNo!!.takeLast(4)}"
                findViewById<ImageView>(R.id.ivVisibleOrNot).setImageResource(R.mipmap.account_electronic_hidden_icon)
            }
        }
    }

    /**
     * Appends bankLogo to a fixed base address and lets Glide load it into ivBankLogo with the
     * shared bank-logo options.
     */
    private fun setBankLogo() {
        Log.e("bankLogoUrl = ", "https://oil-app.example$bankLogo")
        Glide.with(this)
            .load("https://oil-app.example/$bankLogo")
            .apply(GlideRequestOptions.banklogoOptions)
            .into(findViewById<ImageView>(R.id.ivBankLogo))
    }

    fun commit(view: View) {
        // An exception status starting with "1" leads straight to the unlock screen, skipping the
        // user-status and lock checks below.
        if (!TextUtils.isEmpty(data.acctExceptionStatus) && data.acctExceptionStatus!!.startsWith(
                "1"
            )
        ) {
            //数据不为空且以1开头，帐户被冻结
            val intent = Intent(this, UnlockAccountActivity::class.java)
            intent.putExtra("bankId", bankId)
            startActivity(intent)
            return
        }
        // If the user status check fails, only a notice naming the status text from preferences is
        // shown, and no screen is opened.
        val checkUserStatus = SpManager.getInstance().userPreferences.checkUserStatus()
        if (checkUserStatus) {
            // The helper answers through one of three callbacks: onLock offers the unlock screen,
            // onCall asks to confirm changing the bound card, and onFail handles a failed check.
            IIAccountDetailHelp.getIIAccountLock(this, (object : IIAccountDetailHelp.IIAccountLockCall {
                override fun onLock(lock: String) {
                    dialogHelper.alert("账户冻结", "账户因6个月无交易被锁定请先解冻再使用", "取消", DialogInterface.OnClickListener { di, _ ->
                        di.dismiss()
                    }, "去解锁", DialogInterface.OnClickListener { di, _ ->
                        di.dismiss()
                        val intent = Intent(this@IIAccountActivity, UnlockAccountActivity::class.java)
                        intent.putExtra("bankId", bankId)
                        startActivity(intent)
                    })
                }

                override fun onCall(lock: String) {
                    dialogHelper.alert("温馨提示", "确认是否变更绑定的银行卡？", "取消", DialogInterface.OnClickListener { di, _ ->
                        di.dismiss()
                    }, "确定", DialogInterface.OnClickListener { di, _ ->
                        di.dismiss()
                        val intent = Intent(this@IIAccountActivity, ChangeBindCardActivity::class.java)
                        intent.putExtra("bankId", bankId)
                        startActivity(intent)
                    })
                }

                // A failed lock check is treated as unlocked, so the user still reaches the
                // change-card confirmation.
                override fun onFail(fail: String) {
                    onCall("0")
                }
            }))
        } else {
            dialogHelper.alert("温馨提示", "您的账户正处于${SpManager.getInstance().userPreferences.userStatusStr}不能使用该项服务！", "知道了", DialogInterface.OnClickListener { di, _ ->
                di.dismiss()
            }, "", null)
        }
    }

    /**
     * Reloading on each resume refreshes the page after returning from the unlock or change-card
     * screens started here.
     */
    override fun onResume() {
        super.onResume()
        if (isFinish) {
            isFinish = false
            reqAccountDetail()
        }
    }

    /**
     * The network dialog shown here is dismissed in both callbacks.
     */
    private fun reqAccountDetail() {
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqIIAccountDetail(UserIdBean(),
            object : WebDataSubscriber<RespIIAccountDetail>() {
                override fun onSuccess(t: ResponseBean?, w: RespIIAccountDetail?) {
                    dismissNetworkDialog()
                    isFinish = true
                    findViewById<TextView>(R.id.realNameTv).text = w?.cifName
                    realName = w?.cifName.toString()
                    findViewById<TextView>(R.id.bankPhoneNumTv).text =
                        Util.replaceCharInStr(
                            (w?.mobilePhone),
                            3, 4, '*')
                    findViewById<TextView>(R.id.idNumTv).text =
                        Util.replaceCharInStr(
                            w?.idNo,
                            6,
                            0,
                            '*')
                    findViewById<TextView>(R.id.iiAccountNumTv).text = bankName
                    findViewById<TextView>(R.id.bankCardNumTv).text =
                        Util.formatBankCardNum(
                            Util.replaceCharInStr(
                                (w?.tAcNo),
                                0, 4, '*'))
                    // The account number and phone are kept in user preferences so they outlive
                    // this screen.
                    SpManager.getInstance().userPreferences.setIIAccountNum(w?.eAcNo)
                    SpManager.getInstance().userPreferences.bankPhoneNum = w?.mobilePhone
                    findViewById<TextView>(R.id.timeTv).text = w?.openDate
                    // Only acState "0" counts as normal; any other value, including a missing one,
                    // shows the abnormal text.
                    if (w?.acState == "0") {
                        findViewById<TextView>(R.id.iiAccountStatusTv).text = "正常"
                    } else {
                        findViewById<TextView>(R.id.iiAccountStatusTv).text = "异常"
                    }
                    if (w?.isOpenBankInnerPath == "99") {
                        findViewById<TextView>(R.id.tvDes).visibility = View.VISIBLE
                    }
                    val button = findViewById<Button>(R.id.button)
                    // Same frozen rule as commit: a status starting with "1" overrides the state
                    // text and labels the button for unlocking, and otherwise the button offers
                    // changing the bound card.
                    if (!TextUtils.isEmpty(w?.acctExceptionStatus)) {
                        //数据不为空且以1开头，帐户被冻结
                        if (w?.acctExceptionStatus!!.startsWith("1")) {
                            findViewById<TextView>(R.id.iiAccountStatusTv).text = "冻结"
                            button.text = "账户解冻"
                        } else {
                            button.text = "更换绑定卡"
                        }
                    } else {
                        button.text = "更换绑定卡"
                    }
                    findViewById<TextView>(R.id.cardNumTv).text = w?.eAcNo
                    // Numbers longer than four characters are masked to their last four, so
                    // "6222001234" shows as three asterisk groups then 1234, while shorter ones
                    // are shown as they are.
                    if (!TextUtils.isEmpty(w?.eAcNo)) {
                        if (w?.eAcNo!!.length > 4) {
                            findViewById<TextView>(R.id.cardNumTv).text = "****    ****    ****    ${w.eAcNo!!.substring(w.eAcNo!!.length - 4,w.eAcNo!!.length)}"
                        } else {
                            findViewById<TextView>(R.id.cardNumTv).text = w.eAcNo
                        }
                    } else {
                        findViewById<TextView>(R.id.cardNumTv).text = w?.eAcNo
                    }
                    // Resets the toggle so the next click on the eye icon reveals the full number.
                    flag = false
                    findViewById<ImageView>(R.id.ivVisibleOrNot).setImageResource(R.mipmap.account_electronic_hidden_icon)
                    data = w!!
                }

                // On error the previous data stays in place, and clearing the guard lets the next
                // resume try again.
                override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                    dismissNetworkDialog()
                    isFinish = true
                    toastShort(e?.errorMessage)
                }
            })
    }
}
