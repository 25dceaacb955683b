/*
 * Runs a camera barcode scanner that reads a code, hands the text back to the caller as the
 * activity result and then binds it to the car passed in as "carId" once the user is verified.
 * onResume opens the camera at once if the preview surface already exists, and otherwise waits for
 * surfaceCreated; onPause stops the decode handler and closes the camera. After each decode,
 * selectPayWay picks fingerprint or payment-password checking. A successful check ends in
 * bindRFID, which finishes the screen. A polling runnable restarts scanning only after both
 * verification dialogs are closed.
 */
package com.zendeto.app.oil.pay

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.req.ReqBindRFIDBean
import com.zendeto.app.oil.data.req.ReqCheckPayPwd
import com.zendeto.app.oil.randmonkeyboard.FingerprintPayDialog
import com.zendeto.app.oil.randmonkeyboard.PayDialogHelper
import com.zendeto.app.oil.randmonkeyboard.RandomKeyboardDialog
import com.zendeto.app.oil.zxing.camera.CameraManager
import com.zendeto.app.oil.zxing.decoding.CaptureActivityHandler
import com.zendeto.app.oil.zxing.decoding.InactivityTimer
import com.zendeto.app.oil.zxing.view.ViewfinderView
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.FingerprintsUtil
import com.zendeto.framework.app.util.StatusBarUtil
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback

import java.io.File
import java.io.IOException
import java.util.Vector

import me.iwf.photopicker.PhotoPicker

/**
 * 扫描返回
 */
class ScanPayActivity : BaseScanningActivity() {
    /**
     * BEEP_VOLUME is passed to MediaPlayer.setVolume for both channels, and VIBRATE_DURATION is
     * the vibration length in milliseconds for each decode.
     */
    companion object {

        private var BEEP_VOLUME = 1.0f
        private var VIBRATE_DURATION = 200L
    }

    /**
     * surfaceCreated sets this flag and surfaceDestroyed clears it; onResume reads it to choose
     * between opening the camera now and registering for the surface callback.
     */
    private var hasSurface = false
    private var inactivityTimer: InactivityTimer? = null
    /**
     * decodeFormats and characterSet are reset to null in each onResume and then passed unchanged
     * into a new CaptureActivityHandler.
     */
    private var decodeFormats: Vector<BarcodeFormat>? = null
    private var characterSet: String? = null
    private var viewfinderView: ViewfinderView? = null
    /**
     * Created lazily in initCamera and quit and nulled in onPause. getHandler dereferences it with
     * !!, so it may only be asked for while the camera is open.
     */
    private var handler: CaptureActivityHandler? = null
    private var scanType: Int = 0
    private var playBeep = true
    private val vibrate = true
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Defaults to an empty string when the extra is missing and is sent as the second field of the
     * bind request.
     */
    private var carId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.darkMode(this)
        setContentView(R.layout.activity_scan_pay)
        setCommTitle("扫一扫")
        carId = intent.getStringExtra("carId") ?: ""
        val tvRight = findViewById<TextView>(com.ubfs.oil.station.R.id.title_tv_amount)
        val lightTv = findViewById<TextView>(R.id.lightTv)
        tvRight.visibility = View.GONE
        tvRight.text = "相册"
        findViewById<View>(R.id.ivClose).setOnClickListener { finish() }
        tvRight.setOnClickListener {
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setShowGif(true)
                    .setPreviewEnabled(false)
                    .start(this@ScanPayActivity, 233)
        }
        scanType = intent!!.getIntExtra("scanType", 0)
        // When camera setup fails, the early return skips the viewfinder, the timer and the light
        // button. That is why onDestroy uses a null-safe call on inactivityTimer.
        try {
            CameraManager.init(applicationContext)
        } catch (ioe: Exception) {
            toastLong("无法获取相机权限")
            finish()
            return
        }

        viewfinderView = findViewById<ViewfinderView>(R.id.viewfinder_view)
        hasSurface = false
        // Each decode notifies the timer through onActivity, and onDestroy shuts it down.
        inactivityTimer = InactivityTimer(this)

