/*
 * Shows one car's plate number and RFID serial, and lets the user bind an RFID tag by scanning,
 * unbind it, or delete the car. The CarBean from the launching intent is kept in a field that
 * every handler reads. Binding checks camera permission, then starts ScanPayActivity for a result,
 * and request code 1111 ties the permission callback and the result callback to that flow.
 * Unbinding and deletion each ask for confirmation in a dialog before calling RetrofitClientProxy,
 * and their success callbacks end with delayedFinish or finish.
 */
package com.zendeto.app.oil.pay.nosense

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.CarBean
import com.zendeto.app.oil.data.req.ReqBindRFIDBean
import com.zendeto.app.oil.data.req.ReqCardRemoveBean
import com.zendeto.app.oil.pay.ScanPayActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.PermissionUtils
import kotlinx.android.synthetic.main.activity_car_message.*

class CarMessageActivity : BaseActivity() {
    // Set once in onCreate, and the !! uses below assume it is non-null. The cast at onCreate
    // throws if the "bean" extra is absent.
    private var bean: CarBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_message)
        setCommTitle("车辆信息")
        bean = intent.getSerializableExtra("bean") as CarBean
        tvCarId.text = bean!!.plate_Number

        if (!TextUtils.isEmpty(bean?.serial_no)) {
            tvRID.text = "(序列号:${bean?.serial_no})"
        }

        // Status "0" gets the bind label and status "1" gets the unbind label. The click handler
        // compares against this label text, so these branches decide which action a tap runs.
        if (bean?.status == "0") {
            tvBind.text = "绑定"
            tvBind.setTextColor(Color.parseColor("#DF5950"))
        } else if (bean?.status ?: null == "1") {
            tvBind.text = "解绑"
            tvBind.setTextColor(Color.parseColor("#6E8BBD"))
        }
        tvBind.setOnClickListener {
            if (tvBind.text == "绑定") {
                // When the check passes, scanning starts at once. Otherwise the same launch is
                // made from onRequestPermissionsResult under request code 1111 when a grant
                // arrives.
                if (PermissionUtils.isCameraPermission(this, 1111)) {
                    val intent = Intent(this, ScanPayActivity::class.java)
                    intent.putExtra("carId", bean!!.car_Id)
                    startActivityForResult(intent, 1111)
                }

            } else if (tvBind.text == "解绑") {
                dialogHelper.alert("是否确认解绑", "操作解除当前RFID绑定RFID将失效不可再次使用", "取消",
                    DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }, "确定",
                    DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                        unBindRFID()
                    })
            }
        }
        tvDelete.setOnClickListener {
            // Refuel statuses "1", "2", "3" and "5" block deletion. For example, "0" or "4" fall
            // through to the confirmation dialog.
            if (bean!!.refuel_status == "1" || bean!!.refuel_status == "2" || bean!!.refuel_status == "3" || bean!!.refuel_status == "5") {
                toastShort("当前车辆正在加油，暂时不可删除车辆信息")
                return@setOnClickListener
            }
            dialogHelper.alert("删除车辆", "是否删除该车牌号？", "取消", DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() },
                    "确定", DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                removeCar()
            })
        }
    }

    fun unBindRFID() {
        // Unbinding reuses the bind request with op_type "2". If car_Id is null, the let yields
        // null and a null request is passed. Unlike removeCar, no progress dialog is shown here.
        RetrofitClientProxy.getInstance().reqBindRFID(bean?.car_Id?.let { ReqBindRFIDBean(op_type = "2", car_id = it) }, object : WebDataSubscriber<WebResponseBody>() {
            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                toastShort("解绑成功")
                delayedFinish()
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                toastShort("" + e?.errorMessage)
            }

        })
    }

    fun removeCar() {
        // Both callbacks dismiss the progress dialog, so it is cleared on success and on error.
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqRemoveCar(bean?.car_Id?.let { ReqCardRemoveBean(it) }, object : WebDataSubscriber<WebResponseBody>() {
            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                dismissNetworkDialog()
                finish()
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }

        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 1111) {
            // a cancelled permission request delivers empty result arrays
            if (grantResults.isNotEmpty() && grantResults.get(0) == PackageManager.PERMISSION_GRANTED) {
                val intent = Intent(this, ScanPayActivity::class.java)
                intent.putExtra("carId", bean!!.car_Id)
                startActivityForResult(intent, 1111)
            } else {
                toastShort("相机权限被关闭，无法启用扫一扫")
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reads the value ScanPayActivity returns under the "data" extra. Other request codes and
        // non-OK results are ignored.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            val id = data?.getStringExtra("data")
            Log.e("id= = = ", id)
            TextUtils.isEmpty(id)
        }
    }
}
