/*
 * Lets the user edit or delete one saved invoice title passed in through the intent. onCreate
 * reads the record and its default flag, and setData fills the form and picks company or personal
 * mode. The two mode buttons then switch the styling, the required-field markers and selectType.
 * Submitting runs checkData and, if it passes, saveInvoiceData sends every form field with the
 * mode and a default flag taken from the checkbox. Deleting asks for confirmation before
 * deleteInvoice runs; both network calls show a progress dialog, close the screen on success and
 * toast the server message on error.
 */
package com.zendeto.app.oil.personal.invoice

import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.view.View
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.ResInvoiceNameDetailBean
import com.zendeto.app.oil.data.req.ReqDeleteInvoiceBean
import com.zendeto.app.oil.data.req.ReqSaveInvoiceBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util
import kotlinx.android.synthetic.main.activity_invoice_name_detail.*

/**
 * @description 编辑发票抬头页面
 */
class InvoiceNameDetailActivity : BaseActivity() {

    // Record being edited. Its id keys both the save and delete requests, so it must be set in
    // onCreate before any button can act.
    private lateinit var data: ResInvoiceNameDetailBean

    // Mode flags that the click handlers and setData always set as opposites. checkData uses them
    // to decide which fields are required, and company mode is the starting state.
    private var isSelectPersonal = false
    private var isSelectCompany = true

    private var selectType = "2"//抬头类型 2：单位 1：个人
    private var isDefault = ""//是否为默认抬头 2：是
    // Default flag actually sent on save. The submit handler sets it to 2 when the checkbox is
    // ticked and to 1 otherwise.
    private var isDefaultTemp = ""//记录是否默认

