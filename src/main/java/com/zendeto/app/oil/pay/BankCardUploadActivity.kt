/*
 * Lets the user scan the front of a bank card with an OCR engine, keeps the recognized card number
 * and a cropped card image, and uploads both before moving on to the ID-card step. onCreate reads
 * the account-opening request from the intent, shows the masked account number and starts the
 * engine. Tapping the card image checks camera permission and launches the scanner, whose result
 * arrives in onActivityResult. commit then posts the trimmed number with the Base64 image, and a
 * response carrying a non-empty imgSeq forwards the same request to UserIdCardActivity. onDestroy
 * releases the engine.
 */
package com.zendeto.app.oil.pay

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.zendeto.app.oil.R
import com.zendeto.app.oil.ZOcrActivity
import com.zendeto.app.oil.data.rec.RespBankCardImg
import com.zendeto.app.oil.data.req.ReqBankCardImg
import com.zendeto.app.oil.data.req.ReqOpenAccount
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.PermissionUtils
import com.zendeto.framework.app.util.Util
import com.idcard.TFieldID
import com.idcard.TParam
import com.idcard.TRECAPI
import com.idcard.TRECAPIImpl
import com.idcard.TStatus
import com.idcard.TengineID
import com.turui.ocr.scanner.CaptureActivity
import com.turui.ocr.scanner.engine.InfoCollection

class BankCardUploadActivity : BaseActivity() {

    private val REQUEST_BANK_SCAN = 12
    private val engineDemo = TRECAPIImpl()
    private val TimeKey = ""
    /**
     * Both scan results stay at their defaults until a successful scan, and uploadBankCardImg
     * reads them as they are.
     */
    private var bankCardNum: String = ""
    private var bankCardBt: Bitmap? = null
    lateinit var openAccount: ReqOpenAccount

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_card_upload)
        setCommTitle("上传银行卡")
        // The caller must put a ReqOpenAccount under "data", or this cast throws.
        openAccount = intent.getSerializableExtra("data") as ReqOpenAccount

        findViewById<ImageView>(R.id.bankCardIv).setOnClickListener {
            // 1211 is also checked in onRequestPermissionsResult, so the scan starts either right
            // away or once the permission dialog grants access.
            if (PermissionUtils.isCameraPermission(this, 1211)) {
                startBankScan()
            }
        }
        initEngine()
        findViewById<TextView>(R.id.tv_des).text = "请上传" + Util.formatBankCardNum(Util.replaceCharInStr(openAccount.tAcNo, 4, 4, '*')) + "的银行卡正面图"

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1211) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when
            // nothing was denied; for example, [0, -1] sums to -1.
            var r = 0
            for (i in grantResults) {
                r += i
            }
            if (r == 0) {
                startBankScan()
            } else {
                toastShort("相机权限被拒绝")
            }
        }
    }

    private fun startBankScan() {
        // The engine is limited to bank-card recognition and set to recognition mode 0, then
        // handed to ZOcrActivity with the same engine ID.
        engineDemo.TR_SetSupportEngine(TengineID.TIDBANK)
        val mIntent = Intent(this, ZOcrActivity::class.java)
        mIntent.putExtra(TRECAPI::class.java.simpleName, engineDemo)
        mIntent.putExtra(TengineID::class.java.simpleName, TengineID.TIDBANK)
        mIntent.putExtra("MODE", 1)
        engineDemo.TR_SetParam(TParam.T_SET_RECMODE, 0)
        startActivityForResult(mIntent, REQUEST_BANK_SCAN)
    }

    override fun onDestroy() {
        engineDemo.TR_ClearUP()
        super.onDestroy()
    }

    private fun initEngine() {
        engineDemo.TR_GetEngineTimeKey()
        // Only a timeout or a failure produces a toast; any other status continues silently.
        val status = engineDemo.TR_StartUP(this, TimeKey)
        when (status) {
            TStatus.TR_TIME_OUT -> Toast.makeText(baseContext, "引擎过期", Toast.LENGTH_SHORT).show()
            TStatus.TR_FAIL -> Toast.makeText(baseContext, "引擎初始化失败", Toast.LENGTH_SHORT).show()
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no Intent is ignored, whatever its code.
        if (data == null) return
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this, "取消操作", Toast.LENGTH_SHORT).show()
        } else if (resultCode == ZOcrActivity.RESULT_SCAN_BANK_OK) {
            val extras = data.extras ?: return
            val info = extras.getSerializable("info") as InfoCollection
            bankCardNum = info.getFieldString(TFieldID.TBANK_NUM)
            bankCardBt = getCropBitmap(info)
        }
    }

    private fun getCropBitmap(info: InfoCollection): Bitmap? {
        val rectInt = info.framingRectIntArr
        // The framing array is read as left, top, right, bottom; for example, [40, 100, 600, 460]
        // crops a 560 by 360 region starting at (40, 100).
        val mRect = Rect(rectInt[0], rectInt[1], rectInt[2], rectInt[3])
        var bitmap: Bitmap? = null
        // The source is the static frame held by CaptureActivity; when it is null, the method
        // returns null.
        if (null != CaptureActivity.takeBitmap) {
            bitmap = Bitmap.createBitmap(CaptureActivity.takeBitmap, mRect.left, mRect.top, mRect.right - mRect.left, mRect.bottom - mRect.top)
        }
        return bitmap
    }

    /**
     * The View parameter gives this method the signature needed for a layout onClick handler.
     */
    fun commit(view: View) {
        uploadBankCardImg()

    }

    private fun uploadBankCardImg() {
        val cardNo = Util.trimAll(bankCardNum)
        // NO_WRAP keeps the encoded image on a single line with no line breaks.
        val bmpToByteArray = Util.bmpToByteArray(bankCardBt, false)
        // Both callbacks below dismiss this dialog.
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqUploadBankCard(ReqBankCardImg(cardNo, Base64.encodeToString(bmpToByteArray, Base64.NO_WRAP)), object : WebDataSubscriber<RespBankCardImg>() {
            override fun onSuccess(t: ResponseBean?, w: RespBankCardImg?) {
                dismissNetworkDialog()
                // A non-empty imgSeq counts as acceptance. finish removes this screen so that Back
                // does not return to it. Otherwise, the response message is shown.
                if (!TextUtils.isEmpty(w?.imgSeq)) {
                    startActivity(Intent(this@BankCardUploadActivity,UserIdCardActivity::class.java).putExtra("data", openAccount))
                    finish()
                } else {
                    toastShort(w?.message)
                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
            }

        })

    }
}
