/*
 * Shows a contact page whose text comes from the server: onCreate sends a ReqAbout request and
 * puts the returned text into a scrollable TextView. A network dialog covers the request and is
 * dismissed on both success and error.
 */
package com.zendeto.app.oil.personal.about

import android.os.Bundle
import android.text.method.ScrollingMovementMethod

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespAbout
import com.zendeto.app.oil.data.req.ReqAbout
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import kotlinx.android.synthetic.main.activity_contact_us.*

class ContactUsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)
        setCommTitle("联系我们")
        // Lets long server text scroll inside the TextView itself.
        textTv.setMovementMethod(ScrollingMovementMethod())
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqAbout(ReqAbout("2"), object : WebDataSubscriber<RespAbout>() {
            override fun onSuccess(t: ResponseBean?, w: RespAbout?) {
                dismissNetworkDialog()
                // A null response body leaves the TextView empty, because the null-safe call
                // passes null as the text.
                textTv.text = w?.text
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                // Errors only show a toast, so the page stays blank.
                toastShort(e?.errorMessage)
            }
        })
    }
}