    // getDrawable with a theme argument, used by setData and the company handler, needs API 21.
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_name_detail)
        setCommTitle("编辑发票抬头")
        // Both extras are read before setData, which depends on them.
        data = intent.getSerializableExtra("data") as ResInvoiceNameDetailBean
        isDefault = intent.getStringExtra("isDefault")

        setData()

        // Clicking the mode that is already selected does nothing. Switching back to company
        // restores the hints and required-field icons but not any text, so field contents stay as
        // they were in both directions.
        tvCompany.setOnClickListener {
            if (!isSelectCompany) {
                tvCompany.setBackgroundResource(R.mipmap.ticket_pitch)
                tvPersonal.setBackgroundResource(R.drawable.shape_gray_solid_round)
                tvCompany.setTextColor(Color.parseColor("#FFFFFF"))
                tvPersonal.setTextColor(Color.parseColor("#999999"))
                isSelectCompany = true
                isSelectPersonal = false

                llHint.setVisibility(View.VISIBLE)
                etAddress.setHint("请填写公司地址")
                etPhone.setHint("请填写公司电话")
                etBankName.setHint("请填写公司开户行")
                etBankNum.setHint("请填写公司开户账号")
                tvNum.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_required, null), null)
                tvAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_required, null), null)
                tvBankName.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_required, null), null)
                tvBankNum.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_required, null), null)
                selectType = "2"
            }
        }

        tvPersonal.setOnClickListener {
            if (!isSelectPersonal) {
                tvCompany.setBackgroundResource(R.drawable.shape_gray_solid_round)
                tvPersonal.setBackgroundResource(R.mipmap.ticket_pitch)
                tvCompany.setTextColor(Color.parseColor("#999999"))
                tvPersonal.setTextColor(Color.parseColor("#FFFFFF"))
                isSelectCompany = false
                isSelectPersonal = true

                // Company fields are only hidden, not cleared, so any text left in them is still
                // sent by saveInvoiceData.
                llHint.setVisibility(View.GONE)
                selectType = "1"
            }
        }

        btSubmitButton.setOnClickListener {
            if (checkData()) {
                // Example: with isDefault 2 from the intent, setData ticks and hides the checkbox,
                // so submit always sends 2 and the title stays default.
                if (checkbox.isChecked) {
                    isDefaultTemp = "2"
                    saveInvoiceData()
                } else {
                    isDefaultTemp = "1"
                    saveInvoiceData()
                }
            }
        }

        btDeleteButton.setOnClickListener {
            // Deletion happens only after the user presses the confirm button.
            dialogHelper.alert("", "是否删除该发票抬头？", "取消", DialogInterface.OnClickListener { dialog, which ->
                dialog?.dismiss()
            }, "确定", DialogInterface.OnClickListener { dialog, which ->
                dialog?.dismiss()
                deleteInvoice()
            })
        }
    }

    /**
     * 删除发票抬头
     */
    fun deleteInvoice() {
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqDeleteInvoice(ReqDeleteInvoiceBean(data.id),
                object : WebDataSubscriber<WebResponseBody>(){
                    // On success the screen closes without returning a result.
                    override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                        dismissNetworkDialog()
                        finish()
                    }

                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        dismissNetworkDialog()
                        toastShort(e?.errorMessage)
                    }
                })
    }

    // Asks for confirmation, then saves with whatever isDefaultTemp currently holds. It does not
    // set that flag itself.
    private fun showDialog() {
        dialogHelper.alert("", "是否设置为默认抬头？", "取消", DialogInterface.OnClickListener { dialog, which ->
            dialog?.dismiss()
        }, "确定", DialogInterface.OnClickListener { dialog, which ->
            dialog?.dismiss()
            saveInvoiceData()
        })
    }

    /**
     * 验证数据
     */
    private fun checkData(): Boolean {
        // Checks stop at the first failure and show one toast for that field. Company mode
        // requires the name, tax number, address, phone, bank and account. The phone number and
        // email are optional but must pass the format check when filled.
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
            if (!TextUtils.isEmpty(etPhoneNum.text.toString()) && !Util.isPhone(etPhoneNum.text.toString())) {
                toastShort("手机号格式不正确")
                return false
            }
            if (!TextUtils.isEmpty(etEmail.text.toString()) && !Util.isEmail(etEmail.text.toString())) {
                toastShort("邮箱格式不正确")
                return false
            }
        }
        // Personal mode requires only the name; the same optional phone and email format rules
        // apply.
        if (isSelectPersonal) {
            if (TextUtils.isEmpty(etName.text.toString())) {
                toastShort("请填写发票抬头")
                return false
            }
            if (!TextUtils.isEmpty(etPhoneNum.text.toString()) && !Util.isPhone(etPhoneNum.text.toString())) {
                toastShort("手机号格式不正确")
                return false
            }
            if (!TextUtils.isEmpty(etEmail.text.toString()) && !Util.isEmail(etEmail.text.toString())) {
                toastShort("邮箱格式不正确")
                return false
            }
        }
        // Also reached if neither mode flag is set, in which case nothing is checked.
        return true
    }

    /**
     * 保存发票抬头
     */
    private fun saveInvoiceData() {
        showNetworkDialog()
        // The request is built from the current widget text, not from data, so edits made on
        // screen are what get saved. The second field is always sent empty.
        RetrofitClientProxy.getInstance().reqSaveInvoice(ReqSaveInvoiceBean(
                data.id,
                "",
                selectType,
                etName.text.toString(),
                etNum.text.toString(),
                etAddress.text.toString(),
                etPhone.text.toString(),
                etBankName.text.toString(),
                etBankNum.text.toString(),
                etEmail.text.toString(),
                etPhoneNum.text.toString(),
                isDefaultTemp), object : WebDataSubscriber<WebResponseBody>() {
            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                dismissNetworkDialog()
                finish()
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setData() {
        // title_type 1 selects personal mode, and 2 selects company mode and fills the
        // company-only fields. Any other value leaves the initial company flags with the layout's
        // default styling untouched.
        if (data.title_type == "1") {
            tvCompany.setBackgroundResource(R.drawable.shape_gray_solid_round)
            tvPersonal.setBackgroundResource(R.mipmap.ticket_pitch)
            tvCompany.setTextColor(Color.parseColor("#999999"))
            tvPersonal.setTextColor(Color.parseColor("#FFFFFF"))
            isSelectCompany = false
            isSelectPersonal = true
            llHint.setVisibility(View.GONE)
            selectType = "1"
        } else if (data.title_type == "2") {
            tvCompany.setBackgroundResource(R.mipmap.ticket_pitch)
            tvPersonal.setBackgroundResource(R.drawable.shape_gray_solid_round)
            tvCompany.setTextColor(Color.parseColor("#FFFFFF"))
            tvPersonal.setTextColor(Color.parseColor("#999999"))
            isSelectCompany = true
            isSelectPersonal = false
            llHint.setVisibility(View.VISIBLE)
            etAddress.setHint("请填写公司地址")
            etPhone.setHint("请填写公司电话")
            etBankName.setHint("请填写公司开户行")
            etBankNum.setHint("请填写公司开户账号")
            tvNum.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_required, null), null)
            tvAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_required, null), null)
            tvBankName.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_required, null), null)
            tvBankNum.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_required, null), null)
            selectType = "2"
            etNum.setText(data.tax_number)
            etAddress.setText(data.busi_addr)
            etPhone.setText(data.busi_tel)
            etBankName.setText(data.bank_name)
            etBankNum.setText(data.bank_account)
        }

        // Fields shared by both modes are filled whatever the title type.
        etName.setText(data.title_name)
        etPhoneNum.setText(data.recv_phone)
        etEmail.setText(data.recv_email)

        // A title that is already default cannot be deleted or unset here. Its checkbox row and
        // delete button are hidden and the box is ticked.
        if (isDefault == "2") {
            llCheck.setVisibility(View.GONE)
            btDeleteButton.setVisibility(View.GONE)
            checkbox.isChecked = true
        }
    }
}
