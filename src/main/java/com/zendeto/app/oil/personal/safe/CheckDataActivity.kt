/*
 * Collects three identity-card photos (front, back, and the user holding the card) and saves them
 * for the next screen. A tap on a slot image sets one of three slot flags and opens a sheet for
 * taking or picking a photo. The permission and activity results then pass the picked file to
 * setImage, which compresses it in the background and shows it in that slot. commit requires all
 * three bitmaps, stores them as Base64 strings in user preferences and opens a screen chosen by
 * the type extra.
 */
package com.zendeto.app.oil.personal.safe

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.View

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.req.ReqOpenAccount
import com.zendeto.app.oil.view.ActionSheetDialog
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.util.CompressConfig
import com.zendeto.framework.app.util.CompressImageUtil
import com.zendeto.framework.app.util.PermissionUtils
import com.zendeto.framework.app.util.PhotoUtil
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager

import kotlinx.android.synthetic.main.activity_check_data.*

import java.io.File

class CheckDataActivity : BaseActivity() {
    lateinit var openAccount: ReqOpenAccount
    /**
     * These three flags record which slot the next picked image fills. showPop sets one (clearing
     * the others) and setImage clears all three, so each pick fills at most one slot.
     */
    private var isFronts: Boolean = false
    private var isBack: Boolean = false
    private var isHand: Boolean = false

    /**
     * These hold the latest image for each slot, and commit refuses to continue while any of the
     * three is null.
     */
    private var idFrontBt: Bitmap? = null
    private var idBackBt: Bitmap? = null
    private var idHandBt: Bitmap? = null
    /**
     * Set from the "type" extra, which is 0 when absent. commit opens ReplacePhone2Activity only
     * when it is 1 and ResetPwdActivity otherwise.
     */
    private var type = 0

    private var path: String? = null

