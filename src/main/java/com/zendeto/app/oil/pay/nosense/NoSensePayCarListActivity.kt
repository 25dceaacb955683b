/*
 * Shows the signed-in customer's cars as a list and lets each car's automatic payment be switched
 * on or off. Each resume reloads the car list from the server and appends one blank CarBean, which
 * renders as an add-plate row. Rows open car details, the add-car screen or an order detail
 * screen. Switching on goes through a confirm alert, then a fingerprint or random-keyboard
 * password check, and only then the open request; switching off sends the close request right
 * after confirmation. The car being changed travels through the shared carId field, and two
 * delayed handler tasks show pop-ups after start and are removed in onDestroy.
 */
package com.zendeto.app.oil.pay.nosense

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.ToggleButton

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.CarBean
import com.zendeto.app.oil.data.rec.RespCarListBean
import com.zendeto.app.oil.data.req.ReqCardRemoveBean
import com.zendeto.app.oil.data.req.ReqCheckPayPwd
import com.zendeto.app.oil.data.req.ReqOpenCarNoSensePayBean
import com.zendeto.app.oil.data.req.ReqQueryCouponListBean
import com.zendeto.app.oil.data.req.ReqUserIdBean
import com.zendeto.app.oil.home.OneKeyPayOrderActivity
import com.zendeto.app.oil.personal.car.AddCarNumActivity
import com.zendeto.app.oil.randmonkeyboard.FingerprintPayDialog
import com.zendeto.app.oil.randmonkeyboard.PayDialogHelper
import com.zendeto.app.oil.randmonkeyboard.RandomKeyboardDialog
import com.zendeto.app.oil.websocket.PushBillMsgBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.H5WebActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.FingerprintsUtil
import com.zendeto.framework.app.util.NotPayPopUtil
import com.zendeto.framework.app.util.StatusBarUtil
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback

import kotlinx.android.synthetic.main.activity_no_sense_pay_setting.*

