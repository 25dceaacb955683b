/*
 * Lets a user pay at a fuel station in one step: it shows the station and the stored balance,
 * takes an amount, checks it with the server, verifies the user by fingerprint or by a pay
 * password typed on a random keyboard, and then requests a refuel code. Control runs checkAmount,
 * then selectPayWay, then either the fingerprint dialogs with MySoterProcessCallback or
 * showPayPwdDialog and checkPayPwd, and ends in getOilCode, which opens OneKeyPayOrderActivity and
 * finishes this screen. Every request reads the shared station fields and payType, and reads the
 * amount field afresh each time. randomKeyboardDialog holds the latest keyboard dialog and is
 * replaced on each showPayPwdDialog call.
 */
package com.zendeto.app.oil.home

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespRefuelCode
import com.zendeto.app.oil.data.req.ReqCheckAmount
import com.zendeto.app.oil.data.req.ReqCheckPayPwd
import com.zendeto.app.oil.data.req.ReqRefuelCode
import com.zendeto.app.oil.personal.safe.SetPayPwdActivity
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

class OneKeyPayActivity : BaseActivity() {

    /**
     * Latest password keyboard, rebuilt by showPayPwdDialog and cancelled once a long enough
     * password is entered.
     */
    private var randomKeyboardDialog: RandomKeyboardDialog? = null
    /**
     * The station fields are read from the launching Intent in onCreate, and getOilCode forwards
     * oilId, oilName and oilAddress to the order screen; oilPic is only stored.
     */
    private var oilId: String = ""
    private var oilName: String = ""
    private var oilAddress: String = ""
    private var oilPic: String = ""
    /**
     * Payment mode sent in both ReqCheckAmount and ReqRefuelCode: 2 while the checkbox is
     * unticked, which is the default and matches ll02 being shown at start, and 1 when it is
     * ticked.
     */
    private var payType = 2

    /**
     * Built at field initialisation with this activity; its close calls are chained, so each one
     * returns the helper.
     */
    private val payDialogHelper: PayDialogHelper = PayDialogHelper(this)

