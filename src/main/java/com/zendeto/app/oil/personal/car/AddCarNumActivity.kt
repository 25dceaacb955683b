/*
 * Lets the user enter a vehicle plate on an on-screen grid keyboard and register it, optionally
 * enabling no-sense payment for that car. onCreate builds two key sets, region characters and
 * alphanumerics, and shows the region set first. Each tap goes through the grid's click listener
 * into carNum, and onCarNumChange then swaps the key set, mirrors the characters into the slot
 * views and toggles the commit button. addCar validates the plate, then either hands off to
 * FreeSecretActivity or asks whether to enable no-sense payment. Enabling requires fingerprint or
 * payment-password verification before openNoSensePay (first-time flow) or addCarRequest runs.
 */
package com.zendeto.app.oil.personal.car

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.CarBean
import com.zendeto.app.oil.data.rec.RespNoSensePayProtocolStatusBean
import com.zendeto.app.oil.data.rec.RespPayPwdStatus
import com.zendeto.app.oil.data.req.ReqCardAddBean
import com.zendeto.app.oil.data.req.ReqCheckPayPwd
import com.zendeto.app.oil.data.req.ReqOpenCarNoSensePayBean
import com.zendeto.app.oil.data.req.ReqSensePayBean
import com.zendeto.app.oil.data.req.UserIdBean
import com.zendeto.app.oil.pay.nosense.FreeSecretActivity
import com.zendeto.app.oil.pay.nosense.NoSensePayCarListActivity
import com.zendeto.app.oil.randmonkeyboard.FingerprintPayDialog
import com.zendeto.app.oil.randmonkeyboard.PayDialogHelper
import com.zendeto.app.oil.randmonkeyboard.RandomKeyboardDialog
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.FingerprintsUtil
import com.zendeto.framework.app.util.StatusBarUtil
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback
import kotlinx.android.synthetic.main.activity_add_car_num.*
import kotlin.text.Regex

class AddCarNumActivity : BaseActivity() {

    /**
     * Grid adapter whose data is swapped between provincesBeans and numsBeans; it stays null until
     * initListData creates it.
     */
    var pullRefreshAdapter: BaseQuickAdapter<ProvinceBean, BaseViewHolder>? = null

    /**
     * Column count of the grid, also used as the divisor when sizing each key in
     * setItemLayoutParams.
     */
    private val SPAN_COUNT = 10

    /**
     * Keys for every position after the first; each character becomes one ProvinceBean whose id is
     * its index.
     */
    private val nums = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    /**
     * Keys offered only for the first plate position, one per character.
     */
    private val provinces = "京津沪渝蒙新藏宁桂港澳黑吉辽晋冀青鲁豫苏皖浙闽赣湘鄂粤琼甘陕云川台贵"
    private val numsBeans = ArrayList<ProvinceBean>()
    private val provincesBeans = ArrayList<ProvinceBean>()

    /**
     * Plate slot views in display order; onCreate adds eight, so character index i shows in the
     * i-th view.
     */
    private val tvs = ArrayList<TextView>()

    /**
     * Plate typed so far; its length decides which key set is shown and whether the commit button
     * is enabled.
     */
    private var carNum = ""
    /**
     * Maximum length enforced by the click listener: 7 by default, raised to 8 by the new-energy
     * switch, and no path lowers it again.
     */
    private var carNumLen = 7
    /**
     * Sent as the vehicle type in ReqCardAddBean and forwarded to FreeSecretActivity; changed
     * together with carNumLen.
     */
    private var carOilType = "燃油车"
    /**
     * Sent with the add-car request: "1" when the user chooses to enable no-sense payment in
     * addCar's dialog, "2" when they decline.
     */
    var feelFlag = "1"
    /**
     * Key set switches only at lengths 0 and 1: typing the first character moves from region keys
     * to alphanumerics, and deleting back to empty restores region keys. Longer lengths keep the
     * current set. The button is enabled only above 6 characters, e.g. a 7-character plate or an
     * 8-character new-energy plate.
     */
    private fun onCarNumChange() {
        if (carNum.length == 1) {
            pullRefreshAdapter?.replaceData(numsBeans)
        } else if (carNum.isEmpty()) {
            pullRefreshAdapter?.replaceData(provincesBeans)
        }
        // Slots are blanked first so a deleted character doesn't stay visible in its old slot.
        tvs.forEach { it.text = "" }
        carNum.forEachIndexed { index, c ->
            if (index < tvs.size) {
                tvs[index].text = c.toString()
            }
        }
        val commitBtn = findViewById<Button>(R.id.commitBtn)
        if (carNum.length > 6) {
            commitBtn.isEnabled = true
        } else {
            commitBtn.isEnabled = false
        }
    }

