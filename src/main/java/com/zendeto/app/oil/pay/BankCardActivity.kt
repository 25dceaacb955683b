/*
 * Lets the user enter or scan a bank card number, checks it with the server and passes an
 * open-account request on to the next screen. On creation it resets the shared
 * OpenAccountLocalData and queries the customer's account status. The returned queryStatus decides
 * whether a dialog is shown, a progress screen is opened or a result screen replaces this one. The
 * OCR engine fills the card field from a scan. The number is saved to OpenAccountLocalData.tAcNo
 * in onPause and put back in onResume, so it survives leaving the screen. commit validates the
 * input, then routes to an upload screen or an ID-card screen based on the card-info response.
 */
package com.zendeto.app.oil.pay

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import com.zendeto.app.oil.R
import com.zendeto.app.oil.ZOcrActivity
import com.zendeto.app.oil.data.local.OpenAccountLocalData
import com.zendeto.app.oil.data.rec.RespBankCardInfo
import com.zendeto.app.oil.data.rec.RespOpenAccount
import com.zendeto.app.oil.data.req.ReqBankCardInfo
import com.zendeto.app.oil.data.req.ReqOpenAccount
import com.zendeto.app.oil.data.req.ReqOpenAccountQuery
import com.zendeto.app.oil.login.AppRegActivity
import com.zendeto.app.oil.personal.safe.CheckProgressActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.H5WebActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.PermissionUtils
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import com.idcard.TFieldID
import com.idcard.TParam
import com.idcard.TRECAPI
import com.idcard.TRECAPIImpl
import com.idcard.TStatus
import com.idcard.TengineID
import com.turui.ocr.scanner.engine.InfoCollection
import kotlinx.android.synthetic.main.activity_bank_card.*

import java.io.Serializable

class BankCardActivity : BaseActivity() {

