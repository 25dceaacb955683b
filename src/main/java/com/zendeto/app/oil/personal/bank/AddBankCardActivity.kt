/*
 * Lets the user type or scan a bank card number, then runs it through a chain of server requests
 * that decide which follow-up screen opens. The number in tvBankNo, with spaces stripped, goes
 * from bindCard either to sign, which opens BankCardVerifyActivity, or to agreeSubmit, which opens
 * BankCardUploadActivity or UserIdCardActivity and passes reqOpenAccount along. The recognition
 * engine in engineDemo is started in onCreate, handed to ZOcrActivity for scanning and released in
 * onDestroy, and scan results come back through onActivityResult. A layout listener added in
 * onResume watches for the soft keyboard closing and, gated by isLoadData, looks up bank details
 * for the typed number.
 */
package com.zendeto.app.oil.personal.bank

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.Toast

import com.zendeto.app.oil.GlideRequestOptions
import com.zendeto.app.oil.R
import com.zendeto.app.oil.ZOcrActivity
import com.zendeto.app.oil.data.local.OpenAccountLocalData
import com.zendeto.app.oil.data.rec.ResBindCardBean
import com.zendeto.app.oil.data.rec.ResQueryBankCardInformationBean
import com.zendeto.app.oil.data.rec.ResSignedBean
import com.zendeto.app.oil.data.rec.RespBankCardInfo
import com.zendeto.app.oil.data.req.ReqBankCardInfo
import com.zendeto.app.oil.data.req.ReqBindCardBean
import com.zendeto.app.oil.data.req.ReqOpenAccount
import com.zendeto.app.oil.data.req.ReqQueryBankCardInformationBean
import com.zendeto.app.oil.data.req.ReqSignedBean
import com.zendeto.app.oil.login.AppRegActivity
import com.zendeto.app.oil.pay.BankCardUploadActivity
import com.zendeto.app.oil.pay.SupportBankListActivity
import com.zendeto.app.oil.pay.UserIdCardActivity
import com.zendeto.app.oil.view.BankCardTextWatcher
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.H5WebActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.StatusBarUtil
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import com.bumptech.glide.Glide
import com.idcard.TFieldID
import com.idcard.TParam
import com.idcard.TRECAPI
import com.idcard.TRECAPIImpl
import com.idcard.TStatus
import com.idcard.TengineID
import com.turui.ocr.scanner.engine.InfoCollection
import kotlinx.android.synthetic.main.activity_add_bank_card.*

class AddBankCardActivity : BaseActivity() {
    // Holds the popup built by showPop so that a later showPop call and the popup's own buttons
    // can dismiss it; it stays null until showPop first runs.
    var popupWindow: android.widget.PopupWindow?=null
    // One engine instance serves the whole activity: initEngine starts it, startBankScan
    // configures it and passes it to the scan screen, and onDestroy releases it.
    private val engineDemo = TRECAPIImpl()
    private val TimeKey = ""


    // Shared request object: onCreate sets userId, agreeSubmit sets tAcNo, and the whole object is
    // then sent as the "data" extra.
    val reqOpenAccount = ReqOpenAccount()
    // Passed to startActivityForResult; onActivityResult branches on resultCode and does not
    // compare against this value.
    private val REQUEST_BANK_SCAN = 12
    // Lets the keyboard-closed lookup run once per close; the layout listener sets it back to true
    // while the keyboard is showing.
    var isLoadData = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.darkMode(this)
        setContentView(R.layout.activity_add_bank_card)
        setCommTitle("添加银行卡")
        // Shows an extra title action that opens an explanation web page.
        title_tv_amount.visibility= View.VISIBLE
        title_tv_amount.text = "说明"
        title_tv_amount.setOnClickListener (object : View.OnClickListener{
            override fun onClick(view: View?) {
                H5WebActivity.startH5WebActivity(this@AddBankCardActivity, "https://app.example/bank_card_desc.html")
            }
        })
        // Copied in at creation so that reqOpenAccount already carries the user id when
        // agreeSubmit forwards it.
        reqOpenAccount.userId = SpManager.getInstance().userPreferences.customerId