    /**
     * Car returned by a successful add-car request; setNoSensePay sends its car_Id, or an empty
     * string while it is null.
     */
    var addCar:CarBean? = null
    /**
     * Decides whether verification leads to openNoSensePay and whether a successful add opens
     * NoSensePayCarListActivity; also forwarded to FreeSecretActivity.
     */
    private var isFirst = false
    /**
     * Shows the fingerprint dialogs used by selectPayWay and MySoterProcessCallback.
     */
    private val payDialogHelper = PayDialogHelper(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.darkMode(this)
        setContentView(R.layout.activity_add_car_num)
        setCommTitle("添加车牌")

        // Defaults to false when the launching intent lacks the extra.
        isFirst = intent.getBooleanExtra("isFirst", false)

        // Until this response arrives isPwdFreeOpen stays false, so an early submit routes addCar
        // to FreeSecretActivity.
        queryPayPwdStatus()

        // Allows an eighth character and hides the switch, so it works once per screen;
        // onCarNumChange refreshes the slots and button.
        findViewById<LinearLayout>(R.id.newEnergyLayout).setOnClickListener {
            carNumLen = 8
            carOilType = "新能源"
            onCarNumChange()
            newEnergyLayout.visibility = View.GONE
        }

        tvs.add(findViewById(R.id.cardNumTv1))
        tvs.add(findViewById(R.id.cardNumTv2))
        tvs.add(findViewById(R.id.cardNumTv3))
        tvs.add(findViewById(R.id.cardNumTv4))
        tvs.add(findViewById(R.id.cardNumTv5))
        tvs.add(findViewById(R.id.cardNumTv6))
        tvs.add(findViewById(R.id.cardNumTv7))
        tvs.add(findViewById(R.id.cardNumTv8))

        // Index-based ids never equal "-100", so the appended empty key is the only one the click
        // listener treats as delete.
        nums.forEachIndexed { index, c ->
            numsBeans.add(index, ProvinceBean("$index", "$c"))
        }
        // Its empty text makes convert draw the backspace icon for this key.
        numsBeans.add(ProvinceBean("-100", ""))
        provinces.forEachIndexed { index, c ->
            provincesBeans.add(index, ProvinceBean("$index", "$c"))
        }
        provincesBeans.add(ProvinceBean("-100", ""))

        initListData()

        // Starts on region characters because carNum is empty at creation.
        pullRefreshAdapter?.replaceData(provincesBeans)
    }

