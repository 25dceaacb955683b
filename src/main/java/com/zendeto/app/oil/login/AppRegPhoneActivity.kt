/*
 * First step of registration: the screen collects a phone number, requires an agreement checkbox
 * to be ticked, and passes a valid number to AppRegCodeActivity under the extra "phoneNum".
 * onCreate builds the agreement line in serviceTv by appending two SpannableStrings. Each is made
 * clickable over its full length, so a tap opens its page in H5WebActivity. The sign-in button
 * checks the box first, then whether the number is empty, then Util.isPhone. The return icon
 * closes the screen.
 */
package com.zendeto.app.oil.login

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.H5WebActivity
import com.zendeto.framework.app.util.StatusBarUtil
import com.zendeto.framework.app.util.Util
import android.content.Intent

class AppRegPhoneActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.darkMode(this)
        setContentView(R.layout.activity_app_reg_phone)
        // The plain prefix is set here first so that the spans appended below follow it; setting
        // text afterwards would replace them.
        findViewById<TextView>(R.id.serviceTv).text = "已同意"
        val clickSpan1 = SpannableString("《安徽加油服务协议》")
        setSpannableStringClick(clickSpan1,
                object : AppRegActivity.MyClickableSpan() {
                    override fun onClick(widget: View) {
                        H5WebActivity.startH5WebActivity(this@AppRegPhoneActivity,"https://app.example/reg_protocol.html")
                    }
                }
        )
        val clickSpan2 = SpannableString("《用户隐私协议》")
        setSpannableStringClick(clickSpan2,
                object : AppRegActivity.MyClickableSpan() {
                    override fun onClick(widget: View) {
                        H5WebActivity.startH5WebActivity(this@AppRegPhoneActivity,"https://app.example/p1.html")
                    }
                }
        )
        clickSpan1.setSpan(ForegroundColorSpan(Color.parseColor("#999999")),
                0,
                clickSpan1.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        clickSpan2.setSpan(ForegroundColorSpan(Color.parseColor("#999999")),
                0,
                clickSpan2.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.serviceTv).append(clickSpan1)
        findViewById<TextView>(R.id.serviceTv).append(clickSpan2)
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps, so
        // neither agreement page could be opened.
        findViewById<TextView>(R.id.serviceTv).movementMethod = LinkMovementMethod.getInstance()

        findViewById<Button>(R.id.sign_in_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val phoneNum = findViewById<EditText>(R.id.email).getText().toString()
                // The checkbox is tested before the number, so an unticked box gives this toast
                // even when the number field is empty.
                if (! findViewById<CheckBox>(R.id.checkbox).isChecked) {
                    toastShort("请先同意安徽加油用户协议")
                    return
                }
                // Errors are set on the field itself with focus moved to it, so the message
                // appears beside the input rather than as a toast.
                if (TextUtils.isEmpty(phoneNum)) {
                    findViewById<EditText>(R.id.email).requestFocus()
                    findViewById<EditText>(R.id.email).error = "手机号不能为空"
                } else if (! Util.isPhone(phoneNum)) {
                    findViewById<EditText>(R.id.email).requestFocus()
                    findViewById<EditText>(R.id.email).error = "请输入正确的手机号码"
                } else {
                    val intent = Intent(this@AppRegPhoneActivity,AppRegCodeActivity::class.java)
                    intent.putExtra("phoneNum",phoneNum)
                    startActivity(intent)
                }
            }
        })

        findViewById<ImageView>(R.id.iv_return).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }


    /**
     * Greys the whole string, then attaches the click span from 0 to length;
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
     */
    private fun setSpannableStringClick(
        spannableStr: SpannableString,
        clickableSpan: ClickableSpan
    ) {
        setAgreementTextColor(spannableStr)
        spannableStr.setSpan(clickableSpan, 0, spannableStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//设置点击
    }

    private fun setAgreementTextColor(spannableString: SpannableString) {
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#999999")),
                0,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

}