    /**
     * Needed because getDrawable(id, theme), used in the checkbox listener, exists only from
     * Lollipop.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_one_key_pay)
        setCommTitle("一键支付")

        oilId = intent.getStringExtra("oilId")
        oilName = intent.getStringExtra("oilName")
        oilAddress = intent.getStringExtra("oilAddress")
        oilPic = intent.getStringExtra("oilPic")

        findViewById<TextView>(R.id.tvOilName).text = oilName
        findViewById<TextView>(R.id.tvOilAddress).text = oilAddress
        // Both balance labels show the totalAmount cached in preferences, not a value from the
        // server; onRestart sets them again so a balance changed on another screen shows on
        // return.
        findViewById<TextView>(R.id.tvAmount).text = "余额：¥${SpManager.getInstance().userPreferences.totalAmount}"
        findViewById<TextView>(R.id.tvAmount2).text = "余额：¥${SpManager.getInstance().userPreferences.totalAmount}"

        val etAmount = findViewById<EditText>(R.id.etAmount)
        etAmount.text

        val ll02 = findViewById<LinearLayout>(R.id.ll02)
        // The amount row starts visible to match the unticked checkbox and payType 2.
        ll02.visibility = View.VISIBLE

        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            etAmount.setText("")
        }

        findViewById<Button>(R.id.btGetOilCode).setOnClickListener {
            checkAmount()
        }

        // Ticking hides the amount row, swaps the icon and sets payType 1; checkAmount then skips
        // its empty-amount check, although the field text is still sent.
        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<LinearLayout>(R.id.ll02).visibility = View.GONE
                findViewById<TextView>(R.id.tvPic).setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(R.mipmap.pay_filled_icon, null), null, null, null)
                payType = 1
            } else {
                findViewById<LinearLayout>(R.id.ll02).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvPic).setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(R.mipmap.pay_filled_default_icon, null), null, null, null)
                payType = 2
            }
        }

        // Shows the clear button only while the amount field has text, and hides it when the field
        // is empty.
        findViewById<EditText>(R.id.etAmount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s.toString())) {
                    findViewById<ImageView>(R.id.ivClear).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.ivClear).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    override fun onRestart() {
        super.onRestart()
        findViewById<TextView>(R.id.tvAmount).text = "余额：¥${SpManager.getInstance().userPreferences.totalAmount}"
        findViewById<TextView>(R.id.tvAmount2).text = "余额：¥${SpManager.getInstance().userPreferences.totalAmount}"
    }

    /**
     * Entry point of the pay flow. The gates run in order: a pay password must exist, then an
     * amount is required unless the checkbox is ticked, then the server must accept the amount;
     * selectPayWay starts only after the server succeeds.
     */
    private fun checkAmount() {
        if (!SpManager.getInstance().userPreferences.isHasPayPwd) {
            // Both buttons close this screen; the confirm button first opens SetPayPwdActivity.
            dialogHelper.alert("温馨提示", "您还未设置支付密码是否前往设置？", "取消"
                , DialogInterface.OnClickListener { di, _ ->
                    di.dismiss()
                    finish()
                }, "确定"
                , DialogInterface.OnClickListener { di, _ ->
                    di.dismiss()
                    startActivity(SetPayPwdActivity::class.java)
                    finish()
                })
            return
        }

        if (!findViewById<CheckBox>(R.id.checkbox).isChecked
            && TextUtils.isEmpty(findViewById<EditText>(R.id.etAmount).text.toString())) {
            toastShort("请输入金额")
            return
        }

        // The progress dialog covers only this request and is dismissed in both callbacks.
        showNetworkDialog()
        RetrofitClientProxy
            .getInstance()
            .reqCheckAmount(ReqCheckAmount(SpManager.getInstance().userPreferences.customerId, oilId, payType, findViewById<EditText>(R.id.etAmount).text.toString())
            , object : WebDataSubscriber<WebResponseBody>() {

                override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                    dismissNetworkDialog()

                    // Empty tips mean the first keyboard shows no message.
                    selectPayWay("")
                }

                override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                    dismissNetworkDialog()

                    toastShort(e?.errorMessage)
                }
            })
    }

    /**
     * Final request. pwd is the MD5 hex of the typed password after checkPayPwd, or an empty
     * string after fingerprint success. On success it passes the station data, the returned order
     * fields and intoType "1" to OneKeyPayOrderActivity and finishes; on error it only shows a
     * toast and stays on this screen.
     */
    private fun getOilCode(pwd: String) {
        RetrofitClientProxy
            .getInstance()
            .reqRefuelCode(ReqRefuelCode(oilId, payType, findViewById<EditText>(R.id.etAmount).text.toString(), pwd)
            , object : WebDataSubscriber<RespRefuelCode>() {

                override fun onSuccess(t: ResponseBean?, w: RespRefuelCode?) {
                    startActivity(Intent(this@OneKeyPayActivity, OneKeyPayOrderActivity::class.java).apply {
                        putExtra("oilId", oilId)
                        putExtra("oilName", oilName)
                        putExtra("oilAddress", oilAddress)
                        putExtra("order_id", w?.order_id)
                        putExtra("auth_code", w?.auth_code)
                        putExtra("auth_amount", w?.auth_amount)
                        putExtra("time_stamp", w?.time_stamp)
                        // The order screen gets the checkbox state so it knows which payType was
                        // used.
                        putExtra("isSelectFill", findViewById<CheckBox>(R.id.checkbox).isChecked)
                        putExtra("intoType", "1")
                    })

                    finish()
                }

                override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                    toastShort(e?.errorMessage)
                }
            })
    }

    /**
     * Chooses how the user is verified. If fingerprintPayCheck passes, a changed enrolment
     * reported by enrolledFingerprints forces the password route after an alert; otherwise the
     * fingerprint pay dialog opens and the chained call at once shows the lock dialog that runs
     * authentication. If the check fails, the keyboard opens directly. tips is carried along for
     * any later keyboard.
     */
    private fun selectPayWay(tips: String) {
        if (FingerprintsUtil.fingerprintPayCheck()) {
            //检测到指纹信息发生变化
            if (FingerprintsUtil.enrolledFingerprints(this)) {
                dialogHelper.alert("温馨提示", "系统检测到您的指纹信息发生变化，请输入支付密码验证", ""
                    , null, "确定"
                    , DialogInterface.OnClickListener { di, _ ->
                        di.dismiss()
                        showPayPwdDialog(tips)
                    })
                return
            }

            // Cancelling the fingerprint dialog finishes the screen; the listener can switch to
            // the keyboard or reopen the lock dialog with a new callback.
            payDialogHelper.showFingerprintPayDialog(object : FingerprintPayDialog.ChangeModeListener {
                override fun onCancel() {
                    finish()
                }

                override fun startPayPwdMode() {
                    showPayPwdDialog(tips)
                }

                override fun startFingerprintLockMode() {
                    payDialogHelper.showFingerprintLockDialog(MySoterProcessCallback(tips))
                }
            }, "").showFingerprintLockDialog(MySoterProcessCallback(tips))
        } else {
            showPayPwdDialog(tips)
        }
    }

    /**
     * A keyboard that is still showing is dismissed before a new anonymous subclass is built, so
     * two keyboards are not stacked.
     */
    fun showPayPwdDialog(tips: String) {
        if (randomKeyboardDialog?.isShowing == true) {
            randomKeyboardDialog?.dismiss()
            randomKeyboardDialog = null
        }

        randomKeyboardDialog = object : RandomKeyboardDialog(this, R.style.randomkey_dialog) {

            override fun onCloseRandomKeyBoard() {
                super.onCloseRandomKeyBoard()

                randomKeyboardDialog?.dismiss()
            }

            override fun onDoneRandomKeyBoard(keys: String) {
                super.onDoneRandomKeyBoard(keys)
                // Empty input or input shorter than 5 characters shows a toast and leaves the
                // keyboard open; for example "1234" is rejected and "12345" is accepted. The
                // dialog is cancelled before the network check starts.
                if (!TextUtils.isEmpty(keys) && keys.length >= 5) {
                    if (randomKeyboardDialog != null) {
                        randomKeyboardDialog?.cancel()
                    }

                    checkPayPwd(keys)
                } else {
                    toastShort("请输入有效支付密码")
                }
            }
        }
        // Tips, bottom placement and no cancel on outside touch are set before show();
        // widthMatchParent is called after it.
        randomKeyboardDialog?.setTips(tips)
        randomKeyboardDialog?.setGravityBottom()
        randomKeyboardDialog?.setCanceledOnTouchOutside(false)
        randomKeyboardDialog?.show()
        randomKeyboardDialog?.widthMatchParent()
    }

    /**
     * Hashes the password with Util.MD5HexStr and sends the hash; on success the same hash goes to
     * getOilCode. On error the keyboard reopens with the server message as tips, so the user can
     * retry until the check passes or the keyboard is closed.
     */
    fun checkPayPwd(pwd: String) {
        RetrofitClientProxy
            .getInstance()
            .reqCheckPayPwd(ReqCheckPayPwd(SpManager.getInstance().userPreferences.customerId, Util.MD5HexStr(pwd))
            , object : WebDataSubscriber<WebResponseBody>() {

                override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                    getOilCode(Util.MD5HexStr(pwd))
                }

                override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                    showPayPwdDialog("" + e?.errorMessage)
                }
            })
    }

    /**
     * Handles the Soter authentication result; tips is the text first given to selectPayWay and is
     * reused when falling back to the keyboard.
     */
    inner class MySoterProcessCallback(private val tips: String) : SoterProcessCallback<SoterProcessAuthenticationResult> {

        override fun onResult(result: SoterProcessAuthenticationResult) {

            // On success both fingerprint dialogs close and getOilCode runs with an empty
            // password, without calling checkPayPwd.
            if (result.isSuccess) {
                //指纹支付成功
                payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()

                getOilCode("")
            } else {

                // For error codes 12, 11, 3 and 22, both dialogs close and the keyboard opens with
                // the original tips. Code 24 closes only the lock dialog and leaves the pay dialog
                // open. Code 25 falls back with a fixed message. Any other code closes both
                // dialogs and shows an alert before the keyboard opens.
                if (result.errCode == 12
                    || result.errCode == 11 || result.errCode == 3 || result.errCode == 22) {
                    payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()

                    showPayPwdDialog(tips)
                } else if (result.errCode == 24) {

                    payDialogHelper.closeFingerprintLockDialog()
                } else if (result.errCode == 25) {
                    payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()

                    showPayPwdDialog("指纹验证失败，请输入支付密码验证")
                } else {
                    //指纹调用失败

                    payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()

                    dialogHelper.alert("温馨提示", "指纹调用失败，将为您切换到支付密码校验", ""
                        , null, "知道了"
                        , DialogInterface.OnClickListener { di, _ ->
                            di.dismiss()
                            showPayPwdDialog("指纹调用失败，已为您切换到支付密码校验")
                        })
                }
            }
        }
    }
}
