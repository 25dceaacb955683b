/*
 * Shows an about screen with the current version label, a link to a version web page and a manual
 * update check. Tapping the check row runs checkAppUpdate, which fetches the latest release,
 * compares its id with the installed version code and, when it is newer, opens showPop's popup
 * with the release notes. downloadUrl is shared state: the update check fills it, and the
 * permission-result and settings-return callbacks later read it to start DownloadService. Half a
 * second after creation, a queued runnable may show the NotPayPopUtil order popup.
 */
package com.zendeto.app.oil.personal.about

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.zendeto.app.oil.OilApplication
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RecUpdateBean
import com.zendeto.app.oil.data.req.ReqUpdateBean
import com.zendeto.app.oil.download.AppUpDataUtil
import com.zendeto.app.oil.download.DownloadService
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.H5WebActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.content.FwContext
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.NotPayPopUtil
import com.zendeto.framework.app.util.PermissionUtils
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import kotlinx.android.synthetic.main.activity_about_app.*

class AboutAppActivity : BaseActivity() {

    // Holds the single update popup, so showPop can dismiss an old one before building a new one
    // and the close and update buttons can dismiss it.
    var orderPopupWindow: PopupWindow? = null
    // Created on the main thread, so mRunnable runs there and can touch views; onDestroy removes
    // it again.
    private val mHandler = Handler()
    // Kept in a field so the permission result and the settings round-trip can start the same
    // download later: the update's file_path.
    private var downloadUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_app)
        setCommTitle("关于我们")
        aboutAppVerLayout.setOnClickListener {
            H5WebActivity.startH5WebActivity(this@AboutAppActivity, "https://app.example/version.html")
        }
        // The label is built from FwContext's versionName, so a versionName of 2.1 reads "当前版本
        // v2.1_Final".
        appVerTv1.text = "当前版本 v${FwContext.getInstance().versionName}_Final"
        appVerCheckLayout.setOnClickListener {  //检查新版本
            checkAppUpdate()
        }
        // Delays the order-popup check by 500 ms, after the layout has been set.
        mHandler.postDelayed(mRunnable, 500)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 88 is handled here; other codes fall through untouched.
        if (requestCode == 88) {
            // 全部授权时结果之和为0
            var rs = 0
            // Granted results are 0 and denied ones are negative, so one denial makes the sum
            // non-zero; for example, [0, -1] sums to -1 and leads to the alert. An empty array
            // sums to 0 and counts as granted.
            for (r in grantResults) rs += r
            if (rs == PackageManager.PERMISSION_GRANTED) {
                DownloadService.startDownloadService(OilApplication.getInstance(), downloadUrl)
            } else {
                dialogHelper.alert("授权提醒", "需要给安徽加油打开未知来源权限，请开启该权限", "取消", DialogInterface.OnClickListener { dialogInterface, i ->
                    dialogInterface.dismiss()

                }, "设置", DialogInterface.OnClickListener { dialogInterface, i ->
                    dialogInterface.dismiss()
                    // From Android O on, install permission is granted per app in system settings,
                    // so the user goes there; onActivityResult then resumes under code 1221. Older
                    // versions start the download at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val intent: Intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        startActivityForResult(intent, 1221)
                    } else {
                        DownloadService.startDownloadService(OilApplication.getInstance(), downloadUrl)
                    }
                })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Downloads only if the user returns from the settings screen and the install permission
        // now checks out; otherwise nothing happens.
        if(requestCode == 1221 && PermissionUtils.verifyInstallPackages(this)){
            DownloadService.startDownloadService(OilApplication.getInstance(), downloadUrl)
        }
    }


    private fun checkAppUpdate() {
        // The network dialog must be dismissed in both onSuccess and onError, or it stays on
        // screen.
        showNetworkDialog()
        RetrofitClientProxy.getInstance().requestAppUpdate(ReqUpdateBean(), object : WebDataSubscriber<RecUpdateBean>() {
            override fun onSuccess(t: ResponseBean, repUpdateBean: RecUpdateBean) {
                dismissNetworkDialog()
                val id = repUpdateBean.id
                // Stored before the version check, so even a response for an up-to-date version
                // overwrites downloadUrl.
                downloadUrl = repUpdateBean.file_path
                Log.e("checkAppUpdate", repUpdateBean.file_path)
                try {
                    // The release id is read as a version code. With an installed versionCode of
                    // 15, an id of "15" shows the up-to-date toast and an id of "16" goes on to
                    // the popup. An id that doesn't parse returns with no message.
                    val i = Integer.parseInt(id)
                    if (FwContext.getInstance().versionCode >= i) {
                        toastShort("已经是最新版本")
                        return
                    }
                } catch (e: Exception) {
                    return
                }

                // Both known modes open the same popup and only differ inside showPop. Any other
                // update_mode value shows nothing.
                if ("2" == repUpdateBean.update_mode) {
                    showPop(repUpdateBean.remark, repUpdateBean.file_path, repUpdateBean.update_mode)
                } else if ("1" == repUpdateBean.update_mode) {
                    showPop(repUpdateBean.remark, repUpdateBean.file_path, repUpdateBean.update_mode)
                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable) {
                dismissNetworkDialog()
                toastShort(e.errorMessage)
            }
        })
    }

    private fun showPop(remark: String?, filePath: String?, updateMode: String?) {
        // Dismissing the old popup first runs its dismiss listener, which restores full window
        // alpha before the new popup dims it again.
        orderPopupWindow?.dismiss()
        val orderTipView = LayoutInflater.from(this@AboutAppActivity).inflate(R.layout.app_update_pop, null, false)
        val ivAKeyClose = orderTipView.findViewById<ImageView>(R.id.ivAKeyClose)
        ivAKeyClose.setOnClickListener {
            orderPopupWindow?.dismiss()
        }
        val tvUpDataDes = orderTipView.findViewById<TextView>(R.id.tvUpDataDes)
        tvUpDataDes.text = remark
        val updateButton = orderTipView.findViewById<TextView>(R.id.add_car_button)
        updateButton.setOnClickListener {
            // If the app-store package is installed, its detail page for the given package name
            // opens. Otherwise file_path opens through ACTION_VIEW, which needs a handler for that
            // URI.
            if (AppUpDataUtil.isAvilible(this@AboutAppActivity, "com.huawei.appmarket")) {
                AppUpDataUtil.launchAppDetail(this@AboutAppActivity, "com.ubfs.oil.station", "com.huawei.appmarket")
            } else {
                val uri = Uri.parse(filePath)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
            orderPopupWindow?.dismiss()
        }
        // In mode "2" the close icon is hidden. With outside touches turned off, the update button
        // is then the popup's own way out.
        if ("2" == updateMode) {
            ivAKeyClose.visibility = View.GONE
        }

        orderPopupWindow = PopupWindow(orderTipView)
        orderPopupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
        orderPopupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        orderPopupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        orderPopupWindow?.isOutsideTouchable = false
        orderPopupWindow?.isTouchable = true
        orderPopupWindow?.isFocusable = true
        // Dims the activity to 40% opacity while the popup shows; the dismiss listener below sets
        // it back to 1.0.
        val lp = window.attributes
        lp.alpha = 0.4f
        window.attributes = lp
        orderPopupWindow?.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
        orderPopupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        orderPopupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        orderPopupWindow?.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1.0f
            window.attributes = lp
        }
    }

    private val mRunnable = Runnable {
        // Shows the order popup only when the stored orderList flag is true.
        val userPreferences = SpManager.getInstance().userPreferences
        val orderList = userPreferences.orderList
        if (orderList) {
            NotPayPopUtil.showOrderPop(this@AboutAppActivity)
        }
    }

    private fun checkWifi(updateMode: Int, url: String) {
        this.downloadUrl = url
        if (Util.isWifiConnected(OilApplication.getInstance()) == 1) {
            if (updateMode == 2) {
                dialogHelper.alert("网络提示", "当前网络环境非WIFI状态，是否继续下载？", "", null, "现在更新", DialogInterface.OnClickListener { dialogInterface, i ->
                    dialogInterface.dismiss()
                    if (PermissionUtils.verifyInstallPackages(this@AboutAppActivity)){
                        DownloadService.startDownloadService(OilApplication.getInstance(), url)
                    }
                }, false)
            } else {
                dialogHelper.alert("网络提示", "当前网络环境非WIFI状态，是否继续下载？", "暂不更新", DialogInterface.OnClickListener { dialogInterface, i -> dialogInterface.dismiss() }, "现在更新", DialogInterface.OnClickListener { dialogInterface, i ->
                    dialogInterface.dismiss()
                    if (PermissionUtils.verifyInstallPackages(this@AboutAppActivity)){
                        DownloadService.startDownloadService(OilApplication.getInstance(), url)
                    }
                }, false)
            }

        } else {  //WIFI网络环境
            DownloadService.startDownloadService(OilApplication.getInstance(), url)
        }
    }

    override fun onDestroy() {
        // Removes a pending mRunnable, so the popup check can't fire after the activity is
        // destroyed.
        mHandler.removeCallbacks(mRunnable)
        super.onDestroy()
    }
}