        tvLookBanks.setOnClickListener {
            startActivity(SupportBankListActivity::class.java)
        }
        // Carries the after count from beforeTextChanged to onTextChanged, which gets only before
        // and count; deleting one character gives before=1 and after=0, so the bank panel hides,
        // while typing one gives before=0 and after=1 and leaves it alone.
        var afters = 0
        tvBankNo.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // The clear icon is visible only while the field holds text.
                if (!TextUtils.isEmpty(s.toString())){
                    ivClear.visibility= View.VISIBLE
                }else{
                    ivClear.visibility= View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                afters = after
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (before > afters){
                    llBankMessage.visibility = View.GONE
                }
            }
        })
        // Attaches a second watcher to the same field; every read of tvBankNo in this class strips
        // spaces before the value is used or sent.
        BankCardTextWatcher.bind(tvBankNo)

        ivPhoto.setOnClickListener {
            // Scanning starts here only when the permission check returns true.
            if (com.zendeto.framework.app.util.PermissionUtils.isCameraPermission(this, 1211)){
                startBankScan()
            }
        }
        // The name row is shown only when a stored user name exists; otherwise it keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(SpManager.getInstance().userPreferences.userName)){
            llName.visibility = View.VISIBLE
            vName.visibility = View.VISIBLE
            tvName.text = SpManager.getInstance().userPreferences.userName
        }
        // Clearing also hides the bank panel so no bank name from the old number stays on screen.
        ivClear.setOnClickListener {
            tvBankNo.setText("")
            llBankMessage.visibility = View.GONE
        }
        // A listener, even an empty one, makes the panel clickable, so taps on it are consumed and
        // do nothing.
        llBankMessage.setOnClickListener { 
            
        }

        tvNext.setOnClickListener {
            bindCard()
        }

        // Runs last in onCreate, so the engine is started before the user can press the scan icon.
        initEngine()
    }

    // Starts the engine with TimeKey; only the timeout and failure statuses show a toast, any
    // other status passes silently, and the activity stays usable either way.
    private fun initEngine() {
        engineDemo.TR_GetEngineTimeKey()
        val ret = engineDemo.TR_StartUP(this, TimeKey)

        when (ret) {
            TStatus.TR_TIME_OUT -> Toast.makeText(baseContext, "引擎过期", Toast.LENGTH_SHORT).show()
            TStatus.TR_FAIL -> Toast.makeText(baseContext, "引擎初始化失败", Toast.LENGTH_SHORT).show()
            else -> {}
        }
    }


    // Entry point of the Next button: an empty field shows a toast and sends nothing; otherwise
    // the space-free number is sent, and a "99" status routes channel_type "1" to agreeSubmit and
    // other channel types to sign.
    private fun bindCard() {
        if (TextUtils.isEmpty(tvBankNo.text.toString())){
            toastShort("请输入银行卡号")
            return
        }
        // The progress dialog opened here is closed in both onSuccess and onError, so it never
        // outlives the request.
        showNetworkDialog()
        RetrofitClientProxy
                .getInstance()
                .reqBindCard(ReqBindCardBean(tvBankNo.text.toString().replace(" ","")), object : WebDataSubscriber<ResBindCardBean>(){
                    override fun onSuccess(t: ResponseBean?, w: ResBindCardBean?) {
                        dismissNetworkDialog()
                        // Example: status "99" with channel_type "2" saves the bank fields and
                        // calls sign; status "00", or a null response body, shows the
                        // already-bound toast.
                        if (w?.status == "99"){
                            if (w?.channel_type=="1"){
                                agreeSubmit()
                            }else{
                                // These fields are saved to preferences before sign runs, and sign
                                // also receives bankId, type and channelId directly as arguments.
                                SpManager.getInstance().userPreferences.bankId = w?.bank_id
                                SpManager.getInstance().userPreferences.bankType = w?.type
                                SpManager.getInstance().userPreferences.channelId = w?.channel_id
                                SpManager.getInstance().userPreferences.bankNo = w?.bank_no
                                sign(w?.bank_id,w?.type,w?.channel_id)
                            }
                        }else{
                            toastShort("该卡已绑定")
                        }
                    }

                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        dismissNetworkDialog()
                        toastShort(e?.errorMessage)
                    }
                })

    }
    // Sends the card number and channelId, with null turned into an empty string; sign_info "1"
    // opens BankCardVerifyActivity with identity fields from this response plus bankId and type
    // from bindCard, and any other value shows the already-bound toast.
    private fun sign(bankId:String?,type:String?,channelId:String?) {
        showNetworkDialog()
        RetrofitClientProxy
                .getInstance()
                .reqSigned(ReqSignedBean(tvBankNo.text.toString().replace(" ",""),channelId ?: ""), object : WebDataSubscriber<ResSignedBean>(){
                    override fun onSuccess(t: ResponseBean?, w: ResSignedBean?) {
                        dismissNetworkDialog()
                        if (w?.sign_info == "1"){
                            var intent = Intent(this@AddBankCardActivity,BankCardVerifyActivity::class.java)
                            // The number is read again from the field when the response arrives,
                            // not when the request was built.
                            intent.putExtra("bankCardNo",tvBankNo.text.toString().replace(" ",""))
                            intent.putExtra("channelId",channelId)
                            intent.putExtra("name",w?.real_name)
                            intent.putExtra("type",w?.certificate_type)
                            intent.putExtra("idNo",w?.id_no)
                            intent.putExtra("protocolId",w?.protocol_id)
                            intent.putExtra("bankId",bankId)
                            intent.putExtra("bankType",type)
                            startActivity(intent)
                        }else{
                            toastShort("该卡已绑定")
                        }
                    }

                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        dismissNetworkDialog()
                        toastShort(e?.errorMessage)
                    }
                })
    }




    // Shows an agreement popup centred on the window. Agree dismisses it and calls agreeSubmit,
    // exit only dismisses it, and any popup still held is dismissed before the new one is built.
    fun showPop(){
        if(popupWindow != null){
            if (popupWindow!=null){
                popupWindow!!.dismiss()
            }
        }

        val popView = LayoutInflater.from(this).inflate(R.layout.add_card_hint_pop, null, false)
        popView.findViewById<Button>(R.id.btAgree).setOnClickListener (object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (popupWindow!=null){
                    popupWindow!!.dismiss()
                }
                agreeSubmit()
            }
        })

        popView.findViewById<android.widget.TextView>(R.id.tvExit).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (popupWindow!=null){
                    popupWindow!!.dismiss()
                }
            }
        })
        // Fills the popup's text view with the four clickable agreement titles.
        setContent(popView.findViewById<android.widget.TextView>(com.ubfs.oil.station.R.id.serviceTv))

        popupWindow = android.widget.PopupWindow(popView)
        popupWindow!!.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow!!.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow!!.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
        // Touches outside do not close the popup; since it is focusable, only its buttons or the
        // back key close it.
        popupWindow!!.isOutsideTouchable = false
        popupWindow!!.isTouchable = true
        popupWindow!!.isFocusable = true
        // Dims the screen by lowering the whole activity window's alpha to 0.4; the dismiss
        // listener below sets it back to 1.0.
        val lp = window.attributes
        lp.alpha = 0.4f//设置阴影透明度
        window.attributes = lp
        popupWindow!!.showAtLocation(window.decorView, android.view.Gravity.CENTER, 0, 0)
        popupWindow!!.inputMethodMode = android.widget.PopupWindow.INPUT_METHOD_NEEDED
        popupWindow!!.softInputMode = android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // Restores full window alpha however the popup closes, whether by button or back key.
        popupWindow!!.setOnDismissListener(object :
            android.widget.PopupWindow.OnDismissListener {
            override fun onDismiss() {//添加pop窗口关闭事件
                val lp = window.attributes
                lp.alpha = 1.0f
                window.attributes = lp
            }
        })
    }



    // Asks the server whether the card can open an account. Code "DS00000" with
    // isSupportOpenAccount "0" opens the upload screen when needUploadFlag is "2" and the ID card
    // screen otherwise; "DS01040" and "DS02008" have their own toasts, and every other case,
    // including a null body, shows the unsupported toast.
    private fun agreeSubmit(){
        var cardNum = tvBankNo.text.toString().replace(" ","")
        showNetworkDialog()
        //验证银行卡是否可开户
        RetrofitClientProxy
                .getInstance()
                .reqReqBankCardInfo(ReqBankCardInfo(Util.trimAll(cardNum)), object :
                        WebDataSubscriber<RespBankCardInfo>() {
                    override fun onSuccess(t: ResponseBean?, w: RespBankCardInfo?) {
                        dismissNetworkDialog()
                        // Example: code "DS00000", isSupportOpenAccount "0", needUploadFlag "1"
                        // goes to UserIdCardActivity; the same code with isSupportOpenAccount "1"
                        // shows the unsupported toast.
                        when(w?.code){
                            "DS00000" ->{
                                if ("0" == w?.isSupportOpenAccount){
                                    if ("2" == w?.needUploadFlag){
                                        // tAcNo has to be set before putExtra so the extra carries
                                        // it; the shared object also keeps the value for later
                                        // calls.
                                        reqOpenAccount.tAcNo = Util.trimAll(cardNum)
                                        val intent = Intent(this@AddBankCardActivity, BankCardUploadActivity::class.java)
                                        intent.putExtra("data", reqOpenAccount)
                                        startActivity(intent)
                                    }else{
                                        reqOpenAccount.tAcNo = Util.trimAll(cardNum)
                                        var    intent = Intent(this@AddBankCardActivity, UserIdCardActivity::class.java)
                                        intent.putExtra("data", reqOpenAccount)
                                        startActivity(intent)
                                    }
                                }else{
                                    toastShort("该卡不支持开户,请更换银行卡")
                                }
                            }
                            "DS01040" ->{//无此卡信息
                                toastShort("无此卡信息")
                            }
                            "DS02008" ->{
                                toastShort("暂不支持您输入的银行卡卡号作为绑定卡")
                            }
                            else -> toastShort("该卡不支持开户,请更换银行卡")
                        }
                    }
                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        dismissNetworkDialog()
                        toastShort(e?.errorMessage)
                    }
                })
    }



    // Builds the text as a lead-in phrase followed by four agreement titles, each grey and
    // clickable to open its own web page.
    private fun setContent(serviceTv: android.widget.TextView?) {
        serviceTv?.text = "请仔细阅读"
        val spannable1 = android.text.SpannableString("《跨行通协议》")
        val l1 = object : AppRegActivity.MyClickableSpan() {
            override fun onClick(widget: android.view.View) {
                H5WebActivity.startH5WebActivity(this@AddBankCardActivity, "https://app.example/p2.html")
            }
        }
        setSpannableStringClick(spannable1, l1)

        val spannable2 = android.text.SpannableString("《中国民生银行电子账户服务协议》")
        val l2= object : AppRegActivity.MyClickableSpan() {
            override fun onClick(widget: android.view.View) {
                H5WebActivity.startH5WebActivity(this@AddBankCardActivity, "https://app.example/p3.html")
            }
        }

        setSpannableStringClick(spannable2, l2)

        val spannable3 = android.text.SpannableString("《中国民生银行个人人民币银行结算账户管理协议》")
        val l3 = object : AppRegActivity.MyClickableSpan() {
            override fun onClick(widget: android.view.View) {
                H5WebActivity.startH5WebActivity(this@AddBankCardActivity, "https://app.example/p4.html")
            }
        }
        setSpannableStringClick(spannable3, l3)

        val spannable4 = android.text.SpannableString("《个人税收居民身份声明文件》")
        val l4= object : AppRegActivity.MyClickableSpan() {
            override fun onClick(widget: android.view.View) {
                H5WebActivity.startH5WebActivity(this@AddBankCardActivity, "https://app.example/p1.html")
            }
        }
        setSpannableStringClick(spannable4, l4)
        setAgreementTextColor(spannable1)
        setAgreementTextColor(spannable2)
        setAgreementTextColor(spannable3)
        setAgreementTextColor(spannable4)
        serviceTv?.append(spannable1)
        serviceTv?.append(spannable2)
        serviceTv?.append(spannable3)
        serviceTv?.append(spannable4)
        // Without LinkMovementMethod the text view does not pass taps to the ClickableSpans, and
        // the titles would not open anything.
        serviceTv?.movementMethod = android.text.method.LinkMovementMethod.getInstance()
    }


    // Colours the text and makes the whole string, from 0 to length, one click target;
    // EXCLUSIVE_EXCLUSIVE keeps text added later at either end out of the span.
    private fun setSpannableStringClick(spannableStr: android.text.SpannableString, clickableSpan: android.text.style.ClickableSpan) {
        setAgreementTextColor(spannableStr)
        spannableStr.setSpan(clickableSpan, 0, spannableStr.length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun setAgreementTextColor(spannableString: android.text.SpannableString) {
        // The colour span covers the whole string, so each agreement title is coloured from its
        // first character to its last.
        spannableString.setSpan(android.text.style.ForegroundColorSpan(android.graphics.Color.parseColor("#999999")), 0, spannableString.length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }



    // Sets the engine to bank cards and starts ZOcrActivity for a result, passing the engine
    // object, the engine type and a mode flag as extras.
    private fun startBankScan(){
        engineDemo.TR_SetSupportEngine(TengineID.TIDBANK)//指定银行卡引擎
        val intent = Intent(this, ZOcrActivity::class.java)//启动扫描界面
        // The extra keys are the simple class names of TRECAPI and TengineID, so the scan screen
        // must read them under those same names.
        intent.putExtra(TRECAPI::class.java.simpleName, engineDemo)
        intent.putExtra(TengineID::class.java.simpleName, TengineID.TIDBANK)//指定引擎类型
        intent.putExtra("MODE", 1)
        engineDemo.TR_SetParam(TParam.T_SET_RECMODE, 0)
        startActivityForResult(intent, REQUEST_BANK_SCAN)
    }


    // Returns at once when data is null, so a cancel without an intent shows no toast. On
    // RESULT_SCAN_BANK_OK only the recognised number is used: it fills the field and is stored,
    // space-free, in OpenAccountLocalData.tAcNo.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        when (resultCode) {
            Activity.RESULT_CANCELED -> Toast.makeText(this, "取消操作", Toast.LENGTH_SHORT).show()
            ZOcrActivity.RESULT_SCAN_BANK_OK -> {
                // The extras must exist and hold an InfoCollection under "info"; otherwise the !!
                // or the cast throws.
                val mBundle = data.extras!!
                val info = mBundle.getSerializable("info") as InfoCollection
               val bankNum = info.getFieldString(TFieldID.TBANK_NUM)
                val bankName = info.getFieldString(TFieldID.TBANK_NAME)
                val orgCode = info.getFieldString(TFieldID.TBANK_ORGCODE)
                val cardName = info.getFieldString(TFieldID.TBANK_CARD_NAME)
                val cardClass = info.getFieldString(TFieldID.TBANK_CLASS)

                // setText fires the field's watchers, so the clear icon appears just as it does
                // for typed input.
                tvBankNo.setText(Util.trimAll(bankNum))
                // Moves the cursor to the end so further typing appends to the scanned number.
                tvBankNo.setSelection(tvBankNo.text.length)
                OpenAccountLocalData.tAcNo = tvBankNo.text.toString().replace(" ","")

            }
        }
    }

    // Looks up bank details for the current number without a progress dialog. A non-empty
    // bank_name shows the panel with the name, a type label and a logo loaded by appending
    // min_logo_url to a fixed base address; an empty name leaves the panel unchanged, and errors
    // only show a toast.
    private fun queryCardInformation(){
        RetrofitClientProxy
                .getInstance()
                .reqQueryBankCardInformation(ReqQueryBankCardInformationBean(SpManager.getInstance().userPreferences.customerId,tvBankNo.text.toString().replace(" ","")), object :
                        WebDataSubscriber<ResQueryBankCardInformationBean?>(){
                    override fun onSuccess(t: ResponseBean?, w: ResQueryBankCardInformationBean?) {
                        if (!TextUtils.isEmpty(w?.bank_name)){
                            // Type "1" and "2" map to the savings and credit labels, and any other
                            // type leaves the label empty; for example, type "3" shows the bank
                            // name followed by four spaces and nothing else.
                            var type = ""
                            if (w?.type == "1"){
                                type = "储蓄卡"
                            }else if (w?.type == "2"){
                                type = "信用卡"
                            }
                            if (!TextUtils.isEmpty(w?.bank_name)){
                                vBankMessage.visibility = View.VISIBLE
                                llBankMessage.visibility = View.VISIBLE
                                tvBankName.text = w?.bank_name+"    "+type
                                Glide.with(this@AddBankCardActivity).load("https://app.example/" + w?.min_logo_url).apply(GlideRequestOptions.banklogoOptions).into(ivBankLogo)
                            }else{
                                vBankMessage.visibility = View.GONE
                                llBankMessage.visibility = View.GONE
                            }
                        }

                    }

                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        toastShort(e?.errorMessage)
                    }
                })
    }

    // Adds a decor-view layout listener on every resume and uses it to tell whether the soft
    // keyboard is up.
    override fun onResume() {
        super.onResume()
        val height = window.decorView.height
        window.decorView.addOnLayoutChangeListener (object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                val rect = Rect()
                window.decorView.getWindowVisibleDisplayFrame(rect)
                // With the keyboard up, the visible frame's bottom sits above the view's bottom,
                // so bottom minus rect.bottom is positive and the else branch runs. Zero bottoms
                // are skipped because the view has not been laid out yet.
                if (bottom != 0 && oldBottom != 0 && bottom - rect.bottom <= 0) {
                    // The length check counts the raw field text, so any spaces in it count toward
                    // the 15.
                    if (!TextUtils.isEmpty(tvBankNo.text)&&tvBankNo.text.length>=15&&isLoadData){//键盘收起且卡号长度不少于15位时查询卡信息
                        queryCardInformation()
                        // Cleared after one query so that further layout passes while the keyboard
                        // stays closed do not repeat the request.
                        isLoadData = false
                    }
                } else {//键盘弹出时
                    isLoadData = true
                }
            }
        })
    }

    // Saves the space-free number each time the activity pauses, using the same field that
    // onActivityResult writes after a scan.
    override fun onPause() {
        super.onPause()
        OpenAccountLocalData.tAcNo = tvBankNo.text.toString().replace(" ","")
    }

    // Releases the engine started in initEngine before the activity finishes being destroyed.
    override fun onDestroy() {
        engineDemo.TR_ClearUP()
        super.onDestroy()
    }
}