    /**
     * Passed to NoSensePayCarListActivity in the first-time flow and refreshed on every resume.
     */
    private var isOpenNoSense = false
    override fun onResume() {
        super.onResume()
        val userIdBean = UserIdBean()
        RetrofitClientProxy.getInstance().reqNoSensePayProtocolStatus(
            userIdBean,
            object : WebDataSubscriber<RespNoSensePayProtocolStatusBean>() {
                override fun onSuccess(
                    t: ResponseBean?,
                    w: RespNoSensePayProtocolStatusBean?
                ) {
                    // True unless feel_Flag is exactly "2"; a null response body also yields true.
                    isOpenNoSense = w?.feel_Flag != "2"
                }

                override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                    toastShort(e?.errorMessage)
                }

            })
    }

    /**
     * Read by addCar to pick its branch; only secret_flat values "1" and "2" change it, and any
     * other value keeps the previous state.
     */
    private var isPwdFreeOpen = false
    private fun queryPayPwdStatus() {
        val userIdBean = UserIdBean()
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqPayPwdStatus(
            userIdBean,
            object : WebDataSubscriber<RespPayPwdStatus>() {
                override fun onSuccess(t: ResponseBean?, w: RespPayPwdStatus?) {
                    dismissNetworkDialog()

                    if (w?.secret_flat == "1") {
                        isPwdFreeOpen = true
                    } else if (w?.secret_flat == "2") {
                        isPwdFreeOpen = false
                    }
                }

                override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                    dismissNetworkDialog()
                    toastShort(e?.errorMessage)
                }

            })
    }

    /**
     * Screen width in pixels; if windowManager is null the metrics stay zero and 0 is returned.
     */
    private fun displayWidth(): Int {
        val wm: WindowManager? = windowManager
        val metrics = DisplayMetrics()
        wm?.defaultDisplay?.getMetrics(metrics)
        return metrics.widthPixels
    }

    /**
     * Gap between columns subtracted before dividing; at 0 the width is split evenly.
     */
    private var DIVIDER_HEIGHT = 0
    /**
     * Gives each key an equal share of the screen width. Example: 1080 px wide, 10 columns, gap 0
     * gives 108 px per key. A width of 0 or less falls back to WRAP_CONTENT, and only ViewGroup
     * roots receive the params.
     */
    private fun setItemLayoutParams(itemView: View?, spanCount: Int) {
        val w: Int = ((displayWidth() - DIVIDER_HEIGHT * (spanCount - 1)) / spanCount)
        val params = ViewGroup.LayoutParams(if (w > 0) w else ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (itemView is ViewGroup) {
            itemView.layoutParams = params
        }
    }

    private var randomKeyboardDialog: RandomKeyboardDialog? = null

    /**
     * Builds the adapter and the click handling that edits carNum; it must run before onCreate's
     * replaceData, which does nothing while the adapter is null.
     */
    private fun initListData() {
        recyclerView.layoutManager = GridLayoutManager(this, SPAN_COUNT)
        pullRefreshAdapter = object : BaseQuickAdapter<ProvinceBean, BaseViewHolder>(R.layout.add_car_num_gridview_item, ArrayList()) {

            override fun convert(helper: BaseViewHolder?, item: ProvinceBean?) {
                val provinceTv = com.ubfs.oil.station.R.id.provinceTv
                // Empty text marks the delete key, which gets the backspace drawable; all other
                // keys get the rounded white background.
                if (TextUtils.isEmpty(item?.province)) {
                    helper?.setText(provinceTv, item?.province)
                    helper?.setBackgroundRes(provinceTv, R.drawable.ic_backspace_black_24dp)
                } else {
                    helper?.setBackgroundRes(provinceTv, R.drawable.bg_white_corner_small_drawable)
                    helper?.setText(provinceTv, item?.province)
                }
            }

            // Sizes each key to its share of the screen width as soon as it is inflated, before
            // binding.
            override fun getItemView(layoutResId: Int, parent: ViewGroup): View {
                val view = mLayoutInflater.inflate(layoutResId, parent, false)
                setItemLayoutParams(view, SPAN_COUNT)
                return view
            }
        }
        // The key set is fixed, so load-more paging is turned off.
        pullRefreshAdapter?.setEnableLoadMore(false)
        pullRefreshAdapter?.setOnItemClickListener { adapter, view, position ->
            val key: ProvinceBean = adapter.getItem(position) as ProvinceBean
            // The delete key drops the last character of carNum when there is one.
            if (key.id == "-100") {
                // 删除
                if (carNum.isNotEmpty()) {
                    val index = carNum.length - 1
                    carNum = carNum.removeRange(index, carNum.length)
                    onCarNumChange()
                }
            }

            // Appends the tapped view's text, which requires the item root to be a TextView; taps
            // are ignored once carNumLen characters are reached.
            if (carNum.length < carNumLen) {
                carNum = carNum + (view as TextView).text
                onCarNumChange()
            }
        }
        recyclerView.adapter = pullRefreshAdapter
    }

    /**
     * Checks in order: non-empty, at least 6 characters, second character a letter. Then it
     * branches on isPwdFreeOpen.
     */
    fun addCar(view: View) {
        if (TextUtils.isEmpty(carNum)) {
            toastShort("车牌号不能为空")
            return
        }

        if (carNum.length < 6) {
            toastShort("车牌长度不符")
            return
        }

        // Second character, e.g. "A" in "京A12345"; the length check above guarantees it exists.
        val charAt = carNum.substring(1, 2)
        val carnumberNO = isCarnumberNO(charAt)
        if (!carnumberNO) {
            toastShort("车牌不正确")
            return
        }

        // Without password-free payment, the plate, type and isFirst go to FreeSecretActivity and
        // this screen closes without adding the car itself.
        if (!isPwdFreeOpen) {
            val i = Intent(this, FreeSecretActivity::class.java)
            i.putExtra("carNum", carNum)
            i.putExtra("carOilType", carOilType)
            i.putExtra("isFirst", isFirst)
            startActivity(i)
            finish()
            return
        } else {
            // Dialog titled with the plate. Enabling sets feelFlag "1" and starts verification via
            // selectPayWay; declining sets "2" and adds the car at once without verification.
            getDialogHelper().alert(carNum, "是否为此车开启无感支付", "开启", DialogInterface.OnClickListener { dialog, which ->
                dialog?.dismiss()
                feelFlag = "1"

                selectPayWay("")
            }, "暂不开启", DialogInterface.OnClickListener { dialog, which ->
                dialog?.dismiss()
                feelFlag = "2"
                tempNotOpen = true

                addCarRequest()
            })
            return
        }
    }

    /**
     * Sends ReqSensePayBean("1") and continues to addCarRequest only on errCode "0000"; otherwise
     * it shows errMsg and stays on the screen.
     */
    private fun openNoSensePay() {
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqNoSensePayCardList(ReqSensePayBean("1"),
                object : WebDataSubscriber<WebResponseBody>() {
                    override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                        dismissNetworkDialog()
                        if (w?.errCode == "0000") {
                            // 成功
                            addCarRequest()
                        } else {
                            toastShort(w?.errMsg)
                        }
                    }

                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        dismissNetworkDialog()
                        toastShort(e?.errorMessage)
                    }

                })
    }

    /**
     * Sends plate, type and feelFlag and stores the returned car. In the first-time flow it opens
     * NoSensePayCarListActivity with isFirst and isOpenNoSense before finishing. Errors only
     * toast, leaving the screen open for a retry.
     */
    private fun addCarRequest() {
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqAddCar(ReqCardAddBean(carNum, carOilType, feelFlag), object : WebDataSubscriber<CarBean>() {
            override fun onSuccess(t: ResponseBean?, w: CarBean?) {
                dismissNetworkDialog()
                addCar = w
                if (isFirst) {
                    val intent = Intent(this@AddCarNumActivity, NoSensePayCarListActivity::class.java)
                    intent.putExtra("isFirst", true)
                    intent.putExtra("isOpenNoSense", isOpenNoSense)
                    startActivity(intent)
                    finish()
                } else {
                    finish()
                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }

        })
    }

    /**
     * Regex.matches needs the whole string to match, so the character passes only if it is an
     * ASCII letter; digits and Chinese characters fail.
     */
    private fun isCarnumberNO(carnumber: String): Boolean {
        // 判断是否只由字母组成（车牌第二位为地区代码）
        val reg1 = "^[a-zA-Z]*"
        return Regex(reg1).matches(carnumber)
    }

    /**
     * Uses fingerprint verification when fingerprintPayCheck passes and enrolledFingerprints
     * returns false. If enrolledFingerprints returns true, an alert leads to the password dialog,
     * and without fingerprint support the password dialog opens directly. tips is the text shown
     * in the password dialog.
     */
    private fun selectPayWay(tips: String) {
        if (FingerprintsUtil.fingerprintPayCheck()) {
            val fingerprintsChanged = FingerprintsUtil.enrolledFingerprints(this)
            if (fingerprintsChanged) {
                getDialogHelper().alert("温馨提示",
                        "系统检测到您的指纹信息发生变化，请输入支付密码验证", "",
                        null, "确定", DialogInterface.OnClickListener { dialog, which ->
                    dialog?.dismiss()
                    showPayPwdDialog(tips)
                })
            } else {
                // The listener lets the user switch between fingerprint and password, while
                // cancelling closes this whole screen. The chained call opens the fingerprint lock
                // dialog immediately.
                payDialogHelper.showFingerprintPayDialog(object : FingerprintPayDialog.ChangeModeListener {
                    override fun startPayPwdMode() {
                        showPayPwdDialog(tips)
                    }

                    override fun startFingerprintLockMode() {
                        payDialogHelper.showFingerprintLockDialog(MySoterProcessCallback(tips))
                    }

                    override fun onCancel() {
                        finish()
                    }
                }, "").showFingerprintLockDialog(MySoterProcessCallback(tips))
            }
        } else {
            showPayPwdDialog(tips)
        }
    }

    /**
     * Keeps a single keyboard dialog by dismissing any showing one before building a new one.
     * Entries shorter than 5 characters are rejected with a toast and the dialog stays open.
     */
    fun showPayPwdDialog(tips: String) {
        if (null != randomKeyboardDialog && randomKeyboardDialog!!.isShowing) {
            randomKeyboardDialog?.dismiss()
            randomKeyboardDialog = null
        }

        randomKeyboardDialog = object: RandomKeyboardDialog(this@AddCarNumActivity, R.style.randomkey_dialog) {
            override fun onCloseRandomKeyBoard() {
                super.onCloseRandomKeyBoard()
                randomKeyboardDialog?.dismiss()
            }

            override fun onDoneRandomKeyBoard(keys: String) {
                super.onDoneRandomKeyBoard(keys)
                if (!TextUtils.isEmpty(keys) && keys.length >= 5) {
                    randomKeyboardDialog?.cancel()
                    // 调用核对支付密码接口
                    checkPayPwd(keys)
                } else {
                    toastShort("请输入有效支付密码")
                }
            }

        }
        randomKeyboardDialog?.setTips(tips)
        randomKeyboardDialog?.setGravityBottom()
        randomKeyboardDialog?.setCanceledOnTouchOutside(false)
        randomKeyboardDialog?.show()
        randomKeyboardDialog?.widthMatchParent()
    }

    /**
     * Sends the customer id with the MD5 hex of the password. On success it continues as
     * fingerprint success does; on error it reopens the keyboard with the error message as tips so
     * the user can retry.
     */
    fun checkPayPwd(pwd: String) {
        // 调用核对支付密码接口
        val myUserInfo = SpManager.getInstance().userPreferences
        RetrofitClientProxy.getInstance().reqCheckPayPwd(ReqCheckPayPwd(myUserInfo.customerId,
            Util.MD5HexStr(pwd)),
            object : WebDataSubscriber<WebResponseBody>() {
                override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                    if (isFirst) {
                        openNoSensePay()
                    } else {
                        addCarRequest()
                    }
                }

                override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                    showPayPwdDialog("" + e?.errorMessage)
                }
            })
    }

    private var tempNotOpen = false
    /**
     * Sends the added car's id with flag, then opens NoSensePayCarListActivity and finishes on
     * success or toasts on error.
     */
    private fun setNoSensePay(flag: String) {
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqOpenCarNoSensePay(ReqOpenCarNoSensePayBean(addCar?.car_Id ?: "", flag), object: WebDataSubscriber<WebResponseBody>() {
            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                dismissNetworkDialog()
                startActivity(NoSensePayCarListActivity::class.java)
                finish()
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }

        })
    }

    /**
     * Key model: id is the position within its key set, or "-100" for delete; province is the
     * shown character, empty for delete.
     */
    data class ProvinceBean(var id: String, var province: String)

    /**
     * Soter result handler; success closes both fingerprint dialogs and proceeds like checkPayPwd.
     * Codes 12, 11, 3 and 22 fall back to the password dialog with the original tips, while 24
     * closes only the lock dialog. Code 25 falls back with a fingerprint-failed message, and any
     * other code shows an alert before the password dialog.
     */
    inner class MySoterProcessCallback(private var tips: String) : SoterProcessCallback<SoterProcessAuthenticationResult> {
        override fun onResult(result: SoterProcessAuthenticationResult) {
            if (result.isSuccess) {
                payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                if (isFirst) {
                    openNoSensePay()
                } else {
                    addCarRequest()
                }
            } else {
                if (result.errCode == 12 ||
                        result.errCode == 11 ||
                        result.errCode == 3 ||
                        result.errCode == 22) {
                    payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                    // 输入支付密码
                    showPayPwdDialog(tips)
                } else if (result.errCode == 24) {

                    payDialogHelper.closeFingerprintLockDialog()
                } else if (result.errCode == 25) {
                    payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                    showPayPwdDialog("指纹验证失败，请输入支付密码验证")
                } else {
                    payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                    getDialogHelper().alert("温馨提示",
                            "指纹调用失败，将为您切换到支付密码校验", "", null, "知道了",
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog?.dismiss()
                            showPayPwdDialog(tips)
                        })
                }
            }
        }

    }
}
