/*
 * Shows the details of one invoice and lets the user ask for it to be emailed. onCreate sets the
 * layout, then initView reads the invoice id from the launching intent and wires the send button,
 * then initData fetches the details. The send button opens a popup with an email field and dims
 * the activity window until the popup closes. A valid address is passed to sendInvoice, which
 * posts it with the id and closes the popup on success. The detail response fills the text views
 * and uses title_type to choose which sections show; isOpen drives the expand and collapse toggle.
 */
package com.zendeto.app.oil.personal.invoice

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.req.ReqInvoiceDetailBean
import com.zendeto.app.oil.data.req.ReqSendEmailBean
import com.zendeto.app.oil.data.rec.ResInvoiceDetailBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util
import kotlinx.android.synthetic.main.activity_invoice_detail.*
import kotlinx.android.synthetic.main.edit_email_pop.view.*

class InvoiceDetailActivity : BaseActivity() {

    // Whether llHint is currently expanded by the toggle; starts false and flips on each tap of
    // llOpenOrClose.
    var isOpen = false
    // Kept so showPop can dismiss an earlier popup and the send callback can close this one after
    // a successful request.
    var orderPopupWindow: PopupWindow? = null
    // Both the detail request and the send-email request are built from this id, so it has to be
    // set before initData runs.
    var id: String = ""
    var email: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_detail)
        setCommTitle("发票详情")
        // Must run before initData, because initData builds its request from the id that initView
        // reads.
        initView()
        initData()
    }

    private fun initView() {
        id = intent.getStringExtra("id")
        btSend.setOnClickListener {
            showPop()
        }
    }

    private fun showPop() {
        // Closes any popup left from an earlier tap before a new one is built, so the field only
        // ever refers to the newest popup.
        if (orderPopupWindow != null) {
            orderPopupWindow?.dismiss()
        }
        val contentView = LayoutInflater.from(this).inflate(R.layout.edit_email_pop, null, false)

        email = contentView.findViewById<EditText>(com.ubfs.oil.station.R.id.etEmail).text.toString()


        contentView.tvCancel.setOnClickListener {
            orderPopupWindow?.dismiss()
        }
        contentView.tvSend.setOnClickListener {
            // Reads the field at tap time; an invalid address shows a toast and returns without
            // sending or closing the popup.
            if (!Util.isEmail(contentView.findViewById<EditText>(com.ubfs.oil.station.R.id.etEmail).text.toString())){
                toastShort("邮箱格式不正确，请检查后重新输入")
                return@setOnClickListener
            }
            sendInvoice(contentView.findViewById<EditText>(com.ubfs.oil.station.R.id.etEmail).text.toString())
        }
        orderPopupWindow = PopupWindow(contentView)

        orderPopupWindow?.width = WindowManager.LayoutParams.MATCH_PARENT
        orderPopupWindow?.height = WindowManager.LayoutParams.WRAP_CONTENT

        orderPopupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Outside touches do not close the popup; it closes only through Cancel, a successful
        // send, or the next showPop.
        orderPopupWindow?.isOutsideTouchable = false
        orderPopupWindow?.isTouchable = true
        // Focusable so the EditText can receive keyboard input.
        orderPopupWindow?.isFocusable = true

        // Dims the whole activity window to 0.4 alpha while the popup is open; the dismiss
        // listener below restores 1.
        val lp = window.attributes
        lp.alpha = 0.4f
        window.attributes = lp
        /****设置自动弹出软键盘*/
        orderPopupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        // Resize mode makes room for the soft keyboard so the centered popup stays visible above
        // it.
        orderPopupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        orderPopupWindow?.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)

        // Fires on every dismissal path, including the dismiss at the start of the next showPop,
        // so the dimming is always undone.
        orderPopupWindow?.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
    }

    private fun sendInvoice(email: String) {
        // The loading dialog is closed in both callbacks; on error the popup stays open with the
        // typed address so the user can retry.
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqSendEmail(
                ReqSendEmailBean(id, email), object : WebDataSubscriber<WebResponseBody>() {
            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                dismissNetworkDialog()
                orderPopupWindow?.dismiss()
                toastShort("提交成功，请及时查收")
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }

    private fun initData() {
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqInvoiceDetailList(
                ReqInvoiceDetailBean(id), object : WebDataSubscriber<ResInvoiceDetailBean>() {
            // Marked API 21 because the toggle below calls resources.getDrawable(id, theme), which
            // needs that level.
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onSuccess(t: ResponseBean?, w: ResInvoiceDetailBean?) {
                dismissNetworkDialog()
                // A null body or null data leaves every field at its layout default and attaches
                // no toggle listener.
                w?.data?.let {
                    tvAmount.text = "${it.order_amount}元"
                    tvTime.text = it.invoice_date
                    tvContent.text = it.content
                    tvName.text = it.title_name
                    tvNum.text = it.tax_number
                    tvAddress.text = it.busi_addr
                    tvPhone.text = it.busi_tel
                    tvBankName.text = it.bank_name
                    tvBankNum.text = it.bank_account
                    tvEMail.text = it.recv_email
                    tvPhoneNum.text = it.recv_phone
                    // With title_type "1", llSingle and the toggle are hidden and llHint stays
                    // visible. Any other value hides llHint and keeps the toggle to reveal it.
                    if (it.title_type == "1"){
                        llSingle.visibility = View.GONE
                        llOpenOrClose.visibility = View.GONE
                    }else{
                        llHint.visibility = View.GONE
                    }

                    // Each tap swaps the label and trailing icon, shows or hides llHint to match,
                    // and then flips isOpen.
                    llOpenOrClose.setOnClickListener {
                        if (!isOpen) {
                            tvOpenOrClose.text = "收起信息"
                            tvOpenOrClose.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_pack_up,null), null)
                            llHint.visibility = View.VISIBLE
                            isOpen = true
                        }else{
                            tvOpenOrClose.text = "展开信息"
                            tvOpenOrClose.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_unfold,null), null)
                            llHint.visibility = View.GONE
                            isOpen = false
                        }
                    }
                }


            }

            // On failure the dialog is closed and the message toasted; the views keep their layout
            // defaults.
            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }
}
