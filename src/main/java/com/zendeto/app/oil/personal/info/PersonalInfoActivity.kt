/*
 * Shows the user's profile from stored preferences: phone number, nickname and avatar. Everything
 * is refreshed in each onResume, so edits made elsewhere appear on return. Changing the avatar
 * starts in editInfo, which opens a camera-or-album sheet guarded by permission checks with
 * request codes 1 and 2. A denied-then-answered request continues in onRequestPermissionsResult.
 * The picked or shot image comes back through onActivityResult as a file path. setImage compresses
 * that file, stores it Base64-encoded in preferences, and uploadHeaderImg sends it, showing the
 * bitmap on success. The nickname row opens EditPersonalInfoActivity, and the same delayed
 * unpaid-order popup runs here as there.
 */
package com.zendeto.app.oil.personal.info

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespHeaderImg
import com.zendeto.app.oil.data.req.ReqHeaderImg
import com.zendeto.app.oil.view.ActionSheetDialog
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.CompressConfig
import com.zendeto.framework.app.util.CompressImageUtil
import com.zendeto.framework.app.util.NotPayPopUtil
import com.zendeto.framework.app.util.PermissionUtils
import com.zendeto.framework.app.util.PhotoUtil
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import java.io.File
import android.os.Bundle
import kotlinx.android.synthetic.main.activity_personal_info.*

class PersonalInfoActivity : BaseActivity() {

    // True while ivSwitch shows the full phone number; each tap flips it.
    private var isShow: Boolean = false
    private var mHandler: Handler = Handler()
    private var mRunnable = Runnable{
        if(SpManager.getInstance().userPreferences!!.orderList!!){
            NotPayPopUtil.showOrderPop(this)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info)
        setCommTitle("基本信息")
        mHandler.postDelayed(mRunnable,500)


    }

    override fun onDestroy() {
        mHandler.removeCallbacks(mRunnable)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The number is set to the Util.hintPhone form; the click listener is set again on every
        // resume, replacing the earlier one.
        userPhoneTv.text = Util.hintPhone(SpManager.getInstance()!!.userPreferences!!.phoneNum)
        ivSwitch.setOnClickListener { view: View ->
            if (!isShow) {
                ivSwitch.setImageResource(R.mipmap.members_personal_show)
                userPhoneTv.text = SpManager.getInstance()!!.userPreferences!!.phoneNum
                isShow = true
            } else {
                ivSwitch.setImageResource(R.mipmap.members_personal_hidden)
                userPhoneTv.text = Util.hintPhone(SpManager.getInstance()!!.userPreferences!!.phoneNum)
                isShow = false
            }
        }
        // A null or empty stored nickname shows the placeholder "未设置".
        if (!TextUtils.isEmpty(SpManager.getInstance().userPreferences!!.nickName)) {
            nickNameTv.text = SpManager.getInstance().userPreferences!!.nickName
        } else {
            nickNameTv.text = "未设置"
        }
        setHeaderImg(userImgIv)
    }

