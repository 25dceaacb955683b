/*
 * Hosts the app's three-tab main screen (home, recharge, personal) in a NoScrollViewPager and
 * restyles the bottom tab bar whenever the page changes. onCreate sets the layout before building
 * the tabs. It then opens the websocket, fetches encrypted keyboard parameters and user info, and
 * stores the decoded results in SpManager preferences. A PushBillMsgBean passed in the launch
 * intent is kept until onResume, which rebroadcasts it once. Update checks share downloadUrl with
 * the permission and activity-result callbacks, so a download can resume after the user grants
 * install rights in Settings.
 */
package com.zendeto.app.oil.home

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.zendeto.app.oil.OilApplication
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RecUpdateBean
import com.zendeto.app.oil.data.rec.RespELGenBean
import com.zendeto.app.oil.data.rec.RespUserInfoBean
import com.zendeto.app.oil.data.req.ReqELGenBean
import com.zendeto.app.oil.data.req.ReqUpdateBean
import com.zendeto.app.oil.data.req.ReqUserIdBean
import com.zendeto.app.oil.download.AppUpDataUtil
import com.zendeto.app.oil.download.DownloadService
import com.zendeto.app.oil.personal.PersonalFragment
import com.zendeto.app.oil.personal.UserInfoHelper
import com.zendeto.app.oil.personal.safe.SetPayPwdActivity
import com.zendeto.app.oil.recharge.RechargeFragment
import com.zendeto.app.oil.view.NoScrollViewPager
import com.zendeto.app.oil.websocket.PushBillMsgBean
import com.zendeto.app.oil.websocket.WebSocketTool
import com.zendeto.bskits.Bskits
import com.zendeto.framework.app.base.BaseFragmentActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.content.FwContext
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.FingerprintsUtil
import com.zendeto.framework.app.util.PermissionUtils
import com.zendeto.framework.app.util.StatusBarUtil
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager

import org.slf4j.LoggerFactory


/**
 * The bottom tab bar and the pager pages are kept in step by hand, both from tab clicks and from
 * the onPageSelected callback.
 */
@Suppress("DEPRECATION")
class HomeFragmentActivity : BaseFragmentActivity(), ViewPager.OnPageChangeListener {
    private val log = LoggerFactory.getLogger(HomeFragmentActivity::class.java)
    /**
     * Time of the last back press in milliseconds. It starts at 0, so the first press always shows
     * the exit toast.
     */
    private var mExitTime: Long = 0
    /**
     * Built once per activity instance. List order fixes the page indexes 0, 1 and 2 used by the
     * tab clicks and onPageSelected, and index 0 receives permission results.
     */
    private val fragments = listOf(
            HomeFragment(),
            RechargeFragment(), PersonalFragment())
    /**
     * While true, dispatchTouchEvent swallows every touch. onDestroy resets it.
     */
    private var isAppUpdate = false
    private var isForeground: Boolean = false
    /**
     * The update popup currently shown, if any. showPop dismisses it before building a
     * replacement.
     */
    var orderPopupWindow: PopupWindow? = null
    /**
     * Set from the launch intent and cleared in onResume once its bill has been broadcast.
     */
    private var pushBillMsgBean: PushBillMsgBean? = null
    /**
     * Shared by checkAppUpdate, checkWifi and the permission and activity-result callbacks, which
     * start the download later from this stored value.
     */
    private var downloadUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        // Checks the base class's count for this name and removes the entry when one exists, all
        // before super.onCreate runs.
        if (containsActivity("HomeFragmentActivity") > 0) {
            removeActivity("HomeFragmentActivity")
        }

        super.onCreate(savedInstanceState)

