/*
 * Collects an invoice title for either a company or a person, checks it, and sends it to the
 * server with reqSaveInvoice. The screen starts in company mode. The two toggle listeners keep
 * isSelectCompany, isSelectPersonal and selectType in step with each other, and checkData reads
 * those flags to decide which fields are required. On submit, isDefault is set from the checkbox
 * before saveInvoiceData runs. After a successful save the screen finishes, first opening the
 * title list when it was launched for a first invoice.
 */
package com.zendeto.app.oil.personal.invoice

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.req.ReqSaveInvoiceBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util
import kotlinx.android.synthetic.main.activity_add_invoice_name.*

/**
 * 功能：设置发票抬头
 */
class SetInvoiceNameActivity : BaseActivity() {

    // Comes from an intent extra. When true, the default-choice row is hidden and a successful
    // save opens InvoiceNameListActivity before finishing.
    private var isFirstInvoice: Boolean = false
    private var isOpenInvoice: Boolean = false
    // The click listeners keep this and isSelectCompany opposite. The starting values match
    // company mode and selectType "2".
    private var isSelectPersonal = false
    private var isSelectCompany = true
    private var selectType = "2";/*抬头类型(1个人,2企业)*/
    // Stays empty until a submit, which always sets "1" or "2" before saveInvoiceData builds the
    // request.
    private var isDefault: String = "";/*是否默认发票(1非默认,2默认)*/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_invoice_name)

        setCommTitle("设置发票抬头")

        //判断当前开票的类型,第一次开票 还是 换开
        isFirstInvoice = intent.getBooleanExtra("isFirstInvoice", false)
        //true: 是换开的时候开票   false:新增抬头
        isOpenInvoice = intent.getBooleanExtra("isOpenInvoice", false)

        //第一次开票和换开不需要显示是否需要修改默认设置
        if (isFirstInvoice || isOpenInvoice) {
            // Hiding the row only removes it from view; the submit handler still reads
            // checkbox.isChecked.
            llCheck.visibility = View.GONE
        }

        //企业
        tvCompany.setOnClickListener {
            // This guard makes taps on the option already selected do nothing, so the first tap on
            // company is ignored because company mode is the start state.
            if (!isSelectCompany) {
                tvCompany.setBackgroundResource(R.mipmap.ticket_pitch)
                tvPersonal.setBackgroundResource(R.drawable.shape_gray_solid_round)
                tvCompany.setTextColor(Color.parseColor("#FFFFFF"))
                tvPersonal.setTextColor(Color.parseColor("#999999"))
                isSelectCompany = true
                isSelectPersonal = false
                // The hint row is shown only in company mode; the personal listener hides it.
                llHint.visibility = View.VISIBLE

                etAddress.setHint("请填写公司地址")
                etPhone.setHint("请填写公司电话")
                etBankName.setHint("请填写公司开户行")
                etBankNum.setHint("请填写公司开户账号")

                // The same required marker is put in the end position of the four labels whose
                // fields checkData requires only for companies.
                tvNum.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_required, null), null)
                tvAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_required, null), null)
                tvBankName.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_required, null), null)
                tvBankNum.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_required, null), null)
                selectType = "2";
            }
        }
        //个人
        tvPersonal.setOnClickListener {
            // Same guard as the company listener, so repeated taps on personal are ignored.
            if (!isSelectPersonal) {
                tvCompany.setBackgroundResource(R.drawable.shape_gray_solid_round)
                tvPersonal.setBackgroundResource(R.mipmap.ticket_pitch)
                tvCompany.setTextColor(Color.parseColor("#999999"))
                tvPersonal.setTextColor(Color.parseColor("#FFFFFF"))
                isSelectCompany = false
                isSelectPersonal = true
                llHint.visibility = View.GONE

                // Personal titles send "1", and checkData then requires only the title name.
                selectType = "1"

            }
        }

        //提交按钮
        btSubmitButton.setOnClickListener {

            // When checkData fails it has already shown a toast, so the click ends here.
            if (checkData()) {
                // Checked maps to "2" (default) and unchecked to "1" (not default), matching the
                // codes on isDefault.
                if (checkbox.isChecked) {
                    isDefault = "2"
                    saveInvoiceData()
                } else {
                    isDefault = "1"
                    saveInvoiceData()
                }
            }

        }

        // This screen offers no delete action, so the button is hidden every time.
        btDeleteButton.visibility = View.GONE
    }

    //弹出dialog
    private fun showDialog() {
        // Confirming saves with whatever isDefault holds at that moment; cancelling only closes
        // the dialog.
        dialogHelper.alert("", "是否设置为默认抬头？", "取消", DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
        }, "确定", DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            saveInvoiceData()
        })
    }

    //校验数据是否填写
    private fun checkData(): Boolean {
        // Checks run in form order and stop at the first problem, so only one toast appears. For
        // example, with both the tax number and the address empty, only the tax number message is
        // shown.
        if (isSelectCompany) {
            if (TextUtils.isEmpty(etName.text.toString())) {
                toastShort("请填写发票抬头")
                return false
            }
            if (TextUtils.isEmpty(etNum.text.toString())) {
                toastShort("请填写公司税号")
                return false
            }
            if (TextUtils.isEmpty(etAddress.text.toString())) {
                toastShort("请填写公司地址")
                return false
            }
            if (TextUtils.isEmpty(etPhone.text.toString())) {
                toastShort("请填写公司电话")
                return false
            }
            if (TextUtils.isEmpty(etBankName.text.toString())) {
                toastShort("请填写公司开户行")
                return false
            }
            if (TextUtils.isEmpty(etBankNum.text.toString())) {
                toastShort("请填写开户账号")
                return false
            }
            // Phone and email are optional and are checked with Util only when not empty.
            if (!TextUtils.isEmpty(etPhoneNum.text.toString())) {
                if (!Util.isPhone(etPhoneNum.text.toString())) {
                    toastShort("手机号格式不正确")
                    return false
                }
            }
            if (!TextUtils.isEmpty(etEmail.text.toString())) {
                if (!Util.isEmail(etEmail.text.toString())) {
                    toastShort("邮箱格式不正确")
                    return false
                }
            }
        }
        // Personal mode requires only the title name, plus format checks on the optional contact
        // fields.
        if (isSelectPersonal) {
            if (TextUtils.isEmpty(etName.text.toString())) {
                toastShort("请填写发票抬头")
                return false
            }
            if (!TextUtils.isEmpty(etPhoneNum.text.toString())) {
                if (!Util.isPhone(etPhoneNum.text.toString())) {
                    toastShort("手机号格式不正确")
                    return false
                }
            }
            if (!TextUtils.isEmpty(etEmail.text.toString())) {
                if (!Util.isEmail(etEmail.text.toString())) {
                    toastShort("邮箱格式不正确")
                    return false
                }
            }
        }
        return true
    }

    //保存发票抬头信息
    private fun saveInvoiceData() {
        // The network dialog opens before the request, and each callback dismisses it.
        showNetworkDialog()

        // Every field is sent in both modes, so a personal submission also carries whatever the
        // company fields contain.
        RetrofitClientProxy.getInstance().reqSaveInvoice(ReqSaveInvoiceBean(title_type = selectType,
                title_name = etName.text.toString(),
                tax_no = etNum.text.toString(),
                company_addr = etAddress.text.toString(),
                company_phone = etPhone.text.toString(),
                bank_name = etBankName.text.toString(),
                bank_no = etBankNum.text.toString(),
                email = etEmail.text.toString(),
                tel = etPhoneNum.text.toString(),
                is_default = isDefault),
                object : WebDataSubscriber<WebResponseBody>() {
                    override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                        dismissNetworkDialog()
                        //跳转到发票管理的activity
                        if (isFirstInvoice) { // 提交成功才把activity关闭
                            startActivity(InvoiceNameListActivity::class.java)
                        }
                        // Finishes on every success, returning to the calling screen when it was
                        // not launched for a first invoice.
                        finish()
                    }

                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        dismissNetworkDialog()
                        // On error the screen stays open with the input kept, so the user can
                        // submit again. The exception is nullable, so the message may be null.
                        toastShort(e?.errorMessage)
                    }
                })
    }

}