    // Reads the avatar string that setImage saved. An empty value leaves the view unchanged.
    // Decoding runs off the main thread, and iv.post hands the bitmap back to the UI thread, where
    // views must be touched.
    private fun setHeaderImg(iv:ImageView){
        val headerImg: String? = SpManager.getInstance().userPreferences!!.userHeaderImg
        // 在子线程中将保存的头像字符串解码为图片
        Thread(Runnable {
            if (!TextUtils.isEmpty(headerImg)) {
                val bytes = Base64.decode(headerImg, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                iv.post { iv.setImageBitmap(bitmap) }
            }
        }).start()
    }

    fun editInfo(view: View) {showPop()}

    private fun showPop() {

        // The sheet cannot be cancelled, and its two items pass permission request codes 1
        // (camera) and 2 (album). onRequestPermissionsResult checks those same numbers, so both
        // places must change together.
        var  dialog=  ActionSheetDialog(this).builder()
        dialog.setTitle("选择")
        dialog.setCancelable(false)
        dialog.addSheetItem("拍照上传", ActionSheetDialog.SheetItemColor.Blue,object : ActionSheetDialog.OnSheetItemClickListener {
                    override fun onClick(which: Int) {
                        // When the check returns false, the camera is opened only from
                        // onRequestPermissionsResult with code 1.
                        if(PermissionUtils.isCameraPermission(this@PersonalInfoActivity,1)){
                            PhotoUtil.photograph(this@PersonalInfoActivity)
                        }

                    }
                }).addSheetItem("相册上传", ActionSheetDialog.SheetItemColor.Blue, object : ActionSheetDialog.OnSheetItemClickListener {
                    override fun onClick(which: Int) {
                        if(PermissionUtils.isCameraPermission(this@PersonalInfoActivity,2)){
                            PhotoUtil.selectPictureFromAlbum(this@PersonalInfoActivity)
                        }
                    }
                }).show()

    }

    // Repeats the action the user chose once permission is granted; a denial only shows a toast
    // pointing to app settings.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) { // 1为相机
            // Only the first grant result is read; an interrupted request delivers none.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PhotoUtil.photograph(this)
            } else {
                toastShort("请在应用管理中打开“相机”访问权限！")
            }


        }
        if (requestCode == 2) { // 2为相册
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PhotoUtil.selectPictureFromAlbum(this)
            } else {
                toastShort("请在应用管理中打开“相册”访问权限！")
            }


        }
    }

    // The flow ends here: request 1 is a camera shot and request 2 is an album pick, and both lead
    // to setImage with a file path.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Nothing was shot or picked.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }

        // The camera result is read from a fixed path, not from the returned intent. That path is
        // the storage root plus PhotoUtil.imageName, on external storage when it is mounted and in
        // the app's files dir otherwise. This is why the branch runs before the data null check.
        if (requestCode == 1) {
            val state = Environment.getExternalStorageState()
            if (Environment.MEDIA_MOUNTED == state) {

                if (File(Environment.getExternalStorageDirectory().toString() + PhotoUtil.imageName).exists()) {

                } else {

                    val f = File(Environment.getExternalStorageDirectory().toString() + PhotoUtil.imageName)

                }
                val bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + PhotoUtil.imageName)
                val picturePath = Environment.getExternalStorageDirectory().toString() + PhotoUtil.imageName
                setImage(picturePath, bitmap)

            } else {

                if (File(getFilesDir().toString() + PhotoUtil.imageName).exists()) {

                } else {
                    val f = File(getFilesDir().toString() + PhotoUtil.imageName)
                }
                val bitmap = BitmapFactory.decodeFile(getFilesDir().toString() + PhotoUtil.imageName)
                val picturePath = filesDir.toString() + PhotoUtil.imageName

                setImage(picturePath, bitmap)


            }
        }

        // The album pick needs the returned Uri, so it cannot go on without data.
        if (data == null) {
            return
        }
        if (requestCode == 2) {

            val selectedImage = data.data
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
            // Resolves the picked content Uri to a file path through the MediaStore DATA column,
            // since compression works on paths. No cursor, no row or no such column gives no path.
            val cursor = contentResolver.query(selectedImage,
                    filePathColumn, null, null, null) ?: return
            val columnIndex = cursor.getColumnIndex(filePathColumn[0])
            val picturePath = if (cursor.moveToFirst() && columnIndex >= 0) cursor.getString(columnIndex) else null
            cursor.close()

            var bitmap: Bitmap? = BitmapFactory.decodeFile(picturePath)

            Log.i("picturePath = ", "$picturePath")

            // Only when both a path and a decodable image exist is compression and upload started;
            // otherwise the pick is dropped quietly.
            if (bitmap != null && picturePath != null) {

                setImage(picturePath, bitmap)


            }

        }

    }

    // Compression uses CompressConfig's default config on picturePath. On success the compressed
    // file is decoded again and Base64-encoded by Util.bitmaptoString. The encoded string is used
    // both for local storage and for the request body.
    private fun setImage(picturePath: String, bitmap: Bitmap) {
        showNetworkDialog()
        val compress: CompressImageUtil = CompressImageUtil(this, CompressConfig.ofDefaultConfig())
        compress.compress(picturePath, object : CompressImageUtil.CompressListener {
            override fun onCompressSuccess(imgPath: String?) {
                dismissNetworkDialog()
                val bitmap = BitmapFactory.decodeFile(imgPath)
                val headImg = Util.bitmaptoString(bitmap)
                // This is saved before the server answers, so setHeaderImg on the next resume
                // shows this picture even if the upload fails.
                SpManager.getInstance().userPreferences!!.userHeaderImg = headImg
                var reqHeaderImg: ReqHeaderImg = ReqHeaderImg(SpManager.getInstance().userPreferences!!.customerId!!, headImg)
                uploadHeaderImg(reqHeaderImg, bitmap)
            }

            // A failed compression ends the flow with only a log line: nothing is stored or sent.
            override fun onCompressFailed(imgPath: String?, msg: String?) {
                dismissNetworkDialog()
                Log.i("onCompressFailed---", "-----")
            }
        })
    }

    // On success the view shows the compressed bitmap at once; on error the server's message is
    // toasted and the view is left as it was.
    private fun uploadHeaderImg(reqHeaderImg: ReqHeaderImg, bitmap: Bitmap) {
        RetrofitClientProxy.getInstance().reqUploadHeaderImg(reqHeaderImg, object : WebDataSubscriber<RespHeaderImg>() {
            override fun onSuccess(responseBean: ResponseBean?, respHeaderImg: RespHeaderImg?) {
                dismissNetworkDialog()
                toastShort("上传成功")
                userImgIv.setImageBitmap(bitmap)
            }

            override fun onError(throwable: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(throwable?.errorMessage)
            }
        })
    }

    // This passes the text as displayed, which is the placeholder "未设置" when no nickname is
    // stored.
    fun nickName(view: View) {
        val intent = Intent(this, EditPersonalInfoActivity::class.java)
        intent.putExtra("name", nickNameTv.text)
        startActivity(intent)
    }

    fun phoneNumClick(view: View) {
    }
}
