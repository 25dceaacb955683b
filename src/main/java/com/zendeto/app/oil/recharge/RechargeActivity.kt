/*
 * Pays a recharge in a fixed sequence. At start the customer's first bank card is loaded and
 * shown, and the button opens a shuffled-keyboard dialog. A submitted password is checked by the
 * server, and only after that check succeeds is the payment sent. The payment carries the
 * password's MD5 digest, the card id, and the amount, city code and coupon value from the intent.
 * A wrong password reopens the keyboard with the server's message as its tip. A successful payment
 * hides the button and shows and stores the new balance, while a failed one shows the error in the
 * result line.
 */
package com.zendeto.app.oil.recharge

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.ResBankCardListBean
import com.zendeto.app.oil.data.rec.RespPayMoney
import com.zendeto.app.oil.data.req.ReqBankCardListBean
import com.zendeto.app.oil.data.req.ReqCheckPayPwd
import com.zendeto.app.oil.data.req.ReqPayMoney
import com.zendeto.app.oil.randmonkeyboard.RandomKeyboardDialog
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager

/** Pays a recharge of payAmount from the user's bank card after the payment password, then shows the new balance. */
class RechargeActivity : BaseActivity() {
    private var payAmount = ""
    private var discounts = ""
    private var adCode = ""
    private var custId = ""
    /**
     * Id of the first listed card; it stays empty if the list is empty or missing.
     */
    private var bankId = ""
    private var randomKeyboardDialog: RandomKeyboardDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge)
        setCommTitle("充值")
        payAmount = intent.getStringExtra("payAmount") ?: ""
        discounts = intent.getStringExtra("discounts") ?: ""
        adCode = intent.getStringExtra("adCode") ?: ""
        custId = intent.getStringExtra("custId") ?: ""
        findViewById<TextView>(R.id.tvPayAmount).text = "¥$payAmount"
        findViewById<TextView>(R.id.tvDiscounts).text = if (TextUtils.isEmpty(discounts)) "" else "赠送优惠券总价值：${discounts}元"
        findViewById<View>(R.id.btnRecharge).setOnClickListener { showPayPwdDialog("") }
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqBankCardList(ReqBankCardListBean(SpManager.getInstance().userPreferences.customerId), object : WebDataSubscriber<ResBankCardListBean>() {
            override fun onSuccess(t: ResponseBean?, w: ResBankCardListBean?) {
                dismissNetworkDialog()
                val card = w?.list?.firstOrNull() ?: return
                bankId = card.id
                // Shows the bank name with the last four card digits; a number ending 4321 shows
                // (4321).
                findViewById<TextView>(R.id.tvBankCard).text = "${card.bank_name}（${card.bank_no.takeLast(4)}）"
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }

    private fun showPayPwdDialog(tips: String) {
        // Each opening discards the old dialog and builds a new one, so the digits are reshuffled
        // every time.
        randomKeyboardDialog?.dismiss()
        randomKeyboardDialog = object : RandomKeyboardDialog(this, R.style.randomkey_dialog) {
            override fun onCloseRandomKeyBoard() {
                super.onCloseRandomKeyBoard()
                dismiss()
            }

            override fun onDoneRandomKeyBoard(keys: String) {
                super.onDoneRandomKeyBoard(keys)
                // Fewer than five digits keeps the dialog open for another try; the base hook has
                // already emptied the field.
                if (keys.length < 5) {
                    toastShort("请输入有效支付密码")
                } else {
                    cancel()
                    checkPayPwd(keys)
                }
            }
        }
        // An empty tip leaves the default prompt, since setTips ignores empty text.
        randomKeyboardDialog?.setTips(tips)
        randomKeyboardDialog?.setPayAmt(payAmount)
        randomKeyboardDialog?.setGravityBottom()
        randomKeyboardDialog?.show()
        randomKeyboardDialog?.widthMatchParent()
    }

    private fun checkPayPwd(pwd: String) {
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqCheckPayPwd(ReqCheckPayPwd(SpManager.getInstance().userPreferences.customerId, Util.MD5HexStr(pwd)), object : WebDataSubscriber<WebResponseBody>() {
            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                // The progress dialog is left up here and dismissed only when pay finishes.
                pay(pwd)
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                // Reopens a fresh keyboard with the error text as its tip.
                showPayPwdDialog("${e?.errorMessage}")
            }
        })
    }

    private fun pay(pwd: String) {
        val req = ReqPayMoney(CustId = custId, Amount = payAmount, city_code = adCode, PwdResult = Util.MD5HexStr(pwd), bank_id = bankId, gift_amt = discounts)
        RetrofitClientProxy.getInstance().reqPayMoney(req, object : WebDataSubscriber<RespPayMoney>() {
            override fun onSuccess(t: ResponseBean?, w: RespPayMoney?) {
                dismissNetworkDialog()
                SpManager.getInstance().userPreferences.totalAmount = w?.TotalAmt
                // Hiding the button prevents a second payment from this screen.
                findViewById<View>(R.id.btnRecharge).visibility = View.GONE
                findViewById<TextView>(R.id.tvResult).text = "充值成功"
                findViewById<TextView>(R.id.tvBalance).text = "余额：${w?.TotalAmt}"
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                // The button stays visible after a failure, so the user can start again from the
                // keyboard.
                findViewById<TextView>(R.id.tvResult).text = "充值失败：${e?.errorMessage}"
            }
        })
    }
}
