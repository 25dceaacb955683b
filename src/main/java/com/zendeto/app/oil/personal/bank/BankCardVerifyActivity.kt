/*
 * Collects the cardholder's name, ID document type, ID number and phone for a bank card passed in
 * through the intent, sends them for verification, and opens VerifyCodeActivity with the response.
 * onCreate reads every input from intent extras before initView uses them, so that order matters.
 * When a name arrives, the name and ID fields show masked text and are locked, and bankCardVerify
 * sends the stored unmasked values instead of the field text. The document type code lives in the
 * type field, which initView labels, the picker popup rewrites and the request sends. showPop dims
 * the activity window while the picker is up, and its dismiss listener restores full opacity.
 */
package com.zendeto.app.oil.personal.bank

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.ResBankVerifyBean
import com.zendeto.app.oil.data.req.ReqBankVerifyBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.H5WebActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.StatusBarUtil
import com.zendeto.framework.app.util.Util

import kotlinx.android.synthetic.main.activity_bank_card_verify.*

class BankCardVerifyActivity : BaseActivity() {
    // Holds the type picker currently on screen; showPop dismisses any earlier one and replaces it
    // on each call.
    private var popupWindow: PopupWindow? = null
    private var bankCardNo="" //银行卡号
    private var channelId="" //渠道id
    private var type=""   //证件类型1身份证9香港居民来往内地通行证10澳门居民来往内地通行证11台湾居民来往内地通行证

    private var idNo ="" //证件号码
    private var name =""  //用户姓名
    private var protocolId=""
    private var bankId =""
    private var bankType =""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.darkMode(this@BankCardVerifyActivity)
        setContentView(R.layout.activity_bank_card_verify)
        setCommTitle("银行卡信息验证")
        // Each extra is assigned to a non-null String, so a missing extra fails here rather than
        // later; all fields must be set before initView runs below.
        bankCardNo= intent.getStringExtra("bankCardNo")
        channelId= intent.getStringExtra("channelId")
        bankId= intent.getStringExtra("bankId")
        channelId= intent.getStringExtra("channelId")
        bankType= intent.getStringExtra("bankType")
        name= intent.getStringExtra("name")
        type= intent.getStringExtra("type")
        idNo= intent.getStringExtra("idNo")
        protocolId= intent.getStringExtra("protocolId")

