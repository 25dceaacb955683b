/*
 * Shows the result of opening an electronic account, based on the "code" and "data" extras passed
 * in by the starting screen. Codes "00" and "01" are shown at once, and any other code shows the
 * "data" text as a failure. Code "02" sends one account query for the stored customer id, and the
 * reply decides the final screen. A successful or failed result also removes earlier screens of
 * the account-opening flow by name, and success stores "2" as the real-name status. The hint
 * layout is hidden for each settled result, but it is left alone while the query runs, on a query
 * error, and when the reply still reports processing.
 */
package com.zendeto.app.oil.pay

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespOpenAccount
import com.zendeto.app.oil.data.req.ReqOpenAccountQuery
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.sharedpreferences.SpManager

class OpenAccountResultActivity : BaseActivity() {

    /**
     * Result code from the "code" extra. It is null when the extra is absent, and null falls into
     * the else branch below.
     */
    private var status: String? = ""

    /**
     * Message from the "data" extra. It is shown as the failure text when the code is not one of
     * the three handled values.
     */
    private var accountResult: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_account_success)
        setCommTitle("开通账户")
        status = intent.getStringExtra("code")
        accountResult = intent.getStringExtra("data")
        //业务处理码00:交易成功01:交易失败，02等待查询
        when(status){
            "00" ->{
                findViewById<TextView>(R.id.openAccountStatusTv).text = "电子账户开通成功"
                findViewById<TextView>(R.id.openAccountStatusTv).setTextColor(Color.parseColor("#1CC48F"))
                findViewById<ImageView>(R.id.payStatusIv).setImageResource(R.mipmap.successful)
                findViewById<LinearLayout>(R.id.hintLayout).visibility = View.INVISIBLE
                SpManager.getInstance().userPreferences.realNameStatus = "2"
                // Success clears all three earlier flow screens by name. The failure branch keeps
                // AddBankCardActivity, which fits its advice to try another card.
                removeActivity("AccountPwdActivity")
                removeActivity("UserIdCardActivity")
                removeActivity("AddBankCardActivity")
            }
            "01" ->{
                findViewById<TextView>(R.id.openAccountStatusTv).text = "开户失败,请换张银行卡尝试"
                findViewById<ImageView>(R.id.payStatusIv).setImageResource(R.mipmap.failure)
                findViewById<LinearLayout>(R.id.hintLayout).visibility = View.INVISIBLE
                toastShort("开户失败,请换张银行卡尝试")
                removeActivity("AccountPwdActivity")
                removeActivity("UserIdCardActivity")
            }
            "02" ->{
                // For a pending result, the dialog stays up until the query returns a reply or an
                // error, and only the reply changes the screen.
                showNetworkDialog()
                RetrofitClientProxy.getInstance().reqOpenAccountQuery(ReqOpenAccountQuery(SpManager.getInstance().userPreferences.customerId),object : WebDataSubscriber<RespOpenAccount>(){
                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        dismissNetworkDialog()
                        toastShort(e?.errorMessage)
                    }
                    override fun onSuccess(t: ResponseBean?, w: RespOpenAccount?) {
                        dismissNetworkDialog()
                        // Any reply code other than "DS00000" first shows the server's message as
                        // a failure. The queryStatus check below still runs afterwards and
                        // replaces the text and icon if the status matches a handled value.
                        if(w?.code != "DS00000"){
                            findViewById<TextView>(R.id.openAccountStatusTv).text = w?.message
                            findViewById<ImageView>(R.id.payStatusIv).setImageResource(R.mipmap.failure)
                            findViewById<LinearLayout>(R.id.hintLayout).visibility = View.INVISIBLE
                        }
                        //处理码00成功，01失败,02查询中
                        when(w?.queryStatus){
                            "00" ->{
                                findViewById<TextView>(R.id.openAccountStatusTv).text = "电子账户开通成功"
                                findViewById<TextView>(R.id.openAccountStatusTv).setTextColor(Color.parseColor("#1CC48F"))
                                findViewById<ImageView>(R.id.payStatusIv).setImageResource(R.mipmap.successful)
                                SpManager.getInstance().userPreferences.realNameStatus = "2"
                                removeActivity("AccountPwdActivity")
                                removeActivity("UserIdCardActivity")
                                removeActivity("AddBankCardActivity")
                                findViewById<LinearLayout>(R.id.hintLayout).visibility = View.INVISIBLE
                            }
                            "01" ->{
                                findViewById<TextView>(R.id.openAccountStatusTv).text = "开户失败,请换张银行卡尝试"
                                findViewById<ImageView>(R.id.payStatusIv).setImageResource(R.mipmap.failure)
                                toastShort("开户失败,请换张银行卡尝试")
                                removeActivity("AccountPwdActivity")
                                removeActivity("UserIdCardActivity")
                                findViewById<LinearLayout>(R.id.hintLayout).visibility = View.INVISIBLE
                            }
                            "02" ->{
                                // For a result still in processing, the audit icon is shown and
                                // the hint layout is not hidden, but the flow screens are still
                                // removed.
                                findViewById<TextView>(R.id.openAccountStatusTv).text = "您的账户正在添加银行卡处理中，请耐心等待"
                                findViewById<ImageView>(R.id.payStatusIv).setImageResource(R.mipmap.audit)
                                removeActivity("AccountPwdActivity")
                                removeActivity("UserIdCardActivity")
                                removeActivity("AddBankCardActivity")
                            }
                        }
                    }
                })
            }
            else ->{
                // For an unhandled or missing code, the "data" message is shown as a failure, and
                // it may be null.
                findViewById<TextView>(R.id.openAccountStatusTv).text = accountResult
                findViewById<ImageView>(R.id.payStatusIv).setImageResource(R.mipmap.failure)
                findViewById<LinearLayout>(R.id.hintLayout).visibility = View.INVISIBLE
            }
        }

    }

    /**
     * Takes a View so it can act as a click handler; it only closes this screen.
     */
    fun commit(view: View) {
        finish()
    }

}
