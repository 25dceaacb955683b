/*
 * Collects camera photos of both sides of an ID card, plus a name and an 18-character ID number,
 * for the ReqOpenAccount passed in as "data". Tapping a side records it (0 front, 1 back) and
 * starts the camera if permission allows. onActivityResult then decodes the saved file into
 * photos[side] and the matching ImageView. commit validates the form, and upload chains two
 * requests: the images first, whose imgSeq is required by the name/number request. Only a
 * "DS00000" reply fills cifName and idNo and passes the same object on to AccountPwdActivity.
 */
package com.zendeto.app.oil.pay

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespIdCardImg
import com.zendeto.app.oil.data.rec.RespIdCardInfo
import com.zendeto.app.oil.data.req.ReqIdCardImg
import com.zendeto.app.oil.data.req.ReqIdCardInfo
import com.zendeto.app.oil.data.req.ReqOpenAccount
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.PermissionUtils
import com.zendeto.framework.app.util.PhotoUtil
import com.zendeto.framework.app.util.Util

/**
 * The ID card for opening the II account ("data": ReqOpenAccount): photos of both sides are
 * uploaded, name and number sent, then AccountPwdActivity gets the same "data".
 */
class UserIdCardActivity : BaseActivity() {
    lateinit var openAccount: ReqOpenAccount
    /**
     * The side the next camera result belongs to, set before the camera starts, because
     * onActivityResult has no other way to know it.
     */
    private var side = 0
    /**
     * Index 0 is the front and 1 is the back. An entry stays null until a photo decodes, and
     * commit refuses while either one is null.
     */
    private val photos = arrayOfNulls<Bitmap>(2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_id_card)
        setCommTitle("身份证信息")
        openAccount = intent.getSerializableExtra("data") as ReqOpenAccount
        findViewById<View>(R.id.idFrontIv).setOnClickListener { takePhoto(0) }
        findViewById<View>(R.id.idBackIv).setOnClickListener { takePhoto(1) }
    }

    private fun takePhoto(side: Int) {
        this.side = side
        // When this returns false no photo is taken here. onRequestPermissionsResult starts the
        // camera if the first result is granted.
        if (PermissionUtils.isCameraPermission(this, 1)) PhotoUtil.photograph(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults counts as denied and shows the toast. The requestCode is not
        // checked.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) PhotoUtil.photograph(this) else toastShort("请在应用管理中打开“相机”访问权限！")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK is handled; a cancelled capture leaves photos
        // unchanged.
        if (requestCode != 1 || resultCode != RESULT_OK) return
        // The directory is external storage when it is mounted, otherwise filesDir.
        // PhotoUtil.imageName is appended directly to the directory string.
        val dir = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) Environment.getExternalStorageDirectory() else filesDir
        // If decoding fails, it returns without touching that side's photo or view. A retake of a
        // side replaces the earlier bitmap.
        val bitmap = BitmapFactory.decodeFile(dir.toString() + PhotoUtil.imageName) ?: return
        photos[side] = bitmap
        findViewById<ImageView>(if (side == 0) R.id.idFrontIv else R.id.idBackIv).setImageBitmap(bitmap)
    }

    fun commit(view: View) {
        val name = findViewById<EditText>(R.id.etName).text.toString().trim()
        val idNo = findViewById<EditText>(R.id.etIdNo).text.toString().trim()
        // The checks run in order and only the first failure is toasted. For example, with both
        // photos and a name but a 17-character number, the toast is "身份证号格式不正确". Only the length
        // is checked, not the characters.
        when {
            photos[0] == null -> toastShort("缺少身份证正面照")
            photos[1] == null -> toastShort("缺少身份证背面照")
            TextUtils.isEmpty(name) -> toastShort("请输入姓名")
            idNo.length != 18 -> toastShort("身份证号格式不正确")
            else -> upload(name, idNo)
        }
    }

    private fun upload(name: String, idNo: String) {
        // One progress dialog spans both requests, and every exit path dismisses it.
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqUploadIdCard(ReqIdCardImg(openAccount.userId, Util.bitmaptoString(photos[0]), Util.bitmaptoString(photos[1])), object : WebDataSubscriber<RespIdCardImg>() {
            override fun onSuccess(t: ResponseBean?, w: RespIdCardImg?) {
                // A null reply or empty imgSeq shows the reply's message and stops the chain.
                if (TextUtils.isEmpty(w?.imgSeq)) {
                    dismissNetworkDialog()
                    toastShort(w?.message)
                    return
                }
                // w is non-null here, because TextUtils.isEmpty treats null as empty and that case
                // has already returned.
                RetrofitClientProxy.getInstance().reqIdCardInfo(ReqIdCardInfo(openAccount.userId, name, idNo, w!!.imgSeq), object : WebDataSubscriber<RespIdCardInfo>() {
                    override fun onSuccess(t: ResponseBean?, w: RespIdCardInfo?) {
                        dismissNetworkDialog()
                        // Any other code, including a null reply, shows the message and stays on
                        // this screen.
                        if (w?.code != "DS00000") {
                            toastShort(w?.message)
                            return
                        }
                        // The name and number are written into openAccount only after the info
                        // request succeeds, so a failed attempt leaves it unchanged.
                        openAccount.cifName = name
                        openAccount.idNo = idNo
                        startActivity(Intent(this@UserIdCardActivity, AccountPwdActivity::class.java).putExtra("data", openAccount))
                    }

                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        dismissNetworkDialog()
                        toastShort(e?.errorMessage)
                    }
                })
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }
}