        initView()
        tvUserProtocol.setOnClickListener {
            H5WebActivity.startH5WebActivity(this@BankCardVerifyActivity, "https://app.example/user_protocol.html")
        }
    }

    private fun initView(){
        tvBankCardNo.text="请填写此卡号${ Util.formatBankCardNum(bankCardNo)}相关信息"

        // A non-empty name means the identity is already known, so the fields get masked values
        // and are disabled, and llType is disabled so the type cannot be changed.
        if (!TextUtils.isEmpty(name)){
            // Shows only the first character, e.g. "Zhang" becomes "Z**"; the real value stays in
            // name.
            etName.setText(name.substring(0,1)+"**")

            // A code other than the four listed leaves the label as the layout set it.
            when (type) {
                "1"->{
                    tvType.text="身份证"
                }
                "9"->{
                    tvType.text="香港居民来往内地通行证"
                }
                "10"->{
                    tvType.text="澳门居民来往内地通行证"
                }
                "11"->{
                    tvType.text="台湾居民来往内地通行证"
                }
            }

            // Clears all compound drawables on the type label, matching its disabled state.
            tvType.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
            // Keeps the first four characters plus fourteen asterisks, e.g. "1101..." shows as
            // "1101**************"; idNo must have at least four characters or substring throws.
            etIdNo.setText(idNo.substring(0,4)+"**************")
            etName.isEnabled=false
            llType.isEnabled=false
            etIdNo.isEnabled=false
        }


        //验证信息
        btVerify.setOnClickListener {
            bankCardVerify()
        }

        //选择证件类型
        llType.setOnClickListener {
            showPop()
        }
    }



    // Holds the last request built; it is forwarded to VerifyCodeActivity under the key
    // "resBankVerifyBean".
    private var bean=ReqBankVerifyBean()

    //验证信息
    private fun bankCardVerify(){
        // Checks run in this order and stop at the first failure with a toast, so each tap shows
        // at most one message.
        if(TextUtils.isEmpty(etName.text.toString())){
            toastShort("请输入姓名")
            return
        }

        if(TextUtils.isEmpty(etIdNo.text.toString())){
            toastShort("请输入证件号")
            return
        }

        if(TextUtils.isEmpty(etPhone.text.toString())){
            toastShort("请输入手机号")
            return
        }

        // An empty phone is already caught above, so Util.isPhone only sees non-empty text.
        if(!Util.isPhone(etPhone.text.toString())){
            toastShort("手机号格式不正确")
            return
        }

        if(!checkbox.isChecked){
            toastShort("请同意用户协议")
            return
        }


        // When name came from the intent, the field holds the masked text, so the stored full
        // value is sent instead; idNoValue below follows the same rule.
        val nameValue:String=
            if(TextUtils.isEmpty(name)){
                etName.text.toString()
            }else{
                name
            }

        val idNoValue:String=
            if(TextUtils.isEmpty(idNo)){
                etIdNo.text.toString()
            }else{
                idNo
            }
        // type here is whatever the picker last chose or, failing that, what the intent supplied.
        bean= ReqBankVerifyBean(nameValue,idNoValue,etPhone.text.toString(),bankCardNo,protocolId,bankId,channelId,bankType,type)

        // The progress dialog is dismissed in both onSuccess and onError, so it closes whichever
        // way the call ends.
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqBankVerify(bean,object : WebDataSubscriber<ResBankVerifyBean>(){
            override fun onSuccess(t: ResponseBean?, w: ResBankVerifyBean?) {
                dismissNetworkDialog()
                val intent = Intent(this@BankCardVerifyActivity, VerifyCodeActivity::class.java)
                // Response fields are read with safe calls, so a null body yields null extras
                // rather than an exception.
                intent.putExtra("merchant_seq",w?.merchant_seq)
                intent.putExtra("bank_card_id",w?.bank_card_id)
                intent.putExtra("protocol_id",w?.protocol_id)
                // The phone is read from the field when the response arrives, so an edit made
                // while the request is pending is what gets passed on.
                intent.putExtra("phone",etPhone.text.toString())
                intent.putExtra("resBankVerifyBean",bean)
                startActivity(intent)
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                // If e is null, the toast gets a null message.
                toastShort(e?.errorMessage)
            }
        })
    }

    //获取弹窗
    fun getPopupWindow(): PopupWindow? {
        return popupWindow
    }

    fun setPopupWindow(popupWindow: PopupWindow?) {
        this.popupWindow = popupWindow
    }

    // Inflates a fresh picker on each call; the row listeners capture this contentView, update
    // type and tvType, then close the window.
    fun showPop() {
        if (getPopupWindow() != null) {
            // Dismissing the old window fires its dismiss listener, which restores alpha before
            // the new picker dims it again.
            getPopupWindow()?.dismiss()
        }
        // 利用layoutInflater获得View
        val inflater = LayoutInflater.from(this@BankCardVerifyActivity)
        val contentView = inflater.inflate(R.layout.select_type_pop, null,false)

        // Pre-checks the box matching the current type; with an empty or unknown type, no box is
        // checked.
        when (type) {
            "1"->{
               contentView.findViewById<CheckBox>(R.id.cb1).isChecked=true
            }
            "9"->{
                contentView.findViewById<CheckBox>(R.id.cb2).isChecked=true
            }
            "10"->{
                contentView.findViewById<CheckBox>(R.id.cb3).isChecked=true
            }
            "11"->{
                contentView.findViewById<CheckBox>(R.id.cb4).isChecked=true
            }
        }

        contentView.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            if (getPopupWindow() != null) {
                getPopupWindow()?.dismiss()
            }
        }

        contentView.findViewById<RelativeLayout>(R.id.ll1).setOnClickListener {
            contentView.findViewById<CheckBox>(R.id.cb1).isChecked=true
            if (getPopupWindow() != null) {
                getPopupWindow()?.dismiss()
            }
            // bankCardVerify reads type when building the request, so the choice applies from the
            // next verify tap on.
            type="1"
            tvType.text="身份证"
        }

        contentView.findViewById<RelativeLayout>(R.id.ll2).setOnClickListener {
            contentView.findViewById<CheckBox>(R.id.cb2).isChecked=true
            if (getPopupWindow() != null) {
                getPopupWindow()?.dismiss()
            }
            type="9"
            tvType.text="香港居民来往内地通行证"
        }

        contentView.findViewById<RelativeLayout>(R.id.ll3).setOnClickListener {
            contentView.findViewById<CheckBox>(R.id.cb3).isChecked=true
            if (getPopupWindow() != null) {
                getPopupWindow()?.dismiss()
            }
            type="10"
            tvType.text="澳门居民来往内地通行证"
        }

        contentView.findViewById<RelativeLayout>(R.id.ll4).setOnClickListener {
            contentView.findViewById<CheckBox>(R.id.cb4).isChecked=true
            if (getPopupWindow() != null) {
                getPopupWindow()?.dismiss()
            }
            type="11"
            tvType.text="台湾居民来往内地通行证"
        }


        // Width fills the parent and height wraps the content; the close icon or a row tap
        // dismisses it.
        setPopupWindow(PopupWindow(contentView))
        if (getPopupWindow() != null) {
            getPopupWindow()!!.width = FrameLayout.LayoutParams.MATCH_PARENT
        }
        if (getPopupWindow() != null) {
            getPopupWindow()!!.height = FrameLayout.LayoutParams.WRAP_CONTENT
        }
        if (getPopupWindow() != null) {
            getPopupWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        if (getPopupWindow() != null) {
            getPopupWindow()!!.isOutsideTouchable = false
        } // 设置点击弹窗外不隐藏
        if (getPopupWindow() != null) {
            getPopupWindow()!!.isTouchable = true
        } // 设置弹窗内可点击
        if (getPopupWindow() != null) {
            getPopupWindow()!!.isFocusable = true
        }// 获取焦点

        val lp = window.attributes
        // An alpha of 0.4 dims the whole activity window behind the picker until the dismiss
        // listener sets it back to 1.
        lp.alpha = 0.4f //设置背景虚化
        window.attributes = lp

        if (getPopupWindow() != null) {
            getPopupWindow()!!.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
        }
        if (getPopupWindow() != null) {
            getPopupWindow()!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        }
        if (getPopupWindow() != null) {
            getPopupWindow()!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        }

        if (getPopupWindow() != null) {
            // Runs on each dismissal, whether from the close icon, a row tap or a replacement in
            // showPop, so the dimming set above is undone each time.
            getPopupWindow()!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    val lp = window.attributes
                    lp.alpha = 1f
                    window.attributes = lp
                }
            })
        }
    }
}
