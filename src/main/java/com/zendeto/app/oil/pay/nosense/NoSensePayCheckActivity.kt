/*
 * Acts as a pass-through screen for opening no-sense pay: each time it resumes, it asks the server
 * for the user's protocol status and forwards to another screen. A feel_Flag of "2" leads to the
 * description screen, and any other value, including a missing response body, leads to the car
 * list. After either route it finishes itself. On a request error it stays open and shows the
 * error message.
 */
package com.zendeto.app.oil.pay.nosense

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespNoSensePayProtocolStatusBean
import com.zendeto.app.oil.data.req.UserIdBean
import com.zendeto.app.oil.personal.bank.AddBankCardActivity
import com.zendeto.app.oil.personal.car.MyCarListActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.sharedpreferences.SpManager
import kotlinx.android.synthetic.main.activity_no_sense_pay_check.*

class NoSensePayCheckActivity : BaseActivity() {
    var from = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_sense_pay_check)
        setCommTitle("开通无感支付")
        // Falls back to 0 when the launching intent carries no "from" extra.
        from = intent.getIntExtra("from", 0)

        addBankCardLayout.setOnClickListener {
            startActivity(Intent(this@NoSensePayCheckActivity, AddBankCardActivity::class.java).apply {
                putExtra("fromInt", 1)
                // This write runs inside apply while the intent is being built, so the preference
                // flag is set before the bank card screen starts.
                SpManager.getInstance().userPreferences.noSensePayCheckBankCard = "1"
            })
        }
        addCardLayout.setOnClickListener {
            startActivity(Intent(this@NoSensePayCheckActivity, MyCarListActivity::class.java).apply {
                putExtra("fromInt", 1)
                SpManager.getInstance().userPreferences.noSensePayCheckCar = "1"
            })
        }

        // Both entry layouts start hidden, so the click listeners above only fire if something
        // shows these layouts again.
        addBankCardLayout.visibility = View.GONE
        addCardLayout.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // The progress dialog opens before the request, and each callback below dismisses it
        // first.
        showNetworkDialog()
        // Running the check in onResume rather than onCreate repeats it whenever the user comes
        // back to this screen.
        RetrofitClientProxy.getInstance().reqNoSensePayProtocolStatus(UserIdBean(), object : WebDataSubscriber<RespNoSensePayProtocolStatusBean>() {
            override fun onSuccess(t: ResponseBean?, w: RespNoSensePayProtocolStatusBean?) {
                dismissNetworkDialog()
                // With a null body, the safe call gives null, which is not "2", so control falls
                // to the car list branch.
                if (w?.feel_Flag == "2") {
                    startActivity(NoSensePayDescriptionActivity::class.java)
                } else {
                    startActivity(NoSensePayCarListActivity::class.java)
                }
                // Finishing after either route keeps this screen off the back stack.
                finish()
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }

        })
    }

}
