/*
 * Collects a feedback category and a free-text remark, then submits them with the stored login and
 * customer ids. Tapping ll_button opens SelectFeedbackActivity with request code 1, and the
 * returned "type" extra fills `type` and the tv_type label. commit checks both inputs, shows a
 * network dialog, and either finishes the screen after success or shows the error message. Half a
 * second after creation, a posted runnable may show an order pop-up, and onDestroy cancels it.
 * Touch dispatch hides the soft keyboard when a press lands outside the focused EditText.
 */
package com.zendeto.app.oil.personal.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.req.ReqFeedback
import com.zendeto.app.oil.personal.safe.SelectFeedbackActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.NotPayPopUtil
import com.zendeto.framework.sharedpreferences.SpManager

class FeedBackActivity : BaseActivity() {
    private var ivArray: MutableList<ImageBean>? = null
    /**
     * "0" means no category chosen yet, and commit refuses to submit while it stays "0".
     */
    var type: String = "0"
    private val mHandler = Handler()
    /**
     * Reads the stored orderList flag as a Boolean and shows the order pop-up only when it is
     * true.
     */
    private val mRunnable = Runnable {
        SpManager.getInstance().userPreferences.orderList.run {
            if (this) {
                NotPayPopUtil.showOrderPop(this@FeedBackActivity)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)
        setCommTitle("反馈与建议")
        findViewById<LinearLayout>(R.id.ll_button).setOnClickListener {
            startActivityForResult(Intent(this, SelectFeedbackActivity::class.java), 1)
        }
        // Delays the pop-up check by 500 ms; onDestroy removes the runnable so it cannot fire
        // after the screen is gone.
        mHandler.postDelayed(mRunnable,500)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1){
            if (data != null) {
                type = data.getStringExtra("type")
            }
            // Runs even when no data came back, so the label then reflects the previous type;
            // values other than "1", "2" and "4" leave the label unchanged.
            when(type){
                "1"->findViewById<TextView>(R.id.tv_type).text = "油品反馈问题"
                "2"->findViewById<TextView>(R.id.tv_type).text = "服务反馈问题"
                "4"->findViewById<TextView>(R.id.tv_type).text = "其他问题"
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val remarkEdt = findViewById<EditText>(R.id.feedback_remark_edt)
        // The current remark text is written under the key "remarkStr".
        outState.putString("remarkStr", remarkEdt.text.toString())
    }

    /**
     * Validates the category first and the remark second, so only one toast appears per attempt; a
     * remark of only spaces trims to empty and is rejected.
     */
    fun commit(view: View) {
        if (type == "0") {
            toastShort("请选择问题类型")
            return
        }
        val remarkEdt = findViewById<EditText>(R.id.feedback_remark_edt)
        val remark = remarkEdt.text.toString().trim()
        if (TextUtils.isEmpty(remark)) {
            toastShort("请输入意见再提交")
            return
        }
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqFeedback(ReqFeedback(SpManager.getInstance().userPreferences.loginId,
                SpManager.getInstance().userPreferences.customerId,type, remark),
                object : WebDataSubscriber<WebResponseBody>() {
                    override fun onSuccess(response: ResponseBean?, body: WebResponseBody?) {
                        dismissNetworkDialog()
                        val commitBtn = findViewById<Button>(R.id.commitBtn)
                        // Disabling the button keeps a second tap from sending a duplicate request
                        // while delayedFinish is pending.
                        commitBtn.isEnabled = false
                        toastShort("提交成功")
                        delayedFinish()
                    }

                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        // The dialog is dismissed on both paths so it never stays up after the
                        // request ends.
                        dismissNetworkDialog()
                        toastShort(e?.errorMessage)
                    }
                })
    }

    data class ImageBean(val id: Int, val iv: ImageView, var checked: Boolean = false)

    /**
     * Only ACTION_DOWN checks whether to hide the keyboard before the usual dispatch; other
     * actions go to the window first and fall back to onTouchEvent when it does not consume them.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideInput(v, ev)) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v!!.windowToken, 0)
                }
            }
            return super.dispatchTouchEvent(ev)
        }
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }

    // True when the focused view is an EditText and the touch lies outside its bounds
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            // The comparisons are strict, so a touch exactly on an edge counts as outside: with
            // left 100 and width 200, right is 300, and x = 300 hides the keyboard.
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    override fun onDestroy() {
        // Cancels the pending pop-up check before teardown.
        mHandler.removeCallbacks(mRunnable)
        super.onDestroy()
    }
}