        //隐藏系统自带标题栏
        actionBar?.hide()
        Util.setStatusBarMode(this, true, R.color.white)
        val bundle = intent.extras
        bundle?.getInt("from")
        // Only a PushBillMsgBean is kept; a missing extra or any other Serializable leaves the
        // field null.
        val bill = intent.getSerializableExtra("data")
        if (bill is PushBillMsgBean) {
            pushBillMsgBean = bill
        }
        //       仿照微信底部标签栏 创建fragment页面滑动效果
        setContentView(R.layout.fragment_home)
        StatusBarUtil.darkMode(this)
        // Must run after setContentView, because initView looks up the pager and tab views with
        // findViewById.
        initView()
        //请求软键盘加密参数
        reqELGenRandomNum()
        WebSocketTool.wsConnect(applicationContext)

        // The fingerprint status is looked up per customer id and may be null when none was saved.
        val customerId = SpManager.getInstance().userPreferences.customerId
        val userFingerprintsStatus = FingerprintsUtil.getUserFingerprintsStatus(customerId)

        // With no saved status and both changeDevStatus and bioType equal to "2", a one-button
        // alert says fingerprint payment was turned off after a device change.
        if (userFingerprintsStatus == null &&
                SpManager.getInstance().userPreferences.changeDevStatus== "2" &&
                SpManager.getInstance().userPreferences.bioType== "2") {

            dialogHelper.alert("温馨提示", "系统检测到您更换设备，为保护您的账户安全，已关闭您的指纹支付功能!", "", null, "知道了",
                    DialogInterface.OnClickListener { di, _ -> di.dismiss() })
        }
        // When a saved status exists and bioType is "1", its fingerprintLock becomes "1" and the
        // status is saved back.
        if (userFingerprintsStatus != null && SpManager.getInstance().userPreferences.bioType== "1") {
            userFingerprintsStatus.fingerprintLock = "1"
            FingerprintsUtil.saveUserFingerprintsStatus(userFingerprintsStatus)
        }
        userInfo()
    }

    /**
     * Asks whether to set a payment password. "确定" opens SetPayPwdActivity and "取消" only closes
     * the dialog.
     */
    fun showDialog() {
        dialogHelper.alert("温馨提示", "您还未设置支付密码是否前往设置？", "取消",
                DialogInterface.OnClickListener { di, _ -> di.dismiss() }, "确定", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                di.dismiss()
                startActivity(SetPayPwdActivity::class.java)
            }


        })
    }

    private fun userInfo() {
        // The network dialog is dismissed in both onSuccess and onError, so it never stays up
        // after the request ends.
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqUserInfo(ReqUserIdBean(SpManager.getInstance().userPreferences.customerId),
                object : WebDataSubscriber<RespUserInfoBean>() {
                    override fun onSuccess(t: ResponseBean?, w: RespUserInfoBean?) {
                        dismissNetworkDialog()
                        // The full response is cached, and three fields are copied into
                        // preferences. If the card list is null or empty, firstOrNull yields null
                        // and the stored card number becomes "".
                        UserInfoHelper.saveUserInfo(w)
                        SpManager.getInstance().userPreferences.setTotalAmount(w?.usable_bal)
                        SpManager.getInstance().userPreferences.setBankCardNo(w?.bankCardno)
                        SpManager.getInstance().userPreferences.setUserCardNo(w?.card_list?.user_card_list?.firstOrNull()?.user_accno ?: "")
                    }

                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        dismissNetworkDialog()
                    }
                }
        )
    }

    private fun reqELGenRandomNum() {
        // Sends the login id and the phone serial. On success both the random value and the public
        // key are decoded and saved. Errors are ignored, so preferences keep whatever values they
        // held before.
        RetrofitClientProxy.getInstance().reqELGenRandomNum(ReqELGenBean(SpManager.getInstance().userPreferences.loginId, SpManager.getInstance().phonePreferences.phoneSn),
                object : WebDataSubscriber<RespELGenBean>() {
                    override fun onSuccess(t: ResponseBean?, w: RespELGenBean?) {
                        parseRandom(w)
                        parsePk(w)
                    }

                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                    }
                }
        )
    }

    /**
     * Pipeline: strip backslashes, BSSKDecrypt with the stored baseSK into a 1024-byte buffer,
     * read up to the first zero byte, Base64-decode, and save the result as a UTF-8 string.
     */
    private fun parseRandom(w: RespELGenBean?) {
        if (!TextUtils.isEmpty(w?.random)) {
            // Output buffer for BSSKDecrypt. If the decrypted text fills all 1024 bytes with no
            // zero byte, asciiByteArray2String returns "" and nothing is saved.
            val recBfu = ByteArray(1024)
            // Backslashes are removed before the string becomes bytes; for example "AB\/C" becomes
            // "AB/C".
            val decrypt = w?.random?.replace("\\", "")?.toByteArray()
            val result = Bskits.getInstance(OilApplication.getInstance())
                    .BSSKDecrypt(recBfu, decrypt, SpManager.getInstance().phonePreferences.baseSK.toByteArray())
            // Only a return value of 0 is treated as success; any other value skips saving.
            if (result == 0) {
                val finalData = asciiByteArray2String(recBfu)

                if (!TextUtils.isEmpty(finalData)) {
                    try {
                        // An invalid Base64 string throws and is caught, so the stored value stays
                        // unchanged.
                        val value = Base64.decode(finalData, Base64.DEFAULT)
                        SpManager.getInstance().userPreferences.setELGenRandomNum(String(value, charset("UTF-8")))
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * 保存服务器生成软键盘公钥参数
     * @param w
     */
    private fun parsePk(w: RespELGenBean?) {
        // Same decrypt-and-decode pipeline as parseRandom, applied to elgpk and saved with
        // setELGenPk.
        if (!TextUtils.isEmpty(w?.elgpk)) {
            val recBfu = ByteArray(1024)
            val decrypt = w?.elgpk?.replace("\\", "")?.toByteArray()
            val result = Bskits.getInstance(OilApplication.getInstance())
                    .BSSKDecrypt(recBfu, decrypt, SpManager.getInstance().phonePreferences.baseSK.toByteArray())
            if (result == 0) {
                val finalData = asciiByteArray2String(recBfu)

                if (!TextUtils.isEmpty(finalData)) {
                    try {
                        val value = Base64.decode(finalData, Base64.DEFAULT)
                        SpManager.getInstance().userPreferences.setELGenPk(String(value, charset("UTF-8")))
                    } catch (e: Exception) {
                    }
                }
                Log.d("randomNum", finalData)
            }
        }
    }


    // 读取到第一个 0 字节为止；没有 0 字节时返回空串
    private fun asciiByteArray2String(bytes: ByteArray): String {
        val sb = StringBuffer()
        val cs = CharArray(bytes.size)
        var length = 0
        // Example: bytes 0x61 0x62 0x00 0x63 stop the loop at i = 2, so length is 2 and the result
        // is "ab"; the byte after the terminator is ignored.
        for (i in bytes.indices) {
            if (bytes[i] == 0x00.toByte()) {
                length = i
                break
            }
            // Each byte maps one-to-one to a char, so no multi-byte decoding happens here.
            cs[i] = bytes[i].toChar()
        }
        sb.append(cs, 0, length)
        return sb.toString()
    }

    //升级时拦截所有事件
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Returning true consumes the event before any child view or popup beneath the window
        // receives it.
        return if (isAppUpdate) {
            true
        } else super.dispatchTouchEvent(ev)
    }

    override fun onResume() {
        // Paired with onPause, which sets the flag back to false.
        isForeground = true
        super.onResume()

        if (pushBillMsgBean != null) {
            // Bills with any of the five listed codes are never broadcast and stay in the field,
            // so they are checked again on every resume.
            if (pushBillMsgBean?.CODE != "C00"
                    && pushBillMsgBean?.CODE != "C11"
                    && pushBillMsgBean?.CODE != "00"
                    && pushBillMsgBean?.CODE != "W001"
                    && pushBillMsgBean?.CODE != "09"
                    ) {
                val intent = Intent()
                val bean = pushBillMsgBean
                // The field is cleared before broadcasting, so a later resume cannot send the same
                // bill twice.
                pushBillMsgBean = null

                intent.putExtra("data", bean)
                // Receivers registered for this action get the bean under the "data" extra.
                intent.action = "mpos.websocket.action.receive"
                sendBroadcast(intent)
            }
        }
    }

    /** 检查更新  */
    private fun checkAppUpdate() {
        // On error the server message is shown as a toast.
        RetrofitClientProxy.getInstance().requestAppUpdate(ReqUpdateBean(),
                object : WebDataSubscriber<RecUpdateBean>() {

                    override fun onError(e: ExceptionHandle.ResponseThrowable) {
                        toastShort(e.errorMessage)
                    }

                    override fun onSuccess(t: ResponseBean, repUpdateBean: RecUpdateBean) {
                        // The URL is stored before any early return below, so later download
                        // callbacks see it even when no popup appears.
                        downloadUrl = repUpdateBean.file_path
                        // A non-numeric id, or a failure reading the version code, ends the check
                        // silently.
                        val online = try {
                            Integer.parseInt(repUpdateBean.id)
                        } catch (e: Exception) {
                            return
                        }
                        val currentVer = try {
                            FwContext.getInstance().versionCode
                        } catch (e: Exception) {
                            return
                        }
                        // Example: versionCode 12 with server id "13" goes on to the popup; an id
                        // of "12" returns here.
                        if (currentVer >= online)
                        //如果当前版本号大于或等于 服务器版本号则不更新
                            return
                        // Modes "2" and "1" call showPop with the same arguments; the mode only
                        // changes the popup inside showPop. Any other mode shows nothing.
                        if ("2" == repUpdateBean.update_mode) {//强制更新
                            showPop(repUpdateBean.remark, repUpdateBean.file_path, repUpdateBean.update_mode)
                        } else if ("1" == repUpdateBean.update_mode) {
                            showPop(repUpdateBean.remark, repUpdateBean.file_path, repUpdateBean.update_mode)
                        }

                    }
                }
        )
    }

    private fun showPop(remark: String?, filePath: String?, updateMode: String?) {
        if (orderPopupWindow != null) {
            orderPopupWindow!!.dismiss()
        }
        val popLayout = LayoutInflater.from(this)
                .inflate(R.layout.app_update_pop, null, false)
        // The click reads orderPopupWindow when the icon is tapped, so it closes whichever popup
        // the field holds at that moment.
        popLayout.findViewById<ImageView>(R.id.ivAKeyClose).setOnClickListener { orderPopupWindow?.dismiss() }
        val tvUpDataDes = popLayout.findViewById<TextView>(R.id.tvUpDataDes)
        tvUpDataDes.text = remark
        val btnUp = popLayout.findViewById<TextView>(R.id.add_car_button)
        btnUp.setOnClickListener {
            // If the store app checked by AppUpDataUtil is installed, its detail page opens;
            // otherwise filePath is opened with ACTION_VIEW.
            if (AppUpDataUtil.isAvilible(this@HomeFragmentActivity, "com.huawei.appmarket")) {
                AppUpDataUtil.launchAppDetail(this@HomeFragmentActivity,
                        "com.ubfs.oil.station", "com.huawei.appmarket")
            } else {
                val uri = Uri.parse(filePath)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
            orderPopupWindow?.dismiss()
        }
        // Mode "2" hides the close icon, and outside touches are disabled below, leaving the
        // update button as the only control inside the popup that closes it.
        if (updateMode == "2") {
            popLayout.findViewById<ImageView>(R.id.ivAKeyClose).visibility = View.GONE
        }
        orderPopupWindow = PopupWindow(popLayout)
        orderPopupWindow!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        orderPopupWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
        orderPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        orderPopupWindow!!.isOutsideTouchable = false
        orderPopupWindow!!.isTouchable = true
        orderPopupWindow!!.isFocusable = true
        //添加动态背景
        val lp = window.attributes
        // Dims the activity window to 40% opacity behind the popup. The dismiss listener restores
        // it to 1 on every kind of dismissal.
        lp.alpha = 0.4f
        window.attributes = lp
        //利用新建的View来定位
        orderPopupWindow!!.showAtLocation(window
                .decorView, Gravity.CENTER, 0, 0)
        orderPopupWindow!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        orderPopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        //添加pop窗口关闭事件
        orderPopupWindow!!.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp

        }


    }

    /**
     * Util.isWifiConnected returning 1 leads to a confirmation dialog; any other value starts the
     * download at once if install permission is granted.
     */
    private fun checkWifi(ant: Int, url: String) {
        downloadUrl = url
        if (Util.isWifiConnected(OilApplication.getInstance())== 1) {
            // With ant == 2 the negative button ("退出应用") kills the process. Otherwise it ("暂不更新")
            // only closes the dialog.
            if (ant == 2) {
                dialogHelper.alert("网络提示", "当前网络环境非WIFI状态，是否继续下载？", "退出应用",
                        DialogInterface.OnClickListener { di, _ ->
                            di.dismiss()
                            android.os.Process.killProcess(android.os.Process.myPid())
                        }, "现在更新", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        di.dismiss()
                        // The download starts only when verifyInstallPackages returns true.
                        if (PermissionUtils.verifyInstallPackages(this@HomeFragmentActivity)) {
                            DownloadService.startDownloadService(OilApplication.getInstance(), url)
                        }
                    }
                }, false)
            } else {
                dialogHelper.alert("网络提示", "当前网络环境非WIFI状态，是否继续下载？", "暂不更新",
                        DialogInterface.OnClickListener { di, _ -> di.dismiss() }, "现在更新", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        di.dismiss()
                        if (PermissionUtils.verifyInstallPackages(this@HomeFragmentActivity)) {
                            DownloadService.startDownloadService(OilApplication.getInstance(), url)
                        }
                    }
                }, false)
            }
        } else {
            if (PermissionUtils.verifyInstallPackages(this)) {
                DownloadService.startDownloadService(OilApplication.getInstance(), url)
            }
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The home page asks for location (87) through this activity; its answer goes back to it.
        fragments[0].onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Grant results are 0 when granted and -1 when denied, so the sum is 0 only if all were
        // granted. For example, [0, -1] sums to -1 and shows the dialog. An empty array also sums
        // to 0.
        if (requestCode == 88) {
            var grantSum = 0
            for (grantResult in grantResults) {
                grantSum += grantResult
            }
            if (grantSum == 0) {
                DownloadService.startDownloadService(OilApplication.getInstance(), downloadUrl)
            } else {
                dialogHelper.alert("授权提醒", "需要给安徽加油打开未知来源权限，请开启该权限", "取消",
                        DialogInterface.OnClickListener { di, _ -> di.dismiss() }
                        , "设置", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        di.dismiss()
                        // On Android O and later this opens the unknown-sources settings for this
                        // package, and the result comes back as 1221 in onActivityResult. Older
                        // versions start the download directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val packageUri = Uri.parse("package:" + packageName)
                            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri)
                            startActivityForResult(intent, 1221)

                        } else {
                            DownloadService.startDownloadService(OilApplication.getInstance(), downloadUrl)
                        }
                    }
                })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After returning from Settings, install permission is checked again before downloading
        // from the stored downloadUrl.
        if (requestCode == 1221) {
            if (PermissionUtils.verifyInstallPackages(this)) {
                DownloadService.startDownloadService(OilApplication.getInstance(), downloadUrl)
            }
        }
    }

    override fun onPause() {
        isForeground = false
        super.onPause()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at t = 10000 (mExitTime 0) shows the toast and stores 10000. A
            // second press at 11500 differs by 1500, which is within 2000, so the process is
            // killed. A press at 12500 would toast again.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                mExitTime = System.currentTimeMillis()
            } else {
                android.os.Process.killProcess(android.os.Process.myPid())
            }
            // Back is always consumed, so the activity never finishes through the default back
            // handling.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Returns the same fragment instances held in the list, by position.
     */
    class ViewPagerAdapter(fm: FragmentManager?, var list: List<Fragment>) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * RequiresApi M because darkModeForM is used. Only page 0 gets dark status-bar icons. The
     * selected tab uses #DAB866 and the others #575959, matching the styling in initView.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onPageSelected(position: Int) {
        when (position) {
            //当前页面是首页
            0 -> {
                findViewById<ImageView>(R.id.iv_home_pic).setImageResource(R.mipmap.general_current_home)
                findViewById<TextView>(R.id.tv_home_color).setTextColor(Color.parseColor("#DAB866"))
                findViewById<ImageView>(R.id.iv_recharge_pic).setImageResource(R.mipmap.general_default_charge)
                findViewById<TextView>(R.id.tv_recharge_color).setTextColor(Color.parseColor("#575959"))
                findViewById<ImageView>(R.id.iv_my_pic).setImageResource(R.mipmap.general_default_my)
                findViewById<TextView>(R.id.tv_my_color).setTextColor(Color.parseColor("#575959"))
                window?.let { StatusBarUtil.darkModeForM(it, true) }
            }

            //当前页面是充值
            1 -> {
                findViewById<ImageView>(R.id.iv_home_pic).setImageResource(R.mipmap.general_default_home)
                findViewById<TextView>(R.id.tv_home_color).setTextColor(Color.parseColor("#575959"))
                findViewById<ImageView>(R.id.iv_recharge_pic).setImageResource(R.mipmap.general_current_charge)
                findViewById<TextView>(R.id.tv_recharge_color).setTextColor(Color.parseColor("#DAB866"))
                findViewById<ImageView>(R.id.iv_my_pic).setImageResource(R.mipmap.general_default_my)
                findViewById<TextView>(R.id.tv_my_color).setTextColor(Color.parseColor("#575959"))
                window?.let { StatusBarUtil.darkModeForM(it, false) }
            }

            //当前页面是我
            2 -> {
                findViewById<ImageView>(R.id.iv_home_pic).setImageResource(R.mipmap.general_default_home)
                findViewById<TextView>(R.id.tv_home_color).setTextColor(Color.parseColor("#575959"))
                findViewById<ImageView>(R.id.iv_recharge_pic).setImageResource(R.mipmap.general_default_charge)
                findViewById<TextView>(R.id.tv_recharge_color).setTextColor(Color.parseColor("#575959"))
                findViewById<ImageView>(R.id.iv_my_pic).setImageResource(R.mipmap.general_current_my)
                findViewById<TextView>(R.id.tv_my_color).setTextColor(Color.parseColor("#DAB866"))
                window?.let { StatusBarUtil.darkModeForM(it, false) }
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        // Removes this activity as page listener before the base class tears down.
        if (findViewById<NoScrollViewPager>(R.id.mViewPage) != null) {
            findViewById<NoScrollViewPager>(R.id.mViewPage).removeOnPageChangeListener(this)
        }
        isAppUpdate = false
        super.onDestroy()
    }

    private fun initView() {
        // offscreenPageLimit equals the page count, so all three fragments stay alive while
        // switching tabs.
        findViewById<NoScrollViewPager>(R.id.mViewPage).adapter = ViewPagerAdapter(supportFragmentManager, fragments )
        findViewById<NoScrollViewPager>(R.id.mViewPage).offscreenPageLimit = fragments.size
        // Initial styling marks the home tab, matching the pager's starting page 0.
        findViewById<ImageView>(R.id.iv_home_pic).setImageResource(R.mipmap.general_current_home)
        findViewById<TextView>(R.id.tv_home_color).setTextColor(Color.parseColor("#DAB866"))
        findViewById<ImageView>(R.id.iv_recharge_pic).setImageResource(R.mipmap.general_default_charge)
        findViewById<TextView>(R.id.tv_recharge_color).setTextColor(Color.parseColor("#575959"))
        findViewById<ImageView>(R.id.iv_my_pic).setImageResource(R.mipmap.general_default_my)
        findViewById<TextView>(R.id.tv_my_color).setTextColor(Color.parseColor("#575959"))
        // Each tab click restyles the bar and then sets currentItem. A real page change also fires
        // onPageSelected, which applies the same styling again.
        findViewById<LinearLayout>(R.id.ll_home).setOnClickListener {
            findViewById<ImageView>(R.id.iv_home_pic).setImageResource(R.mipmap.general_current_home)
            findViewById<TextView>(R.id.tv_home_color).setTextColor(Color.parseColor("#DAB866"))
            findViewById<ImageView>(R.id.iv_recharge_pic).setImageResource(R.mipmap.general_default_charge)
            findViewById<TextView>(R.id.tv_recharge_color).setTextColor(Color.parseColor("#575959"))
            findViewById<ImageView>(R.id.iv_my_pic).setImageResource(R.mipmap.general_default_my)
            findViewById<TextView>(R.id.tv_my_color).setTextColor(Color.parseColor("#575959"))
            findViewById<NoScrollViewPager>(R.id.mViewPage).currentItem = 0
        }
        findViewById<LinearLayout>(R.id.ll_recharge).setOnClickListener {
            findViewById<ImageView>(R.id.iv_home_pic).setImageResource(R.mipmap.general_default_home)
            findViewById<TextView>(R.id.tv_home_color).setTextColor(Color.parseColor("#575959"))
            findViewById<ImageView>(R.id.iv_recharge_pic).setImageResource(R.mipmap.general_current_charge)
            findViewById<TextView>(R.id.tv_recharge_color).setTextColor(Color.parseColor("#DAB866"))
            findViewById<ImageView>(R.id.iv_my_pic).setImageResource(R.mipmap.general_default_my)
            findViewById<TextView>(R.id.tv_my_color).setTextColor(Color.parseColor("#575959"))
            findViewById<NoScrollViewPager>(R.id.mViewPage).currentItem = 1
        }
        findViewById<LinearLayout>(R.id.ll_my).setOnClickListener {
            findViewById<ImageView>(R.id.iv_home_pic).setImageResource(R.mipmap.general_default_home)
            findViewById<TextView>(R.id.tv_home_color).setTextColor(Color.parseColor("#575959"))
            findViewById<ImageView>(R.id.iv_recharge_pic).setImageResource(R.mipmap.general_default_charge)
            findViewById<TextView>(R.id.tv_recharge_color).setTextColor(Color.parseColor("#575959"))
            findViewById<ImageView>(R.id.iv_my_pic).setImageResource(R.mipmap.general_current_my)
            findViewById<TextView>(R.id.tv_my_color).setTextColor(Color.parseColor("#DAB866"))
            findViewById<NoScrollViewPager>(R.id.mViewPage).currentItem = 2
        }
        // Registered after the initial styling, so the setup above does not trigger
        // onPageSelected.
        findViewById<NoScrollViewPager>(R.id.mViewPage).addOnPageChangeListener(this)
    }

    /**
     * Tab styling follows through onPageSelected when the page actually changes.
     */
    fun toRechargeFragment() {
        findViewById<NoScrollViewPager>(R.id.mViewPage).currentItem = 1
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Consumes every touch that no child view handled.
        return true
    }
    /**
     * All three overloads start this activity with ACTION_MAIN and the LAUNCHER category.
     */
    companion object {
        /**
         * 启动首页
         */
        fun startLauncherHome(context: Context) {
            // FLAG_ACTIVITY_NEW_TASK is added because a plain Context may not be an Activity.
            val intent = Intent(context, HomeFragmentActivity::class.java)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.action = Intent.ACTION_MAIN
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * 启动首页
         */
        fun startLauncherHome(context: Context, bundle: Bundle) {
            // The extras are copied into the intent, so a PushBillMsgBean under "data" reaches
            // onCreate.
            val intent = Intent(context, HomeFragmentActivity::class.java)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.action = Intent.ACTION_MAIN
            intent.putExtras(bundle)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * 启动首页
         */
        fun startLauncherHome(context: Activity) {
            // Kotlin chooses this overload for Activity arguments because it is the more specific
            // type. No new-task flag is added here.
            val intent = Intent(context, HomeFragmentActivity::class.java)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.action = Intent.ACTION_MAIN
            context.startActivity(intent)
        }
    }



}
