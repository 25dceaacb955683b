/*
 * Collects a star rating and optional text for an order's station and posts them with the order
 * and station ids from the intent. Zero stars blocks the post, and any successful response closes
 * the screen.
 */
package com.zendeto.app.oil.recharge

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.req.ReqAppraiseBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle

/** Appraises the station of an order (oilId, orderId, gasName): stars and text. */
class AppraiseActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appraise)
        setCommTitle("评价")
        // Missing ids are sent as empty strings.
        val oilId = intent.getStringExtra("oilId") ?: ""
        val orderId = intent.getStringExtra("orderId") ?: ""
        findViewById<TextView>(R.id.tvGasName).text = intent.getStringExtra("gasName")
        findViewById<View>(R.id.btnCommit).setOnClickListener {
            // Fractional ratings are truncated: 3.5 becomes 3, and 0.5 becomes 0, which the check
            // below rejects.
            val star = findViewById<RatingBar>(R.id.ratingBar).rating.toInt()
            if (star < 1) {
                toastShort("请为本次服务打分")
                return@setOnClickListener
            }
            showNetworkDialog()
            // Trimmed, so text made only of whitespace is sent empty.
            val content = findViewById<EditText>(R.id.etContent).text.toString().trim()
            // The rating is sent as a string, for example "4".
            RetrofitClientProxy.getInstance().reqAppraise(ReqAppraiseBean(oilId, orderId, "$star", content), object : WebDataSubscriber<WebResponseBody>() {
                override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                    dismissNetworkDialog()
                    toastShort("评价成功")
                    finish()
                }

                // On failure the screen stays with the entered rating and text, so the user can
                // post again.
                override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                    dismissNetworkDialog()
                    toastShort(e?.errorMessage)
                }
            })
        }
    }
}
