/*
 * Lets the user request an invoice for the records passed in the "list" extra. It sums their
 * pay_amt into the shown amount and joins their ids into one string. On start it fetches the
 * invoice title list and loads the detail of the default title into the form through getDetailData
 * and setData. The more-titles icon opens either a title-setup screen or a selection screen, and
 * the selection result reloads the detail. Company or personal mode is held in two flags and
 * selectType, which the two toggle listeners and setData keep in step. Submitting runs checkData,
 * then a bottom-sheet summary, then submitData, which always ends on InvoiceResultActivity.
 */
package com.zendeto.app.oil.personal.invoice

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.ResInvoiceListBean
import com.zendeto.app.oil.data.rec.ResInvoiceNameDetailBean
import com.zendeto.app.oil.data.rec.ResInvoiceNameListBean
import com.zendeto.app.oil.data.req.ReqInvoiceNameDetailBean
import com.zendeto.app.oil.data.req.ReqInvoiceNameListBean
import com.zendeto.app.oil.data.req.ReqOpenInvoiceBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util

import kotlinx.android.synthetic.main.activity_open_invoice.*

/**
 * des:开发票
 */
class OpenInvoiceActivity : BaseActivity() {
    // Every place that sets isSelectPersonal also sets isSelectCompany to the opposite value, so
    // exactly one mode is active, starting with company.
    private var isSelectPersonal: Boolean = false
    private var sheetDialog: BottomSheetDialog? = null
    private var isSelectCompany: Boolean = true
    // Filled once in initView from the intent and never changed afterwards; the same list is
    // passed on to the detail screen.
    private var selectList = ArrayList<ResInvoiceListBean>()
    // Each id is followed by a comma, so ids 7 and 9 give "7,9,"; submitData cuts off the last
    // character before sending.
    private var selectIds: String = ""
    // Holds "2" while company is selected and "1" while personal is selected, and is sent
    // unchanged in the submit request.
    private var selectType: String = "2"
    // Holds the id of the title whose detail was last requested. It stays empty until the default
    // title or a selected title arrives, and it is sent with the submission.
    private var titleId: String = ""

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override
    /**
     * activity 创建
     */
    fun onCreate(savedInstanceState: Bundle?) {
        // initData only starts an asynchronous request; when its callback later reaches setData,
        // the toggle state and fields set up by initView can be overwritten.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_invoice)
        setCommTitle("开发票")
        this.initData()
        this.initView()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // The progress dialog shown here is dismissed in both the success and the error callback.
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqInvoiceNameList(ReqInvoiceNameListBean(1, 300), object : WebDataSubscriber<ResInvoiceNameListBean>() {

            override fun onSuccess(t: ResponseBean?, w: ResInvoiceNameListBean?) {
                dismissNetworkDialog()
                if (w?.data?.isEmpty()!!) {
                } else {
                    // Each title whose is_default equals "2" triggers its own detail request and
                    // overwrites titleId, so with several matches the detail that arrives last
                    // fills the form.
                    for (bean in w.data) {
                        if (bean.is_default == "2") {
                            titleId = bean.id ?: ""
                            getDetailData(titleId)
                        }
                    }
                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }

        })
    }

    override fun onRestart() {
        super.onRestart()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    /**
     * 初始化视图
     */
    private fun initView() {
        // The "list" extra is read as ArrayList<ResInvoiceListBean>; the count shown in
        // tvLookDetail is taken from it.
        selectList.addAll(intent.getSerializableExtra("list") as ArrayList<ResInvoiceListBean>)

        findViewById<TextView>(R.id.tvLookDetail).text = "共" + selectList.size + "张，查看明细"
        var total = 0.0
        for (bean in selectList) {
            total += bean.pay_amt.toDouble()
            selectIds += bean.id + ","
        }
        findViewById<TextView>(R.id.tvAmount).text = Util.formatYuan(total) + "元"

        // 单位
        findViewById<TextView>(R.id.tvCompany).setOnClickListener {
            // The guard makes a tap on the already selected tab do nothing. Switching to company
            // shows llHint, sets company hints and draws the required marker on the right of the
            // five company labels.
            if (!isSelectCompany) {
                tvCompany.setBackgroundResource(R.mipmap.ticket_pitch)
                tvPersonal.setBackgroundResource(R.drawable.shape_gray_solid_round)
                tvCompany.setTextColor(Color.parseColor("#FFFFFF"))
                tvPersonal.setTextColor(Color.parseColor("#999999"))

                isSelectCompany = true
                isSelectPersonal = false
                llHint.visibility = View.VISIBLE
                etAddress.hint = "请填写公司地址"
                etPhone.hint = "请填写公司电话"
                etBankName.hint = "请填写公司开户行"
                etBankNum.hint = "请填写公司开户账号"
                tvNum.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_required, null), null)
                tvAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_required, null), null)
                tvPhone.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_required, null), null)
                tvBankName.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_required, null), null)
                tvBankNum.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_required, null), null)
                selectType = "2"
            }
        }
        // 个人
        findViewById<TextView>(R.id.tvPersonal).setOnClickListener {
            // Switching to personal removes the markers and hides llHint but does not clear etNum
            // or the address and bank fields, and submitData still sends whatever they contain.
            if (!isSelectPersonal) {
                tvCompany.setBackgroundResource(R.drawable.shape_gray_solid_round)
                tvPersonal.setBackgroundResource(R.mipmap.ticket_pitch)
                tvCompany.setTextColor(Color.parseColor("#999999"))
                tvPersonal.setTextColor(Color.parseColor("#FFFFFF"))

                isSelectCompany = false
                isSelectPersonal = true
                llHint.visibility = View.GONE
                etAddress.hint = "请填写地址"
                etPhone.hint = "请填写电话"
                etBankName.hint = "请填写开户行"
                etBankNum.hint = "请填写开户账号"
                tvNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tvAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tvPhone.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tvBankName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tvBankNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                selectType = "1"
            }
        }
        // 查看明细
        findViewById<TextView>(R.id.tvLookDetail).setOnClickListener {
            // Passes the whole selected list so the detail screen can show every record.
            val intent = Intent(this@OpenInvoiceActivity, OpenInvoiceDetailActivity::class.java)
            intent.putExtra("list", selectList)
            startActivity(intent)
        }
        // 提交
        findViewById<Button>(R.id.btSubmitButton).setOnClickListener {
            // The dialog opens only after validation passes; the actual request is sent only from
            // the dialog's confirm button.
            if (checkData()) {
                showDialog()
            }
        }
        // 更多抬头
        findViewById<ImageView>(R.id.ivMoreName).setOnClickListener {
            // The title list is fetched again on every tap so the destination depends on the
            // current number of titles.
            getInvoiceNameList()
        }
    }

    /**
     * 获取发票抬头 列表
     */
    private fun getInvoiceNameList() {
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqInvoiceNameList(ReqInvoiceNameListBean(1, 300), object : WebDataSubscriber<ResInvoiceNameListBean>() {

            override fun onSuccess(t: ResponseBean?, w: ResInvoiceNameListBean?) {
                dismissNetworkDialog()
                // With no titles, SetInvoiceNameActivity is started with isOpenInvoice true and
                // not for a result, so onActivityResult does not load a title created there.
                if (w?.data?.isEmpty()!!) {
                    val intent = Intent(this@OpenInvoiceActivity, SetInvoiceNameActivity::class.java)
                    intent.putExtra("isOpenInvoice", true)
                    startActivity(intent)
                } else {
                    val intent = Intent(this@OpenInvoiceActivity, SelectInvoiceActivity::class.java)
                    // 1006 is the request code that onActivityResult checks for.
                    startActivityForResult(intent, 1006)
                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }

        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a result that carries 1006 as both request code and result code is handled; its
        // "id" extra becomes titleId and its detail is loaded.
        if (requestCode == 1006 && resultCode == 1006) {
            titleId = data?.getStringExtra("id").toString()
            getDetailData(titleId)
        }
    }

    /**
     * 获取发票抬头详情
     */
    private fun getDetailData(s: String?) {
        showNetworkDialog()
        // A null id sends a null request body instead of a ReqInvoiceNameDetailBean; the callers
        // shown pass titleId, which is a non-null String.
        RetrofitClientProxy.getInstance().reqInvoiceNameDetail(if (s == null) null else ReqInvoiceNameDetailBean(s), object : WebDataSubscriber<ResInvoiceNameDetailBean>() {
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onSuccess(t: ResponseBean?, w: ResInvoiceNameDetailBean?) {
                dismissNetworkDialog()
                // setData accepts a null body and then leaves the form unchanged.
                setData(w)
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }

        })
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    /**
     * 设置发票抬头
     */
    private fun setData(data: ResInvoiceNameDetailBean?) {
        if (data != null) {
            // title_type "1" switches the toggle to personal and "2" switches it to company and
            // fills the five company fields. Any other value leaves the toggle alone. Name,
            // receiving phone and email are filled whenever data is non-null.
            if (data.title_type == "1") {
                tvCompany.setBackgroundResource(R.drawable.shape_gray_solid_round)
                tvPersonal.setBackgroundResource(R.mipmap.ticket_pitch)
                tvCompany.setTextColor(Color.parseColor("#999999"))
                tvPersonal.setTextColor(Color.parseColor("#FFFFFF"))

                isSelectCompany = false
                isSelectPersonal = true
                llHint.visibility = View.GONE
                selectType = "1"
            } else if (data.title_type == "2") {
                tvCompany.setBackgroundResource(R.mipmap.ticket_pitch)
                tvPersonal.setBackgroundResource(R.drawable.shape_gray_solid_round)
                tvCompany.setTextColor(Color.parseColor("#FFFFFF"))
                tvPersonal.setTextColor(Color.parseColor("#999999"))

                isSelectCompany = true
                isSelectPersonal = false
                llHint.visibility = View.VISIBLE
                etAddress.hint = "请填写公司地址"
                etPhone.hint = "请填写公司电话"
                etBankName.hint = "请填写公司开户行"
                etBankNum.hint = "请填写公司开户账号"
                tvNum.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_required, null), null)
                tvAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_required, null), null)
                tvPhone.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_required, null), null)
                tvBankName.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_required, null), null)
                tvBankNum.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ticket_required, null), null)
                selectType = "2"
                etNum.setText(data.tax_number)
                etAddress.setText(data.busi_addr)
                etPhone.setText(data.busi_tel)
                etBankName.setText(data.bank_name)
                etBankNum.setText(data.bank_account)
            }
            etName.setText(data.title_name)
            etPhoneNum.setText(data.recv_phone)
            etEmail.setText(data.recv_email)
        }
    }

    /**
     * 检查数据合法性
     */
    private fun checkData(): Boolean {
        // Checks stop at the first failing field and show a toast about it. In company mode the
        // title, tax number, address, phone, bank name and account must be non-empty. The
        // receiving phone must be non-empty and pass Util.isPhone. The email is optional, but if
        // entered it must pass Util.isEmail.
        if (isSelectCompany) {
            if (TextUtils.isEmpty(etName.text.toString())) {
                toastShort("请填写发票抬头")
                return false
            } else if (TextUtils.isEmpty(etNum.text.toString())) {
                toastShort("请填写公司税号")
                return false
            } else if (TextUtils.isEmpty(etAddress.text.toString())) {
                toastShort("请填写公司地址")
                return false
            } else if (TextUtils.isEmpty(etPhone.text.toString())) {
                toastShort("请填写公司电话")
                return false
            } else if (TextUtils.isEmpty(etBankName.text.toString())) {
                toastShort("请填写公司开户行")
                return false
            } else if (TextUtils.isEmpty(etBankNum.text.toString())) {
                toastShort("请填写开户账号")
                return false
            } else if (TextUtils.isEmpty(etPhoneNum.text.toString())) {
                toastShort("请填写您接收电子发票的手机号码")
                return false
            } else if (!Util.isPhone(etPhoneNum.text.toString())) {
                toastShort("手机号格式不正确")
                return false
            } else if (!TextUtils.isEmpty(etEmail.text.toString()) && !Util.isEmail(etEmail.text.toString())) {
                toastShort("邮箱格式不正确")
                return false
            }
        }
        // Personal mode requires only the title and a valid receiving phone, and checks the
        // optional email the same way as company mode.
        if (isSelectPersonal) {
            if (TextUtils.isEmpty(etName.text.toString())) {
                toastShort("请填写发票抬头")
                return false
            } else if (TextUtils.isEmpty(etPhoneNum.text.toString())) {
                toastShort("请填写您接收电子发票的手机号码")
                return false
            } else if (!Util.isPhone(etPhoneNum.text.toString())) {
                toastShort("手机号格式不正确")
                return false
            } else if (!TextUtils.isEmpty(etEmail.text.toString()) && !Util.isEmail(etEmail.text.toString())) {
                toastShort("邮箱格式不正确")
                return false
            }
        }
        return true
    }

    // The height is given in dp and turned into pixels by Util.dip2px when the sheet is shown.
    private val PREFERENCE_DIALOG_MAX_HEIGHT = 526f
    /**
     * show dialog
     */
    private fun showDialog() {
        // Cancelling the previous sheet first keeps repeated submit taps from stacking dialogs.
        sheetDialog?.cancel()
        sheetDialog = BottomSheetDialog(this)
        // Runs once the sheet is on screen. It looks up the design library's design_bottom_sheet
        // container, sets its peek height and expands it so the whole summary appears at once.
        sheetDialog!!.setOnShowListener {
            val window = sheetDialog!!.window
            if (window != null) {
                //设置理想的高度
                val bottomSheet = window.decorView.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.peekHeight = Util.dip2px(this@OpenInvoiceActivity, PREFERENCE_DIALOG_MAX_HEIGHT)
                //把bottomSheet设置进去，快速滑出
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        @SuppressLint("InflateParams")
        val view = layoutInflater.inflate(R.layout.open_invoice_dialog, null)
        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            sheetDialog?.dismiss()
        }
        // The tax number row and its divider are hidden in personal mode, while the email row and
        // divider are made visible only when an email was entered.
        if (isSelectPersonal) {
            view.findViewById<LinearLayout>(R.id.llNum).visibility = View.GONE
            view.findViewById<View>(R.id.lineNum).visibility = View.GONE
        }
        if (!TextUtils.isEmpty(etEmail.text.toString())) {
            view.findViewById<LinearLayout>(R.id.llEmail).visibility = View.VISIBLE
            view.findViewById<View>(R.id.lineEmail).visibility = View.VISIBLE
        }
        view.findViewById<TextView>(com.ubfs.oil.station.R.id.tvName).text = etName.text.toString()
        view.findViewById<TextView>(com.ubfs.oil.station.R.id.tvNum).text = etNum.text.toString()
        view.findViewById<TextView>(com.ubfs.oil.station.R.id.tvPhone).text = etPhoneNum.text.toString()
        view.findViewById<TextView>(com.ubfs.oil.station.R.id.tvEMail).text = etEmail.text.toString()
        // Confirming dismisses the sheet and then sends the request; the close icon only
        // dismisses.
        view.findViewById<TextView>(R.id.submitButton).setOnClickListener {
            sheetDialog!!.dismiss()
            submitData()
        }
        sheetDialog?.setContentView(view)
        sheetDialog?.show()
    }

    /**
     *  提交数据
     */
    private fun submitData() {
        showNetworkDialog()
        // Form values are sent as currently shown, together with titleId and the selected type.
        RetrofitClientProxy.getInstance().reqOpenInvoice(ReqOpenInvoiceBean(selectIds.substring(0, selectIds.length - 1), titleId, selectType, etName.text.toString(), etNum.text.toString(), etAddress.text.toString(), etPhone.text.toString(), etBankName.text.toString(), etBankNum.text.toString(), etEmail.text.toString(), etPhoneNum.text.toString()), object : WebDataSubscriber<WebResponseBody>() {

            // Success opens the result screen with state "0" and the server's ErrMsg; an error
            // opens it with state "1" and the exception message. Both pass the entered phone and
            // email, and this activity stays on the back stack.
            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                dismissNetworkDialog()
                val intent = Intent(this@OpenInvoiceActivity, InvoiceResultActivity::class.java)
                intent.putExtra("state", "0")
                intent.putExtra("phone", etPhoneNum.text.toString())
                intent.putExtra("email", etEmail.text.toString())
                intent.putExtra("errorMessage", w?.ErrMsg)
                startActivity(intent)
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                val intent = Intent(this@OpenInvoiceActivity, InvoiceResultActivity::class.java)
                intent.putExtra("state", "1")
                intent.putExtra("errorMessage", e?.errorMessage)
                intent.putExtra("phone", etPhoneNum.text.toString())
                intent.putExtra("email", etEmail.text.toString())
                startActivity(intent)
            }

        })
    }

}