    /**
     * Request built up across this screen: userId is set in onCreate and tAcNo just before it is
     * sent as the "data" extra to the next activity.
     */
    val reqOpenAccount = ReqOpenAccount()
    /**
     * 识别引擎
     */
    private val engineDemo = TRECAPIImpl()
    /**
     * Request code given to startActivityForResult in startBankScan; onActivityResult branches on
     * resultCode only.
     */
    private val REQUEST_BANK_SCAN = 12
    private val TimeKey = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_card)
        setCommTitle("开通账户")
        allSupportBankTv.setOnClickListener {
            startActivity(SupportBankListActivity::class.java)
        }
        // Resets the shared open-account data before onResume reads tAcNo from it into the card
        // field.
        OpenAccountLocalData.resetData()
        // Unless the screen was launched with extra fromInt equal to 1 (default 0), the bank-card
        // flag is set to "0". When the flag is kept, a stored "1" is promoted to "2" below on
        // status "00".
        if (intent.getIntExtra("fromInt", 0) != 1) {
            SpManager.getInstance().userPreferences.noSensePayCheckBankCard = "0"
        }
        reqOpenAccount.userId = SpManager.getInstance().userPreferences.customerId
        showNetworkDialog()
        // Queries the status for the stored customer; the dialog shown above is dismissed in both
        // onSuccess and onError, and errors have no other effect.
        RetrofitClientProxy.getInstance().reqOpenAccountQuery(ReqOpenAccountQuery(SpManager.getInstance().userPreferences.customerId), object : WebDataSubscriber<RespOpenAccount>() {
            override fun onSuccess(t: ResponseBean?, w: RespOpenAccount?) {
                dismissNetworkDialog()
                // Any other status, or a null response, does nothing and leaves the user on this
                // screen.
                when (w?.queryStatus) {
                    "00" -> {
                        var noSensePayCheckBankCard = SpManager.getInstance().userPreferences.noSensePayCheckBankCard
                        var noSensePayCheckCar = SpManager.getInstance().userPreferences.noSensePayCheckCar

                        // Promotes flag "1" to "2", both in the local variable and in preferences,
                        // so the combined check below sees it. Example: card "1" and car "2"
                        // become "2" and "2", which shows the congratulation dialog.
                        if (noSensePayCheckBankCard == "1") {
                            noSensePayCheckBankCard = "2"
                            SpManager.getInstance().userPreferences.noSensePayCheckBankCard = "2"
                        }

                        // When both flags are "2", the dialog closes this screen and the two named
                        // activities through removeActivity. Otherwise realNameStatus is stored as
                        // "2" and only this screen closes.
                        if ("2" == noSensePayCheckBankCard && "2" == noSensePayCheckCar) {
                            dialogHelper.alert("温馨提示", "恭喜您开通无感支付！", "", null, "知道了",
                                    DialogInterface.OnClickListener { _, _ ->
                                        removeActivity("UserIdCardActivity")
                                        removeActivity("AddBankCardActivity")
                                        finish()
                                    })
                        } else {
                            SpManager.getInstance().userPreferences.realNameStatus = "2"
                            dialogHelper.alert("添加成功", "恭喜您，完成银行卡添加，立即前往安徽加油！", "", null, "我知道了",
                                    DialogInterface.OnClickListener { _, _ ->
                                        finish()
                                    })
                        }
                    }
                    "01" -> {
                        // The progress screen is opened with sing=5 and the server's openMessage
                        // only when queryErrNumber is "0"; this activity stays open.
                        if (w?.queryErrNumber == "0") {
                            val intent = Intent(this@BankCardActivity, CheckProgressActivity::class.java)
                            intent.putExtra("sing", 5)
                            intent.putExtra("errMsg", w.openMessage)
                            startActivity(intent)
                        }
                    }
                    "02" -> {
                        // Stores realNameStatus "1", hands the fixed message and the status code
                        // to the result screen, then finishes this one.
                        SpManager.getInstance().userPreferences.realNameStatus = "1"
                        val intent = Intent(this@BankCardActivity, OpenAccountResultActivity::class.java)
                        intent.putExtra("data", "您的账户正在添加银行卡处理中，请耐心等待")
                        intent.putExtra("code", w.queryStatus)
                        startActivity(intent)
                        finish()
                    }
                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
            }

        })
        // The scan starts at once if PermissionUtils reports the camera permission. 1211 is the
        // request code that onRequestPermissionsResult checks before it starts the scan.
        ocrPhotoIv.setOnClickListener {
            if (PermissionUtils.isCameraPermission(this, 1211)) {
                startBankScan()
            }
        }
        // The engine is started once per creation and released in onDestroy with TR_ClearUP.
        initEngine()

        // Builds the agreement line: a fixed prefix followed by four grey, clickable titles, each
        // opening its agreement page in H5WebActivity.
        serviceTv.text = "已同意"
        val string1 = SpannableString("《跨行通协议》")
        setSpannableStringClick(string1, object : AppRegActivity.MyClickableSpan() {
            override fun onClick(widget: View) {
                H5WebActivity.startH5WebActivity(this@BankCardActivity, "https://agreements.example/p2.html")

            }
        })
        val string2 = SpannableString("《中国民生银行电子账户服务协议》")
        setSpannableStringClick(string2, object : AppRegActivity.MyClickableSpan() {
            override fun onClick(widget: View) {
                H5WebActivity.startH5WebActivity(this@BankCardActivity, "https://agreements.example/p3.html")

            }
        })
        val string3 = SpannableString("《中国民生银行个人人民币银行结算账户管理协议》")
        setSpannableStringClick(string3, object : AppRegActivity.MyClickableSpan() {
            override fun onClick(widget: View) {
                H5WebActivity.startH5WebActivity(this@BankCardActivity, "https://agreements.example/p4.html")

            }
        })
        val string4 = SpannableString("《个人税收居民身份声明文件》")
        setSpannableStringClick(string4, object : AppRegActivity.MyClickableSpan() {
            override fun onClick(widget: View) {
                H5WebActivity.startH5WebActivity(this@BankCardActivity, "https://agreements.example/p1.html")

            }
        })
        val colorAgreement = Color.parseColor("#999999")
        string1.setSpan(ForegroundColorSpan(colorAgreement), 0, string1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val colorAgreement2 = Color.parseColor("#999999")
        string2.setSpan(ForegroundColorSpan(colorAgreement2), 0, string2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val colorAgreement3 = Color.parseColor("#999999")
        string3.setSpan(ForegroundColorSpan(colorAgreement3), 0, string3.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val colorAgreement4 = Color.parseColor("#999999")
        string4.setSpan(ForegroundColorSpan(colorAgreement4), 0, string4.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        serviceTv.append(string1)
        serviceTv.append(string2)
        serviceTv.append(string3)
        serviceTv.append(string4)
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the titles are
        // drawn but do nothing.
        serviceTv.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Colours the whole string grey, then makes its whole range clickable.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at its edges.
     */
    private fun setSpannableStringClick(spannableStr: SpannableString, clickableSpan: ClickableSpan) {
        setAgreementTextColor(spannableStr)
        spannableStr.setSpan(clickableSpan, 0, spannableStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun setAgreementTextColor(spannableString: SpannableString) {
        val colorAgreement = Color.parseColor("#999999")
        spannableString.setSpan(ForegroundColorSpan(colorAgreement), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun onDestroy() {
        // Releases the recognition engine before the superclass tears the activity down.
        engineDemo.TR_ClearUP()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Grant results are summed. PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so one
        // denial gives -1 and shows the toast, while full grants give 0 and start the scan.
        if (requestCode != 1211) return
        var isOk = 0
        for (i in grantResults) {
            isOk += i
        }
        if (isOk == 0) {
            startBankScan()
        } else {
            toastShort("相机权限被拒绝")
        }

    }

    /**
     * 开启银行卡信息识别
     */
    private fun startBankScan() {
        // Puts the engine into bank-card mode and passes it to ZOcrActivity as a Serializable
        // extra, along with the engine id and MODE 1. The recognition mode is set before the
        // launch.
        engineDemo.TR_SetSupportEngine(TengineID.TIDBANK)
        var intent = Intent(this, ZOcrActivity::class.java)
        intent.putExtra(TRECAPI::class.java.simpleName, engineDemo as Serializable)
        intent.putExtra(TengineID::class.java.simpleName, TengineID.TIDBANK as Serializable)
        intent.putExtra("MODE", 1)

        engineDemo.TR_SetParam(
                TParam.T_SET_RECMODE,
                0
        )
        startActivityForResult(intent, REQUEST_BANK_SCAN)
    }

    /**
     * 初始化识别引擎
     */
    private fun initEngine() {
        engineDemo.TR_GetEngineTimeKey()
        // Only TR_TIME_OUT and TR_FAIL produce a toast; any other status is treated as a
        // successful start.
        var status = engineDemo.TR_StartUP(this, TimeKey)
        if (status == TStatus.TR_TIME_OUT) {
            Toast.makeText(baseContext, "引擎过期", Toast.LENGTH_SHORT).show()
        } else if (status == TStatus.TR_FAIL) {
            Toast.makeText(baseContext, "引擎初始化失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 识别后回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent returns early, so a cancel that carries no data shows no toast.
        if (data == null) {
            return
        }
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this, "取消操作", Toast.LENGTH_SHORT).show()
        } else {
            // Only RESULT_SCAN_BANK_OK is read. Its extras must hold an InfoCollection under
            // "info", or the !! or the cast throws.
            if (resultCode == ZOcrActivity.RESULT_SCAN_BANK_OK) {
                val extras = data.extras
                val infoCollection = extras!!.getSerializable("info") as InfoCollection
                val tBankCardNo = infoCollection.getFieldString(TFieldID.TBANK_NUM) //卡号
                val tBankName = infoCollection.getFieldString(TFieldID.TBANK_NAME) //银行名称
                val tBankOrgCode = infoCollection.getFieldString(TFieldID.TBANK_ORGCODE) //银行的机构码
                val tBankCardName = infoCollection.getFieldString(TFieldID.TBANK_CARD_NAME)//银行卡名称
                val tBankCardType = infoCollection.getFieldString(TFieldID.TBANK_CLASS)//银行卡类型
                // The scanned number is passed through Util.trimAll and the cursor is moved to the
                // end. The value is then saved to tAcNo, because onResume runs after this callback
                // and would otherwise restore the older value.
                bankCardNumEt.setText(Util.trimAll(tBankCardNo))
                bankCardNumEt.setSelection(bankCardNumEt.text.length)
                OpenAccountLocalData.tAcNo = bankCardNumEt.text.toString()
            }
        }
    }

    //下一步
    fun commit(view: View) {
        // Checks run in this order: empty input, then length over 21 after trimAll, then the
        // agreement checkbox. Each failure toasts and returns before any request. For example, 22
        // characters fail and 21 pass.
        val bankCardNo = bankCardNumEt.text.toString().trim()
        if (TextUtils.isEmpty(bankCardNo)) {
            toastShort("卡号不能为空")
            return
        }
        if (Util.trimAll(bankCardNo).length > 21) {
            toastShort("卡号不符合规则")
            return
        }
        if (!checkbox.isChecked) {
            toastShort("请先同意安徽加油用户协议")
            return
        }
        showNetworkDialog()
        // Sends the number through trimAll. The branch taken depends on code, then on
        // isSupportOpenAccount, then on needUploadFlag.
        RetrofitClientProxy.getInstance().reqReqBankCardInfo(ReqBankCardInfo(Util.trimAll(bankCardNo)), object : WebDataSubscriber<RespBankCardInfo>() {
            override fun onSuccess(t: ResponseBean?, w: RespBankCardInfo?) {
                dismissNetworkDialog()

                when (w?.code) {
                    "DS00000" -> {
                        // With isSupportOpenAccount "0", needUploadFlag "2" opens
                        // BankCardUploadActivity and any other flag opens UserIdCardActivity. Both
                        // receive reqOpenAccount with tAcNo set, and this screen stays open.
                        if ("0" == w.isSupportOpenAccount) {
                            if ("2" == w.needUploadFlag) {
                                reqOpenAccount.tAcNo = Util.trimAll(bankCardNo)
                                val intent = Intent(this@BankCardActivity, BankCardUploadActivity::class.java)
                                intent.putExtra("data", reqOpenAccount)
                                startActivity(intent)
                            } else {
                                reqOpenAccount.tAcNo = Util.trimAll(bankCardNo)
                                val intent = Intent(this@BankCardActivity, UserIdCardActivity::class.java)
                                intent.putExtra("data", reqOpenAccount)
                                startActivity(intent)
                            }
                        } else {
                            toastShort("该卡不支持开户,请更换银行卡")
                        }
                    }
                    "DS01040" -> {
                        toastShort("无此卡信息")
                    }
                    "DS02008" -> {
                        toastShort("暂不支持您输入的银行卡卡号作为绑定卡")
                    }
                    else -> {
                        toastShort("该卡不支持开户,请更换银行卡")
                    }
                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                // Shows the error's own message; the dialog is dismissed first so the screen stays
                // usable.
                toastShort(e?.errorMessage)
            }
        })
    }

    /**
     * The back key is consumed and replaced by the confirm dialog; only the dialog's confirm
     * button finishes the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBack(v: View?) {
        showExitDialog()
    }

    private fun showExitDialog() {
        // Cancel only dismisses the dialog; confirm dismisses it and finishes the activity.
        dialogHelper.alert("温馨提示", "退出后资料丢失，将重新验证信息", "取消", DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }, "确定", DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            finish()

        })
    }

    override fun onResume() {
        super.onResume()
        // Restores the number saved by onPause or by a scan; setSelection keeps the cursor at the
        // end.
        bankCardNumEt.setText(OpenAccountLocalData.tAcNo)
        bankCardNumEt.setSelection(bankCardNumEt.text.length)
    }

    override fun onPause() {
        super.onPause()
        // Saves the typed number whenever the screen leaves the foreground, for example while
        // ZOcrActivity or the next step is shown.
        OpenAccountLocalData.tAcNo = bankCardNumEt.text.toString()
    }
}