    /**
     * Read from the "realName" extra and shown in the prompt text at the end of onCreate.
     */
    private var realName = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_data)
        setCommTitle("上传身份证")

        type = intent.getIntExtra("type", 0)
        realName = intent.getStringExtra("realName")

        // Tapping one of these three images is the only way a slot gets chosen, so a slot flag is
        // always set before any picker opens.
        idFrontIv.setOnClickListener {
            showPop(0)

        }
        idBackIv.setOnClickListener {
            showPop(1)
        }
        idHandIv.setOnClickListener {
            showPop(2)
        }

        tv_des.text = "请上传" + realName + "的身份证正反面+手持证件照片"
    }


    /**
     * Slot codes are 0 for the front, 1 for the back and 2 for the hand-held photo. This method
     * sets the slot's flag only, so a cancelled pick leaves no other slot's flag behind.
     */
    private fun showPop(type: Int) {
        isFronts = false
        isBack = false
        isHand = false
        if (type == 0) {
            isFronts = true
        } else if (type == 1) {
            isBack = true
        } else if (type == 2) {
            isHand = true
        }

        // A new sheet is built on every tap. Its items only launch the camera or album, leaving
        // the slot flags set above for onActivityResult and setImage to read.
        val dialog = ActionSheetDialog(this)
                .builder()
        dialog.setTitle("选择")
        dialog.setCancelable(false)
        dialog.addSheetItem("拍照上传", ActionSheetDialog.SheetItemColor.Blue, ActionSheetDialog.OnSheetItemClickListener {
            // Both choices ask for camera permission, with request code 1 for the camera and 2 for
            // the album. When that permission is granted later, onRequestPermissionsResult opens
            // the chosen one.
            if (PermissionUtils.isCameraPermission(this, 1)) {
                PhotoUtil.photograph(this)
            }
        })
                .addSheetItem("相册上传", ActionSheetDialog.SheetItemColor.Blue, ActionSheetDialog.OnSheetItemClickListener {
                    if (PermissionUtils.isCameraPermission(this, 2)) {
                        PhotoUtil.selectPictureFromAlbum(this)
                    }
                })
                .show()
    }

    /**
     * Runs after the permission prompt raised from showPop. Codes 1 and 2 retry the camera or
     * album the user chose, and a denial shows the same camera-permission toast for both.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PhotoUtil.photograph(this)
            } else {
                toastShort("请在应用管理中打开“相机”访问权限！")
            }
            2 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PhotoUtil.selectPictureFromAlbum(this)
            } else {
                toastShort("请在应用管理中打开“相机”访问权限！")
            }
            else -> {
            }
        }
    }

    /**
     * Request code 1 reads a camera shot from a fixed file name, and code 2 turns the album Uri in
     * data into a file path. Both pass the path and the decoded bitmap to setImage, which fills
     * whichever slot flag showPop left set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The user cancelled. No slot is filled and the pending flag stays set.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }
        when (requestCode) {
            // The camera shot is looked up under external storage when it is mounted, and
            // otherwise under the app's files directory. Both paths end with PhotoUtil.imageName.
            1 -> if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                if (!File(Environment.getExternalStorageDirectory().toString() + PhotoUtil.imageName).exists()) {
                    val pictureFile = File(Environment.getExternalStorageDirectory().toString() + PhotoUtil.imageName)
                }
                val bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + PhotoUtil.imageName)
                val picturePath = Environment.getExternalStorageDirectory().toString() + PhotoUtil.imageName
                setImage(picturePath, bitmap)
            } else {
                if (!File(filesDir.toString() + PhotoUtil.imageName).exists()) {
                    val pictureFile = File(filesDir.toString() + PhotoUtil.imageName)
                }
                val bitmap = BitmapFactory.decodeFile(filesDir.toString() + PhotoUtil.imageName)
                val picturePath = filesDir.toString() + PhotoUtil.imageName
                setImage(picturePath, bitmap)
            }
            else -> {
            }
        }
        // Only the album branch reads data, so the camera result is handled above, before this
        // null check.
        if (data == null) {
            return
        }
        when (requestCode) {
            2 -> {
                val selectedImage = data.data
                // The path comes from the MediaStore DATA column. picturePath stays null when the
                // cursor has no row or lacks the column, and in that case no slot is filled.
                val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                val cursor = contentResolver.query(selectedImage, filePathColumn, null, null, null) ?: return
                val columnIndex = cursor.getColumnIndex(filePathColumn[0])
                val picturePath = if (cursor.moveToFirst() && columnIndex >= 0) cursor.getString(columnIndex) else null
                cursor.close()
                val bitmap = BitmapFactory.decodeFile(picturePath)
                Log.i("picturePath = ", "$picturePath")
                if (bitmap != null && picturePath != null) {
                    Log.i("isFronts", isFronts.toString())
                    Log.i("isBack", isBack.toString())
                    Log.i("isHand", isHand.toString())
                    setImage(picturePath, bitmap)
                }
            }
        }
    }

    /**
     * At most one of the three blocks runs, because each block clears every flag before the next
     * flag is tested. The chosen block shows the progress dialog and compresses the file with the
     * default config. On success, it decodes the compressed file into both the slot's bitmap field
     * and its ImageView. On failure, it only closes the dialog.
     */
    private fun setImage(picturePath: String, bitmap: Bitmap) {
        if (isFronts) {
            Log.i("1-----------------", "")
            // The front slot takes the uncompressed bitmap at once, so commit can go ahead with it
            // even if compression fails. The back and hand slots get a bitmap only when
            // compression succeeds.
            idFrontBt = bitmap
            isFronts = false
            isBack = false
            isHand = false
            showNetworkDialog()
            CompressImageUtil(this,CompressConfig.ofDefaultConfig())
                    .compress(picturePath, object : CompressImageUtil.CompressListener {
                        override fun onCompressSuccess(imgPath: String?) {
                            dismissNetworkDialog()
                            val frontsImg = BitmapFactory.decodeFile(imgPath)
                            idFrontBt = frontsImg
                            idFrontIv.setImageBitmap(frontsImg)
                        }

                        override fun onCompressFailed(imgPath: String?, msg: String?) {
                            dismissNetworkDialog()
                            Log.i("onCompressFailed---","-----")
                        }
                    })
        }
        if (isBack) {
            Log.i("2-------------------", "")
            isFronts = false
            isBack = false
            isHand = false
            showNetworkDialog()
            CompressImageUtil(this,CompressConfig.ofDefaultConfig())
                    .compress(picturePath, object : CompressImageUtil.CompressListener {
                        override fun onCompressSuccess(imgPath: String?) {
                            dismissNetworkDialog()
                            Log.i("imgPath = ",imgPath)
                            val backImg = BitmapFactory.decodeFile(imgPath)
                            idBackBt = backImg
                            idBackIv.setImageBitmap(backImg)
                        }

                        override fun onCompressFailed(imgPath: String?, msg: String?) {
                            dismissNetworkDialog()
                            Log.i("onCompressFailed---","-----")
                        }
                    })
        }
        if (isHand) {
            Log.i("3-------------------", "")
            isFronts = false
            isBack = false
            isHand = false
            showNetworkDialog()
            CompressImageUtil(this,CompressConfig.ofDefaultConfig())
                    .compress(picturePath, object : CompressImageUtil.CompressListener {
                        override fun onCompressSuccess(imgPath: String?) {
                            dismissNetworkDialog()
                            Log.i("imgPath = ",imgPath)
                            val handImg = BitmapFactory.decodeFile(imgPath)
                            idHandBt = handImg
                            idHandIv.setImageBitmap(handImg)
                        }

                        override fun onCompressFailed(imgPath: String?, msg: String?) {
                            dismissNetworkDialog()
                            Log.i("onCompressFailed---","-----")
                        }
                    })
        }
    }

    /**
     * Checks back, then front, then hand, and shows a toast for the first one missing. Each bitmap
     * is turned into bytes by Util.bmpToByteArray and stored in user preferences under photoFront,
     * photoBack and photoHold. The activity then opens the next screen and finishes.
     */
    fun commit(view: View) {
        var baosFront: ByteArray? = null
        var baosBack: ByteArray? = null
        var baosHand: ByteArray? = null

        if (idBackBt == null) {
            toastShort("缺少身份证背面照")
            return
        }
        if (idFrontBt == null) {
            toastShort("缺少身份证正面照")
            return
        }
        if (idHandBt == null) {
            toastShort("缺少手持身份证照")
            return
        }
        try {
            baosFront = Util.bmpToByteArray(idFrontBt, false)
            baosBack = Util.bmpToByteArray(idBackBt, false)
            baosHand = Util.bmpToByteArray(idHandBt, false)
        } catch (e: Error) {
            dismissNetworkDialog()
        }

        // NO_WRAP keeps each Base64 value on a single line, without the line breaks that the
        // DEFAULT flag inserts every 76 characters.
        SpManager.getInstance().userPreferences.photoFront = Base64.encodeToString(baosFront, Base64.NO_WRAP)
        SpManager.getInstance().userPreferences.photoBack = Base64.encodeToString(baosBack, Base64.NO_WRAP)
        SpManager.getInstance().userPreferences.photoHold = Base64.encodeToString(baosHand, Base64.NO_WRAP)
        Log.i("type = ", "$type")
        // Calling finish after startActivity removes this upload screen, so Back from the next
        // screen does not return here.
        if (type == 1) {
            startActivity(Intent(this, ReplacePhone2Activity::class.java))
            finish()
        } else {
            startActivity(Intent(this@CheckDataActivity, ResetPwdActivity::class.java))
            finish()
        }
    }


}