        // Toggles the torch. lightStatus mirrors the current state, so the label always offers the
        // opposite action.
        lightTv.setOnClickListener {
            if (lightStatus) {
                CameraManager.get().closeLight()
                lightStatus = false
                lightTv.text = "轻触点亮"
            } else {
                CameraManager.get().openLight()
                lightStatus = true
                lightTv.text = "轻触关闭"
            }
        }
    }

    /**
     * Starts as false, so the first tap turns the light on.
     */
    private var lightStatus: Boolean = false
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 233 && data != null) {
            var uri: Uri? = null
            val photos =
                    data!!
                            .getStringArrayListExtra("SELECTED_PHOTOS")
            if (photos != null) {
                if (photos.size > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this, "com.ubfs.oil.station.fileprovider", File(photos[0]))
                    } else {
                        uri = Uri.fromFile(File(photos[0]))
                    }
                }
            }
        }


    }


    override fun onResume() {
        super.onResume()
        val surfaceView = findViewById<SurfaceView>(R.id.preview_view)
        val surfaceHolder = surfaceView.holder
        if (hasSurface) {
            initCamera(surfaceHolder)
        } else {
            // The activity itself acts as the surface callback; surfaceCreated then opens the
            // camera once the preview surface exists.
            surfaceHolder.addCallback(this)
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }
        decodeFormats = null
        characterSet = null
        val audioService = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // In silent or vibrate mode, playBeep is cleared before initBeepSound runs, so no player
        // is created and only vibration remains.
        if (audioService.ringerMode != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false
        }
        initBeepSound()
    }


    override fun onPause() {
        super.onPause()
        // The decode handler is stopped and nulled before the camera driver closes. The next
        // initCamera therefore builds a fresh handler, and the runnable's null check skips
        // restarting while paused.
        if (handler != null) {
            handler!!.quitSynchronously()
            handler = null
        }
        CameraManager.get().closeDriver()
    }

    override fun onDestroy() {
        // 相机初始化失败时 onCreate 提前返回，inactivityTimer 未创建
        inactivityTimer?.shutdown()
        // Removes any pending scan-restart callback so it cannot run after the activity is gone.
        mHandler?.removeCallbacks(runnable)
        mediaPlayer?.release()
        super.onDestroy()
    }

    /**
     * 获取url参数
     *
     * @param url
     * @param key
     * @return
     */
    fun getParameter(url: String, key: String): String? {
        // Returns null when the URL has no query parameter with that key.
        val uri = Uri.parse(url)
        return uri.getQueryParameter(key)
    }


    /**
     * Main-thread handler used only to post and cancel the delayed scan-restart runnable.
     */
    var mHandler: Handler? = Handler()

    /**
     * Holds the text of the last non-empty scan; it becomes the first field of the bind request.
     */
    var strID = ""

    /**
     * @param result 返回的扫描结果
     */
    override fun handleDecode(result: Result, barcode: Bitmap) {
        inactivityTimer!!.onActivity()
        playBeepSoundAndVibrate()
        var uid = result.text
        if (!TextUtils.isEmpty(uid)) {
            strID = uid
            // The launching intent is reused as the result, so the caller receives the scanned
            // text under "data". The result is set only when the text is not empty.
            val resultIntent = intent
            resultIntent.putExtra("data", strID)
            this.setResult(Activity.RESULT_OK, resultIntent)
        }
        // Verification starts after every decode, even when the text was empty, and uses no tip
        // text.
        selectPayWay("")
        // Scanning resumes through the runnable no sooner than 3 seconds after a decode.
        mHandler?.postDelayed(runnable, 3000)
    }

    // 支付密码或指纹框仍打开时不恢复扫描，稍后再看
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            // Example: if the password dialog is still open at 3 s and at 6 s and closes before 9
            // s, the check repeats at 6 s and at 9 s, and decoding restarts at 9 s. It restarts
            // only if a decode handler exists.
            if (randomKeyboardDialog?.isShowing == true || payDialogHelper.isShowing()) {
                mHandler?.postDelayed(this, 3000)
            } else if (handler != null) {
                handler!!.restartPreviewAndDecode()
            }
        }
    }

    private val payDialogHelper = PayDialogHelper(this)

    /**
     * 选择支付方式
     */
    private fun selectPayWay(tips: String) {
        // Three routes: fingerprint pay is on and enrolledFingerprints returns true, which shows
        // an alert and then the password dialog; fingerprint pay is on otherwise, which shows the
        // fingerprint dialogs; fingerprint pay is off, which goes straight to the password dialog.
        if (FingerprintsUtil.fingerprintPayCheck()) {
            if (FingerprintsUtil.enrolledFingerprints(this@ScanPayActivity)) {
                dialogHelper.alert(
                        "温馨提示", "系统检测到您的指纹信息发生变化，请输入支付密码验证", "", null,
                        "确定", DialogInterface.OnClickListener { di, `in` ->
                    di.dismiss()
                    showPayPwdDialog(tips)
                })
            } else {
                // showFingerprintPayDialog returns the helper, so the chained call opens the lock
                // dialog at once. The listener lets the user switch to the password or start a new
                // fingerprint attempt with its own callback; onCancel does nothing.
                payDialogHelper.showFingerprintPayDialog(object : FingerprintPayDialog.ChangeModeListener {
                    override fun startPayPwdMode() {
                        showPayPwdDialog(tips)
                    }

                    override fun startFingerprintLockMode() {
                        payDialogHelper.showFingerprintLockDialog(MySoterProcessCallback(tips))
                    }

                    override fun onCancel() {
                    }
                }, "").showFingerprintLockDialog(MySoterProcessCallback(tips))
            }
        } else {
            showPayPwdDialog(tips)
        }


    }

    /**
     * Besides holding the dialog, this field is read by the runnable to hold off restarting the
     * scan while the dialog is showing.
     */
    private var randomKeyboardDialog: RandomKeyboardDialog? = null

    fun showPayPwdDialog(tips: String) {
        //支付密码
        if (randomKeyboardDialog != null && randomKeyboardDialog!!.isShowing) {
            randomKeyboardDialog!!.dismiss()
            randomKeyboardDialog = null
        }
        randomKeyboardDialog =
                object : RandomKeyboardDialog(this@ScanPayActivity, R.style.randomkey_dialog) {
                    override fun onCloseRandomKeyBoard() {
                        super.onCloseRandomKeyBoard()
                        randomKeyboardDialog?.dismiss()
                    }

                    override fun onDoneRandomKeyBoard(password: String) {
                        super.onDoneRandomKeyBoard(password)
                        // Input shorter than 5 characters, such as "1234", only shows a toast and
                        // leaves the dialog open for another try.
                        if (TextUtils.isEmpty(password) || password.length < 5) {
                            toastShort("请输入有效支付密码")
                        } else {
                            if (randomKeyboardDialog != null) {
                                randomKeyboardDialog?.cancel()
                            }
                            // The dialog is cancelled before the network check; a failed check
                            // opens a new dialog.
                            checkPayPwd(password)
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
     *检验支付密码
     */
    fun checkPayPwd(pwd: String) {
        // Sends the customer id and the MD5 hex of the password. On success the same plain
        // password goes to bindRFID, which hashes it again. On failure the dialog reopens with the
        // server's error message as its tip.
        RetrofitClientProxy.getInstance().reqCheckPayPwd(
                ReqCheckPayPwd(
                        SpManager.getInstance().userPreferences.customerId,
                        Util.MD5HexStr(pwd)
                ),
                object : WebDataSubscriber<WebResponseBody>() {
                    override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                        bindRFID(pwd)
                    }

                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        showPayPwdDialog("" + e?.errorMessage)
                    }

                })
    }

    /**
     *绑定卡片
     */
    private fun bindRFID(password: String) {
        // The request carries the scanned text, carId, the constant "1" and the MD5 hex of the
        // password. The fingerprint route calls this with an empty password.
        RetrofitClientProxy.getInstance().reqBindRFID(
                ReqBindRFIDBean(
                        strID,
                        carId,
                        "1",
                        Util.MD5HexStr(password)
                ),
                object : WebDataSubscriber<WebResponseBody>() {
                    override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                        toastShort("绑定成功")
                        // On success, the screen named "CarMessageActivity" is removed and this
                        // screen is finished after a delay.
                        removeActivity("CarMessageActivity")
                        delayedFinish()
                    }

                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        // An error only shows a toast when an exception object is present. The
                        // verification dialogs are already closed by then, so the polling runnable
                        // goes on to restart scanning.
                        if (e != null) {
                            toastLong(e.errorMessage)
                        }
                    }

                })
    }

    /**
     * 初始化打开相机
     *
     * @param surfaceHolder
     */
    private fun initCamera(surfaceHolder: SurfaceHolder) {
        // The camera driver opens on the given surface, and a decode handler is created only if
        // none exists. Any failure here shows a toast and finishes the activity.
        try {
            CameraManager.get().openDriver(surfaceHolder)
            if (handler == null) {
                handler = CaptureActivityHandler(this, decodeFormats, characterSet)
            }
        } catch (ioe: Exception) {
            toastLong("无法获取相机权限")
            finish()
            return
        }

    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // The guard makes repeated surfaceCreated calls open the camera only once per surface.
        if (!hasSurface) {
            hasSurface = true
            initCamera(holder)
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        hasSurface = false
    }

    /**
     * Non-null only after onCreate has finished its camera setup.
     */
    override fun getViewfinderView(): ViewfinderView {
        return viewfinderView!!
    }

    override fun getHandler(): Handler {
        return handler!!
    }

    override fun drawViewfinder() {
        viewfinderView!!.drawViewfinder()
    }

    private fun initBeepSound() {
        // The player is built at most once. If loading the raw beep fails, it is set back to null,
        // and playBeepSoundAndVibrate then skips the sound.
        if (playBeep && mediaPlayer == null) {
            volumeControlStream = AudioManager.STREAM_MUSIC
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer!!.setOnCompletionListener(beepListener)

            val file = resources.openRawResourceFd(R.raw.beep)
            try {
                mediaPlayer!!.setDataSource(file.fileDescriptor, file.startOffset, file.length)
                file.close()
                mediaPlayer!!.setVolume(BEEP_VOLUME, BEEP_VOLUME)
                mediaPlayer!!.prepare()
            } catch (e: IOException) {
                mediaPlayer = null
            }

        }
    }

    /**
     * The beep plays only when a player was prepared. The vibrate flag is fixed at true, so each
     * decode vibrates.
     */
    private fun playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer!!.start()
        }
        if (vibrate) {
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(VIBRATE_DURATION)
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private val beepListener = MediaPlayer.OnCompletionListener { mediaPlayer -> mediaPlayer.seekTo(0) }

    /**
     * Surface size changes need no handling because the camera is opened in surfaceCreated.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    /**
     * 指纹回调监听
     */
    inner class MySoterProcessCallback(private var tips: String) :
            SoterProcessCallback<SoterProcessAuthenticationResult> {
        override fun onResult(soterProcessAuthenticationResult: SoterProcessAuthenticationResult) {
            // Success closes both fingerprint dialogs and binds with an empty password. Error
            // codes 12, 11, 3 and 22 switch to the password with the original tip. Code 24 closes
            // only the lock dialog and leaves the pay dialog open. Code 25 switches to the
            // password with a fixed tip. Any other code shows an alert before the password dialog.
            if (soterProcessAuthenticationResult.isSuccess) {
                payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                bindRFID("")
            } else if (soterProcessAuthenticationResult.errCode == 12
                    || soterProcessAuthenticationResult.errCode == 11
                    || soterProcessAuthenticationResult.errCode == 3
                    || soterProcessAuthenticationResult.errCode == 22) {
                // 这些错误码转为支付密码验证
                payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                showPayPwdDialog(tips)
            } else if (soterProcessAuthenticationResult.errCode == 24) {
                payDialogHelper.closeFingerprintLockDialog()
            } else if (soterProcessAuthenticationResult.errCode == 25) {
                payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                showPayPwdDialog("指纹验证失败，请输入支付密码验证")
            } else {
                payDialogHelper.closeFingerprintLockDialog().closeFingerprintPayDialog()
                dialogHelper
                        .alert("温馨提示", "指纹调用失败，将为您切换到支付密码校验", "", null, "知道了",
                                DialogInterface.OnClickListener { di, which ->
                                    run {
                                        di.dismiss()
                                        showPayPwdDialog("指纹调用失败，已为您切换到支付密码校验")
                                    }
                                })
            }
        }
    }
}
