/*
 * Shows whether issuing an electronic invoice succeeded or failed, using the state, phone, email
 * and errorMessage extras. State "0" shows a success layout, which includes the email only when
 * one was given. State "1" shows the failure image and the error text. The header button and
 * btReturn both close this screen, and the header button also closes InvoiceFragmentActivity.
 */
package com.zendeto.app.oil.personal.invoice

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.zendeto.app.oil.R
import com.zendeto.framework.app.base.BaseActivity
import kotlinx.android.synthetic.main.activity_invoice_result.*

class InvoiceResultActivity :BaseActivity(){
    private var state = ""//0--成功 1--失败
    private var phone = ""
    private var email = ""
    private var errorMessage = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_result)
        initView()
        title_tv_amount.visibility = View.VISIBLE
        // The header button closes two screens below this one, so the user goes back further than
        // with btReturn.
        title_tv_amount.setOnClickListener {
            removeActivity("InvoiceFragmentActivity")
            removeActivity("OpenInvoiceActivity")
            finish()
        }
        // btReturn closes only OpenInvoiceActivity, so the screen before it stays open.
        btReturn.setOnClickListener {
            removeActivity("OpenInvoiceActivity")
            finish()
        }
    }

    private fun initView(){
        // All three layouts are hidden first so that only the one matching state appears; any
        // state other than "0" or "1" shows none of them.
        llSuccess.visibility = View.GONE
        llSuccess2.visibility = View.GONE
        llError.visibility = View.GONE
        state = intent.getStringExtra("state")//0成功 1失败
        phone = intent.getStringExtra("phone")
        email = intent.getStringExtra("email")
        errorMessage = intent.getStringExtra("errorMessage")
        if (state == "0"){
            setCommTitle("开具成功")
            title_tv_amount.text = "完成"
            // With an email, the layout showing both email and phone is used; otherwise the
            // phone-only layout is used.
            if (!TextUtils.isEmpty(email)){
                llSuccess.visibility = View.VISIBLE
                tvEMail.text = email
                tvPhone.text = phone
            }else{
                llSuccess2.visibility = View.VISIBLE
                tvPhone2.text = phone
            }
        }
        if (state == "1"){
            setCommTitle("开具失败")
            title_tv_amount.text = "关闭"
            ivStatePic.setImageResource(R.mipmap.ticket_fail)
            tvStateDes.text = "电子发票开具失败！"
            llError.visibility = View.VISIBLE
            tvErrorDes.text = errorMessage
            // The failure view hides tvDes and puts the server's message in tvErrorDes.
            tvDes.visibility = View.GONE
        }
    }
}