class NoSensePayCarListActivity : BaseActivity() {
    private var sheetDialog: BottomSheetDialog? = null
    // Becomes true in reqCarList when the server list holds at least one car.
    private var isHasCar = false
    // Read from the intent in onCreate and onNewIntent; together with isFirst it decides whether
    // the success pop-up is scheduled.
    private var isOpenNoSense = false
    // Car whose setting is being changed. It is set in the confirm alerts before selectPayWay or
    // setNoSensePay runs, and read later by checkPayPwd and MySoterProcessCallback, which take no
    // car parameter, so it must be assigned before the check starts.
    var carId: String? = ""
    // Launch source from the intent; any value other than 1 resets the stored noSensePayCheckCar
    // preference to "0" in onCreate.
    var fromInt = 0
    // Read from the intent; the flag parameter of setNoSensePay is a separate value that shadows
    // this field.
    var flag = 0
    var isFirst = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.darkMode(this)
        setContentView(R.layout.activity_no_sense_pay_setting)
        setCommTitle("无感支付")
        // Missing extras default to 0 and false, so a plain launch resets the preference below and
        // schedules no success pop-up.
        fromInt = getIntent().getIntExtra("fromInt", 0)
        flag = getIntent().getIntExtra("flag", 0)
        isFirst = getIntent().getBooleanExtra("isFirst",false)
        isOpenNoSense = getIntent().getBooleanExtra("isOpenNoSense",false)
        if (fromInt != 1) {
            SpManager.getInstance().userPreferences.noSensePayCheckCar = "0"
        }
        // The success pop-up is delayed 500 ms and only on a first visit where the setting was not
        // already on; onDestroy removes the task if the screen closes first.
        if (isFirst && !isOpenNoSense){
            mHandler.postDelayed(mRunnable, 500)
        }
        // The unpaid-order check always runs 500 ms after creation, whatever the extras say.
        mHandler2.postDelayed(mRunnable2,500)
        more.visibility = View.VISIBLE
        more.setOnClickListener {
            H5WebActivity.startH5WebActivity(this@NoSensePayCarListActivity, "https://help.example/wg.html")
        }
        // The adapter starts empty and is filled by reqCarList. convert resets the optional views
        // on each bind because recycled rows keep the visibility and text of the car they showed
        // before.
        recyclerView.adapter = object : BaseQuickAdapter<CarBean, BaseViewHolder>(R.layout.activity_my_car_item, ArrayList<CarBean>()) {
            override fun convert(helper: BaseViewHolder?, item: CarBean?) {
                val cardNumTv = helper?.getView<TextView>(R.id.cardNumTv)
                val contentTv = helper?.getView<TextView>(R.id.contentTv)
                val vLine = helper?.getView<View>(R.id.vLine)
                val tvOrderState = helper?.getView<TextView>(R.id.tvOrderState)
                val tvLookDetail = helper?.getView<TextView>(R.id.tvLookDetail)
                val toggleButton = helper?.getView<ToggleButton>(R.id.toggleButton)
                val carTypeTv = helper?.getView<TextView>(R.id.newEnergyCarTv)
                val swipeMenuLayout = helper?.getView<SwipeMenuLayout>(R.id.swipeMenuLayout)
                // Swipe is enabled here and turned off again only for the add-plate row.
                swipeMenuLayout?.isSwipeEnable = true
                vLine?.visibility = View.GONE
                tvOrderState?.visibility = View.GONE
                tvLookDetail?.visibility = View.GONE
                // A CarBean with no plate is the placeholder appended by reqCarList, so it renders
                // as the add-plate entry with the car icon and no toggle.
                if (TextUtils.isEmpty(item?.plate_Number)) {
                    swipeMenuLayout?.isSwipeEnable = false
                    contentTv?.text = "添加车牌"
                    contentTv?.visibility = View.VISIBLE
                    cardNumTv?.visibility = View.INVISIBLE
                    carTypeTv?.visibility = View.INVISIBLE
                    toggleButton?.visibility = View.INVISIBLE
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        contentTv?.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.sense_list_car, null), null, null)
                    } else {
                        contentTv?.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.sense_list_car), null, null)
                    }
                } else {
                    cardNumTv?.text = item?.plate_Number
                    cardNumTv?.visibility = View.VISIBLE
                    contentTv?.visibility = View.INVISIBLE
                    carTypeTv?.visibility = View.VISIBLE
                    // Only refuel_status 1, 2, 3 or 5 shows the order line and detail link; 5 also
                    // switches the text to the red colour, and any other value leaves them hidden.
                    if (item?.refuel_status == "1" || item?.refuel_status == "2" || item?.refuel_status == "3" || item?.refuel_status == "5") {
                        vLine?.visibility = View.VISIBLE
                        tvOrderState?.visibility = View.VISIBLE
                        tvLookDetail?.visibility = View.VISIBLE
                        tvOrderState?.setTextColor(Color.parseColor("#4AB08C"))
                        when (item?.refuel_status) {
                            "1" -> {
                                tvOrderState?.text = "等待加油"
                            }
                            "2" -> {
                                tvOrderState?.text = "正在加油"
                            }
                            "3" -> {
                                tvOrderState?.text = "加油完成"
                            }
                            "5" -> {
                                tvOrderState?.text = "重新付款"
                                tvOrderState?.setTextColor(Color.parseColor("#DF5A50"))
                            }
                        }
                    }
                    // The label depends only on the plate text length: eight characters gives the
                    // first label, while a seven-character plate or any other length gives the
                    // second.
                    if (cardNumTv?.text?.length == 8) {
                        carTypeTv?.text = "新能源车"
                    } else {
                        carTypeTv?.text = "燃油车"
                    }
                    val ivCarPic = helper?.getView<ImageView>(R.id.ivCarPic)
                    ivCarPic?.visibility = View.VISIBLE
                    // status "0" and "1" pick different right-hand icons on the plate text.
                    if (item?.status == "0") {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            cardNumTv?.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.sense_rfid_not_available_icon, null), null)
                        } else {
                            cardNumTv?.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.sense_rfid_not_available_icon), null)
                        }
                    } else if (item?.status == "1") {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            cardNumTv?.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.sense_rfid_dredge_icon, null), null)
                        } else {
                            cardNumTv?.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.sense_rfid_dredge_icon), null)
                        }
                    }
                    toggleButton?.apply {
                        visibility = View.VISIBLE
                        isEnabled = true
                        // The toggle shows on exactly when feel_Flag equals "1".
                        isChecked = item?.feel_Flag == "1"
                        setOnClickListener {
                            // ToggleButton flips isChecked before this listener runs, so true
                            // means the user asked to switch on. The button is put back to off
                            // until the password or fingerprint check and the open request
                            // succeed.
                            if (isChecked) {
                                toggleButton.isChecked = false
                                dialogHelper.alert("温馨提示", "是否开启无感支付", "取消", DialogInterface.OnClickListener { dialog, which ->
                                    dialog.dismiss()
                                    toggleButton.isChecked = false
                                }, "确定", DialogInterface.OnClickListener { dialog, which ->
                                    dialog.dismiss()
                                    if (item != null) {
                                        carId = item.car_Id
                                    }
                                    selectPayWay("", toggleButton)
                                })
                            } else {
                                // Here the user asked to switch off. The button stays on if the
                                // alert is cancelled, and turns off before the close request is
                                // sent with flag "2".
                                toggleButton.isChecked = true
                                dialogHelper.alert("温馨提示", "是否关闭无感支付", "取消", DialogInterface.OnClickListener { dialog, which ->
                                    dialog.dismiss()
                                }, "确定", DialogInterface.OnClickListener { dialog, which ->
                                    dialog.dismiss()
                                    toggleButton.isChecked = false
                                    if (item != null) {
                                        carId = item.car_Id
                                    }
                                    setNoSensePay("2", carId, toggleButton)
                                })
                            }
                        }
                    }
                }
                // Opens the order screen only when the row carries an order_id.
                tvLookDetail?.setOnClickListener {
                    if (item != null) {
                        if (item.order_id != null) {
                            getOrderDetail(item.order_id!!)
                        }
                    }
                }
                // Tapping a car row opens its details with the bean; tapping the placeholder opens
                // the add-car screen with type "1".
                helper?.getView<View>(R.id.containerLayout)?.setOnClickListener {
                    if (!TextUtils.isEmpty(item?.plate_Number)) {
                        val intent = Intent(this@NoSensePayCarListActivity, CarMessageActivity::class.java)
                        intent.putExtra("bean", item)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this@NoSensePayCarListActivity, AddCarNumActivity::class.java)
                        intent.putExtra("type", "1")
                        startActivity(intent)
                    }
                }
            }
        }
        // Load-more is disabled because reqCarList replaces the whole list at once.
        recyclerView.setLayoutManager( LinearLayoutManager(this))
        (recyclerView.adapter as BaseQuickAdapter<*, *>).setEnableLoadMore(false)
    }

    //获取订单详情
    fun getOrderDetail(order: String) {
        // Fetches the unpaid order by id and hands the returned PushBillMsgBean to the one-key
        // payment screen with intoType "3". The progress dialog is dismissed in both callbacks.
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqNotPayOrderDetail(ReqQueryCouponListBean(order), object : WebDataSubscriber<PushBillMsgBean>() {
            override fun onSuccess(t: ResponseBean?, w: PushBillMsgBean?) {
                dismissNetworkDialog()
                val intent = Intent(this@NoSensePayCarListActivity, OneKeyPayOrderActivity::class.java)
                intent.putExtra("PushBillMsgBean", w)
                intent.putExtra("intoType", "3")
                startActivity(intent)
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })

    }

    // Re-reads the two extras when the activity is brought back with a new intent, then schedules
    // the pop-up under the same rule as onCreate.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            isFirst = intent.getBooleanExtra("isFirst",false)
            isOpenNoSense = intent.getBooleanExtra("isOpenNoSense",false)
        }
        if (isFirst && !isOpenNoSense){
            mHandler.postDelayed(mRunnable, 500)
        }
    }

    private val mHandler2 = Handler()
    // Shows the unpaid-order pop-up when the stored orderList preference is true.
    private val mRunnable2 = Runnable {
        val orderList = SpManager.getInstance().userPreferences?.orderList
        if (orderList!!) {
            NotPayPopUtil.showOrderPop(this@NoSensePayCarListActivity)
        }
    }

    // Chooses how to verify the user before opening; when fingerprintPayCheck is false the
    // password keypad opens directly. tips is carried through to the keypad as its hint text.
    fun selectPayWay(tips : String,toggleButton:ToggleButton) {
        if (FingerprintsUtil.fingerprintPayCheck()) {
            // When enrolledFingerprints returns true the user is told to use the password, and the
            // keypad opens after the alert is confirmed.
            if (FingerprintsUtil.enrolledFingerprints(this)) {
                dialogHelper.alert("温馨提示", "系统检测到您的指纹信息发生变化，请输入支付密码验证", "", null, "确定", DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    showPayPwdDialog(tips,toggleButton)
                })
            } else {
                // Otherwise the fingerprint dialog is shown and its lock dialog started at once.
                // MySoterProcessCallback handles the result, and the mode listener lets the user
                // switch to the password keypad.
                payDialogHelper.showFingerprintPayDialog(object : FingerprintPayDialog.ChangeModeListener {
                    override fun startPayPwdMode() {
                        showPayPwdDialog(tips,toggleButton)
                    }

                    override fun startFingerprintLockMode() {
                        payDialogHelper.showFingerprintLockDialog(MySoterProcessCallback(tips,toggleButton))
                    }

                    override fun onCancel() {

                    }
                }, "").showFingerprintLockDialog(MySoterProcessCallback(tips,toggleButton))
            }
        } else {
            showPayPwdDialog(tips,toggleButton)
        }
    }

    private val mHandler = Handler()
    // Posted from onCreate and onNewIntent, removed in onDestroy.
    private val mRunnable = Runnable { showPayPop() }
    var popupWindow: PopupWindow? = null
    // Shows the success layout centred over the window. Any earlier pop-up is dismissed first, so
    // only one is open at a time.
    fun showPayPop() {
        if (popupWindow != null){
            if (popupWindow != null)
                popupWindow?.dismiss()
        }

        val rootView = LayoutInflater.from(this).inflate(R.layout.success_pop, null, false)
        rootView.findViewById<TextView>(R.id.bt_ok)
                .setOnClickListener(View.OnClickListener {
                    if (popupWindow != null) {
                        popupWindow?.dismiss()
                    }
                })
        popupWindow = PopupWindow(rootView)
        popupWindow?.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)//内容的宽
        popupWindow?.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)//内容的高
        popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))//通过这个设置在外部点击消失
        popupWindow?.setOutsideTouchable(false)
        popupWindow?.setTouchable(true)
        popupWindow?.setFocusable(true)

        // The backdrop comes from dimming the activity window itself to 0.4 alpha, not the pop-up;
        // only the dismiss listener below restores it to 1.0.
        val params = getWindow().getAttributes()
        params.alpha = 0.4f
        getWindow().setAttributes(params)
        popupWindow?.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0)
        popupWindow?.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
        popupWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        popupWindow?.setOnDismissListener(PopupWindow.OnDismissListener {
            val lp = getWindow().getAttributes()
            lp.alpha = 1.0f
            getWindow().setAttributes(lp)
        })
    }

    // At most one keypad dialog is kept; showPayPwdDialog replaces it on each call.
    private var randomKeyboardDialog: RandomKeyboardDialog? = null

    fun showPayPwdDialog(tips : String,toggleButton: ToggleButton) {
        // A dialog that is still showing is dismissed before a new one is built, so retries after
        // a failed check do not stack keypads.
        if (randomKeyboardDialog != null) {
            if (randomKeyboardDialog!!.isShowing) {
                randomKeyboardDialog?.dismiss()
                randomKeyboardDialog = null
            }
        }
        randomKeyboardDialog = object : RandomKeyboardDialog(this@NoSensePayCarListActivity, R.style.randomkey_dialog) {
            override fun onCloseRandomKeyBoard() {
                super.onCloseRandomKeyBoard()
                randomKeyboardDialog?.dismiss()
            }

            // Entries that are empty or shorter than five characters are rejected with a toast and
            // the keypad stays open. Otherwise the keypad is cancelled and the password is sent
            // for checking.
            override fun onDoneRandomKeyBoard(keys: String) {
                super.onDoneRandomKeyBoard(keys)
                if (TextUtils.isEmpty(keys)) {
                    toastShort("请输入有效支付密码")
                } else if (keys.length < 5) {
                    toastShort("请输入有效支付密码")
                } else {
                    if (randomKeyboardDialog != null) {
                        randomKeyboardDialog?.cancel()
                    }
                    //密码校验
                    checkPayPwd(keys,toggleButton)
                }
            }
        }
        // tips appears on the keypad, for example the server error from a failed check or a
        // fingerprint failure message.
        randomKeyboardDialog?.setTips(tips)
        randomKeyboardDialog?.setGravityBottom()
        randomKeyboardDialog?.setCanceledOnTouchOutside(false)
        randomKeyboardDialog?.show()
        randomKeyboardDialog?.widthMatchParent()
    }


    // Sends the customer id with the MD5 hex of the password. Success goes on to the open request
    // for the current carId. Failure reopens the keypad with the server error as its tip.
    fun checkPayPwd(pwd: String,toggleButton: ToggleButton) {
        RetrofitClientProxy.getInstance().reqCheckPayPwd(ReqCheckPayPwd(SpManager.getInstance().userPreferences.customerId, Util.MD5HexStr(pwd)), object : WebDataSubscriber<WebResponseBody>() {
            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                setNoSensePay("1",carId,toggleButton)
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                showPayPwdDialog("${e?.errorMessage}",toggleButton)
            }
        })
    }

    // flag is "1" to open and "2" to close. On success the toggle is set to match the request. On
    // failure it is set to the opposite state and disabled, and it stays disabled until a reload
    // rebinds the row with isEnabled true.
    fun setNoSensePay(flag: String,carId: String?,toggleButton: ToggleButton) {
        showNetworkDialog()
        // A null carId is sent as an empty string.
        RetrofitClientProxy.getInstance().reqOpenCarNoSensePay(ReqOpenCarNoSensePayBean(carId?:"", flag), object : WebDataSubscriber<WebResponseBody>() {
            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                dismissNetworkDialog()
                toggleButton.isChecked = flag == "1"
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                toggleButton.isEnabled = false
                toggleButton.isChecked = flag != "1"
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }

    private fun showDialog() {
        sheetDialog?.cancel()
        sheetDialog = BottomSheetDialog(this)
        val sheetView = layoutInflater.inflate(R.layout.activity_no_sense_pay_setting_sheet_dialog, null)
        sheetView.findViewById<View>(R.id.deductionOrderTv).setOnClickListener {
            sheetDialog?.dismiss()
            startActivity(DeductionOrderActivity::class.java)
        }
        sheetView.findViewById<View>(R.id.descriptionTv).setOnClickListener {
            sheetDialog?.dismiss()
            H5WebActivity.startH5WebActivity(this@NoSensePayCarListActivity, "https://help.example/wg.html")
        }
        sheetDialog?.setContentView(sheetView)
        sheetDialog?.show()
    }


    private fun removeCar(car: CarBean) {
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqRemoveCar(ReqCardRemoveBean(car.car_Id), object : WebDataSubscriber<WebResponseBody>() {
            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                dismissNetworkDialog()
                reqCarList()
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }

    // The list reloads on every resume, so changes made in the car detail or add-car screens show
    // on return.
    override fun onResume() {
        super.onResume()
        reqCarList()
    }

    // The server list gets one blank CarBean appended for the add-plate row and is then cut to
    // three items. Two cars become three rows including the add row. Three or more cars become
    // exactly the first three cars, and the add row drops out. A null or empty list gives only the
    // add row.
    private fun reqCarList() {
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqCarList(ReqUserIdBean(SpManager.getInstance().userPreferences.customerId), object : WebDataSubscriber<RespCarListBean>() {
            override fun onSuccess(t: ResponseBean?, w: RespCarListBean?) {
                dismissNetworkDialog()
                var listArr = w?.listArr
                if (listArr == null) {
                    listArr = ArrayList()
                } else if (listArr.isNotEmpty()) {
                    isHasCar = true
                }
                listArr.add(CarBean())
                if (listArr.size >= 3)
                    listArr = listArr.take(3) as ArrayList<CarBean>
                (recyclerView.adapter as BaseQuickAdapter<CarBean, *>).replaceData(listArr)
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }

    // Handles fingerprint results for selectPayWay and carries the same tips and toggle into any
    // password fallback.
    inner class MySoterProcessCallback(private val tips : String,val toggleButton: ToggleButton) : SoterProcessCallback<SoterProcessAuthenticationResult> {
        /**
         * Success closes both fingerprint dialogs and sends the open request for the current
         * carId.
         */
        override fun onResult(result: SoterProcessAuthenticationResult) {
            if (result.isSuccess) {
                payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                setNoSensePay("1",carId,toggleButton)
            } else {
                // For these four codes both dialogs close and the keypad opens with the original
                // tips.
                if (result.errCode == 12 || result.errCode == 11 || result.errCode == 3 || result.errCode == 22) {
                    payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                    showPayPwdDialog(tips,toggleButton)
                } else if (result.errCode == 24) {
                    payDialogHelper.closeFingerprintLockDialog()
                } else if (result.errCode == 25) {
                    payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                    showPayPwdDialog("指纹验证失败，请输入支付密码验证",toggleButton)
                } else {
                    payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                    dialogHelper.alert("温馨提示", "指纹调用失败，将为您切换到支付密码校验", "", null, "知道了", DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                        showPayPwdDialog("指纹调用失败，已为您切换到支付密码校验",toggleButton)
                    })
                }
            }
        }
    }

    // Created during construction, before onCreate, and shared by selectPayWay and
    // MySoterProcessCallback.
    private val payDialogHelper = PayDialogHelper(this)

    // Removes both delayed tasks so neither pop-up is shown on a destroyed activity.
    override fun onDestroy() {
        mHandler.removeCallbacks(mRunnable)
        mHandler2.removeCallbacks(mRunnable2)
        super.onDestroy()
    }
}
